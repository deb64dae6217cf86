/*
 * Persists the signed-in user's profile and per-user settings as key/value pairs through the
 * put/get methods of BaseSharedPreferences; this class supplies the keys, the defaults and a file
 * name. setUserData and getUserInfo write and read the same eighteen keys, so a key added to one
 * must also be added to the other. NFC config, greeting time, recent organ ids and pending sort
 * are stored under keys prefixed with the current user id. Push tags are stored under a key built
 * from the user id and job community id. So setUserId or setUserData must run before these
 * settings are used, or they are filed under whatever id is stored at that moment.
 */
package com.jallatro.base.db;

import android.text.TextUtils;

import com.framework.lib.preferences.BaseSharedPreferences;
import com.jallatro.base.module.owner.model.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class UserInfoPreferences extends BaseSharedPreferences
{
	
	private static final String USER_ID = "userId";
	private static final String ORGAN_ID = "organId";
	private static final String ORGAN_NAME = "organName";
	private static final String ORGAN_TYPE = "organType";
	private static final String ORGAN_CODE = "organCode";
	private static final String JOB_COMMUNITY_ID = "jobCommunityId";
	private static final String JOB_COMMUNITY_NAME = "jobCommunityName";
	private static final String POST_NAME = "postName";
	private static final String TEL = "tel";
	private static final String JOB_NUMBER = "jobNumber";
	private static final String INPUT_ACCOUNT = "input_account";
	private static final String PWD = "pwd";
	private static final String HAS_YKZ_MENU = "has_ykz_menu";	
	private static final String HAS_TRANS_BACK_MENU = "trans_back_menu";
	private static final String JPUSH_B_TAGS = "jpush_b_tags";
	private static final String COMMUNITY_COUNT = "community_count";
	private static final String CLICK_SUMMARY_VIEW = "click_summary_view";
	private static final String NAME = "name";
	private static final String NICKNAME = "nickname";
	private static final String ICO = "ico";
	private static final String EMAIL = "email";
	private static final String SEX = "sex";
	private static final String TOKEN = "token";
	//设置nfc使用配置
	private static final String NFC_USE_CONFIG = "nfc_use_config";
	private static final String DEVICE_ID = "device_id";
	//选项卡问候语显示时间
	private static final String GREETING_TIME = "greeting_time";

	/**
	 * 保存最新三个的小区
	 */
	private static final String SELECTED_ORGAN_IDS = "selected_organ_ids";

	/**
	 * 待办排序
	 */
	private static final String PENDING_TYPE_SORT = "pending_type_sort";
	
	/**
	 * Passes this class to the base class's getInstance so the object returned is a
	 * UserInfoPreferences.
	 */
	public static UserInfoPreferences getInstance()
	{
		return getInstance(UserInfoPreferences.class);
	}
	
	private final String FILE_NAME = "user_data_v2";
    
	/**
	 * The base class asks for the storage name through this override; values saved under another
	 * name are not read through this class.
	 */
	@Override
	protected String getFileName() {
		return FILE_NAME;
	}

	/**
	 * Writes every profile field in one chain. NICKNAME, the menu and click flags and the
	 * user-prefixed settings are left untouched, so they survive a new call.
	 */
	public void setUserData(UserInfo userInfo)
	{

		put(USER_ID, userInfo.userId)
		.put(ORGAN_ID, userInfo.organId)
		.put(ORGAN_NAME, userInfo.organName)
		.put(ORGAN_TYPE,userInfo.organType)
		.put(ORGAN_CODE, userInfo.organCode)
		.put(JOB_COMMUNITY_ID, userInfo.jobCommunity)
		.put(JOB_COMMUNITY_NAME, userInfo.jobCommunityName)
		.put(JOB_NUMBER, userInfo.jobNumber)
		.put(TEL, userInfo.tel)
		.put(INPUT_ACCOUNT, userInfo.inputAccount)
		.put(PWD, userInfo.pwd)
		.put(NAME, userInfo.name)
		.put(ICO, userInfo.ico)
		.put(EMAIL, userInfo.email)
		.put(SEX, userInfo.sex)
		.put(TOKEN, userInfo.token)
		.put(DEVICE_ID, userInfo.deviceId)
		.put(POST_NAME, userInfo.postName);
	}
	
	/**
	 * Rebuilds a UserInfo from the same keys setUserData writes, with "" as the default for each;
	 * NICKNAME is not read here.
	 */
	public UserInfo getUserInfo()
	{
		UserInfo userInfo = new UserInfo();
		userInfo.userId = get(USER_ID, "");
		userInfo.organId = get(ORGAN_ID, "");
		userInfo.organName = get(ORGAN_NAME, "");
		userInfo.organType = get(ORGAN_TYPE, "");
		userInfo.organCode = get(ORGAN_CODE, "");
		userInfo.jobCommunity = get(JOB_COMMUNITY_ID, "");
		userInfo.jobCommunityName = get(JOB_COMMUNITY_NAME, "");
		userInfo.jobNumber = get(JOB_NUMBER, "");
		userInfo.tel = get(TEL, "");
		userInfo.pwd = get(PWD, "");
		userInfo.name = get(NAME, "");
		userInfo.inputAccount = get(INPUT_ACCOUNT, "");
		userInfo.ico = get(ICO, "");
		userInfo.email = get(EMAIL, "");
		userInfo.sex =  get(SEX, "");
		userInfo.token =  get(TOKEN, "");
		userInfo.deviceId = get(DEVICE_ID, "");
		userInfo.postName = get(POST_NAME, "");
		return userInfo;
	}

	/**
	 * Fills only inputAccount, pwd and name; every other field keeps the value UserInfo gives it
	 * on construction.
	 */
	public UserInfo getLoginUserInfo()
	{
		UserInfo userInfo = new UserInfo();
		userInfo.inputAccount = get(INPUT_ACCOUNT, "");
		userInfo.pwd = get(PWD, "");
		userInfo.name = get(NAME, "");
		return userInfo;
	}
	
	
	public void setUserId(String userId)
	{
		put(USER_ID, userId);
	}
	
	public void setIco(String ico)
	{
		put(ICO, ico);
	}

	public void setNickName(String nick_name)
	{
		put(NICKNAME, nick_name);
	}

	public void setName(String name)
	{
		put(NAME, name);
	}
	
	public String getUserId()
	{
		return get(USER_ID, "");
	}

	public String getName()
	{
		return get(NAME, "");
	}

	public String getToken()
	{
		return get(TOKEN, "");
	}
	
	@Deprecated
	public String getOrganId()
	{
		return get(ORGAN_ID, "");
	}
	
	@Deprecated
	public String getOrganName()
	{
		return get(ORGAN_NAME, "");
	}
	
	@Deprecated
	public String getOrganCode()
	{
		return get(ORGAN_CODE, "");
	}
	
	public String getJobCommunityId()
	{
		return get(JOB_COMMUNITY_ID, "");
	}
	
	public String getJobCommunityName()
	{
		return get(JOB_COMMUNITY_NAME, "");
	}

	public String getPostName()
	{
		return get(POST_NAME, "");
	}
	
	public String getTel()
	{
		return get(TEL, "");
	}
	
	public String getJobNumber()
	{
		return get(JOB_NUMBER, "");
	}
	
	public String getInputAccount()
	{
		return get(INPUT_ACCOUNT, "");
	}
	
	public String getPwd()
	{
		return get(PWD, "");
	}
	
	public void setPwd(String pwd)
	{
		put(PWD, pwd);
	}
	
	public String getHeadIcon()
	{
		return get(ICO,"");
	}
	
	public void setCommunityCount(int communityCount)
	{
		put(COMMUNITY_COUNT, communityCount);
	}
	
	public int getCommunityCount()
	{
		// Passes 1 as the default, so a count that was never set reads as one.
		return get(COMMUNITY_COUNT, 1);
	}
	
	public String getDeviceId()
	{
		return get(DEVICE_ID, "");
	}
	
	public void setPushTags(Set<String> tags)
	{
		// Joins the prefix, user id and job community id without separators, e.g. user "12" and
		// community "3" give "jpush_b_tags123". After a user or community switch, getPushTags
		// therefore reads a different set.
		put(JPUSH_B_TAGS+getUserId()+getJobCommunityId(), tags);
	}
	
	public Set<String> getPushTags()
	{			
		Set<String> tags = get(JPUSH_B_TAGS+getUserId()+getJobCommunityId(),new HashSet<String>(0));
		if(tags.isEmpty())return new HashSet<String>();
		return tags;
	}
	
	public boolean hasYkzMenu()
	{
		return get(HAS_YKZ_MENU,false);
	}
	
	public void setHasYkzMenu(boolean hasYkzMenu)
	{
		put(HAS_YKZ_MENU,hasYkzMenu);
	}

	public void setClickSummaryView(boolean isClickSummaryView) {
		put(CLICK_SUMMARY_VIEW, isClickSummaryView);
	}

	public boolean isClickSummaryView() {
		return get(CLICK_SUMMARY_VIEW, false);
	}
	
	public void setHasTransBackMenu(boolean hasTransBackMenu)
	{
		put(HAS_TRANS_BACK_MENU,hasTransBackMenu);
	}
	
	public boolean hasTransBackMenu()
	{
		return get(HAS_TRANS_BACK_MENU,false);
	}

	//设置nfc使用配置
	public void setNfcUseConfig(int config)
	{
		// NFC config is kept per user through getKeyNameAddUserId; getNfcUseConfig passes 0 as its
		// default.
		put(getKeyNameAddUserId(NFC_USE_CONFIG),config);
	}

	//获取nfc使用配置
	public int getNfcUseConfig()
	{
		return get(getKeyNameAddUserId(NFC_USE_CONFIG),0);
	}

	public void setGreetingTime(long time)
	{
		put(getKeyNameAddUserId(GREETING_TIME),time);
	}

	public Long getGreetingTime()
	{
		return getLongDefault(getKeyNameAddUserId(GREETING_TIME));
	}

	public List<String> getSelectedOrganIds()
	{
		String value = get(getKeyNameAddUserId(SELECTED_ORGAN_IDS), "");
		if (TextUtils.isEmpty(value)) return null;
		// Returns null, not an empty list, when nothing is stored. The Arrays.asList result is
		// fixed-size, so callers cannot add or remove entries.
		return Arrays.asList(value.split(","));
	}

	/**
	 * Keeps at most three recent organ ids, newest first and without repeats.
	 */
	public void addSelectedOrganIds(String organId)
	{
		String key = getKeyNameAddUserId(SELECTED_ORGAN_IDS);
		String value = get(key, "");
		if (TextUtils.isEmpty(value))
		{
			put(key,organId);
		}else {
			// Ids must not contain commas, since the comma separates entries on both write and
			// read.
			String[] organIds = value.split(",");
			//使用LinkedHashSet，若存在则不添加
			Set<String> hashSet = new LinkedHashSet<>(3);
			// The new id goes in first so it leads the order; LinkedHashSet keeps insertion order
			// and ignores repeats. With "a,b,c" stored, adding "b" gives b, a, (b skipped), c,
			// stored as "b,a,c". Adding "d" instead gives d, a, b and stops at three, dropping c.
			hashSet.add(organId);
			for (String oid:organIds) {
				if (hashSet.size() == 3){
					break;
				}else {
					hashSet.add(oid);
				}
			}
			put(key,TextUtils.join(",",hashSet));
		}
	}

	public void setPendingTypeSort(List<String> typeSort)
	{
		String key = getKeyNameAddUserId(PENDING_TYPE_SORT);
		// A null or empty list is stored as "", which getPendingTypeSort then reports as null.
		if (typeSort == null || typeSort.isEmpty()){
			put(key,"");
		}else {
			// Joins items with commas and no trailing comma: ["x","y"] becomes "x,y".
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < typeSort.size(); i++) {
				String item = typeSort.get(i);
				builder.append(item);
				if (i != typeSort.size() - 1){
					builder.append(",");
				}
			}
			put(key,builder.toString());
		}
	}

	public List<String> getPendingTypeSort()
	{
		String key = getKeyNameAddUserId(PENDING_TYPE_SORT);
		String value = get(key, "");
		if (TextUtils.isEmpty(value)) return null;
		// String.split drops trailing empty strings, so ["a",""] stored as "a," reads back as
		// ["a"]. The ArrayList wrapper lets callers modify the result.
		String[] split = value.split(",");
		return new ArrayList<>(Arrays.asList(split));
	}

	/**
	 * Prefixes a key with the stored user id and an underscore, e.g. user "42" turns
	 * "nfc_use_config" into "42_nfc_use_config". The id is read on every call, so changing it
	 * switches all prefixed settings at once.
	 */
	private String getKeyNameAddUserId(String keyName){
		return getUserId()+"_"+keyName;
	}
	
}

/*
 * Routes user-related actions to handlers and turns their results into the response's result code
 * and result data. Handlers for server calls read the JSON in getNetOriginalData, mostly under
 * "data", then store parsed models in UserInfoPreferences or the message, community and menu
 * database adapters. The local actions whose names end in _DB, plus the cache and pending-menu
 * queries, read those same stores back. So a local query only finds data after its matching server
 * call has filled the store: handleUserMenusV2 for menus, handleCommunityData for communities and
 * handleMessageData for messages.
 */
package com.jallatro.base.module.owner.logic;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.consts.FilePathConst;
import com.framework.lib.log.Logger;
import com.framework.lib.net.RequestSetting;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.FirstLetterUtils;
import com.framework.lib.util.NumberOperUtils;
import com.framework.view.dialog.model.IdStringInfo;
import com.jallatro.base.base.BaseProcessor;
import com.jallatro.base.config.FusionConfig;
import com.jallatro.base.db.DBHelper;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.module.home.model.Level2MenuInfo;
import com.jallatro.base.module.home.model.MenuInfo;
import com.jallatro.base.module.home.provider.MenuDbAdapter;
import com.jallatro.base.module.owner.action.UserRequestSetting;
import com.jallatro.base.module.owner.model.CommunityInfo;
import com.jallatro.base.module.owner.model.ContactInfo;
import com.jallatro.base.module.owner.model.MessageInfo;
import com.jallatro.base.module.owner.model.UserInfo;
import com.jallatro.base.module.owner.provider.CommunityDbAdapter;
import com.jallatro.base.module.owner.provider.MessageDbAdapter;
import com.jallatro.base.thridparty.notice.reddot.NotiyUiInfo;
import com.jallatro.base.thridparty.notice.reddot.RedDotManager;
import com.jallatro.base.utils.OldMenusAdapterUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserProcessor extends BaseProcessor
{
	/**
	 * Returns the shared instance that BaseProcessor keeps per class; the cast holds because the
	 * lookup is keyed by UserProcessor.class.
	 */
	public static UserProcessor getInstance()
	{
		return (UserProcessor)getInstance(UserProcessor.class);
	}

	/**
	 * Binds this processor to UserRequestSetting, whose action ids are the ones compared in
	 * processBusiness.
	 */
	@Override
	protected Class<? extends RequestSetting> bindRequestSetting()
	{
		return UserRequestSetting.class;
	}

	/**
	 * Runs at most one handler, chosen by comparing the action id against each constant in turn;
	 * an id that matches none leaves the response as it arrived. Network-backed handlers mostly
	 * keep the result code they were given, while local ones set it to 0 themselves.
	 */
	@Override
	protected void processBusiness(IRequest request, IResponse response)
	{
		if (request.getActionId() == UserRequestSetting.LOGIN)
		{
			handleLoginData(request, response);
		}
		else if(request.getActionId() == UserRequestSetting.EDIT_OWNER_INFO){
			parseEditUserIco(request,response);
		}
		else if (request.getActionId() == UserRequestSetting.CONTACTS)
		{
			handleContactData(request, response);
		}
		else if (request.getActionId() == UserRequestSetting.MESSAGE_CENTER)
		{
			handleMessageData(request,response);
		}
		else if(request.getActionId() == UserRequestSetting.GET_AUTH_COMMUNITY){
			handleCommunityData(request,response);
		}
		else if(request.getActionId() == UserRequestSetting.GET_TEL_CAPTCHAS){
			handleTelCaptchas(request,response);
		}
		else if(request.getActionId() == UserRequestSetting.GET_OWNER_INFO_V2)
		{
			handleGetUserData(request,response);
		}
		else if(request.getActionId() == UserRequestSetting.GET_USER_FEEDBACK_QQGROUP_QRCODE)
		{
			parseUserFeedBackQRCode(request,response);
		}else if(request.getActionId() == UserRequestSetting.GET_JPUSH_BTAGS){
			handleJpushTags(request,response);
		}else if(request.getActionId() == UserRequestSetting.QUERY_STAFF_PENDING_ORDER_NUMS){
			//员工待办数和负荷度
			handleStaffPendingOrderNums(request,response);
		}
		else if(request.getActionId() == UserRequestSetting.GET_AUTH_COMMUNITY_DB){
			getCommunityData(request, response);
		}
		else if(request.getActionId() == UserRequestSetting.GET_MAIN_MENU_DB){
			getMenuData(request, response);
		}
		else if(request.getActionId() == UserRequestSetting.MESSAGE_CENTER_DB){
			getMessageData(request, response);
		}
		else if(request.getActionId() == UserRequestSetting.MESSAGE_DEL){
			delMessageData(request, response);
		}
		else if(request.getActionId() == UserRequestSetting.MESSAGE_UPDATE_STATUS){
			updateMessageReadStatu(request, response);
		}
		else if(request.getActionId() == UserRequestSetting.MESSAGE_NOT_READ_NUMS){
			getMessageNotReadNums(request, response);
		}
		else if(request.getActionId() == UserRequestSetting.GET_MENU_BY_URL_DB){
			queryMenuAndChildMenuByUrl(request,response);
		}
		else if(request.getActionId() == UserRequestSetting.GET_MENU_BY_ID_DB){
			queryMenuAndChildMenuById(request,response);
		}
		else if(request.getActionId() == UserRequestSetting.GET_LEVEL2_MENU_BY_ID_DB){
			queryLevel2MenuAndChildMenuById(request,response);
		}
		else if(request.getActionId() == UserRequestSetting.QUERY_LOCAL_CACHE_SIZE){
			queryLocalCacheSize(request,response);
		}
		else if(request.getActionId() == UserRequestSetting.DELETE_LOCAL_CACHE){
			deleteLocalCache(request,response);
		}
		else if(request.getActionId() == UserRequestSetting.DELETE_USER_FILL_DATA){
			deleteUserFillData(request,response);
		}else if(request.getActionId() == UserRequestSetting.GET_USER_MENU_V2){
			handleUserMenusV2(request,response);
		}else if(request.getActionId() == UserRequestSetting.QUERY_ALL_PENDING_MEUNS){
			queryAllPendingMenus(request, response);
		}else if(request.getActionId() == UserRequestSetting.IS_EXIST_ANNUAL_REPORT_MENU){
			isExistAnnualReportMenu(request,response);
		}
	}

	/**
	 * Every action id ends up with the base class's failure handling; the check on GET_JPUSH_BTAGS
	 * adds nothing before it.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected boolean processHttpFail(IRequest request, IResponse response)
	{
		if(request.getActionId() == UserRequestSetting.GET_JPUSH_BTAGS){
		}
		
		return super.processHttpFail(request, response);
	}

	/**
	 * 处理登录返回数据
	 * @param response
	 */
	private void handleLoginData(IRequest request, IResponse response){
		// Runs only after a successful login (result code 0). The stored user id is read before
		// anything is written, so the comparison below is against the previous account; a new
		// UserInfo then replaces the stored user data rather than merging into it.
		if (response.getResultCode() == 0) {
			String oldUserId = UserInfoPreferences.getInstance().getUserId();
			UserInfo userInfo = new UserInfo();
			if(request.getRequestData() != null){
				JSONObject resultJson = (JSONObject) response.getNetOriginalData();
				JSONObject jsonObject = resultJson.optJSONObject("data");
				if(jsonObject != null){
					userInfo.userId = jsonObject.optString("userId");
					// optString returns "" rather than null for a missing key, so this comparison
					// always runs; when the id differs from the previous one, the cached icon is
					// cleared so the last account's picture is not shown.
					if(!userInfo.userId.equals(oldUserId)){
						UserInfoPreferences.getInstance().setIco(null);
					}
				}
				
				//从请求参数中取登录账号和密码
				HashMap<String, String> requestParam = (HashMap<String, String>) request.getOtherData();
				// getOtherData must be a HashMap<String, String> here; a missing key leaves
				// inputAccount or pwd at its default.
				if(requestParam.containsKey("username")){
					userInfo.inputAccount = requestParam.get("username");
				}
				if(requestParam.containsKey("password")){
					userInfo.pwd = requestParam.get("password");
				}
			}
			// Stored even when the request carried no data, in which case a UserInfo with default
			// fields is saved.
			UserInfoPreferences.getInstance().setUserData(userInfo);
			
            //结束本应用的 webview 进程
            ActivityManager am = (ActivityManager) FrameworkInitializer.getContext()
		            .getSystemService(Context.ACTIVITY_SERVICE);
            // Any process whose name equals the package name plus ":webview" is killed. The
            // Throwable catch keeps a failure in the process lookup from escaping the login
            // handler after the user data is already saved.
            try {
                if (am != null) {
                    String webviewProcessName = FrameworkInitializer.getContext().getPackageName() + ":webview";
                    List<RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
                    for (RunningAppProcessInfo appProcessInfo : appProcesses) {
                        if (webviewProcessName.equals(appProcessInfo.processName)) {
                            android.os.Process.killProcess(appProcessInfo.pid);
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
		}
	}
	
	/**
	 * 处理 通讯录结果
	 * @param response
	 */
	private void handleContactData(IRequest request, IResponse response){

		// Groups contacts by index letter into a map from key to list. Example: if getFirstLetter
		// returns "zh" for a name, only "z" is kept, it becomes "Z", it passes the A–Z check and
		// the contact goes under "Z" with firstAlpha 'Z'. A blank name, or a letter outside A–Z,
		// goes under "#". An absent or empty array sets no result data.
		JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
		JSONArray jsonArray = jsonObject.optJSONArray("data");

		if(jsonArray != null && jsonArray.length() > 0){
			String firstAlpha = "";
			String firsThree = "";
			HashMap<String, ArrayList<ContactInfo>> result = new HashMap<>();

			ArrayList<String> selectContacts = null;
			// Optional list of already chosen contact ids, matched against contactID to set
			// hasSelected.
			if (request != null && request.getRequestData() != null && request.getRequestData() instanceof ArrayList) {
				selectContacts = (ArrayList<String>) request.getRequestData();
			}
			for(int i=0; i<jsonArray.length(); i++){
				jsonObject = jsonArray.optJSONObject(i);
				ContactInfo contact = new ContactInfo();
				contact.contactID = jsonObject.optString("userId", "");
				contact.name = jsonObject.optString("name", "");
				contact.organId = jsonObject.optString("organId");
				contact.phoneNumber = jsonObject.optString("tel", "");
				contact.organName = jsonObject.optString("organName", "");

				firstAlpha = "";
				// Reset for every contact so a key from the previous row cannot carry over; the
				// map key and contact.firstAlpha end up as the same letter or both as '#'.
				firsThree = "#";
				if(!TextUtils.isEmpty(contact.name) && contact.name.length()>0){
					firstAlpha = FirstLetterUtils.getFirstLetter(contact.name.substring(0, 1));
				}
				if(TextUtils.isEmpty(firstAlpha)){
					contact.firstAlpha = '#';
				}
				else{
					firstAlpha = firstAlpha.substring(0, 1);
					firstAlpha = firstAlpha.toUpperCase();
					if (firstAlpha.matches("^[A-Za-z]+$")) {
						firsThree = firstAlpha;
						contact.firstAlpha = firstAlpha.charAt(0);
					}
					else{
						contact.firstAlpha = '#';
					}
				}
				if (selectContacts != null) {
					contact.hasSelected = selectContacts.contains(contact.contactID);
				}
				if(result.containsKey(firsThree)){
					result.get(firsThree).add(contact);
				}
				else{
					ArrayList<ContactInfo> temp = new ArrayList<>();
					temp.add(contact);
					result.put(firsThree, temp);
				}
			}
			response.setResultData(result);
		}
	}

	/**
	 * Parses the message list and writes it to the message table through batchInsertMessage before
	 * returning it, so the later MESSAGE_CENTER_DB and unread-count queries can see it. A missing
	 * or empty "data" array stores nothing and sets no result data.
	 */
	private void handleMessageData(IRequest request,IResponse response){
		JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
		if(jsonObject.has("data")){
			JSONArray jsonArray = jsonObject.optJSONArray("data");

			if(jsonArray != null && jsonArray.length() > 0){
				ArrayList<MessageInfo> messageList = new ArrayList<MessageInfo>();
				for (int i = 0; i < jsonArray.length(); i++) {
					MessageInfo info = new MessageInfo();
					jsonObject = jsonArray.optJSONObject(i);
					info.msgId = jsonObject.optString("messageId");
					info.senderId = jsonObject.optString("userid");
					info.senderName = jsonObject.optString("sender");
					info.senderHeadImg = jsonObject.optString("usericon");
					info.title = jsonObject.optString("title");
					info.content = jsonObject.optString("message");
					info.groupId = jsonObject.optString("groupid");
					info.objectId = jsonObject.optString("objectid");
					info.isSupervise = jsonObject.optInt("isSupervise");
					info.type = jsonObject.optString("type");
					info.businessType = jsonObject.optInt("businesstype");
					info.updateTime = jsonObject.optString("createTime");
	        		messageList.add(info);
				}
				MessageDbAdapter.getInstance().batchInsertMessage(messageList);
				response.setResultData(messageList);
			}
		}	
	}

	/**
	 * 认证小区
	 * @param request
	 * @param response
     */
	private void handleCommunityData(IRequest request,IResponse response){
		// The local community table is emptied before the response is parsed, so an empty or
		// missing "data" array leaves it empty while the stored community count keeps its old
		// value.
		CommunityDbAdapter communityDbAdapter = CommunityDbAdapter.getInstance();
		communityDbAdapter.deleteAll();

		JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
		JSONArray jsonArray = jsonObject.optJSONArray("data");

		if(jsonArray != null && jsonArray.length() > 0){
			List<CommunityInfo> list = new ArrayList<>();
			for(int i=0; i<jsonArray.length(); i++){
				jsonObject = jsonArray.optJSONObject(i);
				CommunityInfo info = new CommunityInfo();
				info.organId = jsonObject.optString("organId");
				info.name = jsonObject.optString("name");
				info.communityId = jsonObject.optString("communityId");
				info.pyName = jsonObject.optString("pySname");
				info.pyStart = jsonObject.optString("pyStart");
				list.add(info);
			}
			// The count is the number of parsed entries; it is written before the rows are
			// inserted.
			UserInfoPreferences.getInstance().setCommunityCount(list.size());
			communityDbAdapter.batchInsert(list);
			response.setResultData(list);
		}
	}
	
	/**
	 * 请求短信验证码
	 * @param request
	 * @param response
	 */
	private void handleTelCaptchas(IRequest request,IResponse response){
		// The result data is the raw "data" string; on a nonzero result code nothing is set.
		if(response.getResultCode() == 0){
			JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
			response.setResultData(jsonObject.optString("data"));
		}
	}
	
	/**
	 * Starts from the stored UserInfo, so fields absent from this response, such as the login
	 * account and password, are kept while the listed fields are overwritten, with "" for any
	 * missing key. A "data" value that is not an object gives result code -1; no "data" key leaves
	 * the response untouched.
	 */
	private void handleGetUserData(IRequest request,IResponse response){
		if(((JSONObject) response.getNetOriginalData()).has("data"))
		{
			JSONObject json = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
			if(json != null)
			{
				UserInfo info = UserInfoPreferences.getInstance().getUserInfo();
				info.userId = json.optString("userId");
				info.organId = json.optString("organId");
				info.organName = json.optString("organName");
				info.organType = json.optString("organType");
				info.organCode = json.optString("organCode");
				info.jobCommunity = json.optString("jobCommunity");
				info.jobCommunityName = json.optString("jobCommunityName");
				info.jobNumber = json.optString("jobNumber");
				info.tel = json.optString("tel");
				info.name = json.optString("name");
				info.ico = json.optString("ico");
				info.email = json.optString("email");
				info.sex = json.optString("sex");
				info.token = json.optString("accessToken");
				info.deviceId = json.optString("deviceId");
				info.postName = json.optString("postName");
                UserInfoPreferences.getInstance().setUserData(info);
				//没有工作小区时返回未认证
				if (TextUtils.isEmpty(info.jobCommunity) || "0".equals(info.jobCommunity)){
					response.setResultCode(-100);
				}else {
					DBHelper.getNewInstance(FrameworkInitializer.getContext());
				}
			}
			else
			{
				response.setResultCode(-1);
			}
		}
	}
	
	/**
	 * Builds id/name pairs from data.result using dictionaryId and value. If "data" is an object
	 * but "result" is empty, an empty list is returned; if "data" is missing, no result data is
	 * set.
	 */
	private void parseUserFeedBackQRCode(IRequest request,IResponse response){ 
		if(response.getResultCode() == 0){
			JSONObject data = ((JSONObject) response.getNetOriginalData()).optJSONObject("data");
			IdStringInfo idStringInfo;
			List<IdStringInfo> qrList = new ArrayList<IdStringInfo>();
			if(data != null){
				JSONArray jsonArray = data.optJSONArray("result");
				if(jsonArray != null && jsonArray.length() > 0){
					for (int i = 0; i < jsonArray.length(); i++) {
						idStringInfo = new IdStringInfo();
						// The data variable is reused for each array element; the outer object is
						// not needed after the array has been read.
						data = jsonArray.optJSONObject(i);
						idStringInfo.id = data.optString("dictionaryId");
						idStringInfo.name = data.optString("value");
						qrList.add(idStringInfo);
					}
				}
				response.setResultData(qrList);
			}
		}
	}
	
	/**
	 * The stored icon changes only after the server accepts the edit, and is taken from the "ico"
	 * entry of the request's map.
	 */
	private void parseEditUserIco(IRequest request,IResponse response){
		if(response.getResultCode() == 0){
			UserInfoPreferences.getInstance().setIco((String)((HashMap)request.getRequestData()).get("ico"));
		}
	}

	/**
	 * Tags are collected into a HashSet, so duplicates from the server collapse to one entry. They
	 * are saved only when the array is non-empty, which means an empty list keeps the previously
	 * stored tags.
	 */
	private void handleJpushTags(IRequest request,IResponse response){
		if(response.getResultCode() == 0){
			JSONArray jsonArray = ((JSONObject)response.getNetOriginalData()).optJSONObject("data").optJSONArray("tags");
			if(jsonArray != null && jsonArray.length() > 0){
				HashSet<String> set = new HashSet<>();
				for(int i=0; i<jsonArray.length(); i++){
					set.add(jsonArray.optString(i));
				}
				UserInfoPreferences.getInstance().setPushTags(set);
			}
		}else{
			UserInfoPreferences.getInstance().getPushTags();
		}
	}

	/**
	 * Only the first non-null object in the array is used, because the loop breaks right after
	 * setting the result. "total" is exposed under the key "count", and optInt gives 0 for any
	 * missing number.
	 */
	private void handleStaffPendingOrderNums(IRequest request,IResponse response){
		if(response.getResultCode() == 0){
			JSONArray jsonArray = ((JSONObject)response.getNetOriginalData()).optJSONArray("data");
			if(jsonArray != null && jsonArray.length() > 0){
				JSONObject staffInfo =null;
				for(int i=0; i<jsonArray.length(); i++){
					staffInfo = jsonArray.optJSONObject(i);
					if(staffInfo == null){
						continue;
					}
					HashMap<String,Object> map = new HashMap<>();
					map.put("userId",staffInfo.optString("userId"));
					map.put("count",staffInfo.optInt("total"));
					map.put("workState",staffInfo.optInt("workState"));
					map.put("scoreLimit",staffInfo.optInt("scoreLimit"));
					response.setResultData(map);
					break;
				}
			}
		}
	}

	/**
	 * Local search of stored communities by the name passed as request data. A community is marked
	 * hasSelected when its organId equals the stored job community id. The result code is 0 even
	 * when the list is null or empty.
	 */
	private void getCommunityData(IRequest request,IResponse response){
		response.setResultCode(0);
		String name = (String)request.getRequestData();
		
		// 是否是当前所在小区
		String oldjobCommunityId = UserInfoPreferences.getInstance().getJobCommunityId();
		List<CommunityInfo> list = CommunityDbAdapter.getInstance().queryByName(name);
		if(list != null && !list.isEmpty()){
			List<String> selectedOrganIds = UserInfoPreferences.getInstance().getSelectedOrganIds();
			for(CommunityInfo info : list){
				if(TextUtils.equals(oldjobCommunityId,info.organId)){
					info.hasSelected = true;
				}
				//是否在之前选择过
				if(selectedOrganIds != null && !selectedOrganIds.isEmpty()){
					// Each pass overwrites hasBeSelectedBefored and the loop breaks on a match, so
					// it ends true only if some stored id equals this organId. Example: ids [A, B]
					// with organId B gives false, then true, then a break.
					for(String organId : selectedOrganIds){
						info.hasBeSelectedBefored = TextUtils.equals(organId, info.organId);
						if(info.hasBeSelectedBefored){
							break;
						}
					}
				}
			}
		}
		response.setResultData(list);
	}
	
	/**
	 * 从本地数据库获取排序后的菜单
	 * @param request
	 * @param response
	 */
	private void getMenuData(IRequest request,IResponse response){
		// The order of the list comes from the adapter's queryForSort; no filtering is done here.
		response.setResultCode(0);
		List<MenuInfo> list = MenuDbAdapter.getInstance().queryForSort();
		response.setResultData(list);
	}
	
	/**
	 * 从本地数据库获取消息历史数据
	 * @param request
	 * @param response
	 */
	private void getMessageData(IRequest request,IResponse response){
		// Returns every stored message from the adapter, including those inserted by
		// handleMessageData.
		response.setResultCode(0);
		List<MessageInfo> list = MessageDbAdapter.getInstance().queryAll();
		response.setResultData(list);
	}
	
	/**
	 * Request data is the list handed to batchDelete. Without it the result code is left
	 * unchanged.
	 */
	private void delMessageData(IRequest request,IResponse response){
		if(request.getRequestData() != null)
		{
			ArrayList list = (ArrayList)request.getRequestData();
			if(MessageDbAdapter.getInstance().batchDelete(list)){
				response.setResultCode(0);
			}
			else{
				response.setResultCode(-1);
				response.setResultDesc("删除消息失败");
			}
		}
	}
	
	/**
	 * updateStatus returning -1 is treated as failure; any other value counts as success.
	 */
	private void updateMessageReadStatu(IRequest request,IResponse response){
		if(request.getRequestData() != null)
		{
			MessageInfo info = (MessageInfo)request.getRequestData();
			if(MessageDbAdapter.getInstance().updateStatus(info) != -1){
				response.setResultCode(0);
			}
			else{
				response.setResultCode(-1);
			}
		}
	}
	
	/**
	 * The unread count comes from the adapter and is boxed into the result data as an Integer.
	 */
	private void getMessageNotReadNums(IRequest request,IResponse response){
		response.setResultCode(0);
		int nums = MessageDbAdapter.getInstance().getNotReadNums();
		response.setResultData(nums);
	}
	
	/**
	 * Request data must be a String URL; the matched menu, or whatever the adapter returns when
	 * nothing matches, becomes the result.
	 */
	private void queryMenuAndChildMenuByUrl(IRequest request,IResponse response){
		response.setResultCode(0);
		if(request.getRequestData() != null)
		{
			String url = (String)request.getRequestData();
			MenuInfo info = MenuDbAdapter.getInstance().queryMenuAndChildMenuByUrl(url);
			response.setResultData(info);
		}
	}
	
	/**
	 * Request data must be an Integer, which is unboxed to the menu id; another type throws
	 * ClassCastException.
	 */
	private void queryMenuAndChildMenuById(IRequest request,IResponse response){
		response.setResultCode(0);
		if(request.getRequestData() != null)
		{
			int menuId = (Integer)request.getRequestData();
			MenuInfo info = MenuDbAdapter.getInstance().queryMenuAndChildMenuById(menuId);
			response.setResultData(info);
		}
	}
	
	/**
	 * Flattens two levels below the given menu into headers and items. Example: menu 5 with
	 * children 10 (no children) and 11 (children 20, 21) gives [header 11, item 20, item 21],
	 * because 10 is skipped. A null child list from the adapter returns without setting result
	 * data.
	 */
	private void queryLevel2MenuAndChildMenuById(IRequest request,IResponse response){
		response.setResultCode(0);
		if(request.getRequestData() != null)
		{
			List<Level2MenuInfo> result = new ArrayList<Level2MenuInfo>();
			int menuId = (Integer)request.getRequestData();
			List<MenuInfo> datas = MenuDbAdapter.getInstance().queryByParentId(menuId);
			if(datas == null){
				return;
			}
			for(MenuInfo info : datas){
				List<MenuInfo> childs = MenuDbAdapter.getInstance().queryByParentId(info.menuId);
				if(childs == null || childs.isEmpty()){
					continue;
				}
				result.add(new Level2MenuInfo(true,info));
				for(MenuInfo childInfo : childs){
					result.add(new Level2MenuInfo(false,childInfo));
				}
			}
			response.setResultData(result);
		}
	}
	
	/**
	 * Sums every file in six cache directories and converts bytes to megabytes. Example: 3145728
	 * bytes / 1024 / 1024 = 3.0, which is passed through formatDoubleNumber and suffixed with "M".
	 */
	private void queryLocalCacheSize(IRequest request,IResponse response){
		response.setResultCode(0);
		File file = new File(FilePathConst.getApkPath());
		long size1 = getTotalSizeByDir(file,0);
		
		file = new File(FilePathConst.getLoadImageCachePath());
		long size2 = getTotalSizeByDir(file,0);
		
		file = new File(FilePathConst.getLogPath());
		long size3 = getTotalSizeByDir(file,0);
		
		file = new File(FilePathConst.getCompressImageCachePath());
		long size4 = getTotalSizeByDir(file,0);
		
		//语音文件
		file = new File(FilePathConst.getAudioPath());
		long size5 = getTotalSizeByDir(file,0);
		
		//其他文件
		file = new File(FilePathConst.getOtherFilePath());
		long size6 = getTotalSizeByDir(file,0);

		double sum = (double)(size1 + size2 + size5 + size6 + size4 + size3)/1024.0/1024.0;
		response.setResultData(NumberOperUtils.formatDoubleNumber(sum)+"M");
	}
	
	/**
	 * Deletes the files in the same six directories that queryLocalCacheSize measures, then blanks
	 * template_entry_value in three tables. The three updates share one transaction, so
	 * endTransaction commits them only if setTransactionSuccessful was reached and rolls all of
	 * them back otherwise. An exception is only logged, and the result code stays 0.
	 */
	private void deleteLocalCache(IRequest request,IResponse response){
		response.setResultCode(0);
		File file = new File(FilePathConst.getApkPath());
		deleteFileByDir(file,0);
		
		file = new File(FilePathConst.getLoadImageCachePath());
		deleteFileByDir(file,0);
		
		file = new File(FilePathConst.getLogPath());
		deleteFileByDir(file,0);
		
		file = new File(FilePathConst.getCompressImageCachePath());
		deleteFileByDir(file,0);
		
		//语音文件
		file = new File(FilePathConst.getAudioPath());
		deleteFileByDir(file,0);
		//其他文件
		file = new File(FilePathConst.getOtherFilePath());
		deleteFileByDir(file,0);

		SQLiteDatabase db = DBHelper.getInstance(FrameworkInitializer.getContext()).getWritableDatabase();
		try{
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("template_entry_value","");
			db.update("tb_service_entry_info",values,null,null);
			
			values = new ContentValues();
			values.put("template_entry_value","");
			db.update("tb_other_service_entry_info",values,null,null);
			
			values = new ContentValues();
			values.put("template_entry_value","");
			db.update("tb_order_action_from_info",values,null,null);

			db.setTransactionSuccessful();
		}catch(Exception e){
			Logger.d(e.getMessage());
		}finally{
			db.endTransaction();
		}
	}
	
	/**
	 * Recursive size in bytes. A time of 0 counts every file; any other time counts only files
	 * last modified before it. Directories add up their children, and a null listing (path missing
	 * or unreadable) adds 0. Example: with time 0, files of 100 and 200 bytes plus a subfolder
	 * holding 50 bytes total 350.
	 */
	private long getTotalSizeByDir(File dir,long time)
	{
		if(dir.isFile())
		{
			if(0 == time)
			{
				return dir.length();
			}
			else
			{
				if (dir.lastModified() < time) 
				{
					return dir.length();
				}
				else{
					return 0;
				}				
			}
		}
		File[] files = dir.listFiles();
		long size = 0;
		if (files != null && files.length > 0)
		{
			for (File file : files)
			{
				size += getTotalSizeByDir(file,time);
			}
		}
		return size;
	}

	/**
	 * 根据时间判断文件是否删除
	 * @param dir
	 * @param time
	 */
	private void deleteFileByDir(File dir,long time)
	{
		// Recursively deletes files but leaves directories in place. For a file, listFiles returns
		// null, so the recursion below stops there. Callers here pass a time of 0, which deletes
		// every file reached.
		if(dir.isFile())
		{
			if(0 == time)
			{
				dir.delete();
			}
			if (dir.lastModified() < time) {
					dir.delete();					
			}
		}
		File[] files = dir.listFiles();
		if (files != null && files.length > 0)
		{
			for (File file : files)
			{
				deleteFileByDir(file,time);
			}
		}

		return;
	}

	/**
	 * Applies the same three-table blanking as deleteLocalCache inside one transaction, without
	 * touching any files.
	 */
	private void deleteUserFillData(IRequest request,IResponse response){
		response.setResultCode(0);
		SQLiteDatabase db = DBHelper.getInstance(FrameworkInitializer.getContext()).getWritableDatabase();
		try{
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("template_entry_value","");
			db.update("tb_service_entry_info",values,null,null);
			
			values = new ContentValues();
			values.put("template_entry_value","");
			db.update("tb_other_service_entry_info",values,null,null);
			
			values = new ContentValues();
			values.put("template_entry_value","");
			db.update("tb_order_action_from_info",values,null,null);
			db.setTransactionSuccessful();
		}catch(Exception e){
			Logger.d(e.getMessage());
		}finally{
			db.endTransaction();
		}
	}

	/**
	 * 解析用户菜单并保存到本地数据库
	 * @param request
	 * @param response
     */
	private void handleUserMenusV2(IRequest request,IResponse response){
		// The menu table and both menu flags are reset before parsing, so menus or flags from an
		// earlier user or community cannot survive a reload. Only the first entry of data.child is
		// used, and its own child array is treated as level 0. A missing or empty menu array
		// clears the stored password and gives false as the result.
		MenuDbAdapter.getInstance().delete();
		//重置菜单标记
		UserInfoPreferences.getInstance().setHasTransBackMenu(false);
		UserInfoPreferences.getInstance().setHasYkzMenu(false);
		JSONObject resultJson = (JSONObject) response.getNetOriginalData();
		JSONObject jsonObject = resultJson.optJSONObject("data");
		boolean isSucc = false;
		if(jsonObject != null){
			JSONArray array = jsonObject.optJSONArray("child");
			if(array != null && array.length() > 0){
				isSucc = true;
				JSONObject object = array.optJSONObject(0);
				JSONArray jsonArray = object.optJSONArray("child");
				OldMenusAdapterUtil oldMenusAdapterUtil = null;
				// The older menu mapping through OldMenusAdapterUtil is applied only when
				// SEGI_STYLE_MODEL is off; passing null skips it in the recursion.
				if(!FusionConfig.SEGI_STYLE_MODEL){
					oldMenusAdapterUtil = new OldMenusAdapterUtil();
				}
				analyzeMenuJsonArrayV2(jsonArray, "",0,oldMenusAdapterUtil);
			}else{
				//没有菜单时清除密码
				UserInfoPreferences.getInstance().setPwd("");
			}

		}else{
			UserInfoPreferences.getInstance().setPwd("");
		}
		response.setResultData(isSucc);
		// getOtherData, when present, must be a Boolean; true sends a CHANGE_COMMUNITY notice
		// through RedDotManager after the menus are saved.
		if(request != null && request.getOtherData() != null && (Boolean)request.getOtherData()){
			//切换小区后发出通知
			NotiyUiInfo notiyUiInfo = new NotiyUiInfo();
			notiyUiInfo.serviceType = "CHANGE_COMMUNITY";
			RedDotManager.notifyNewNotice(notiyUiInfo);
		}
	}

	/**
	 * Walks the menu tree depth first and inserts each node before its children, so a parent row
	 * always exists before its child rows. menuTreeIds builds the path of ancestor ids. Example:
	 * id 1 gives "1", its child 10 gives "1,10", and grandchild 11 gives "1,10,11". parentResId is
	 * read only below level 0, so top-level menus keep the default parentMenuId.
	 */
	private void analyzeMenuJsonArrayV2(JSONArray jsonArray, String menuTreeIds,int mLevel,OldMenusAdapterUtil oldMenusAdapterUtil) {
		if(jsonArray == null || jsonArray.length() <= 0){
			return;
		}
		
		JSONObject object;
		for(int i=0; i<jsonArray.length(); i++){
			object = jsonArray.optJSONObject(i);
			MenuInfo info = new MenuInfo();
			info.menuId = object.optInt("resId");
			info.name = object.optString("resName");
			info.icon = object.optString("icon");
			info.linkType = object.optInt("linkType");
			(info.url) = object.optString("url");
			(info.resCode) = object.optString("resCode");
			if(mLevel != 0)
				info.parentMenuId = object.optInt("parentResId");
			(info.orderNo) = object.optInt("orderNo");
			(info.callUrl) = object.optString("appPanelUrl");
			//服务树结构由1,10,11形式
			info.menuTreeIds = menuTreeIds + (TextUtils.isEmpty(menuTreeIds)? "" : ",") + info.menuId;
			(info.selectedIcon) = object.optString("icon2");


			if(oldMenusAdapterUtil != null){
				oldMenusAdapterUtil.adapter(info,mLevel);
			}

			MenuDbAdapter.getInstance().inser(info);

			//是否有ykz菜单
			if("RES_YKZ".equals(info.resCode)){
				UserInfoPreferences.getInstance().setHasYkzMenu(true);
			}

			if("/logistics/hospital/activity/back_task".equals(info.url)){
				UserInfoPreferences.getInstance().setHasTransBackMenu(true);
			}
			
			JSONArray tempArray = object.optJSONArray("child");
			if(tempArray != null && tempArray.length() > 0){
				analyzeMenuJsonArrayV2(tempArray, info.menuTreeIds, mLevel+1,oldMenusAdapterUtil);
			}
		}
	}

	/**
	 * Builds the pending-task tab list. It uses the stored order with any missing default URL
	 * appended in default order. Example: stored [device, order] becomes [device, order, patrol,
	 * apply, task, lease, hospital]. For each URL it then takes one menu from the database and
	 * points it at the matching pending fragment with a fixed name. URLs with no stored menu are
	 * skipped.
	 */
	private void queryAllPendingMenus(IRequest request, IResponse response){
		response.setResultCode(0);
		//待办排序
		List<String> pendingTypeSort = UserInfoPreferences.getInstance().getPendingTypeSort();
		//默认排序
		List<String> pendingTypeList = new ArrayList<>(7);
		//报事报修
		pendingTypeList.add("/order/order/activity/pending_order_v2");
		//巡更/设备/派单审批/工单/招商租赁/医疗运送
		pendingTypeList.add("/order/patrol/activity/patrol_order");
		pendingTypeList.add("/order/device/activity/device_order");
		pendingTypeList.add("/order/apply/activity/apply_history");
		pendingTypeList.add("/task/task/activity/my_task");
		pendingTypeList.add("/lease/base/activity/lease_main");
		pendingTypeList.add("/logistics/hospital/activity/hospital_main");
		//如果有待办排序，按新的排序做显示
		if(pendingTypeSort != null && !pendingTypeSort.isEmpty()){
			for(String pendType : pendingTypeList){
				if( ! pendingTypeSort.contains(pendType)){
					//补上排序中缺少的默认菜单
					pendingTypeSort.add(pendType);
				}
			}
			// The stored list itself receives the appended defaults. A stored URL that is not a
			// default is kept and queried, but no branch below renames it.
			pendingTypeList = pendingTypeSort;
		}
		List<MenuInfo> pendingMenus = new ArrayList<>(pendingTypeList.size());

		for(String menuPageUrl : pendingTypeList){
			List<MenuInfo> menuInfos = MenuDbAdapter.getInstance().queryByMenuUrl(menuPageUrl);
			if(menuInfos == null || menuInfos.isEmpty()){
				continue;
			}
			//审批菜单只取 callUrl 为 "1" 的项
			MenuInfo menuInfo = null;
			// For the approval URL, only a menu whose callUrl is "1" qualifies; if none does, the
			// tab is left out. Every other URL takes the first match.
			if(TextUtils.equals("/order/apply/activity/apply_history",menuPageUrl)){
				for(MenuInfo info : menuInfos){
					//派单审批
					if("1".equals(info.callUrl)){
						menuInfo = info;
						break;
					}
				}
			}else{
				menuInfo = menuInfos.get(0);
			}
			if(menuInfo == null){
				continue;
			}
			//将url替换为对应的待办页面
			if("/order/order/activity/pending_order_v2".equals(menuPageUrl)){
				menuInfo.url = "/order/order/fragment/pending_order_fragment_v2";
				menuInfo.name = "报事报修";
			}else if("/order/patrol/activity/patrol_order".equals(menuPageUrl)){
				menuInfo.url = "/order/patrol/fragment/patrol_order_fragment";
				menuInfo.name = "巡更";
			}else if("/order/device/activity/device_order".equals(menuPageUrl)){
				menuInfo.url = "/order/device/fragment/device_order_fragment";
				menuInfo.name = "设备";
			}else if("/order/apply/activity/apply_history".equals(menuPageUrl)){
				menuInfo.url = "/order/apply/fragment/apply_history";
				menuInfo.name = "审批";
			}else if("/task/task/activity/my_task".equals(menuPageUrl)){
				menuInfo.url = "/task/task/fragment/my_task";
				menuInfo.name = "任务管理";
			}else if("/lease/base/activity/lease_main".equals(menuPageUrl)){
				menuInfo.url = "/lease/task/fragment/my_pending_task";
				menuInfo.name = "招商租赁";
			}else if("/logistics/hospital/activity/hospital_main".equals(menuPageUrl)){
				menuInfo.url = "/logistics/hospital/fragment/all_tasks_fragment";
				menuInfo.name = "医疗运送";
			}
			pendingMenus.add(menuInfo);
		}
		response.setResultData(pendingMenus);
	}

	/**
	 * Request data is the caller's page path. When the mobile_board menu exists and the page is
	 * pending_v2, no result data is set; otherwise the first annual_summary menu is returned if
	 * there is one. The result code is 0 in both cases.
	 */
	private void isExistAnnualReportMenu(IRequest request, IResponse response){
		response.setResultCode(0);
		//年度报告菜单
		List<MenuInfo> reportMenus = MenuDbAdapter.getInstance().queryByMenuUrl("/order/order/activity/annual_summary");
		String position = (String)request.getRequestData();

		//当前的移动看板菜单
		boolean reportMenus1 = MenuDbAdapter.getInstance().isExist("/base/statistics/fragment/mobile_board");
		//有移动看板菜单且位于待办页时，不返回年度报告
		if(reportMenus1 && "/base/home/fragment/pending_v2".equals(position)){
			return;
		}
		if(reportMenus != null && !reportMenus.isEmpty()){
			//有年度报告菜单
			response.setResultData(reportMenus.get(0));
		}
	}

}

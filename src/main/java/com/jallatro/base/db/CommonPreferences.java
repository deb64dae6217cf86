/*
 * Keeps app-wide flags and current-task identifiers in a preference file named "common_data",
 * reading and writing every value through the get and put calls inherited from
 * BaseSharedPreferences. Callers reach the shared object through getInstance and then call matched
 * getter and setter pairs on it. Each getter supplies its own default for a key that was never
 * written. The privacy-consent getter also moves an old consent value out of UserInfoPreferences
 * into this file.
 */
package com.jallatro.base.db;

import com.framework.lib.preferences.BaseSharedPreferences;

public class CommonPreferences extends BaseSharedPreferences {
	/**
	 * getFileName returns this name to the base class, so every key below lives in this one file.
	 */
	private static final String FILE_NAME = "common_data";

	/**
	 * The base class builds or finds the instance by the class passed in, so all callers share one
	 * object for this file.
	 */
	public static CommonPreferences getInstance() {
		return getInstance(CommonPreferences.class);
	}

	@Override
	protected String getFileName() {
		return FILE_NAME;
	}

	/**
	 * These are the key strings on disk, so renaming one makes values saved under the old name
	 * unreachable.
	 */
	private static final String KEY_NEED_GUIDE = "need_guide";
    private static final String KEY_NEED_PENDING_GUIDE = "need_pending_guide";
    private static final String KEY_NEED_NFD_GUIDE = "need_nfd_guide";
    private static final String KEY_NOW_ORDER_ID = "now_order_id";
    private static final String KEY_NOW_ORDER_BUSI_TYPE = "now_order_busi_type";
    private static final String KEY_NOW_ORDER_COMMUNITY_ID = "now_order_community_id";
    private static final String KEY_NOW_ORDER_TRACK_ID = "now_order_track_id";
    private static final String KEY_NOW_PLAN_ID = "now_plan_detail_id";
    private static final String KEY_NOW_PATROL_ID = "now_patrol_id";
    private static final String KEY_TODAY_DATE = "key_today_date";
    private static final String KEY_DEVICE_ID = "key_device_id";
	private static final String CANTEEN_TIP_GONE = "canteen_tip_gone";
	private static final String KEY_PROCINSTID = "key_procInstId";
	private static final String EDIT_PWD_ENCRYPT_PUBLIC_KEY = "edit_pwd_encrypt_public_key";
	private static final String NEED_SMS_CODE_FOR_EDIT_PWD = "need_smscode_for_edit_pwd";
	/**
	 * These five keys are public, unlike the rest, so code outside this class can pass them to get
	 * or put directly.
	 */
	public static final String KEY_NEED_MESSAGE_GUIDE = "need_message_guide";
	public static final String KEY_NEED_MESSAGE_GROUP_GUIDE = "need_message_group_guide";
	public static final String KEY_NEED_PENDING_TAB_GUIDE = "need_pending_tab_guide";
	public static final String KEY_NEED_PENDING_SWITCH_CONTENT_GUIDE = "need_pending_switch_content_guide";
	public static final String KEY_NEED_PENDING_SWITCH_BTN_GUIDE = "need_pending_switch_btn_guide";
	private static final String IS_AGREE_PRIVACY_POLICY = "is_agree_privacy_policy_v2";

    public boolean isNeedGuide(){
        // Guide flags default to true, so a guide counts as needed until its setter stores false.
        return get(KEY_NEED_GUIDE, true);
    }

    public void setNeedGuide(boolean needGuide){
        put(KEY_NEED_GUIDE, needGuide);
    }

    public boolean isNeedPendingGuide(){
        return get(KEY_NEED_PENDING_GUIDE, true);
    }
    public boolean isNeedNFCGuide(){
        return get(KEY_NEED_NFD_GUIDE, true);
    }

    public void setNeedPendingGuide(boolean needPendingGuide){
        put(KEY_NEED_PENDING_GUIDE, needPendingGuide);
    }
    public void setNeedNFCGuide(boolean needNfcGuide){
        put(KEY_NEED_NFD_GUIDE, needNfcGuide);
    }

    public String getOrderId(){
        // String getters return "" rather than null when nothing is stored, so callers test for an
        // empty string.
        return get(KEY_NOW_ORDER_ID, "");
    }

    public void setOrderId(String orderId){
        put(KEY_NOW_ORDER_ID, orderId);
    }

    public String getOrderBusiType(){
    	return get(KEY_NOW_ORDER_BUSI_TYPE, "");
    }
    
    public void setOrderBusiType(String busiType){
    	put(KEY_NOW_ORDER_BUSI_TYPE, busiType);
    }
    

    public String getOrderCommunityId(){
        return get(KEY_NOW_ORDER_COMMUNITY_ID, "");
    }

    public void setOrderCommunityId(String communityId){
        put(KEY_NOW_ORDER_COMMUNITY_ID, communityId);
    }

    public String getOrderTrackId(){
        return get(KEY_NOW_ORDER_TRACK_ID, "");
    }

    public void setOrderTrackId(String trackId){
        put(KEY_NOW_ORDER_TRACK_ID, trackId);
    }

    public String getPlanDetailId(){
        return get(KEY_NOW_PLAN_ID, "");
    }

    public void setPlanDetailId(String planDetailId){
        put(KEY_NOW_PLAN_ID, planDetailId);
    }

    public String getPatrolInstId(){
        return get(KEY_NOW_PATROL_ID, "");
    }

    public void setPatrolInstId(String patrolInstId){
        put(KEY_NOW_PATROL_ID, patrolInstId);
    }

    /**
     * The date is stored as the given string, with no format check here.
     */
    public void setTodayDate(String todayDate){
        put(KEY_TODAY_DATE, todayDate);
    }

    public String getTodayDate(){
        return get(KEY_TODAY_DATE, "");
    }

    public void setDeviceId(String deviceId){
        put(KEY_DEVICE_ID, deviceId);
    }
    
    public String getDeviceId(){
        return get(KEY_DEVICE_ID, "");
    }
    /**设置餐厅TIP是否显示*/
	public void setCanteenTipGone(boolean gone){
		put(CANTEEN_TIP_GONE,gone);
	}
	/**获取餐厅TIP是否显示*/
	public boolean isCanteenTipGone(){
		// This flag defaults to false, so the tip shows until setCanteenTipGone(true) is stored.
		return 	get(CANTEEN_TIP_GONE,false);
	}
	public void setProcInstId(String procInstId){
		put(KEY_PROCINSTID,procInstId);
	}
	public String getProcInstId(){
		return 	get(KEY_PROCINSTID,"");
	}
	public String getEditPwdEncryptPublicKey(){
		return get(EDIT_PWD_ENCRYPT_PUBLIC_KEY,"");
	}
	public void setEditPwdEncryptPublicKey(String key){
		put(EDIT_PWD_ENCRYPT_PUBLIC_KEY,key);
	}
	public boolean isNeedSmsCodeForEditPwd(){
		// Unlike the other getters, this one passes no default and relies on the base class's
		// getBooleanDefault.
		return getBooleanDefault(NEED_SMS_CODE_FOR_EDIT_PWD);
	}
	public void setNeedSmsCodeForEditPwd(boolean isNeed){
		put(NEED_SMS_CODE_FOR_EDIT_PWD, isNeed);
	}
	public boolean isAgreePrivacyPolicy(){
		//该值代表是否同意隐私协议，如果UserInfoPreferences里存过，移除并在同意时存回这个文件
		if(UserInfoPreferences.getInstance().contains(IS_AGREE_PRIVACY_POLICY)){
			boolean agree = UserInfoPreferences.getInstance().getBooleanDefault(IS_AGREE_PRIVACY_POLICY);
			// The key is removed before the value is checked, so a stored false is dropped rather
			// than copied, and later calls skip this branch.
			UserInfoPreferences.getInstance().remove(IS_AGREE_PRIVACY_POLICY);
			if(agree){
				// Only a true value is written into this file; the method then returns without
				// reading its own copy.
				setIsAgreePrivacyPolicy(agree);
				return true;
			}
		}
		// This is reached when nothing was found to migrate or the migrated value was false, and
		// it reads this file's own entry.
		return getBooleanDefault(IS_AGREE_PRIVACY_POLICY);
	}
	public void setIsAgreePrivacyPolicy(boolean value){
		put(IS_AGREE_PRIVACY_POLICY,value);
	}
}

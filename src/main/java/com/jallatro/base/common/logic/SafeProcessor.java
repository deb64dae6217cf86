/*
 * Processes responses for two security actions chosen by action id. GET_SAFE_KEYS makes the
 * signKey inside "data" the result and turns a missing key into an error. SAFE_CHECK_LOGIN_PWD
 * stores in CommonPreferences whether editing the password needs an SMS code.
 */
package com.jallatro.base.common.logic;

import android.text.TextUtils;

import com.framework.lib.net.RequestSetting;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseProcessor;
import com.jallatro.base.common.action.SafeRequestSetting;
import com.jallatro.base.db.CommonPreferences;

import org.json.JSONObject;

/**
 * 类描述:安全
 */
public class SafeProcessor extends BaseProcessor{

    public static SafeProcessor getInstance() {
        return (SafeProcessor)getInstance(SafeProcessor.class);
    }

    @Override
    protected Class<? extends RequestSetting> bindRequestSetting() {
        return SafeRequestSetting.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
       if(SafeRequestSetting.GET_SAFE_KEYS == request.getActionId()){
        handleSafeKeys(request, response);
       }else if(request.getActionId() == SafeRequestSetting.SAFE_CHECK_LOGIN_PWD){
           handleCheckLoginPwd(request, response);
       }
    }
    
    private void handleSafeKeys(IRequest request, IResponse response){
        JSONObject backData = (JSONObject) response.getNetOriginalData();
        JSONObject data = backData.optJSONObject("data");
        // signKey stays null when "data" is absent, and optString gives an empty string for a
        // missing key, so the single isEmpty check covers both cases.
        String signKey = null;
        if(data != null){
            signKey = data.optString("signKey");
        }
       if(TextUtils.isEmpty(signKey)){
           response.setResultDesc("加密信息为空");
           // A missing key makes the response a failure with code -1 and a description instead of
           // result data.
           response.setResultCode(-1);
       }else{
           response.setResultData(signKey);
       }
    }
    
    private void handleCheckLoginPwd(IRequest request, IResponse response){
        JSONObject backData = (JSONObject) response.getNetOriginalData();
        JSONObject data = backData.optJSONObject("data");
        int sendSmsFlag = 0;
        if(data != null){
            sendSmsFlag = data.optInt("sendSmsFlag");
        }
        // Only a sendSmsFlag of exactly 1 stores true; 0, any other value or a missing "data"
        // object stores false.
        CommonPreferences.getInstance().setNeedSmsCodeForEditPwd(sendSmsFlag == 1);
    }
    
}

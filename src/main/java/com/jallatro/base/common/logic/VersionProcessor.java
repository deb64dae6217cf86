/*
 * Converts the "data" object of two responses into models chosen by action id. VERSION_CHECK
 * produces a VersionInfo and SYSTEM_MAINTENANCE a SystemMaintenanceInfo, each set as the result
 * data. When "data" is missing no result data is set, and other action ids are ignored.
 */
package com.jallatro.base.common.logic;

import com.framework.lib.net.RequestSetting;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseProcessor;
import com.jallatro.base.common.action.CommonRequestSetting;
import com.jallatro.base.common.model.SystemMaintenanceInfo;
import com.jallatro.base.common.model.VersionInfo;

import org.json.JSONObject;

/**
 * 类描述:版本检测
 * 
 */
public class VersionProcessor extends BaseProcessor {

    public static VersionProcessor getInstance() {
        return (VersionProcessor) getInstance(VersionProcessor.class);
    }

    @Override
    protected Class<? extends RequestSetting> bindRequestSetting() {
        return CommonRequestSetting.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        if (CommonRequestSetting.VERSION_CHECK == request.getActionId()) {
            JSONObject backData = (JSONObject) response.getNetOriginalData();
            JSONObject dataObj = backData.optJSONObject("data");
            if (dataObj != null) {
                VersionInfo vo = new VersionInfo();
                // Missing numeric keys read as 0 and missing string keys as empty strings.
                vo.versionId = dataObj.optInt("versionId");
                vo.versionName = dataObj.optString("versionName");
                vo.updateNewsUrl = dataObj.optString("updateNewsUrl");
                // The JSON key "title" fills shareTitle; the other fields take keys of their own
                // names.
                vo.shareTitle = dataObj.optString("title");
                vo.url = dataObj.optString("url");
                vo.message = dataObj.optString("message");
                vo.must = dataObj.optInt("must");
                // updateType falls back to 1 when absent, matching the field's default in
                // VersionInfo, while must falls back to 0, which isMustUpdate treats as not
                // forced.
                vo.updateType = dataObj.optInt("updateType", 1);
                response.setResultData(vo);
            }
        }else if (CommonRequestSetting.SYSTEM_MAINTENANCE == request.getActionId()) {
            JSONObject backData = (JSONObject) response.getNetOriginalData();
            JSONObject dataObj = backData.optJSONObject("data");
            if (dataObj != null) {
                SystemMaintenanceInfo vo = new SystemMaintenanceInfo();
                vo.tip= dataObj.optString("tip");
                // isShow is kept as a string, not parsed into a boolean.
                vo.isShow= dataObj.optString("isShow");
                vo.sysId= dataObj.optString("sysId");
                vo.sysVersion= dataObj.optString("sysVersion");
                response.setResultData(vo);
            }
        }
    }
}

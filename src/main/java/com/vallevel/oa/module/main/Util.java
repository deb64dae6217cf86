/*
 * Posts the current user's staff id as JSON to the message-count endpoint. When the reply carries
 * a payload, it puts that payload into the given MainViewModel's message-count value.
 */
package com.vallevel.oa.module.main;

import com.vallevel.oa.AppContext;
import com.vallevel.oa.Session;
import com.vallevel.oa.bean.base.HttpRet;
import com.vallevel.oa.module.main.data.MsgNum;
import com.vallevel.oa.utils.OkHttpJsonCallback2;
import com.lzy.okhttputils.OkHttpUtils;

import org.json.JSONObject;

public class Util {
    public static void queryMsgNum(final MainViewModel viewModel) {
        JSONObject jsonObject = new JSONObject();
        try {
            // If building the JSON fails, the exception is only printed and the empty object is
            // posted anyway.
            jsonObject.put("staffId", Session.getInstance().getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.post(ConfigMain.MSG_NUM_URL)
                .tag(AppContext.getAppContext())
                .postJson(jsonObject.toString())
                .execute(new OkHttpJsonCallback2<HttpRet<MsgNum>>() {
                    @Override
                    public void onJsonResponse(HttpRet<MsgNum> data) {
                        // A reply with null data, or a null view model, skips the update and
                        // leaves the previous count in place.
                        if (data.data != null && viewModel != null) {
                            viewModel.getMsgNum().setValue(data.data);
                        }
                    }
                });
    }
}

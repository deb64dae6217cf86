/*
 * Carries one request through the framework. The fields set at construction identify the caller,
 * action and listener, while the request data, expected result type and OkHttp Call can be
 * replaced afterwards through setters.
 */
package com.framework.lib.net.model;

import com.framework.lib.net.ResponseListener;
import okhttp3.Call;

import java.lang.reflect.Type;

/**
 * 一次请求: 调用者的tag, 动作id, 请求数据, 附加数据和回调.
 */
public class IRequest {
    /**
     * Identifies the caller; RequestBuilder fills it with the caller's hashCode as a decimal
     * string.
     */
    private String tag;
    private int actionId;
    private Object requestData;
    private Object otherData;
    private ResponseListener responseListener;
    /**
     * Stays null unless setDataType is called; null makes isUseGson() return false.
     */
    private Type dataType;
    /**
     * Null until setCall stores the OkHttp call made for this request.
     */
    private Call call;

    public IRequest(String tag, int actionId, Object requestData, Object otherData, ResponseListener responseListener) {
        this.tag = tag;
        this.actionId = actionId;
        this.requestData = requestData;
        this.otherData = otherData;
        this.responseListener = responseListener;
    }

    public String getTag() {
        return tag;
    }

    public int getActionId() {
        return actionId;
    }

    public Object getRequestData() {
        return requestData;
    }

    public void setRequestData(Object requestData) {
        this.requestData = requestData;
    }

    public Object getOtherData() {
        return otherData;
    }

    public ResponseListener getResponseListener() {
        return responseListener;
    }

    public Type getDataType() {
        return dataType;
    }

    public void setDataType(Type dataType) {
        this.dataType = dataType;
    }

    /**
     * 配置了返回数据类型时用Gson解析, 否则解析为JSONObject.
     */
    public boolean isUseGson() {
        return dataType != null;
    }

    public Call getCall() {
        return call;
    }

    public void setCall(Call call) {
        this.call = call;
    }
}

/*
 * Holds the outcome of one request. Code, message and data come from the server JSON through Gson,
 * while the transient fields, which Gson skips, carry the raw network data, the OkHttp Response, a
 * failure Throwable or upload progress. Parsed IResponseInterface objects are merged in through
 * copy().
 */
package com.framework.lib.net.model;

import com.framework.lib.net.progress.ProgressInfo;
import com.google.gson.annotations.SerializedName;
import okhttp3.Response;

/**
 * 一次请求的结果. code/message/data 与服务端返回的字段同名, Gson 可直接解析为 IResponse&lt;T&gt;.
 */
public class IResponse<T> implements IResponseInterface<T> {
    private String code;
    /**
     * Accepts either "message" or "msg" from the JSON.
     */
    @SerializedName(value = "message", alternate = {"msg"})
    private String message;
    private T data;

    private transient Object netOriginalData;
    private transient Response response;
    private transient Throwable throwable;
    private transient ProgressInfo progressInfo;

    public IResponse() {
    }

    /**
     * Builds a failure response that has no code, message or data.
     */
    public IResponse(Throwable throwable) {
        this.throwable = throwable;
    }

    /**
     * 非数字或为空的返回码记为 -1.
     */
    public int getResultCode() {
        // For example, " 200 " trims to 200, while "OK" fails to parse and a null code throws on
        // trim, so both end up as -1.
        try {
            return Integer.parseInt(code.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public String getStringResultCode() {
        return code;
    }

    public void setResultCode(int code) {
        // Stored as text, so setResultCode(0) makes getStringResultCode return "0".
        this.code = String.valueOf(code);
    }

    public void setResultCode(String code) {
        this.code = code;
    }

    @Override
    public String getResultDesc() {
        return message;
    }

    public void setResultDesc(String desc) {
        this.message = desc;
    }

    @Override
    public T getResultData() {
        return data;
    }

    @SuppressWarnings("unchecked")
    public void setResultData(Object data) {
        this.data = (T) data;
    }

    public Object getNetOriginalData() {
        return netOriginalData;
    }

    public void setNetOriginalData(Object netOriginalData) {
        this.netOriginalData = netOriginalData;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public ProgressInfo getProgressInfo() {
        return progressInfo;
    }

    public void setProgressInfo(ProgressInfo progressInfo) {
        this.progressInfo = progressInfo;
    }

    /**
     * 拷贝Gson解析结果的返回码, 描述和数据.
     */
    @SuppressWarnings("unchecked")
    public void copy(IResponseInterface from) {
        // A null source leaves this response unchanged. Otherwise code, message and data are
        // overwritten, even with nulls, and the transient fields stay as they were.
        if (from == null) return;
        this.code = from.getStringResultCode();
        this.message = from.getResultDesc();
        this.data = (T) from.getResultData();
    }
}

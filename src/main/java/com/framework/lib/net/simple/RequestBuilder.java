/*
 * Collects the processor class, action id, data and listener through chained setters. startNet or
 * startLocal then builds an IRequest and passes it to the processor instance that
 * AbstractRequestProcessor.getInstance returns for that class.
 */
package com.framework.lib.net.simple;

import com.framework.lib.net.AbstractRequestProcessor;
import com.framework.lib.net.ResponseListener;
import com.framework.lib.net.model.IRequest;

/**
 * 链式发起请求: RequestBuilder.factory(caller).processor(..).action(..).data(..).listener(..).startNet().
 * tag 取调用者的 hashCode, 与 RequestUtils 相同, 调用者销毁时可一起取消.
 */
public class RequestBuilder {
    private final Object mCaller;
    private Class<? extends AbstractRequestProcessor> mProcessorClass;
    private int mActionId;
    private Object mData;
    private ResponseListener mListener;

    private RequestBuilder(Object caller) {
        this.mCaller = caller;
    }

    public static RequestBuilder factory(Object caller) {
        return new RequestBuilder(caller);
    }

    public RequestBuilder processor(Class<? extends AbstractRequestProcessor> processorClass) {
        this.mProcessorClass = processorClass;
        return this;
    }

    public RequestBuilder action(int actionId) {
        this.mActionId = actionId;
        return this;
    }

    public RequestBuilder data(Object data) {
        this.mData = data;
        return this;
    }

    public RequestBuilder listener(ResponseListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * Each call builds a fresh IRequest, so calling it twice sends two requests with the same tag;
     * it returns this so getActionId can be read afterwards.
     */
    public RequestBuilder startNet() {
        AbstractRequestProcessor.getInstance(mProcessorClass).processNet(build());
        return this;
    }

    public RequestBuilder startLocal() {
        AbstractRequestProcessor.getInstance(mProcessorClass).processLocal(build());
        return this;
    }

    public int getActionId() {
        return mActionId;
    }

    private IRequest build() {
        // Without a caller, the builder's own hashCode becomes the tag, so the tag is unrelated to
        // any caller; otherData is always null here.
        String tag = Integer.toString(mCaller != null ? mCaller.hashCode() : hashCode());
        return new IRequest(tag, mActionId, mData, null, mListener);
    }
}

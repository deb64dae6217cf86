/*
 * Popup base that adds request helpers on top of BaseFrameworkPopupWindow and acts as its own
 * ResponseListener. Each helper forwards to RequestUtils, passing this popup as listener except
 * the overload that takes a ready IRequest; dismiss() cancels outstanding work and
 * onProcessFailResult reports failures.
 */
package com.framework.lib.popup;

import android.content.Context;

import com.framework.lib.net.Processor;
import com.framework.lib.net.RequestUtils;
import com.framework.lib.net.ResponseListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

/**
 * <b>功能描述：<b>1、框架PopupWindow基类，提供基本的初始化 <br/>
 * 2、添加访问网络的能力 <br/>
 * 3、添加处理结果分配  <br/>
 * @see com.framework.lib.popup.base.BaseNetFragmeworkPopupWindowV2
 */
@Deprecated
public abstract class BaseNetFragmeworkPopupWindow extends BaseFrameworkPopupWindow implements
        ResponseListener {
    public BaseNetFragmeworkPopupWindow(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        dismissLoadingDialog();
        // Cancels whatever RequestUtils holds under the decimal string of hashCode(); a hash code
        // of 12345 gives the key "12345".
        cancelRequest(Integer.toString(hashCode()));
    }

    public final IRequest processNetAction(String tag, Processor mode, int action, Object object,
                                           Object obj2) {
        return RequestUtils.processNetAction(tag, this, mode, action, object, obj2);
    }

    public final IRequest processNetAction(Processor mode, int action, Object object, Object obj2) {
        return RequestUtils.processNetAction(this, mode, action, object, obj2);
    }

    public final IRequest processNetAction(Processor mode, int action, Object object) {
        return RequestUtils.processNetAction(this, mode, action, object);
    }

    public final IRequest processNetAction(Processor mode, IRequest request) {
        // Unlike the other overloads, this one does not pass this popup, so callbacks depend on
        // how the request was built, for example by createRequest below.
        return RequestUtils.processNetAction(mode, request);
    }

    public final IRequest processLocalAction(Processor mode, int action, Object object) {
        return RequestUtils.processLocalAction(this, mode, action, object);
    }

    /**
     * Pairs with processNetAction(mode, request), which accepts such an IRequest.
     */
    public final IRequest createRequest(String tag, int action, Object object, Object obj2) {
        return RequestUtils.createRequest(tag, this, action, object, obj2);
    }

    public final IRequest createRequest(int action, Object object, Object obj2) {
        return RequestUtils.createRequest(this, action, object, obj2);
    }

    public final IRequest createRequest(int action, Object object) {
        return RequestUtils.createRequest(this, action, object);
    }

    public final void cancelRequest(String key) {
        RequestUtils.cancelRequest(key);
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Hides the loading dialog before showing the response's result description; response must
        // not be null, since getResultDesc is called on it.
        dismissLoadingDialog();
        show(response.getResultDesc());
    }
}

/*
 * Popup base that adds request helpers on top of BaseFrameworkPopupWindowV2 and acts as its own
 * ResponseListener, mirroring BaseNetFragmeworkPopupWindow and adding a four-argument
 * processLocalAction. Constructors only pass size and dim settings through; each helper forwards
 * to RequestUtils, giving this popup as listener except the overload that takes a ready IRequest.
 */
package com.framework.lib.popup.base;

import android.content.Context;

import com.framework.lib.net.Processor;
import com.framework.lib.net.RequestUtils;
import com.framework.lib.net.ResponseListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

public abstract class BaseNetFragmeworkPopupWindowV2 extends BaseFrameworkPopupWindowV2 implements
        ResponseListener {
    public BaseNetFragmeworkPopupWindowV2(Context context) {
        super(context);
    }

    /**
     * Width and height are in pixels and go unchanged to the parent constructor.
     */
    public BaseNetFragmeworkPopupWindowV2(Context context, int popupWidthPx,
                                          int popupHeightPx) {
        super(context, popupWidthPx, popupHeightPx);
    }

    protected BaseNetFragmeworkPopupWindowV2(Context context, int popupWidthPx,
                                             int popupHeightPx, boolean isDimEnable) {
        super(context, popupWidthPx, popupHeightPx, isDimEnable);
    }

    @Override
    public void dismiss() {
        // The parent's dismiss runs first, then the loading dialog is closed and requests under
        // the key Integer.toString(hashCode()) are cancelled, e.g. key "12345" for hash code
        // 12345.
        super.dismiss();
        dismissLoadingDialog();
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
        // This overload passes no listener, so which object receives callbacks depends on the
        // given request.
        return RequestUtils.processNetAction(mode, request);
    }

    public final IRequest processLocalAction(Processor mode, int action, Object object) {
        return RequestUtils.processLocalAction(this, mode, action, object);
    }

    /**
     * Same as the three-argument form with a second payload object forwarded to RequestUtils.
     */
    public final IRequest processLocalAction(Processor mode, int action, Object object, Object obj2) {
        return RequestUtils.processLocalAction(this, mode, action, object, obj2);
    }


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
        // A failure first hides the loading dialog, then shows the response's result description;
        // response must be non-null.
        dismissLoadingDialog();
        show(response.getResultDesc());
    }
}

/*
 * Adds to a LinearLayout subclass the framework's request helpers, resource getters and toast
 * output. Request helpers forward to RequestUtils, handing over this view as the ResponseListener
 * wherever the call takes one, so responses reach the subclass. Failed requests show their result
 * description through show unless a subclass overrides onProcessFailResult. On detach the view
 * cancels requests under a tag derived from its hashCode. Resource getters short-circuit
 * non-positive ids to null or 0.
 */
package com.framework.lib.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.framework.lib.net.Processor;
import com.framework.lib.net.RequestUtils;
import com.framework.lib.net.ResponseListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.DoubleClickUtils;
import com.framework.lib.util.T;

public abstract class BaseFrameworkLinearLayout extends LinearLayout implements ResponseListener {
    public BaseFrameworkLinearLayout(Context context) {
        super(context);
    }

    public BaseFrameworkLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFrameworkLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseFrameworkLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // This constructor relies on the four-argument View constructor, which only exists from
        // API level 21.
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
      // The cancel tag is the decimal form of hashCode(), so a hash of 1024 becomes "1024";
      // requests under any other tag are not reached here.
      cancelRequest(Integer.toString(hashCode()));
  }

    /**
     * 执行网络请求任务
     *
     * @param tag 网络请求任务所属的界面标识
     * @param processor 执行网络请求的实现类
     * @return 网络请求任务
     */
    public final IRequest processNetAction(String tag, Processor processor, int type,Object parameter, Object optional){
        return RequestUtils.processNetAction(tag,this, processor, type,parameter, optional);
    }

    public final IRequest processNetAction(Processor processor, int type, Object parameter, Object optional){
        return RequestUtils.processNetAction(this, processor, type,parameter, optional);
    }

    public final IRequest processNetAction(Processor processor, int type, Object parameter){
        return RequestUtils.processNetAction(this, processor, type,parameter);
    }

    /**
     * No listener is passed here, since the given request already holds one from createRequest;
     * create the request first and then hand it in.
     */
    public final IRequest processNetAction(Processor processor, IRequest iRequest){
        return RequestUtils.processNetAction(processor, iRequest);
    }

    public final IRequest processLocalAction(Processor processor, int type, Object parameter) {
        return  RequestUtils.processLocalAction(this,processor,  type, parameter);
    }
    public final IRequest processLocalAction(Processor processor, int type, Object parameter, Object optional) {
        return  RequestUtils.processLocalAction(this,processor,  type, parameter, optional);
    }


    /**
     * 新建请求任务 同时指定请求tag
     *
     * @param tag      请求tag
     * @param type 请求码
     * @param parameter 请求参数
     * @return 请求任务
     */
    public final IRequest createRequest(String tag, int type, Object parameter, Object optional) {
        return  RequestUtils.createRequest( tag, this,type, parameter, optional);
    }

    public final IRequest createRequest(int type, Object parameter, Object optional) {
        return  RequestUtils.createRequest( this,type, parameter, optional);
    }

    public final IRequest createRequest(int type, Object parameter) {
        return  RequestUtils.createRequest(this, type, parameter);
    }

        /**
     * 取消tag对应的请求
     * @param tag 请求tag
     */
    public final void cancelRequest(String tag) {
        RequestUtils.cancelRequest(tag);
    }

    /**
     * 网络请求失败回调，提示失败描述
     */
    @Override
    public void onProcessFailResult(IRequest iRequest, IResponse failResponse) {
        // failResponse must be non-null because it is dereferenced at once; since the method is
        // overridable, a subclass can change how failures are reported.
        show(failResponse.getResultDesc());
    }

    public boolean isDoubleRequest() {
        return DoubleClickUtils.isMuitClick();
    }

    protected final Drawable findDrawable(@DrawableRes int resId) {
        if (resId <= 0) return null;
        return ContextCompat.getDrawable(getContext(), resId);
    }

    protected final Drawable findDrawableWithSet(@DrawableRes int resId) {
        if (resId <= 0) return null;
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        // Bounds default to empty for resource drawables; using the minimum size, so 32 by 16
        // gives (0, 0, 32, 16), is what TextView.setCompoundDrawables needs in order to draw them.
        if (drawable != null) drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    protected final Drawable findDrawableWithSet(@DrawableRes int resId, int width, int height) {
        if (resId <= 0) return null;
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        // The caller's width and height become the bounds as given, with no scaling to the
        // drawable's own size.
        if (drawable != null) drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    protected final int findColor(@ColorRes int resId) {
        // Returning 0 for a missing id collides with a genuine color whose value is 0, transparent
        // black.
        if (resId <= 0) return 0;
        return ContextCompat.getColor(getContext(), resId);
    }

    protected final String findString(@StringRes int resId) {
        if (resId <= 0) return null;
        return getResources().getString(resId);
    }

    protected final int findDimension(@DimenRes int resId) {
        if (resId <= 0) return 0;
        // Whole pixels are returned after rounding, so 8dp at density 3.0 gives 24.
        return getResources().getDimensionPixelSize(resId);
    }

    protected void show(CharSequence msg) {
        T.show(getContext(), msg);
    }

    protected void show(@StringRes int msg) {
        // A non-positive id turns into null via findString before reaching show(CharSequence).
        show(findString(msg));
    }
}

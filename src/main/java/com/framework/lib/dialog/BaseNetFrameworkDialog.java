package com.framework.lib.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.framework.lib.net.Processor;
import com.framework.lib.net.RequestUtils;
import com.framework.lib.net.ResponseListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

/**
 * Adds request helpers and a loading dialog that remembers a pending show until this dialog is on
 * screen.
 */
public abstract class BaseNetFrameworkDialog extends BaseFrameworkDialog implements ResponseListener {

    protected Dialog mLoadingDialog;
    protected boolean mNeedShowLoadingDialog;

    public BaseNetFrameworkDialog(Context context) {
        super(context);
    }

    public BaseNetFrameworkDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseNetFrameworkDialog(@NonNull Context context,
                                     boolean cancelable) {
        super(context, cancelable);
    }

    /**
     * Only requests tagged Integer.toString(hashCode()) are cancelled here; e.g. hashCode 123456
     * gives the tag "123456". Requests started under any other tag keep running.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // loading进度框取消
        dismissLoadingDialog();
        // 销毁loading对话框
        mLoadingDialog = null;
        // 取消以当前对话框为标识的请求
        cancelRequest(Integer.toString(this.hashCode()));
    }

    /**
     * 发起网络请求
     *
     * @param tag       请求标识
     * @param processor 请求处理器
     * @param action    请求编号
     * @param param1    请求参数
     * @param param2    请求参数
     * @return IRequest 请求操作对象
     */
    public final IRequest processNetAction(String tag, Processor processor,
                                           int action, Object param1, Object param2) {
        // Passing Integer.toString(hashCode()) as the tag ties the request to the cancel in
        // onStop.
        return RequestUtils.processNetAction(tag, this, processor, action, param1, param2);
    }

    /**
     * 发起网络请求
     *
     * @param processor 请求处理器
     * @param action    请求编号
     * @param param1    请求参数
     * @param param2    请求参数
     * @return IRequest 请求操作对象
     */
    public final IRequest processNetAction(Processor processor,
                                           int action, Object param1, Object param2) {
        return RequestUtils.processNetAction(this, processor, action, param1, param2);
    }

    /**
     * 发起网络请求
     *
     * @param processor 请求处理器
     * @param action    请求编号
     * @param param     请求参数
     * @return IRequest 请求操作对象
     */
    public final IRequest processNetAction(Processor processor,
                                           int action, Object param) {
        return RequestUtils.processNetAction(this, processor, action, param);
    }

    /**
     * 发起网络请求
     *
     * @param processor 请求处理器
     * @param request
     * @return IRequest 请求操作对象
     */
    public final IRequest processNetAction(Processor processor, IRequest request) {
        // This dialog is not passed as listener here; callbacks go to whatever the request already
        // carries.
        return RequestUtils.processNetAction(processor, request);
    }

    /**
     * 发起本地请求
     *
     * @param processor 请求处理器
     * @param action    请求编号
     * @param param     请求参数
     * @return IRequest 请求操作对象
     */
    public final IRequest processLocalAction(Processor processor, int action,
                                             Object param) {
        return RequestUtils.processLocalAction(this, processor, action, param);
    }

    /**
     * 发起本地请求
     *
     * @param processor 请求处理器
     * @param action    请求编号
     * @param param1    请求参数
     * @param param2    请求参数
     * @return IRequest 请求操作对象
     */
    public final IRequest processLocalAction(Processor processor, int action,
                                             Object param1, Object param2) {
        return RequestUtils.processLocalAction(this, processor, action, param1, param2);
    }

    /**
     * 创建request
     *
     * @param tag
     * @param action
     * @param param1
     * @param param2
     * @return IRequest
     */
    public final IRequest createRequest(String tag, int action,
                                        Object param1, Object param2) {
        return RequestUtils.createRequest(tag, this, action, param1, param2);
    }

    /**
     * 创建request
     *
     * @param action
     * @param param1
     * @param param2
     * @return IRequest
     */
    public final IRequest createRequest(int action, Object param1,
                                        Object param2) {
        return RequestUtils.createRequest(this, action, param1, param2);
    }

    /**
     * 创建request
     *
     * @param action
     * @param param
     * @return IRequest
     */
    public final IRequest createRequest(int action, Object param) {
        return RequestUtils.createRequest(this, action, param);
    }

    /**
     * 取消请求
     *
     * @param tag 请求标识
     */
    public final void cancelRequest(String tag) {
        RequestUtils.cancelRequest(tag);
    }

    /**
     * 请求失败时回调，默认是弹出toast提示结果描述
     *
     * @param request
     * @param response
     */
    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Default failure handling only shows a toast; it does not dismiss the loading dialog.
        show(response.getResultDesc());
    }

    /**
     * 创建loading对话框
     *
     * @param isCancelable
     * @param rStringId    文字资源标识
     */
    protected void createLoadingDialog(boolean isCancelable, int rStringId) {
        // rStringId <= 0 passes a null message.
        createLoadingDialog(isCancelable, findString(rStringId));
    }

    /**
     * 创建loading对话框
     *
     * @param isCancelable
     * @param message      等待描述内容
     */
    protected abstract void createLoadingDialog(boolean isCancelable, CharSequence message);

    /**
     * 设置loading对话框能否取消
     *
     * @param isCancelable true-可取消，false-不可取消
     */
    protected abstract void setLoadingDialogCanelable(boolean isCancelable);

    /**
     * 设置loading对话框显示内容
     *
     * @param rStringId 文字资源标识
     */
    protected void setLoadingDialogMessage(int rStringId) {
        setLoadingDialogMessage(findString(rStringId));
    }

    /**
     * 设置loading对话框显示内容
     *
     * @param message 等待描述内容
     */
    protected abstract void setLoadingDialogMessage(CharSequence message);

    /**
     * 显示loading对话框
     */
    protected void showLoadingDialog() {
        // The flag is set first, so a call made before this dialog is showing is remembered and
        // replayed by show().
        mNeedShowLoadingDialog = true;
        // isShowing() refers to this dialog, not the loading dialog.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing() && isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 取消loading对话框
     */
    protected void dismissLoadingDialog() {
        mNeedShowLoadingDialog = false;
        if (isLoadingDialogShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 判断loading对话框是否正在显示
     */
    protected boolean isLoadingDialogShowing() {
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so isShowing() is true and the pending loading dialog can
        // appear.
        if (mNeedShowLoadingDialog) {
            showLoadingDialog();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the flag stops a later show() from bringing back an old loading request.
        mNeedShowLoadingDialog = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A detached window also drops any pending loading request.
        mNeedShowLoadingDialog = false;
    }
}

package com.framework.lib.dialog;

import com.framework.lib.net.Processor;
import com.framework.lib.net.RequestUtils;
import com.framework.lib.net.ResponseListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;

/**
 * Fragment variant with the same request helpers; requests tied to this fragment are cancelled on
 * destroy.
 */
public abstract class BaseNetFrameworkDialogFragment extends BaseFrameworkDialogFragment implements ResponseListener {

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy() has already dismissed the loading dialog. Only requests tagged
        // Integer.toString(hashCode()) are cancelled; e.g. hashCode 123456 gives "123456".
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
        // Use Integer.toString(hashCode()) as the tag to have the request cancelled in onDestroy.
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
        // This fragment is not passed as listener here; callbacks go to whatever the request
        // already carries.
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
     * 请求失败时回调，默认是关闭loading对话框并弹出toast提示结果描述
     *
     * @param request
     * @param response
     */
    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // The loading dialog is dismissed before the toast, so a failed request does not leave it
        // on screen.
        dismissLoadingDialog();
        show(response.getResultDesc());
    }

}

package com.jallatro.base.listener;

/**
 * <p>Title: 初始化成功与否的回调</p>
 *
 */
public interface SessionInitResultListener extends BaseSegiListener {

    /**
     * 用户初始化结果回调
     *
     * @param resultCode 错误代码
     * @param msg        错误信息
     */
    void initResultCallBack(ResultCode resultCode, String msg);
}

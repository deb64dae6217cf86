package com.jallatro.base.listener;

/**
 * 初始化返回的错误代码
 */
public enum ResultCode {
    /**
     * Passed to SessionInitResultListener.initResultCallBack together with a message.
     */
    SUCCESS,//初始化成功
    FAIL,//初始化失败
    NOT_EXIST_MODULE,//该分模块不存在
    UNAUTHORIZED//未授权
}

package com.jallatro.base.listener;

/**
 * <p>Title: 用户登录过期</p>
 *
 */
public interface ExpiredSessionListener extends BaseSegiListener {

    /**
     * 登录过期
     */
    void expiredSessionCallBack();
}

/*
 * Fills a target's fields; ARouter.inject loads one implementation per target class.
 */
package com.framework.router.facade.template;

/**
 * 为目标对象注入参数.
 */
public interface ISyringe {
    void inject(Object target);
}

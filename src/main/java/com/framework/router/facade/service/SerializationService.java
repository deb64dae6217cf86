/*
 * Converts objects to JSON text and back, as a service obtained through the router's IProvider
 * mechanism.
 */
package com.framework.router.facade.service;

import com.framework.router.facade.template.IProvider;

import java.lang.reflect.Type;

/**
 * 对象参数的序列化服务.
 */
public interface SerializationService extends IProvider {
    String object2Json(Object instance);

    <T> T parseObject(String input, Type clazz);
}

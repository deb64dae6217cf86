/*
 * Router-provided service exposing five request methods, each taking two untyped objects and
 * returning a RequestBuilder from the network library; the signatures alone do not show how they
 * differ.
 */
package com.jallatro.base.service;

import com.framework.lib.net.simple.RequestBuilder;
import com.framework.router.facade.template.IProvider;

public interface RequestBusinessApiService extends IProvider {
    RequestBuilder request(Object object, Object object2);
    RequestBuilder request2(Object object, Object object2);
    RequestBuilder request3(Object object, Object object2);
    RequestBuilder request4(Object object, Object object2);
    RequestBuilder request5(Object object, Object object2);
}

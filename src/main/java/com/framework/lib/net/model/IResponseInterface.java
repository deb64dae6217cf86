package com.framework.lib.net.model;

/**
 * 网络返回数据的统一读取接口: Gson 解析出的类型实现它, 其值再拷贝进 IResponse.
 */
public interface IResponseInterface<T> {
    String getStringResultCode();

    String getResultDesc();

    T getResultData();
}

/*
 * Base for responses whose own top-level fields form the data: Gson fills code and message, and
 * getResultData returns the object itself, unchecked-cast to T.
 */
package com.framework.lib.net.model;

/**
 * 返回体自身即数据: code/message 由 Gson 填入, getResultData 返回自己.
 */
public abstract class AbstractIResponse<T> implements IResponseInterface<T> {
    public String code;
    public String message;

    @Override
    public String getStringResultCode() {
        return code;
    }

    @Override
    public String getResultDesc() {
        return message;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getResultData() {
        return (T) this;
    }
}

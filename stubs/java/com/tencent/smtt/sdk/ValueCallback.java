package com.tencent.smtt.sdk;

/** Stand-in for com.tencent.smtt.sdk.ValueCallback (Tencent X5, not served): receives one value. */
public interface ValueCallback<T> {
    void onReceiveValue(T value);
}

package com.baidu.trace.model;

/** Plain stand-in for the Baidu trace SDK (com.baidu.trace, a track-recording service, not served): the track service's answers; status 0 is success. */
public interface OnTraceListener {
    void onBindServiceCallback(int status, String message);

    void onStartTraceCallback(int status, String message);

    void onStopTraceCallback(int status, String message);

    void onStartGatherCallback(int status, String message);

    void onStopGatherCallback(int status, String message);

    void onPushCallback(byte messageNo, PushMessage message);

    void onInitBOSCallback(int status, String message);
}

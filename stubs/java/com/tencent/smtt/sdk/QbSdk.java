package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stand-in for com.tencent.smtt.sdk.QbSdk (Tencent X5 SDK, not served). There is no X5 kernel, so
 * its file reader can open no file.
 */
public class QbSdk {

    public static void canOpenFile(Context context, String filePath, ValueCallback<Boolean> callback) {
        callback.onReceiveValue(false);
    }
}

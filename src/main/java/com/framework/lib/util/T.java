/*
 * Shows short toasts through one shared Toast reference, cancelling the previous toast before a
 * new one is shown. Empty text and a resource id of 0 are ignored.
 */
package com.framework.lib.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 短提示: 空内容不提示, 同一时间只显示一个.
 */
public class T {
    private static Toast sToast;

    public static void show(Context context, CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) return;
        if (sToast != null) {
            // Cancelling the earlier toast keeps rapid calls from queuing up a backlog of
            // messages.
            sToast.cancel();
        }
        // The application context is used, so the static field never holds on to an Activity.
        sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        sToast.show();
    }

    public static void show(Context context, int resId) {
        // Resource id 0 is never valid, so it is skipped before the string lookup.
        if (context == null || resId == 0) return;
        show(context, context.getString(resId));
    }

    /**
     * A private constructor that throws keeps this static helper from being instantiated, even
     * through reflection.
     */
    private T() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
}

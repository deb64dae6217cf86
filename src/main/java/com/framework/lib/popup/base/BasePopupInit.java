/*
 * Static entry point that forwards a non-null context to the BasePopupSupporterManager singleton's
 * init.
 */
package com.framework.lib.popup.base;

import android.content.Context;

import androidx.annotation.NonNull;

public class BasePopupInit {

    public static void init(@NonNull Context context) {
        BasePopupSupporterManager.getInstance().init(context);
    }
}

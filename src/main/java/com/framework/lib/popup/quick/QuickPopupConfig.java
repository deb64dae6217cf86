/*
 * A mutable holder of gravity and backdrop color that QuickPopup copies at construction; the
 * defaults are centered content and the base's semi-transparent black.
 */
package com.framework.lib.popup.quick;

import android.graphics.Color;
import android.view.Gravity;

/**
 * QuickPopup 的显示设置.
 */
public class QuickPopupConfig {
    int gravity = Gravity.CENTER;
    int backgroundColor = Color.parseColor("#8f000000");

    public QuickPopupConfig gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public QuickPopupConfig backgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }
}

/*
 * Reads the screen width and height in pixels from the resources of the FrameworkInitializer
 * context, afresh on each call with nothing cached.
 */
package com.framework.lib.util;

import com.framework.lib.application.FrameworkInitializer;

/**
 * 屏幕宽高(像素).
 */
public class WindowDispaly {
    public static int getWidth() {
        return FrameworkInitializer.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight() {
        return FrameworkInitializer.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}

/*
 * Reports whether the device counts as a tablet, judged by its screen size class.
 */
package com.framework.lib.util;

import android.content.res.Configuration;

import com.framework.lib.application.FrameworkInitializer;

/**
 * 设备信息.
 */
public class PhoneUtils {
    /**
     * 屏幕为 large 及以上的设备为平板.
     */
    public static boolean isTablet() {
        // The size bits are masked out of screenLayout, so LARGE and XLARGE both count as a
        // tablet.
        return (FrameworkInitializer.getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}

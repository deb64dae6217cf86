/*
 * Converts dp and sp values to pixels using the application context's density and font scale,
 * rounding to the nearest pixel by adding 0.5 before truncation.
 */
package com.vallevel.oa.utils;

import com.vallevel.oa.AppContext;

/**
 * dp、sp 与像素换算（按应用的屏幕密度）
 */
public class DesityUtils {

    public static int dip2px(float dpValue) {
        final float scale = AppContext.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(float spValue) {
        final float fontScale = AppContext.getAppContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}

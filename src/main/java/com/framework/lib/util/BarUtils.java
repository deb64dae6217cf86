/*
 * Static helpers for an Activity window's system bars: the status bar height, the status bar color
 * and light mode, and whether the navigation bar is visible.
 */
package com.framework.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏和导航栏.
 */
public class BarUtils {

    public static int getStatusBarHeight() {
        // Looks up the platform's own dimension in the system resources and returns 0 when the
        // platform has none.
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 亮度高于一半的颜色看作白色(状态栏要用深色字).
     */
    public static boolean isWhiteColor(int color) {
        // Weighted luminance from 0 to 1; e.g. pure red gives 0.299 (not white) and yellow
        // (255,255,0) gives 0.886 (white).
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5;
    }

    /**
     * alpha 0-255 叠在颜色上; isDecor 为 true 时颜色铺到状态栏下.
     */
    public static void setStatusBarColor(Activity activity, int color, int alpha, boolean isDecor) {
        Window window = activity.getWindow();
        // The translucent flag is cleared and system bar background drawing enabled so that
        // setStatusBarColor takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // A non-zero alpha darkens each channel by 1 - alpha/255 and makes the color opaque; e.g.
        // (200,100,50) with alpha 51 gives factor 0.8 and (160,80,40), while alpha 0 keeps the
        // color as given, its own alpha included.
        int blended = alpha == 0 ? color : Color.argb(255,
                (int) (Color.red(color) * (1 - alpha / 255f)), (int) (Color.green(color) * (1 - alpha / 255f)), (int) (Color.blue(color) * (1 - alpha / 255f)));
        window.setStatusBarColor(blended);
    }

    public static void setStatusBarLightMode(Activity activity, boolean isLightMode) {
        // The light status bar flag exists only from API 23 (M); on older versions the method
        // returns without changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = activity.getWindow().getDecorView();
        int vis = decor.getSystemUiVisibility();
        vis = isLightMode ? vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : vis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(vis);
    }

    public static boolean isNavBarVisible(Context context) {
        // A non-Activity context gives false; otherwise the bar counts as visible while
        // HIDE_NAVIGATION is unset on the decor view.
        if (!(context instanceof Activity)) return false;
        int vis = ((Activity) context).getWindow().getDecorView().getSystemUiVisibility();
        return (vis & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
    }
}

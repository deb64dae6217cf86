/*
 * Configures immersive status bars through ImmersionBar for activities, fragments and web pages.
 * Bars use dark status-bar font, fitsSystemWindows and automatic dark mode. The two init methods
 * look for a status_bar view first and then a title_bar view, configuring the first one found.
 */
package com.jallatro.base.utils;

import android.app.Activity;
import android.view.View;

import com.framework.immersionbar.ImmersionBar;
import com.jallatro.base.R;
import com.jallatro.base.base.BaseFragment;
import com.jallatro.base.config.FusionConfig;

/**沉浸式状态栏的实现
 */

public class ImmersionBarUtils {

    /**
     * Returns false when a status_bar or title_bar view was found and configured. It returns true
     * when the layout has neither, leaving the system bar untouched.
     */
    public static boolean initSystemBarStyleForActivity(Activity activity) {
        View statusBar = activity.findViewById(R.id.status_bar);
        View titleBar = activity.findViewById(R.id.title_bar);
        // The status_bar view takes priority. When it exists, the title_bar view is not used even
        // if present.
        if (statusBar != null) {
            ImmersionBar.with(activity)
                    .statusBarDarkFont(true)
                    .statusBarView(statusBar)
                    .fitsSystemWindows(true)
                    .autoDarkModeEnable(true)
                    .init();
            return false;
        }
        if (titleBar != null) {
            ImmersionBar.with(activity)
                    .statusBarDarkFont(true)
                    .titleBar(titleBar)
                    .fitsSystemWindows(true)
                    .autoDarkModeEnable(true)
                    .init();
            return false;
        }
        return true;
    }

    /**
     * Same lookup order and return rule as the activity version, but it resolves views through the
     * fragment and attaches ImmersionBar to it.
     */
    public static boolean initSystemBarStyleForFragment(BaseFragment fragment) {
        View statusBar = fragment.findViewById(R.id.status_bar);
        View titleBar = fragment.findViewById(R.id.title_bar);
        if (statusBar != null) {
            ImmersionBar.with(fragment)
                    .statusBarDarkFont(true)
                    .statusBarView(statusBar)
                    .fitsSystemWindows(true)
                    .autoDarkModeEnable(true)
                    .init();
            return false;
        }
        if (titleBar != null) {
            ImmersionBar.with(fragment)
                    .statusBarDarkFont(true)
                    .titleBar(titleBar)
                    .fitsSystemWindows(true)
                    .autoDarkModeEnable(true)
                    .init();
            return false;
        }
        return true;
    }

    /**只需要显状态栏，用于WEB
     *
     * @param activity
     */
    public static void justShowStatusBarForWeb(Activity activity) {
        // reset clears earlier settings first, so only what is set below applies to the web page.
        ImmersionBar immersionBar = ImmersionBar.with(activity).reset();
        // Dark status-bar font is set only for this one platform code. Other platforms keep the
        // reset default.
        if(FusionConfig.APP_PLATFORM.equals("HUARUNBK")){
            immersionBar.statusBarDarkFont(true);
        }
        immersionBar
                .statusBarView(R.id.status_bar)
                .autoDarkModeEnable(true)
                .init();
    }

    /**改变为指定颜色状态栏
     *
     * @param activity
     */
    public static void setStatusBarColor(Activity activity, int color) {
        // Colors the status bar with the given value rather than attaching a view. The value is
        // passed straight to ImmersionBar.statusBarColor.
        ImmersionBar.with(activity)
                .statusBarColor(color)
                .autoDarkModeEnable(true)
                .fitsSystemWindows(true)
                .init();
    }
}

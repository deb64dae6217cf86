package com.framework.lib.popup.base;

import android.app.Activity;
import android.view.View;

public interface BasePopupSupporter {

    /**
     * 寻找decorView 如果返回null 就使用默认的view为decorView
     *
     * @param popupWin
     * @param activity
     * @return
     */
    View findDecorView(BaseFrameworkPopupWindowV2 popupWin, Activity activity);

    /**
     * 如果传入的lifecycle为null就会从context中查找就是BaseFrameworkPopupWindowV2 context中查找 而 activityLifecycle中没有就要实现这个接口
     *
     * @param popupWin
     * @param activityLifecycle
     * @return
     */
    BaseFrameworkPopupWindowV2 attachLifeCycle(BaseFrameworkPopupWindowV2 popupWin, Object activityLifecycle);

    /**
     * Counterpart of attachLifeCycle; takes the same popup and lifecycle object and returns a
     * BaseFrameworkPopupWindowV2.
     */
    BaseFrameworkPopupWindowV2 removeLifeCycle(BaseFrameworkPopupWindowV2 popupWin, Object activityLifecycle);

}

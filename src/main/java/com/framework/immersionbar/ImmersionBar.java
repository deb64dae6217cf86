/*
 * Collects status-bar settings through chained setters on a fresh instance per with() call, then
 * applies them in init(): it resolves the color resource, sets the bar color and icon mode through
 * BarUtils, and makes room for the bar in at most one place: a placeholder view, else a title
 * bar's top padding, else fitsSystemWindows on the content root. Nothing changes on screen until
 * init() runs, and reset() clears every setting so the same instance can be configured again.
 */
package com.framework.immersionbar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.framework.lib.util.BarUtils;

/**
 * 沉浸式状态栏: 设颜色(颜色资源 id), 深色字, 让状态栏占位视图或标题栏让出状态栏高度; init() 时生效.
 */
public class ImmersionBar {
    private final Activity mActivity;
    private final Fragment mFragment;
    private int mStatusBarColorRes;
    private boolean mDarkFont;
    private boolean mAutoDarkMode;
    private boolean mFitsSystemWindows;
    private View mStatusBarView;
    private int mStatusBarViewId;
    private View mTitleBar;

    private ImmersionBar(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity, null);
    }

    public static ImmersionBar with(Fragment fragment) {
        // Before the fragment is attached, getActivity() returns null, and init() then does
        // nothing.
        return new ImmersionBar(fragment.getActivity(), fragment);
    }

    public static ImmersionBar with(Context context) {
        // Unwraps ContextWrapper layers until an Activity is found; if the chain ends at another
        // kind of context, the cast throws ClassCastException.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return new ImmersionBar((Activity) context, null);
    }

    public ImmersionBar statusBarColor(int colorRes) {
        mStatusBarColorRes = colorRes;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        mDarkFont = darkFont;
        return this;
    }

    public ImmersionBar autoDarkModeEnable(boolean enable) {
        mAutoDarkMode = enable;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar statusBarView(View view) {
        mStatusBarView = view;
        return this;
    }

    public ImmersionBar statusBarView(int viewId) {
        mStatusBarViewId = viewId;
        return this;
    }

    public ImmersionBar titleBar(View view) {
        mTitleBar = view;
        return this;
    }

    public ImmersionBar reset() {
        mStatusBarColorRes = 0;
        mDarkFont = false;
        mAutoDarkMode = false;
        mFitsSystemWindows = false;
        mStatusBarView = null;
        mStatusBarViewId = 0;
        mTitleBar = null;
        return this;
    }

    public void init() {
        if (mActivity == null) return;
        // A resource id of 0 means no color was set, and the resolved color stays 0, which the
        // checks below treat as no color.
        int color = mStatusBarColorRes != 0 ? ContextCompat.getColor(mActivity, mStatusBarColorRes) : 0;
        // && binds tighter than ||: dark icons are used when asked for directly, or when auto mode
        // is on and BarUtils.isWhiteColor accepts the resolved color.
        boolean lightMode = mDarkFont || mAutoDarkMode && color != 0 && BarUtils.isWhiteColor(color);
        if (mStatusBarColorRes != 0) {
            BarUtils.setStatusBarColor(mActivity, color, 0, true);
        }
        BarUtils.setStatusBarLightMode(mActivity, lightMode);
        View statusBarView = mStatusBarView;
        if (statusBarView == null && mStatusBarViewId != 0) {
            // The id is looked up in the fragment's view when it has one, otherwise in the
            // activity; a view passed directly takes precedence over the id.
            statusBarView = mFragment != null && mFragment.getView() != null
                    ? mFragment.getView().findViewById(mStatusBarViewId) : mActivity.findViewById(mStatusBarViewId);
        }
        if (statusBarView != null) {
            // The placeholder is sized to the status bar height and takes the bar color when one
            // is set; it must already have layout params.
            ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
            lp.height = BarUtils.getStatusBarHeight();
            statusBarView.setLayoutParams(lp);
            if (color != 0) statusBarView.setBackgroundColor(color);
        } else if (mTitleBar != null) {
            // Adds the status bar height on top of the existing top padding.
            mTitleBar.setPadding(mTitleBar.getPaddingLeft(), mTitleBar.getPaddingTop() + BarUtils.getStatusBarHeight(),
                    mTitleBar.getPaddingRight(), mTitleBar.getPaddingBottom());
        } else if (mFitsSystemWindows) {
            ViewGroup content = mActivity.findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                // Only the first child of the content frame gets fitsSystemWindows, and only when
                // no placeholder or title bar was given.
                content.getChildAt(0).setFitsSystemWindows(true);
            }
        }
    }
}

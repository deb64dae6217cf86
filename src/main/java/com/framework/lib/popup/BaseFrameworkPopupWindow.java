/*
 * Abstract full-screen PopupWindow base that inflates a subclass layout, offers resource lookups
 * that tolerate non-positive ids, and ties an optional loading dialog to the popup's lifetime. The
 * constructor applies window settings, then inflates bindLayoutId() as the content view;
 * subclasses later call init() to run initViews, initEvents and initDatas in that order. The
 * loading-dialog helpers all check mLoadingDialog for null, and dismiss() closes and clears it. A
 * static helper sizes any PopupWindow and shows it as a drop-down.
 */
package com.framework.lib.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.framework.lib.util.BarUtils;
import com.framework.lib.util.DoubleClickUtils;
import com.framework.lib.util.T;
import com.framework.lib.util.WindowDispaly;

/**
 * <b>功能描述：<b>1、框架PopupWindow基类，提供基本的初始化 <br/>
 */
@Deprecated
public abstract class BaseFrameworkPopupWindow extends PopupWindow {
    protected Dialog mLoadingDialog;
    protected Context mContext;

    public BaseFrameworkPopupWindow(Context context) {
        this(context, null);
    }

    public BaseFrameworkPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFrameworkPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor ends here. initSettings runs before inflation and before any
     * subclass field initializer, so getAnimationStyle, getBackgroundColor and bindLayoutId must
     * return values that do not depend on subclass fields.
     */
    public BaseFrameworkPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initSettings();
        // A layout id of zero or below skips inflation and leaves the content view unset, so
        // findViewById returns null until setContentView is called.
        if (bindLayoutId() > 0) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(bindLayoutId(), null);
            setContentView(view);
        }
    }

    protected abstract int bindLayoutId();

    /**
     * The constructor never calls this; a subclass must call it once its own fields are set.
     */
    protected void init() {
        initViews();
        initEvents();
        initDatas();
    }

    protected abstract void initViews();

    protected abstract void initEvents();

    protected abstract void initDatas();

    @Override
    public void dismiss() {
        // Closes the popup first, then the loading dialog, then drops the reference, so
        // showLoadingDialog does nothing until mLoadingDialog is assigned again.
        super.dismiss();
        dismissLoadingDialog();
        mLoadingDialog = null;
    }

    @Override
    public abstract int getAnimationStyle();

    /**
     * Returned as an ARGB color int, not a resource id, because it goes straight into a
     * ColorDrawable; 0x80000000 would give a half-transparent black backdrop.
     */
    public abstract int getBackgroundColor();

    protected void initSettings() {
        if (getAnimationStyle() != 0) {
            setAnimationStyle(getAnimationStyle());
        }
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A background drawable is always set; a color of 0 gives a transparent one.
        setBackgroundDrawable(getBackgroundColor() != 0 ? new ColorDrawable(getBackgroundColor()) : new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public final <T extends View> T findViewById(int id) {
        if (getContentView() != null) {
            return getContentView().findViewById(id);
        }
        return null;
    }

    public boolean isDoubleRequest() {
        return DoubleClickUtils.isMuitClick();
    }

    /**
     * Ids of zero or below return null without a resource lookup; the other find helpers follow
     * the same rule, returning 0 for int results.
     */
    protected final Drawable findDrawable(@DrawableRes int resId) {
        if (resId > 0) {
            return ContextCompat.getDrawable(mContext, resId);
        } else {
            return null;
        }
    }

    /**
     * Bounds are set to the drawable's minimum size so it can go to callers that draw without
     * sizing it, such as TextView.setCompoundDrawables.
     */
    protected final Drawable findDrawableWithSet(@DrawableRes int resId) {
        if (resId > 0) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            return drawable;
        } else {
            return null;
        }
    }

    /**
     * Same as above but with caller-given pixel bounds; width 48 and height 48 give a 48×48 px
     * drawable whatever its intrinsic size.
     */
    protected final Drawable findDrawableWithSet(@DrawableRes int resId, int width, int height) {
        if (resId > 0) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
            if (drawable != null) {
                drawable.setBounds(0, 0, width, height);
            }
            return drawable;
        } else {
            return null;
        }
    }

    protected final int findColor(@ColorRes int resId) {
        if (resId > 0) {
            return ContextCompat.getColor(mContext, resId);
        } else {
            return 0;
        }
    }

    protected final String findString(@StringRes int resId) {
        if (resId > 0) {
            return mContext.getResources().getString(resId);
        } else {
            return null;
        }
    }

    /**
     * Resolves to whole pixels via getDimensionPixelSize, so 10.4 px becomes 10.
     */
    protected final int findDimension(@DimenRes int resId) {
        if (resId > 0) {
            return mContext.getResources().getDimensionPixelSize(resId);
        } else {
            return 0;
        }
    }

    protected void show(CharSequence str) {
        T.show(mContext, str);
    }

    protected void show(@StringRes int resId) {
        show(findString(resId));
    }

    protected abstract void createLoadingDialog(boolean isCanclable, CharSequence message);

    protected void createLoadingDialog(boolean isCanclable, @StringRes int resid) {
        createLoadingDialog(isCanclable, findString(resid));
    }

    protected abstract void setLoadingDialogCanelable(boolean isCanclable);

    protected abstract void setLoadingDialogMessage(CharSequence message);

    protected void setLoadingDialogMessage(@StringRes int resid) {
        setLoadingDialogMessage(findString(resid));
    }

    protected void showLoadingDialog() {
        // Shows only when a dialog exists, is not already on screen, and the popup itself is
        // showing.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing() && isShowing()) {
            mLoadingDialog.show();
        }
    }

    protected void dismissLoadingDialog() {
        if (isLoadingDialogShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    protected boolean isLoadingDialogShowing() {
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }

    protected Context getContext() {
        return mContext;
    }


    /**
     * 横竖屏切换后 触发这个方法并在低版本中导致popupWindow高度的变化
     *
     * @param popupWindow   需要适配v24的popupWindow
     * @param anchor        popupWindow是基于哪个锚点进行变化的
     * @param verticalPixel 偏移量
     */
    public static void adapterApiV24ForShowAsDropDown(PopupWindow popupWindow, final View anchor, int verticalPixel) {
        if (popupWindow == null) {
            return;
        }
        if (anchor == null) {
            return;
        }
        // On API 24 and up the height is set before showing: screen height minus the anchor's
        // bottom edge plus the absolute offset; screen 1920, anchor bottom 300 and offset -20 give
        // 1920 - 300 + 20 = 1640.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            //Android N上的解决方案
            int height;
            // adb shell dumpsys window | findstr mDockLayer
            // mNavBarVisible=true
            // lastNavBarVisibility=10 表示可见
            //not true to get real screen sizes as Android N dock nav, so get contentView context's real screen sizes
            if (BarUtils.isNavBarVisible(popupWindow.getContentView().getContext())) {
                // The nav bar check reads the content view's context, so the content view must be
                // set before calling; with a visible nav bar the screen height comes from the
                // anchor's display metrics, otherwise from WindowDispaly.getHeight().
                height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom + Math.abs(verticalPixel);
            } else {
                height = WindowDispaly.getHeight() - visibleFrame.bottom + Math.abs(verticalPixel);
            }
            popupWindow.setHeight(height);
        }
        // Below API 24 the popup keeps its current height; on every version it drops down with no
        // horizontal shift and the given vertical offset.
        popupWindow.showAsDropDown(anchor, 0, verticalPixel);
    }
}

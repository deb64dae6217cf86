/*
 * Builds a popup on a PopupWindow whose root FrameLayout is a tinted backdrop holding a content
 * container that can cap its height. Subclasses supply the layout, the animation and the init
 * hooks. The fluent setters only store size, gravity, offsets and flags, and showWindow applies
 * them: with no anchor the window covers the whole decor view and the content is placed by gravity
 * and shifted by the offsets, and with an anchor the window starts at the anchor's bottom edge, or
 * ends at its top edge in the above case. Backdrop taps and the Back key lead to dismiss(), whose
 * mDismissing flag lets the call through the overridden PopupWindow.dismiss; the dismiss listener
 * and a subclass-made loading dialog hang off that path.
 */
package com.framework.lib.popup.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.framework.lib.popup.listener.OnDismissListener;
import com.framework.lib.popup.model.GravityMode;
import com.framework.lib.util.DoubleClickUtils;
import com.framework.lib.util.T;

/**
 * 弹窗基类: 整个窗口为一层背景(可设颜色, 点击可关闭), 内容按 gravity 放在窗口中;
 * showWindow(anchor) 时窗口从锚点下沿开始(或按 backgroundAlignGravity 止于锚点上沿).
 * 子类在构造后调用 init() 完成 initViews/initEvents/initDatas.
 */
public abstract class BaseFrameworkPopupWindowV2 {
    protected Dialog mLoadingDialog;
    protected Context mContext;
    private final PopupWindow mPopupWindow;
    private final FrameLayout mRootView;
    private final MaxHeightFrameLayout mContentContainer;
    private View mContentView;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mGravity = Gravity.CENTER;
    private GravityMode mGravityMode = GravityMode.RELATIVE_TO_ANCHOR;
    private int mOffsetX;
    private int mOffsetY;
    /**
     * Semi-transparent black backdrop; the constructor replaces it with transparent when dimming
     * is disabled, and backgroundColor can change it before showWindow.
     */
    private int mBackgroundColor = Color.parseColor("#8f000000");
    private boolean mBackgroundAlignEnable;
    private int mBackgroundAlignGravity = Gravity.TOP;
    private boolean mOutSideDismiss = true;
    private boolean mBackPressEnable = true;
    /**
     * True only while dismiss() runs, so the overridden PopupWindow.dismiss can tell our own close
     * from a system-initiated one.
     */
    private boolean mDismissing;
    private boolean mFullScreen = true;
    private OnDismissListener mOnDismissListener;

    public BaseFrameworkPopupWindowV2(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public BaseFrameworkPopupWindowV2(Context context, int popupWidthPx, int popupHeightPx) {
        this(context, popupWidthPx, popupHeightPx, true);
    }

    protected BaseFrameworkPopupWindowV2(Context context, int popupWidthPx, int popupHeightPx, boolean isDimEnable) {
        mContext = context;
        mWidth = popupWidthPx;
        mHeight = popupHeightPx;
        if (!isDimEnable) {
            mBackgroundColor = Color.TRANSPARENT;
        }
        mRootView = new FrameLayout(context);
        mContentContainer = new MaxHeightFrameLayout(context);
        mRootView.addView(mContentContainer);
        // ACTION_UP that reaches the root and was not taken by the clickable content container
        // dismisses if allowed; returning true consumes every touch on the backdrop.
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && mOutSideDismiss) {
                    dismiss();
                }
                return true;
            }
        });
        // Clickable so that taps on the content are consumed by the container and never reach the
        // backdrop's dismiss listener.
        mContentContainer.setClickable(true);
        // Lets the root take focus in showWindow so that its key listener receives the Back key.
        mRootView.setFocusableInTouchMode(true);
        mRootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed on ACTION_UP even when back press is disabled; all other keys
                // fall through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (mBackPressEnable) {
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        // Created focusable. Its dismiss ignores calls made by the system (for example on an
        // outside touch) while back press is disabled; our dismiss() passes them through by
        // setting mDismissing.
        mPopupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true) {
            @Override
            public void dismiss() {
                if (mBackPressEnable || mDismissing) {
                    super.dismiss();
                }
            }
        };
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Routes every close, whatever triggered it, to the overridable onDismiss.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BaseFrameworkPopupWindowV2.this.onDismiss();
            }
        });
        initSettings();
        // bindLayoutId and bindAnimationOrRes are called while this constructor runs, before a
        // subclass constructor body has set its own fields; only positive ids are inflated, and
        // the content is inflated against the container so it gets FrameLayout params.
        if (bindLayoutId() > 0) {
            mContentView = LayoutInflater.from(context).inflate(bindLayoutId(), mContentContainer, false);
            mContentContainer.addView(mContentView);
        }
    }

    protected abstract int bindLayoutId();

    protected abstract int bindAnimationOrRes();

    protected abstract void initViews();

    protected abstract void initEvents();

    protected abstract void initDatas();

    /**
     * Called by the subclass after construction, when the content view already exists; views are
     * set up before events, and events before data.
     */
    protected void init() {
        initViews();
        initEvents();
        initDatas();
    }

    protected void initSettings() {
        // A result of 0 leaves the PopupWindow's default animation.
        if (bindAnimationOrRes() != 0) {
            mPopupWindow.setAnimationStyle(bindAnimationOrRes());
        }
    }

    ///**************设置---开始*********************
    public BaseFrameworkPopupWindowV2 gravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    /**
     * The mode is only read by showWindow with an anchor, where it is part of the test for placing
     * the window above the anchor.
     */
    public BaseFrameworkPopupWindowV2 gravity(GravityMode mode, int gravity) {
        mGravityMode = mode;
        mGravity = gravity;
        return this;
    }

    public BaseFrameworkPopupWindowV2 offsetX(int offsetX) {
        mOffsetX = offsetX;
        return this;
    }

    public BaseFrameworkPopupWindowV2 offsetY(int offsetY) {
        mOffsetY = offsetY;
        return this;
    }

    public BaseFrameworkPopupWindowV2 backgroundColor(int color) {
        mBackgroundColor = color;
        return this;
    }

    public BaseFrameworkPopupWindowV2 backgroundColorRes(@ColorRes int colorRes) {
        return backgroundColor(findColor(colorRes));
    }

    public BaseFrameworkPopupWindowV2 backgroundAlignEnable(boolean enable) {
        mBackgroundAlignEnable = enable;
        return this;
    }

    public BaseFrameworkPopupWindowV2 backgroundAlignGravity(int gravity) {
        mBackgroundAlignGravity = gravity;
        return this;
    }

    public BaseFrameworkPopupWindowV2 outSideDismissEnable(boolean enable) {
        mOutSideDismiss = enable;
        return this;
    }

    public BaseFrameworkPopupWindowV2 outSideTouchable(boolean touchable) {
        mPopupWindow.setOutsideTouchable(touchable);
        return this;
    }

    public BaseFrameworkPopupWindowV2 backPressEnable(boolean enable) {
        mBackPressEnable = enable;
        return this;
    }

    /**
     * false: 窗口不盖住状态栏.
     */
    public BaseFrameworkPopupWindowV2 fullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
        // A fullscreen window is not clipped, so it can extend under the status bar; false keeps
        // it clipped to the screen area.
        mPopupWindow.setClippingEnabled(!fullScreen);
        return this;
    }

    public BaseFrameworkPopupWindowV2 autoLocateEnable(boolean enable) {
        return this;
    }

    public BaseFrameworkPopupWindowV2 adjustInputMethod(boolean adjust) {
        return adjustInputMethod(adjust, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public BaseFrameworkPopupWindowV2 adjustInputMethod(boolean adjust, int flag) {
        // When adjust is false, soft input neither resizes nor is needed for the window.
        mPopupWindow.setSoftInputMode(adjust ? flag : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        mPopupWindow.setInputMethodMode(adjust ? PopupWindow.INPUT_METHOD_NEEDED : PopupWindow.INPUT_METHOD_NOT_NEEDED);
        return this;
    }

    /**
     * 显示后弹出软键盘.
     */
    public BaseFrameworkPopupWindowV2 autoShowInputMethod(final EditText editText, boolean show) {
        if (show && editText != null) {
            // Posted with a 300 ms delay on the EditText's queue; the text then takes focus and
            // the keyboard is requested only if the input manager is available.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    editText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) imm.showSoftInput(editText, 0);
                }
            }, 300);
        }
        return this;
    }

    public BaseFrameworkPopupWindowV2 onDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    public void setWidth(int width) {
        mWidth = width;
        // Applied to the container's layout params at once; a window that is already showing picks
        // the change up through update().
        applyContentSize();
    }

    public void setHeight(int height) {
        mHeight = height;
        applyContentSize();
    }

    public void setMaxHeight(int maxHeight) {
        // Takes effect on the next measure; 0 or less means no cap.
        mContentContainer.maxHeight = maxHeight;
    }
    ///**************设置---结束*********************

    private void applyContentSize() {
        // The container takes the stored size and gravity, and along each fixed dimension
        // (anything but WRAP_CONTENT) the content view fills the container; e.g. mWidth = 600
        // gives a 600 px container whose content is MATCH_PARENT wide.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentContainer.getLayoutParams();
        lp.width = mWidth;
        lp.height = mHeight;
        lp.gravity = mGravity;
        mContentContainer.setLayoutParams(lp);
        if (mContentView != null) {
            ViewGroup.LayoutParams clp = mContentView.getLayoutParams();
            if (mWidth != ViewGroup.LayoutParams.WRAP_CONTENT) clp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (mHeight != ViewGroup.LayoutParams.WRAP_CONTENT) clp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mContentView.setLayoutParams(clp);
        }
    }

    public void showWindow() {
        showWindow(null);
    }

    public void showWindow(View anchor) {
        View decor = findDecorView(anchor);
        // Returns without showing when no decor view can be found or the window is already up.
        if (decor == null || isShowing()) return;
        applyContentSize();
        // Applied at show time, so a color set after construction still takes effect.
        mRootView.setBackgroundColor(mBackgroundColor);
        if (anchor == null) {
            mContentContainer.setTranslationX(mOffsetX);
            mContentContainer.setTranslationY(mOffsetY);
            mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.showAtLocation(decor, Gravity.NO_GRAVITY, 0, 0);
        } else {
            Rect frame = new Rect();
            // The visible display frame excludes system bars; frame.top is the upper bound for the
            // above case.
            decor.getWindowVisibleDisplayFrame(frame);
            int[] loc = new int[2];
            anchor.getLocationOnScreen(loc);
            int anchorBottom = loc[1] + anchor.getHeight();
            // The window goes above the anchor only when backdrop alignment is on with BOTTOM, the
            // mode is RELATIVE_TO_ANCHOR and the gravity is exactly TOP; every other setting
            // places it below.
            boolean above = mBackgroundAlignEnable && mBackgroundAlignGravity == Gravity.BOTTOM
                    && mGravityMode == GravityMode.RELATIVE_TO_ANCHOR && mGravity == Gravity.TOP;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentContainer.getLayoutParams();
            // The vertical gravity is replaced so the content hugs the edge facing the anchor,
            // while the horizontal part of mGravity is kept.
            lp.gravity = (above ? Gravity.BOTTOM : Gravity.TOP) | (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
            mContentContainer.setLayoutParams(lp);
            // Only X is translated here, because offsetY is folded into the window's height or
            // position.
            mContentContainer.setTranslationX(mOffsetX);
            mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            if (above) {
                // E.g. anchor top 800, frame.top 60, offsetY 0: the window is 740 px tall at y =
                // 60 and its content sits at the bottom, ending at the anchor; the max keeps the
                // height from going negative.
                mPopupWindow.setHeight(Math.max(loc[1] - frame.top + mOffsetY, 0));
                mPopupWindow.showAtLocation(decor, Gravity.NO_GRAVITY, 0, frame.top);
            } else {
                // E.g. anchor bottom 300, offsetY 10, screen height 2000: the window starts at 310
                // with height 1690, running to the larger of the frame bottom and the screen
                // height.
                int top = anchorBottom + mOffsetY;
                mPopupWindow.setHeight(Math.max(Math.max(frame.bottom, getScreenHeight()) - top, 0));
                mPopupWindow.showAtLocation(decor, Gravity.NO_GRAVITY, 0, top);
            }
        }
        // Gives the root focus so the Back key listener fires.
        mRootView.requestFocus();
    }

    private View findDecorView(View anchor) {
        // An anchor's root view wins; otherwise the Activity behind the context, then the top
        // Activity tracked by BasePopupSupporterManager, which is only known after its init.
        if (anchor != null) {
            return anchor.getRootView();
        }
        Activity activity = findActivity(mContext);
        if (activity == null) {
            activity = BasePopupSupporterManager.getInstance().getTopActivity();
        }
        return activity == null ? null : activity.getWindow().getDecorView();
    }

    private static Activity findActivity(Context context) {
        // Unwraps the ContextWrapper chain until an Activity appears; an application context ends
        // the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 窗口关闭后调用; 子类覆盖时调用 super.onDismiss().
     */
    protected void onDismiss() {
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    public void update() {
        applyContentSize();
        mPopupWindow.update();
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (mPopupWindow.isShowing()) {
            // The flag lets the overridden PopupWindow.dismiss run even when back press is
            // disabled, and finally resets it even if dismiss throws; the loading dialog is closed
            // whether or not the window was showing.
            mDismissing = true;
            try {
                mPopupWindow.dismiss();
            } finally {
                mDismissing = false;
            }
        }
        dismissLoadingDialog();
    }

    public View getContentView() {
        return mContentView;
    }

    public final <T extends View> T findViewById(int id) {
        // null when no layout was bound.
        if (mContentView != null) {
            return mContentView.findViewById(id);
        }
        return null;
    }

    public int getScreenWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }

    public boolean isDoubleRequest() {
        return DoubleClickUtils.isMuitClick();
    }

    protected final Drawable findDrawable(@DrawableRes int resId) {
        // Only positive ids are looked up, so 0 gives null here, 0 in findColor and null in
        // findString; findDimension instead tests for a non-zero id.
        return resId > 0 ? ContextCompat.getDrawable(mContext, resId) : null;
    }

    protected final int findColor(@ColorRes int resId) {
        return resId > 0 ? ContextCompat.getColor(mContext, resId) : 0;
    }

    protected final String findString(@StringRes int resId) {
        return resId > 0 ? mContext.getResources().getString(resId) : null;
    }

    protected final int findDimension(@DimenRes int resId) {
        return resId != 0 ? mContext.getResources().getDimensionPixelSize(resId) : 0;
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
        // Asks the subclass to build a cancelable dialog with no message on first use; if the
        // subclass leaves mLoadingDialog null, nothing is shown.
        if (mLoadingDialog == null) {
            createLoadingDialog(true, (CharSequence) null);
        }
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    protected void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 弹窗所在的 Activity(context 不在 Activity 中时为 null).
     */
    protected Activity getContext() {
        return findActivity(mContext);
    }

    /**
     * 限制最大高度的容器.
     */
    private static class MaxHeightFrameLayout extends FrameLayout {
        /**
         * Read in onMeasure; 0 or less leaves measuring unchanged.
         */
        int maxHeight;

        MaxHeightFrameLayout(Context context) {
            super(context);
            // Sets FrameLayout.LayoutParams up front so the casts in applyContentSize and
            // showWindow succeed.
            setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // With a cap, the height spec becomes AT_MOST the smaller of the offered size and the
            // cap; e.g. cap 500 with an EXACTLY 800 spec gives AT_MOST 500, and an UNSPECIFIED
            // spec also gives AT_MOST 500.
            if (maxHeight > 0) {
                int size = MeasureSpec.getSize(heightMeasureSpec);
                int mode = MeasureSpec.getMode(heightMeasureSpec);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(mode == MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(size, maxHeight), MeasureSpec.AT_MOST);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

/*
 * Deprecated ActivityGroup version of the same base screen: onCreate requests the window feature,
 * colours the status bar, locks portrait, sets the layout, reads intent extras and then calls
 * initViews, initEvents and initDatas. Unlike the plain activity base, it styles the status bar
 * itself through BarUtils, treats getSystemBarColor as a colour resource, and does this before
 * setContentView. Requests go through RequestUtils with this group as the listener, and onDestroy
 * dismisses and clears mLoadingDialog and cancels requests tagged with this instance's hash code.
 * The rest are the same guarded resource lookups and intent builders.
 */
package com.framework.lib.activity;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.framework.lib.net.Processor;
import com.framework.lib.net.RequestUtils;
import com.framework.lib.net.ResponseListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.BarUtils;
import com.framework.lib.util.DoubleClickUtils;
import com.framework.lib.util.T;

/**
 * : Group Activity 基类
 */
@Deprecated public abstract class BaseFrameworkActivityGroup extends ActivityGroup implements ResponseListener {

    /**
     * Zero or a negative value skips setContentView.
     */
    protected abstract int bindLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initEvents();

    protected abstract void initDatas();

    /**
     * Only mLoadingDialog is shown, dismissed or cleared by this class, so a dialog built here
     * must be stored there to be managed.
     */
    protected abstract void createLoadingDialog(boolean canceled, CharSequence msg);

    protected abstract void setLoadingDialogMessage(CharSequence msg);

    protected abstract void setLoadingDialogCanelable(boolean canceled);

    /**
     * Null until a subclass assigns it; every use null-checks it, and onDestroy clears it after
     * dismissing it.
     */
    protected Dialog mLoadingDialog;

    /**
     * Requested in onCreate before setContentView, as Android requires.
     */
    protected int getWindowFeature() {
        return Window.FEATURE_NO_TITLE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(getWindowFeature());
        // Styling runs before the orientation lock and layout; a 0 from getSystemBarColor makes it
        // do nothing.
        initSystemBarStyle(getSystemBarColor());
        requestedOrientation();
        if (bindLayoutId() > 0) {
            setContentView(bindLayoutId());
        }
        // getExtras() may return null, so initBundles overrides must handle null.
        if (getIntent() != null) {
            initBundles(getIntent().getExtras());
        }
        initViews(savedInstanceState);
        initEvents();
        initDatas();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed before its reference is cleared, so its window is not left on
        // the destroyed group.
        dismissLoadingDialog();
        mLoadingDialog = null;
        // Cancels only what RequestUtils holds under this instance's hash code string.
        cancelRequest(Integer.toString(hashCode()));
    }

    protected void initBundles(Bundle extraBundles) {
    }

    protected int getSystemBarColor() {
        return 0;
    }

    /**
     * statusColor is a colour resource id, not a colour value; 0 skips styling. The white check
     * also decides icon contrast, since colorWhite is passed as the light-mode flag. Any
     * exception, such as an unknown id in ContextCompat.getColor, is printed and swallowed so
     * onCreate continues.
     */
    protected void initSystemBarStyle(int statusColor) {
        if (statusColor != 0) {
            try {
                int color = ContextCompat.getColor(this, statusColor);
                boolean colorWhite = BarUtils.isWhiteColor(color);
                // older systems cannot switch to dark status bar icons, so use a translucent grey instead of white
                if (colorWhite && Build.VERSION.SDK_INT <= 22) {
                    color = Color.argb(20, 50, 50, 50);
                    colorWhite = false;
                }
                BarUtils.setStatusBarColor(this, color, 0, true);
                BarUtils.setStatusBarLightMode(this, colorWhite);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 强制竖屏
     */
    protected void requestedOrientation() {
        // Override this method to allow other orientations.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Only this overload lets the caller pick the tag later given to cancelRequest.
     */
    public final IRequest processNetAction(String tag, Processor processor, int requestType, Object bodyObject, Object headObject) {
        return RequestUtils.processNetAction(tag, this, processor, requestType, bodyObject, headObject);
    }

    public final IRequest processNetAction(Processor processor, int requestType, Object bodyObject, Object headObject) {
        return RequestUtils.processNetAction(this, processor, requestType, bodyObject, headObject);
    }

    public final IRequest processNetAction(Processor processor, int requestType, Object bodyObject) {
        return RequestUtils.processNetAction(this, processor, requestType, bodyObject);
    }

    /**
     * Runs a prebuilt request without passing this group to RequestUtils.
     */
    public final IRequest processNetAction(Processor processor, IRequest request) {
        return RequestUtils.processNetAction(processor, request);
    }

    public final IRequest processLocalAction(Processor processor, int requestType, Object object) {
        return RequestUtils.processLocalAction(this, processor, requestType, object);
    }

    public final IRequest processLocalAction(Processor processor, int requestType, Object objectPoolService, Object object) {
        return RequestUtils.processLocalAction(this, processor, requestType, objectPoolService, object);
    }

    public final IRequest createRequest(String tag, int requestType, Object bodyObject, Object headObject) {
        return RequestUtils.createRequest(tag, this, requestType, bodyObject, headObject);
    }

    public final IRequest createRequest(int requestType, Object bodyObject, Object headObject) {
        return RequestUtils.createRequest(this, requestType, bodyObject, headObject);
    }

    public final IRequest createRequest(int requestType, Object bodyObject) {
        return RequestUtils.createRequest(this, requestType, bodyObject);
    }

    public final void cancelRequest(String tag) {
        RequestUtils.cancelRequest(tag);
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Closes the loading dialog, then shows the response text; response must not be null.
        dismissLoadingDialog();
        show(response.getResultDesc());
    }

    /**
     * 判断是否双击
     */
    public boolean isDoubleRequest() {
        return DoubleClickUtils.isMuitClick();
    }

    protected final Drawable findDrawable(int resId) {
        // Ids of 0 or below return null rather than reaching Resources, which throws for unknown
        // ids.
        if (resId <= 0) {
            return null;
        }
        return ContextCompat.getDrawable(this, resId);
    }

    protected final Drawable findDrawableWithSet(int resId) {
        if (resId <= 0) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(this, resId);
        if (drawable != null) {
            // Bounds match the minimum size, for example (0, 0, 48, 48) for a 48x48 drawable.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        return drawable;
    }

    protected final Drawable findDrawableWithSet(int resId, int bounderleft, int bounderRight) {
        if (resId <= 0) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(this, resId);
        if (drawable != null) {
            // The last two arguments act as width and height from the origin.
            drawable.setBounds(0, 0, bounderleft, bounderRight);
        }
        return drawable;
    }

    protected final int findColor(int resId) {
        // Non-positive ids give 0, a transparent colour int.
        if (resId <= 0) {
            return 0;
        }
        return ContextCompat.getColor(this, resId);
    }

    protected final String findString(int id) {
        if (id <= 0) {
            return null;
        }
        return getString(id);
    }

    protected final int findDimension(int id) {
        // Non-positive ids give 0; otherwise the value comes back rounded to pixels.
        if (id <= 0) {
            return 0;
        }
        return getResources().getDimensionPixelSize(id);
    }

    protected void show(CharSequence msg) {
        T.show(this, msg);
    }

    protected void show(int resId) {
        // A non-positive id is passed on as a null message.
        show(findString(resId));
    }

    protected final void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    protected final void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected final void startActivity(String action) {
        startActivity(action, null);
    }

    protected final void startActivity(String action, Bundle bundle) {
        Intent intent = new Intent();
        // If no activity handles the action, startActivity throws ActivityNotFoundException.
        intent.setAction(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected final void startActivityForResult(String action, int requestCode, Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    protected final void startActivityForResult(Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    protected void createLoadingDialog(boolean canceled, int msg) {
        // The string id goes through findString, so a non-positive id becomes a null message.
        createLoadingDialog(canceled, findString(msg));
    }

    protected void setLoadingDialogMessage(int msg) {
        setLoadingDialogMessage(findString(msg));
    }

    protected void showLoadingDialog() {
        // No dialog, an already showing dialog, or a finishing activity each cause the call to do
        // nothing.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing() && !isFinishing()) {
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

}

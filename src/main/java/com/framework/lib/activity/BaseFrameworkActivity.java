/*
 * Abstract base for full screens that fixes the setup order in onCreate: window feature, portrait
 * lock, layout, status bar colour, intent extras, then the subclass hooks initViews, initEvents
 * and initDatas in that order. Network and local work goes through RequestUtils, with this
 * activity passed as the ResponseListener, and a failed result closes the loading dialog and shows
 * the result text. The loading dialog is held in mLoadingDialog, which onDestroy dismisses and
 * clears while also cancelling requests tagged with this instance's hash code. The remaining
 * helpers load resources behind a guard for ids of zero or less and build intents for starting
 * other activities.
 */
package com.framework.lib.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.immersionbar.ImmersionBar;
import com.framework.lib.net.Processor;
import com.framework.lib.net.RequestUtils;
import com.framework.lib.net.ResponseListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.DoubleClickUtils;
import com.framework.lib.util.T;

/**
 * : Activity 基类
 */
public abstract class BaseFrameworkActivity extends Activity implements ResponseListener {

    /**
     * Returning zero or a negative value skips setContentView, leaving the subclass to provide its
     * own content.
     */
    protected abstract int bindLayoutId();

    /**
     * showLoadingDialog, dismissLoadingDialog and onDestroy act only on mLoadingDialog, so a
     * dialog built here takes part in them only once it is stored in that field.
     */
    protected abstract void createLoadingDialog(boolean canceled, CharSequence msg);

    protected abstract void setLoadingDialogMessage(CharSequence msg);

    protected abstract void setLoadingDialogCanelable(boolean canceled);

    /**
     * Called after the layout, status bar and intent extras are set up, and before initEvents and
     * initDatas.
     */
    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initEvents();

    protected abstract void initDatas();

    /** 更新loading */
    public static final int CREATE_LOADING = -1000;
    public static final int SHOW_LOADING = -2000;
    public static final int HIDE_LOADING = -3000;

    /**
     * Null until a subclass assigns it; every method here null-checks it, and onDestroy sets it
     * back to null after dismissing it.
     */
    protected Dialog mLoadingDialog;

    /**
     * Passed to requestWindowFeature before setContentView, as Android requires features to be
     * requested before content is added.
     */
    protected int getWindowFeature() {
        return Window.FEATURE_NO_TITLE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(getWindowFeature());
        requestedOrientation();
        if (bindLayoutId() > 0) {
            setContentView(bindLayoutId());
        }
        initSystemBarStyle();
        // getExtras() returns null when the intent carries no extras, so an initBundles override
        // must accept null.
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
        // Dismissed before the reference is dropped, so the dialog window does not stay attached
        // to the destroyed activity.
        dismissLoadingDialog();
        mLoadingDialog = null;
        // Only requests registered under this instance's hash code string are cancelled; requests
        // made with any other tag are not touched here.
        cancelRequest(Integer.toString(hashCode()));
    }

    protected void initBundles(Bundle extraBundles) {
    }

    protected void initSystemBarStyle() {
        // A return of 0 from getSystemBarColor leaves the status bar unstyled; any other value
        // goes to ImmersionBar together with fitsSystemWindows and auto dark mode.
        if (getSystemBarColor() != 0) {
            ImmersionBar.with(this).statusBarColor(getSystemBarColor()).fitsSystemWindows(true).autoDarkModeEnable(true).init();
        }
    }

    protected int getSystemBarColor() {
        return 0;
    }

    /**
     * 设置 recyclerview 的 布局管理器
     *
     * @param type        类型 1 垂直线性管理器  2  表格管理器  其他 默认线性管理器
     * @param spanVisible 表格管理器的列数
     */
    protected LinearLayoutManager initLayoutManager(int type, int spanVisible) {
        // GridLayoutManager extends LinearLayoutManager, so both results fit the return type. For
        // example, (2, 3) yields a vertical three-column grid, (1, x) a vertical list, and (5, x)
        // a plain LinearLayoutManager, which is vertical by default. spanVisible is read only for
        // type 2, where a value below 1 makes GridLayoutManager throw.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        if (type == 1) {
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            return linearLayoutManager;
        }
        GridLayoutManager gridLayoutManager = null;
        if (type == 2) {
            gridLayoutManager = new GridLayoutManager(this, spanVisible);
            gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        }
        return gridLayoutManager == null ? linearLayoutManager : gridLayoutManager;
    }

    /**
     * 强制竖屏
     */
    protected void requestedOrientation() {
        // Override this method to allow other orientations.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * The overload taking a tag lets the caller choose the key later passed to cancelRequest; the
     * others leave the tag to RequestUtils.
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
     * Runs a request that was already built, for example by createRequest; this activity is not
     * passed to RequestUtils in this overload.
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
        // Dismisses any showing loading dialog, then shows the failure text; response must be
        // non-null because getResultDesc is called on it.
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
        // Ids of 0 or below return null instead of reaching Resources, which throws for an unknown
        // id.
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
            // Bounds are set to the minimum size, so a drawable with 24x24 intrinsic size gets (0,
            // 0, 24, 24); a drawable with no intrinsic size gets zero bounds.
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
            // The two extra arguments become the right and bottom edges measured from the origin,
            // so they act as width and height.
            drawable.setBounds(0, 0, bounderleft, bounderRight);
        }
        return drawable;
    }

    protected final int findColor(int resId) {
        // Non-positive ids give 0, which as a colour int is fully transparent.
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
        // Non-positive ids give 0; otherwise the dimension is converted to whole pixels by
        // getDimensionPixelSize.
        if (id <= 0) {
            return 0;
        }
        return getResources().getDimensionPixelSize(id);
    }

    protected void show(CharSequence msg) {
        T.show(this, msg);
    }

    protected void show(int resId) {
        // A non-positive id reaches T.show as a null message.
        show(findString(resId));
    }

    protected final void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    protected final void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        // A null bundle adds no extras.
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
        // This is an implicit intent: if no activity handles the action, startActivity throws
        // ActivityNotFoundException.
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
        // The id is resolved through findString, so an id of 0 or below passes a null message to
        // the abstract overload.
        createLoadingDialog(canceled, findString(msg));
    }

    protected void setLoadingDialogMessage(int msg) {
        setLoadingDialogMessage(findString(msg));
    }

    protected void showLoadingDialog() {
        // Skips showing when there is no dialog, when it is already showing, or once the activity
        // is finishing, because a dialog window can no longer be attached then.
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

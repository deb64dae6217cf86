/*
 * Base screen for the app's MVP activities. onCreate runs a fixed sequence of hooks that
 * subclasses fill in: a pre-super hook, a portrait lock, the content view, the injector, presenter
 * creation, view binding, presenter attach, then view, title and data setup. It then registers the
 * screen with AppManager and EventBus, and onDestroy undoes these steps. It also answers the IView
 * load callbacks with a progress dialog and shows messages as short toasts. A full-screen state
 * overlay for network error, load failure and empty data is looked up lazily by id. Subclasses
 * supply the layout id, the presenter and initViews.
 */
package com.vallevel.oa.mvp.ui.activity.base;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.common.utils.ToastUtils;
import com.vallevel.oa.AppContext;
import com.vallevel.oa.AppManager;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.EventBaseActivity;
import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.mvp.contract.base.IView;
import com.vallevel.oa.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.subscriptions.CompositeSubscription;

/**
 * 描述:基类
 */

public abstract class BaseActivity<V extends IView, P extends IPresenter<V>> extends EventBaseActivity implements IView {

    //加载页
    public Button reLoading;
    public AnimationDrawable animationDrawable;
    public RelativeLayout common_page_state;
    public LinearLayout common_loading_error;
    public ImageView loading_error_iv;
    public TextView loading_error_tip;
    public TextView reLoading_hit;


    protected ProgressDialog mProgressDialog;
    protected P mPresenter;
    private Unbinder mUnBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so subclasses can act before the framework restores state;
        // the default does nothing.
        beforeInvokeSuperOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated from saved state, so the
        // app-level initAfterPermission call is repeated here.
        if (savedInstanceState != null) {
            AppContext.getAppContext().initAfterPermission();
        }
        //禁止横屏显示
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initActivityComponent();
        setStatusBarTranslucent();
        if (isSetContentView()) {
            // Goes through the override below, so the status bar is styled right after the layout
            // is set; subclasses returning false from isSetContentView skip both.
            setContentView(getLayoutId());
        }
        initInjector();
        //MVP
        mPresenter = createPresenter();
        // Binding comes after setContentView so ButterKnife finds the views, and before attachView
        // and initViews so the presenter and subclass see bound fields; if createPresenter returns
        // null no presenter callbacks run.
        mUnBinder = ButterKnife.bind(this);
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
            mPresenter.onCreate();
        }
        // initViews, initTitleBar and initData run in this order after the presenter is attached,
        // so each may call into mPresenter.
        initViews(savedInstanceState);
        initTitleBar();
        initData();
        //加入管理
        AppManager.getAppManager().addActivity(this);
        //注册eventBus
        EventBus.getDefault().register(this);
    }
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Applied on every setContentView call, including calls subclasses make after onCreate.
        setStatusBar();
    }


    /**
     * 设置状态栏背景状态
     */
    protected void setStatusBar() {
        // Color comes from getStatusBarColor and alpha from getStatusBarAlpha, both overridable;
        // the defaults are colorPrimaryDark and 0.
        StatusBarUtil.setColor(this, getStatusBarColor(), getStatusBarAlpha());
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setRootView(this);
    }

    /**
     * 重写并返回对应状态栏颜色
     */
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimaryDark);
    }

    private void initActivityComponent() {

    }

    /**
     * 按需重写该方法以替代在onCreate()方法中super.onCreate(savedInstanceState)之前插入的代码
     */
    protected void beforeInvokeSuperOnCreate(Bundle savedInstanceState) {
    }

    /**
     * 是否需要调用setSetContentView操作
     */
    protected boolean isSetContentView() {
        return true;
    }

    /**
     * 设置状态栏透明
     */
    protected void setStatusBarTranslucent() {
    }

    /**
     * 返回当前标题
     */
    protected int getCurrentTitle() {
        // -1 is the value initTitleBar checks to leave the title text untouched; subclasses return
        // a string resource id instead.
        return -1;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    //设置状态栏颜色深浅
    protected int getStatusBarAlpha() {
        return 0;
    }

    /**
     * 返回布局id
     */
    public abstract int getLayoutId();

    /**
     * 初始化布局注入器
     */
    public void initInjector() {
    }

    /**
     * 初始化布局
     */
    public abstract void initViews(Bundle savedInstanceState);

    /**
     * 初始化标题栏
     */
    protected void initTitleBar() {
        // The title bar is optional: layouts without this id get no back handler and no title.
        View titleBar = findViewById(com.framework.form.R.id.title_bar);
        if (titleBar != null) {
            View ivLeft = titleBar.findViewById(R.id.base_title_backIv);
            TextView tvTitle = (TextView) titleBar.findViewById(R.id.iv_titleTxt);
            if (ivLeft != null) {
                // The back icon runs the onBeforeFinish hook before the normal back handling.
                ivLeft.setOnClickListener(v -> {
                    onBeforeFinish();
                    onBackPressed();
                });
            }
            int title = getCurrentTitle();
            if (tvTitle != null && title != -1) {
                tvTitle.setText(title);
            }
        }
    }

    /**
     * 初始化数据
     */
    public void initData() {
    }

    /**
     * Finish本页面前调用
     */
    protected void onBeforeFinish() {
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left attached to a
        // destroyed activity.
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.onDestroy();
        if (mUnBinder != null)
            mUnBinder.unbind();
        // The container is created with the field, so it is non-null here; unsubscribing cancels
        // every Rx subscription added to it.
        this.mCompositeSubscription.unsubscribe();
        AppManager.getAppManager().removeActivity(this);
        EventBus.getDefault().unregister(this);


    }

    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * 返回MVP的Presenter
     */
    public abstract P createPresenter();

    @Override
    public void showLoadPage() {
        // Default loading shows the standard loading text in a cancelable dialog.
        showLoadPage(null, true);
    }

    public void showLoadPage(String msg, boolean isCanceled) {
        // Created lazily and then reused for the activity's lifetime.
        if (mProgressDialog == null)
            mProgressDialog = new ProgressDialog(this);
        // While the dialog is showing, a new call changes neither the message nor the cancel flag.
        if (mProgressDialog.isShowing()) {
            return;
        }
        // A null or empty msg falls back to R.string.loading.
        CharSequence loadMsg = TextUtils.isEmpty(msg) ? getString(R.string.loading) : msg;
        mProgressDialog.setMessage(loadMsg);
        mProgressDialog.setCancelable(isCanceled);
        mProgressDialog.show();
    }

    @Override
    public void hideLoadPage() {
        // Skipped while the activity is finishing; onDestroy dismisses the dialog then.
        if (mProgressDialog != null && mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShortToast(msg);
    }

    public void showMsg(int msgId) {
        ToastUtils.showShortToast(getResources().getString(msgId));
    }

    @Override
    public void showRefreshPage() {

    }

    @Override
    public void hideRefreshPage() {

    }

    /**
     * Hook called when the overlay's reload button is tapped, after the overlay is hidden; the
     * default does nothing.
     */
    public void reLoading() {

    }

    public void showNetErrorPage() {
        initErrorPage();
        loading_error_iv.setBackgroundResource(R.drawable.tag_nonetwork);
        loading_error_tip.setText("网络好像出问题了！");
        reLoading_hit.setText("请点击按钮重新加载");
    }

    public void showCodeErrorPage() {
        initErrorPage();
        loading_error_iv.setBackgroundResource(R.drawable.tag_fail);
        loading_error_tip.setText("加载失败，请点击重试！");
        reLoading_hit.setText("");
    }
    public View showBlankPagePage(){
        // initErrorPage made the tip and the button visible; they are hidden again so only the
        // image and the empty-data text remain. The overlay root is returned.
        initErrorPage();
        loading_error_tip.setVisibility(View.GONE);
        reLoading.setVisibility(View.GONE);
        loading_error_iv.setBackgroundResource(R.drawable.empty_tips);
        reLoading_hit.setText("暂无相关数据");
        return common_page_state;
    }

    public void hideLoadingPage() {
        if (common_page_state != null) {
            common_page_state.setVisibility(View.GONE);
        }
    }

    //统一加载页面状态
    public void initErrorPage() {
        // Views are looked up once and cached in the public fields; the layout must contain
        // R.id.common_page_state or the lookups below fail on null.
        if (common_page_state == null) {
            common_page_state = (RelativeLayout) findViewById(R.id.common_page_state);
            common_loading_error = (LinearLayout) common_page_state.findViewById(R.id.common_loading_error);
            loading_error_iv = (ImageView) common_page_state.findViewById(R.id.loading_error_iv);
            loading_error_tip = (TextView) common_page_state.findViewById(R.id.loading_error_tip);
            reLoading_hit = (TextView) common_page_state.findViewById(R.id.reLoading_hit);
            reLoading = (Button) common_page_state.findViewById(R.id.reLoading);
            reLoading.setOnClickListener(v -> {
                if (common_page_state != null) {
                    common_page_state.setVisibility(View.GONE);
                    reLoading();
                }
            });
        }
        // Every element is made visible on each call, so parts hidden by one variant (see
        // showBlankPagePage) don't carry over into the next.
        common_page_state.setVisibility(View.VISIBLE);
        common_loading_error.setVisibility(View.VISIBLE);
        loading_error_iv.setVisibility(View.VISIBLE);
        loading_error_tip.setVisibility(View.VISIBLE);
        reLoading_hit.setVisibility(View.VISIBLE);
        reLoading.setVisibility(View.VISIBLE);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusEvent(String event) {

    }
}

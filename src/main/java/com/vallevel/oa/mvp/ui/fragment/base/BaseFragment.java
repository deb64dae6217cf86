/*
 * Ties a presenter, ButterKnife view bindings, EventBus and a set of Rx subscriptions to the
 * fragment lifecycle, and adds in-layout error and empty pages plus a runtime-permission flow.
 * onCreate builds the presenter. The first onCreateView inflates the layout, binds views, attaches
 * the presenter and registers with EventBus, and onDestroy releases all of these. Loading and
 * refresh indicators are handed to the host activity, while error pages are drawn inside this
 * fragment's own layout. Permission requests go through EasyPermissions, and its callbacks
 * re-check the permissions stored by the last requestPermissions(int, ...) call before running the
 * goAhead hook.
 */
package com.vallevel.oa.mvp.ui.fragment.base;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.common.utils.ToastUtils;
import com.vallevel.oa.R;
import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.mvp.contract.base.IView;
import com.vallevel.oa.mvp.ui.activity.base.BaseActivity;
import com.vallevel.oa.utils.NetUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.subscriptions.CompositeSubscription;

/**
 * The fragment casts itself to V when attaching the presenter, so a subclass must implement the V
 * it declares.
 */
public abstract class BaseFragment<V extends IView, P extends IPresenter<V>>
        extends Fragment implements IView, EasyPermissions.PermissionCallbacks{

    /**
     * Set from getActivity() on the first onCreateView. The load and refresh delegates cast it to
     * BaseActivity, so the host must be one, and those calls only work after the view exists.
     */
    protected Context mContext;
    protected P mPresenter;

    private Unbinder mUnBinder;
    public AnimationDrawable animationDrawable;
    public LinearLayout common_loading_error;
    public ImageView loading_error_iv;
    public TextView loading_error_tip;
    public TextView reLoading_hit;
    /**
     * Root of the shared state page, looked up lazily by initErrorPage; it stays null until an
     * error or empty page is first shown, which hideLoadingPage checks.
     */
    public RelativeLayout common_page_state;
    public Button reLoading;
    /**
     * Kept across view destruction, so a later onCreateView reuses it instead of inflating again.
     */
    protected View mViewContent;

    public static final int REQUEST_CODE_DEFAULT = 10000;
    public static final int REQUEST_CODE_CAMERA_PIC = 10001;
    public static final int REQUEST_CODE_STORAGE = 10002;
    public static final int REQUEST_CODE_AUDIO = 10003;
    /**
     * The two storage entries here collapse into one name in getRequestPermissionName.
     */
    public static final String[] PERMISSION_CAMERA_PIC = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] PERMISSION_STORAGE = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] PERMISSION_AUDIO = new String[]{Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Unsubscribed once in onDestroy; RxJava 1 immediately unsubscribes anything added to it after
     * that.
     */
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injection hook runs first so anything injected exists when createPresenter builds
        // the presenter.
        initInjector();
        mPresenter = createPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //防止fragment多次初始化以及在ViewPager中重复添加
        if (mViewContent == null) {
            mContext = getActivity();
            mViewContent = inflater.inflate(getLayoutId(), container, false);
            // Binding must come before attachView and initViews, since both may use the bound
            // fields.
            mUnBinder = ButterKnife.bind(this, mViewContent);
            if (mPresenter != null) {
                mPresenter.attachView((V) this);
                mPresenter.onCreate();
            }
            // Subclass setup runs after the presenter is attached. EventBus registration then
            // happens only on first inflation, matching the single unregister in onDestroy;
            // eventBusEvent supplies the @Subscribe method that registration requires.
            initViews(mViewContent);
            //在Fragment中使用EventBus
            EventBus.getDefault().register(this);
        } else {
            // A reused view may still sit in the previous container, and a view can have only one
            // parent, so it is detached before being returned.
            ViewGroup parent = (ViewGroup) mViewContent.getParent();
            if (parent != null) {
                parent.removeView(mViewContent);
            }
        }
        return mViewContent;
    }

    @Override
    public void showLoadPage() {
        ((BaseActivity)mContext).showLoadPage();
    }

    public void showLoadPage(String msg, boolean isTransDialog) {
        ((BaseActivity)mContext).showLoadPage(msg, isTransDialog);
    }

    @Override
    public void hideLoadPage() {
        ((BaseActivity)mContext).hideLoadPage();
    }

    public void showMsg(int resId) {
        showMsg(getResources().getString(resId));
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShortToast(msg);
        // The error page appears only when a subclass opts in through isShowErrPage. Network state
        // picks which page: offline shows the no-network page, online shows the generic failure
        // page.
        if(isShowErrPage()){
            if(NetUtil.isNetworkAvailable()) {
                showCodeErrorPage();
            }else{
                showNetErrorPage();
            }
        }
    }

    @Override
    public void showRefreshPage() {
        ((BaseActivity)mContext).showRefreshPage();
    }

    @Override
    public void hideRefreshPage() {
        ((BaseActivity)mContext).hideRefreshPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release happens in onDestroy rather than onDestroyView, so bindings and the EventBus
        // registration live as long as the fragment and its cached view.
        if(mPresenter != null) {
            mPresenter.onDestroy();
        }
        if(mUnBinder != null) {
            mUnBinder.unbind();
        }
        mCompositeSubscription.unsubscribe();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收EventBus字符串事件
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusEvent(String event){

    }


    /**
     * 初始化注入
     */
    public void initInjector() {
    }

    //获取布局文件
    public abstract int getLayoutId();
    //初始化控件
    public abstract void initViews(View view);

    //创建presenter
    public abstract P createPresenter();


    /** 错误页面start */
    public boolean isShowErrPage() {
        // Default off, so showMsg only shows a toast.
        return false;
    }

    public void reLoading(){

    }
    /**
     * initErrorPage first makes every part visible, then the icon and texts are set for the
     * offline case.
     */
    public void showNetErrorPage(){
        initErrorPage();
        loading_error_iv.setBackgroundResource(R.drawable.tag_nonetwork);
        loading_error_tip.setText("网络好像出问题了！");
        reLoading_hit.setText("请点击按钮重新加载");
    }
    /**
     * The hint is emptied so only the tip and icon carry the message.
     */
    public void showCodeErrorPage(){
        initErrorPage();
        loading_error_iv.setBackgroundResource(R.drawable.tag_fail);
        loading_error_tip.setText("加载失败，请点击重试！");
        reLoading_hit.setText("");
    }
    /**
     * Hides the tip and retry button, leaving the icon and hint, and returns the state view so a
     * caller can adjust it.
     */
    public View showBlankPagePage(){
        initErrorPage();
        loading_error_tip.setVisibility(View.GONE);
        reLoading.setVisibility(View.GONE);
        loading_error_iv.setBackgroundResource(R.drawable.empty_tips);
        reLoading_hit.setText("暂无相关数据");
        return common_page_state;
    }
    public void hideLoadingPage(){
        if(common_page_state != null)
            common_page_state.setVisibility(View.GONE);
    }
    /**
     * State views are looked up once, on first use. mViewContent must exist and contain
     * R.id.common_page_state, or the chained lookups throw.
     */
    public void initErrorPage(){
        if(common_page_state == null) {
            common_page_state = mViewContent.findViewById(R.id.common_page_state);
            common_loading_error = common_page_state.findViewById(R.id.common_loading_error);
            loading_error_iv = (ImageView) common_page_state.findViewById(R.id.loading_error_iv);
            loading_error_tip = common_page_state.findViewById(R.id.loading_error_tip);
            reLoading_hit = (TextView) common_page_state.findViewById(R.id.reLoading_hit);
            reLoading = (Button) common_page_state.findViewById(R.id.reLoading);
            // Retry hides the page before calling reLoading, so a subclass can show it again from
            // inside reLoading.
            reLoading.setOnClickListener(v -> {
                if(common_page_state != null) {
                    common_page_state.setVisibility(View.GONE);
                    reLoading();
                }
            });
        }
        // Every part is reset to visible each time because showBlankPagePage hides the tip and
        // button; without the reset they would stay hidden on a later error page.
        common_page_state.setVisibility(View.VISIBLE);
        common_loading_error.setVisibility(View.VISIBLE);    //错误信息页面
        loading_error_iv.setVisibility(View.VISIBLE);
        loading_error_tip.setVisibility(View.VISIBLE);
        reLoading_hit.setVisibility(View.VISIBLE);
        reLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied
        // calls on this fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /** 注意这里必须调用到super方法 */
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The grant callback can fire for only part of a request, so goAhead waits until every
        // permission from the last requestPermissions(int, ...) call is held. For example, if
        // camera is granted but storage is denied, nothing runs.
        if(EasyPermissions.hasPermissions(mContext, mCurrentPermissions)) {
            goAhead(requestCode);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial opens the settings dialog, whose text lists the permissions
        // still missing; an ordinary denial is not handled here.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限申请")
                    .setRationale(getRequestPermissionName(perms))
                    .build()
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reached when the user returns from the settings screen. Here goAhead receives the
        // settings request code, not the code the permissions were first requested with.
        if(requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            if(EasyPermissions.hasPermissions(mContext, mCurrentPermissions)) {
                goAhead(requestCode);
            } else {
                rejectOpenSettings();
            }
        }
    }

    /**
     * Hook for when the user returns from settings without granting every permission.
     */
    protected void rejectOpenSettings() {

    }

    /**
     * Hook run once all requested permissions are held, with the code given to requestPermissions,
     * or with AppSettingsDialog's code after a trip to settings.
     */
    protected void goAhead(int requestCode) {

    }

    protected String getContactRationale() {
        return getResources().getString(R.string.permission_contact_tip);
    }

    protected String getStorageRationale() {
        return getResources().getString(R.string.permission_storage_tip);
    }

    protected String getPhoneRationale() {
        return getResources().getString(R.string.permission_phone_tip);
    }

    protected String getCameraRationale() {
        return getResources().getString(R.string.permission_camera_tip);
    }

    protected String getMicrophoneRationale() {
        return getResources().getString(R.string.permission_microphone_tip);
    }

    protected String getLocationRationale() {
        return getResources().getString(R.string.permission_location_tip);
    }

    /**
     * Uses the first permission, in argument order, whose name contains a known group word;
     * calendar and sensor entries are skipped. If nothing matches it returns an empty string,
     * which suppresses the pre-dialog. For example, PERMISSION_AUDIO matches RECORD_AUDIO and
     * yields the microphone text.
     */
    protected String getPrePermsRationale(String... perms) {
        for(String itemPerms : perms) {
            if(itemPerms.contains("CONTACTS")) {
                return getContactRationale();
            }
            if(itemPerms.contains("PHONE")) {
                return getPhoneRationale();
            }
            if(itemPerms.contains("CALENDAR")) {
                // 日历权限
                continue;
            }
            if(itemPerms.contains("CAMERA")) {
                return getCameraRationale();
            }
            if(itemPerms.contains("SENSORS")) {
                // 传感器权限
                continue;
            }
            if(itemPerms.contains("LOCATION")) {
                // 位置权限
                return getLocationRationale();
            }
            if(itemPerms.contains("STORAGE")) {
                // 存储权限
                return getStorageRationale();
            }
            if(itemPerms.contains("MICROPHONE") || itemPerms.contains("RECORD_AUDIO")) {
                // 录音权限
                return getMicrophoneRationale();
            }
            // An SMS match falls through to the next permission, as an unknown name does.
            if(itemPerms.contains("SMS")) {
                // 短信权限
            }
        }

        return "";
    }

    /**
     * Set only by requestPermissions(int, String...), so the grant and settings checks use the
     * permissions from the latest call to that overload.
     */
    private String[] mCurrentPermissions = null;

    /**
     * Hook that lets a subclass skip the pre-dialog; the default shows it whenever a rationale
     * exists.
     */
    protected boolean showPreRationale(int requestCode, String... perms) {
        return true;
    }

    protected void cancelPreRationale() {

    }

    /**
     * Non-cancelable, so back presses and outside taps cannot dismiss it without a choice.
     */
    protected void showRationaleDialog(DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, String rationale) {
        new AlertDialog.Builder(mContext, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setCancelable(false)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, positiveListener)
                .setNegativeButton(android.R.string.cancel, negativeListener)
                .show();
    }

    /**
     * Runs in two stages: first an app-side dialog with the group rationale, then the system
     * request through EasyPermissions. Choosing Cancel in the first dialog only calls
     * cancelPreRationale, and no system request is made.
     */
    protected void requestPermissions(String rationale, int positiveButtonId, int negativeButtonId, int requestCode, String... perms) {
        String prePerassionRationale = getPrePermsRationale(perms);
        if (showPreRationale(requestCode, perms) && !TextUtils.isEmpty(prePerassionRationale)) {
            showRationaleDialog(
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EasyPermissions.requestPermissions(BaseFragment.this, rationale, positiveButtonId, negativeButtonId, requestCode, perms);
                        }
                    },

                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPreRationale();
                        }
                    },

                    prePerassionRationale);
        } else {
            EasyPermissions.requestPermissions(BaseFragment.this, rationale, positiveButtonId, negativeButtonId, requestCode, perms);
        }
    }

    /**
     * Main entry point: it records the permissions for the later grant checks and builds the
     * rationale from those still missing.
     */
    protected void requestPermissions(int requestCode, String... perms) {
        mCurrentPermissions = perms;
        requestPermissions(getRequestPermissionName(perms), android.R.string.ok, android.R.string.cancel, requestCode, perms);
    }

    protected String getRequestPermissionName(List<String> perms) {
        return getRequestPermissionName(perms.toArray(new String[perms.size()]));
    }

    /**
     * Builds the app name, a heading, one name per group not yet granted (joined by '、'), and a
     * closing line pointing to settings. The set removes duplicates, so both storage permissions
     * give one name, and the order of names is not fixed. For example, PERMISSION_CAMERA_PIC with
     * nothing granted yields the camera and storage names; with everything granted, only the app
     * name and heading remain.
     */
    protected String getRequestPermissionName(String... perms) {
        StringBuffer nameSb = new StringBuffer("");
        nameSb.append(getResources().getString(R.string.app_name)).append("需要使用如下权限:");
        Set<String> nameSet = new HashSet<>();
        for(String permission:perms) {
            if(!EasyPermissions.hasPermissions(mContext, permission)) {
                if(permission.contains("CONTACTS")) {
                    nameSet.add("联系人");
                } else if(permission.contains("PHONE")) {
                    nameSet.add("电话");
                } else if(permission.contains("CALENDAR")) {
                    nameSet.add("日历");
                } else if(permission.contains("CAMERA")) {
                    nameSet.add("相机");
                } else if(permission.contains("SENSORS")) {
                    nameSet.add("传感器");
                } else if(permission.contains("LOCATION")) {
                    nameSet.add("地理位置");
                } else if(permission.contains("STORAGE")) {
                    nameSet.add("存储卡");
                } else if(permission.contains("MICROPHONE") || permission.contains("RECORD_AUDIO")) {
                    nameSet.add("麦克风");
                } else if(permission.contains("SMS")) {
                    nameSet.add("短信");
                }
            }
        }

        for(String name:nameSet) {
            nameSb.append(name).append("、");
        }

        // Removes the one trailing separator; skipped when the set is empty because nothing was
        // appended.
        if(nameSet.size() > 0) {
            nameSb.deleteCharAt(nameSb.length() - 1);
            nameSb.append("，").append("否则无法正常使用。在设置-应用-示例应用-权限中开启");
        }
        return nameSb.toString();
    }

    protected boolean allPermissionsRequired(String[] perms) {
        return EasyPermissions.hasPermissions(mContext, perms);
    }

    /**
     * Convenience requests using fixed request codes; goAhead gets the matching code once every
     * permission in the set is granted.
     */
    public void requestPermissionsCameraPic() {
        requestPermissions(REQUEST_CODE_CAMERA_PIC, PERMISSION_CAMERA_PIC);
    }

    public void requestPermissionsStorage() {
        requestPermissions(REQUEST_CODE_STORAGE, PERMISSION_STORAGE);
    }

    public void requestPermissionsAudio() {
        requestPermissions(REQUEST_CODE_AUDIO, PERMISSION_AUDIO);
    }
}

/*
 * Abstract base fragment that inflates its layout once, keeps it and binds it with ButterKnife,
 * and runs initData only once per instance. It registers with EventBus in onCreate; onDestroy
 * cancels OkHttp requests tagged with this fragment, dismisses the progress dialog, unregisters
 * and unbinds. Permission requests go through EasyPermissions: requestPermissions(int, String...)
 * records the requested set, may show a pre-rationale dialog first, and a full grant, from the
 * system prompt or from the settings screen, ends in goAhead. It also offers a lazily created
 * progress dialog, centered toasts and an error or empty page built from views found by id in the
 * layout.
 */
package com.vallevel.oa.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.vallevel.oa.R;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseFragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Bundle key under which onSaveInstanceState stores isHidden() and onCreate reads it back.
     */
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    /**
     * Null until onAttach runs; it is the context for dialogs, toasts and permission checks, and
     * only showDialog checks it for null.
     */
    protected Activity mActivity;

    /**
     * 获取布局id
     *
     * @return
     */
    public abstract int getContentView();

    /**
     * 初始化布局
     *
     * @param view
     */
    public abstract void initContentView(View view);

    /**
     * 初始化一些用于显示的数据
     */
    public void initData() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; EventBus rejects a class with no @Subscribe
        // method, and eventBusEvent provides one.
        EventBus.getDefault().register(this);
        // On recreation the saved hidden flag is applied again, so a fragment that was hidden
        // before the state save comes back hidden instead of shown.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());

    }

    /**
     * Kept for the fragment's lifetime so a second onCreateView returns the same view without
     * inflating, binding or calling initContentView again.
     */
    protected View viewContent;
    /**
     * Guards initData so it runs once per instance even when onViewCreated is called again for the
     * cached view.
     */
    private boolean isInit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (viewContent == null) {
            viewContent = inflater.inflate(getContentView(), container, false);
            unbinder = ButterKnife.bind(this, viewContent);
            initContentView(viewContent);
        }
        // A cached view may still be attached to its previous container; removing it first keeps
        // the framework from failing when it adds the view to the new one.
        ViewGroup parent = (ViewGroup) viewContent.getParent();
        if (parent != null) {
            parent.removeView(viewContent);
        }
        return viewContent;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isInit) {
            isInit = true;
            initData();
        }
    }

    /**
     * Released in onDestroy rather than when the view is destroyed, matching viewContent, which
     * also lives as long as the fragment.
     */
    protected Unbinder unbinder;

    @Override
    public void onDestroy() {
        // Cancelling the fragment's tagged requests here keeps their callbacks from reaching a
        // destroyed fragment.
        OkHttpUtils.getInstance().cancelTag(this);
        dismissDialog();
        EventBus.getDefault().unregister(this);
        // Null when onCreateView never ran, and cleared after unbinding so the call cannot happen
        // twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    /**
     * Request codes that the public request methods pass along and that goAhead later receives.
     */
    public static final int REQUEST_CODE_DEFAULT = 10000;
    public static final int REQUEST_CODE_CAMERA_PIC = 10001;
    public static final int REQUEST_CODE_STORAGE = 10002;
    public static final int REQUEST_CODE_AUDIO = 10003;

    /**
     * 规定可以申请的权限类型
     */
    public static final String[] PERMISSION_CAMERA_PIC = new String[]{
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static final String[] PERMISSION_STORAGE = new String[]{
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static final String[] PERMISSION_AUDIO = new String[]{
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * This callback can arrive when only part of a request was granted; checking the whole stored
     * set means goAhead runs only once every permission is held.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 检查权限是否申请成功
        if (EasyPermissions.hasPermissions(mActivity, mCurrentPermissions)) {
            goAhead(requestCode);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only for a permanent denial: AppSettingsDialog opens the app's settings, and the return
        // arrives in onActivityResult.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    // 可覆盖
    protected void rejectOpenSettings() {
    }

    // 系统权限申请请求时可以启动申请过程前提示说明
    protected boolean showPreRationale(int requestCode, String... perms) {
        // Returning true lets any request whose permissions map to a rationale text show the
        // custom dialog first; returning false makes the request go straight to EasyPermissions.
        return true;
    }

    /**
     * Called when the user presses cancel in the pre-rationale dialog; in that case no system
     * request is made.
     */
    protected void cancelPreRationale() {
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
     * Returns the text for the first permission, in array order, whose name matches a category
     * that has a text; CALENDAR, SENSORS, SMS and unknown names pass to the next entry. For
     * PERMISSION_CAMERA_PIC the first entry matches CAMERA, giving the camera tip; for
     * PERMISSION_AUDIO, RECORD_AUDIO gives the microphone tip.
     */
    protected String getPrePermsRationale(String... perms) {

        for (String perm : perms
                ) {
            if (perm.contains("CONTACTS")) {
                return getContactRationale();
            } else if (perm.contains("PHONE")) {
                return getPhoneRationale();
            } else if (perm.contains("CALENDAR")) {
                // 无说明
            } else if (perm.contains("CAMERA")) {
                return getCameraRationale();
            } else if (perm.contains("SENSORS")) {
                // 无说明
            } else if (perm.contains("LOCATION")) {
                return getLocationRationale();
            } else if (perm.contains("STORAGE")) {
                return getStorageRationale();
            } else if (perm.contains("RECORD_AUDIO")) {
                return getMicrophoneRationale();
            } else if (perm.contains("SMS")) {
                // 无说明
            } else {
                continue;
            }

        }


        // An empty result makes requestPermissions skip the pre-rationale dialog.
        return "";
    }

    /**
     * Not cancelable, so the user has to press one of the two buttons, which run permitX or
     * notPermitX.
     */
    protected void showRationaleDialog(DialogInterface.OnClickListener permitX, DialogInterface.OnClickListener notPermitX, String message) {
        new AlertDialog.Builder(mActivity,
                R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, permitX)
                .setNegativeButton(android.R.string.cancel, notPermitX)
                .show();
    }

    protected void requestPermissions(String rationale, int positiveStrResId, int negativeStrResId,
                                      int requestCode, String... perms) {
        // The rationale argument is the text EasyPermissions itself shows; prePermsRationale is
        // the separate text shown before the request starts.
        String prePermsRationale = getPrePermsRationale(perms);
        if (
                showPreRationale(requestCode, perms)
                        && !TextUtils.isEmpty(prePermsRationale)
                ) {
            // The system request is deferred until OK is pressed in the pre-rationale dialog.
            DialogInterface.OnClickListener permitX = (dialog, which) -> {
                EasyPermissions.requestPermissions(
                        this
                        , rationale
                        , positiveStrResId
                        , negativeStrResId
                        , requestCode
                        , perms);
            };


            DialogInterface.OnClickListener notPermitX = (dialog, which) -> {
                cancelPreRationale();
            };

            showRationaleDialog(permitX, notPermitX, prePermsRationale);

        } else {
            EasyPermissions.requestPermissions(
                    this,
                    rationale,
                    positiveStrResId,
                    negativeStrResId,
                    requestCode,
                    perms);
        }
    }

    /**
     * mCurrentPermissions is set only here, so the grant checks in onPermissionsGranted and
     * onActivityResult see the set from the last call of this overload.
     */
    protected void requestPermissions(int requestCode, String... perms) {
        mCurrentPermissions = perms;
        requestPermissions(
                getRequestPermissionName(perms),
                android.R.string.ok,
                android.R.string.cancel,
                requestCode,
                perms);
    }

    private String[] mCurrentPermissions;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the results is what makes EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults,
                this);

    }


    /**
     * 同意使用 中权限后续执行 Override
     */
    protected void goAhead(int requestCode) {
        // 可重写以实现业务逻辑
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从系统设置页面返回
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            // goAhead gets AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE here, not the
            // REQUEST_CODE_* of the request that led to the settings screen.
            if (EasyPermissions.hasPermissions(mActivity, mCurrentPermissions)) {
                // Do something after user returned from app settings screen, like showing a Toast.
                goAhead(requestCode);
            } else {
                // The user came back from settings without every permission; subclasses may react
                // in rejectOpenSettings.
                rejectOpenSettings();
            }
        }
    }

    // 可重写以获取不同权限名称
    protected String getRequestPermissionName(String... perms) {
        // Builds the message from the app name, a header and the category names of permissions not
        // yet held, joined with the Chinese enumeration comma and followed by a settings hint.
        // With nothing granted, PERMISSION_CAMERA_PIC gives "相机" plus one "存储卡" for both storage
        // permissions, in HashSet order; if everything is held, only the name and header are
        // returned.
        StringBuffer reqPermssName = new StringBuffer("");
        String packName = getResources().getString(R.string.app_name);

        reqPermssName.append(packName);
        reqPermssName.append("需要使用如下权限:");
        // The set collapses permissions of one category, such as read and write storage, into one
        // name.
        Set<String> perMsName = new HashSet<>();

        for (String perm : perms) {
            // Permissions that are already granted are left out of the message.
            if (!EasyPermissions.hasPermissions(mActivity, perm)) {
                if (perm.contains("CONTACTS")) {
                    perMsName.add("联系人");
                } else if (perm.contains("PHONE")) {
                    perMsName.add("电话");
                } else if (perm.contains("CALENDAR")) {
                    perMsName.add("日历");
                } else if (perm.contains("CAMERA")) {
                    perMsName.add("相机");
                } else if (perm.contains("SENSORS")) {
                    perMsName.add("传感器");
                } else if (perm.contains("LOCATION")) {
                    perMsName.add("地理位置");
                } else if (perm.contains("STORAGE")) {
                    perMsName.add("存储卡");
                } else if (perm.contains("RECORD_AUDIO")) {
                    perMsName.add("麦克风");
                } else if (perm.contains("SMS")) {
                    perMsName.add("短信");
                } else {
                    continue;
                }
            }
        }

        for (String name : perMsName
                ) {
            reqPermssName.append(name);
            reqPermssName.append("、");// 中文顿号
        }

        if (perMsName.size() > 0) {
            // Drops the separator after the last name; done only when a name was added, so the
            // header is never cut.
            reqPermssName.deleteCharAt(reqPermssName.length() - 1);
            reqPermssName.append("，");
            reqPermssName.append("否则无法正常使用。在设置-应用-示例应用-权限中开启");
        }
        return reqPermssName.toString();
    }

    /**
     * 支持List的权限属性说明串
     * 对于动态的权限说明
     *
     * @param perms
     * @return
     */

    protected String getRequestPermissionName(List<String> perms) {
        // The list is copied into an array and handled by the varargs version.
        return getRequestPermissionName(
                perms.toArray(new String[perms.size()])
        );
    }

    /**
     * 权限检查
     */
    protected boolean allPermissionsRequired(String[] permissions) {
        // True only when every permission in the array is already granted.
        return EasyPermissions.hasPermissions(mActivity, permissions);
    }

    // 统一对外请求
    public void requestPermissionsCameraPic() {
        // Each public request pairs one request code with its permission group.
        requestPermissions(REQUEST_CODE_CAMERA_PIC, PERMISSION_CAMERA_PIC);
    }

    public void requestPermissionsStorage() {
        requestPermissions(REQUEST_CODE_STORAGE, PERMISSION_STORAGE);
    }

    public void requestPermissionsAudio() {
        requestPermissions(REQUEST_CODE_AUDIO, PERMISSION_AUDIO);
    }

    /**
     * eventbus event
     *
     * @param string
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusEvent(String string) {
    }

    /**
     * Created on the first showDialog and reused afterwards; onDestroy dismisses it.
     */
    protected ProgressDialog dialog;

    /**
     * 错误页加载失败的视图控件
     */
    public RelativeLayout common_page_state;
    /**
     * Null until initErrorPage looks them up inside viewContent.
     */
    public LinearLayout common_loading_error;
    public ImageView loading_error_iv;
    public TextView loading_error_tip;//错误提示信息
    public TextView reLoading_hit;
    public Button reLoading;
    public AnimationDrawable animationDrawable;

    /**
     * 显示加载中的界面
     */
    public void showDialog() {
        // An empty message is replaced by the R.string.loading text.
        showDialog("", "");
    }


    public void showDialog(String title, String message) {
        if (mActivity == null || mActivity.isFinishing())
            return;
        // Created once; back and touches outside both cancel it.
        if (dialog == null) {
            dialog = new ProgressDialog(mActivity);
            dialog.setIndeterminate(true);
            dialog.setCancelable(true);
            dialog.setInverseBackgroundForced(false);
            dialog.setCanceledOnTouchOutside(true);
        }
        // While the dialog is showing, a new message is ignored.
        if (dialog.isShowing()) {
            return;
        }

        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.loading);
        }
        dialog.setMessage(message);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 取消加载中的界面
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void toast(int resId) {
        toast(getResources().getString(resId), Toast.LENGTH_SHORT);
    }

    public void toast(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    /**
     * A null message shows no toast; any other object is shown through toString and centered on
     * screen.
     */
    public void toast(Object message, int duration) {
        if (message != null) {
            Toast toast = Toast.makeText(mActivity, message.toString(), duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 初始化显示错误界面的控件
     */
    public void initErrorPage() {
        // The first call needs onCreateView to have run and the layout to contain
        // R.id.common_page_state; the views are looked up once and the retry button is wired to
        // reLoading.
        if (common_page_state == null) {
            common_page_state = viewContent.findViewById(R.id.common_page_state);
            //错误页显示加载错误的视图初始化
            common_loading_error = (LinearLayout) common_page_state.findViewById(R.id.common_loading_error);
            loading_error_iv = (ImageView) common_page_state.findViewById(R.id.loading_error_iv);
            loading_error_tip = (TextView) common_page_state.findViewById(R.id.loading_error_tip);
            reLoading_hit = (TextView) common_page_state.findViewById(R.id.reLoading_hit);
            reLoading = (Button) common_page_state.findViewById(R.id.reLoading);
            reLoading.setOnClickListener(vReLoading -> {
                if (common_page_state != null) {
                    reLoading();
                }
            });
        }
        // Every call makes all parts visible again, so the views hidden by showBlankPagePage come
        // back for the next error page.
        common_page_state.setVisibility(View.VISIBLE);//显示 加载错误现场
        common_loading_error.setVisibility(View.VISIBLE);
        loading_error_iv.setVisibility(View.VISIBLE);
        loading_error_tip.setVisibility(View.VISIBLE);
        reLoading_hit.setVisibility(View.VISIBLE);
        reLoading.setVisibility(View.VISIBLE);
    }

    /**
     * 显示网络不给力
     */
    public void showNetErrorPage() {
        initErrorPage();
        // Network-error variant: the no-network image, its tip and the retry hint.
        loading_error_iv.setBackgroundResource(R.drawable.tag_nonetwork);
        loading_error_tip.setText("网络好像出问题了！");
        reLoading_hit.setText("请点击按钮重新加载");
    }

    /**
     * 显示响应码不对，加载失败
     */
    public void showCodeErrorPage() {
        initErrorPage();
        // Response-error variant; the hint line is cleared while the retry button stays visible.
        loading_error_iv.setBackgroundResource(R.drawable.tag_fail);
        loading_error_tip.setText("页面加载错误，请点击重试！");
        reLoading_hit.setText("");
    }

    /**
     * 显示页面数据为空
     */
    public View showBlankPagePage() {
        // Empty-data variant with no tip or retry button; the container is returned to the caller.
        initErrorPage();
        loading_error_tip.setVisibility(View.GONE);
        reLoading.setVisibility(View.GONE);
        loading_error_iv.setBackgroundResource(R.drawable.empty_tips);
        reLoading_hit.setText("暂无数据哦！");
        return common_page_state;
    }

    /**
     * 触发事件：隐藏除正文外的所有错误界面提示
     */
    public void hideLoadingPage() {
        // initErrorPage runs first so the views exist even when no error page was shown before;
        // then the whole container is hidden.
        initErrorPage();
        common_page_state.setVisibility(View.GONE);
    }

    /**
     * 重新加载数据的方法
     */

    public void reLoading() {
        //点击后执行的动作
    }
}

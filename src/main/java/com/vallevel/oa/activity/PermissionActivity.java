/*
 * Gives activities a shared flow for asking Android runtime permissions through EasyPermissions. A
 * subclass calls requestPermissions or one of the camera, storage and audio helpers. An optional
 * explanation dialog may come first, then the system request. The activity forwards the result to
 * EasyPermissions, which calls back onPermissionsGranted or onPermissionsDenied. The fields
 * requestCode and mCurrentPermissions remember the pending request, so both the grant check and
 * the return from the system settings screen can resume it. Subclasses react by overriding the
 * empty hooks goAhead, rejectPermissions, rejectOpenSettings and cancelPreRationale, and may
 * replace the rationale texts.
 */
package com.vallevel.oa.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.vallevel.oa.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 权限请求基类
 */
public abstract class PermissionActivity extends FragmentActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Request codes passed through EasyPermissions and back into goAhead or rejectPermissions, so
     * a subclass can tell which permission group the result belongs to.
     */
    public static final int REQUEST_CODE_DEFAULT = 10000;
    public static final int REQUEST_CODE_CAMERA_PIC = 10001;
    public static final int REQUEST_CODE_STORAGE = 10002;
    public static final int REQUEST_CODE_AUDIO = 10003;

    /**
     * Permissions requested together as one group; the camera group also includes both storage
     * permissions, so a photo flow asks for all three at once.
     */
    public static final String[] PERMISSION_CAMERA_PIC = {
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    public static final String[] PERMISSION_STORAGE = {
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    public static final String[] PERMISSION_AUDIO = {
        Manifest.permission.RECORD_AUDIO,
    };

    /**
     * Code of the request in progress, set just before the system request is made.
     * onActivityResult reads it because the settings screen returns with its own request code, not
     * this one.
     */
    public int requestCode = 0;

    /**
     * Permissions of the last request made through requestPermissions(int, String...). It starts
     * as an empty array so the checks in the callbacks always have an array to test.
     */
    private String[] mCurrentPermissions = new String[0];

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which splits it and calls back
        // onPermissionsGranted and/or onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The granted callback can arrive with only part of the group granted, so goAhead runs
        // only when every permission of the current request is held.
        if (EasyPermissions.hasPermissions(this, mCurrentPermissions)) {
            goAhead(requestCode);
        }
    }

    /**
     * 权限被拒绝：有权限被永久拒绝时提示前往设置界面，否则回调 rejectPermissions
     *
     * @param perms 被拒绝的权限
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A permanent denial means the system dialog will not appear again, so the user is pointed
        // to the app settings screen instead of the reject hook.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showTipSettings(perms);
        } else {
            rejectPermissions(requestCode, perms);
        }
    }

    /**
     * 提示前往设置界面开启权限
     *
     * @param perms 被拒绝的权限
     */
    protected void showTipSettings(List<String> perms) {
        // 跳转设置界面开启权限
        new AppSettingsDialog.Builder(this)
            .setRationale(getRequestPermissionName(perms))
            .setTitle("权限申请")
            .build()
            .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Return from the settings screen opened by showTipSettings. The original request code is
        // taken from the field, since this callback carries the settings code.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            if (EasyPermissions.hasPermissions(this, mCurrentPermissions)) {
                goAhead(this.requestCode);
            } else {
                rejectOpenSettings();
            }
        }
    }

    /**
     * 请求预判断
     *
     * @param requestCode 请求code
     * @param perms       请求权限
     * @return 是否先显示权限说明对话框
     */
    protected boolean showPreRationale(int requestCode, String... perms) {
        // By default the explanation dialog appears whenever a text exists; a subclass can
        // override this to skip it for some requests.
        return true;
    }

    /**
     * 获取联系人权限Rationale
     *
     * @return 联系人Rationale
     */
    protected String getContactRationale() {
        return getResources().getString(R.string.permission_contact_tip);
    }

    /**
     * 获取存储权限Rationale
     *
     * @return 存储Rationale
     */
    protected String getStorageRationale() {
        return getResources().getString(R.string.permission_storage_tip);
    }

    /**
     * 获取手机权限Rationale
     *
     * @return 手机Rationale
     */
    protected String getPhoneRationale() {
        return getResources().getString(R.string.permission_phone_tip);
    }

    /**
     * 获取相机权限Rationale
     *
     * @return 相机Rationale
     */
    protected String getCameraRationale() {
        return getResources().getString(R.string.permission_camera_tip);
    }

    /**
     * 获取麦克风权限Rationale
     *
     * @return 麦克风Rationale
     */
    protected String getMicrophoneRationale() {
        return getResources().getString(R.string.permission_microphone_tip);
    }

    /**
     * 获取位置权限Rationale
     *
     * @return 位置权限Rationale
     */
    protected String getLocationRationale() {
        return getResources().getString(R.string.permission_location_tip);
    }

    /**
     * 获取其他权限Rationale
     *
     * @param perms 请求权限
     * @return 其他权限Rationale
     */
    protected String getPrePermsRationale(String... perms) {
        // The first permission that matches a known group decides the text. Matches for CALENDAR,
        // SENSORS or SMS give no text, so the loop goes on to the next permission. An empty result
        // means no pre-dialog. Example: PERMISSION_CAMERA_PIC starts with CAMERA, so the camera
        // tip is returned.
        for (String perm : perms) {
            if (perm.contains("CONTACTS")) {
                return getContactRationale();
            } else if (perm.contains("PHONE")) {
                return getPhoneRationale();
            } else if (perm.contains("CALENDAR")) {

            } else if (perm.contains("CAMERA")) {
                return getCameraRationale();
            } else if (perm.contains("SENSORS")) {

            } else if (perm.contains("LOCATION")) {
                return getLocationRationale();
            } else if (perm.contains("STORAGE")) {
                return getStorageRationale();
            } else if (perm.contains("RECORD_AUDIO")) {
                return getMicrophoneRationale();
            } else if (perm.contains("SMS")) {

            }
        }
        return "";
    }

    protected void showRationaleDialog(DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener cancelClickListener, String rationale) {
        // The dialog is not cancelable, so the user must choose OK to go on with the request or
        // cancel to stop it.
        new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
            .setCancelable(false)
            .setMessage(rationale)
            .setPositiveButton(android.R.string.ok, onClickListener)
            .setNegativeButton(android.R.string.cancel, cancelClickListener)
            .show();
    }

    /**
     * 请求权限
     *
     * @param rationale      请求描述
     * @param positiveButton 设置标题
     * @param negativeButton 取消标题
     * @param requestCode    请求识别码
     * @param perms          所需请求的权限
     */
    protected void requestPermissions(String rationale, int positiveButton, int negativeButton,
                                      int requestCode, String... perms) {
        String preRationale = getPrePermsRationale(perms);
        boolean showPre = showPreRationale(requestCode, perms);
        // The pre-dialog shows only when the subclass allows it and a text exists; otherwise the
        // system request is made at once.
        if (showPre && !TextUtils.isEmpty(preRationale)) {
            showRationaleDialog((dialog, which) -> {
                // The code is set inside the OK callback, so it is recorded only when the request
                // really starts.
                this.requestCode = requestCode;
                EasyPermissions.requestPermissions(PermissionActivity.this,
                    rationale, positiveButton, negativeButton, requestCode, perms);
            }, (dialog, which) -> {
                // Cancel ends the flow without any system request, leaving the response to the
                // subclass hook.
                cancelPreRationale();
            }, preRationale);
        } else {
            this.requestCode = requestCode;
            EasyPermissions.requestPermissions(PermissionActivity.this,
                rationale, positiveButton, negativeButton, requestCode, perms);
        }
    }

    /**
     * 取消弹出
     */
    protected void cancelPreRationale() {
    }

    protected void requestPermissions(int requestCode, String... perms) {
        // Only this overload records mCurrentPermissions, which the grant and settings-return
        // checks read. The rationale text is built from the permissions that are not yet granted.
        mCurrentPermissions = perms;
        requestPermissions(getRequestPermissionName(perms), android.R.string.ok, android.R.string.cancel, requestCode, perms);
    }

    /**
     * 获取拒绝权限名称
     *
     * @param permsList 权限列表
     * @return 权限名称描述
     */
    protected String getRequestPermissionName(List<String> permsList) {
        return getRequestPermissionName(permsList.toArray(new String[permsList.size()]));
    }

    /**
     * 获取被拒绝权限名称
     *
     * @param perms 带请求权限
     * @return 权限名称描述
     */
    protected String getRequestPermissionName(String... perms) {
        // Builds the app name followed by the "needs these permissions" phrase, then the labels of
        // the missing groups.
        StringBuffer appName = new StringBuffer("");
        appName.append(getResources().getString(R.string.app_name));
        appName.append("需要使用如下权限:");
        // Uses a set because several permissions map to one label; both storage permissions yield
        // a single 存储卡 entry. HashSet iteration order is not fixed, so the order of labels may
        // vary.
        Set<String> footer = new HashSet<>();
        for (String perm : perms) {
            // Permissions that are already granted are left out of the text.
            boolean hasPermissions = EasyPermissions.hasPermissions(this, perm);
            if (hasPermissions) {
                continue;
            }
            if (perm.contains("CONTACTS")) {
                footer.add("联系人");
            } else if (perm.contains("PHONE")) {
                footer.add("电话");
            } else if (perm.contains("CALENDAR")) {
                footer.add("日历");
            } else if (perm.contains("CAMERA")) {
                footer.add("相机");
            } else if (perm.contains("SENSORS")) {
                footer.add("传感器");
            } else if (perm.contains("LOCATION")) {
                footer.add("地理位置");
            } else if (perm.contains("STORAGE")) {
                footer.add("存储卡");
            } else if (perm.contains("RECORD_AUDIO")) {
                footer.add("麦克风");
            } else if (perm.contains("SMS")) {
                footer.add("短信");
            }
        }
        Iterator<String> it = footer.iterator();
        while (it.hasNext()) {
            appName.append(it.next());
            appName.append("、");
        }
        // Drops the trailing 、 and adds the closing sentence only when something is missing.
        // Example: with camera granted and storage not, the result is the app name,
        // 需要使用如下权限:存储卡，否则无法正常使用… With nothing missing, the text ends after the colon.
        if (footer.size() > 0) {
            appName.deleteCharAt(appName.length() - 1);
            appName.append("，");
            appName.append("否则无法正常使用。在设置-应用-示例应用-权限中开启");
        }
        return appName.toString();
    }

    /**
     * 判断所需权限是否已经被允许
     *
     * @param perms 所需验证权限
     * @return 是否被允许
     */
    protected boolean allPermissionsRequired(final String[] perms) {
        // True only when every listed permission is already granted; callers use it to skip the
        // request flow.
        return EasyPermissions.hasPermissions(this, perms);
    }

    /**
     * These convenience entries go through the two-argument overload, so they also set
     * mCurrentPermissions.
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

    /**
     * 授权成功
     *
     * @param requestCode 请求识别码
     */
    protected void goAhead(int requestCode) {
    }

    /**
     * 拒绝权限申请
     *
     * @param requestCode 请求识别码
     * @param perms       被拒绝的权限
     */
    protected void rejectPermissions(int requestCode, List<String> perms) {
    }

    /**
     * 从设置界面返回后仍未获得权限
     */
    protected void rejectOpenSettings() {
    }
}

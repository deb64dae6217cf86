/*
 * Shows the launch layout, then either proceeds at once or asks for the phone-state and storage
 * permissions. Granting them leads to the app-wide setup that needs permissions; every refusal
 * path finishes the activity.
 */
package com.vallevel.oa.activity;

import android.Manifest;
import android.os.Bundle;

import com.vallevel.oa.AppContext;
import com.vallevel.oa.R;

import java.util.List;

/**
 * 启动页基类：显示启动画面，申请应用所需权限，取得后完成初始化并 goAhead
 */
public abstract class AppLaunchActivity extends PermissionActivity {

    protected static final String[] PERMISSIONS_LAUNCH = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // When allPermissionsRequired returns true, no dialog is shown and goAhead runs straight
        // from onCreate.
        if (allPermissionsRequired(PERMISSIONS_LAUNCH)) {
            goAhead(REQUEST_CODE_DEFAULT);
        } else {
            requestPermissions(REQUEST_CODE_DEFAULT, PERMISSIONS_LAUNCH);
        }
    }

    /**
     * 权限已取得
     */
    @Override
    protected void goAhead(int requestCode) {
        // A subclass that overrides goAhead must call super, or this setup will not run. Repeated
        // calls do no harm, because initAfterPermission returns early after the first.
        AppContext.getAppContext().initAfterPermission();
    }

    /**
     * 拒绝授权则退出
     */
    @Override
    protected void cancelPreRationale() {
        finish();
    }

    @Override
    protected void rejectPermissions(int requestCode, List<String> perms) {
        finish();
    }

    @Override
    protected void rejectOpenSettings() {
        finish();
    }
}

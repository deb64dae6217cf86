/*
 * Requests runtime permissions through permission(..).callback(..).request(). request checks every
 * permission against the framework context and calls onGranted at once when none is missing.
 * Otherwise it parks itself in the static sInstance and launches PermissionActivity with only the
 * missing permissions. That activity's result reaches the same instance through onResult, which
 * clears sInstance and calls onGranted or onDenied. Static helpers also open this app's settings
 * pages.
 */
package com.framework.lib.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.framework.lib.application.FrameworkInitializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 运行时权限: permission(..).callback(..).request(). 都已授予时直接 onGranted, 否则由透明的 PermissionActivity 申请.
 */
public final class PermissionUtils {
    /**
     * Only one pending request is tracked; a second request() before the first result replaces it,
     * and only the latest instance is called back.
     */
    private static PermissionUtils sInstance;
    private final List<String> mPermissions = new ArrayList<>();
    private SimpleCallback mCallback;

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    private PermissionUtils(String[] permissions) {
        Collections.addAll(mPermissions, permissions);
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    /**
     * Array groups are flattened by PermissionCode.concatAll; for example,
     * permission(Group.CAMERA, Group.LOCATION) asks for three names.
     */
    public static PermissionUtils permission(String[]... groups) {
        return new PermissionUtils(PermissionCode.concatAll(groups));
    }

    public PermissionUtils callback(SimpleCallback callback) {
        mCallback = callback;
        return this;
    }

    public void request() {
        Context context = FrameworkInitializer.getContext();
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            if (mCallback != null) mCallback.onGranted();
            return;
        }
        // Must be set before startActivity, since the activity reads it when results arrive.
        sInstance = this;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(PermissionActivity.EXTRA_PERMISSIONS, denied.toArray(new String[0]));
        // FLAG_ACTIVITY_NEW_TASK is required when the context passed to startActivity is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void onResult(boolean granted) {
        // Cleared before the callback, so a new request started inside the callback is not wiped
        // afterwards.
        sInstance = null;
        if (mCallback == null) return;
        if (granted) {
            mCallback.onGranted();
        } else {
            mCallback.onDenied();
        }
    }

    public static void intoRuntimeSettingPage(Activity activity) {
        // A requestCode of -1 means no onActivityResult callback follows, just as with
        // startActivity.
        intoRuntimeSettingPage(activity, -1);
    }

    public static void intoRuntimeSettingPage(Activity activity, int requestCode) {
        startSetting(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS), requestCode);
    }

    public static void intoOverlaySettingPage(Activity activity) {
        intoOverlaySettingPage(activity, -1);
    }

    public static void intoOverlaySettingPage(Activity activity, int requestCode) {
        startSetting(activity, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION), requestCode);
    }

    public static void intoAlertWindowSettingPage(Activity activity) {
        intoOverlaySettingPage(activity);
    }

    public static void intoAlertWindowSettingPage(Activity activity, int requestCode) {
        intoOverlaySettingPage(activity, requestCode);
    }

    private static void startSetting(Activity activity, Intent intent, int requestCode) {
        // The package: URI points the settings screen at this app.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 申请权限的透明界面.
     */
    public static class PermissionActivity extends Activity {
        static final String EXTRA_PERMISSIONS = "permissions";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
            requestPermissions(permissions == null ? new String[0] : permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Starts false for an empty result, which the system delivers when the request is
            // cancelled, so that case counts as denied; any single refusal also makes it false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (sInstance != null) {
                sInstance.onResult(granted);
            }
            finish();
        }
    }
}

/*
 * Stores the SDK permission-check result and the last initialization outcome in CommonPreferences
 * as MD5 hex strings of "true" or "false". It reads them back by comparing the stored value with
 * the MD5 of "true", so any other stored value counts as not passed.
 */
package com.jallatro.sdk;

import android.text.TextUtils;

import com.framework.lib.util.EncryptUtils;
import com.jallatro.base.db.CommonPreferences;

public class PermissionStatusManager {
    public static final String IS_PERMISSION_PASS = "permission_status";
    public static final String IS_INIT_PASS = "is_init_pass";
    /**
     * A value of -1 means not yet read, 0 means the stored permission value matched the hash of
     * "true", and 1 means it held anything else.
     */
    public static int mPermissionStatus = -1;

    public static void saveStatus(boolean isPass) {
        CommonPreferences.getInstance().put(IS_PERMISSION_PASS, EncryptUtils.encryptMD5ToString(Boolean.toString(isPass)));
    }

    public static void saveInitStatus(boolean isPass) {
        CommonPreferences.getInstance().put(IS_INIT_PASS, EncryptUtils.encryptMD5ToString(Boolean.toString(isPass)));
    }


    public static boolean isPass() {
        // An empty stored value returns false without caching, so the next call reads preferences
        // again; once a non-empty value has been read, the cached result is returned from then on.
        if (-1 == mPermissionStatus) {
            String status = CommonPreferences.getInstance().getStringDefault(IS_PERMISSION_PASS);
            if (TextUtils.isEmpty(status)) {
                return false;
            }
            mPermissionStatus = status.equals(EncryptUtils.encryptMD5ToString(Boolean.toString(true))) ? 0 : 1;
        }
        return mPermissionStatus == 0;
    }

    public static boolean isInitPass() {
        String status = CommonPreferences.getInstance().getStringDefault(IS_INIT_PASS);
        if (TextUtils.isEmpty(status)) {
            return false;
        }
        return status.equals(EncryptUtils.encryptMD5ToString(Boolean.toString(true)));
    }
}

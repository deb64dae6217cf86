/*
 * Predefined permission name arrays for camera, location, phone and storage, plus concatAll to
 * merge groups into one array; the class cannot be instantiated.
 */
package com.framework.lib.permission;

import android.Manifest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 权限分组.
 */
public final class PermissionCode {

    public static final class Group {
        public static final String[] CAMERA = {Manifest.permission.CAMERA};
        public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        public static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
        public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static String[] concatAll(String[]... groups) {
        List<String> all = new ArrayList<>();
        for (String[] group : groups) {
            // Order is kept and duplicates are not removed, so concatAll(CAMERA, LOCATION) returns
            // three names with camera first.
            Collections.addAll(all, group);
        }
        return all.toArray(new String[0]);
    }

    private PermissionCode() {
    }
}

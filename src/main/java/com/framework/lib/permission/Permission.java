/*
 * Immutable result for one permission name or a merged group: whether it was granted, whether a
 * rationale should be shown, and a serial number, all set at construction.
 */
package com.framework.lib.permission;

/**
 * 一个(或合并的一组)权限的申请结果.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;
    public final int serialNumber;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale, int serialNumber) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
        this.serialNumber = serialNumber;
    }
}

/*
 * Builds a broadcast permission name from the package name at class load, so the framework context
 * must already be set.
 */
package com.framework.lib.consts;

import com.framework.lib.application.FrameworkInitializer;

public final class PermissionConst {
    public static final String BROADCAST_PERMISSION = FrameworkInitializer.getContext().getPackageName() + ".permission.SELF_MSG";
}

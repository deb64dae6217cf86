/*
 * Application base that forwards process termination to the shared framework instance's
 * terminateApp hook.
 */
package com.framework.lib.application;

import androidx.multidex.MultiDexApplication;

public abstract class BaseApplication extends MultiDexApplication {

    @Override
    public void onTerminate() {
        super.onTerminate();
        FrameworkInitializer.getInternalGetInstance().terminateApp();
    }
}

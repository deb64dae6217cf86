/*
 * Application entry point that initializes the shared SegiInitializer with itself after framework
 * setup.
 */
package com.jallatro.base;

import com.framework.lib.application.BaseApplication;

public class UHomeApp extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化，如需修改request参数等，覆写父类方法
        SegiInitializer.getInstance().init(this);
    }
}

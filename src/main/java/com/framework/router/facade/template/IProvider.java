package com.framework.router.facade.template;

import android.content.Context;

/**
 * 经路由取得的服务, 首次取得时 init 一次, 之后共用同一个实例.
 */
public interface IProvider {
    void init(Context context);
}

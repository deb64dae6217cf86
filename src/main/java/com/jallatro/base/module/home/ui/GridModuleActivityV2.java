/*
 * Works like GridModuleActivity but routes to the grid_module_v2 fragment. It also makes sure the
 * bundle it passes carries an extra_menu_url entry, filling it from getDefaultRoute when the
 * caller gave none. A missing intent or a null fragment from the router finishes the page;
 * otherwise the fragment is added to content_fl.
 */
package com.jallatro.base.module.home.ui;

import android.os.Bundle;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.FragmentUtils;
import com.framework.router.launcher.ARouter;
import com.jallatro.base.R;
import com.jallatro.base.base.BaseFragment;
import com.jallatro.base.base.BaseFragmentActivity;

/**
 * 描述：根据url动态创建 业务 fragment 承载容器
 */
public class GridModuleActivityV2 extends BaseFragmentActivity {

    @Override
    protected int bindLayoutId() {
        return R.layout.home_grid_module_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (getIntent() == null) {
            finish();
            return;
        }

        Bundle bundle = getIntent().getExtras();
        // A bundle without the key gets the default route. One that already has the key keeps its
        // value even if that value is null or empty, since only the key's presence is checked.
        if (bundle == null) {
            bundle = new Bundle();
            bundle.putString("extra_menu_url", getDefaultRoute());
        } else {
            if (!bundle.containsKey("extra_menu_url")) {
                bundle.putString("extra_menu_url", getDefaultRoute());
            }
        }
        BaseFragment fragment = (BaseFragment) ARouter.getInstance().build("/base/home/fragment/grid_module_v2")
                                                      .with(bundle)
                                                      .withBoolean("is_need_push_notify", isNeedPushNotify())
                                                      .navigation();
        if (fragment == null) {
            finish();
            return;
        }
        FragmentUtils.add(getSupportFragmentManager(), fragment, R.id.content_fl);
    }


    /**
     * 未传入菜单 url 时使用的默认路由
     */
    public String getDefaultRoute() {
        // Returns null here, so unless a subclass overrides it the URL entry is present but null.
        return null;
    }

    /**
     * 是否需要 push notify 来显示红点
     */
    protected boolean isNeedPushNotify() {
        return true;
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {

    }
}

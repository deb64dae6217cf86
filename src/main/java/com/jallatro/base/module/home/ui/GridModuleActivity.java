/*
 * Hosts a single fragment obtained from the router by path. It passes on the launch intent's
 * extras plus an is_need_push_notify flag taken from isNeedPushNotify. The page finishes itself
 * when it has no intent or the router yields no fragment, and otherwise adds the fragment to
 * content_fl.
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
public class GridModuleActivity extends BaseFragmentActivity {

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
        // Extras may be null here; they are handed on as is.
        BaseFragment fragment = (BaseFragment) ARouter.getInstance().build("/base/home/fragment/grid_module")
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
     * 是否需要 push notify 来显示红点
     */
    protected boolean isNeedPushNotify() {
        // Defaults to true; subclasses override it to change the flag passed to the fragment.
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

/*
 * A popup that shows one layout with no animation, no init hooks and no loading dialog, created by
 * QuickPopupBuilder. Because the base constructor calls bindLayoutId before this class's fields
 * are assigned, the layout id reaches it through the static sPendingLayout, which is set while the
 * super call's argument is evaluated. Gravity and backdrop color from the config are applied after
 * the base is built.
 */
package com.framework.lib.popup.quick;

import android.content.Context;

import com.framework.lib.popup.base.BaseFrameworkPopupWindowV2;

/**
 * 只显示一个布局的弹窗, 由 QuickPopupBuilder 创建; 点击背景关闭.
 */
public class QuickPopup extends BaseFrameworkPopupWindowV2 {
    /**
     * Shared by all instances and overwritten by each construction; it is only meaningful during
     * the super call.
     */
    private static int sPendingLayout;
    private final int mLayoutId;

    QuickPopup(Context context, int layoutId, QuickPopupConfig config) {
        // setPending runs as argument evaluation, before the base constructor executes.
        super(setPending(context, layoutId));
        mLayoutId = layoutId;
        // Stored by the base and used the next time showWindow runs.
        gravity(config.gravity);
        backgroundColor(config.backgroundColor);
    }

    private static Context setPending(Context context, int layoutId) {
        sPendingLayout = layoutId;
        return context;
    }

    @Override
    protected int bindLayoutId() {
        // During the base constructor mLayoutId is still 0, so the pending value is used; after
        // construction the own field answers, and a layout id of 0 gives 0, which inflates
        // nothing.
        return mLayoutId != 0 ? mLayoutId : sPendingLayout;
    }

    @Override
    protected int bindAnimationOrRes() {
        return 0;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void createLoadingDialog(boolean isCanclable, CharSequence message) {
    }

    @Override
    protected void setLoadingDialogCanelable(boolean isCanclable) {
    }

    @Override
    protected void setLoadingDialogMessage(CharSequence message) {
    }
}

/*
 * Shows a one-time guide popup whose background is aligned to the top, and closes it on any tap of
 * its content. isShouldShow reads need_pending_tab_guide, true by default, which initViews sets to
 * false. The guide is therefore offered only until its views are first built.
 */
package com.jallatro.base.view.guide;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.jallatro.base.R;
import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.base.db.CommonPreferences;

/**
 * 待办TAB页引导弹框
 */

public class PendingTabGuideWindow extends BasePopupWindowV2 {

    public PendingTabGuideWindow(Context context) {
        super(context);
        init();
    }

    public static boolean isShouldShow() {
        return CommonPreferences.getInstance().get("need_pending_tab_guide", true);
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        // Background alignment and its TOP gravity are applied after the base settings have run.
        backgroundAlignEnable(true);
        backgroundAlignGravity(Gravity.TOP);
    }

    @Override
    protected int bindAnimationOrRes() {
        return 0;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.guide_pending_tab_ppw;
    }

    @Override
    protected void initViews() {
        CommonPreferences.getInstance().put("need_pending_tab_guide", false);
    }

    @Override
    protected void initEvents() {
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected void initDatas() {

    }
}

/*
 * Shows a one-time guide popup at the bottom of the screen over a transparent background, with a
 * tips image that has two variants. The constructor's isSecondTips flag picks the variant.
 * initViews clears the need_pending_switch_content_guide preference so isShouldShow becomes false,
 * and a tap on the content dismisses the window.
 */
package com.jallatro.base.view.guide;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.jallatro.base.R;
import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.base.db.CommonPreferences;

/**
 * 待办切换内容引导弹框
 */

public class PendingSwitchContentGuideWindow extends BasePopupWindowV2 {

    private ImageView mTipsIv;
    private boolean mIsSecondTips;

    public PendingSwitchContentGuideWindow(Context context, boolean isSecondTips) {
        super(context);
        // Stored before init() so that initViews can pick the image from it.
        mIsSecondTips = isSecondTips;
        init();
    }

    public static boolean isShouldShow() {
        return CommonPreferences.getInstance().get("need_pending_switch_content_guide", true);
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        backgroundColor(Color.TRANSPARENT);
        gravity(Gravity.BOTTOM);
    }

    @Override
    protected int bindAnimationOrRes() {
        return 0;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.guide_pending_switch_content_ppw;
    }

    @Override
    protected void initViews() {
        mTipsIv = (ImageView) findViewById(R.id.tips_iv);
        // Only the second variant swaps in pic_guide_04; otherwise the image defined in the layout
        // is kept.
        if (mIsSecondTips) {
            mTipsIv.setImageResource(R.drawable.pic_guide_04);
        }
        CommonPreferences.getInstance().put("need_pending_switch_content_guide", false);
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

/*
 * Shows a one-time guide popup with top gravity, shifted by a negative x30 offset; any tap on its
 * content dismisses it. isShouldShow reads the need_message_guide preference, which defaults to
 * true and is set to false in initViews. Callers therefore see true only until the window's views
 * have been built once.
 */
package com.jallatro.base.view.guide;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.jallatro.base.R;
import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.base.db.CommonPreferences;

/**
 * 消息引导弹框
 */

public class MessageGuideWindow extends BasePopupWindowV2 {

    public MessageGuideWindow(Context context) {
        super(context);
        init();
    }

    public static boolean isShouldShow() {
        return CommonPreferences.getInstance().get("need_message_guide", true);
    }
    
    @Override
    protected void initSettings() {
        super.initSettings();
        offsetY(-findDimension(R.dimen.x30));
        gravity(Gravity.TOP);
    }

    @Override
    protected int bindAnimationOrRes() {
        return 0;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.guide_message_ppw;
    }

    @Override
    protected void initViews() {
        // The flag is cleared as soon as the views are built, not when the window is shown or
        // dismissed.
        CommonPreferences.getInstance().put("need_message_guide", false);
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

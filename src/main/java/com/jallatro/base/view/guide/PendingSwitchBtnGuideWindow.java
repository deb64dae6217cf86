/*
 * Shows a one-time guide popup that highlights a caller-supplied view and places a tips image
 * above it, measuring from the bottom of the screen. The need_pending_switch_btn_guide preference
 * defaults to true and initViews sets it to false, so isShouldShow turns false once the views have
 * been built. Tapping the content dismisses the window.
 */
package com.jallatro.base.view.guide;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.framework.view.other.HighLightLayout;
import com.jallatro.base.R;
import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.base.db.CommonPreferences;

/**
 * 待办切换按钮引导弹框
 */

public class PendingSwitchBtnGuideWindow extends BasePopupWindowV2 {

    private View mHighLightView;

    public PendingSwitchBtnGuideWindow(Context context, View highLightView) {
        super(context);
        // Must be set before init(), since initViews builds the highlight region from it.
        mHighLightView = highLightView;
        init();
    }

    public static boolean isShouldShow() {
        return CommonPreferences.getInstance().get("need_pending_switch_btn_guide", true);
    }

    @Override
    protected int bindAnimationOrRes() {
        return 0;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.guide_pending_switch_btn_ppw;
    }

    @Override
    protected void initViews() {
        CommonPreferences.getInstance().put("need_pending_switch_btn_guide", false);
        HighLightLayout highLightLayout = (HighLightLayout) findViewById(R.id.highlight_ll);
        // The region starts from the highlighted view and passes through offset(x20) before its
        // corner radii are set. rx and ry are equal, so the corners round evenly.
        HighLightLayout.RegionInfo regionInfo = new HighLightLayout.RegionInfo(mHighLightView).offset(findDimension(R.dimen.x20));
        regionInfo.shapeType = HighLightLayout.ShapeType.ROUNDRECT;
        regionInfo.rx = findDimension(R.dimen.x10);
        regionInfo.ry = regionInfo.rx;
        highLightLayout.region(regionInfo);
        ImageView tipsIv = (ImageView) findViewById(R.id.tips_iv);
        FrameLayout.LayoutParams tipsIvLp = (FrameLayout.LayoutParams) tipsIv.getLayoutParams();
        // bottomMargin - 屏幕底部到高亮区域顶部的距离再加间距
        tipsIvLp.bottomMargin = (int) (getScreenHeight() - regionInfo.rectF.top + findDimension(R.dimen.x20));
        // For example, a screen height of 2000, a highlight top of 1500 and an x20 of 20 give a
        // bottom margin of 520. That puts the image's bottom x20 above the highlight when the
        // container spans the full screen height.
        tipsIv.setLayoutParams(tipsIvLp);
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

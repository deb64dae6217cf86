/*
 * Shows a one-time guide popup that highlights a caller-supplied view with a rounded rectangle and
 * places a tips image just below it. The need_message_group_guide preference defaults to true and
 * is cleared in initViews, so isShouldShow returns false once the window's views have been built.
 * A tap anywhere on the content dismisses the window.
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
 * 消息引导弹框
 */

public class MessageListGuideWindow extends BasePopupWindowV2 {

    private View mHighLightView;

    public static boolean isShouldShow() {
        return CommonPreferences.getInstance().get("need_message_group_guide", true);
    }

    public MessageListGuideWindow(Context context, View highLightView) {
        super(context);
        // Assigned before init() because initViews reads it to build the highlight region.
        mHighLightView = highLightView;
        init();
    }

    @Override
    protected int bindAnimationOrRes() {
        return 0;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.guide_message_list_ppw;
    }

    @Override
    protected void initViews() {
        CommonPreferences.getInstance().put("need_message_group_guide", false);
        HighLightLayout highLightLayout = (HighLightLayout) findViewById(R.id.highlight_ll);
        HighLightLayout.RegionInfo regionInfo = new HighLightLayout.RegionInfo(mHighLightView);
        regionInfo.shapeType = HighLightLayout.ShapeType.ROUNDRECT;
        // Narrows the highlight by x20 on each side, so its width shrinks by twice that dimension.
        // The top and bottom stay as the RegionInfo built from the view gave them.
        regionInfo.rectF.left += findDimension(R.dimen.x20);
        regionInfo.rectF.right -= findDimension(R.dimen.x20);
        regionInfo.rx = findDimension(R.dimen.x10);
        regionInfo.ry = regionInfo.rx;
        highLightLayout.region(regionInfo);
        ImageView tipsIv = (ImageView) findViewById(R.id.tips_iv);
        FrameLayout.LayoutParams tipsIvLp = (FrameLayout.LayoutParams) tipsIv.getLayoutParams();
        // Places the tips image x19 below the highlight's bottom edge. For example, a bottom of
        // 400 and an x19 of 19 give a top margin of 419, and the int cast drops any fraction.
        tipsIvLp.topMargin = (int) (regionInfo.rectF.bottom + findDimension(R.dimen.x19));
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

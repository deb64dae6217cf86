/*
 * Supplies the fixed styling that TemplateTheme asks for when laying out template views:
 * background and line colors, label widths, text sizes and colors, margins, image domains from
 * FusionConfig and two fallback texts. Sizes come from dimension resources through getSize and
 * text colors through getColor. The background and split-line colors, however, are returned as raw
 * resource ids, so the two kinds of color value must not be mixed.
 */
package com.jallatro.base.config.theme;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;

import com.framework.template.model.page.GoPageInterface;
import com.framework.template.theme.TemplateTheme;
import com.jallatro.base.R;
import com.jallatro.base.config.FusionConfig;

public class TemplateDealTheme extends TemplateTheme {

    /**
     * Takes the GoPageInterface that the base theme holds for opening pages; the other constructor
     * passes only the context.
     */
    public TemplateDealTheme(Context context, GoPageInterface pageImpl) {
        super(context, pageImpl);
    }

    public TemplateDealTheme(Context context) {
        super(context);
    }

    @Override
    public int getParentBgColor() {
        // Returns the resource id R.color.white itself, not a value passed through getColor as the
        // text colors are.
        return R.color.white;
    }

    @Override
    public int getChildBgColor() {
        return R.color.white;
    }

    @Override
    public int getLeftWidth() {
        // The left column width comes from a dimension resource, while the right side uses
        // MATCH_PARENT.
        return getSize(R.dimen.x188);
    }

    @Override
    public int getRightWidth() {
        return LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getGravity() {
        return Gravity.TOP | Gravity.LEFT;
    }

    @Override
    public int getShowModel() {
        // Fixed at 2 here, where TemplateInfoTheme returns 1 for the same hook.
        return 2;
    }

    @Override
    public int getMinimumHeight() {
        return getSize(R.dimen.x88);
    }

    @Override
    public float getTitleSize() {
        // getSize yields an int, which widens to float here and in the other float-returning size
        // hooks.
        return getSize(R.dimen.x32);
    }

    @Override
    public int getTitleColor() {
        return getColor(R.color.gray1);
    }

    @Override
    public float getContentSize() {
        return getSize(R.dimen.x32);
    }

    @Override
    public int getContentColor() {
        return getColor(R.color.gray1);
    }

    @Override
    public int getHintContentColor() {
        return getColor(R.color.gray4);
    }

    @Override
    public int getStatusContentColor() {
        return getColor(R.color.orange);
    }

    @Override
    public int getSplitLineColorL() {
        // The L and S split lines differ in both color resource and thickness, x20 against x1.
        return R.color.common_bg;
    }

    @Override
    public float getSplitLineHeightL() {
        return getSize(R.dimen.x20);
    }

    @Override
    public int getSplitLineColorS() {
        return R.color.common_line2;
    }

    @Override
    public float getSplitLineHeightS() {
        return getSize(R.dimen.x1);
    }

    @Override
    public float getLargeMarginSize() {
        return getSize(R.dimen.x30);
    }

    @Override
    public float getSmallMarginSize() {
        return getSize(R.dimen.x20);
    }

    @Override
    public float getUpDownMarginSize() {
        return getSize(R.dimen.x22);
    }

    @Override
    public int shouldShowViewCountDefault() {
        // Returns 4, where TemplateInfoTheme returns 0.
        return 4;
    }

    @Override
    public int getProtocolTvColor() {
        return getColor(R.color.theme);
    }

    @Override
    public int getRecordTvColor() {
        return getColor(R.color.blue);
    }

    @Override
    public int getFeeSwitchBtnColor() {
        return getColor(R.color.theme);
    }

    @Override
    public int getPhotoNumTvSize() {
        return getSize(R.dimen.x20);
    }

    @Override
    public String getImageDomain() {
        return FusionConfig.IMAGE_URL;
    }

    @Override
    public String getThumbImageDomain() {
        return FusionConfig.THUMB_IMAGE_URL;
    }

    @Override
    public String getEmptyContentTip() {
        // The empty-value tip and the missing-init-data text are literal Chinese strings rather
        // than string resources, so they do not follow the device locale.
        return "暂无";
    }

    @Override
    public String getInitDataEmpty() {
        return "初始化数据为空";
    }
}

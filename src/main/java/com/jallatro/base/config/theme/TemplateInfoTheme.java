/*
 * Gives TemplateTheme a second style set for template views, built the same way as
 * TemplateDealTheme: dimension resources through getSize, text colors through getColor, raw color
 * resource ids for backgrounds, and the same image domains and fallback texts. It differs in a
 * narrower label width, smaller text and vertical margins, gray2 titles, no minimum height, a
 * different show model, and zero for both split-line colors and heights.
 */
package com.jallatro.base.config.theme;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;

import com.framework.template.model.page.GoPageInterface;
import com.framework.template.theme.TemplateTheme;
import com.jallatro.base.R;
import com.jallatro.base.config.FusionConfig;

public class TemplateInfoTheme extends TemplateTheme {

    /**
     * This is the only constructor, so a GoPageInterface must be given, unlike TemplateDealTheme,
     * which also has a context-only form.
     */
    public TemplateInfoTheme(Context context, GoPageInterface pageImpl) {
        super(context, pageImpl);
    }

    @Override
    public int getParentBgColor() {
        // Like the deal theme, backgrounds return the color resource id itself, not a value passed
        // through getColor.
        return R.color.white;
    }

    @Override
    public int getChildBgColor() {
        return R.color.white;
    }

    @Override
    public int getLeftWidth() {
        return getSize(R.dimen.x168);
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
        // Returns 1, where TemplateDealTheme returns 2.
        return 1;
    }

    @Override
    public int getMinimumHeight() {
        // Returns 0 instead of a dimension such as the x88 the deal theme uses.
        return 0;
    }

    @Override
    public float getTitleSize() {
        return getSize(R.dimen.x30);
    }

    @Override
    public int getTitleColor() {
        return getColor(R.color.gray2);
    }

    @Override
    public float getContentSize() {
        return getSize(R.dimen.x30);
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
        // The color and height of both split lines are 0 here, where TemplateDealTheme sets
        // resources and sizes for them.
        return 0;
    }

    @Override
    public float getSplitLineHeightL() {
        return 0;
    }

    @Override
    public int getSplitLineColorS() {
        return 0;
    }

    @Override
    public float getSplitLineHeightS() {
        return 0;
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
        // Uses x9, against the deal theme's x22, for the up and down margin.
        return getSize(R.dimen.x9);
    }

    @Override
    public int shouldShowViewCountDefault() {
        // Returns 0, where the deal theme returns 4.
        return 0;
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
        // These are the same fallback strings as in TemplateDealTheme but are held separately, so
        // changing one theme's text leaves the other unchanged.
        return "暂无";
    }

    @Override
    public String getInitDataEmpty() {
        return "初始化数据为空";
    }

}

/*
 * Abstract theme that subclasses fill in with the colours, text sizes, spacing, widths and strings
 * that template views use to lay themselves out. It also holds an optional GoPageInterface that
 * views use to open other screens. Resource lookups go through the held Context, and getColor and
 * getSize return 0 when it is null.
 */
package com.framework.template.theme;

import android.content.Context;
import android.graphics.Color;

import com.framework.template.R;
import com.framework.template.model.page.GoPageInterface;

/**
 * 默认主题配置
 */
public abstract class TemplateTheme {
    private Context mContext;
    private GoPageInterface mGoPageInterface;

    public TemplateTheme(Context context, GoPageInterface goPageInterface) {
        this.mContext = context;
        this.mGoPageInterface = goPageInterface;
    }

    /**
     * Leaves mGoPageInterface null until setGoPageInterface is called; CustomAccessView checks for
     * that null before use.
     */
    public TemplateTheme(Context context) {
        this.mContext = context;
    }

    public abstract int getTitleColor();
    public abstract float getTitleSize();
    public abstract int getContentColor();
    public abstract float getContentSize();

    public abstract int getHintContentColor();//输入框提示文字颜色

    /**
     * Fixed grey tip colour unless a subclass overrides it.
     */
    public int getTipTxtColor(){
        return Color.parseColor("#999999");
    }
    public  float getTipTxtSize(){
        return getSize(R.dimen.x26);
    }
    public abstract float getSplitLineHeightS();//每个小项之间的间隔
    public abstract int getSplitLineColorS();//每个小项之间的间隔颜色
    public abstract float getSplitLineHeightL();//大分类之间的间隔
    public abstract int getSplitLineColorL();//大分类之间的间隔颜色

    public abstract float getSmallMarginSize();//小间距
    public abstract float getLargeMarginSize();//大间距
    public abstract float getUpDownMarginSize();//上下间距

    public abstract int getMinimumHeight();//最小中高,主要指的是多行输入框

    public abstract int getGravity();//标题的对齐方向center/top

    /**
     * @return 可动态配置的TextView是否显示默认样式
     */
    public abstract int shouldShowViewCountDefault();

    public int getColor(int resId){
        if (mContext==null){
            return 0;
        }
        return mContext.getResources().getColor(resId);
    }
    /**
     * Returns whole pixels through getDimensionPixelSize, which is why views pass these sizes to
     * setTextSize with COMPLEX_UNIT_PX.
     */
    public int getSize(int resId){
        if (mContext==null){
            return 0;
        }
        return mContext.getResources().getDimensionPixelSize(resId);
    }

    public abstract String getInitDataEmpty();

    public GoPageInterface getGoPageInterface() {
        return mGoPageInterface;
    }

    public void setGoPageInterface(GoPageInterface goPageInterface) {
        this.mGoPageInterface = goPageInterface;
    }

    public abstract String getImageDomain();
    public abstract String getThumbImageDomain();
    public abstract String getEmptyContentTip();
    public abstract int getShowModel();
    public abstract int getPhotoNumTvSize();
    public abstract int getParentBgColor();
    public abstract int getChildBgColor();
    public abstract int getProtocolTvColor();
    public abstract int getRecordTvColor();
    public abstract int getStatusContentColor();

    public abstract int getFeeSwitchBtnColor();

    public abstract int getLeftWidth();
    public abstract int getRightWidth();

}

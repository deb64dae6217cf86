/*
 * Holds the current pull offset and the header height, and reports the offset as a fraction of
 * that height.
 */
package com.vallevel.oa.widget.mainptr.indicator;

/**
 * 下拉位置：当前下拉距离和相对刷新触发距离（头部高度）的比例
 */
public class PtrIndicator {
    private int mCurrentPos;
    private int mHeaderHeight;

    public void setCurrentPos(int pos) {
        mCurrentPos = pos;
    }

    public void setHeaderHeight(int height) {
        mHeaderHeight = height;
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public float getCurrentPercent() {
        // A header height of 0 gives 0, so a drag can never reach 1. For example, offset 50 on a
        // 100 px header gives 0.5.
        return mHeaderHeight == 0 ? 0 : mCurrentPos * 1f / mHeaderHeight;
    }
}

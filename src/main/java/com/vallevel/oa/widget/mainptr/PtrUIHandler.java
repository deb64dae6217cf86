package com.vallevel.oa.widget.mainptr;

import com.vallevel.oa.widget.mainptr.indicator.PtrIndicator;

/**
 * Header views implement this to follow refresh state; the headers here change their text and
 * animation in each callback and act on position changes only below status 3.
 */
public interface PtrUIHandler {

    /**
     * UI重置
     * @param frame
     */
    void onUIReset(PtrFrameLayout frame);

    /**
     * 准备刷新
     * @param frame
     */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /**
     * 开始刷新
     * @param frame
     */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /**
     * 刷新完成
     * @param frame
     */
    void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * 下拉位置变化
     * @param frame
     * @param isUnderTouch
     * @param status
     * @param ptrIndicator
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}

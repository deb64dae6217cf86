package com.vallevel.oa.widget.mainptr;

import android.view.View;

/**
 * checkCanDoRefresh decides whether a pull may refresh; onRefreshBegin starts the actual load.
 */
public interface PtrHandler {

    /**
     * 开始刷新
     *
     * @param frame
     */
    void onRefreshBegin(final PtrFrameLayout frame);

    /**
     * 检测是否可以刷新
     *
     * @param frame
     * @param content  内容视图
     * @param header  头部视图
     * @return
     */
    boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);
}

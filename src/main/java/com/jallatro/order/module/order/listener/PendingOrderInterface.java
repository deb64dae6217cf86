/*
 * Callbacks that pages inside the pending-order screen use to reach their host: updating the
 * pending-menu count, turning pager swiping on or off, asking for a data refresh and filtering by
 * order-type ids.
 */
package com.jallatro.order.module.order.listener;

import com.jallatro.base.module.home.listener.PendingCommunicateInterface;
import com.jallatro.base.thridparty.notice.reddot.NotiyUiInfo;

import java.util.List;

/**
 * 描述：待受理工单操作通信接口，用于待受理工单中各页面操作
 */

public interface PendingOrderInterface extends PendingCommunicateInterface
{
    /**
     * 外部模块操作刷新待处理工单的总数字（主要设置待处理菜单的数字）
     * @param uiInfo 刷新信息
     */
    public void refreshFinished(NotiyUiInfo uiInfo);

    /**
     * 控制viewPager滚动
     * @param canScroll 是否可以滚动
     */
    public void controlViewPagerScroll(boolean canScroll);

    /**
     * 通知刷新数据
     */
    void notifyRefreshData();

    void filterOrderTypes(List<String> ids);
}

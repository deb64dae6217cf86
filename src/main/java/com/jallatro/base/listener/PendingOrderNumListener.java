package com.jallatro.base.listener;

/**
 * Looked up through SegiListenerManager.get(PendingOrderNumListener.class).
 */
public interface PendingOrderNumListener extends BaseSegiListener{

    /**
     * 获取到待办事项数量的回调
     * @param count 待办数量
     */
    void pendingOrderNumCallBack(int count);
}

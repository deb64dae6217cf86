/*
 * Immutable event: the constructor sets all three values once, and they have only getters. Nothing
 * here checks the ranges of state or type.
 */
package com.vallevel.oa.event;

/**
 * 客源列表加载后发出的总数：state 列表状态，type 客源类型，totalNum 总数
 */
public class CustomerSumRefreshEvent {
    private int state;
    private int type;
    private int totalNum;

    public CustomerSumRefreshEvent(int state, int type, int totalNum) {
        this.state = state;
        this.type = type;
        this.totalNum = totalNum;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public int getTotalNum() {
        return totalNum;
    }
}

/*
 * Public fields with a single getter. num and inputPerPrice default to 0, and fee stays null until
 * assigned.
 */
package com.vallevel.oa.module.repair.data;

import java.io.Serializable;

/**
 * 工单收费的一行：fee 为费用项目，num 为数量，inputPerPrice 为无固定金额时手填的价格。
 */
public class FeeItem implements Serializable {

    public OrderFeeType fee;
    public int num;
    public double inputPerPrice;

    public OrderFeeType getFee() {
        return fee;
    }
}

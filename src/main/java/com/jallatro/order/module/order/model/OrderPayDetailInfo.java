/*
 * Holds an order's fee totals as strings, plus lists of paid material and service type entries.
 */
package com.jallatro.order.module.order.model;

import java.util.List;

public class OrderPayDetailInfo {
    public String totalFee; //总费用
    public String preferentialFee; //优惠金额
    public String receivableFee; //应收金额
    public List<PaidMaterielTypeInfo> materiels; //部分已收材料加服务，用于待收费
    public List<PaidServicesTypeInfo> payServices;
}

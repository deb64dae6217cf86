/*
 * Adds four String fields to RepairOrder: a type sign, service id, organ id and order state. It
 * can be used wherever a RepairOrder is expected, such as RepairOrderStatusAdapter.
 */
package com.vallevel.oa.module.repair.data;

public class NotAssignedOrder extends RepairOrder {

    private String typeSign;
    private String serviceId;
    private String organId;
    /**
     * orderState is a String and is separate from the parent's getState, which the status adapter
     * compares with ints.
     */
    private String orderState;

    public String getTypeSign() {
        return typeSign;
    }

    public void setTypeSign(String typeSign) {
        this.typeSign = typeSign;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }
}

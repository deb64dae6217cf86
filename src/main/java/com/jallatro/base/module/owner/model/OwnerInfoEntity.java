/*
 * Customer and house details for placing an order on a customer's behalf; it is Serializable, so
 * it can travel in an Intent or Bundle.
 */
package com.jallatro.base.module.owner.model;

import java.io.Serializable;

/**
 * 业主(客户)信息，代客下单时传入
 */
public class OwnerInfoEntity implements Serializable {
    public String organId;
    public String communityName;
    public String custId;
    public String custName;
    public String custPhone;
    public String custPhoneForShow;
    public String houseId;
    public String houseName;
}

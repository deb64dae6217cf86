/*
 * Read-only holder of a customer's id, name and mobile number. It has no setters, and it is
 * Serializable, so it can go into Intent extras.
 */
package com.vallevel.oa.bean;

/**
 * 房间下的客户(/api/jwx/external/custormer/page/query)
 */
public class CustormerInfo implements java.io.Serializable {
    private String customerId;
    private String name;
    private String mobile;

    public String getCustomerId() { return customerId; }
    public String getName() { return name; }
    public String getMobile() { return mobile; }
}

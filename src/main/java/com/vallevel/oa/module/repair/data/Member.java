/*
 * Serializable holder of public fields for a customer's id, type, name and phone.
 */
package com.vallevel.oa.module.repair.data;

import java.io.Serializable;

public class Member implements Serializable{

    public String customerId;
    public String type;
    public String customerName;
    public String customerPhone;

}

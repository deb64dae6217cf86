/*
 * Entry in a screening list, holding an id, a display name, a checked state, a red-point flag and
 * a count. The two-argument constructor leaves isChecked false, and the three-argument one sets
 * it. No constructor sets num, so num starts at 0.
 */
package com.jallatro.order.module.order.model;

public class OrderSreeningEntity {
    public static final String ORDERTYPE_DJD = "ordertype_djd";
    public static final String ORDERTYPE_DCL = "ordertype_dcl";
    public static final String ORDERTYPE_ALL = "全部";
    public String id;
    public String name;
    public boolean isChecked;
    public boolean isAddRedPoint;
    public int num;

    public OrderSreeningEntity() {
    }

    public OrderSreeningEntity(String id, String name, boolean isChecked) {
        this.id = id;
        this.name = name;
        this.isChecked = isChecked;
    }

    public OrderSreeningEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }
}

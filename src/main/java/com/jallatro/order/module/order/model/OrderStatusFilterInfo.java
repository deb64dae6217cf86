/*
 * Status filter option with an id, a name, a count and a red-point flag; ALL is the id value
 * "all". The constructors set the id and name, and optionally the red-point flag. None of them
 * sets num, so it starts at 0.
 */
package com.jallatro.order.module.order.model;

public class OrderStatusFilterInfo {
    public static final String ALL = "all";

    public String id;
    public String name;
    public int num;
    public boolean isAddRedPoint;

    public OrderStatusFilterInfo() {
    }

    public OrderStatusFilterInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public OrderStatusFilterInfo(String id, String name, boolean isAddRedPoint) {
        this.id = id;
        this.name = name;
        this.isAddRedPoint = isAddRedPoint;
    }
}

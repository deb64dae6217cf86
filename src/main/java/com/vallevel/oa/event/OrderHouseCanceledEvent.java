/*
 * House-cancel event that forwards its int source to Event.
 */
package com.vallevel.oa.event;

/***
 * 撤销房源
 */
public class OrderHouseCanceledEvent extends Event {
    public OrderHouseCanceledEvent(int source) {
        super(source);
    }
}

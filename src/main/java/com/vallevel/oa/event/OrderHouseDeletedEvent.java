/*
 * House-delete event that forwards its int source to Event.
 */
package com.vallevel.oa.event;

/***
 * 删除房源
 */
public class OrderHouseDeletedEvent extends Event {
    public OrderHouseDeletedEvent(int source) {
        super(source);
    }
}

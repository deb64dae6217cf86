/*
 * Event carrying the String id of the transferred order, set by its constructor.
 */
package com.vallevel.oa.event.bus;

/***
 *  任务转移
 */
public class OrderTransfer {
    public String id;

    public OrderTransfer(String id){
        this.id = id;
    }
}

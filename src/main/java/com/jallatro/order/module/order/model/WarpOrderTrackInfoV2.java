/*
 * Pairs an order id with its track data kept as one string.
 */
package com.jallatro.order.module.order.model;

public class WarpOrderTrackInfoV2 {
    public String orderId;
    public String orderTrackInfo;
}

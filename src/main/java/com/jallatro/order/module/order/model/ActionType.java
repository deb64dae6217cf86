/*
 * String keys that name the take, dispatch and handle actions.
 */
package com.jallatro.order.module.order.model;

public interface ActionType {
    /* 接单*/
    String TAKE_ORDER = "TAKE_ORDER";
    /* 派单*/
    String DISPATCH_ORDER = "DISPATCH_ORDER";
    String HANDLE_ORDER = "HANDLE_ORDER";
}

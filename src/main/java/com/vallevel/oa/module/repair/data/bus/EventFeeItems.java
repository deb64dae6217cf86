/*
 * Event holding a list of OrderFeeType items in a public field that the constructor sets.
 */
package com.vallevel.oa.module.repair.data.bus;

import com.vallevel.oa.module.repair.data.OrderFeeType;

import java.util.ArrayList;

public class EventFeeItems {
    public ArrayList<OrderFeeType> orderFeeTypeList;

    public EventFeeItems(ArrayList<OrderFeeType> msg) {
        this.orderFeeTypeList = msg;
    }
}

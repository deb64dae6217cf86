/*
 * Wraps the list of chargeable home service items, which form a tree through ServiceItem.parentId.
 */
package com.framework.template.model.init;

import com.framework.template.model.other.ServiceItem;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 上门服务的收费项目
 */
public class InitDataH implements InitData, Serializable {
    public ArrayList<ServiceItem> serviceItems;

    public InitDataH() {
    }
}

/*
 * Serializable warehouse entry with an id, a name, a type and a checked flag for selection lists.
 */
package com.jallatro.order.module.warehouse.model;

import java.io.Serializable;

public class StoreInfo implements Serializable {

    //实际仓库Id
    public String storeId;

    public String storeName;

    //实际仓库类型
    public String storeType;

    public boolean isCheck;
}

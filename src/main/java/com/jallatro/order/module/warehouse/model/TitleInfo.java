/*
 * Serializable list title with an id, a name, a pending-check count kept as text, and a selected
 * flag.
 */
package com.jallatro.order.module.warehouse.model;

import java.io.Serializable;

public class TitleInfo implements Serializable {
    
    public String id; //数据库index
    public String name;
    public String count;  //未盘点数量
    public boolean isSelect; //是否选中

}

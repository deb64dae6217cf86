/*
 * A chargeable home service item; items form a tree through parentId, and price is held as a whole
 * number of fen.
 */
package com.framework.template.model.other;

import java.io.Serializable;

/**
 * 上门服务的收费项目，按parentId组成树
 */
public class ServiceItem implements Serializable {
    public String servicePayId;
    public String serviceName;
    public String parentId;     // 上级项目Id
    public long price;          // 单价，单位分
    public int nodeType = -1;   // -1 未知，0 节点，1 叶子
    public boolean isDefault;   // 是否选中

    public ServiceItem() {
    }
}

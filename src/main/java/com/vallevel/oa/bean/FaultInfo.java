/*
 * Read-only fault type. FaultInfoAdapter shows its name; the id is carried alongside but not
 * displayed.
 */
package com.vallevel.oa.bean;

/**
 * 家维修报修的故障类型(/api/jwx/faultType/loadFaultList)
 */
public class FaultInfo implements java.io.Serializable {
    private String id;
    private String name;

    public String getId() { return id; }
    public String getName() { return name; }
}

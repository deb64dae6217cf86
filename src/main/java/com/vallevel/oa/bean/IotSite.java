/*
 * Read-only service point with an id and a display name.
 */
package com.vallevel.oa.bean;

/**
 * 物联网设备的服务网点(/api/jwx/master/retrieveServicePoint)
 */
public class IotSite implements java.io.Serializable {
    private String id;
    private String name;

    public String getId() { return id; }
    public String getName() { return name; }
}

/*
 * Serializable holder for one resource's id, name and code, plus its owning project.
 */
package com.vallevel.oa.module.customer.data;

import java.io.Serializable;

public class Resource implements Serializable {

    public String resourceId;
    public String name;
    public String code;
    public String projectId;
    public String projectName;
}

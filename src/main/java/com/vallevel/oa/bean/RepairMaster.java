/*
 * Serializable holder of a repair worker's details as public strings.
 */
package com.vallevel.oa.bean;

import java.io.Serializable;

public class RepairMaster implements Serializable {
    public String id;
    public String phone;
    public String name;
    public String headerImg;
    public String skill;
    public String star;
}

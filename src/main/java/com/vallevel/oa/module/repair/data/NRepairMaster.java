/*
 * Serializable staff entry with public fields and no methods. It starts with isEmpty true and type
 * 1, and checked false.
 */
package com.vallevel.oa.module.repair.data;

import java.io.Serializable;

public class NRepairMaster implements Serializable {
    public String staffId;
    public String staffName;
    public String staffPhone;
    public String initials;
    public double workTime;
    public boolean checked;
    public boolean isEmpty=true;
    public int partNumber;//劳务分成
    public int index;
    public int type=1;//1是维修工  0是合作方
}

/*
 * Event payload holding a list of NRepairMaster records, set and read through its getter and
 * setter.
 */
package com.vallevel.oa.module.repair.data.bus;

import com.vallevel.oa.module.repair.data.NRepairMaster;

import java.util.List;

public class EventAllocate {
    private List<NRepairMaster> msg;

    public List<NRepairMaster> getMsg() {
        return msg;
    }

    public void setMsg(List<NRepairMaster> msg) {
        this.msg = msg;
    }
}

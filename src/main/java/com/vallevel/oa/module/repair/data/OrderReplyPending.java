/*
 * Serializable draft of a reply to a repair order, with setters for every field so it can be
 * filled in and stored for later. Pictures are kept as strings, and the sign and date are strings
 * too. Nothing here checks any value; unset fields stay null and id defaults to 0.
 */
package com.vallevel.oa.module.repair.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 离线保存、尚未提交的工单回复。id 为创建时的毫秒时间，用于识别同一条草稿。
 */
public class OrderReplyPending implements Serializable {

    private long id;
    private RepairOrder repairOrder;
    private String remark;
    private ArrayList<String> pic;
    private String sign;
    private String date;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public RepairOrder getRepairOrder() {
        return repairOrder;
    }

    public void setRepairOrder(RepairOrder repairOrder) {
        this.repairOrder = repairOrder;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public ArrayList<String> getPic() {
        return pic;
    }

    public void setPic(ArrayList<String> pic) {
        this.pic = pic;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}

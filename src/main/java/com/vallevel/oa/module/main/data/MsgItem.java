/*
 * Read-only work message. createDate is a numeric long rather than formatted text. system and type
 * are ints, so their display names come from systemName and typeName. No field is checked or
 * converted here.
 */
package com.vallevel.oa.module.main.data;

/**
 * 工作消息。system：1 报事报修，2 设施设备，3 任务工单，4 其他（systemName）；type/typeName 为状态。
 */
public class MsgItem {

    private int system;
    private String systemName;
    private String workOrderId;
    private String organId;
    private String information;
    private String remark;
    private long createDate;
    private int type;
    private String typeName;

    public int getSystem() {
        return system;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getWorkOrderId() {
        return workOrderId;
    }

    public String getOrganId() {
        return organId;
    }

    public String getInformation() {
        return information;
    }

    public String getRemark() {
        return remark;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }
}

/*
 * Response model for a paged list of device reminders. It extends AbstractIResponse with itself as
 * the type argument, and both it and DeviceBean implement Serializable. totalCount, pageNo,
 * totalPage and pageLength describe the page, and result holds its DeviceBean entries.
 */
package com.jallatro.order.module.device.model;

import com.framework.lib.net.model.AbstractIResponse;

import java.io.Serializable;
import java.util.List;

public class DeviceRemindInfo extends AbstractIResponse<DeviceRemindInfo> implements Serializable {

    public int totalCount;
    public int pageNo;
    public int totalPage;
    public int pageLength;

    public List<DeviceBean> result;

    public static class DeviceBean implements  Serializable{
        public long checkTime;
        public String equipmentInstName;
        public String checkTypeName;
        public int checkTypeId;
        public String equipmentTypeName;
        public int status;
        public String statusName;
        public String position;
        public int equipmentInstId;
        public int msgInstId;
        public String equipmentInstCode;
    }
}

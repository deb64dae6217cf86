/*
 * A Serializable page of devices in a room. paginator gives the page length, the total count and
 * the page number, and each result entry holds a device's instance id, its names and its code.
 */
package com.jallatro.order.module.device.model;

import java.io.Serializable;
import java.util.List;

public class RoomDeviceInfo implements Serializable {


    public Paginatorinfo paginator;//分页
    public List<Resultinfo> result;

    public static class Resultinfo implements Serializable {
        public int equipmentInstId;//设备实例id
        public String equipmentInstName;//设备名称
        public String equipmentInstCode;//设备编码
        public String equipmentName;//设备名称
    }

    public static class Paginatorinfo implements Serializable {
        public int pageLength;//每页数量
        public int totalCount;//总数量
        public int pageNo;//当前页号
    }

}

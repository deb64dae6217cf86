/*
 * Device counts for a status summary. Three of the counts are strings, and the machine-group count
 * is an int.
 */
package com.jallatro.order.module.device.model;

public class DeviceStatusInfo {
    public String equipmentInstCount;//所有区域的设备数量
    public String taskStatusCount;//有任务的设备数量
    public String idleStatusCount;//空闲设备数量
    public int totalMachineCount;//设备机组数量
}

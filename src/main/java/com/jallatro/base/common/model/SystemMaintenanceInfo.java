/*
 * Holder for a maintenance notice: tip text, a string show flag, system id and version.
 */
package com.jallatro.base.common.model;

/**
 * 系统维护信息
 */
public class SystemMaintenanceInfo {
    public String tip;
    public String isShow;
    public String sysId;
    public String sysVersion;
}

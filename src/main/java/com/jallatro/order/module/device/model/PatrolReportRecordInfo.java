/*
 * Plain holder for one record's id, name, description, user name and date-time text.
 */
package com.jallatro.order.module.device.model;

public class PatrolReportRecordInfo {
    public int id;
    public String name;
    public String desc;
    public String userName;
    public String dateTime;
}

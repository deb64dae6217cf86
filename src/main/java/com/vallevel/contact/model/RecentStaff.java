package com.vallevel.contact.model;

/**
 * 最近联系人:recent 表的一行(org 节点 id 与排序号 num,num 越大越近)。
 */
public class RecentStaff {
    private String id;
    private int num;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getNum() { return num; }
    public void setNum(int num) { this.num = num; }
}

/*
 * Serializable contact with organization, phone, initial letter, selection flag, pending count and
 * rest flag.
 */
package com.jallatro.base.module.owner.model;

import java.io.Serializable;

/**
 * 通讯录联系人
 */
public class ContactInfo implements Serializable {
    public String contactID;
    public String name;
    public String organId;
    public String organName;
    public String phoneNumber;
    public char firstAlpha;
    public boolean hasSelected;
    public int count; // 待办数
    public boolean isRest; // 是否休息
}

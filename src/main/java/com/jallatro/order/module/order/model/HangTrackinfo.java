/*
 * Public-field holder for one hang-track record: user, status, text, times and photos.
 */
package com.jallatro.order.module.order.model;

import java.util.ArrayList;

public class HangTrackinfo {
    public String userName;
    public int status; //0申请中 审核失败 2审核成功
    public String trackContent;
    public String createTime;
    public ArrayList<String>  photos;
    public String updateTime;
}

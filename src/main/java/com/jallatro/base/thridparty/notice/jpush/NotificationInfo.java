/*
 * Plain data holder for one push notification: recipient, institution, service and category ids,
 * display text and link, a JSON object of extra parameters, and integer flags. All fields are
 * public and unvalidated.
 */
package com.jallatro.base.thridparty.notice.jpush;

import org.json.JSONObject;

public class NotificationInfo {
    public String  instCode;  //机构的值,key
    public String  receiveUserId;  //接受人
    public String  serviceId; //自定义消息接收服务ID
    public String  type; //消息分类，用于点击时对不同的消息分配不同的处理方式
    public int categoryId; //自定义消息分类ID
    public String  desc;//自定义消息描述信息
    public String  url;
    public String content;
    public String dataTypeWh;//数据筛选key
    public JSONObject extraMap;//扩展参数Map
    public String communityId;
    public int reminder;
    public int  isSupervise;//是否督办
    public int contentType;//内容类型
    public String voiceFileName;//语音文件名称
}

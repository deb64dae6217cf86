package com.jallatro.sdk.vallevel.model;

//第三方APP用户信息
public class ThirdUserInfo {
    //小区编号
    public String eCommunityId;
    //工号
    public String eJobNumber;
}

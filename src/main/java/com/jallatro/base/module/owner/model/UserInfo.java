/*
 * Fields of the signed-in user: account, password, token and device id, the organization and
 * working community, and personal details such as tel, email, sex and ico.
 */
package com.jallatro.base.module.owner.model;

/**
 * 登录用户信息
 */
public class UserInfo {
    public String userId;
    public String inputAccount; // 登录账号
    public String pwd;
    public String organId;
    public String organName;
    public String organType;
    public String organCode;
    public String jobCommunity; // 工作小区
    public String jobCommunityName;
    public String jobNumber;
    public String tel;
    public String name;
    public String ico;
    public String email;
    public String sex;
    public String token;
    public String deviceId;
    public String postName;
}

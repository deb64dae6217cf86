/*
 * Row holding an integer id and a string of building data.
 */
package com.jallatro.base.module.owner.model;

/**
 * 小区楼栋数据(按小区id缓存的json)
 */
public class CommunityBuildInfo {
    public int id;
    public String data;
}

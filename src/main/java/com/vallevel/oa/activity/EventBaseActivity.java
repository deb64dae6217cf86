/*
 * Supplies page code, full path code and level for event tracking, each read from a protected
 * field that a subclass can set.
 */
package com.vallevel.oa.activity;

import com.vallevel.event.listener.IEventListener;

/**
 * 描述信息：埋点信息基类
 *
 */
public class EventBaseActivity extends PermissionActivity implements IEventListener {

    protected static final String BASE_PATH = "/01/01000"; // 根路径:01/01000
    protected String mPageCode = ""; // 当前界面code
    /**
     * Built once during construction from getPageCode(); assigning mPageCode later does not change
     * it.
     */
    protected String mFullPathCode = BASE_PATH + "/" + getPageCode(); // 当前界面全路径code
    protected int mPageLevel = 1;

    @Override
    public String getPageCode() {
        return mPageCode;
    }

    @Override
    public String getFullPathCode() {
        return mFullPathCode;
    }

    @Override
    public int getLevel() {
        return mPageLevel;
    }
}

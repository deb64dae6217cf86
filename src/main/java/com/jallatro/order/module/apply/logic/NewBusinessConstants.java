/*
 * Holds the module's string and int constants: three equipment job codes, a numbered set of OA
 * function ids, a matching set of CTBILL_ string codes, and a patrol plan code. Nothing in this
 * class links the numbers to the strings; only their shared suffixes pair them.
 */
package com.jallatro.order.module.apply.logic;

/**
 * 功能:新业务常量
 */
public final class NewBusinessConstants
{
    /**
     * The DEVICE_ constant names map to values that begin with EQUIPMENT_, so compare against the
     * values, not the names.
     */
    public static final String DEVICE_XUNJIAN = "EQUIPMENT_XUNJIAN";//设备巡检
    public static final String DEVICE_BAOYANG = "EQUIPMENT_BAOYANG";//设备保养
    public static final String DEVICE_NIANJIAN = "EQUIPMENT_NIANJIAN";//设备年检


    /******OA函数start******/
    public static final int JSJLTZ = 2009;
    /**
     * The ids are not listed in numeric order and have gaps. For example, YWTK holds 2015 and YJTK
     * 2016, and 2018, 2019, 2023 and 2024 are unused.
     */
    public static final int YSTZ = 2010;
    public static final int WYJJM = 2011;
    public static final int FYZY = 2012;
    public static final int KZFHX = 2013;
    public static final int JFJLFX = 2014;
    public static final int YJTK = 2016;
    public static final int YWTK = 2015;
    public static final int YCTK = 2017;
    public static final int JFJLTK = 2020;
    public static final int PPKJ = 2021;
    public static final int ZPKJ = 2022;
    public static final int ZTTZ = 2025;
    public static final int QFGQ = 2026;
    public static final int QFHX = 2027;
    public static final int YCYEZY = 2028;


    /**
     * Each string's value equals its own constant name. It is "CTBILL_" followed by the name of
     * the int id with the same suffix.
     */
    public static final String CTBILL_JSJLTZ = "CTBILL_JSJLTZ";
    public static final String CTBILL_YSTZ = "CTBILL_YSTZ";
    public static final String CTBILL_WYJJM = "CTBILL_WYJJM";
    public static final String CTBILL_FYZY = "CTBILL_FYZY";
    public static final String CTBILL_KZFHX = "CTBILL_KZFHX";
    public static final String CTBILL_JFJLFX = "CTBILL_JFJLFX";
    public static final String CTBILL_YJTK = "CTBILL_YJTK";
    public static final String CTBILL_YWTK = "CTBILL_YWTK";
    public static final String CTBILL_YCTK = "CTBILL_YCTK";
    public static final String CTBILL_JFJLTK = "CTBILL_JFJLTK";
    public static final String CTBILL_PPKJ = "CTBILL_PPKJ";
    public static final String CTBILL_ZPKJ = "CTBILL_ZPKJ";
    public static final String CTBILL_ZTTZ = "CTBILL_ZTTZ";
    public static final String CTBILL_QFGQ = "CTBILL_QFGQ";
    public static final String CTBILL_QFHX = "CTBILL_QFHX";
    public static final String CTBILL_YCYEZY = "CTBILL_YCYEZY";
    /******OA函数end******/

    public static final String PATROL_PLAN_CODE = "PATROL_PLAN_CODE";//巡检计划
}

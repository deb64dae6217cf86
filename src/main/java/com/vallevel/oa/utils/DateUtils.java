/*
 * Shared SimpleDateFormat instances, one per pattern, each using the default locale. Callers
 * format or parse dates through these static fields.
 */
package com.vallevel.oa.utils;

import java.text.SimpleDateFormat;

public class DateUtils {

    public static final SimpleDateFormat DATE_yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");

    public static final SimpleDateFormat DATE_yyyy_MM_dd_HH_mm_ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static final SimpleDateFormat DATE_yyyy_MM_dd_HH_mm = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public static final SimpleDateFormat DATE_MM_dd_HH_mm_ss = new SimpleDateFormat("MM/dd HH:mm:ss");

    public static final SimpleDateFormat DATE_yyyy_MM = new SimpleDateFormat("yyyy-MM");

    /**
     * Month and day with Chinese unit characters; for example, March 5 formats as 03月05日.
     */
    public static final SimpleDateFormat DATE_MM_DD = new SimpleDateFormat("MM月dd日");
}

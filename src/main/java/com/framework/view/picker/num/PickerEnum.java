/*
 * Lists the field combinations the number picker dialog offers; each pattern is both the
 * SimpleDateFormat used to parse the initial time and the source of the has* checks.
 */
package com.framework.view.picker.num;

/**
 * 数字选择器可选择的时间字段，pattern为显示与解析的格式
 */
public enum PickerEnum {
    YYYYMMDDHHMM("yyyy-MM-dd HH:mm"),
    YYYYMMDDHH("yyyy-MM-dd HH"),
    YYYYMMDD("yyyy-MM-dd"),
    YYYYMM("yyyy-MM"),
    MMDDHHMM("MM-dd HH:mm"),
    MMDDHH("MM-dd HH"),
    MMDD("MM-dd"),
    DDHHMM("dd HH:mm"),
    DDHH("dd HH"),
    HHMM("HH:mm"),
    YYYY("yyyy"),
    MM("MM"),
    DD("dd"),
    HH("HH"),
    mm("mm");

    public final String pattern;

    PickerEnum(String pattern) {
        this.pattern = pattern;
    }

    public boolean hasYear() {
        return pattern.contains("yyyy");
    }

    /**
     * Matching is case-sensitive, so "MM" means month and "mm" means minute, and neither test
     * matches the other.
     */
    public boolean hasMonth() {
        return pattern.contains("MM");
    }

    public boolean hasDay() {
        return pattern.contains("dd");
    }

    public boolean hasHour() {
        return pattern.contains("HH");
    }

    public boolean hasMinute() {
        return pattern.contains("mm");
    }
}

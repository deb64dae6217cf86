/*
 * Does decimal arithmetic on double and float values through BigDecimal, so that results avoid
 * binary rounding noise. It also formats numbers with at most two decimals and parses strings
 * leniently. The parse methods return 0 instead of throwing on null or bad input.
 */
package com.framework.lib.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 精确的加减乘除(BigDecimal)和数字格式化; 解析失败时为0.
 */
public class NumberOperUtils {

    public static double add(double v1, double v2) {
        // BigDecimal.valueOf uses the double's shortest decimal string, so add(0.1, 0.2) gives 0.3
        // rather than 0.30000000000000004.
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static float sub(float v1, float v2) {
        // Going through Float.toString keeps the float's short decimal form, e.g. sub(1.1f, 0.2f)
        // gives 0.9f.
        return new BigDecimal(Float.toString(v1)).subtract(new BigDecimal(Float.toString(v2))).floatValue();
    }

    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * scale 为保留的小数位, 四舍五入.
     */
    public static double div(double v1, double v2, int scale) {
        // Rounds half up to scale decimals, e.g. div(10, 3, 2) gives 3.33 and div(2, 3, 2) gives
        // 0.67; a zero divisor throws ArithmeticException.
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 最多两位小数, 去掉末尾的0: 12.50 -> "12.5", 3.0 -> "3".
     */
    public static String formatDoubleNumber(double value) {
        return new DecimalFormat("0.##").format(value);
    }

    public static String formatFloatNumber(double value) {
        // Same pattern as formatDoubleNumber, so 2.005 formats to at most two decimals with
        // trailing zeros dropped.
        return new DecimalFormat("0.##").format(value);
    }

    public static double stringToDouble(String value) {
        try {
            // Surrounding whitespace is trimmed first; null throws inside the try and, like
            // unparsable text, returns 0.
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float stringToFloat(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long stringToLong(String value) {
        try {
            // Decimal text such as "1.5" cannot be parsed as a long and returns 0.
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}

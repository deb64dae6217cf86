/*
 * Formats doubles as fixed-scale decimal strings, rounding half up: four places for money and
 * cost, two for quantities.
 */
package com.jallatro.order.module.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalUtil {
    /**
     * 金额和成本技术4位小数点
     */
    public static String formatMoney(double d) {
        return new BigDecimal(d).setScale(4, RoundingMode.HALF_UP).toString();
    }

    /**
     * 数量为2位小数点
     */
    public static String formatCount(double d) {
        // new BigDecimal(double) keeps the exact binary value, so 1.005, stored just below, gives
        // "1.00".
        return new BigDecimal(d).setScale(2, RoundingMode.HALF_UP).toString();
    }
}

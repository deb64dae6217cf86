/*
 * Holds only a flag for whether a schedule's times conflict.
 */
package com.jallatro.order.module.apply.model;

public class WorkScheduleInfo {
    
    // 时间是否冲突
    public boolean isTwoCase;
}

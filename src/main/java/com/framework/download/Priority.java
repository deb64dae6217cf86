/*
 * Four download priority levels, declared from lowest to highest.
 */
package com.framework.download;

/**
 * 下载的优先级.
 */
public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}

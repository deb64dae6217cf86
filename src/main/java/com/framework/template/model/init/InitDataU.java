/*
 * Display setting for a title item: bold or not.
 */
package com.framework.template.model.init;

import java.io.Serializable;

/**
 * 标题
 */
public class InitDataU implements InitData, Serializable {
    public boolean isBold; // 是否加粗

    public InitDataU() {
    }
}

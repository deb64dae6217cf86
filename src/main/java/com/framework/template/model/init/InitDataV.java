/*
 * One patrol check item with its criteria; it starts out as normal, with no problem recorded,
 * until the user changes it.
 */
package com.framework.template.model.init;

import java.io.Serializable;

/**
 * 巡更检查项
 */
public class InitDataV implements InitData, Serializable {
    public String spotDetailId;
    public String spotDetailName;
    public String inspectCriteria; // 检查标准
    public boolean statusNormal = true; // 是否正常
    public String message; // 问题记录

    public InitDataV() {
    }

}

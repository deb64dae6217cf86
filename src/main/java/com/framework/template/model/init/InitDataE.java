/*
 * A community area option with its id, name and whether it starts selected.
 */
package com.framework.template.model.init;

import java.io.Serializable;

/**
 * 小区区域
 */
public class InitDataE implements InitData, Serializable {
    public String areaId;
    public String areaName;
    public boolean isDefault;

    public InitDataE() {
    }
}

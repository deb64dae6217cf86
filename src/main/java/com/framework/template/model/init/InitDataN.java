/*
 * A single-choice option that carries its own list of sub-options, several of which may be chosen.
 */
package com.framework.template.model.init;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 带子选项的单选
 */
public class InitDataN implements InitData, Serializable {
    public String id;
    public String value;
    public boolean isDefault;
    public ArrayList<InitDataA> options; // 子选项，多选

    public InitDataN() {
    }
}

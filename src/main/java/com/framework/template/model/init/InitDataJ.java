/*
 * Combines rating star options, held as InitDataA entries, with a list of quick reply texts.
 */
package com.framework.template.model.init;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评价与快捷回复
 */
public class InitDataJ implements InitData, Serializable {
    public ArrayList<InitDataA> evaluates; // 评价的星级选项
    public ArrayList<String> messages; // 快捷回复

    public InitDataJ() {
    }
}

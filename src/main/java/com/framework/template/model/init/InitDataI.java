/*
 * Holds the quick reply texts offered to the user.
 */
package com.framework.template.model.init;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 快捷回复
 */
public class InitDataI implements InitData, Serializable {
    public ArrayList<String> messages;

    public InitDataI() {
    }
}

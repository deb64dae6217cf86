/*
 * An agreement to show: its name, the text beside the checkbox and the address to open.
 */
package com.framework.template.model.init;

import java.io.Serializable;

/**
 * 协议
 */
public class InitDataD implements InitData, Serializable {
    public String name; // 协议名称
    public String value; // 勾选的说明
    public String url; // 协议地址

    public InitDataD() {
    }
}

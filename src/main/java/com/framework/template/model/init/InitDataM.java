/*
 * File picking limits: the allowed suffixes, and whether camera and album sources are offered,
 * both on unless set otherwise.
 */
package com.framework.template.model.init;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 文件类型
 */
public class InitDataM implements InitData, Serializable {
    public ArrayList<String> types; // 可选的文件后缀
    public boolean needCamera = true;
    public boolean needAlbum = true;

    public InitDataM() {
    }

}

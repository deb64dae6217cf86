/*
 * Holds one local picture's path; being Serializable, lists of it can ride in intent extras.
 */
package com.yongchun.library.model;

import java.io.Serializable;

/**
 * 本地图片
 */
public class LocalMedia implements Serializable {
    private String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

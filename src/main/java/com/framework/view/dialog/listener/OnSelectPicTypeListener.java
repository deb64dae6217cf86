/*
 * Picture-source callback with one method per source: camera, album, file.
 */
package com.framework.view.dialog.listener;

/**
 * 选择图片来源的监听器
 */
public interface OnSelectPicTypeListener {
    void camera();

    void album();

    void file();
}

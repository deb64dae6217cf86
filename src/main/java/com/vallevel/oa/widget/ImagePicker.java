/*
 * Process-wide image picker settings held in one eagerly created instance: image loader, whether a
 * camera entry is shown, crop and save-rectangle flags, and a selection limit of 9 by default.
 * Values last as long as the process, so a setting changed for one screen remains for the next
 * until set again.
 */
package com.vallevel.oa.widget;

import com.vallevel.oa.utils.ImageLoader;

/**
 * 选图器的全局设置(单例):图片加载器、是否显示拍照、是否裁剪、选图上限;ImageGridActivity 与
 * ImagePickerAdapter 读取。
 */
public class ImagePicker {
    private static final ImagePicker INSTANCE = new ImagePicker();

    /**
     * Null until setImageLoader is called.
     */
    private ImageLoader imageLoader;
    private boolean showCamera = true;
    private boolean crop;
    private boolean saveRectangle;
    private int selectLimit = 9;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }
}

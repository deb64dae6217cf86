package com.vallevel.oa.utils;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Image加载器需实现的接口
 */
public interface ImageLoader extends Serializable {

    /**
     * 显示本地图片
     *
     * @param width     压缩宽度
     * @param height    压缩高度
     */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    /**
     * 用于查看大图
     */
    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    /**
     * 清理内存缓存
     */
    void clearMemoryCache();
}

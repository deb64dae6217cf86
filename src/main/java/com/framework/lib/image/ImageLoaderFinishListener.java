/*
 * Called once the loaded image has been set on its view.
 */
package com.framework.lib.image;

/**
 * glide加载图片完毕时的回调
 *
 */

public interface ImageLoaderFinishListener {
    void onFinish();
}

package com.rallanor.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可缩放的图片控件，缩放、拖动和点击由served的uk.co.senab.photoview完成。
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public PhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }
}

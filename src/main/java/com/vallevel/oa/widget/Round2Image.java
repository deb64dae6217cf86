/*
 * Clips the image's drawing to a path whose upper corners curve and whose lower corners stay
 * square. onLayout stores the view size, and onDraw builds the clip path from that size and the
 * radius before the image is drawn, so the clip always follows the latest layout.
 */
package com.vallevel.oa.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.vallevel.oa.utils.AppUtils;

/**
 * 顶部两个角为圆角
 */
public class Round2Image extends AppCompatImageView {
    private float width, height;
    /**
     * The default of 10 is replaced in the constructor by 7 dp converted to pixels.
     */
    private int mRadius = 10;

    public Round2Image(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Below API 18, clipPath is not supported on a hardware-accelerated canvas, so the view
        // falls back to a software layer there.
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mRadius = AppUtils.dip2px(context, 7f);
    }

    public Round2Image(Context context) {
        this(context, null);
    }

    public Round2Image(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Views no larger than the radius in either direction are drawn unclipped, because the
        // corner curves would not fit.
        if (width > mRadius && height > mRadius) {
            Path path = new Path();
            path.moveTo(mRadius, 0);
            path.lineTo(width - mRadius, 0);
            // Each rounded corner is a quadratic curve with its control point on the corner
            // itself, here (width, 0).
            path.quadTo(width, 0, width, mRadius);
            path.lineTo(width, height);
            path.lineTo(0, height);
            path.lineTo(0, mRadius);
            path.quadTo(0, 0, mRadius, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}

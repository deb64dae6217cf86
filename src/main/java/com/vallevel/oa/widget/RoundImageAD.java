/*
 * Clips the image's drawing to a rectangle with all four corners rounded by a fixed 12-pixel
 * curve. onLayout stores the view size, and onDraw builds the path from that size before the image
 * is drawn.
 */
package com.vallevel.oa.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

class RoundImageAD extends AppCompatImageView {
    float width, height;

    public RoundImageAD(Context context) {
        this(context, null);
    }

    public RoundImageAD(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageAD(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Below API 18, clipPath needs a software layer, so hardware drawing is turned off there.
        if(Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Views of 12 pixels or less in either direction skip clipping and draw as plain
        // rectangles.
        if (width > 12 && height > 12) {
            Path path = new Path();
            path.moveTo(12, 0);
            path.lineTo(width - 12, 0);
            // The path runs clockwise from the top-left, and each corner is a quadratic curve
            // whose control point is that corner.
            path.quadTo(width, 0, width, 12);
            path.lineTo(width, height - 12);
            path.quadTo(width, height, width - 12, height);
            path.lineTo(12, height);
            path.quadTo(0, height, 0, height - 12);
            path.lineTo(0, 12);
            path.quadTo(0, 0, 12, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}

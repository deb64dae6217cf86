/*
 * Signature view: touch events extend one Path drawn with a round black stroke, and onDraw paints
 * the optional bottom bitmap first and the path on top. getSignatureBitmap renders the whole view
 * over white into a new bitmap of the view's size. mEmpty turns false on the first touch down and
 * is reset only by clear().
 */
package com.vallevel.oa.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 签名板: 手指划出笔迹, 底图(水印)画在笔迹下面; getSignatureBitmap() 得到底图加笔迹。
 */
public class SignaturePad2 extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private Bitmap mBottomBitmap;
    private boolean mEmpty = true;
    private float mLastX, mLastY;

    public SignaturePad2(Context context) {
        this(context, null);
    }

    public SignaturePad2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        // 6dp stroke, e.g. 12px at density 2.
        mPaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    /** 签名下面的底图(如水印), 随签名一起导出 */
    public void setBottomBitmap(Bitmap bitmap) {
        mBottomBitmap = bitmap;
        invalidate();
    }

    /** 清空笔迹 */
    public void clear() {
        mPath.reset();
        mEmpty = true;
        invalidate();
    }

    /** 还没有落笔 */
    public boolean isEmpty() {
        return mEmpty;
    }

    /** 底图(没有时为白底)加笔迹, 大小同本控件 */
    public Bitmap getSignatureBitmap() {
        // At least 1x1 because createBitmap throws on a zero dimension, as before the view is laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // draw() runs the view's full drawing, background and onDraw, at 1:1 pixels; the bottom
        // bitmap is drawn unscaled at the origin, so a larger one is cropped.
        draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBottomBitmap != null) {
            canvas.drawBitmap(mBottomBitmap, 0, 0, null);
        }
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture while signing.
                getParent().requestDisallowInterceptTouchEvent(true);
                mPath.moveTo(x, y);
                // 一点也是笔迹
                mPath.lineTo(x + 0.1f, y);
                mEmpty = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Smooths the stroke: the previous point is the control point and the midpoint is
                // the end. From (0,0) to (10,20) the curve ends at (5,10).
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
                mPath.lineTo(x, y);
                break;
            default:
                // Other actions such as cancel are not consumed and leave the path unchanged.
                return false;
        }
        // Kept for the next MOVE's curve.
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }
}

/*
 * Draws an on/off switch as a rounded track with a white square knob, and flips its state on each
 * tap. Taps go through onClick, which redraws and tells the listener; setState changes the look
 * without calling it.
 */
package com.framework.view.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点击切换打开与关闭
 */
public class SlideSwitch extends View implements View.OnClickListener {
    public static final int SHAPE_RECT = 1;
    public static final int SHAPE_CIRCLE = 2;

    public interface SlideListener {
        void open();

        void close();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mColorTheme = Color.parseColor("#2F7BF5");
    /**
     * Any value other than SHAPE_CIRCLE draws with a fixed 4 px corner radius.
     */
    private int mShape = SHAPE_RECT;
    private boolean mIsOpen;
    private SlideListener mListener;

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setShapeType(int shapeType) {
        mShape = shapeType;
        invalidate();
    }

    public void setColorTheme(int color) {
        mColorTheme = color;
        invalidate();
    }

    public void setSlideListener(SlideListener listener) {
        mListener = listener;
    }

    /**
     * 设置状态，不通知监听器
     */
    public void setState(boolean isOpen) {
        mIsOpen = isOpen;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        mIsOpen = !mIsOpen;
        invalidate();
        if (mListener != null) {
            if (mIsOpen) {
                mListener.open();
            } else {
                mListener.close();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // The circle shape uses half the height as radius, which gives both track and knob round
        // ends.
        float radius = mShape == SHAPE_CIRCLE ? h / 2 : 4;
        mRect.set(0, 0, w, h);
        mPaint.setColor(mIsOpen ? mColorTheme : Color.LTGRAY);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // The knob is a square inset by a tenth of the height: with h = 50, pad is 5 and the knob
        // is 40 wide, spanning 5 to 45 when off and w-45 to w-5 when on.
        float pad = h / 10;
        float left = mIsOpen ? w - h + pad : pad;
        mRect.set(left, pad, left + h - 2 * pad, h - pad);
        mPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }
}

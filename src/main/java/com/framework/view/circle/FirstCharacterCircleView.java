/*
 * Draws a filled circle at the centre of the view with one character centred inside it. The
 * constructor reads the radius, text color, text size and four circle colors from XML attributes,
 * and init then builds both paints from them, so the text style is fixed after construction.
 * setColorType picks which of the four colors fills the circle, and setText stores the character
 * and requests a redraw. onDraw reads both each time it runs.
 */
package com.framework.view.circle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.framework.view.R;

/**
 * 自定义第一个字符为中心的圆（不含图片）
 */

public class FirstCharacterCircleView extends View {

    private Paint mCirclePaint;
    private Paint mTxtPaint;
    private String mFirstNameStr = "";

    //圆的中心坐标
    private float mCenterX;
    private float mCenterY;
    private int mCircleRadius; // 圆的半径
    private int mTxtColor; // 文字颜色
    private int mTxtSize; // 文字大小
    //圆的颜色
    private int mFirstCircleColor;
    private int mSecondCircleColor;
    private int mThirdCircleColor;
    private int mFourCircleColor;

    /**
     * Read once in init, after the text size is applied, so it matches that size; onDraw uses it
     * to centre the glyph vertically.
     */
    private Paint.FontMetrics mFontMetrics;

    public FirstCharacterCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.v_name_circle_view);
        // The defaults are raw pixel values (a 28 px radius and 30 px text) and are not scaled for
        // density when the attribute is absent.
        mCircleRadius = typedArray.getDimensionPixelSize(R.styleable.v_name_circle_view_v_circle_radius, 28);
        mTxtColor = typedArray.getColor(R.styleable.v_name_circle_view_v_txt_color, Color.WHITE);
        mTxtSize = typedArray.getDimensionPixelSize(R.styleable.v_name_circle_view_v_txt_size, 30);
        mFirstCircleColor = typedArray.getColor(R.styleable.v_name_circle_view_v_first_circle_color, Color.BLUE);
        mSecondCircleColor = typedArray.getColor(R.styleable.v_name_circle_view_v_second_circle_color, Color.YELLOW);
        mThirdCircleColor = typedArray.getColor(R.styleable.v_name_circle_view_v_third_circle_color, Color.GREEN);
        mFourCircleColor = typedArray.getColor(R.styleable.v_name_circle_view_v_four_circle_color, Color.RED);
        typedArray.recycle();

        init();
    }

    public FirstCharacterCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStrokeWidth(3);

        mTxtPaint = new Paint();
        mTxtPaint.setAntiAlias(true);
        mTxtPaint.setStrokeWidth(3);
        mTxtPaint.setTextSize(mTxtSize);
        mTxtPaint.setColor(mTxtColor);
        mTxtPaint.setTextAlign(Paint.Align.CENTER);
        mFontMetrics = mTxtPaint.getFontMetrics();
    }

    /**
     * Only 0 to 3 select a color; any other value leaves the circle paint's current color
     * unchanged. Until one of these is called, the circle uses the paint's starting color.
     */
    public void setColorType(int colorType) {
        switch (colorType) {
            case 0:
                mCirclePaint.setColor(mFirstCircleColor);
                break;
            case 1:
                mCirclePaint.setColor(mSecondCircleColor);
                break;
            case 2:
                mCirclePaint.setColor(mThirdCircleColor);
                break;
            case 3:
                mCirclePaint.setColor(mFourCircleColor);
                break;
        }
    }

    public void setText(String firstNameStr) {
        if (!TextUtils.isEmpty(firstNameStr)) {
            // Keeps only the first UTF-16 char, so "abc" draws "a"; null or empty input shows the
            // fixed placeholder instead.
            this.mFirstNameStr = firstNameStr.substring(0, 1);
        } else {
            this.mFirstNameStr = "无";
        }

        // postInvalidate queues the redraw, so it can also be called from a non-UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Integer division: a 101 px wide view gives a centre x of 50.
        mCenterX = getWidth() / 2;
        mCenterY = getHeight() / 2;

        canvas.drawCircle(mCenterX, mCenterY, mCircleRadius, mCirclePaint);

        // Puts the middle of the font's top-to-bottom box on the centre: with top -30, bottom 8
        // and centre y 50, the baseline is 50 + 15 - 4 = 61.
        int baseline = (int) (mCenterY - mFontMetrics.top / 2 - mFontMetrics.bottom / 2);
        canvas.drawText(mFirstNameStr, mCenterX, baseline, mTxtPaint);
    }
}

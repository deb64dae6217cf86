/*
 * Draws one horizontal dashed line along the top edge of the view, with thickness, dash length,
 * gap and color read from XML attributes when it is constructed.
 */
package com.framework.view.dashed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.framework.lib.util.WindowDispaly;
import com.framework.view.R;

public class DashedLine extends View {

    private Context mContext;
    private int mLineHeight; // 虚线的高度
    private int mLineWidth; // 虚线的宽度
    private int mGapWidth; // 虚线间隙的宽度
    private int mLineColor; // 虚线的颜色

    public DashedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.v_DashLine);
        // The defaults are pixel values: 1 px thick, 4 px dashes, 4 px gaps, black.
        mLineHeight = typedArray.getDimensionPixelSize(R.styleable.v_DashLine_v_dashedlineHeight, 1);
        mLineWidth = typedArray.getDimensionPixelSize(R.styleable.v_DashLine_v_dashedlineWidth, 4);
        mLineColor = typedArray.getColor(R.styleable.v_DashLine_v_dashedlineColor, Color.BLACK);
        mGapWidth = typedArray.getDimensionPixelSize(R.styleable.v_DashLine_v_dashedlineGapWidth, 4);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint mDashPaint = new Paint();
        mDashPaint.reset();
        mDashPaint.setAntiAlias(true);
        mDashPaint.setStyle(Paint.Style.STROKE);
        mDashPaint.setStrokeWidth(mLineHeight);
        mDashPaint.setColor(mLineColor);
        // The interval pair means draw mLineWidth, then skip mGapWidth, repeating; with the
        // defaults the pattern repeats every 8 px and starts with a dash at x = 0.
        mDashPaint.setPathEffect(new DashPathEffect(new float[]{mLineWidth, mGapWidth}, 0));

        Path path = new Path();
        // The path runs from (0, 0) to the screen width reported by WindowDispaly, not to this
        // view's width, and the stroke is centred on y = 0.
        path.lineTo(WindowDispaly.getWidth(), 0);
        canvas.drawPath(path, mDashPaint);
    }
}

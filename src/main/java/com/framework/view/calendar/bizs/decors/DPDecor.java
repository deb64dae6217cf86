package com.framework.view.calendar.bizs.decors;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 日期的装饰，需要时重写
 */
public class DPDecor {
    /**
     * 绘制选中或装饰日期的背景
     */
    public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
    }
}

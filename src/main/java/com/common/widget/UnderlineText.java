package com.common.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class UnderlineText extends TextView {
	public UnderlineText(Context context) {
		this(context, null);
	}

	public UnderlineText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Replaces the whole paint flag set, leaving underline as its only flag.
		getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}
}

/*
 * TextView that draws its text underlined by setting the underline flag on its paint when it is
 * built.
 */
package com.common.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class UnderlineText extends TextView {
	/**
	 * Code-built instances pass null attributes to the two-argument constructor, so both paths get
	 * the underline.
	 */
	public UnderlineText(Context context) {
		this(context, null);
	}

	public UnderlineText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Adds underline to the existing paint flag set.
		getPaint().setFlags(getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}
}

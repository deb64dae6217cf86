/*
 * Draws a one-pixel translucent blue divider, horizontal by default, sized with LinearLayout
 * params so that it spans its parent along its length.
 */
package com.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.vallevel.oa.R;

public class DividerLine extends View {

    public DividerLine(Context context) {
        this(context, false);
    }

    public DividerLine(Context context, boolean isVertical) {
        super(context);

        // An alpha of 0x30 out of 255 keeps the line faint.
        setBackgroundColor(Color.argb(0x30, 0, 0, 0xff));

        int padding = getResources().getDimensionPixelSize(R.dimen.padding_mini);
        LinearLayout.LayoutParams layoutParams = null;

        // A vertical line is 1 pixel wide and matches the parent's height, with padding above and
        // below; otherwise it is 1 pixel high and full width, with side padding.
        if (isVertical) {
            setPadding(0, padding, 0, padding);
            layoutParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        } else {
            setPadding(padding, 0, padding, 0);
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        }
        setLayoutParams(layoutParams);
    }
}

package com.flyco.roundview;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** Stand-in for com.flyco.roundview.RoundViewDelegate (FlycoRoundView, not served): gives its view a rounded, filled background. */
public class RoundViewDelegate {

    private final View mView;
    private final GradientDrawable mBackground = new GradientDrawable();

    public RoundViewDelegate(View view) {
        mView = view;
    }

    /**
     * Radius is pixels here; FlycoRoundView takes it in dp.
     */
    public void setCornerRadius(int cornerRadius) {
        mBackground.setCornerRadius(cornerRadius);
        mView.setBackground(mBackground);
    }

    public void setBackgroundColor(int backgroundColor) {
        mBackground.setColor(backgroundColor);
        mView.setBackground(mBackground);
    }
}

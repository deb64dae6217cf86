/*
 * Click listener that captures an activity, two LinearLayouts, two TextViews and a Button at
 * construction. On each click it forwards them, together with the clicked view, to the activity's
 * _lambda$chooseSite$15$MyOrderDetailActivity method.
 */
package com.vallevel.oa.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

// synthetic class
public final class _$$Lambda$MyOrderDetailActivity$p345U_z_fGU9pm5ud7UIHnhY6Og implements View.OnClickListener {
    public final MyOrderDetailActivity activity;
    public final LinearLayout layout;
    public final LinearLayout secondLayout;
    public final TextView textView;
    public final TextView secondTextView;
    public final Button button;

    public _$$Lambda$MyOrderDetailActivity$p345U_z_fGU9pm5ud7UIHnhY6Og(final MyOrderDetailActivity activity, final LinearLayout layout, final LinearLayout secondLayout, final TextView textView, final TextView secondTextView, final Button button) {
        this.activity = activity;
        this.layout = layout;
        this.secondLayout = secondLayout;
        this.textView = textView;
        this.secondTextView = secondTextView;
        this.button = button;
    }

    @Override
    public final void onClick(final View view) {
        // Arguments are passed in the order they were captured, with the clicked view last. The
        // listener keeps references to every captured view for as long as it stays attached.
        this.activity._lambda$chooseSite$15$MyOrderDetailActivity(this.layout, this.secondLayout, this.textView, this.secondTextView, this.button, view);
    }
}

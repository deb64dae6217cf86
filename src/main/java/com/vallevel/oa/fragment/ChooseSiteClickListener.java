/*
 * Forwards a click to the fragment's _lambda$chooseSite$4$OrderTypeFragment method. It holds the
 * fragment, two layouts, two text views and a button, all given to the constructor. On each click
 * it passes those five views and the clicked view to that method, so all the handling stays in
 * OrderTypeFragment.
 */
package com.vallevel.oa.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ChooseSiteClickListener implements View.OnClickListener {
    public final OrderTypeFragment fragment;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final TextView firstTextView;
    public final TextView secondTextView;
    public final Button button;

    public ChooseSiteClickListener(OrderTypeFragment orderTypeFragment, LinearLayout linearLayout, LinearLayout linearLayout2, TextView textView, TextView textView2, Button button) {
        this.fragment = orderTypeFragment;
        this.firstLayout = linearLayout;
        this.secondLayout = linearLayout2;
        this.firstTextView = textView;
        this.secondTextView = textView2;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        // Argument order must match the fragment method's parameter list: first layout, second
        // layout, first text, second text, button, then the clicked view.
        this.fragment._lambda$chooseSite$4$OrderTypeFragment(this.firstLayout, this.secondLayout, this.firstTextView, this.secondTextView, this.button, view);
    }
}

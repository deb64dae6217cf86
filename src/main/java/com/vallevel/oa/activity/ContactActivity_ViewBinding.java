/*
 * Binds ContactActivity's view fields by id from a given root view and routes clicks on the search
 * layout to searchClick through a debouncing listener. The one-argument constructor uses the
 * window's decor view as the root. unbind nulls the fields and removes the click listener; it may
 * run only once, because a second call throws IllegalStateException.
 */
package com.vallevel.oa.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class ContactActivity_ViewBinding implements Unbinder {
    private ContactActivity target;

    /**
     * Kept so unbind can remove the click listener after the target's field is nulled.
     */
    private View llSearchLayoutView;

    public ContactActivity_ViewBinding(ContactActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ContactActivity_ViewBinding(final ContactActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        View ll_search_layout;
        // One lookup serves both the field and the click handler; the description names both for
        // the error message if the view is missing.
        ll_search_layout = Utils.findRequiredView(source, R.id.ll_search_layout, "field 'llSearchLayout' and method 'searchClick'");
        target.llSearchLayout = Utils.castView(ll_search_layout, R.id.ll_search_layout, "field 'llSearchLayout'", LinearLayout.class);
        llSearchLayoutView = ll_search_layout;
        ll_search_layout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.searchClick();
            }
        });
        target.rvDepIndicator = Utils.findRequiredViewAsType(source, R.id.rv_dep_indicator, "field 'rvDepIndicator'", RecyclerView.class);
        target.rvDepList = Utils.findRequiredViewAsType(source, R.id.rv_dep_list, "field 'rvDepList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ContactActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.llSearchLayout = null;
        target.rvDepIndicator = null;
        target.rvDepList = null;

        llSearchLayoutView.setOnClickListener(null);
        llSearchLayoutView = null;
    }
}

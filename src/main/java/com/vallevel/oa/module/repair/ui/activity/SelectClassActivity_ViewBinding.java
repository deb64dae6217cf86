/*
 * Binds SelectClassActivity's tvNext, tvSave and llOperation from the source view after the parent
 * binds its list views. Clicks on tv_next and tv_save are routed to nextClick and saveClick
 * through debouncing listeners. unbind clears those fields and listeners, then lets the parent
 * unbind.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.ListActivity_ViewBinding;

public class SelectClassActivity_ViewBinding extends ListActivity_ViewBinding {
    private SelectClassActivity target;

    /**
     * The clickable views are kept here so unbind can detach their listeners after the activity
     * fields are nulled.
     */
    private View view7f0a09ed;
    private View view7f0a0a51;

    public SelectClassActivity_ViewBinding(SelectClassActivity target) {
        // Without an explicit root, lookup runs against the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public SelectClassActivity_ViewBinding(final SelectClassActivity target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description when the layout lacks the id.
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'nextClick'");
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
        view7f0a09ed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.nextClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'saveClick'");
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        view7f0a0a51 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.saveClick(v);
            }
        });
        target.llOperation = Utils.findRequiredViewAsType(source, R.id.ll_operation, "field 'llOperation'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SelectClassActivity target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNext = null;
        target.tvSave = null;
        target.llOperation = null;

        view7f0a09ed.setOnClickListener(null);
        view7f0a09ed = null;
        view7f0a0a51.setOnClickListener(null);
        view7f0a0a51 = null;

        super.unbind();
    }
}

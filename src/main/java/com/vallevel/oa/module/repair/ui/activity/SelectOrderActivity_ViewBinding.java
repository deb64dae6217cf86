/*
 * Connects SelectOrderActivity's save button to saveClick on top of the bindings
 * ListActivity_ViewBinding sets up, and detaches it again in unbind.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.ListActivity_ViewBinding;

public class SelectOrderActivity_ViewBinding extends ListActivity_ViewBinding {
    private SelectOrderActivity target;

    private View tvSaveView;

    public SelectOrderActivity_ViewBinding(SelectOrderActivity target) {
        // With only the activity given, views are looked up from its window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public SelectOrderActivity_ViewBinding(final SelectOrderActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Throws with a message naming saveClick if the layout has no tv_save.
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'saveClick'");
        tvSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws. Otherwise the save listener is cleared before the base bindings
        // are released.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        tvSaveView.setOnClickListener(null);
        tvSaveView = null;

        super.unbind();
    }
}

/*
 * Installs a second save listener over the one SelectSubClassActivity_ViewBinding sets.
 * setOnClickListener replaces the earlier listener, so this one handles taps by calling the
 * overriding saveClick.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class SelectSubClassesActivity_ViewBinding extends SelectSubClassActivity_ViewBinding {
    private SelectSubClassesActivity target;

    private View tvSaveView;

    public SelectSubClassesActivity_ViewBinding(SelectSubClassesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SelectSubClassesActivity_ViewBinding(final SelectSubClassesActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // The same tv_save view the parent binding holds, looked up again for this class's own
        // listener field.
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'saveClick'");
        tvSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Clears this class's listener and target before the parent binding clears its own
        // listener and the activity's fields.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        tvSaveView.setOnClickListener(null);
        tvSaveView = null;

        super.unbind();
    }
}

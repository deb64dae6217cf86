/*
 * Binds SelectSubClassActivity's next button, save button and operation bar into its fields and
 * routes save clicks to saveClick, after the bindings ListActivity_ViewBinding sets up; unbind
 * undoes this.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.ListActivity_ViewBinding;

public class SelectSubClassActivity_ViewBinding extends ListActivity_ViewBinding {
    private SelectSubClassActivity target;

    private View tvSaveView;

    public SelectSubClassActivity_ViewBinding(SelectSubClassActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SelectSubClassActivity_ViewBinding(final SelectSubClassActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws with the quoted description if the layout lacks the view.
        target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
        View view;
        // tv_save is both stored in tvSave and given the click listener; tvSaveView keeps it so
        // unbind can remove that listener.
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'saveClick'");
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        tvSaveView = view;
        // The debouncing listener collapses rapid repeat taps and passes the tapped view on to
        // saveClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveClick(p0);
            }
        });
        target.llOperation = Utils.findRequiredViewAsType(source, R.id.ll_operation, "field 'llOperation'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copying target to a local lets the activity's fields be cleared after this.target is
        // nulled; a second call throws.
        SelectSubClassActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNext = null;
        target.tvSave = null;
        target.llOperation = null;

        tvSaveView.setOnClickListener(null);
        tvSaveView = null;

        super.unbind();
    }
}

/*
 * Binds the six annotated views of AddCollaboratorAllocateActivity by id and routes clicks on the
 * collocates row and the submit button to chooseCollocates and saveMsg. The two click views are
 * kept in fields so unbind can detach their listeners after clearing the bound fields. target is
 * nulled first, so a second unbind throws.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class AddCollaboratorAllocateActivity_ViewBinding implements Unbinder {
    private AddCollaboratorAllocateActivity target;

    private View viewLlCollocates;
    private View viewTvSubmit;

    public AddCollaboratorAllocateActivity_ViewBinding(AddCollaboratorAllocateActivity target) {
        // The one-argument form uses the activity window's decor view as the root for every
        // lookup.
        this(target, target.getWindow().getDecorView());
    }

    public AddCollaboratorAllocateActivity_ViewBinding(final AddCollaboratorAllocateActivity target, View source) {
        this.target = target;

        target.rvCollocate = Utils.findRequiredViewAsType(source, R.id.rv_allocate, "field 'rvCollocate'", RecyclerView.class);
        target.tvCollocates = Utils.findRequiredViewAsType(source, R.id.tv_edit_collaborator, "field 'tvCollocates'", TextView.class);
        target.tvPartNumber = Utils.findRequiredViewAsType(source, R.id.tv_part_number, "field 'tvPartNumber'", TextView.class);
        target.tvWorkTime = Utils.findRequiredViewAsType(source, R.id.tv_work_time, "field 'tvWorkTime'", TextView.class);
        target.tvPart = Utils.findRequiredViewAsType(source, R.id.tv_part, "field 'tvPart'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        // The description string names the target method and appears in the exception when the
        // view is missing.
        viewLlCollocates = Utils.findRequiredView(source, R.id.ll_collocates, "method 'chooseCollocates'");
        // DebouncingOnClickListener drops a click that follows another too quickly, so a double
        // tap does not run the handler twice.
        viewLlCollocates.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseCollocates(v);
            }
        });
        viewTvSubmit = Utils.findRequiredView(source, R.id.tv_submit, "method 'saveMsg'");
        viewTvSubmit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.saveMsg(v);
            }
        });
    }

    @Override
    public void unbind() {
        AddCollaboratorAllocateActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvCollocate = null;
        target.tvCollocates = null;
        target.tvPartNumber = null;
        target.tvWorkTime = null;
        target.tvPart = null;
        target.tvName = null;

        // Listeners are removed so the views no longer hold the anonymous handlers that reference
        // the activity.
        viewLlCollocates.setOnClickListener(null);
        viewLlCollocates = null;
        viewTvSubmit.setOnClickListener(null);
        viewTvSubmit = null;
    }
}

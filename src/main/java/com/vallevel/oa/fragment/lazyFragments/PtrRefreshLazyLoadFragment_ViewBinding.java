/*
 * Binds the list's RecyclerView and pull-to-refresh layout from the given view into the fragment's
 * fields, and clears them again on unbind. findRequiredViewAsType fails if either id is missing or
 * has the wrong type, and a second unbind throws IllegalStateException.
 */
package com.vallevel.oa.fragment.lazyFragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.widget.mainptr.PtrClassicFrameLayout;

public class PtrRefreshLazyLoadFragment_ViewBinding implements Unbinder {
    private PtrRefreshLazyLoadFragment target;

    public PtrRefreshLazyLoadFragment_ViewBinding(PtrRefreshLazyLoadFragment target, View source) {
        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.pcfLayout = Utils.findRequiredViewAsType(source, R.id.pcf_layout, "field 'pcfLayout'", PtrClassicFrameLayout.class);
    }

    @Override
    public void unbind() {
        PtrRefreshLazyLoadFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled first, so a repeated unbind hits the check above.
        this.target = null;

        target.rvList = null;
        target.pcfLayout = null;
    }
}

/*
 * Binds the list and pull-to-refresh layout of a PtrRefreshFragment from the given view, and nulls
 * both fields again on unbind.
 */
package com.vallevel.oa.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.widget.mainptr.PtrClassicFrameLayout;

public class PtrRefreshFragment_ViewBinding implements Unbinder {
  private PtrRefreshFragment target;

  public PtrRefreshFragment_ViewBinding(PtrRefreshFragment target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.pcfLayout = Utils.findRequiredViewAsType(source, R.id.pcf_layout, "field 'pcfLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    PtrRefreshFragment target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.pcfLayout = null;
  }
}

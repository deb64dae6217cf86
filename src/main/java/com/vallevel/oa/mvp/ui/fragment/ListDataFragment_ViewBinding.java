/*
 * Binds ListDataFragment's list, refresh layout and no-data view by id when constructed, and nulls
 * them on unbind. Each lookup throws if the layout lacks the id or holds a view of another type. A
 * second unbind throws because target is already null.
 */
package com.vallevel.oa.mvp.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.widget.mainptr.PtrClassicFrameLayout;

public class ListDataFragment_ViewBinding implements Unbinder {
  private ListDataFragment target;

  public ListDataFragment_ViewBinding(ListDataFragment target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.pcfLayout = Utils.findRequiredViewAsType(source, R.id.pcf_layout, "field 'pcfLayout'", PtrClassicFrameLayout.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ListDataFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.pcfLayout = null;
    target.llNoData = null;
  }
}

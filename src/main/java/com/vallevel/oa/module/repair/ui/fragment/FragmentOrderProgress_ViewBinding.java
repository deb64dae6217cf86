/*
 * Generated-style view binding: the constructor finds R.id.rv_list in the source view as a
 * RecyclerView and assigns it to the fragment, and unbind nulls it, throwing IllegalStateException
 * on a second call.
 */
package com.vallevel.oa.module.repair.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class FragmentOrderProgress_ViewBinding implements Unbinder {
  private FragmentOrderProgress target;

  public FragmentOrderProgress_ViewBinding(FragmentOrderProgress target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentOrderProgress target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
  }
}

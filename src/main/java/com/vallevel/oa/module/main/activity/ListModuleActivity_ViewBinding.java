/*
 * Binds the activity's drvList field to the drv_list RecyclerView, taken from the given source
 * view or, with the one-argument constructor, from the window's decor view. unbind clears the
 * field, and a second unbind throws IllegalStateException.
 */
package com.vallevel.oa.module.main.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class ListModuleActivity_ViewBinding implements Unbinder {
  private ListModuleActivity target;

  public ListModuleActivity_ViewBinding(ListModuleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ListModuleActivity_ViewBinding(ListModuleActivity target, View source) {
    this.target = target;

    target.drvList = Utils.findRequiredViewAsType(source, R.id.drv_list, "field 'drvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ListModuleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drvList = null;
  }
}

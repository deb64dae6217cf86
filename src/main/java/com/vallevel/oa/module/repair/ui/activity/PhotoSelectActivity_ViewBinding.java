/*
 * Butter Knife view binding for PhotoSelectActivity. The constructors look up the required
 * RecyclerView with id rv_repair_photo and assign it to rvRepairPhoto; the one-argument form
 * searches the window's decor view. unbind clears the field.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class PhotoSelectActivity_ViewBinding implements Unbinder {
  private PhotoSelectActivity target;

  public PhotoSelectActivity_ViewBinding(PhotoSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhotoSelectActivity_ViewBinding(PhotoSelectActivity target, View source) {
    this.target = target;

    target.rvRepairPhoto = Utils.findRequiredViewAsType(source, R.id.rv_repair_photo, "field 'rvRepairPhoto'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PhotoSelectActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRepairPhoto = null;
  }
}

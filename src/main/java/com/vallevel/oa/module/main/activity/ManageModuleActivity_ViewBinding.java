/*
 * Assigns the four view fields of ManageModuleActivity (three RecyclerViews and the empty-state
 * LinearLayout) by id. They come from the given source view or, with the one-argument constructor,
 * from the window's decor view. unbind nulls all four fields and drops the target, so a second
 * call throws IllegalStateException.
 */
package com.vallevel.oa.module.main.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class ManageModuleActivity_ViewBinding implements Unbinder {
  private ManageModuleActivity target;

  public ManageModuleActivity_ViewBinding(ManageModuleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ManageModuleActivity_ViewBinding(ManageModuleActivity target, View source) {
    this.target = target;

    target.drvServiceFavor = Utils.findRequiredViewAsType(source, R.id.drv_service_favor, "field 'drvServiceFavor'", RecyclerView.class);
    target.drvServiceBasic = Utils.findRequiredViewAsType(source, R.id.drv_service_basic, "field 'drvServiceBasic'", RecyclerView.class);
    target.drvServiceOffice = Utils.findRequiredViewAsType(source, R.id.drv_service_office, "field 'drvServiceOffice'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ManageModuleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no references to its views, so any later use of these fields
    // by the activity would throw NullPointerException.
    target.drvServiceFavor = null;
    target.drvServiceBasic = null;
    target.drvServiceOffice = null;
    target.llEmpty = null;
  }
}

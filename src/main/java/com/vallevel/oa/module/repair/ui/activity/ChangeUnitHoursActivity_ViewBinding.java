/*
 * Butter Knife binding for ChangeUnitHoursActivity. It binds the hours field and sends debounced
 * clicks on the save view to saveUnitHours. The save view is kept only so unbind can detach its
 * listener, and unbind throws if called twice.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class ChangeUnitHoursActivity_ViewBinding implements Unbinder {
  private ChangeUnitHoursActivity target;

  private View saveView;

  public ChangeUnitHoursActivity_ViewBinding(ChangeUnitHoursActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeUnitHoursActivity_ViewBinding(final ChangeUnitHoursActivity target, View source) {
    this.target = target;

    View view;
    target.etUnithours = Utils.findRequiredViewAsType(source, R.id.et_unithours, "field 'etUnithours'", EditText.class);
    // The save view is bound only as a click target and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'saveUnitHours'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveUnitHours(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeUnitHoursActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUnithours = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}

/*
 * Binds RobustActivity's two buttons and routes their clicks to loadPatchClick and testClick
 * through debouncing listeners. The clicked views are kept in fields so unbind can detach their
 * listeners and drop every reference back to the activity.
 */
package com.vallevel.oa.robust;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class RobustActivity_ViewBinding implements Unbinder {
  private RobustActivity target;

  private View loadPatchView;

  private View testView;

  public RobustActivity_ViewBinding(RobustActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RobustActivity_ViewBinding(RobustActivity target, View source) {
    this.target = target;

    View view;
    // Found and cast in separate steps because the same view also receives a click listener.
    view = Utils.findRequiredView(source, R.id.btn_load_patch, "field 'btnLoadPatch' and method 'loadPatchClick'");
    target.btnLoadPatch = Utils.castView(view, R.id.btn_load_patch, "field 'btnLoadPatch'", Button.class);
    loadPatchView = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadPatchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_test, "field 'btnTest' and method 'testClick'");
    target.btnTest = Utils.castView(view, R.id.btn_test, "field 'btnTest'", Button.class);
    testView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testClick();
      }
    });
  }

  @Override
  public void unbind() {
    RobustActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLoadPatch = null;
    target.btnTest = null;

    // The anonymous listeners capture target, so they are removed to stop the buttons keeping the
    // activity reachable.
    loadPatchView.setOnClickListener(null);
    loadPatchView = null;
    testView.setOnClickListener(null);
    testView = null;
  }
}

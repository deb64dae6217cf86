/*
 * Connects RepairOrderActivity's annotated fields and click handlers to views in its layout, and
 * clears them again. The one-argument constructor binds against the window's decor view. The
 * two-argument constructor looks up every required view, throwing if one is missing, and attaches
 * debounced listeners that call closeDrawer and submit. unbind nulls every bound field and
 * detaches both listeners; a second call throws IllegalStateException.
 */
package com.vallevel.oa.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class RepairOrderActivity_ViewBinding implements Unbinder {
  private RepairOrderActivity target;

  /**
   * Kept so unbind can detach the listener on the close icon.
   */
  private View view7f0a0375;

  /**
   * Kept so unbind can detach the listener on the submit button.
   */
  private View view7f0a0a7b;

  public RepairOrderActivity_ViewBinding(RepairOrderActivity target) {
    // Uses the decor view so lookups cover the whole window after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public RepairOrderActivity_ViewBinding(final RepairOrderActivity target, View source) {
    this.target = target;

    View view;
    target.topView = Utils.findRequiredView(source, R.id.top_view, "field 'topView'");
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.tvProblemType = Utils.findRequiredViewAsType(source, R.id.tv_problem_type, "field 'tvProblemType'", TextView.class);
    target.tvProblemChannel = Utils.findRequiredViewAsType(source, R.id.tv_problem_channel, "field 'tvProblemChannel'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.rvRepairPhoto = Utils.findRequiredViewAsType(source, R.id.rv_repair_photo, "field 'rvRepairPhoto'", RecyclerView.class);
    target.recProblem = Utils.findRequiredViewAsType(source, R.id.rec_problem, "field 'recProblem'", RecyclerView.class);
    target.rgEmergency = Utils.findRequiredViewAsType(source, R.id.rg_emergency, "field 'rgEmergency'", RadioGroup.class);
    target.rbYes = Utils.findRequiredViewAsType(source, R.id.rb_yes, "field 'rbYes'", RadioButton.class);
    target.rbNo = Utils.findRequiredViewAsType(source, R.id.rb_no, "field 'rbNo'", RadioButton.class);
    target.tvInputNum = Utils.findRequiredViewAsType(source, R.id.tv_input_num, "field 'tvInputNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close_right, "method 'closeDrawer'");
    view7f0a0375 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables on the next main-thread
    // pass, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDrawer();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'submit'");
    view7f0a0a7b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    RepairOrderActivity target = this.target;
    // target is nulled below, so this check is what rejects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topView = null;
    target.drawerLayout = null;
    target.tvProblemType = null;
    target.tvProblemChannel = null;
    target.etContent = null;
    target.rvRepairPhoto = null;
    target.recProblem = null;
    target.rgEmergency = null;
    target.rbYes = null;
    target.rbNo = null;
    target.tvInputNum = null;

    // Detaching the listeners stops these views from keeping callbacks that reference the
    // activity.
    view7f0a0375.setOnClickListener(null);
    view7f0a0375 = null;
    view7f0a0a7b.setOnClickListener(null);
    view7f0a0a7b = null;
  }
}

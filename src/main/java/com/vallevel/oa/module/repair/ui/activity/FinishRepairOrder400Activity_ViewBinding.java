/*
 * Looks up the views of a FinishRepairOrder400Activity layout by id, casts them to their widget
 * types and stores them in the activity's fields. It also attaches listeners that forward clicks
 * and switch changes to the activity's handler methods. Each view that gets a listener is also
 * kept in a field here, so that unbind can detach it later. After unbind the activity's view
 * fields are null, and a second unbind call throws.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.widget.DescriptionItem;
import com.vallevel.oa.widget.ImageGrid;
import com.vallevel.oa.widget.SelectItem;
import com.vallevel.oa.widget.SignView;

public class FinishRepairOrder400Activity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value here is how a repeated unbind is detected.
   */
  private FinishRepairOrder400Activity target;

  /**
   * Kept only so that unbind can remove the click listener that forwards to
   * regionalPrincipalClick.
   */
  private View view7f0b006f;

  private View view7f0b036f;

  private View view7f0b00fa;

  private View view7f0b05f4;

  public FinishRepairOrder400Activity_ViewBinding(FinishRepairOrder400Activity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public FinishRepairOrder400Activity_ViewBinding(final FinishRepairOrder400Activity target,
      View source) {
    this.target = target;

    View view;
    target.slClass = Utils.findRequiredViewAsType(source, R.id.sl_class, "field 'slClass'", SelectItem.class);
    // Both an activity field and a click handler need this view, so it is first found without a
    // cast, then cast for the field, and then the same instance is kept for listener removal.
    view = Utils.findRequiredView(source, R.id.sl_sub_class, "field 'slSubClass' and method 'subClassClick'");
    target.slSubClass = Utils.castView(view, R.id.sl_sub_class, "field 'slSubClass'", SelectItem.class);
    view7f0b036f = view;
    // The click handling is debounced, so rapid repeated taps do not each reach subClassClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subClassClick(p0);
      }
    });
    target.slRegionalPrincipal = Utils.findRequiredViewAsType(source, R.id.si_regional_principal, "field 'slRegionalPrincipal'", SelectItem.class);
    view = Utils.findRequiredView(source, R.id.id_switch, "field 'idSwitch' and method 'switchChanged'");
    target.idSwitch = Utils.castView(view, R.id.id_switch, "field 'idSwitch'", Switch.class);
    view7f0b00fa = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.switchChanged(p0, p1);
      }
    });
    target.tvValidDes = Utils.findRequiredViewAsType(source, R.id.tv_valid_des, "field 'tvValidDes'", TextView.class);
    target.diRemark = Utils.findRequiredViewAsType(source, R.id.di_remark, "field 'diRemark'", DescriptionItem.class);
    target.diInvalidRemark = Utils.findRequiredViewAsType(source, R.id.di_invalid_des, "field 'diInvalidRemark'", DescriptionItem.class);
    target.svSignBoard = Utils.findRequiredViewAsType(source, R.id.sv_sign_board, "field 'svSignBoard'", SignView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'submitClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    view7f0b05f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClick(p0);
      }
    });
    target.llInvalidInfo = Utils.findRequiredViewAsType(source, R.id.ll_invalid_info, "field 'llInvalidInfo'", LinearLayout.class);
    target.mIgImages1 = Utils.findRequiredViewAsType(source, R.id.ig_images1, "field 'mIgImages1'", ImageGrid.class);
    target.mIgImages2 = Utils.findRequiredViewAsType(source, R.id.ig_images2, "field 'mIgImages2'", ImageGrid.class);
    // This layout entry has no activity field and is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.ll_1st_regional_principal, "method 'regionalPrincipalClick'");
    view7f0b006f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // regionalPrincipalClick takes no arguments, so the clicked view is not passed on.
        target.regionalPrincipalClick();
      }
    });
  }

  @Override
  public void unbind() {
    FinishRepairOrder400Activity target = this.target;
    // A second unbind fails here before anything is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slClass = null;
    target.slSubClass = null;
    target.slRegionalPrincipal = null;
    target.idSwitch = null;
    target.tvValidDes = null;
    target.diRemark = null;
    target.diInvalidRemark = null;
    target.svSignBoard = null;
    target.tvSubmit = null;
    target.llInvalidInfo = null;
    target.mIgImages1 = null;
    target.mIgImages2 = null;

    // Listeners are removed because the anonymous listener classes hold a reference to the
    // activity through target.
    view7f0b036f.setOnClickListener(null);
    view7f0b036f = null;
    ((CompoundButton) view7f0b00fa).setOnCheckedChangeListener(null);
    view7f0b00fa = null;
    view7f0b05f4.setOnClickListener(null);
    view7f0b05f4 = null;
    view7f0b006f.setOnClickListener(null);
    view7f0b006f = null;
  }
}

/*
 * Looks up the nine statistic TextViews of CustomerExtraFragment in its inflated layout and stores
 * them in the fragment's fields. unbind nulls those fields again, and a second call to unbind
 * throws.
 */
package com.vallevel.oa.module.customer.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class CustomerExtraFragment_ViewBinding implements Unbinder {
  private CustomerExtraFragment target;

  /**
   * source must hold all nine ids on TextView views. A missing or mistyped one throws and leaves
   * the later fields unset.
   */
  public CustomerExtraFragment_ViewBinding(CustomerExtraFragment target, View source) {
    this.target = target;

    target.tvRepairPending = Utils.findRequiredViewAsType(source, R.id.tv_repair_pending, "field 'tvRepairPending'", TextView.class);
    target.tvRepairTimes = Utils.findRequiredViewAsType(source, R.id.tv_repair_times, "field 'tvRepairTimes'", TextView.class);
    target.tvRepairLatest = Utils.findRequiredViewAsType(source, R.id.tv_repair_latest, "field 'tvRepairLatest'", TextView.class);
    target.tvComplaintPending = Utils.findRequiredViewAsType(source, R.id.tv_complaint_pending, "field 'tvComplaintPending'", TextView.class);
    target.tvComplaintTimes = Utils.findRequiredViewAsType(source, R.id.tv_complaint_times, "field 'tvComplaintTimes'", TextView.class);
    target.tvComplaintLatest = Utils.findRequiredViewAsType(source, R.id.tv_complaint_latest, "field 'tvComplaintLatest'", TextView.class);
    target.tvPraisePending = Utils.findRequiredViewAsType(source, R.id.tv_praise_pending, "field 'tvPraisePending'", TextView.class);
    target.tvPraiseTimes = Utils.findRequiredViewAsType(source, R.id.tv_praise_times, "field 'tvPraiseTimes'", TextView.class);
    target.tvPraiseLatest = Utils.findRequiredViewAsType(source, R.id.tv_praise_latest, "field 'tvPraiseLatest'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomerExtraFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    // Must list the same fields as the constructor, so the fragment no longer holds views from the
    // destroyed layout.
    target.tvRepairPending = null;
    target.tvRepairTimes = null;
    target.tvRepairLatest = null;
    target.tvComplaintPending = null;
    target.tvComplaintTimes = null;
    target.tvComplaintLatest = null;
    target.tvPraisePending = null;
    target.tvPraiseTimes = null;
    target.tvPraiseLatest = null;
  }
}

/*
 * Binds the six text views shown on CommissionDetailActivity to the views with matching ids in the
 * given root, and nulls them in unbind. The one-argument constructor uses the activity window's
 * decor view as the root.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class CommissionDetailActivity_ViewBinding implements Unbinder {
  private CommissionDetailActivity target;

  public CommissionDetailActivity_ViewBinding(CommissionDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommissionDetailActivity_ViewBinding(CommissionDetailActivity target, View source) {
    this.target = target;

    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tvOrder'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    // Unlike the others, this lookup uses the sdk package's R id, matching the annotation on
    // tvTime.
    target.tvTime = Utils.findRequiredViewAsType(source, com.jallatro.sdk.R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvExtra = Utils.findRequiredViewAsType(source, R.id.tv_extra, "field 'tvExtra'", TextView.class);
    target.tvOrderNO = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNO'", TextView.class);
  }

  @Override
  public void unbind() {
    CommissionDetailActivity target = this.target;
    // Unbinding twice throws, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
    target.tvOrder = null;
    target.tvAmount = null;
    target.tvTime = null;
    target.tvExtra = null;
    target.tvOrderNO = null;
  }
}

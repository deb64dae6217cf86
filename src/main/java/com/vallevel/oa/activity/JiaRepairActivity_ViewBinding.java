/*
 * Binds the repair form's views into fields of the target activity and routes their clicks to the
 * activity's onViewClicked. Views are looked up by id under a root view, cast to their field
 * types, and clicks go through debouncing listeners. The six clickable views are kept in fields so
 * that unbind can detach their listeners. Unbind also nulls every bound field and works only once.
 */
package com.vallevel.oa.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.widget.Spinner;

public class JiaRepairActivity_ViewBinding implements Unbinder {
  private JiaRepairActivity target;

  /**
   * Each view field holds one clickable view so unbind can clear its listener; the three form
   * views bound without a click handler are not kept.
   */
  private View view7f0a07ed;

  private View view7f0a07ec;

  private View view7f0a0953;

  private View view7f0a07e2;

  private View view7f0a0a7b;

  private View view7f0a0a83;

  public JiaRepairActivity_ViewBinding(JiaRepairActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public JiaRepairActivity_ViewBinding(final JiaRepairActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.sp_jwx_need_type, "field 'spJwxNeedType' and method 'onViewClicked'");
    target.spJwxNeedType = Utils.castView(view, R.id.sp_jwx_need_type, "field 'spJwxNeedType'", Spinner.class);
    view7f0a07ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sp_jwx_fault_type, "field 'spJwxFaultType' and method 'onViewClicked'");
    target.spJwxFaultType = Utils.castView(view, R.id.sp_jwx_fault_type, "field 'spJwxFaultType'", Spinner.class);
    view7f0a07ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_customer_location, "field 'tvCustomerLocation' and method 'onViewClicked'");
    target.tvCustomerLocation = Utils.castView(view, R.id.tv_customer_location, "field 'tvCustomerLocation'", TextView.class);
    view7f0a0953 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sp_customer_name, "field 'spCustomerName' and method 'onViewClicked'");
    target.spCustomerName = Utils.castView(view, R.id.sp_customer_name, "field 'spCustomerName'", Spinner.class);
    view7f0a07e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound by type only, with no click listener attached.
    target.etCustomerPhone = Utils.findRequiredViewAsType(source, R.id.et_customer_phone, "field 'etCustomerPhone'", EditText.class);
    target.rclAddimg = Utils.findRequiredViewAsType(source, R.id.rcl_addimg, "field 'rclAddimg'", RecyclerView.class);
    target.etDescribe = Utils.findRequiredViewAsType(source, R.id.et_describe, "field 'etDescribe'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    view7f0a0a7b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This id comes from the jallatro SDK's R class, not the app's.
    view = Utils.findRequiredView(source, com.jallatro.sdk.R.id.tv_time, "field 'tvTime', method 'onViewClicked', and method 'onViewClicked'");
    target.tvTime = Utils.castView(view, com.jallatro.sdk.R.id.tv_time, "field 'tvTime'", TextView.class);
    view7f0a0a83 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // A tap on the time view calls the no-argument overload first, then the one taking the
        // view.
        target.onViewClicked();
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    JiaRepairActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat call fails at the check above.
    this.target = null;

    target.spJwxNeedType = null;
    target.spJwxFaultType = null;
    target.tvCustomerLocation = null;
    target.spCustomerName = null;
    target.etCustomerPhone = null;
    target.rclAddimg = null;
    target.etDescribe = null;
    target.tvSubmit = null;
    target.tvTime = null;

    // The listeners hold the activity, so removing them drops the views' path back to it.
    view7f0a07ed.setOnClickListener(null);
    view7f0a07ed = null;
    view7f0a07ec.setOnClickListener(null);
    view7f0a07ec = null;
    view7f0a0953.setOnClickListener(null);
    view7f0a0953 = null;
    view7f0a07e2.setOnClickListener(null);
    view7f0a07e2 = null;
    view7f0a0a7b.setOnClickListener(null);
    view7f0a0a7b = null;
    view7f0a0a83.setOnClickListener(null);
    view7f0a0a83 = null;
  }
}

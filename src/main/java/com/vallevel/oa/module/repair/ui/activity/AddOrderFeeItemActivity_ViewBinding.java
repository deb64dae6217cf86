/*
 * Binds the fee item screen's views and click handlers in the ButterKnife manner. The constructor
 * looks up each required view from the source view, assigns it to the activity's fields and
 * attaches debouncing click listeners that call the matching activity handlers. unbind reverses
 * this by clearing the fields and listeners, and may run only once.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.widget.SignaturePad2;

public class AddOrderFeeItemActivity_ViewBinding implements Unbinder {
  private AddOrderFeeItemActivity target;

  /**
   * References kept only so unbind can detach their click listeners.
   */
  private View addClickView;
  private View submitClickView;
  private View resetClickView;
  private View signCloseClickView;
  private View okClickView;

  /**
   * Uses the window's decor view as the root, so every bound view must exist in the activity's
   * content.
   */
  public AddOrderFeeItemActivity_ViewBinding(AddOrderFeeItemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddOrderFeeItemActivity_ViewBinding(final AddOrderFeeItemActivity target, View source) {
    this.target = target;

    View view;
    target.nsvContent = Utils.findRequiredViewAsType(source, R.id.nsv_content, "field 'nsvContent'", NestedScrollView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // tv_add is both a field and a click target, so one lookup serves both purposes.
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'addClick'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    addClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addClick(p0);
      }
    });
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'submitClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClick(p0);
      }
    });
    target.tvFeeTip = Utils.findRequiredViewAsType(source, R.id.tv_fee_tip, "field 'tvFeeTip'", TextView.class);
    target.llBoard = Utils.findRequiredViewAsType(source, R.id.ll_board, "field 'llBoard'", LinearLayout.class);
    target.signBoard = Utils.findRequiredViewAsType(source, R.id.sign_board, "field 'signBoard'", SignaturePad2.class);
    // The reset, close and confirm buttons have no fields on the activity; only their listeners
    // are wired.
    view = Utils.findRequiredView(source, R.id.tv_reset, "method 'resetClick'");
    resetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sign_close, "method 'signCloseClick'");
    signCloseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signCloseClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'okClick'");
    okClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okClick(p0);
      }
    });
  }

  /**
   * A second call throws because target is cleared on the first call.
   */
  @Override
  public void unbind() {
    AddOrderFeeItemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsvContent = null;
    target.rvList = null;
    target.tvAdd = null;
    target.tvTotal = null;
    target.tvSubmit = null;
    target.tvFeeTip = null;
    target.llBoard = null;
    target.signBoard = null;

    // Removing listeners drops the anonymous listeners that hold the activity, so the views no
    // longer keep it reachable.
    addClickView.setOnClickListener(null);
    addClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
    resetClickView.setOnClickListener(null);
    resetClickView = null;
    signCloseClickView.setOnClickListener(null);
    signCloseClickView = null;
    okClickView.setOnClickListener(null);
    okClickView = null;
  }
}

/*
 * Connects PayOrderFeeActivity's total label and two radio buttons to views found by id under a
 * root view, and routes clicks on four views to its handlers, passing the clicked view along.
 * unbind nulls those fields and removes the listeners, and may run only once.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class PayOrderFeeActivity_ViewBinding implements Unbinder {
  private PayOrderFeeActivity target;

  /**
   * Kept only so unbind can detach their listeners; none of these four is assigned to an activity
   * field.
   */
  private View detailView;
  private View zfbView;
  private View wxView;
  private View submitView;

  @UiThread
  public PayOrderFeeActivity_ViewBinding(PayOrderFeeActivity target) {
    // Searches the whole window's decor view for every id, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayOrderFeeActivity_ViewBinding(final PayOrderFeeActivity target, View source) {
    this.target = target;

    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.rbZfb = Utils.findRequiredViewAsType(source, R.id.rb_zfb, "field 'rbZfb'", RadioButton.class);
    target.rbWx = Utils.findRequiredViewAsType(source, R.id.rb_wx, "field 'rbWx'", RadioButton.class);
    View view;
    detailView = view = Utils.findRequiredView(source, R.id.tv_detail, "method 'detailClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.detailClick(view);
      }
    });
    View view2;
    // ll_wx and ll_zfb both call payTypeClick, which tells them apart by the clicked view's id, so
    // passing the view along is required.
    wxView = view2 = Utils.findRequiredView(source, R.id.ll_wx, "method 'payTypeClick'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.payTypeClick(view);
      }
    });
    View view3;
    zfbView = view3 = Utils.findRequiredView(source, R.id.ll_zfb, "method 'payTypeClick'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.payTypeClick(view);
      }
    });
    View view4;
    submitView = view4 = Utils.findRequiredView(source, R.id.tv_submit, "method 'submitClick'");
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.submitClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayOrderFeeActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotal = null;
    target.rbZfb = null;
    target.rbWx = null;

    // Each listener captures target, so removing it stops the views from keeping the activity
    // reachable.
    detailView.setOnClickListener(null);
    detailView = null;
    wxView.setOnClickListener(null);
    wxView = null;
    zfbView.setOnClickListener(null);
    zfbView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}

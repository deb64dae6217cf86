/*
 * Attaches CustomerDetailActivity's annotated view fields and click handlers to views found under
 * a root view, by default the window's decor view. Each required lookup throws when the id is
 * missing, naming the field in the message. Five clickable views get debounced listeners
 * forwarding to dealClick, call, deleteClick, cancelClick and operateClick, and are kept so unbind
 * can detach them. unbind clears the fields and listeners once; a second call throws.
 */
package com.vallevel.oa.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class CustomerDetailActivity_ViewBinding implements Unbinder {
  private CustomerDetailActivity target;

  /**
   * Held only so unbind can remove the click listeners from these five views.
   */
  private View tvActionView;
  private View ivCallView;
  private View btnDeleteView;
  private View btnInvalidView;
  private View btnOperateView;

  @UiThread
  public CustomerDetailActivity_ViewBinding(CustomerDetailActivity target) {
    // Uses the activity window's decor view as the root, so every id is searched in the whole
    // content tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerDetailActivity_ViewBinding(final CustomerDetailActivity target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The description names both the field and the handler, so a missing view's error points at
    // both; castView then checks the view is a TextView.
    View view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvAction' and method 'dealClick'");
    target.tvAction = Utils.castView(view, R.id.tv_action, "field 'tvAction'", TextView.class);
    tvActionView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so one tap opens one confirmation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dealClick();
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvRenterTel = Utils.findRequiredViewAsType(source, R.id.tv_renter_tel, "field 'tvRenterTel'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvZone = Utils.findRequiredViewAsType(source, R.id.tv_zone, "field 'tvZone'", TextView.class);
    target.llRenterInfo = Utils.findRequiredViewAsType(source, R.id.ll_renter_info, "field 'llRenterInfo'", LinearLayout.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_call, "field 'ivCall' and method 'call'");
    target.ivCall = Utils.castView(view, R.id.iv_call, "field 'ivCall'", ImageView.class);
    ivCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call();
      }
    });
    target.llBrokerInfo = Utils.findRequiredViewAsType(source, R.id.ll_broker_info, "field 'llBrokerInfo'", LinearLayout.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.llDesc = Utils.findRequiredViewAsType(source, R.id.ll_desc, "field 'llDesc'", LinearLayout.class);
    target.tvPublicTime = Utils.findRequiredViewAsType(source, R.id.tv_public_time, "field 'tvPublicTime'", TextView.class);
    target.tvQuickTime2 = Utils.findRequiredViewAsType(source, R.id.tv_quick_time2, "field 'tvQuickTime2'", TextView.class);
    target.llTime2 = Utils.findRequiredViewAsType(source, R.id.ll_time2, "field 'llTime2'", LinearLayout.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_detail_title, "field 'tvDetailTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'deleteClick'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteClick();
      }
    });
    // Layout id btn_cancel fills field btnInvalid and triggers cancelClick; the btn_cancel found
    // inside the cancel dialog is a separate view in the dialog's window.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnInvalid' and method 'cancelClick'");
    target.btnInvalid = Utils.castView(view, R.id.btn_cancel, "field 'btnInvalid'", Button.class);
    btnInvalidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_operate, "field 'btnOperate' and method 'operateClick'");
    target.btnOperate = Utils.castView(view, R.id.btn_operate, "field 'btnOperate'", Button.class);
    btnOperateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operateClick();
      }
    });
    // Divider views are bound as plain View, so no cast check runs for them.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerDetailActivity target = this.target;
    // Nulling target first makes any later unbind call fail here instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.tvAction = null;
    target.tvName = null;
    target.tvRenterTel = null;
    target.tvPrice = null;
    target.tvZone = null;
    target.llRenterInfo = null;
    target.tvTag = null;
    target.ivCall = null;
    target.llBrokerInfo = null;
    target.tvDesc = null;
    target.llDesc = null;
    target.tvPublicTime = null;
    target.tvQuickTime2 = null;
    target.llTime2 = null;
    target.tvStatus = null;
    target.tvDetailTitle = null;
    target.btnDelete = null;
    target.btnInvalid = null;
    target.btnOperate = null;
    target.line1 = null;
    target.line2 = null;

    // Listeners are removed so the views no longer hold callbacks into the activity after
    // unbinding.
    tvActionView.setOnClickListener(null);
    tvActionView = null;
    ivCallView.setOnClickListener(null);
    ivCallView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    btnInvalidView.setOnClickListener(null);
    btnInvalidView = null;
    btnOperateView.setOnClickListener(null);
    btnOperateView = null;
  }
}

/*
 * Connects the views of an order-detail layout to the fields of a FragmentOrderDetail and sends
 * their clicks to its handler methods. The constructor looks up each view by resource id in the
 * given root view, casts it to the field's declared type and stores it on the target. For
 * clickable views it also attaches a debouncing listener that calls the matching target method.
 * unbind reverses this: it nulls every field it set and detaches every listener, and it may run
 * only once per binding.
 */
package com.vallevel.oa.module.repair.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.widget.RepairProgressView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class FragmentOrderDetail_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value here to detect that it has
   * already run.
   */
  private FragmentOrderDetail target;

  /**
   * These View fields hold the clickable views that received listeners, because unbind nulls the
   * target's fields before it detaches the listeners and so needs its own references.
   */
  private View ivEditSubclassView;

  private View tvOwnerNameTelView;

  private View img1View;

  private View img2View;

  private View img3View;

  private View tvAssignView;

  private View tvReplayView;

  private View tvTransferView;

  private View tvDoView;

  private View tvFinishView;

  private View tvAuditSubView;

  private View tvHandleView;

  /**
   * Every lookup is required: if source lacks an id, or the view is not of the expected class,
   * Utils throws and uses the string argument to name the field in the message. A layout change
   * that removes or retypes one of these ids therefore fails here, not later with a
   * NullPointerException.
   */
  public FragmentOrderDetail_ViewBinding(final FragmentOrderDetail target, View source) {
    this.target = target;

    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    View view;
    // A clickable view is first fetched untyped so one reference can be cast for the field, kept
    // for unbind and given a listener; the description names both the field and the handler so a
    // failure points at both.
    view = Utils.findRequiredView(source, R.id.iv_edit_subclass, "field 'ivEditSubclass' and method 'editSubClassChange'");
    target.ivEditSubclass = Utils.castView(view, R.id.iv_edit_subclass, "field 'ivEditSubclass'", ImageView.class);
    ivEditSubclassView = view;
    // DebouncingOnClickListener ignores a click that arrives before its enabled flag is reset on
    // the next main-thread pass, and that flag is shared by all such listeners. A quick double tap
    // therefore calls editSubClassChange once, and a tap on another bound view in the same pass is
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editSubClassChange();
      }
    });
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.tvStaffName = Utils.findRequiredViewAsType(source, R.id.tv_staff_name, "field 'tvStaffName'", TextView.class);
    target.tvStaffNameTel = Utils.findRequiredViewAsType(source, R.id.tv_staff_name_tel, "field 'tvStaffNameTel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_owner_name_tel, "field 'tvOwnerNameTel' and method 'telClick'");
    target.tvOwnerNameTel = Utils.castView(view, R.id.tv_owner_name_tel, "field 'tvOwnerNameTel'", TextView.class);
    tvOwnerNameTelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.telClick();
      }
    });
    target.tvSite = Utils.findRequiredViewAsType(source, R.id.tv_site, "field 'tvSite'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.tvReserveTime = Utils.findRequiredViewAsType(source, R.id.tv_reserve_time, "field 'tvReserveTime'", TextView.class);
    target.tvReceiveTime = Utils.findRequiredViewAsType(source, R.id.tv_receive_time, "field 'tvReceiveTime'", TextView.class);
    target.tvDoTime = Utils.findRequiredViewAsType(source, R.id.tv_do_time, "field 'tvDoTime'", TextView.class);
    target.tvDoneTime = Utils.findRequiredViewAsType(source, R.id.tv_done_time, "field 'tvDoneTime'", TextView.class);
    target.tvCost = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'tvCost'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img1, "field 'img1' and method 'img1Click'");
    target.img1 = Utils.castView(view, R.id.img1, "field 'img1'", ImageView.class);
    img1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.img1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.img2, "field 'img2' and method 'img2Click'");
    target.img2 = Utils.castView(view, R.id.img2, "field 'img2'", ImageView.class);
    img2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.img2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.img3, "field 'img3' and method 'img3Click'");
    target.img3 = Utils.castView(view, R.id.img3, "field 'img3'", ImageView.class);
    img3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.img3Click();
      }
    });
    target.llImgs = Utils.findRequiredViewAsType(source, R.id.ll_imgs, "field 'llImgs'", LinearLayout.class);
    target.rpvProgress = Utils.findRequiredViewAsType(source, R.id.rpv_progress, "field 'rpvProgress'", RepairProgressView.class);
    view = Utils.findRequiredView(source, R.id.tv_assign, "field 'tvAssign' and method 'assignOrder'");
    target.tvAssign = Utils.castView(view, R.id.tv_assign, "field 'tvAssign'", TextView.class);
    tvAssignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.assignOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_replay, "field 'tvReplay' and method 'replayOrder'");
    target.tvReplay = Utils.castView(view, R.id.tv_replay, "field 'tvReplay'", TextView.class);
    tvReplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.replayOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_transfer, "field 'tvTransfer' and method 'transferOrder'");
    target.tvTransfer = Utils.castView(view, R.id.tv_transfer, "field 'tvTransfer'", TextView.class);
    tvTransferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.transferOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_do, "field 'tvDo' and method 'doOrder'");
    target.tvDo = Utils.castView(view, R.id.tv_do, "field 'tvDo'", TextView.class);
    tvDoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'finishOrder'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    tvFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishOrder();
      }
    });
    target.llActions = Utils.findRequiredViewAsType(source, R.id.ll_actions, "field 'llActions'", LinearLayout.class);
    target.tvStandardTime = Utils.findRequiredViewAsType(source, R.id.tv_standard_time, "field 'tvStandardTime'", TextView.class);
    target.tvAudit = Utils.findRequiredViewAsType(source, R.id.tv_audit, "field 'tvAudit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_auditsub, "field 'tvAuditSub' and method 'auditOrder'");
    target.tvAuditSub = Utils.castView(view, R.id.tv_auditsub, "field 'tvAuditSub'", TextView.class);
    tvAuditSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, auditOrder and handleOrder are passed the clicked view
        // itself.
        target.auditOrder(p0);
      }
    });
    target.tvTimeState = Utils.findRequiredViewAsType(source, R.id.tv_time_state, "field 'tvTimeState'", TextView.class);
    target.tvTimeDay = Utils.findRequiredViewAsType(source, R.id.tv_time_day, "field 'tvTimeDay'", TextView.class);
    target.tvTimeHour = Utils.findRequiredViewAsType(source, R.id.tv_time_hour, "field 'tvTimeHour'", TextView.class);
    target.tvTimeMin = Utils.findRequiredViewAsType(source, R.id.tv_time_min, "field 'tvTimeMin'", TextView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_handle, "field 'tvHandle' and method 'handleOrder'");
    target.tvHandle = Utils.castView(view, R.id.tv_handle, "field 'tvHandle'", TextView.class);
    tvHandleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleOrder(p0);
      }
    });
    target.tflAllocate = Utils.findRequiredViewAsType(source, R.id.tfl_allocate, "field 'tflAllocate'", TagFlowLayout.class);
    // viewDivider is declared as a plain View, so no cast is needed and only its presence is
    // checked.
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    target.llOnline = Utils.findRequiredViewAsType(source, R.id.ll_online, "field 'llOnline'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the rest of the method can
    // still use it while a later call sees null.
    FragmentOrderDetail target = this.target;
    // A second call to unbind throws, so a binding cannot be reused after this.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any fragment code that reads these view fields gets null instead of a view from
    // the discarded layout.
    target.tvClass = null;
    target.tvState = null;
    target.ivEditSubclass = null;
    target.tvOrderNum = null;
    target.tvStaffName = null;
    target.tvStaffNameTel = null;
    target.tvOwnerNameTel = null;
    target.tvSite = null;
    target.tvCreateTime = null;
    target.tvReserveTime = null;
    target.tvReceiveTime = null;
    target.tvDoTime = null;
    target.tvDoneTime = null;
    target.tvCost = null;
    target.tvDes = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.llImgs = null;
    target.rpvProgress = null;
    target.tvAssign = null;
    target.tvReplay = null;
    target.tvTransfer = null;
    target.tvDo = null;
    target.tvFinish = null;
    target.llActions = null;
    target.tvStandardTime = null;
    target.tvAudit = null;
    target.tvAuditSub = null;
    target.tvTimeState = null;
    target.tvTimeDay = null;
    target.tvTimeHour = null;
    target.tvTimeMin = null;
    target.llTime = null;
    target.tvHandle = null;
    target.tflAllocate = null;
    target.viewDivider = null;
    target.llOnline = null;

    // Clearing each listener releases the anonymous class that captured the target, so the views
    // no longer keep the fragment reachable. This works after the target's fields are nulled only
    // because these View fields are separate references.
    ivEditSubclassView.setOnClickListener(null);
    ivEditSubclassView = null;
    tvOwnerNameTelView.setOnClickListener(null);
    tvOwnerNameTelView = null;
    img1View.setOnClickListener(null);
    img1View = null;
    img2View.setOnClickListener(null);
    img2View = null;
    img3View.setOnClickListener(null);
    img3View = null;
    tvAssignView.setOnClickListener(null);
    tvAssignView = null;
    tvReplayView.setOnClickListener(null);
    tvReplayView = null;
    tvTransferView.setOnClickListener(null);
    tvTransferView = null;
    tvDoView.setOnClickListener(null);
    tvDoView = null;
    tvFinishView.setOnClickListener(null);
    tvFinishView = null;
    tvAuditSubView.setOnClickListener(null);
    tvAuditSubView = null;
    tvHandleView.setOnClickListener(null);
    tvHandleView = null;
  }
}

/*
 * Connects RepairOrderSearchActivity's fields to views by id and sends clicks on iv_deal, iv_clear
 * and tv_cancel to deal, clearHistory and cancel. The clicked views are kept so unbind can later
 * detach their listeners and drop every reference.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.views.TagLayout;

public class RepairOrderSearchActivity_ViewBinding implements Unbinder {
  private RepairOrderSearchActivity target;

  private View viewIvDeal;
  private View viewIvClear;
  private View viewTvCancel;

  public RepairOrderSearchActivity_ViewBinding(RepairOrderSearchActivity target) {
    // With no source given, views are looked up from the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public RepairOrderSearchActivity_ViewBinding(final RepairOrderSearchActivity target, View source) {
    this.target = target;

    View view;
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", TagLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_deal, "field 'ivDeal' and method 'deal'");
    target.ivDeal = Utils.castView(view, R.id.iv_deal, "field 'ivDeal'", ImageView.class);
    viewIvDeal = view;
    // A debouncing listener collapses rapid repeat taps into a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deal();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "method 'clearHistory'");
    viewIvClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    RepairOrderSearchActivity target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagLayout = null;
    target.etSearch = null;
    target.ivDeal = null;

    // Listeners are removed so the views no longer hold the activity after unbinding.
    viewIvDeal.setOnClickListener(null);
    viewIvDeal = null;
    viewIvClear.setOnClickListener(null);
    viewIvClear = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
  }
}

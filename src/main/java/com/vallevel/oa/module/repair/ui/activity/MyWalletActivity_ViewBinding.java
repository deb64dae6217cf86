/*
 * Connects MyWalletActivity's two text fields and its detail-click handler to views in the
 * inflated layout, and unbind undoes all of it. The one-argument constructor uses the window's
 * decor view as the root to search.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  private View detailView;

  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView; the quoted text names
    // the field in that error.
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.tvCommissionCurMonth = Utils.findRequiredViewAsType(source, R.id.tv_commission_cur_month, "field 'tvCommissionCurMonth'", TextView.class);
    detailView = Utils.findRequiredView(source, R.id.tv_detail, "method 'detailClick'");
    // The debouncing listener drops clicks that come in quick succession, so detailClick does not
    // open the commission list twice.
    detailView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.detailClick();
      }
    });
  }

  @Override
  public void unbind() {
    MyWalletActivity target = this.target;
    // A second unbind throws, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMonth = null;
    target.tvCommissionCurMonth = null;

    // The anonymous listener captures target, so removing it stops the view from holding onto the
    // activity.
    detailView.setOnClickListener(null);
    detailView = null;
  }
}

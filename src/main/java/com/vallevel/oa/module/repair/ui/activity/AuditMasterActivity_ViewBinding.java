/*
 * Connects AuditMasterActivity to its layout. It finds rvAuditMasters and tvAuditSub and routes
 * tv_audit_sub clicks, with the clicked view, to submitAudit through a DebouncingOnClickListener
 * that drops rapid repeat taps. The button is kept in view7f0a0928 so unbind can remove its
 * listener. unbind also clears both activity fields and throws if called a second time.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class AuditMasterActivity_ViewBinding implements Unbinder {
  private AuditMasterActivity target;

  private View view7f0a0928;

  @UiThread
  public AuditMasterActivity_ViewBinding(AuditMasterActivity target) {
    // When no root view is given, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuditMasterActivity_ViewBinding(final AuditMasterActivity target, View source) {
    this.target = target;

    View view;
    target.rvAuditMasters = Utils.findRequiredViewAsType(source, R.id.rv_audit_masters, "field 'rvAuditMasters'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_audit_sub, "field 'tvAuditSub' and method 'submitAudit'");
    target.tvAuditSub = Utils.castView(view, R.id.tv_audit_sub, "field 'tvAuditSub'", TextView.class);
    view7f0a0928 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitAudit(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AuditMasterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAuditMasters = null;
    target.tvAuditSub = null;

    view7f0a0928.setOnClickListener(null);
    view7f0a0928 = null;
  }
}

/*
 * Binds TransferOrderByAdminActivity's tvName and tvDes header views after the superclass binding
 * has bound its own views from the same root; the one-argument constructor uses the window's decor
 * view as that root. unbind clears these two fields and then calls super.unbind. A second call
 * throws IllegalStateException, because target is already null.
 */
package com.vallevel.oa.activity.jwx;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.PrtRefreshActivity_ViewBinding;

public class TransferOrderByAdminActivity_ViewBinding extends PrtRefreshActivity_ViewBinding {
  private TransferOrderByAdminActivity target;

  public TransferOrderByAdminActivity_ViewBinding(TransferOrderByAdminActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TransferOrderByAdminActivity_ViewBinding(TransferOrderByAdminActivity target, View source) {
    super(target, source);
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
  }

  @Override
  public void unbind() {
    TransferOrderByAdminActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvDes = null;

    // The superclass clears its own bindings last, after this class's fields are cleared.
    super.unbind();
  }
}

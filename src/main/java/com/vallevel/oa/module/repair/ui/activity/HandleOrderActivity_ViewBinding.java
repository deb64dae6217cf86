/*
 * Binds the RecyclerView and submit TextView into HandleOrderActivity and forwards debounced
 * clicks on the submit view to HandleSubmit. unbind clears both fields and removes that listener,
 * and it throws if called a second time.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class HandleOrderActivity_ViewBinding implements Unbinder {
  private HandleOrderActivity target;

  /**
   * Kept only so that unbind can detach the submit view's click listener.
   */
  private View view7f0b05d4;

  public HandleOrderActivity_ViewBinding(HandleOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HandleOrderActivity_ViewBinding(final HandleOrderActivity target, View source) {
    this.target = target;

    View view;
    target.rvHandle = Utils.findRequiredViewAsType(source, R.id.rv_handle, "field 'rvHandle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_handle_sub, "field 'tvHandleSub' and method 'HandleSubmit'");
    target.tvHandleSub = Utils.castView(view, R.id.tv_handle_sub, "field 'tvHandleSub'", TextView.class);
    view7f0b05d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // HandleSubmit takes no arguments, so the clicked view is not passed on.
        target.HandleSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    HandleOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHandle = null;
    target.tvHandleSub = null;

    view7f0b05d4.setOnClickListener(null);
    view7f0b05d4 = null;
  }
}

/*
 * Connects ReplyExtraOrderActivity's rgReason and tvSubmit to views by id and sends tv_submit
 * clicks, with the clicked view, to submitClick through a debouncing listener. unbind clears both
 * fields and the listener, and throws if it is called a second time.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class ReplyExtraOrderActivity_ViewBinding implements Unbinder {
  private ReplyExtraOrderActivity target;

  private View viewTvSubmit;

  public ReplyExtraOrderActivity_ViewBinding(ReplyExtraOrderActivity target) {
    // With no source given, views are looked up from the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ReplyExtraOrderActivity_ViewBinding(final ReplyExtraOrderActivity target, View source) {
    this.target = target;

    View view;
    target.rgReason = Utils.findRequiredViewAsType(source, R.id.rg_reason, "field 'rgReason'", RadioGroup.class);
    // The same view fills the tvSubmit field and is kept in viewTvSubmit so unbind can remove its
    // click listener.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'submitClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    viewTvSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReplyExtraOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any further unbind call fail the check above.
    this.target = null;

    target.rgReason = null;
    target.tvSubmit = null;

    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
  }
}

/*
 * Connects CustomerFilterProjectFragment to its layout. The cancel text is bound as a field and
 * forwards debounced clicks to cancelClick, while the title and content frame are plain typed
 * lookups. A missing view or a wrong type throws during construction.
 */
package com.vallevel.oa.module.customer.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class CustomerFilterProjectFragment_ViewBinding implements Unbinder {
  private CustomerFilterProjectFragment target;

  /**
   * Kept only so unbind can remove the cancel listener.
   */
  private View view2131364147;

  public CustomerFilterProjectFragment_ViewBinding(final CustomerFilterProjectFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'ivCancel' and method 'cancelClick'");
    target.ivCancel = Utils.castView(view, R.id.tv_cancel, "field 'ivCancel'", TextView.class);
    view2131364147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
  }

  /**
   * Throws if called twice. Otherwise it clears the three fields and the listener so the views
   * stop referencing the fragment.
   */
  @Override
  public void unbind() {
    CustomerFilterProjectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCancel = null;
    target.tvTitle = null;
    target.flContent = null;

    view2131364147.setOnClickListener(null);
    view2131364147 = null;
  }
}

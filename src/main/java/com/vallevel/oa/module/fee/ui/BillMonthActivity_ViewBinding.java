/*
 * Connects BillMonthActivity to its layout after the base binding has done its part: it looks up
 * tv_resource into the activity's field and routes taps on tv_submit to submitClick through a
 * listener that drops rapid repeat taps. unbind undoes both, then the base bindings.
 */
package com.vallevel.oa.module.fee.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.ListActivity_ViewBinding;

public class BillMonthActivity_ViewBinding extends ListActivity_ViewBinding {
  private BillMonthActivity target;

  private View tvSubmitView;

  public BillMonthActivity_ViewBinding(BillMonthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BillMonthActivity_ViewBinding(final BillMonthActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Both views are required, and a missing id fails here with the quoted field or method name.
    target.tvResource = Utils.findRequiredViewAsType(source, R.id.tv_resource, "field 'tvResource'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'submitClick'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BillMonthActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvResource = null;

    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;

    super.unbind();
  }
}

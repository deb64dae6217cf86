/*
 * Connects AllRepairOrdersActivity to its layout. It finds tvSearch and ivDeal, routes clicks on
 * iv_deal to cleanSearch and clicks on rl_search to toSearch, and lets TabsActivity_ViewBinding
 * bind the inherited views first. The clicked views are kept in fields only so unbind can detach
 * their listeners. unbind also clears the activity's fields, and a second call throws.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.TabsActivity_ViewBinding;

public class AllRepairOrdersActivity_ViewBinding extends TabsActivity_ViewBinding {
  private AllRepairOrdersActivity target;

  private View view7f0a0378;

  private View view7f0a0725;

  @UiThread
  public AllRepairOrdersActivity_ViewBinding(AllRepairOrdersActivity target) {
    // When no root view is given, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllRepairOrdersActivity_ViewBinding(final AllRepairOrdersActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_deal, "field 'ivDeal' and method 'cleanSearch'");
    target.ivDeal = Utils.castView(view, R.id.iv_deal, "field 'ivDeal'", ImageView.class);
    view7f0a0378 = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so quick double taps do not clear the
    // search twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanSearch();
      }
    });
    // This view gets a click listener but no field.
    view = Utils.findRequiredView(source, R.id.rl_search, "method 'toSearch'");
    view7f0a0725 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSearch();
      }
    });
  }

  @Override
  public void unbind() {
    AllRepairOrdersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSearch = null;
    target.ivDeal = null;

    view7f0a0378.setOnClickListener(null);
    view7f0a0378 = null;
    view7f0a0725.setOnClickListener(null);
    view7f0a0725 = null;

    // The parent's bindings are cleared after this class's own.
    super.unbind();
  }
}

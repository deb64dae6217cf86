/*
 * Binds the staff-info screen's views into a StaffInfoActivity and wires two click handlers,
 * following ButterKnife's Unbinder contract. The constructor looks up each required view by id in
 * the given source view, which is the window's decor view by default. It assigns each view to the
 * activity's field and keeps the two clickable views so their listeners can be removed later.
 * unbind reverses all of this and may be called only once.
 */
package com.vallevel.oa.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class StaffInfoActivity_ViewBinding implements Unbinder {
  private StaffInfoActivity target;

  /**
   * Kept so unbind can still reach this view to detach its click listener after the activity's
   * field is nulled.
   */
  private View tvMobileView;

  private View tvTelView;

  public StaffInfoActivity_ViewBinding(StaffInfoActivity target) {
    // The one-argument form searches the whole window, so the activity's content view must already
    // be set when it runs.
    this(target, target.getWindow().getDecorView());
  }

  public StaffInfoActivity_ViewBinding(final StaffInfoActivity target, View source) {
    this.target = target;

    View view;
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDepName = Utils.findRequiredViewAsType(source, R.id.tv_dep_name, "field 'tvDepName'", TextView.class);
    // The mobile view is looked up once and used both for the field and for the click binding,
    // which is why the error text names both.
    view = Utils.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile' and method 'mobileClick'");
    target.tvMobile = Utils.castView(view, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    tvMobileView = view;
    // The debouncing listener filters rapid repeated taps before mobileClick is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mobileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tel, "field 'tvTel' and method 'telClick'");
    target.tvTel = Utils.castView(view, R.id.tv_tel, "field 'tvTel'", TextView.class);
    tvTelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.telClick();
      }
    });
    target.tvDepTitle = Utils.findRequiredViewAsType(source, R.id.tv_dep_title, "field 'tvDepTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    StaffInfoActivity target = this.target;
    // A second call finds target already null and throws, so each binding is unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.tvName = null;
    target.tvDepName = null;
    target.tvMobile = null;
    target.tvTel = null;
    target.tvDepTitle = null;

    tvMobileView.setOnClickListener(null);
    tvMobileView = null;
    tvTelView.setOnClickListener(null);
    tvTelView = null;
  }
}

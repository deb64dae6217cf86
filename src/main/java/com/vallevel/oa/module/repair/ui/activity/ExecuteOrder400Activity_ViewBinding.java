/*
 * Binds ExecuteOrder400Activity's views and click handlers. The constructor finds each required
 * view under the source view, stores it in the activity's fields, and attaches debouncing
 * listeners that call respondentClick, relateOrderClick and submitClick. unbind undoes this once
 * by nulling the fields and removing the listeners.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.widget.DescriptionItem;
import com.vallevel.oa.widget.ImageGrid;
import com.vallevel.oa.widget.SelectItem;

public class ExecuteOrder400Activity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private ExecuteOrder400Activity target;

  /**
   * Views that got click listeners are kept so unbind can detach them.
   */
  private View view7f0a07c2;

  private View view7f0a07c1;

  private View view7f0a0a7b;

  public ExecuteOrder400Activity_ViewBinding(ExecuteOrder400Activity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public ExecuteOrder400Activity_ViewBinding(final ExecuteOrder400Activity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the view is absent, with a message naming the field or method
    // it was meant for.
    target.diDescription = Utils.findRequiredViewAsType(source, R.id.di_description, "field 'diDescription'", DescriptionItem.class);
    view = Utils.findRequiredView(source, R.id.si_respondent, "field 'siRespondent' and method 'respondentClick'");
    target.siRespondent = Utils.castView(view, R.id.si_respondent, "field 'siRespondent'", SelectItem.class);
    view7f0a07c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.respondentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.si_relate_order, "field 'siRelateOrder' and method 'relateOrderClick'");
    target.siRelateOrder = Utils.castView(view, R.id.si_relate_order, "field 'siRelateOrder'", SelectItem.class);
    view7f0a07c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.relateOrderClick();
      }
    });
    target.mIgImages = Utils.findRequiredViewAsType(source, R.id.ig_images, "field 'mIgImages'", ImageGrid.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'submitClick'");
    view7f0a0a7b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ExecuteOrder400Activity target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.diDescription = null;
    target.siRespondent = null;
    target.siRelateOrder = null;
    target.mIgImages = null;

    // Removing the listeners drops their references to the activity.
    view7f0a07c2.setOnClickListener(null);
    view7f0a07c2 = null;
    view7f0a07c1.setOnClickListener(null);
    view7f0a07c1 = null;
    view7f0a0a7b.setOnClickListener(null);
    view7f0a0a7b = null;
  }
}

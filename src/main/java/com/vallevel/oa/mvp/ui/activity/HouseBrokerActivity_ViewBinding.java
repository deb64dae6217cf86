/*
 * Connects HouseBrokerActivity's annotated fields to views found in the layout, wires the action
 * view's click to newHouseResourceClick, and undoes both in unbind. The one-argument constructor
 * searches the window's decor view. Each lookup throws if its view is missing or of the wrong
 * type, and unbind may run only once.
 */
package com.vallevel.oa.mvp.ui.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class HouseBrokerActivity_ViewBinding implements Unbinder {
  private HouseBrokerActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View tvActionView;

  @UiThread
  public HouseBrokerActivity_ViewBinding(HouseBrokerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HouseBrokerActivity_ViewBinding(final HouseBrokerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvAction' and method 'newHouseResourceClick'");
    target.tvAction = Utils.castView(view, R.id.tv_action, "field 'tvAction'", TextView.class);
    tvActionView = view;
    // DebouncingOnClickListener filters out repeat clicks arriving in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newHouseResourceClick();
      }
    });
    target.rb_radio_group = Utils.findRequiredViewAsType(source, R.id.rb_radio_group, "field 'rb_radio_group'", RadioGroup.class);
    target.rb_house_order = Utils.findRequiredViewAsType(source, R.id.rb_house_order, "field 'rb_house_order'", RadioButton.class);
  }

  @Override
  public void unbind() {
    HouseBrokerActivity target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAction = null;
    target.rb_radio_group = null;
    target.rb_house_order = null;

    tvActionView.setOnClickListener(null);
    tvActionView = null;
  }
}

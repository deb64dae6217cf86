/*
 * Binds HouseBrokerTest's Spinner field to the view with id test, throwing if that view is missing
 * or not a Spinner; the one-argument form searches the window's decor view. unbind clears the
 * field and may run only once.
 */
package com.vallevel.oa.mvp.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.widget.Spinner;

public class HouseBrokerTest_ViewBinding implements Unbinder {
  private HouseBrokerTest target;

  @UiThread
  public HouseBrokerTest_ViewBinding(HouseBrokerTest target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HouseBrokerTest_ViewBinding(HouseBrokerTest target, View source) {
    this.target = target;

    target.test = Utils.findRequiredViewAsType(source, R.id.test, "field 'test'", Spinner.class);
  }

  @Override
  public void unbind() {
    HouseBrokerTest target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.test = null;
  }
}

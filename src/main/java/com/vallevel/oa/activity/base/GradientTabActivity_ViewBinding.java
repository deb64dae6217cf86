/*
 * Fills the mSlidingTabLayout and mViewPager fields of a GradientTabActivity from views found by
 * id, and clears them on unbind.
 */
package com.vallevel.oa.activity.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.widget.SlidingTabLayout2;

public class GradientTabActivity_ViewBinding implements Unbinder {
  private GradientTabActivity target;

  @UiThread
  public GradientTabActivity_ViewBinding(GradientTabActivity target) {
    // This one-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GradientTabActivity_ViewBinding(GradientTabActivity target, View source) {
    this.target = target;

    // Throws if either id is missing or has the wrong type.
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.stl_layout, "field 'mSlidingTabLayout'", SlidingTabLayout2.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GradientTabActivity target = this.target;
    // unbind works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlidingTabLayout = null;
    target.mViewPager = null;
  }
}

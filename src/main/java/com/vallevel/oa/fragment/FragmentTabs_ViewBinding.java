/*
 * Fills and clears the two view fields of a FragmentTabs. The constructor finds each required view
 * by id in source as the given type, and unbind nulls both fields and can succeed only once.
 */
package com.vallevel.oa.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.widget.SlidingTabLayout2;

public class FragmentTabs_ViewBinding implements Unbinder {
  private FragmentTabs target;

  public FragmentTabs_ViewBinding(FragmentTabs target, View source) {
    this.target = target;

    target.stlLayout = Utils.findRequiredViewAsType(source, R.id.stl_layout, "field 'stlLayout'", SlidingTabLayout2.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FragmentTabs target = this.target;
    // A second unbind throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stlLayout = null;
    target.vpContent = null;
  }
}

/*
 * Binds TabsActivity's tab strip and pager fields from the window's views and clears them on
 * unbind, as ButterKnife's Unbinder requires. Each lookup throws if its id is missing from the
 * layout or has the wrong type, and a second unbind throws IllegalStateException.
 */
package com.vallevel.oa.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.vallevel.oa.R;

public class TabsActivity_ViewBinding implements Unbinder {
  private TabsActivity target;

  public TabsActivity_ViewBinding(TabsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TabsActivity_ViewBinding(TabsActivity target, View source) {
    this.target = target;

    target.tlTabs = Utils.findRequiredViewAsType(source, R.id.tl_tabs, "field 'tlTabs'", TabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
  }

  @Override
  public void unbind() {
    TabsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTabs = null;
    target.vpContent = null;
  }
}

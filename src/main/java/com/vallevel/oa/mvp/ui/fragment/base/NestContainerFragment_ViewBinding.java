/*
 * Fills NestContainerFragment's three view fields from a source view and clears them again. The
 * constructor requires each id to be present, and of the given type where one is named; unbind
 * nulls the fields.
 */
package com.vallevel.oa.mvp.ui.fragment.base;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.vallevel.oa.R;

public class NestContainerFragment_ViewBinding implements Unbinder {
  private NestContainerFragment target;

  public NestContainerFragment_ViewBinding(NestContainerFragment target, View source) {
    this.target = target;

    target.vp_content = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vp_content'", ViewPager.class);
    target.tl_tabs = Utils.findRequiredViewAsType(source, R.id.tl_tabs, "field 'tl_tabs'", TabLayout.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  public void unbind() {
    NestContainerFragment target = this.target;
    // Clearing target right after this check makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_content = null;
    target.tl_tabs = null;
    target.line = null;
  }
}

package com.vallevel.oa.module.main.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.vallevel.oa.R;

/**
 * Binds the three views FragmentMsg_bak uses; each id must exist in its layout with the given type
 * or construction throws.
 */
public class FragmentMsg_bak_ViewBinding implements Unbinder {
  private FragmentMsg_bak target;

  public FragmentMsg_bak_ViewBinding(FragmentMsg_bak target, View source) {
    this.target = target;

    target.llOrderMsg = Utils.findRequiredViewAsType(source, R.id.ll_order_msg, "field 'llOrderMsg'", LinearLayout.class);
    target.stlLayout = Utils.findRequiredViewAsType(source, R.id.stl_layout, "field 'stlLayout'", SlidingTabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FragmentMsg_bak target = this.target;
    // A second unbind() throws; target is cleared first so any later call trips this guard.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llOrderMsg = null;
    target.stlLayout = null;
    target.vpContent = null;
  }
}

/*
 * Looks up the two ScanImageActivity views by id in a source view, the activity's decor view by
 * default, and assigns them to its fields; findRequiredViewAsType throws if either is missing or
 * of another type.
 */
package com.vallevel.oa.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class ScanImageActivity_ViewBinding implements Unbinder {
  private ScanImageActivity target;

  public ScanImageActivity_ViewBinding(ScanImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScanImageActivity_ViewBinding(ScanImageActivity target, View source) {
    this.target = target;

    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
  }

  @Override
  public void unbind() {
    ScanImageActivity target = this.target;
    // The target is cleared first, so a second unbind fails here instead of acting twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpContent = null;
    target.tvIndex = null;
  }
}

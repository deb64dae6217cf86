/*
 * Butter Knife binding for AuditOrderActivity. The constructor looks up the standard-time text,
 * the allocation list and the save text in the given view tree and stores them on the activity. It
 * routes clicks on the two texts to chooseStandardTime and subCollaborators through debouncing
 * listeners. unbind reverses this and may run only once.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class AuditOrderActivity_ViewBinding implements Unbinder {
  private AuditOrderActivity target;

  private View standardTimeView;
  private View saveView;

  /**
   * Searches the window's decor view, so the content view must already be set.
   */
  public AuditOrderActivity_ViewBinding(AuditOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AuditOrderActivity_ViewBinding(final AuditOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.tv_standerd_time, "field 'tvStandardTime' and method 'chooseStandardTime'");
    target.tvStandardTime = Utils.castView(view, R.id.tv_standerd_time, "field 'tvStandardTime'", TextView.class);
    standardTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseStandardTime(p0);
      }
    });
    target.rvAllocateTimes = Utils.findRequiredViewAsType(source, R.id.rv_allocate_times, "field 'rvAllocateTimes'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'subCollaborators'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subCollaborators(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AuditOrderActivity target = this.target;
    // A second unbind throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStandardTime = null;
    target.rvAllocateTimes = null;
    target.tvSave = null;

    // Detaching the listeners drops the activity references held by the anonymous click listeners.
    standardTimeView.setOnClickListener(null);
    standardTimeView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}

/*
 * Connects DeepInspectRecordActivity's annotated fields and its tv_data click handler to views
 * found under a source view. The one-argument constructor uses the activity window's decor view as
 * the source. Each lookup is required, so a missing id or a wrong view type fails during
 * construction. Clicks on tv_data reach onViewClicked through a debouncing listener.
 */
package com.vallevel.oa.activity.deepinspect;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class DeepInspectRecordActivity_ViewBinding implements Unbinder {
  private DeepInspectRecordActivity target;

  /**
   * Kept so unbind can remove the click listener set in the constructor.
   */
  private View tvDataView;

  public DeepInspectRecordActivity_ViewBinding(DeepInspectRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeepInspectRecordActivity_ViewBinding(final DeepInspectRecordActivity target, View source) {
    this.target = target;

    View view;
    target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tvRoomName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_data, "field 'tvData' and method 'onViewClicked'");
    target.tvData = Utils.castView(view, R.id.tv_data, "field 'tvData'", TextView.class);
    tvDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rclDeepinspectRecord = Utils.findRequiredViewAsType(source, R.id.rcl_deepinspect_record, "field 'rclDeepinspectRecord'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutMain = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'layoutMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Clears the view fields and the click listener and drops the target; a second call throws
    // IllegalStateException because target is then null.
    DeepInspectRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRoomName = null;
    target.tvData = null;
    target.rclDeepinspectRecord = null;
    target.tvTitle = null;
    target.layoutMain = null;

    tvDataView.setOnClickListener(null);
    tvDataView = null;
  }
}

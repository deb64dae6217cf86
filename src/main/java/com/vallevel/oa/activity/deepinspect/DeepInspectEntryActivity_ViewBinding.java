/*
 * Connects the activity's annotated fields and click handler to views found under a source view,
 * which is the decor view when only the activity is given. Each lookup is required. The three
 * clickable views get a DebouncingOnClickListener that forwards to onViewClicked. unbind nulls the
 * fields, detaches those listeners, and can succeed only once.
 */
package com.vallevel.oa.activity.deepinspect;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class DeepInspectEntryActivity_ViewBinding implements Unbinder {
  /**
   * unbind clears this field, so a second unbind finds null and throws.
   */
  private DeepInspectEntryActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View tvActionView;

  private View btnSubmitView;

  private View tvRepairView;

  public DeepInspectEntryActivity_ViewBinding(DeepInspectEntryActivity target) {
    // Uses the activity's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public DeepInspectEntryActivity_ViewBinding(final DeepInspectEntryActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail when the id is absent or the view has another type; the description
    // string names the field or method in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvAction' and method 'onViewClicked'");
    target.tvAction = Utils.castView(view, R.id.tv_action, "field 'tvAction'", TextView.class);
    tvActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, com.framework.form.R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", EditText.class);
    target.rclAddimg = Utils.findRequiredViewAsType(source, R.id.rcl_addimg, "field 'rclAddimg'", RecyclerView.class);
    target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tvData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvProjecrName = Utils.findRequiredViewAsType(source, R.id.tv_projecr_name, "field 'tvProjecrName'", TextView.class);
    target.tvRoomNum = Utils.findRequiredViewAsType(source, R.id.tv_room_num, "field 'tvRoomNum'", TextView.class);
    // tv_repair has no field on the activity, so this reference exists only to detach its listener
    // in unbind.
    view = Utils.findRequiredView(source, R.id.tv_repair, "method 'onViewClicked'");
    tvRepairView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeepInspectEntryActivity target = this.target;
    // Guards against a second call, because the fields and views below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvAction = null;
    target.titleBar = null;
    target.tvState = null;
    target.layout = null;
    target.tvExplain = null;
    target.rclAddimg = null;
    target.tvData = null;
    target.btnSubmit = null;
    target.tvProjecrName = null;
    target.tvRoomNum = null;

    // Removing the listeners stops the views from calling back into the activity after unbinding.
    tvActionView.setOnClickListener(null);
    tvActionView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    tvRepairView.setOnClickListener(null);
    tvRepairView = null;
  }
}

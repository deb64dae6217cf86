/*
 * Connects the views of a DeepInspectDetilActivity layout to its twelve fields, and sends
 * submit-button clicks to the activity's no-argument onViewClicked(). Every view is looked up
 * under one root view, and a missing or wrongly typed view makes binding fail at once. unbind
 * undoes this only once: it nulls all twelve fields and removes the submit listener.
 */
package com.vallevel.oa.activity.deepinspect;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class DeepInspectDetilActivity_ViewBinding implements Unbinder {
  /**
   * Set only until unbind runs; null after that means the bindings are cleared.
   */
  private DeepInspectDetilActivity target;

  /**
   * Kept so that unbind can remove the listener after target.btnSubmit has been nulled.
   */
  private View btnSubmitClickView;

  /**
   * Searches the window's decor view, so setContentView must already have run.
   */
  public DeepInspectDetilActivity_ViewBinding(DeepInspectDetilActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeepInspectDetilActivity_ViewBinding(final DeepInspectDetilActivity target,
      View source) {
    this.target = target;

    View view;
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    // This id comes from the com.framework.form R class, not the app's, so the layout must contain
    // that module's view with this id.
    target.titleBar = Utils.findRequiredViewAsType(source, com.framework.form.R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.tvRoomNum = Utils.findRequiredViewAsType(source, R.id.tv_room_num, "field 'tvRoomNum'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", EditText.class);
    target.rclAddimg = Utils.findRequiredViewAsType(source, R.id.rcl_addimg, "field 'rclAddimg'", RecyclerView.class);
    target.tvProjecrName = Utils.findRequiredViewAsType(source, R.id.tv_projecr_name, "field 'tvProjecrName'", TextView.class);
    target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tvData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitClickView = view;
    // The click is forwarded without the view, because the target method takes no arguments.
    // Debouncing drops taps that arrive before an earlier one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DeepInspectDetilActivity target = this.target;
    // Repeated unbind calls fail here rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.tvAction = null;
    target.titleBar = null;
    target.tvRoomNum = null;
    target.tvState = null;
    target.layout = null;
    target.tvExplain = null;
    target.rclAddimg = null;
    target.tvProjecrName = null;
    target.tvData = null;
    target.btnSubmit = null;

    // Removed through the saved reference, since the activity's button field is already null at
    // this point.
    btnSubmitClickView.setOnClickListener(null);
    btnSubmitClickView = null;
  }
}

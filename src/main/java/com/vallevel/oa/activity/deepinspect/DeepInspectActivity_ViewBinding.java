/*
 * Connects the views of a DeepInspectActivity layout to that activity's fields, and sends clicks
 * on four of them to its onViewClicked(View). The constructor looks up each id under one root view
 * and fails at once on any missing or wrongly typed view. It keeps the four clickable views in its
 * own fields. unbind later clears the activity's fields and removes those listeners, and it can
 * succeed only once per binding.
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
import com.vallevel.oa.widget.Spinner;

public class DeepInspectActivity_ViewBinding implements Unbinder {
  /**
   * Set only until unbind runs; null after that means the bindings are cleared.
   */
  private DeepInspectActivity target;

  /**
   * Kept here so that unbind can remove the click listener after the activity's own field has been
   * nulled.
   */
  private View tvNameClickView;
  private View tvSearchClickView;
  private View spDeepinspectTypeClickView;

  private View tvDataClickView;

  /**
   * Searches the whole window's decor view, so the activity's content view must already be set
   * when this runs.
   */
  public DeepInspectActivity_ViewBinding(DeepInspectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeepInspectActivity_ViewBinding(final DeepInspectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent, and castView throws if
    // the view is not a TextView. A layout that lacks any of these views therefore fails at bind
    // time, not on first use.
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onViewClicked'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    tvNameClickView = view;
    // The debouncing listener drops clicks that arrive before an earlier one has been handled. The
    // clicked view is passed on, so onViewClicked can tell which of the four sources fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sp_deepinspect_type, "field 'spDeepinspectType' and method 'onViewClicked'");
    target.spDeepinspectType = Utils.castView(view, R.id.sp_deepinspect_type, "field 'spDeepinspectType'", Spinner.class);
    spDeepinspectTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views only get fields and have no click handler, so no view reference is kept for
    // them.
    target.gvRoomList = Utils.findRequiredViewAsType(source, R.id.gv_room_list, "field 'gvRoomList'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPrivateName = Utils.findRequiredViewAsType(source, R.id.tv_private_name, "field 'tvPrivateName'", TextView.class);
    target.tvDataName = Utils.findRequiredViewAsType(source, R.id.tv_data_name, "field 'tvDataName'", TextView.class);
    target.tvSelectName = Utils.findRequiredViewAsType(source, R.id.tv_select_name, "field 'tvSelectName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_data, "field 'tvData' and method 'onViewClicked'");
    target.tvData = Utils.castView(view, R.id.tv_data, "field 'tvData'", TextView.class);
    tvDataClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutMain = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'layoutMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DeepInspectActivity target = this.target;
    // A second unbind call fails here instead of running the cleanup again on nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvSearch = null;
    target.spDeepinspectType = null;
    target.gvRoomList = null;
    target.tvTitle = null;
    target.tvPrivateName = null;
    target.tvDataName = null;
    target.tvSelectName = null;
    target.tvData = null;
    target.layoutMain = null;

    // Listeners are removed through the saved references, because the activity's fields have
    // already been set to null above.
    tvNameClickView.setOnClickListener(null);
    tvNameClickView = null;
    tvSearchClickView.setOnClickListener(null);
    tvSearchClickView = null;
    spDeepinspectTypeClickView.setOnClickListener(null);
    spDeepinspectTypeClickView = null;

    tvDataClickView.setOnClickListener(null);
    tvDataClickView = null;
  }
}

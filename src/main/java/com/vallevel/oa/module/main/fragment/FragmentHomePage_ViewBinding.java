package com.vallevel.oa.module.main.fragment;

import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.widget.DragRecyclerView;
import com.vallevel.oa.widget.pulltorefresh.PullToRefreshScrollView;

/**
 * Binds FragmentHomePage's views and click handlers from the layout; unbind() must undo every
 * field and listener set here.
 */
public class FragmentHomePage_ViewBinding implements Unbinder {
  private FragmentHomePage target;

  /**
   * Each clicked view is kept so unbind() can detach its listener later.
   */
  private View view2131364396;

  private View view2131364314;

  private View view2131362705;

  private View view2131362706;

  private View view2131364116;

  private View view2131363446;

  private View view2131363495;

  private View view2131363470;

  public FragmentHomePage_ViewBinding(final FragmentHomePage target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or has another type, so
    // each id here must exist with that type.
    target.rlHeaderBar = Utils.findRequiredViewAsType(source, R.id.rl_header_bar, "field 'rlHeaderBar'", RelativeLayout.class);
    target.rlHeaderBar2 = Utils.findRequiredViewAsType(source, R.id.rl_header_bar2, "field 'rlHeaderBar2'", RelativeLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.drvServiceFavor = Utils.findRequiredViewAsType(source, R.id.drv_service_favor, "field 'drvServiceFavor'", DragRecyclerView.class);
    target.drvServiceBasic = Utils.findRequiredViewAsType(source, R.id.drv_service_basic, "field 'drvServiceBasic'", RecyclerView.class);
    target.drvServiceOffice = Utils.findRequiredViewAsType(source, R.id.drv_service_office, "field 'drvServiceOffice'", RecyclerView.class);
    target.ptrContent = Utils.findRequiredViewAsType(source, R.id.ptr_content, "field 'ptrContent'", PullToRefreshScrollView.class);
    target.glForm = Utils.findRequiredViewAsType(source, R.id.gl_form, "field 'glForm'", GridLayout.class);
    target.tvWeekDay = Utils.findRequiredViewAsType(source, R.id.tv_week_day, "field 'tvWeekDay'", TextView.class);
    target.tvWeekDay2 = Utils.findRequiredViewAsType(source, R.id.tv_week_day2, "field 'tvWeekDay2'", TextView.class);
    // Fetched once as a plain View because it is both a field and a click target; the description
    // names both for the error message.
    view = Utils.findRequiredView(source, R.id.tv_project_name, "field 'tvProjectName' and method 'projectClick'");
    target.tvProjectName = Utils.castView(view, R.id.tv_project_name, "field 'tvProjectName'", TextView.class);
    view2131364396 = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the main thread
    // re-enables it, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.projectClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_manage_modules, "field 'tvManageModules' and method 'manageModules'");
    target.tvManageModules = Utils.castView(view, R.id.tv_manage_modules, "field 'tvManageModules'", TextView.class);
    view2131364314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manageModules();
      }
    });
    // iv_header and iv_header2 both open the drawer; they are bound only for the click, with no
    // field.
    view = Utils.findRequiredView(source, R.id.iv_header, "method 'openDrawer'");
    view2131362705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDrawer();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_header2, "method 'openDrawer'");
    view2131362706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDrawer();
      }
    });
    // Shares manageModules with tv_manage_modules.
    view = Utils.findRequiredView(source, R.id.tv_add_item, "method 'manageModules'");
    view2131364116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manageModules();
      }
    });
    // The day, week and month buttons share formPeriodClick; castParam throws if the clicked view
    // is not a RadioButton.
    view = Utils.findRequiredView(source, R.id.rb_day, "method 'formPeriodClick'");
    view2131363446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.formPeriodClick(Utils.castParam(p0, "doClick", 0, "formPeriodClick", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_week, "method 'formPeriodClick'");
    view2131363495 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.formPeriodClick(Utils.castParam(p0, "doClick", 0, "formPeriodClick", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_month, "method 'formPeriodClick'");
    view2131363470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.formPeriodClick(Utils.castParam(p0, "doClick", 0, "formPeriodClick", 0, RadioButton.class));
      }
    });
  }

  @Override
  public void unbind() {
    FragmentHomePage target = this.target;
    // A second unbind() throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later call trips the guard above.
    this.target = null;

    target.rlHeaderBar = null;
    target.rlHeaderBar2 = null;
    target.llEmpty = null;
    target.drvServiceFavor = null;
    target.drvServiceBasic = null;
    target.drvServiceOffice = null;
    target.ptrContent = null;
    target.glForm = null;
    target.tvWeekDay = null;
    target.tvWeekDay2 = null;
    target.tvProjectName = null;
    target.tvManageModules = null;

    // Removing the listeners stops the views from holding click handlers that reference the old
    // target.
    view2131364396.setOnClickListener(null);
    view2131364396 = null;
    view2131364314.setOnClickListener(null);
    view2131364314 = null;
    view2131362705.setOnClickListener(null);
    view2131362705 = null;
    view2131362706.setOnClickListener(null);
    view2131362706 = null;
    view2131364116.setOnClickListener(null);
    view2131364116 = null;
    view2131363446.setOnClickListener(null);
    view2131363446 = null;
    view2131363495.setOnClickListener(null);
    view2131363495 = null;
    view2131363470.setOnClickListener(null);
    view2131363470 = null;
  }
}

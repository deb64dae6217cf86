/*
 * Connects OrderFilterActivity's view fields to views found by id under a root view, and routes
 * clicks on six views to the activity's handler methods. The constructor does every lookup and
 * sets every listener at once. unbind later nulls each field it set and detaches each listener it
 * added. The six View fields exist only so unbind can reach the clickable views again, and unbind
 * may run once per instance.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.views.ToggleRadioButton;
import com.vallevel.oa.widget.SearchEditText;

public class OrderFilterActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private OrderFilterActivity target;

  /**
   * Clickable views kept only so unbind can remove their listeners; the cancel, reset and ok views
   * are never assigned to activity fields.
   */
  private View projectFilterView;
  private View classFilterView;
  private View personFilterView;
  private View cancelView;
  private View resetView;
  private View okView;

  @UiThread
  public OrderFilterActivity_ViewBinding(OrderFilterActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole activity
    // layout; the activity's content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderFilterActivity_ViewBinding(final OrderFilterActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent under source or the view is not of the given
    // class; the quoted text names the field or method in that error message.
    target.ivFilterProjectFlag = Utils.findRequiredViewAsType(source, R.id.iv_filter_project_flag, "field 'ivFilterProjectFlag'", ImageView.class);
    target.tvFilterProjectFlag = Utils.findRequiredViewAsType(source, R.id.tv_filter_project_flag, "field 'tvFilterProjectFlag'", TextView.class);
    View view;
    // A clickable view is looked up once as a plain View and stored for unbind, then cast for the
    // field, so the listener goes on the same instance the activity holds.
    projectFilterView = view = Utils.findRequiredView(source, R.id.ll_filter_project, "field 'llFilterProject' and method 'projectFilterClick'");
    target.llFilterProject = Utils.castView(view, R.id.ll_filter_project, "field 'llFilterProject'", LinearLayout.class);
    // DebouncingOnClickListener ignores clicks until a re-enable posted to the main thread runs,
    // so a burst of taps reaches projectFilterClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.projectFilterClick();
      }
    });
    target.ivFilterClassFlag = Utils.findRequiredViewAsType(source, R.id.iv_filter_class_flag, "field 'ivFilterClassFlag'", ImageView.class);
    target.tvFilterClassFlag = Utils.findRequiredViewAsType(source, R.id.tv_filter_class_flag, "field 'tvFilterClassFlag'", TextView.class);
    View view2;
    classFilterView = view2 = Utils.findRequiredView(source, R.id.ll_filter_class, "field 'llFilterClass' and method 'classFilterClick'");
    target.llFilterClass = Utils.castView(view2, R.id.ll_filter_class, "field 'llFilterClass'", LinearLayout.class);
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.classFilterClick();
      }
    });
    target.llProjectContainer = Utils.findRequiredViewAsType(source, R.id.ll_project_container, "field 'llProjectContainer'", LinearLayout.class);
    target.llClassContainer = Utils.findRequiredViewAsType(source, R.id.ll_class_container, "field 'llClassContainer'", LinearLayout.class);
    target.etKeyWord = Utils.findRequiredViewAsType(source, R.id.et_key_word, "field 'etKeyWord'", SearchEditText.class);
    target.rvFilterProject = Utils.findRequiredViewAsType(source, R.id.rv_filter_project, "field 'rvFilterProject'", RecyclerView.class);
    target.rvFilterClass = Utils.findRequiredViewAsType(source, R.id.rv_filter_class, "field 'rvFilterClass'", RecyclerView.class);
    View view3;
    personFilterView = view3 = Utils.findRequiredView(source, R.id.ll_filter_person, "field 'llFilterPerson' and method 'personFliterClick'");
    target.llFilterPerson = Utils.castView(view3, R.id.ll_filter_person, "field 'llFilterPerson'", LinearLayout.class);
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.personFliterClick();
      }
    });
    target.ivFliterPersonFlag = Utils.findRequiredViewAsType(source, R.id.iv_filter_person_flag, "field 'ivFliterPersonFlag'", ImageView.class);
    target.tvFliterPersonFlag = Utils.findRequiredViewAsType(source, R.id.tv_filter_person_flag, "field 'tvFliterPersonFlag'", TextView.class);
    // The layout view behind this id must be a RadioGroup, or the typed lookup throws.
    target.llPersonContainer = Utils.findRequiredViewAsType(source, R.id.ll_person_container, "field 'llPersonContainer'", RadioGroup.class);
    target.rbManage = Utils.findRequiredViewAsType(source, R.id.rb_manage, "field 'rbManage'", ToggleRadioButton.class);
    target.rbCreate = Utils.findRequiredViewAsType(source, R.id.rb_create, "field 'rbCreate'", ToggleRadioButton.class);
    target.rbDeal = Utils.findRequiredViewAsType(source, R.id.rb_deal, "field 'rbDeal'", ToggleRadioButton.class);
    View view4;
    // Bound only to a method, so no activity field receives this view; the reset and ok views
    // below work the same way.
    cancelView = view4 = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancelClick'");
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.cancelClick();
      }
    });
    View view5;
    resetView = view5 = Utils.findRequiredView(source, R.id.tv_reset, "method 'resetClick'");
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.resetClick();
      }
    });
    View view6;
    okView = view6 = Utils.findRequiredView(source, R.id.tv_ok, "method 'OKClick'");
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OKClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderFilterActivity target = this.target;
    // A second call throws instead of silently doing nothing, because target was cleared by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as spent before anything is released.
    this.target = null;

    // Nulling the fields drops the activity's references to the views, so no view is reached
    // through the activity after unbind.
    target.ivFilterProjectFlag = null;
    target.tvFilterProjectFlag = null;
    target.llFilterProject = null;
    target.ivFilterClassFlag = null;
    target.tvFilterClassFlag = null;
    target.llFilterClass = null;
    target.llProjectContainer = null;
    target.llClassContainer = null;
    target.etKeyWord = null;
    target.rvFilterProject = null;
    target.rvFilterClass = null;
    target.llFilterPerson = null;
    target.ivFliterPersonFlag = null;
    target.tvFliterPersonFlag = null;
    target.llPersonContainer = null;
    target.rbManage = null;
    target.rbCreate = null;
    target.rbDeal = null;

    // Listeners are removed before the view references are dropped, because each anonymous
    // listener captures target and would otherwise keep the activity reachable from the view tree.
    projectFilterView.setOnClickListener(null);
    projectFilterView = null;
    classFilterView.setOnClickListener(null);
    classFilterView = null;
    personFilterView.setOnClickListener(null);
    personFilterView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}

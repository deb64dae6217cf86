/*
 * Binds SearchInspectActivity's four annotated fields to views found under a source view. It
 * routes clicks on tv_search and img_back to onViewClicked, passing the clicked view so the
 * activity can switch on its id. The one-argument constructor uses the activity window's decor
 * view, and every lookup is required, so a missing id or mismatched type fails at construction.
 * Both clicks pass through debouncing listeners.
 */
package com.vallevel.oa.activity.deepinspect;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class SearchInspectActivity_ViewBinding implements Unbinder {
  private SearchInspectActivity target;

  /**
   * The clicked views are kept so unbind can remove the listeners set here.
   */
  private View tvSearchView;

  private View imgBackView;

  public SearchInspectActivity_ViewBinding(SearchInspectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchInspectActivity_ViewBinding(final SearchInspectActivity target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.lvSearch = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'lvSearch'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulls the fields, detaches both listeners and drops the target; calling it again throws
    // IllegalStateException.
    SearchInspectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.lvSearch = null;
    target.tvSearch = null;
    target.imgBack = null;

    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}

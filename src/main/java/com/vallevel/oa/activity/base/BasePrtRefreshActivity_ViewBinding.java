/*
 * Fills the rvList, pcfLayout and mContentView fields of a BasePrtRefreshActivity from views found
 * by id, and clears them on unbind.
 */
package com.vallevel.oa.activity.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.widget.mainptr.PtrClassicFrameLayout;

public class BasePrtRefreshActivity_ViewBinding implements Unbinder {
  private BasePrtRefreshActivity target;

  @UiThread
  public BasePrtRefreshActivity_ViewBinding(BasePrtRefreshActivity target) {
    // This one-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BasePrtRefreshActivity_ViewBinding(BasePrtRefreshActivity target, View source) {
    this.target = target;

    // The ButterKnife helpers throw if a view is missing or has the wrong type, so the layout must
    // contain all three ids.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.pcfLayout = Utils.findRequiredViewAsType(source, R.id.pcf_layout, "field 'pcfLayout'", PtrClassicFrameLayout.class);
    target.mContentView = Utils.findRequiredView(source, R.id.content_view, "field 'mContentView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BasePrtRefreshActivity target = this.target;
    // unbind works only once and a second call throws. Afterwards pcfLayout is null, which makes
    // loadSucceed and loadErr return early.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.pcfLayout = null;
    target.mContentView = null;
  }
}

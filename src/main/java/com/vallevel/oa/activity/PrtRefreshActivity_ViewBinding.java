package com.vallevel.oa.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.widget.mainptr.PtrClassicFrameLayout;

public class PrtRefreshActivity_ViewBinding implements Unbinder {
  private PrtRefreshActivity target;

  @UiThread
  public PrtRefreshActivity_ViewBinding(PrtRefreshActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrtRefreshActivity_ViewBinding(PrtRefreshActivity target, View source) {
    this.target = target;

    target.pcfLayout = Utils.findRequiredViewAsType(source, R.id.pcf_layout, "field 'pcfLayout'", PtrClassicFrameLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrtRefreshActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pcfLayout = null;
    target.rvList = null;
  }
}

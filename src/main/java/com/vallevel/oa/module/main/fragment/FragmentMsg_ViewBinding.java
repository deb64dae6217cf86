package com.vallevel.oa.module.main.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.fragment.FragmentTabs_ViewBinding;

public class FragmentMsg_ViewBinding extends FragmentTabs_ViewBinding {
  private FragmentMsg target;

  public FragmentMsg_ViewBinding(FragmentMsg target, View source) {
    // The parent binding runs first to bind the tab views.
    super(target, source);

    this.target = target;

    target.llOrderMsg = Utils.findRequiredViewAsType(source, R.id.ll_order_msg, "field 'llOrderMsg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FragmentMsg target = this.target;
    // A second unbind() throws; this class's field is cleared before super.unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llOrderMsg = null;

    super.unbind();
  }
}

/*
 * Extends the base list binding: super binds the inherited views first, then the search box is
 * bound. unbind clears the search box before handing over to the base class.
 */
package com.vallevel.oa.module.customer.ui.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.fragment.PtrRefreshFragment_ViewBinding;
import com.vallevel.oa.widget.SearchEditText;

public class ResourceListFragment_ViewBinding extends PtrRefreshFragment_ViewBinding {
  private ResourceListFragment target;

  public ResourceListFragment_ViewBinding(ResourceListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.etKeyWord = Utils.findRequiredViewAsType(source, R.id.et_key_word, "field 'etKeyWord'", SearchEditText.class);
  }

  @Override
  public void unbind() {
    ResourceListFragment target = this.target;
    // A second unbind throws here, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etKeyWord = null;

    // The base class clears its own fields last, after this class's field is released.
    super.unbind();
  }
}

/*
 * Extends the base pull-to-refresh binding to add the search box field. The constructor lets the
 * base bind its views first. unbind clears this class's field, then the base ones, and throws
 * IllegalStateException on a repeated call.
 */
package com.vallevel.oa.module.repair.ui.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.fragment.PtrRefreshFragment_ViewBinding;
import com.vallevel.oa.widget.SearchEditText;

public class ResourceListOfflineFragment_ViewBinding extends PtrRefreshFragment_ViewBinding {
  private ResourceListOfflineFragment target;

  public ResourceListOfflineFragment_ViewBinding(ResourceListOfflineFragment target,
      View source) {
    super(target, source);
    this.target = target;

    target.etKeyWord = Utils.findRequiredViewAsType(source, R.id.et_key_word, "field 'etKeyWord'", SearchEditText.class);
  }

  @Override
  public void unbind() {
    ResourceListOfflineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only this class's field is cleared here; super.unbind clears the base views afterwards.
    target.etKeyWord = null;

    super.unbind();
  }
}

/*
 * Finds and assigns the search box and slide-bar list of a ProjectListFragment from its root view,
 * and clears both fields on unbind.
 */
package com.vallevel.oa.module.customer.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.widget.SearchEditText;
import com.vallevel.oa.widget.SlideBarListView;

public class ProjectListFragment_ViewBinding implements Unbinder {
  private ProjectListFragment target;

  public ProjectListFragment_ViewBinding(ProjectListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different class, naming
    // the field in the message.
    target.etKeyWord = Utils.findRequiredViewAsType(source, R.id.et_key_word, "field 'etKeyWord'", SearchEditText.class);
    target.sblvData = Utils.findRequiredViewAsType(source, R.id.sblv_data, "field 'sblvData'", SlideBarListView.class);
  }

  @Override
  public void unbind() {
    ProjectListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind fails at the check above.
    this.target = null;

    target.etKeyWord = null;
    target.sblvData = null;
  }
}

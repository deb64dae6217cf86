/*
 * Binds the search box and slide-bar list views onto the project list fragment. unbind clears both
 * fields and throws IllegalStateException if called again.
 */
package com.vallevel.oa.module.repair.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.widget.SearchEditText;
import com.vallevel.oa.widget.SlideBarListView;

public class ProjectListOfflineFragment_ViewBinding implements Unbinder {
  private ProjectListOfflineFragment target;

  public ProjectListOfflineFragment_ViewBinding(ProjectListOfflineFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks et_key_word, or if that view is not a SearchEditText.
    target.etKeyWord = Utils.findRequiredViewAsType(source, R.id.et_key_word, "field 'etKeyWord'", SearchEditText.class);
    target.sblvData = Utils.findRequiredViewAsType(source, R.id.sblv_data, "field 'sblvData'", SlideBarListView.class);
  }

  @Override
  public void unbind() {
    ProjectListOfflineFragment target = this.target;
    // target is nulled before the fields so that a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etKeyWord = null;
    target.sblvData = null;
  }
}

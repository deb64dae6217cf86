/*
 * Binds the search box and slide-bar list of a ChooseMasterActivity to the views with the matching
 * ids, and clears both fields again in unbind. The one-argument constructor binds against the
 * activity window's decor view.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.widget.SearchEditText;
import com.vallevel.oa.widget.SlideBarListView;

public class ChooseMasterActivity_ViewBinding implements Unbinder {
  private ChooseMasterActivity target;

  public ChooseMasterActivity_ViewBinding(ChooseMasterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseMasterActivity_ViewBinding(ChooseMasterActivity target, View source) {
    this.target = target;

    target.mEtKeyWord = Utils.findRequiredViewAsType(source, R.id.et_key_word_choose_master, "field 'mEtKeyWord'", SearchEditText.class);
    target.mSblvData = Utils.findRequiredViewAsType(source, R.id.sblv_data_choos_emaster, "field 'mSblvData'", SlideBarListView.class);
  }

  @Override
  public void unbind() {
    ChooseMasterActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields are, so any later unbind call fails even though the view
    // fields are still being reset.
    this.target = null;

    target.mEtKeyWord = null;
    target.mSblvData = null;
  }
}

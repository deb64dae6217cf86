/*
 * Binds the four annotated views of AddCollaboratorActivity into its fields by id and clears them
 * again on unbind.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.widget.SearchEditText;
import com.vallevel.oa.widget.SlideBarListView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class AddCollaboratorActivity_ViewBinding implements Unbinder {
  private AddCollaboratorActivity target;

  public AddCollaboratorActivity_ViewBinding(AddCollaboratorActivity target) {
    // The one-argument form looks the views up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AddCollaboratorActivity_ViewBinding(AddCollaboratorActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing from the layout or
    // the view has another type.
    target.mEtKeyWord = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'mEtKeyWord'", SearchEditText.class);
    target.mSblvData = Utils.findRequiredViewAsType(source, R.id.sblv_data, "field 'mSblvData'", SlideBarListView.class);
    target.tflTags = Utils.findRequiredViewAsType(source, R.id.tfl_tags, "field 'tflTags'", TagFlowLayout.class);
    target.tvHavecoll = Utils.findRequiredViewAsType(source, R.id.tv_havecoll, "field 'tvHavecoll'", TextView.class);
  }

  @Override
  public void unbind() {
    AddCollaboratorActivity target = this.target;
    // Unbinding is allowed once; a second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtKeyWord = null;
    target.mSblvData = null;
    target.tflTags = null;
    target.tvHavecoll = null;
  }
}

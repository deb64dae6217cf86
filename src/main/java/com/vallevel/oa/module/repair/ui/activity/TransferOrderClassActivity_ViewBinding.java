/*
 * Binds TransferOrderClassActivity's two tag layouts to views found by id under source, and sets
 * them back to null on unbind.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class TransferOrderClassActivity_ViewBinding implements Unbinder {
  private TransferOrderClassActivity target;

  public TransferOrderClassActivity_ViewBinding(TransferOrderClassActivity target) {
    // Searches the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public TransferOrderClassActivity_ViewBinding(TransferOrderClassActivity target, View source) {
    this.target = target;

    target.tflClasses = Utils.findRequiredViewAsType(source, R.id.tfl_classes, "field 'tflClasses'", TagFlowLayout.class);
    target.tflSubClasses = Utils.findRequiredViewAsType(source, R.id.tfl_sub_classes, "field 'tflSubClasses'", TagFlowLayout.class);
  }

  @Override
  public void unbind() {
    TransferOrderClassActivity target = this.target;
    // Setting target to null below makes a second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tflClasses = null;
    target.tflSubClasses = null;
  }
}

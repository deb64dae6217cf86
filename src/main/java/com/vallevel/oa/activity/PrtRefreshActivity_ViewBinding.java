/*
 * Adds no bindings of its own; the base binding does every view lookup for the same target and
 * source.
 */
package com.vallevel.oa.activity;

import android.view.View;

import androidx.annotation.UiThread;

import com.vallevel.oa.activity.base.BasePrtRefreshActivity_ViewBinding;

public class PrtRefreshActivity_ViewBinding extends BasePrtRefreshActivity_ViewBinding {

  @UiThread
  public PrtRefreshActivity_ViewBinding(PrtRefreshActivity target, View source) {
    super(target, source);
  }
}

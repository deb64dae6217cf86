/*
 * Extends the parent binding with the save view. The constructor lets
 * ChooseMasterActivity_ViewBinding bind its views first, then binds tvSave and routes debounced
 * clicks to saveClick. unbind clears this class's field and listener before handing off to the
 * parent, and throws if called twice.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class ChooseExecutorActivity_ViewBinding extends ChooseMasterActivity_ViewBinding {
  private ChooseExecutorActivity target;

  private View saveView;

  public ChooseExecutorActivity_ViewBinding(ChooseExecutorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseExecutorActivity_ViewBinding(final ChooseExecutorActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'saveClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseExecutorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSave = null;

    // Detaching drops the activity reference held by the anonymous listener.
    saveView.setOnClickListener(null);
    saveView = null;

    super.unbind();
  }
}

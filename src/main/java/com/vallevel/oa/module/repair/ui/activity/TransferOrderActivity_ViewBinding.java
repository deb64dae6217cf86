/*
 * Connects TransferOrderActivity's fields and handlers to views in its layout, and later
 * disconnects them. The constructor finds each required view by id under source and stores typed
 * references in the activity's fields. It adds a text watcher to the reason editor and click
 * listeners to four views, and keeps those raw views in its own fields so unbind can remove the
 * listeners. unbind works once; a second call throws IllegalStateException because target is
 * already null.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class TransferOrderActivity_ViewBinding implements Unbinder {
  private TransferOrderActivity target;

  private View etReasonView;

  private TextWatcher etReasonTextWatcher;

  private View llClassView;

  private View llReasonView;

  private View llMasterView;

  private View tvSubmitView;

  /**
   * Uses the window's decor view as the root, so every id is looked up across the whole activity
   * layout.
   */
  public TransferOrderActivity_ViewBinding(TransferOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TransferOrderActivity_ViewBinding(final TransferOrderActivity target, View source) {
    this.target = target;

    View view;
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.tvInputNum = Utils.findRequiredViewAsType(source, R.id.tv_input_num, "field 'tvInputNum'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    target.tvMaster = Utils.findRequiredViewAsType(source, R.id.tv_master, "field 'tvMaster'", TextView.class);
    // findRequiredView throws if the id is absent; the description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.et_reason, "field 'etReason' and method 'onTextChanged'");
    target.etReason = Utils.castView(view, R.id.et_reason, "field 'etReason'", EditText.class);
    etReasonView = view;
    // Only afterTextChanged forwards, so the activity's no-argument onTextChanged runs after each
    // edit has already changed the text.
    etReasonTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before,
          int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(etReasonTextWatcher);
    view = Utils.findRequiredView(source, R.id.ll_class, "field 'llClass' and method 'classClick'");
    target.llClass = Utils.castView(view, R.id.ll_class, "field 'llClass'", LinearLayout.class);
    llClassView = view;
    // The debouncing listener stops a burst of rapid taps from running the handler repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.classClick(p0);
      }
    });
    // This view and the next two get only a click handler and no activity field, so the reference
    // is kept here just for unbind.
    view = Utils.findRequiredView(source, R.id.ll_reason, "method 'reasonClick'");
    llReasonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reasonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_master, "method 'masterClick'");
    llMasterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.masterClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'submitClick'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TransferOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the clearing below makes any later call fail the check above.
    this.target = null;

    target.tvReason = null;
    target.tvInputNum = null;
    target.tvClass = null;
    target.tvMaster = null;
    target.etReason = null;
    target.llClass = null;

    ((TextView) etReasonView).removeTextChangedListener(etReasonTextWatcher);
    // The watcher has just been removed from the editor, so the editor no longer calls into the
    // activity once these references are dropped.
    etReasonTextWatcher = null;
    etReasonView = null;

    // Clearing each listener drops the view's reference to an anonymous listener that holds
    // target.
    llClassView.setOnClickListener(null);
    llClassView = null;
    llReasonView.setOnClickListener(null);
    llReasonView = null;
    llMasterView.setOnClickListener(null);
    llMasterView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}

/*
 * Binds ReplyOrderActivity's views to its fields by id and routes the reason box's text changes
 * and six click targets to the activity's handlers. The constructor does the binding after the
 * superclass binds its own views; unbind undoes it in reverse and may run only once.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.widget.SignaturePad2;

/**
 * Holds each wired view in a field so unbind can detach exactly the listeners it attached.
 */
public class ReplyOrderActivity_ViewBinding extends PhotoSelectActivity_ViewBinding {
  private ReplyOrderActivity target;

  private View etReasonView;
  private TextWatcher etReasonTextWatcher;
  private View ivSignView;
  private View ivVoiceView;
  private View tvResetView;
  private View ivSignCloseView;
  private View okView;
  private View tvSubmitView;

  public ReplyOrderActivity_ViewBinding(ReplyOrderActivity target) {
    // Binds against the window's decor view, so every required id must be in the content layout
    // already set.
    this(target, target.getWindow().getDecorView());
  }

  public ReplyOrderActivity_ViewBinding(final ReplyOrderActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description string is used in the error message if the id is missing or has the wrong
    // type.
    view = Utils.findRequiredView(source, R.id.et_reason, "field 'etReason' and method 'onTextChanged'");
    target.etReason = Utils.castView(view, R.id.et_reason, "field 'etReason'", EditText.class);
    etReasonView = view;
    // Only afterTextChanged forwards, matching the handler's AFTER_TEXT_CHANGED callback; the
    // other two methods are intentionally empty.
    etReasonTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(etReasonTextWatcher);
    target.tvInputNum = Utils.findRequiredViewAsType(source, R.id.tv_input_num, "field 'tvInputNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_sign, "field 'ivSign' and method 'signViewClick'");
    target.ivSign = Utils.castView(view, R.id.iv_sign, "field 'ivSign'", ImageView.class);
    ivSignView = view;
    // Each click goes through a debouncing listener, so rapid repeated taps do not run a handler
    // twice, for example sending the reply twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signViewClick(p0);
      }
    });
    target.llSignInfo = Utils.findRequiredViewAsType(source, R.id.ll_sign_info, "field 'llSignInfo'", LinearLayout.class);
    target.signBoard = Utils.findRequiredViewAsType(source, R.id.sign_board, "field 'signBoard'", SignaturePad2.class);
    target.llBoard = Utils.findRequiredViewAsType(source, R.id.ll_board, "field 'llBoard'", LinearLayout.class);
    // These views have handlers but no fields in the activity, so only the local reference kept
    // here is needed for unbind.
    view = Utils.findRequiredView(source, R.id.iv_voice, "method 'voiceClick'");
    ivVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voiceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset, "method 'resetClick'");
    tvResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sign_close, "method 'signCloseClick'");
    ivSignCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signCloseClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "method 'okClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okClick(p0);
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
    ReplyOrderActivity target = this.target;
    // A second call throws because target was cleared by the first; clearing it early marks the
    // binding as released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etReason = null;
    target.tvInputNum = null;
    target.ivSign = null;
    target.llSignInfo = null;
    target.signBoard = null;
    target.llBoard = null;

    ((TextView) etReasonView).removeTextChangedListener(etReasonTextWatcher);
    etReasonTextWatcher = null;
    etReasonView = null;
    ivSignView.setOnClickListener(null);
    ivSignView = null;
    ivVoiceView.setOnClickListener(null);
    ivVoiceView = null;
    tvResetView.setOnClickListener(null);
    tvResetView = null;
    ivSignCloseView.setOnClickListener(null);
    ivSignCloseView = null;
    okView.setOnClickListener(null);
    okView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;

    // The superclass unbinds last, after this class has released its own views.
    super.unbind();
  }
}

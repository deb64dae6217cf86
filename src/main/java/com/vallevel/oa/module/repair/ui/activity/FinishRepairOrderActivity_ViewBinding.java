/*
 * Binds the FinishRepairOrderActivity screen on top of the bindings made by
 * PhotoSelectActivity_ViewBinding. The constructor first lets the parent bind its views, then
 * fills this activity's fields. It attaches debounced click listeners and a text watcher that
 * forward to the activity's handlers, and it keeps each of those views, plus the watcher, in
 * fields. unbind reverses this by clearing the fields and detaching every listener. It then hands
 * off to the parent's unbind last, so both layers are torn down in one call.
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
import com.zhy.view.flowlayout.TagFlowLayout;

public class FinishRepairOrderActivity_ViewBinding extends PhotoSelectActivity_ViewBinding {
  /**
   * Typed as FinishRepairOrderActivity so handlers and fields can be reached directly. unbind sets
   * it to null to mark the bindings as cleared.
   */
  private FinishRepairOrderActivity target;

  private View view7f0b05d0;

  private View view7f0b0208;

  /**
   * Stored because removeTextChangedListener only removes the exact watcher instance that was
   * added.
   */
  private TextWatcher view7f0b0208TextWatcher;

  private View view7f0b029b;

  private View view7f0b0494;

  private View view7f0b00ed;

  private View view7f0b026b;

  private View view7f0b027f;

  private View view7f0b05f4;

  private View view7f0b05f5;

  public FinishRepairOrderActivity_ViewBinding(FinishRepairOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FinishRepairOrderActivity_ViewBinding(final FinishRepairOrderActivity target,
      View source) {
    // Runs the parent binding first, so inherited views are bound before this class's fields are
    // filled.
    super(target, source);

    this.target = target;

    View view;
    target.tvSubClassBig = Utils.findRequiredViewAsType(source, R.id.tv_edit_subclass_big, "field 'tvSubClassBig'", TextView.class);
    target.tvSubClass = Utils.findRequiredViewAsType(source, R.id.tv_edit_subclass, "field 'tvSubClass'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_remark, "field 'etRemark' and method 'onTextChanged'");
    target.etRemark = Utils.castView(view, R.id.et_remark, "field 'etRemark'", EditText.class);
    view7f0b0208 = view;
    // Only afterTextChanged forwards, so the activity's onTextChanged runs once per edit, after
    // the text has changed. The other two callbacks are left empty on purpose.
    view7f0b0208TextWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable p0) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0b0208TextWatcher);
    target.llBoard = Utils.findRequiredViewAsType(source, R.id.ll_board, "field 'llBoard'", LinearLayout.class);
    target.llPicture = Utils.findRequiredViewAsType(source, R.id.ll_picture, "field 'llPicture'", LinearLayout.class);
    target.llSignInfo = Utils.findRequiredViewAsType(source, R.id.ll_sign_info, "field 'llSignInfo'", LinearLayout.class);
    target.signBoard = Utils.findRequiredViewAsType(source, R.id.sign_board, "field 'signBoard'", SignaturePad2.class);
    // tvReset, tvOk and ivSign each fill a field and also get a click listener. Each resulting
    // view is kept for removal in unbind.
    view = Utils.findRequiredView(source, R.id.tv_reset, "field 'tvReset' and method 'resetClick'");
    target.tvReset = Utils.castView(view, R.id.tv_reset, "field 'tvReset'", TextView.class);
    view7f0b05d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'okClick'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    view7f0b029b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sign, "field 'ivSign' and method 'signViewClick'");
    target.ivSign = Utils.castView(view, R.id.iv_sign, "field 'ivSign'", ImageView.class);
    view7f0b0494 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signViewClick(p0);
      }
    });
    target.tvInputNum = Utils.findRequiredViewAsType(source, R.id.tv_input_num, "field 'tvInputNum'", TextView.class);
    target.tvCollaborators = Utils.findRequiredViewAsType(source, R.id.tv_collaborators, "field 'tvCollaborators'", TextView.class);
    target.tvCollaboratorsEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit_collaborator, "field 'tvCollaboratorsEdit'", TextView.class);
    // Tapping the whole collaborator row, not just its text, calls collaboratorChooseClick.
    view = Utils.findRequiredView(source, R.id.ll_collaborator, "field 'llCollaborator' and method 'collaboratorChooseClick'");
    target.llCollaborator = Utils.castView(view, R.id.ll_collaborator, "field 'llCollaborator'", LinearLayout.class);
    view7f0b00ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collaboratorChooseClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'submitClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    view7f0b05f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClick(p0);
      }
    });
    target.tflAllocate = Utils.findRequiredViewAsType(source, R.id.tfl_allocate, "field 'tflAllocate'", TagFlowLayout.class);
    target.tvSignLabel = Utils.findRequiredViewAsType(source, R.id.tv_sign_label, "field 'tvSignLabel'", TextView.class);
    target.tvPicTip = Utils.findRequiredViewAsType(source, R.id.tv_pic_tip, "field 'tvPicTip'", TextView.class);
    // The class row, voice icon and sign-close icon are bound only for clicks and get no activity
    // field.
    view = Utils.findRequiredView(source, R.id.ll_class, "method 'classClick'");
    view7f0b026b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.classClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice, "method 'voiceClick'");
    view7f0b027f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // voiceClick takes no arguments, so the clicked view is dropped.
        target.voiceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sign_close, "method 'signCloseClick'");
    view7f0b05f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signCloseClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FinishRepairOrderActivity target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubClassBig = null;
    target.tvSubClass = null;
    target.etRemark = null;
    target.llBoard = null;
    target.llPicture = null;
    target.llSignInfo = null;
    target.signBoard = null;
    target.tvReset = null;
    target.tvOk = null;
    target.ivSign = null;
    target.tvInputNum = null;
    target.tvCollaborators = null;
    target.tvCollaboratorsEdit = null;
    target.llCollaborator = null;
    target.tvSubmit = null;
    target.tflAllocate = null;
    target.tvSignLabel = null;
    target.tvPicTip = null;

    ((TextView) view7f0b0208).removeTextChangedListener(view7f0b0208TextWatcher);
    view7f0b0208TextWatcher = null;
    view7f0b0208 = null;
    view7f0b05d0.setOnClickListener(null);
    view7f0b05d0 = null;
    view7f0b029b.setOnClickListener(null);
    view7f0b029b = null;
    view7f0b0494.setOnClickListener(null);
    view7f0b0494 = null;
    view7f0b00ed.setOnClickListener(null);
    view7f0b00ed = null;
    view7f0b05f4.setOnClickListener(null);
    view7f0b05f4 = null;
    view7f0b026b.setOnClickListener(null);
    view7f0b026b = null;
    view7f0b027f.setOnClickListener(null);
    view7f0b027f = null;
    view7f0b05f5.setOnClickListener(null);
    view7f0b05f5 = null;

    // Parent bindings are released only after this class has detached its own listeners.
    super.unbind();
  }
}

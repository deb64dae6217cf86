/*
 * Finds each bound view of ChangePWDActivity under a root view and stores it in the activity's
 * matching field. It also attaches listeners that forward focus, click and check events to the
 * activity's handlers. Each of the seven view fields keeps a view that received a listener, so
 * unbind can detach exactly those listeners. The four views that only fill fields are not kept.
 * unbind works once: it clears target, nulls the activity's view fields and removes the listeners,
 * and a second call throws.
 */
package com.vallevel.oa.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class ChangePWDActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled. It is null after unbind, which is how a second unbind is detected.
   */
  private ChangePWDActivity target;

  /**
   * Views that got listeners, one field per such view, kept only so unbind can remove their
   * listeners.
   */
  private View view7f0a025c;
  private View view7f0a011a;
  private View view7f0a0253;
  private View view7f0a0142;
  private View view7f0a0252;
  private View view7f0a0141;
  private View view7f0a0114;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set.
   */
  public ChangePWDActivity_ViewBinding(ChangePWDActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePWDActivity_ViewBinding(final ChangePWDActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is absent or the view has another type. The description
    // string names the field, and the method where one is bound, in that error.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_validate_code, "field 'etValidateCode' and method 'focusChange'");
    target.etValidateCode = Utils.castView(view, R.id.et_validate_code, "field 'etValidateCode'", EditText.class);
    view7f0a025c = view;
    // Focus changes go to focusChange, which tells the three text fields apart by view id.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.focusChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_validate_code, "field 'btnValidateCode' and method 'validateCodeClick'");
    target.btnValidateCode = Utils.castView(view, R.id.btn_validate_code, "field 'btnValidateCode'", TextView.class);
    view7f0a011a = view;
    // A debouncing listener drops a click that arrives right after another, so a quick double tap
    // sends one code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validateCodeClick();
      }
    });
    // Underline views get no listener, so they are not kept in a view field.
    target.viewLineValidateCode = Utils.findRequiredView(source, R.id.view_line_validate_code, "field 'viewLineValidateCode'");
    view = Utils.findRequiredView(source, R.id.et_pwd_new, "field 'etPwdNew' and method 'focusChange'");
    target.etPwdNew = Utils.castView(view, R.id.et_pwd_new, "field 'etPwdNew'", EditText.class);
    view7f0a0253 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.focusChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_pwd_new, "field 'cbPwdNew' and method 'checkedChanged'");
    target.cbPwdNew = Utils.castView(view, R.id.cb_pwd_new, "field 'cbPwdNew'", CheckBox.class);
    view7f0a0142 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.checkedChanged(p0, p1);
      }
    });
    target.viewLinePwdNew = Utils.findRequiredView(source, R.id.view_line_pwd_new, "field 'viewLinePwdNew'");
    view = Utils.findRequiredView(source, R.id.et_pwd_confirm, "field 'etPwdConfirm' and method 'focusChange'");
    target.etPwdConfirm = Utils.castView(view, R.id.et_pwd_confirm, "field 'etPwdConfirm'", EditText.class);
    view7f0a0252 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.focusChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_pwd_confirm, "field 'cbPwdConfirm' and method 'checkedChanged'");
    target.cbPwdConfirm = Utils.castView(view, R.id.cb_pwd_confirm, "field 'cbPwdConfirm'", CheckBox.class);
    view7f0a0141 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.checkedChanged(p0, p1);
      }
    });
    target.viewLinePwdConfirm = Utils.findRequiredView(source, R.id.view_line_pwd_confirm, "field 'viewLinePwdConfirm'");
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'sureClick'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    view7f0a0114 = view;
    // The confirm button also uses the debouncing listener, so rapid taps call sureClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sureClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePWDActivity target = this.target;
    // A second call fails fast instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are nulled so the activity no longer holds its views.
    target.tvPhone = null;
    target.etValidateCode = null;
    target.btnValidateCode = null;
    target.viewLineValidateCode = null;
    target.etPwdNew = null;
    target.cbPwdNew = null;
    target.viewLinePwdNew = null;
    target.etPwdConfirm = null;
    target.cbPwdConfirm = null;
    target.viewLinePwdConfirm = null;
    target.btnSure = null;

    // Listeners are removed so the views stop calling into the activity.
    view7f0a025c.setOnFocusChangeListener(null);
    view7f0a025c = null;
    view7f0a011a.setOnClickListener(null);
    view7f0a011a = null;
    view7f0a0253.setOnFocusChangeListener(null);
    view7f0a0253 = null;
    ((CompoundButton) view7f0a0142).setOnCheckedChangeListener(null);
    view7f0a0142 = null;
    view7f0a0252.setOnFocusChangeListener(null);
    view7f0a0252 = null;
    ((CompoundButton) view7f0a0141).setOnCheckedChangeListener(null);
    view7f0a0141 = null;
    view7f0a0114.setOnClickListener(null);
    view7f0a0114 = null;
  }
}

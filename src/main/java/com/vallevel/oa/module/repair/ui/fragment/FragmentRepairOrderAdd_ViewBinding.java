/*
 * Binds the repair-order form's views from the inflated root onto the fragment's fields with
 * ButterKnife helpers. It also wires taps on the type, class, time, master, project, resource,
 * voice, owner, submit and two clear views, plus edits of the reason box, to the fragment's
 * handler methods. The constructor must run after the layout exists and before the fragment
 * touches any bound field. unbind undoes every assignment and detaches every listener; calling it
 * a second time throws IllegalStateException.
 */
package com.vallevel.oa.module.repair.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class FragmentRepairOrderAdd_ViewBinding implements Unbinder {
  /**
   * This is the fragment whose fields are filled. unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  private FragmentRepairOrderAdd target;

  /**
   * This and the View fields below it are kept only so unbind can detach the listeners.
   * llProjectView, llResourceView, ivVoiceView, llOwnerView and submitView have no matching field
   * on the fragment.
   */
  private View llTypeView;

  private View tvClearTimeView;

  private View tvClearMasterView;

  private View llClassView;

  private View etReasonView;

  /**
   * The watcher instance is kept because removeTextChangedListener must be passed the same object
   * that was added.
   */
  private TextWatcher etReasonTextWatcher;

  private View llTimeView;

  private View llMasterView;

  private View llProjectView;

  private View llResourceView;

  private View ivVoiceView;

  private View llOwnerView;

  private View submitView;

  public FragmentRepairOrderAdd_ViewBinding(final FragmentRepairOrderAdd target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, if the id is
    // missing from source or the view is not of the given class. The layout therefore has to
    // contain every id used here.
    target.llOrderSelf = Utils.findRequiredViewAsType(source, R.id.ll_order_self, "field 'llOrderSelf'", LinearLayout.class);
    target.llOrderOwner = Utils.findRequiredViewAsType(source, R.id.ll_order_owner, "field 'llOrderOwner'", LinearLayout.class);
    View view;
    // For a view that is both a field and a click source, the lookup is done once. The same view
    // is then cast for the field and reused for the listener. The description string names both,
    // so an error message points to each.
    view = Utils.findRequiredView(source, R.id.ll_type, "field 'llType' and method 'typeClick'");
    target.llType = Utils.castView(view, R.id.ll_type, "field 'llType'", LinearLayout.class);
    llTypeView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until its posted
    // re-enable runs. A double tap therefore calls typeClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typeClick(p0);
      }
    });
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvProject = Utils.findRequiredViewAsType(source, R.id.tv_project, "field 'tvProject'", TextView.class);
    target.tvResource = Utils.findRequiredViewAsType(source, R.id.tv_resource, "field 'tvResource'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_clear_time, "field 'tvClearTime' and method 'clearServiceTime'");
    target.tvClearTime = Utils.castView(view, R.id.tv_clear_time, "field 'tvClearTime'", TextView.class);
    tvClearTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // clearServiceTime takes no argument, so the clicked view is dropped here.
        target.clearServiceTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_master, "field 'tvClearMaster' and method 'clearMaster'");
    target.tvClearMaster = Utils.castView(view, R.id.tv_clear_master, "field 'tvClearMaster'", TextView.class);
    tvClearMasterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // clearMaster, like clearServiceTime, is called without the view.
        target.clearMaster();
      }
    });
    // This id comes from the com.jallatro.sdk R class, not the app's R. Renaming it there breaks
    // this lookup.
    target.tvTime = Utils.findRequiredViewAsType(source, com.jallatro.sdk.R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llTel = Utils.findRequiredViewAsType(source, R.id.ll_tel, "field 'llTel'", LinearLayout.class);
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_class, "field 'llClass' and method 'classClick'");
    target.llClass = Utils.castView(view, R.id.ll_class, "field 'llClass'", LinearLayout.class);
    llClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.classClick(p0);
      }
    });
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    // Only afterTextChanged forwards to the fragment. onTextChanged on the fragment therefore runs
    // once per edit, after the text has already changed; the other two callbacks are empty.
    view = Utils.findRequiredView(source, R.id.et_reason, "field 'etReason' and method 'onTextChanged'");
    target.etReason = Utils.castView(view, R.id.et_reason, "field 'etReason'", EditText.class);
    etReasonView = view;
    etReasonTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // The Editable is not passed on, so the fragment has to read etReason itself.
        target.onTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(etReasonTextWatcher);
    target.rvRepairPhoto = Utils.findRequiredViewAsType(source, R.id.rv_repair_photo, "field 'rvRepairPhoto'", RecyclerView.class);
    target.tvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'tvOwner'", TextView.class);
    target.etOwner = Utils.findRequiredViewAsType(source, R.id.et_owner, "field 'etOwner'", EditText.class);
    target.tvMaster = Utils.findRequiredViewAsType(source, R.id.tv_master, "field 'tvMaster'", TextView.class);
    target.tvInputNum = Utils.findRequiredViewAsType(source, R.id.tv_input_num, "field 'tvInputNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_time, "field 'llTime' and method 'timeClick'");
    target.llTime = Utils.castView(view, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    llTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_master, "field 'llMaster' and method 'masterClick'");
    target.llMaster = Utils.castView(view, R.id.ll_master, "field 'llMaster'", LinearLayout.class);
    llMasterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.masterClick(p0);
      }
    });
    // ll_project is bound for clicks only. The fragment gets no field for it, and the description
    // string lists just the method.
    view = Utils.findRequiredView(source, R.id.ll_project, "method 'projectClick'");
    llProjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.projectClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_resource, "method 'resourceClick'");
    llResourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resourceClick(p0);
      }
    });
    // voiceClick is called without the clicked view, unlike the other layout handlers.
    view = Utils.findRequiredView(source, R.id.iv_voice, "method 'voiceClick'");
    ivVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voiceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_owner, "method 'ownerClick'");
    llOwnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ownerClick(p0);
      }
    });
    // btn_submit is a click target only. submitClick receives the button view.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'submitClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClick(p0);
      }
    });
  }

  /**
   * Clears this.target first, so a second call hits the null check and throws. It then nulls every
   * fragment field set in the constructor and removes each listener, so no view keeps a reference
   * to the fragment.
   */
  @Override
  public void unbind() {
    FragmentRepairOrderAdd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llOrderSelf = null;
    target.llOrderOwner = null;
    target.llType = null;
    target.tvType = null;
    target.tvProject = null;
    target.tvResource = null;
    target.tvClearTime = null;
    target.tvClearMaster = null;
    target.tvTime = null;
    target.llTel = null;
    target.etTel = null;
    target.llClass = null;
    target.tvClass = null;
    target.etReason = null;
    target.rvRepairPhoto = null;
    target.tvOwner = null;
    target.etOwner = null;
    target.tvMaster = null;
    target.tvInputNum = null;
    target.llTime = null;
    target.llMaster = null;

    // Detaching the listener matters because the anonymous listener holds the fragment through the
    // captured final target.
    llTypeView.setOnClickListener(null);
    llTypeView = null;
    tvClearTimeView.setOnClickListener(null);
    tvClearTimeView = null;
    tvClearMasterView.setOnClickListener(null);
    tvClearMasterView = null;
    llClassView.setOnClickListener(null);
    llClassView = null;
    ((TextView) etReasonView).removeTextChangedListener(etReasonTextWatcher);
    // The watcher is nulled only after it has been removed from etReasonView above; clearing it
    // first would pass null to removeTextChangedListener.
    etReasonTextWatcher = null;
    etReasonView = null;
    llTimeView.setOnClickListener(null);
    llTimeView = null;
    llMasterView.setOnClickListener(null);
    llMasterView = null;
    llProjectView.setOnClickListener(null);
    llProjectView = null;
    llResourceView.setOnClickListener(null);
    llResourceView = null;
    ivVoiceView.setOnClickListener(null);
    ivVoiceView = null;
    llOwnerView.setOnClickListener(null);
    llOwnerView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}

/*
 * Connects a CustomerAddActivity to the views of its customer-add screen. The constructor looks up
 * each required view by id under a root view, stores it in the activity's matching field, and
 * attaches click, focus, text and checked-change listeners that call the activity's handler
 * methods. Every view that gets a listener is also kept in a private field here, so unbind can
 * later detach exactly those listeners. unbind works once: it nulls the activity's view fields,
 * removes every listener, and drops this binding's own references; a second call throws.
 */
package com.vallevel.oa.module.customer.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class CustomerAddActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is non-null from construction until unbind sets it to null, and
   * that null is what makes a repeated unbind fail at the check instead of clearing things twice.
   */
  private CustomerAddActivity target;

  /**
   * Views that received listeners are kept here, apart from the activity's own fields, so unbind
   * can still detach their listeners after nulling those fields. The ll_* rows bound further down
   * have no activity field at all, so these are the only references to them.
   */
  private View llProjectResourceView;
  private View etCardNumView;
  /**
   * Kept because removeTextChangedListener matches by instance. A newly built TextWatcher would
   * not remove the one added in the constructor.
   */
  private TextWatcher etCardNumTextWatcher;
  private View rbMaleView;
  private View rbFemaleView;
  private View rbPropertyRightYesView;
  private View rbPropertyRightNoView;
  private View rbStayWithChildrenYesView;
  private View rbStayWithChildrenNoView;
  private View rbEmptyNestOldYesView;
  private View rbEmptyNestOldNoView;
  private View rbAloneOldYesView;
  private View rbAloneOldNoView;
  private View rbNannyYesView;
  private View rbNannyNoView;
  private View llCardTypeView;
  private View llBirthdayView;
  private View llNationView;
  private View llCustomerLevelView;
  private View llRelationView;
  private View llOccupationView;
  private View llMaritalStatusView;
  private View llCommunityJoinView;

  /**
   * Searches every id across the activity window's decor view, so the activity's layout must
   * already be set. Otherwise the first required lookup (et_focus) fails with an exception naming
   * the missing field.
   */
  public CustomerAddActivity_ViewBinding(CustomerAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Runs the lookups in the order written and stops at the first view that is missing or of the
   * wrong class, throwing with that quoted description. Fields assigned before that point stay
   * set, and no unbind is possible because the constructor never returns a binding.
   */
  public CustomerAddActivity_ViewBinding(final CustomerAddActivity target, View source) {
    this.target = target;

    // Reused for each view that also gets listeners, so one lookup serves both the typed activity
    // field and the private listener reference.
    View view;
    // Finds and casts in one call. The quoted text appears only in the error message when et_focus
    // is absent or is not a TextView.
    target.etFocus = Utils.findRequiredViewAsType(source, R.id.et_focus, "field 'etFocus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_project_resource, "field 'llProjectResource' and method 'selectResourceClick'");
    // Casts the view already found rather than looking it up again, so the activity field and the
    // listener's view are the same object.
    target.llProjectResource = Utils.castView(view, R.id.ll_project_resource, "field 'llProjectResource'", LinearLayout.class);
    llProjectResourceView = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself, so a fast
    // double tap calls selectResourceClick once. That gate is shared by all debouncing listeners,
    // so tapping two rows at the same moment runs only the first handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectResourceClick();
      }
    });
    target.tvProjectResource = Utils.findRequiredViewAsType(source, R.id.tv_project_resource, "field 'tvProjectResource'", TextView.class);
    target.tvCardType = Utils.findRequiredViewAsType(source, R.id.tv_card_type, "field 'tvCardType'", TextView.class);
    // This single lookup feeds three bindings: the field, a focus listener and a text watcher.
    view = Utils.findRequiredView(source, R.id.et_card_num, "field 'etCardNum', method 'cardNumFocusChanged', and method 'cardNumChanged'");
    target.etCardNum = Utils.castView(view, R.id.et_card_num, "field 'etCardNum'", EditText.class);
    etCardNumView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // Passes the EditText and its new focus state, so cardNumFocusChanged receives false when
        // focus leaves the card number field.
        target.cardNumFocusChanged(p0, p1);
      }
    });
    // Only onTextChanged forwards anything; the other two callbacks are empty. p0 is the whole
    // current text, not just the inserted part, so typing the third digit hands cardNumChanged all
    // three digits.
    etCardNumTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // This also fires for text set from code, so cardNumChanged runs whenever etCardNum's
        // content is replaced programmatically, not only when the user types.
        target.cardNumChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etCardNumTextWatcher);
    // Views without listeners only get an activity field. No private reference is kept for them,
    // and unbind merely nulls the field.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    // The male and female buttons have click listeners only, so checking them from code calls
    // neither maleClick nor femaleClick.
    view = Utils.findRequiredView(source, R.id.rb_male, "field 'rbMale' and method 'maleClick'");
    target.rbMale = Utils.castView(view, R.id.rb_male, "field 'rbMale'", RadioButton.class);
    rbMaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam narrows the clicked View to RadioButton for the handler's parameter, and it
        // throws with the quoted method name and index if the cast fails. Here p0 is the same view
        // that was already cast to RadioButton above.
        target.maleClick(Utils.castParam(p0, "doClick", 0, "maleClick", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_female, "field 'rbFemale' and method 'femaleClick'");
    target.rbFemale = Utils.castView(view, R.id.rb_female, "field 'rbFemale'", RadioButton.class);
    rbFemaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.femaleClick(Utils.castParam(p0, "doClick", 0, "femaleClick", 0, RadioButton.class));
      }
    });
    target.etAddr = Utils.findRequiredViewAsType(source, R.id.et_addr, "field 'etAddr'", EditText.class);
    target.llAddr = Utils.findRequiredViewAsType(source, R.id.ll_addr, "field 'llAddr'", LinearLayout.class);
    target.etNationality = Utils.findRequiredViewAsType(source, R.id.et_nationality, "field 'etNationality'", EditText.class);
    target.etNativePlace = Utils.findRequiredViewAsType(source, R.id.et_native_place, "field 'etNativePlace'", EditText.class);
    target.tvNation = Utils.findRequiredViewAsType(source, R.id.tv_nation, "field 'tvNation'", TextView.class);
    target.tvCustomerLevel = Utils.findRequiredViewAsType(source, R.id.tv_customer_level, "field 'tvCustomerLevel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rb_property_right_yes, "field 'rbPropertyRightYes' and method 'propertyRightYesClick'");
    target.rbPropertyRightYes = Utils.castView(view, R.id.rb_property_right_yes, "field 'rbPropertyRightYes'", RadioButton.class);
    rbPropertyRightYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.propertyRightYesClick(Utils.castParam(p0, "doClick", 0, "propertyRightYesClick", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_property_right_no, "field 'rbPropertyRightNo' and method 'propertyRightNoClick'");
    target.rbPropertyRightNo = Utils.castView(view, R.id.rb_property_right_no, "field 'rbPropertyRightNo'", RadioButton.class);
    rbPropertyRightNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.propertyRightNoClick(Utils.castParam(p0, "doClick", 0, "propertyRightNoClick", 0, RadioButton.class));
      }
    });
    target.tvRelation = Utils.findRequiredViewAsType(source, R.id.tv_relation, "field 'tvRelation'", TextView.class);
    target.tvOccupation = Utils.findRequiredViewAsType(source, R.id.tv_occupation, "field 'tvOccupation'", TextView.class);
    target.tvMarryStatus = Utils.findRequiredViewAsType(source, R.id.tv_marry_status, "field 'tvMarryStatus'", TextView.class);
    target.etHobby = Utils.findRequiredViewAsType(source, R.id.et_hobby, "field 'etHobby'", EditText.class);
    target.tvCommunityJoin = Utils.findRequiredViewAsType(source, R.id.tv_community_join, "field 'tvCommunityJoin'", TextView.class);
    // From here on, each yes/no button gets two listeners. On a user tap, CompoundButton toggles
    // first, which fires filterRBtnChanged, and only then runs the debounced click handler. A tap
    // dropped by the debounce still changes the checked state and reaches filterRBtnChanged, and a
    // setChecked call from code fires filterRBtnChanged alone.
    view = Utils.findRequiredView(source, R.id.rb_stay_with_children_yes, "field 'rbStayWithChildrenYes', method 'filterRBtnChanged', and method 'stayWithChildrenYesClick'");
    target.rbStayWithChildrenYes = Utils.castView(view, R.id.rb_stay_with_children_yes, "field 'rbStayWithChildrenYes'", RadioButton.class);
    rbStayWithChildrenYesView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // p1 is the new checked state. All eight yes/no buttons share this handler, so p0 is the
        // only thing that identifies which button changed.
        target.filterRBtnChanged(p0, p1);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stayWithChildrenYesClick(Utils.castParam(p0, "doClick", 0, "stayWithChildrenYesClick", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_stay_with_children_no, "field 'rbStayWithChildrenNo', method 'filterRBtnChanged', and method 'stayWithChildrenNoClick'");
    target.rbStayWithChildrenNo = Utils.castView(view, R.id.rb_stay_with_children_no, "field 'rbStayWithChildrenNo'", RadioButton.class);
    rbStayWithChildrenNoView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.filterRBtnChanged(p0, p1);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stayWithChildrenNoClick(Utils.castParam(p0, "doClick", 0, "stayWithChildrenNoClick", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_empty_nest_old_yes, "field 'rbEmptyNestOldYes', method 'filterRBtnChanged', and method 'emptyNestOldYesClick'");
    target.rbEmptyNestOldYes = Utils.castView(view, R.id.rb_empty_nest_old_yes, "field 'rbEmptyNestOldYes'", RadioButton.class);
    rbEmptyNestOldYesView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.filterRBtnChanged(p0, p1);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emptyNestOldYesClick(Utils.castParam(p0, "doClick", 0, "emptyNestOldYesClick", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_empty_nest_old_no, "field 'rbEmptyNestOldNo', method 'filterRBtnChanged', and method 'emptyNestOldNoClick'");
    target.rbEmptyNestOldNo = Utils.castView(view, R.id.rb_empty_nest_old_no, "field 'rbEmptyNestOldNo'", RadioButton.class);
    rbEmptyNestOldNoView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.filterRBtnChanged(p0, p1);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emptyNestOldNoClick(Utils.castParam(p0, "doClick", 0, "emptyNestOldNoClick", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_alone_old_yes, "field 'rbAloneOldYes', method 'filterRBtnChanged', and method 'aloneOldYesClick'");
    target.rbAloneOldYes = Utils.castView(view, R.id.rb_alone_old_yes, "field 'rbAloneOldYes'", RadioButton.class);
    rbAloneOldYesView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.filterRBtnChanged(p0, p1);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aloneOldYesClick(Utils.castParam(p0, "doClick", 0, "aloneOldYesClick", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_alone_old_no, "field 'rbAloneOldNo', method 'filterRBtnChanged', and method 'aloneOldNoClick'");
    target.rbAloneOldNo = Utils.castView(view, R.id.rb_alone_old_no, "field 'rbAloneOldNo'", RadioButton.class);
    rbAloneOldNoView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.filterRBtnChanged(p0, p1);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aloneOldNoClick(Utils.castParam(p0, "doClick", 0, "aloneOldNoClick", 0, RadioButton.class));
      }
    });
    target.etDisease = Utils.findRequiredViewAsType(source, R.id.et_disease, "field 'etDisease'", EditText.class);
    // The nanny buttons follow the same two-listener pattern, but their clicks go to
    // hasNurseYesClick and hasNurseNoClick.
    view = Utils.findRequiredView(source, R.id.rb_nanny_yes, "field 'rbNannyYes', method 'filterRBtnChanged', and method 'hasNurseYesClick'");
    target.rbNannyYes = Utils.castView(view, R.id.rb_nanny_yes, "field 'rbNannyYes'", RadioButton.class);
    rbNannyYesView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.filterRBtnChanged(p0, p1);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hasNurseYesClick(Utils.castParam(p0, "doClick", 0, "hasNurseYesClick", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_nanny_no, "field 'rbNannyNo', method 'filterRBtnChanged', and method 'hasNurseNoClick'");
    target.rbNannyNo = Utils.castView(view, R.id.rb_nanny_no, "field 'rbNannyNo'", RadioButton.class);
    rbNannyNoView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.filterRBtnChanged(p0, p1);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hasNurseNoClick(Utils.castParam(p0, "doClick", 0, "hasNurseNoClick", 0, RadioButton.class));
      }
    });
    target.llOld = Utils.findRequiredViewAsType(source, R.id.ll_old, "field 'llOld'", LinearLayout.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    // The remaining rows are bound only for clicks. The activity has no field for them, so the
    // private reference stored here is what unbind later uses to detach the listener.
    view = Utils.findRequiredView(source, R.id.ll_card_type, "method 'cardTypeClick'");
    llCardTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardTypeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_birthday, "method 'birthdayClick'");
    llBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.birthdayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_nation, "method 'nationClick'");
    llNationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_customer_level, "method 'levelClick'");
    llCustomerLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.levelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_relation, "method 'relationClick'");
    llRelationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.relationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_occupation, "method 'occupationClick'");
    llOccupationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.occupationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_marital_status, "method 'maritalStatusClick'");
    llMaritalStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.maritalStatusClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_community_join, "method 'communityJoinClick'");
    llCommunityJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.communityJoinClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target before clearing the field. Because the field is set to null first, a repeat
    // call stops at the check below rather than nulling fields or detaching listeners a second
    // time.
    CustomerAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, any activity code that touches its view fields after unbinding will
    // throw a NullPointerException.
    target.etFocus = null;
    target.llProjectResource = null;
    target.tvProjectResource = null;
    target.tvCardType = null;
    target.etCardNum = null;
    target.etName = null;
    target.etTel = null;
    target.tvBirthday = null;
    target.rbMale = null;
    target.rbFemale = null;
    target.etAddr = null;
    target.llAddr = null;
    target.etNationality = null;
    target.etNativePlace = null;
    target.tvNation = null;
    target.tvCustomerLevel = null;
    target.rbPropertyRightYes = null;
    target.rbPropertyRightNo = null;
    target.tvRelation = null;
    target.tvOccupation = null;
    target.tvMarryStatus = null;
    target.etHobby = null;
    target.tvCommunityJoin = null;
    target.rbStayWithChildrenYes = null;
    target.rbStayWithChildrenNo = null;
    target.rbEmptyNestOldYes = null;
    target.rbEmptyNestOldNo = null;
    target.rbAloneOldYes = null;
    target.rbAloneOldNo = null;
    target.etDisease = null;
    target.rbNannyYes = null;
    target.rbNannyNo = null;
    target.llOld = null;
    target.etRemark = null;

    // Listeners are detached through the private references, which are still set even though the
    // activity fields were nulled above. Each reference is cleared right after its listeners are
    // removed.
    llProjectResourceView.setOnClickListener(null);
    llProjectResourceView = null;
    // The card number field had two listeners, and both are removed here. The watcher is removed
    // through the same instance that was stored at construction.
    etCardNumView.setOnFocusChangeListener(null);
    ((TextView) etCardNumView).removeTextChangedListener(etCardNumTextWatcher);
    etCardNumTextWatcher = null;
    etCardNumView = null;
    rbMaleView.setOnClickListener(null);
    rbMaleView = null;
    rbFemaleView.setOnClickListener(null);
    rbFemaleView = null;
    rbPropertyRightYesView.setOnClickListener(null);
    rbPropertyRightYesView = null;
    rbPropertyRightNoView.setOnClickListener(null);
    rbPropertyRightNoView = null;
    ((CompoundButton) rbStayWithChildrenYesView).setOnCheckedChangeListener(null);
    // Each yes/no button loses its checked-change listener on the line before and its click
    // listener here, matching the two listeners attached in the constructor.
    rbStayWithChildrenYesView.setOnClickListener(null);
    rbStayWithChildrenYesView = null;
    ((CompoundButton) rbStayWithChildrenNoView).setOnCheckedChangeListener(null);
    rbStayWithChildrenNoView.setOnClickListener(null);
    rbStayWithChildrenNoView = null;
    ((CompoundButton) rbEmptyNestOldYesView).setOnCheckedChangeListener(null);
    rbEmptyNestOldYesView.setOnClickListener(null);
    rbEmptyNestOldYesView = null;
    ((CompoundButton) rbEmptyNestOldNoView).setOnCheckedChangeListener(null);
    rbEmptyNestOldNoView.setOnClickListener(null);
    rbEmptyNestOldNoView = null;
    ((CompoundButton) rbAloneOldYesView).setOnCheckedChangeListener(null);
    rbAloneOldYesView.setOnClickListener(null);
    rbAloneOldYesView = null;
    ((CompoundButton) rbAloneOldNoView).setOnCheckedChangeListener(null);
    rbAloneOldNoView.setOnClickListener(null);
    rbAloneOldNoView = null;
    ((CompoundButton) rbNannyYesView).setOnCheckedChangeListener(null);
    rbNannyYesView.setOnClickListener(null);
    rbNannyYesView = null;
    ((CompoundButton) rbNannyNoView).setOnCheckedChangeListener(null);
    rbNannyNoView.setOnClickListener(null);
    rbNannyNoView = null;
    // The click-only rows lose their single listener, and this binding's last view references are
    // dropped.
    llCardTypeView.setOnClickListener(null);
    llCardTypeView = null;
    llBirthdayView.setOnClickListener(null);
    llBirthdayView = null;
    llNationView.setOnClickListener(null);
    llNationView = null;
    llCustomerLevelView.setOnClickListener(null);
    llCustomerLevelView = null;
    llRelationView.setOnClickListener(null);
    llRelationView = null;
    llOccupationView.setOnClickListener(null);
    llOccupationView = null;
    llMaritalStatusView.setOnClickListener(null);
    llMaritalStatusView = null;
    llCommunityJoinView.setOnClickListener(null);
    llCommunityJoinView = null;
  }
}

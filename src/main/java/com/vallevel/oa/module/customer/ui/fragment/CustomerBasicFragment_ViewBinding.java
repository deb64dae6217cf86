/*
 * Connects a CustomerBasicFragment to the views of its inflated layout. The constructor looks up
 * each resource id in the source view and stores the result, typed as TextView or LinearLayout, in
 * the matching fragment field, and unbind sets those same fields back to null. The binding keeps
 * its own reference to the fragment between the two calls, which lets unbind run once and reject a
 * second call. The fragment reads and writes these fields directly, so they are valid only between
 * construction and unbind.
 */
package com.vallevel.oa.module.customer.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

/**
 * One instance serves one fragment view: it is built from the fragment and its root view, and the
 * fragment's field references stay usable until unbind is called.
 */
public class CustomerBasicFragment_ViewBinding implements Unbinder {
  /**
   * Remembers which fragment to clear; unbind sets it to null, which marks the binding as spent.
   */
  private CustomerBasicFragment target;

  /**
   * source must be the root of the inflated layout holding every id used below. The lookups run in
   * order, and the first id that is missing or has another view type stops the constructor with an
   * exception, leaving the earlier fields already set.
   */
  public CustomerBasicFragment_ViewBinding(CustomerBasicFragment target, View source) {
    this.target = target;

    // The quoted string names the target field in the error raised when the view is absent or of
    // the wrong type.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    target.tvCardType = Utils.findRequiredViewAsType(source, R.id.tv_card_type, "field 'tvCardType'", TextView.class);
    target.tvCardNum = Utils.findRequiredViewAsType(source, R.id.tv_card_num, "field 'tvCardNum'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    target.tvNationality = Utils.findRequiredViewAsType(source, R.id.tv_nationality, "field 'tvNationality'", TextView.class);
    target.tvNativePlace = Utils.findRequiredViewAsType(source, R.id.tv_native_place, "field 'tvNativePlace'", TextView.class);
    target.tvNation = Utils.findRequiredViewAsType(source, R.id.tv_nation, "field 'tvNation'", TextView.class);
    target.tvPropertyRight = Utils.findRequiredViewAsType(source, R.id.tv_property_right, "field 'tvPropertyRight'", TextView.class);
    target.tvRelation = Utils.findRequiredViewAsType(source, R.id.tv_relation, "field 'tvRelation'", TextView.class);
    target.tvMarryStatus = Utils.findRequiredViewAsType(source, R.id.tv_marry_status, "field 'tvMarryStatus'", TextView.class);
    target.tvOccupation = Utils.findRequiredViewAsType(source, R.id.tv_occupation, "field 'tvOccupation'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvHobby = Utils.findRequiredViewAsType(source, R.id.tv_hobby, "field 'tvHobby'", TextView.class);
    target.tvCommunityJoin = Utils.findRequiredViewAsType(source, R.id.tv_community_join, "field 'tvCommunityJoin'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.tvHouses = Utils.findRequiredViewAsType(source, R.id.tv_houses, "field 'tvHouses'", TextView.class);
    target.tvProjectName = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'tvProjectName'", TextView.class);
    target.tvResourceName = Utils.findRequiredViewAsType(source, R.id.tv_resource_name, "field 'tvResourceName'", TextView.class);
    target.tvHouseArea = Utils.findRequiredViewAsType(source, R.id.tv_house_area, "field 'tvHouseArea'", TextView.class);
    target.tvHouseInArea = Utils.findRequiredViewAsType(source, R.id.tv_house_in_area, "field 'tvHouseInArea'", TextView.class);
    target.tvPropertyDate = Utils.findRequiredViewAsType(source, R.id.tv_property_date, "field 'tvPropertyDate'", TextView.class);
    target.tvGotDate = Utils.findRequiredViewAsType(source, R.id.tv_got_date, "field 'tvGotDate'", TextView.class);
    target.tvDecorateStatus = Utils.findRequiredViewAsType(source, R.id.tv_decorate_status, "field 'tvDecorateStatus'", TextView.class);
    target.tvLiveDate = Utils.findRequiredViewAsType(source, R.id.tv_live_date, "field 'tvLiveDate'", TextView.class);
    target.tvLiveStatus = Utils.findRequiredViewAsType(source, R.id.tv_live_status, "field 'tvLiveStatus'", TextView.class);
    target.tvSecondHandHouse = Utils.findRequiredViewAsType(source, R.id.tv_second_hand_house, "field 'tvSecondHandHouse'", TextView.class);
    // llCarInfo, llFamilyInfo and llOldInfo are bound as LinearLayout, not TextView, so the layout
    // must declare these ids on a LinearLayout or a subclass of it, or the type check fails.
    target.llCarInfo = Utils.findRequiredViewAsType(source, R.id.ll_car_info, "field 'llCarInfo'", LinearLayout.class);
    target.llFamilyInfo = Utils.findRequiredViewAsType(source, R.id.ll_family_info, "field 'llFamilyInfo'", LinearLayout.class);
    target.tvStayWithChildren = Utils.findRequiredViewAsType(source, R.id.tv_stay_with_children, "field 'tvStayWithChildren'", TextView.class);
    target.tvEmptyNestOld = Utils.findRequiredViewAsType(source, R.id.tv_empty_nest_old, "field 'tvEmptyNestOld'", TextView.class);
    target.tvAloneOld = Utils.findRequiredViewAsType(source, R.id.tv_alone_old, "field 'tvAloneOld'", TextView.class);
    target.tvDisease = Utils.findRequiredViewAsType(source, R.id.tv_disease, "field 'tvDisease'", TextView.class);
    target.tvNurse = Utils.findRequiredViewAsType(source, R.id.tv_nurse, "field 'tvNurse'", TextView.class);
    target.llOldInfo = Utils.findRequiredViewAsType(source, R.id.ll_old_info, "field 'llOldInfo'", LinearLayout.class);
  }

  /**
   * Releases the view references taken in the constructor; it can succeed only once per binding.
   */
  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the view fields are nulled through the
    // local.
    CustomerBasicFragment target = this.target;
    // A second call, made after target was set to null, fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here. A field added to one list must be added
    // to the other, or the fragment keeps a view from a torn-down layout.
    target.tvName = null;
    target.tvGender = null;
    target.tvCardType = null;
    target.tvCardNum = null;
    target.tvBirthday = null;
    target.tvTel = null;
    target.tvNationality = null;
    target.tvNativePlace = null;
    target.tvNation = null;
    target.tvPropertyRight = null;
    target.tvRelation = null;
    target.tvMarryStatus = null;
    target.tvOccupation = null;
    target.tvAddress = null;
    target.tvHobby = null;
    target.tvCommunityJoin = null;
    target.tvRemark = null;
    target.tvHouses = null;
    target.tvProjectName = null;
    target.tvResourceName = null;
    target.tvHouseArea = null;
    target.tvHouseInArea = null;
    target.tvPropertyDate = null;
    target.tvGotDate = null;
    target.tvDecorateStatus = null;
    target.tvLiveDate = null;
    target.tvLiveStatus = null;
    target.tvSecondHandHouse = null;
    target.llCarInfo = null;
    target.llFamilyInfo = null;
    target.tvStayWithChildren = null;
    target.tvEmptyNestOld = null;
    target.tvAloneOld = null;
    target.tvDisease = null;
    target.tvNurse = null;
    target.llOldInfo = null;
  }
}

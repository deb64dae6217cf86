/*
 * Wires the fragment's annotated fields to views found by id in the source view and hooks the
 * date, query and radio-button clicks to the fragment's handlers. The constructor does all binding
 * at once, and unbind reverses it by nulling the fragment's fields and detaching the listeners.
 * unbind may run only once: a second call throws.
 */
package com.vallevel.oa.mvp.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.widget.Spinner;

public class StatisticsFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private StatisticsFragment target;

  /**
   * Views that got click listeners are kept so unbind can detach those listeners later.
   */
  private View view2131362060;

  private View view2131363460;

  private View view2131363441;

  private View view2131363480;

  private View view2131363812;

  private View view2131363811;

  public StatisticsFragment_ViewBinding(final StatisticsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.tvQuickHouseResourceNum = Utils.findRequiredViewAsType(source, R.id.tv_quick_house_resource_num, "field 'tvQuickHouseResourceNum'", TextView.class);
    target.tvDealHouseResourceNum = Utils.findRequiredViewAsType(source, R.id.tv_deal_house_resource_num, "field 'tvDealHouseResourceNum'", TextView.class);
    target.tvDeleteHouseResourceNum = Utils.findRequiredViewAsType(source, R.id.tv_delete_house_resource_num, "field 'tvDeleteHouseResourceNum'", TextView.class);
    target.tvCustomerResourceNum = Utils.findRequiredViewAsType(source, R.id.tv_customer_resource_num, "field 'tvCustomerResourceNum'", TextView.class);
    target.tvQuickCustomerResourceNum = Utils.findRequiredViewAsType(source, R.id.tv_quick_customer_resource_num, "field 'tvQuickCustomerResourceNum'", TextView.class);
    target.tvDealCustomerResourceNum = Utils.findRequiredViewAsType(source, R.id.tv_deal_customer_resource_num, "field 'tvDealCustomerResourceNum'", TextView.class);
    target.tvDeleteCustomerResourceNum = Utils.findRequiredViewAsType(source, R.id.tv_delete_customer_resource_num, "field 'tvDeleteCustomerResourceNum'", TextView.class);
    // Views that are both a field and a click target are found once, then cast, stored for unbind
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.sp_date_start, "field 'spDateStart' and method 'dataStartClick'");
    target.spDateStart = Utils.castView(view, R.id.sp_date_start, "field 'spDateStart'", Spinner.class);
    view2131363812 = view;
    // DebouncingOnClickListener swallows rapid repeat clicks before calling doClick, so one tap
    // opens one date picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dataStartClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sp_date_end, "field 'spDataEnd' and method 'dataEndClick'");
    target.spDataEnd = Utils.castView(view, R.id.sp_date_end, "field 'spDataEnd'", Spinner.class);
    view2131363811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dataEndClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_query, "field 'btnQuery' and method 'queryClick'");
    target.btnQuery = Utils.castView(view, R.id.btn_query, "field 'btnQuery'", Button.class);
    view2131362060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.queryClick();
      }
    });
    target.rclRecourse = Utils.findRequiredViewAsType(source, R.id.rcl_recourse, "field 'rclRecourse'", RecyclerView.class);
    target.rclCustomer = Utils.findRequiredViewAsType(source, R.id.rcl_customer, "field 'rclCustomer'", RecyclerView.class);
    target.rclParking = Utils.findRequiredViewAsType(source, R.id.rcl_parking, "field 'rclParking'", RecyclerView.class);
    target.rclShop = Utils.findRequiredViewAsType(source, R.id.rcl_shop, "field 'rclShop'", RecyclerView.class);
    // All three radio buttons call onViewClicked with the clicked view, whose id picks the
    // category.
    view = Utils.findRequiredView(source, R.id.rb_house, "field 'rbHouse' and method 'onViewClicked'");
    target.rbHouse = Utils.castView(view, R.id.rb_house, "field 'rbHouse'", RadioButton.class);
    view2131363460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_apartment, "field 'rbApartment' and method 'onViewClicked'");
    target.rbApartment = Utils.castView(view, R.id.rb_apartment, "field 'rbApartment'", RadioButton.class);
    view2131363441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_office, "field 'rbOffice' and method 'onViewClicked'");
    target.rbOffice = Utils.castView(view, R.id.rb_office, "field 'rbOffice'", RadioButton.class);
    view2131363480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StatisticsFragment target = this.target;
    // Guards against a second unbind, where target would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment release the views after its view is destroyed.
    target.tvQuickHouseResourceNum = null;
    target.tvDealHouseResourceNum = null;
    target.tvDeleteHouseResourceNum = null;
    target.tvCustomerResourceNum = null;
    target.tvQuickCustomerResourceNum = null;
    target.tvDealCustomerResourceNum = null;
    target.tvDeleteCustomerResourceNum = null;
    target.spDateStart = null;
    target.spDataEnd = null;
    target.btnQuery = null;
    target.rclRecourse = null;
    target.rclCustomer = null;
    target.rclParking = null;
    target.rclShop = null;
    target.rbHouse = null;
    target.rbApartment = null;
    target.rbOffice = null;

    // Removing the listeners stops the views from keeping the fragment alive through the anonymous
    // listener classes.
    view2131363812.setOnClickListener(null);
    view2131363812 = null;
    view2131363811.setOnClickListener(null);
    view2131363811 = null;
    view2131362060.setOnClickListener(null);
    view2131362060 = null;
    view2131363460.setOnClickListener(null);
    view2131363460 = null;
    view2131363441.setOnClickListener(null);
    view2131363441 = null;
    view2131363480.setOnClickListener(null);
    view2131363480 = null;
  }
}

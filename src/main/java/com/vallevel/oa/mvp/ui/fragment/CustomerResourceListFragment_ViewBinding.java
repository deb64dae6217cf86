/*
 * Binds CustomerResourceListFragment's view fields to the views of an inflated layout, and routes
 * clicks on four Spinner widgets and one LinearLayout to the fragment's single onViewClicked
 * handler. The constructor looks up each view by id, casts it and assigns it to the fragment.
 * unbind later nulls those fields and detaches the listeners. Between the two calls this object
 * holds the fragment and the five clickable views, and unbind works only once, after construction.
 */
package com.vallevel.oa.mvp.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.widget.Spinner;
import com.vallevel.oa.widget.mainptr.PtrClassicFrameLayout;

public class CustomerResourceListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null here means the bindings were already cleared.
   */
  private CustomerResourceListFragment target;

  /**
   * The five clickable views are kept in fields only so unbind can remove their click listeners.
   */
  private View spHouseIsrobView;

  private View spHouseStateView;

  private View spHouseRentTypeView;

  private View spDemandTypeView;

  private View llSpinnerView;

  public CustomerResourceListFragment_ViewBinding(final CustomerResourceListFragment target,
      View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up once, cast into the fragment field,
    // remembered in its own field and then given a listener.
    View view;
    // findRequiredViewAsType throws an exception naming the quoted field if source lacks the id or
    // the view has another type, so the layout must contain every id bound here.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.pcfLayout = Utils.findRequiredViewAsType(source, R.id.pcf_layout, "field 'pcfLayout'", PtrClassicFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.sp_house_isrob, "field 'spHouseIsrob' and method 'onViewClicked'");
    target.spHouseIsrob = Utils.castView(view, R.id.sp_house_isrob, "field 'spHouseIsrob'", Spinner.class);
    spHouseIsrobView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession. All five clickable
    // views forward to the same onViewClicked, which has to tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sp_house_state, "field 'spHouseState' and method 'onViewClicked'");
    target.spHouseState = Utils.castView(view, R.id.sp_house_state, "field 'spHouseState'", Spinner.class);
    spHouseStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sp_house_rent_type, "field 'spHouseRentType' and method 'onViewClicked'");
    target.spHouseRentType = Utils.castView(view, R.id.sp_house_rent_type, "field 'spHouseRentType'", Spinner.class);
    spHouseRentTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sp_demand_type, "field 'spDemandType' and method 'onViewClicked'");
    target.spDemandType = Utils.castView(view, R.id.sp_demand_type, "field 'spDemandType'", Spinner.class);
    spDemandTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_spinner, "field 'llSpinner' and method 'onViewClicked'");
    target.llSpinner = Utils.castView(view, R.id.ll_spinner, "field 'llSpinner'", LinearLayout.class);
    llSpinnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The loading-error and page-state views are bound as fields only, with no listeners.
    target.loadingErrorIv = Utils.findRequiredViewAsType(source, R.id.loading_error_iv, "field 'loadingErrorIv'", ImageView.class);
    target.loadingErrorTip = Utils.findRequiredViewAsType(source, R.id.loading_error_tip, "field 'loadingErrorTip'", TextView.class);
    target.reLoadingHit = Utils.findRequiredViewAsType(source, R.id.reLoading_hit, "field 'reLoadingHit'", TextView.class);
    target.reLoading = Utils.findRequiredViewAsType(source, R.id.reLoading, "field 'reLoading'", Button.class);
    target.commonLoadingError = Utils.findRequiredViewAsType(source, R.id.common_loading_error, "field 'commonLoadingError'", LinearLayout.class);
    target.commonPageState = Utils.findRequiredViewAsType(source, R.id.common_page_state, "field 'commonPageState'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CustomerResourceListFragment target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the bindings count as released while the rest of the method
    // works from the local copy.
    this.target = null;

    target.rvList = null;
    target.pcfLayout = null;
    target.spHouseIsrob = null;
    target.spHouseState = null;
    target.spHouseRentType = null;
    target.spDemandType = null;
    target.llSpinner = null;
    target.loadingErrorIv = null;
    target.loadingErrorTip = null;
    target.reLoadingHit = null;
    target.reLoading = null;
    target.commonLoadingError = null;
    target.commonPageState = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the fragment.
    spHouseIsrobView.setOnClickListener(null);
    spHouseIsrobView = null;
    spHouseStateView.setOnClickListener(null);
    spHouseStateView = null;
    spHouseRentTypeView.setOnClickListener(null);
    spHouseRentTypeView = null;
    spDemandTypeView.setOnClickListener(null);
    spDemandTypeView = null;
    llSpinnerView.setOnClickListener(null);
    llSpinnerView = null;
  }
}

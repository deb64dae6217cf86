/*
 * Binds the views of PublishFragment's layout to its fields and wires their clicks, then undoes
 * both in unbind. The constructor looks up each view by resource id in source and assigns it to a
 * field on target. Seven of those views (two radio buttons and five relative layouts) are also
 * kept in private fields and route their clicks to target.onViewClicked. unbind may run once after
 * the constructor: it nulls the target's view fields, detaches those seven listeners and clears
 * the kept views.
 */
package com.vallevel.oa.mvp.ui.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

/**
 * Implements ButterKnife's Unbinder so the owner can release these bindings when the fragment's
 * views go away.
 */
public class PublishFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled in; it becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private PublishFragment target;

  /**
   * Kept only so unbind can remove the click listener; the six view fields below serve the same
   * purpose for their views.
   */
  private View viewInternalResources;

  private View viewExternalResources;

  private View viewResidential;

  private View viewApartment;

  private View viewOfficeBuilding;

  private View viewParkingSpace;

  private View viewShops;

  /**
   * source must contain every listed id. findRequiredView and findRequiredViewAsType throw
   * IllegalStateException naming the described field when a view is missing, so a layout change
   * that drops an id fails here rather than later as a null field.
   */
  public PublishFragment_ViewBinding(final PublishFragment target, View source) {
    this.target = target;

    View view;
    target.rbRent = Utils.findRequiredViewAsType(source, R.id.rb_rent, "field 'rbRent'", RadioButton.class);
    target.rbSell = Utils.findRequiredViewAsType(source, R.id.rb_sell, "field 'rbSell'", RadioButton.class);
    // Click views are fetched untyped first so the same View can be cast into the field and also
    // given a listener; the description string covers both uses in the error message.
    view = Utils.findRequiredView(source, R.id.rb_internal_resources, "field 'rbInternalResources' and method 'onViewClicked'");
    target.rbInternalResources = Utils.castView(view, R.id.rb_internal_resources, "field 'rbInternalResources'", RadioButton.class);
    viewInternalResources = view;
    // Every click on these seven views goes to the single onViewClicked(View), which must tell
    // them apart by the view it receives. DebouncingOnClickListener drops clicks that arrive too
    // soon after one it has just delivered.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_external_resources, "field 'rbExternalResources' and method 'onViewClicked'");
    target.rbExternalResources = Utils.castView(view, R.id.rb_external_resources, "field 'rbExternalResources'", RadioButton.class);
    viewExternalResources = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These bindings get no listener, so no view is kept for them and unbind only nulls the target
    // field.
    target.rbIscolose = Utils.findRequiredViewAsType(source, R.id.rb_iscolose, "field 'rbIscolose'", RadioButton.class);
    target.rbNotcolose = Utils.findRequiredViewAsType(source, R.id.rb_notcolose, "field 'rbNotcolose'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.rl_residential, "field 'rlResidential' and method 'onViewClicked'");
    target.rlResidential = Utils.castView(view, R.id.rl_residential, "field 'rlResidential'", RelativeLayout.class);
    viewResidential = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_apartment, "field 'rlApartment' and method 'onViewClicked'");
    target.rlApartment = Utils.castView(view, R.id.rl_apartment, "field 'rlApartment'", RelativeLayout.class);
    viewApartment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_office_building, "field 'rlOfficeBuilding' and method 'onViewClicked'");
    target.rlOfficeBuilding = Utils.castView(view, R.id.rl_office_building, "field 'rlOfficeBuilding'", RelativeLayout.class);
    viewOfficeBuilding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_parking_space, "field 'rlParkingSpace' and method 'onViewClicked'");
    target.rlParkingSpace = Utils.castView(view, R.id.rl_parking_space, "field 'rlParkingSpace'", RelativeLayout.class);
    viewParkingSpace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_shops, "field 'rlShops' and method 'onViewClicked'");
    target.rlShops = Utils.castView(view, R.id.rl_shops, "field 'rlShops'", RelativeLayout.class);
    viewShops = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rgIscolose = Utils.findRequiredViewAsType(source, R.id.rg_iscolose, "field 'rgIscolose'", RadioGroup.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
  }

  /**
   * Copies and clears target first, so a repeat call hits the null check and throws instead of
   * nulling the fields twice.
   */
  @Override
  public void unbind() {
    PublishFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbRent = null;
    target.rbSell = null;
    target.rbInternalResources = null;
    target.rbExternalResources = null;
    target.rbIscolose = null;
    target.rbNotcolose = null;
    target.rlResidential = null;
    target.rlApartment = null;
    target.rlOfficeBuilding = null;
    target.rlParkingSpace = null;
    target.rlShops = null;
    target.rgIscolose = null;
    target.tv2 = null;

    // Removing the listeners matters because each anonymous listener refers to target; a view that
    // outlives the fragment would otherwise keep it reachable.
    viewInternalResources.setOnClickListener(null);
    viewInternalResources = null;
    viewExternalResources.setOnClickListener(null);
    viewExternalResources = null;
    viewResidential.setOnClickListener(null);
    viewResidential = null;
    viewApartment.setOnClickListener(null);
    viewApartment = null;
    viewOfficeBuilding.setOnClickListener(null);
    viewOfficeBuilding = null;
    viewParkingSpace.setOnClickListener(null);
    viewParkingSpace = null;
    viewShops.setOnClickListener(null);
    viewShops = null;
  }
}

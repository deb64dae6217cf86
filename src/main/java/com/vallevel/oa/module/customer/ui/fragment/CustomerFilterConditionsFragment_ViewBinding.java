/*
 * Connects CustomerFilterConditionsFragment to its inflated layout. The constructor looks up each
 * required view in source, stores those backed by a field on the target, and installs a debouncing
 * click listener that forwards to the matching handler. Where a handler takes a RadioButton, the
 * clicked view is cast first. Every view that gets a listener is also kept in a private field so
 * unbind can detach it. unbind may run only once; it clears the target's view fields and every
 * listener so the views no longer reference the fragment.
 */
package com.vallevel.oa.module.customer.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class CustomerFilterConditionsFragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the views and clicks; unbind sets it to null, which marks the binding
     * as cleared.
     */
    private CustomerFilterConditionsFragment target;

    /**
     * Fifteen views that each hold one listener, one per click handler, kept only so unbind can
     * remove each listener.
     */
    private View view2131362990;
    private View view2131362930;
    private View view2131363468;
    private View view2131363456;
    private View view2131363442;
    private View view2131363485;
    private View view2131363443;
    private View view2131363467;
    private View view2131363465;
    private View view2131363466;
    private View view2131363494;
    private View view2131363492;
    private View view2131363493;
    private View view2131362063;
    private View view2131362048;

    /**
     * findRequiredView throws if an id is missing from source, and castView throws if the view has
     * the wrong type. Because of this, layout mismatches fail here instead of leaving null fields
     * to fail later.
     */
    public CustomerFilterConditionsFragment_ViewBinding(final CustomerFilterConditionsFragment target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method and is used in the exception message
        // when the view is absent.
        view = Utils.findRequiredView(source, R.id.ll_select_project, "field 'llSelectProject' and method 'selectProjectClick'");
        target.llSelectProject = Utils.castView(view, R.id.ll_select_project, "field 'llSelectProject'", LinearLayout.class);
        view2131362990 = view;
        // DebouncingOnClickListener drops a click that follows a handled one too closely, so a
        // fast double tap runs selectProjectClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectProjectClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_level, "field 'llLevel' and method 'levelClick'");
        target.llLevel = Utils.castView(view, R.id.ll_level, "field 'llLevel'", LinearLayout.class);
        view2131362930 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.levelClick();
            }
        });
        // The male button is both a field, which resetClick uses to reach its group, and a click
        // source.
        view = Utils.findRequiredView(source, R.id.rb_male, "field 'tvMale' and method 'maleClick'");
        target.tvMale = Utils.castView(view, R.id.rb_male, "field 'tvMale'", RadioButton.class);
        view2131363468 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam casts the clicked view to RadioButton, which maleClick needs in order
                // to find its parent group; a view of another type makes it throw.
                target.maleClick(Utils.castParam(p0, "doClick", 0, "maleClick", 0, RadioButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_arrears, "field 'tvArrears' and method 'arrearsClick'");
        target.tvArrears = Utils.castView(view, R.id.rb_arrears, "field 'tvArrears'", RadioButton.class);
        view2131363442 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.arrearsClick(Utils.castParam(p0, "doClick", 0, "arrearsClick", 0, RadioButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_last_7d, "field 'tvLast7d' and method 'birthdayLast7dClick'");
        target.tvLast7d = Utils.castView(view, R.id.rb_last_7d, "field 'tvLast7d'", RadioButton.class);
        view2131363467 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.birthdayLast7dClick(Utils.castParam(p0, "doClick", 0, "birthdayLast7dClick", 0, RadioButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_visit_quarter, "field 'tvVisitQuarter' and method 'visitQuarterClick'");
        target.tvVisitQuarter = Utils.castView(view, R.id.rb_visit_quarter, "field 'tvVisitQuarter'", RadioButton.class);
        view2131363494 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.visitQuarterClick(Utils.castParam(p0, "doClick", 0, "visitQuarterClick", 0, RadioButton.class));
            }
        });
        // The reset and filter buttons are bound as fields and forward clicks to handlers that
        // take no argument.
        view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btnReset' and method 'resetClick'");
        target.btnReset = Utils.castView(view, R.id.btn_reset, "field 'btnReset'", Button.class);
        view2131362063 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.resetClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_filter, "field 'btnFilter' and method 'filterClick'");
        target.btnFilter = Utils.castView(view, R.id.btn_filter, "field 'btnFilter'", Button.class);
        view2131362048 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.filterClick();
            }
        });
        // The two labels only display text, so they get a typed lookup and no listener.
        target.tvProjectName = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'tvProjectName'", TextView.class);
        target.tvCustomerLevel = Utils.findRequiredViewAsType(source, R.id.tv_customer_level, "field 'tvCustomerLevel'", TextView.class);
        // The remaining radio buttons have no field on the fragment. They are looked up only to
        // attach a listener, so the description names just the method.
        view = Utils.findRequiredView(source, R.id.rb_female, "method 'femaleClick'");
        view2131363456 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.femaleClick(Utils.castParam(p0, "doClick", 0, "femaleClick", 0, RadioButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_repair_pending, "method 'repairPendingClick'");
        view2131363485 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.repairPendingClick(Utils.castParam(p0, "doClick", 0, "repairPendingClick", 0, RadioButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_complaint_pending, "method 'complaintPendingClick'");
        view2131363443 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.complaintPendingClick(Utils.castParam(p0, "doClick", 0, "complaintPendingClick", 0, RadioButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_last_15d, "method 'birthdayL15dClick'");
        view2131363465 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.birthdayL15dClick(Utils.castParam(p0, "doClick", 0, "birthdayL15dClick", 0, RadioButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_last_30d, "method 'birthdayLast30Click'");
        view2131363466 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.birthdayLast30Click(Utils.castParam(p0, "doClick", 0, "birthdayLast30Click", 0, RadioButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_visit_half_year, "method 'visitHalfYearClick'");
        view2131363492 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.visitHalfYearClick(Utils.castParam(p0, "doClick", 0, "visitHalfYearClick", 0, RadioButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_visit_one_year, "method 'visitOneYearClick'");
        view2131363493 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.visitOneYearClick(Utils.castParam(p0, "doClick", 0, "visitOneYearClick", 0, RadioButton.class));
            }
        });
    }

    /**
     * A second call throws because target is already null; the check runs before any field is
     * touched.
     */
    @Override
    public void unbind() {
        CustomerFilterConditionsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the target's fields lets the old view tree be released while the fragment
        // instance lives on.
        target.llSelectProject = null;
        target.llLevel = null;
        target.tvMale = null;
        target.tvArrears = null;
        target.tvLast7d = null;
        target.tvVisitQuarter = null;
        target.btnReset = null;
        target.btnFilter = null;
        target.tvProjectName = null;
        target.tvCustomerLevel = null;

        // Each listener captures the target, so removing it and dropping the view reference breaks
        // the link from the views back to the fragment.
        view2131362990.setOnClickListener(null);
        view2131362990 = null;
        view2131362930.setOnClickListener(null);
        view2131362930 = null;
        view2131363468.setOnClickListener(null);
        view2131363468 = null;
        view2131363442.setOnClickListener(null);
        view2131363442 = null;
        view2131363467.setOnClickListener(null);
        view2131363467 = null;
        view2131363494.setOnClickListener(null);
        view2131363494 = null;
        view2131362063.setOnClickListener(null);
        view2131362063 = null;
        view2131362048.setOnClickListener(null);
        view2131362048 = null;
        view2131363456.setOnClickListener(null);
        view2131363456 = null;
        view2131363485.setOnClickListener(null);
        view2131363485 = null;
        view2131363443.setOnClickListener(null);
        view2131363443 = null;
        view2131363465.setOnClickListener(null);
        view2131363465 = null;
        view2131363466.setOnClickListener(null);
        view2131363466 = null;
        view2131363492.setOnClickListener(null);
        view2131363492 = null;
        view2131363493.setOnClickListener(null);
        view2131363493 = null;
    }
}

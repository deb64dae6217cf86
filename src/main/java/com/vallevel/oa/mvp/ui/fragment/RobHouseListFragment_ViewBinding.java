/*
 * Binds RobHouseListFragment's filter spinners, list and pull-to-refresh layout to its fields and
 * routes the spinner clicks to one handler. The constructor finds each view in source by id. The
 * seven Spinner views also get a click listener that calls target.onViewClicked and are kept in
 * private fields, while rvList and pcfLayout are only assigned. unbind may run once after
 * construction: it nulls all nine target fields and detaches the seven listeners.
 */
package com.vallevel.oa.mvp.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.widget.Spinner;
import com.vallevel.oa.widget.mainptr.PtrClassicFrameLayout;

/**
 * Serves as the Unbinder the fragment holds, so releasing its views goes through unbind.
 */
public class RobHouseListFragment_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; a second unbind sees this and throws.
     */
    private RobHouseListFragment target;

    /**
     * Held only so unbind can detach the click listener; the following six fields do the same for
     * the other spinners.
     */
    private View viewHouseIsrob;

    private View viewHouseRentType;

    private View viewHouseResourceType;

    private View viewParkType;

    private View viewShopsDecoration;

    private View viewHouseDecoration;

    private View viewHouseState;

    /**
     * Any id missing from source makes the Utils lookup throw IllegalStateException with the
     * described field in its message, so the layout must contain all nine ids.
     */
    public RobHouseListFragment_ViewBinding(final RobHouseListFragment target, View source) {
        this.target = target;

        View view;
        // Spinner here is the project's own widget class, not android.widget.Spinner. castView
        // fails with the description if the found view is of another type.
        view = Utils.findRequiredView(source, R.id.sp_house_isrob, "field 'spHouseIsrob' and method 'onViewClicked'");
        target.spHouseIsrob = Utils.castView(view, R.id.sp_house_isrob, "field 'spHouseIsrob'", Spinner.class);
        viewHouseIsrob = view;
        // All seven spinners share onViewClicked(View), which must branch on the view passed in.
        // DebouncingOnClickListener swallows clicks that follow a delivered one too closely.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sp_house_rent_type, "field 'spHouseRentType' and method 'onViewClicked'");
        target.spHouseRentType = Utils.castView(view, R.id.sp_house_rent_type, "field 'spHouseRentType'", Spinner.class);
        viewHouseRentType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sp_house_resource_type, "field 'spHouseResourceType' and method 'onViewClicked'");
        target.spHouseResourceType = Utils.castView(view, R.id.sp_house_resource_type, "field 'spHouseResourceType'", Spinner.class);
        viewHouseResourceType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sp_park_type, "field 'spParkType' and method 'onViewClicked'");
        target.spParkType = Utils.castView(view, R.id.sp_park_type, "field 'spParkType'", Spinner.class);
        viewParkType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sp_shops_decoration, "field 'spShopsDecoration' and method 'onViewClicked'");
        target.spShopsDecoration = Utils.castView(view, R.id.sp_shops_decoration, "field 'spShopsDecoration'", Spinner.class);
        viewShopsDecoration = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The field keeps its underscore name, sp_house_decoration, and the description string
        // matches it, so renaming the field means changing both.
        view = Utils.findRequiredView(source, R.id.sp_house_decoration, "field 'sp_house_decoration' and method 'onViewClicked'");
        target.sp_house_decoration = Utils.castView(view, R.id.sp_house_decoration, "field 'sp_house_decoration'", Spinner.class);
        viewHouseDecoration = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The list and refresh layout take no clicks, so no view is kept for them to clean up in
        // unbind.
        target.rvList = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'rvList'", RecyclerView.class);
        target.pcfLayout = Utils.findRequiredViewAsType(source, R.id.pcf_layout, "field 'pcfLayout'", PtrClassicFrameLayout.class);
        // spHouseState is bound after the list views but is handled like the other spinners and is
        // released last in unbind.
        view = Utils.findRequiredView(source, R.id.sp_house_state, "field 'spHouseState' and method 'onViewClicked'");
        target.spHouseState = Utils.castView(view, R.id.sp_house_state, "field 'spHouseState'", Spinner.class);
        viewHouseState = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Clears this.target before touching the fields, so a repeated unbind fails fast at the
        // null check.
        RobHouseListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.spHouseIsrob = null;
        target.spHouseRentType = null;
        target.spHouseResourceType = null;
        target.spParkType = null;
        target.spShopsDecoration = null;
        target.sp_house_decoration = null;
        target.rvList = null;
        target.pcfLayout = null;
        target.spHouseState = null;

        // Detaching the listeners drops the references they hold to target, so spinners that
        // outlive the fragment do not keep it reachable.
        viewHouseIsrob.setOnClickListener(null);
        viewHouseIsrob = null;
        viewHouseRentType.setOnClickListener(null);
        viewHouseRentType = null;
        viewHouseResourceType.setOnClickListener(null);
        viewHouseResourceType = null;
        viewParkType.setOnClickListener(null);
        viewParkType = null;
        viewShopsDecoration.setOnClickListener(null);
        viewShopsDecoration = null;
        viewHouseDecoration.setOnClickListener(null);
        viewHouseDecoration = null;
        viewHouseState.setOnClickListener(null);
        viewHouseState = null;
    }
}

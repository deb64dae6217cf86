/*
 * Binds the customer-management layout's views by id onto the activity's fields and routes taps on
 * the filter button to openFilterClick. The base binding handles the inherited views through the
 * super constructor. unbind clears this class's fields and listener before delegating to the base.
 * Each required lookup throws if its id is missing from the layout.
 */
package com.vallevel.oa.module.customer.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.PrtRefreshActivity_ViewBinding;
import com.vallevel.oa.widget.SearchEditText;

public class CustomerManagementActivity_ViewBinding extends PrtRefreshActivity_ViewBinding {

    private CustomerManagementActivity target;
    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View tvOpenFilterView;

    /**
     * Binds against the window's decor view, so ids anywhere in the activity's layout are found.
     */
    public CustomerManagementActivity_ViewBinding(CustomerManagementActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public CustomerManagementActivity_ViewBinding(CustomerManagementActivity target, View source) {
        super(target, source);
        this.target = target;
        target.dlLayout = Utils.findRequiredViewAsType(source, R.id.dl_layout, "field 'dlLayout'", DrawerLayout.class);
        target.llDrawerContent = Utils.findRequiredViewAsType(source, R.id.ll_drawer_content, "field 'llDrawerContent'", LinearLayout.class);
        // One lookup serves both the field and the click handler. The description names both, so a
        // missing view identifies each in the error.
        View view = Utils.findRequiredView(source, R.id.tv_open_filter, "field 'tvOpenFilter' and method 'openFilterClick'");
        target.tvOpenFilter = Utils.castView(view, R.id.tv_open_filter, "field 'tvOpenFilter'", TextView.class);
        tvOpenFilterView = view;
        // The debouncing listener swallows rapid repeat taps, so openFilterClick is not run twice
        // for one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openFilterClick();
            }
        });
        target.etKeyWord = Utils.findRequiredViewAsType(source, R.id.et_key_word, "field 'etKeyWord'", SearchEditText.class);
    }

    @Override
    public void unbind() {
        CustomerManagementActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.dlLayout = null;
        target.llDrawerContent = null;
        target.tvOpenFilter = null;
        target.etKeyWord = null;
        tvOpenFilterView.setOnClickListener(null);
        tvOpenFilterView = null;
        // The base class's bindings are cleared last, after this class's own fields and listener.
        super.unbind();
    }
}

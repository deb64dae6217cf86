/*
 * Binds the visit screen: it assigns the score, date and remark views to the activity's fields,
 * routes taps on the score and date rows to scoreClick and dateClick, and loads the score_list
 * array into scoreList. It implements Unbinder directly, with no base binding to call. unbind
 * detaches both row listeners and clears the view fields.
 */
package com.vallevel.oa.module.customer.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class CustomerVisitActivity_ViewBinding implements Unbinder {

    private CustomerVisitActivity target;
    /**
     * Both row views are kept only so unbind can remove their listeners. The activity has no
     * fields for them.
     */
    private View llScoreView;
    private View llDateView;

    /**
     * Looks views up from the window's decor view.
     */
    public CustomerVisitActivity_ViewBinding(CustomerVisitActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public CustomerVisitActivity_ViewBinding(CustomerVisitActivity target, View source) {
        this.target = target;
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
        // The description names only the method, because this row has no field on the activity.
        View view = Utils.findRequiredView(source, R.id.ll_score, "method 'scoreClick'");
        llScoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.scoreClick();
            }
        });
        llDateView = Utils.findRequiredView(source, R.id.ll_date, "method 'dateClick'");
        llDateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dateClick();
            }
        });
        // The array is read from the source view's resources once, at bind time.
        target.scoreList = source.getContext().getResources().getStringArray(R.array.score_list);
    }

    @Override
    public void unbind() {
        CustomerVisitActivity target = this.target;
        // Calling unbind twice throws instead of failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvScore = null;
        target.tvDate = null;
        target.etRemark = null;
        llScoreView.setOnClickListener(null);
        llScoreView = null;
        llDateView.setOnClickListener(null);
        llDateView = null;
    }
}

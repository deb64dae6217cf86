/*
 * ButterKnife binder that fills ListActivity.rvList from the view with id rv_list and clears it on
 * unbind. The one-argument constructor searches the window's decor view. findRequiredViewAsType
 * fails if that view is missing or is not a RecyclerView. A second unbind throws because target is
 * already null.
 */
package com.vallevel.oa.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallevel.oa.R;

public class ListActivity_ViewBinding implements Unbinder {

    private ListActivity target;

    public ListActivity_ViewBinding(ListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ListActivity_ViewBinding(ListActivity target, View source) {
        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    }


    @Override
    public void unbind() {
        ListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvList = null;
    }
}

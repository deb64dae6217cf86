/*
 * Binds SelectFeeItemsActivity's search field etKeyWord from the source view, after the parent
 * binds its list views. unbind nulls that field, throws if the bindings were already cleared, and
 * then lets the parent unbind.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.ListActivity_ViewBinding;
import com.vallevel.oa.widget.SearchEditText;

public class SelectFeeItemsActivity_ViewBinding extends ListActivity_ViewBinding {
    private SelectFeeItemsActivity target;

    public SelectFeeItemsActivity_ViewBinding(SelectFeeItemsActivity target) {
        // Without an explicit root, lookup runs against the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public SelectFeeItemsActivity_ViewBinding(SelectFeeItemsActivity target, View source) {
        super(target, source);
        this.target = target;

        target.etKeyWord = Utils.findRequiredViewAsType(source, R.id.et_key_word, "field 'etKeyWord'", SearchEditText.class);
    }

    @Override
    public void unbind() {
        SelectFeeItemsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etKeyWord = null;

        super.unbind();
    }
}

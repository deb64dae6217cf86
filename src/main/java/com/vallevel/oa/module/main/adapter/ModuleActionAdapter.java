/*
 * Extends ModuleAdapter rows with an add icon that is visible only for items whose code is not in
 * the favor list. The icon is registered as a click target of the adapter.
 */
package com.vallevel.oa.module.main.adapter;

import android.content.Context;

import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.vallevel.oa.R;
import com.vallevel.oa.module.main.data.ModuleItem;

import java.util.List;

public class ModuleActionAdapter extends ModuleAdapter {

    private List<ModuleItem> favor;

    public ModuleActionAdapter(Context context,List<ModuleItem> data,List<ModuleItem> favor,int layoutId) {
        super(context, data,layoutId);
        this.favor=favor;
    }

    @Override
    protected void convert(BaseViewHolder helper, ModuleItem item) {
        super.convert(helper, item);
        helper.addOnClickListener(R.id.iv_action);
        helper.setImageResource(R.id.iv_action, R.drawable.ic_add);
        helper.setVisible(R.id.iv_action, !isContain(item));
    }

    /**
     * A linear scan of favor that compares codes with equals, so a separate object with the same
     * code still counts as present.
     */
    private boolean isContain(ModuleItem item) {
        for (ModuleItem moduleItem : favor) {
            if (moduleItem.getCode().equals(item.getCode()))
                return true;
        }
        return false;
    }
}

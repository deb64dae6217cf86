/*
 * Multi-choice list of options whose checked state lives in each item's isDefault flag. The second
 * constructor seeds the flags from a list of selected ids, convert copies them onto the CheckBox,
 * and one shared click listener flips the flag of the item held in the box's tag, so callers read
 * the final choice back from the data list.
 */
package com.framework.template.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.template.R;
import com.framework.template.model.init.InitDataA;

import java.util.ArrayList;
import java.util.List;

public class CheckboxAdapter extends CommonAdapter<InitDataA> {
    public CheckboxAdapter(Context context, List<InitDataA> datas, int layout) {
        super(context, datas, layout);
    }

    public CheckboxAdapter(Context context, List<InitDataA> datas, ArrayList<String> selectedIds) {
        super(context, datas, R.layout.template_view_checkbox_item);

        if (datas != null && datas.size() > 0) {
            // With no selected ids every flag is set to false rather than left as it was.
            boolean hasSelected = selectedIds != null && selectedIds.size() > 0;
            for (InitDataA data : datas) {
                data.isDefault = hasSelected && selectedIds.contains(data.id);
            }
        }
    }

    @Override
    public void convert(ViewHolder holder, final InitDataA option, int position) {
        holder.setText(R.id.name, option.value);

        CheckBox checkbox = holder.getView(R.id.checked);
        // The tag links the box to the item it is bound to now, so the shared listener toggles
        // that item.
        checkbox.setTag(option);
        checkbox.setChecked(option.isDefault);
        checkbox.setOnClickListener(mCheckboxListener);
    }


    View.OnClickListener mCheckboxListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            InitDataA option = (InitDataA) view.getTag();
            // Only the model is changed here; the CheckBox toggles its own checked state on click,
            // so box and flag stay in step.
            option.isDefault = !option.isDefault;
        }
    };
}

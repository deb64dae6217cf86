/*
 * Single-choice list of options with a check image on the chosen row. The public mSeletedId picks
 * the row by id when it is non-empty; otherwise each option's isDefault flag decides, so preset
 * defaults show until an id is assigned.
 */
package com.framework.template.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.template.R;
import com.framework.template.model.init.InitDataA;

import java.util.List;

public class RadioAdapter extends CommonAdapter<InitDataA> {
    public String mSeletedId;

    public RadioAdapter(Context context, List<InitDataA> datas, int layout) {
        super(context, datas, layout);
    }

    public RadioAdapter(Context context, List<InitDataA> datas, String selectId) {
        this(context, datas, R.layout.template_view_radio_item);
        this.mSeletedId = selectId;
    }

    @Override
    public void convert(ViewHolder holder, final InitDataA option, int position) {
        holder.setText(R.id.name, option.value);

        ImageView hasSelectedIv = holder.getView(R.id.hasSelected);
        // With mSeletedId null, every option flagged isDefault shows the check, so more than one
        // can appear; once the id is set, only the option with that id shows it.
        if (TextUtils.isEmpty(mSeletedId)) {
            hasSelectedIv.setVisibility(option.isDefault ? View.VISIBLE : View.GONE);
        } else {
            hasSelectedIv.setVisibility(mSeletedId.equals(option.id) ? View.VISIBLE : View.GONE);
        }
    }

}

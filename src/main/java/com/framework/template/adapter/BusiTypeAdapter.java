/*
 * Shows business types as a single-choice list with a check icon on the chosen row. The public
 * mSeletedId is set by the constructor and callers can change it; it picks the row by busiTypeId,
 * and when it is empty each item's own isDefault flag decides instead.
 */
package com.framework.template.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.template.R;
import com.framework.template.model.init.InitDataP;

import java.util.List;

public class BusiTypeAdapter extends CommonAdapter<InitDataP> {
    public String mSeletedId;

    public BusiTypeAdapter(Context context, List<InitDataP> datas, String selectId) {
        super(context, datas, R.layout.template_view_radio_item);
        this.mSeletedId = selectId;
    }

    @Override
    public void convert(ViewHolder holder, final InitDataP type, int position) {
        holder.setText(R.id.name, type.busiTypeName);

        ImageView hasSelectedIv = holder.getView(R.id.hasSelected);
        // With a null or empty id the check follows isDefault, so every type flagged that way
        // shows it; once an id is set only the type with that busiTypeId does.
        if (TextUtils.isEmpty(mSeletedId)) {
            hasSelectedIv.setVisibility(type.isDefault ? View.VISIBLE : View.GONE);
        } else {
            hasSelectedIv.setVisibility(mSeletedId.equals(type.busiTypeId) ? View.VISIBLE : View.GONE);
        }
    }

}

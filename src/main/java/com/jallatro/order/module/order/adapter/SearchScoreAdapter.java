/*
 * Lists score search results using the fee search row layout and model.
 */
package com.jallatro.order.module.order.adapter;

import android.content.Context;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.jallatro.order.R;
import com.jallatro.order.module.order.model.SearchFeeInfo;

import java.util.List;

public class SearchScoreAdapter extends CommonAdapter<SearchFeeInfo> {

    public SearchScoreAdapter(Context context, List<SearchFeeInfo> datas) {
        super(context, datas, R.layout.order_search_fee_item);
    }

    @Override
    public void convert(ViewHolder helper, SearchFeeInfo item, int position) {
        // Only the name is set; the layout's desc_tv is never written by this adapter.
        helper.setText(R.id.name_tv, item.name);
    }
}

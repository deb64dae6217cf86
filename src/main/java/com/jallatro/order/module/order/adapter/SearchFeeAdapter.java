/*
 * Binds each fee search result to a row that shows its name and description.
 */
package com.jallatro.order.module.order.adapter;

import android.content.Context;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.jallatro.order.R;
import com.jallatro.order.module.order.model.SearchFeeInfo;

import java.util.List;

public class SearchFeeAdapter extends CommonAdapter<SearchFeeInfo> {

    public SearchFeeAdapter(Context context, List<SearchFeeInfo> datas) {
        super(context, datas, R.layout.order_search_fee_item);
    }

    @Override
    public void convert(ViewHolder helper, SearchFeeInfo item, int position) {
        // The name and desc fields go to two separate TextViews of the fee search layout.
        helper.setText(R.id.name_tv, item.name);
        helper.setText(R.id.desc_tv, item.desc);
    }
}

/*
 * Binds each post user to a one-line RecyclerView row showing the user's name.
 */
package com.jallatro.order.module.order.adapter;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.jallatro.order.R;
import com.jallatro.order.module.order.model.PostUsersInfo;

import java.util.List;

public class PostUserAdapter extends BaseQuickAdapter<PostUsersInfo, BaseViewHolder> {

    public PostUserAdapter(List<PostUsersInfo> data) {
        super(R.layout.order_post_user_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PostUsersInfo item) {
        // Only userName is bound; the other fields of the item never reach the row.
        helper.setText(R.id.name_tv, item.userName);
    }
}

/*
 * Binds message-center group rows: an icon, title, description, update time and an unread badge.
 * The group whose id is "enterpriseAssistant" gets the assistant icon, and every other group gets
 * the default service icon.
 */
package com.jallatro.base.module.owner.adapter;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.jallatro.base.R;
import com.jallatro.base.module.owner.model.MsgGroupInfo;

import java.util.List;

public class MessageGroupAdapter extends BaseQuickAdapter<MsgGroupInfo, BaseViewHolder> {

    public MessageGroupAdapter(List<MsgGroupInfo> data) {
        super(R.layout.owner_message_center_item_v2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgGroupInfo item) {
        if ("enterpriseAssistant".equals(item.groupId)) {//助手
            helper.setImageResource(R.id.icon_iv, R.drawable.icon_news_assi);
        } else {
            helper.setImageResource(R.id.icon_iv, R.drawable.service_icon_default);
        }
        // The badge flag is false at zero unread. The count shown is capped at 99, so 150 unread
        // shows "99" and 42 shows "42".
        helper.setText(R.id.desc_tv, item.desc)
                .setText(R.id.title_tv, item.title)
                .setText(R.id.time_tv, item.updateTimeStr)
                .setGone(R.id.red_point_tv, item.unreadCount > 0)
                .setText(R.id.red_point_tv, String.valueOf(item.unreadCount <= 99 ? item.unreadCount : 99));
    }
}

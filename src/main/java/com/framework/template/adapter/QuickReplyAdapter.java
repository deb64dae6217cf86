/*
 * Lists quick-reply phrases and marks one by its position. The row at selectItem gets a selected
 * text view and a visible check image, and the other rows get an invisible image. selectItem
 * starts at -1, so nothing is marked until setSelectItem is called.
 */
package com.framework.template.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.template.R;

import java.util.List;

public class QuickReplyAdapter extends CommonAdapter<String> {
    public String mSeletedId;

    public QuickReplyAdapter(Context context, List<String> datas, int layout) {
        super(context, datas, layout);
    }

    public QuickReplyAdapter(Context context, List<String> datas) {
        this(context, datas, R.layout.template_view_quick_reply_item);
    }

    @Override
    public void convert(ViewHolder holder, final String text, final int position) {
        TextView descTv = holder.getView(R.id.desc);
        ImageView selectedIv = holder.getView(R.id.selected_iv);

        holder.setText(R.id.desc, text);

        // Comparing by position means the mark stays on the same index even if the list contents
        // change.
        if (selectItem == position) {
            descTv.setSelected(true);
        } else {
            descTv.setSelected(false);
        }

        // This reads the state set just above, so the image always follows the text view's
        // selected state.
        if (descTv.isSelected()) {
            selectedIv.setVisibility(View.VISIBLE);
        } else {
            selectedIv.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Only stores the position; the mark moves once rows are bound again.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    private int selectItem = -1;
}

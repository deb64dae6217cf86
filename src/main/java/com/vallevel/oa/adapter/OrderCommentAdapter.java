/*
 * Renders a timeline of OrderCommentItem entries from list_item_comment. The first row is
 * highlighted and has no connector line above it. Each row's icon is picked from its message type.
 * A null list is treated as empty.
 */
package com.vallevel.oa.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevel.oa.R;
import com.vallevel.oa.bean.OrderCommentItem;

import java.util.ArrayList;

public class OrderCommentAdapter extends BaseAdapter {
    /**
     * May be null; getCount then reports zero rows.
     */
    private ArrayList<OrderCommentItem> list;

    public OrderCommentAdapter(ArrayList<OrderCommentItem> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public OrderCommentItem getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a newly inflated row gets a holder; the lookup after the branch reads it back for
        // new and recycled rows alike.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_comment, null);

            ViewHolder holder = new ViewHolder();

            holder.up_line = convertView.findViewById(R.id.up_line);
            holder.progress_iv = (ImageView) convertView.findViewById(R.id.progress_iv);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.message = (TextView) convertView.findViewById(R.id.message);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        OrderCommentItem item = getItem(position);
        // Row 0 gets the accent title color, dark body text and the icon variants ending in 1. It
        // also hides up_line so the timeline starts at the top item. Later rows show the line and
        // grey text. Every property is set in both branches because a recycled row may have been
        // the first row before.
        if (position == 0) {
            holder.up_line.setVisibility(View.INVISIBLE);
            holder.title.setTextColor(Color.parseColor("#2BB2C1"));
            holder.time.setTextColor(Color.parseColor("#333333"));
            holder.message.setTextColor(Color.parseColor("#333333"));

            // Message types "40" and "10" each have their own icon; any other value, including
            // null, falls back to the third.
            if ("40".equals(item.getMsgType())) {
                holder.progress_iv.setImageResource(R.drawable.byts_ico_kf1);
            } else if ("10".equals(item.getMsgType())) {
                holder.progress_iv.setImageResource(R.drawable.byts_ico_yz1);
            } else {
                holder.progress_iv.setImageResource(R.drawable.byts_ico_xt1);
            }

        } else {
            holder.up_line.setVisibility(View.VISIBLE);
            holder.title.setTextColor(Color.parseColor("#999999"));
            holder.time.setTextColor(Color.parseColor("#999999"));
            holder.message.setTextColor(Color.parseColor("#999999"));

            if ("40".equals(item.getMsgType())) {
                holder.progress_iv.setImageResource(R.drawable.byts_ico_kf);
            } else if ("10".equals(item.getMsgType())) {
                holder.progress_iv.setImageResource(R.drawable.byts_ico_yz);
            } else {
                holder.progress_iv.setImageResource(R.drawable.byts_ico_xt);
            }

        }
        holder.title.setText(item.getTitle());
        holder.time.setText(item.getMsgTime());
        holder.message.setText(item.getMessage());

        return convertView;
    }


    public static class ViewHolder {
        public View up_line;
        public ImageView progress_iv;
        public TextView title;
        public TextView time;
        public TextView message;
    }

}

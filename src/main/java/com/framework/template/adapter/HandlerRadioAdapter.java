/*
 * Single-choice list of handlers whose chosen row shows a check image. Each row also shows work
 * status: for type "1" items a rest, busy or idle label with a remark, otherwise a link that hands
 * the item id to the HandlerRadioWindow. The choice comes from mSeletedId when it is set, else
 * from each item's isDefault flag. The static getSpannableTextColor, also called by the checkbox
 * and notify adapters, colors the first match of a substring red.
 */
package com.framework.template.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.template.R;
import com.framework.template.model.init.InitDataB;
import com.framework.template.popup.HandlerRadioWindow;

import java.util.List;

public class HandlerRadioAdapter extends CommonAdapter<InitDataB> {
    /**
     * Public so the owner can change the choice; convert reads it on every bind, so rows show a
     * new value only after they are bound again.
     */
    public String mSeletedId;

    /**
     * Stays null when the three-argument constructor is used, so look-user links then get no click
     * listener.
     */
    private HandlerRadioWindow mHandlerRadioWindow;

    public HandlerRadioAdapter(Context context, List<InitDataB> datas, int layout) {
        super(context, datas, layout);
    }

    public HandlerRadioAdapter(Context context, List<InitDataB> datas, String selectId, HandlerRadioWindow handlerRadioWindow) {
        this(context, datas, R.layout.template_view_handler_radio_item);
        this.mSeletedId = selectId;
        this.mHandlerRadioWindow = handlerRadioWindow;
    }

    @Override
    public void convert(ViewHolder holder, final InitDataB option, int position) {
        holder.setText(R.id.name_tv, option.value);

        TextView statusTv = holder.getView(R.id.status_tv);
        TextView remarkTv = holder.getView(R.id.remark_tv);
        TextView lookUserTv = holder.getView(R.id.look_user_tv);
        if ("1".equals(option.type)) {
            statusTv.setVisibility(View.VISIBLE);
            remarkTv.setVisibility(View.VISIBLE);
            lookUserTv.setVisibility(View.GONE);

            // workState 2 wins over the count: the label reads rest and the remark is emptied.
            if (2 == option.workState) {
                statusTv.setText(R.string.template_rest);
                statusTv.setTextColor(ContextCompat.getColor(getContext(),R.color.gray3));
                remarkTv.setText("");
            } else {
                // A positive count means busy; count 2 fills the remark with "2" and that digit
                // text is colored red.
                if (option.count > 0) {
                    statusTv.setText(R.string.template_busy);
                    statusTv.setTextColor(ContextCompat.getColor(getContext(), R.color.red));

                    String busyRemark = getContext().getString(R.string.template_busy_remark, Integer.toString(option.count));
                    remarkTv.setText(getSpannableTextColor(getContext(), busyRemark, Integer.toString(option.count)));
                } else {
                    statusTv.setText(R.string.template_idle);
                    statusTv.setTextColor(ContextCompat.getColor(getContext(), R.color.theme));
                    remarkTv.setText(R.string.template_idle_remark);
                }
            }
        } else {
            statusTv.setVisibility(View.GONE);
            remarkTv.setVisibility(View.GONE);
            lookUserTv.setVisibility(View.VISIBLE);
            // The window's click handling reads the item id from this tag.
            lookUserTv.setTag(option.id);
            lookUserTv.setOnClickListener(mHandlerRadioWindow);
        }
        ImageView hasSelectedIv = holder.getView(R.id.hasSelected_iv);
        // INVISIBLE keeps the image's space reserved, unlike the GONE used by RadioAdapter; with
        // no id, every item flagged isDefault shows the check.
        if (TextUtils.isEmpty(mSeletedId)) {
            hasSelectedIv.setVisibility(option.isDefault ? View.VISIBLE : View.INVISIBLE);
        } else {
            hasSelectedIv.setVisibility(mSeletedId.equals(option.id) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 设置部分文字颜色
     */
    public static SpannableStringBuilder getSpannableTextColor(Context context, String allStr, String targetStr) {
        // The builder starts as an uncolored copy of allStr and is returned even when nothing
        // matches.
        SpannableStringBuilder builder = new SpannableStringBuilder(allStr);
        // Only the first occurrence is colored. For example, in "ab3cd" with target "3", indexOf
        // gives 2 and the end is 3, so one character turns red.
        if (allStr.contains(targetStr)) {
            int redStart = allStr.indexOf(targetStr);
            int redEnd = redStart + targetStr.length();
            ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.red));
            // EXCLUSIVE_INCLUSIVE means text inserted later just after the target also turns red,
            // while text inserted just before it does not.
            builder.setSpan(redSpan, redStart, redEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return builder;
    }
}

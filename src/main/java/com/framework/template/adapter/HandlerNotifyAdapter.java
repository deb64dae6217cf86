/*
 * Multi-choice list of handlers bound to a HandlerNotifyWindow, which is kept in the field named
 * mHandlerCheckboxWindow. A tap on any part of a row flips the item's isDefault flag and its
 * disabled CheckBox, then asks the window to refresh its select-all button. Type "1" items show a
 * rest, busy or idle status with a remark. Other types show a link that passes the item id in its
 * tag to the window's own click handling. The listener calls the window directly, so it must not
 * be null.
 */
package com.framework.template.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.template.R;
import com.framework.template.model.init.InitDataB;
import com.framework.template.popup.HandlerNotifyWindow;

import java.util.List;

public class HandlerNotifyAdapter extends CommonAdapter<InitDataB> {
    private HandlerNotifyWindow mHandlerCheckboxWindow;

    public HandlerNotifyAdapter(Context context, List<InitDataB> datas, HandlerNotifyWindow handlerCheckboxWindow) {
        super(context, datas, R.layout.template_view_handler_checkbox_item);

        this.mHandlerCheckboxWindow = handlerCheckboxWindow;
    }

    @Override
    public void convert(ViewHolder holder, final InitDataB option, int position) {
        holder.setText(R.id.name_tv, option.value);

        CheckBox checkbox = holder.getView(R.id.hasSelected_cb);
        checkbox.setTag(option);
        checkbox.setChecked(option.isDefault);
        // Disabling the box means only the row listener can change the checked state, which keeps
        // the box and isDefault in step.
        checkbox.setEnabled(false);
        // The listener is placed on the row view, so a tap anywhere on the row selects it.
        holder.getConvertView().setOnClickListener(mCheckboxListener);

        TextView statusTv = holder.getView(R.id.status_tv);
        TextView remarkTv = holder.getView(R.id.remark_tv);
        TextView lookUserTv = holder.getView(R.id.look_user_tv);
        if ("1".equals(option.type)) {
            statusTv.setVisibility(View.VISIBLE);
            remarkTv.setVisibility(View.VISIBLE);
            lookUserTv.setVisibility(View.GONE);

            // Rest (workState 2) takes priority over the count, and its remark is cleared.
            if (2 == option.workState) {
                statusTv.setText(R.string.template_rest);
                statusTv.setTextColor(ContextCompat.getColor(getContext(),R.color.gray3));
                remarkTv.setText("");
            } else {
                // For example, count 5 puts "5" into the busy remark and the first "5" in that
                // text is colored red.
                if (option.count > 0) {
                    statusTv.setText(R.string.template_busy);
                    statusTv.setTextColor(ContextCompat.getColor(getContext(), R.color.red));

                    String busyRemark = getContext().getString(R.string.template_busy_remark, Integer.toString(option.count));
                    remarkTv.setText(HandlerRadioAdapter.getSpannableTextColor(getContext(), busyRemark, Integer.toString(option.count)));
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
            // The window reads this id from the tag when the link is clicked.
            lookUserTv.setTag(option.id);
            lookUserTv.setOnClickListener(mHandlerCheckboxWindow);
        }
    }

    View.OnClickListener mCheckboxListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Relies on the row view's tag being its ViewHolder for this cast to succeed.
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            CheckBox hasSelected_cb = (CheckBox) viewHolder.getView(R.id.hasSelected_cb);

            InitDataB option = (InitDataB) hasSelected_cb.getTag();
            option.isDefault = !option.isDefault;// 修改选择属性
            // The disabled box has to be updated by hand to show the new flag.
            hasSelected_cb.setChecked(option.isDefault);

            // 更新“全选”按钮的状态
            mHandlerCheckboxWindow.updateSelectAllBtn();
        }
    };
}

/*
 * Multi-choice list of handlers where a tap anywhere on a row flips the item's isDefault flag and
 * its CheckBox, then asks the owning HandlerCheckboxWindow to refresh its select-all button. For
 * items of type "1" the row shows a work status (rest, busy with a count, or idle) and a remark.
 * For other types it shows a link whose tag holds the item id and whose clicks go to the window,
 * which serves as the click listener. The listener calls the window directly, so the window passed
 * in must not be null.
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
import com.framework.template.popup.HandlerCheckboxWindow;

import java.util.List;

public class HandlerCheckboxAdapter extends CommonAdapter<InitDataB> {
    private HandlerCheckboxWindow mHandlerCheckboxWindow;

    public HandlerCheckboxAdapter(Context context, List<InitDataB> datas, HandlerCheckboxWindow handlerCheckboxWindow) {
        super(context, datas, R.layout.template_view_handler_checkbox_item);

        this.mHandlerCheckboxWindow = handlerCheckboxWindow;
    }

    @Override
    public void convert(ViewHolder holder, final InitDataB option, int position) {
        holder.setText(R.id.name_tv, option.value);

        CheckBox checkbox = holder.getView(R.id.hasSelected_cb);
        checkbox.setTag(option);
        checkbox.setChecked(option.isDefault);
        // The box is disabled so a tap cannot toggle it on its own; the row listener is the only
        // path that changes the flag.
        checkbox.setEnabled(false);
        // The listener is on the whole row view rather than on the box, so taps anywhere on the
        // row count.
        holder.getConvertView().setOnClickListener(mCheckboxListener);

        TextView statusTv = holder.getView(R.id.status_tv);
        TextView remarkTv = holder.getView(R.id.remark_tv);
        TextView lookUserTv = holder.getView(R.id.look_user_tv);
        if ("1".equals(option.type)) {
            statusTv.setVisibility(View.VISIBLE);
            remarkTv.setVisibility(View.VISIBLE);
            lookUserTv.setVisibility(View.GONE);

            // workState 2 is checked first, so a resting handler shows no remark even when its
            // count is positive.
            if (2 == option.workState) {
                statusTv.setText(R.string.template_rest);
                statusTv.setTextColor(ContextCompat.getColor(getContext(),R.color.gray3));
                remarkTv.setText("");
            } else {
                // Busy means a positive count; for example, count 3 fills the busy remark with "3"
                // and getSpannableTextColor colors the first "3" in that text red.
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
            // The item id travels in the tag so the window's onClick can tell which entry to look
            // up.
            lookUserTv.setTag(option.id);
            lookUserTv.setOnClickListener(mHandlerCheckboxWindow);
        }
    }

    View.OnClickListener mCheckboxListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Expects the row view's tag to be its ViewHolder; any other tag would make this cast
            // fail.
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            CheckBox hasSelected_cb = (CheckBox) viewHolder.getView(R.id.hasSelected_cb);

            InitDataB option = (InitDataB) hasSelected_cb.getTag();
            option.isDefault = !option.isDefault;// 修改选择属性
            // The box is set by hand because, being disabled, it does not react to taps.
            hasSelected_cb.setChecked(option.isDefault);

            // 更新“全选”按钮的状态
            mHandlerCheckboxWindow.updateSelectAllBtn();
        }
    };
}

/*
 * Lists a tree of services for pricing. nodeType -1 and 0 rows show only a name, with 0 adding an
 * arrow to go deeper, and any other value is treated as a leaf with a checkbox, an editable price
 * and a unit. Clicks on the name or checkbox, and focus changes on the price, go to listeners
 * supplied through setListener. Each of those views holds its ServiceItem in its tag, so the
 * listeners can tell which item is being edited.
 */
package com.framework.template.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.lib.util.NumberOperUtils;
import com.framework.template.R;
import com.framework.template.model.other.ServiceItem;

import java.util.List;

public class ServicesAdapter extends CommonAdapter<ServiceItem> {
    private View.OnFocusChangeListener mOnFocusChangeListener;
    private View.OnClickListener mOnClickListener;

    public ServicesAdapter(Context context, List<ServiceItem> datas, int layout) {
        super(context, datas, layout);
    }

    public ServicesAdapter(Context context, List<ServiceItem> datas) {
        super(context, datas, R.layout.template_view_pay_price_item);
    }

    /**
     * Call this before rows are bound; rows bound earlier keep whatever listeners, possibly null,
     * were set when they were bound.
     */
    public void setListener(View.OnFocusChangeListener onFocusChangeListener, View.OnClickListener onClickListener) {
        this.mOnFocusChangeListener = onFocusChangeListener;
        this.mOnClickListener = onClickListener;
    }

    @Override
    public void convert(ViewHolder holder, final ServiceItem serviceItem, int position) {
        TextView contentTv = holder.getView(R.id.content);
        EditText price = holder.getView(R.id.price);
        CheckBox choose = holder.getView(R.id.choose);
        TextView unit = holder.getView(R.id.unit);
        ImageView arrow = holder.getView(R.id.arrow);

        contentTv.setText(serviceItem.serviceName);
        contentTv.setOnClickListener(mOnClickListener);
        choose.setOnClickListener(mOnClickListener);

        // The name and the checkbox share one click listener, so the tag is how it finds the item
        // in either case.
        contentTv.setTag(serviceItem);
        choose.setTag(serviceItem);

        if (-1 == serviceItem.nodeType) {  // 默认选项
            // INVISIBLE keeps space reserved for the checkbox and arrow, while price and unit are
            // removed from the layout with GONE.
            choose.setVisibility(View.INVISIBLE);
            arrow.setVisibility(View.INVISIBLE);
            price.setVisibility(View.GONE);
            unit.setVisibility(View.GONE);
        } else if (0 == serviceItem.nodeType) { // 节点
            choose.setVisibility(View.INVISIBLE);
            arrow.setVisibility(View.VISIBLE);
            price.setVisibility(View.GONE);
            unit.setVisibility(View.GONE);
        } else { // 1 叶子
            price.setVisibility(View.VISIBLE);
            unit.setVisibility(View.VISIBLE);
            choose.setVisibility(View.VISIBLE);
            // The checked state comes from isDefault, so the click listener must update that flag
            // for the choice to survive a rebind.
            choose.setChecked(serviceItem.isDefault);

            arrow.setVisibility(View.GONE);
            // The enabled state and background are set on every leaf bind, so a leaf row always
            // starts out editable.
            price.setEnabled(true);
            price.setBackgroundResource(R.drawable.btn_line_gray_nor);

            // The stored price is divided by 100 before formatting; for example, 1250 becomes 12.5
            // and is then passed to NumberOperUtils.
            price.setText(NumberOperUtils.formatDoubleNumber(serviceItem.price / 100d));
            price.setTag(serviceItem);
            price.setOnFocusChangeListener(mOnFocusChangeListener);
        }
    }
}

/*
 * Lists FeeItem rows from the "data" argument in a RecyclerView and closes on the close button.
 * Each row shows the fee name, unit price, quantity and total; a fee amount of 0 means the entered
 * price inputPerPrice is used instead. With more than three items, the list height is cut after
 * layout so that about three rows are visible.
 */
package com.vallevel.oa.module.repair.ui.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.vallevel.oa.R;
import com.vallevel.oa.base.BaseDialog;
import com.vallevel.oa.module.repair.data.FeeItem;

import java.util.ArrayList;

public class PayListDialog extends BaseDialog {
    private RecyclerView rvList;

    @Override
    protected void initView(View view) {
        rvList = view.findViewById(R.id.rv_list);
        view.findViewById(R.id.tv_close).setOnClickListener(v -> dismissSelf());

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Unchecked cast. Without arguments no adapter is set, and the list stays empty.
            setPayList((ArrayList<FeeItem>) bundle.get("data"));
        }
    }

    private void setPayList(ArrayList<FeeItem> data) {
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter adapter = new BaseQuickAdapter<FeeItem, BaseViewHolder>(R.layout.item_order_fee2, data) {
            @Override
            protected void convert(BaseViewHolder helper, FeeItem item) {
                // Errors are caught per row, so a bad item, such as one with a null fee, leaves
                // that row partly filled instead of failing the whole list.
                try {
                    helper.setText(R.id.tv_type, item.fee.getFeeName());
                    // The total is num times the unit price. num 3 with fee amount 0 and
                    // inputPerPrice 12.5 gives "￥ 37.50"; with fee amount 8 it gives "￥ 24.00".
                    helper.setText(R.id.tv_fee_total, "￥ " + (item.fee.getFeeAmount() == 0 ? String.format("%.2f", item.num * item.inputPerPrice) : String.format("%.2f", item.num * item.fee.getFeeAmount())));
                    helper.setText(R.id.tv_per_price, "￥ " + ((item.fee.getFeeAmount() == 0 ? String.format("%.2f", item.inputPerPrice) : String.format("%.2f", item.fee.getFeeAmount()))));
                    helper.setText(R.id.tv_amount, String.valueOf(item.num));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        rvList.setAdapter(adapter);
        // Posted so that the height is read after the list has been measured.
        if (data.size() > 3) {
            rvList.post(() -> {
                // Assumes equal row heights: five rows measured at 500 px give 500 * 3 / 5 = 300
                // px, the height of three rows.
                rvList.getLayoutParams().height = rvList.getMeasuredHeight() * 3 / data.size();
                rvList.requestLayout();
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pay_list;
    }

}

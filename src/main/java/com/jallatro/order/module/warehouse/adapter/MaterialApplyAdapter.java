/*
 * Lets the user pick materials to apply for. Each row shows the item's details and a stepper that
 * edits item.chooseNums directly, capped by storeCount. After an add or reduce tap, the adapter
 * redraws the list and reports the item through onMaterialChoosed. A tap on the count instead asks
 * the listener to pop up an input through popupInputCount. The code allows a store count between 0
 * and 1.
 */
package com.jallatro.order.module.warehouse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.lib.util.NumberOperUtils;
import com.framework.lib.util.T;
import com.jallatro.order.R;
import com.jallatro.order.module.warehouse.model.MaterielInfo;

import java.util.List;

public class MaterialApplyAdapter extends CommonAdapter<MaterielInfo> {

    private OnMaterialChoosedListener mListener;

    public MaterialApplyAdapter(Context context, List<MaterielInfo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder helper, MaterielInfo item, int pos) {
        TextView nameTv = helper.getView(R.id.name_tv);
        TextView tvCategory = helper.getView(R.id.category_tv);
        TextView tvCode = helper.getView(R.id.code_tv);
        TextView tvBrand = helper.getView(R.id.brand_tv);
        TextView tvModel = helper.getView(R.id.model_tv);
        TextView tvPrice = helper.getView(R.id.price_tv);
        TextView tvUnit = helper.getView(R.id.unit_tv);
        TextView tvStoreCount = helper.getView(R.id.store_tv);
        ImageView ivAdd = helper.getView(R.id.add_iv);
        ImageView ivReduce = helper.getView(R.id.reduce_iv);
        TextView tvCount = helper.getView(R.id.count_tv);

        nameTv.setText("" + item.goodsName);
        tvCategory.setText(findString(R.string.material_category) + item.goodsCategory);
        tvCode.setText(findString(R.string.material_code) + item.goodsCode);
        tvBrand.setText(findString(R.string.material_brand) + item.goodsBrand);
        tvModel.setText(findString(R.string.material_model) + item.goodsModel);
        tvPrice.setText(String.format(findString(R.string.material_price), item.getPriceStr()));
        tvUnit.setText(findString(R.string.material_unit) + item.unit);
        tvStoreCount.setText(findString(R.string.material_store) + item.getStoreCountStr());
        // Visibility is reset on every bind from chooseNums, because rows are reused for other
        // items.
        if (item.chooseNums > 0) {
            ivReduce.setVisibility(View.VISIBLE);
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(NumberOperUtils.formatDoubleNumber(item.chooseNums));
        } else {
            ivReduce.setVisibility(View.GONE);
            tvCount.setVisibility(View.GONE);
        }

        ivAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Zero stock blocks any add with a tip and reports nothing.
                if (item.storeCount == 0) {
                    T.show(getContext(), R.string.order_cannot_exceed_reserve_tip);
                    return;
                }
                // The first tap, when the controls are hidden, starts the count at 1. If stock is
                // below 1, it starts at the whole stock instead: storeCount 0.5 gives 0.5.
                if (ivReduce.getVisibility() == View.GONE && tvCount.getVisibility() == View.GONE) {
                    ivReduce.setVisibility(View.VISIBLE);
                    tvCount.setVisibility(View.VISIBLE);
                    if (item.storeCount < 1) {
                        item.chooseNums = item.storeCount;
                    } else {
                        item.chooseNums = 1;
                    }
                } else {
                    if (TextUtils.isEmpty(tvCount.getText().toString().trim())) {
                        Toast.makeText(getContext(), R.string.count_not_null, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Later taps add 1 but never go past stock. With storeCount 5.5 and chooseNums
                    // 5, 6 would exceed it, and 5 is less than 5.5, so the count becomes 5.5. A
                    // further tap only shows the toast.
                    if (item.chooseNums + 1 > item.storeCount) {
                        if (item.chooseNums < item.storeCount) {
                            item.chooseNums = item.storeCount;
                        } else {
                            Toast.makeText(getContext(), R.string.order_cannot_exceed_reserve_tip, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        item.chooseNums += 1;
                    }
                }
                // Both steps run even after the over-stock toast, so the listener also hears about
                // an unchanged item.
                notifyDataSetChanged();
                selectCountChange(item);
            }
        });

        ivReduce.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (TextUtils.isEmpty(tvCount.getText().toString().trim())) {
                    Toast.makeText(getContext(), R.string.count_not_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A count at or below 1 drops to 0 and hides the controls, so 0.5 goes to 0 while
                // 3.5 goes to 2.5.
                if (item.chooseNums <= 1) {
                    ivReduce.setVisibility(View.GONE);
                    tvCount.setVisibility(View.GONE);
                    item.chooseNums = 0;
                } else {
                    item.chooseNums -= 1;
                }
                notifyDataSetChanged();
                selectCountChange(item);
            }
        });
        // The count tap is forwarded with no blank check; entering the value is left to the
        // listener.
        tvCount.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.popupInputCount(item);
                }
            }
        });
    }

    /**
     * Shared by the add and reduce handlers; without a listener, count changes stay local to the
     * items.
     */
    private void selectCountChange(MaterielInfo info) {
        if (mListener != null) {
            mListener.onMaterialChoosed(info);
        }
    }

    public void setOnMaterialChoosedListener(OnMaterialChoosedListener listener) {
        mListener = listener;
    }

    public interface OnMaterialChoosedListener {
        void onMaterialChoosed(MaterielInfo info);

        void popupInputCount(MaterielInfo info);
    }
}

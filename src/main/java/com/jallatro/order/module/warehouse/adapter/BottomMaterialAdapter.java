/*
 * Renders materials in a bottom list. Each row has a name, a description line joined with "；"
 * separators, and add, reduce and count controls. isApply chooses which details the description
 * shows: unit and store count, or use count and use time. The adapter never changes chooseNums
 * itself. Each tap is passed on to the OnDelegateClickListener, which must update the item and
 * refresh the list.
 */
package com.jallatro.order.module.warehouse.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.lib.util.NumberOperUtils;
import com.jallatro.order.R;
import com.jallatro.order.module.warehouse.model.MaterielInfo;

import java.util.List;

public class BottomMaterialAdapter extends BaseQuickAdapter<MaterielInfo, BaseViewHolder> {

    /**
     * Same list reference handed to the base adapter; convert reads its size to find the last row.
     */
    private List<MaterielInfo> mDatas;
    private boolean isApply;
    private OnDelegateClickListener mOnDelegateClickListener;

    public BottomMaterialAdapter(int layoutResId, List<MaterielInfo> data, boolean isApply) {
        super(layoutResId, data);
        mDatas = data;
        this.isApply = isApply;
    }

    @Override
    protected void convert(BaseViewHolder helper, MaterielInfo item) {
        View viewSpace = helper.getView(R.id.view_space);
        // Layout positions start at zero, so with 5 items only the row at position 4 shows the
        // bottom spacer.
        if (helper.getLayoutPosition() == mDatas.size() - 1) {
            viewSpace.setVisibility(View.VISIBLE);
        } else {
            viewSpace.setVisibility(View.GONE);
        }
        TextView tvName = helper.getView(R.id.name_tv);
        TextView tvDesc = helper.getView(R.id.desc_tv);
        ImageView ivAdd = helper.getView(R.id.add_iv);
        ImageView ivReduce = helper.getView(R.id.reduce_iv);
        TextView tvCount = helper.getView(R.id.count_tv);
        if (isApply) {
            // Each label string from resources is prefixed to its field. String concatenation
            // prints a null field as the text null.
            StringBuilder content = new StringBuilder();
            tvName.setText(item.goodsName);
            tvDesc.setText(content
                    .append(mContext.getString(R.string.material_category) + item.goodsCategory + "；")
                    .append(mContext.getString(R.string.material_code) + item.goodsCode + "；")
                    .append(mContext.getString(R.string.material_brand) + item.goodsBrand + "；")
                    .append(mContext.getString(R.string.material_model) + item.goodsModel + "；")
                    .append(String.format(mContext.getString(R.string.material_price), item.getPriceStr()) + "；")
                    .append(mContext.getString(R.string.material_unit) + item.unit + "；")
                    .append(mContext.getString(R.string.material_store) + item.getStoreCountStr()));

        } else {
            StringBuilder content = new StringBuilder();
            tvName.setText(item.goodsName);
            tvDesc.setText(content
                    .append(mContext.getString(R.string.material_category) + item.goodsCategory + "；")
                    .append(mContext.getString(R.string.material_code) + item.goodsCode + "；")
                    .append(mContext.getString(R.string.material_brand) + item.goodsBrand + "；")
                    .append(mContext.getString(R.string.material_model) + item.goodsModel + "；")
                    .append(String.format(mContext.getString(R.string.material_price), item.getPriceStr()) + "；")
                    .append(mContext.getString(R.string.use_count) + item.getUseCountStr() + "；")
                    .append(mContext.getString(R.string.use_time) + item.useTime));
        }
        // The reduce button and the count appear only for a positive count; zero or less hides
        // both.
        if (item.chooseNums > 0) {
            ivReduce.setVisibility(View.VISIBLE);
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(NumberOperUtils.formatDoubleNumber(item.chooseNums));
        } else {
            ivReduce.setVisibility(View.GONE);
            tvCount.setVisibility(View.GONE);
            // The text is written even while hidden, because the add and reduce handlers read it
            // for their blank check.
            tvCount.setText(NumberOperUtils.formatDoubleNumber(item.chooseNums));
        }

        // Listeners are set again on every bind and capture this row's item and count view, so a
        // recycled row always reports the item it now shows.
        ivAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Blank count text stops the tap with a toast before the listener is reached.
                if (TextUtils.isEmpty(tvCount.getText().toString().trim())) {
                    Toast.makeText(mContext, R.string.count_not_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mOnDelegateClickListener != null) {
                    mOnDelegateClickListener.ivAddClick(item);
                }
            }
        });

        ivReduce.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (TextUtils.isEmpty(tvCount.getText().toString().trim())) {
                    Toast.makeText(mContext, R.string.count_not_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mOnDelegateClickListener != null) {
                    mOnDelegateClickListener.ivReduceClick(item);
                }
            }
        });
        // The count tap is forwarded with no blank check, unlike add and reduce.
        tvCount.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mOnDelegateClickListener != null) {
                    mOnDelegateClickListener.tvCountClick(item);
                }
            }
        });
    }


    public void setOnDelegateClickListener(OnDelegateClickListener onDelegateClickListener) {
        mOnDelegateClickListener = onDelegateClickListener;
    }

    /**
     * Each callback receives the bound item; the implementer is responsible for changing its
     * chooseNums and refreshing the list.
     */
    public interface OnDelegateClickListener {
        void ivAddClick(MaterielInfo item);

        void ivReduceClick(MaterielInfo item);

        void tvCountClick(MaterielInfo item);
    }
}

/*
 * Binds material selection rows with a plus/minus stepper that changes each item's chooseNums in
 * place, capped by useCount. After every stepper change it calls notifyDataSetChanged; the rebind
 * shows the minus button and the count only while chooseNums is above zero. It then reports the
 * changed item to the optional OnMaterialChoosedListener. A tap on the count asks the listener for
 * manual input. The selection lives on the list items themselves, so the owner of the list reads
 * the chosen counts directly from it.
 */
package com.jallatro.order.module.warehouse.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.lib.util.NumberOperUtils;
import com.jallatro.order.R;
import com.jallatro.order.module.warehouse.model.MaterielInfo;

import java.util.List;

/**
 * 物资选择适配器
 *
 */
public class MyMaterialAdapter extends CommonAdapter<MaterielInfo> {
    private Context mContext;
    private List<MaterielInfo> mDatas;
    /**
     * Optional; each call site checks it for null, so the stepper works without a listener.
     */
    private OnMaterialChoosedListener mListener;

    public MyMaterialAdapter(Context context, List<MaterielInfo> mData, int res) {
        super(context, mData, res);
        mContext = context;
        mDatas = mData;
    }

    @Override
    public void convert(final ViewHolder holder, final MaterielInfo currentMaterielInfo, int position) {

        TextView brandTv = holder.getView(R.id.brand_tv);
        TextView modelTv = holder.getView(R.id.model_tv);
        TextView codeTv = holder.getView(R.id.code_tv);
        TextView unitCountTv = holder.getView(R.id.unit_tv);
        TextView categoryTv = holder.getView(R.id.category_tv);

        LinearLayout topLl = holder.getView(R.id.top_ll);

        final TextView countTv = holder.getView(R.id.count_tv);
        final ImageView reduceIv = holder.getView(R.id.reduce_iv);
        ImageView addIv = holder.getView(R.id.add_iv);


        holder.setText(R.id.name, "" + currentMaterielInfo.goodsName);
        categoryTv.setText(findString(R.string.material_category) + currentMaterielInfo.goodsCategory);
        codeTv.setText(findString(R.string.material_code) + currentMaterielInfo.goodsCode);
        brandTv.setText("" + currentMaterielInfo.goodsBrand);
        modelTv.setText(findString(R.string.material_model) + currentMaterielInfo.goodsModel);


        holder.setText(R.id.price, String.format(findString(R.string.material_price), currentMaterielInfo.getPriceStr()));

        // A null or empty unit is shown as "件".
        String unitName = TextUtils.isEmpty(currentMaterielInfo.unit)?"件":currentMaterielInfo.unit;
        unitCountTv.setText(findString(R.string.material_unit) + unitName);
        holder.setText(R.id.tv, findString(R.string.material_store) + currentMaterielInfo.getUseCountStr());//库存

        // Visibility is rebuilt from chooseNums on every bind, and the add handler reads it back
        // to tell whether anything is chosen yet.
        if (currentMaterielInfo.chooseNums > 0) {
            reduceIv.setVisibility(View.VISIBLE);
            countTv.setVisibility(View.VISIBLE);
            countTv.setText(NumberOperUtils.formatDoubleNumber(currentMaterielInfo.chooseNums));
        } else {
            reduceIv.setVisibility(View.GONE);
            countTv.setVisibility(View.GONE);
        }

        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hidden controls mean nothing is chosen. The first tap picks 1, or the whole
                // useCount when that is below 1: useCount 0.5 gives 0.5, while useCount 0 gives 0,
                // which the rebind hides again.
                if (reduceIv.getVisibility() == View.GONE && countTv.getVisibility() == View.GONE) {
                    reduceIv.setVisibility(View.VISIBLE);
                    countTv.setVisibility(View.VISIBLE);
                    if (currentMaterielInfo.useCount < 1) {
                        currentMaterielInfo.chooseNums = currentMaterielInfo.useCount;
                    } else {
                        currentMaterielInfo.chooseNums = 1;
                    }
                } else {
                    // Empty count text is refused with a toast, and the return skips both the
                    // refresh and the listener call.
                    if (TextUtils.isEmpty(countTv.getText().toString().trim())) {
                        Toast.makeText(mContext, R.string.count_not_null, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Adds 1 until that would pass useCount, then clamps to useCount once
                        // before refusing. With useCount 2.5 the taps go 1 → 2 → 2.5, and the next
                        // tap shows a toast.
                        if (currentMaterielInfo.chooseNums + 1 > currentMaterielInfo.useCount) {
                            if (currentMaterielInfo.chooseNums < currentMaterielInfo.useCount) {
                                currentMaterielInfo.chooseNums = currentMaterielInfo.useCount;
                            } else {
                                Toast.makeText(mContext, R.string.can_not_over_use_count, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            currentMaterielInfo.chooseNums += 1;
                        }
                    }
                }

                // A refused add past the cap still reaches the refresh and the listener call,
                // because only the empty-text branch returns early.
                notifyDataSetChanged();
                if (null != mListener) {
                    mListener.onMaterialChoosed(currentMaterielInfo);
                }
            }
        });

        reduceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(countTv.getText().toString().trim())) {
                    Toast.makeText(mContext, R.string.count_not_null, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Any count at or below 1 drops to 0 rather than going negative, so 0.5
                    // becomes 0 and the stepper collapses.
                    if (currentMaterielInfo.chooseNums <= 1) {
                        reduceIv.setVisibility(View.GONE);
                        countTv.setVisibility(View.GONE);
                        currentMaterielInfo.chooseNums = 0;
                    } else {
                        currentMaterielInfo.chooseNums -= 1;
                    }
                }

                notifyDataSetChanged();
                if (null != mListener) {
                    mListener.onMaterialChoosed(currentMaterielInfo);
                }
            }
        });

        countTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mListener) {
                    // Manual entry is left entirely to the listener; the adapter only passes it
                    // the item.
                    mListener.popupInputCount(currentMaterielInfo);
                }
            }
        });
    }

    public void setOnMaterialChoosedListener(OnMaterialChoosedListener listener) {
        this.mListener = listener;
    }

    /**
     * onMaterialChoosed follows every stepper tap that passes the empty-text check;
     * popupInputCount follows a tap on the count.
     */
    public interface OnMaterialChoosedListener {
        void onMaterialChoosed(MaterielInfo currentMaterielInfo);
        void popupInputCount(MaterielInfo currentMaterielInfo);
    }
}

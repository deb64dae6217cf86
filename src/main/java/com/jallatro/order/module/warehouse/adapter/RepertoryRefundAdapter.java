/*
 * Binds return-request material rows with a plus/minus stepper on chooseNums, capped by useCount.
 * It also keeps choosedList, the items whose count is above zero. Every stepper change refreshes
 * the rows, updates that list through selectCountChange and passes the whole list to the optional
 * OnMaterialChoosedListener. A tap on the count asks the listener for manual input. A count set
 * through that input reaches choosedList only at the item's next stepper tap, because only the
 * stepper calls selectCountChange.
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
import com.jallatro.order.R;
import com.jallatro.order.module.warehouse.model.MaterielInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 物资适配器---退货申请
 *
 */
public class RepertoryRefundAdapter extends CommonAdapter<MaterielInfo> {
    /**
     * Optional; checked for null before each use.
     */
    private OnMaterialChoosedListener mListener;
    /**
     * Changed only by selectCountChange and never cleared here, so it lasts as long as the
     * adapter. The same instance is handed to the listener each time.
     */
    private ArrayList<MaterielInfo> choosedList = new ArrayList<>();

    public RepertoryRefundAdapter(Context context, List<MaterielInfo> mData, int res) {
        super(context, mData, res);
    }

    @Override
    public void convert(ViewHolder holder, final MaterielInfo currentMaterielInfo, int position) {
        //物料
        TextView materialNameTv = holder.getView(R.id.name_tv);
        TextView categoryTv = holder.getView(R.id.category_tv);
        TextView codeTv = holder.getView(R.id.code_tv);
        TextView brandTv = holder.getView(R.id.brand_tv);
        TextView modelTv = holder.getView(R.id.model_tv);
        TextView priceTv = holder.getView(R.id.price_tv);
        TextView useCountTv = holder.getView(R.id.tv_use_count);
        TextView useTimeTv = holder.getView(R.id.use_time);

        ImageView addIv = holder.getView(R.id.add_iv);
        final ImageView reduceIv = holder.getView(R.id.reduce_iv);
        final TextView countTv = holder.getView(R.id.count_tv);

        materialNameTv.setText("" + currentMaterielInfo.goodsName);
        categoryTv.setText(findString(R.string.material_category)+currentMaterielInfo.goodsCategory);
        codeTv.setText(findString(R.string.material_code)+currentMaterielInfo.goodsCode);
        brandTv.setText(findString(R.string.material_brand) + currentMaterielInfo.goodsBrand);
        modelTv.setText(findString(R.string.material_model)+currentMaterielInfo.goodsModel);
        priceTv.setText(String.format(findString(R.string.material_price), currentMaterielInfo.getPriceStr()));
        useCountTv.setText(findString(R.string.use_count) + currentMaterielInfo.getUseCountStr());
        useTimeTv.setText(findString(R.string.use_time)+currentMaterielInfo.useTime);

        // Visibility follows chooseNums on each bind, and the add handler uses it to tell a first
        // selection from a later one.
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
                // A first tap chooses 1, or all of useCount when that is below 1; useCount 0 gives
                // 0, which the rebind hides again.
                if (reduceIv.getVisibility() == View.GONE && countTv.getVisibility() == View.GONE) {
                    reduceIv.setVisibility(View.VISIBLE);
                    countTv.setVisibility(View.VISIBLE);
                    if (currentMaterielInfo.useCount < 1) {
                        currentMaterielInfo.chooseNums = currentMaterielInfo.useCount;
                    } else {
                        currentMaterielInfo.chooseNums = 1;
                    }
                } else {
                    // Empty count text shows a toast and returns before the refresh, so
                    // choosedList is left unchanged.
                    if (TextUtils.isEmpty(countTv.getText().toString().trim())) {
                        Toast.makeText(getContext(), R.string.count_not_null, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Adds 1 until that would pass useCount, then clamps to useCount once
                        // before refusing. With useCount 1.5 the taps go 1 → 1.5, and the next tap
                        // shows a toast.
                        if (currentMaterielInfo.chooseNums + 1 > currentMaterielInfo.useCount) {
                            if (currentMaterielInfo.chooseNums < currentMaterielInfo.useCount) {
                                currentMaterielInfo.chooseNums = currentMaterielInfo.useCount;
                            } else {
                                Toast.makeText(getContext(), R.string.can_not_over_use_count, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            currentMaterielInfo.chooseNums += 1;
                        }
                    }
                }

                notifyDataSetChanged();
                // Also runs after a refused add, so the listener hears about every tap that passes
                // the empty-text check.
                selectCountChange(currentMaterielInfo);
            }
        });

        reduceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(countTv.getText().toString().trim())) {
                    Toast.makeText(getContext(), R.string.count_not_null, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // A count at or below 1 becomes 0, which removes the item from choosedList in
                    // selectCountChange.
                    if (currentMaterielInfo.chooseNums <= 1) {
                        reduceIv.setVisibility(View.GONE);
                        countTv.setVisibility(View.GONE);
                        currentMaterielInfo.chooseNums = 0;
                    } else {
                        currentMaterielInfo.chooseNums -= 1;
                    }
                }

                notifyDataSetChanged();
                selectCountChange(currentMaterielInfo);
            }
        });

        countTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mListener) {
                    mListener.popupInputCount(currentMaterielInfo);
                }
            }
        });
    }

    /**
     * Membership is tested by ugRelId, while removal calls List.remove with the item object. A
     * count above zero adds the item once; a count of zero removes it. For example, pressing minus
     * on an item at 1 sets 0 and drops it from the list.
     */
    private void selectCountChange(MaterielInfo currentMaterielInfo) {
        boolean isContain = false;
        for (MaterielInfo info : choosedList){
            if (currentMaterielInfo.ugRelId == info.ugRelId){
                isContain = true;
                break;
            }
        }

        if (currentMaterielInfo.chooseNums > 0){
            if (!isContain){
                choosedList.add(currentMaterielInfo);
            }
        }else {
            if (isContain){
                choosedList.remove(currentMaterielInfo);
            }
        }
        if (null != mListener) {
            mListener.onMaterialChoosed(choosedList);
        }
    }

    public void setOnMaterialChoosedListener(OnMaterialChoosedListener listener) {
        this.mListener = listener;
    }

    /**
     * onMaterialChoosed receives the whole choosedList, not only the changed item.
     */
    public interface OnMaterialChoosedListener {
        void onMaterialChoosed(ArrayList<MaterielInfo> currentMaterielInfo);
        void popupInputCount(MaterielInfo currentMaterielInfo);
    }
}

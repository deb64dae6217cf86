/*
 * Binds one stock-check material row. It shows the static details, the entered real count with its
 * signed difference from the stored count, and the price, sellPrice and supplier fields. Those
 * three fields are editable only when the item has no sgRelId. When editable, a tap passes a
 * Gson-made copy of the item to MaterialCheckDetailActivity.showCheckWindow with a field code, or
 * opens SupplierListActivity with the item itself. The real-count field opens the window with code
 * 2 whether or not sgRelId is set.
 */
package com.jallatro.order.module.warehouse.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.google.gson.Gson;
import com.jallatro.order.R;
import com.jallatro.order.module.utils.DecimalUtil;
import com.jallatro.order.module.warehouse.model.MaterialCheckDetailInfo;
import com.jallatro.order.module.warehouse.ui.MaterialCheckDetailActivity;
import com.jallatro.order.module.warehouse.ui.SupplierListActivity;

import java.util.List;

/*
 * 盘点详情的物料适配器
 *
 */
public class MaterialCheckDetailAdapter extends CommonAdapter<MaterialCheckDetailInfo.CheckMaterialInfo> {

    /**
     * Kept as the concrete activity type, not a plain Context, because the click handlers call its
     * showCheckWindow.
     */
    private MaterialCheckDetailActivity mActivity;

    /**
     * The activity serves both as the base adapter's context and as the target of every row click;
     * res is the row layout handed to the base class.
     */
    public MaterialCheckDetailAdapter(MaterialCheckDetailActivity context, List<MaterialCheckDetailInfo.CheckMaterialInfo> mData, int res) {
        super(context, mData, res);
        mActivity = context;
    }

    /**
     * Both branches of each condition set listeners, colors and visibility again, so nothing left
     * over from an earlier bind of this row view decides how the row looks.
     */
    @Override
    public void convert(ViewHolder holder, final MaterialCheckDetailInfo.CheckMaterialInfo currentCheckMateralInfo, int position) {

        TextView nameTv = holder.getView(R.id.name_tv);
        TextView categoryTv = holder.getView(R.id.category_tv);
        TextView codeTv = holder.getView(R.id.code_tv);
        TextView brandTv = holder.getView(R.id.brand_tv);
        TextView modelTv = holder.getView(R.id.model_tv);
        TextView unitTv = holder.getView(R.id.unit_tv);
        TextView inputPriceTv = holder.getView(R.id.input_price_tv);
        TextView outputPriceTv = holder.getView(R.id.output_price_tv);
        TextView supplierTv = holder.getView(R.id.supplier_tv);
        TextView storeTv = holder.getView(R.id.store_tv);
        TextView realCountTv = holder.getView(R.id.real_count_tv);
        TextView adjustTv = holder.getView(R.id.adjust_tv);

        ImageView inputIv = holder.getView(R.id.input_iv);
        ImageView outputIv = holder.getView(R.id.output_iv);
        ImageView supplierIv = holder.getView(R.id.supplier_iv);
        ImageView realCountIv = holder.getView(R.id.real_count_iv);

        LinearLayout inputPriceLl = holder.getView(R.id.input_price_ll);
        LinearLayout outputPriceLl = holder.getView(R.id.output_price_ll);
        LinearLayout supplierLl = holder.getView(R.id.supplier_ll);
        LinearLayout realCountLl = holder.getView(R.id.real_count_ll);

        nameTv.setText("" + currentCheckMateralInfo.goodsInstName);
        categoryTv.setText(findString(R.string.material_category) + currentCheckMateralInfo.goodsTypeNames);
        codeTv.setText(findString(R.string.material_code) + currentCheckMateralInfo.goodsCode);
        brandTv.setText(findString(R.string.material_brand) + currentCheckMateralInfo.goodsInstBrand);
        modelTv.setText(findString(R.string.material_model) + currentCheckMateralInfo.goodsInstModel);
        unitTv.setText(findString(R.string.material_unit) + currentCheckMateralInfo.unitName);
        // A null or empty price, sellPrice or supplierName shows a prompt string resource instead,
        // through the private setText below.
        setText(inputPriceTv, currentCheckMateralInfo.price, R.string.write_price);
        setText(outputPriceTv, currentCheckMateralInfo.sellPrice, R.string.write_price);
        setText(supplierTv, currentCheckMateralInfo.supplierName, R.string.select_provider);

        storeTv.setText(findString(R.string.store_count) + currentCheckMateralInfo.storeCount);

        // A missing real count shows a prompt, and the difference is reset to the text "0.00" in
        // gray.
        if (!TextUtils.isEmpty(currentCheckMateralInfo.realCount)) {
            realCountTv.setText(currentCheckMateralInfo.realCount);

            // Both strings are parsed as doubles, so both must hold numeric text here. The
            // difference is real minus stored: real "12" and stored "10" give 2.0, shown green;
            // real "8" gives -2.0, shown red; equal values give 0, shown gray.
            double adjustCount = Double.parseDouble(currentCheckMateralInfo.realCount) - Double.parseDouble(currentCheckMateralInfo.storeCount);
            adjustTv.setText(DecimalUtil.formatCount(adjustCount));

            if (adjustCount > 0) {
                adjustTv.setTextColor(findColor(R.color.green));
            } else if (adjustCount < 0) {
                adjustTv.setTextColor(findColor(R.color.red));
            } else {
                adjustTv.setTextColor(findColor(R.color.gray3));
            }


        } else {
            realCountTv.setText(R.string.input_check_count);
            adjustTv.setText("0.00");
            adjustTv.setTextColor(findColor(R.color.gray3));
        }

        //没有sgRelId时价格和供应商可编辑
        if (TextUtils.isEmpty(currentCheckMateralInfo.sgRelId)) {
            inputPriceLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Code 0 is used for the price field, 1 for sellPrice and 2 for the real
                    // count; each tap builds a fresh copy.
                    mActivity.showCheckWindow(cloneCurrentCheckMateralInfo(currentCheckMateralInfo), 0);
                }
            });

            outputPriceLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mActivity.showCheckWindow(cloneCurrentCheckMateralInfo(currentCheckMateralInfo), 1);
                }
            });

            supplierLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the window calls, the supplier screen receives the list item itself,
                    // not a copy.
                    SupplierListActivity.start(mActivity, currentCheckMateralInfo);
                }
            });


            inputPriceTv.setTextColor(findColor(R.color.blue));
            outputPriceTv.setTextColor(findColor(R.color.blue));
            supplierTv.setTextColor(findColor(R.color.blue));
            inputIv.setVisibility(View.VISIBLE);
            outputIv.setVisibility(View.VISIBLE);
            supplierIv.setVisibility(View.VISIBLE);
        } else {
            // Listeners are set to null rather than left alone, so a row view last bound to an
            // editable item stops reacting to taps. Hidden arrows and gray text mark the fields
            // read-only.
            inputPriceLl.setOnClickListener(null);
            outputPriceLl.setOnClickListener(null);
            supplierLl.setOnClickListener(null);
            inputPriceTv.setTextColor(findColor(R.color.gray2));
            outputPriceTv.setTextColor(findColor(R.color.gray2));
            supplierTv.setTextColor(findColor(R.color.gray2));
            inputIv.setVisibility(View.GONE);
            outputIv.setVisibility(View.GONE);
            supplierIv.setVisibility(View.GONE);
        }

        realCountLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.showCheckWindow(cloneCurrentCheckMateralInfo(currentCheckMateralInfo), 2);
            }
        });
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both fall back to the resource text.
     */
    private void setText(TextView textView, String text, int defaultTextId) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        } else {
            textView.setText(defaultTextId);
        }
    }

    /**
     * Round-trips the item through JSON with Gson, so the result is a separate object and changes
     * made to it do not alter the item this adapter displays.
     */
    private MaterialCheckDetailInfo.CheckMaterialInfo cloneCurrentCheckMateralInfo(MaterialCheckDetailInfo.CheckMaterialInfo currentCheckMateralInfo) {
        Gson gson = new Gson();
        String infoStr = gson.toJson(currentCheckMateralInfo);

        return gson.fromJson(infoStr, MaterialCheckDetailInfo.CheckMaterialInfo.class);
    }
}

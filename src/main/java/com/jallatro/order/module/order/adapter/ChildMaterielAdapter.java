/*
 * Binds MaterielItemV2 rows for two screens, chosen by the type passed in: 1 shows the line total
 * for an order being built, and any other value shows the unit price while picking materials. Each
 * row's tappable views carry the item as their tag and share one click listener, which is the
 * Context itself, so the host reacts to minus, plus, count, clear and verification taps. Which
 * controls appear depends on whether sgRelId is empty. The verification toggle appears only for
 * type-2 items already in use.
 */
package com.jallatro.order.module.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.lib.util.NumberOperUtils;
import com.framework.template.model.other.MaterielItemV2;
import com.jallatro.order.R;

import java.util.List;

public class ChildMaterielAdapter extends CommonAdapter<MaterielItemV2> {

    /**
     * Only compared against 1; any other value takes the selection layout.
     */
    private int mType; // 1 生成订单， 2选择材料
    private View.OnClickListener mListener;
    /**
     * Prefix for per-unit prices in selection mode, followed by item.unit.
     */
    private String mUnitDesc = "元/";
    private String mUnitDesc2 = "元";

    public ChildMaterielAdapter(Context context, List<MaterielItemV2> list,int type) {
        super(context, list, R.layout.order_select_pay_materiel_item2);

        // The context must implement View.OnClickListener, otherwise this cast throws
        // ClassCastException when the adapter is built.
        mListener = (View.OnClickListener) context;
        mType = type;
    }

    @Override
    public void convert(ViewHolder holder, MaterielItemV2 item, int position) {

        ConstraintLayout root_cl = holder.getView(R.id.root_cl);
        TextView name_tv = holder.getView(R.id.name_tv);
        TextView remark_tv = holder.getView(R.id.remark_tv);
        TextView sub_total_tv = holder.getView(R.id.sub_total_tv);
        TextView price_tv = holder.getView(R.id.price_tv);
        TextView unit_tv = holder.getView(R.id.unit_tv);

        TextView num_et = holder.getView(R.id.num_et);
        RelativeLayout three_rl = holder.getView(R.id.three_rl);
        ImageView minus_iv = holder.getView(R.id.minus_iv);
        ImageView plus_iv = holder.getView(R.id.plus_iv);

        TextView clear_other_tv = holder.getView(R.id.clear_other_tv);
        LinearLayout verification_type_ll = holder.getView(R.id.verification_type_ll);
        ImageView verification_type_iv = holder.getView(R.id.verification_type_iv);

        // Tagging each view with its item lets the single shared listener read back which item was
        // tapped.
        clear_other_tv.setTag(item);
        num_et.setTag(item);
        minus_iv.setTag(item);
        plus_iv.setTag(item);
        verification_type_iv.setTag(item);

        // 设置监听
        minus_iv.setOnClickListener(mListener);
        plus_iv.setOnClickListener(mListener);
        clear_other_tv.setOnClickListener(mListener);
        num_et.setOnClickListener(mListener);
        verification_type_iv.setOnClickListener(mListener);

        // True when sgRelId is null or empty. Such rows get the clear control instead of the count
        // stepper set up below.
        boolean isStock = TextUtils.isEmpty(item.sgRelId);

        if(1==mType){
            // 生成订单
            sub_total_tv.setVisibility(View.VISIBLE);
            name_tv.setLines(1);
            name_tv.setEllipsize(TextUtils.TruncateAt.END);
            remark_tv.setLines(1);
            remark_tv.setEllipsize(TextUtils.TruncateAt.END);

            // Line total is price times useCount via NumberOperUtils.mul, then divided by 100 for
            // display with the "元" unit. For example, price 1250 and useCount 2 give 2500, shown
            // as 25 after formatDoubleNumber.
            double total = NumberOperUtils.mul(item.price,item.useCount);
            price_tv.setText(String.format("%s ",NumberOperUtils.formatDoubleNumber(total/100)));
            unit_tv.setText(mUnitDesc2);

            // For type 2 the remark packs brand, model, stock count and unit on one line. A
            // missing brand or model falls back to "无" and a missing unit to "件".
            if(2==item.type) {
                name_tv.setText(item.goodsName);
                remark_tv.setText(String.format("品牌：%s；型号：%s；库存：%s%s",
                        TextUtils.isEmpty(item.goodsBrand)?"无":item.goodsBrand,
                        TextUtils.isEmpty(item.goodsModel)?"无":item.goodsModel,
                        NumberOperUtils.formatFloatNumber(item.count),
                        TextUtils.isEmpty(item.unit)?"件":item.unit));
            }else{
                // For other types, an empty sgRelId shows goodsName with a blank remark; otherwise
                // goodsNameDetail and goodsModel are used.
                if(isStock){
                    name_tv.setText(item.goodsName);
                    remark_tv.setText("");
                }else{
                    name_tv.setText(item.goodsNameDetail);
                    remark_tv.setText(item.goodsModel);
                }
            }

            // Order mode applies its own top margins from the x24, x6 and x20 dimensions to the
            // name, the remark and the count row.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) name_tv.getLayoutParams();
            params.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.x24);
            name_tv.setLayoutParams(params);

            params = (ConstraintLayout.LayoutParams) remark_tv.getLayoutParams();
            params.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.x6);
            remark_tv.setLayoutParams(params);

            params = (ConstraintLayout.LayoutParams) three_rl.getLayoutParams();
            params.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.x20);
            three_rl.setLayoutParams(params);

        }else{
            // 选择
            sub_total_tv.setVisibility(View.GONE);
            
            // Same fields as the order-mode remark but split over three lines, since selection
            // mode does not cap the remark at one line.
            if (2 == item.type){
                remark_tv.setText(String.format("品牌：%s\n型号：%s\n库存：%s%s",
                        TextUtils.isEmpty(item.goodsBrand) ? "无" : item.goodsBrand,
                        TextUtils.isEmpty(item.goodsModel)?"无":item.goodsModel,
                        NumberOperUtils.formatFloatNumber(item.count),
                        TextUtils.isEmpty(item.unit) ? "件" : item.unit));
            }else{
                remark_tv.setText(item.goodsModel);
            }
            // Unit price only, scaled down by 100; for example, price 350 becomes 3.5 before
            // formatting and the "元/" plus unit suffix.
            price_tv.setText(String.format("%s ",NumberOperUtils.formatDoubleNumber(item.price/100.0)));
            unit_tv.setText(mUnitDesc+item.unit);
            name_tv.setText(item.goodsName);
        }

        // Each control's visibility is set in both branches because recycled rows keep whatever
        // state the previous item left. The minus button and count appear only once useCount is
        // above 0, so an unused item shows just the plus button.
        if(false==isStock){
            remark_tv.setVisibility(View.VISIBLE);
            num_et.setText(NumberOperUtils.formatFloatNumber(item.useCount));
            minus_iv.setVisibility(item.useCount>0?View.VISIBLE:View.GONE);
            num_et.setVisibility(item.useCount>0?View.VISIBLE:View.GONE);
            plus_iv.setVisibility(View.VISIBLE);
            clear_other_tv.setVisibility(View.GONE);
        }else{
            root_cl.requestLayout();
            remark_tv.setVisibility(View.GONE);
            minus_iv.setVisibility(View.GONE);
            plus_iv.setVisibility(View.GONE);
            num_et.setVisibility(View.GONE);
            clear_other_tv.setVisibility(View.VISIBLE);
        }

        // The verification switch shows only for type-2 items with a positive useCount.
        // verificationType 2 picks the open drawable and any other value the closed one.
        if(2==item.type && item.useCount>0){
            verification_type_ll.setVisibility(View.VISIBLE);
            verification_type_iv.setImageResource(2==item.verificationType?
                    R.drawable.btn_handle_open:R.drawable.btn_handle_close);
        }else{
             verification_type_ll.setVisibility(View.GONE);
        }
    }
}

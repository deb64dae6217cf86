/*
 * Binds ScoreItem rows like the material and service lists, but in score units. Type 1 shows the
 * total of score times useCount, and other types show the per-unit score with "分/" and the unit.
 * The Context serves as the click listener for every tagged control, including the pop_score text.
 * dataType 0 rows get a count stepper and plain score text. Other dataType values get the clear
 * control and the tappable pop_score text instead.
 */
package com.jallatro.order.module.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.lib.util.NumberOperUtils;
import com.framework.template.model.score.ScoreItem;
import com.jallatro.order.R;

import java.util.List;

public class ChildScoreAdapter extends CommonAdapter<ScoreItem> {

    private int mType; // 1 生成订单， 2选择材料
    private View.OnClickListener mListener;
    private String mUnitDesc = "分/";

    public ChildScoreAdapter(Context context, List<ScoreItem> list, int type) {
        super(context, list, R.layout.order_select_scoreservice_item2);

        // The context must implement View.OnClickListener, or construction fails with
        // ClassCastException.
        mListener = (View.OnClickListener) context;
        mType = type;
    }

    @Override
    public void convert(ViewHolder holder, ScoreItem item, int position) {
        LinearLayout root_cl = holder.getView(R.id.root_cl);
        TextView name_tv = holder.getView(R.id.name_tv);
        TextView sub_pop_unit_tv = holder.getView(R.id.sub_pop_unit_tv);
        TextView pop_score_tv = holder.getView(R.id.pop_score_tv);
        TextView score_tv = holder.getView(R.id.score_tv);
        TextView unit_tv = holder.getView(R.id.unit_tv);

        TextView num_et = holder.getView(R.id.num_et);
        ImageView minus_iv = holder.getView(R.id.minus_iv);
        ImageView plus_iv = holder.getView(R.id.plus_iv);

        TextView clear_other_tv = holder.getView(R.id.clear_other_tv);
        // Tags carry the item so the shared listener can tell which score entry each tap belongs
        // to.
        clear_other_tv.setTag(item);
        num_et.setTag(item);
        minus_iv.setTag(item);
        plus_iv.setTag(item);
        pop_score_tv.setTag(item);

        // 设置监听
        minus_iv.setOnClickListener(mListener);
        plus_iv.setOnClickListener(mListener);
        clear_other_tv.setOnClickListener(mListener);
        num_et.setOnClickListener(mListener);
        pop_score_tv.setOnClickListener(mListener);

        // At a useCount of 9999 or more only the plus icon changes to its disabled drawable; its
        // click listener stays attached.
        if(item.useCount>=9999)
            plus_iv.setImageResource(R.drawable.btn_canteen_add_dis);
        else
            plus_iv.setImageResource(R.drawable.btn_canteen_add);

        int dataType = item.dataType;

        if(1==mType){
            // 生成订单
            sub_pop_unit_tv.setVisibility(View.VISIBLE);
            name_tv.setLines(1);
            name_tv.setEllipsize(TextUtils.TruncateAt.END);
            // Both texts get the same product, score times useCount. For example, score 2.5 and
            // useCount 3 give 7.5, shown as "7.5 " by the %.1f format. Only one of the two is
            // visible, decided by dataType below.
            double popScore = NumberOperUtils.mul(item.score,item.useCount);
            pop_score_tv.setText(String.format("%.1f ",popScore));
            double score = item.score*item.useCount;
            score_tv.setText(String.format("%.1f ",score));

            // dataType 1 shows scoreName; any other value shows scoreNameDetail.
            if(1 == dataType){
                name_tv.setText(item.scoreName);
            }else{
                name_tv.setText(item.scoreNameDetail);
            }
        }else{
            // 选择
            sub_pop_unit_tv.setVisibility(View.GONE);
            // Selection mode shows the per-unit score with one decimal, followed by "分/" and the
            // unit.
            score_tv.setText(String.format("%.1f ",item.score));
            unit_tv.setText(mUnitDesc+item.unit);
            name_tv.setText(item.scoreName);
        }

        // Each control's visibility is set in both branches because rows are recycled. The minus
        // button and count stay hidden until useCount is above 0.
        if(0==dataType){
            num_et.setText(NumberOperUtils.formatFloatNumber(item.useCount));
            minus_iv.setVisibility(item.useCount>0?View.VISIBLE:View.GONE);
            num_et.setVisibility(item.useCount>0?View.VISIBLE:View.GONE);
            plus_iv.setVisibility(View.VISIBLE);
            clear_other_tv.setVisibility(View.GONE);

            score_tv.setVisibility(View.VISIBLE);
            pop_score_tv.setVisibility(View.GONE);
        }else{
            root_cl.requestLayout();
            minus_iv.setVisibility(View.GONE);
            plus_iv.setVisibility(View.GONE);
            num_et.setVisibility(View.GONE);
            clear_other_tv.setVisibility(View.VISIBLE);

            score_tv.setVisibility(View.GONE);
            pop_score_tv.setVisibility(View.VISIBLE);
        }

    }
}

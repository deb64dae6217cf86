/*
 * Binds score items for a rating form, either as counted items with minus and plus controls or as
 * custom items with a fixed score. Each interactive view carries its ScoreItem as a tag and
 * reports clicks to the hosting context, which reads the tag to change the item. For counted items
 * the plus control turns off once the count reaches the applied count.
 */
package com.jallatro.order.module.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.lib.util.NumberOperUtils;
import com.framework.template.model.score.ScoreItem;
import com.jallatro.order.R;

import java.util.List;

//评星提交-评分
public class ReviewScoreDetailAdapter extends CommonAdapter<ScoreItem> {
    /**
     * Taken from the context, so the Context passed in must implement View.OnClickListener or the
     * cast fails in the constructor.
     */
    private View.OnClickListener mListener;
    /**
     * Suffix placed between the unit score and the unit name in the unit label.
     */
    private String unitStr = " 分/";

    public ReviewScoreDetailAdapter(Context context, List<ScoreItem> datas) {
        super(context, datas, R.layout.order_review_score_detail_item);
        mListener = (View.OnClickListener) context;
    }

    @Override
    public void convert(ViewHolder helper, ScoreItem item, int position) {
        TextView nameTv = helper.getView(R.id.name_tv);
        TextView unitTypeTv = helper.getView(R.id.unit_type_tv);
        TextView popScoreTv = helper.getView(R.id.pop_score_tv);
        TextView scoreTv = helper.getView(R.id.score_tv);
        TextView numTv = helper.getView(R.id.num_et);
        ImageView minusIv = helper.getView(R.id.minus_iv);
        ImageView plusIv = helper.getView(R.id.plus_iv);

        // Each view carries its ScoreItem, so the shared listener can tell which item and control
        // were clicked.
        numTv.setTag(item);
        minusIv.setTag(item);
        plusIv.setTag(item);
        popScoreTv.setTag(item);
        minusIv.setOnClickListener(mListener);
        plusIv.setOnClickListener(mListener);
        numTv.setOnClickListener(mListener);
        popScoreTv.setOnClickListener(mListener);

        // Only scoreType "1" is a counted item; any other value, null included, falls to the
        // custom branch.
        if ("1".equals(item.scoreType)) {//评分项
            nameTv.setText(item.catalogName + "-" + item.scoreName);
            unitTypeTv.setText(item.score + unitStr + item.unit);
            // Subtotal is useCount times score with one decimal, so useCount 3 and score 1.5 give
            // "4.5 ".
            scoreTv.setText(String.format("%.1f ", NumberOperUtils.mul(item.useCount, item.score)));
            // The count is truncated to an int for display, so 2.7 shows as "2".
            numTv.setText(Integer.toString((int) item.useCount));
            // At a count of zero the minus control and the count are hidden, leaving only plus.
            minusIv.setVisibility(item.useCount > 0 ? View.VISIBLE : View.GONE);
            numTv.setVisibility(item.useCount > 0 ? View.VISIBLE : View.GONE);
            plusIv.setVisibility(View.VISIBLE);
            scoreTv.setVisibility(View.VISIBLE);
            popScoreTv.setVisibility(View.GONE);
            unitTypeTv.setVisibility(View.VISIBLE);
            // This runs after the listener is attached, so setClickable(false) here is the final
            // state; with revUseCount 2, a count of 2 shows the disabled image and blocks further
            // taps.
            if (item.useCount < item.revUseCount) {//评分项不能超过申请项
                plusIv.setImageResource(R.drawable.btn_canteen_add);
                plusIv.setClickable(true);
            } else {
                plusIv.setImageResource(R.drawable.btn_canteen_add_dis);
                plusIv.setClickable(false);
            }
        } else {//自定义项
            nameTv.setText("自定义-" + item.remark);
            popScoreTv.setText(String.format("%.1f ", item.score));
            minusIv.setVisibility(View.GONE);
            plusIv.setVisibility(View.GONE);
            numTv.setVisibility(View.GONE);
            scoreTv.setVisibility(View.GONE);
            popScoreTv.setVisibility(View.VISIBLE);
            unitTypeTv.setVisibility(View.GONE);
        }
    }

}

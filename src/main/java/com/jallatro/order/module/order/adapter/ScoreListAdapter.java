/*
 * Backs a ListView of score entries with three row kinds chosen by each entry's type field: a
 * person header (0), a score line (1) and a grand total (2). getView recycles the convertView of
 * the matching type and keeps its child views in a small holder stored in the view's tag. Score
 * lines show applied values while status is 1 and reviewed values otherwise, and custom items
 * ("2") use plain scores where other items use counts.
 */
package com.jallatro.order.module.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.util.NumberOperUtils;
import com.jallatro.order.R;
import com.jallatro.order.module.order.model.ScoreListInfo;

import java.util.List;

public class ScoreListAdapter extends BaseAdapter {

    private LayoutInflater mInflate;
    private List<ScoreListInfo> mDatas;

    public ScoreListAdapter(Context context, List<ScoreListInfo> datas) {
        mDatas = datas;
        mInflate = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Size of the list given at construction; the adapter keeps that list object itself.
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ScoreListInfo info = (ScoreListInfo) getItem(i);
        // The row type comes from getItemViewType, so a recycled view always comes from a row of
        // the same type and its tag holds the matching holder.
        if (getItemViewType(i) == 0) {
            ViewHolder1 holder1 = null;
            if (view == null) {
                // A new header view uses the item4 layout when dealPersonNum is 1 and the item1
                // layout otherwise.
                if (info.dealPersonNum == 1) {
                    view = mInflate.inflate(R.layout.order_score_list_item4, viewGroup, false);
                } else {
                    view = mInflate.inflate(R.layout.order_score_list_item1, viewGroup, false);
                }

                holder1 = new ViewHolder1(view);
                view.setTag(holder1);
            } else {
                holder1 = (ViewHolder1) view.getTag();
            }

            // The name and role are filled only when dealPersonNum is 2; dealClass 1 gets the
            // main-handler label and any other value the collaborator label.
            if (info.dealPersonNum == 2) {
                holder1.nameTv.setText(info.userName);
                if (info.dealClass == 1) {
                    holder1.levelTv.setText(" (主处理人)");
                } else {
                    holder1.levelTv.setText(" (协同人)");
                }
            }
        } else if (getItemViewType(i) == 1) {
            ViewHolder2 holder2 = null;
            if (view == null) {
                view = mInflate.inflate(R.layout.order_score_list_item2, viewGroup, false);
                holder2 = new ViewHolder2(view);
                view.setTag(holder2);
            } else {
                holder2 = (ViewHolder2) view.getTag();
            }

            holder2.unitTv.setText(info.unit);
            // Status 1 hides the review block with INVISIBLE, which keeps its space, and totals
            // the applied values; any other status shows the review block and totals the reviewed
            // values.
            if (info.status == 1) {
                holder2.reviewLl.setVisibility(View.INVISIBLE);
                // A custom item's total is its score alone; other items multiply count by unit
                // score, so applyNumber 3 and applyScore 2.5 give "7.5 ".
                if ("2".equals(info.scoreType)) {
                    holder2.totalTv.setText(info.applyScore + " ");
                } else {
                    holder2.totalTv.setText(NumberOperUtils.mul( info.applyNumber, info.applyScore) + " ");
                }

            } else {
                holder2.reviewLl.setVisibility(View.VISIBLE);
                if ("2".equals(info.scoreType)) {
                    holder2.totalTv.setText(info.reviewScore + " ");
                } else {
                    holder2.totalTv.setText(NumberOperUtils.mul( info.reviewNumber, info.reviewScore) + " ");
                }
            }
            // Custom items hide the unit row and label both columns as scores; other items label
            // them as counts.
            if ("2".equals(info.scoreType)) {// 自定义项
                holder2.scoreNameTv.setText("自定义-" + info.catalogName);
                holder2.unitLl.setVisibility(View.INVISIBLE);
                holder2.applyNumNameTv.setText("申请分值");
                holder2.reviewNumNameTv.setText("审核分值");
                holder2.applyNumTv.setText(info.applyScore + " 分");
                holder2.reviewNumTv.setText(info.reviewScore + " 分");
            } else {
                holder2.scoreNameTv.setText(info.scoreNameDetail);
                holder2.unitLl.setVisibility(View.VISIBLE);
                holder2.applyNumNameTv.setText("申请数量");
                holder2.reviewNumNameTv.setText("审核数量");
                // Counts are truncated to int, so 2.9 shows as "2 个".
                holder2.applyNumTv.setText((int)info.applyNumber + " 个");
                holder2.reviewNumTv.setText((int)info.reviewNumber + " 个");
            }
        } else if (getItemViewType(i) == 2) {
            ViewHolder3 holder3 = null;
            if (view == null) {
                view = mInflate.inflate(R.layout.order_score_list_item3, viewGroup, false);
                holder3 = new ViewHolder3(view);
                view.setTag(holder3);
            } else {
                holder3 = (ViewHolder3) view.getTag();
            }

            // The grand total has one decimal, so an allScore of 12.34 shows as "12.3 分".
            holder3.totalScoreTv.setText(String.format("%.1f", info.allScore) +" 分");

        }

        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or a position past the end reports type 0 and does not throw.
        if (mDatas == null || mDatas.size() <= position) {
            return 0;
        }
        // The type must be 0, 1 or 2 to stay inside getViewTypeCount; any other value binds
        // nothing and returns the convertView unchanged.
        return mDatas.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // Three pools of recycled views, one for each row kind.
        return 3;
    }

    /**
     * Cached references for a header row, so findViewById runs only when the view is inflated.
     */
    final class ViewHolder1 {
        public TextView nameTv;
        public TextView levelTv;

        public ViewHolder1(View view) {
            this.nameTv = view.findViewById(R.id.name_tv);
            this.levelTv = view.findViewById(R.id.level_tv);
        }
    }

    /**
     * Cached references for a score line; scoreNameTv points to the layout's name_tv.
     */
    final class ViewHolder2 {
        public LinearLayout unitLl;
        public LinearLayout reviewLl;
        public TextView scoreNameTv;
        public TextView unitTv;
        public TextView totalTv;
        public TextView reviewNumTv;
        public TextView applyNumTv;
        public TextView applyNumNameTv;
        public TextView reviewNumNameTv;

        public ViewHolder2(View view) {
            this.unitLl = view.findViewById(R.id.unit_ll);
            this.reviewLl = view.findViewById(R.id.review_ll);
            this.scoreNameTv = view.findViewById(R.id.name_tv);
            this.unitTv = view.findViewById(R.id.unit_tv);
            this.applyNumTv = view.findViewById(R.id.apply_number_tv);
            this.reviewNumTv = view.findViewById(R.id.review_number_tv);
            this.totalTv = view.findViewById(R.id.total_tv);
            this.applyNumNameTv = view.findViewById(R.id.apply_number_name_tv);
            this.reviewNumNameTv = view.findViewById(R.id.review_number_name_tv);
        }
    }


    /**
     * Cached reference for the grand-total row.
     */
    final class ViewHolder3 {
        public TextView totalScoreTv;

        public ViewHolder3(View view) {
            this.totalScoreTv = view.findViewById(R.id.total_score_tv);
        }
    }


}

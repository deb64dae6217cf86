/*
 * Bottom sheet offering three single-choice filters for an order list: timeout state, whether an
 * order is a points order, and dealer type. The caller passes the current choice for each group as
 * selectedIds, and initDatas uses these to pre-check options. A tap in a grid moves the check
 * within that group only. Pressing OK closes the sheet and sends the checked id of each group to
 * the listener, in the order timeout, points, dealer type.
 */
package com.jallatro.order.module.order.view.window;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.view.dialog.model.IdStringInfo;
import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.order.R;

import java.util.ArrayList;
import java.util.List;

public class MoreFilterConditionWindow extends BasePopupWindowV2 implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView mTimeoutGv;
    private GridView mIntegralGv;
    private GridView mDealerTypeGv;
    private SelectMoreConditionListener mSelectMoreConditionListener;
    /**
     * Read at indexes 0, 1 and 2 as timeout, points and dealer type, so it must hold at least
     * three ids.
     */
    private String[] mSelectedIds;
    private List<IdStringInfo> mTimeoutTypes;
    private List<IdStringInfo> mIntegralTypes;
    private List<IdStringInfo> mDealerTypes;

    public MoreFilterConditionWindow(Context context, SelectMoreConditionListener listener, String... selectedIds) {
        super(context);
        mSelectMoreConditionListener = listener;
        mSelectedIds = selectedIds;
        init();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.order_more_filter_condition_ppw;
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        gravity(Gravity.BOTTOM);
        // Height is capped at 70 percent of the screen and truncated to int; a 2000-pixel screen
        // gives 1400.
        setMaxHeight((int) (this.getScreenHeight() * 0.7));
    }

    @Override
    protected void initViews() {
        mTimeoutGv = (GridView) findViewById(R.id.timeout_gv);
        mIntegralGv = (GridView) findViewById(R.id.integral_gv);
        mDealerTypeGv = (GridView) findViewById(R.id.dealer_type_gv);
    }

    @Override
    protected void initEvents() {
        mTimeoutGv.setOnItemClickListener(this);
        mIntegralGv.setOnItemClickListener(this);
        mDealerTypeGv.setOnItemClickListener(this);
        findViewById(R.id.ok_tv).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        //是否超时
        mTimeoutTypes = new ArrayList<>();
        // Options are matched to the passed id by string equality. An id matching none of "0", "1"
        // and "2" leaves every timeout option unchecked.
        mTimeoutTypes.add(new IdStringInfo("0", "全部", "0".equals(mSelectedIds[0])));
        mTimeoutTypes.add(new IdStringInfo("1", "超时", "1".equals(mSelectedIds[0])));
        mTimeoutTypes.add(new IdStringInfo("2", "未超时", "2".equals(mSelectedIds[0])));
        mTimeoutGv.setAdapter(new MoreFilterConditionAdapter(getContentView().getContext(), mTimeoutTypes));
        //是否积分工单
        mIntegralTypes = new ArrayList<>();
        // Here "-1" means all, "1" points orders and "0" non-points orders.
        mIntegralTypes.add(new IdStringInfo("-1", "全部", "-1".equals(mSelectedIds[1])));
        mIntegralTypes.add(new IdStringInfo("1", "积分工单", "1".equals(mSelectedIds[1])));
        mIntegralTypes.add(new IdStringInfo("0", "非积分工单", "0".equals(mSelectedIds[1])));
        mIntegralGv.setAdapter(new MoreFilterConditionAdapter(getContentView().getContext(), mIntegralTypes));
        //工单类型  1 地产  0 物业
        mDealerTypes = new ArrayList<>();
        mDealerTypes.add(new IdStringInfo("-1", "全部", "-1".equals(mSelectedIds[2])));
        mDealerTypes.add(new IdStringInfo("1", "地产", "1".equals(mSelectedIds[2])));
        mDealerTypes.add(new IdStringInfo("0", "物业", "0".equals(mSelectedIds[2])));
        mDealerTypeGv.setAdapter(new MoreFilterConditionAdapter(getContentView().getContext(), mDealerTypes));
    }

    @Override
    public void onClick(View v) {
        if (R.id.ok_tv == v.getId()) {
            // The sheet closes even when no listener is set; the values are gathered from the
            // checked flags after that.
            dismiss();
            if (null == mSelectMoreConditionListener) {
                return;
            }
            // Each group reports its first checked id, or a fallback when none is checked: "0" for
            // timeout, "-1" for points and "0" for dealer type. Example: selectedIds ("1", "-1",
            // "0") with no taps sends ("1", "-1", "0").
            String timeout = "0";
            for (IdStringInfo item : mTimeoutTypes) {
                if (item.isChecked) {
                    timeout = item.id;
                    break;
                }
            }
            String integralType = "-1";
            for (IdStringInfo item : mIntegralTypes) {
                if (item.isChecked) {
                    integralType = item.id;
                    break;
                }
            }
            String dealerType = "0";
            for (IdStringInfo item : mDealerTypes) {
                if (item.isChecked) {
                    dealerType = item.id;
                    break;
                }
            }
            mSelectMoreConditionListener.moreConditionCallBack(timeout, integralType, dealerType);
        }
    }

    public interface SelectMoreConditionListener {
        /**
         * Receives three values, in the order timeout, points type, dealer type.
         */
        void moreConditionCallBack(String... selectedValues);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid is told apart by its view id. Setting isChecked to whether the index equals the
        // tapped position leaves exactly one option checked in that group, and the other two
        // groups are untouched.
        if (R.id.timeout_gv == parent.getId()) {
            for (int i = 0; i < mTimeoutTypes.size(); i++) {
                mTimeoutTypes.get(i).isChecked = i == position;
            }
            ((CommonAdapter) mTimeoutGv.getAdapter()).notifyDataSetChanged();
        } else if (R.id.integral_gv == parent.getId()) {
            for (int i = 0; i < mIntegralTypes.size(); i++) {
                mIntegralTypes.get(i).isChecked = i == position;
            }
            ((CommonAdapter) mIntegralGv.getAdapter()).notifyDataSetChanged();
        } else if (R.id.dealer_type_gv == parent.getId()) {
            for (int i = 0; i < mDealerTypes.size(); i++) {
                mDealerTypes.get(i).isChecked = i == position;
            }
            ((CommonAdapter) mDealerTypeGv.getAdapter()).notifyDataSetChanged();
        }
    }

    class MoreFilterConditionAdapter extends CommonAdapter<IdStringInfo> {
        public MoreFilterConditionAdapter(Context context, List<IdStringInfo> datas) {
            super(context, datas, R.layout.order_more_filter_condition_item);
        }

        @Override
        public void convert(ViewHolder viewHolder, IdStringInfo item, int position) {
            TextView tv = (TextView) viewHolder.getView(R.id.name_tv);
            tv.setText(item.name);
            // Checked options get the theme colour and an outlined background; the rest get gray
            // text on a filled background. notifyDataSetChanged in onItemClick re-runs this for
            // every cell.
            if (item.isChecked) {
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.theme));
                tv.setBackgroundResource(R.drawable.b1_stroke_c4_oval);
            } else {
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.gray1));
                tv.setBackgroundResource(R.drawable.bg3_fill_c4_oval);
            }
        }
    }
}

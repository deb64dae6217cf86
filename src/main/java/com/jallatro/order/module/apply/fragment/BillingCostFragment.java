/*
 * Shows a billing cost list built from fragment arguments. newInstance stores a list of detail
 * beans and a list of total strings. initDatas copies the beans into the same mDatas list the
 * adapter was built over in initViews, then sets the total label and amount, so it must run after
 * initViews. Each outer row, bound by BillingCostAdapter, shows a subtitle, three column headings,
 * a footer total and a nested non-scrolling list whose rows BillingCostChildAdapter fills from the
 * bean's bodys.
 */
package com.jallatro.order.module.apply.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseFragment;
import com.jallatro.order.R;
import com.jallatro.order.module.apply.model.BillingDetailInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BillingCostFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private List<BillingDetailInfo.ChildPageBean.DetailsBean> mDatas = new ArrayList<>();
    private BillingCostAdapter mAdapter;
    private TextView mTotalHintTv;
    private TextView mTotalTv;

    /**
     * Both lists are cast to Serializable for the Bundle, so callers must pass a serializable list
     * type such as ArrayList or the cast throws ClassCastException; totals needs at least three
     * entries because initDatas reads indexes 0 and 2.
     */
    public static BillingCostFragment newInstance(List<BillingDetailInfo.ChildPageBean.DetailsBean> datas , List<String> totals){
        Bundle bundle = new Bundle();
        bundle.putSerializable("datas" , (Serializable) datas);
        bundle.putSerializable("totals" , (Serializable) totals);
        BillingCostFragment fragment = new BillingCostFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.billing_cost_fragment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mTotalHintTv = (TextView) findViewById(R.id.total_hint_tv);
        mTotalTv = (TextView) findViewById(R.id.total_tv);

        // The adapter is handed mDatas itself, which stays empty until initDatas adds the argument
        // rows to it.
        mAdapter = new BillingCostAdapter(R.layout.billing_cost_view_item , mDatas);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initDatas() {
        // The "datas" argument must be present, since addAll on a null list throws
        // NullPointerException.
        List<BillingDetailInfo.ChildPageBean.DetailsBean> datas = (List<BillingDetailInfo.ChildPageBean.DetailsBean>) getArguments().getSerializable("datas");
        mDatas.addAll(datas);
        // setNewData receives the same list instance the adapter already holds, after the rows
        // were appended to it.
        mAdapter.setNewData(mDatas);

        List<String> totals = (List<String>) getArguments().getSerializable("totals");
        // Entry 1 of totals is skipped: entry 0 plus a full-width colon is the label, and entry 2
        // plus the yuan unit string is the amount, so a totals value of [label, x, "120.00"] shows
        // "label：" and "120.00" followed by the unit.
        mTotalHintTv.setText(totals.get(0) + "：");
        mTotalTv.setText(totals.get(2) + getContext().getString(R.string.unit_yuan));
    }

    @Override
    protected void visibleToRefreshData() {

    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {

    }

    // 费用清单适配器
    class BillingCostAdapter extends BaseQuickAdapter<BillingDetailInfo.ChildPageBean.DetailsBean, BaseViewHolder> {
        public BillingCostAdapter(int layoutResId, List<BillingDetailInfo.ChildPageBean.DetailsBean> datas) {
            super(layoutResId, datas);
        }

        @Override
        protected void convert(BaseViewHolder holder, BillingDetailInfo.ChildPageBean.DetailsBean details) {
            RecyclerView childRecyclerView = (RecyclerView) holder.getView(R.id.child_recycler_view);

            // heads and foots each need at least three entries; foots entry 1 is never shown.
            List<String> heads = details.heads;
            List<String> foots = details.foots;

            holder.setText(R.id.name_tv , details.subTitle)
                    .setText(R.id.left_tv ,heads.get(0))
                    .setText(R.id.middle_tv , heads.get(1))
                    .setText(R.id.right_tv , heads.get(2))
                    .setText(R.id.total_hint_tv , foots.get(0) + "：")
                    .setText(R.id.total_tv , foots.get(2));

            // Vertical scrolling is turned off on the nested list, so its rows lay out inside the
            // outer item and only the outer list scrolls.
            childRecyclerView.setLayoutManager(new LinearLayoutManager(mContext){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // A new child adapter is made on every bind, so a recycled row always shows the bodys
            // of the bean it is now bound to.
            BillingCostChildAdapter adapter = new BillingCostChildAdapter(R.layout.billing_cost_child_view_item , details.bodys);
            childRecyclerView.setAdapter(adapter);
        }
    }

    // 费用清单内部嵌套适配器
    class BillingCostChildAdapter extends BaseQuickAdapter<List<String> , BaseViewHolder>{
        /**
         * Kept so convert can compare a row's position with the row count.
         */
        private List<List<String>> mDatas;
        public BillingCostChildAdapter(int layoutResId, List<List<String>> datas) {
            super(layoutResId, datas);
            mDatas = datas;
        }

        @Override
        protected void convert(BaseViewHolder holder, List<String> strings) {
            ImageView divideView = holder.getView(R.id.divide_view);
            holder.setText(R.id.left_tv , strings.get(0))
                    .setText(R.id.middle_tv , strings.get(1))
                    .setText(R.id.right_tv , strings.get(2));

            // Only the last row hides its divider, using INVISIBLE so the space is kept; with
            // three body rows, position 2 hides it and positions 0 and 1 show it, since this
            // adapter has no header to shift positions.
            if(holder.getLayoutPosition() == mDatas.size() - 1){
                divideView.setVisibility(View.INVISIBLE);
            } else {
                divideView.setVisibility(View.VISIBLE);
            }
        }
    }
}

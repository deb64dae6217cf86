/*
 * Shows a refund cost table taken from the first detail bean passed in. Its heads fill three
 * column titles in the fragment layout, its bodys become rows of CostInfoAdapter, and its foots
 * fill three text views inside a footer view. initViews creates the adapter over the empty mDatas,
 * attaches the footer and finds the footer's text views. initDatas, which needs all of these, then
 * fills them; a null or empty argument list leaves the table empty and the headings unset.
 */
package com.jallatro.order.module.apply.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

public class BillingRefundFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private TextView mLeftTv;
    private TextView mMiddleTv;
    private TextView mRightTv;
    private TextView mOneTv;
    private TextView mTowTv;
    private TextView mThreeTv;
    private CostInfoAdapter mAdapter;
    private List<List<String>> mDatas = new ArrayList<>();

    /**
     * datas must be a serializable list type such as ArrayList, or the cast to Serializable throws
     * ClassCastException.
     */
    public static BillingRefundFragment newInstance(List<BillingDetailInfo.ChildPageBean.DetailsBean> datas){
        Bundle bundle = new Bundle();
        bundle.putSerializable("datas" , (Serializable) datas);
        BillingRefundFragment fragment = new BillingRefundFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.billing_refund_fragment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLeftTv = (TextView) findViewById(R.id.left_tv);
        mMiddleTv = (TextView) findViewById(R.id.middle_tv);
        mRightTv = (TextView) findViewById(R.id.right_tv);

        mAdapter = new CostInfoAdapter(R.layout.billing_refund_view_item , mDatas);
        // Inflated with a null parent, so the footer's root layout params from XML are not
        // applied.
        View footView = LayoutInflater.from(getContext()).inflate(R.layout.billing_refund_footer_item , null);
        mAdapter.addFooterView(footView);
        mRecyclerView.setAdapter(mAdapter);

        // These views are looked up in footView, not the fragment layout, because they belong to
        // the footer; initDatas writes the foots values into them.
        mOneTv = (TextView) footView.findViewById(R.id.one_tv);
        mTowTv = (TextView) footView.findViewById(R.id.two_tv);
        mThreeTv = (TextView) footView.findViewById(R.id.three_tv);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initDatas() {
        List<BillingDetailInfo.ChildPageBean.DetailsBean> datas = (List<BillingDetailInfo.ChildPageBean.DetailsBean>) getArguments().getSerializable("datas");
        // Only the first bean is read, and any further beans are ignored; heads and foots each
        // need at least three entries, and bodys must not be null.
        if(datas != null && datas.size() > 0){
            BillingDetailInfo.ChildPageBean.DetailsBean details = datas.get(0);
            List<List<String>> bodys = details.bodys;
            mDatas.addAll(bodys);
            mAdapter.setNewData(mDatas);

            List<String> heads = details.heads;
            mLeftTv.setText(heads.get(0));
            mMiddleTv.setText(heads.get(1));
            mRightTv.setText(heads.get(2));

            List<String> foots = details.foots;
            mOneTv.setText(foots.get(0));
            mTowTv.setText(foots.get(1));
            mThreeTv.setText(foots.get(2));
        }
    }

    @Override
    protected void visibleToRefreshData() {

    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {

    }

    class CostInfoAdapter extends BaseQuickAdapter<List<String> , BaseViewHolder> {
        /**
         * Holds the same list passed to the base adapter, so its size tracks the rows that
         * initDatas adds.
         */
        private List<List<String>> mDatas;

        public CostInfoAdapter(int layoutResId, List<List<String>> datas) {
            super(layoutResId, datas);
            mDatas = datas;
        }

        @Override
        protected void convert(BaseViewHolder holder, List<String> strings) {
            ImageView divideView = holder.getView(R.id.divide_view);
            holder.setText(R.id.left_tv, strings.get(0))
                    .setText(R.id.middle_tv , strings.get(1))
                    .setText(R.id.right_tv , strings.get(2));

            // The footer comes after the rows and the adapter has no header, so a layout position
            // equals the row index; with two rows, position 1 hides its divider (INVISIBLE keeps
            // the space) and position 0 shows it.
            if(holder.getLayoutPosition() == mDatas.size() - 1){
                divideView.setVisibility(View.INVISIBLE);
            } else {
                divideView.setVisibility(View.VISIBLE);
            }
        }
    }
}

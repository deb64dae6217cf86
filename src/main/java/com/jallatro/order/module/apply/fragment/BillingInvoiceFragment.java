/*
 * Shows invoice details as a list of cards. newInstance stores the detail beans in the arguments,
 * initViews binds BillingInvoiceAdapter to the empty mDatas, and initDatas copies the argument
 * list into mDatas. Each card shows a subtitle and eight content entries: a heading followed by
 * seven key/value pairs. Below them sits a nested four-column table filled by
 * BillingInvoiceChildAdapter from bodys, with a header row from heads and a footer row from foots.
 * The nested adapter and its header and footer views are rebuilt every time a card is bound.
 */
package com.jallatro.order.module.apply.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class BillingInvoiceFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private BillingInvoiceAdapter mAdapter;
    private List<BillingDetailInfo.ChildPageBean.DetailsBean> mDatas = new ArrayList<>();

    /**
     * datas must be a serializable list type such as ArrayList, or the cast to Serializable throws
     * ClassCastException.
     */
    public static BillingInvoiceFragment newInstance(List<BillingDetailInfo.ChildPageBean.DetailsBean> datas) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("datas", (Serializable) datas);
        BillingInvoiceFragment fragment = new BillingInvoiceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.billing_invoice_fragment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The fragment's context is passed in because convert inflates the nested header and
        // footer views with it.
        mAdapter = new BillingInvoiceAdapter(getContext(), R.layout.billing_invoice_view_item, mDatas);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initDatas() {
        // The "datas" argument must be present; a null list makes addAll throw
        // NullPointerException.
        List<BillingDetailInfo.ChildPageBean.DetailsBean> datas = (List<BillingDetailInfo.ChildPageBean.DetailsBean>) getArguments().getSerializable("datas");
        mDatas.addAll(datas);
        mAdapter.setNewData(mDatas);
    }

    @Override
    protected void visibleToRefreshData() {

    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {

    }

    class BillingInvoiceAdapter extends BaseQuickAdapter<BillingDetailInfo.ChildPageBean.DetailsBean, BaseViewHolder> {
        /**
         * This declaration hides the base adapter's mContext field of the same name (the one
         * BillingCostAdapter uses), so code in this class sees the context passed to the
         * constructor.
         */
        private Context mContext;

        public BillingInvoiceAdapter(Context context, int layoutResId, List<BillingDetailInfo.ChildPageBean.DetailsBean> datas) {
            super(layoutResId, datas);
            mContext = context;
        }

        @Override
        protected void convert(BaseViewHolder holder, BillingDetailInfo.ChildPageBean.DetailsBean details) {
            View occupyView = holder.getView(R.id.occupy_view);
            RecyclerView childRecyclerView = (RecyclerView) holder.getView(R.id.child_recycler_view);

            // The outer list has no header, so position 0 is the first card; only that card drops
            // its top spacer, and every later card keeps it as a gap from the one above.
            if (holder.getLayoutPosition() == 0) {
                occupyView.setVisibility(View.GONE);
            } else {
                occupyView.setVisibility(View.VISIBLE);
            }

            // contents must hold at least eight entries: entry 0 supplies only a heading key, and
            // entries 1 to 7 fill seven key/value rows.
            List<BillingDetailInfo.ChildPageBean.DetailsBean.ContentsBean> contents = details.contents;
            holder.setText(R.id.order_tv, details.subTitle)
                    .setText(R.id.hint_tv, contents.get(0).ctKey)
                    .setText(R.id.one_left_tv, contents.get(1).ctKey)
                    .setText(R.id.one_right_tv, contents.get(1).ctValue)
                    .setText(R.id.two_left_tv, contents.get(2).ctKey)
                    .setText(R.id.two_right_tv, contents.get(2).ctValue)
                    .setText(R.id.three_left_tv, contents.get(3).ctKey)
                    .setText(R.id.three_right_tv, contents.get(3).ctValue)
                    .setText(R.id.four_left_tv, contents.get(4).ctKey)
                    .setText(R.id.four_right_tv, contents.get(4).ctValue)
                    .setText(R.id.five_left_tv, contents.get(5).ctKey)
                    .setText(R.id.five_right_tv, contents.get(5).ctValue)
                    .setText(R.id.six_left_tv, contents.get(6).ctKey)
                    .setText(R.id.six_right_tv, contents.get(6).ctValue)
                    .setText(R.id.seven_left_tv, contents.get(7).ctKey)
                    .setText(R.id.seven_right_tv, contents.get(7).ctValue);

            // Creating the adapter on each bind means the header and footer below are added
            // exactly once to it, rather than piling up on an adapter reused across binds.
            BillingInvoiceChildAdapter adapter = new BillingInvoiceChildAdapter(R.layout.billing_invoice_child_view_item, details.bodys);

            // The decor view serves only as the parent during inflation, so the root layout params
            // in the item XML are applied; attachToRoot is false, so nothing is added to the
            // window.
            ViewGroup decorView = (ViewGroup)getActivity().getWindow().getDecorView();
            List<String> heads = details.heads;
            // heads needs at least four entries, one per header column.
            View headView = LayoutInflater.from(mContext).inflate(R.layout.billing_invoice_child_header_item , decorView , false);
            TextView headOneTv = (TextView) headView.findViewById(R.id.one_tv);
            TextView headTwoTv = (TextView) headView.findViewById(R.id.two_tv);
            TextView headThreeTv = (TextView) headView.findViewById(R.id.three_tv);
            TextView headFourTv = (TextView) headView.findViewById(R.id.four_tv);
            headOneTv.setText(heads.get(0));
            headTwoTv.setText(heads.get(1));
            headThreeTv.setText(heads.get(2));
            headFourTv.setText(heads.get(3));
            adapter.addHeaderView(headView);

            List<String> foots = details.foots;
            // The footer shows foots entries 0 and 3 and skips 1 and 2, so foots needs at least
            // four entries.
            View footView = LayoutInflater.from(mContext).inflate(R.layout.billing_invoice_child_footer_item  , decorView , false);
            TextView footOneTv = (TextView) footView.findViewById(R.id.one_tv);
            TextView footTwoTv = (TextView) footView.findViewById(R.id.two_tv);
            footOneTv.setText(foots.get(0));
            footTwoTv.setText(foots.get(3));
            adapter.addFooterView(footView);

            childRecyclerView.setAdapter(adapter);
        }
    }

    class BillingInvoiceChildAdapter extends BaseQuickAdapter<List<String>, BaseViewHolder> {
        public BillingInvoiceChildAdapter(int layoutResId, List<List<String>> datas) {
            super(layoutResId, datas);
        }

        @Override
        protected void convert(BaseViewHolder holder, List<String> strings) {
            // Each body row must hold at least four strings, one per column.
            holder.setText(R.id.one_tv, strings.get(0))
                    .setText(R.id.two_tv, strings.get(1))
                    .setText(R.id.three_tv, strings.get(2))
                    .setText(R.id.four_tv, strings.get(3));
        }
    }
}

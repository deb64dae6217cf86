/*
 * Bottom popup that lists stores to pick from, with a heading chosen by the type string and the
 * list scrolled toward any store already marked as checked. Selection is handled by
 * SelectStoreAdapter, which callers reach through getAdapter; this window registers no listeners
 * itself.
 */
package com.jallatro.order.module.warehouse.view;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.order.R;
import com.jallatro.order.module.warehouse.adapter.SelectStoreAdapter;
import com.jallatro.order.module.warehouse.model.StoreInfo;

import java.util.ArrayList;

public class BottomStoreWindow extends BasePopupWindowV2 {

    private TextView mStoreNameTv;
    private ArrayList<StoreInfo> mStoreList;
    private SelectStoreAdapter mAdapter;
    private String mType;

    public BottomStoreWindow(Context context, ArrayList<StoreInfo> storeList, String type) {
        super(context);
        mStoreList = storeList;
        mType = type;
        init();
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        setMaxHeight((int) (getScreenHeight() * 0.7));
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.store_bottom_dialog_layout;
    }

    @Override
    protected void initViews() {
        mStoreNameTv = (TextView) findViewById(R.id.store_name_tv);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager manage = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manage);
        mAdapter = new SelectStoreAdapter(R.layout.select_check_store_item, mStoreList);
        // Runs before the adapter is attached, when nothing is laid out, so both visible positions
        // are RecyclerView.NO_POSITION (-1) and moveToPosition falls through to scrollToPosition;
        // with several checked stores the last one wins.
        for (int i=0; i<mStoreList.size(); i++) {
            if (mStoreList.get(i).isCheck) {
                moveToPosition(manage, mRecyclerView, i);

            }
        }
        mRecyclerView.setAdapter(mAdapter);
        // "type_refund" gives the refund heading; any other value, null included, gives the scrap
        // heading.
        if ("type_refund".equals(mType)) {
            mStoreNameTv.setText(R.string.refund_store);
        } else {
            mStoreNameTv.setText(R.string.scrap_store);
        }
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initDatas() {

    }

    public SelectStoreAdapter getAdapter() {
        return mAdapter;
    }

    public void showBottom() {
        showWindow();
    }


    /**
     * If the target is at or above the first visible row, scrollToPosition brings it into view. If
     * it is visible, the list is scrolled by its top offset so it sits at the top; for example,
     * with firstItem 2 and n 5 it reads child index 3. Otherwise scrollToPosition brings it just
     * into view.
     */
    private void moveToPosition(LinearLayoutManager manage, RecyclerView mRecyclerView, int n) {
        int firstItem = manage.findFirstVisibleItemPosition();
        int lastItem = manage.findLastVisibleItemPosition();
        if (n <= firstItem){
            mRecyclerView.scrollToPosition(n);
        }else if ( n <= lastItem ){
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        }else{
            mRecyclerView.scrollToPosition(n);
        }
    }
}

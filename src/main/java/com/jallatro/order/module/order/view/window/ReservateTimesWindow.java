/*
 * Shows a list of reservation time periods in a popup at the bottom of the screen and passes the
 * tapped period to SelectReservateTimeListener, but only while that period has not yet ended on
 * the chosen day. The caller supplies the periods, the earlier choice and the day through
 * setSelectedId; until a non-empty list has been given, the list view has no adapter and no rows
 * to tap.
 */
package com.jallatro.order.module.order.view.window;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.framework.lib.util.T;
import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.order.R;
import com.jallatro.order.module.order.adapter.ReservateTimeAdapter;
import com.jallatro.order.module.order.model.ReservePeriodInfo;

import java.util.ArrayList;

public class ReservateTimesWindow extends BasePopupWindowV2 implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private ReservateTimeAdapter mReservateTimeAdapter;
    private SelectReservateTimeListener mSelectReservateTimeListener;
    private ArrayList<ReservePeriodInfo> mListData;// 时间段列表
    /**
     * Code of the earlier chosen period; kept from the previous call when setSelectedId receives
     * null.
     */
    private String mHasSelectedId; //之前选择过的
    /**
     * Chosen day in milliseconds, added to each period's end offset to get that period's deadline.
     */
    private long mCurChooseDate; //当前选择的时间

    @Override
    protected void initDatas() {
        // do nothing
    }



    public interface SelectReservateTimeListener {
        void callBackFromReservateTime(ReservePeriodInfo mReservePeriodInfo);
    }

    public ReservateTimesWindow(Context context ,SelectReservateTimeListener mSelectReservateTimeListener) {
        super(context);
        this.mSelectReservateTimeListener = mSelectReservateTimeListener;
        init();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.order_common_lv_ppw;
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        gravity(Gravity.BOTTOM);
        // The list popup is at most two thirds of the screen height tall.
        setMaxHeight(getScreenHeight() * 2 / 3);
    }

    @Override
    protected void initViews() {
        mListView = (ListView) findViewById(R.id.list);
    }

    @Override
    protected void initEvents() {
        mListView.setOnItemClickListener(this);
    }

    /**
     * 初始化时间段列表
     *
     */
    public void setSelectedId(ArrayList<ReservePeriodInfo> listData, ReservePeriodInfo selectedId, long curChooseDate) {
        // An existing adapter gets the new list, so its rows are the ones a tap indexes. A null or
        // empty list makes no adapter.
        mListData = listData;
        if (null != mReservateTimeAdapter) mReservateTimeAdapter.updateData(mListData);
        mCurChooseDate = curChooseDate;
        if(null!=selectedId){
           mHasSelectedId = selectedId.code;
        }
        if(null != mListData && mListData.size() > 0){
            if (null != mReservateTimeAdapter) {
                mReservateTimeAdapter.updateSelectedId(mHasSelectedId);
            }else{
                mReservateTimeAdapter = new ReservateTimeAdapter(getContentView().getContext(), mListData,mHasSelectedId);
                mListView.setAdapter(mReservateTimeAdapter);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(mSelectReservateTimeListener != null && null!=mListData) {
            ReservePeriodInfo mReservePeriodInfo = mListData.get(position);
            // Deadline is the day plus the period's end offset, e.g. 1,000,000 + 3,600,000 =
            // 4,600,000 ms; a period stays pickable up to and including that instant, otherwise a
            // tip is shown and the popup stays open.
            long endTime = mCurChooseDate + mReservePeriodInfo.endTime;
            if(System.currentTimeMillis() <= endTime){
                mSelectReservateTimeListener.callBackFromReservateTime(mReservePeriodInfo);
                dismiss();
            }else{
                T.show(getContentView().getContext(),R.string.order_bespeak_period_tip);
            }
        }
    }

}

/*
 * Loads paged house lists for one of two screens, chosen by view.getState(). State 1 asks
 * getlistRobbingHouseByPage for houses open to grabbing, and any other state asks
 * getListMyResourceByPage for the user's own listings. Filter choices are read from the view as
 * list positions and turned into request codes by private helpers, while the filter labels are
 * read once from string-array resources and cached. loadData, refreshData and loadMore set pageNo
 * and the mIsLoad/mIsRefresh flags before doLoadData, and the presenter itself receives the list
 * reply, so onSuccess uses those flags to choose between replacing and appending rows.
 */
package com.vallevel.oa.mvp.presenter;

import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.event.HouseSumRefreshEvent;
import com.vallevel.oa.event.OrderHouseMadeEvent;
import com.vallevel.oa.mvp.bean.BaseBean;
import com.vallevel.oa.mvp.bean.HouseBean;
import com.vallevel.oa.mvp.bean.ListResultBean;
import com.vallevel.oa.mvp.callBack.RequestCallBack;
import com.vallevel.oa.mvp.contract.HouseContract;
import com.vallevel.oa.mvp.contract.base.BasePresenter;
import com.vallevel.oa.mvp.interactor.HouseOrderStatusInteractor;
import com.vallevel.oa.utils.RxBus;
import com.vallevel.oa.utils.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房子相关
 */

public class HouseRobPresenter extends BasePresenter<HouseContract.View, ListResultBean<HouseBean>> implements HouseContract.Presenter {

    private List<HouseBean> mHouses;

    /**
     * Page of the last request sent, starting at 1; onError steps it back so that a failed
     * loadMore asks for the same page again.
     */
    private int pageNo = 1;
    /**
     * totalPages from the latest reply. It stays 0 until the first successful load, so a loadMore
     * before then always shows no more.
     */
    private int maxPageSize;

    private HouseOrderStatusInteractor interactor;

    private List<String> mHouseSaleRentalType;
    private List<String> mHouseDecorationType;

    private List<String> mHouseResourceType;//房源类型
    private List<String> mHouseRobType;
    private List<String> mHouseStatusType;//我的房源

    private List<String> mShopsDecorationType;
    private List<String> mPakingType;

    public HouseRobPresenter() {
        mHouses = new ArrayList<>();
        interactor = new HouseOrderStatusInteractor();
    }

    @Override
    public void getSaleRentalTypeList(int type) {
        if (mHouseSaleRentalType == null) {
            // Arrays.asList gives a fixed-size list over the array, so the cached options cannot
            // be added to or removed from; the resource is read only on the first call.
            mHouseSaleRentalType = Arrays.asList(UiUtils.getStringArray(R.array.house_type));
        }
        HouseContract.View view = getView();
        if (view != null) {
            view.showSaleRentalTypeList(mHouseSaleRentalType);
        }
    }

    @Override
    public void getDecorationList(int type) {
        if (mHouseDecorationType == null) {
            mHouseDecorationType = Arrays.asList(UiUtils.getStringArray(R.array.house_decoration));
        }
        HouseContract.View view = getView();
        if (view != null) {
            view.showSaleDecorationTypeList(mHouseDecorationType);
        }
    }

    @Override
    public void getRobType(int type) {
        if (mHouseRobType == null) {
            mHouseRobType = Arrays.asList(UiUtils.getStringArray(R.array.house_resource_order_tabs));
        }
        HouseContract.View view = getView();
        if (view != null) {
            view.showRobTypeList(mHouseRobType);
        }
    }

    @Override
    public void getHouseResourceType(int type) {
        if (mHouseResourceType == null) {
            mHouseResourceType = Arrays.asList(UiUtils.getStringArray(R.array.house_resource));
        }
        HouseContract.View view = getView();
        if (view != null) {
            view.showHouseResourceTypeList(mHouseResourceType);
        }
    }

    @Override
    public void getHouseStatusType(int type) {
        if (mHouseStatusType == null) {
            mHouseStatusType = Arrays.asList(UiUtils.getStringArray(R.array.house_status));
        }
        HouseContract.View view = getView();
        if (view != null) {
            view.showHouseStatusTypeList(mHouseStatusType);
        }
    }

    @Override
    public void getShopsDecorationType(int type) {
        if (mShopsDecorationType == null) {
            mShopsDecorationType = Arrays.asList(UiUtils.getStringArray(R.array.shops_decoration));
        }
        HouseContract.View view = getView();
        if (view != null) {
            view.showShopsDecorationList(mShopsDecorationType);
        }
    }

    @Override
    public void getPakingType(int type) {
        if (mPakingType == null) {
            mPakingType = Arrays.asList(UiUtils.getStringArray(R.array.paking_type_all));
        }
        HouseContract.View view = getView();
        if (view != null) {
            view.showPakingTypeList(mPakingType);
        }
    }

    @Override
    public void loadData() {
        // First load: the flags mark a replace, and the page resets to 1.
        mIsLoad = true;
        mIsRefresh = false;

        pageNo = 1;
        doLoadData();
    }

    @Override
    public void loadMore() {
        // Example: with totalPages 3 and pageNo already 3, no request is made and the view only
        // shows no more; with pageNo 2 the request moves on to page 3.
        if (pageNo >= maxPageSize) {
            HouseContract.View view = getView();
            if (view != null) {
                view.showNoMore();
            }
            return;
        }

        // Both flags false marks an append, which onSuccess routes to loadMoreSuccess.
        mIsLoad = false;
        mIsRefresh = false;

        pageNo++;
        doLoadData();
    }

    @Override
    public void refreshData() {
        mIsLoad = false;
        // Same request as loadData but flagged as a refresh; onSuccess treats both alike,
        // replacing the rows and posting the total.
        mIsRefresh = true;

        pageNo = 1;
        doLoadData();
    }

    private void doLoadData() {
        HouseContract.View view = getView();
        if (view != null) {
            // State 1 is the grab list, which adds the isrob flag and a parking filter; any other
            // state is the user's own listings, filtered by status instead.
            if (view.getState() == 1) {
                Map params = new HashMap<>();
                params.put("p.page", "" + pageNo);
                // Fixed at 20, which is also the threshold onSuccess uses to decide whether
                // another page may exist.
                params.put("p.pageSize", "20");
                // Set for every type here, then overwritten for type 4 with the shop decoration
                // value, because Map.put replaces the earlier entry.
                params.put("houseRenovation", getDecorationParam());//房屋装修
                params.put("rentalType", getSaleRentalParam());
                params.put("type", getType());
                params.put("isrob", getRobType());
                params.put("staffId", Session.getInstance().getUserId());
                if ("1".equals(getType())) {
                    params.put("houseType", getHouseType());//房屋来源
                    params.put("houseRenovation", getDecorationParam());
                } else if ("3".equals(getType())) {
                    params.put("parkType", view.getPakingType());
                } else if ("4".equals(getType())) {
                    params.put("houseRenovation", view.getShopsDecorationType());//商铺装修
                }

                // The presenter itself is the callback, so this class's beforeRequest, onSuccess
                // and onError handle the reply.
                mCompositeSubscription.add(
                        interactor.getlistRobbingHouseByPage(params, this));
            } else {
                Map params = new HashMap<>();
                params.put("p.page", "" + pageNo);
                params.put("p.pageSize", "20");
                params.put("rentalType", getSaleRentalParam());
                params.put("type", getType());
                // The status position is sent as is, without the mapping used for the other
                // filters.
                params.put("status", "" + view.getHouseStatusType());
                params.put("staffId", Session.getInstance().getUserId());
                if ("1".equals(getType())) {
                    params.put("houseType", getHouseType());
                    params.put("houseRenovation", getDecorationParam());
                } else if ("4".equals(getType())) {
                    params.put("houseRenovation", view.getShopsDecorationType());//商铺装修
                }

                mCompositeSubscription.add(
                        interactor.getListMyResourceByPage(params, this));
            }
        }
    }

    @Override
    public void makeOrder() {
        final HouseContract.View view = getView();
        if (view == null) return;

        // Sends view.getType() where HouseOperationPresenter sends a module; the reply goes
        // through RequestCallBackImpl, not through this class's list onSuccess.
        mCompositeSubscription.add(
                interactor.makeOrder(view.getHouse().id, view.getType(),
                        new RequestCallBackImpl() {
                            @Override
                            public void onSuccess(BaseBean<HouseBean> result) {
                                // Ends in BasePresenter's onSuccess with null, so a grab never
                                // reaches the list handler below.
                                super.onSuccess(result);
                                HouseContract.View view = getView();
                                if (view == null) return;
                                if (result.status == 0) {
                                    view.makeOrderSucceed(result.msg);
                                    RxBus.getInstance().post(new OrderHouseMadeEvent());
                                } else {
                                    view.makeOrderFailed(result.msg);
                                }
                            }
                        })
        );
    }

    private String getHouseType() {
        String value = "";
        HouseContract.View view = getView();
        if (view != null) {
            int pos = view.getHouseResourceType();
            // Positions 0 and -1 both send an empty string, and so does any position above 3.
            if (pos == 0 || pos == -1) {
                value = "";
            } else if (pos == 1) {//直客
                value = "1";
            } else if (pos == 2) {//中介
                value = "2";
            } else if (pos == 3) {//联动
                value = "3";
            }
        }
        return value;
    }

    /**
     * 1 抢单 0 自己
     */
    private String getRobType() {
        // Defaults to "0" when no view is attached; otherwise the position is sent unchanged, e.g.
        // position 1 sends "1".
        String value = "0";
        HouseContract.View view = getView();
        if (view != null) {
            int pos = view.getRobType();
            value = pos + "";
        }
        return value;
    }

    private String getSaleRentalParam() {
        String value = "";

        HouseContract.View view = getView();
        if (view != null) {
            int pos = view.getHouseSaleRentalType();
            // Positions 1 and up are sent as their own number, e.g. position 2 becomes "2"; 0 and
            // -1 send an empty string.
            if (pos == 0 || pos == -1) {
                value = "";
            } else {
                value = pos + "";
            }
        }

        return value;
    }

    private String getType() {
        // Falls back to "1" without a view; doLoadData compares the result with "1", "3" and "4"
        // to choose the extra filters.
        String value = "1";

        HouseContract.View view = getView();
        if (view != null) {
            int pos = view.getType();
            value = String.valueOf(pos);
        }

        return value;
    }


    private String getDecorationParam() {
        String value = "";
        HouseContract.View view = getView();
        if (view != null) {
            int pos = view.getHouseDecorationType();
            if (pos == 0 || pos == -1) {
                value = "";
            } else {
                // The codes do not follow list order: position 1 sends "0", position 2 sends "2"
                // and position 3 sends "1"; other positions send an empty string.
                if (pos == 1) {//精装
                    value = "0";
                } else if (pos == 2) {//毛坯
                    value = "2";
                } else if (pos == 3) {//简装
                    value = "1";
                }
            }
        }
        return value;
    }

    /**
     * 类型 租售 1或2 是公有的
     */
    private boolean isPublicOrder(){
        HouseContract.View view = getView();
        // True only when a view is attached and its type is 1 or 2.
        return view != null && (view.getType() == 1 || view.getType() == 2);
    }


    @Override
    public void beforeRequest() {
        // Only a first-page request triggers the base pre-request handling; later pages from
        // loadMore skip it.
        if (pageNo == 1) {
            super.beforeRequest();
        }
    }

    @Override
    public void onError(String errorMsg) {
        // Undoes the increment from loadMore, so the next loadMore asks for the same page again;
        // page 1 is never decremented.
        if (pageNo > 1) {
            pageNo--;
        }
        super.onError(errorMsg);
    }

    @Override
    public void onSuccess(ListResultBean<HouseBean> houseBeanListResultBean) {
        // Base handling runs before the view check, so it happens even if the view has gone.
        super.onSuccess(houseBeanListResultBean);

        HouseContract.View view = getView();
        if (view == null) {
            return;
        }

        if (houseBeanListResultBean == null) {
            view.showEmptyView();
            return;
        }

        List<HouseBean> houses = houseBeanListResultBean.list;
        int totalElements = houseBeanListResultBean.pageBean.totalElements;
        // Stored for loadMore's bound check.
        maxPageSize = houseBeanListResultBean.pageBean.totalPages;

        if (houses == null || houses.isEmpty()) {
            view.showEmptyView();
        } else {
            view.hideEmptyView();
        }
        // A full page of 20 or more may have a next page. For example, 45 items arrive as 20, 20
        // and 5, and the 5-row page shows no more.
        if (houses != null && houses.size() >= 20) {
            view.showHasMore();
        } else {
            view.showNoMore();
        }

        // A first load and a refresh both replace the list and broadcast the total with the screen
        // state and type; an append only adds rows and posts nothing.
        if (mIsLoad || mIsRefresh) {
            view.refreshSuccess(houses);
            int type = view.getType();
            RxBus.getInstance().post(new HouseSumRefreshEvent(view.getState(), type, totalElements));
        } else {
            view.loadMoreSuccess(houses);
        }
    }

    // -------------------------------- 数据请求结果处理 -----------------------------------
    class RequestCallBackImpl implements RequestCallBack<BaseBean<HouseBean>> {

        /**
         * Routes the grab request's hooks to BasePresenter, skipping this class's list-specific
         * beforeRequest, onSuccess and onError overrides.
         */
        @Override
        public void beforeRequest() {
            HouseRobPresenter.super.beforeRequest();
        }

        @Override
        public void onSuccess(BaseBean<HouseBean> houseBeanBaseBean) {
            HouseRobPresenter.super.onSuccess(null);
        }

        @Override
        public void onError(String msg) {
            HouseRobPresenter.super.onError(msg);
        }
    }
}

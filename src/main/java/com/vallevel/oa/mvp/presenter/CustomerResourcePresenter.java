/*
 * Drives a paged, filterable customer list and its filter pickers. Option lists are read lazily
 * from string-array resources and cached in fields, and the private getters turn the view's
 * current selections into request parameters each time a page is requested. loadData, refreshData
 * and loadMore set pageNo and the mIsLoad/mIsRefresh flags. doLoadData then picks one of two
 * interactor endpoints by view state and passes this presenter as the callback. onSuccess uses
 * those flags to replace or append rows, and onError rolls back a failed page step. Region pickers
 * and booking use their own inner callbacks.
 */
package com.vallevel.oa.mvp.presenter;

import android.content.Context;
import android.content.res.Resources;

import com.common.utils.BrcLog;
import com.vallevel.oa.AppContext;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.event.CustomerSumRefreshEvent;
import com.vallevel.oa.event.OrderHouseMadeEvent;
import com.vallevel.oa.mvp.bean.BaseBean;
import com.vallevel.oa.mvp.bean.HouseBean;
import com.vallevel.oa.mvp.bean.ListResultBean;
import com.vallevel.oa.mvp.bean.ListResultBean2;
import com.vallevel.oa.mvp.bean.RegionBean;
import com.vallevel.oa.mvp.callBack.RequestCallBack;
import com.vallevel.oa.mvp.contract.CustomerContract;
import com.vallevel.oa.mvp.contract.base.BasePresenter;
import com.vallevel.oa.mvp.interactor.CustomerOrderStatusInteractor;
import com.vallevel.oa.utils.RxBus;
import com.vallevel.oa.utils.UiUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：客源搜索的Model处理
 *
 * @Package:com.vallevel.oa.mvp.presenter
 */
public class CustomerResourcePresenter extends BasePresenter<CustomerContract.View, ListResultBean<HouseBean>> implements CustomerContract.Presenter {

    /**
     * Cached option lists, each filled on first request and reused afterwards; the tabIndex
     * argument of their getters is not used.
     */
    private List<String> mDemandType;
    private List<String> mHouseRobType;
    /**
     * Serves both list endpoints, the region lookups and booking.
     */
    private CustomerOrderStatusInteractor interactor = new CustomerOrderStatusInteractor();
    private List<String> mHouseStatusType;
    private List<String> mHouseSaleRentalType;

    @Override
    public void getSaleRentalTypeList(int tabIndex) {//出售出租
        if (mHouseSaleRentalType == null)
            mHouseSaleRentalType = Arrays.asList(UiUtils.getStringArray(R.array.require_type));

        CustomerContract.View view = getView();
        if (view != null) {
            view.showSaleRentalTypeList(mHouseSaleRentalType);
        }
    }

    @Override
    public void getDemandTypeList(int tabIndex) {
        if (mDemandType == null)
            mDemandType = Arrays.asList(UiUtils.getStringArray(R.array.category_type));

        CustomerContract.View view = getView();
        if (view != null) {
            view.showDemandTypeList(mDemandType);
        }
    }

    /**
     * 获取房源状态
     *
     * @param tabIndex
     */
    @Override
    public void getHouseStatusType(int tabIndex) {
        if (mHouseStatusType == null)
            mHouseStatusType = Arrays.asList(UiUtils.getStringArray(R.array.customer_status));

        CustomerContract.View view = getView();
        if (view != null) {
            view.showHouseStatusTypeList(mHouseStatusType);
        }
    }

    /**
     * 1-based page currently requested: reset to 1 by loadData and refreshData, advanced by
     * loadMore and rolled back by onError.
     */
    private int pageNo = 1;

    @Override
    public void loadData() {
        mIsLoad = true;
        mIsRefresh = false;
        pageNo = 1;

        doLoadData();
    }

    @Override
    public void loadMore() {
        // maxPageSize starts at 0, so a loadMore before any successful response stops here: pageNo
        // 1 >= 0 shows no more and sends nothing.
        if (pageNo >= maxPageSize) {
            CustomerContract.View view = getView();
            if(view != null) view.showNoMore();
            return;
        }

        mIsLoad = false;
        mIsRefresh = false;

        // Incremented before the request; if the request fails, onError brings it back (e.g. 3 to
        // 2), so the next loadMore asks for the same page again.
        pageNo++;

        doLoadData();
    }

    @Override
    public void refreshData() {
        mIsLoad = false;
        mIsRefresh = true;

        //当前页码始终为1
        pageNo = 1;

        doLoadData();
    }

    private void doLoadData() {
        CustomerContract.View view = getView();
        if(view != null){
            // State 1 selects the robbing list with rob and demand filters; any other state
            // queries the staff member's own list with a status filter.
            if(view.getState() != 1){
                // The double-brace map runs its initializer at once, so each filter getter reads
                // the view's selection at the moment the page is requested. The page size of 20
                // must stay in step with the size check in onSuccess.
                Map<String, String> params = new HashMap<String, String>() {{
                    //分页
                    put("p.page", pageNo + "");
                    //每页的条数
                    put("p.pageSize", "20");
                    //出租出售
                    put("rentalType", getSaleRentalParam());
                    //type 对应的是type
                    put("type", getType());
                    put("status", getHouseStatusType());
                    //staffId 对应的是staffId
                    put("staffId", Session.getInstance().getUserId());
                }};

                // The presenter is itself the callback, so its own beforeRequest, onSuccess and
                // onError handle the result.
                mCompositeSubscription.add(interactor.getListMyResourceByPage(params,this));
            }else{
                Map<String, String> params = new HashMap<String, String>() {{
                    //分页
                    put("p.page", pageNo + "");
                    //每页的条数
                    put("p.pageSize", "20");
                    //出租出售
                    put("rentalType", getSaleRentalParam());
                    //type 对应的是type
                    put("type", getType());
                    put("isrob", getRobType());
                    //staffId 对应的是staffId
                    put("staffId", Session.getInstance().getUserId());
                    put("demandType",getDemandType());
                }};

                BrcLog.e("参数type", getType());
                mCompositeSubscription.add(interactor.getlistRobbingHouseByPage(params, this));
            }
        }
    }

    /**
     * 0：不限 1：待维护 2:已完成
     * @return
     */
    private String getHouseStatusType() {
        // Maps the view's status choice to the request value: 0 and 1 pass through, 2 is sent as
        // 3, and any other value, or no attached view, falls back to 0.
        CustomerContract.View view = getView();
        if (null != view) {
            int houseStatusType = view.getHouseStatusType();

            if (houseStatusType == 0 || houseStatusType == 1) {
                return "" + houseStatusType;
            } else if (houseStatusType == 2) {
                return "3";
            }
        }

        return "0";
    }

    @Override
    public void makeOrder() {
        CustomerContract.View view = getView();
        if(view == null) return;

        mCompositeSubscription.add(interactor.makeOrder(view.getmCustomerBean().id + "", view.getType(),new RequestCallBackCustomerBean(){
            @Override
            public void onSuccess(BaseBean<HouseBean> baseBean) {
                super.onSuccess(baseBean);

                CustomerContract.View view = getView();
                if(view != null) {
                    if (baseBean.status == 0) {
                        view.makeOrderSucceed(baseBean.msg);

                        //UI层面看房成功
                        RxBus.getInstance().post(new OrderHouseMadeEvent());
                    } else {
                        view.makeOrderFailed(baseBean.msg);
                    }
                }
            }
        }));
    }

    /**
     * Only 0 and 1 are forwarded; any other selection, such as -1, or a missing view is sent as 0.
     */
    private String getRobType() {
        //是否是公客 0:不限，返回公客和非公客的数据 1:只返回非公客的数据

        CustomerContract.View view = getView();
        if(view != null){
            int robType = view.getRobType();
            //0 1 -1
            if (robType == 0) {
                return "0";
            } else if (robType == 1) {
                return "1";
            }
        }

        return "0";
    }

    /**
     * Sends the view's type as a decimal string, or an empty string when no view is attached.
     */
    private String getType() {
        CustomerContract.View view = getView();
        if(view != null){
            int type = view.getType();
            return String.valueOf(type);
        }else{
            return "";
        }
    }

    /**
     * A selection of 0 becomes an empty value, so the request carries no sale/rental restriction;
     * 1 or 2 is sent as it is.
     */
    private String getSaleRentalParam() { //0:全部  1:出租 2:出售
        CustomerContract.View view = getView();
        if(view != null){
            int saleRentalType = view.getHouseSaleRentalType();
            if(saleRentalType == 0){//不限
                return "";
            }

            return "" + saleRentalType;
        }else{
            return "";
        }
    }

    /**
     * Same rule as getSaleRentalParam, applied to the view's demand type: 0 or no view gives an
     * empty value.
     */
    private String getDemandType() {
        CustomerContract.View view = getView();
        if(view != null){
            int saleRentalType = view.getDemandType();
            if(saleRentalType == 0){//不限
                return "";
            }

            return "" + saleRentalType;
        }else{
            return "";
        }
    }

    private String getAreaParam() {
        CustomerContract.View view = getView();
        if(view != null){
            int countryId = view.getCountryId();
            int cityId = view.getCityId();
            int provinceId = view.getProvinceId();

            if (provinceId == 0) return "";
            if (cityId == 0) return String.valueOf(provinceId);
            if (countryId == 0) return String.valueOf(cityId);
            if (countryId != -1) return String.valueOf(countryId);
            if (cityId != -1) return String.valueOf(cityId);

            return "";
        }else{
            return "";
        }
    }

    /**
     * Total pages reported by the latest successful list response; loadMore compares pageNo
     * against it.
     */
    private int maxPageSize;

    @Override
    public void onSuccess(ListResultBean<HouseBean> data) {
        super.onSuccess(data);

        CustomerContract.View view = getView();
        if(view == null) return;

        // A null response shows the empty view and leaves maxPageSize and the displayed list
        // untouched.
        if(data == null) {
            view.showEmptyView();
            return;
        }

        List<HouseBean> houses = data.list;
        // The total feeds the count event below, while totalPages becomes the limit for loadMore.
        int total = data.pageBean.totalElements;

        maxPageSize = data.pageBean.totalPages;

        //房源为空
        if(houses == null || houses.isEmpty()){
            view.showEmptyView();
        }else{
            view.hideEmptyView();
        }

        //显示是否有更多
        if(houses == null || houses.size() < 20){
            view.showNoMore();
        }else{
            view.showHasMore();
        }

        // First-page responses replace the list and post CustomerSumRefreshEvent with state, type
        // and total, so the counts shown elsewhere follow. A loadMore response is appended without
        // posting that event.
        if(mIsLoad || mIsRefresh){//刷新,加载成功
            view.refreshSuccess(houses);

            //通知更新顶部的数目
            int type = view.getType();
            RxBus.getInstance().post(new CustomerSumRefreshEvent(view.getState(), type,total));
        }else{//加载更多
            view.loadMoreSuccess(houses);
        }
    }

    /**
     * Callback for makeOrder. beforeRequest and onError go straight to BasePresenter, bypassing
     * this class's page-based overrides, and onSuccess does nothing, so base success handling is
     * skipped for booking responses.
     */
    class RequestCallBackCustomerBean implements RequestCallBack<BaseBean<HouseBean>> {

        @Override
        public void beforeRequest() {
            CustomerResourcePresenter.super.beforeRequest();
        }

        @Override
        public void onSuccess(BaseBean<HouseBean> baseBean) {

        }

        @Override
        public void onError(String error) {
            CustomerResourcePresenter.super.onError(error);
        }
    }

    /**
     * Only first-page requests reach the base loading hook, so a loadMore fetch shows no loading
     * view.
     */
    @Override
    public void beforeRequest() {
        //第一页，才显示loading view
        if(pageNo == 1){
            super.beforeRequest();
        }
    }

    @Override
    public void onError(String errorMsg) {
        // Undoes the step taken by loadMore; page 1 is left as it is.
        if(pageNo > 1){
            pageNo--;
        }
        super.onError(errorMsg);
    }

    @Override
    public void getRobType(int tabIndex) {//公客
        // Labels are read through the application context and cached like the other option lists.
        if (mHouseRobType == null) {
            int id = R.array.house_resource_order_tabs;
            Context context = AppContext.getAppContext();
            Resources resources = context.getResources();
            String[] stringArray = resources.getStringArray(id);
            mHouseRobType = Arrays.asList(stringArray);
        }

        CustomerContract.View view = getView();
        if (view != null) {
            view.showRobTypeList(mHouseRobType);
        }
    }

    @Override
    public void getProvinces() {
        // An empty parent id asks for the top-level regions.
        mCompositeSubscription.add(interactor.getArea("",new RequestCallBackImpl(){
            @Override
            public void onSuccess(ListResultBean2<RegionBean> data) {
                CustomerContract.View view = getView();
                if(data != null && view != null) {
                    // An id 0 entry is inserted at index 0, so the first choice in the picker
                    // means no restriction; cities and districts below get the same entry.
                    RegionBean regionBean = new RegionBean();
                    regionBean.id = 0;
                    regionBean.name = "不限省份";

                    data.list.add(0,regionBean);

                    view.fillProvinces(data.list);
                }
            }
        }));
    }

    @Override
    public void getCities() {//区域
        CustomerContract.View view = getView();
        if(view == null) return;

        // Cities are requested under the province currently chosen in the view.
        mCompositeSubscription.add(interactor.getArea(view.getProvinceId()+"",new RequestCallBackImpl(){
            @Override
            public void onSuccess(ListResultBean2<RegionBean> data) {
                CustomerContract.View view = getView();
                if(data != null && view != null) {
                    RegionBean regionBean = new RegionBean();
                    regionBean.id = 0;
                    regionBean.name = "不限城市";

                    data.list.add(0,regionBean);
                    view.fillCities(data.list);
                }
            }
        }));
    }

    @Override
    public void getCountries() {//行政区域
        CustomerContract.View view = getView();
        if(view == null) return;

        // Districts are requested under the city currently chosen in the view.
        mCompositeSubscription.add(interactor.getArea(view.getCityId()+"",new RequestCallBackImpl(){
            @Override
            public void onSuccess(ListResultBean2<RegionBean> data) {
                CustomerContract.View view = getView();
                if(data != null && view != null) {
                    RegionBean regionBean = new RegionBean();
                    regionBean.id = 0;
                    regionBean.name = "不限区域";

                    data.list.add(0,regionBean);
                    view.fillCountries(data.list);
                }
            }
        }));
    }

    /**
     * Region callback: beforeRequest is empty, so no loading view appears, and onError goes to
     * BasePresenter directly, leaving pageNo unchanged.
     */
    class RequestCallBackImpl implements RequestCallBack<ListResultBean2<RegionBean>>{

        @Override
        public void beforeRequest() {

        }

        @Override
        public void onSuccess(ListResultBean2<RegionBean> data) {

        }

        @Override
        public void onError(String error) {
            CustomerResourcePresenter.super.onError(error);
        }
    }

    @Override
    public void getAreaList(int tabIndex) {

    }
}

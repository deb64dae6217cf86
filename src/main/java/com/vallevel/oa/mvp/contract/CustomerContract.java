/*
 * Declares the view and presenter for a filtered customer list. The view supplies region ids and
 * filter codes through its int getters and shows what the presenter delivers: region options,
 * pages of items, option lists and order results. Customer items use the same HouseBean type as
 * the house list.
 */
package com.vallevel.oa.mvp.contract;

import com.vallevel.oa.mvp.bean.HouseBean;
import com.vallevel.oa.mvp.bean.RegionBean;
import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.mvp.contract.base.IView;

import java.util.List;

public interface CustomerContract {
    interface View extends IView {

        /**
         * The country, province and city ids form the region filter. Their options arrive through
         * fillCountries, fillProvinces and fillCities.
         */
        int getCountryId();

        int getProvinceId();

        int getCityId();

        int getRobType();

        int getType();

        int getDemandType();

        int getHouseStatusType();

        int getHouseSaleRentalType();

        int getState();

        /**
         * Returns the item that makeOrder acts on.
         */
        HouseBean getmCustomerBean();

        void fillCountries(List<RegionBean> data);

        void fillProvinces(List<RegionBean> data);

        void fillCities(List<RegionBean> data);


        void hideEmptyView();

        /**
         * Both page callbacks take HouseBean lists. showNoMore and showHasMore report whether
         * another page remains, and showEmptyView and hideEmptyView cover an empty result.
         */
        void refreshSuccess(List<HouseBean> data);

        void loadMoreSuccess(List<HouseBean> data);

        void showNoMore();

        void showHasMore();

        void showEmptyView();

        void makeOrderSucceed(String msg);

        void makeOrderFailed(String msg);

        /**
         * These four methods take their options as plain strings, and the view's int getters
         * supply the chosen code.
         */
        void showSaleRentalTypeList(List<String> strings);

        void showHouseStatusTypeList(List<String> strings);

        void showDemandTypeList(List<String> strings);

        void showRobTypeList(List<String> strings);
    }

    interface Presenter extends IPresenter<View> {

        void getCountries();

        void getProvinces();

        void getCities();

        /**
         * Each option-list request takes an int type, matching the string lists the View shows.
         */
        void getAreaList(int type);

        void getDemandTypeList(int type);

        void refreshData();

        void loadMore();

        void loadData();
        void getHouseStatusType(int type);

        void getSaleRentalTypeList(int type);

        /**
         * The View reports the outcome through makeOrderSucceed or makeOrderFailed.
         */
        void makeOrder();
        void getRobType(int type);

    }
}

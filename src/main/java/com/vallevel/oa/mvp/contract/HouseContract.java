/*
 * Declares the view and presenter for a filtered house list. The view gives filter values, mostly
 * int codes and a few strings, and shows pages of HouseBean items, paging state, option lists and
 * order results. The presenter has one option-list request per filter, plus paging and ordering.
 */
package com.vallevel.oa.mvp.contract;

import com.vallevel.oa.mvp.bean.HouseBean;
import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.mvp.contract.base.IView;

import java.util.List;

public interface HouseContract {
    interface View extends IView {
        int getRobType();
        int getType();

        int getHouseResourceType();

        /**
         * The shop decoration and parking filters are Strings, not ints like the other filters, so
         * their codes are passed as text.
         */
        String getShopsDecorationType();

        String getPakingType();

        int getState();

        int getHouseDecorationType();

        int getHouseSaleRentalType();

        int getHouseStatusType();

        /**
         * The house that makeOrder acts on.
         */
        HouseBean getHouse();

        void hideEmptyView();

        /**
         * refreshSuccess and loadMoreSuccess each deliver a page. showNoMore and showHasMore
         * report whether a further page exists.
         */
        void refreshSuccess(List<HouseBean> data);

        void loadMoreSuccess(List<HouseBean> data);

        void showNoMore();

        void showHasMore();

        void showEmptyView();

        void makeOrderSucceed(String msg);

        void makeOrderFailed(String msg);

        /**
         * Each option list arrives as strings, and the matching getter above returns what the user
         * picked.
         */
        void showSaleRentalTypeList(List<String> strings);

        void showHouseStatusTypeList(List<String> strings);

        void showHouseResourceTypeList(List<String> strings);

        void showSaleDecorationTypeList(List<String> strings);

        void showRobTypeList(List<String> strings);

        void showShopsDecorationList(List<String> strings);

        void showPakingTypeList(List<String> strings);



    }

    interface Presenter extends IPresenter<View> {

        /**
         * Each option request takes an int type, and the View receives the result as a string
         * list.
         */
        void getHouseResourceType(int type);

        void getShopsDecorationType(int type);

        void getPakingType(int type);
        void getSaleRentalTypeList(int type);

        void getHouseStatusType(int type);

        void getDecorationList(int type);

        void getRobType(int type);

        /**
         * refreshData, loadMore and loadData are the three ways to fetch list pages.
         */
        void refreshData();

        void loadMore();

        void loadData();

        void makeOrder();

    }
}

/*
 * Declares the view and presenter for a statistics screen. The view supplies a category, a type, a
 * time range and a first-load flag. It gets back eight house and customer counts as strings and a
 * list of StatisticsBean rows.
 */
package com.vallevel.oa.mvp.contract;

import com.vallevel.oa.mvp.bean.StatisticsBean;
import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.mvp.contract.base.IView;

import java.util.List;

public class StatisticsContract {
    public interface View extends IView {
        /**
         * The counts are Strings, so the view shows them as given.
         */
        void setHouseResourceTotalNum(String data);

        void setHouseResourceDealNum(String data);

        void setHouseResourceDeleteNum(String data);

        void setHouseResourceQuickNum(String data);

        void setCustomerResourceTotalNum(String data);

        void setCustomerResourceDealNum(String data);

        void setCustomerResourceDeleteNum(String data);

        void setCustomerResourceQuickNum(String data);

        void fillData(List<StatisticsBean> data);

        String getCategory();

        int getType();

        /**
         * Start and end times are longs; their unit is not fixed here.
         */
        long getStartTime();

        long getEndTime();

        /**
         * Marks the first load of the screen.
         */
        boolean isFirst();
    }

    public interface Presenter extends IPresenter<View> {
        void getStatistics();

    }
}

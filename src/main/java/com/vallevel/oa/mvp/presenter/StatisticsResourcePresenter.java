/*
 * Fetches statistics for the view. getStatistics reads category and type from the view, formats
 * its start and end dates as yyyy-MM-dd and adds the session user id as staff id. It passes these
 * parameters to StatisticsInteractor with this presenter as the callback. onSuccess hands a
 * non-null list to fillData; beforeRequest skips the base loading step on the view's first load
 * unless type is 1.
 */
package com.vallevel.oa.mvp.presenter;

import com.vallevel.oa.Session;
import com.vallevel.oa.mvp.bean.StatisticsBean;
import com.vallevel.oa.mvp.bean.StatisticsHouseParamBean;
import com.vallevel.oa.mvp.contract.StatisticsContract;
import com.vallevel.oa.mvp.contract.base.BasePresenter;
import com.vallevel.oa.mvp.interactor.StatisticsInteractor;

import java.text.SimpleDateFormat;
import java.util.List;

public class StatisticsResourcePresenter extends BasePresenter<StatisticsContract.View, List<StatisticsBean>> implements StatisticsContract.Presenter {

    private StatisticsInteractor mStatisticsInteractor;

    public StatisticsResourcePresenter() {
        mStatisticsInteractor = new StatisticsInteractor();
    }

    @Override
    public void getStatistics() {

        StatisticsContract.View StatisticsView = getView();
        StatisticsHouseParamBean statisticsParamBean = new StatisticsHouseParamBean();
        // Nothing is requested if the view has detached.
        if (StatisticsView != null) {
            statisticsParamBean.category = StatisticsView.getCategory();
            statisticsParamBean.creationTimes= getStartTime();
            statisticsParamBean.creationTimee= getEndTime();
            statisticsParamBean.type= StatisticsView.getType();
            statisticsParamBean.staffId= Session.getInstance().getUserId();
            mStatisticsInteractor.getFindStatistics(statisticsParamBean,this);
        }
    }

    @Override
    public void beforeRequest() {
        // On a first load whose type is not 1 this does nothing; every other case gets the base
        // class's beforeRequest.
        if (getView().isFirst()&&getView().getType()!=1){
        }else {
            super.beforeRequest();
        }
    }

    public String getStartTime() {

        StatisticsContract.View  StatisticsView = getView();
        // A new SimpleDateFormat is created per call, so no instance of that thread-unsafe class
        // is shared; dates are zero-padded year-month-day.
        return  new SimpleDateFormat("yyyy-MM-dd").format(StatisticsView.getStartTime());
    }

    public String getEndTime() {
        StatisticsContract.View  StatisticsView = getView();
        return  new SimpleDateFormat("yyyy-MM-dd").format(StatisticsView.getEndTime());
    }


    @Override
    public void onSuccess(List<StatisticsBean> data) {
        // The base handling runs before the null check, so it happens even when the list is null.
        super.onSuccess(data);
        if (data == null) {
            return;
        }
        StatisticsContract.View  StatisticsView = getView();
        if (StatisticsView != null) {
            StatisticsView.fillData(data);
        }
    }


}

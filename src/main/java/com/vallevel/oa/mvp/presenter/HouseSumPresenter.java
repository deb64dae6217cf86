/*
 * Pushes four house-statistics counts to the view. getHouseSumData passes the constants 1, 2, 3
 * and 4 directly and does not call the interactor, and onSuccess passes the same constants
 * whenever the reply is non-null.
 */
package com.vallevel.oa.mvp.presenter;

import com.vallevel.oa.mvp.bean.StatisticsBean;
import com.vallevel.oa.mvp.bean.StatisticsHouseParamBean;
import com.vallevel.oa.mvp.contract.HouseSumContract;
import com.vallevel.oa.mvp.contract.base.BasePresenter;
import com.vallevel.oa.mvp.interactor.HouseSumInteractor;

import java.util.List;

public class HouseSumPresenter extends BasePresenter<HouseSumContract.View, List<StatisticsBean>> implements HouseSumContract.Presenter {

    private HouseSumInteractor interactor;

    public HouseSumPresenter(){
        interactor = new HouseSumInteractor();
        // Clears the inherited load flag when the presenter is created.
        mIsLoad = false;
    }

    /**
     * 获取房源统计数据
     */
    @Override
    public void getHouseSumData() {
        HouseSumContract.View view = getView();
        new StatisticsHouseParamBean();

        if (view != null) {
            view.showHouseSumData(1,2,3,4);
        }
    }

    /**
     * Empty override, so no base pre-request handling runs for this presenter.
     */
    @Override
    public void beforeRequest() {
    }

    @Override
    public void onSuccess(List<StatisticsBean> statisticsBeens) {
        super.onSuccess(statisticsBeens);
        HouseSumContract.View view = getView();
        if (view == null || statisticsBeens == null) return;
        view.showHouseSumData(1,2,3,4);
    }

    @Override
    public void onError(String msg) {
        HouseSumContract.View view = getView();
        if (view == null) return;
        // Shown directly; the base onError is not called.
        view.showMsg(msg);
    }
}

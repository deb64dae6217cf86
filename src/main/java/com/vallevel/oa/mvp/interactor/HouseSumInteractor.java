/*
 * Loads the house count summary for the current session user and a statistics list for
 * caller-supplied query parameters. Both calls map the response through ResultFilter and then
 * apply the shared scheduler transformer, so callbacks receive the unwrapped HouseSumBean or
 * List<StatisticsBean>. Each method returns its Subscription so the caller can stop delivery.
 */
package com.vallevel.oa.mvp.interactor;

import com.vallevel.oa.Session;
import com.vallevel.oa.biz.ApiService;
import com.vallevel.oa.biz.RetrofitManager;
import com.vallevel.oa.mvp.bean.HouseSumBean;
import com.vallevel.oa.mvp.bean.StatisticsBean;
import com.vallevel.oa.mvp.bean.StatisticsHouseParamBean;
import com.vallevel.oa.mvp.callBack.RequestCallBack;
import com.vallevel.oa.rx.DefaultHttpSubscriber;
import com.vallevel.oa.rx.ResultFilter;
import com.vallevel.oa.rx.TransformUtils;

import java.util.List;

import rx.Subscription;

public class HouseSumInteractor {
    private final ApiService apiService;


    public HouseSumInteractor() {
        apiService = RetrofitManager.getInstance().getApiService();
    }

    public Subscription getHouseSumData(RequestCallBack<HouseSumBean> requestCallBack){
        // The user id comes from Session on each call, so the count always matches whoever is
        // logged in when the request is made.
        return apiService.getHouseCount(Session.getInstance().getUserId())
                .map(new ResultFilter<HouseSumBean>())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<HouseSumBean>(requestCallBack));
    }

    /**
     * 获取统计
     */
    public Subscription getFindStatistics(StatisticsHouseParamBean bean, RequestCallBack<List<StatisticsBean>> requestCallBack){
        // No user id is added here, unlike getHouseSumData, so any user or date scoping must
        // already be set in the StatisticsHouseParamBean. StatisticsInteractor.getFindStatistics
        // runs the identical pipeline.
        return apiService.getFindStatistics(bean)
                .map(new ResultFilter<List<StatisticsBean>>())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<List<StatisticsBean>>(requestCallBack));
    }


}

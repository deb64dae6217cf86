/*
 * Fetches statistics in two forms: a single StatisticsBean for a date range and the session user,
 * or a list for a caller-built StatisticsHouseParamBean. Both responses pass through a
 * ResultFilter map, then the shared scheduler transformer, and are delivered to the caller's
 * RequestCallBack. Each method returns its Subscription for cancellation.
 */
package com.vallevel.oa.mvp.interactor;

import com.vallevel.oa.Session;
import com.vallevel.oa.biz.ApiService;
import com.vallevel.oa.biz.RetrofitManager;
import com.vallevel.oa.mvp.bean.StatisticsBean;
import com.vallevel.oa.mvp.bean.StatisticsHouseParamBean;
import com.vallevel.oa.mvp.callBack.RequestCallBack;
import com.vallevel.oa.rx.DefaultHttpSubscriber;
import com.vallevel.oa.rx.ResultFilter;
import com.vallevel.oa.rx.TransformUtils;

import java.util.List;

import rx.Subscription;

public class StatisticsInteractor {
    private final ApiService apiService;


    public StatisticsInteractor() {
        apiService = RetrofitManager.getInstance().getApiService();
    }

    /**
     * 获取统计
     */
    public Subscription queryStatistics(long startDate, long endDate, RequestCallBack<StatisticsBean> requestCallBack){
        // startDate and endDate are long values forwarded without conversion, so the caller must
        // supply them in whatever unit the endpoint expects. The user id is read from Session at
        // call time.
        return apiService.getStatistics(startDate,endDate,Session.getInstance().getUserId())
                .map(new ResultFilter<StatisticsBean>())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<StatisticsBean>(requestCallBack));
    }

    /**
     * 获取统计
     */
    public Subscription getFindStatistics(StatisticsHouseParamBean bean, RequestCallBack<List<StatisticsBean>> requestCallBack){
        // Identical to HouseSumInteractor.getFindStatistics: no user id is added, so any scoping
        // must come from the bean.
        return apiService.getFindStatistics(bean)
                .map(new ResultFilter<List<StatisticsBean>>())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<List<StatisticsBean>>(requestCallBack));
    }
}

/*
 * Requests the count summary for the current session user. The response goes through a
 * ResultFilter map and then the shared scheduler transformer, so the caller's callback receives a
 * CustomerSumBean rather than the raw response. The returned Subscription lets the caller stop
 * delivery.
 */
package com.vallevel.oa.mvp.interactor;

import com.vallevel.oa.Session;
import com.vallevel.oa.biz.ApiService;
import com.vallevel.oa.biz.RetrofitManager;
import com.vallevel.oa.mvp.bean.CustomerSumBean;
import com.vallevel.oa.mvp.callBack.RequestCallBack;
import com.vallevel.oa.rx.DefaultHttpSubscriber;
import com.vallevel.oa.rx.ResultFilter;
import com.vallevel.oa.rx.TransformUtils;

import rx.Subscription;

public class CustomerSumInteractor {
    private final ApiService apiService;


    public CustomerSumInteractor() {
        apiService = RetrofitManager.getInstance().getApiService();
    }

    public Subscription getCustomerSumData(RequestCallBack<CustomerSumBean> requestCallBack){
        // The user id is read from Session on every call rather than stored, so the next request
        // picks up a change of login.
        return apiService.getCustomerCount(Session.getInstance().getUserId())
                .map(new ResultFilter<CustomerSumBean>())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<CustomerSumBean>(requestCallBack));
    }


}

/*
 * Runs the house-side paged list queries for the public pool, the grab list and the private pool
 * from caller-built parameter maps, plus a grab action. Each list query maps the response through
 * ResultFilter before the scheduler transformer, so callbacks receive a ListResultBean<HouseBean>.
 * makeOrder skips that map and delivers the whole BaseBean. Only makeOrder reads the Session user
 * id. Each method subscribes immediately and returns the Subscription for cancellation.
 */
package com.vallevel.oa.mvp.interactor;

import com.vallevel.oa.Session;
import com.vallevel.oa.biz.ApiService;
import com.vallevel.oa.biz.RetrofitManager;
import com.vallevel.oa.mvp.bean.BaseBean;
import com.vallevel.oa.mvp.bean.HouseBean;
import com.vallevel.oa.mvp.bean.ListResultBean;
import com.vallevel.oa.mvp.callBack.RequestCallBack;
import com.vallevel.oa.rx.DefaultHttpSubscriber;
import com.vallevel.oa.rx.ResultFilter;
import com.vallevel.oa.rx.TransformUtils;

import java.util.Map;

import rx.Subscription;

public class HouseOrderStatusInteractor {
    private final ApiService apiService;


    public HouseOrderStatusInteractor() {
        apiService = RetrofitManager.getInstance().getApiService();
    }


    /**
     * 获取公盘列表
     */
    public Subscription getPublicOrderHouseResource(Map<String, String> params, final RequestCallBack<ListResultBean<HouseBean>> callBack){
        // Uses the same getlistRobbingHouseByPage endpoint and mapping as
        // getlistRobbingHouseByPage below, so for the same params both methods deliver the same
        // result.
        return apiService.getlistRobbingHouseByPage(params)
                .map(new ResultFilter<ListResultBean<HouseBean>>())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<ListResultBean<HouseBean>>(callBack));

    }

    /**
     * 公盘--抢单列表
     */
    public Subscription getlistRobbingHouseByPage(Map<String, String> params, final RequestCallBack<ListResultBean<HouseBean>> callBack){
        return apiService.getlistRobbingHouseByPage(params)
                .map(new ResultFilter<ListResultBean<HouseBean>>())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<ListResultBean<HouseBean>>(callBack));
    }

    /**
     * 私盘列表
     */
    public Subscription queryMyOrderHouseHouseResource(Map<String, String> params, final RequestCallBack<ListResultBean<HouseBean>> callBack){
        // The two private-pool methods differ only in endpoint: this one calls
        // getMyOrderHouseResource and the next calls getListMyResourceByPage.
        return apiService.getMyOrderHouseResource(params)
                .map(new ResultFilter<ListResultBean<HouseBean>>())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<ListResultBean<HouseBean>>(callBack));

    }

    /**
     * 私盘列表
     */
    public Subscription getListMyResourceByPage(Map<String, String> params, final RequestCallBack<ListResultBean<HouseBean>> callBack){
        // params goes through unchanged, so page number and filters must already be in the map.
        return apiService.getListMyResourceByPage(params)
                .map(new ResultFilter<ListResultBean<HouseBean>>())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<ListResultBean<HouseBean>>(callBack));

    }


    public Subscription makeOrder(String houseId, int houseType,final RequestCallBack<BaseBean<HouseBean>> callBack){
        // Uses the same makeRobbing call as HouseOperationInteractor.makeOrder, with the acting
        // user read from Session at call time.
        return apiService.makeRobbing(houseId,houseType,Session.getInstance().getUserId())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<BaseBean<HouseBean>>(callBack));
    }

}

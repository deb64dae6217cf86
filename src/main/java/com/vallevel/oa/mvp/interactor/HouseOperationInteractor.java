/*
 * Wraps the actions on one house listing (grab, delete, cancel with a reason, restore, close a
 * deal, fetch details) and the cancel-reason list. It calls exactly the same ApiService methods,
 * with the same arguments, as CustomerOperationInteractor. Each method subscribes a pipeline of
 * the ApiService call, TransformUtils.defaultSchedulers() and a DefaultHttpSubscriber that reports
 * to the caller's RequestCallBack. All calls except getListCancel take the user id from Session
 * when invoked. The returned Subscription lets the caller cancel delivery, for example when the
 * screen closes.
 */
package com.vallevel.oa.mvp.interactor;

import com.vallevel.oa.Session;
import com.vallevel.oa.biz.ApiService;
import com.vallevel.oa.biz.RetrofitManager;
import com.vallevel.oa.mvp.bean.BaseBean;
import com.vallevel.oa.mvp.bean.CancelResonBean;
import com.vallevel.oa.mvp.bean.HouseBean;
import com.vallevel.oa.mvp.callBack.RequestCallBack;
import com.vallevel.oa.rx.DefaultHttpSubscriber;
import com.vallevel.oa.rx.TransformUtils;

import java.util.List;

import rx.Subscription;

public class HouseOperationInteractor {
    /**
     * Set once from the RetrofitManager singleton, so all calls from this instance share one
     * ApiService.
     */
    private final ApiService apiService;


    public HouseOperationInteractor() {
        apiService = RetrofitManager.getInstance().getApiService();
    }

    /**
     * 抢单
     */
    public Subscription makeOrder(String houseId, int houseType,final RequestCallBack<BaseBean<HouseBean>> callBack){
       // The house id and type identify the listing, and the acting user comes from Session rather
       // than from a parameter, so callers cannot act on behalf of another user id.
       return apiService.makeRobbing(houseId,houseType,Session.getInstance().getUserId())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<BaseBean<HouseBean>>(callBack));
    }

    /**
     * 删除
     */
    public Subscription deleteOrder(String houseId, int houseType, final RequestCallBack<BaseBean<HouseBean>> callBack){
        return apiService.makeDelete(houseId,houseType,Session.getInstance().getUserId())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<BaseBean<HouseBean>>(callBack));
    }
    /**
     * 撤单
     */
    public Subscription cancelOrder(String houseId, int houseType, int reasonId, final RequestCallBack<BaseBean<HouseBean>> callBack){
        // reasonId is forwarded unchecked; nothing here ties it to the list returned by
        // getListCancel.
        return apiService.makeCancel(houseId,houseType,reasonId,Session.getInstance().getUserId())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<BaseBean<HouseBean>>(callBack));
    }
    /**
     * 恢复单
     */
    public Subscription recoveryOrder(String houseId, int houseType, final RequestCallBack<BaseBean<HouseBean>> callBack){
        return apiService.makeRecovery(houseId,houseType,Session.getInstance().getUserId())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<BaseBean<HouseBean>>(callBack));
    }

    /**
     * 成交
     */
    public Subscription dealOrder(String houseId,int houseType, final RequestCallBack<BaseBean<HouseBean>> callBack){
       // The unfiltered BaseBean<HouseBean> goes to the callback, so any success flag in the
       // wrapper must be checked by the receiver.
       return apiService.makeDeal(houseId, houseType, Session.getInstance().getUserId())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<BaseBean<HouseBean>>(callBack));
    }
    /**
     * 获取详情
     */
    public Subscription getDetails(String houseId, int houseType, final RequestCallBack<BaseBean<HouseBean>> callBack){
        return apiService.getDetails(houseId, houseType, Session.getInstance().getUserId())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<BaseBean<HouseBean>>(callBack));
    }

    /**
     * 获取撤单原因列表
     */
    public Subscription getListCancel( final RequestCallBack<BaseBean<List<CancelResonBean>>> callBack){
        // Takes no house or user arguments, so the reason list does not depend on which listing is
        // being cancelled.
        return apiService.getListCancel()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<BaseBean<List<CancelResonBean>>>(callBack));
    }

}

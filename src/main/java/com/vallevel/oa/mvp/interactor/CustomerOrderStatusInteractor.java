/*
 * Runs the customer-side paged list queries (public pool, private pool and grab lists) from a
 * parameter map the caller builds, and also region lookups and a grab action. The list queries
 * pass the response through a ResultFilter map before the scheduler transformer, so their
 * callbacks get a ListResultBean<HouseBean>. getArea and makeOrder skip that map and deliver the
 * response type unchanged. Only makeOrder reads the Session user id, so the list queries depend on
 * whatever the params map carries. Each method subscribes at once and returns the Subscription for
 * the caller to cancel.
 */
package com.vallevel.oa.mvp.interactor;

import com.vallevel.oa.Session;
import com.vallevel.oa.biz.ApiService;
import com.vallevel.oa.biz.RetrofitManager;
import com.vallevel.oa.mvp.bean.BaseBean;
import com.vallevel.oa.mvp.bean.HouseBean;
import com.vallevel.oa.mvp.bean.ListResultBean;
import com.vallevel.oa.mvp.bean.ListResultBean2;
import com.vallevel.oa.mvp.bean.RegionBean;
import com.vallevel.oa.mvp.callBack.RequestCallBack;
import com.vallevel.oa.rx.DefaultHttpSubscriber;
import com.vallevel.oa.rx.ResultFilter;
import com.vallevel.oa.rx.TransformUtils;

import java.util.Map;

import rx.Subscription;

public class CustomerOrderStatusInteractor {
    /**
     * Obtained from RetrofitManager in the constructor and shared by every request this instance
     * makes.
     */
    private final ApiService apiService;


    public CustomerOrderStatusInteractor() {
        apiService = RetrofitManager.getInstance().getApiService();
    }


    /**
     * 获取公盘列表
     */
    public Subscription queryPublicOrderCustomerList(Map<String, String> params, final RequestCallBack<ListResultBean<HouseBean>> callBack){
        // params is sent unchanged and no paging or filter defaults are added here, so the caller
        // must put every key the query needs into the map.
        return apiService.getPublicOrderCustomerResource(params)
                .map(new ResultFilter<ListResultBean<HouseBean>>())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<ListResultBean<HouseBean>>(callBack));

    }

    /**
     * 私盘列表
     */
    public Subscription queryMyOrderCustomerList(Map<String, String> params, final RequestCallBack<ListResultBean<HouseBean>> callBack){
        return apiService.getMyOrderCustomerResource(params)
                .map(new ResultFilter<ListResultBean<HouseBean>>())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<ListResultBean<HouseBean>>(callBack));

    }
    /**
     * 获取地区列表
     */
    public Subscription getArea(String parentId, final RequestCallBack<ListResultBean2<RegionBean>> callBack){
        // The second argument is always the literal "1", both here and in
        // PublishHouseInteractor.getArea; only parentId changes between calls.
        return apiService.getArea(parentId,"1")
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<ListResultBean2<RegionBean>>(callBack));
    }

    /**
     * 公盘--抢单列表
     */
    public Subscription getlistRobbingHouseByPage(Map<String, String> params, final RequestCallBack<ListResultBean<HouseBean>> callBack){
        // Calls getlistCustomerHouseByPage, not the getlistRobbingHouseByPage endpoint that the
        // same-named method in HouseOrderStatusInteractor uses.
        return apiService.getlistCustomerHouseByPage(params)
                .map(new ResultFilter<ListResultBean<HouseBean>>())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<ListResultBean<HouseBean>>(callBack));
    }

    /**
     * 私盘列表
     */
    public Subscription getListMyResourceByPage(Map<String, String> params, final RequestCallBack<ListResultBean<HouseBean>> callBack){
        // Calls getListCustomerByPage, where HouseOrderStatusInteractor's same-named method calls
        // getListMyResourceByPage.
        return apiService.getListCustomerByPage(params)
                .map(new ResultFilter<ListResultBean<HouseBean>>())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<ListResultBean<HouseBean>>(callBack));

    }

    public Subscription makeOrder(String houseId, int houseType,final RequestCallBack<BaseBean<HouseBean>> callBack){
        // Calls makeCustomerBeanRobbing rather than the makeRobbing used by the house interactors,
        // and applies no ResultFilter, so the callback gets the whole BaseBean.
        return apiService.makeCustomerBeanRobbing(houseId,houseType,Session.getInstance().getUserId())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<BaseBean<HouseBean>>(callBack));
    }

}

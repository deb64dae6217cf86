/*
 * Submits new house, parking-space and shop listings as RequestBody payloads built by the caller,
 * and loads the region and project lists used while filling in a listing. None of these calls read
 * Session, so any user identity must travel inside the request body. Publish calls deliver an
 * unfiltered BaseBean<HouseBean>, and lookup calls deliver a ListResultBean2 list. Each pipeline
 * is subscribed at once with the shared scheduler transformer, and its Subscription is returned.
 */
package com.vallevel.oa.mvp.interactor;

import com.vallevel.oa.biz.ApiService;
import com.vallevel.oa.biz.RetrofitManager;
import com.vallevel.oa.mvp.bean.BaseBean;
import com.vallevel.oa.mvp.bean.HouseBean;
import com.vallevel.oa.mvp.bean.ListResultBean2;
import com.vallevel.oa.mvp.bean.ProjectBean;
import com.vallevel.oa.mvp.bean.RegionBean;
import com.vallevel.oa.mvp.callBack.RequestCallBack;
import com.vallevel.oa.rx.DefaultHttpSubscriber;
import com.vallevel.oa.rx.TransformUtils;

import okhttp3.RequestBody;

import rx.Subscription;

public class PublishHouseInteractor {
    /**
     * Taken from RetrofitManager in the constructor and used by every publish and lookup call.
     */
    private final ApiService apiService;

    public PublishHouseInteractor() {
        apiService = RetrofitManager.getInstance().getApiService();
    }

    public Subscription publishHouse(RequestBody requestBody, final RequestCallBack<BaseBean<HouseBean>> callBack){
      // The body is sent as is, so its encoding and fields are the caller's responsibility. The
      // parking and shop methods below use the same pipeline with only the endpoint changed.
      return apiService.publishHouse(requestBody)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<BaseBean<HouseBean>>(callBack));

    }


    public Subscription publishParkingSave(RequestBody requestBody, final RequestCallBack<BaseBean<HouseBean>> callBack){
        return apiService.publishParkingSave(requestBody)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<BaseBean<HouseBean>>(callBack));

    }

    public Subscription publishShopsSave(RequestBody requestBody, final RequestCallBack<BaseBean<HouseBean>> callBack){
        return apiService.publishShopsSave(requestBody)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<BaseBean<HouseBean>>(callBack));

    }


    public Subscription getArea(String parentId, final RequestCallBack<ListResultBean2<RegionBean>> callBack){

       // The second argument is fixed to the literal "1", matching
       // CustomerOrderStatusInteractor.getArea; only parentId varies.
       return  apiService.getArea(parentId,"1")
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<ListResultBean2<RegionBean>>(callBack));
    }


    public Subscription getProjects(String compId, final RequestCallBack<ListResultBean2<ProjectBean>> callBack){
        // compId is passed to getProjectsInArea, and the callback receives a
        // ListResultBean2<ProjectBean> without any ResultFilter step.
        return  apiService.getProjectsInArea(compId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new DefaultHttpSubscriber<ListResultBean2<ProjectBean>>(callBack));
    }

    public Subscription uploadImage(final RequestCallBack<ListResultBean2<ProjectBean>> callBack){
        return  null;
    }

}

/*
 * Declares the Retrofit endpoints for house and customer listings, status counts, statistics,
 * publishing, and order actions such as robbing, dealing, recovering, cancelling and deleting.
 * Each method returns an RxJava 1 Observable, so the HTTP request is sent only when something
 * subscribes. Every response except the area and project lookups is wrapped in BaseBean. Relative
 * paths resolve against the Retrofit base URL, and path placeholders are bound by the name in each
 * @Path annotation, not by argument position.
 */
package com.vallevel.oa.biz;

import com.vallevel.oa.mvp.bean.BaseBean;
import com.vallevel.oa.mvp.bean.CancelResonBean;
import com.vallevel.oa.mvp.bean.CustomerSumBean;
import com.vallevel.oa.mvp.bean.HouseBean;
import com.vallevel.oa.mvp.bean.HouseSumBean;
import com.vallevel.oa.mvp.bean.ListResultBean;
import com.vallevel.oa.mvp.bean.ListResultBean2;
import com.vallevel.oa.mvp.bean.ProjectBean;
import com.vallevel.oa.mvp.bean.RegionBean;
import com.vallevel.oa.mvp.bean.StatisticsBean;
import com.vallevel.oa.mvp.bean.StatisticsHouseParamBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Some methods share one URL and differ only in name, so the caller's arguments decide what comes
 * back. Both listMyResourceByPage methods hit one path, and both listRobbingHouseByPage methods
 * hit another, with the query map as the only difference.
 */
public interface ApiService {
    /***
     * 房源/客源： 获取已认领的房源列表
     */
    @GET("api/staff/my/resource/listMyResourceByPage")
    Observable<BaseBean<ListResultBean<HouseBean>>> getListMyResourceByPage(@QueryMap Map<String, String> map);

    /***
     * 房源/客源：  获取所有未认领的的房源/客源
     */
    @GET("api/staff/my/resource/listMyResourceByPage")
    Observable<BaseBean<ListResultBean<HouseBean>>> getListCustomerByPage(@QueryMap Map<String, String> map);


    /***
     * 获取房源/客源： 已抢的房源/客源：
     */
    @GET("api/staff/house/listRobbingHouseByPage")
    Observable<BaseBean<ListResultBean<HouseBean>>> getlistRobbingHouseByPage(@QueryMap Map<String, String> map);

    /***
     * 房源/客源： 待处理的房源/客源：(撤销，回收)
     */
    @GET("api/staff/house/listRobbingHouseByPage")
    Observable<BaseBean<ListResultBean<HouseBean>>> getlistCustomerHouseByPage(@QueryMap Map<String, String> map);

    /***
     * 房源/客源：  获取所有未认领的的房源/客源
     */
    @GET("house/v1/house/listByPage")
    Observable<BaseBean<ListResultBean<HouseBean>>> getPublicOrderHouseResource(@QueryMap Map<String, String> map);

    /***
     * 房源/客源：  获取所有未认领的的房源/客源
     */
    @GET("house/v1/customer/listByPage")
    Observable<BaseBean<ListResultBean<HouseBean>>> getPublicOrderCustomerResource(@QueryMap Map<String, String> map);

    /***
     * 获取我的房源列表
     */
    @GET("house/v1/house/listMyHouseByPage")
    Observable<BaseBean<ListResultBean<HouseBean>>> getMyOrderHouseResource(@QueryMap Map<String, String> map);

    /***
     * 获取我的客源列表
     */
    @GET("house/v1/customer/listMyCustomerByPage")
    Observable<BaseBean<ListResultBean<HouseBean>>> getMyOrderCustomerResource(@QueryMap Map<String, String> map);


    /**
     * 获取部门列表
     */
    @GET("house/v1/area/tree")
    Observable<ListResultBean2<RegionBean>> getArea(@Query("parentId") String parentId, @Query("status") String status);

    /**
     * 根据区域id获取项目列表
     */
    @GET("house/v1/project/get/listProject/{areaId}")
    Observable<ListResultBean2<ProjectBean>> getProjectsInArea(@Path("areaId") String areaId);

    /**
     * 房源预约状态统计接口
     */
    @POST("/api/find/statistics")
    Observable<BaseBean<List<StatisticsBean>>> getFindStatistics(@Body StatisticsHouseParamBean paramBean);

    /**
     * Retrofit writes the two long bounds as decimal query strings. For example, start 0 and end
     * 100 become agentRobStartTime=0&agentRobEndTime=100 before staffId is appended.
     */
    @GET("house/v1/data/statistics/list")
    Observable<BaseBean<StatisticsBean>> getStatistics(@Query("agentRobStartTime") long agentRobStartTime, @Query("agentRobEndTime") long agentRobEndTime, @Query("staffId") String staffId);

    /*根据用户id获取房源各个状态数量*/
    @GET("house/v1/house/findMyHouseCount")
    Observable<BaseBean<HouseSumBean>> getHouseCount(@Query("staffId") String staffId);

    /*根据用户id获取客源各个状态数量*/
    @GET("house/v1/customer/findCountStatus")
    Observable<BaseBean<CustomerSumBean>> getCustomerCount(@Query("staffId") String staffId);

    /**
     * The caller builds the RequestBody, including its media type, so the payload format is
     * decided outside this interface.
     */
    @POST("api/house/save")
    Observable<BaseBean<HouseBean>> publishHouse(@Body RequestBody body);

    /**
     * Same request shape as publishHouse; only the path differs.
     */
    @POST("api/shops/save")
    Observable<BaseBean<HouseBean>> publishShopsSave(@Body RequestBody body);

    /**
     * Same request shape as publishHouse; only the path differs.
     */
    @POST("api/parking/save")
    Observable<BaseBean<HouseBean>> publishParkingSave(@Body RequestBody body);

    /**
     * Takes no parameters; the whole reason list arrives in one BaseBean.
     */
    @GET("api/cancel/get/listCancel")
    Observable<BaseBean<List<CancelResonBean>>> getListCancel();

    /**
     * The int type is written into the path as a decimal. For example, id "a1", type 2 and staffId
     * "s9" request api/find/details/a1/2/s9.
     */
    @GET("api/find/details/{id}/{type}/{staffId}")
    Observable<BaseBean<HouseBean>> getDetails(@Path("id") String id,@Path("type") int type,@Path("staffId") String staffId);   //所有房源/客源， type： 1 住宅 房源 2客源 ， 4 公寓房源  3商铺客源 ，10写字楼房源，11商铺房源，14车位出租，15车位出售

    /****所有房源/客源的抢单-撤销-回收 type： 1 住宅 房源 2客源 ， 4 公寓房源 10写字楼房源，11商铺房源，14车位出租，15车位出售**/

    @GET("api/house/robbing/findById/{id}/{type}/{staffId}")
    Observable<BaseBean<HouseBean>> makeRobbing(@Path("id") String id, @Path("type") int type,@Path("staffId") String staffId);    //抢单操作

    /**
     * Same URL as makeRobbing, so only the id and type passed in tell a customer rob apart from a
     * house rob.
     */
    @GET("api/house/robbing/findById/{id}/{type}/{staffId}")
    Observable<BaseBean<HouseBean>> makeCustomerBeanRobbing(@Path("id") String id, @Path("type") int type, @Path("staffId") String staffId);    //客源抢单操作

    /**
     * Uses the typed GET form, with id, type and staffId all in the path.
     */
    @GET("api/house/deal/findById/{id}/{type}/{staffId}")
    Observable<BaseBean<HouseBean>> makeDeal(@Path("id") String id,@Path("type") int type,@Path("staffId") String staffId); //客源 成交 操作

    /**
     * A PUT with the id in the path and staffId as a query parameter, unlike makeRecovery below,
     * which carries type and staffId in the path.
     */
    @PUT("house/v1/house/recoveryById/{id}")
    Observable<BaseBean<HouseBean>> recoveryHouseOrder(@Path("id") String id, @Query("staffId") String staffId);    //房源 回收 操作

    /**
     * The typed GET counterpart of recoveryHouseOrder.
     */
    @GET("api/house/recovery/findById/{id}/{type}/{staffId}")
    Observable<BaseBean<HouseBean>> makeRecovery(@Path("id") String id,@Path("type") int type,@Path("staffId") String staffId);     //房源 回收 操作

    /**
     * The placeholder order in the URL (id, type, staffId, cancelId) differs from the argument
     * order. Retrofit matches by name, so makeCancel("7", 1, 3, "s") requests
     * api/house/cancel/findById/7/1/s/3.
     */
    @GET("api/house/cancel/findById/{id}/{type}/{staffId}/{cancelId}")
    Observable<BaseBean<HouseBean>> makeCancel(@Path("id") String id,@Path("type") int type,@Path("cancelId") int cancelId,@Path("staffId") String staffId);      //房源 撤销 操作

    /**
     * Sent as an HTTP DELETE; staffId travels as a query parameter, not in the path.
     */
    @DELETE("house/v1/customer/deleteById/{id}")
    Observable<BaseBean<HouseBean>> deleteCustomerOrder(@Path("id") String id, @Query("staffId") String staffId);    //客源 删除 操作

    /**
     * The typed GET counterpart of deleteHouseOrder and deleteCustomerOrder.
     */
    @GET("api/house/delete/findById/{id}/{type}/{staffId}")
    Observable<BaseBean<HouseBean>> makeDelete(@Path("id") String id,@Path("type") int type,@Path("staffId") String staffId);    //房源 删除 操作

    /**
     * Mirrors deleteCustomerOrder but under the house path.
     */
    @DELETE("house/v1/house/deleteById/{id}")
    Observable<BaseBean<HouseBean>> deleteHouseOrder(@Path("id") String id, @Query("staffId") String staffId);    //房源 删除 操作

    /**
     * A PUT without a body; only the id path segment and the staffId query carry data.
     */
    @PUT("house/v1/customer/dealById/{id}")
    Observable<BaseBean<HouseBean>> dealCustomerOrder(@Path("id") String id, @Query("staffId") String staffId);    //客源 成交 操作

    /**
     * Mirrors dealCustomerOrder but under the house path.
     */
    @PUT("house/v1/house/dealById/{id}")
    Observable<BaseBean<HouseBean>> dealHouseOrder(@Path("id") String id, @Query("staffId") String staffId);    //房源 成交 操作

    /**
     * Claiming is a plain GET on the customer's id URL, so nothing is sent beyond the id and the
     * staffId query.
     */
    @GET("house/v1/customer/id/{id}")
    Observable<BaseBean<HouseBean>> makeCustomerOrder(@Path("id") String id, @Query("staffId") String staffId);    //客源 抢单操作

    /**
     * Mirrors makeCustomerOrder but under the house path.
     */
    @GET("house/v1/house/id/{id}")
    Observable<BaseBean<HouseBean>> makeHouseOrder(@Path("id") String id, @Query("staffId") String staffId);    //房源 抢单操作


    /**
     * Both id and cancelId go in the path, with cancelId as its decimal value. For example, id "7"
     * and cancelId 3 give house/v1/house/cancelById/7/cancelId/3?staffId=...
     */
    @PUT("house/v1/house/cancelById/{id}/cancelId/{cancelId}")
    Observable<BaseBean<HouseBean>> cancelHouseOrder(@Path("id") String id, @Path("cancelId") int cancelId, @Query("staffId") final String staffId);

}

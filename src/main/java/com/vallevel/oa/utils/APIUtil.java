/*
 * Wraps the repair work-order backend calls. Each static method copies its string arguments into a
 * JSONObject under fixed keys, sends it to one fixed endpoint and hands the response to the
 * caller's listener. No state is kept between calls, and the calls can be made in any order. The
 * first six methods send through NetworkUtils.httpPost with a SimpleCallback. finishECMOrder and
 * getMasterType build their requests with OkHttpUtils directly, tag them with the activity and
 * take an OkHttpJsonCallback, and getMasterType sends a GET with the id in the path instead of a
 * JSON body.
 */
package com.vallevel.oa.utils;

import android.app.Activity;

import com.common.utils.BrcLog;
import com.common.utils.NetworkUtils;
import com.vallevel.oa.net.SimpleCallback;
import com.lzy.okhttputils.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class APIUtil {
    /**
     * 确认上门时间
     *
     * @param confirmTime  确认时间
     * @param userId       用户id
     * @param repairId     工单id
     * @param serviceType  预约服务类型
     * @param listener     回调
     */
    public static void confirmTime(final Activity context, String confirmTime, String userId,
                                   String repairId,
                                   String serviceType,
                                   final SimpleCallback listener) {
        try {
            // Android's JSONObject.put removes a key when its value is null, so a null argument
            // leaves that field out of the request body instead of sending a JSON null.
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("confirmTime", confirmTime);
            jsonObject.put("userId", userId);
            jsonObject.put("repairId", repairId);
            jsonObject.put("serviceType", serviceType);

            String url = "https://jcp.company.example/api/jwx/repair/confirmTime";
            // The activity, endpoint, body and callback all go to NetworkUtils.httpPost, which
            // delivers the outcome to listener; this method returns nothing itself.
            NetworkUtils.httpPost(context, url, jsonObject, listener);
        } catch (JSONException e) {
            // If building the body throws, the exception is logged and no request is sent, so
            // listener receives no callback at all.
            BrcLog.exception(e);
        }
    }

    /**
     * 根据服务类型获取服务点
     *
     * @param context     上下文
     * @param userId      用户id
     * @param serviceType 服务类型
     * @param listener    回调
     */
    public static void querySite(final Activity context, String userId,
                                 String serviceType,
                                 final SimpleCallback listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Unlike the repair calls, this body carries no repairId, only the user and the
            // service type.
            jsonObject.put("userId", userId);
            jsonObject.put("serviceType", serviceType);

            String url = "https://jcp.company.example/api/jwx/master/retrieveServicePoint";
            NetworkUtils.httpPost(context, url, jsonObject, listener);
        } catch (JSONException e) {
            BrcLog.exception(e);
        }
    }

    /**
     * 签收设备
     *
     * @param userId      用户id
     * @param repairId    工单id
     * @param serviceType 预约服务类型
     * @param listener    回调
     */
    public static void receiveDevices(final Activity context, String userId,
                                      String repairId,
                                      String serviceType,
                                      final SimpleCallback listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("repairId", repairId);
            jsonObject.put("serviceType", serviceType);

            String url = "https://jcp.company.example/api/jwx/repair/receiveGoods";
            NetworkUtils.httpPost(context, url, jsonObject, listener);
        } catch (JSONException e) {
            BrcLog.exception(e);
        }
    }

    /**
     * 提醒运输智能设备
     * 
     * @param servicePointId    服务点id
     * @param consigneeAddress  收件人地址
     * @param userId            接单人id
     * @param repairId          工单id
     * @param serviceType       预约服务类型
     * @param listener          回调
     */
    public static void deliveryIotDevice(final Activity context,
                                         String servicePointId,
                                         String consigneeAddress,
                                         String userId,
                                         String repairId,
                                         String serviceType,
                                         final SimpleCallback listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            // servicePointId and consigneeAddress are sent alongside the usual user, repair id and
            // service type keys, five fields in all.
            jsonObject.put("userId", userId);
            jsonObject.put("servicePointId", servicePointId);
            jsonObject.put("consigneeAddress", consigneeAddress);
            jsonObject.put("repairId", repairId);
            jsonObject.put("serviceType", serviceType);

            String url = "https://jcp.company.example/api/jwx/repair/remindTransportation";
            NetworkUtils.httpPost(context, url, jsonObject, listener);
        } catch (JSONException e) {
            BrcLog.exception(e);
        }
    }

    /**
     * 拒绝并退回设备
     * @param userId         用户id
     * @param userName       用户名称
     * @param repairReservationId 预约或工单id
     * @param serviceType         预约服务类型
     * @param transportationCompany 运输公司
     * @param transportationNo     运输单号
     * @param insideMessage        内部留言
     * @param listener             回调
     */
    public static void rejectDevice(final Activity context,
                                    String userId,
                                    String userName,
                                    String repairReservationId,
                                    String serviceType,
                                    String transportationCompany,
                                    String transportationNo,
                                    String insideMessage,
                                    final SimpleCallback listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("userName", userName);
            // This endpoint takes the id under the key repairReservationId rather than repairId,
            // and per its parameter description the id may be a reservation or a work order.
            jsonObject.put("repairReservationId", repairReservationId);
            jsonObject.put("serviceType", serviceType);
            jsonObject.put("transportationCompany", transportationCompany);
            jsonObject.put("transportationNo", transportationNo);
            jsonObject.put("insideMessage", insideMessage);

            String url = "https://jcp.company.example/api/jwx/repair/rejectGoods";
            NetworkUtils.httpPost(context, url, jsonObject, listener);
        } catch (JSONException e) {
            BrcLog.exception(e);
        }
    }

    /**
     * 修正ECM异常工单
     * @param userId           用户id
     * @param repairId         工单id
     * @param serviceType      服务类型
     * @param repairedMessage  修正原因
     * @param listener         回调
     */
    public static void reportECMMsg(final Activity context,
                                    String userId,
                                    String repairId,
                                    String serviceType,
                                    String repairedMessage,
                                    final SimpleCallback listener) {
        try {
            // Here the URL is set before the body is built; the order has no effect, because the
            // post only happens after all four keys are in place.
            String url = "https://jcp.company.example/api/jwx/repair/outTimeMassage";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId",userId);
            jsonObject.put("repairId",repairId);
            jsonObject.put("repairedMessage",repairedMessage);
            jsonObject.put("serviceType",serviceType);

            NetworkUtils.httpPost(context, url, jsonObject, listener);
        } catch (JSONException e) {
            BrcLog.exception(e);
        }
    }

    /**
     * ecm结案
     * @param userId       用户id
     * @param repairId     工单id
     * @param serviceType  服务类型
     * @param listener     回调
     */
    public static void finishECMOrder(final Activity context,
                                      String userId, String repairId,
                                      String serviceType,
                                      final OkHttpJsonCallback listener) {
        try {
            String url = "https://jcp.company.example/api/jwx/repair/finishRepair";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId",userId);
            jsonObject.put("repairId",repairId);
            jsonObject.put("serviceType",serviceType);

            // The body is sent as the JSON text, and the request is tagged with the activity so
            // that OkHttpUtils can associate it with that screen.
            OkHttpUtils.post(url)
                    .tag(context)
                    .postJson(jsonObject.toString())
                    .execute(listener);
        } catch (JSONException e) {
            // A failure here only prints the stack trace instead of going through BrcLog, and as
            // above nothing is sent and listener is never called.
            e.printStackTrace();
        }

    }

    /**
     * Fetches the master type with a GET, so there is no JSON step and nothing to catch; listener
     * receives the response through OkHttpUtils.
     */
    public static void getMasterType(final Activity context,
                                     String masterId,
                                     final OkHttpJsonCallback listener) {
        String url = "https://jcp.company.example/api/jwx/master/getMasterType/";
        // masterId becomes the last path segment after the trailing slash, so an id of 42 yields a
        // path ending in getMasterType/42; a null id turns into the text null through string
        // concatenation.
        OkHttpUtils.get(url + masterId)
                .tag(context)
                .execute(listener);
    }
}

/*
 * Builds and sends the app's HTTP calls through OkHttpUtils as static methods that share no state.
 * Each method assembles a JSON body or a URL from its arguments, tags the request with a context,
 * and hands it off with a callback; every method returns void, so the result reaches the caller
 * only through that callback. Bodies come in three shapes: flat JSON objects, objects nested under
 * a "params" key, and one raw string passed through unchanged. Requests go to two different hosts
 * by GET, POST or PUT. A few values come from stored state rather than arguments: the user id is
 * read from SharedPreferenceUtils in one method and from the Session singleton in another.
 */
package com.vallevel.oa.api;

import android.content.Context;

import com.common.utils.SharedPreferenceUtils;
import com.google.gson.Gson;
import com.vallevel.oa.Session;
import com.vallevel.oa.bean.base.HttpRet;
import com.vallevel.oa.module.main.data.ModuleItem;
import com.vallevel.oa.module.repair.data.NRepairMaster;
import com.vallevel.oa.module.repair.data.RepairClass400Leaf;
import com.vallevel.oa.module.repair.data.RepairOrder;
import com.vallevel.oa.module.repair.data.TransferReason;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.utils.OkHttpJsonCallback2;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.AbsCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * API客户端
 */
public class ApiClient {

    /**
     * Posts a flat JSON object with the four query fields. With org.json, putting a null String
     * value removes that key, so a null orgId or fullName is simply absent from the body rather
     * than sent as null.
     */
    public static void queryContact(Context context, String queryType, String queryData, String orgId, String fullName, AbsCallback<JSONObject> callback) {
        JSONObject jsonObject = new JSONObject();
        // A failure while filling the object is only printed, and the request below is still sent
        // with whatever keys were already set.
        try {
            jsonObject.put("queryType", queryType);
            jsonObject.put("queryData", queryData);
            jsonObject.put("orgId", orgId);
            jsonObject.put("fullName", fullName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The context becomes the request tag, grouping this call in OkHttpUtils with others made
        // under the same context.
        OkHttpUtils
                .post("https://portal.example/api/employee/core/query")
                .tag(context)
                .postJson(jsonObject.toString())
                .execute(callback);
    }

    /**
     * 查询报修问题分类
     */
    public static void selectRepairLists(Context context, int serviceType, int origin, AbsCallback<JSONObject> callback) {
        // serviceType and origin are ints, so they go into the body as JSON numbers, e.g.
        // {"serviceType":1,"origin":2}, not as strings.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceType", serviceType);
            jsonObject.put("origin", origin);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .post("https://portal.example/api/jwx/repairType/selectRepairLists")
                .tag(context)
                .postJson(jsonObject.toString())
                .execute(callback);
    }

    /**
     * 查询报修工单的二级故障项问题分类
     */
    public static void loadFaultList(Context context, String repairTypeId, AbsCallback<JSONObject> callback) {
        // repairTypeId is concatenated into the query string as given; the method does no URL
        // encoding, so callers pass ids that are already valid in a URL.
        OkHttpUtils
                .get("https://portal.example/api/jwx/faultType/loadFaultList?repairTypeId=" + repairTypeId)
                .tag(context)
                .execute(callback);
    }

    /**
     * 服务项目列表
     */
    public static void serviceProjectByPage(Context context, int page, int pageSize, String key, AbsCallback<JSONObject> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("key", key);
            // The staff id is not a parameter but is read from shared preferences under "userId"
            // at the moment of the call.
            jsonObject.put("staffId", SharedPreferenceUtils.getString(context, "userId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .post("https://portal.example/api/jwx/serviceProject/serviceProjectByPage")
                .tag(context)
                .postJson(jsonObject.toString())
                .execute(callback);
    }

    /**
     * 查询房间编码
     */
    public static void queryRoomNum(Context context, int page, int pageSize, String key, String projectId, AbsCallback<JSONObject> callback) {
        // Same paging body as serviceProjectByPage, with projectId in place of the stored staff
        // id; page and pageSize go in as numbers.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("key", key);
            jsonObject.put("projectId", projectId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .post("https://portal.example/api/jwx/external/house/page/query")
                .tag(context)
                .postJson(jsonObject.toString())
                .execute(callback);
    }

    /**
     * 外部查询项目客户信息
     */
    public static void queryCustormerInfo(Context context, int page, int pageSize, String key, String resourceId, AbsCallback<JSONObject> callback) {
        // Identical in shape to queryRoomNum except that the filter key is resourceId.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("key", key);
            jsonObject.put("resourceId", resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .post("https://portal.example/api/jwx/external/custormer/page/query")
                .tag(context)
                .postJson(jsonObject.toString())
                .execute(callback);
    }

    /**
     * 查询是否有商品
     */
    public static void hasGoods(Context context, String serviceType, String repairTypeId, String faultTypeId, AbsCallback<JSONObject> callback) {
        // Unlike selectRepairLists, serviceType here is a String, so it is sent as a JSON string,
        // e.g. "1" rather than 1.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceType", serviceType);
            jsonObject.put("repairTypeId", repairTypeId);
            jsonObject.put("faultTypeId", faultTypeId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .post("https://portal.example/api/jwx/goods/hasGoods")
                .tag(context)
                .postJson(jsonObject.toString())
                .execute(callback);
    }


    /**
     * 视频截图
     */
    public static void queryVideoShapshot(Context context, List deviceSn, AbsCallback<JSONObject> callback) {
        // Copies the list element by element into a JSONArray. A null or empty list yields
        // {"deviceSn":[]}, while a list such as ["A1","B2"] yields {"deviceSn":["A1","B2"]}.
        // Because the List is raw, elements of any type are put as they are.
        JSONArray jsonArray = new JSONArray();
        if (deviceSn != null && deviceSn.size() > 0) {
            for (int i = 0; i < deviceSn.size(); i++) {
                jsonArray.put(deviceSn.get(i));
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceSn", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .post("https://portal.example/api/huaMaiYunSnapshot/findListByDeviceSn")
                .tag(context)
                .postJson(jsonObject.toString())
                .execute(callback);
    }


    /**
     * 登录
     */
    public static void login(Context context, String username, String password, AbsCallback<JSONObject> callback) {
        // Here the send sits inside the try, so if building the body throws, no request is made
        // and the callback is never invoked. putOpt skips null values, so a null username or
        // password leaves the "l" or "p" key out.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("l", username);
            jsonObject.putOpt("p", password);
            OkHttpUtils
                    .post("https://portal.example/api/checkUserJc")
                    .postJson(jsonObject.toString())
                    .tag(context)
                    .execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户信息
     */
    public static void getInfo(Context context, String token, AbsCallback<JSONObject> callback) {
        // The token is appended to the query string as is, and this GET carries no body.
        OkHttpUtils
                .get("https://mobile.example/oauth2/oauth/user/info?token=" + token)
                .tag(context)
                .execute(callback);
    }

    /**
     * 转单
     */
    public static void transferOrder(Context context, String repairId, String masterId, AbsCallback<JSONObject> callback) {
        // Posts only the two ids. The overload of the same name below instead sends a full
        // transfer record by PUT to the other host.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("repairId", repairId);
            jsonObject.put("masterId", masterId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .post("https://portal.example/api/jwx/repair/transferRepair")
                .tag(context)
                .postJson(jsonObject.toString())
                .execute(callback);
    }

    /**
     * 接单
     */
    public static void assignOrder(Context context, String recordId, AbsCallback<JSONObject> callback) {
        // PUT with no body: the record id in the path is the whole content of the request.
        OkHttpUtils
                .put("https://mobile.example/ucsmanager/api/v1/staff/snatcher/record/" + recordId)
                .tag(context)
                .execute(callback);
    }

    /**
     * 执行派工单
     */
    public static void doOrder(Context context, String orderId, AbsCallback<JSONObject> callback) {
        // Same bodiless PUT pattern as assignOrder, keyed by the work order id in the path.
        OkHttpUtils
                .put("https://mobile.example/ucsmanager/api/v1/workorder/execute/" + orderId)
                .tag(context)
                .execute(callback);
    }


    /**
     * 转单
     */
    public static void transferOrder(Context context, RepairOrder repairOrder, String serviceTypePid, String serviceTypePName, String serviceTypeId,
                                     String serviceTypeName, TransferReason transferReason, NRepairMaster spinnerBean, String strReason,
                                     AbsCallback<JSONObject> callback) {

        // Only JSONException is caught, so repairOrder, transferReason and spinnerBean must be
        // non-null. A null one throws NullPointerException to the caller, and no request is sent.
        try {
            JSONObject paramsData = new JSONObject();

            // The order id appears twice: in this body field and at the end of the URL below.
            paramsData.put("id", repairOrder.getId());
            paramsData.put("forwardId", transferReason.getId());
            paramsData.put("liableId", spinnerBean.staffId);
            paramsData.put("liableName", spinnerBean.staffName);
            paramsData.put("liablePhone", spinnerBean.staffPhone);
            // operatingSystem is the only constant field. The rest come from the arguments, with
            // remark carrying the free-text reason.
            paramsData.put("operatingSystem", "APP");
            paramsData.put("remark", strReason);
            paramsData.put("serviceTypePName", serviceTypePName);
            paramsData.put("serviceTypePid", serviceTypePid);
            paramsData.put("serviceTypeName", serviceTypeName);
            paramsData.put("serviceTypeId", serviceTypeId);

            // Unlike the other PUTs here, this one carries a body, built directly with OkHttp.
            // Because the media type names no charset, OkHttp encodes the String as UTF-8.
            okhttp3.MediaType JSON = MediaType.parse("application/json");
            RequestBody body = RequestBody.create(JSON, paramsData.toString());

            com.lzy.okhttputils.OkHttpUtils
                    .put("https://mobile.example/ucsmanager/api/v1/workorder/transfer/" + repairOrder.getId())
                    .tag(context)
                    .requestBody(body)
                    .execute(callback);

        } catch (JSONException e) {
            // Reached before the request is built, so nothing is sent and the callback gets no
            // call.
            e.printStackTrace();
        }
    }

    /**
     * 查询子分类
     */
    public static void querySubClasses(Context context, String id, OkHttpJsonCallback2<HttpRet<List<RepairClass400Leaf>>> callback) {
        // The id is a path segment. Turning the response into HttpRet<List<RepairClass400Leaf>> is
        // left to the callback type.
        OkHttpUtils
                .get("https://mobile.example/ucsmanager/api/v1/complaint/order/ctg/tree/" + id)
                .tag(context)
                .execute(callback);
    }

    /**
     * 查询派工单带签名的图片
     */
    public static void queryPicAndSignStatus(Context context, String busId, OkHttpJsonCallback callback) {
        // busId is sent unchanged as the whole body, so the caller must pass JSON text, not a bare
        // id.
        OkHttpUtils
                .post("https://mobile.example/ucsmanager/api/v1/complaint/order/ctg/submit/info")
                .postJson(busId)
                .tag(context)
                .execute(callback);
    }

    /**
     * 修改服务分类
     */
    public static void changeSubClass(Context context, String workOrderId, String pStaffId, AbsCallback<HttpRet<String>> callback) {
        // pStaffId is sent as the serviceTypeId query parameter, next to the work order id in the
        // path; the PUT has no body.
        OkHttpUtils
                .put("https://mobile.example/ucsmanager/api/v1/workorder/oper/" + workOrderId + "?serviceTypeId=" + pStaffId)
                .tag(context)
                .execute(callback);
    }

    /**
     * 查询员工某个行为权限
     */
    public static void queryLimits(Context context, AbsCallback<HttpRet<List<String>>> callback) {
        // The staff id comes from the Session singleton at call time, not from an argument or from
        // shared preferences as in serviceProjectByPage.
        OkHttpUtils
                .get("https://mobile.example/soi/api/v1/opperson/find/staff/standard/pos/" + Session.getInstance().getUserId())
                .tag(context)
                .execute(callback);
    }

    /**
     * 查询员工工单总数
     */
    public static void queryOrderTotal(Context context, JSONArray projectListList, JSONArray serviceTypePidList, String dimension, String likeContent, AbsCallback<JSONObject> callback) {
        // The two JSONArray arguments are nested as real JSON arrays, e.g.
        // {"projectListList":["p1"],...}, not as strings. A null array or string drops its key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("projectListList", projectListList);
            jsonObject.put("serviceTypePidList", serviceTypePidList);
            jsonObject.put("likeContent", likeContent);
            jsonObject.put("dimension", dimension);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .post("https://mobile.example/ucsmanager/api/v1/staff/work/order/total")
                .tag(context)
                .postJson(jsonObject.toString())
                .execute(callback);
    }

    /**
     * 保存自选模块
     */
    public static void saveModuleFavor(Context context, ArrayList<ModuleItem> allItems) {
        // Tagged with the application context rather than the caller's, so this request is not
        // grouped with the calling screen's other requests. The body is the Gson serialization of
        // the whole list.
        OkHttpUtils
                .post("https://mobile.example/apiserver/elh/config/fua")
                .tag(context.getApplicationContext())
                .postJson(new Gson().toJson(allItems))
                .execute(new OkHttpJsonCallback() {
                    // An inline callback is supplied, so this method takes none from its caller
                    // and nothing outside learns the result.
                    @Override
                    public void onJsonResponse(boolean isFromCache, JSONObject o, Request request, Response response) {
                        // optString yields an empty string when stateCode is missing, so such a
                        // response simply fails the equality test.
                        if (o.optString("stateCode").equals("jb_000000")) {

                        }
                    }
                });
    }

    /**
     * 根据经纬度查询当前城市
     */
    public static void getCurrentCity(Context context, String longitude, String latitude, AbsCallback<JSONObject> callback) {
        // Wraps the coordinates one level down: longitude "120.1" and latitude "30.2" give
        // {"params":{"longitudes":"120.1","latitudes":"30.2"}}. Both go as strings, and putOpt
        // leaves out a null one.
        try {
            JSONObject jsonAll = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("longitudes", longitude);
            jsonObject.putOpt("latitudes", latitude);
            jsonAll.putOpt("params", jsonObject);
            OkHttpUtils
                    .post("https://portal.example/api/query/division/location")
                    .tag(context)
                    .postJson(jsonAll.toString())
                    .execute(callback);
        } catch (Exception e) {
            // As in login, the send is inside the try, so a failure here means no request and no
            // callback.
            e.printStackTrace();
        }
    }


    /**
     * 查询楼栋下面房屋
     */
    public static void getHouseByBuild(Context context, String buildId, String pageNum, AbsCallback<JSONObject> callback) {
        // pageNum is a String, so it is sent as a JSON string, e.g.
        // {"params":{"buildId":"b1","pageNum":"1"}}.
        try {
            JSONObject jsonAll = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("buildId", buildId);
            jsonObject.putOpt("pageNum", pageNum);
            jsonAll.putOpt("params", jsonObject);
            OkHttpUtils
                    .post("https://mobile.example/mix/api/v1/house/bind/getHouseByBuild")
                    .tag(context)
                    .postJson(jsonAll.toString())
                    .execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询单元下面房屋和车位
     */
    public static void getUnitHouseAndCenByUnitId(Context context, String unitId, String pageNum, AbsCallback<JSONObject> callback) {
        // Same "params" wrapper and string paging as getHouseByBuild, filtered by unitId.
        try {
            JSONObject jsonAll = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("unitId", unitId);
            jsonObject.putOpt("pageNum", pageNum);
            jsonAll.putOpt("params", jsonObject);
            OkHttpUtils
                    .post("https://mobile.example/mix/api/v1/house/bind/getUnitHouseAndCenByUnitId")
                    .tag(context)
                    .postJson(jsonAll.toString())
                    .execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 查询车位池下面的车位
     */
    public static void getCenHouseAndCenByCenId(Context context, String cenId, String pageNum, AbsCallback<JSONObject> callback) {
        // Same wrapper and string paging again, keyed by cenId.
        try {
            JSONObject jsonAll = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("cenId", cenId);
            jsonObject.putOpt("pageNum", pageNum);
            jsonAll.putOpt("params", jsonObject);
            OkHttpUtils
                    .post("https://mobile.example/mix/api/v1/house/bind/getCenHouseAndCenByCenId")
                    .tag(context)
                    .postJson(jsonAll.toString())
                    .execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 查询项目下的楼栋
     */
    public static void getBuilding(Context context, String projectId, AbsCallback<JSONObject> callback) {
        // Only projectId goes under "params". Unlike the three house lookups above, this query
        // takes no pageNum.
        try {
            JSONObject jsonAll = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("projectId", projectId);
            jsonAll.putOpt("params", jsonObject);
            OkHttpUtils
                    .post("https://mobile.example/mix/api/v1/house/bind/getBuilding")
                    .tag(context)
                    .postJson(jsonAll.toString())
                    .execute(callback);
        } catch (Exception e) {
            // Any exception here skips the send, so the callback is not called.
            e.printStackTrace();
        }
    }
}

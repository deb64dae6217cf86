/*
 * Turns a tapped module tile into navigation for the activities that extend this abstract class.
 * gotoModuleItem drops null items and, apart from codes 101 and 106, stops on a network error;
 * otherwise it matches the item's code to one handler. Some handlers start a screen at once.
 * Others first send an HTTP GET, show the loading page, and open a web view or native screen only
 * when the reply carries the expected status; otherwise they show a message. State kept across
 * taps is the cookie cache for the commerce page, the in-flight flag for the asset check, and a
 * visit record opened when the asset entry page launches and written on the next onRestart.
 */
package com.vallevel.oa.module.main.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;

import com.common.utils.BrcLog;
import com.common.utils.SharedPreferenceUtils;
import com.google.gson.Gson;
import com.vallevel.event.Event;
import com.vallevel.event.EventManager;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.AssetWebViewActivity;
import com.vallevel.oa.activity.BaseActivity3;
import com.vallevel.oa.activity.CommerceWebViewActivity;
import com.vallevel.oa.activity.CostControlWebViewActivity;
import com.vallevel.oa.activity.DataBoardWebViewActivity;
import com.vallevel.oa.activity.FeeSheetWebViewActivity2;
import com.vallevel.oa.activity.HangXinWebViewActivity;
import com.vallevel.oa.activity.JwxTabActivity;
import com.vallevel.oa.activity.NoticeWebViewActivity;
import com.vallevel.oa.activity.OnLineLearnActivity;
import com.vallevel.oa.activity.PatrolActivity;
import com.vallevel.oa.activity.ReimbursementWebViewActivity;
import com.vallevel.oa.activity.RepairOrderActivity;
import com.vallevel.oa.activity.TaskActivity;
import com.vallevel.oa.activity.WaterWebViewActivity;
import com.vallevel.oa.activity.YuanNianWebViewActivity;
import com.vallevel.oa.activity.deepinspect.DeepInspectActivity;
import com.vallevel.oa.api.ApiClient;
import com.vallevel.oa.bean.base.HttpRet;
import com.vallevel.oa.module.customer.data.Project;
import com.vallevel.oa.module.customer.ui.CustomerManagementActivity;
import com.vallevel.oa.module.fee.ui.PropertyFeeWebViewActivity;
import com.vallevel.oa.module.jsjorder.ui.activity.JSJEntryItemsActivity2;
import com.vallevel.oa.module.main.ConfigMain;
import com.vallevel.oa.module.main.data.ModuleItem;
import com.vallevel.oa.module.parking.ui.ParkingLotActivity;
import com.vallevel.oa.module.repair.NRepairConstant;
import com.vallevel.oa.module.repair.NRepairUtils;
import com.vallevel.oa.module.repair.ui.activity.AllRepairOrdersActivity;
import com.vallevel.oa.module.repair.ui.activity.RepairOrderAddActivity;
import com.vallevel.oa.module.task.ui.ScheduleTaskWebViewActivity;
import com.vallevel.oa.mvp.ui.activity.HouseBrokerActivity;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.FmsUtil;
import com.vallevel.oa.utils.LoginUtil;
import com.vallevel.oa.utils.NetUtil;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.utils.OkHttpJsonCallback2;
import com.lzy.okhttputils.OkHttpUtils;
import com.jallatro.base.listener.ResultCode;
import com.jallatro.sdk.SegiOperatorHelper;
import com.zxing.codescan.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class ModuleItemActionActivity extends BaseActivity3 {
    /**
     * Request codes tell permission requests apart; goAhead acts only on REQUEST_CODE_CAMERA.
     */
    public static final int REQUEST_CODE_CAMERA = 10001; //权限相关
    public static final int REQUEST_CODE_LOCATION = 10002;
    public static final int REQUEST_CODE_PERMISSION_ALL = 10003;

    protected String[] mPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private static final int EVENT_CONNECT_SUCCESS = 1;
    private static final int EVENT_CONNECT_FAIL = 2;
    private static final int EVENT_LOGIN_SUCCESS = 3;
    private static final int EVENT_LOGIN_FAIL = 4;

    private boolean mIsOpenListAfterInited;
    private volatile boolean mIsHajiaLogining;
    private boolean mIsPreInitVideo;
    /**
     * Set-Cookie values from the first successful info call. Once the list is non-empty,
     * commerceClick reuses it and sends no further request while this activity lives.
     */
    private ArrayList<String> mCommerceCookies;
    /**
     * True while the asset permission request is in flight, so extra taps start no second request.
     * The null-body, normal and error callbacks each clear it.
     */
    private boolean mIsYuannianChecking;

    /**
     * Page-visit record opened by fms through createEvent and closed by sendEvent; null when no
     * visit is open.
     */
    private Event mEvent;

    @Override
    public void onDestroy() {
        // Cancels pending requests tagged with this activity so their callbacks don't start
        // screens or touch the loading page after destruction; done before super tears the
        // activity down.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Coming back from a launched screen closes any open visit record, so its duration runs
        // from launch to this restart.
        sendEvent();
    }

    /**
     * Opens a level-1 record under a fixed parent page code; the full path is parent plus slash
     * plus code, e.g. "01074" gives "/01/01000/01074".
     */
    private void createEvent(String code) {
        mEvent = new Event();
        mEvent.startTime = System.currentTimeMillis();
        mEvent.fromPageCode = "/01/01000";
        mEvent.currentPageCode = code;
        mEvent.fullPathCode = "/01/01000/" + code;
        mEvent.level = 1;
    }

    /**
     * Stamps the end time, hands the record to EventManager and clears the field, so a record is
     * written once even if the activity restarts again; does nothing when no record is open.
     */
    private void sendEvent() {
        if (mEvent != null) {
            mEvent.endTime = System.currentTimeMillis();
            EventManager.getInstance().writeEvent(mEvent);
            mEvent = null;
        }
    }

    /**
     * Asynchronous refresh through LoginUtil with this activity as context; the listener receives
     * either success or a failure description.
     */
    public void refreshToken(LoginUtil.IRefreshTokenListener listener) {
        LoginUtil.refreshTokenAsync(this, listener);
    }

    /**
     * 打开功能模块具体项
     */
    public void gotoModuleItem(ModuleItem item) {
        // A null item is ignored without a message.
        if (item == null) {
            return;
        }
        // Codes 101 and 106 open even offline. Any other code returns here when
        // NetUtil.isNetworkErrThenShowMsg() is true.
        if (!canOfflineWork(item) && NetUtil.isNetworkErrThenShowMsg()) { //支持离线的界面不做网络检测
            return;
        }
        // Dispatch is by exact string match on the code, so getCode() must not be null. A code
        // matching no branch is only logged.
        String code = item.getCode();
        if (code.equals("113")) {//公共服务 学习
            studyClick();
        } else if (code.equals("patrol_2")) {//公共服务 巡更
            patrolClick();
        } else if (code.equals("repair_3")) {//公共服务 任务
            repairClick();
        } else if (code.equals("notice_4")) {//公共服务 公告
            noticeClick();
        } else if (code.equals("104")) {//公共服务 维修-合作伙伴维修
            repairJWXClick();
        } else if (code.equals("105")) {//公共服务 门禁-访客
            visitorClick();
        } else if (code.equals("asset_6")) {//公共服务 资产-借调
            assetClick();
        } else if (code.equals("109")) {//公共服务 房屋总览
            houseClick();
        } else if (code.equals("102")) {//公共服务 专业组检
            inspectionClick();
        } else if (code.equals("water_10")) {//公共服务 抄表
            waterClick();
        } else if (code.equals("118")) {//公共服务 费控
            costControl();
        } else if (code.equals("115")) {//公共服务 设备-设备市场
            devMarket();
        } else if (code.equals("110")) {//公共服务 房管-专检
            deepInspectRoom(0);
        } else if (code.equals("111")) {//公共服务 房管-抽检
            deepInspectRoom(1);
        } else if (code.equals("sheet_16")) {//公共服务 报表
            feeSheet();
        } else if (code.equals("107")) {//公共服务 视频，不做处理
        } else if (code.equals("114")) {//公共服务 商务政策
            commerceClick();
        } else if (code.equals("116")) {//公共服务 费用报销
            reimbursementClick();
        } else if (code.equals("117")) {//公共服务 资产盘点
            assetClick2();
        } else if (code.equals("119")) {//公共服务 行信
            hangXing();
        } else if (code.equals("112")) {//公共服务 物业交付--客户管理
            customerManager();
        } else if (code.equals("101")) {//公共服务 报事报修 新增
            repairOrderAdd();
        } else if (code.equals("106")) {//公共服务 报事报修 列表
            repairOrderList();
        } else if (code.equals("108")) {//公共服务 车辆出入记录
            parkingLot();
        } else if (code.equals("103")) {//公共服务 资产
            fms();
        } else if (code.equals("121")) {//公共服务 报事报修
            repairOrderClick();
        } else if (code.equals(ConfigMain.CODE_SERVICE_OFFICE_MORE) || code.equals(ConfigMain.CODE_SERVICE_BASIC_MORE)) {//公共服务 更多
            moduleListClick(code);
        } else if (code.equals("122")) {//公共服务 全民抄表
            jsjOrderClick();
        } else if (code.equals("123")) {//公共服务 数据板
            dataBoardClick();
        } else if (code.equals("124")) {//公共服务 手机催费
            propertyFeeClick();
        } else if (code.equals("125")) {//公共服务 任务
            scheduleTaskClick();
        } else {
            BrcLog.e("NO module: ", code);
        }
    }

    /**
     * Offline-capable codes are repair-order add (101) and repair-order list (106);
     * repairOrderList has its own offline path for this case.
     */
    private boolean canOfflineWork(ModuleItem item) {
        return item.getCode().equals("101") || item.getCode().equals("106");
    }

    /**
     * 学习
     */
    private void studyClick() {
        //刷新token
        showLoadPage();
        // The learning screen opens only after the token refresh succeeds; on failure the loading
        // page is hidden and a load error is shown.
        refreshToken(new LoginUtil.IRefreshTokenListener() {
            @Override
            public void refreshSucceed() {
                hideLoadPage();
                startActivity(new Intent(activity, OnLineLearnActivity.class));
            }

            @Override
            public void refreshFailed(String description) {
                hideLoadPage();
                showMsg(R.string.load_error);
            }
        });
    }

    /**
     * 巡更
     */
    private void patrolClick() {
        startActivity(new Intent(this, PatrolActivity.class));
    }

    /**
     * 任务
     */
    private void repairClick() {
        startActivity(new Intent(this, TaskActivity.class));
    }

    /**
     * 公告
     */
    private void noticeClick() {
        Intent intent = new Intent(this, NoticeWebViewActivity.class);
        // The user id from Session is appended to the notice page address as a query parameter.
        intent.putExtra("url", "http://smartecm.corp.example/static/ecm/app/?userId=" + Session.getInstance().getUserId());
        //给WebView传递token
        intent.putExtra("cookie_token", true);
        startActivity(intent);
    }

    /**
     * 合伙人维修
     */
    private void repairJWXClick() {
        startActivity(new Intent(this, JwxTabActivity.class));
    }

    /**
     * 访客
     */
    private void visitorClick() {
        // The scan screen needs the camera. If permission is already held, goAhead runs at once;
        // otherwise permission is requested under REQUEST_CODE_CAMERA, the code goAhead checks.
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            goAhead(REQUEST_CODE_CAMERA);
        } else {
            requestPermissions(REQUEST_CODE_CAMERA, perms);
        }
    }

    /**
     * 权限申请后处理
     *
     * @param requestCode 识别码
     */
    @Override
    protected void goAhead(int requestCode) {
        // Only the camera request code opens a screen; other codes fall through with no action.
        if (requestCode == REQUEST_CODE_CAMERA) {
            startActivity(new Intent(this, MipcaActivityCapture.class));
        }
    }

    /**
     * 资产借调
     */
    private void assetClick() {
        // Taps arriving while a check is in flight are dropped. A reply with status 1 opens the
        // asset web view; any other status shows a no-permission message.
        if (!mIsYuannianChecking) {
            mIsYuannianChecking = true;
            showLoadPage();
            String url = "https://jcp.corp.example/api/yuannian/user?userId=" + Session.getInstance().getUserId();
            OkHttpUtils.get(url).tag(this).execute(new OkHttpJsonCallback() {
                @Override
                public void onJsonResponse(boolean success, JSONObject object, Request request, Response response) {
                    // A null body ends the check quietly: the loading page is hidden and the flag
                    // cleared, with no message.
                    if (object == null) {
                        hideLoadPage();
                        mIsYuannianChecking = false;
                        return;
                    }
                    if (1 == object.optInt("status")) {
                        startActivity(new Intent(activity, YuanNianWebViewActivity.class));
                    } else {
                        showMsg(R.string.string_no_permission);
                    }
                    hideLoadPage();
                    mIsYuannianChecking = false;
                }

                @Override
                public void onJsonError(boolean success, Call call, Response response, Exception e) {
                    hideLoadPage();
                    showMsg(NetUtil.analyzeNetworkError(e));
                    mIsYuannianChecking = false;
                }
            });
        }
    }

    /**
     * 房屋总览
     */
    private void houseClick() {
        showLoadPage();
        // This handler reads the user id from shared preferences under "userId", not from Session
        // as the other handlers do.
        String userId = SharedPreferenceUtils.getString(this, "userId");
        String url = "https://house.corp.example//api/home/house/" + userId;
        OkHttpUtils.get(url).tag(this).execute(new OkHttpJsonCallback() {
            @Override
            public void onJsonError(boolean success, Call call, Response response, Exception e) {
                hideLoadPage();
                showMsg(NetUtil.analyzeNetworkError(e));
            }

            @Override
            public void onJsonResponse(boolean success, JSONObject object, Request request, Response response) {
                hideLoadPage();
                // The screen opens only for HTTP 200, a parsed body and status string "0"; other
                // HTTP codes or a null body just hide the loading page. A missing status field
                // throws JSONException, which is printed with no message shown.
                if (response.code() == 200 && object != null) {
                    try {
                        if ("0".equals(object.getString("status"))) {
                            startActivity(new Intent(activity, HouseBrokerActivity.class));
                        } else {
                            showMsg(R.string.string_no_permission);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 专业组检
     */
    private void inspectionClick() {
    }

    /**
     * 抄表
     */
    private void waterClick() {
        startActivity(new Intent(activity, WaterWebViewActivity.class));
    }

    /**
     * 费控
     */
    public void costControl() {
        Intent intent = new Intent(activity, CostControlWebViewActivity.class);
        // Token and account from Session are placed as two path segments after the hash, token
        // first.
        intent.putExtra("url", "http://203.0.113.10:8080/H5/#/JbOauth/" + Session.getInstance().getToken() + "/" + Session.getInstance().getAccount());
        //给WebView传递token
        intent.putExtra("cookie_token", true);
        startActivity(intent);
    }

    /**
     * 设备市场
     */
    public void devMarket(){

    }

    /**
     * 设备深检
     */
    private void deepInspectRoom(int inspect) {
        // inspect is 0 for code 110 and 1 for code 111; the screen reads it from the "inspect"
        // extra.
        Intent intent = new Intent(this, DeepInspectActivity.class);
        intent.putExtra("inspect", inspect);
        startActivity(intent);
    }

    /**
     * 手机报表
     */
    private void feeSheet() {
        showLoadPage();
        // The query is keyed by the account name from Session, not the user id.
        String url = "https://jcp.corp.example/api/url/query/" + Session.getInstance().getAccount();
        OkHttpUtils.get(url).tag(activity).execute(new OkHttpJsonCallback() {
            @Override
            public void onJsonResponse(boolean success, JSONObject object, Request request, Response response) {
                hideLoadPage();
                // The report web view opens only for HTTP 200, a non-null body, status "0" and a
                // non-empty urlAddress; status "0" with an empty address does nothing visible.
                if (response.code() == 200 && object != null) {
                    try {
                        if ("0".equals(object.getString("status"))) {
                            // A missing or non-object data field throws JSONException, caught
                            // below and shown as a load error.
                            JSONObject jsonObject = object.getJSONObject("data");
                            if (jsonObject != null) {
                                String urlAddress = jsonObject.optString("urlAddress");//通过鉴权后的url
                                if (!TextUtils.isEmpty(urlAddress)) {
                                    Intent intent = new Intent(activity, FeeSheetWebViewActivity2.class);
                                    intent.putExtra("url", urlAddress);
                                    intent.putExtra("title", "手机报表");
                                    startActivity(intent);
                                }
                            }
                        } else {
                            showMsg(R.string.string_no_permission);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMsg(R.string.load_error);
                    }
                }
            }

            @Override
            public void onJsonError(boolean success, Call call, Response response, Exception e) {
                hideLoadPage();
                showMsg(NetUtil.analyzeNetworkError(e));
            }
        });
    }

    /**
     * 视频
     */
    private void video() {
    }

    /**
     * 商务政策
     */
    private void commerceClick() {
        // Uses cached cookies when there are any; otherwise calls the info API with the Session
        // token and caches the Set-Cookie headers of its reply.
        if (mCommerceCookies != null && mCommerceCookies.size() > 0) {
            openCommerce();
        } else {
            showLoadPage();
            ApiClient.getInfo(this, Session.getInstance().getToken(), new OkHttpJsonCallback() {
                @Override
                public void onError(boolean success, Call call, Response response, Exception e) {
                    hideLoadPage();
                    showMsg(NetUtil.analyzeNetworkError(e));
                }

                @Override
                public void onJsonResponse(boolean success, JSONObject object, Request request, Response response) {
                    hideLoadPage();
                    // The list is replaced, not appended to. If the reply has no Set-Cookie
                    // header, the list stays empty, the page still opens, and the next tap
                    // requests again.
                    mCommerceCookies = new ArrayList<String>(2);
                    for (String cookie : response.headers().values("Set-Cookie")) {
                        mCommerceCookies.add(cookie);
                    }
                    openCommerce();
                }
            });
        }
    }

    /**
     * Hands the cached cookie values to the web view as the "data" string-list extra; both callers
     * reach it only after mCommerceCookies has been set.
     */
    private void openCommerce() {
        Intent intent = new Intent(activity, CommerceWebViewActivity.class);
        intent.putStringArrayListExtra("data", mCommerceCookies);
        startActivity(intent);
    }

    /**
     * 费用报销
     */
    private void reimbursementClick() {
        showLoadPage();
        // The Session user id is the last path segment of the token request.
        String url = "https://m.corp.example/soi/pro/api/v1/yonyou/open/token/getAccessToken/" + Session.getInstance().getUserId();
        OkHttpUtils.get(url).tag(this).execute(new OkHttpJsonCallback() {
            @Override
            public void onJsonError(boolean success, Call call, Response response, Exception e) {
                hideLoadPage();
                showMsg(NetUtil.analyzeNetworkError(e));
            }

            @Override
            public void onJsonResponse(boolean success, JSONObject object, Request request, Response response) {
                hideLoadPage();
                if (response.code() == 200 && object != null) {
                    try {
                        // Success is stateCode "jb_000000", and data.url becomes the web view
                        // address. A failure reading data or url is caught by the inner handler
                        // and shown as a load error; a missing stateCode reaches the outer handler
                        // and is only printed.
                        if ("jb_000000".equals(object.getString("stateCode"))) {
                            try {
                                JSONObject jsonObject = object.getJSONObject("data");
                                Intent intent = new Intent(activity, ReimbursementWebViewActivity.class);
                                intent.putExtra("url", jsonObject.getString("url"));
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                showMsg(R.string.load_error);
                            }
                        } else {
                            showMsg(R.string.string_no_permission);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 资产盘点
     */
    private void assetClick2() {
        Intent intent = new Intent(this, AssetWebViewActivity.class);
        // The Session user id goes in as the "userid" query parameter.
        intent.putExtra("url", "https://ssc-ms.corp.example/aum/?userid=" + Session.getInstance().getUserId());
        intent.putExtra("title", "NCC资产盘点");//直接设置标题
        startActivity(intent);
    }

    /**
     * 行信
     */
    private void hangXing() {
        showLoadPage();
        // The userId query parameter is filled with the Session account, not the user id.
        String url = "https://m.corp.example/mix/pro/api/v1/hangxin/getHangxinUrl?userId=" + Session.getInstance().getAccount();
        OkHttpUtils.get(url).tag(activity).execute(new OkHttpJsonCallback() {
            @Override
            public void onJsonResponse(boolean success, JSONObject object, Request request, Response response) {
                hideLoadPage();
                if (response.code() == 200 && object != null) {
                    try {
                        // With stateCode "jb_000000" the web view opens with data.url. optString
                        // gives an empty string when url is absent, and the screen still opens. A
                        // missing data object throws and is only printed.
                        if ("jb_000000".equals(object.getString("stateCode"))) {
                            JSONObject jsonObject = object.getJSONObject("data");
                            String hxUrl = jsonObject.optString("url");
                            Intent intent = new Intent(activity, HangXinWebViewActivity.class);
                            intent.putExtra("url", hxUrl);
                            startActivity(intent);
                        } else {
                            showMsg(R.string.string_no_permission);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onJsonError(boolean success, Call call, Response response, Exception e) {
                hideLoadPage();
                showMsg(NetUtil.analyzeNetworkError(e));
            }
        });
    }

    /**
     * 报事报修 新增
     */
    private void repairOrderAdd() {
        startActivity(new Intent(this, RepairOrderAddActivity.class));
    }

    /**
     * 报事报修 列表
     */
    private void repairOrderList() {
        //获取权限
        if (!AppUtils.checkNet(activity)){
            String json = NRepairUtils.readUserLimits(NRepairConstant.USER_LIMITS);
            if (TextUtils.isEmpty(json)){

            }
            startActivity(new Intent(activity, AllRepairOrdersActivity.class));
            return;
        }
        // Online, limits are fetched only when Session holds none; a non-empty list already in
        // Session opens the screen at once.
        if (Session.getInstance().getLimits() == null || Session.getInstance().getLimits().size() <= 0) {
            showLoadPage();
            ApiClient.queryLimits(activity, new OkHttpJsonCallback2<HttpRet<List<String>>>() {
                @Override
                public void onJsonResponse(HttpRet<List<String>> result) {
                    hideLoadPage();
                    // On success, non-empty limits go into Session and, as Gson JSON, into storage
                    // under USER_LIMITS, which the offline path reads back. An empty result still
                    // opens the list but caches nothing, so the next online tap fetches again.
                    if (result.stateCode.equals("jb_000000")) {
                        if (result.data != null && result.data.size() > 0) {
                            Session.getInstance().setLimits(result.data);
                            NRepairUtils.saveUserLimits(NRepairConstant.USER_LIMITS, new Gson().toJson(result.data));
                        }
                        startActivity(new Intent(activity, AllRepairOrdersActivity.class));
                    } else {
                        showMsg(result.description);
                    }
                }

                @Override
                public void onJsonError(Response response, Exception e) {
                    // Keeps the base callback's error handling, then hides the loading page.
                    super.onJsonError(response, e);
                    hideLoadPage();
                }
            });
        } else {
            startActivity(new Intent(activity, AllRepairOrdersActivity.class));
        }
    }

    /**
     * 物业交付--客户管理
     */
    private void customerManager() {
        showLoadPage();
        // Requests project data limited to the customer subsystem code.
        String url = "https://m.corp.example/hw/soi/api/v1/dataAuthority/getProjectInfos?subsystemCode=customer";
        OkHttpUtils.get(url).tag(this).execute(new OkHttpJsonCallback() {
            @Override
            public void onJsonResponse(boolean success, JSONObject object, Request request, Response response) {
                hideLoadPage();
                try {
                    // An empty data array means no permission. Otherwise only the first project of
                    // the first data entry is decoded with Gson and sent as the "project" extra,
                    // with the whole array as a JSON string under "data". An empty projects array
                    // opens nothing and shows nothing.
                    if (object.optString("stateCode").equals("jb_000000")) {
                        JSONArray data = object.getJSONArray("data");
                        if (data.length() > 0) {
                            JSONArray projects = data.getJSONObject(0).getJSONArray("projects");
                            if (projects.length() > 0) {
                                Project project = new Gson().fromJson(projects.getJSONObject(0).toString(), Project.class);
                                Intent intent = new Intent(activity, CustomerManagementActivity.class);
                                intent.putExtra("data", data.toString());
                                intent.putExtra("project", project);
                                startActivity(intent);
                            }
                        } else {
                            showMsg(R.string.string_no_permission);
                        }
                    } else {
                        showMsg(object.optString("description"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onJsonError(boolean success, Call call, Response response, Exception e) {
                hideLoadPage();
                showMsg(NetUtil.analyzeNetworkError(e));
            }
        });
    }

    /**
     * 车辆出入记录
     */
    private void parkingLot() {
        showLoadPage();
        // The Session account is sent as the userName query parameter.
        String url = "https://m.corp.example/mix/lot/api/v1/parkingLot?userName=" + Session.getInstance().getAccount();
        OkHttpUtils.get(url).tag(this).execute(new OkHttpJsonCallback() {
            @Override
            public void onJsonResponse(boolean success, JSONObject object, Request request, Response response) {
                hideLoadPage();
                try {
                    if (object.optString("stateCode").equals("jb_000000")) {
                        // The address is read from data.data.defaultUrl; if either nested object
                        // is missing, JSONException is thrown and only printed. An empty address
                        // opens nothing.
                        String parkingUrl = object.getJSONObject("data").getJSONObject("data").optString("defaultUrl");
                        if (!TextUtils.isEmpty(parkingUrl)) {
                            Intent intent = new Intent(activity, ParkingLotActivity.class);
                            intent.putExtra("url", parkingUrl);
                            startActivity(intent);
                        }
                    } else {
                        showMsg(object.optString("description"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onJsonError(boolean success, Call call, Response response, Exception e) {
                hideLoadPage();
                showMsg(NetUtil.analyzeNetworkError(e));
            }
        });
    }

    /**
     * 资产
     */
    private void fms() {
        // Both branches pair opening the entry page with createEvent, so the visit is written by
        // sendEvent when this activity restarts.
        if (!FmsUtil.isFmsInitialized()) {//未初始化
            showLoadPage();
            // Inside the lambda, this still refers to the activity, which the entry page is opened
            // from.
            FmsUtil.fmsSession((resultCode, message) -> {
                hideLoadPage();
                if (resultCode == ResultCode.SUCCESS) {//会话激活成功，跳转资产主页
                    SegiOperatorHelper.openFunctionEntryPage(this);
                    createEvent("01074");
                } else if (resultCode == ResultCode.UNAUTHORIZED) {//会话无效，未获取到相关权限，不提示
                } else {//其他错误，提示信息
                    showMsg(message);
                }
            });
        } else {
            SegiOperatorHelper.openFunctionEntryPage(this);
            createEvent("01074");
        }
    }

    /**
     * 报事报修
     */
    private void repairOrderClick() {
        startActivity(new Intent(this, RepairOrderActivity.class));
    }

    /**
     * 更多，传入的值为 ConfigMain.CODE_SERVICE_OFFICE_MORE/ConfigMain.CODE_SERVICE_BASIC_MORE
     */
    private void moduleListClick(String data) {
        // The group code is passed through unchanged under the "data" key.
        Intent intent = new Intent(this, ListModuleActivity.class);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    /**
     * 全民抄表
     */
    private void jsjOrderClick() {
        startActivity(new Intent(this, JSJEntryItemsActivity2.class));
    }

    /**
     * 数据板
     */
    private void dataBoardClick() {
        Intent intent = new Intent(this, DataBoardWebViewActivity.class);
        // A fixed page address; no user id or token is added here, unlike the notice and
        // cost-control pages.
        intent.putExtra("url", "https://m.corp.example/home/mix/dataBoard.html#/");
        startActivity(intent);
    }

    /**
     * 手机催费
     */
    private void propertyFeeClick() {
        showLoadPage();
        // The project query only gates access. Status "0" opens a fixed fee page, but a missing
        // data array throws JSONException first, which is only printed. Any other status shows the
        // server's "msg" text.
        String url = "https://m.corp.example/tokengetway/v1/api/reminder/projects";
        OkHttpUtils.get(url).tag(this).execute(new OkHttpJsonCallback() {
            @Override
            public void onJsonResponse(boolean success, JSONObject object, Request request, Response response) {
                hideLoadPage();
                try {
                    if (object.optString("status").equals("0")) {
                        JSONArray data = object.getJSONArray("data");
                        Intent intent = new Intent(activity, PropertyFeeWebViewActivity.class);
                        intent.putExtra("url", "https://m.corp.example/home/urge_app_web/index.html#/");
                        startActivity(intent);
                    } else {
                        showMsg(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onJsonError(boolean success, Call call, Response response, Exception e) {
                hideLoadPage();
                showMsg(NetUtil.analyzeNetworkError(e));
            }
        });
    }

    /**
     * 任务
     */
    private void scheduleTaskClick() {
        startActivity(new Intent(activity, ScheduleTaskWebViewActivity.class));
    }
}

/*
 * Runs a viewless upload of offline order data: layout id 0, empty view hooks and a swallowed back
 * key. For each order in a queue taken from the intent, it loads the order's saved rows locally,
 * uploads that order's local attachments one request at a time, then posts all rows as grouped
 * form data. Control is a chain of callbacks. queryOrderUploadData pops the next order and starts
 * the local query. The query result feeds submitOfflineDataToServer, which sends either one
 * attachment or the final form. Each attachment result updates its row and re-enters
 * submitOfflineDataToServer, and each form result goes to dealFromResult, which advances the
 * queue. mUploadOrderList, mCurOrderInfoV2 and mOrderUploadData are the shared state. finishUpload
 * reports the outcome to the caller.
 */
package com.jallatro.order.module.order.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.framework.lib.log.Logger;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.permission.PermissionCode;
import com.framework.lib.permission.PermissionUtils;
import com.framework.lib.util.FileUtils;
import com.framework.view.dialog.listener.OnDailogListener;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.order.R;
import com.jallatro.order.module.order.action.UploadRequestSetting;
import com.jallatro.order.module.order.logic.UploadProcessor;
import com.jallatro.order.module.order.model.OrderInfoV2;
import com.jallatro.order.module.order.model.UploadDataInfo;
import com.jallatro.order.module.order.model.UploadDataResType;
import com.jallatro.order.module.order.provider.UploadDbAdapter;
import com.jallatro.order.module.order.view.dialog.FailUploadDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传界面处理类
 */
public class UploadDataActivity extends BaseActivity {

    /**
     * These defaults apply until requestUploadData reads the intent flags, which happens only
     * after storage permission is granted.
     */
    private boolean mNeedLoading = true;
    private boolean mNeedErrorTip = false;
    private boolean mNeedGoOn = true;
    /**
     * In batch mode the communityId for each order comes from that order's organId instead of
     * CommonPreferences.
     */
    private boolean isBatch = false;

    /**
     * This is the queue of orders still to process. queryOrderUploadData removes from index 0, and
     * an empty queue ends the run at the next step.
     */
    private ArrayList<OrderInfoV2> mUploadOrderList;
    /**
     * These are the rows of the current order. Attachment results overwrite a row's status and
     * value in place, so later passes see the updated values.
     */
    private ArrayList<UploadDataInfo> mOrderUploadData;
    /**
     * The order whose rows are loaded. It has already been taken off the queue, so a failure never
     * revisits it.
     */
    private OrderInfoV2 mCurOrderInfoV2;

    /**
     * 跳转到上传界面
     * @param activity activity
     * @param needLoading 是否需要自动显示Loading框，true代表需要，false代表不需要
     * @param needErrorTip 是否需要错误信息提示，true代表需要，false代表不需要
     * @param orderInfoV2 需要上传的工单对象
     */
    public static void goIntoUploadDataActivity(Activity activity, boolean needLoading, boolean needErrorTip, boolean needGoOn, Object orderInfoV2) {
        // A null order starts nothing and returns no result. An object that is neither OrderInfoV2
        // nor ArrayList starts the activity without UPLOAD_ORDERS, which ends in
        // NONE_OFFLINE_DATA.
        if(orderInfoV2 != null) {
            Intent intent = new Intent(activity, UploadDataActivity.class);
            intent.putExtra(UploadDataActivity.NEED_LOADING, needLoading);
            intent.putExtra(UploadDataActivity.NEED_ERROR_TIP, needErrorTip);
            intent.putExtra(UploadDataActivity.NEED_GO_ON, needGoOn);
            if(orderInfoV2 instanceof OrderInfoV2) {
                intent.putExtra(UploadDataActivity.UPLOAD_ORDERS, (OrderInfoV2)orderInfoV2);
            } else if(orderInfoV2 instanceof ArrayList) {
                intent.putParcelableArrayListExtra(UploadDataActivity.UPLOAD_ORDERS, (ArrayList<OrderInfoV2>)orderInfoV2);
                // IS_BATCH makes requestUploadData read a parcelable list instead of a single
                // parcelable.
                intent.putExtra(UploadDataActivity.IS_BATCH, true);
            }
            activity.startActivityForResult(intent, UPLOAD_DATA_REQ_CODE);
        }
    }

    public static void goIntoUploadDataActivity(Activity activity, boolean needLoading, boolean needErrorTip, boolean needGoOn, String serviceOrderId, int categoryId, int requestCode){
        // Only id and category are set, so organId keeps its default. This path is not batch, so
        // communityId comes from CommonPreferences.
        OrderInfoV2 orderInfoV2 = new OrderInfoV2();
        orderInfoV2.serviceOrderId = serviceOrderId;
        orderInfoV2.categoryId = categoryId;
        Intent intent = new Intent(activity, UploadDataActivity.class);
        intent.putExtra(UploadDataActivity.NEED_LOADING, needLoading);
        intent.putExtra(UploadDataActivity.NEED_ERROR_TIP, needErrorTip);
        intent.putExtra(UploadDataActivity.NEED_GO_ON, needGoOn);
        intent.putExtra(UploadDataActivity.UPLOAD_ORDERS, orderInfoV2);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void goIntoUploadDataActivity(Activity activity, boolean needLoading, boolean needErrorTip, boolean needGoOn, String serviceOrderId, int categoryId){
        // Delegates with UPLOAD_DATA_REQ_CODE as the request code.
        goIntoUploadDataActivity(activity, needLoading, needErrorTip, needGoOn, serviceOrderId, categoryId, UPLOAD_DATA_REQ_CODE);
    }

    /**
     * 上传全部需要上传的离线工单数据
     * @param activity
     * @param needLoading 是否需要自动显示LoadingView，true代表需要，false代表不需要
     * @param needErrorTip 是否需要错误信息提示，true代表需要，false代表不需要
     */
    public static void goIntoUploadDataActivity(Activity activity, boolean needLoading, boolean needErrorTip, boolean needGoOn) {
        Intent intent = new Intent(activity, UploadDataActivity.class);
        intent.putExtra(UploadDataActivity.NEED_LOADING, needLoading);
        intent.putExtra(UploadDataActivity.NEED_ERROR_TIP, needErrorTip);
        intent.putExtra(UploadDataActivity.NEED_GO_ON, needGoOn);
        //先查出全部需要上传的工单ID
        List<OrderInfoV2> OrderV2List = UploadDbAdapter.getInstance().queryAllNeedUploadOrder();
        // The database query runs on the calling thread before launch. The cast requires the query
        // to return an ArrayList instance.
        intent.putParcelableArrayListExtra(UploadDataActivity.UPLOAD_ORDERS, (ArrayList<OrderInfoV2>)(OrderV2List));
        intent.putExtra(UploadDataActivity.IS_BATCH, true);
        activity.startActivityForResult(intent, UPLOAD_DATA_REQ_CODE);
    }

    @Override
    protected int bindLayoutId() {
        // A layout id of 0 and the empty overrides below leave the page without a view of its own.
        return 0;
    }

    @Override
    protected int getSystemBarColor() {
        return 0;
    }

    @Override
    protected void requestedOrientation() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initDatas() {
        // 读取本地文件前先请求存储权限
        PermissionUtils.permission(PermissionCode.Group.STORAGE).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // Granting permission starts the whole chain, including reading every intent
                // extra.
                requestUploadData();
            }

            @Override
            public void onDenied() {
                // Denial ends at once with UPLOAD_FAIL; mNeedGoOn keeps its default of true for
                // the result.
                finishUpload(UploadDataResType.UPLOAD_FAIL);
            }
        }).request();
    }

    private void requestUploadData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // This flag must be read first, because it decides whether UPLOAD_ORDERS is read as a
            // list or as a single parcelable.
            isBatch = bundle.getBoolean(UploadDataActivity.IS_BATCH, false);
            if (bundle.containsKey(UploadDataActivity.UPLOAD_ORDERS)) {
                Object orders;
                if (isBatch) {
                    orders = bundle.getParcelableArrayList(UploadDataActivity.UPLOAD_ORDERS);
                }else {
                    orders = bundle.getParcelable(UploadDataActivity.UPLOAD_ORDERS);
                }

                // A key that is present but reads as null ends the run the same way as a missing
                // key.
                if(orders == null) {
                    finishUpload(UploadDataResType.NONE_OFFLINE_DATA);
                    return;
                }

                if (orders instanceof ArrayList) {
                    mUploadOrderList = (ArrayList<OrderInfoV2>) orders;
                } else if (orders instanceof OrderInfoV2){
                    mUploadOrderList = new ArrayList<>();
                    mUploadOrderList.add((OrderInfoV2) orders);
                }

                mNeedLoading = bundle.getBoolean(UploadDataActivity.NEED_LOADING, true);
                mNeedErrorTip = bundle.getBoolean(UploadDataActivity.NEED_ERROR_TIP, false);
                mNeedGoOn = bundle.getBoolean(UploadDataActivity.NEED_GO_ON, true);
                // The dialog appears only on request, but finishUpload dismisses it either way.
                if (mNeedLoading) {
                    createLoadingDialog(false, R.string.uploading_offline_data);
                    showLoadingDialog();
                }

                //去除空值，不然后面取值会出错
                if(mUploadOrderList != null){
                    // Every null element is removed, for example [a, null, b] becomes [a, b].
                    // Otherwise queryOrderUploadData would pop the null, return false and end the
                    // run before b.
                    mUploadOrderList.removeAll(Collections.singleton(null));
                }
                //这个方法会开始新的请求
                if (!queryOrderUploadData()) {
                    // false here means the queue was empty, so an empty list reports
                    // NONE_OFFLINE_DATA.
                    finishUpload(UploadDataResType.NONE_OFFLINE_DATA);
                }
                // This return stops the fall-through to finishUpload(NONE_OFFLINE_DATA) below.
                return;
            }
        }
        finishUpload(UploadDataResType.NONE_OFFLINE_DATA);
    }

    /**
     * 查询上传数据
     *
     * @return true:开始查询 false:没有开始查询
     */
    private boolean queryOrderUploadData() {
        //判断上传队列是否空
        if (mUploadOrderList != null && mUploadOrderList.size() > 0) {
            // The order is removed before its query starts, so each call advances the queue by
            // exactly one.
            mCurOrderInfoV2 = mUploadOrderList.remove(0);
            if(mCurOrderInfoV2 == null){
                return false;
            }
            // This is a local query keyed by serviceOrderId. Its rows arrive in
            // onProcessSuccessResult under QUERY_USER_UPLOAD_DATA.
            processLocalAction(UploadProcessor.getInstance(), UploadRequestSetting.QUERY_USER_UPLOAD_DATA, mCurOrderInfoV2.serviceOrderId);
            return true;
        }
        return false;
    }

    private String getOrderWithCommunityId() {
        // Used only in batch mode. It yields "" when there is no current order.
        return mCurOrderInfoV2 != null ? mCurOrderInfoV2.organId : "";
    }

    /**
     * 提交本地文件至服务器
     */
    private void submitOfflineDataToServer() {
        if (mOrderUploadData != null && mOrderUploadData.size() > 0) {
            for (UploadDataInfo data : mOrderUploadData) {
                // Rows with an empty value or with status 1 are skipped. The attachment handler
                // copies the returned status and value into the row before calling back into this
                // method.
                if (!TextUtils.isEmpty(data.value) && 1 != data.status) {
                    // 1:图片 2:录音 3:文件
                    if (data.fileType == 1) {
                        // Each call sends at most one attachment request and returns. Each
                        // re-entry scans again from the first row, so attachments go out one per
                        // round trip.
                        List<String> paths = new ArrayList<>();
                        boolean canUpload = false;
                        // Without parentKey, the value itself is the image path and is sent
                        // without a local-file check. With parentKey, the value is a JSON array of
                        // paths, and only the entries that FileUtils.isLocalFile accepts are
                        // collected.
                        if (TextUtils.isEmpty(data.parentKey)) {
                            canUpload = true;
                            paths.add(data.value);
                        }else {
                            try {
                                JSONArray array = new JSONArray(data.value);
                                for (int k = 0; k < array.length(); k++) {
                                    String str = array.optString(k);
                                    if (FileUtils.isLocalFile(str)) {
                                        canUpload = true;
                                        paths.add(str);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // All collected paths of one row go in a single request, tagged with the
                        // row's rowId for matching when the result comes back.
                        if (canUpload) {
                            processNetAction(UploadProcessor.getInstance(), UploadRequestSetting.MULTIPART_IMG_UPLOAD_FOR_SERVICE, paths, Integer.toString(data.rowId));
                            return;
                        }
                    } else if (data.fileType == 2) {
                        // The audio value is a single path, uploaded only when it is a local file.
                        if (FileUtils.isLocalFile(data.value)) {
                            List<String> paths = new ArrayList<>();
                            paths.add(data.value);
                            processNetAction(UploadProcessor.getInstance(), UploadRequestSetting.MULTIPART_AUDIO_UPLOAD, paths, Integer.toString(data.rowId));
                            return;
                        }
                    } else if (data.fileType == 3) {
                        try {
                            JSONArray array = new JSONArray(data.value);
                            // 上传第一个本地文件
                            if (array.length() > 0) {
                                // The value is an array of objects holding filePath. Only the
                                // first local file is sent per pass; the rest wait for later
                                // passes after the row's value is updated.
                                for (int k = 0; k < array.length(); k++) {
                                    String filePath = array.optJSONObject(k).optString("filePath");
                                    if(FileUtils.isLocalFile(filePath)){
                                        List<String> paths = new ArrayList<>();
                                        paths.add(filePath);
                                        processNetAction(UploadProcessor.getInstance(), UploadRequestSetting.MULTIPART_FILE_UPLOAD, paths, Integer.toString(data.rowId));
                                        return;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            //本地录音文件、照片文件与其他属性数据分开两个接口上传
            HashMap<String, String> paramMap = new HashMap<>();
            JSONArray requestJson = new JSONArray();
            try {
                getAllRequestData(paramMap, mOrderUploadData, requestJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            paramMap.put("requestJson", requestJson.toString());
            // In batch mode this uses the current order's organId; otherwise it uses the stored
            // order community id.
            paramMap.put("communityId", isBatch ? getOrderWithCommunityId()
                    : CommonPreferences.getInstance().getOrderCommunityId());
            paramMap.put("orderType", Integer.toString(mCurOrderInfoV2.categoryId));
            // The line after this sends the current time in whole seconds, for example 1234567 ms
            // becomes "1234".
            paramMap.put("orderId", mCurOrderInfoV2 != null ? mCurOrderInfoV2.serviceOrderId : "");
            //表单里面有本地拍摄时间时，传当前上传的绝对时间
            paramMap.put("localCurrentTime", Long.toString(System.currentTimeMillis() / 1000));
            Logger.d(UploadDataActivity.class.getName(), requestJson.toString());
            // The form result is handled in dealFromResult.
            processNetAction(UploadProcessor.getInstance(), UploadRequestSetting.UPLOAD_USER_SAVE_DATA, paramMap, mCurOrderInfoV2.categoryId);
        }
    }

    /**
     * 处理请求数据
     * @param paramMap 请求参数
     * @param uploadDataList 表单上传数据集合
     * @param requestJson json数据实体
     * @throws JSONException
     */
    private void getAllRequestData(HashMap<String, String> paramMap, ArrayList<UploadDataInfo> uploadDataList,
                                   JSONArray requestJson) throws JSONException {
        // Rows are grouped by logicId#type. For example, rows (5, A, key x) and (5, A, parentKey
        // set, key y) form one object: {"x": value, "variables": [{"attrInstId": "y", "attrValue":
        // value}]}.
        Iterator<UploadDataInfo> iterator = uploadDataList.iterator();
        Map<String,JSONObject> requestMap = new HashMap<>();
        while (iterator.hasNext()) {
            UploadDataInfo data = iterator.next();
            String logId = data.logicId+"#"+data.type; //增加大类的判断
            JSONObject json;
            if (!requestMap.containsKey(logId)) {
                json = new JSONObject();
                requestMap.put(logId, json);
            } else {
                json = requestMap.get(logId);
            }
            if (!TextUtils.isEmpty(data.parentKey)) {
                JSONArray variables;
                if(!json.has("variables")){
                    variables = new JSONArray();
                    json.put("variables", variables);
                }else {
                    variables = json.optJSONArray("variables");
                }
                JSONObject jsonChild = new JSONObject();
                jsonChild.put("attrInstId", data.key);
                jsonChild.put("attrValue", data.value);
                variables.put(jsonChild);
                // Putting the array back repeats a mapping that the put above, or the existing
                // entry, already holds.
                json.put("variables",variables);
            } else {
                // Two rows with the same key in one group overwrite each other, so the last row
                // wins.
                json.put(data.key, data.value);
            }
        }

        //遍历map，将其解析成完整的数组格式
        for(Map.Entry<String, JSONObject> entry : requestMap.entrySet()) {
            String key = entry.getKey();
            // Only the text after the last '#' becomes businessCode. Groups that differ only in
            // logicId therefore give separate entries with the same businessCode.
            key = key.substring(key.lastIndexOf("#")+1);
            JSONObject myObj = new JSONObject();
            myObj.put("businessCode",key);
            if("DEVICE_REPORT".equals(key)){
                myObj.put("code", "saveEquipmentDtInstAttrsCache");
            }
            // Entries come from a HashMap, so their order in requestJson is not fixed.
            myObj.put("data",entry.getValue());
            requestJson.put(myObj);
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        if (UploadRequestSetting.QUERY_USER_UPLOAD_DATA == request.getActionId()) {
            // A null result means the order has nothing to send, so the chain moves to the next
            // order.
            if (response.getResultData() != null) {
                mOrderUploadData = (ArrayList<UploadDataInfo>) response.getResultData();
                submitOfflineDataToServer();
            } else {
                if (!queryOrderUploadData()) {
                    finishUpload(UploadDataResType.NONE_OFFLINE_DATA);
                }
            }
        } else if (UploadRequestSetting.UPLOAD_USER_SAVE_DATA == request.getActionId()) {
            dealFromResult(response);
        } else if (UploadRequestSetting.MULTIPART_FILE_UPLOAD == request.getActionId() || UploadRequestSetting.MULTIPART_IMG_UPLOAD_FOR_SERVICE == request.getActionId() || UploadRequestSetting.MULTIPART_AUDIO_UPLOAD == request.getActionId()) {
            if (response.getResultCode() == 0) {
                if (response.getResultData() != null) {
                    UploadDataInfo data = (UploadDataInfo) response.getResultData();
                    // Only the first row with a matching rowId is updated, and the scan then
                    // resumes. If no row matches, control falls through to the failure path below.
                    for (UploadDataInfo temp : mOrderUploadData) {
                        if (temp.rowId == data.rowId) {
                            temp.status = data.status;
                            temp.value = data.value;
                            submitOfflineDataToServer();
                            return;
                        }
                    }
                } else {
                    // A success code without data is treated as a failure. This text becomes the
                    // tip that is shown.
                    response.setResultDesc("没有返回附件路径");
                }
            }
            // A failed attachment abandons the rest of this order and moves on. The final flag
            // reflects only the last order: if order A fails here and order B then posts with code
            // 0, the result is UPLOAD_SUCCESS.
            if (!queryOrderUploadData()) {
                finishUpload(UploadDataResType.UPLOAD_FAIL);
                if (mNeedErrorTip) {
                    if (TextUtils.isEmpty(response.getResultDesc())) {
                        show(R.string.upload_offline_data_error);
                    } else {
                        show(response.getResultDesc());
                    }
                }
            }
        }
    }

    private void dealFromResult(IResponse response) {
        // Code 0 advances to the next order, or reports UPLOAD_SUCCESS when the queue is empty.
        if (response.getResultCode() == 0) {
            if (!queryOrderUploadData()) {
                finishUpload(UploadDataResType.UPLOAD_SUCCESS);
            }
        }else if(999 == response.getResultCode() && response.getResultData() != null && mNeedErrorTip){
            //弹出上传失败信息弹窗，让用户决定是否继续上传
            String resultDesc = (String)response.getResultData();
            // Only for code 999 with data and tips on. The next order starts only from the
            // positive button; the negative button calls nothing.
            new FailUploadDialog(this, new OnDailogListener(){

                @Override
                public void onPositiveButton() {
                    if (!queryOrderUploadData()) {
                        finishUpload(UploadDataResType.UPLOAD_FAIL);
                    }
                }

                @Override
                public void onNegativeButton() {
                }
            }, resultDesc, false).show();
        }else {
            // Every other code, including 999 without data or with tips off, moves on to the next
            // order and reports UPLOAD_FAIL when the queue is empty.
            if (!queryOrderUploadData()) {
                finishUpload(UploadDataResType.UPLOAD_FAIL);
                if (mNeedErrorTip) {
                    if (TextUtils.isEmpty(response.getResultDesc())) {
                        show(R.string.upload_offline_data_error);
                    } else {
                        show(response.getResultDesc());
                    }
                }
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Network failures also advance the queue. NETWORK_FAIL and the base class's handling
        // apply only when no order remains.
        if (!queryOrderUploadData()) {
            finishUpload(UploadDataResType.NETWORK_FAIL);
            if (mNeedErrorTip) {
                super.onProcessFailResult(request, response);
            }
        }
    }

    private void finishUpload(int resultFlag) {
        dismissLoadingDialog();
        // The launching intent is reused, so the caller receives its own extras back plus the two
        // result keys. setResult is always RESULT_OK, and the outcome is carried in RESULT_FLAG.
        Intent intent = getIntent();
        intent.putExtra(UploadDataActivity.RESULT_FLAG, resultFlag);
        intent.putExtra(UploadDataActivity.RESULT_GO_ON, mNeedGoOn);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN of the back key is consumed; every other event goes to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 不响应返回键
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** 需要上传的订单数据 */
    public final static String UPLOAD_ORDERS = "upload_orders";
    /** 是否需要自动显示LoadingView */
    public final static String NEED_LOADING = "need_loading";
    /** 是否需要错误信息提示 */
    public final static String NEED_ERROR_TIP = "need_error_tip";
    /** 是否需要继续后面步骤 */
    public final static String NEED_GO_ON = "need_go_on";
    /** 是否需要继续后面步骤 */
    public final static String RESULT_GO_ON = "result_go_on";
    /** 结果标志 */
    public final static String RESULT_FLAG = "result_flag";
    /** 是否是批量模式 */
    public final static String IS_BATCH = "is_batch";
    /** 上传数据界面请求码 */
    public final static int UPLOAD_DATA_REQ_CODE = 1;
}

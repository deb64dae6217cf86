/*
 * Scans a QR code on the ZXing-based capture screen inherited from CaptureActivity, then either
 * returns the decoded text to the caller or opens the page for its business type. Callers start it
 * with navigation or navigationIntent, which write the launch flags that initDatas reads back.
 * handleDecode sorts the text into a signed service URL, another web URL, JSON, or plain text, and
 * passes a type and code to dealBusiness. dealBusiness applies the mBussinessType filter and
 * chooses a route, and backToUpActivity delivers the result and finishes. A rejected scan shows a
 * message and restarts the preview, and the loading-dialog methods manage the one
 * CustomProgressDialog held in mDialog.
 */
package com.jallatro.base.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.framework.lib.log.Logger;
import com.framework.router.facade.Postcard;
import com.framework.router.launcher.ARouter;
import com.framework.view.dialog.CustomProgressDialog;
import com.framework.view.zxing.CaptureActivity;
import com.google.zxing.Result;
import com.jallatro.base.R;
import com.jallatro.base.common.model.ScanResult;
import com.jallatro.base.config.FusionConfig;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：二维码扫描ACTIVITY
 */
public class CustomCaptureActivity extends CaptureActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Request code used by the five-argument Activity overload of navigation, so the caller's
     * onActivityResult should compare against this value.
     */
    public static final int REQUEST_SCAN = 0x2222;
    /**
     * Result extra key for the decoded code value; the raw scanned text is returned under
     * "result_code" instead.
     */
    public static final String RESULT_DATA = "result_data";

    private static final String RESULT_TYPE = "result_type";
    private static final String BUSINESS_TYPE = "business_type";
    /**
     * Launch extra keys: the navigation methods write them and initDatas reads them back, so both
     * sides must keep using these constants.
     */
    private static final String JUST_RETURN_RESULT = "just_return_result";
    private static final String CAN_GOTO_WEB = "can_goto_web";

    /**设备二维码**/
    public static final String TYPE_EQUIPMENT = "equipment";
    /**摇奖码**/
    public static final String TYPE_LOTTERY = "lottery";
    /**巡检二维码**/
    public static final String TYPE_PATROL = "patrol";
    /**快递投递**/
    public static final String TYPE_EXPRESS = "express";
    /**访客预约**/
    public static final String TYPE_VISITOR = "visitor";

    /**车辆信息**/
    public static final String TYPE_BUSINESS_ACCEPT_CRZ = "businessAccept-crz";
    /**大件机具信息**/
    public static final String TYPE_BUSINESS_ACCEPT_GOOD = "businessAccept-goodsPass";
    /**房间装修信息**/
    public static final String TYPE_ENGINE_MANAGER_CRZ = "businessAccept-engine-crz";

    /**扫描二维码位置信息**/
    public static final String TYPE_LOCATION_INFO = "MT_LOCATION_INFO";

    private CustomProgressDialog mDialog;
    /**
     * These defaults match the getBooleanExtra defaults in initDatas: return only when asked, and
     * open web links unless told not to.
     */
    public boolean mJustReturnResult = false;
    public boolean mCanGotoWeb = true;
    /**
     * When non-empty, only codes whose type equals this string exactly are accepted; all others
     * are rejected and scanning restarts.
     */
    public String mBussinessType;

    /**
     * 通过Fragment跳转至二维码扫描
     * */
    public static void navigationIntent(Fragment fragment, String title, String bussinessType, boolean canGotoWeb, boolean justReturnResult, int requestCode) {
        // Uses an explicit intent from the fragment's context rather than the router path, so with
        // a non-zero request code the result goes to the fragment's onActivityResult.
        Intent intent = new Intent(fragment.getContext(), CustomCaptureActivity.class);
        intent.putExtra(CustomCaptureActivity.CAN_GOTO_WEB, canGotoWeb);
        intent.putExtra(CustomCaptureActivity.JUST_RETURN_RESULT, justReturnResult);
        // An empty type or title is not put in the intent, so initDatas reads a null type and the
        // scan then accepts any type.
        if (!TextUtils.isEmpty(bussinessType)) {
            intent.putExtra(CustomCaptureActivity.BUSINESS_TYPE, bussinessType);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("sacn_title", title);
        }
        // A request code of 0 means no result is wanted. Any other value, such as REQUEST_SCAN,
        // starts the screen for a result.
        if (requestCode == 0) {
            fragment.startActivity(intent);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 跳转至二维码扫描
     *
     * @param activity        上下文
     * @param bussinessType   对应的业务类型
     * @param canGotoWeb      扫描二维码无业务类型时是否跳转web
     * @param justReturnResult 是否只需要返回(不需要跳转到对应业务界面)
     */
    public static void navigation(Activity activity, String title, String bussinessType, boolean canGotoWeb, boolean justReturnResult, int requestCode) {
        // Puts the same extras as navigationIntent, but the screen is resolved through this
        // ARouter path instead of the class.
        Postcard postcard = ARouter.getInstance().build("/base/common/activity/qrscan")
                .withBoolean(CAN_GOTO_WEB, canGotoWeb)
                .withBoolean(JUST_RETURN_RESULT, justReturnResult);
        if (!TextUtils.isEmpty(bussinessType)) {
            postcard.withString(BUSINESS_TYPE, bussinessType);
        }
        if (!TextUtils.isEmpty(title)) {
            postcard.withString("sacn_title", title);
        }
        if (requestCode == 0) {
            postcard.navigation(activity);
        } else {
            postcard.navigation(activity, requestCode);
        }
    }

    /**
     * 跳转至二维码扫描
     *
     * @param activity        上下文
     * @param bussinessType   对应的业务类型
     * @param canGotoWeb      扫描二维码无业务类型时是否跳转web
     * @param justReturnResult 是否只需要返回(不需要跳转到对应业务界面)
     */
    public static void navigation(Activity activity, String title, String bussinessType, boolean canGotoWeb, boolean justReturnResult) {
        // Fills in REQUEST_SCAN, so this overload always waits for a result.
        navigation(activity, title, bussinessType, canGotoWeb, justReturnResult, CustomCaptureActivity.REQUEST_SCAN);
    }

    /**
     * 跳转至二维码扫描
     *
     * @param context         上下文
     * @param bussinessType   对应的业务类型
     * @param canGotoWeb      扫描二维码无业务类型时是否跳转web
     * @param justReturnResult 是否只需要返回(不需要跳转到对应业务界面)
     */
    public static void navigation(Context context, String title, String bussinessType, boolean canGotoWeb, boolean justReturnResult) {
        // A plain Context cannot receive an activity result, so this overload always starts the
        // screen without a request code.
        Postcard postcard = ARouter.getInstance().build("/base/common/activity/qrscan")
                .withBoolean(CAN_GOTO_WEB, canGotoWeb)
                .withBoolean(JUST_RETURN_RESULT, justReturnResult);
        if (!TextUtils.isEmpty(bussinessType)) {
            postcard.withString(BUSINESS_TYPE, bussinessType);
        }
        if (!TextUtils.isEmpty(title)) {
            postcard.withString("sacn_title", title);
        }
        postcard.navigation(context);
    }

    @Override
    protected int bindLayoutId() {
        // Either layout must contain a view with the id light, because initViews looks it up and
        // uses it without a null check.
        return FusionConfig.SEGI_STYLE_MODEL ? R.layout.view_camera_v2 :R.layout.view_camera;
    }

    @Override
    protected void initViews(Bundle mSavedInstanceState) {
        super.initViews(mSavedInstanceState);
        CheckBox light = findViewById(R.id.light);
        // Ticking the checkbox switches the torch through onCheckedChanged.
        light.setOnCheckedChangeListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initDatas() {
        super.initDatas();
        mJustReturnResult = getIntent().getBooleanExtra(JUST_RETURN_RESULT, false);
        mCanGotoWeb = getIntent().getBooleanExtra(CAN_GOTO_WEB, true);
        mBussinessType = getIntent().getStringExtra(BUSINESS_TYPE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The label names the next action: checked means the torch is on, so the text offers to
        // turn it off. If getCameraManager returns null, only the text changes.
        if (isChecked) {
            buttonView.setText("关闭手电筒");
            if (getCameraManager() != null) {
                getCameraManager().setTorch(true);
            }
        } else {
            buttonView.setText("打开手电筒");
            if (getCameraManager() != null) {
                getCameraManager().setTorch(false);
            }
        }
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        // Reports activity to the inherited inactivity timer before handling the result.
        inactivityTimer.onActivity();
        if (null != barcode) {
            //扫描后发出声音
            beepManager.playBeepSoundAndVibrate();
        }
        String resultString = rawResult.getText();
        Logger.d(CustomCaptureActivity.class.getName(), resultString);
        if (TextUtils.isEmpty(resultString)) {
            show("扫描失败");
            restartScan();
            return;
        } else if (resultString.contains("qrInfoApi/service.json")) {//qrInfoApi/service.json
            ScanResult scanResult = handleUrlGetParams(resultString);
            if (scanResult.isOk) {
                dealBusiness(resultString, scanResult.type, scanResult.code);
            } else {
                show("二维码无效");
                restartScan();
            }
        } else if (resultString.contains("http://") || resultString.contains("https://")) {
            // Visitor links go through dealBusiness with type visitor and an empty code, so the
            // business-type filter still applies to them.
            if (resultString.contains("getVistCustInfoByLogId")) {
                dealBusiness(resultString, "visitor", "");
            } else if (mCanGotoWeb) {//可以跳转的Web
                WebHtmlActivity.navigation(this, null, resultString);
                finish();
            } else if (TextUtils.isEmpty(mBussinessType)) {
                backToUpActivity(resultString, null, null, null);// 只需要返回的
            } else if (!TextUtils.isEmpty(mBussinessType)) {//不能跳转的Web
                show("不是该业务类型二维码");
                restartScan();
                return;
            }
        } else {//自定义
            // A JSON object supplies its type and code fields. optString gives an empty string
            // when a field is absent, which dealBusiness treats as an empty type.
            try {
                JSONObject object = new JSONObject(resultString);
                String code = object.optString("code");
                dealBusiness(resultString, object.optString("type"), code);
            } catch (JSONException e) {
                e.printStackTrace();
                // Text that is not JSON is passed on with a null type and code. It is returned
                // only when mJustReturnResult is set; a type filter rejects it as an empty type,
                // and otherwise it reaches the unknown-type branch.
                dealBusiness(resultString, null, null);
            }
        }
    }

    /**
     * 处理网络url(自己下发的二维码标识)，解析参数并校验签名
     *
     * @param urlPath
     */
    public static ScanResult handleUrlGetParams(String urlPath) {
        // isOk is only ever set to false in this method, so a passing result keeps whatever value
        // ScanResult starts with. Signature check: the lowercase hex of MD5(hex(MD5("&" + p1 + "&"
        // + p2)) + salt) must equal the sign value, where p1 and p2 are the second and third query
        // parameters as written.
        ScanResult result = new ScanResult();
        String sign = "";
        // The text is split at every '?', and only the piece between the first and second '?' is
        // read as the query.
        String[] strs = urlPath.split("\\?");
        // 符合标准的url
        if (strs.length >= 2) {
            String[] paramsArray = strs[1].split("\\&");
            // Fewer than three parameters cannot hold the two signed parameters plus a sign, so
            // such a URL fails.
            if (paramsArray.length >= 3) {
                for (int i = 0; i < paramsArray.length; i++) {
                    // A value that itself contains '=' is cut at that point. For example,
                    // "code=a=b" gives "a".
                    String[] params = paramsArray[i].split("=");
                    if (params.length >= 2) {
                        // type and code are taken only from positions 1 and 2, the two parameters
                        // covered by the hash, while sign may appear at any position. If a name
                        // repeats, the last match wins.
                        String name = params[0];
                        // 业务参数只取参与签名的位置
                        boolean signedPos = i == 1 || i == 2;
                        if ("sign".equals(name)) {
                            sign = params[1];
                        } else if ("type".equals(name) && signedPos) {
                            result.type = params[1];
                        } else if ("code".equals(name) && signedPos) {
                            result.code = params[1];
                        }
                    }
                }
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                    StringBuilder stringBuilder = new StringBuilder();
                    // The hashed text keeps the parameter names. For example,
                    // "?id=9&type=equipment&code=42&sign=…" hashes "&type=equipment&code=42".
                    stringBuilder.append("&");
                    stringBuilder.append(paramsArray[1]);
                    stringBuilder.append("&");
                    stringBuilder.append(paramsArray[2]);

                    // The string is hashed as bytes in the platform's default charset.
                    messageDigest.update(stringBuilder.toString().getBytes());
                    // digest() resets the MessageDigest, so the next update starts a new hash
                    // rather than extending the first one.
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(CustomCaptureActivity.byteToHexString(messageDigest.digest()));
                    // Appends the fixed salt string to the lowercase hex of the first digest
                    // before hashing a second time.
                    stringBuilder.append("SIGN_SALT_PLACEHOLDER");
                    messageDigest.update(stringBuilder.toString().getBytes());
                    // The comparison is case-sensitive, so sign must be the 32-character lowercase
                    // hex form.
                    if (!CustomCaptureActivity.byteToHexString(messageDigest.digest()).equals(sign)) {
                        result.isOk = false;
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    result.isOk = false;
                }
            } else {
                result.isOk = false;
            }
        } else {
            result.isOk = false;
        }
        return result;
    }

    /**
     * 字节数组转小写十六进制字符串
     */
    public static String byteToHexString(byte[] b) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF turns a negative byte into 0–255. For example, byte -1 becomes
            // 255, which gives "ff".
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                // Pads a single digit, so byte 10 gives "0a" rather than "a", and the output is
                // always twice the byte count in length.
                hex = '0' + hex;
            }
            hexString.append(hex.toLowerCase());
        }
        return hexString.toString();
    }

    /**
     * 根据不同的业务类型跳转至不同界面
     *
     * @param resultString 二维码结果
     * @param type         类型
     * @param code         参数
     */
    private void dealBusiness(String resultString, String type, String code) {
        // 只接受单种二维码(此时就以业务为主)
        if (!TextUtils.isEmpty(mBussinessType)) {
            // Under a type filter, a code with an empty type or a different type is rejected and
            // scanning restarts. The match is an exact, case-sensitive equals.
            if (TextUtils.isEmpty(type)) {
                show("类型为空");
                restartScan();
                return;
            } else if (!mBussinessType.equals(type)) {// 不是该业务，此时restartScan
                show("不是该业务类型二维码");
                restartScan();
                return;
            }
        }
        // The return-only flag is checked before any type, so every type that passed the filter,
        // known or not, goes back to the caller.
        if (mJustReturnResult) {// 只需要返回
            backToUpActivity(resultString, type, code, null);
        } else if (TYPE_EQUIPMENT.equals(type)) { // 设备报修
            // Known types route to their page, passing the raw text, the type and the code as
            // extras.
            backToUpActivity(resultString, type, code, "/order/device/activity/device_or_room_detail");
        } else if (TYPE_LOTTERY.equals(type)) { // 摇奖
            backToUpActivity(resultString, type, code, "/basicservices/gift/activity/gift_info");
        } else if (TYPE_EXPRESS.equals(type)) { // 快递投递
            backToUpActivity(resultString, type, code, "/basicservices/express/activity/send_express");
        } else if (TYPE_VISITOR.equals(type)) {// 访客预约
            backToUpActivity(resultString, type, code, "/basicservices/visitor/activity/visitor_apply");
        } else if (TYPE_PATROL.equals(type)) { // 设备巡检
            // A patrol code opens the report page only when the screen has no type filter. Under a
            // filter, it is handed back to the caller.
            if (TextUtils.isEmpty(mBussinessType)) {
                backToUpActivity(resultString, type, code, "/order/patrol/activity/scan_spot_report_detail");
            } else {
                backToUpActivity(resultString, type, code, null);//只需要返回
            }
        } else if (TYPE_BUSINESS_ACCEPT_CRZ.equals(type)) {//进场申请单车辆信息
            // These types open an H5 page under FusionConfig.C_SERVER_URL. The goods type appends
            // code as a raw query string, while the other two pass it as the cardCode value.
            WebHtmlActivity.navigation(this, null, FusionConfig.C_SERVER_URL + "h5/transaction-sys-h5/#/Jallatro/trafficPermitMessage?cardCode=" + code);
            finish();
        }else if (TYPE_BUSINESS_ACCEPT_GOOD.equals(type)) {// 大件机具信息
            WebHtmlActivity.navigation(this, null, FusionConfig.C_SERVER_URL + "h5/transaction-sys-h5/#/Jallatro/ReleasePassCheck?" + code);
            finish();
        }else if (TYPE_ENGINE_MANAGER_CRZ.equals(type)) {// 房间装修信息
            WebHtmlActivity.navigation(this, null, FusionConfig.C_SERVER_URL + "h5/engineering-management-h5/#/Jallatro/passCheckDetail?cardCode=" + code);
            finish();
        }else if (TYPE_LOCATION_INFO.equals(type)) {// 位置信息
            backToUpActivity(resultString, type, code, null);
        } else {
            // An unrecognised type, including the null type from non-JSON text, is rejected and
            // scanning restarts.
            show("无法处理该业务类型");
            restartScan();
        }
    }

    /**
     * 返回上一个页面，或跳转至指定页面
     *
     * @param targetPath 目标路由，为null时返回结果给上一个页面
     */
    private void backToUpActivity(String resultCode, String resultType, String resultData, String targetPath) {
        // 需要跳转至指定页面
        Intent data = null;
        // Exactly one of data or postcard is non-null, chosen by targetPath. data reuses the
        // launching intent, so its launch extras travel back together with the result.
        Postcard postcard = null;
        if (targetPath == null) {
            data = getIntent();
        } else {
            postcard = ARouter.getInstance().build(targetPath);
        }
        if (data == null) {
            // The raw scanned text always goes under result_code. A null type or code is left out,
            // not written as null.
            postcard.withString("result_code", resultCode);
            if (resultType != null) {
                postcard.withString(RESULT_TYPE, resultType);
            }
            if (resultData != null) {
                postcard.withString(RESULT_DATA, resultData);
            }
        } else {
            data.putExtra("result_code", resultCode);
            if (resultType != null) {
                data.putExtra(RESULT_TYPE, resultType);
            }
            if (resultData != null) {
                data.putExtra(RESULT_DATA, resultData);
            }
        }
        // A null route sets RESULT_OK on the launching intent. A route opens that page from here
        // without setting a result, so the caller's onActivityResult does not get RESULT_OK.
        if (targetPath == null) {
            setResult(Activity.RESULT_OK, data);
        } else {
            postcard.navigation(this);
        }
        // The scanner closes in both cases.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog before dropping the reference, so no dialog window is left showing
        // after the activity is destroyed.
        dismissLoadingDialog();
        mDialog = null;
    }

    /**
     * Description:0.5秒后重新扫描
     */
    private void restartScan() {
        // Resumes decoding after 500 ms, leaving the message from show on screen first.
        restartPreviewAfterDelay(500L);
    }

    /********************************************************* loading **************************************************************/

    protected void createLoadingDialog(Context context, boolean cancelable, int messageId) {
        // Dismisses any showing dialog before replacing it, so mDialog holds only one dialog. The
        // new dialog stays hidden until showLoadingDialog is called.
        if (isLoadingDialogShowing()) {
            mDialog.dismiss();
        }
        mDialog = new CustomProgressDialog(context, cancelable, messageId);
    }

    protected void createLoadingDialog(Context context, boolean cancelable, String message) {
        if (isLoadingDialogShowing()) {
            mDialog.dismiss();
        }
        mDialog = new CustomProgressDialog(context, cancelable, message);
    }

    @Override
    protected void showLoadingDialog() {
        // Does nothing if no dialog has been created yet or it is already showing.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    protected void dismissLoadingDialog() {
        if (isLoadingDialogShowing()) {
            mDialog.dismiss();
        }
    }

    protected void setLoadingDialogMessage(String message) {
        if (mDialog != null) {
            mDialog.setMessage(message);
        }
    }

    @Override
    protected void setLoadingDialogMessage(int messageId) {
        if (mDialog != null) {
            mDialog.setMessage(messageId);
        }
    }

    @Override
    protected void setLoadingDialogCanelable(boolean cancelable) {
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }
    }

    @Override
    protected boolean isLoadingDialogShowing() {
        // With no dialog created, this reports not showing.
        return mDialog != null ? mDialog.isShowing() : false;
    }

    /********************************************************* loading **************************************************************/
}

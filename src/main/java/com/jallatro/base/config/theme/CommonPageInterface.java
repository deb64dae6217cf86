/*
 * Implements the template framework's GoPageInterface, the hooks it calls when a template view
 * must open another screen or place a phone call. Each hook with a body either calls a static
 * navigation helper on an app activity or builds an ARouter postcard from a route path and named
 * extras. Hooks that accept a requestCode forward it to the target. The class holds no fields, so
 * its hooks share no state and can be called in any order.
 */
package com.jallatro.base.config.theme;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.framework.lib.permission.PermissionUtils;
import com.framework.router.facade.Postcard;
import com.framework.router.launcher.ARouter;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataP;
import com.framework.template.model.init.InitDataQ;
import com.framework.template.model.init.InitDataR;
import com.framework.template.model.init.InitDataT;
import com.framework.template.model.other.FileInfo;
import com.framework.template.model.page.GoPageInterface;
import com.framework.template.model.value.AttrValueC;
import com.framework.template.model.value.AttrValueM;
import com.framework.view.dialog.listener.OnDailogListener;
import com.jallatro.base.R;
import com.jallatro.base.common.ui.CameraActivity;
import com.jallatro.base.common.ui.CustomCaptureActivity;
import com.jallatro.base.common.ui.PreviewFileActivity;
import com.jallatro.base.common.ui.SelectMorePhotoActivity;
import com.jallatro.base.common.ui.SignatureViewActivity;
import com.jallatro.base.common.ui.WebHtmlActivity;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.base.utils.HandleUrlArgsUtil;
import com.jallatro.base.view.dialog.JallatroAlertDialog;

import java.util.ArrayList;

public class CommonPageInterface implements GoPageInterface {

    @Override
    public void goIntoCameraActivity(Activity activity, int requestCode) {
        // Both boolean options are fixed to true here, so template callers cannot change them;
        // only the requestCode varies per call.
        CameraActivity.navigation(activity, true, true, requestCode);
    }

    @Override
    public void goIntoSelectMorePhotoActivity(Activity activity, int maxCount, int requestCode) {
        // maxCount is forwarded with no range check, so a zero or negative value reaches
        // SelectMorePhotoActivity as is; the two flags are fixed to true as in
        // goIntoCameraActivity.
        SelectMorePhotoActivity.navigation(activity, maxCount, true, true, requestCode);
    }

    @Override
    public void goIntoImageViewerActivity(Activity activity, ArrayList<String> filePaths, boolean operDelete, int requestCode) {
        // The extra keys image_list_path and oper_delete must match the names that the viewer
        // registered at this route reads.
        Postcard postcard = ARouter.getInstance().build("/base/common/activity/image_viewer")
                .withStringArrayList("image_list_path", filePaths)
                .withBoolean("oper_delete", operDelete);
        // Only a viewer that may delete is started with requestCode, so only then can the caller
        // get a result back; in view-only mode requestCode is ignored.
        if(operDelete){
            postcard.navigation(activity, requestCode);
        }else{
            postcard.navigation(activity);
        }
    }

    @Override
    public void goIntoPreviewFileActivity(Activity activity, FileInfo fileInfo) {
        // A null fileInfo ends the call silently, with no screen opened.
        if(fileInfo == null){
            return;
        }
        // PreviewFileActivity takes the app's own FileInfo type, which shares its simple name with
        // the framework's type, hence the fully qualified name; name, path, size, logicType and
        // showType are copied one by one.
        com.jallatro.base.common.model.FileInfo info = new com.jallatro.base.common.model.FileInfo();
        info.name = fileInfo.name;
        info.path = fileInfo.path;
        info.size = fileInfo.size;
        info.logicType = fileInfo.logicType;
        info.showType = fileInfo.showType;
        PreviewFileActivity.navigation(activity, info);
    }

    @Override
    public void goIntoWebActivity(Activity activity, String title, String url) {
        // The URL is rewritten by HandleUrlArgsUtil.addWebPlatformCodeForUrl before the web screen
        // gets it, while the title passes through untouched.
        WebHtmlActivity.navigation(activity, title, HandleUrlArgsUtil.addWebPlatformCodeForUrl(url));
    }

    @Override
    public void goIntoQrScanActivity(Activity activity, String title, String tipText, int requestCode) {
        // TextUtils.isEmpty is true for both null and "", so either kind of missing tip reaches
        // the scanner as null.
        CustomCaptureActivity.navigation(activity, title, TextUtils.isEmpty(tipText) ? null : tipText,
                false, true, requestCode);
    }

    @Override
    public void goIntoSignatureActivity(Activity activity, String title, String tipText, int requestCode) {
        // Unlike the QR hook, tipText is forwarded without the empty-to-null step, and the fourth
        // argument is fixed to null.
        SignatureViewActivity.navigation(activity, title, tipText, null, false, requestCode);
    }

    @Override
    public void goIntoNewMaterielActivity(Activity activity, boolean isThisCommunity, AttrValueM attrValueM,
                                          int requestCode) {
    }

    @Override
    public void goIntoPaidServiceActivity(Activity activity, boolean isEdit, AttrValueM attrValueM,
                                          int requestCode) {
    }

    @Override
    public void goIntoUseMaterielActivity(Activity activity, boolean isFull, String workOrderId,
                                          int requestCode) {
    }

    @Override
    public void goIntoSwitchBusiTypeList(Activity activity, String houseId,
                                                            ArrayList<InitDataP> previousBusiTypeList, String chargeBusiTypeId,
                                                            int requestCode) {
    }

    @Override
    public void goIntoBillingProcessActivity(Activity activity, int requestCode) {
    }

    @Override
    public void phone(Activity activity, String phone) {
        // The steps run in order: CALL_PHONE is requested first, and only on grant is a
        // confirmation dialog shown; a refused request ends in onDenied, which does nothing, so
        // there is neither dialog nor call.
        PermissionUtils.permission(Manifest.permission.CALL_PHONE).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // The dialog text is a fixed prefix followed by the raw phone string; the left
                // button cancels and the right one confirms.
                JallatroAlertDialog.Builder builder = (JallatroAlertDialog.Builder) new JallatroAlertDialog.Builder(activity)
                        .content("呼叫 " + phone)
                        .lbtn(R.string.cancel)
                        .rbtn(R.string.ok)
                        .listener(new OnDailogListener() {
                            @Override
                            public void onPositiveButton() {
                                // ACTION_CALL dials at once without showing the dialer, which is
                                // why the CALL_PHONE grant above must come first.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                activity.startActivity(intent);
                            }

                            // Cancelling takes no further action, so no call is made.
                            @Override
                            public void onNegativeButton() {

                            }
                        });
                builder.build().show();
            }

            @Override
            public void onDenied() {

            }
        }).request();
    }

    @Override
    public void goIntoSelectScoreActivity(Activity activity, boolean isOnlyView, InitDataR initDataR, int requestCode) {
    }

    @Override
    public void goIntoAssignScoreActivity(Activity activity, boolean isFullScreen, InitDataR initDataR, int requestCode) {
    }

    @Override
    public void goIntoSearchDeviceActivity(Activity activity, int requestCode) {
        // The order community id from CommonPreferences is sent as extra_data1, and ARouter
        // navigation with a requestCode starts the device search for a result on the given
        // activity.
        ARouter.getInstance()
                .build("/order/device/activity/search_device")
                .withString("extra_data1", CommonPreferences.getInstance().getOrderCommunityId())
                .navigation(activity, requestCode);
    }

    @Override
    public void goIntoLookPostUserActivity(Activity activity, String postId) {
    }

    @Override
    public void goIntoOaResourceListActivity(Activity activity, String resourceId, String resourceType, String date, int requestCode) {

    }

    @Override
    public void goIntoOaResourceTimeActivity(Activity activity, String resourceId, String resourceTimeList, int requestCode) {

    }

    @Override
    public void goIntoDeviceDetailActivity(Activity activity, String deviceId) {
    }

    @Override
    public void goIntoDeviceControlActivity(Activity activity, String deviceId, boolean showRemind) {
    }

    @Override
    public void goIntoReviewScoreDetailActivity(Activity activity, boolean flag, Object obj, int requestCode) {
    }

    @Override
    public void goIntoPatrolActivity(Activity activity, String orderId, boolean stayDetail) {
    }

    @Override
    public void goIntoReviewScoreActivity(Activity activity, boolean reCheck, InitDataQ initDataQ, int requestCode) {
    }

    @Override
    public void goIntoDetailActivity(Activity activity, InitDataT initDataT, int requestCode) {

    }

    @Override
    public void goIntoContactsActivity(Activity activity, String tableDefId, ArrayList<AttrValueC> initValueC,
                                       boolean isShowAlone, TemplateViewInfo viewiInfo, int requestCode) {
    }

    @Override
    public void goIntoHouseList(Activity activity, String title, int requestCode) {
    }
}

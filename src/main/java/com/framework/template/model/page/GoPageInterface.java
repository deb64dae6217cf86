/*
 * Lets template widgets open the pages they need, such as camera, photo picker, viewers, scanners
 * and selectors, without depending on the app that implements them. Methods that take a
 * requestCode let the given Activity match a returned result by that code. The others take no
 * code, so no result can be matched to them.
 */
package com.framework.template.model.page;

import android.app.Activity;

import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataP;
import com.framework.template.model.init.InitDataQ;
import com.framework.template.model.init.InitDataR;
import com.framework.template.model.init.InitDataT;
import com.framework.template.model.other.FileInfo;
import com.framework.template.model.value.AttrValueC;
import com.framework.template.model.value.AttrValueM;

import java.util.ArrayList;

/**
 * 模板控件需要跳转的页面，由使用模板的应用实现
 */
public interface GoPageInterface {
    /**
     * Each implementation decides which screen serves a request; the interface fixes only the
     * arguments.
     */
    void goIntoCameraActivity(Activity activity, int requestCode);

    void goIntoSelectMorePhotoActivity(Activity activity, int maxCount, int requestCode);

    void goIntoImageViewerActivity(Activity activity, ArrayList<String> filePaths, boolean operDelete, int requestCode);

    void goIntoPreviewFileActivity(Activity activity, FileInfo fileInfo);

    void goIntoWebActivity(Activity activity, String title, String url);

    void goIntoQrScanActivity(Activity activity, String title, String tipText, int requestCode);

    void goIntoSignatureActivity(Activity activity, String title, String tipText, int requestCode);

    void goIntoNewMaterielActivity(Activity activity, boolean isThisCommunity, AttrValueM attrValueM, int requestCode);

    void goIntoPaidServiceActivity(Activity activity, boolean isEdit, AttrValueM attrValueM, int requestCode);

    void goIntoUseMaterielActivity(Activity activity, boolean isFull, String workOrderId, int requestCode);

    void goIntoSwitchBusiTypeList(Activity activity, String houseId, ArrayList<InitDataP> previousBusiTypeList,
                                  String chargeBusiTypeId, int requestCode);

    void goIntoBillingProcessActivity(Activity activity, int requestCode);

    /**
     * Takes only the Activity and a phone string, and expects no result back.
     */
    void phone(Activity activity, String phone);

    void goIntoSelectScoreActivity(Activity activity, boolean isOnlyView, InitDataR initDataR, int requestCode);

    void goIntoAssignScoreActivity(Activity activity, boolean isFullScreen, InitDataR initDataR, int requestCode);

    void goIntoSearchDeviceActivity(Activity activity, int requestCode);

    void goIntoLookPostUserActivity(Activity activity, String postId);

    void goIntoOaResourceListActivity(Activity activity, String resourceId, String resourceType, String date, int requestCode);

    void goIntoOaResourceTimeActivity(Activity activity, String resourceId, String resourceTimeList, int requestCode);

    void goIntoDeviceDetailActivity(Activity activity, String deviceId);

    void goIntoDeviceControlActivity(Activity activity, String deviceId, boolean showRemind);

    /**
     * obj is untyped, so the implementation must know which class the caller passes in.
     */
    void goIntoReviewScoreDetailActivity(Activity activity, boolean flag, Object obj, int requestCode);

    void goIntoPatrolActivity(Activity activity, String orderId, boolean stayDetail);

    void goIntoReviewScoreActivity(Activity activity, boolean reCheck, InitDataQ initDataQ, int requestCode);

    /**
     * InitDataT supplies the link and its JSON request parameters.
     */
    void goIntoDetailActivity(Activity activity, InitDataT initDataT, int requestCode);

    /**
     * initValueC carries the currently chosen handlers, in the same AttrValueC type that InitDataB
     * can be built from.
     */
    void goIntoContactsActivity(Activity activity, String tableDefId, ArrayList<AttrValueC> initValueC,
                                boolean isShowAlone, TemplateViewInfo viewInfo, int requestCode);

    /**
     * Unlike the other selectors, this one takes no current value, only a title and a requestCode.
     */
    void goIntoHouseList(Activity activity, String title, int requestCode);
}

/*
 * Renders a server-described form template into a GroupLinearLayout and drives its submission,
 * including attachment uploads and device checks that must finish first. submitDataForTemplate
 * runs the subclass check, collects validated input and calls hasRequestNetWork, which sends at
 * most one request per call for the first listener that needs one and returns true. Each success
 * handler stores the reply in the listener with the same request code, then calls
 * hasRequestNetWork and submitDataForTemplate again, so the chain repeats until no listener needs
 * a request and requestSubmitTemplate gets the JSON array. onActivityResult turns results from
 * child screens into AttrValue objects and routes them by request code to listeners held per
 * activity in ActOperViewListenerManager.
 */
package com.jallatro.order.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.net.simple.RequestBuilder;
import com.framework.lib.net.simple.SimpleResponseListener;
import com.framework.template.base.GroupLinearLayout;
import com.framework.template.listener.TemplateListener;
import com.framework.template.listener.oper.ActOperViewListenerManager;
import com.framework.template.listener.oper.BaseActOperViewListener;
import com.framework.template.listener.oper.DeviceControlViewListener;
import com.framework.template.listener.oper.PaidServiceViewListener;
import com.framework.template.listener.oper.PhotoViewListener;
import com.framework.template.listener.oper.ResourceViewListener;
import com.framework.template.model.CommonInputDataInfo;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.other.PartsItem;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.AttrValueB;
import com.framework.template.model.value.AttrValueC;
import com.framework.template.model.value.AttrValueD;
import com.framework.template.model.value.AttrValueE;
import com.framework.template.model.value.AttrValueG;
import com.framework.template.model.value.AttrValueI;
import com.framework.template.model.value.AttrValueM;
import com.framework.template.model.value.AttrValueN;
import com.framework.template.model.value.AttrValueO;
import com.framework.template.model.value.AttrValueP;
import com.framework.template.model.value.AttrValueT;
import com.framework.template.theme.TemplateTheme;
import com.framework.template.util.AnalyzeTemplateUtil;
import com.framework.view.dialog.listener.OnDailogListener;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.common.action.CommonRequestSetting;
import com.jallatro.base.common.logic.FileHttpProcessor;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.order.R;
import com.jallatro.order.module.device.action.DeviceSetting;
import com.jallatro.order.module.device.logic.DeviceProcessor;
import com.jallatro.order.module.device.model.DeviceInfo;
import com.jallatro.order.module.device.view.JallatroAlertWithDeviceDialog;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.ui.pay.SelectPayServiceActivity;
import com.jallatro.order.module.order.ui.score.ReviewScoreActivity;
import com.jallatro.order.module.order.ui.score.SelectScoreActivity;
import com.jallatro.order.module.patrol.action.PatrolRequestSetting;
import com.jallatro.order.module.patrol.logic.PatrolProcessor;
import com.jallatro.order.module.warehouse.model.MaterielInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click listener itself, so subclasses that override onClick decide what the submit
 * button does; the base onClick only handles the back button.
 */
public abstract class BaseTemplateActivityV2 extends BaseActivity implements View.OnClickListener{

    /**
     * Stays null when a subclass's own layout never calls initSubmitBtn, which is why every setter
     * below checks for null first.
     */
    protected View mSubmitBtn;
    /**
     * Holds every rendered template view. It is null until initViews or initGroupLinearLayout sets
     * it, and while it is null the init, submit and read methods do nothing or return null.
     */
    private GroupLinearLayout mContainLayout;
    /**
     * When true and getTemplateType is not null, a failure of a submit or upload action goes to
     * saveUserFillFormData instead of the default failure handling.
     */
    protected boolean mIsNeedSaveData = false;
    protected JSONObject mRequestData;

    /**
     * Set when the confirmation screen opened with request code 2 returns OK, just before the form
     * is submitted again, so that second submission can see the confirmation happened.
     */
    protected boolean mIsSurePayDetailRight = false;
    protected boolean mIsPaidService = false;

    @Override
    protected int bindLayoutId() {
        return R.layout.template_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Only the default layout has the known contain, submit and back-button ids; any other
        // layout must wire these itself.
        if(bindLayoutId() == R.layout.template_detail){
            mContainLayout = (GroupLinearLayout) findViewById(R.id.contain);
            mSubmitBtn = findViewById(R.id.submit);
            mSubmitBtn.setOnClickListener(this);
            findViewById(R.id.LButton).setOnClickListener(this);
        }else{
            initSelfContainView();
        }
        // Created once here so the show and dismiss calls spread across the submit chain and its
        // callbacks all use the same dialog.
        createLoadingDialog(true,R.string.loading);
    }

    /**
     * For custom layouts: must be called from initSelfContainView, otherwise template rendering
     * and submission do nothing.
     */
    protected GroupLinearLayout initGroupLinearLayout(int containId){
        mContainLayout = (GroupLinearLayout) findViewById(containId);
        return mContainLayout;
    }

    /**
     * Registers this activity as the click listener; because the base onClick ignores this button,
     * the subclass's onClick must start submitDataForTemplate.
     */
    protected View initSubmitBtn(int btnId){
        mSubmitBtn = findViewById(btnId);
        mSubmitBtn.setOnClickListener(this);
        return mSubmitBtn;
    }

    /**
     * Disabled while a submission chain is running and enabled again only on its failure paths, so
     * double taps cannot start a second chain.
     */
    protected void setSubmitBtnEnable(boolean enable){
        if(mSubmitBtn != null){
            mSubmitBtn.setEnabled(enable);
        }

    }

    protected void setSubmitBtnVisibility(int visibility) {
        if (mSubmitBtn != null) {
            mSubmitBtn.setVisibility(visibility);
        }
    }


    protected View getSubmitBtn(){
        return mSubmitBtn;
    }

    protected GroupLinearLayout getContainLayout(){
        return mContainLayout;
    }
    @Override
    public void onClick(View v) {
        // Only the default layout's back button finishes the screen; custom layouts handle their
        // own back control.
        if(bindLayoutId() == R.layout.template_detail && v.getId() == R.id.LButton){
            finish();
        }

    }

    /**
     * Clears this activity's listeners first, so a previous rendering's request codes cannot be
     * matched by onActivityResult or by network callbacks after the views are rebuilt.
     */
    public void initTemplateView(ArrayList<TemplateViewInfo> templateViewInfos, TemplateTheme theme, TemplateListener listener){
        /***
         * 当初始化模版页面时，先清除所有的Listener
         */
        ActOperViewListenerManager.removeAll(this);
        if(mContainLayout != null){
            mContainLayout.initAllView(this,templateViewInfos,theme,listener);
        }
    }

    /**
     * Same as initTemplateView but passes no TemplateListener to the views.
     */
    public void initTemplateViewDefault(ArrayList<TemplateViewInfo> templateViewInfos, TemplateTheme theme){
        /***
         * 当初始化模版页面时，先清除所有的Listener
         */
        ActOperViewListenerManager.removeAll(this);
        if(mContainLayout != null){
            mContainLayout.initAllView(this,templateViewInfos,theme,null);
        }
    }

    /***
     * 提交模版
     */
    protected void submitDataForTemplate(){
        // A false result aborts before the button is disabled, so the form stays usable.
        if(!beforeSubmitDataForTemplate())
            return;
        if(mContainLayout != null) {
            // From here the button stays disabled until either the final submit runs or a failure
            // path enables it again.
            setSubmitBtnEnable(false);
            // A null list is treated as failed validation: the loading dialog is dismissed and the
            // button enabled again. A non-null list goes on to the pending-request check.
            List<CommonInputDataInfo> list = mContainLayout.getUserInputDatasByCheck();
            if(list != null) {
                // If a request was sent, submission pauses here. That request's success handler
                // calls submitDataForTemplate again, which gathers the input fresh; the JSON is
                // built and submitted only once nothing is pending.
                if (!hasRequestNetWork()) {
                    JSONArray array = AnalyzeTemplateUtil.handleUserInputDataForJson(list);
                    list.clear();
                    requestSubmitTemplate(array);
                }
            }else {
                dismissLoadingDialog();
                setSubmitBtnEnable(true);
            }
        }
    }

    /***
     * 检查有没有需要请求网络的模版项的数据
     */
    public boolean hasRequestNetWork(){
        // Walks listeners in the manager's order; the first one that needs a request wins, and the
        // method returns right after sending it.
        List<BaseActOperViewListener> list = ActOperViewListenerManager.getAllListener(this);
        for(BaseActOperViewListener listener:list){
            // Listeners without template data are skipped. For the others, getRequestCode is
            // parsed with Integer.valueOf, so a non-numeric code throws NumberFormatException. The
            // parsed code travels as the request's other data so the reply can find the listener
            // again.
            if(listener.getTemplateData() != null) {
                if ("record".equals(listener.getRequestType())) {//录音功能
                    // A recording is uploaded as whatever object getRequestData returns, through
                    // the generic file upload action.
                    if (listener.shouldUploadFile()) {
                        processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_FILE_UPLOAD, listener.getRequestData(),
                                Integer.valueOf(listener.getTemplateData().getRequestCode()));
                        return true;
                    }
                }else if("photo".equals(listener.getRequestType()) || "signature".equals(listener.getRequestType())){//签名 或者 拍照
                    if (listener.shouldUploadFile()) {
                        // Assumes photo and signature listeners hold an ArrayList of paths. The
                        // paths are copied into a new list for the upload; a null or empty list
                        // falls through to the next listener, so an item with no pictures does not
                        // block submission.
                        ArrayList<String> paths = (ArrayList<String>)listener.getRequestData();
                        if(paths != null && paths.size() > 0){
                            List<String> params = new ArrayList<>();
                            for(int i = 0;i < paths.size();i++) {
                                params.add(paths.get(i));
                            }
                            processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_IMG_UPLOAD_FOR_SERVICE, params,
                                    Integer.valueOf(listener.getTemplateData().getRequestCode()));
                            return true;
                        }
                    }
                }else if("file".equals(listener.getRequestType())){//文件类型
                    if (listener.shouldUploadFile()) {
                        // A null file path falls through, like an empty photo list.
                        String path = (String)listener.getRequestData();
                        if(path != null){
                            processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_FILE_UPLOAD, path,
                                    Integer.valueOf(listener.getTemplateData().getRequestCode()));
                            return true;
                        }
                    }
                }else if("patrolInstId".equals(listener.getRequestType())){
                    if(listener.shouldUploadFile()){
                        HashMap<String,String> data = new HashMap<>();
                        data.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
                        data.put("patrolInstId",(String)listener.getRequestData());
                        data.put("userId", UserInfoPreferences.getInstance().getUserId());
                        processNetAction(PatrolProcessor.getInstance(), PatrolRequestSetting.CHECK_PATROL_ALL_END, data,
                                Integer.valueOf(listener.getTemplateData().getRequestCode()));
                        return true;
                    }
                }else if("device_control".equals(listener.getRequestType())){
                    // Device control has two stages: first the unfinished-count query, then, when
                    // the listener asks for it, the equipment-tips query. A JSONException in
                    // either stage moves on to the next listener without sending anything.
                    if(listener.shouldUploadFile()){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("code", "getEquipmentListsInfo");
                            jsonObject.put("planDetailId",listener.getRequestData());
                            jsonObject.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
                            HashMap<String,String> data = new HashMap<>();
                            data.put("requestJson",jsonObject.toString());
                            processNetAction(DeviceProcessor.getInstance(), DeviceSetting.GET_NOT_FINISHED_NUM, data, Integer.valueOf(listener.getTemplateData().getRequestCode()));
                            return true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            continue;
                        }
                    }else if(((DeviceControlViewListener)listener).shouldCheckEquipmentTips()){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("code", "qryEquipmentDtInstTips");
                            jsonObject.put("planDetailId",listener.getRequestData());
                            jsonObject.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
                            HashMap<String,String> data = new HashMap<>();
                            data.put("requestJson",jsonObject.toString());
                            processNetAction(DeviceProcessor.getInstance(), DeviceSetting.CHECK_EQUIPMENT_TIPS, data, Integer.valueOf(listener.getTemplateData().getRequestCode()));
                            return true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // False means no listener needs a request, which lets the caller go on to the final
        // submit.
        return false;
    }

    /**
     * Returns input without validation checks, or null when there is no container;
     * submitDataForTemplate uses the checked variant instead.
     */
    protected List<CommonInputDataInfo> getUserFillFormData(){
        if(mContainLayout != null) {
            return mContainLayout.getUserInputDatasNotCheck();
        }
        return null;
    }

    /***
     * 提交前检查，返回false则不提交
     */
    protected abstract boolean beforeSubmitDataForTemplate();
    /***
     * 保存数据
     */
    protected abstract void saveUserFillFormData();
    /**
     * Called by initViews only when bindLayoutId is not the default layout; it must set the
     * container and submit button through initGroupLinearLayout and initSubmitBtn.
     */
    protected abstract void initSelfContainView();
    protected abstract void requestTemplateDetailData();
    /**
     * Receives the JSON array that AnalyzeTemplateUtil builds from validated input, only after
     * every upload and check in the chain has finished.
     */
    protected abstract void requestSubmitTemplate(JSONArray jsonArray);
    /**
     * A non-null type is one of the conditions for saving the form when a request fails.
     */
    protected abstract String getTemplateType();

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Removes this activity's listeners so the static manager no longer holds listeners for a
        // destroyed screen.
        ActOperViewListenerManager.removeAll(this);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results, such as a cancelled child screen, are ignored, so the template values
        // stay as they were.
        if (resultCode == RESULT_OK) {
            // Request code 2 is checked first and means the confirmation screen; a template
            // listener using code 2 would never get its result.
            if (requestCode == 2) {
                mIsSurePayDetailRight = true;
                submitDataForTemplate();
            } else {

                // Any other code is matched to the listener registered with it; a code with no
                // listener is dropped.
                BaseActOperViewListener listener = ActOperViewListenerManager.findListenerByCode(this, requestCode);
                if (listener != null) {
                    if ("scan".equals(listener.getRequestType())) {//二维码扫描
                        // Assumes the result intent has extras; the scanned text is passed on as a
                        // single value.
                        AttrValueA attrValue = new AttrValueA(data.getExtras().getString("result_code"));
                        listener.callBackFromActivityResult(requestCode, attrValue);
                    } else if ("equipment_scan".equals(listener.getRequestType())) {
                        // Equipment scans come back in one of two forms: a raw device code in
                        // result_data, which is looked up on the server, or a ready-made
                        // AttrValueT parcelable in extra_data1.
                        Bundle bundle = data.getExtras();
                        if(bundle == null)
                            return;
                        /********根据设备编码查询设备的情况*************/
                        if(bundle.containsKey("result_data")){
                            String deviceCode = bundle.getString("result_data");
                            if(!TextUtils.isEmpty(deviceCode)){
                                // The community id falls back to the job community when the order
                                // community is empty. The query asks for page 1 with page length
                                // 1, so only the first matching device is used.
                                showLoadingDialog();
                                String organId = CommonPreferences.getInstance().getOrderCommunityId();
                                if(TextUtils.isEmpty(organId))
                                    organId = UserInfoPreferences.getInstance().getJobCommunityId();
                                HashMap<String, String> params = new HashMap<>();
                                params.put("code", "getEquipmentInfo2");
                                params.put("organId",organId);
                                params.put("equipmentInstCode",deviceCode);
                                params.put("pageLength","1");
                                params.put("pageNo","1");
                                RequestBuilder.factory(this)
                                        .data(new JSONObject(params))
                                        .processor(DeviceProcessor.class)
                                        .action(DeviceSetting.SEARCH_DEVICE_BY_NAME)
                                        .listener(new SimpleResponseListener(){
                                            @Override
                                            protected void success(IRequest request, IResponse response) {
                                                dismissLoadingDialog();
                                                if(response.getResultData() != null){
                                                    List<DeviceInfo> list = (List<DeviceInfo>)response.getResultData();
                                                    // An empty match list ends silently: the dialog is
                                                    // already dismissed and the listener gets no value.
                                                    if(list == null || list.isEmpty())
                                                        return;
                                                    DeviceInfo deviceInfo = list.get(0);
                                                    AttrValueT attrValueT = new AttrValueT();
                                                    attrValueT.type = deviceInfo.typeName;
                                                    attrValueT.name = deviceInfo.name;
                                                    attrValueT.code = deviceInfo.code;
                                                    listener.callBackFromActivityResult(requestCode,attrValueT);
                                                }
                                            }

                                            @Override
                                            protected void fail(IRequest request, String resultDesc) {
                                                dismissLoadingDialog();
                                                // Shows the server's failure text; the listener is
                                                // not called, so the field keeps its previous value.
                                                show(resultDesc);
                                            }
                                        }).startNet();

                            }
                        } else if(bundle.containsKey("extra_data1")){
                            /***************根据条形码获取设备信息******************/
                            AttrValueT attrValue = bundle.getParcelable("extra_data1");
                            if(attrValue == null)
                                return;
                            listener.callBackFromActivityResult(requestCode, attrValue);
                        }
                    } else if ("equipment".equals(listener.getRequestType())) {
                        // Plain equipment selection returns just an id string.
                        AttrValueA attrValue = new AttrValueA(data.getExtras().getString("result_data"));
                        listener.callBackFromActivityResult(requestCode, attrValue);
                    } else if ("photo".equals(listener.getRequestType()) || "file".equals(listener.getRequestType())) {//拍照 文件
                        // Three result shapes: select_iv_list holds multiple chosen images,
                        // IMAGE_PATH holds one captured path that is wrapped in a one-item list
                        // and skipped when empty, and image_list_path holds the list left after
                        // deletions.
                        if (data.hasExtra("select_iv_list")) {//拍照
                            ArrayList<String> listPath = data.getStringArrayListExtra("select_iv_list");
                            listener.callBackFromActivityResult(requestCode, new AttrValueD(listPath));
                        } else if (data.hasExtra("IMAGE_PATH")) {
                            Bundle bundle = data.getExtras();
                            String path = bundle.getString("IMAGE_PATH");
                            if(!TextUtils.isEmpty(path)){
                                AttrValueD attrValueD = new AttrValueD();
                                attrValueD.ids = new ArrayList<>();
                                attrValueD.ids.add(path);
                                listener.callBackFromActivityResult(requestCode, attrValueD);
                            }

                        }else if(data.hasExtra("image_list_path")){
                            /*************多采点,每个点拍照之后能删除*******************************/
                            ArrayList<String> listImagePath = data.getStringArrayListExtra("image_list_path");
                            ((PhotoViewListener)listener).deletePhotos(requestCode,new AttrValueD(listImagePath));
                        }
                    } else if ("signature".equals(listener.getRequestType())) {//签名
                        // The signature result is a single path string in extra_data1.
                        listener.callBackFromActivityResult(requestCode, new AttrValueA(data.getStringExtra("extra_data1")));
                    } else if ("handler_radio".equals(listener.getRequestType())) {//单选
                        // When the extra is missing, no callback is made, so the earlier single
                        // choice is kept.
                        if (data != null && data.hasExtra("extra_data2")) {
                            AttrValueC value = (AttrValueC) data.getSerializableExtra("extra_data2");
                            listener.callBackFromActivityResult(requestCode, value);
                        }
                    } else if ("handler_checkbox".equals(listener.getRequestType())) {//多选
                        if (data != null && data.hasExtra("extra_data1")) {
                            ArrayList<AttrValueC> list = (ArrayList<AttrValueC>) data.getSerializableExtra("extra_data1");
                            // An empty or null selection sends null, which clears the multi-choice
                            // value instead of keeping the old one.
                            if (list == null || list.isEmpty()) {
                                listener.callBackFromActivityResult(requestCode, null);
                            } else {
                                AttrValueE attrValueE = new AttrValueE();
                                attrValueE.values = list;
                                listener.callBackFromActivityResult(requestCode, attrValueE);
                            }


                        }
                    } else if ("notify".equals(listener.getRequestType())) {
                        // Unlike the checkbox case, a missing extra also sends null, so the notify
                        // value is cleared whenever the screen returns OK without data.
                        if (data != null && data.hasExtra("extra_data1")) {
                            ArrayList<AttrValueC> list = (ArrayList<AttrValueC>) data.getSerializableExtra("extra_data1");
                            if (list == null || list.isEmpty()) {
                                listener.callBackFromActivityResult(requestCode, null);
                                return;
                            } else {
                                AttrValueP attrValueP = new AttrValueP();
                                attrValueP.values = list;
                                listener.callBackFromActivityResult(requestCode, attrValueP);
                                return;
                            }
                        }
                        listener.callBackFromActivityResult(requestCode, null);
                    } else if ("homeservices".equals(listener.getRequestType())) {//上门收费项目
                        if (data != null && data.hasExtra("extra_data1")) {
                            // Converts each chosen MaterielInfo into a PartsItem. Numeric ids
                            // become strings, chooseNums becomes useCount and verificationType is
                            // fixed at 1. For an empty list, partsItems is never assigned, yet the
                            // callback still runs.
                            ArrayList<MaterielInfo> list = (ArrayList<MaterielInfo>) data.getSerializableExtra("extra_data1");
                            AttrValueG attrValueG = new AttrValueG();
                            if (list != null && list.size() > 0) {
                                ArrayList<PartsItem> partsItems = new ArrayList<PartsItem>();
                                for (MaterielInfo materielInfo : list) {
                                    PartsItem partsItem = new PartsItem();
                                    partsItem.ugRelId = Integer.toString(materielInfo.ugRelId);
                                    partsItem.sgRelId = Integer.toString(materielInfo.sgRelId);
                                    partsItem.goodsCode = materielInfo.goodsCode;
                                    partsItem.goodsName = materielInfo.goodsName;
                                    partsItem.goodsBrand = materielInfo.goodsBrand;
                                    partsItem.goodsModel = materielInfo.goodsModel;
                                    partsItem.useCount = materielInfo.chooseNums;
                                    partsItem.useTime = materielInfo.useTime;
                                    partsItem.verificationType = 1;
                                    partsItem.price = materielInfo.price;
                                    partsItem.unit = materielInfo.unit;
                                    partsItems.add(partsItem);
                                }
                                attrValueG.partsItems = partsItems;
                            }
                            listener.callBackFromActivityResult(requestCode, attrValueG);
                        }
                    } else if ("resource_radio".equals(listener.getRequestType())) {
                        // extra_data1 picks the shape: 1 is a chosen resource (int id plus name)
                        // and 2 is a start/end time range for callBackTimeFromActivityResult. Any
                        // other value, including the default 0, is ignored.
                        int type = data.getIntExtra("extra_data1", 0);
                        if (type == 1) {
                            AttrValueI attrValueI = new AttrValueI();
                            attrValueI.resource = new AttrValueB();
                            attrValueI.resource.id = Integer.toString(data.getExtras().getInt("extra_data2"));
                            attrValueI.resource.value = data.getStringExtra("extra_data3");
                            listener.callBackFromActivityResult(requestCode, attrValueI);
                        } else if (type == 2) {
                            AttrValueI attrValueI = new AttrValueI();
                            attrValueI.startTime = data.getStringExtra("extra_data2");
                            attrValueI.endTime = data.getStringExtra("extra_data3");
                            ((ResourceViewListener) listener).callBackTimeFromActivityResult(requestCode, attrValueI);
                        }
                    } else if ("switch_busi_type".equals(listener.getRequestType())) {
                        String id = data.getStringExtra("extra_data1");
                        AttrValueA attrValueA = new AttrValueA(id);
                        listener.callBackFromActivityResult(requestCode, attrValueA);
                    }else if("paidService".equals(listener.getRequestType())){
                        // extra_data1 tells a service list from a materiel list and defaults to
                        // the service type. Materiel lists go to the separate
                        // PaidServiceViewListener callback.
                        int requestCodeBack = data.getIntExtra("extra_data1",SelectPayServiceActivity.TYPE_PAY_SERVICE);
                        AttrValueM attrValueM = new AttrValueM();
                        if(SelectPayServiceActivity.TYPE_PAY_SERVICE == requestCodeBack){
                            attrValueM.serviceItemV2s = data.getParcelableArrayListExtra("extra_data2");
                            listener.callBackFromActivityResult(requestCode,attrValueM);
                        }else{
                            attrValueM.partsItemV2s = data.getParcelableArrayListExtra("extra_data2");
                            ((PaidServiceViewListener)listener).callBackMaterielFromActResult(requestCode,attrValueM);
                        }

                    }else if("scoreService".equals(listener.getRequestType())){
                        // Only the TYPE_SCORE result is delivered; any other type value is
                        // dropped.
                        int requestCodeBack = data.getIntExtra("extra_data1",SelectScoreActivity.TYPE_SCORE);
                        AttrValueN attrValueN = new AttrValueN();
                        if(SelectScoreActivity.TYPE_SCORE == requestCodeBack){
                            attrValueN.userScoreItems = data.getParcelableArrayListExtra("extra_data2");
                            listener.callBackFromActivityResult(requestCode,attrValueN);
                        }
                    }else if("reviewScoreService".equals(listener.getRequestType())){//回访评价
                        // Only the TYPE_REVIEW_SCORE result is delivered, in the same way.
                        int requestCodeBack = data.getIntExtra("extra_data1",ReviewScoreActivity.TYPE_REVIEW_SCORE);
                        AttrValueO attrValueO = new AttrValueO();
                        if(ReviewScoreActivity.TYPE_REVIEW_SCORE == requestCodeBack){
                            attrValueO.reviewUserScoreItems = data.getParcelableArrayListExtra("extra_data2");
                            listener.callBackFromActivityResult(requestCode,attrValueO);
                        }
                    }
                }
            }

        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse data) {

        // Upload replies use result code 0 for success, with the stored paths as one
        // comma-separated string. For example, "a.jpg,b.jpg" becomes an AttrValueD with two
        // entries for the listener.
        if (request.getActionId() == CommonRequestSetting.MULTIPART_FILE_UPLOAD || request.getActionId() == CommonRequestSetting.MULTIPART_IMG_UPLOAD_FOR_SERVICE) {//文件/图片上传
            if (data.getResultCode() == 0) {
                if (data.getResultData() != null) {
                    //如果data.getResultCode()返回是0表示成功
                    String path = (String) data.getResultData();
                    // This is the request code that hasRequestNetWork attached when it sent the
                    // upload.
                    int requestCode = (Integer) request.getOtherData();
                    BaseActOperViewListener listener = ActOperViewListenerManager.findListenerByCode(this, requestCode);
                    if (listener != null) {
                        String[] ps = path.split(",");
                        listener.callBackFromNetResponse(requestCode, new AttrValueD(ps));
                    }

                    //有可能还有其他的格式的数据上传
                    if (!hasRequestNetWork()) {
                        submitDataForTemplate();
                    }
                } else {
                    // With no paths returned, the chain stops and the user can retry.
                    setSubmitBtnEnable(true);
                    dismissLoadingDialog();
                    show("没有返回附件路径");
                }

            } else {
                setSubmitBtnEnable(true);
                dismissLoadingDialog();
                show(data.getResultDesc());
            }

        } else if (request.getActionId() == DeviceSetting.GET_NOT_FINISHED_NUM) {//检测该园区的任务是否完成
            // A nonzero result code shows the message and stops the chain. A result of "0" means
            // nothing is unfinished and submission goes on. Any other count, for example "3", goes
            // to the listener and then stops the chain with the button enabled again.
            if(data.getResultCode() != 0)
                show(data.getResultDesc());
            else{
                if(data.getResultData() != null){
                    int requestCode = (Integer)request.getOtherData();
                    BaseActOperViewListener listener = ActOperViewListenerManager.findListenerByCode(this, requestCode);
                    if(listener != null)
                        listener.callBackFromNetResponse(requestCode, new AttrValueA((String)data.getResultData()));
                    if("0".equals(data.getResultData())){//全部完成
                        if(!hasRequestNetWork()){
                            submitDataForTemplate();
                        }
                        return;
                    }
                }
            }
            setSubmitBtnEnable(true);
            dismissLoadingDialog();
        }else if(request.getActionId() == DeviceSetting.CHECK_EQUIPMENT_TIPS){//0-正常，999-存在预警
            // The listener gets the result code as a string. Code 0 goes on with submission and
            // 999 is a warning; a null result or any other code shows the message and stops.
            if(data.getResultData() != null){
                int requestCode = (Integer)request.getOtherData();
                DeviceControlViewListener listener = (DeviceControlViewListener)ActOperViewListenerManager.findListenerByCode(this, requestCode);
                if(listener != null)
                    listener.checkEquipmentTipsCallBack(requestCode, new AttrValueA(Integer.toString(data.getResultCode())));
                HashMap<String,Object> map = (HashMap<String,Object>)data.getResultData();
                // Reads warFlag as an Integer and planDetailId as a String from the result map;
                // both are final so the dialog callbacks can use them.
                final int warFlag = (Integer)map.get("warFlag");
                final String planDetailId = (String)map.get("planDetailId");
                if(data.getResultCode() == 0){
                    if(!hasRequestNetWork()){
                        submitDataForTemplate();
                    }
                    return;
                }else if(999 == data.getResultCode()){
                    dismissLoadingDialog();
                    // With warFlag 2 the dialog offers cancel and a work-order button, otherwise a
                    // single acknowledge button. It cannot be dismissed, so the user must pick a
                    // button.
                    new JallatroAlertWithDeviceDialog.Builder(this)
                            .title("预警提示")
                            .content(data.getResultDesc())
                            .lbtn(warFlag == 2 ? "取消" : null)
                            .rbtn(warFlag == 2 ? "生成工单" : "我知道了")
                            .listener(new OnDailogListener() {
                                @Override
                                public void onPositiveButton() {
                                    // For warFlag 2 the positive button sends a work-order request
                                    // without a request code. If building the JSON fails,
                                    // submission goes on anyway.
                                    if(2 == warFlag){
                                        try{
                                            showLoadingDialog();
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("code","handlerEquipmentOrderBug");
                                            jsonObject.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
                                            jsonObject.put("planDetailId",planDetailId);
                                            HashMap<String,String> data = new HashMap<String, String>();
                                            data.put("requestJson",jsonObject.toString());
                                            processNetAction(DeviceProcessor.getInstance(), DeviceSetting.HANDLE_EQUIPMENT_ORDER_BUG, data);
                                        }catch (JSONException e){
                                            e.printStackTrace();
                                            submitDataForTemplate();
                                        }
                                    }else{
                                        submitDataForTemplate();
                                    }
                                }

                                @Override
                                public void onNegativeButton() {

                                    // Cancel still resumes submission, so the warning never blocks
                                    // the form.
                                    submitDataForTemplate();
                                }
                            }).isCancelable(false)
                            .warFlag(warFlag)
                            .build().show();

                    return;
                }
            }
            show(data.getResultDesc());
            setSubmitBtnEnable(true);
            dismissLoadingDialog();
        }
    }

    @Override
    public void onProcessFailResult(IRequest request,IResponse data){
        // Every failure enables the button again. The form is saved only for the listed submit and
        // upload actions, when a template type exists and saving is enabled; all other failures
        // use the base handling.
        setSubmitBtnEnable(true);
        if (getTemplateType() != null && (request.getActionId() == OrderRequestSetting.SUBMIT_ORDER ||
            request.getActionId() == OrderRequestSetting.HANDLE_ORDER ||
            request.getActionId() == PatrolRequestSetting.SAVE_PATROL_FORM ||
            request.getActionId() == PatrolRequestSetting.SAVE_SPOT_PROBLEM ||
            request.getActionId() == DeviceSetting.DEVICE_PLAN_SUBMIT ||
             request.getActionId() == CommonRequestSetting.MULTIPART_FILE_UPLOAD ||
            request.getActionId() == CommonRequestSetting.MULTIPART_IMG_UPLOAD_FOR_SERVICE) && mIsNeedSaveData) {
            saveUserFillFormData();
        } else {
            super.onProcessFailResult(request, data);
        }
    }

}

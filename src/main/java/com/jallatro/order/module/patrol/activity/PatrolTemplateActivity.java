/*
 * Shows the check-item form for one patrol spot instance and lets the user fill and submit it. On
 * open it reads the spot, organ, source and writable flag from intent extras, then either asks the
 * server for the check items or, offline, loads the locally stored form. A successful server query
 * on a writable page still goes on to the local form load, while a read-only page renders the
 * server result directly. Submitting posts the filled values as JSON; a failed request switches
 * later saves into the upload queue instead of the local draft store, and closing a writable page
 * saves the current input as a local draft.
 */
package com.jallatro.order.module.patrol.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.framework.router.launcher.ARouter;
import com.framework.template.listener.LoadFinishListener;
import com.framework.template.model.CommonInputDataInfo;
import com.framework.template.model.TemplateViewInfo;
import com.jallatro.base.config.theme.TemplateDealTheme;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.order.R;
import com.jallatro.order.base.BaseTemplateActivityV2;
import com.jallatro.order.base.JallatroPageInterface;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.action.UploadRequestSetting;
import com.jallatro.order.module.order.logic.OrderProcessorV2;
import com.jallatro.order.module.order.logic.UploadProcessor;
import com.jallatro.order.module.order.model.OrderTypes;
import com.jallatro.order.module.order.model.UploadDataInfo;
import com.jallatro.order.module.patrol.action.PatrolRequestSetting;
import com.jallatro.order.module.patrol.logic.PatrolProcessor;
import com.jallatro.order.module.patrol.model.PatrolSpotItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatrolTemplateActivity extends BaseTemplateActivityV2 implements LoadFinishListener{

    /**
     * Spot being inspected; its patrolInstId and spotInstId form the local logicId and the server
     * request keys.
     */
    private PatrolSpotItem mPatrolSpotItem;
    private String mOrganId;
    /**
     * Passed to the server as the source field; 0 when the extra is absent.
     */
    private int mSource;
    /**
     * Whether the page may edit; it controls the operate bar and, with jumpStatus, whether drafts
     * are saved.
     */
    private boolean mIsWritable;

    private Button mQuickReport;

    @Override
    protected int bindLayoutId() {
        return R.layout.patrol_template_detail;
    }

    @Override
    protected void initSelfContainView() {
        initGroupLinearLayout(R.id.contain);

        TextView title = (TextView)findViewById(R.id.title);
        title.setText(R.string.patrol_check_item);
        mQuickReport = (Button)findViewById(R.id.quickReport);

        initSubmitBtn(R.id.operate);
        findViewById(R.id.LButton).setOnClickListener(this);
        mQuickReport.setOnClickListener(this);

        ((TextView)findViewById(R.id.normal_emptytxt)).setText("暂未填写数据");
    }

    @Override
    protected void initDatas() {
        if(getIntent().getExtras() != null){
            Bundle bundle = getIntent().getExtras();
            mPatrolSpotItem = (PatrolSpotItem)bundle.get("extra_data1");
            mOrganId = bundle.getString("extra_data2");
            // Without a spot item the method stops here, so no data is requested and the flags
            // keep their defaults.
            if(mPatrolSpotItem == null){
                return;
            }
            mSource = bundle.getInt("extra_data4", 0);
            mIsWritable = bundle.getBoolean("extra_data3");
            // Drafts are saved and submit is offered only for a writable page whose jumpStatus is
            // not 1; for example writable with jumpStatus 1 gives false, so onDestroy saves
            // nothing.
            mIsNeedSaveData = mIsWritable && mPatrolSpotItem.jumpStatus != 1;

            findViewById(R.id.operateLayout).setVisibility(mIsWritable ? View.VISIBLE : View.GONE);
            // In that writable jumpStatus 1 case submit is hidden and quick report is restyled as
            // the main action: theme background, no icons, white text at the x32 size.
            if(mIsWritable && mPatrolSpotItem.jumpStatus == 1){
                setSubmitBtnVisibility(View.GONE);
                mQuickReport.setBackgroundColor(ContextCompat.getColor(this,R.color.theme));
                mQuickReport.setCompoundDrawables(null, null, null, null);
                mQuickReport.setTextColor(ContextCompat.getColor(this,R.color.white));
                mQuickReport.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x32));
            }

            // Falls back to the stored community id when the caller passed no organ id.
            if(TextUtils.isEmpty(mOrganId)){
                mOrganId = CommonPreferences.getInstance().getOrderCommunityId();
            }

            // Online pages query the server first; offline pages go straight to the locally stored
            // form.
            if(NetworkUtils.isAvailableInternet(this)){
                requestTemplateDetailNetData();
            }else {
                requestTemplateDetailData();
            }
        }
    }

    @Override
    protected void requestTemplateDetailData(){
        HashMap body = new HashMap();
        // The logicId "patrolInstId#spotInstId", for example "P1#S9", is the same key
        // saveUserFillFormData writes drafts under, so a saved draft is found again here.
        body.put("logicId", mPatrolSpotItem.patrolInstId + "#" + mPatrolSpotItem.spotInstId);
        body.put("type", getTemplateType());
        // canDeal is "1" only when drafts are saved, telling the loader whether the form may be
        // edited.
        body.put("canDeal", mIsNeedSaveData ? "1" : "0");
        processLocalAction(OrderProcessorV2.getInstance(), OrderRequestSetting.OTHER_SERVICE_FORM_DB, body);
    }

    @Override
    protected String getTemplateType() {
        return "patrol";
    }

    private void requestTemplateDetailNetData(){
        showLoadingDialog();
        HashMap body = new HashMap();
        body.put("organId", mOrganId);
        body.put("spotInstId", mPatrolSpotItem.spotInstId);
        body.put("source", String.valueOf(mSource));
        body.put("canDeal", mIsNeedSaveData ? "1" : "0");
        processNetAction(PatrolProcessor.getInstance(), PatrolRequestSetting.QUERY_PATROL_CHECK_ITEMS, body);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (R.id.operate == v.getId()) {
            // Ignores a repeated tap while a submit is already in flight.
            if(isDoubleRequest()){
                return;
            }
            submitDataForTemplate();
        }else if(R.id.quickReport == v.getId()){
            // Quick report opens the order template page as a PATROL order, carrying the spot item
            // and organ id so the report is tied to this spot.
            ARouter.getInstance().build("/order/order/activity/order_template").withInt("busi_type",OrderTypes.PATROL)
                    .withString("extra_menu_name", findString(R.string.order_input_title))
                    .withSerializable("other_extra", mPatrolSpotItem)
                    .withString("organ_id", mOrganId).navigation(this);
        }else if(R.id.LButton == v.getId()){
            finish();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Resets the upload flag first so that closing the page always stores a local draft, even
        // after an earlier failed request set the flag.
        if(mIsNeedSaveData){
            mIsNeedSaveToUpload = false;
            saveUserFillFormData();
        }
    }

    /**
     * Set to true by onProcessFailResult for any failed request other than the check-item query;
     * it picks the upload-queue branch in saveUserFillFormData.
     */
    private boolean mIsNeedSaveToUpload = false;
    @Override
    protected boolean beforeSubmitDataForTemplate() {
        setLoadingDialogMessage(R.string.submiting);
        setLoadingDialogCanelable(false);
        showLoadingDialog();
        return true;
    }

    @Override
    protected void requestSubmitTemplate(JSONArray array) {
        // The body is serialised to a string because SAVE_SPOT_PROBLEM is built with postJson.
        mRequestData = new JSONObject();
        try {
            mRequestData.put("spotInstId",mPatrolSpotItem.spotInstId);
            mRequestData.put("organId",mOrganId);
            mRequestData.put("patrolInstId",mPatrolSpotItem.patrolInstId);
            mRequestData.put("userId", UserInfoPreferences.getInstance().getUserId());
            mRequestData.put("variables", array);
            processNetAction(PatrolProcessor.getInstance(), PatrolRequestSetting.SAVE_SPOT_PROBLEM, mRequestData.toString());

        } catch (JSONException e) {
            e.printStackTrace();
            dismissLoadingDialog();
        }
    }

    @Override
    protected void saveUserFillFormData() {
        List<CommonInputDataInfo> dataInfos = getUserFillFormData();
        // Saves only when both instance ids are present and at least one value was filled;
        // otherwise it skips to the else branch.
        if(mPatrolSpotItem != null && !TextUtils.isEmpty(mPatrolSpotItem.patrolInstId) && !TextUtils.isEmpty(mPatrolSpotItem.spotInstId)
                && dataInfos != null && dataInfos.size() > 0){
            if (!isFinishing()){// 退出时不显示加载框
                setLoadingDialogMessage(R.string.saving_offline_data);
                showLoadingDialog();
            }

            String orderId = CommonPreferences.getInstance().getOrderId();
            String logicId = mPatrolSpotItem.patrolInstId + "#" + mPatrolSpotItem.spotInstId;
            // The local branch stores the filled values as a form draft under logicId; the upload
            // branch queues rows for a later upload.
            if(!mIsNeedSaveToUpload){
                HashMap body = new HashMap();
                body.put("type", getTemplateType());
                body.put("logicId", logicId);
                body.put("orderId", orderId);
                body.put("userData", dataInfos);
                processLocalAction(OrderProcessorV2.getInstance(), OrderRequestSetting.SAVE_USERDATA_FOR_OTHER_SERVICE, body);
            }else{

                List<UploadDataInfo> uploadDataInfos = new ArrayList();
                // Four header rows repeat the submit request's top-level fields, then one row per
                // filled value is tagged "variables"; three filled values therefore give seven
                // rows.
                uploadDataInfos.add(new UploadDataInfo(orderId, logicId, "PATROL_SPOT_PRBLEM", "spotInstId", mPatrolSpotItem.spotInstId, 0));
                uploadDataInfos.add(new UploadDataInfo(orderId, logicId, "PATROL_SPOT_PRBLEM", "patrolInstId", mPatrolSpotItem.patrolInstId, 0));
                uploadDataInfos.add(new UploadDataInfo(orderId, logicId, "PATROL_SPOT_PRBLEM", "organId", mOrganId, 0));
                uploadDataInfos.add(new UploadDataInfo(orderId, logicId, "PATROL_SPOT_PRBLEM", "userId", UserInfoPreferences.getInstance().getUserId(), 0));
                for (int i = 0; i < dataInfos.size(); i++) {
                    CommonInputDataInfo info = dataInfos.get(i);
                    uploadDataInfos.add(new UploadDataInfo(orderId, logicId, "PATROL_SPOT_PRBLEM", info.attrInstId, info.attrValue, info.dataType, 0, "variables"));
                }
                processLocalAction(UploadProcessor.getInstance(), UploadRequestSetting.SAVE_PATROL_REPORT_DATA, uploadDataInfos);
            }

        }else {
            // With nothing to save on the upload path the user is told the upload failed, since
            // the failed submit cannot be queued.
            if(mIsNeedSaveToUpload){
                show(R.string.upload_fail_please_reply);
            }
            dismissLoadingDialog();
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest req, IResponse res) {
        super.onProcessSuccessResult(req, res);
        if(PatrolRequestSetting.QUERY_PATROL_CHECK_ITEMS == req.getActionId()){// 查询巡更检查项的回调
            // A writable page ignores the server items and loads the local form, which is shown in
            // loadFinishCallBackToAct; a read-only page renders the server items when the result
            // code is 0.
            if(mIsWritable){
                requestTemplateDetailData();
            }else{
                if(res.getResultCode() == 0){
                    dismissLoadingDialog();
                    ArrayList<TemplateViewInfo> viewInfos = (ArrayList<TemplateViewInfo>)res.getResultData();
                    initTemplateView(viewInfos, new TemplateDealTheme(this, new JallatroPageInterface()), this);
                }
            }
            // A non-zero code shows the server message on both paths, so a writable page reports
            // the error while still loading its local form.
            if(res.getResultCode() != 0){
                dismissLoadingDialog();
                show(res.getResultDesc());
            }
        }else if(OrderRequestSetting.OTHER_SERVICE_FORM_DB == req.getActionId()){
            // The dialog stays open on success and is dismissed once the views report they have
            // finished loading.
            if(res.getResultCode() == 0){
                ArrayList<TemplateViewInfo> viewInfos = (ArrayList<TemplateViewInfo>)res.getResultData();
                initTemplateView(viewInfos, new TemplateDealTheme(this, new JallatroPageInterface()), this);
            }else{
                dismissLoadingDialog();
                show(res.getResultDesc());
            }
        }else if(PatrolRequestSetting.SAVE_SPOT_PROBLEM == req.getActionId()){
            // A submit result re-enables submit and closes the page only when the result code is
            // 0.
            dismissLoadingDialog();
            show(res.getResultDesc());
            setSubmitBtnEnable(true);
            if(res.getResultCode() == 0){
                finish();
            }
        } else if (UploadRequestSetting.SAVE_PATROL_REPORT_DATA == req.getActionId()) {
            // Queuing for upload is handled like a submit: the page closes only on result code 0.
            dismissLoadingDialog();
            show(res.getResultDesc());
            setSubmitBtnEnable(true);
            if(res.getResultCode() == 0){
                finish();
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest req, IResponse res) {
        // A failed check-item query falls back to the local form; any other failure sets the
        // upload flag before the base handling runs.
        if(PatrolRequestSetting.QUERY_PATROL_CHECK_ITEMS == req.getActionId()){
            requestTemplateDetailData();
        }else{
            mIsNeedSaveToUpload = true;
        }
        super.onProcessFailResult(req, res);
    }

    @Override
    public void loadFinishCallBackToAct(boolean canSubmit, TemplateViewInfo firstInput) {
        dismissLoadingDialog();
        setSubmitBtnVisibility(canSubmit && mIsNeedSaveData?View.VISIBLE:View.GONE);
        findViewById(R.id.normal_empty).setVisibility(canSubmit?View.GONE:View.VISIBLE);
    }
}

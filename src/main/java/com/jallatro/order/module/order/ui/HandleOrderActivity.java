/*
 * Loads the form for one action on a service order, shows it, and sends what the user enters to
 * the server. The form template comes from a local query. The submit button first opens
 * UploadDataActivity. Its result calls submitDataForTemplate, which checks the patrol choice, the
 * paid-service confirmation and, for abort, the required text fields, then sends the request. For
 * handling nodes a teamwork-completion request goes out before the handle request. Every reply,
 * local or network, comes back through onProcessSuccessResult, which routes by action id and
 * either closes the page with a result or runs submitDataForTemplate again.
 */
package com.jallatro.order.module.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.template.listener.LoadFinishListener;
import com.framework.template.listener.oper.ActOperViewListenerManager;
import com.framework.template.listener.oper.BaseActOperViewListener;
import com.framework.template.model.CommonInputDataInfo;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValueH;
import com.framework.template.model.value.AttrValueM;
import com.framework.template.util.AnalyzeTemplateUtil;
import com.framework.view.dialog.listener.OnDailogListener;
import com.jallatro.base.config.theme.TemplateDealTheme;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.view.dialog.JallatroAlertDialog;
import com.jallatro.order.R;
import com.jallatro.order.base.BaseTemplateActivityV2;
import com.jallatro.order.base.JallatroPageInterface;
import com.jallatro.order.module.device.action.DeviceSetting;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.logic.OrderProcessorV2;
import com.jallatro.order.module.order.model.OrderBaseInfoV2;
import com.jallatro.order.module.order.model.UploadDataResType;
import com.jallatro.order.module.order.model.WarpOrderActionFromInfoV2;
import com.jallatro.order.module.order.ui.pay.OrderPayDetailActivity;
import com.jallatro.order.module.order.util.OrderOperUtil;
import com.jallatro.order.module.patrol.action.PatrolRequestSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理工单页面
 */
public class HandleOrderActivity extends BaseTemplateActivityV2 implements LoadFinishListener {

    /**
     * Marker values matched against each input's attrValue to find the patrol choice; mPatrolOper
     * takes one of them.
     */
    private static final String ABORT = "ABORT";
    private static final String NORMOL = "NORMOL";
    /**
     * Both objects come from the launching intent, and every request method reads them without a
     * null check.
     */
    private WarpOrderActionFromInfoV2 mOrderActionInfo = null;
    private OrderBaseInfoV2 mOrderBaseInfo = null;
    /**
     * While true, requestSubmitTemplate sends the teamwork check instead of the handle request for
     * NODE_DS_DEAL with ACTION_HANDLE. It is cleared by a successful check reply and set back to
     * true if the user cancels the confirm dialog.
     */
    private boolean mNeedCheckTeamWorkInfo = true;
    /**
     * Set from the first input whose value is ABORT or NORMOL and never reset to "", so it keeps
     * its value across later submits of this page.
     */
    private String mPatrolOper = "";
    /**
     * Set when a switch_busi_type result arrives, so that the save reply reloads the action forms
     * instead of closing the page.
     */
    private boolean mIsSwitchBusiType = false;

    @Override
    protected void initSelfContainView() {

    }

    @Override
    protected void initDatas() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mOrderActionInfo = extras.getParcelable("extra_data1");
            mOrderBaseInfo = extras.getParcelable("extra_data2");
            // If either extra is missing, only a tip is shown and no template is requested.
            if (mOrderActionInfo == null) {
                show(R.string.order_action_empty_tips);
                return;
            } else if (mOrderBaseInfo == null) {
                show(R.string.order_base_info_empty_tips);
                return;
            }

            TextView tvTitle = (TextView) findViewById(R.id.title);
            String title = TextUtils.isEmpty(mOrderActionInfo.actionName) ? getString(R.string.order_deal) : mOrderActionInfo.actionName;
            tvTitle.setText(title);
            // From here on, onDestroy saves the filled form unless a successful handle or a save
            // reply clears this flag.
            mIsNeedSaveData = true;
            requestTemplateDetailData();
            // Only a handling node combined with the handle action changes the submit button text.
            if ("NODE_DS_DEAL".equals(mOrderBaseInfo.resultCode) && "ACTION_HANDLE".equals(mOrderActionInfo.actionCode)) {
                OrderOperUtil.setDealButtonTxt((TextView) mSubmitBtn);
            }
        }
    }

    @Override
    protected String getTemplateType() {
        return "input";
    }

    @Override
    protected void requestTemplateDetailData() {
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("serviceOrderId", mOrderBaseInfo.serviceOrderId);
        params.put("actionCode", mOrderActionInfo.actionCode);
        params.put("scoreFlag", String.valueOf(mOrderBaseInfo.scoreFlag));
        // This is a local database query, not a network call. Its reply builds the form in
        // onProcessSuccessResult, and loadFinishCallBackToAct hides the dialog shown here.
        processLocalAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_ACTION_FORM_DB, params);
    }

    /**
     * Used only after a business-type switch. A successful reply runs requestTemplateDetailData
     * again, so the form is rebuilt from the refreshed data.
     */
    private void requestActionList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("serviceOrderId", mOrderBaseInfo.serviceOrderId);
        params.put("organId", mOrderBaseInfo.organId);
        processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_ACTION_FORMS, new JSONObject(params).toString());
    }

    @Override
    protected void submitDataForTemplate() {
        // beforeSubmitDataForTemplate always returns true after showing the submitting dialog, so
        // this check never stops the submit.
        if (beforeSubmitDataForTemplate()) {
            if (getContainLayout() != null) {
                setSubmitBtnEnable(false);
                List<CommonInputDataInfo> userInputDatas = getContainLayout().getUserInputDatasByCheck();
                // A null input list ends the submit: the dialog is hidden and the button is
                // enabled again.
                if (userInputDatas != null) {
                    // Inputs are scanned in order and the scan stops at the first ABORT or NORMOL
                    // value. For inputs [paidService, NORMOL] the paid-service check runs; for
                    // [NORMOL, paidService] it is never reached.
                    for (CommonInputDataInfo data : userInputDatas) {
                        if (data.attrValue.equals(NORMOL)) {
                            mPatrolOper = NORMOL;
                            break;
                        } else if (data.attrValue.equals(ABORT)) {
                            mPatrolOper = ABORT;
                            break;
                        } else if ("paidService".equals(data.widgetType)) {
                            // Reset each time a paidService widget is met. It becomes true only
                            // when the listener's value has isPaidService equal to 1, and it is
                            // later returned to the caller with the handle result.
                            mIsPaidService = false;
                            BaseActOperViewListener paidServiceListener = ActOperViewListenerManager.findListenerByCode(this, "paidService");
                            if (paidServiceListener == null) {
                                continue;
                            }
                            AttrValueM attrValue = (AttrValueM) paidServiceListener.getTemplateData().attrValue;
                            if (attrValue != null) {
                                mIsPaidService = 1 == attrValue.isPaidService;
                            }
                            // The pay-detail page opens at most once per submit click, because
                            // onClick clears mIsSurePayDetailRight. Its result uses request code
                            // 2, which goes to the else branch of onActivityResult.
                            if (attrValue != null && !attrValue.isEmpty() && !mIsSurePayDetailRight && mIsPaidService) {
                                Intent intent = new Intent(this, OrderPayDetailActivity.class);
                                intent.putExtra("extra_data1", OrderPayDetailActivity.SURE_ORDER_TYPE);
                                intent.putExtra("extra_data2", data.attrValue);
                                startActivityForResult(intent, 2);
                                dismissLoadingDialog();
                                setSubmitBtnEnable(true);
                                return;
                            }
                        }
                    }
                    // On abort, any empty text, textarea or quick_reply input blocks the submit
                    // and shows that field's prompt from the layout.
                    if (ABORT.equals(mPatrolOper)) {
                        for(CommonInputDataInfo data:userInputDatas){
                            if(("text".equals(data.widgetType) || "textarea".equals(data.widgetType) || "quick_reply".equals(data.widgetType) )&& TextUtils.isEmpty(data.attrValue)){
                                show(getContainLayout().getMarkedWordsByAttrInstId(data.attrInstId));
                                dismissLoadingDialog();
                                setSubmitBtnEnable(true);
                                return;
                            }
                        }
                    }
                    // Sends only when hasRequestNetWork() returns false. The inputs are turned
                    // into a JSON array first, and then the list is cleared.
                    if (!hasRequestNetWork()) {
                        JSONArray values = AnalyzeTemplateUtil.handleUserInputDataForJson2(userInputDatas);
                        userInputDatas.clear();
                        requestSubmitTemplate(values);
                        return;
                    }
                } else {
                    dismissLoadingDialog();
                    setSubmitBtnEnable(true);
                    return;
                }
            }
        }
    }
    
    @Override
    protected boolean beforeSubmitDataForTemplate() {
        // The dialog cannot be cancelled while submitting, and the method always returns true.
        setLoadingDialogCanelable(false);
        setLoadingDialogMessage(R.string.submiting);
        showLoadingDialog();
        return true;
    }

    @Override
    protected void requestSubmitTemplate(JSONArray values) {
        // Two-pass flow: this pass sends only the teamwork check and ignores values. Its reply
        // clears mNeedCheckTeamWorkInfo and calls submitDataForTemplate again, which rebuilds
        // values and reaches the else branch.
        if (mNeedCheckTeamWorkInfo && mOrderBaseInfo.resultCode.equals("NODE_DS_DEAL") && mOrderActionInfo.actionCode.equals("ACTION_HANDLE")) {// 处理工单
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("organId", mOrderBaseInfo.organId);
            params.put("serviceOrderId", mOrderBaseInfo.serviceOrderId);
            processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.TEAMWORK_HANDLE_FINISH, params);
        } else {
            mRequestData = new JSONObject();
            try {
                // organId here comes from CommonPreferences, not from the order's own organId used
                // elsewhere on this page.
                mRequestData.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
                mRequestData.put("userId", UserInfoPreferences.getInstance().getUserId());
                mRequestData.put("serviceOrderId", mOrderBaseInfo.serviceOrderId);
                mRequestData.put("trackId", mOrderBaseInfo.trackId);
                mRequestData.put("actionCode", mOrderActionInfo.actionCode);
                mRequestData.put("variables", values);
                processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.HANDLE_ORDER, mRequestData.toString());
            } catch (JSONException e) {
                // A JSON error sends nothing; only the dialog is hidden.
                e.printStackTrace();
                dismissLoadingDialog();
            }
        }
    }

    @Override
    protected void saveUserFillFormData() {
        // Returns without saving when the extras were missing, for example when initDatas returned
        // early.
        if(mOrderBaseInfo == null || mOrderActionInfo == null){
            return;
        }
        List<CommonInputDataInfo> formList = getUserFillFormData();
        // With an empty form nothing is saved and no save reply follows, so the
        // SAVE_USER_DATA_FOR_HANDLE branch is not reached.
        if(formList == null || formList.size() <= 0){
            return;
        }
        
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("serviceOrderId", mOrderBaseInfo.serviceOrderId);
        params.put("actionCode", mOrderActionInfo.actionCode);
        params.put("formList", formList);
        // The local reply clears mIsNeedSaveData, then either reloads the action forms or closes
        // the page, depending on mIsSwitchBusiType.
        processLocalAction(OrderProcessorV2.getInstance(), OrderRequestSetting.SAVE_USER_DATA_FOR_HANDLE, params);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        // Submit does not send anything directly. It opens UploadDataActivity, and the submit
        // continues in onActivityResult.
        if (id == R.id.submit) {
            if(mOrderBaseInfo == null){
                return;
            }
            if(!isDoubleRequest()){
                setSubmitBtnEnable(false);
                // Cleared so that the pay-detail confirmation is asked again on this submit.
                mIsSurePayDetailRight = false;
                UploadDataActivity.goIntoUploadDataActivity(this, true, true, true, mOrderBaseInfo.serviceOrderId, mOrderBaseInfo.categoryId);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the upload the submit continues only when result_flag is 0 or 1. Any other flag,
        // or a cancel, just re-enables the button.
        if(requestCode == UploadDataActivity.UPLOAD_DATA_REQ_CODE){
            if(resultCode == RESULT_OK){
                // A missing flag reads as 0.
                int resultFlag = data.getIntExtra("result_flag", 0);
                if(UploadDataResType.NONE_OFFLINE_DATA == resultFlag || UploadDataResType.UPLOAD_SUCCESS == resultFlag){
                    submitDataForTemplate();
                }
            }
            // Runs for every upload result, after submitDataForTemplate has disabled the button,
            // so the button ends up enabled here.
            setSubmitBtnEnable(true);
        } else {
            if (resultCode == RESULT_OK) {
                // The listener is found by request code. A switch_busi_type result saves the form
                // first, and the save reply then calls requestActionList.
                BaseActOperViewListener listener = ActOperViewListenerManager.findListenerByCode(this, requestCode);
                if (listener != null && "switch_busi_type".equals(listener.getRequestType())) {
                    showLoadingDialog();
                    mIsSwitchBusiType = true;
                    saveUserFillFormData();
                    return;
                }
            }
            // All other results, including request code 2 from the pay-detail page, are handled by
            // the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // The base class handles every reply before the routing below.
        super.onProcessSuccessResult(request, response);
        if(OrderRequestSetting.QUERY_ACTION_FORM_DB == request.getActionId()){
            if(response.getResultCode() == 0){
                // The result data is the list of template items. Passing this activity as the
                // LoadFinishListener makes loadFinishCallBackToAct run when the form is built.
                initTemplateView((ArrayList) response.getResultData(), new TemplateDealTheme(this, new JallatroPageInterface()), this);
            }
        } else if(OrderRequestSetting.HANDLE_ORDER == request.getActionId()){
            this.show(response.getResultDesc());
            this.dismissLoadingDialog();
            setSubmitBtnEnable(true);
            // Code 0 and ORDER_BE_DEALED_CODE both close the page with RESULT_OK. Saving on
            // destroy is turned off first.
            if (response.getResultCode() == 0 || OrderProcessorV2.ORDER_BE_DEALED_CODE == response.getResultCode()) {
                mIsNeedSaveData = false;
                backToOrderInfoActivity(response.getResultCode(), mIsPaidService);
            }
        } else if(OrderRequestSetting.SAVE_USER_DATA_FOR_HANDLE == request.getActionId()){
            // Cleared whatever the reply code, so onDestroy does not save a second time.
            mIsNeedSaveData = false;
            dismissLoadingDialog();
            // Nothing is shown once the activity is finishing, as when this save came from
            // onDestroy.
            if (!isFinishing()) {
                if(mIsSwitchBusiType){
                    requestActionList();
                } else {
                    show(R.string.save_for_upload_fail);
                    finish();
                }
            }
        } else if (OrderRequestSetting.TEAMWORK_HANDLE_FINISH == request.getActionId()) {// 处理工单
            setSubmitBtnEnable(true);
            if (response.getResultCode() == 0) {
                mNeedCheckTeamWorkInfo = false;
                // The result data is a Boolean. False asks the user to confirm before
                // resubmitting; true resubmits at once. Either way the next pass skips the check,
                // because the flag was cleared above.
                if (!(Boolean) response.getResultData()) {
                    // The dialog can only be closed with one of its two buttons. Cancel hides the
                    // loading dialog and turns the teamwork check back on.
                    JallatroAlertDialog.Builder builder = new JallatroAlertDialog.Builder(this).content("\u534f\u540c\u4eba\u672a\u5b8c\u6210\uff0c\u662f\u5426\u5904\u7406\u5de5\u5355\uff1f").lbtn(R.string.cancel)
                            .rbtn(R.string.ok).listener(new OnDailogListener() {
                                @Override
                                public void onPositiveButton() {
                                    submitDataForTemplate();
                                }

                                @Override
                                public void onNegativeButton() {
                                    dismissLoadingDialog();
                                    mNeedCheckTeamWorkInfo = true;
                                }
                            }).isCancelable(false);
                    builder.build().show();
                } else {
                    submitDataForTemplate();
                }
            } else {
                show(response.getResultDesc());
                dismissLoadingDialog();
            }
        } else if (request.getActionId() == PatrolRequestSetting.CHECK_PATROL_ALL_END) {
            setSubmitBtnEnable(true);
            // -1 ends the flow with the reply's message.
            if(-1 == response.getResultCode()){
                dismissLoadingDialog();
                show(response.getResultDesc());
                return;
            }
            
            // On abort the dialog is told the patrol is finished when the code is not 1. For
            // example, code 0 shows the finished text, and code 1 shows order_abort_tip formatted
            // with the result data.
            if (ABORT.equals(mPatrolOper)) {
                dismissLoadingDialog();
                showAbortOrderAlert(request, response, response.getResultCode() != 1);
            } else {
                // On the normal path, code 1 means the patrol is not complete and blocks the
                // submit. Any other code is passed back to the patrol widget, and the submit runs
                // again.
                if (response.getResultCode() == 1) {//网络请求判断是否巡检完成
                    dismissLoadingDialog();
                    show(response.getResultDesc());
                } else {
                    callBackToPatrolView(request, response);
                    if (!hasRequestNetWork()) {
                        submitDataForTemplate();
                    }
                }
            }
        } else if (request.getActionId() == OrderRequestSetting.QUERY_ACTION_FORMS) {
            // Reached after a business-type switch; a success reloads the form from the database.
            if (0 == response.getResultCode()) {
                requestTemplateDetailData();
            }
        } else if (request.getActionId() == DeviceSetting.HANDLE_EQUIPMENT_ORDER_BUG) {
            // A success here resumes the submit; a failure only shows the message.
            dismissLoadingDialog();
            show(response.getResultDesc());
            setSubmitBtnEnable(true);
            if(0 == response.getResultCode()){
                submitDataForTemplate();
            }
        }
    }
    
    /**
     * isFinished only selects the dialog text. OK forwards the reply to the patrol widget and
     * resubmits, like the normal path; cancel does nothing more.
     */
    private void showAbortOrderAlert(final IRequest request, final IResponse response, boolean isFinished){
        JallatroAlertDialog.Builder builder = new JallatroAlertDialog.Builder(this).title(R.string.tips)
                .content(isFinished? getString(R.string.order_abort_finished_tip):String.format(getString(R.string.order_abort_tip), response.getResultData())).lbtn(R.string.cancel).rbtn(R.string.ok)
                .listener(new OnDailogListener() {
                    @Override
                    public void onPositiveButton() {
                        callBackToPatrolView(request, response);
                        if(!hasRequestNetWork()){
                            submitDataForTemplate();
                        }
                    }

                    @Override
                    public void onNegativeButton() {
                    }
                }).isCancelable(false);
            builder.build().show();
    }
    
    private void callBackToPatrolView(IRequest request, IResponse response){
        // The request's other data must hold an Integer listener code, or this cast throws.
        int listenerCode = (Integer)request.getOtherData();//获取异步回调的操作代码
        BaseActOperViewListener listener = ActOperViewListenerManager.findListenerByCode(this, listenerCode);//查找监听事件
        if(listener != null){
            AttrValueH attrValue = new AttrValueH();
            attrValue.code = response.getResultCode();
            attrValue.message = response.getResultDesc();
            // canAbort tells the widget whether the reply belongs to an abort submit.
            attrValue.canAbort = ABORT.equals(mPatrolOper);
            listener.callBackFromNetResponse(listenerCode, attrValue);
        }
    }

    @Override
    public void loadFinishCallBackToAct(boolean needShowSubmitBtn, TemplateViewInfo templateViewInfo) {
        // Hides the dialog opened by requestTemplateDetailData and shows or hides submit as the
        // template asks.
        dismissLoadingDialog();
        setSubmitBtnVisibility(needShowSubmitBtn ? View.VISIBLE : View.GONE);
    }

    /**
     * 处理工单后返回工单信息页面
     * @param resultCode 返回结果
     * @param isPaidService 是否为有偿服务
     */
    private void backToOrderInfoActivity(int resultCode, boolean isPaidService){
        // OrderInfoActivity is not started here. The intent only carries the result code and
        // paid-service flag back through setResult.
        Intent intent = new Intent(this, OrderInfoActivity.class);
        intent.putExtra("extra_data1", resultCode);
        intent.putExtra("extra_data2", isPaidService);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The form is saved only while mIsNeedSaveData is still set, that is, when no successful
        // handle and no earlier save reply cleared it.
        if (mIsNeedSaveData) {
            saveUserFillFormData();
        }
    }
}

/*
 * Displays a template built from a JSON string passed in as an extra, under the title passed with
 * it. The JSON is turned into template items by the local HANDLE_TEMPLATE_JSON_DATA action, and
 * the result is drawn with initTemplateViewDefault. The overrides for saving, pre-submit checks,
 * template type and submission do nothing or return false or null in this class.
 */
package com.jallatro.order.module.order.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.config.theme.TemplateDealTheme;
import com.jallatro.order.R;
import com.jallatro.order.base.BaseTemplateActivityV2;
import com.jallatro.order.base.JallatroPageInterface;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.logic.OrderProcessorV2;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * @Describe 根据传递过来的json格式的Template数据展示
 */
public class ShowTemplateActivity extends BaseTemplateActivityV2 {
    public static final String JSON_EXTRA = "json_extra";
    public static final String TITLE_EXTRA = "title_extra";

    private String mRequestData;

    @Override
    protected void initDatas() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mRequestData = bundle.getString(JSON_EXTRA);
            String title = bundle.getString(TITLE_EXTRA);
            ((TextView) findViewById(R.id.title)).setText(title);
            // Loading starts only when extras exist; without them the title is left unset and
            // nothing is requested.
            requestTemplateDetailData();
        }
    }

    @Override
    protected void initSelfContainView() {

    }

    @Override
    protected void saveUserFillFormData() {

    }

    @Override
    protected boolean beforeSubmitDataForTemplate() {
        return false;
    }

    @Override
    protected String getTemplateType() {
        return null;
    }

    @Override
    protected void requestTemplateDetailData() {
        // An empty or missing JSON string shows no dialog and sends no request.
        if (!TextUtils.isEmpty(mRequestData)) {
            showLoadingDialog();
            processLocalAction(OrderProcessorV2.getInstance(), OrderRequestSetting.HANDLE_TEMPLATE_JSON_DATA, mRequestData);
        }
    }

    @Override
    protected void requestSubmitTemplate(JSONArray jsonArray) {

    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        dismissLoadingDialog();
        if (OrderRequestSetting.HANDLE_TEMPLATE_JSON_DATA == request.getActionId()) {
            if (response.getResultCode() == 0) {
                ArrayList infoList = (ArrayList) response.getResultData();
                // A successful reply carries the parsed item list, which is rendered with a
                // TemplateDealTheme built on this activity.
                initTemplateViewDefault(infoList, new TemplateDealTheme(this, new JallatroPageInterface()));
            } else {
                show(response.getResultDesc());
            }
        }
    }
}

/*
 * Shows a scanned code as a single-line form row with a scan icon. Tapping it opens the QR scan
 * page through the theme's page interface. An AttrValueA result with the matching request code
 * writes its showContent into the text, without touching the view data. The saved value is the
 * trimmed text on screen. The view always adds itself to ActOperViewListenerManager and returns
 * null from getTemplateData.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.lib.util.T;
import com.framework.template.R;
import com.framework.template.base.ChildLinearLayout;
import com.framework.template.listener.oper.ActOperViewListenerManager;
import com.framework.template.listener.oper.BaseActOperViewListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.ShowValue;
import com.framework.template.theme.TemplateTheme;

public class CustomScanView extends ChildLinearLayout implements View.OnClickListener, BaseActOperViewListener {

    /**
     * Holds the scan result. Its text is also what getInputDataForSave returns.
     */
    private TextView mScanResult;

    public CustomScanView(Context context, TemplateTheme theme, TemplateViewInfo viewData) {
        super(context, theme, viewData);
    }

    @Override
    public void initView(Context context, TemplateTheme theme, TemplateViewInfo viewData) {
        createTitleTvDefault();
        ShowValue showValue = null;
        if(viewData.attrValue!=null && viewData.attrValue instanceof ShowValue) {
            showValue = (ShowValue)viewData.attrValue;
        }
        // The start text comes from the stored ShowValue, or empty.
        mScanResult = createContentTv(this, 0, 1, 0, getMarkedWords(), showValue==null ? "" : showValue.showContent(), 0, 0);
        Drawable scanDrawable = ContextCompat.getDrawable(context, R.drawable.btn_list_scan);
        // setCompoundDrawables draws with the drawable's own bounds, so without setting them here
        // the scan icon would have zero size.
        scanDrawable.setBounds(0, 0, scanDrawable.getMinimumWidth(), scanDrawable.getMinimumHeight()); //设置bounds
        mScanResult.setCompoundDrawables(null, null, scanDrawable, null);
        mScanResult.setCompoundDrawablePadding((int)getTheme().getSmallMarginSize());
        mScanResult.setSingleLine();
        mScanResult.setOnClickListener(this);

        // Added whether or not the row is writable.
        ActOperViewListenerManager.addListener(this);
    }

    @Override
    public String getRequestType() {
        return "scan";
    }

    @Override
    public boolean shouldUploadFile() {
        return false;
    }

    @Override
    public Object getRequestData() {
        return null;
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return null;
    }

    @Override
    protected String checkUserInputData(String inputData) {
        // A required row with empty text shows a toast and returns null. In all other cases the
        // input passes through unchanged.
        if (TextUtils.isEmpty(inputData) && isRequired()) {
            T.show(getContext(), getMarkedWords());
            inputData = null;
        }

        return inputData;
    }

    @Override
    public String getInputDataForSave() {
        // Saves whatever text is showing, including a start value taken from the stored ShowValue.
        return mScanResult.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        if (getTheme() != null && getTheme().getGoPageInterface() != null) {
            // Passes the row title and an empty string to the scan page, with this view's request
            // code.
            getTheme().getGoPageInterface().goIntoQrScanActivity((Activity)getContext(), getTitle(), "", getRequestCode());
        }
    }

    @Override
    public void callBackFromNetResponse(int code, AttrValue attrValue) {

    }

    @Override
    public void callBackFromActivityResult(int resultCode, AttrValue attrValue) {
        // Despite its name, resultCode is compared with this view's request code. Only AttrValueA
        // results change the text.
        if (getRequestCode() == resultCode && attrValue != null && attrValue instanceof AttrValueA) {
             mScanResult.setText(((AttrValueA) attrValue).showContent());
        }
    }

}

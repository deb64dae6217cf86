/*
 * Builds a form row for an equipment value, shown either as an editable field with a scan button
 * or as a read-only text entry. In writable mode, tapping the scan image asks the theme's page
 * interface to open a QR scan screen with this view's request code. The view also registers with
 * ActOperViewListenerManager so that callBackFromActivityResult can write the scanned value into
 * the same field. In read-only mode, tapping the text opens a device detail screen for the stored
 * AttrValueA id. The saved value is always the trimmed text of that one field.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

/**
 * Desc：设备
 */
public class CustomEquipmentView extends ChildLinearLayout implements View.OnClickListener, BaseActOperViewListener {

    /**
     * Holds the input field in writable mode or the content text in read-only mode, so the save,
     * click and scan-result code all work through one TextView reference.
     */
    private TextView mScanResult;

    public CustomEquipmentView(Context context, TemplateTheme theme, TemplateViewInfo templateViewData) {
        super(context, theme, templateViewData);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Ignores the arguments and always applies the theme's large margin left and right with no
        // vertical padding; the children set their own vertical padding instead.
        super.setPadding((int) getTheme().getLargeMarginSize(), 0, (int) getTheme().getLargeMarginSize(), 0);
    }

    @Override
    public void initView(Context context, TemplateTheme theme, final TemplateViewInfo templateViewData) {
        int mUpDownPadding = (int) getTheme().getUpDownMarginSize();
        int mLargePadding = (int) getTheme().getLargeMarginSize();

        TextView textView = createTitleTvDefault();
        textView.setPadding(0, mUpDownPadding, 0, mUpDownPadding);

        if (isWritable()) {
            LinearLayout linearLayout = createNewLinearlayoutDefault(this);

            // The initial text is the stored value's showContent when it is a ShowValue, and empty
            // otherwise.
            mScanResult = createInputEt(linearLayout, 0, 1, 0, getMarkedWords(),
                    templateViewData.attrValue != null && templateViewData.attrValue instanceof ShowValue ? ((ShowValue) templateViewData.attrValue).showContent() : "");
            mScanResult.setPadding(0, mUpDownPadding, 0, mUpDownPadding);
            mScanResult.setSingleLine();

            createVertialLine(linearLayout, mLargePadding, mUpDownPadding, mLargePadding, mUpDownPadding);

            ImageView view = addImageView(linearLayout, R.drawable.btn_list_scan, 0, mUpDownPadding, 0, mUpDownPadding);
            view.setOnClickListener(this);
            // Registration happens only in writable mode, so only an editable row receives scan
            // results through callBackFromActivityResult.
            ActOperViewListenerManager.addListener(this);
        } else {
            mScanResult = createContentTvDefault(templateViewData.attrValue != null && templateViewData.attrValue instanceof ShowValue ? ((ShowValue) templateViewData.attrValue).showContent() : "", R.drawable.arrow_btn);
            mScanResult.setOnClickListener(this);
        }

        // Runs after either branch, so the field and the read-only text are both vertically
        // centred.
        mScanResult.setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected String checkUserInputData(String userInputData) {
        String result = userInputData;

        // An empty value on a required field shows the hint text as a toast and returns null; any
        // other value is passed through unchanged.
        if (TextUtils.isEmpty(result) && isRequired()) {
            T.show(getContext(), getMarkedWords());
            result = null;
        }

        return result;
    }

    @Override
    public String getInputDataForSave() {
        return mScanResult.getText().toString().trim();
    }

    @Override
    public String getRequestType() {
        return "equipment";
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
    public void onClick(View v) {
        // The click is routed by view type: the read-only content text opens device detail, and
        // the scan ImageView opens the QR scanner.
        if (v instanceof TextView) {
            // Device detail opens only when the theme and its page interface exist and the stored
            // value is an AttrValueA; the context is cast to Activity for the navigation call.
            if (getTheme() != null && getTheme().getGoPageInterface() != null && getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueA) {
                getTheme().getGoPageInterface().goIntoDeviceDetailActivity((Activity) getContext(), ((AttrValueA) getViewData().attrValue).id);
            }
        } else if (v instanceof ImageView) {
            if (getTheme() != null && getTheme().getGoPageInterface() != null) {
                getTheme().getGoPageInterface().goIntoQrScanActivity((Activity) getContext(), getTitle(), getWidgetType(), getRequestCode());
            }
        }
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }

    @Override
    public void callBackFromActivityResult(int requestCode, AttrValue attrValue) {
        // Results for another request code, null values and values other than AttrValueA are
        // ignored, so the field keeps its text.
        if (getRequestCode() == requestCode && attrValue != null) {
            if (attrValue instanceof AttrValueA) {
                mScanResult.setText(((AttrValueA) attrValue).showContent());
            }
        }
    }

    @Override
    public void callBackFromNetResponse(int requestCode, AttrValue attrValue) {

    }
}

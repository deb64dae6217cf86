/*
 * Equipment field built as three stacked rows for code, name and type, separated by lines and
 * filled from an AttrValueT. When writable, the code row shows a hint and a scan icon that opens
 * the QR scanner with type "equipment". The name row opens a device search. Both pass
 * getRequestCode(), and callBackFromActivityResult, for a matching code, stores the returned
 * AttrValueT as the view data and refreshes all three texts. When read-only, tapping the code
 * opens that device's detail, and the rows are single-line with ellipsis. Saving serializes
 * whatever attrValue holds.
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
import com.framework.template.model.value.AttrValueT;
import com.framework.template.theme.TemplateTheme;

public class CustomEquipmentScanView extends ChildLinearLayout implements BaseActOperViewListener {

    private TextView mCodeTv;
    private TextView mNameTv;
    private TextView mTypeTv;

    public CustomEquipmentScanView(Context context, TemplateTheme theme, TemplateViewInfo data) {
        super(context, theme, data);
        // Vertical orientation stacks the three rows. The outer padding is zero because each row
        // adds its own large horizontal padding.
        setOrientation(LinearLayout.VERTICAL);
        setPadding(0, 0, 0, 0);
    }

    @Override
    public void initView(Context context, TemplateTheme theme, TemplateViewInfo data) {

        int upDownMargin = (int) getTheme().getUpDownMarginSize();
        int largeMargin = (int) getTheme().getLargeMarginSize();

        // This one LayoutParams instance is shared by all three rows, so changing it later affects
        // every row.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        LinearLayout codeLayout = new LinearLayout(getContext());
        codeLayout.setPadding((int) getTheme().getLargeMarginSize(), 0, (int) getTheme().getLargeMarginSize(), 0);
        codeLayout.setLayoutParams(params);
        addView(codeLayout);
        createHorizontalLine(this);

        LinearLayout nameLayout = new LinearLayout(getContext());
        nameLayout.setPadding((int) getTheme().getLargeMarginSize(), 0, (int) getTheme().getLargeMarginSize(), 0);
        nameLayout.setLayoutParams(params);
        addView(nameLayout);
        createHorizontalLine(this);
        LinearLayout typeLayout = new LinearLayout(getContext());
        typeLayout.setPadding((int) getTheme().getLargeMarginSize(), 0, (int) getTheme().getLargeMarginSize(), 0);
        typeLayout.setLayoutParams(params);
        addView(typeLayout);

        // Precondition: attrValue must be an AttrValueT or null. Null is handled by each ternary
        // below, which then passes null texts.
        AttrValueT AttrValueT = (AttrValueT) data.attrValue;

        if (isWritable()) {

            // Vertical padding goes on each title and content text, not on the row, so the
            // dividers sit flush between rows.
            createTitleTvDefault(codeLayout, getString(R.string.template_device_code)).setPadding(0, upDownMargin, 0, upDownMargin);
            mCodeTv = createContentTv(codeLayout, 0, 1, 0, getString(R.string.template_scan_device_hint), AttrValueT == null ? null : AttrValueT.code, 0, 0);
            mCodeTv.setPadding(0, upDownMargin, 0, upDownMargin);

            // A vertical divider with large horizontal and standard vertical margins separates the
            // code text from the scan icon.
            createVertialLine(codeLayout, largeMargin, upDownMargin, largeMargin, upDownMargin);
            ImageView ccodeView = addImageView(codeLayout, R.drawable.btn_list_scan, 0, upDownMargin, 0, upDownMargin);
            //跳转到扫描页面
            ccodeView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (getTheme() != null && getTheme().getGoPageInterface() != null) {
                        // "equipment" selects the scan type, and the request code lets the result
                        // be matched in callBackFromActivityResult.
                        getTheme().getGoPageInterface().goIntoQrScanActivity((Activity) getContext(), getTitle(), "equipment", getRequestCode());
                    }
                }
            });
            // Centres the scan icon vertically in the code row; its params are read back and
            // reassigned so the gravity takes effect.
            LayoutParams lparam = (LayoutParams) ccodeView.getLayoutParams();
            lparam.gravity = Gravity.CENTER_VERTICAL;
            ccodeView.setLayoutParams(lparam);

            createTitleTvDefault(nameLayout, getString(R.string.template_device_name)).setPadding(0, upDownMargin, 0, upDownMargin);
            mNameTv = createContentTvDefault(nameLayout, getString(R.string.template_select_device_name_hint), AttrValueT == null ? null : AttrValueT.name, R.drawable.arrow_btn);
            mNameTv.setPadding(0, upDownMargin, 0, upDownMargin);

            mNameTv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (getTheme() != null && getTheme().getGoPageInterface() != null) {
                        // The device search uses the same request code as the scanner, so either
                        // result updates all three fields through one callback.
                        getTheme().getGoPageInterface().goIntoSearchDeviceActivity((Activity) getContext(), getRequestCode());
                    }
                }
            });

            createTitleTvDefault(typeLayout, getString(R.string.template_device_type)).setPadding(0, upDownMargin, 0, upDownMargin);
            // The type is never chosen directly; it only changes when an activity result fills all
            // three fields.
            mTypeTv = createContentTvDefault(typeLayout, null, AttrValueT == null ? null : AttrValueT.type, 0);
            mTypeTv.setPadding(0, upDownMargin, 0, upDownMargin);
            // Only writable instances register, since read-only ones have no picker results to
            // receive.
            ActOperViewListenerManager.addListener(CustomEquipmentScanView.this);
        } else {
            createTitleTvDefault(codeLayout, getString(R.string.template_device_code)).setPadding(0, upDownMargin, 0, upDownMargin);
            mCodeTv = createContentTvDefault(codeLayout, null, AttrValueT == null ? null : AttrValueT.code, R.drawable.arrow_btn);
            mCodeTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The code is read from the current view data at tap time. Nothing happens if
                    // it is null or not an AttrValueT.
                    if (getTheme() != null && getTheme().getGoPageInterface() != null && getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueT) {
                        getTheme().getGoPageInterface().goIntoDeviceDetailActivity((Activity) getContext(), ((AttrValueT) getViewData().attrValue).code);
                    }
                }
            });
            // Read-only values are kept to one line and truncated at the end, so long codes or
            // names do not grow the row.
            mCodeTv.setSingleLine();
            mCodeTv.setEllipsize(TextUtils.TruncateAt.END);

            createTitleTvDefault(nameLayout, getString(R.string.template_device_name)).setPadding(0, upDownMargin, 0, upDownMargin);
            mNameTv = createContentTvDefault(nameLayout, null, AttrValueT == null ? null : AttrValueT.name, 0);
            mNameTv.setSingleLine();
            mNameTv.setEllipsize(TextUtils.TruncateAt.END);
            createTitleTvDefault(typeLayout, getString(R.string.template_device_type)).setPadding(0, upDownMargin, 0, upDownMargin);
            mTypeTv = createContentTvDefault(typeLayout, null, AttrValueT == null ? null : AttrValueT.type, 0);
            mTypeTv.setSingleLine();
            mTypeTv.setEllipsize(TextUtils.TruncateAt.END);
        }

        // Both branches assign all three text views, so they are non-null here in either mode.
        mCodeTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mNameTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mTypeTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

    }

    @Override
    protected String checkUserInputData(String userInputData) {
        // Returns null for empty input only when the field is required, after T.show with
        // getMarkedWords().
        if (TextUtils.isEmpty(userInputData) && isRequired()) {
            T.show(getContext(), getMarkedWords());
            return null;
        }
        return userInputData;
    }

    @Override
    public String getInputDataForSave() {
        // Null saves as ""; otherwise the value is cast to AttrValue and its toJsonStr() is
        // returned.
        return getViewData().attrValue == null ? "" : ((AttrValue) getViewData().attrValue).toJsonStr();
    }

    @Override
    public boolean shouldUploadFile() {
        // This field never asks for a file upload.
        return false;
    }

    @Override
    public void callBackFromActivityResult(int requestCode, AttrValue attrValue) {
        // Results with another request code are ignored. A matching one must be an AttrValueT, or
        // the casts below fail.
        if (getRequestCode() == requestCode && attrValue != null) {
            // The view data is updated before the texts, so a save right after a scan or search
            // includes the new device.
            getViewData().attrValue = attrValue;
            mCodeTv.setText(((AttrValueT) attrValue).code);
            mTypeTv.setText(((AttrValueT) attrValue).type);
            mNameTv.setText(((AttrValueT) attrValue).name);
        }

    }

    @Override
    public void callBackFromNetResponse(int requestCode, AttrValue attrValue) {
    }

    @Override
    public String getRequestType() {
        // Identifies this listener's request kind as "equipment_scan".
        return "equipment_scan";
    }

    @Override
    public Object getRequestData() {
        // There is no request payload, unlike the device-control field, which supplies an id.
        return null;
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }

}

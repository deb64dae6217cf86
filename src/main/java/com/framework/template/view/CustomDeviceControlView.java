/*
 * Device-control field. It shows the title of an AttrValueH and opens a device-control activity
 * with its id and the writable flag. When writable, it registers with ActOperViewListenerManager
 * and keeps a check state as an Integer tag on mDeviceView. A network response moves the state to
 * finished or not finished. An equipment-tips callback moves it to the tips state.
 * shouldUploadFile and shouldCheckEquipmentTips read the state. getRequestData and getRequestType
 * describe what to request, and getInputDataForSave serializes the AttrValueH.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.template.R;
import com.framework.template.base.ChildLinearLayout;
import com.framework.template.listener.oper.ActOperViewListenerManager;
import com.framework.template.listener.oper.DeviceControlViewListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.AttrValueH;
import com.framework.template.theme.TemplateTheme;

public class CustomDeviceControlView extends ChildLinearLayout implements DeviceControlViewListener {

    private TextView mDeviceView;

    /**
     * Check states stored in mDeviceView's tag: 0 unchecked, 1 checked and finished, 2 checked but
     * not finished, 3 equipment tips done.
     */
    private final int NOT_CHECK = 0;
    private final int CHECKED_FINISH = 1;
    private final int CHECKED_NOT_FINISH = 2;
    private final int CHECK_EQUIPMENT_TIPS = 3;

    public CustomDeviceControlView(Context context, TemplateTheme theme, TemplateViewInfo data) {
        super(context, theme, data);
    }

    @Override
    public void initView(Context context, TemplateTheme theme, TemplateViewInfo data) {

        createTitleTvDefault();

        // Shows AttrValueH.title, or "" for null or another type.
        mDeviceView = createContentTvDefault(data.attrValue == null ? "" : data.attrValue instanceof AttrValueH ? ((AttrValueH) data.attrValue).title : "", R.drawable.arrow_btn);

        mDeviceView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // attrValue is re-checked at tap time, so a missing or wrong-type value makes the
                // tap do nothing.
                if (getTheme() != null && getTheme().getGoPageInterface() != null && getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueH) {
                    getTheme().getGoPageInterface().goIntoDeviceControlActivity((Activity) getContext(), ((AttrValueH) getViewData().attrValue).id, isWritable());
                }
            }
        });

        // Only a writable instance gets a tag and registers. A read-only one keeps a null tag, so
        // both should-methods return false for it.
        if (isWritable()) {
            mDeviceView.setTag(NOT_CHECK);
            ActOperViewListenerManager.addListener(CustomDeviceControlView.this);
        }
    }

    @Override
    protected String checkUserInputData(String userInputData) {
        // Maps null or empty input to "", so this field never rejects.
        return TextUtils.isEmpty(userInputData) ? "" : userInputData;
    }

    @Override
    public String getInputDataForSave() {
        if (getViewData().attrValue == null || !(getViewData().attrValue instanceof AttrValueH)) {
            return "";
        }
        // Saves toJsonStr2() rather than toJsonStr(), and saves "" when no AttrValueH is present.
        return ((AttrValueH) getViewData().attrValue).toJsonStr2();
    }

    @Override
    public boolean shouldUploadFile() {
        // True only when the field is required and the state is 0 or 2. After a response of "0"
        // sets the state to 1, it is false, and state 3 is also false.
        return isRequired() && null != mDeviceView.getTag() && (NOT_CHECK == (Integer) mDeviceView.getTag() || CHECKED_NOT_FINISH == (Integer) mDeviceView.getTag());
    }

    @Override
    public void callBackFromActivityResult(int requestCode, AttrValue attrValue) {
    }

    @Override
    public void callBackFromNetResponse(int requestCode, AttrValue attrValue) {
        // Ignores responses with another request code, a null value or a value that is not
        // AttrValueA.
        if (requestCode == getRequestCode() && null != attrValue && attrValue instanceof AttrValueA) {
            AttrValueA avalue = (AttrValueA) attrValue;
            // Only a JSON string exactly equal to "0" counts as finished; any other result,
            // including null, sets state 2.
            if ("0".equals(avalue.toJsonStr())) {
                mDeviceView.setTag(CHECKED_FINISH);
            } else {
                mDeviceView.setTag(CHECKED_NOT_FINISH);
            }
        }
    }

    @Override
    public boolean shouldCheckEquipmentTips() {
        // For a required writable field this is true in states 0, 1 and 2, and false once the
        // state is 3.
        return isRequired() && null != mDeviceView.getTag() && CHECK_EQUIPMENT_TIPS != (Integer) mDeviceView.getTag();
    }

    @Override
    public void checkEquipmentTipsCallBack(int requestCode, AttrValue attrValue) {
        if (requestCode == getRequestCode() && null != attrValue && attrValue instanceof AttrValueA) {
            AttrValueA avalue = (AttrValueA) attrValue;
            // An id of "-1" leaves the state unchanged; any other id, including null, sets state
            // 3.
            if (!"-1".equals(avalue.id)) {
                mDeviceView.setTag(CHECK_EQUIPMENT_TIPS);
            }
        }
    }

    @Override
    public Object getRequestData() {
        // Defaults to "" when there is no view data or no AttrValueH, so callers get an empty id
        // instead of null.
        String id = "";
        if (getViewData() != null && getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueH) {
            id = ((AttrValueH) getViewData().attrValue).id;
        }
        return id;
    }

    @Override
    public String getRequestType() {
        return "device_control";
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }

}

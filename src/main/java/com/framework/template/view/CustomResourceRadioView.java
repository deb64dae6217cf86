/*
 * Shows a single-choice resource field as two rows, the chosen resource and its time of use, each
 * opening a picker screen when the field is writable. The picked resource comes back through
 * callBackFromActivityResult, which replaces the stored AttrValueI, and the picked time through
 * callBackTimeFromActivityResult, which copies only the start and end time into that stored value.
 * The time picker opens only once a resource with an id is stored, so a resource must be chosen
 * before a time. Saving serialises the stored AttrValueI to JSON, and nothing is uploaded.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.util.T;
import com.framework.template.R;
import com.framework.template.base.ChildLinearLayout;
import com.framework.template.listener.oper.ActOperViewListenerManager;
import com.framework.template.listener.oper.ResourceViewListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueI;
import com.framework.template.model.value.ShowValueI;
import com.framework.template.theme.TemplateTheme;

/**
 * 资源，单选：动态表单左侧只留资源的title，右侧显示已选择资源的内容，点击此处跳转到选择页面
 */
public class CustomResourceRadioView extends ChildLinearLayout implements ResourceViewListener {

    private TextView mResourceTv;
    private TextView mTimeTv;

    public CustomResourceRadioView(Context context, TemplateTheme appearancePageParam, TemplateViewInfo viewData) {
        super(context, appearancePageParam, viewData);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {

        // Ignores the requested values and keeps the field itself unpadded; each row sets its own
        // padding in initView.
        super.setPadding(0, 0, 0, 0);
    }

    @Override
    public void initView(Context context, TemplateTheme appearancePageParam, final TemplateViewInfo viewParam) {

        // Stacks the resource row, a divider and the time row vertically.
        setOrientation(VERTICAL);

        int upDownMargin = (int) getTheme().getUpDownMarginSize();
        int leftRightMargin = (int) getTheme().getLargeMarginSize();

        LinearLayout layout = createNewLinearLayout(this, 0, getTheme().getGravity(),
                0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        layout.setPadding(leftRightMargin, upDownMargin, leftRightMargin, upDownMargin);

        createTitleTvDefault(layout);

        String content = getMarkedWords();
        String value = "";
        // Existing values fill both rows through ShowValueI; a missing or other value type leaves
        // them empty.
        if ((viewParam.attrValue != null) && (viewParam.attrValue instanceof ShowValueI)) {
            value = ((ShowValueI) viewParam.attrValue).showContent();
        }

        // The arrow icon is shown only in writable mode, where the row is clickable.
        mResourceTv = createContentTvDefault(layout, content, value, isWritable() ? R.drawable.arrow_btn : 0);

        if (isWritable()) {
            mResourceTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String initData = "";
                    // The template init data goes to the picker only when it is a String;
                    // otherwise an empty string is sent.
                    if ((getViewData().initData != null) && (getViewData().initData instanceof String)) {
                        initData = (String) getViewData().initData;
                    }
                    // The request code lets callBackFromActivityResult accept only the result
                    // meant for this view.
                    getTheme().getGoPageInterface().goIntoOaResourceListActivity((Activity) getContext(), getTitle(), initData, null, getRequestCode());
                }
            });

            // Registered with the listener manager only in writable mode.
            ActOperViewListenerManager.addListener(this);
        }

        createHorizontalLine(this);

        layout = createNewLinearLayout(this, 0, getTheme().getGravity(),
                0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        layout.setPadding(leftRightMargin, upDownMargin, leftRightMargin, upDownMargin);

        createTitleTvDefault(layout, "使用时间");

        content = "请选择使用时间";
        value = "";
        if ((viewParam.attrValue != null) && (viewParam.attrValue instanceof ShowValueI)) {
            value = ((ShowValueI) viewParam.attrValue).showResourceUseTime();
        }
        mTimeTv = createContentTvDefault(layout, content, value, isWritable() ? R.drawable.arrow_btn : 0);
        if (isWritable()) {
            mTimeTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing when there is no theme or page navigator.
                    if ((getTheme() == null) || (getTheme().getGoPageInterface() == null)) {
                        return;
                    }
                    // The time picker needs the id of a resource that is already chosen; without
                    // an AttrValueI holding a resource with a non-empty id, a toast asks for the
                    // resource first.
                    if ((getViewData().attrValue != null)
                            && (getViewData().attrValue instanceof AttrValueI)) {
                        if (((AttrValueI) getViewData().attrValue).resource != null) {
                            String resourceId = ((AttrValueI) getViewData().attrValue).resource.id;
                            if (!TextUtils.isEmpty(resourceId)) {
                                getTheme().getGoPageInterface().goIntoOaResourceTimeActivity((Activity) getContext(), "选择时间", resourceId, getRequestCode());
                                return;
                            }
                        }
                    }
                    T.show(getContext(), "请先选择资源");
                }
            });
        }
    }

    @Override
    protected String checkUserInputData(String inputContent) {
        // Returns null after a toast when the field is required and empty; otherwise the input is
        // returned unchanged.
        if (TextUtils.isEmpty(inputContent)) {
            if (isRequired()) {
                T.show(getContext(), getMarkedWords());
                return null;
            }
        }

        return inputContent;
    }

    @Override
    public String getInputDataForSave() {
        // Only an AttrValueI is saved, as JSON; a missing or other value saves as an empty string.
        if ((getViewData().attrValue == null)
                || !(getViewData().attrValue instanceof AttrValueI)) {
            return "";
        }

        return ((AttrValueI) getViewData().attrValue).toJsonStr();
    }

    @Override
    public void callBackFromNetResponse(int requestCode, AttrValue attrValue) {

    }

    @Override
    public void callBackFromActivityResult(int requestCode, AttrValue attrValue) {
        // Ignores results for other request codes and null values.
        if ((requestCode != getRequestCode()) || (attrValue == null)) {
            return;
        }

        // Replaces the whole value, including any start and end time it held. The time row text is
        // refreshed from the new value.
        getViewData().attrValue = attrValue;
        mResourceTv.setText((attrValue instanceof ShowValueI) ? ((ShowValueI) attrValue).showContent() : "");
        mTimeTv.setText((attrValue instanceof ShowValueI) ? ((ShowValueI) attrValue).showResourceUseTime() : "");
    }

    @Override
    public void callBackTimeFromActivityResult(int requestCode, AttrValue attrValue) {
        if ((requestCode != getRequestCode()) || (attrValue == null)) {
            return;
        }

        // Time results only update an existing value; the next lines cast both the stored and the
        // incoming value to AttrValueI and copy just the start and end time, keeping the chosen
        // resource.
        if (getViewData().attrValue == null) {
            return;
        }

        ((AttrValueI) getViewData().attrValue).startTime = ((AttrValueI) attrValue).startTime;
        ((AttrValueI) getViewData().attrValue).endTime = ((AttrValueI) attrValue).endTime;

        // The label text comes from the incoming value, which carries the new times.
        mTimeTv.setText((attrValue instanceof ShowValueI) ? ((ShowValueI) attrValue).showResourceUseTime() : "");
    }

    @Override
    public String getRequestType() {
        return "resource_radio";
    }

    @Override
    public Object getRequestData() {
        // No request data and no upload: the value is built only from picker results.
        return null;
    }

    @Override
    public boolean shouldUploadFile() {
        return false;
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }

}

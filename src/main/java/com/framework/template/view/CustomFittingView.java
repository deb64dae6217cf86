/*
 * Shows a form field for choosing parts. Its text shows the current selection summary, or a
 * zero-count placeholder, and a tap opens the part-selection page with the current value as JSON.
 * The page's AttrValueG result is converted to an AttrValueL, which is stored in the view data and
 * saved as JSON. The field never uploads anything.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.util.T;
import com.framework.template.R;
import com.framework.template.base.ChildLinearLayout;
import com.framework.template.listener.oper.ActOperViewListenerManager;
import com.framework.template.listener.oper.BaseActOperViewListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueG;
import com.framework.template.model.value.AttrValueL;
import com.framework.template.model.value.ShowValue;
import com.framework.template.theme.TemplateTheme;

/**
 * <p>选择配件</p>
 */
public class CustomFittingView extends ChildLinearLayout implements BaseActOperViewListener {
    /**
     * Displays the selection summary; callBackFromActivityResult refreshes it after each return
     * from the selection page.
     */
    private TextView mMaterielTv;

    public CustomFittingView(Context context, TemplateTheme mTheme, TemplateViewInfo viewData) {
        super(context, mTheme, viewData);
    }

    /**
     * The selection page gets the editable flag, so a read-only field can still open it. The
     * listener is registered only when editable, so only editable instances receive results.
     */
    @Override
    public void initView(Context context, TemplateTheme mTheme, final TemplateViewInfo viewData) {
        createTitleTvDefault();

        String content;
        if(viewData.attrValue != null && viewData.attrValue instanceof ShowValue){
            content = ((ShowValue)viewData.attrValue).showContent();
        }else{
            content = "已选配件（0个）";
        }

        mMaterielTv = createContentTvDefault(content, R.drawable.arrow_btn);
        mMaterielTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getTheme()!=null && getTheme().getGoPageInterface()!=null){
                    // When nothing is selected yet, null is passed instead of JSON.
                    getTheme().getGoPageInterface().goIntoUseMaterielActivity((Activity) getContext(), isWritable(), viewData.attrValue!=null?((AttrValue)viewData.attrValue).toJsonStr():null, getRequestCode());
                }
            }
        });

        if(isWritable()){
            ActOperViewListenerManager.addListener(this);
        }
    }

    /**
     * Empty input fails with the hint toast and null only when required; optional empty input
     * becomes "".
     */
    @Override
    protected String checkUserInputData(String userInputData) {
        if(TextUtils.isEmpty(userInputData)){
            if(isRequired()){
                T.show(getContext(), getMarkedWords());
                return null;
            }else{
                return "";
            }
        }else{
            return userInputData;
        }
    }

    /**
     * Only an AttrValueL value is saved; any other value type saves as "".
     */
    @Override
    public String getInputDataForSave() {
        if(getViewData().attrValue!=null && getViewData().attrValue instanceof AttrValueL){
            return ((AttrValueL)getViewData().attrValue).toJsonStr();
        }else{
            return "";
        }
    }


    /**
     * If an AttrValueL already exists, only its partsItems list is replaced and its other fields
     * stay; otherwise the converted value replaces the stored value entirely. The summary text is
     * then refreshed.
     */
    @Override
    public void callBackFromActivityResult(int requestCode, AttrValue attrValue) {
        if (requestCode == getRequestCode()) {
            if(getViewData().attrValue!=null && getViewData().attrValue instanceof AttrValueL){
                ((AttrValueL)getViewData().attrValue).partsItems = ((AttrValueG)attrValue).toAttrValueL().partsItems;
            }else{
                getViewData().attrValue = ((AttrValueG)attrValue).toAttrValueL();
            }

            if(getViewData().attrValue!=null){
                mMaterielTv.setText(((ShowValue)getViewData().attrValue).showContent());
            }else{
                mMaterielTv.setText("已选配件（0个）");
            }
        }
    }

    @Override
    public void callBackFromNetResponse(int requestCode, AttrValue attrValue) {

    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }


    /**
     * This field takes no part in uploads: no request data, no upload flag, and an empty net
     * callback.
     */
    @Override
    public Object getRequestData() {
        return null;
    }

    @Override
    public String getRequestType() {
        return "homeservices";
    }

    @Override
    public boolean shouldUploadFile() {
        return false;
    }
}

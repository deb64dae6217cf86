/*
 * Shows a form field for choosing handlers. Tapping opens a checkbox popup built from the view
 * data when initData or a value exists, and goes straight to the contacts page otherwise. Choices
 * arrive either from the popup through onChooseClick or from the contacts page through
 * callBackFromActivityResult, and both store the value and refresh the text. The value is saved as
 * JSON only when it is an AttrValueE.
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
import com.framework.template.listener.OnChoosedListener;
import com.framework.template.listener.oper.ActOperViewListenerManager;
import com.framework.template.listener.oper.BaseActOperViewListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueE;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.HandlerCheckboxWindow;
import com.framework.template.theme.TemplateTheme;

import java.util.ArrayList;

/**
 * <p>基础处理人选择的控件</p>
 */
public class CustomHandlerCheckboxView extends ChildLinearLayout implements OnChoosedListener, View.OnClickListener, BaseActOperViewListener {
    private TextView mChooseTv;
    /**
     * Each tap dismisses the existing popup and builds a fresh one, so the popup always reflects
     * the current view data.
     */
    private HandlerCheckboxWindow mHandlerCheckboxWindow;

    public CustomHandlerCheckboxView(Context context, TemplateTheme mTheme, TemplateViewInfo viewData) {
        super(context, mTheme, viewData);
    }

    @Override
    public void initView(Context context, TemplateTheme mTheme, final TemplateViewInfo viewData) {
        createTitleTvDefault();

        String content = "";
        if(viewData.attrValue != null && viewData.attrValue instanceof ShowValue){
            content = ((ShowValue)viewData.attrValue).showContent();
        }
        mChooseTv = createContentTvDefault(content, R.drawable.arrow_btn);
        mChooseTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With neither initData nor a value there is nothing for the popup to list, so the
                // contacts page opens directly through onClick(null).
                if (getViewData().initData==null && getViewData().attrValue == null){
                    CustomHandlerCheckboxView.this.onClick(null);
                }else{
                    if(mHandlerCheckboxWindow!=null){
                        mHandlerCheckboxWindow.dismiss();
                    }
                    mHandlerCheckboxWindow = new HandlerCheckboxWindow(getContext(), CustomHandlerCheckboxView.this, getViewData(), null);
                    mHandlerCheckboxWindow.showWindow();
                }
            }
        });

        // Registered regardless of the editable state, unlike fields that register only when
        // editable.
        ActOperViewListenerManager.addListener(this);
    }

    /**
     * A required empty value shows the hint and returns null; an optional empty value is passed
     * back unchanged.
     */
    @Override
    protected String checkUserInputData(String userInputData) {
        if(TextUtils.isEmpty(userInputData)){
            if(isRequired()){
                T.show(getContext(), getMarkedWords());
                return null;
            }else{
                return userInputData;
            }
        }else{
            return userInputData;
        }
    }

    @Override
    public String getInputDataForSave() {
        if(getViewData().attrValue!=null && getViewData().attrValue instanceof AttrValueE){
            return ((AttrValueE)getViewData().attrValue).toJsonStr();
        }else{
            return "";
        }
    }

    @Override
    public void onChooseClick(AttrValue value) {
        getViewData().attrValue = value;
        mChooseTv.setText(value!=null?((ShowValue)value).showContent():"");
    }

    /**
     * A view with the id look_user_tv opens the post-user page using its String tag. Any other
     * view, including null, opens the contacts page with the current AttrValueE values
     * preselected.
     */
    @Override
    public void onClick(View v) {
        if(getTheme()!=null && getTheme().getGoPageInterface()!=null){
            if (v != null && R.id.look_user_tv == v.getId()) {
                getTheme().getGoPageInterface().goIntoLookPostUserActivity((Activity) getContext(), (String) v.getTag());
            } else {
                ArrayList chooseEs = null;
                if(getViewData().attrValue!=null && getViewData().attrValue instanceof AttrValueE){
                    chooseEs = ((AttrValueE)getViewData().attrValue).values;
                }
                getTheme().getGoPageInterface().goIntoContactsActivity((Activity) getContext(), getTitle(), chooseEs, false, getViewData(), getRequestCode());
            }
        }
    }

    /**
     * With a non-null result, the value is stored and then performClick runs the tap handler;
     * since a value now exists, that reopens a fresh popup built from the new selection. A null
     * result clears the value and text and closes any popup.
     */
    @Override
    public void callBackFromActivityResult(int requestCode, AttrValue attrValue) {
        if (requestCode == getRequestCode()) {
            if (attrValue != null) {
                getViewData().attrValue = attrValue;
                mChooseTv.performClick();
                mChooseTv.setText(((ShowValue)getViewData().attrValue).showContent());
            } else {
                getViewData().attrValue = null;
                mChooseTv.setText("");

                if(mHandlerCheckboxWindow!=null){
                    mHandlerCheckboxWindow.dismiss();
                }
            }
        }
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }


    @Override
    public void callBackFromNetResponse(int requestCode, AttrValue attrValue) {

    }


    /**
     * This field does no uploading: no request data and no upload flag.
     */
    @Override
    public Object getRequestData() {
        return null;
    }

    @Override
    public String getRequestType() {
        return "handler_checkbox";
    }

    @Override
    public boolean shouldUploadFile() {
        return false;
    }
}

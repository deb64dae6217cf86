/*
 * Handles per-user scoring backed by InitDataR init data. On tap, it copies each user's dealFlag
 * from the init data onto the matching item in the current AttrValueN, matched by userId. That
 * list then becomes the init data's list, and the view opens the select page for at most one item
 * or the assign page otherwise. callBackFromActivityResult and callBackScoreFromActResult both
 * store the returned value and redraw the text; only the first also sets the red colour.
 * Validation checks each user item by dealClass.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.util.T;
import com.framework.template.R;
import com.framework.template.base.ChildLinearLayout;
import com.framework.template.listener.oper.ActOperViewListenerManager;
import com.framework.template.listener.oper.ScoreViewListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataR;
import com.framework.template.model.score.UserScoreItem;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueN;
import com.framework.template.model.value.ShowValue;
import com.framework.template.theme.TemplateTheme;

import java.util.List;

/**
 * 评分
 *
 */

public class CustomScoreView extends ChildLinearLayout implements ScoreViewListener {

    private Context mContext;
    private TextView mScoreTv;

    public CustomScoreView(Context context, TemplateTheme theme, TemplateViewInfo viewData) {
        super(context, theme, viewData);
    }

    @Override
    public void initView(Context context, TemplateTheme theme, TemplateViewInfo viewData) {
        mContext = context;

        ShowValue showValue = null;
        if(getTemplateData().attrValue!=null && getTemplateData().attrValue instanceof ShowValue) {
            showValue = (ShowValue)getTemplateData().attrValue;
        }
        LinearLayout contentBox = createNewLinearLayout(this, 0, getTheme().getGravity(), 0, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
        contentBox.setPadding(0,0,0,0);
        createTitleTvDefault(contentBox);
        mScoreTv = createContentTvDefault(contentBox, getMarkedWords(), showValue==null ? "" : showValue.showContent(), isWritable() ? R.drawable.arrow_btn:0);
        mScoreTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getTheme() != null && getTheme().getGoPageInterface() != null) {
                    // instanceof already rules out null. initData is cast to InitDataR with no
                    // check.
                    if(getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueN && getViewData().initData != null){
                        AttrValueN attrValue = (AttrValueN) getViewData().attrValue;
                        InitDataR initDataR = (InitDataR)getViewData().initData;
                        // The merge runs only when both lists are non-empty.
                        if(attrValue.userScoreItems!=null && attrValue.userScoreItems.size()>0
                                && initDataR.userScoreItems!=null && initDataR.userScoreItems.size()>0) {
                            for(UserScoreItem item : initDataR.userScoreItems) {
                                for(UserScoreItem userItem : attrValue.userScoreItems) {
                                    // userId must be non-null on the init-data items. For user A
                                    // with dealFlag 1 in the init data and 0 in the value, the
                                    // value's item becomes 1.
                                    if(item.userId.equals(userItem.userId)) {
                                        if(item.dealFlag!=userItem.dealFlag) {
                                            userItem.dealFlag = item.dealFlag;
                                        }
                                    }
                                }
                            }
                        }
                        // Runs whenever the value is an AttrValueN, even with a null or empty
                        // list. So the init data's list can be replaced by null here.
                        initDataR.userScoreItems = attrValue.userScoreItems;
                    }

                    if(getViewData().initData!=null) {
                        // A list of size 0 or 1 opens the select page. A null list falls to the
                        // assign page, as does a list of size 2 or more.
                        if(((InitDataR)getViewData().initData).userScoreItems!=null
                                && ((InitDataR)getViewData().initData).userScoreItems.size()<=1) {
                            //评分
                            getTheme().getGoPageInterface().goIntoSelectScoreActivity((Activity) getContext(), isWritable(), (InitDataR) getViewData().initData, getRequestCode());
                        } else {
                            getTheme().getGoPageInterface().goIntoAssignScoreActivity((Activity) getContext(), isWritable(), (InitDataR) getViewData().initData, getRequestCode());
                        }
                    }
                }
            }
        });

        if(showValue!=null){
            mScoreTv.setTextColor(mContext.getResources().getColor(R.color.red));
        }

        // Read-only rows are never added to the listener manager.
        if(isWritable()){
            ActOperViewListenerManager.addListener(this);
        }

    }

    @Override
    public String getRequestType() {
        return "scoreService";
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
        return getViewData();
    }

    @Override
    protected String checkUserInputData(String inputData) {
        if(isRequired()){
            // The cast needs attrValue to be an AttrValueN or null.
            AttrValueN attrValueN = (AttrValueN)getViewData().attrValue;
            if(attrValueN==null){
                T.show(getContext(), getMarkedWords());
                return null;
            }
            // A null list fails. An empty list passes the loop below.
            if(attrValueN.userScoreItems==null){
                T.show(getContext(), getMarkedWords());
                return null;
            }
            // A dealClass 1 item always needs totalItem above 0.
            for(UserScoreItem item : attrValueN.userScoreItems){
                if(item.dealClass==1 && item.totalItem<=0){
                    T.show(getContext(), getMarkedWords());
                    return null;
                }

                // A dealClass 2 item needs a score only when dealFlag is above -1. An item with
                // dealFlag -1 is skipped.
                if(item.dealClass==2 && item.dealFlag>-1 && item.totalItem<=0){
                    T.show(getContext(), getMarkedWords());
                    return null;
                }

            }

            // An empty input on a passing required row returns "", so null only ever means
            // failure.
            if(TextUtils.isEmpty(inputData)){
                return "";
            }
        }
        return inputData;
    }

    /**
     * Adds up totalItem over the list. A null or empty list gives 0.
     */
    private int caclTotalItem(List<UserScoreItem> userScoreItems){
        int result = 0;
        if(userScoreItems!=null && userScoreItems.size()>0){
            for(UserScoreItem item : userScoreItems){
                result += item.totalItem;
            }
        }
        return result;
    }

    @Override
    public String getInputDataForSave() {
        // Saves the AttrValueN as JSON, or an empty string when there is none.
        if(getViewData().attrValue!=null && getViewData().attrValue instanceof AttrValueN){
            return ((AttrValueN)getViewData().attrValue).toJsonStr();
        }
        return "";
    }

    @Override
    public void callBackFromNetResponse(int code, AttrValue attrValue) {

    }

    @Override
    public void callBackFromActivityResult(int requestCode, AttrValue attrValue) {
        if (requestCode == getRequestCode()) {
            // Any result with the matching code replaces attrValue. A non-null value must be a
            // ShowValue for the cast below.
            getViewData().attrValue = attrValue;
            if (getViewData().attrValue != null) {
                mScoreTv.setText(((ShowValue)getViewData().attrValue).showContent());
                mScoreTv.setTextColor(mContext.getResources().getColor(R.color.red));
            } else {
                mScoreTv.setText(getMarkedWords());
            }
        }
    }

    @Override
    public void callBackScoreFromActResult(int requestCode, AttrValue attrValue) {
        // Same update as callBackFromActivityResult but leaves the text colour as it is.
        if (requestCode == getRequestCode()) {
            getViewData().attrValue = attrValue;
            if (getViewData().attrValue != null) {
                mScoreTv.setText(((ShowValue)getViewData().attrValue).showContent());
            } else {
                mScoreTv.setText(getMarkedWords());
            }
        }
    }

}

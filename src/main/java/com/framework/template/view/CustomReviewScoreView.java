/*
 * Shows a review total score as a form row and, on tap, opens either a review-score list page or
 * one item's detail page through the theme's page interface. initView builds the title and score
 * text and seeds the attribute value from the InitDataQ init data, so saving and checking can read
 * it before any page returns. Each tap first copies the list in the attribute value back into the
 * init data, so the opened page starts from the latest scores. callBackFromActivityResult, matched
 * by request code, replaces the attribute value and redraws the text. The view is added to
 * ActOperViewListenerManager only when it is writable.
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
import com.framework.template.listener.oper.BaseActOperViewListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataQ;
import com.framework.template.model.score.ReviewUserScoreItem;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueO;
import com.framework.template.model.value.ShowValue;
import com.framework.template.theme.TemplateTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * 测评评分
 *
 */

public class CustomReviewScoreView extends ChildLinearLayout implements BaseActOperViewListener {

    /**
     * Kept from initView so that colour lookups in the click and result handlers have a context.
     */
    private Context mContext;
    private TextView mScoreTv;

    public CustomReviewScoreView(Context context, TemplateTheme theme, TemplateViewInfo viewData) {
        super(context, theme, viewData);
    }

    @Override
    public void initView(Context context, TemplateTheme theme, TemplateViewInfo viewData) {
        mContext = context;

        ShowValue showValue = null;
        // getTemplateData returns the view data here, so this reads the same attrValue as
        // getViewData. The instanceof test already rejects null.
        if(getTemplateData().attrValue!=null && getTemplateData().attrValue instanceof ShowValue) {
            showValue = (ShowValue)getTemplateData().attrValue;
        }
        // A full-width, wrap-content box that holds the title and the score text side by side.
        LinearLayout contentBox = createNewLinearLayout(this, 0, getTheme().getGravity(), 0, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
        contentBox.setPadding(0,0,0,0);
        createTitleTvDefault(contentBox);
        // The arrow drawable is added only when the row is writable. The start text is the stored
        // showContent, or empty when there is none.
        mScoreTv = createContentTvDefault(contentBox, getMarkedWords(), showValue==null ? "" : showValue.showContent(), isWritable() ? R.drawable.arrow_btn:0);
        mScoreTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getTheme() != null && getTheme().getGoPageInterface() != null) {
                    // Pushes the scores from the last result into the init data, so the next page
                    // opens with them instead of the ones loaded at start.
                    if(getViewData().attrValue!=null && getViewData().attrValue instanceof AttrValueO && getViewData().initData!=null){
                        AttrValueO attrValue = (AttrValueO) getViewData().attrValue;
                        ((InitDataQ)getViewData().initData).reviewUserScoreItems = attrValue.reviewUserScoreItems;
                    }

                    if(getViewData().initData!=null){
                        InitDataQ initData = (InitDataQ)getViewData().initData;
                        // A null list, or any size but one, opens the list page. Exactly one item
                        // goes straight to that item's detail page: size 3 opens the list, size 1
                        // opens the detail.
                        if (initData.reviewUserScoreItems==null || initData.reviewUserScoreItems.size() != 1) {
                            //评分
                            getTheme().getGoPageInterface().goIntoReviewScoreActivity((Activity) getContext(), isWritable(), (InitDataQ) getViewData().initData, getRequestCode());
                        }else {
                            ReviewUserScoreItem item = initData.reviewUserScoreItems.get(0);
                            // With one item but null scoreItems, the tap does nothing.
                            if(item.scoreItems != null) {
                                //评分
                                getTheme().getGoPageInterface().goIntoReviewScoreDetailActivity((Activity) getContext(), isWritable(), item, getRequestCode());
                            }
                        }
                    }
                }
            }
        });

        if(showValue!=null){
            mScoreTv.setTextColor(mContext.getResources().getColor(R.color.red));
        }

        if(isWritable()){
            // Read-only rows are never added to the listener manager.
            ActOperViewListenerManager.addListener(this);
        }

        // The cast has no type check, so initData must be an InitDataQ or null.
        InitDataQ initDataQ = (InitDataQ)getViewData().initData;
        if(initDataQ!=null) {
            // With no loaded list the row is fixed at "0.0 分". The arrow is removed and clicks are
            // turned off.
            if(initDataQ.reviewUserScoreItems == null){
                mScoreTv.setClickable(false);
                mScoreTv.setText("0.0 分");
                mScoreTv.setCompoundDrawables(null, null, null, null);
                mScoreTv.setTextColor(mContext.getResources().getColor(R.color.red));
            } else {
                // Wraps the loaded list in an AttrValueO, replacing any earlier attrValue, so
                // saving and checking see it. The cast needs the list to really be an ArrayList.
                // The shown text is the init data's totalScore, not a sum of the items.
                AttrValueO attrValueO = new AttrValueO();
                attrValueO.reviewUserScoreItems = (ArrayList<ReviewUserScoreItem>)initDataQ.reviewUserScoreItems;
                getViewData().attrValue = attrValueO;
                mScoreTv.setText(initDataQ.totalScore + " 分");
                mScoreTv.setTextColor(mContext.getResources().getColor(R.color.red));
            }
        }

    }

    @Override
    public String getRequestType() {
        return "reviewScoreService";
    }

    @Override
    public boolean shouldUploadFile() {
        return false;
    }

    @Override
    public Object getRequestData() {
        // No request body is built, matching shouldUploadFile returning false.
        return null;
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }

    @Override
    protected String checkUserInputData(String inputData) {
        // Only required rows are checked. The cast needs attrValue to be an AttrValueO or null.
        if(isRequired()){
            AttrValueO attrValueO = (AttrValueO)getViewData().attrValue;
            if(attrValueO==null){
                T.show(getContext(), getMarkedWords());
                return null;
            }
            // The totalItem values summed over all items must be positive. Two items with
            // totalItem 0 give 0, so the user sees a toast and gets null.
            if(caclTotalItem(attrValueO.reviewUserScoreItems)<=0){
                T.show(getContext(), getMarkedWords());
                return null;
            }

            // A passing required row with empty input returns "" rather than null, so null always
            // means the check failed.
            if(TextUtils.isEmpty(inputData)){
                return "";
            }
        }
        return inputData;
    }

    /**
     * Adds up totalItem over the list. A null or empty list gives 0.
     */
    private int caclTotalItem(List<ReviewUserScoreItem> reviewUserScoreItems){
        int result = 0;
        if(reviewUserScoreItems!=null && reviewUserScoreItems.size()>0){
            for(ReviewUserScoreItem item : reviewUserScoreItems){
                result += item.totalItem;
            }
        }
        return result;
    }

    @Override
    public String getInputDataForSave() {
        // Saves the AttrValueO as JSON. Any other value, or none, saves an empty string.
        if(getViewData().attrValue!=null && getViewData().attrValue instanceof AttrValueO){
            return ((AttrValueO)getViewData().attrValue).toJsonStr();
        }
        return "";
    }

    @Override
    public void callBackFromNetResponse(int code, AttrValue attrValue) {

    }

    @Override
    public void callBackFromActivityResult(int requestCode, AttrValue attrValue) {
        // Results for other request codes are ignored.
        if (requestCode == getRequestCode()) {
            getViewData().attrValue = attrValue;
            if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueO) {
                // The cast relies on AttrValueO also being a ShowValue.
                mScoreTv.setText(((ShowValue)getViewData().attrValue).showContent());
                mScoreTv.setTextColor(mContext.getResources().getColor(R.color.red));
            } else {
                // A null or non-AttrValueO result is still stored in attrValue, and the text falls
                // back to the marked words.
                mScoreTv.setText(getMarkedWords());
            }
        }
    }
}

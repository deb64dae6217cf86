/*
 * Shows a title and a text with an arrow that holds the chosen house's summary. When the field is
 * writable, tapping the text asks the theme's page interface to open the house list with the
 * current house id and this view's request code, and the view registers itself with
 * ActOperViewListenerManager. The result then arrives in callBackFromActivityResult, which
 * replaces the stored value and refreshes the text. Saving yields the JSON of an AttrValueB, or an
 * empty string.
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
import com.framework.template.model.value.AttrValueB;
import com.framework.template.model.value.ShowValue;
import com.framework.template.theme.TemplateTheme;

/**
 * 选择房屋的布局
 *
 */
public class CustomRadioHouseView extends ChildLinearLayout implements BaseActOperViewListener {

    /**
     * Displays the chosen house's summary and starts the house selection when tapped.
     */
    private TextView mChooseTv;

    public CustomRadioHouseView(Context context,  TemplateTheme theme, TemplateViewInfo viewData) {
        super(context, theme, viewData);
    }

    @Override
    public void initView(Context context,  TemplateTheme theme, TemplateViewInfo viewData) {
        //创建标题
        createTitleTvDefault();
        //创建超链接部分
        mChooseTv = createContentTvDefault(viewData.attrValue != null &&
                viewData.attrValue instanceof ShowValue ? ((ShowValue) viewData.attrValue).showContent() : "", R.drawable.arrow_btn);
        //设置可写才能进行点击事件
        if (isWritable()) {
            mChooseTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a theme or page interface the tap does nothing; the context must be
                    // an Activity for the cast below.
                    if (getTheme() != null && getTheme().getGoPageInterface() != null) {
                        // An empty id is passed when no house has been chosen yet.
                        String houseId = getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueB
                                ? ((AttrValueB) getViewData().attrValue).id : "";
                        //跳转去选择房屋界面
                        getTheme().getGoPageInterface().goIntoHouseList((Activity) getContext(), houseId, getRequestCode());
                    }
                }
            });
            //增加监听事件
            ActOperViewListenerManager.addListener(this);
        }

    }

    @Override
    protected String checkUserInputData(String mRequestContent) {
        // Only a required empty field becomes null; an optional empty one is returned unchanged.
        if (TextUtils.isEmpty(mRequestContent) && isRequired()) {
            T.show(getContext(), getMarkedWords());
            mRequestContent = null;
        }
        return mRequestContent;
    }

    @Override
    public String getInputDataForSave() {
        return getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueB ?
                ((AttrValueB) getViewData().attrValue).toJsonStr() : "";
    }

    @Override
    public void callBackFromActivityResult(int requestCode, AttrValue attrValue) { 
        // Results carrying another request code are ignored, so only this view's own request
        // updates it.
        if (getRequestCode() == requestCode) {
            getViewData().attrValue = attrValue;
            //更新显示内容
            mChooseTv.setText(((ShowValue)getViewData().attrValue).showContent());
        }
    }

    @Override
    public void callBackFromNetResponse(int requestCode, AttrValue res) {

    }

    @Override
    public String getRequestType() {
        return "radiohouse";
    }

    @Override
    public boolean shouldUploadFile() {
        // No file upload and no request payload are needed.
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
}

/*
 * Shows a signature as a form row: a tip text until a signature exists, then a round thumbnail in
 * its place. Tapping the box, tip, image or arrow opens the signature page with the current path.
 * An AttrValueA result stores the path and redraws the image. Before submit, shouldUploadFile and
 * getRequestData offer a local file for upload. A matching AttrValueD network response then
 * replaces the value with the first returned id, and getInputDataForSave writes it as JSON.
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

import com.framework.lib.image.ImageLoaderUtil;
import com.framework.lib.util.FileUtils;
import com.framework.lib.util.StringUtils;
import com.framework.lib.util.T;
import com.framework.template.R;
import com.framework.template.base.ChildLinearLayout;
import com.framework.template.listener.oper.ActOperViewListenerManager;
import com.framework.template.listener.oper.BaseActOperViewListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.AttrValueD;
import com.framework.template.theme.TemplateTheme;

import java.util.ArrayList;

public class CustomSignatureView extends ChildLinearLayout implements BaseActOperViewListener, View.OnClickListener {

    private TextView mTipTv;
    private ImageView mSignatureImg;
    private LinearLayout mContentBox;

    public CustomSignatureView(Context context, TemplateTheme theme, TemplateViewInfo viewData) {
        super(context, theme, viewData);
    }

    @Override
    public void initView(Context context, TemplateTheme theme, TemplateViewInfo viewData) {
        createTitleTvDefault();
        // The content box is added before the arrow from addArrowBtn, so the arrow ends the row.
        mContentBox = createNewLinearLayout(this, 0, getTheme().getGravity(), 0, 0, LayoutParams.WRAP_CONTENT, 1);
        mContentBox.setOnClickListener(this);
        mTipTv = createContentTvDefault(mContentBox, getMarkedWords(), null, 0);
        mTipTv.setOnClickListener(this);
        // Must run after mContentBox and mTipTv exist, since it adds the image to the box and
        // hides the tip.
        showSignatureImg(context);
        addArrowBtn(context);

        ActOperViewListenerManager.addListener(this);
    }

    /**
     * An arrow icon, centred vertically, that opens the signature page like the rest of the row.
     */
    private void addArrowBtn(Context context) {
        ImageView arrowBtn = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        arrowBtn.setLayoutParams(layoutParams);
        arrowBtn.setImageResource(R.drawable.arrow_btn);
        arrowBtn.setOnClickListener(this);
        addView(arrowBtn);
    }

    private void showSignatureImg(Context context) {
        // The image view is created once, on the first non-empty path, and reused for later
        // results. An empty path leaves the tip showing.
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueA) {
            String path = ((AttrValueA)getViewData().attrValue).id;
            if (!TextUtils.isEmpty(path)) {
                if (mSignatureImg == null) {
                    mSignatureImg = new ImageView(getContext());
                    LayoutParams layoutParams = new LayoutParams(getTheme().getSize(R.dimen.x126), getTheme().getSize(R.dimen.x126));
                    mSignatureImg.setLayoutParams(layoutParams);
                    mSignatureImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mContentBox.addView(mSignatureImg);
                    mSignatureImg.setOnClickListener(this);
                }
                mTipTv.setVisibility(View.GONE);

                // Local files and http URLs load as they are. Any other id is treated as relative
                // and prefixed with the theme's thumbnail domain.
                if (FileUtils.isLocalFile(path) || StringUtils.isHttpUrl(path)) {
                    ImageLoaderUtil.loadRound(getContext(), mSignatureImg, path, R.drawable.service_icon_default);
                } else {
                    path = getTheme().getThumbImageDomain() + path;
                    ImageLoaderUtil.loadRound(getContext(), mSignatureImg, path, R.drawable.service_icon_default);
                }
            }

        }
    }

    @Override
    protected String checkUserInputData(String inputData) {
        // A required row with empty input shows a toast and returns null. Otherwise the input
        // passes through.
        if (TextUtils.isEmpty(inputData) && isRequired()) {
            T.show(getContext(), getMarkedWords());
            inputData = null;
        }

        return inputData;
    }

    @Override
    public String getInputDataForSave() {
        // Saves the AttrValueA as JSON, or an empty string when there is none.
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueA) {
            return ((AttrValueA)getViewData().attrValue).toJsonStr();
        }
        return "";
    }

    @Override
    public void callBackFromNetResponse(int code, AttrValue attrValue) {
        // After upload, only the first returned id is kept, replacing the local path. The image is
        // not reloaded here.
        if (getRequestCode() == code && attrValue != null && attrValue instanceof AttrValueD) {
            AttrValueD attrValueD = (AttrValueD)attrValue;
            if (attrValueD.ids != null && attrValueD.ids.size() > 0) {
                getViewData().attrValue = new AttrValueA(attrValueD.ids.get(0));
            }
        }
    }

    @Override
    public void callBackFromActivityResult(int requestCode, AttrValue attrValue) {
        // Stores the signature path and shows it at once. Other codes and types are ignored.
        if (getRequestCode() == requestCode && attrValue != null && attrValue instanceof AttrValueA) {
            getViewData().attrValue = attrValue;
            showSignatureImg(getContext());
        }
    }

    @Override
    public String getRequestType() {
        return "signature";
    }

    @Override
    public boolean shouldUploadFile() {
        // True for any non-empty id, including http URLs and server ids, while getRequestData
        // returns a file only for local paths.
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueA) {
            return !TextUtils.isEmpty(((AttrValueA) getViewData().attrValue).id);
        }
        return false;
    }

    @Override
    public Object getRequestData() {
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueA) {
            AttrValueA attrValue = (AttrValueA) getViewData().attrValue;
            // Returns a one-item list holding the local path. Any other case returns null.
            if (!TextUtils.isEmpty(attrValue.id) && FileUtils.isLocalFile(attrValue.id)) {
                ArrayList<String> fileList = new ArrayList<>();
                fileList.add(attrValue.id);
                return fileList;
            }
        }
        return null;
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }

    @Override
    public void onClick(View v) {
        // filePath stays null when no signature has been set.
        String filePath = null;
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueA) {
            filePath = ((AttrValueA)getViewData().attrValue).id;
        }
        getTheme().getGoPageInterface().goIntoSignatureActivity((Activity) getContext(), getTitle(), filePath, getRequestCode());
    }

}

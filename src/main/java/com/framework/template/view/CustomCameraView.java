/*
 * Photo field whose add button opens the camera through the theme's GoPageInterface with this
 * view's request code. A content length limit of 0 means no cap. Otherwise the camera opens only
 * while fewer photos than the limit are held, e.g. limit 3 with 3 photos does nothing. Unlike the
 * album picker, no count is passed.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.framework.template.model.TemplateViewInfo;
import com.framework.template.theme.TemplateTheme;

/**
 * CustomCameraView:拍照添加图片
 */
public class CustomCameraView extends CustomPhotoView {

    public CustomCameraView(Context context, TemplateTheme theme, TemplateViewInfo viewData) {
        super(context, theme, viewData);
    }

    @Override
    protected OnClickListener getAddPhotoClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContentLengthLimit() == 0){
                    getTheme().getGoPageInterface().goIntoCameraActivity((Activity) getContext(),getRequestCode());
                } else {
                    int less =  getContentLengthLimit() - countPhotoNums();
                    if (less > 0 ){
                        getTheme().getGoPageInterface().goIntoCameraActivity((Activity) getContext(),getRequestCode());
                    }
                }
            }
        };
    }

}

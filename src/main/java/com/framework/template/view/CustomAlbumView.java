/*
 * Photo field whose add button opens the multi-photo picker through the theme's GoPageInterface.
 * With a content length limit of 0, the picker may return up to 100 photos. Otherwise it gets the
 * remaining room, e.g. limit 9 with 4 photos gives 5, and at or over the limit the tap does
 * nothing.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.framework.template.model.TemplateViewInfo;
import com.framework.template.theme.TemplateTheme;

/**
 * CustomAlbumView:从相册选择图片
 */
public class CustomAlbumView extends CustomPhotoView {

    public CustomAlbumView(Context context, TemplateTheme theme, TemplateViewInfo viewData) {
        super(context, theme, viewData);
    }

    @Override
    protected OnClickListener getAddPhotoClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContentLengthLimit() == 0) {
                    getTheme().getGoPageInterface().goIntoSelectMorePhotoActivity((Activity) getContext(),
                            100, getRequestCode());
                } else {
                    int less = getContentLengthLimit() - countPhotoNums();
                    if (less > 0) {
                        getTheme().getGoPageInterface().goIntoSelectMorePhotoActivity((Activity) getContext(),
                                less,getRequestCode());

                    }
                }
            }
        };
    }
}

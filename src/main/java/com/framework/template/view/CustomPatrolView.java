/*
 * Shows a patrol row whose text is the AttrValueH title; tapping it opens the patrol page for that
 * id through the theme's page interface. In writable mode it tags the text view with a check
 * state, starting at NOT_CHECK, and registers with ActOperViewListenerManager.
 * callBackFromNetResponse moves that tag to a finished or unfinished state based on the returned
 * code, and copies code and message into the stored AttrValueH. Validation and shouldUploadFile
 * read the tag, and the request methods supply the patrol id.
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
import com.framework.template.model.value.AttrValueH;
import com.framework.template.theme.TemplateTheme;

/**
 * 巡更
 */
public class CustomPatrolView extends ChildLinearLayout implements BaseActOperViewListener {

    private TextView mPatrolView;

    /**
     * These values are stored as the text view's tag to track the patrol check state.
     */
    private final int NOT_CHECK = 0;
    private final int CHECKED_FINISH = 1;
    private final int CHECKED_NOT_FINISH = 2;

    public CustomPatrolView(Context context, TemplateTheme theme, TemplateViewInfo data) {
        super(context, theme, data);
    }

    @Override
    public void initView(Context context, TemplateTheme theme, TemplateViewInfo data) {
        createTitleTvDefault();
        mPatrolView = createContentTvDefault(data.attrValue != null &&
                        data.attrValue instanceof AttrValueH ? ((AttrValueH) data.attrValue).title : "",
                R.drawable.arrow_btn);
        mPatrolView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getTheme() != null && getTheme().getGoPageInterface() != null &&
                        getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueH) {
                    getTheme().getGoPageInterface().goIntoPatrolActivity(
                            (Activity) getContext(), ((AttrValueH) getViewData().attrValue).id, isWritable()
                    );
                }
            }
        });
        if (isWritable()) {
            // The tag is set only when writable. In read-only mode it stays null, and
            // shouldUploadFile returns false.
            mPatrolView.setTag(NOT_CHECK);
            ActOperViewListenerManager.addListener(this);
        }
    }

    @Override
    protected String checkUserInputData(String userInputData) {
        // Input is rejected, with a toast and a null return, only when it is empty, the state has
        // moved past NOT_CHECK and the field is required.
        if (TextUtils.isEmpty(userInputData) && (int) mPatrolView.getTag() != NOT_CHECK && isRequired()) {
            T.show(getContext(), getMarkedWords());
            return null;
        }
        return userInputData;
    }


    @Override
    public String getInputDataForSave() {
        if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueH) {
            return ((AttrValueH) getViewData().attrValue).toJsonStr();
        }
        return "";
    }

    @Override
    public boolean shouldUploadFile() {
        // For a required field this returns true while the state is NOT_CHECK or
        // CHECKED_NOT_FINISH, and false once it is CHECKED_FINISH.
        return isRequired() && mPatrolView.getTag() != null &&
                ((int) mPatrolView.getTag() == NOT_CHECK || CHECKED_NOT_FINISH == (int) mPatrolView.getTag());
    }

    @Override
    public void callBackFromActivityResult(int requestCode, AttrValue attrValue) {

    }

    @Override
    public void callBackFromNetResponse(int requestCode, AttrValue attrValue) {
        // Mapping: code 1 gives CHECKED_FINISH when canAbort is set and CHECKED_NOT_FINISH
        // otherwise. Any code other than 1 or -1 gives CHECKED_FINISH. Code -1 returns at once,
        // leaving the tag and the stored value unchanged.
        if (requestCode == getRequestCode() && attrValue != null && attrValue instanceof AttrValueH) {
            AttrValueH attrValueH = (AttrValueH) attrValue;
            int code = attrValueH.code;
            if (1 == code) {
                if (((AttrValueH) attrValue).canAbort) {
                    mPatrolView.setTag(CHECKED_FINISH);
                } else {
                    mPatrolView.setTag(CHECKED_NOT_FINISH);
                }

            } else if (-1 != code) {
                mPatrolView.setTag(CHECKED_FINISH);
            } else if (-1 == code) {
                //-1未巡更
                return;
            }
            // Code and message are copied into the stored value when one exists. That value must
            // be an AttrValueH.
            if (getViewData().attrValue != null) {
                ((AttrValueH) getViewData().attrValue).code = code;
                ((AttrValueH) getViewData().attrValue).message = attrValueH.message;
            }
        }
    }

    @Override
    public Object getRequestData() {
        if (getViewData() != null && getViewData().attrValue != null &&
                getViewData().attrValue instanceof AttrValueH) {
            return ((AttrValueH) getViewData().attrValue).id;
        }
        // Falls back to an empty id when there is no AttrValueH.
        return "";
    }

    @Override
    public String getRequestType() {
        return "patrolInstId";
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }
}

/*
 * Shows a community-location field whose value comes from a CommunityLocationWindow popup and
 * lives in the view data's attrValue. initView builds the title and a content text that starts
 * from the current attrValue, and a tap opens the popup with this view as its listener.
 * onChooseClick writes the pick back into getViewData() and refreshes the text.
 * getInputDataForSave then serializes that same attrValue. Display needs a ShowValue while saving
 * needs an AttrValueB, so a value of only one type shows but saves as "", or saves but shows "".
 */
package com.framework.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.util.T;
import com.framework.template.R;
import com.framework.template.base.ChildLinearLayout;
import com.framework.template.listener.OnChoosedListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueB;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.CommunityLocationWindow;
import com.framework.template.theme.TemplateTheme;

public class CustomCommunityLocationView extends ChildLinearLayout implements OnChoosedListener {

    private TextView mChooseTv;

    public CustomCommunityLocationView(Context context, TemplateTheme theme, TemplateViewInfo data) {
        super(context, theme, data);
    }

    @Override
    public void initView(Context context, TemplateTheme theme, TemplateViewInfo data) {

        createTitleTvDefault();

        // Null, or any attrValue that is not a ShowValue, starts the text as "".
        mChooseTv = createContentTvDefault(data.attrValue == null ? "" : data.attrValue instanceof ShowValue ? ((ShowValue) data.attrValue).showContent() : "", R.drawable.arrow_btn);

        mChooseTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The context and view data are read at tap time, so a value stored by an earlier
                // onChooseClick is what the popup receives.
                Context context = getContext();
                TemplateViewInfo mTempletViewData = getViewData();
                new CommunityLocationWindow(context, CustomCommunityLocationView.this, mTempletViewData).showWindow();

            }
        });
    }

    @Override
    protected String checkUserInputData(String userInputData) {
        // Only a required field rejects empty input: it calls T.show with getMarkedWords() and
        // returns null, unlike the accepted path, which returns the input unchanged.
        if (TextUtils.isEmpty(userInputData) && isRequired()) {
            T.show(getContext(), getMarkedWords());
            return null;
        }
        return userInputData;
    }

    @Override
    public String getInputDataForSave() {
        if (getViewData().attrValue == null || !(getViewData().attrValue instanceof AttrValueB)) {
            return "";
        }
        AttrValueB value = (AttrValueB) getViewData().attrValue;
        return value.toJsonStr();
    }

    @Override
    public void onChooseClick(AttrValue attrvalue) {
        // Stored before the type check, so a null pick also clears the saved value to "".
        getViewData().attrValue = attrvalue;
        if (getViewData().attrValue == null || !(getViewData().attrValue instanceof ShowValue)) {
            mChooseTv.setText("");
        } else {
            ShowValue value = (ShowValue) getViewData().attrValue;
            mChooseTv.setText(value.showContent());

        }
    }

}

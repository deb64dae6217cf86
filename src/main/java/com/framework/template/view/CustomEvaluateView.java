/*
 * Shows a star rating whose choices come from an ArrayList of InitDataA held in initData, and
 * keeps the chosen entry as an AttrValueA. In show model 2 the star count equals the list size.
 * The first entry marked isDefault preselects the rating and stores its id and position. In
 * writable mode each rating change replaces attrValue with a new AttrValueA. Show model 1 only
 * displays the stored value's showContent as text. The row registers with
 * ActOperViewListenerManager when a non-empty list is present, but both of its callbacks do
 * nothing. The saved value is the stored AttrValueA as JSON.
 */
package com.framework.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.framework.lib.util.T;
import com.framework.template.R;
import com.framework.template.base.ChildLinearLayout;
import com.framework.template.listener.oper.ActOperViewListenerManager;
import com.framework.template.listener.oper.BaseActOperViewListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataA;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.theme.TemplateTheme;

import java.util.ArrayList;

/**
 * Desc：评价
 */
public class CustomEvaluateView extends ChildLinearLayout implements BaseActOperViewListener {

    public CustomEvaluateView(Context context, TemplateTheme theme, TemplateViewInfo templateViewData) {
        super(context, theme, templateViewData);
    }

    @Override
    public void initView(Context context, TemplateTheme theme, final TemplateViewInfo templateViewData) {
        createTitleTvDefault();

        if (theme.getShowModel() == 2) {
            LinearLayout linearLayout = createNewLinearlayoutDefault(this);
            LayoutInflater inflater = LayoutInflater.from(context);
            RatingBar ratingBar = (RatingBar) inflater.inflate(R.layout.template_view_rating_bar, linearLayout, false);
            ratingBar.setIsIndicator(!isWritable());

            // initData must be an ArrayList; its elements are treated as InitDataA through an
            // unchecked cast.
            if (templateViewData.initData != null && templateViewData.initData instanceof ArrayList) {
                final ArrayList<InitDataA> alist = (ArrayList<InitDataA>) templateViewData.initData;

                if (alist.size() > 0) {
                    ratingBar.setNumStars(alist.size());

                    // Only the first default entry is used. When no entry is a default, attrValue
                    // is left as it came in and the bar keeps its layout rating.
                    for (int i = 0; i < alist.size(); i++) {
                        if (alist.get(i).isDefault) {
                            // This runs before the listener is attached, so the default rating is
                            // stored here as well.
                            ratingBar.setRating(i + 1);
                            AttrValueA defaultValue = new AttrValueA();
                            defaultValue.id = alist.get(i).id;
                            defaultValue.rating = i + 1;
                            getViewData().attrValue = defaultValue;
                            break;
                        }
                    }

                    if (isWritable()) {
                        ratingBar.setStepSize(1);
                        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                            @Override
                            public void onRatingChanged(RatingBar ratingBar, float number, boolean fromUser) {
                                if (alist != null) {
                                    // A rating of n stores alist.get(n - 1).id with the float
                                    // rating; for example, 2 stars store the id at index 1. A
                                    // rating of 0 is reset to 1, which runs the listener again and
                                    // stores the first entry.
                                    if (0 != number) {
                                        AttrValueA value = new AttrValueA();
                                        value.id = alist.get((int) (number - 1)).id;
                                        value.rating = number;
                                        getViewData().attrValue = value;
                                    } else {
                                        ratingBar.setRating(1);
                                    }
                                }
                            }
                        });
                    }

                    // The bar is added only for a non-empty list, so an empty or missing list
                    // shows the title and the empty tip without stars.
                    linearLayout.addView(ratingBar);

                    ActOperViewListenerManager.addListener(this);
                } else {
                    showInitDataEmptyTip();
                }
            } else {
                showInitDataEmptyTip();
            }
        } else if (theme.getShowModel() == 1) {
            if (templateViewData.attrValue != null && templateViewData.attrValue instanceof AttrValueA) {
                createContentTvDefault(((AttrValueA) templateViewData.attrValue).showContent());
            }
        }
    }

    @Override
    protected String checkUserInputData(String userInputData) {
        String result = userInputData;

        // An empty value on a required field shows the hint text as a toast and returns null; any
        // other value is passed through unchanged.
        if (TextUtils.isEmpty(result) && isRequired()) {
            T.show(getContext(), getMarkedWords());
            result = null;
        }

        return result;
    }

    @Override
    public String getInputDataForSave() {
        // Returns "" when no rating has been set.
        if (getViewData().attrValue == null) {
            return "";
        } else {
            // Serialises whichever AttrValueA the default or the latest rating change stored last.
            return ((AttrValueA) getViewData().attrValue).toJsonStr();
        }
    }

    @Override
    public String getRequestType() {
        return "evaluate";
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
        return super.getViewData();
    }

    @Override
    public void callBackFromActivityResult(int requestCode, AttrValue attrValue) {

    }

    @Override
    public void callBackFromNetResponse(int requestCode, AttrValue attrValue) {

    }
}

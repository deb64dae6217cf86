/*
 * Builds an evaluation row with a star rating and an optional reply box that appears for low
 * ratings. A vertical layout holds a top row with the title and either a rating bar (show model 2)
 * or the chosen evaluate name (show model 1), an optional divider line, and a bottom box that
 * starts hidden. Rating choices come from InitDataJ.evaluates, and any rating below 4 reveals the
 * bottom box and marks the AttrValueF as needing a message. In writable mode the bottom box holds
 * a message input and, when quick messages exist, a button that opens QuickReplyChooseWindow;
 * onChooseClick puts the chosen text into the input. getInputDataForSave copies the message into
 * the AttrValueF and returns its JSON.
 */
package com.framework.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.lib.util.KeyboardUtils;
import com.framework.lib.util.T;
import com.framework.template.R;
import com.framework.template.base.ChildLinearLayout;
import com.framework.template.listener.OnChoosedListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataJ;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueF;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.QuickReplyChooseWindow;
import com.framework.template.theme.TemplateTheme;

/**
 * Desc：评价回复
 */
public class CustomEvaluateReplyView extends ChildLinearLayout implements View.OnClickListener, OnChoosedListener {

    private EditText mEdTxt;

    public CustomEvaluateReplyView(Context context, TemplateTheme theme, TemplateViewInfo templateViewData) {
        super(context, theme, templateViewData);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Always clears the outer padding; the top row and bottom box apply their own theme
        // margins.
        super.setPadding(0, 0, 0, 0);
    }

    @Override
    public void initView(Context context, TemplateTheme theme, final TemplateViewInfo templateViewData) {
        int mUpDownPadding = (int) getTheme().getUpDownMarginSize();
        int mLargePadding = (int) getTheme().getLargeMarginSize();

        setOrientation(VERTICAL);

        LinearLayout topLayout = createNewLinearLayout(this, 0, getTheme().getGravity(), 0, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0);
        topLayout.setPadding(mLargePadding, mUpDownPadding, mLargePadding, mUpDownPadding);

        // The divider exists only in show model 2; in other models mLine stays null and
        // setLineVisibility does nothing.
        if (2 == theme.getShowModel()) {
            mLine = createHorizontalLine(this);
        }

        if (isWritable()) {
            mBottomBox = createNewLinearLayout(this, 1, getTheme().getGravity(), 0, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
        } else {
            mBottomBox = createNewLinearLayout(this, 0, getTheme().getGravity(), 0, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
        }
        mBottomBox.setPadding(mLargePadding, mUpDownPadding, mLargePadding, mUpDownPadding);
        // The bottom box starts hidden. It is shown only by a low rating in the listener or by a
        // low default in read-only mode.
        mBottomBox.setVisibility(GONE);

        setLineVisibility(false);

        createTitleTvDefault(topLayout);

        if (templateViewData.initData != null && templateViewData.initData instanceof InitDataJ) {
            final InitDataJ initDataJ = (InitDataJ) templateViewData.initData;
            if (initDataJ.evaluates != null && initDataJ.evaluates.size() > 0) {
                // defaultValue is the 1-based position of the first entry with isDefault, or 0
                // when no entry has it. For example, a default at index 2 gives 3. A value of 0
                // also counts as below 4 in the read-only checks further down.
                int defaultValue = 0;

                for (int i = 0; i < initDataJ.evaluates.size(); i++) {
                    if (initDataJ.evaluates.get(i).isDefault) {
                        defaultValue = i + 1;
                        break;
                    }
                }

                if (2 == theme.getShowModel()) {
                    LinearLayout linearLayout = createNewLinearlayoutDefault(topLayout);
                    RatingBar ratingBar = (RatingBar) LayoutInflater.from(context).inflate(R.layout.template_view_rating_bar, linearLayout, false);
                    ratingBar.setIsIndicator(!isWritable());
                    // One star per evaluate entry, so five entries give a five-star bar.
                    ratingBar.setNumStars(initDataJ.evaluates.size());

                    if (isWritable()) {
                        ratingBar.setStepSize(1);
                        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                            @Override
                            public void onRatingChanged(RatingBar ratingBar, float number, boolean fromUser) {
                                if (initDataJ.evaluates != null) {
                                    // With step size 1 the rating is a whole number n that selects
                                    // evaluates.get(n - 1). For example, 3 of 5 shows the box and
                                    // sets mustFillMessage, while 4 hides the box and clears it. A
                                    // rating of 0 is pushed back to 1, which runs this listener
                                    // again and selects the first entry.
                                    if (0 != number) {
                                        // The AttrValueF is created on the first non-zero rating,
                                        // so it stays null until a rating is set.
                                        if (getViewData().attrValue == null) {
                                            getViewData().attrValue = new AttrValueF();
                                        }
                                        mBottomBox.setVisibility(number < 4 ? VISIBLE : GONE);
                                        setLineVisibility(number < 4);
                                        ((AttrValueF) getViewData().attrValue).mustFillMessage = number < 4;
                                        ((AttrValueF) getViewData().attrValue).evaluate = initDataJ.evaluates.get((int) (number - 1)).id;
                                    } else {
                                        ratingBar.setRating(1);
                                    }
                                }
                            }
                        });
                    }

                    linearLayout.addView(ratingBar);
                    // This runs after the listener is attached, so in writable mode a non-zero
                    // default goes through the same listener as a user choice. That fills
                    // attrValue and sets the bottom box state.
                    ratingBar.setRating(defaultValue);


                    if (isWritable()) {
                        mEdTxt = createInputEtDefault(mBottomBox, getMarkedWords(),
                                templateViewData.attrValue != null && templateViewData.attrValue instanceof AttrValueF ? ((AttrValueF) templateViewData.attrValue).message : "");
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mEdTxt.getLayoutParams();
                        // The message input gets a fixed height from the theme dimension instead
                        // of the height the helper gave it.
                        layoutParams.height = getTheme().getSize(R.dimen.x180);
                        mEdTxt.setLayoutParams(layoutParams);

                        // The quick-reply button is added only when quick messages exist; its
                        // click handler is this view's onClick.
                        if (initDataJ.messages != null && initDataJ.messages.size() > 0) {
                            TextView tv = new TextView(context);
                            LinearLayout.LayoutParams Tvparams = new LinearLayout.LayoutParams(getTheme().getSize(R.dimen.x140), getTheme().getSize(R.dimen.x38));
                            Tvparams.bottomMargin = theme.getSize(R.dimen.x8);
                            tv.setLayoutParams(Tvparams);
                            tv.setBackgroundResource(R.drawable.b1_fill_c19_oval);
                            tv.setOnClickListener(this);
                            tv.setGravity(Gravity.CENTER);
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.x24));
                            tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                            tv.setText("差评原因");
                            mBottomBox.addView(tv);
                        }
                    } else {
                        // In read-only mode the reason block depends on the default position, not
                        // on the stored evaluate. No default (0) also shows it, with the stored
                        // message when the value is an AttrValueF.
                        if (defaultValue < 4) {
                            createTitleTvDefault(mBottomBox, "原因");

                            if (templateViewData.attrValue != null && templateViewData.attrValue instanceof AttrValueF) {
                                createContentTvDefault(mBottomBox, getMarkedWords(), ((AttrValueF) templateViewData.attrValue).message, 0);
                            }

                            mBottomBox.setVisibility(VISIBLE);
                            setLineVisibility(true);
                        }
                    }
                } else if (1 == theme.getShowModel()) {
                    // Show model 1 has no rating bar; it shows the stored evaluate name as text,
                    // and then the message block under the same below-4 rule.
                    if (templateViewData.attrValue != null && templateViewData.attrValue instanceof AttrValueF) {
                        createContentTvDefault(topLayout, "", ((AttrValueF) templateViewData.attrValue).evaluateName, 0);
                    }

                    if (defaultValue < 4) {
                        createTitleTvDefault(mBottomBox, "评价内容");

                        if (templateViewData.attrValue != null && templateViewData.attrValue instanceof AttrValueF) {
                            createContentTvDefault(mBottomBox, getMarkedWords(), ((AttrValueF) templateViewData.attrValue).message, 0);
                        }

                        mBottomBox.setVisibility(VISIBLE);
                        setLineVisibility(true);
                    }
                }
            } else {
                showInitDataEmptyTip();
            }
        } else {
            showInitDataEmptyTip();
        }
    }

    /**
     * Safe to call in every show model because mLine is created only in show model 2.
     */
    private void setLineVisibility(boolean show) {
        if (mLine != null) {
            mLine.setVisibility(show ? VISIBLE : GONE);
        }
    }

    @Override
    protected String checkUserInputData(String userInputData) {
        String result = userInputData;

        if (TextUtils.isEmpty(result) && isRequired()) {
            T.show(getContext(), getMarkedWords());
            result = null;
        }

        return result;
    }

    @Override
    public String getInputDataForSave() {
        // Returns an empty string until a rating has created the AttrValueF. The message is read
        // from the input only when the last rating required it; otherwise the stored message is
        // left as it was.
        if (getViewData().attrValue == null) {
            return "";
        } else {
            if (((AttrValueF) getViewData().attrValue).mustFillMessage) {
                ((AttrValueF) getViewData().attrValue).message = mEdTxt.getText().toString().trim();
            }

            return ((AttrValueF) getViewData().attrValue).toJsonStr();
        }
    }

    @Override
    public void onClick(View view) {
        // Only reacts when initData carries messages. The popup is built once and reused, and the
        // soft keyboard is hidden so it does not cover the popup.
        if (getViewData().initData != null && ((InitDataJ) getViewData().initData).messages != null) {
            if (mQuickReplyChooseWindow == null) {
                mQuickReplyChooseWindow = new QuickReplyChooseWindow(getContext(), this, getViewData());
            }
            mQuickReplyChooseWindow.showWindow();
            KeyboardUtils.hideSoftInput(mEdTxt);
        }
    }

    @Override
    public void onChooseClick(AttrValue attrValue) {
        // The chosen value's showContent replaces whatever was typed in the message input.
        mEdTxt.setText(((ShowValue) attrValue).showContent());
    }

    /**
     * Created on the first quick-reply click and reused for later clicks.
     */
    private QuickReplyChooseWindow mQuickReplyChooseWindow;
    private LinearLayout mBottomBox;
    /**
     * Divider between the top row and the bottom box; its visibility follows the bottom box.
     */
    private View mLine;
}

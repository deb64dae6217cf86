/*
 * Builds a fee row where a switch decides whether an amount is entered and saved. The top row
 * holds the title, a flexible spacer and a SlideSwitch. Below it come a divider and a bottom box
 * with a "金额(元)" label and a signed decimal input. The switch's open and close callbacks set
 * mIsOpen and show or hide the bottom box. A stored non-empty value fills the input and starts
 * with the switch on. getInputDataForSave converts the entered yuan amount to whole cents.
 */
package com.framework.template.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.framework.lib.util.NumberOperUtils;
import com.framework.lib.util.T;
import com.framework.template.base.ChildLinearLayout;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.ShowValue;
import com.framework.template.theme.TemplateTheme;
import com.framework.view.other.SlideSwitch;

/**
 * Desc：金额
 */
public class CustomFeeView extends ChildLinearLayout implements SlideSwitch.SlideListener {

    private EditText mEdTxt;

    public CustomFeeView(Context context, TemplateTheme theme, TemplateViewInfo templateViewData) {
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

        LinearLayout linearLayout = createNewLinearLayout(this, 0, theme.getGravity(), theme.getMinimumHeight(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0);
        linearLayout.setPadding(mLargePadding, mUpDownPadding, mLargePadding, mUpDownPadding);

        createTitleTvDefault(linearLayout);

        // A zero-width spacer with weight 1 takes the free space, which pushes the switch to the
        // end of the row.
        View view = new View(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        linearLayout.addView(view);

        SlideSwitch mSwitch = new SlideSwitch(context);
        // The switch is as wide as the theme's minimum row height and half as tall.
        LinearLayout.LayoutParams Switchparams = new LinearLayout.LayoutParams(getTheme().getMinimumHeight(), getTheme().getMinimumHeight() / 2);
        Switchparams.gravity = Gravity.CENTER_VERTICAL;
        mSwitch.setLayoutParams(Switchparams);
        mSwitch.setShapeType(SlideSwitch.SHAPE_CIRCLE);
        mSwitch.setColorTheme(getTheme().getFeeSwitchBtnColor());
        mSwitch.setSlideListener(this);
        linearLayout.addView(mSwitch);

        createHorizontalLine(this);

        mBottomBox = createNewLinearlayoutDefault(this);
        mBottomBox.setPadding(mLargePadding, mUpDownPadding, mLargePadding, mUpDownPadding);
        createTitleTvDefault(mBottomBox, "金额(元)");
        mEdTxt = createInputEtDefault(mBottomBox, getMarkedWords(), null);
        // Allows digits, a decimal point and a leading minus sign; parsing happens only at save
        // time.
        mEdTxt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);

        String feeValue = templateViewData.attrValue != null && templateViewData.attrValue instanceof ShowValue ? ((ShowValue) templateViewData.attrValue).showContent() : "";
        // A stored value fills the input and turns the switch on. An empty value leaves the switch
        // off and the amount box hidden.
        if (!TextUtils.isEmpty(feeValue)) {
            mEdTxt.setText(feeValue);
            mIsOpen = true;
            mSwitch.setState(true);
        }

        // Matches the box visibility to mIsOpen once the initial state is known.
        switchBottomBox();
    }

    private void switchBottomBox() {
        mBottomBox.setVisibility(mIsOpen ? VISIBLE : GONE);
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
        String value = mEdTxt.getText().toString().trim();
        if (mIsOpen && !TextUtils.isEmpty(value)) {
            try {
                // Converts yuan to integer cents, e.g. "12.5" gives 1250. The int cast drops any
                // fraction of a cent and caps amounts above Integer.MAX_VALUE cents. Only reached
                // while the switch is open.
                return Integer.toString((int) NumberOperUtils.mul(NumberOperUtils.stringToDouble(value), 100));
            } catch (Exception e) {
                // unparsable amount is saved as empty
            }
        }

        // Reached when the switch is off, the field is empty, or the amount could not be
        // converted; the typed text is ignored in all three cases.
        return "";
    }

    @Override
    public void open() {
        // Switch callback: turning it on shows the amount box, and the typed amount will be saved
        // again.
        mIsOpen = true;
        switchBottomBox();
    }

    @Override
    public void close() {
        // Switch callback: turning it off hides the amount box but keeps its text, so turning the
        // switch back on restores the same amount.
        mIsOpen = false;
        switchBottomBox();
    }

    /**
     * Starts false, so the amount box stays hidden unless a stored value or the switch opens it.
     */
    private boolean mIsOpen;
    private LinearLayout mBottomBox;
}

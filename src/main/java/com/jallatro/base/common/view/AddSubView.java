/*
 * A quantity stepper made of a minus button, an editable number field and a plus button, with the
 * current number held in inputValue. Button clicks move inputValue by mStep, keep it under the
 * smaller of mBuyMax and inventory, rewrite the field through setEtInput and report to
 * OnChangeValueListener. Reaching a limit calls OnWarnListener instead. Typing goes through the
 * TextWatcher: beforeTextChanged saves the old number, and afterTextChanged rejects text with too
 * many decimals in float mode, clamps the value to inventory and reports it. Child views are
 * inflated only in init, which runs only from the two-argument constructor with non-null
 * attributes.
 */
package com.jallatro.base.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.framework.lib.util.NumberOperUtils;
import com.jallatro.base.R;

public class AddSubView extends LinearLayout implements View.OnClickListener, TextWatcher
{
    /**
     * Requires a leading digit, then an optional dot and up to two decimals: "12", "12." and
     * "12.34" match, while "12.345" and ".5" do not.
     */
    public static final String TWO_DECIMAL = "^[0-9]+([.]{0,1}[0-9]{0,2})?$";
    public static final String ONE_DECIMAL = "^[0-9]+([.]{0,1}[0-9]{0,1})?$";
    private ImageView icPlus, icMinus;
    private EditText etInput;

    /**
     * MAX_VALUE means no purchase cap until setBuyMax is called; inventory uses the same default.
     */
    private double mBuyMax = Double.MAX_VALUE;
    /**
     * Starts at 1 even though the field shows the layout's text until setCurrentNumber or a click
     * rewrites it.
     */
    private double inputValue = 1.0;
    private double inventory = Double.MAX_VALUE;//库存
    private double mBuyMin = 1.0;
    /**
     * The number parsed from the text just before each edit, or 1 when that text was not a number;
     * used to revert bad input and to decide whether to report.
     */
    private double beforeValue;
    private double mStep = 1.0;
    /**
     * Passed back with every onChangeValue so that one listener can tell several steppers apart.
     */
    private int mPosition = 0;//,设置位置

    private boolean isFloat = false;
    /**
     * Read only in float mode: 1 selects ONE_DECIMAL and any other value selects TWO_DECIMAL.
     */
    private int dotDecmal = 2;//保留小数位，默认两位


    private OnWarnListener mOnWarnListener;
    private OnChangeValueListener mOnChangeValueListener;


    public AddSubView(Context context)
    {
        super(context);
    }

    public AddSubView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs)
    {
        if (attrs != null)
        {
            final TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.AddSubView);
            boolean editable = a.getBoolean(R.styleable.AddSubView_editable, true);
            // A -1 default means the attribute was absent, and the > 0 checks below then keep the
            // layout's own sizes.
            int imageWidth = a.getDimensionPixelSize(R.styleable.AddSubView_ImageWidth, -1);
            int contentWidth = a.getDimensionPixelSize(R.styleable.AddSubView_contentWidth, -1);
            int contentTextSize = a.getDimensionPixelSize(R.styleable.AddSubView_contentTextSize, -1);
            int contentTextColor = a.getColor(R.styleable.AddSubView_contentTextColor, Color.BLACK);

            Drawable backgroundAll = a.getDrawable(R.styleable.AddSubView_all_background);
            Drawable leftBackground = a.getDrawable(R.styleable.AddSubView_leftBackground);
            Drawable rightBackground = a.getDrawable(R.styleable.AddSubView_rightBackground);
            Drawable contentBackground = a.getDrawable(R.styleable.AddSubView_contentBackground);

            Drawable leftResources = a.getDrawable(R.styleable.AddSubView_leftResources);
            Drawable rightResources = a.getDrawable(R.styleable.AddSubView_rightResources);
            // Every attribute is read into a local before recycling, because the TypedArray must
            // not be used afterwards.
            a.recycle();
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.add_sub_layout, this);
            icPlus = (ImageView) findViewById(R.id.ic_plus);
            icMinus = (ImageView) findViewById(R.id.ic_minus);
            etInput = (EditText) findViewById(R.id.et_input);
            etInput.setOnClickListener(this);
            icPlus.setOnClickListener(this);
            icMinus.setOnClickListener(this);
            // setText calls from setEtInput also fire this watcher, so rewriting the field inside
            // afterTextChanged runs the watcher again with the new text.
            etInput.addTextChangedListener(this);
            setEditable(editable);
            etInput.setTextColor(contentTextColor);
            if (imageWidth > 0)
            {
                LayoutParams params = new LayoutParams(imageWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                icPlus.setLayoutParams(params);
                icMinus.setLayoutParams(params);
            }
            if (contentWidth > 0)
            {
                LayoutParams params = new LayoutParams(contentWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                etInput.setLayoutParams(params);
            }
            // Opaque colors such as Color.BLACK (0xFF000000) are negative ints, so this branch
            // runs only when the alpha byte is below 0x80; the earlier setTextColor call has
            // already applied the color in every case.
            if (contentTextColor > 0)
            {
                etInput.setTextColor(contentTextColor);
            }

            if (contentTextSize > 0)
            {
                // Pixel units match getDimensionPixelSize, which has already converted the
                // dimension to pixels.
                etInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
            }

            if (backgroundAll != null)
            {
                this.setBackgroundDrawable(backgroundAll);
            }
            if (contentBackground != null)
            {
                etInput.setBackgroundDrawable(contentBackground);
            }
            if (leftBackground != null)
            {
                // The left drawables style the minus button and the right drawables style the plus
                // button.
                icMinus.setBackgroundDrawable(leftBackground);
            }
            if (rightBackground != null)
            {
                icPlus.setBackgroundDrawable(rightBackground);
            }
            if (leftResources != null)
            {
                icMinus.setImageDrawable(leftResources);
            }
            if (rightResources != null)
            {
                icPlus.setImageDrawable(rightResources);
            }
            etInput.setOnFocusChangeListener(new OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View view, boolean b)
                {
                    // On focus loss, non-numeric text resets inputValue to min(1, inventory) and
                    // the field is rewritten; for example, an empty field with inventory 0.5 shows
                    // "0.5" in float mode and "0" in integer mode.
                    if (!b)
                    {
                        try
                        {
                            Double.parseDouble(etInput.getText().toString());
                        }
                        catch (NumberFormatException e)
                        {
                            inputValue = Math.min(1, inventory);
                        }
                        setEtInput();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();

        if (id == R.id.ic_plus)//+
        {
            // The cap is the smaller of mBuyMax and inventory. With value 4, step 1, cap 10 and
            // inventory 4.5, one click gives min(5, 4.5) = 4.5, and the next click warns about
            // inventory.
            if (inputValue < Math.min(mBuyMax, inventory))
            {
                inputValue = Math.min(NumberOperUtils.add(inputValue, mStep), Math.min(mBuyMax, inventory));
                setEtInput();

            }
            else
            {
                //达到添加限制
                if(inventory < mBuyMax) {
                    // Inventory is warned about only when it is strictly the tighter limit; equal
                    // limits give the buy-max warning.
                    warningForInventory();
                }else {
                    warningForBuyMax();
                }
            }
            // The listener hears the value even when a limit stopped the change, and then the
            // value is unchanged.
            if (mOnChangeValueListener != null)
            {
                mOnChangeValueListener.onChangeValue(inputValue, mPosition);
            }
        }
        else if (id == R.id.ic_minus)//-
        {
            // Above mBuyMin the step is subtracted with no floor, so 1.5 with min 1 and step 1
            // becomes 0.5. At or below the minimum inputValue becomes 0 and 0 is reported, while
            // the field text is left as it was.
            if (inputValue > mBuyMin)
            {
                inputValue = NumberOperUtils.sub(inputValue, mStep);
                setEtInput();
            }
            else
            {
                inputValue = 0;
                warningForBuyMin();
            }
            if (mOnChangeValueListener != null)
            {
                mOnChangeValueListener.onChangeValue(inputValue, mPosition);
            }
        }
        else if (id == R.id.et_input)
        {
            // Tapping the field puts the cursor after the last character.
            etInput.setSelection(etInput.getText().toString().length());
        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
    {
        try
        {
            beforeValue = Double.parseDouble(charSequence.toString());
        }
        catch (NumberFormatException e)
        {
            // Empty or partial text such as "" counts as 1 for the reporting rule in
            // afterTextChanged.
            beforeValue = 1;
        }

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
    {

    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        if (isFloat)
        {
            String ruleRegex;
            if (dotDecmal == 1)
            {
                ruleRegex = ONE_DECIMAL;
            }
            else
            {
                ruleRegex = TWO_DECIMAL;
            }
            // Empty text is let through so the user can clear the field. Text that breaks the
            // pattern is replaced with beforeValue: with two decimals, typing "3.145" after "3.14"
            // restores "3.14".
            if (!editable.toString().matches(ruleRegex) && !editable.toString().equals(""))
            {
                inputValue = beforeValue;
                setEtInput();
                etInput.setSelection(etInput.getText().toString().length());
            }
        }
        handleInputValue();


        // Reports when the previous number was above 1, or else when the new value is positive;
        // going from "1" to "0" is therefore not reported.
        if (this.mOnChangeValueListener != null)
        {
            if (beforeValue > 1)
            {
                this.mOnChangeValueListener.onChangeValue(inputValue, mPosition);
            }
            else if (inputValue > 0)
            {
                this.mOnChangeValueListener.onChangeValue(inputValue, mPosition);
            }
        }

    }

    private void setEtInput()
    {
        if (isFloat)
        {
            // Double.toString always shows a fraction: 2.5 becomes "2.5" and 2 becomes "2.0".
            etInput.setText(Double.toString(inputValue) + "");
        }
        else
        {
            // The cast truncates, so 2.7 is shown as "2".
            etInput.setText(((int) inputValue) + "");
        }
        etInput.setSelection(etInput.getText().toString().length());//设置光标
    }

    private void handleInputValue()
    {
        try
        {
            // Text that does not parse, such as an empty field, leaves inputValue unchanged; typed
            // values are limited only by inventory, not by mBuyMax or mBuyMin.
            double tempInputValue = Double.parseDouble(this.etInput.getText().toString());
            if (tempInputValue > inventory)
            {
                inputValue = inventory;
                setEtInput();
                warningForInventory();
            }
            else
            {
                inputValue = tempInputValue;
            }
        }
        catch (NumberFormatException e)
        {

        }
    }

    private void warningForBuyMin()
    {
        if (this.mOnWarnListener != null)
        {
            this.mOnWarnListener.onWarningForBuyMin(mBuyMin);
        }
    }

    private void warningForBuyMax()
    {
        if (this.mOnWarnListener != null)
        {
            this.mOnWarnListener.onWarningForBuyMax(mBuyMax);
        }
    }

    private void warningForInventory()
    {
        if (this.mOnWarnListener != null)
        {
            this.mOnWarnListener.onWarningForInventory(inventory);
        }
    }

    /**
     * The value is clamped only to the inventory known at this moment, so set the inventory first.
     */
    public AddSubView setCurrentNumber(int inputValue)
    {
        this.inputValue = Math.min(inputValue, inventory);
        setEtInput();
        return this;
    }

    public AddSubView setCurrentNumber(double inputValue)
    {
        this.inputValue = Math.min(inputValue, inventory);
        setEtInput();
        return this;
    }

    /**
     * Needs etInput, so it only works after the views were inflated from attributes.
     */
    public AddSubView setIsFloat(boolean isFloat)
    {
        this.isFloat = isFloat;
        if (isFloat)
        {
            etInput.setInputType(EditorInfo.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        }
        else
        {
            etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        return this;
    }

    private void setEditable(boolean editable)
    {
        if (editable)
        {
            etInput.setFocusable(true);
            // The no-argument DigitsKeyListener accepts digits only.
            etInput.setKeyListener(new DigitsKeyListener());
        }
        else
        {
            etInput.setFocusable(false);
            // With no key listener and no focus, the field only displays the number.
            etInput.setKeyListener(null);
        }
    }

    /**
     * The stored value is not clamped again when the inventory changes; setCurrentNumber applies
     * the new limit.
     */
    public AddSubView setInventory(int inventory)
    {
        this.inventory = inventory;
        return this;
    }

    public AddSubView setInventory(float inventory)
    {
        this.inventory = inventory;
        return this;
    }
    public AddSubView setInventory(double inventory)
    {
        this.inventory = inventory;
        return this;
    }

    /**
     * Checked only by the plus button.
     */
    public AddSubView setBuyMax(int mBuyMax)
    {
        this.mBuyMax = mBuyMax;
        return this;
    }

    public AddSubView setBuyMax(double mBuyMax)
    {
        this.mBuyMax = mBuyMax;
        return this;
    }

    public double getBuyMax()
    {
        return mBuyMax;
    }

    public AddSubView setPosition(int mPosition)
    {
        this.mPosition = mPosition;
        return this;
    }

    public int getPosition()
    {
        return mPosition;
    }

    /**
     * Checked only by the minus button.
     */
    public AddSubView setBuyMin(int mBuyMin)
    {
        this.mBuyMin = mBuyMin;
        return this;
    }

    public AddSubView setBuyMin(double mBuyMin)
    {
        this.mBuyMin = mBuyMin;
        return this;
    }

    public double getBuyMin()
    {
        return mBuyMin;
    }

    public double getInputValue()
    {
        return inputValue;
    }

    /**
     * 保留几位小数
     *
     * @param dotDecmal 1，一位小数；其他，两位小数
     */
    public AddSubView setDotDemical(int dotDecmal)
    {
        this.dotDecmal = dotDecmal;
        return this;
    }

    public AddSubView setOnWarnListener(OnWarnListener onWarnListener)
    {
        this.mOnWarnListener = onWarnListener;
        return this;
    }

    public AddSubView setOnChangeValueListener(OnChangeValueListener onChangeValueListener)
    {
        this.mOnChangeValueListener = onChangeValueListener;
        return this;
    }


    public double getStep()
    {
        return mStep;
    }

    /**
     * Applied to both buttons; typed values ignore it.
     */
    public AddSubView setStep(double mStep)
    {
        this.mStep = mStep;
        return this;
    }

    //警告界面处理
    public interface OnWarnListener
    {
        void onWarningForBuyMax(double mBuyMax);

        void onWarningForBuyMin(double mBuyMin);

        void onWarningForInventory(double mInventory);
    }

    //更新值
    public interface OnChangeValueListener
    {
        /**
         * @param position 充当流水号的作用，看是从哪个view传过来的
         */
        void onChangeValue(double changeValue, int position);
    }
}

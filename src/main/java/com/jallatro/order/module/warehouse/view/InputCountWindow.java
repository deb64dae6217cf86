/*
 * Popup where the user types a quantity for one materiel item and gets the parsed number back
 * through a listener on confirm. The constructor stores the item and then runs init(). The view
 * setup reads the item's isFloat flag to choose between an integer-only field and a decimal field
 * guarded by EditInputFilter, and it prefills any positive chooseNums. showBottom opens the window
 * and toggles the soft keyboard 100 ms later. Confirm, a tap on the content view and the back key
 * all dismiss the window, but only confirm reports a value.
 */
package com.jallatro.order.module.warehouse.view;

import android.app.Activity;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.lib.util.KeyboardUtils;
import com.framework.lib.util.NumberOperUtils;
import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.order.R;
import com.jallatro.order.module.warehouse.model.MaterielInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入个数
 */
public class InputCountWindow extends BasePopupWindowV2 {

    private EditText mCountEt;
    private TextView mComfirmTv;

    private MaterielInfo materielInfo;
    private OnConfirmEditListener mOnConfirmEditListener;

    public InputCountWindow(Activity context, MaterielInfo info) {
        super(context);
        // Stored before init() so it is already set when the view setup reads isFloat and
        // chooseNums.
        materielInfo = info;
        init();
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        adjustInputMethod(true);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.input_count_window_layout;
    }

    @Override
    protected void initViews() {
        mCountEt = findViewById(R.id.count_et);
        mComfirmTv = findViewById(R.id.confirm_tv);

        mCountEt.setFocusable(true);
        mCountEt.requestFocus();

        if (materielInfo.isFloat) {
            mCountEt.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            // In decimal mode EditInputFilter runs first and enforces two decimal places and a
            // ceiling of 9999999, then the length filter caps the text at 7 characters.
            mCountEt.setFilters(new InputFilter[]{new EditInputFilter(),
                    new InputFilter.LengthFilter(7)});
        } else {
            mCountEt.setInputType(InputType.TYPE_CLASS_NUMBER);
            mCountEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        }

        // A zero or negative count leaves the field empty; otherwise the formatted value is shown
        // with the cursor placed after its last character.
        if (materielInfo.chooseNums > 0) {
            mCountEt.setText(NumberOperUtils.formatDoubleNumber(materielInfo.chooseNums));
            mCountEt.setSelection(mCountEt.getText().toString().trim().length());
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        mComfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double count;
                String countStr = mCountEt.getText().toString().trim();
                // An empty field is reported as 0 rather than skipped, so the listener always
                // receives a number.
                if (TextUtils.isEmpty(countStr)) {
                    count = 0;
                } else {
                    count = Double.valueOf(countStr);
                }
                if (mOnConfirmEditListener != null) mOnConfirmEditListener.onConfirmEdit(count);
                dismiss();
            }
        });
    }

    public void showBottom() {
        showWindow();
        // The keyboard toggle is posted 100 ms after showWindow so it runs once the window has
        // been shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.toggleSoftInput();
            }
        }, 100);
    }

    public void setOnConfirmEditListener(OnConfirmEditListener listener) {
        mOnConfirmEditListener = listener;
    }

    class EditInputFilter implements InputFilter {
        public static final int POINTER_LENGTH = 2;
        public static final double MAX_VALUE = 9999999;
        private static final String POINTER = ".";
        Pattern pattern = Pattern.compile("([0-9]|\\.)*");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String sourceText = source.toString();
            String destText = dest.toString();
            // An empty source is a deletion. Deleting the "5" of "5.3" at dstart 0 leaves the dot
            // at index 1, so "0" is returned and the text becomes "0.3"; any other deletion goes
            // through.
            if (TextUtils.isEmpty(sourceText)) {
                //等于小数点开头
                if (dstart == 0 && destText.indexOf(POINTER) == 1) return "0";
                return "";
            }
            Matcher matcher = pattern.matcher(source);
            //已经存在小数点的情况下，只能输入数字
            if (destText.contains(POINTER)) {
                // Once a dot exists, only digits are accepted, and a lone second dot is refused.
                if (!matcher.matches()) return "";
                if (POINTER.equals(source)) return "";
                // In "12.34" the dot is at index 2 and 5 - 2 = 3 exceeds POINTER_LENGTH, so a
                // digit typed after the dot is rejected. "12.3" (4 - 2 = 2) still accepts one more
                // digit.
                int index = destText.indexOf(POINTER);
                //小数点后输入两位后
                if (destText.trim().length() - index > POINTER_LENGTH && dstart > index)
                    return "";
            } else {
                if (!matcher.matches()) return "";
                // A dot typed at the start becomes "0.", so the value never begins with a bare
                // point.
                if (POINTER.equals(source) && dstart == 0) return "0" + POINTER;
            }
            //判断最大金额
            try {
                // Parses the text as it would read after the edit. Above MAX_VALUE the edit is
                // dropped, and text that does not parse is rejected in the catch.
                if (Double.parseDouble(destText.substring(0, dstart) + sourceText + destText.substring(dstart, destText.length())) > MAX_VALUE) {
                    return dest.subSequence(dstart, dend);
                }
            } catch (NumberFormatException e) {
                return "";
            }
            // For a plain insertion dstart equals dend, so this is just sourceText.
            return dest.subSequence(dstart, dend) + sourceText;
        }
    }

    public interface OnConfirmEditListener {
        void onConfirmEdit(double number);
    }
}

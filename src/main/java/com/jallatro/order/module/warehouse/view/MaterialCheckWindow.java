/*
 * Popup for editing one checked material line: purchase price, sell price, real counted quantity
 * and supplier, prefilled from the CheckMaterialInfo passed in. The constructor stores the item
 * and position before init(), and the view setup uses both. An isFloat of "1" gives the count
 * field two decimals. An empty sgRelId shows both price fields with four decimals and focuses the
 * field picked by position; a non-empty sgRelId hides the price row and focuses the count. Tapping
 * the supplier row writes the current texts back into the item and opens SupplierListActivity with
 * it. Save checks that all four values are filled, writes them into the same item and passes it to
 * the listener.
 */
package com.jallatro.order.module.warehouse.view;

import android.app.Activity;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.lib.util.KeyboardUtils;
import com.framework.lib.util.T;
import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.order.R;
import com.jallatro.order.module.warehouse.model.MaterialCheckDetailInfo;
import com.jallatro.order.module.warehouse.ui.SupplierListActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MaterialCheckWindow extends BasePopupWindowV2 {

    private Activity mContext;
    private EditText mInputPriceEt;
    private EditText mOutputPriceEt;
    private EditText mCheckCountEt;
    private TextView mSaveTv;
    private RelativeLayout mSupplierRl;
    private TextView mSupplierTv;
    private MaterialCheckDetailInfo.CheckMaterialInfo mCurrentCheckMaterialInfo;
    public OnSaveClickListener mOnSaveClickListener;
    private int mPosition;

    /**
     * position picks the field that gets focus when sgRelId is empty: 0 purchase price, 1 sell
     * price, 2 count. Any other value focuses none of them here.
     */
    public MaterialCheckWindow(Activity context, MaterialCheckDetailInfo.CheckMaterialInfo item, int position) {
        super(context);
        mContext = context;
        mCurrentCheckMaterialInfo = item;
        mPosition = position;
        init();
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        adjustInputMethod(true);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.material_check_window_layout;
    }

    @Override
    protected void initViews() {
        mSupplierRl = findViewById(R.id.supplier_rl);
        LinearLayout middleLl = findViewById(R.id.middle_ll);
        TextView nameTv = findViewById(R.id.name_tv);
        mSaveTv = findViewById(R.id.save_tv);

        mCheckCountEt = findViewById(R.id.check_count_et);
        mInputPriceEt =findViewById(R.id.input_price_et);
        mOutputPriceEt = findViewById(R.id.output_price_et);
        mSupplierTv = findViewById(R.id.supplier_tv);

        // Null or empty values are skipped by setText, so the layout's own text stays in place.
        setText(nameTv, mCurrentCheckMaterialInfo.goodsInstName);
        setText(mInputPriceEt, mCurrentCheckMaterialInfo.price);
        setText(mOutputPriceEt, mCurrentCheckMaterialInfo.sellPrice);
        setText(mCheckCountEt, mCurrentCheckMaterialInfo.realCount);
        setText(mSupplierTv, mCurrentCheckMaterialInfo.supplierName);

        //设置实际个数样式
        String isFloat = mCurrentCheckMaterialInfo.isFloat;
        // Only the exact string "1" enables decimals; null or any other value gives an
        // integer-only field capped at 7 characters.
        if ("1".equals(isFloat)) {
            mCheckCountEt.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            mCheckCountEt.setFilters(new InputFilter[]{new EditInputFilter(2),
                    new InputFilter.LengthFilter(7)});
        } else {
            mCheckCountEt.setInputType(InputType.TYPE_CLASS_NUMBER);
            mCheckCountEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        }

        //获取焦点
        if (TextUtils.isEmpty(mCurrentCheckMaterialInfo.sgRelId)) {
            if (mPosition == 0) {
                mInputPriceEt.setFocusable(true);
                mInputPriceEt.requestFocus();
            } else if (mPosition == 1) {
                mOutputPriceEt.setFocusable(true);
                mOutputPriceEt.requestFocus();
            } else if (mPosition == 2) {
                mCheckCountEt.setFocusable(true);
                mCheckCountEt.requestFocus();
            }
            // Both prices allow four decimal places and 12 characters, with the same 9999999
            // ceiling the filter applies to the count.
            mInputPriceEt.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            mInputPriceEt.setFilters(new InputFilter[]{new EditInputFilter(4),
                    new InputFilter.LengthFilter(12)});
            mOutputPriceEt.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            mOutputPriceEt.setFilters(new InputFilter[]{new EditInputFilter(4),
                    new InputFilter.LengthFilter(12)});
        } else {
            // With an sgRelId the price row is hidden and no filters are set on the price fields
            // here; only the count field gets focus.
            middleLl.setVisibility(View.GONE);
            mCheckCountEt.setFocusable(true);
            mCheckCountEt.requestFocus();
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {
        mSupplierRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is dismissed first, and the hand-off to the supplier screen runs 100
                // ms later.
                dismiss();
                //延时跳到供应商页面
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        String inputPrice = mInputPriceEt.getText().toString().trim();
                        String outputPrice = mOutputPriceEt.getText().toString().trim();
                        String checkCount = mCheckCountEt.getText().toString().trim();
                        // The texts are copied into the item before SupplierListActivity starts,
                        // so unsaved edits, including empty strings, travel with the object handed
                        // to that screen.
                        mCurrentCheckMaterialInfo.price = inputPrice;
                        mCurrentCheckMaterialInfo.sellPrice = outputPrice;
                        mCurrentCheckMaterialInfo.realCount = checkCount;

                        SupplierListActivity.start(mContext, mCurrentCheckMaterialInfo);
                    }
                }, 100);

            }
        });

        mSaveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputPrice = mInputPriceEt.getText().toString().trim();
                String outputPrice = mOutputPriceEt.getText().toString().trim();
                String supplierTv = mSupplierTv.getText().toString().trim();
                String checkCount = mCheckCountEt.getText().toString().trim();

                // Checks run in this order and stop at the first empty value after T.show of the
                // matching string; both price checks use the same message. They run whether or not
                // the price row is visible, so hidden prices pass only if the item prefilled them.
                if (TextUtils.isEmpty(inputPrice)) {
                    T.show(mContext, R.string.please_input_price);
                    return;
                }

                if (TextUtils.isEmpty(outputPrice)) {
                    T.show(mContext, R.string.please_input_price);
                    return;
                }

                if (TextUtils.isEmpty(supplierTv)) {
                    T.show(mContext, R.string.please_select_supplier);
                    return;
                }

                if (TextUtils.isEmpty(checkCount)) {
                    T.show(mContext, R.string.please_input_count);
                    return;
                }

                // The item is changed only after all four checks pass. This handler does not
                // dismiss the window.
                mCurrentCheckMaterialInfo.price = inputPrice;
                mCurrentCheckMaterialInfo.sellPrice = outputPrice;
                mCurrentCheckMaterialInfo.realCount = checkCount;

                if (mOnSaveClickListener != null) {
                    mOnSaveClickListener.saveClick(mCurrentCheckMaterialInfo);
                }
            }
        });
    }
    public void showAtBottom(){
        showWindow();
        // Same 100 ms delayed keyboard toggle as the popup's show path, run after showWindow.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.toggleSoftInput();
            }
        }, 100);

    }

    /**
     * Leaves tv untouched when content is null or empty.
     */
    private void setText(TextView tv, String content) {
        if (!TextUtils.isEmpty(content)) {
            tv.setText(content);
        }
    }

    public void setOnSaveClickListener(OnSaveClickListener onSaveClickListener) {
        mOnSaveClickListener = onSaveClickListener;
    }

    /**
     * Works like the count filter in InputCountWindow but takes the number of decimal places from
     * its constructor. Once a dot exists it rejects any inserted text containing a dot, and
     * otherwise it rejects text holding more than one dot.
     */
    class EditInputFilter implements InputFilter {

        private static final double MAX_VALUE = 9999999;

        private int pointerLength;
        private static final String POINTER = ".";
        Pattern pattern = Pattern.compile("([0-9]|\\.)*");

        public EditInputFilter(int pointerLength) {
            this.pointerLength = pointerLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String sourceText = source.toString();
            String destText = dest.toString();
            // An empty source is a deletion. Deleting the "5" of "5.3" returns "0", giving "0.3";
            // any other deletion goes through.
            if (TextUtils.isEmpty(sourceText)) {
                //等于小数点开头
                if (dstart == 0 && destText.indexOf(POINTER) == 1) return "0";
                return "";
            }
            Matcher matcher = pattern.matcher(source);
            //已经存在小数点的情况下，只能输入数字
            if (destText.contains(POINTER)) {
                if (!matcher.matches()) return "";
                if (sourceText.contains(POINTER)) return "";
                // With pointerLength 4, "1.2345" has its dot at 1 and 6 - 1 = 5 > 4, so a further
                // digit after the dot is rejected. "1.234" (5 - 1 = 4) still takes one more.
                int index = destText.indexOf(POINTER);
                //小数点后输入位数达到上限后
                if (destText.trim().length() - index > pointerLength && dstart > index)
                    return "";
            } else {
                if (!matcher.matches()) return "";
                if (POINTER.equals(source) && dstart == 0) return "0" + POINTER;
                // For example, pasting "1.2.3" into text without a dot is rejected because the
                // first and last dot positions differ.
                if (sourceText.indexOf(POINTER) != sourceText.lastIndexOf(POINTER)) return "";
            }
            //判断最大金额
            if (Double.parseDouble(destText.substring(0, dstart) + sourceText + destText.substring(dstart, destText.length())) > MAX_VALUE) {
                // The text as it would read after the edit is parsed and compared with MAX_VALUE.
                // Above it, returning the replaced range leaves dest unchanged.
                return dest.subSequence(dstart, dend);
            }
            // For a plain insertion dstart equals dend, so this is just sourceText.
            return dest.subSequence(dstart, dend) + sourceText;
        }
    }

    public interface OnSaveClickListener {
        void saveClick(MaterialCheckDetailInfo.CheckMaterialInfo info);
    }

}

/*
 * Bottom-anchored popup for editing the used quantity of a service, material or score item. The
 * caller builds it with a listener and then calls one of the pay*Setting methods. Each of these
 * stores the item as the EditText's tag, pre-fills the item's current useCount and installs an
 * input filter. On OK, onClick reads the text back, writes it into whichever item type the tag
 * holds, clears the field and notifies the listener. For material items of type 2, a text watcher
 * also caps the value at the item's count while the user types.
 */
package com.jallatro.order.module.order.view.window;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.framework.lib.util.NumberOperUtils;
import com.framework.lib.util.input.CashierInputFilter;
import com.framework.template.model.other.MaterielItemV2;
import com.framework.template.model.other.ServiceItemV2;
import com.framework.template.model.score.ScoreItem;
import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.order.R;

public class EditNumberWindow extends BasePopupWindowV2 implements View.OnClickListener{

    /**
     * Single input field; its tag carries the item being edited from a pay*Setting call through to
     * onClick.
     */
    private EditText mContent;

    public EditNumberWindow(Context context, FinishedEditListener listener) {
        super(context);
        mFinishedEditListener = listener;
        init();
    }

    @Override
    protected void initSettings() {
        super.initSettings();

        gravity(Gravity.BOTTOM);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.order_edit_number_ppw;
    }

    @Override
    protected void initViews() {
        // The field is focused and the soft keyboard shown at once, in pan mode so the keyboard
        // pans the window instead of resizing it.
        mContent = (EditText) findViewById(R.id.content);
        mContent.setFocusable(true);
        mContent.requestFocus();
        autoShowInputMethod(mContent,true);
        adjustInputMethod(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.ok).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {

    }

    /**
     * Call only after construction, since mContent is assigned only in initViews; the cursor is
     * moved to the end so typing continues after the pre-filled count.
     */
    public void payServiceSetting(ServiceItemV2 serviceItem){
        mContent.setTag(serviceItem);
        mContent.setText(NumberOperUtils.formatFloatNumber(serviceItem.useCount));
        mContent.setSelection(mContent.getText().length());

        if(1 == serviceItem.unitType) {
            mContent.setFilters(new InputFilter[]{new CashierInputFilter(mContent, 4, 0)});
        }else{
            mContent.setFilters(new InputFilter[]{new CashierInputFilter(mContent, 4, 0)});
        }
    }

    public void payMaterielSetting(MaterielItemV2 materielItem){
        mContent.setTag(materielItem);
        mContent.setText(NumberOperUtils.formatFloatNumber(materielItem.useCount));
        mContent.setSelection(mContent.getText().length());
        if(1 == materielItem.unitType) {
            mContent.setFilters(new InputFilter[]{new CashierInputFilter(mContent, 4, 2)});
        }else{
            mContent.setFilters(new InputFilter[]{new CashierInputFilter(mContent, 4, 0)});
        }
        // Removing before adding keeps a single watcher attached even if this method runs several
        // times on the same window.
        if(2 == materielItem.type){//输入不得超过 count
            mContent.removeTextChangedListener(mTextWatcher);
            mContent.addTextChangedListener(mTextWatcher);
        }
    }

    public void payScoreSetting(ScoreItem item){
        mContent.setTag(item);
        mContent.setText(NumberOperUtils.formatFloatNumber(item.useCount));
        mContent.setSelection(mContent.getText().length());
        mContent.setFilters(new InputFilter[]{new CashierInputFilter(mContent, 4, 0)});
    }

    @Override
    public void onClick(View v) {
        // Every click reaches dismiss() at the end; only the OK path writes back, and the score
        // over-limit case returns early so the window stays open.
        if(R.id.ok== v.getId()){
            if(null != mContent && null != mFinishedEditListener){
                String str = mContent.getText().toString();
                // Empty input counts as zero, so clearing the field and pressing OK sets useCount
                // to 0.
                if(TextUtils.isEmpty(str)){
                    str = "0";
                }
                if(mContent.getTag() instanceof ServiceItemV2){
                    ((ServiceItemV2)mContent.getTag()).useCount = Float.valueOf((str));
                }else if(mContent.getTag() instanceof MaterielItemV2){
                    ((MaterielItemV2)mContent.getTag()).useCount = Float.valueOf((str));
                }else if(mContent.getTag() instanceof ScoreItem){
                    ScoreItem item = ((ScoreItem) mContent.getTag());
                    // The cap applies only to score items with a non-empty scoreType. Example:
                    // revUseCount 5 and input "7" shows the message that the adjusted quantity
                    // cannot exceed the requested quantity and leaves useCount unchanged; input
                    // "5" is stored.
                    if(!TextUtils.isEmpty(item.scoreType) && Double.parseDouble(str) > item.revUseCount){
                        show("调整的数量不能超过申请数量");
                        return;
                    }else {
                        ((ScoreItem) mContent.getTag()).useCount = Float.valueOf((str));
                    }
                }
                // The field is cleared and the listener notified only after the tagged item has
                // been updated.
                mContent.setText("");
                mFinishedEditListener.callbackFinishEdit();
            }
        }
        dismiss();
    }

    private FinishedEditListener mFinishedEditListener;

    public interface FinishedEditListener {
        void callbackFinishEdit();
    }

    /**
     * Attached only for material items of type 2; it clamps the typed value to the item's count
     * when count is positive, so a count of 0 or less means no cap.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            MaterielItemV2 item = (MaterielItemV2) mContent.getTag();
            if(null == item) return;
            String str = s.toString();
            float iCount = TextUtils.isEmpty(str) ? 0 : Float.valueOf(str);
            float qiCount = item.count;
            if(qiCount > 0 && iCount > qiCount){
                // The watcher is detached around setText so that replacing the text does not
                // trigger this method again. Example: count 3 and input "5" becomes "3"; with
                // count 2.5 and a unitType other than 1, the int cast yields "2".
                mContent.removeTextChangedListener(mTextWatcher);
                mContent.setText(1 == item.unitType? NumberOperUtils.formatFloatNumber(item.count) : (String.valueOf((int) item.count)));
                mContent.setSelection(mContent.length());
                mContent.addTextChangedListener(mTextWatcher);
            }
        }
    };
}

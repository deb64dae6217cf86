/*
 * Bottom-anchored popup that edits the score of a single ScoreItem. payScoreSetting stores the
 * item as the field's tag and pre-fills its score. Pressing OK writes the typed value back into
 * score, notifies the listener and then dismisses. Items with a non-empty scoreType cannot be
 * raised above revScore.
 */
package com.jallatro.order.module.order.view.window;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.framework.lib.util.NumberOperUtils;
import com.framework.lib.util.input.CashierInputFilter;
import com.framework.template.model.score.ScoreItem;
import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.order.R;

public class EditScoreWindow extends BasePopupWindowV2 implements View.OnClickListener{

    private EditText mContent;

    public EditScoreWindow(Context context, FinishedEditListener listener) {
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
        return R.layout.order_edit_score_ppw;
    }

    @Override
    protected void initViews() {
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
     * Call only after construction, because mContent is set in initViews; the double score is cast
     * to float for formatting, and this filter passes 1 as its last argument.
     */
    public void payScoreSetting(ScoreItem item){
        mContent.setTag(item);
        mContent.setText(NumberOperUtils.formatFloatNumber((float)item.score));
        mContent.setSelection(mContent.getText().length());
        mContent.setFilters(new InputFilter[]{new CashierInputFilter(mContent, 4, 1)});
    }

    @Override
    public void onClick(View v) {
        if(R.id.ok== v.getId()){
            if(null != mContent && null != mFinishedEditListener){
                String str = mContent.getText().toString();
                // Empty text is stored as a score of 0.
                if(TextUtils.isEmpty(str)){
                    str = "0";
                }
                if(mContent.getTag() instanceof ScoreItem){
                    ScoreItem item = ((ScoreItem) mContent.getTag());
                    // Example: revScore 10 and input "12" shows the message that the adjusted
                    // score cannot exceed the requested score and returns without dismissing, so
                    // the user can correct it; input "8" sets score to 8.0.
                    if(!TextUtils.isEmpty(item.scoreType) && Double.parseDouble(str) > item.revScore){
                        show("调整的分值不能超过申请分值");
                        return;
                    }else {
                        ((ScoreItem) mContent.getTag()).score = Double.valueOf((str));
                    }
                }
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
}

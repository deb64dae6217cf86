/*
 * Shows a single-choice list of skip reasons parsed from a JSON array string, with a fixed
 * other-reason entry always appended last, and hands the chosen text to ChooseReasonListener.
 * Picking that last entry reveals a text box whose content is sent instead of the list text. The
 * selected index is shared by the click handler, the adapter's tick marks and the OK button's
 * validation, and OK dismisses the dialog only when it has non-empty text to deliver.
 */
package com.jallatro.order.module.patrol.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.lib.dialog.BaseFrameworkDialog;
import com.framework.lib.util.T;
import com.framework.lib.util.WindowDispaly;
import com.framework.view.scroll.DynamicHeightListView;
import com.jallatro.order.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ChooseJumpReasonDialog extends BaseFrameworkDialog implements AdapterView.OnItemClickListener {

    private ChooseReasonListener mChooseReasonListener;
    private String mReasonJsonStr;
    private ArrayList<String> mReasonList;
    /**
     * Starts at 0, so the first reason is preselected, or the other-reason entry when the JSON
     * gave none.
     */
    private int mChoosedPosition = 0;
    private ReasonAdapter mReasonAdapter;
    private EditText mFillReason;

    /**
     * Leaves listener and JSON unset: the list holds only the other-reason entry and OK dismisses
     * without reporting a choice.
     */
    public ChooseJumpReasonDialog(Context context, int theme) {
        super(context, theme);
    }

    public ChooseJumpReasonDialog(Context context, ChooseReasonListener chooseReasonListener, String reasonJsonStr, boolean isCancelable) {
        super(context, R.style.CustomDialog);
        this.setCancelable(isCancelable);              //设置提示框可否被返回键取消
        mChooseReasonListener = chooseReasonListener;
        mReasonJsonStr = reasonJsonStr;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.view_patrol_choose_reason_dialog;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        LinearLayout dialog_layout = (LinearLayout) findViewById(R.id.alert_layout);
        // The dialog width is three quarters of the screen, e.g. 810 px on a 1080 px wide screen;
        // the one-third height cap applies to the list, not to the whole dialog.
        int dialogMaxWidth = WindowDispaly.getWidth() * 3 / 4;
        int dialogMaxHeight = WindowDispaly.getHeight() / 3;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dialogMaxWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        dialog_layout.setLayoutParams(layoutParams);

        mFillReason = (EditText) findViewById(R.id.fillReason);
        mFillReason.setMovementMethod(ScrollingMovementMethod.getInstance());

        mReasonList = new ArrayList<>();
        // Empty entries are skipped and malformed JSON leaves the list empty, so the other-reason
        // entry is always last and the list has at least one item.
        if (!TextUtils.isEmpty(mReasonJsonStr)) {
            try {
                JSONArray jsonArray = new JSONArray(mReasonJsonStr);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String reason = jsonArray.optString(i);
                        if (!TextUtils.isEmpty(reason)) {
                            mReasonList.add(reason);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mReasonList.add(getContext().getString(R.string.patrol_skip_other_reason));

        DynamicHeightListView listView = (DynamicHeightListView) findViewById(R.id.reasonList);
        mReasonAdapter = new ReasonAdapter(getContext(), mReasonList, R.layout.single_choice_tv);
        listView.setAdapter(mReasonAdapter);
        listView.setMaxHeight(dialogMaxHeight);
        listView.setOnItemClickListener(this);

        // With only the other-reason entry, index 0 is already the last one, so the text box is
        // shown from the start.
        if (mReasonList != null && mReasonList.size() == 1) {
            mFillReason.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content;
                // The last index means free text: with reasons [A, B] the list is A, B, other, so
                // choosing index 2 reads the text box while 0 or 1 sends the list text. Each empty
                // case shows its own tip and keeps the dialog open.
                if (mReasonList.size() - 1 == mChoosedPosition) {
                    content = mFillReason.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        T.show(getContext(), R.string.patrol_skip_reason_empty_tip1);
                        return;
                    }
                } else {
                    if (mReasonList != null && mReasonList.size() > mChoosedPosition) {
                        content = mReasonList.get(mChoosedPosition);
                    } else {
                        content = null;
                    }
                    if (TextUtils.isEmpty(content)) {
                        T.show(getContext(), R.string.patrol_skip_reason_empty_tip2);
                        return;
                    }
                }
                // Dismisses even when no listener is set; a failed check has already returned,
                // leaving the dialog open.
                if (mChooseReasonListener != null) {
                    mChooseReasonListener.getReasonContent(content);
                }
                dismiss();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Updates the selection, shows the text box only when the last entry is picked, and refreshes
     * the list so convert moves the tick to the new row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mReasonList != null && mReasonList.size() > position) {
            mChoosedPosition = position;
            if (mReasonList.size() - 1 != position) {
                mFillReason.setVisibility(View.GONE);
            } else {
                mFillReason.setVisibility(View.VISIBLE);
            }
            mReasonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds each reason to a row and shows the select mark only on the row at mChoosedPosition.
     */
    class ReasonAdapter extends CommonAdapter<String> {

        public ReasonAdapter(Context context, List<String> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, String item, int position) {
            TextView tv = (TextView) holder.getView(R.id.toast_tv);
            tv.setText(item);

            ImageView select_iv = (ImageView) holder.getView(R.id.select_iv);
            if (mChoosedPosition == position) {
                select_iv.setVisibility(View.VISIBLE);
            } else {
                select_iv.setVisibility(View.GONE);
            }
        }
    }

    public interface ChooseReasonListener{
        void getReasonContent(String reason);
    }
}

/*
 * Search page for repair orders with a saved history of recent terms shown as tappable tags.
 * History is read from MMKV as a JSON array into list when the view is set up, drawn by setTags,
 * and written back by saveHistory after each search or clear. Searching from the keyboard or
 * tapping a tag moves the term to the front, saves it, returns it as "searchStr" with RESULT_OK
 * and closes the page. The clear button iv_deal is shown only while the field holds text.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.google.gson.Gson;
import com.vallevel.base.MMKVManager;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.BaseActivity2;
import com.vallevel.oa.utils.Utils;
import com.vallevel.oa.views.TagLayout;

import java.util.ArrayList;
import java.util.List;

public class RepairOrderSearchActivity extends BaseActivity2 implements TextView.OnEditorActionListener {

    @BindView(R.id.tag_layout)
    TagLayout tagLayout;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_deal)
    ImageView ivDeal;

    private final String HISTORY_KEY = "orderSearchHistoryKey";//历史缓存
    private final int MAX_SIZE = 15;//历史缓存数量控制
    /**
     * In-memory history, newest term first; set in readHistory and shared by every method that
     * changes the tags.
     */
    private ArrayList<String> list;


    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_order_search;
    }

    @Override
    public void initView() {
        super.initView();
        etSearch.setOnEditorActionListener(this);
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setInputType(InputType.TYPE_CLASS_TEXT);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    ivDeal.setVisibility(View.GONE);
                } else {
                    ivDeal.setVisibility(View.VISIBLE);
                }
            }
        });
        // Prefills the field from the "data" extra and puts the cursor after the last character.
        String str = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(str)) {
            etSearch.setText(str);
            etSearch.setSelection(str.length());
        }

        readHistory();
    }

    @OnClick(R.id.iv_clear)
    protected void clearHistory() {
        // Empties the list, stores it as an empty JSON array, and redraws, which removes every
        // tag.
        list.clear();
        saveHistory(list);
        setTags(list);
    }

    @OnClick(R.id.tv_cancel)
    protected void cancel() {
        finish();
    }

    @OnClick(R.id.iv_deal)
    protected void deal() {
        etSearch.setText("");
    }


    private void readHistory() {
        String s = MMKVManager.getMMKVManager().readString(HISTORY_KEY);
        // Missing or empty stored text starts an empty history rather than parsing.
        if (TextUtils.isEmpty(s)) {
            list = new ArrayList<>();
        } else {
            list = new Gson().fromJson(s, ArrayList.class);
        }
        setTags(list);
    }

    /**
     * Rebuilds every tag from scratch, so the layout always matches the list passed in.
     */
    private void setTags(List<String> tags) {
        if (tags == null) {
            return;
        }
        tagLayout.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            RoundTextView textView = new RoundTextView(this);
            textView.setText(tags.get(i));
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.getDelegate().setCornerRadius(Utils.dip2px(this, 12));
            textView.setPadding(Utils.dip2px(this, 10),
                    Utils.dip2px(this, 4),
                    Utils.dip2px(this, 10),
                    Utils.dip2px(this, 4)
            );
            textView.getDelegate().setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
            // Both dimensions are -2, WRAP_CONTENT, so each tag sizes to its text.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            int margin = Utils.dip2px(this, 4);
            layoutParams.setMargins(margin, margin, margin, margin);
            textView.setLayoutParams(layoutParams);
            // A tag click runs the same path as a typed search, using the tag's text.
            textView.setOnClickListener(v -> {
                TextView t = (TextView) v;
                searchAndBack(t.getText().toString());
            });
            tagLayout.addView(textView);
        }
    }

    private void saveHistory(ArrayList<String> list) {
        int size = list.size();
        // d is how many entries exceed MAX_SIZE; for example 16 entries gives d = 1 and the last,
        // oldest entry is dropped.
        int d = size - MAX_SIZE;
        //超出范围，remove
        if (d > 0) {
            for (int i = 1; i <= d; i++) {
                int index = list.size() - i;
                if (index >= 0) {
                    list.remove(index);
                }
            }
        }
        // The trimmed list is stored as one JSON string under HISTORY_KEY.
        String str = new Gson().toJson(list);
        MMKVManager.getMMKVManager().saveString(HISTORY_KEY, str);
    }

    private void searchAndBack(String str) {
        //去重系列
        if (list.contains(str)) {
            list.remove(str);
        }
        list.add(0, str);
        saveHistory(list);

        // The caller reads the chosen term from the "searchStr" extra of the result.
        Intent intent = new Intent();
        intent.putExtra("searchStr", str);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled; whitespace-only input shows a toast but still
        // consumes the action, and other actions return false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if ("".equals(etSearch.getText().toString().trim())) {
                toast("请输入搜索内容");
            } else {
                searchAndBack(etSearch.getText().toString().trim());
            }
            return true;
        }
        return false;
    }
}

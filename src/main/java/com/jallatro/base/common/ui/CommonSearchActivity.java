/*
 * A search screen: the caller opens it through the router with a request code, the user types a
 * query, and the search button hands the trimmed text back under the "extra_data1" result extra
 * before closing. The base activity's hooks are overridden to restore earlier input, bind views,
 * attach listeners and prefill the field. Focus and text listeners together drive the clear icon's
 * visibility.
 */
package com.jallatro.base.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.KeyboardUtils;
import com.framework.router.launcher.ARouter;
import com.jallatro.base.R;
import com.jallatro.base.base.BaseActivity;

/***
 * 通用搜索页面
 * 输入框输入的内容通过setResult返回
 */
public class CommonSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 输入框
     */
    private EditText mSearchEt;
    /**
     * 搜索
     */
    private Button mSearchBtn;
    /**
     * 清除
     */
    private ImageView mDeleteIv;
    /**
     * 返回
     */
    private ImageView mBackIv;

    /**
     * 输入的内容
     */
    private String mInputContent;

    /**
     * Opens the screen by route path for a result, so the caller receives the answer in
     * onActivityResult with this requestCode; key travels under the same "extra_data1" name the
     * result uses.
     */
    public static void navigation(Activity activity, String key, int requestCode) {
        ARouter.getInstance()
                .build("/base/common/activity/search")
                .withString("extra_data1", key)
                .navigation(activity, requestCode);
    }

    @Override
    protected int getSystemBarColor() {
        return R.color.white;
    }

    @Override
    protected void initBundles(Bundle savedInstanceState) {
        super.initBundles(savedInstanceState);
        // Input is read only from a saved-state bundle; on a fresh start savedInstanceState is
        // null, mInputContent stays null, and initDatas leaves the field blank.
        if (savedInstanceState != null) {
            mInputContent = savedInstanceState.getString("extra_data1");
        }
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.common_filter_search;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mSearchEt = (EditText) findViewById(R.id.search_et);
        mSearchBtn = (Button) findViewById(R.id.search_btn);
        mDeleteIv = (ImageView) findViewById(R.id.delete_iv);
    }

    @Override
    protected void initEvents() {
        mBackIv.setOnClickListener(this);
        mDeleteIv.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
        // The clear icon shows while the field has focus and hides when focus is lost, which the
        // delete button triggers through clearFocus.
        mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mDeleteIv.setVisibility(View.VISIBLE);
                } else {
                    mDeleteIv.setVisibility(View.GONE);
                }
            }
        });

        mSearchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only non-empty text changes the icon; emptying the field leaves its visibility
                // as the focus listener last set it.
                if (!TextUtils.isEmpty(editable.toString())) {
                    mDeleteIv.setVisibility(View.VISIBLE);
                    mDeleteIv.setImageResource(R.drawable.btn_clear_button_pre);
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        // Null or empty input leaves the field untouched rather than writing an empty string, so
        // the text watcher is not fired.
        if (!TextUtils.isEmpty(mInputContent)) {
            mSearchEt.setText(mInputContent);
        }

    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.search_btn) {
            KeyboardUtils.hideSoftInput(this);
            // Surrounding spaces are dropped, so "  shoes " comes back as "shoes"; blank input
            // still returns RESULT_OK with an empty string.
            String str = mSearchEt.getText().toString().trim();
            Intent intent = new Intent();
            intent.putExtra("extra_data1", str);
            setResult(RESULT_OK, intent);
            finish();
        } else if (view.getId() == R.id.delete_iv) {
            mSearchEt.setText("");
            // Dropping focus fires the focus listener, which hides the clear icon once the text is
            // emptied.
            mSearchEt.clearFocus();
            KeyboardUtils.hideSoftInput(this);
        } else if (view.getId() == R.id.back_iv) {
            // Back closes without setResult, so the caller gets RESULT_CANCELED and no extra; the
            // keyboard is hidden after finish is requested.
            finish();
            KeyboardUtils.hideSoftInput(this);
        }
    }
}

/*
 * Hosts a ContactsFragment and returns the chosen contacts to the caller as an activity result
 * under "select_contacts_extra". The fragment receives the same intent extras. A "model_extra"
 * value of 2 shows a confirm button that returns the fragment's multi-selection as an ArrayList,
 * while a fragment message with what 1 returns a single ContactInfo under the same key. In both
 * cases the launching intent is reused as the result intent.
 */
package com.jallatro.base.module.owner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.framework.lib.fragment.FragmentMessageListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.R;
import com.jallatro.base.base.BaseFragmentActivity;
import com.jallatro.base.module.owner.fragment.ContactsFragment;
import com.jallatro.base.module.owner.model.ContactInfo;

import java.util.ArrayList;

public class ContactsActivity extends BaseFragmentActivity implements View.OnClickListener, FragmentMessageListener {

    /**
     * Set from "model_extra" with default 0; here only the value 2 changes behaviour, by showing
     * the confirm button.
     */
    private int mCurrentModel = 0;
    private ContactsFragment mContactsFragment;
    private String mTitleName;

    @Override
    protected int bindLayoutId() {
        return R.layout.owner_contact_activity;
    }

    @Override
    protected void initBundles(Bundle bundle) {
        if (bundle != null) {
            mCurrentModel = bundle.getInt("model_extra", 0);
            mTitleName = bundle.getString("extra_menu_name");
        }
    }

    @Override
    protected void initViews(Bundle bundle) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Built from the full intent extras, so the fragment sees the same model_extra value.
        mContactsFragment = ContactsFragment.getInstance(getIntent().getExtras());
        fragmentTransaction.add(R.id.contact_fl, mContactsFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        ((TextView) findViewById(R.id.title)).setText(TextUtils.isEmpty(mTitleName) ? findString(R.string.contact_title) : mTitleName);
        // 多选模式下显示确定按钮
        if (2 == mCurrentModel) {
            Button button = (Button) findViewById(R.id.RButton);
            button.setVisibility(View.VISIBLE);
            button.setText(R.string.ok);
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LButton) {
            finish();
        } else if (v.getId() == R.id.RButton) {
            if (mContactsFragment == null) {
                return;
            }
            ArrayList<ContactInfo> result = mContactsFragment.getChooseResult();
            // A null or empty selection does nothing and the activity stays open.
            if (result != null && !result.isEmpty()) {
                // Reusing the launching intent means the result also carries every extra the
                // caller passed in.
                Intent intent = getIntent();
                intent.putExtra("select_contacts_extra", result);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest iRequest, IResponse iResponse) {

    }

    @Override
    public void handleFragmentMessage(String fragmentTag, int what, Object data) {
        // 单个联系人选择完成
        if (1 == what) {
            Intent intent = getIntent();
            // The data is cast to ContactInfo, so the fragment must send that type with what 1;
            // callers reading "select_contacts_extra" receive a single ContactInfo here but an
            // ArrayList from the confirm button.
            intent.putExtra("select_contacts_extra", (ContactInfo) data);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}

/*
 * Lets the user edit the order's unit hours and returns the text to AuditOrderActivity. initData
 * fills the field from the "unitHuors" extra and keeps the "data" extra as a floor. A text watcher
 * keeps input to one digit after the dot. Saving returns the text with result code UNITHOURSCODE
 * only when it parses and is not below the floor; otherwise the field is reset to the floor.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.BaseActivity2;

public class ChangeUnitHoursActivity extends BaseActivity2 {
    @BindView(R.id.et_unithours)
    EditText etUnithours;

    /**
     * Lower bound for the entry, from the "data" extra; it is 0 if the extra is absent.
     */
    private double mUnitHoursKeep;
    private double mUnitHours;


    @Override
    protected int getCurrentTitle() {
        return R.string.title_change_unithours;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_unit_hours;
    }

    @Override
    public void initView() {
        etUnithours.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims to one digit after the first dot. For "5.25" the tail ".25" has length 3,
                // so the last character is dropped, giving "5.2". setText fires this watcher
                // again; ".2" has length 2, so nothing changes. A pasted "5.123" is cut one
                // character per re-entry until "5.1" remains.
                if (!TextUtils.isEmpty(s.toString()) && s.toString().indexOf(".") != -1) {
                    int posDot = s.toString().indexOf(".");
                    String temp = s.toString().substring(posDot);
                    if (temp != null && temp.length() > 2) {

                        etUnithours.setText(s.toString().substring(0, s.toString().length() - 1));
                        etUnithours.setSelection(etUnithours.getText().length());

                    }
                }

            }
        });
    }

    @Override
    public void initData() {
        mUnitHoursKeep = getIntent().getDoubleExtra("data",0);
        mUnitHours = getIntent().getDoubleExtra("unitHuors",0);
        // Shows the current hours, for example 6.5 as "6.5", with the cursor at the end.
        etUnithours.setText(""+mUnitHours);
        etUnithours.setSelection(etUnithours.getText().length());
    }


    @OnClick(R.id.tv_save)
    public void saveUnitHours(View view) {
        if(!TextUtils.isEmpty(etUnithours.getText().toString())) {
            // Entries below the standard hours, or not a number, are reset to the standard and
            // not returned.
            double hours;
            try {
                hours = Double.parseDouble(etUnithours.getText().toString());
            } catch (NumberFormatException e) {
                hours = Double.NEGATIVE_INFINITY;
            }
            if(hours < mUnitHoursKeep) {
                etUnithours.setText(""+mUnitHoursKeep);
                etUnithours.setSelection(etUnithours.getText().length());
                toast("输入的时间不得小于标准工时");
                return;
            }
            Intent intent = new Intent(ChangeUnitHoursActivity.this,AuditOrderActivity.class);
            // The raw text is returned, not the parsed double; the caller parses it itself.
            intent.putExtra("data",etUnithours.getText().toString());
            // The caller, AuditOrderActivity, compares resultCode against its UNITHOURSCODE.
            setResult(AuditOrderActivity.UNITHOURSCODE,intent);
            finish();
        }else {
            // Empty input is not returned; the field is refilled with the floor value.
            etUnithours.setText(""+mUnitHoursKeep);
            etUnithours.setSelection(etUnithours.getText().length());
            toast("输入的时间不得为空");
        }
    }

}

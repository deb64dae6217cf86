/*
 * Shows and edits the signed-in user's profile. onCreate finds the staff record whose ACCOUNT
 * matches the session account, renders read-only rows through createView, and pre-fills the
 * editable mobile, office phone and e-mail fields. On submit, the edited values are copied into
 * mStaff and posted with the session token and staff id. The local database row is updated only
 * when the server replies with "r" equal to "0". Without a matching record, the submit button is
 * disabled and an error toast is shown.
 */
package com.vallevel.oa.menu.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.utils.BrcLog;
import com.common.utils.NetworkUtils;
import com.common.utils.StringUtils;
import com.common.utils.ToastUtils;
import com.common.widget.TwoCollapseTextView;
import com.vallevel.contact.model.Staff;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.BaseHeaderActivity;
import com.vallevel.oa.db.DatabaseHelper;
import com.vallevel.oa.net.SimpleCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity extends BaseHeaderActivity {

    private LinearLayout mLinearLayout;
    private EditText mMobile;
    private EditText mTel;
    private EditText mEmail;
    private DatabaseHelper mDatabaseHelper;
    /**
     * The first record matching the session account; it stays null when none is found, which is
     * why submit is disabled in that case.
     */
    private Staff mStaff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);

        TextView title = (TextView) findViewById(R.id.view_title);
        title.setText(R.string.string_my_info);

        mLinearLayout = (LinearLayout) findViewById(R.id.infos_contain);
        mMobile = (EditText) findViewById(R.id.mobile);
        mTel = (EditText) findViewById(R.id.tel);
        mEmail = (EditText) findViewById(R.id.email);

        View mSubmit = findViewById(R.id.submit);

        mDatabaseHelper = new DatabaseHelper(this);
        List<Staff> staffs = mDatabaseHelper.queryStaffByAttribute("ACCOUNT", Session.getInstance().getAccount());

        // If several records share the account, only the first one is displayed and edited.
        if (staffs.size() > 0) {
            mStaff = staffs.get(0);
            createView(mStaff);
            mMobile.setText(mStaff.getMobile());
            mTel.setText(mStaff.getTel());
            mEmail.setText(mStaff.getEmail());
        } else {
            mSubmit.setEnabled(false);
            BrcLog.e(LOG_TAG, "staff not fount, account=" + Session.getInstance().getUserName());
            ToastUtils.show(R.string.string_program_error);
        }
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getEditableText may return null, so each null is turned into an empty string
                // before being stored and sent.
                Editable mobile = mMobile.getEditableText();
                Editable tel = mTel.getEditableText();
                Editable email = mEmail.getEditableText();

                // mStaff is changed before the request goes out, so the in-memory record keeps the
                // edited values even if the server rejects them; only the database write waits for
                // success.
                mStaff.setMobile(mobile == null ? "" : mobile.toString());
                mStaff.setTel(tel == null ? "" : tel.toString());
                mStaff.setEmail(email == null ? "" : email.toString());

                JSONObject params = new JSONObject();
                try {
                    // Key "T" carries the session token; the remaining keys name the contact
                    // fields the server should update for this staff id.
                    params.put("T", Session.getInstance().getToken());
                    params.put("id", mStaff.getId());
                    params.put("mobilePhone", mStaff.getMobile());
                    params.put("officePhone", mStaff.getTel());
                    params.put("email", mStaff.getEmail());

                    NetworkUtils.httpPost(MyInfoActivity.this, "https://oa.example/xt/app/updatePersonContactInfo.app", params, new SimpleCallback() {
                        @Override
                        public void doExtra(JSONObject json) {
                            // optString returns "" for a missing key, so a reply without "r" is
                            // treated like any non-zero code: nothing is saved and no toast
                            // appears.
                            if ("0".equals(json.optString("r"))) {
                                mDatabaseHelper.update(mStaff);
                                ToastUtils.show(R.string.common_operate_success);
                            }
                        }
                    });

                } catch (JSONException e) {
                    BrcLog.exception(e);
                }
            }
        });
    }

    /**
     * Appends the name, account, sex and level rows below the photo, in that order. Each call adds
     * new rows to mLinearLayout, so it is meant to run once per screen.
     */
    private void createView(Staff staff) {
        // The photo is requested only when a save path exists; the request carries that path and
        // the session token prefixed with "Web_".
        if (!StringUtils.isEmpty(staff.getPhotoPath())) {
            String url = "https://oa.example/xt/attachmentAction!downFileBySavePath.appJob" + "?file=" + staff.getPhotoPath() + "&token=Web_" + Session.getInstance().getToken();
            ImageView imageView = (ImageView) findViewById(R.id.imageView);
            NetworkUtils.loadImage(this, imageView, url);
        }

        View view;
        view = TwoCollapseTextView.createView(this, R.string.string_staff_name, staff.getName());
        mLinearLayout.addView(view);

        view = TwoCollapseTextView.createView(this, R.string.string_staff_account, staff.getAccount());
        mLinearLayout.addView(view);

        view = TwoCollapseTextView.createView(this, R.string.string_staff_sex, staff.getSex());
        mLinearLayout.addView(view);

        // 取部门全路径中的倒数第二级作为职级
        String levelString = staff.getDeptFullName();
        // For "A/B/C", cutting at the last slash leaves "A/B", and taking the text after the last
        // remaining slash gives "B". For "A/B", the first cut leaves "A", which has no slash, so
        // lastIndexOf returns -1 and all of "A" is kept. A value with no slash shows an empty
        // level.
        if (!StringUtils.isEmpty(levelString) && levelString.contains("/")) {
            levelString = levelString.substring(0, levelString.lastIndexOf("/"));
            levelString = levelString.substring(levelString.lastIndexOf("/") + 1);
        } else {
            levelString = "";
        }
        view = TwoCollapseTextView.createView(this, R.string.string_staff_level, levelString);
        mLinearLayout.addView(view);

    }

}

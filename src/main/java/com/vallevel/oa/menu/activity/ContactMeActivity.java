/*
 * Builds the contact screen from the local staff database. It looks up staff whose ACCOUNT
 * attribute equals a fixed developer account, then shows that record's department path, its e-mail
 * as a link, and its mobile number as a telephone row. The rows are appended to the container in
 * that order.
 */
package com.vallevel.oa.menu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.widget.TelephoneView;
import com.common.widget.TwoCollapseTextView;
import com.vallevel.contact.model.Staff;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.BaseHeaderActivity;
import com.vallevel.oa.db.DatabaseHelper;

import java.util.List;

//联系我们
public class ContactMeActivity extends BaseHeaderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_me);

        TextView title = (TextView) findViewById(R.id.view_title);
        title.setText(R.string.string_contact_me);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.infos_contain);

        DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
        List<Staff> staffs = databaseHelper.queryStaffByAttribute("ACCOUNT", "dev_account");
        // The first match is used; no contact rows are shown when no matching record exists.
        if (staffs.isEmpty()) {
            return;
        }
        Staff staff = staffs.get(0);

        View view = TwoCollapseTextView.createShortKeyView(this, R.string.string_developer, staff.getDeptFullName());
        linearLayout.addView(view);

        view = TwoCollapseTextView.createViewWithLink(this, R.string.string_staff_email, staff.getEmail());
        linearLayout.addView(view);

        // The telephone row receives the staff's org id alongside the mobile number and label.
        view = TelephoneView.createView(this, R.string.string_staff_mobile, staff.getMobile(), staff.getOrgId());
        linearLayout.addView(view);
    }
}

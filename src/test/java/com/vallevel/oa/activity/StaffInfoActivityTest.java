/*
 * Builds a RootOgn from JSON with Gson and passes it as the "ogn" extra to StaffInfoActivity, then
 * checks the name, post and department shown. The department is the part of fullName between the
 * company segment and the person's segment. A person placed right under the company therefore
 * shows an empty department. Tapping the mobile number starts an ACTION_DIAL Intent with a tel:
 * URI.
 */
package com.vallevel.oa.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vallevel.oa.R;
import com.vallevel.oa.bean.RootOgn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The staff card: a person picked in the org directory (an /api/employee/core/query row) shows
 * name, post and the department between the company and the person in fullName; a tap on the mobile
 * number fills in the dialer.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffInfoActivityTest {

    @Test
    public void showsThePersonAndDialsTheMobile() {
        // In "/示例物业/工程部/维修班/李四", dropping the leading slash, the company and the person leaves
        // 工程部/维修班. The number to dial is mobilePhone, not officePhone.
        RootOgn staff = new Gson().fromJson("{\"orgId\":\"P9\",\"name\":\"李四\",\"orgKind\":\"psm\","
                + "\"fullName\":\"/示例物业/工程部/维修班/李四\",\"positionName\":\"维修工\","
                + "\"mobilePhone\":\"13800000009\",\"officePhone\":\"010-1234567\"}", RootOgn.class);
        StaffInfoActivity activity = Robolectric.buildActivity(StaffInfoActivity.class,
                new Intent().putExtra("ogn", staff)).setup().get();

        assertEquals("李四", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("维修工", ((TextView) activity.findViewById(R.id.tv_dep_title)).getText().toString());
        assertEquals("工程部/维修班", ((TextView) activity.findViewById(R.id.tv_dep_name)).getText().toString());

        // ACTION_DIAL only fills in the dialer and places no call.
        activity.findViewById(R.id.tv_mobile).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000009", dial.getDataString());
    }

    @Test
    public void aPersonRightUnderTheCompanyHasNoDepartment() {
        // Only name and fullName are set, with no leading slash. "示例物业/王五" has nothing between
        // company and person, so the department view stays empty.
        RootOgn staff = new Gson().fromJson("{\"name\":\"王五\",\"fullName\":\"示例物业/王五\"}", RootOgn.class);
        StaffInfoActivity activity = Robolectric.buildActivity(StaffInfoActivity.class,
                new Intent().putExtra("ogn", staff)).setup().get();
        assertEquals("王五", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_dep_name)).getText().toString());
    }
}

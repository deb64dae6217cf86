package com.jallatro.base.module.tools;

import static com.vallevel.oa.JobRun.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.jallatro.base.FmsTest;
import com.jallatro.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 91 (ops tools): looking up the verification codes sent to a phone number. */
@RunWith(RobolectricTestRunner.class)
public class ShowTelCaptchasActivityTest extends FmsTest {

    @Test
    public void showsTheCodesOfTheNumberAndAsksForANumberFirst() throws Exception {
        ShowTelCaptchasActivity activity = Robolectric.buildActivity(ShowTelCaptchasActivity.class).setup().get();
        activity.findViewById(R.id.get).performClick();
        assertNull(server.last("/getTelCaptchas"));

        ((EditText) activity.findViewById(R.id.input)).setText("13900000001");
        activity.findViewById(R.id.get).performClick();
        TextView content = activity.findViewById(R.id.content);
        waitFor(() -> content.getText().length() > 0);
        assertTrue(server.last("/getTelCaptchas").url().contains("13900000001"));
        assertTrue(content.getText().toString().contains("246810"));
    }
}

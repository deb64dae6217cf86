/*
 * Types an invitation code into SmsAuActivity, follows the Intent it starts into AuResultActivity,
 * and reads the result and detail text views. The same code is verified twice against one stub
 * server, so the second check meets a code the first one already used.
 */
package com.vallevel.oa.activity;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.stub.server.StubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A visitor's invitation code is checked once against the server; the result screen shows
 * the visit, and a code used twice shows the server's refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsAuActivityTest {
    @Rule
    public final ServerRule server = new ServerRule(StubServer::start);

    @Before
    public void start() throws Exception {
        // The user name set on the session is later expected as appuser in the
        // /updateVisitorStatus body.
        Session.getInstance().setUserName("zhangsan");
    }

    /**
     * Builds a fresh SmsAuActivity on each call and returns the two result texts joined by "|". A
     * refusal with an empty detail therefore ends in a bare "|".
     */
    private String verify(String code) throws InterruptedException {
        SmsAuActivity activity = Robolectric.buildActivity(SmsAuActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.ed_invitation_code)).setText(code);
        activity.findViewById(R.id.bt_au).performClick();
        // Here waitFor yields the started Intent itself, which is then used to build the result
        // screen.
        Intent result = waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(AuResultActivity.class.getName(), result.getComponent().getClassName());
        AuResultActivity screen = Robolectric.buildActivity(AuResultActivity.class, result).setup().get();
        return ((TextView) screen.findViewById(R.id.tv_au_result)).getText() + "|"
                + ((TextView) screen.findViewById(R.id.tv_au_detail)).getText();
    }

    @Test
    public void codeIsAcceptedOnceThenRefused() throws Exception {
        String shown = verify("123456");
        assertTrue(shown, shown.startsWith("验证成功|项目：阳光花园"));
        assertTrue(shown, shown.contains("访客：陈先生（男）"));
        assertEquals("zhangsan", server.last("/updateVisitorStatus").json.getAsJsonObject().get("appuser").getAsString());

        // The code was used by the first verification, so the second one shows only the refusal,
        // with an empty detail.
        assertEquals("邀请码无效或已使用|", verify("123456"));
    }
}

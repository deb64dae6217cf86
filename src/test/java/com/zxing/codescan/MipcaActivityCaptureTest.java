/*
 * Runs the visitor scanner and the two scan-and-return scanners without a camera by calling
 * handleDecode directly with a built QR result. The visitor scan waits for the stub server's check
 * and then reads the intent that starts the result screen. The return scanners are checked through
 * their result code, result intent and finishing state.
 */
package com.zxing.codescan;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.vallevel.oa.ServerRule;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.AuResultActivity;
import com.vallevel.stub.server.StubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A visitor's QR code read by the scanner (module code 105) is checked by the server and the result
 * screen opens with the visit; the scan-and-return scanners hand the code or the action back.
 */
@RunWith(RobolectricTestRunner.class)
public class MipcaActivityCaptureTest {
    @Rule
    public final ServerRule server = new ServerRule(StubServer::start);

    @Before
    public void start() throws Exception {
        // Set before each test, since the scanners read the logged-in user name from the session.
        Session.getInstance().setUserName("zhangsan");
        // the scanners' beep: Robolectric's media player plays any sound a device would
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /**
     * A QR result carrying only its text, with no raw bytes or result points.
     */
    private static Result qr(String text) {
        return new Result(text, null, null, BarcodeFormat.QR_CODE);
    }

    @Test
    public void scannedInvitationOpensTheVerifiedVisit() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MipcaActivityCapture.class);
        MipcaActivityCapture activity = Robolectric.buildActivity(MipcaActivityCapture.class, intent).setup().get();
        // The captured bitmap is passed as null, so only the decoded text is handled.
        activity.handleDecode(qr("123456"), null);
        // The server check is asynchronous, so waitFor returns the started intent once it exists.
        Intent next = waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(AuResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("status"));
        assertEquals("陈先生", next.getStringExtra("visitorName"));
        // The scanned text reaches the server as "current" in the JSON body of
        // /updateVisitorStatus.
        assertEquals("123456", server.last("/updateVisitorStatus").json.getAsJsonObject().get("current").getAsString());
    }

    @Test
    public void scanAndReturnGivesTheTrimmedCodeOrTheAction() {
        MipcaActivityCapture2 scan = Robolectric.buildActivity(MipcaActivityCapture2.class).setup().get();
        // Leading and trailing spaces and the newline are trimmed, so " D001 \n" comes back as
        // "D001".
        scan.handleDecode(qr(" D001 \n"), null);
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("D001", shadowOf(scan).getResultIntent().getStringExtra("code"));

        // The "action" extra is set, so the scanner shows an action control that the test clicks
        // below.
        Intent water = new Intent(RuntimeEnvironment.getApplication(), WaterScanQRActivity.class).putExtra("action", "手动输入");
        WaterScanQRActivity waterScan = Robolectric.buildActivity(WaterScanQRActivity.class, water).setup().get();
        waterScan.findViewById(com.vallevel.oa.R.id.tv_action).performClick();
        // Clicking the action finishes the activity with result code 20000 rather than RESULT_OK.
        assertEquals(20000, shadowOf(waterScan).getResultCode());
        assertTrue(waterScan.isFinishing());
    }
}

/*
 * Tests signing in at a spot of the unordered route PI3 by iBeacon, NFC tag or photo, and the
 * route's track dialog. setUp grants the Bluetooth and location permissions, and tapSpot opens the
 * route and taps one spot row. Each test then feeds its sign-in source: an LE scan callback with
 * records built by beacon, NDEF intents through the kept controller, or a camera result.
 * signedSpot waits for updatePatrolSpotInst.json and the check-form start, and returns the signed
 * spot instance id.
 */
package com.jallatro.order.module.patrol.activity;

import static com.vallevel.oa.ServerRule.shows;
import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.widget.ListView;

import com.jallatro.base.common.ui.CameraActivity;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.order.FmsSession;
import com.jallatro.order.R;
import com.jallatro.order.base.JallatroPageInterface;
import com.jallatro.order.module.patrol.view.ShowPatrolTrackDialog;
import com.vallevel.oa.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Signing in at a spot of an unordered route by iBeacon, NFC tag or photo; the route's track on the map. */
@RunWith(RobolectricTestRunner.class)
public class PatrolSignInTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final ServerRule server = new ServerRule(FmsSession::open);
    /**
     * Kept so the NFC test can deliver newIntent to the running route screen; tapSpot sets it
     * together with route, which signedSpot reads.
     */
    private ActivityController<PatrolRoutesActivity> controller;
    private PatrolRoutesActivity route;

    @Before
    public void setUp() throws Exception {
        // Granted before any screen starts in a test.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Route PI3 (started, unordered: 东门岗亭 iBeacon, 配电房门口 NFC, 屋顶水箱 photo), its spot tapped. */
    private void tapSpot(int spot) throws Exception {
        CommonPreferences.getInstance().setOrderId("SO2004");
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        new JallatroPageInterface().goIntoPatrolActivity(order, "PI3", true);
        controller = Robolectric.buildActivity(PatrolRoutesActivity.class, shadowOf(order).getNextStartedActivity()).setup().visible();
        route = controller.get();
        FmsSession.upload(route);
        ListView spots = route.findViewById(R.id.route_list);
        waitFor(() -> shows(route.getWindow().getDecorView(), "设备区巡更C线") && spots.getCount() > 3);
        // The offset skips the list header, e.g. tapSpot(2) clicks position 3, the third spot.
        spots.performItemClick(spots.getAdapter().getView(spot + 1, null, spots), spot + 1, spot + 1);
    }

    private String signedSpot() throws Exception {
        // The server update comes before the check form, so both are awaited in that order.
        waitFor(() -> server.last("updatePatrolSpotInst.json") != null);
        waitFor(() -> shadowOf(route).peekNextStartedActivity() != null);
        // Taking the start off the queue also checks that signing led to the check form.
        assertEquals(PatrolTemplateActivity.class.getName(), shadowOf(route).getNextStartedActivity().getComponent().getClassName());
        return server.last("updatePatrolSpotInst.json").param("spotInstId");
    }

    /** A scan record as a beacon sends it: the iBeacon prefix, a uuid, major and minor, padded to the usual 62 bytes. */
    private static byte[] beacon(int major, int minor) {
        // The rest of the 62 bytes stays zero apart from the prefix and the major and minor
        // fields.
        byte[] r = new byte[62];
        byte[] head = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, r, 0, head.length);
        // Major and minor are written high byte first: 10003 gives 39 then 19, and minor 1 gives 0
        // then 1.
        r[25] = (byte) (major >> 8);
        r[26] = (byte) major;
        r[27] = (byte) (minor >> 8);
        r[28] = (byte) minor;
        return r;
    }

    @Test
    public void theSpotsBeaconSignsIn() throws Exception {
        // LE support and an enabled adapter are set before the tap, so the screen can register its
        // scan callback.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        tapSpot(0);
        // The first callback registered with the adapter is the screen's.
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getLeScanCallbacks().iterator().next();
        scan.onLeScan(adapter.getRemoteDevice("C4:BE:84:00:00:01"), -60, beacon(10003, 2)); // same mac, another minor
        // Runs any main-looper work the scan posted, so the null check comes after the screen had
        // its chance.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(server.last("updatePatrolSpotInst.json"));
        scan.onLeScan(adapter.getRemoteDevice("C4:BE:84:00:00:01"), -60, beacon(10003, 1));
        // Minor 1 on the same device matches the first spot.
        assertEquals("PI3-S1", signedSpot());
    }

    @Test
    public void theSpotsNfcTagSignsIn() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // NFC must exist and be on for the tag intents to count.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        tapSpot(1);
        // newIntent hands the intent to the running screen as if a tag had been read.
        controller.newIntent(tag("FFEE0011")); // another spot's tag
        assertEquals(route.getString(R.string.patrol_diff_spot_nfc_error), ShadowToast.getTextOfLatestToast());
        controller.newIntent(tag("04A1B2C3")); // now without a spot chosen: the route's spot with that tag

        assertEquals("PI3-S2", signedSpot());
    }

    private static Intent tag(String content) {
        // A text record with language "en" holds the tag's content.
        NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("en", content));
        return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{message});
    }

    @Test
    public void aPhotoSpotSendsTheUploadedPhoto() throws Exception {
        tapSpot(2);
        // Confirming the dialog leads on to the camera.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(route).getNextStartedActivityForResult();
        // Drops the matching plain-start entry so later reads of that queue do not return the
        // camera.
        shadowOf(route).getNextStartedActivity(); // the same start
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        File photo = File.createTempFile("spot", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // The photo path comes back under IMAGE_PATH.
        shadowOf(route).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("IMAGE_PATH", photo.getPath()));
        assertEquals("PI3-S3", signedSpot());
        // The photo is uploaded before sign-in.
        assertTrue(server.last("multiUpload.json") != null);
        String sent = server.last("updatePatrolSpotInst.json").param("photoPath");
        // The sign-in sends the uploaded photo's http address, not the local file path.
        assertNotEquals(photo.getPath(), sent);
        assertTrue(sent.startsWith("http"));
    }

    @Test
    public void theTrackDialogAsksForTheRoutesTrack() throws Exception {
        tapSpot(0);
        // The track icon opens the track dialog and asks for the route's track.
        route.findViewById(R.id.realtime_track_iv).performClick();
        waitFor(() -> server.last("getPatrolTrackInfos.json") != null);
        assertEquals("PI3", server.last("getPatrolTrackInfos.json").param("patrolInstId"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShowPatrolTrackDialog);
        // Runs the posted work, so a no-data toast would already show if the track were empty.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotEquals(route.getString(R.string.patrol_no_track_data_tip), ShadowToast.getTextOfLatestToast());

        // A route with no track yet must end in the no-data tip.
        new ShowPatrolTrackDialog(route, "PI1", "C01").show(); // a route with no track yet
        waitFor(() -> route.getString(R.string.patrol_no_track_data_tip).equals(ShadowToast.getTextOfLatestToast()));
    }
}

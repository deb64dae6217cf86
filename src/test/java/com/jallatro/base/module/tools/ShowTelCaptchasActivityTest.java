/*
 * Drives four ops screens with Robolectric shadows in place of real hardware. A phone-number
 * lookup of sent codes is checked against server requests. A Bluetooth LE scan on the NFC reader
 * screen is run out on the main looper, and a beacon advertisement is fed straight into the beacon
 * screen's scan callback. The location demo's start button and its orientation sensor listener are
 * checked across pause and resume. bluetoothOn is shared by the two Bluetooth tests and runs
 * before their screen is built.
 */
package com.jallatro.base.module.tools;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jallatro.base.FmsTest;
import com.jallatro.base.R;
import com.jallatro.base.base.BaseLocationActivity;
import com.jallatro.base.thridparty.location.BaseMapDemoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

/** Ops tools: looking up the verification codes sent to a phone number; the NFC reader screen's scan; an iBeacon found in the iBeacon scan; the
 * location test's start button and its heading sensor. */
@RunWith(RobolectricTestRunner.class)
public class ShowTelCaptchasActivityTest extends FmsTest {

    @Test
    public void showsTheCodesOfTheNumberAndAsksForANumberFirst() throws Exception {
        ShowTelCaptchasActivity activity = Robolectric.buildActivity(ShowTelCaptchasActivity.class).setup().get();
        // With the input empty, the get button sends nothing, as the null request check shows.
        activity.findViewById(R.id.get).performClick();
        assertNull(server.last("/getTelCaptchas"));

        ((EditText) activity.findViewById(R.id.input)).setText("13900000001");
        activity.findViewById(R.id.get).performClick();
        TextView content = activity.findViewById(R.id.content);
        waitFor(() -> content.getText().length() > 0);
        // The typed number is sent in the request URL, and the answer's code is shown in the
        // content box.
        assertTrue(server.last("/getTelCaptchas").url().contains("13900000001"));
        assertTrue(content.getText().toString().contains("246810"));

        ((EditText) activity.findViewById(R.id.input)).setText("13900000002"); // another number gets its own code
        activity.findViewById(R.id.get).performClick();
        waitFor(() -> content.getText().length() > 0);
        assertTrue(content.getText().toString().contains("135790"));
        // The second answer replaces the first answer's text instead of adding to it.
        assertFalse(content.getText().toString().contains("246810"));
        ((EditText) activity.findViewById(R.id.input)).setText("13900000009"); // and one sent none gets none
        activity.findViewById(R.id.get).performClick();
        waitFor(() -> content.getText().length() > 0);
        // A number with no codes is shown as an empty JSON array.
        assertEquals("[]", content.getText().toString());
    }

    /** A phone with Bluetooth LE on and location allowed. */
    private static BluetoothAdapter bluetoothOn() {
        // Location permissions, the LE feature flag and an enabled adapter are set on the shadows
        // before any screen reads them.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // The adapter's shadow records the LE scan callbacks registered on it, which both
        // Bluetooth tests inspect.
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    @Test
    public void theNfcScreenScansForItsReader() throws Exception {
        BluetoothAdapter adapter = bluetoothOn();
        BleForNfcActivity activity = Robolectric.buildActivity(BleForNfcActivity.class).setup().get();
        Button connect = activity.findViewById(R.id.connect);
        assertEquals("连接读卡器", connect.getText().toString());
        // Tapping connect registers an LE scan callback, which is checked through the adapter's
        // shadow.
        connect.performClick();
        assertFalse(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        // Advancing the main looper by six seconds runs the delayed scan timeout, which shows the
        // ble_scan_time_out toast.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // no reader answers
        assertEquals(activity.getString(R.string.ble_scan_time_out), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFoundIBeaconShowsAsARow() throws Exception {
        BluetoothAdapter adapter = bluetoothOn();
        ShowBeaconActivity activity = Robolectric.buildActivity(ShowBeaconActivity.class).setup().get();
        activity.findViewById(R.id.start).performClick();
        byte[] record = new byte[62]; // the iBeacon prefix (02 15), major 10003, minor 1, power -59
        record[7] = 0x02;
        record[8] = 0x15;
        record[25] = 0x27;
        record[26] = 0x13;
        record[28] = 1;
        record[29] = (byte) 0xC5;
        // The first registered callback gets the record as if the adapter had found that device
        // with RSSI -60.
        shadowOf(adapter).getLeScanCallbacks().iterator().next().onLeScan(adapter.getRemoteDevice("C4:BE:84:00:00:01"), -60, record);
        // idle runs the work posted to the main looper, so the found device reaches the list
        // before the list is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.list);
        String row = ((TextView) list.getChildAt(0).findViewById(R.id.info)).getText().toString();
        // The row text must hold the device address and the values parsed from the record. The
        // message names the row when the check fails.
        assertTrue(row, row.contains("C4:BE:84:00:00:01") && row.contains("MajorID = 10003") && row.contains("MinorID = 1") && row.contains("TxPower = -59"));
    }

    @Test
    public void theLocationButtonStartsOnItsFirstTap() throws Exception {
        // Location, storage, phone state and call permissions are all granted before the screen is
        // built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        BaseMapDemoActivity activity = Robolectric.buildActivity(BaseMapDemoActivity.class).setup().get();
        Button start = activity.findViewById(R.id.start);
        start.performClick();
        // One tap both starts locating and turns the label to 结束.
        assertEquals("结束", start.getText().toString());
        TextView result = activity.findViewById(R.id.location_result);
        // The result text is filled only once locating reports back, so the test waits for any
        // text before comparing it.
        waitFor(() -> result.getText().length() > 0);
        assertEquals("定位失败", result.getText().toString()); // the stand-in's phone has no fix
    }

    @Test
    public void theMapsHeadingSensorStopsWhileTheScreenIsAwayAndStartsAgainOnReturn() throws Exception {
        ActivityController<BaseMapDemoActivity> screen = Robolectric.buildActivity(BaseMapDemoActivity.class).setup();
        SensorManager sensors = (SensorManager) screen.get().getSystemService(Context.SENSOR_SERVICE);
        // An orientation sensor is added first, so the manager has one to register a listener on.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        // setOrientationListener is private on BaseLocationActivity, so it is called by
        // reflection.
        Method heading = BaseLocationActivity.class.getDeclaredMethod("setOrientationListener"); // what a map screen calls
        heading.setAccessible(true);
        heading.invoke(screen.get());
        // There is exactly one listener after registering. Pause removes it and resume adds one
        // back, so the count goes 1, 0, 1.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        screen.pause();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        screen.resume();
        assertEquals(1, shadowOf(sensors).getListeners().size());
    }
}

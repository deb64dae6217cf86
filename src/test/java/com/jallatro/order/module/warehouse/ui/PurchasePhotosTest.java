/*
 * Drives the purchase request screen through its photo picker twice: first a camera result with
 * one path, then an album result with two paths. After each result it checks which image slots are
 * visible. It then fills in the form, confirms the submit dialog and waits for the screen to
 * finish. Finally it checks that one upload request carried all three files and that the purchase
 * service call lists three picture paths. photo() writes the files the results point to, and
 * picked() taps a picker button and checks which screen was started for a result.
 */
package com.jallatro.order.module.warehouse.ui;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jallatro.base.common.ui.CameraActivity;
import com.jallatro.base.common.ui.SelectMorePhotoActivity;
import com.jallatro.order.FmsSession;
import com.jallatro.order.R;
import com.jallatro.order.ScreenRoutes;
import com.vallevel.oa.ServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** A purchase request whose photos come from the camera and then several from the album. */
@RunWith(RobolectricTestRunner.class)
public class PurchasePhotosTest {
    /**
     * Gives each test a fresh session; the upload and service requests asserted at the end are
     * read from it.
     */
    @Rule
    public final ServerRule server = new ServerRule(FmsSession::open);

    /**
     * Writes three bytes to a file of that name in the app cache, so the path handed back in a
     * result names a real file the upload can read; writing the same name again replaces the
     * content.
     */
    private static String photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        return f.getPath();
    }

    /**
     * Taps the given button in the latest popup, which must be the photo picker by then, and
     * checks that the next activity started for a result is the expected screen. It returns that
     * request so receiveResult can answer it; asserting the class name catches a tap that started
     * the wrong screen.
     */
    private static ShadowActivity.IntentForResult picked(ApplyPurchaseActivity purchase, int pickerButton, Class<?> screen) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(pickerButton).performClick();
        ShadowActivity.IntentForResult started = shadowOf(purchase).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    @Test
    public void aCameraPhotoAndTwoAlbumPhotosAreUploadedWithTheRequest() throws Exception {
        // setup() runs create, start and resume, and visible() attaches the window, which the
        // popups and clicks below need.
        ApplyPurchaseActivity purchase = Robolectric.buildActivity(ApplyPurchaseActivity.class).setup().visible().get();
        ShadowActivity.IntentForResult camera = picked(purchase, R.id.camera_tv, CameraActivity.class);
        // The camera screen's result carries a single path under IMAGE_PATH; img2 becoming visible
        // is what the test takes as the photo having arrived.
        shadowOf(purchase).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("IMAGE_PATH", photo("cam.jpg")));
        assertEquals(View.VISIBLE, purchase.findViewById(R.id.img2).getVisibility());

        // Tapping the next slot opens the picker popup again, this time to be answered from the
        // album.
        purchase.findViewById(R.id.img2).performClick();
        ShadowActivity.IntentForResult album = picked(purchase, R.id.album_tv, SelectMorePhotoActivity.class);
        ArrayList<String> two = new ArrayList<>();
        two.add(photo("a1.jpg"));
        two.add(photo("a2.jpg"));
        // The album answers with a list under select_iv_list: one camera photo plus two album
        // photos makes three, so img4 is shown and img5 stays hidden.
        shadowOf(purchase).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_iv_list", two));
        assertEquals(View.VISIBLE, purchase.findViewById(R.id.img4).getVisibility());
        assertEquals(View.GONE, purchase.findViewById(R.id.img5).getVisibility());

        ((EditText) purchase.findViewById(R.id.name)).setText("水泵密封圈");
        ((EditText) purchase.findViewById(R.id.brand_tv)).setText("格兰富");
        ((EditText) purchase.findViewById(R.id.model_tv)).setText("CR1");
        ((EditText) purchase.findViewById(R.id.nums)).setText("4");
        // Submit opens a confirmation dialog first; nothing is sent until its ok button, found by
        // the string's text, is clicked.
        purchase.findViewById(R.id.submit).performClick();
        FmsSession.clickable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), purchase.getString(R.string.ok)).performClick();
        // The screen finishes only after the request has been sent, so waiting on isFinishing
        // orders the request checks after the sending.
        waitFor(purchase::isFinishing);
        // All three photos must go in one multiUpload request, not one request each.
        assertEquals(3, server.last("common/multiUpload.json").files.size());
        // picPaths is a single comma-separated string. Splitting it must give three parts, and it
        // must name both the camera file and the last album file, so neither source was dropped.
        String paths = ScreenRoutes.serviceCall(server, "storeApi/service.json", "uploadGoodPurchaseInfo").getString("picPaths");
        assertEquals(3, paths.split(",").length);
        assertTrue(paths.contains("cam.jpg") && paths.contains("a2.jpg"));
    }
}

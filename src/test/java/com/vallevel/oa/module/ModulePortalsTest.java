package com.vallevel.oa.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.vallevel.oa.R;
import com.vallevel.oa.module.parking.ui.ParkingLotActivity;
import com.vallevel.oa.widget.webview.ProgressWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 29: the parking records portal opens the address the server issued to the home dispatcher.
 */
@RunWith(RobolectricTestRunner.class)
public class ModulePortalsTest {

    private static String loaded(Activity a) {
        return shadowOf(((ProgressWebView) a.findViewById(R.id.wb_my_web)).getView()).getLastLoadedUrl();
    }

    @Test
    public void parkingRecordsOpenTheIssuedPage() {
        String parking = "https://m.corp.example/parking/index.html?userName=zhangsan";
        assertEquals(parking, loaded(Robolectric.buildActivity(ParkingLotActivity.class, new Intent().putExtra("url", parking)).setup().get()));
    }
}

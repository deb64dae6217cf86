package com.vallevel.oa.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.vallevel.oa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A repair guide's last level: the guide's text segment, as RepairOperationActivity hands
 * it on in "url", is shown as HTML under the guide's title; a real address is loaded as a page.
 */
@RunWith(RobolectricTestRunner.class)
public class H5SegmentWebViewActivityTest {

    private static Activity open(String url) {
        Intent intent = new Intent().putExtra("url", url).putExtra("title", "检查空调滤网");
        return Robolectric.buildActivity(H5SegmentWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheGuideSegmentUnderItsTitle() {
        Activity activity = open("<p>先断电，取下滤网清洗后再试机。</p>");
        assertEquals("检查空调滤网", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        WebView web = activity.findViewById(R.id.web_view);
        assertEquals("<p>先断电，取下滤网清洗后再试机。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void loadsAnAddressAsAPage() {
        WebView web = open("https://jwx-guide.example/g/1").findViewById(R.id.web_view);
        assertEquals("https://jwx-guide.example/g/1", shadowOf(web).getLastLoadedUrl());
    }
}

package com.jallatro.base.common.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.jallatro.base.FmsTest;
import com.jallatro.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;

/** Job 86: the in-app web page opened by its route; the page's uhomeoc:// calls reach the native side. */
@RunWith(RobolectricTestRunner.class)
public class WebHtmlActivityTest extends FmsTest {

    @Test
    public void pageCallsSetTheTitleOpenTheImageViewerAndHideTheHeader() throws Exception {
        WebHtmlActivity.navigation(RuntimeEnvironment.getApplication(), "报表", "https://fms.example/h5/report/index.html");
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebHtmlActivity.class.getName(), intent.getComponent().getClassName());
        WebHtmlActivity activity = Robolectric.buildActivity(WebHtmlActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.title);
        assertEquals("报表", title.getText().toString());

        activity.shouldOverrideUrlLoading(null, "uhomeoc://homeservice.setHeadTitle?params="
                + Uri.encode("{\"title\":\"巡检报表\"}"));
        assertEquals("巡检报表", title.getText().toString());

        activity.shouldOverrideUrlLoading(null, "uhomeoc://system.openImgViewer?params="
                + Uri.encode("{\"index\":1,\"urls\":[\"https://fms-img.example/a.png\",\"https://fms-img.example/b.png\"]}"));
        Intent viewer = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(Arrays.asList("https://fms-img.example/a.png", "https://fms-img.example/b.png"),
                viewer.getStringArrayListExtra("image_list_path"));
        assertEquals(1, viewer.getIntExtra("image_current_index", 0));

        activity.shouldOverrideUrlLoading(null, "uhomeoc://system.hideHeader");
        assertEquals(View.GONE, activity.findViewById(R.id.title_bar).getVisibility());
    }
}

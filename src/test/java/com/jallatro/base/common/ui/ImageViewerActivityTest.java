/*
 * Drives the image viewer from its router path with three picture paths, starting at the second,
 * with deleting allowed. It then checks the page counter in the title, deletes one picture, and
 * reads the result handed back when the left button is pressed.
 */
package com.jallatro.base.common.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.framework.router.launcher.ARouter;
import com.jallatro.base.FmsTest;
import com.jallatro.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;

/** The image viewer: the route opens the viewer at the given picture; deleting returns the deleted paths. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerActivityTest extends FmsTest {

    @Test
    public void routeOpensTheViewerAndDeletedPathsComeBack() throws Exception {
        ArrayList<String> paths = new ArrayList<>(Arrays.asList("/sdcard/a.png", "/sdcard/b.png", "/sdcard/c.png"));
        // Index 1 is zero-based, so the title should read 2/3. With oper_delete set, the right
        // button in this test removes the shown picture.
        ARouter.getInstance().build("/base/common/activity/image_viewer").withStringArrayList("image_list_path", paths)
                .withInt("image_current_index", 1).withBoolean("oper_delete", true).navigation(RuntimeEnvironment.getApplication());
        // navigation only starts an activity on the application, so the intent is taken from its
        // shadow and the viewer is built from it.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ImageViewerActivity activity = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.title);
        assertEquals("2/3", title.getText().toString());

        activity.findViewById(R.id.RButton).performClick();
        // Removing b.png from three pictures leaves two, and the counter stays at the second
        // position, giving 2/2.
        assertEquals("2/2", title.getText().toString());
        activity.findViewById(R.id.LButton).performClick();
        // The left button ends the viewer with RESULT_OK, and the result list holds only the
        // deleted path, not the ones that remain.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList("/sdcard/b.png"), Shadows.shadowOf(activity).getResultIntent().getStringArrayListExtra("image_list_path"));
    }
}

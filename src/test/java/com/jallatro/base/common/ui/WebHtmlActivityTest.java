package com.jallatro.base.common.ui;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.consts.FilePathConst;
import com.jallatro.base.FmsTest;
import com.jallatro.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.util.Arrays;

/** The in-app web page opened by its route; the page's uhomeoc:// calls reach the native side, and a photo
 * it asks for comes back to it through the camera and the edit step. */
@RunWith(RobolectricTestRunner.class)
public class WebHtmlActivityTest extends FmsTest {

    @Test
    public void pageCallsSetTheTitleOpenTheImageViewerAndHideTheHeader() throws Exception {
        // The second argument becomes the header title, which is checked before any page call
        // changes it.
        WebHtmlActivity.navigation(RuntimeEnvironment.getApplication(), "报表", "https://fms.example/h5/report/index.html");
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebHtmlActivity.class.getName(), intent.getComponent().getClassName());
        WebHtmlActivity activity = Robolectric.buildActivity(WebHtmlActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.title);
        assertEquals("报表", title.getText().toString());

        // A null WebView is passed, so these calls are driven by the URL string alone and no page
        // is loaded.
        activity.shouldOverrideUrlLoading(null, "uhomeoc://homeservice.setHeadTitle?params="
                + Uri.encode("{\"title\":\"巡检报表\"}"));
        assertEquals("巡检报表", title.getText().toString());

        // index 1 in the JSON is passed on as image_current_index, and the urls array becomes
        // image_list_path, the same extras the image viewer's route takes.
        activity.shouldOverrideUrlLoading(null, "uhomeoc://system.openImgViewer?params="
                + Uri.encode("{\"index\":1,\"urls\":[\"https://fms-img.example/a.png\",\"https://fms-img.example/b.png\"]}"));
        Intent viewer = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(Arrays.asList("https://fms-img.example/a.png", "https://fms-img.example/b.png"),
                viewer.getStringArrayListExtra("image_list_path"));
        assertEquals(1, viewer.getIntExtra("image_current_index", 0));

        // hideHeader takes no params and hides the whole title bar, not only the title text.
        activity.shouldOverrideUrlLoading(null, "uhomeoc://system.hideHeader");
        assertEquals(View.GONE, activity.findViewById(R.id.title_bar).getVisibility());
    }

    @Test
    public void takePhotoHandsThePhotoBackThroughTheEditStep() throws Exception {
        // Camera and storage permissions and the camera feature are set before the page is opened,
        // so the photo flow runs past those checks.
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // the framework's share folder and the file provider's roots are statics kept from the first test of this JVM
        // that used them: the phone's storage is made that folder's, and the provider reads its roots anew
        ShadowEnvironment.setExternalStoragePublicDirectory(new File(FilePathConst.getShareRootPath()).toPath().getParent().getParent().getParent());
        // sCache is a private static map in FileProvider, so it is reached by reflection and
        // emptied in place.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // The framework's folders are created after the storage directory has moved, so they are
        // made under the new location.
        FrameworkInitializer.createDir();
        WebHtmlActivity.navigation(app, "巡检", "https://fms.example/h5/report/index.html");
        WebHtmlActivity page = Robolectric.buildActivity(WebHtmlActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        // fn names the JavaScript function the page wants called with the photo result; onPhoto is
        // checked at the end.
        page.shouldOverrideUrlLoading(null, "uhomeoc://thirdparty.takePhoto?params=" + Uri.encode("{\"fn\":\"onPhoto\"}"));
        IntentForResult toCamera = Shadows.shadowOf(page).getNextStartedActivityForResult();
        // The application's queue of started activities is emptied before the camera screen starts
        // launches of its own.
        Shadows.shadowOf(app).clearNextStartedActivities();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera.intent).setup().get();

        // the phone's camera writes its picture where it is asked to
        IntentForResult capture = Shadows.shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // EXTRA_OUTPUT is the content URI the camera screen asked for. A 64 by 48 JPEG at quality
        // 90 is written to it as the picture the camera would have taken.
        try (OutputStream out = app.getContentResolver().openOutputStream(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The editor launch does not come at once after the capture result, so the test polls for
        // it with waitFor.
        Shadows.shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // A one-element array lets the lambda store the intent it finds, since a lambda may only
        // capture effectively final locals.
        IntentForResult[] edit = new IntentForResult[1];
        waitFor(() -> (edit[0] = Shadows.shadowOf(camera).getNextStartedActivityForResult()) != null);
        // Resolving through the package manager shows which activity would handle the intent,
        // whether or not it names a class.
        ComponentName editor = edit[0].intent.resolveActivity(app.getPackageManager());
        assertEquals(EditImageActivity.class.getName(), editor.getClassName());
        // The editor gets a copy of the intent, so nothing it does to that copy touches the intent
        // passed to receiveResult below.
        EditImageActivity editing = Robolectric.buildActivity(EditImageActivity.class, new Intent(edit[0].intent)).setup().get();
        // RButton confirms the edit. The editor's result code and intent are then handed back to
        // the camera screen.
        editing.findViewById(R.id.RButton).performClick();
        Shadows.shadowOf(camera).receiveResult(edit[0].intent, Shadows.shadowOf(editing).getResultCode(), Shadows.shadowOf(editing).getResultIntent());

        // The camera screen's own result goes to the page with the original request intent, which
        // closes the chain.
        Shadows.shadowOf(page).receiveResult(toCamera.intent, Shadows.shadowOf(camera).getResultCode(), Shadows.shadowOf(camera).getResultIntent());
        // The page answers by loading a javascript: URL that calls onPhoto with a JSON object
        // whose code field is "1".
        String called = Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.html_content)).getLastLoadedUrl();
        assertTrue(called, called.startsWith("javascript:onPhoto({\"code\":\"1\""));
    }
}

package com.jallatro.order;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.framework.lib.net.OkHttpProxy;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.module.owner.model.UserInfo;
import com.jallatro.order.module.order.ui.UploadDataActivity;
import com.jallatro.sdk.SegiOperatorHelper;
import com.vallevel.stub.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Test support for the facility screens: the state the FMS session leaves behind (the framework
 * initialised, the staff user and the current community stored) and the stand-in server.
 */
public final class FmsSession {

    private FmsSession() {
    }

    public static StubServer open() throws Exception {
        StubServer server = StubServer.start();
        // the SDK's initializer (as the host starts it), in place of any other test's; a client of its own, since connections
        // kept alive from an earlier test lead to that test's (stopped) stand-in
        SegiOperatorHelper initializer = new SegiOperatorHelper();
        initializer.init(RuntimeEnvironment.getApplication());
        OkHttpProxy.buildNewClient(initializer.initOkHttpClientBuilder());
        // a user who allowed the app's permissions, as the start grants them
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        // the double-tap guard keeps the last tap's time in a static, on Robolectric's clock that each test starts anew
        java.lang.reflect.Field lastTap = com.framework.lib.util.DoubleClickUtils.class.getDeclaredField("sLastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0L);
        UserInfo user = new UserInfo();
        user.userId = "10001";
        user.name = "张三";
        user.organId = "O01";
        user.organName = "第一物业服务中心";
        user.jobCommunity = "C01";
        user.jobCommunityName = "阳光花园";
        UserInfoPreferences.getInstance().setUserData(user);
        CommonPreferences.getInstance().setOrderCommunityId("C01");
        return server;
    }

    /** The shown clickable TextView under root whose text is exactly text, or null. */
    public static View clickable(View root, String text) {
        if (root instanceof TextView && root.isShown() && root.isClickable() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = clickable(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the offline-upload screen the caller started for a result and hands its result back. */
    public static void upload(Activity caller) throws InterruptedException {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).getNextStartedActivity(); // the same start
        org.junit.Assert.assertEquals(UploadDataActivity.class.getName(), started.intent.getComponent().getClassName());
        // the started screen gets its own copy, as Android parcels the intent (the upload takes the orders off its list)
        android.os.Parcel parcel = android.os.Parcel.obtain();
        started.intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Activity upload = Robolectric.buildActivity(UploadDataActivity.class, android.content.Intent.CREATOR.createFromParcel(parcel)).setup().get();
        parcel.recycle();
        waitFor(upload::isFinishing);
        shadowOf(caller).receiveResult(started.intent, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
    }
}

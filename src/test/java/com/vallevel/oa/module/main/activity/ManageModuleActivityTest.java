/*
 * Exercises the favourites kept in ModuleItemData, the shared holder of the module lists that the
 * screens read. The first test seeds those lists, adds the basic module 101 on
 * ManageModuleActivity, and expects 完成 to post both codes, update the shared favourites and
 * finish. The second builds the home page from the server's three favourites and drags the last
 * one back one place with raw touch events. It then reads the new order from the posted JSON.
 */
package com.vallevel.oa.module.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.MainTabActivity;
import com.vallevel.oa.module.main.ModuleItemData;
import com.vallevel.oa.module.main.data.ModuleItem;
import com.vallevel.stub.server.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A basic module is added to the favourites and "完成" saves them to the server and to the
 * shared module lists the home page observes; a favourite dragged on the home page is saved in its new place.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageModuleActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * The anonymous TypeToken subclass keeps the generic element type that Gson needs to build
     * ModuleItem objects.
     */
    private static ArrayList<ModuleItem> items(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<ModuleItem>>() {
        }.getType());
    }

    @Test
    public void addedFavouriteIsSaved() throws Exception {
        // The shared lists are set before the activity is built so that the screen reads them on
        // creation; 106 is both a favourite and basic, so only 101 can be added.
        ModuleItemData.getInstance().getServiceFavor().setValue(items("[{\"code\":\"106\",\"funcName\":\"工单列表\"}]"));
        ModuleItemData.getInstance().getServiceBasic().setValue(items("[{\"code\":\"101\",\"funcName\":\"新增报修\"},{\"code\":\"106\",\"funcName\":\"工单列表\"}]"));
        ModuleItemData.getInstance().getServiceOffice().setValue(new ArrayList<>());
        ManageModuleActivity activity = Robolectric.buildActivity(ManageModuleActivity.class).setup().visible().get();
        // Idling the main looper runs posted work, so the lists are bound before holders are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView basic = activity.findViewById(R.id.drv_service_basic);
        View add = basic.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_action);
        assertEquals(View.VISIBLE, add.getVisibility());
        ServerRule.click(add);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.drv_service_favor)).getAdapter().getItemCount());

        activity.findViewById(R.id.tv_action).performClick();
        StubServer.Req saved = null;
        // Polls up to 100 times at 50 ms, about five seconds, and ignores any request to this path
        // whose method is not POST.
        for (int i = 0; i < 100 && saved == null; i++) {
            Thread.sleep(50);
            saved = server.last("/apiserver/elh/config/fua");
            if (saved != null && !"POST".equals(saved.method)) saved = null;
        }
        assertNotNull(saved);
        assertTrue(saved.bodyText().contains("\"101\""));
        assertTrue(saved.bodyText().contains("\"106\""));
        // The shared favourites now hold two items, so the change reaches what reads
        // ModuleItemData, not only the server.
        assertEquals(2, ModuleItemData.getInstance().getServiceFavor().getValue().size());
        assertTrue(activity.isFinishing());
    }

    /** On the home page the last favourite, held and dragged one place back, then let go, is saved in its new place. */
    @Test
    public void draggedFavouriteIsSavedInItsNewPlace() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, new Intent().putExtra("logined", true)).setup().get();
        RecyclerView favourites = main.findViewById(R.id.drv_service_favor);
        ServerRule.waitFor(() -> favourites.getAdapter() != null && favourites.getAdapter().getItemCount() == 3); // the three saved on the server
        View home = main.findViewById(R.id.fl_content);
        // An exact 320 by 470 measure and layout gives the favourites grid real child positions,
        // and the touch coordinates below depend on them.
        home.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 320, 470);
        View last = favourites.getChildAt(2);
        float x = last.getLeft() + last.getWidth() / 2f, y = last.getTop() + last.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        favourites.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling for a second lets more than the long-press delay pass while the finger is down,
        // so the drag can begin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // held: the drag starts
        for (int step = 1; step <= 3; step++) { // one place back, past the middle of the one before
            favourites.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x - step * last.getWidth() * 0.4f, y, 0));
        }
        // The moves go 0.4, 0.8 and 1.2 widths left and the release is at 1.2, which carries the
        // item's centre past its neighbour's, so the dragged item ends second, as the asserted
        // names expect.
        favourites.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x - 1.2f * last.getWidth(), y, 0));
        // waitFor returns the request once the supplier yields a POST to the favourites path.
        StubServer.Req saved = ServerRule.waitFor(() -> {
            StubServer.Req r = server.last("/apiserver/elh/config/fua");
            return r != null && "POST".equals(r.method) ? r : null;
        });
        List<String> names = new ArrayList<>();
        for (ModuleItem item : items(saved.bodyText())) names.add(item.getFuncName());
        assertEquals(Arrays.asList("报事报修", "设施设备", "工单列表"), names);
    }
}

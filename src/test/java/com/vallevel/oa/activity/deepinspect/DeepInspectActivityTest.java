/*
 * Follows the empty-room check through three screens against the stub server: the room grid for
 * the first project, the entry screen that validates and submits, and the room's record list. The
 * entry screen shows a toast and sends nothing until both a description and a photo are present.
 * The photo is supplied by calling onActivityResult as the image picker would. The posted JSON is
 * then read back from the stub's recorded requests, and the project picker and the search screen
 * are checked for the room queries they send.
 */
package com.vallevel.oa.activity.deepinspect;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.ImageGridActivity;
import com.vallevel.oa.bean.InspectHouseInfo;
import com.vallevel.oa.bean.ImageItem;
import com.vallevel.stub.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The empty-room check (code 110): pick a room of the first project, describe it with a photo, and
 * the check is posted for that room and listed among its records; a description and a photo are both required; the search lists the room typed.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepInspectActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void roomIsCheckedWithAPhoto() throws Exception {
        // inspect 0 shows up as category=0 on the room query, whose projectId is the first
        // project, PRJ01.
        DeepInspectActivity rooms = Robolectric.buildActivity(DeepInspectActivity.class,
                new Intent().putExtra("inspect", 0)).setup().get();
        RecyclerView grid = rooms.findViewById(R.id.gv_room_list);
        waitFor(() -> grid.getAdapter().getItemCount() >= 2);
        assertEquals("0", server.last("/api/house/resources/inspect").param("category"));
        assertEquals("PRJ01", server.last("/api/house/resources/inspect").param("projectId"));
        // Robolectric does no layout on its own. Measuring and laying out the grid is what lets
        // findViewHolderForAdapterPosition return a holder.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // The second room of PRJ01 is PRJ01-R2, and it is passed on as resourceId.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(rooms).getNextStartedActivity();
        assertEquals("PRJ01-R2", open.getStringExtra("resourceId"));

        DeepInspectEntryActivity entry = Robolectric.buildActivity(DeepInspectEntryActivity.class, open).setup().get();
        ServerRule.click(entry.findViewById(R.id.btn_submit));
        assertEquals(entry.getString(R.string.please_edit_explain), ShadowToast.getTextOfLatestToast());
        ((EditText) entry.findViewById(R.id.tv_explain)).setText("门窗完好，水电已关");
        ServerRule.click(entry.findViewById(R.id.btn_submit));
        assertEquals(entry.getString(R.string.please_upload_images), ShadowToast.getTextOfLatestToast());
        // No upload was attempted: both checks run before any file is sent.
        assertNull(server.last("/file/upload"));

        // A real 40×30 JPEG in the cache dir gives the upload an actual image file to send.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "room.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(item);
        // Hands the entry screen the picked list under extra_result_items, with the picker's
        // result code, as the image grid would on return.
        entry.onActivityResult(DeepInspectEntryActivity.REQUEST_CODE_SELECT, ImageGridActivity.RESULT_CODE_ITEMS,
                new Intent().putExtra("extra_result_items", picked));
        ServerRule.click(entry.findViewById(R.id.btn_submit));
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Scans every recorded request; the last POST to the inspect path is the one checked.
        JSONObject posted = null;
        for (StubServer.Req r : server.requests()) {
            if ("POST".equals(r.method) && r.path.endsWith("/api/house/resources/inspect")) {
                posted = new JSONObject(r.bodyText());
            }
        }
        assertEquals("PRJ01-R2", posted.getString("resourceId"));
        assertEquals("门窗完好，水电已关", posted.getString("descValue"));
        assertEquals(1, posted.getJSONArray("houseInspectImgs").length());

        ServerRule.click(entry.findViewById(R.id.tv_action)); // the room's records of this month list the check
        DeepInspectRecordActivity records = Robolectric.buildActivity(DeepInspectRecordActivity.class,
                shadowOf(entry).getNextStartedActivity()).setup().get();
        RecyclerView list = records.findViewById(R.id.rcl_deepinspect_record);
        // The adapter stays null until the records answer arrives, which is why the wait checks
        // for null.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertTrue(ServerRule.shows(list.findViewHolderForAdapterPosition(0).itemView, "门窗完好，水电已关"));
        // The record query names the room in its path and the check category as a parameter.
        assertEquals("0", server.last("/api/house/resource/inspect/PRJ01-R2").param("category"));

        ServerRule.click(rooms.findViewById(R.id.tv_name)); // the project picker lists the projects: 翠湖苑 lists its rooms
        android.widget.ListView projects = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_list);
        assertEquals(2, projects.getAdapter().getCount());
        // Position 1 of the two listed projects is PRJ02, and picking it reloads the grid for that
        // project.
        projects.performItemClick(null, 1, 1);
        waitFor(() -> "PRJ02".equals(server.last("/api/house/resources/inspect").param("projectId")));
    }

    @Test
    public void searchListsTheRoomTyped() throws Exception {
        SearchInspectActivity search = Robolectric.buildActivity(SearchInspectActivity.class,
                new Intent().putExtra("projectId", "PRJ01").putExtra("inspect", 0)).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("101");
        ServerRule.click(search.findViewById(R.id.tv_search));
        ListView found = search.findViewById(R.id.lv_search);
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
        assertEquals(1, found.getAdapter().getCount());
        // Typing 101 for PRJ01 yields exactly one room, whose name ends in that number.
        assertEquals("1栋1单元101", ((InspectHouseInfo) found.getAdapter().getItem(0)).getResourceName());
    }
}

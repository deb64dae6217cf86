/*
 * Drives the repair request form in Robolectric against the server stub that ServerRule holds,
 * walking the pick screens by hand: each Intent a screen starts is read with
 * getNextStartedActivity and built into a new activity, and the room screen's reply is handed back
 * to the still-running form through newIntent. The first test checks the order of the form's
 * checks (location, then time) before anything is posted, the ids that are posted, and that the
 * new request shows up in the hall. The second test feeds two picture results through
 * onActivityResult and checks that both reach the upload call.
 */
package com.vallevel.oa.activity;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * A customer repair request, its location picked as project then room (which fills in the
 * room's customer), repair and fault types from the server; a location is required first. The request waits in
 * the JWX hall under 家维修 for a master to take.
 */
@RunWith(RobolectricTestRunner.class)
public class JiaRepairActivityTest {
    /**
     * A new rule per test; server.last(path) reads back the latest request recorded for that path,
     * or null if none was made.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Waits until the adapter has a row at the given position, then measures and lays the list out
     * so a view holder exists to click. Robolectric draws nothing, so without this layout
     * findViewHolderForAdapterPosition returns null and the click throws. For position 0 the wait
     * ends once getItemCount() is at least 1.
     */
    private static void tapRow(RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // An unspecified measure, followed by a layout at a phone-sized 1080x1920 box, so the
        // visible rows are bound.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void requestIsRaisedForTheRoomsCustomer() throws Exception {
        ActivityController<JiaRepairActivity> form = Robolectric.buildActivity(JiaRepairActivity.class).setup();
        JiaRepairActivity repair = form.get();
        TextView need = repair.findViewById(R.id.sp_jwx_need_type);
        // Both selectors show their first server-loaded entries before the form is used, so later
        // submits are not held up by empty types.
        waitFor(() -> "家电维修".equals(need.getText().toString())
                && "空调不制冷".equals(((TextView) repair.findViewById(R.id.sp_jwx_fault_type)).getText().toString()));
        // Submitting with no location gives the location toast, which shows that this check comes
        // before the time check seen further down.
        ServerRule.click(repair.findViewById(R.id.tv_submit));
        assertEquals("请选择客户位置", ShadowToast.getTextOfLatestToast());

        ServerRule.click(repair.findViewById(R.id.tv_customer_location));
        // Robolectric only records the started Intent, so the pick screen is built here from that
        // Intent.
        SelectProjectActivity projects = Robolectric.buildActivity(SelectProjectActivity.class,
                shadowOf(repair).getNextStartedActivity()).setup().get();
        RecyclerView found = projects.findViewById(R.id.rcl_project); // all projects, then those the typed key names
        // The unfiltered list holds three projects; after typing the key and tapping search, one
        // remains. The cast to BaseQuickAdapter is what makes getData() readable.
        waitFor(() -> ((com.framework.lib.adapter.recycler.BaseQuickAdapter) found.getAdapter()).getData().size() == 3);
        ((EditText) projects.findViewById(R.id.et_search)).setText("阳光");
        ServerRule.click(projects.findViewById(R.id.tv_search));
        waitFor(() -> ((com.framework.lib.adapter.recycler.BaseQuickAdapter) found.getAdapter()).getData().size() == 1);
        tapRow(projects.findViewById(R.id.rcl_project), 0);
        SelectRoomActivity rooms = Robolectric.buildActivity(SelectRoomActivity.class,
                shadowOf(projects).getNextStartedActivity()).setup().get();
        // The room list reuses the rcl_project id.
        tapRow(rooms.findViewById(R.id.rcl_project), 0);
        // The room screen answers by starting an Intent rather than by setting a result, and that
        // Intent carries the room as resourceId.
        Intent back = shadowOf(rooms).getNextStartedActivity();
        assertEquals("R1", back.getStringExtra("resourceId"));

        // newIntent hands the room reply to the running form, which then loads the room's
        // customer; the phone field filling in is the sign that this load has finished.
        form.newIntent(back);
        EditText phone = repair.findViewById(R.id.et_customer_phone);
        waitFor(() -> "13900000001".equals(phone.getText().toString()));
        // The location label joins the project name and the room name with a single space.
        assertEquals("阳光花园 1栋1单元101", ((TextView) repair.findViewById(R.id.tv_customer_location)).getText().toString());
        ((EditText) repair.findViewById(R.id.et_describe)).setText("空调不制冷");
        ServerRule.click(repair.findViewById(R.id.tv_submit));
        // With a location and a description but no time, the time toast appears, and the
        // assertNull shows that no request was posted.
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/addRepair"));
        ((TextView) repair.findViewById(com.jallatro.sdk.R.id.tv_time)).setText("2026-12-20 09:00-10:00");
        ServerRule.click(repair.findViewById(R.id.tv_submit));
        // The form finishes only after the post succeeds, so waiting for that means the request is
        // recorded.
        waitFor(repair::isFinishing);
        JSONObject sent = new JSONObject(server.last("/addRepair").bodyText());
        // The customer id comes from the picked room; the two type ids are the first entries the
        // selectors loaded.
        assertEquals("CU1", sent.getString("customerId"));
        assertEquals("RT1", sent.getString("repairTypeId"));
        assertEquals("FT1", sent.getString("faultTypeId"));
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast());

        // Built with no extras, the hall opens on its default type, which lists requests raised
        // under 家维修.
        JwxTabActivity hall = Robolectric.buildActivity(JwxTabActivity.class).setup().get(); // open for masters under 家维修
        View root = hall.getWindow().getDecorView();
        // The layout is forced again on each poll because rows appear only after the hall's list
        // reply. Unlike the form's label, the address text has no space between project and room.
        TextView address = waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return ServerRule.find(root, "阳光花园1栋1单元101");
        });
        // The address text's direct parent is the row that also holds the service type and the
        // status.
        View row = (View) address.getParent();
        // The service type line joins the repair type and the fault type with a space.
        assertEquals("家电维修 空调不制冷", ((TextView) row.findViewById(R.id.tv_service_type)).getText().toString());
        assertEquals("待接单", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void picturesOfBothPicksAreUploaded() throws Exception {
        ActivityController<JiaRepairActivity> form = Robolectric.buildActivity(JiaRepairActivity.class).setup();
        JiaRepairActivity repair = form.get();
        // Waits for the fault types to load before a location arrives, the same precondition the
        // first test waits for.
        waitFor(() -> "空调不制冷".equals(((TextView) repair.findViewById(R.id.sp_jwx_fault_type)).getText().toString()));
        // Skips the pick screens by sending the same extras the room screen would send.
        form.newIntent(new Intent().putExtra("projectId", "P1").putExtra("projectName", "阳光花园")
                .putExtra("resourceId", "R1").putExtra("resourceName", "1栋1单元101"));
        EditText phone = repair.findViewById(R.id.et_customer_phone);
        waitFor(() -> "13900000001".equals(phone.getText().toString()));
        for (String name : new String[]{"a.jpg", "b.jpg"}) { // one picture from the album, then another
            // A real 4x4 JPEG is written into the cache dir so the upload has a readable file
            // behind each picked path.
            java.io.File file = new java.io.File(repair.getCacheDir(), name);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            com.vallevel.oa.bean.ImageItem item = new com.vallevel.oa.bean.ImageItem();
            item.path = file.getAbsolutePath();
            // Delivers one pick the way the image grid returns it, a one-item list under
            // extra_result_items. After the two passes the form holds two pictures.
            repair.onActivityResult(JiaRepairActivity.REQUEST_CODE_SELECT, ImageGridActivity.RESULT_CODE_ITEMS,
                    new Intent().putExtra("extra_result_items", new java.util.ArrayList<>(java.util.Collections.singletonList(item))));
        }
        ((EditText) repair.findViewById(R.id.et_describe)).setText("空调漏水");
        ((TextView) repair.findViewById(com.jallatro.sdk.R.id.tv_time)).setText("2026-12-20 09:00-10:00");
        ServerRule.click(repair.findViewById(R.id.tv_submit));
        waitFor(repair::isFinishing);
        JSONObject sent = new JSONObject(server.last("/img/upload").bodyText());
        // The upload body nests the pictures under params.imgs, one entry for each of the two
        // picks.
        assertEquals(2, sent.getJSONObject("params").getJSONArray("imgs").length());
    }
}

/*
 * Covers the offline flow. A project is downloaded from ProjectInfoActivity, and the offline
 * resource picker then lists the downloaded project and its resources. The offline orders tab
 * reads its drafts from MMKV storage and deletes them there. Screens are built with Robolectric
 * from the intents they start, and the API behind the ServerRule rule answers the resource
 * download.
 */
package com.vallevel.oa.module.repair.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.vallevel.base.MMKVManager;
import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;
import com.vallevel.oa.module.customer.data.Resource;
import com.vallevel.oa.module.repair.NRepairConstant;
import com.vallevel.oa.module.repair.data.RepairOrderPending;
import com.vallevel.oa.module.repair.data.mmkv.RepairOrderOffline;
import com.vallevel.oa.module.repair.ui.fragment.FragmentOrderListOffline;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * From the offline data screen, a project's resources are downloaded into local storage;
 * the offline picker then lists that project and its resources.
 */
@RunWith(RobolectricTestRunner.class)
public class RepairOffLineInfoActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Lays the list out before each lookup, because rows that arrived after the last layout have
     * no holder and findViewHolderForAdapterPosition would return null.
     */
    private static View row(RecyclerView rv, int i) {
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 1600);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void downloadProjectThenPickItsResourceOffline() throws Exception {
        RepairOffLineInfoActivity offline = Robolectric.buildActivity(RepairOffLineInfoActivity.class).setup().visible().get();
        ServerRule.click(offline.findViewById(R.id.tv_action));
        Activity info = Robolectric.buildActivity(ProjectInfoActivity.class, shadowOf(offline).getNextStartedActivity()).setup().visible().get();
        RecyclerView projects = info.findViewById(R.id.rv_list);
        ServerRule.waitFor(() -> projects.getAdapter().getItemCount() > 0);
        assertEquals("阳光花园", ((TextView) row(projects, 0).findViewById(R.id.tv_name)).getText().toString());
        // Before any download the project's time view is hidden. The test treats its visibility as
        // the marker of a finished download.
        assertEquals(View.GONE, row(projects, 0).findViewById(R.id.tv_time).getVisibility());

        ServerRule.click(row(projects, 0).findViewById(R.id.iv_download));
        ServerRule.waitFor(() -> row(projects, 0).findViewById(R.id.tv_time).getVisibility() == View.VISIBLE);
        // The resource request carries the row's project id as parameter projectId.
        assertEquals("PRJ01", server.last("/findResourceListByProjectId").param("projectId"));
        Activity again = Robolectric.buildActivity(ProjectInfoActivity.class).setup().visible().get(); // the download is kept
        RecyclerView reloaded = again.findViewById(R.id.rv_list);
        ServerRule.waitFor(() -> reloaded.getAdapter().getItemCount() > 0);
        // A second screen opened with no intent shows the time view, so the download state is read
        // back from storage and not from the first screen.
        assertEquals(View.VISIBLE, row(reloaded, 0).findViewById(R.id.tv_time).getVisibility());

        Activity pick = Robolectric.buildActivity(SelectResourceOfflineActivity.class, new Intent().putExtra("projectOnly", false)).setup().visible().get();
        ListView list = pick.findViewById(R.id.sblv_data);
        assertEquals(2, list.getAdapter().getCount()); // the "Y" heading and the one downloaded project
        // performItemClick is given a view from getView to click the project row at position 1.
        // The idle call then runs the posted work that shows its resources.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView resources = pick.findViewById(R.id.rv_list);
        TextView first = row(resources, 0).findViewById(R.id.text);
        assertEquals("1栋1单元101", first.getText().toString());
        ServerRule.click(first);
        assertTrue(pick.isFinishing());
        // The result intent carries the picked Resource as serializable extra "data".
        assertEquals("R1", ((Resource) shadowOf(pick).getResultIntent().getSerializableExtra("data")).resourceId);
    }

    /** A download that finds no way out leaves the project undownloaded, and says so. */
    @Test
    public void failedDownloadLeavesTheProjectUndownloaded() throws Exception {
        Activity info = Robolectric.buildActivity(ProjectInfoActivity.class).setup().visible().get();
        RecyclerView projects = info.findViewById(R.id.rv_list);
        ServerRule.waitFor(() -> projects.getAdapter().getItemCount() > 0);
        String port = System.getProperty("https.proxyPort");
        // Binding a ServerSocket to port 0 and then closing it yields a port that was free a
        // moment ago, which makes the proxy setting lead nowhere.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort())); // no way out
        // Evicting pooled connections makes the download open a new connection through the dead
        // proxy port.
        com.lzy.okhttputils.OkHttpUtils.getInstance().getOkHttpClient().connectionPool().evictAll();
        try {
            ServerRule.click(row(projects, 0).findViewById(R.id.iv_download));
            // The wait ends once the latest dialog is no longer showing.
            ServerRule.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        assertEquals(View.GONE, row(projects, 0).findViewById(R.id.tv_time).getVisibility());
        assertEquals("加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineOrderIsListedAndDeletedFromStorage() throws Exception {
        // The draft is written straight into MMKV under USER_ORDER_OFFLINE, where the offline
        // orders tab reads it from.
        Resource room = new Resource();
        room.projectName = "阳光花园";
        room.name = "1栋1单元101";
        RepairOrderPending order = new RepairOrderPending();
        order.setResource(room);
        RepairOrderOffline saved = new RepairOrderOffline();
        saved.setRepairOrderPendingList(new ArrayList<>(Collections.singletonList(order)));
        MMKVManager.getMMKVManager().saveData(NRepairConstant.USER_ORDER_OFFLINE, saved);

        RepairOffLineInfoActivity offline = Robolectric.buildActivity(RepairOffLineInfoActivity.class).setup().visible().get();
        ((ViewPager) offline.findViewById(R.id.vp_content)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment orders = offline.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentOrderListOffline).findFirst().get();
        RecyclerView list = orders.getView().findViewById(R.id.rv_list);
        // The row shows the project name and the resource name joined by a space.
        assertEquals("阳光花园 1栋1单元101", ((TextView) row(list, 0).findViewById(R.id.tv_tenant)).getText().toString());

        row(list, 0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 删除
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
        // Deleting removes the order from both the adapter and MMKV, where the saved list is now
        // empty.
        assertTrue(MMKVManager.getMMKVManager().readData(NRepairConstant.USER_ORDER_OFFLINE, RepairOrderOffline.class)
                .getRepairOrderPendingList().isEmpty());
    }
}

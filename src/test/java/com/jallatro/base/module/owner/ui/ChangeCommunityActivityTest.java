/*
 * Opens the project switcher and waits for the server list to grow past its header row. It finds
 * the project named 翠湖苑 and clicks it. Then it checks the switch request, the reload of the user's
 * resources and the success toast.
 */
package com.jallatro.base.module.owner.ui;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.jallatro.base.FmsTest;
import com.jallatro.base.R;
import com.jallatro.base.module.owner.model.CommunityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The project list comes from the server under an "all projects" header; picking one switches
 * the staff member's community and reloads profile and menus. */
@RunWith(RobolectricTestRunner.class)
public class ChangeCommunityActivityTest extends FmsTest {

    @Test
    public void pickingAProjectSwitchesToIt() throws Exception {
        ChangeCommunityActivity activity = Robolectric.buildActivity(ChangeCommunityActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        // More than one item is needed, because position 0 is the 全部项目 entry, not a real project.
        waitFor(() -> adapter.getData().size() > 1);
        assertEquals("全部项目", ((CommunityInfo) adapter.getItem(0)).name);
        int target = -1;
        // The loop starts at 1 to skip the header entry. target stays -1 if the name is missing.
        for (int i = 1; i < adapter.getData().size(); i++) {
            if ("翠湖苑".equals(((CommunityInfo) adapter.getItem(i)).name)) target = i;
        }
        CommunityInfo picked = (CommunityInfo) adapter.getItem(target);
        adapter.getOnItemClickListener().onItemClick(adapter, rv, target);
        // The test waits for the screen to finish before reading the requests, so the calls it
        // makes have been made by then.
        waitFor(activity::isFinishing);
        assertNotNull(server.last("/switchCommunity.json"));
        // The picked project's organId must appear in the switch URL, which ties the request to
        // the clicked row.
        assertTrue(server.last("/switchCommunity.json").url().contains(picked.organId));
        assertNotNull(server.last("/queryResByUserId"));
        assertEquals("切换项目成功", ShadowToast.getTextOfLatestToast());
    }
}

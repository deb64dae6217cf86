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

import com.vallevel.oa.JobRun;
import com.vallevel.oa.R;
import com.vallevel.oa.module.customer.data.Resource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 49: from the offline data screen, a project's resources are downloaded into local storage;
 * the offline picker then lists that project and its resources.
 */
@RunWith(RobolectricTestRunner.class)
public class RepairOffLineInfoActivityTest {
    @Rule
    public final JobRun server = new JobRun();

    private static View row(RecyclerView rv, int i) {
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 1600);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void downloadProjectThenPickItsResourceOffline() throws Exception {
        RepairOffLineInfoActivity offline = Robolectric.buildActivity(RepairOffLineInfoActivity.class).setup().visible().get();
        JobRun.click(offline.findViewById(R.id.tv_action));
        Activity info = Robolectric.buildActivity(ProjectInfoActivity.class, shadowOf(offline).getNextStartedActivity()).setup().visible().get();
        RecyclerView projects = info.findViewById(R.id.rv_list);
        JobRun.waitFor(() -> projects.getAdapter().getItemCount() > 0);
        assertEquals("阳光花园", ((TextView) row(projects, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, row(projects, 0).findViewById(R.id.tv_time).getVisibility());

        JobRun.click(row(projects, 0).findViewById(R.id.iv_download));
        JobRun.waitFor(() -> row(projects, 0).findViewById(R.id.tv_time).getVisibility() == View.VISIBLE);
        assertEquals("PRJ01", server.last("/findResourceListByProjectId").param("projectId"));

        Activity pick = Robolectric.buildActivity(SelectResourceOfflineActivity.class, new Intent().putExtra("projectOnly", false)).setup().visible().get();
        ListView list = pick.findViewById(R.id.sblv_data);
        assertEquals(2, list.getAdapter().getCount()); // the "Y" heading and the one downloaded project
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView resources = pick.findViewById(R.id.rv_list);
        TextView first = row(resources, 0).findViewById(R.id.text);
        assertEquals("1栋1单元101", first.getText().toString());
        JobRun.click(first);
        assertTrue(pick.isFinishing());
        assertEquals("R1", ((Resource) shadowOf(pick).getResultIntent().getSerializableExtra("data")).resourceId);
    }
}

package com.vallevel.oa.module.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.oa.JobRun;
import com.vallevel.oa.R;
import com.vallevel.oa.module.main.ModuleItemData;
import com.vallevel.oa.module.main.data.ModuleItem;
import com.vallevel.stub.server.StubServer;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 12: a basic module is added to the favourites and "完成" saves them to the server and to the
 * shared module lists the home page observes.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageModuleActivityTest {
    @Rule
    public final JobRun server = new JobRun();

    private static ArrayList<ModuleItem> items(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<ModuleItem>>() {
        }.getType());
    }

    @Test
    public void addedFavouriteIsSaved() throws Exception {
        ModuleItemData.getInstance().getServiceFavor().setValue(items("[{\"code\":\"106\",\"funcName\":\"工单列表\"}]"));
        ModuleItemData.getInstance().getServiceBasic().setValue(items("[{\"code\":\"101\",\"funcName\":\"新增报修\"},{\"code\":\"106\",\"funcName\":\"工单列表\"}]"));
        ModuleItemData.getInstance().getServiceOffice().setValue(new ArrayList<>());
        ManageModuleActivity activity = Robolectric.buildActivity(ManageModuleActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView basic = activity.findViewById(R.id.drv_service_basic);
        View add = basic.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_action);
        assertEquals(View.VISIBLE, add.getVisibility());
        JobRun.click(add);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.drv_service_favor)).getAdapter().getItemCount());

        activity.findViewById(R.id.tv_action).performClick();
        StubServer.Req saved = null;
        for (int i = 0; i < 100 && saved == null; i++) {
            Thread.sleep(50);
            saved = server.last("/apiserver/elh/config/fua");
            if (saved != null && !"POST".equals(saved.method)) saved = null;
        }
        assertNotNull(saved);
        assertTrue(saved.bodyText().contains("\"101\""));
        assertTrue(saved.bodyText().contains("\"106\""));
        assertEquals(2, ModuleItemData.getInstance().getServiceFavor().getValue().size());
        assertTrue(activity.isFinishing());
    }
}

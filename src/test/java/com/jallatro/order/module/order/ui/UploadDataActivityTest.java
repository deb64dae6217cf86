package com.jallatro.order.module.order.ui;

import static com.vallevel.oa.ServerRule.waitFor;
import static com.vallevel.oa.ServerRule.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.framework.router.launcher.ARouter;
import com.framework.view.refresh.PullToRefreshRecyclerView;
import com.jallatro.order.FmsSession;
import com.jallatro.order.R;
import com.jallatro.order.module.order.model.UploadDataInfo;
import com.jallatro.order.module.order.provider.OrderBaseInfoDbAdapterV2;
import com.jallatro.order.module.order.provider.UploadDbAdapter;
import com.vallevel.oa.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Before an order's form is sent, its offline queue is uploaded; with none queued it hands on at once; the orders chosen in the pending list upload their queue and are synced. */
@RunWith(RobolectricTestRunner.class)
public class UploadDataActivityTest {
    @Rule
    public final ServerRule server = new ServerRule(FmsSession::open);

    @Test
    public void nothingQueuedLetsTheSubmitGoOn() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UploadDataActivity.goIntoUploadDataActivity(caller, true, true, true, "SO2002", 1);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        final UploadDataActivity activity = Robolectric.buildActivity(UploadDataActivity.class, intent).setup().get();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // flag 0 or 1 lets HandleOrderActivity send the form
        int flag = shadowOf(activity).getResultIntent().getIntExtra(UploadDataActivity.RESULT_FLAG, -1);
        org.junit.Assert.assertTrue(flag == 0 || flag == 1);
    }

    @Test
    public void theChosenOrdersUploadTheirQueueAndAreSynced() throws Exception {
        UploadDbAdapter.getInstance().batchInsert(Arrays.asList(
                new UploadDataInfo("SO2003", "11", "DEVICE_BEGIN", "equipmentDtInstId", "11", 0),
                new UploadDataInfo("SO2004", "PI1", "PATROL_ALL_START", "patrolInstId", "PI1", 0)));
        syncAllInHand();
        assertEquals("SO2003", server.last("equipmentCommonApi/upLoadServiceOrder").param("orderId"));
        assertEquals("SO2004", server.last("adminuser/upLoadServiceOrder").param("orderId"));
        assertEquals(4, OrderBaseInfoDbAdapterV2.getInstance().queryOne("SO2003").categoryId);
        assertNull(OrderBaseInfoDbAdapterV2.getInstance().queryOne("SO2001")); // waiting to be taken, not chosen
    }

    @Test
    public void aSyncTheServerRefusesStopsThereAndSaysSo() throws Exception {
        server.update("fmsOrders", "serviceOrderId", "SO2003", "organId", "C09"); // the first order in hand, in a group the stand-in refuses
        syncAllInHand();
        assertEquals("同步失败", ShadowToast.getTextOfLatestToast());
        assertEquals("C09", server.last("batchGetOrderBaseInfo.json").param("organId")); // the next group is not asked for
    }

    /** Chooses every order in hand in the pending list and syncs them, their queue uploaded first, until the sync screen finishes. */
    private static void syncAllInHand() throws Exception {
        ARouter.getInstance().build("/order/order/activity/pending_order").navigation(RuntimeEnvironment.getApplication());
        Activity pending = Robolectric.buildActivity(PendingOrderActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        View root = pending.getWindow().getDecorView();
        waitFor(() -> shows(root, "楼道灯不亮"));
        pending.findViewById(R.id.btn_dcl).performClick(); // the orders in hand, a device and a patrol order among them
        waitFor(() -> shows(root, "电梯异响"));
        RecyclerView list = ((PullToRefreshRecyclerView) pending.findViewById(R.id.refresh_rv)).getRefreshableView();
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        pending.findViewById(R.id.edit_btn_right).performClick(); // 全选
        pending.findViewById(R.id.submitSynchronize).performClick();
        waitFor(() -> shadowOf(pending).peekNextStartedActivity() != null);
        BatchSynActivity sync = Robolectric.buildActivity(BatchSynActivity.class, shadowOf(pending).getNextStartedActivity()).setup().visible().get();
        waitFor(() -> shadowOf(sync).peekNextStartedActivity() != null);
        FmsSession.upload(sync);
        waitFor(sync::isFinishing);
    }
}

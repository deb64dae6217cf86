package com.jallatro.order.module.order.ui;

import static com.vallevel.oa.JobRun.shows;
import static com.vallevel.oa.JobRun.waitFor;
import static org.junit.Assert.assertEquals;

import com.jallatro.order.FmsSession;
import com.jallatro.order.ScreenRoutes;
import com.jallatro.order.module.order.ui.score.OwnerScoreReportActivity;
import com.vallevel.oa.JobRun;
import com.vallevel.stub.server.StubServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Jobs 95, 96 and 102: the service templates to create an order from, for oneself or an owner; the owner scores. */
@RunWith(RobolectricTestRunner.class)
public class OrderTemplateScreensTest {
    @Rule
    public final JobRun server = new JobRun(FmsSession::open);

    @Test
    public void templatesOfTheCommunityAreFetched() throws Exception {
        android.view.View root = ScreenRoutes.open("/order/order/activity/order_template", OrderTemplateListActivity.class)
                .getWindow().getDecorView();
        waitFor(() -> shows(root, "保洁服务"));
        assertEquals("C01", new JSONObject(server.last("template/queryServiceList.json").bodyText()).getString("organId"));
    }

    @Test
    public void agentTemplatesFallBackToTheUsersCommunity() throws Exception {
        android.view.View root = ScreenRoutes.open("/order/order/activity/instead_user_template", InsteadUserTemplateListActivity.class,
                "extra_menu_name", "代客下单").getWindow().getDecorView();
        waitFor(() -> shows(root, "保洁服务"));
        assertEquals("C01", new JSONObject(server.last("agent/queryServiceList.json").bodyText()).getString("organId"));
    }

    @Test
    public void ownerScoresCoverTheLastThirtyDays() throws Exception {
        OwnerScoreReportActivity report = ScreenRoutes.open("/order/order/activity/owner_score_report", OwnerScoreReportActivity.class);
        android.widget.TextView orders = report.findViewById(com.jallatro.order.R.id.total_nums_tv);
        // seven orders of the user, one point each
        waitFor(() -> "7".equals(orders.getText().toString()) && shows(report.getWindow().getDecorView(), "公共报修"));
        assertEquals("7", ((android.widget.TextView) report.findViewById(com.jallatro.order.R.id.valid_score_tv)).getText().toString());
        StubServer.Req req = server.last("score/getUserScoreOrderTotal.json");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String ago = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 30L * 24 * 3600 * 1000));
        assertEquals(today, req.param("endDate"));
        assertEquals(ago, req.param("beginDate"));
        assertEquals("10001", req.param("userId"));
    }
}

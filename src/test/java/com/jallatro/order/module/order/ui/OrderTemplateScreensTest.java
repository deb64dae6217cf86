/*
 * Tests that create an order from a service template, either for the staff user or for an owner
 * from the agent screen, then check that it appears among the pending orders. A further test
 * checks the owner score report's default thirty-day range and a narrower range picked in its
 * filter popup. Both creation tests go through fill(), which picks the template by alias in the
 * grid, checks which form it starts, types four values into the form's visible EditTexts in
 * view-tree order and submits. The submitted body recorded by the server is then parsed as JSON.
 * pendingShows opens the pending screen and switches to its second tab.
 */
package com.jallatro.order.module.order.ui;

import static com.vallevel.oa.ServerRule.shows;
import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.framework.router.launcher.ARouter;
import com.jallatro.base.module.owner.model.OwnerInfoEntity;
import com.jallatro.order.FmsSession;
import com.jallatro.order.R;
import com.jallatro.order.ScreenRoutes;
import com.jallatro.order.module.order.model.ServiceTemplateInfoV2;
import com.jallatro.order.module.order.ui.score.OwnerScoreReportActivity;
import com.vallevel.oa.ServerRule;
import com.vallevel.stub.server.StubServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** An order created from a service template, for oneself or an owner, shows among the pending orders; the owner scores. */
@RunWith(RobolectricTestRunner.class)
public class OrderTemplateScreensTest {
    /**
     * The rule is built with FmsSession::open; request bodies are read from it through
     * last(name).bodyText().
     */
    @Rule
    public final ServerRule server = new ServerRule(FmsSession::open);

    @Test
    public void aTemplatesFormFilledInBecomesAPendingOrder() throws Exception {
        OrderTemplateListActivity templates = ScreenRoutes.open("/order/order/activity/order_template", OrderTemplateListActivity.class);
        View root = templates.getWindow().getDecorView();
        waitFor(() -> shows(root, "保洁服务"));
        // The template query sends JSON in the body rather than query parameters, so organId is
        // read from the parsed body.
        assertEquals("C01", new JSONObject(server.last("template/queryServiceList.json").bodyText()).getString("organId"));

        // fill returns the form after submit; isFinishing turns true once the form closes after
        // sending.
        Activity create = fill(templates, "保洁服务", CreateOrderActivity.class);
        waitFor(create::isFinishing);
        JSONObject sent = new JSONObject(server.last("handle/submitOrder.json").bodyText());
        // index 3 of variables holds the fourth value fill typed, because the fields are filled in
        // view-tree order.
        assertEquals("TI2", sent.getString("templateInstId"));
        assertEquals("卫生间下水道堵塞", sent.getJSONArray("variables").getJSONObject(3).getString("attrValue"));
        pendingShows("卫生间下水道堵塞");
    }

    @Test
    public void anOrderForAnOwnerFromTheAgentTemplatesBecomesAPendingOrder() throws Exception {
        // the owner, as the owner lookup (owner_query, a screen the code lacks) hands it on
        OwnerInfoEntity owner = new OwnerInfoEntity();
        // The owner is built by hand with the fields the agent screen reads and passed as the
        // Serializable extra_data2.
        owner.organId = "C01";
        owner.custName = "周先生";
        owner.custPhoneForShow = "139****0010";
        owner.houseId = "311";
        owner.houseName = "阳光花园3栋1单元101";
        // Routing with the menu name and owner extras starts the agent template list, which is
        // built from the intent left on the application's shadow.
        ARouter.getInstance().build("/order/order/activity/instead_user_template").withString("extra_menu_name", "代客下单")
                .withSerializable("extra_data2", owner).navigation(RuntimeEnvironment.getApplication());
        InsteadUserTemplateListActivity templates = Robolectric.buildActivity(InsteadUserTemplateListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        View root = templates.getWindow().getDecorView();
        waitFor(() -> shows(root, "保洁服务"));
        // The agent screen asks its own endpoint for templates, still for the owner's community
        // C01.
        assertEquals("C01", new JSONObject(server.last("agent/queryServiceList.json").bodyText()).getString("organId"));

        Activity create = fill(templates, "保洁服务", InsteadUserCreateOrderActivity.class);
        // the submit's loading dialog shows first; the success dialog follows the server's answer
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), create.getString(R.string.user_create_order_success)));
        // Once the success dialog shows, its ok button is the step that lets the form close.
        View done = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        FmsSession.clickable(done, create.getString(R.string.ok)).performClick();
        waitFor(create::isFinishing);
        JSONObject sent = new JSONObject(server.last("agent/submitAgentOrder.json").bodyText());
        // The house sent is the owner's 311, not the address typed into the form.
        assertEquals("311", sent.getString("houseId"));
        assertEquals("卫生间下水道堵塞", sent.getJSONArray("variables").getJSONObject(3).getString("attrValue"));
        pendingShows("卫生间下水道堵塞");
    }

    /** Taps the template, fills the order form it opens as the user types it and submits it. */
    private static Activity fill(Activity templates, String name, Class<? extends Activity> form) throws Exception {
        GridView grid = templates.findViewById(R.id.module);
        // pick stays -1 if no alias matches, so the name must be in the grid; with several matches
        // the last one is used.
        int pick = -1;
        for (int i = 0; i < grid.getCount(); i++) {
            if (name.equals(((ServiceTemplateInfoV2) grid.getItemAtPosition(i)).aliasName)) pick = i;
        }
        // performItemClick needs a row view, so the adapter builds a fresh one for that position.
        grid.performItemClick(grid.getAdapter().getView(pick, null, grid), pick, pick);
        Intent next = shadowOf(templates).getNextStartedActivity();
        // The started class tells the two forms apart: CreateOrderActivity for the user,
        // InsteadUserCreateOrderActivity for an owner.
        assertEquals(form.getName(), next.getComponent().getClassName());
        Activity create = Robolectric.buildActivity(form, next).setup().visible().get();
        // The form's fields are present only once the 问题描述 label shows, so the EditTexts are
        // collected after that.
        waitFor(() -> shows(create.getWindow().getDecorView(), "问题描述"));
        List<EditText> fields = new ArrayList<>();
        edits(create.getWindow().getDecorView(), fields);
        String[] typed = {"阳光花园3栋2单元201", "孙女士", "13900000009", "卫生间下水道堵塞"};
        // Needs at least four visible EditTexts; a fifth or later field is left empty.
        for (int i = 0; i < typed.length; i++) {
            fields.get(i).setText(typed[i]);
        }
        Thread.sleep(500); // the submit ignores a tap within 500 ms (wall clock) of the last
        create.findViewById(R.id.submit).performClick();
        return create;
    }

    /**
     * Walks the tree depth-first, parent before children, adding each EditText whose isShown is
     * true. Hidden inputs are skipped and do not shift the indices fill uses.
     */
    private static void edits(View v, List<EditText> out) {
        if (v instanceof EditText && v.isShown()) {
            out.add((EditText) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                edits(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The staff member's pending orders, on the 待处理 tab, list the order created. */
    private static void pendingShows(String remark) throws Exception {
        // 楼道灯不亮 is on the first tab, so seeing it shows that the screen has loaded before the tab
        // is switched.
        PendingOrderActivity pending = ScreenRoutes.open("/order/order/activity/pending_order", PendingOrderActivity.class);
        View root = pending.getWindow().getDecorView();
        waitFor(() -> shows(root, "楼道灯不亮"));
        // A half-second pause before the tab tap, like the one before submit in fill.
        Thread.sleep(500);
        pending.findViewById(R.id.btn_dcl).performClick();
        // The new order's description must appear on the second tab.
        waitFor(() -> shows(root, remark));
    }

    @Test
    public void ownerScoresCoverTheLastThirtyDays() throws Exception {
        OwnerScoreReportActivity report = ScreenRoutes.open("/order/order/activity/owner_score_report", OwnerScoreReportActivity.class);
        // total_nums_tv holds the count of orders in the range.
        android.widget.TextView orders = report.findViewById(com.jallatro.order.R.id.total_nums_tv);
        // seven orders of the user, one point each
        waitFor(() -> "7".equals(orders.getText().toString()) && shows(report.getWindow().getDecorView(), "公共报修"));
        assertEquals("7", ((android.widget.TextView) report.findViewById(com.jallatro.order.R.id.valid_score_tv)).getText().toString());
        StubServer.Req req = server.last("score/getUserScoreOrderTotal.json");
        // Both dates come from the wall clock as yyyy-MM-dd. beginDate is 30 × 24 × 3600 × 1000 =
        // 2,592,000,000 ms earlier; the 30L keeps that product in long, since it exceeds the int
        // maximum of 2,147,483,647.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String ago = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 30L * 24 * 3600 * 1000));
        assertEquals(today, req.param("endDate"));
        assertEquals(ago, req.param("beginDate"));
        // 10001 is the session user's id.
        assertEquals("10001", req.param("userId"));
        // 时间筛选 to 13 and 14 December leaves the order of the 13th
        report.findViewById(R.id.filter_tv).performClick();
        // The filter tap opens a popup window, found as the application's latest popup.
        View range = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((android.widget.TextView) range.findViewById(R.id.start_time_tv)).setText("2026-12-13");
        ((android.widget.TextView) range.findViewById(R.id.end_time_tv)).setText("2026-12-14");
        // The dates are set straight on the popup's TextViews before search_tv applies the range.
        range.findViewById(R.id.search_tv).performClick();
        // The narrower range must leave one order, 设备保养, and remove 公共报修.
        waitFor(() -> "1".equals(orders.getText().toString()) && shows(report.getWindow().getDecorView(), "设备保养") && !shows(report.getWindow().getDecorView(), "公共报修"));
    }
}

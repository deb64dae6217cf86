/*
 * Walks repair orders end to end. Module codes opened through MainTabActivity.gotoModuleItem lead
 * either to the order tabs or to the report form. Pickers are built from the started intents, and
 * their results are fed back with receiveResult. Saved reports are checked in the request body the
 * server received. Limits are cleared before each test, so module 106 has to load them itself. The
 * helpers lay lists out before reading rows, because RecyclerView creates holders only during
 * layout.
 */
package com.vallevel.oa.module.repair.ui.activity;

import static com.vallevel.oa.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.vallevel.oa.ServerRule;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.MainTabActivity;
import com.vallevel.oa.module.main.data.ModuleItem;
import com.vallevel.oa.module.repair.data.RepairOrder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A repair report made from module 101, the order tabs of module 106 (with their actions), a sub-class change. */
@RunWith(RobolectricTestRunner.class)
public class RepairOrderCreateListTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void noLimitsYet() {
        // Clearing the Session limits means module 106 must load the staff's permissions, which
        // allOrdersCountListAndSearch then checks.
        Session.getInstance().setLimits(null);
    }

    /**
     * A synchronous GET through OkHttpUtils, used to read an order straight from the server before
     * and after a screen changes it.
     */
    private String get(String path) throws Exception {
        return OkHttpUtils.get("https://m.oa-portal.example" + path).execute().body().string();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Fails at once if the intent targets another screen, instead of building the wrong
        // activity.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        // A height of 3200 gives holders to every row these tests read.
        list.layout(0, 0, 480, 3200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The order number a list row shows ("" for none, or the footer). */
    private static String number(RecyclerView list, int position) {
        // Returns "" while the adapter is missing or too short, so waits can poll before rows
        // arrive. A row without tv_order_num also gives "".
        if (list.getAdapter() == null || list.getAdapter().getItemCount() <= position) return "";
        TextView num = row(list, position).findViewById(R.id.tv_order_num);
        return num == null ? "" : num.getText().toString();
    }

    private static MainTabActivity openModule(String code) {
        // The activity is built with extra "logined" set to true. The module's screen is started
        // by gotoModuleItem and is later read from the shadow's started intents.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, new Intent().putExtra("logined", true)).setup().get();
        ModuleItem item = new ModuleItem();
        item.setCode(code);
        main.gotoModuleItem(item);
        return main;
    }

    private static String tab(AllRepairOrdersActivity all, int i) {
        // Reads the label of tab i. The tab layout's first child holds one LinearLayout per tab,
        // and each tab's second child is the TextView with its name and count.
        return ((TextView) ((LinearLayout) ((LinearLayout) all.getTabLayout().getChildAt(0)).getChildAt(i)).getChildAt(1)).getText().toString();
    }

    private static RecyclerView list(AllRepairOrdersActivity all, int i) {
        // Takes the page by index in the fragment manager, which assumes the manager lists the
        // pages in tab order.
        Fragment page = all.getSupportFragmentManager().getFragments().get(i);
        return page.getView().findViewById(R.id.rv_list);
    }

    /**
     * Module 106 loads the staff's permissions, then the tabs count each state; a tab lists its
     * state's orders, and a search narrows list and counts.
     */
    @Test
    public void allOrdersCountListAndSearch() throws Exception {
        MainTabActivity main = openModule("106");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The permission load finishes before the orders screen starts, so the limits already
        // include repair_assign.
        assertTrue(Session.getInstance().getLimits().contains("repair_assign"));
        AllRepairOrdersActivity all = start(AllRepairOrdersActivity.class, shadowOf(main).getNextStartedActivity());
        // Counts arrive with the server's reply, so one tab is awaited and the others are read
        // afterwards.
        waitFor(() -> "待接单 3".equals(tab(all, 1)));
        assertEquals("待分配 2", tab(all, 0));
        assertEquals("待审核 1", tab(all, 3));
        RecyclerView assign = list(all, 0);
        waitFor(() -> "WO1003".equals(number(assign, 0)));
        // my posts hold the order's: it may be dispatched (派单) or taken (处理)
        assertEquals(View.VISIBLE, row(assign, 0).findViewById(R.id.tv_assign).getVisibility());
        assertEquals(View.VISIBLE, row(assign, 0).findViewById(R.id.tv_handle).getVisibility());

        all.getViewPager().setCurrentItem(3);
        RecyclerView audit = list(all, 3);
        waitFor(() -> "WO1005".equals(number(audit, 0)));
        assertEquals(View.VISIBLE, row(audit, 0).findViewById(R.id.tv_audit).getVisibility()); // awaiting my audit

        ServerRule.click(all.findViewById(R.id.tv_action));
        OrderFilterActivity filter = start(OrderFilterActivity.class, shadowOf(all).getNextStartedActivity());
        RecyclerView projects = filter.findViewById(R.id.rv_filter_project);
        waitFor(() -> projects.getAdapter().getItemCount() == 3);
        // Laying out the project list first makes its row views exist for ServerRule.find.
        row(projects, 0);
        ServerRule.click(ServerRule.find(projects, "翠湖苑"));
        ServerRule.click(filter.findViewById(R.id.tv_ok));
        // The project filter recounts every tab and empties the audit list, since no order
        // awaiting audit belongs to that project.
        waitFor(() -> "处理中 0".equals(tab(all, 2)) && "待分配 1".equals(tab(all, 0)));
        waitFor(() -> "".equals(number(audit, 0)));

        all.getViewPager().setCurrentItem(1);
        ServerRule.click(all.findViewById(R.id.rl_search));
        Intent search = shadowOf(all).getNextStartedActivity();
        // The search screen's answer is given directly as extra "searchStr", without building that
        // screen.
        shadowOf(all).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("searchStr", "WO1004"));
        waitFor(() -> "待接单 1".equals(tab(all, 1)) && "待分配 0".equals(tab(all, 0)));
        RecyclerView receiving = list(all, 1);
        // One row and no second row shows that the search left only that order in the receiving
        // tab.
        waitFor(() -> "WO1004".equals(number(receiving, 0)) && "".equals(number(receiving, 1)));

        ServerRule.click(all.findViewById(R.id.tv_action)); // 我处理的: WO1004 is another's
        filter = start(OrderFilterActivity.class, shadowOf(all).getNextStartedActivity());
        ServerRule.click(filter.findViewById(R.id.rb_deal));
        ServerRule.click(filter.findViewById(R.id.tv_ok));
        waitFor(() -> "待接单 0".equals(tab(all, 1)));
    }

    private static String text(View form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /** The report-for-an-owner tab's form (type 2; the tab with a draft is made first). */
    private static View ownerForm(RepairOrderAddActivity add) {
        // Returns the view of the fragment whose "type" argument equals the Integer 2, or null if
        // there is none. Every fragment must have arguments, because getArguments() is
        // dereferenced for each one.
        for (Fragment f : add.getSupportFragmentManager().getFragments()) {
            if (Integer.valueOf(2).equals(f.getArguments().get("type"))) return f.getView();
        }
        return null;
    }

    /** Feeds a picker's answer back to the screen that asked for it. */
    private static void answer(Activity asker, Intent request, Activity picker) {
        shadowOf(asker).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * From module 101, a report for an owner: class and sub-class, the house (its owner and phone looked up),
     * a master among the class's posts, a description; the server stores it assigned to the master and my reports list it.
     */
    @Test
    public void reportForAnOwnerIsSavedAndListed() throws Exception {
        MainTabActivity main = openModule("101");
        RepairOrderAddActivity add = start(RepairOrderAddActivity.class, shadowOf(main).getNextStartedActivity());
        View form = ownerForm(add);
        ServerRule.click(form.findViewById(R.id.btn_submit));
        // An empty submit is refused first, for the missing reason class.
        assertEquals("请选择报事原因", ShadowToast.getTextOfLatestToast());

        ServerRule.click(form.findViewById(R.id.ll_class));
        Intent classPick = shadowOf(add).getNextStartedActivity();
        SelectClassActivity classes = start(SelectClassActivity.class, classPick);
        RecyclerView rows = classes.findViewById(R.id.rv_list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        // Picking the first class and pressing next opens the sub-class screen. Answers go back
        // innermost first, from the sub-class screen to the class screen and then to the report,
        // so each result carries the one before it.
        ServerRule.click(row(rows, 0));
        ServerRule.click(classes.findViewById(R.id.tv_next));
        Intent subPick = shadowOf(classes).getNextStartedActivity();
        SelectSubClassActivity subs = start(SelectSubClassActivity.class, subPick);
        ServerRule.click(row(subs.findViewById(R.id.rv_list), 0));
        ServerRule.click(subs.findViewById(R.id.tv_save));
        answer(classes, subPick, subs);
        answer(add, classPick, classes);
        // The class and sub-class names are shown joined by a space.
        assertEquals("水电维修 水管漏水", text(form, R.id.tv_class));

        ServerRule.click(form.findViewById(R.id.ll_resource));
        Intent housePick = shadowOf(add).getNextStartedActivity();
        com.vallevel.oa.module.customer.ui.SelectResourceActivity houses = start(com.vallevel.oa.module.customer.ui.SelectResourceActivity.class, housePick);
        android.widget.ListView projects = houses.findViewById(R.id.sblv_data);
        waitFor(() -> projects.getAdapter() != null && projects.getAdapter().getCount() > 1);
        int sunny = 0;
        while (!"阳光花园".equals(((com.vallevel.oa.module.customer.data.Project) projects.getAdapter().getItem(sunny)).getName())) sunny++;
        projects.performItemClick(null, sunny, sunny);
        shadowOf(Looper.getMainLooper()).idle();
        // Fragment 1 of the resource screen holds the rooms of the picked project.
        RecyclerView rooms = houses.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rv_list);
        waitFor(() -> rooms.getAdapter().getItemCount() > 1);
        ServerRule.click(row(rooms, 0).findViewById(R.id.text));
        answer(add, housePick, houses);
        // The owner name and phone are filled in from a lookup after the house is picked, hence
        // the wait.
        waitFor(() -> "赵女士".equals(text(form, R.id.tv_owner)));
        assertEquals("13900000001", text(form, R.id.et_tel));

        ServerRule.click(form.findViewById(R.id.ll_master));
        // The master picker starts only after an asynchronous step, so its intent is awaited
        // first.
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        Intent masterPick = shadowOf(add).getNextStartedActivity();
        ChooseMasterActivity masters = start(ChooseMasterActivity.class, masterPick);
        android.widget.ListView staff = masters.findViewById(R.id.sblv_data_choos_emaster);
        int zhao = 0;
        while (!"赵六".equals(((com.vallevel.oa.module.repair.data.NRepairMaster) staff.getAdapter().getItem(zhao)).staffName)) zhao++;
        staff.performItemClick(null, zhao, zhao);
        answer(add, masterPick, masters);
        // The shown master's name is kept so it can be checked against the saved body.
        String master = text(form, R.id.tv_master);
        ((TextView) form.findViewById(R.id.et_reason)).setText("阳台地漏堵塞");
        ServerRule.click(form.findViewById(R.id.btn_submit));
        waitFor(add::isFinishing);

        // The saved body is checked by substring, so field order and extra fields do not matter.
        String saved = server.last("/ucsmanager/api/v1/owner/room/report/save").bodyText();
        assertTrue(saved.contains("\"founderName\":\"赵女士\"") && saved.contains("\"serviceTypeId\":\"ST11\"")
                && saved.contains("\"resourceId\":\"R1\"") && saved.contains("\"personLiableName\":\"" + master + "\""));
        MyCreatedRepairOrderActivity mine = start(MyCreatedRepairOrderActivity.class, shadowOf(add).getNextStartedActivity());
        RecyclerView list = mine.findViewById(R.id.rvList);
        // The list loads from the server, and the wait also requires the first row to be the new
        // report with its class.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2
                && "阳台地漏堵塞".equals(text(row(list, 0), R.id.tv_des)) && "水电维修".equals(text(row(list, 0), R.id.tv_class)));
        assertEquals("赵六 13800000004", text(row(list, 0), R.id.tv_staff_name_tel)); // saved as assigned to the master
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.cb_check).getVisibility()); // the history offers no selection
        assertEquals("计划2.0小时", text(row(list, 0), R.id.tv_end_des)); // its completion clock runs from the report
    }

    private static void pickDoorClass(RepairOrderAddActivity add, View form) {
        ServerRule.click(form.findViewById(R.id.ll_class));
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("class",
                new Gson().fromJson("{\"id\":\"ST2\",\"serviceTypeName\":\"门窗维修\"}", com.vallevel.oa.module.repair.data.RepairClass.class)));
    }

    /** The rules for an owner's report: the phone must be given and valid, and the problem described. */
    @Test
    public void ownerReportNeedsPhoneAndDescription() throws Exception {
        // Opened directly without a module, so the form starts empty.
        RepairOrderAddActivity add = start(RepairOrderAddActivity.class, new Intent(RuntimeEnvironment.getApplication(), RepairOrderAddActivity.class));
        View form = ownerForm(add);
        pickDoorClass(add, form);
        ServerRule.click(form.findViewById(R.id.ll_resource));
        // The house comes back directly as a Resource in extra "data", without building the
        // picker.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", new Gson()
                .fromJson("{\"resourceId\":\"R2\",\"name\":\"1栋1单元102\",\"projectId\":\"PRJ01\"}", com.vallevel.oa.module.customer.data.Resource.class)));
        waitFor(() -> "钱先生".equals(text(form, R.id.tv_owner)));
        TextView tel = form.findViewById(R.id.et_tel);
        // Each submit reports the first unmet rule: the empty phone, then its format, and once the
        // phone passes, the missing description.
        String[][] cases = {{"", "请输入手机号码"}, {"12345", "请输入正确的手机号码"}, {"028-8888888", "请补充说明问题情况"},
                {"010-62345678", "请补充说明问题情况"}}; // an area code with a 0 after the leading 0 is a valid landline
        for (String[] c : cases) {
            tel.setText(c[0]);
            ServerRule.click(form.findViewById(R.id.btn_submit));
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused submits reached the save endpoint.
        assertEquals(null, server.last("/ucsmanager/api/v1/owner/room/report/save"));
    }

    /** Offline: without network the report is kept as a draft; reopened from it online, it is sent. */
    @Test
    public void offlineDraftIsSentLater() throws Exception {
        android.net.ConnectivityManager net = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkInfo online = net.getActiveNetworkInfo();
        // With no active network the form treats the device as offline. The previous network info
        // is kept so it can be restored.
        shadowOf(net).setActiveNetworkInfo(null);
        RepairOrderAddActivity add = start(RepairOrderAddActivity.class, new Intent(RuntimeEnvironment.getApplication(), RepairOrderAddActivity.class));
        View form = ownerForm(add);
        pickDoorClass(add, form);
        ServerRule.click(form.findViewById(R.id.ll_resource));
        Intent offlinePick = shadowOf(add).getNextStartedActivity();
        // Offline, the house pick goes to SelectResourceOfflineActivity instead of the online
        // picker.
        assertEquals(SelectResourceOfflineActivity.class.getName(), offlinePick.getComponent().getClassName());
        shadowOf(add).receiveResult(offlinePick, Activity.RESULT_OK, new Intent().putExtra("data", new Gson()
                .fromJson("{\"resourceId\":\"R2\",\"name\":\"1栋1单元102\",\"projectId\":\"PRJ01\"}", com.vallevel.oa.module.customer.data.Resource.class)));
        ((TextView) form.findViewById(R.id.et_owner)).setText("钱先生");
        ((TextView) form.findViewById(R.id.et_reason)).setText("窗户关不严");
        ServerRule.click(form.findViewById(R.id.btn_submit));
        assertEquals("当前无网络，已保存为离线数据", ShadowToast.getTextOfLatestToast());

        shadowOf(net).setActiveNetworkInfo(online);
        // The draft is read from MMKV, where the offline submit stored it as the first pending
        // order.
        com.vallevel.oa.module.repair.data.RepairOrderPending draft = com.vallevel.base.MMKVManager.getMMKVManager().readData(
                com.vallevel.oa.module.repair.NRepairConstant.USER_ORDER_OFFLINE, com.vallevel.oa.module.repair.data.mmkv.RepairOrderOffline.class)
                .getRepairOrderPendingList().get(0);
        // The draft goes back in as extra "data", which refills the owner tab.
        RepairOrderAddActivity again = start(RepairOrderAddActivity.class, new Intent(RuntimeEnvironment.getApplication(), RepairOrderAddActivity.class).putExtra("data", draft));
        View restored = ownerForm(again);
        assertEquals("门窗维修", text(restored, R.id.tv_class));
        assertEquals("钱先生", text(restored, R.id.et_owner));
        ((TextView) restored.findViewById(R.id.et_tel)).setText("13900000002");
        ServerRule.click(restored.findViewById(R.id.btn_submit));
        waitFor(again::isFinishing);
        String saved = server.last("/ucsmanager/api/v1/owner/room/report/save").bodyText();
        assertTrue(saved.contains("\"founderName\":\"钱先生\"") && saved.contains("\"remark\":\"窗户关不严\""));
    }

    /** The liable person picks another sub-class on the detail; the order is stored with it. */
    @Test
    public void detailChangesTheSubClass() throws Exception {
        // The order is read from the server and passed in extra "data" to the detail.
        RepairOrder order = new Gson().fromJson(new com.google.gson.JsonParser().parse(get("/ucsmanager/api/v1/workorder/1001"))
                .getAsJsonObject().get("data").toString(), RepairOrder.class);
        OrderDetailActivity detail = start(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("data", order));
        TextView tvClass = detail.findViewById(R.id.tv_class);
        waitFor(() -> "水电维修 - 水管漏水".equals(tvClass.getText().toString()));
        ServerRule.click(detail.findViewById(R.id.iv_edit_subclass));
        Intent pick = shadowOf(detail).getNextStartedActivity();
        SelectSubClassActivity select = start(SelectSubClassActivity.class, pick);
        RecyclerView rows = select.findViewById(R.id.rv_list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        ServerRule.click(select.findViewById(R.id.tv_save));
        // A save with no choice is refused with the same toast as an empty report.
        assertEquals("请选择报事原因", ShadowToast.getTextOfLatestToast());
        ServerRule.click(row(rows, 1));
        ServerRule.click(select.findViewById(R.id.tv_save));
        shadowOf(detail).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        waitFor(() -> "水电维修 - 电路故障".equals(tvClass.getText().toString()));
        // The change goes to the order's oper endpoint with the new sub-class id, and the server's
        // copy now names the new sub-class.
        assertEquals("ST12", server.last("/ucsmanager/api/v1/workorder/oper/1001").param("serviceTypeId"));
        assertTrue(get("/ucsmanager/api/v1/workorder/1001").contains("\"serviceTypeName\":\"电路故障\""));
    }

    /** A self report that picked a house, then switched to 公区报事, asks for the place again before a master. */
    @Test
    public void selfReportTypeChangeAsksForThePlaceAgain() throws Exception {
        RepairOrderAddActivity add = start(RepairOrderAddActivity.class, new Intent(RuntimeEnvironment.getApplication(), RepairOrderAddActivity.class));
        // The self-report tab is the fragment whose "type" argument is 1.
        View form = null;
        for (Fragment f : add.getSupportFragmentManager().getFragments()) {
            if (Integer.valueOf(1).equals(f.getArguments().get("type"))) form = f.getView();
        }
        ServerRule.click(form.findViewById(R.id.ll_type));
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 专有报事
        ServerRule.click(form.findViewById(R.id.ll_project));
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", new Gson()
                .fromJson("{\"resourceId\":\"R2\",\"name\":\"1栋1单元102\",\"projectId\":\"PRJ01\"}", com.vallevel.oa.module.customer.data.Resource.class)));
        pickDoorClass(add, form);
        ServerRule.click(form.findViewById(R.id.ll_type));
        // Switching the type back after a house was chosen clears the place, so the master click
        // asks for the project first.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 公区报事
        ServerRule.click(form.findViewById(R.id.ll_master));
        assertEquals("请先选择项目", ShadowToast.getTextOfLatestToast());
    }
}

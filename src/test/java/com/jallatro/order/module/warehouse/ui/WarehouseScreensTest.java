package com.jallatro.order.module.warehouse.ui;

import static org.junit.Assert.assertEquals;

import com.jallatro.order.FmsSession;
import com.jallatro.order.ScreenRoutes;
import com.vallevel.stub.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 114, 115 and 117: the warehouse screens ask the store service for the user's community. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseScreensTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = FmsSession.open();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void choosingAWarehouseListsTheMaterialStores() throws Exception {
        ScreenRoutes.open("/order/warehouse/activity/warehouse_choose", WarehouseChooseActivity.class,
                "extra_menu_name", "物料申领", "extra_menu_url", "/order/warehouse/activity/material_apply",
                "extra_menu_callurl", "APPLY_MATERIEL");
        JSONObject call = ScreenRoutes.serviceCall(server, "storeApi/service.json", "getStoreList");
        assertEquals("C01", call.getString("organId"));
        assertEquals("10001", call.getString("userId"));
        assertEquals("0", call.getString("storeType"));
    }

    @Test
    public void myMaterielIsTheUsersOwn() throws Exception {
        ScreenRoutes.open("/order/warehouse/activity/my_materiel", MyMaterielListActivity.class, "extra_menu_name", "我的物料");
        JSONObject call = ScreenRoutes.serviceCall(server, "storeApi/service.json", "getGoodsListByUserNEW");
        assertEquals("10001", call.getString("userId"));
        assertEquals("1", call.getString("pageNo"));
    }

    @Test
    public void stockTakePlansAreFetchedPageByPage() throws Exception {
        ScreenRoutes.open("/order/warehouse/activity/material_check_plan", MaterialCheckPlanActivity.class);
        JSONObject call = ScreenRoutes.serviceCall(server, "storeApi/service.json", "getGoodsCheckPlanList");
        assertEquals("C01", call.getString("organId"));
        assertEquals(1, call.getInt("pageNo"));
    }
}

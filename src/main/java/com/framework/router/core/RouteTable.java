/*
 * Maps each route path to the fully qualified name of the class behind it. ARouter looks paths up
 * here by exact string match and loads the class only when the route is used. It then decides from
 * the loaded class, not from the path, whether to start an Activity, return a cached IProvider or
 * create an instance such as a Fragment. Paths follow /module/feature/kind/name, with kind being
 * activity, fragment or service, but that segment is only a naming convention. Because classes are
 * named as strings, this table compiles without them, and a name that cannot be loaded behaves as
 * a lost route.
 */
package com.framework.router.core;

import java.util.HashMap;
import java.util.Map;

/**
 * 路由表: 路径 -> 承载它的类的全名. 类在跳转时才加载, 不在程序中的类按找不到路由处理.
 * 代码中出现而没有任何类承载的路径(如考勤, 任务, 后勤等)不在表中, 跳转时按找不到路由处理.
 */
public final class RouteTable {
    /**
     * The map is public and mutable, and ARouter reads it on every navigation, so entries put at
     * run time take effect at once. Keys must match the callers' strings exactly, including
     * spellings such as perview and captchase. Putting a key twice keeps the last value. Service
     * lookup by interface scans the values in HashMap order, not in the order they are put here.
     */
    public static final Map<String, String> ROUTES = new HashMap<>();

    static {
        // Callers that want a result from these pages need the class to be an Activity. ARouter
        // calls startActivityForResult only for Activity targets, only from an Activity context,
        // and only with a requestCode of 0 or more.
        ROUTES.put("/base/common/activity/camera", "com.jallatro.base.common.ui.CameraActivity");
        ROUTES.put("/base/common/activity/edit_image", "com.jallatro.base.common.ui.EditImageActivity");
        ROUTES.put("/base/common/activity/image_viewer", "com.jallatro.base.common.ui.ImageViewerActivity");
        ROUTES.put("/base/common/activity/perview_camera_result", "com.jallatro.base.common.ui.PreviewCameraResultActivity");
        ROUTES.put("/base/common/activity/perview_file", "com.jallatro.base.common.ui.PreviewFileActivity");
        ROUTES.put("/base/common/activity/qrscan", "com.jallatro.base.common.ui.CustomCaptureActivity");
        ROUTES.put("/base/common/activity/search", "com.jallatro.base.common.ui.CommonSearchActivity");
        ROUTES.put("/base/common/activity/select_more_photo", "com.jallatro.base.common.ui.SelectMorePhotoActivity");
        ROUTES.put("/base/common/activity/signature", "com.jallatro.base.common.ui.SignatureViewActivity");
        ROUTES.put("/base/common/activity/web", "com.jallatro.base.common.ui.WebHtmlActivity");
        ROUTES.put("/base/common/activity/ykz_web", "com.jallatro.base.common.ui.YkzWebHtmlActivity");
        // Versioned routes such as grid_module and grid_module_v2 are separate keys with separate
        // classes. A caller picks the version by the path it builds, and nothing here falls back
        // from one version to the other.
        ROUTES.put("/base/home/activity/grid_module", "com.jallatro.base.module.home.ui.GridModuleActivity");
        ROUTES.put("/base/home/activity/grid_module_v2", "com.jallatro.base.module.home.ui.GridModuleActivityV2");
        ROUTES.put("/base/home/activity/special_grid_module", "com.jallatro.base.module.home.ui.SpecialGridModuleActivity");
        // Each navigation to a fragment path returns a new instance with the Postcard extras set
        // as its arguments, and the caller must attach that instance itself.
        ROUTES.put("/base/home/fragment/grid_module", "com.jallatro.base.module.home.fragment.GridModuleFragment");
        ROUTES.put("/base/home/fragment/grid_module_v2", "com.jallatro.base.module.home.fragment.GridModuleFragmentV2");
        ROUTES.put("/base/home/fragment/level2_grid_module", "com.jallatro.base.module.home.fragment.Level2GridModuleFragment");
        ROUTES.put("/base/owner/activity/change_community", "com.jallatro.base.module.owner.ui.ChangeCommunityActivity");
        ROUTES.put("/base/owner/activity/contacts", "com.jallatro.base.module.owner.ui.ContactsActivity");
        ROUTES.put("/base/owner/activity/message_center", "com.jallatro.base.module.owner.ui.MessageCenterActivity");
        ROUTES.put("/base/owner/fragment/contacts", "com.jallatro.base.module.owner.fragment.ContactsFragment");
        // When the class implements IProvider, ARouter keeps one instance per class, created and
        // init'd with the application context on first use and shared afterwards. A class that
        // does not implement IProvider would instead be instantiated anew on each call.
        ROUTES.put("/base/owner/service/request_message_service", "com.jallatro.base.module.owner.service.RequestMessageServiceImp");
        ROUTES.put("/base/tools/activity/ble_for_nfc", "com.jallatro.base.module.tools.BleForNfcActivity");
        ROUTES.put("/base/tools/activity/show_ibeacon", "com.jallatro.base.module.tools.ShowBeaconActivity");
        ROUTES.put("/base/tools/activity/show_tel_captchase", "com.jallatro.base.module.tools.ShowTelCaptchasActivity");
        ROUTES.put("/base/tools/activity/show_wifi", "com.jallatro.base.module.tools.ShowWifiInfoActivity");
        ROUTES.put("/base/tools/activity/tools", "com.jallatro.base.module.tools.ToolsActivity");
        // The order module's activity and fragment entries can share a name, as apply_history
        // does, and stay distinct because the kind segment is part of the key.
        ROUTES.put("/order/apply/activity/apply_history", "com.jallatro.order.module.apply.ui.ApplyHistoryActivity");
        ROUTES.put("/order/apply/activity/apply_main", "com.jallatro.order.module.apply.ui.ApplyMainActivity");
        ROUTES.put("/order/apply/activity/general_process", "com.jallatro.order.module.apply.ui.GeneralProcessActivity");
        ROUTES.put("/order/apply/activity/leave_apply", "com.jallatro.order.module.apply.ui.LeaveApplyActivity");
        ROUTES.put("/order/apply/activity/oa_apply", "com.jallatro.order.module.apply.ui.OaApplyActivity");
        ROUTES.put("/order/apply/fragment/apply_history", "com.jallatro.order.module.apply.fragment.ApplyHistoryParentFragment");
        ROUTES.put("/order/device/activity/device_ledger", "com.jallatro.order.module.device.ui.DeviceLedgerActivity");
        ROUTES.put("/order/device/activity/device_manage", "com.jallatro.order.module.device.ui.DeviceManageActivity");
        ROUTES.put("/order/device/activity/device_or_room_detail", "com.jallatro.order.module.device.ui.DeviceOrRoomDetailActivity");
        ROUTES.put("/order/device/activity/device_order", "com.jallatro.order.module.device.ui.DeviceOrderActivity");
        ROUTES.put("/order/device/activity/device_remind", "com.jallatro.order.module.device.ui.DeviceRemindActivity");
        ROUTES.put("/order/device/activity/device_scan", "com.jallatro.order.module.device.ui.DeviceScanActivity");
        ROUTES.put("/order/device/activity/search_device", "com.jallatro.order.module.device.activity.SearchDeviceActivity");
        ROUTES.put("/order/device/fragment/device_order_fragment", "com.jallatro.order.module.device.fragment.DeviceOrderFragment");
        ROUTES.put("/order/order/activity/create_order", "com.jallatro.order.module.order.ui.CreateOrderActivity");
        ROUTES.put("/order/order/activity/instead_user_template", "com.jallatro.order.module.order.ui.InsteadUserTemplateListActivity");
        ROUTES.put("/order/order/activity/notify_order", "com.jallatro.order.module.order.ui.NotifyOrderActivity");
        ROUTES.put("/order/order/activity/order_history", "com.jallatro.order.module.order.ui.OrderHistoryActivity");
        ROUTES.put("/order/order/activity/order_info", "com.jallatro.order.module.order.ui.OrderInfoActivity");
        ROUTES.put("/order/order/activity/order_search", "com.jallatro.order.module.order.ui.OrderSearchActivity");
        ROUTES.put("/order/order/activity/order_template", "com.jallatro.order.module.order.ui.OrderTemplateListActivity");
        ROUTES.put("/order/order/activity/owner_score_report", "com.jallatro.order.module.order.ui.score.OwnerScoreReportActivity");
        ROUTES.put("/order/order/activity/pending_order", "com.jallatro.order.module.order.ui.PendingOrderActivity");
        ROUTES.put("/order/order/activity/pending_order_v2", "com.jallatro.order.module.order.ui.PendingOrderActivityV2");
        // pending_order, pending_order_v2 and the child fragment map to different classes; the
        // child route points at a V2 class although its path carries no version.
        ROUTES.put("/order/order/fragment/pending_order", "com.jallatro.order.module.order.fragment.PendingOrderFragment");
        ROUTES.put("/order/order/fragment/pending_order_child_fragment", "com.jallatro.order.module.order.fragment.PendingOrderChildFragmentV2");
        ROUTES.put("/order/order/fragment/pending_order_fragment_v2", "com.jallatro.order.module.order.fragment.PendingOrderFragmentV2");
        // ARouter.navigation(Class) also finds these service classes without any path, when they
        // implement the requested interface.
        ROUTES.put("/order/order/service/order_upload_service", "com.jallatro.order.module.order.service.OrderUploadServiceImpl");
        ROUTES.put("/order/order/service/request_order_service", "com.jallatro.order.module.order.service.RequestOrderServiceApiImpl");
        ROUTES.put("/order/patrol/activity/scan_spot_report_detail", "com.jallatro.order.module.patrol.activity.ScanSpotDetailActivity");
        ROUTES.put("/order/patrol/activity/search_patrol_detail", "com.jallatro.order.module.patrol.activity.SearchPatrolDetailActivity");
        ROUTES.put("/order/patrol/service/patrol_track_service", "com.jallatro.order.module.patrol.service.PatrolTrackServiceImpl");
        ROUTES.put("/order/performance/activity/my_performance", "com.jallatro.order.module.performance.ui.MyPerformanceActivity");
        ROUTES.put("/order/warehouse/activity/material_apply", "com.jallatro.order.module.warehouse.ui.MaterialApplyActivity");
        ROUTES.put("/order/warehouse/activity/material_check_plan", "com.jallatro.order.module.warehouse.ui.MaterialCheckPlanActivity");
        ROUTES.put("/order/warehouse/activity/my_apply_record", "com.jallatro.order.module.warehouse.ui.MyApplyRecordActivity");
        ROUTES.put("/order/warehouse/activity/my_materiel", "com.jallatro.order.module.warehouse.ui.MyMaterielListActivity");
        ROUTES.put("/order/warehouse/activity/repertory_refund", "com.jallatro.order.module.warehouse.ui.RepertoryRefundActivity");
        ROUTES.put("/order/warehouse/activity/store_manage", "com.jallatro.order.module.warehouse.ui.StoreManageActivity");
        ROUTES.put("/order/warehouse/activity/use_materiel", "com.jallatro.order.module.warehouse.ui.UseMaterielActivity");
        ROUTES.put("/order/warehouse/activity/warehouse_choose", "com.jallatro.order.module.warehouse.ui.WarehouseChooseActivity");
        // This is the only entry under /sdk; it is looked up like any other key, and the prefix
        // gets no special handling.
        ROUTES.put("/sdk/vallevel/activity/grid_module", "com.jallatro.sdk.vallevel.activity.ModuleForThirdPatryActivity");
    }

    /**
     * The class is not instantiable and exists only to hold the static table.
     */
    private RouteTable() {
    }
}

/*
 * Routes the user to screens from two sources: home menu entries and push notifications.
 * navigationByMenu picks between a web page, a scan screen, a warehouse chooser or the menu's own
 * router path, and passes the menu fields in a Bundle. navigationForNotify maps a notification
 * type code to a router path and its extras. Both end in ARouter navigation, through the private
 * navigation helpers or the main-screen starters, which pick one of two home routes depending on
 * whether the stored user info has the YKZ menu.
 */
package com.jallatro.base.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.framework.lib.util.T;
import com.framework.router.facade.Postcard;
import com.framework.router.launcher.ARouter;
import com.framework.view.dialog.listener.OnDailogListener;
import com.jallatro.base.R;
import com.jallatro.base.common.ui.CustomCaptureActivity;
import com.jallatro.base.common.ui.WebHtmlActivity;
import com.jallatro.base.common.ui.YkzWebHtmlActivity;
import com.jallatro.base.config.FusionConfig;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.module.home.model.MenuInfo;
import com.jallatro.base.thridparty.notice.jpush.NotificationInfo;
import com.jallatro.base.util.VariantUtil;
import com.jallatro.base.view.dialog.JallatroAlertDialog;

/**
 * Stateless holder of static helpers; each method takes the Context used to start the target
 * screen.
 */
public class NavigateUtil {

    /**
     * Opens the screen for a menu item. An item with an empty url does nothing, and linkType 2
     * means the url is loaded as a web page rather than routed.
     */
    public static void navigationByMenu(Context context, final MenuInfo item) {
        if (TextUtils.isEmpty(item.url)) {
            return;
        }
        try {
            // The RES_YKZ resource code picks the YKZ web screen; any other linkType-2 item uses
            // the generic web screen with the item's name as title.
            if (item.linkType == 2) {
                if ("RES_YKZ".equals(item.resCode)) {
                    YkzWebHtmlActivity.navigation(context, item.name, item.url);
                } else {
                    WebHtmlActivity.navigation(context, item.name, item.url);
                }
            } else {
                // A false result stops here before any route is built, so per-variant checks can
                // veto a menu item.
                boolean go = VariantUtil.goIntoActivity(context, item);
                if (!go) {
                    return;
                }

                // The visitor scan path is not routed; it opens the capture screen directly in
                // "visitor" mode with both flags false.
                if ("/basicservices/visitor/activity/visitor_scan".equals(item.url)) {
                    CustomCaptureActivity.navigation(context, item.name, "visitor", false, false);
                } else {
                    // These five extras travel with every routed target below, including the
                    // warehouse chooser, which receives the original menu url in extra_menu_url
                    // rather than as its own path.
                    Bundle bundle = new Bundle();
                    bundle.putInt("extra_menu_id", item.menuId);
                    bundle.putString("extra_menu_name", item.name);
                    bundle.putString("extra_menu_url", item.url);
                    bundle.putString("extra_menu_callurl", item.callUrl);
                    bundle.putString("extra_menu_rescode", item.resCode);
                    //物料申请时,先选择仓库
                    if ("/order/warehouse/activity/material_apply".equals(item.url)
                            || "/order/warehouse/activity/material_check_plan".equals(item.url)) {
                        ARouter.getInstance().build("/order/warehouse/activity/warehouse_choose").with(bundle).navigation(context);
                    } else if ("/order/order/activity/order_template".equals(item.url) && hasMultipleOrgan(context, bundle, item)) {//多项目判断
                        // hasMultipleOrgan has already shown a dialog whose buttons do the
                        // routing, so returning here avoids opening the order template twice. With
                        // one community it returns false and the final branch routes normally.
                        return;
                    } else {
                        ARouter.getInstance().build(item.url).with(bundle).navigation(context);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception raised while resolving or starting a target is caught here, so a bad
            // menu entry does not crash the caller.
            T.show(context, R.string.cannt_use_module);
        }
    }

    /**
     * Returns true only when the user has more than one community, after showing a dialog that
     * names the current job community; false means the caller must navigate itself. The real
     * navigation happens later, in one of the listener callbacks.
     */
    private static boolean hasMultipleOrgan(final Context context, final Bundle bundle, final MenuInfo item) {
        if (UserInfoPreferences.getInstance().getCommunityCount() > 1) {
            new JallatroAlertDialog.Builder(context)
                    .title(R.string.tips)
                    .content("确定把工单录入" + UserInfoPreferences.getInstance().getJobCommunityName() + "项目吗？")
                    .lbtn(R.string.continue_type_order)
                    .rbtn(R.string.change_community_title)
                    .listener(new OnDailogListener() {
                        @Override
                        public void onPositiveButton() {
                            ARouter.getInstance().build("/base/owner/activity/change_community").navigation(context);
                        }

                        @Override
                        public void onNegativeButton() {
                            // Reuses the menu bundle, so the order template gets the same extras a
                            // direct route would have given it.
                            ARouter.getInstance().build(item.url).with(bundle).navigation(context);
                        }
                    }).build().show();
            return true;
        }
        return false;
    }


    /**
     * Maps a push notification to a screen by its type string. A null info is ignored, and an
     * unlisted type falls through to the main screen, started as a new task.
     */
    public static void navigationForNotify(Context context, NotificationInfo info) {
        if (info == null) {
            return;
        }
        if ("100100".equals(info.type)) {
            // 资讯
            String url = FusionConfig.C_SERVER_URL + "h5/community-news-h5/?#/news/newsDetail?isHideHeader=1&infoId=" + info.serviceId;
            WebHtmlActivity.navigation(context, context.getResources().getString(R.string.news_information), url, null, null);
        } else if ("100700".equals(info.type) || "DEVICE_ORDER".equals(info.type) || "PATROL_ORDER".equals(info.type)
                || "100702".equals(info.type)) {
            // Category 8 is supported only on the CMHKBK platform. For example, categoryId 8 on
            // any other platform makes this false, and the user lands on the main screen instead
            // of the order.
            if (isSupportOrderType(info.categoryId)) {
                Bundle bundle = new Bundle();
                // Category 8 opens the fmc order screen with an int in extra_data1. Other
                // categories open order_info with the service and community ids in extra_data1 and
                // extra_data2.
                if (8 == info.categoryId) {
                    bundle.putInt("extra_data1", 3103);
                    bundle.putString("extra_data2", info.serviceId);
                    bundle.putString("extra_data3", info.communityId);
                    navigation(context, "/order/order/activity/fmc_order_info", bundle, true);
                } else {
                    bundle.putString("extra_data1", info.serviceId);
                    bundle.putString("extra_data2", info.communityId);
                    // Of the four types in this branch, only 100702 reaches the else branch,
                    // getting 1 and 3 instead of 2 and 0 in extra_data3 and extra_data4.
                    if ("100700".equals(info.type) || "DEVICE_ORDER".equals(info.type) || "PATROL_ORDER".equals(info.type)) {
                        bundle.putInt("extra_data3", 2);
                        bundle.putInt("extra_data4", 0);
                    } else {
                        bundle.putInt("extra_data3", 1);
                        bundle.putInt("extra_data4", 3);
                    }
                    navigation(context, "/order/order/activity/order_info", bundle, true);
                }
            } else {
                startMainActivity(context, info.type, true);
            }
        } else if ("1130207".equals(info.type) || "1130318".equals(info.type)) {
            // 我的申请
            navigation(context, "/order/apply/activity/apply_main", null);
        } else if ("130050".equals(info.type)) {
            //消息
            if (FusionConfig.SEGI_STYLE_MODEL) {
                // SEGI_STYLE_MODEL picks the v2 message center; neither variant gets extras.
                navigation(context, "/base/owner/activity/message_center_v2", null);
            } else {
                navigation(context, "/base/owner/activity/message_center", null);
            }
        } else if ("300002".equals(info.type)) {
            // 考勤
            navigation(context, "/attendance/attendance/activity/attendace_main", null);
        } else if ("600100".equals(info.type)) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_data1", info.serviceId);
            navigation(context, "/task/task/activity/plan_detail", bundle);
        } else if ("600200".equals(info.type)) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_data1", info.serviceId);
            navigation(context, "/task/task/activity/task_detail", bundle);
        } else if ("600300".equals(info.type)) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_data1", info.serviceId);
            bundle.putBoolean("extra_data2", true);
            navigation(context, "/task/task/activity/approve_plan", bundle);
        } else if ("600400".equals(info.type)) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_data1", info.serviceId);
            bundle.putBoolean("extra_data2", true);
            navigation(context, "/task/quality/activity/warn_detail", bundle);
        } else if ("700102".equals(info.type) || "700103".equals(info.type)
                || "700109".equals(info.type) || "700111".equals(info.type)
                || "700112".equals(info.type) || "700113".equals(info.type)) {
            // These six approval types share one list screen with callurl "0", while 700104 below
            // gets "1", so that flag is the only difference the target sees.
            Bundle bundle = new Bundle();
            bundle.putString("extra_menu_callurl", "0");
            navigation(context, "/logistics/base/activity/approve_list", bundle);
        } else if ("700104".equals(info.type)) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_menu_callurl", "1");
            navigation(context, "/logistics/base/activity/approve_list", bundle);
        } else if ("700201".equals(info.type) || "700202".equals(info.type)
                || "700203".equals(info.type) || "700204".equals(info.type)
                || "700205".equals(info.type) || "700207".equals(info.type)
                || "700206".equals(info.type) || "700208".equals(info.type)) {
            // Hospital logistics types pass only dataTypeWh; the service id is not forwarded.
            Bundle bundle = new Bundle();
            bundle.putString("extra_data2", info.dataTypeWh);
            navigation(context, "/logistics/hospital/activity/hospital_main", bundle);
        } else if ("B_PUSH_TYPE_BUSI".equals(info.type)) {
            // The notification's url is appended to SERVER_URL as a path. This branch, INSPECTION
            // and 90001 all open the generic web page without a title.
            WebHtmlActivity.navigation(context, null, FusionConfig.SERVER_URL + info.url);
        } else if ("EQUIPMENT_CHECK_MSG".equals(info.type)) {
            // 设备提醒
            navigation(context, "/order/device/activity/device_remind", null);
        } else if ("B_PUSH_TYPE_INSPECTION".equals(info.type)) {
            WebHtmlActivity.navigation(context, null, FusionConfig.SERVER_URL + info.url);
        } else if ("enterpriseAssistant".equals(info.type)) {
            // 不处理
        } else if ("90001".equals(info.type)) {
            WebHtmlActivity.navigation(context, null, FusionConfig.SERVER_URL + info.url);
        } else {
            // enterpriseAssistant above opens nothing, while this fallback still brings the app to
            // its main screen.
            startMainActivity(context, info.type, true);
        }
    }

    /**
     * Callers pass a null bundle for screens that take no extras. isNewTask adds NEW_TASK, which
     * Android requires when starting an activity from a non-Activity context. It also adds
     * CLEAR_TOP, so an existing instance of the target is brought forward with the activities
     * above it finished.
     */
    private static void navigation(Context context, String path, Bundle bundle, boolean isNewTask) {
        Postcard postcard = ARouter.getInstance().build(path).with(bundle);
        if (isNewTask) {
            postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        postcard.navigation(context);
    }

    /**
     * Same-task variant used by most routed notification branches; only the order screens and the
     * main-screen fallback start a new task.
     */
    private static void navigation(Context context, String path, Bundle bundle) {
        navigation(context, path, bundle, false);
    }

    /**
     * Starts ykz_main_v2 when the user has the YKZ menu and main_v2 otherwise. SINGLE_TOP with
     * CLEAR_TOP reuses a running home screen instead of stacking a new one, and isTask adds
     * NEW_TASK for callers without an Activity context.
     */
    public static void startMainActivity(Context context, String type, boolean isTask) {
        Postcard postcard;
        if (UserInfoPreferences.getInstance().hasYkzMenu()) {
            postcard = ARouter.getInstance().build("/base/home/activity/ykz_main_v2");
        } else {
            postcard = ARouter.getInstance().build("/base/home/activity/main_v2");
        }
        if (isTask) {
            postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            postcard.withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        postcard.navigation(context);
    }

    /**
     * Same route choice and flags as startMainActivity with isTask false.
     */
    public static void startHomeActivity(Context context) {
        Postcard postcard;
        if (UserInfoPreferences.getInstance().hasYkzMenu()) {
            postcard = ARouter.getInstance().build("/base/home/activity/ykz_main_v2");
        } else {
            postcard = ARouter.getInstance().build("/base/home/activity/main_v2");
        }
        postcard.withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        postcard.navigation(context);
    }

    /**
     * True for every category on the CMHKBK platform, and for every category except 8 elsewhere.
     */
    public static boolean isSupportOrderType(int categoryId) {
        return "CMHKBK".equals(FusionConfig.APP_PLATFORM) || 8 != categoryId;
    }
}

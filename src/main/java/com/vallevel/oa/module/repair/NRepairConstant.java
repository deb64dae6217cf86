/*
 * Holds the string keys and ids that the repair code passes between screens and uses for per-user
 * storage. The storage keys are built by appending the current Session user id, once when the
 * class is first loaded and again whenever refreshKeys runs, so keys for different users do not
 * overlap. Because the non-final keys are static, code that reads them after the user changes sees
 * the earlier user's values until refreshKeys is called.
 */
package com.vallevel.oa.module.repair;

import com.vallevel.oa.Session;

public class NRepairConstant {

    public final static String KEY_OPERATION = "operation";

    public final static int OPERATION_ASSIGN = 1;

    public final static int OPERATION_DO = 2;

    public final static String KEY_FILTER_CLASS = "filter_class";

    public final static String KEY_ROLE_ADMIN = "20200702235000012";   //管理员
    public final static String KEY_ROLE_SERVICE_400 = "20200702235000015";   //400专员

    public final static String KEY_FILTER_PROJECT = "filter_project";

    public final static String KEY_FILTER_PERSON = "filter_person";

    public final static String KEY_SHOW_FILTER_PERSON = "isShow_filter_person";

    /**
     * For example, user id 42 gives repair_class42. These non-final fields are set when the class
     * is loaded, which calls Session.getInstance() at that moment.
     */
    public static String REPAIR_CLASS = "repair_class" + Session.getInstance().getUserId();   //保存维修分类

    public static String USER_PROJECT_OFFLINE = "repair_project_offline" + Session.getInstance().getUserId();//离线保存项目

    public static String USER_ORDER_OFFLINE = "repair_order_offline" + Session.getInstance().getUserId();//离线保存工单

    public static String USER_REPLY_OFFLINE = "repair_reply_offline" + Session.getInstance().getUserId();//离线保存回复

    public static String USER_ORDER_RECEIVED_OFFLINE = "repair_received_offline" + Session.getInstance().getUserId();//离线保存受理工单

    public static String USER_ORDER_PENDING_OFFLINE = "repair_pending_offline" + Session.getInstance().getUserId();//工单挂起

    public static String USER_LIMITS = "limits" + Session.getInstance().getUserId();//用户权限

    public final static String KEY_OFFLINE_REPLY = "offline_reply";

    public final static int REQUEST_CODE_SELECT_CLASS = 10001;

    public final static String ORDER_TRANSFER_REASON_CLASS_ID = "51443198827970586";   //转单类型id

    public final static String ORDER_TRANSFER_REASON_FMS_ID = "1";   //转单原因ID

    public final static String ORDER_TRANSFER_REASON_ADMIN_ID = "51443244201951242";  //用户角色id

    public final static String ORDER_TRANSFER_REASON_EXECUTOR_ID = "260192255724371968";  //执行人id

    public final static String ORDER_TRANSFER_REASON_LIABLE_ID = "51443244201951242";  //负责人id

    public final static String ORDER_TRANSFER_FMS_CLASS_ID = "1";  //FMS工单类别

    public final static String KEY_TIP = "tip";

    /**
     * Recomputes every user-scoped key from the current user id, using the same prefixes as the
     * initializers above. When you add a key, keep both lists in step.
     */
    public static void refreshKeys(){
        REPAIR_CLASS = "repair_class" + Session.getInstance().getUserId();   //保存维修分类

        USER_PROJECT_OFFLINE = "repair_project_offline" + Session.getInstance().getUserId();//离线保存项目

        USER_ORDER_OFFLINE = "repair_order_offline" + Session.getInstance().getUserId();//离线保存工单

        USER_REPLY_OFFLINE = "repair_reply_offline" + Session.getInstance().getUserId();//离线保存回复

        USER_ORDER_RECEIVED_OFFLINE = "repair_received_offline" + Session.getInstance().getUserId();//离线保存受理工单

        USER_ORDER_PENDING_OFFLINE = "repair_pending_offline" + Session.getInstance().getUserId();//工单挂起

        USER_LIMITS = "limits" + Session.getInstance().getUserId();//用户权限
    }
}

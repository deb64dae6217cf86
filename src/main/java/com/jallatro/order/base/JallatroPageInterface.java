/*
 * Opens order-module screens on behalf of the shared CommonPageInterface hooks, building either an
 * Intent or a router Postcard for each target. Most methods put their arguments under the
 * positional keys "extra_data1" to "extra_data3", so each target screen must read the same key in
 * the same position. Several methods read the current order id, business type or community id from
 * the CommonPreferences singleton, so those values must already be stored before these methods are
 * called. Methods that take a requestCode start the screen for a result, so the reply comes back
 * to the calling Activity.
 */
package com.jallatro.order.base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.framework.router.facade.Postcard;
import com.framework.router.launcher.ARouter;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataP;
import com.framework.template.model.init.InitDataQ;
import com.framework.template.model.init.InitDataR;
import com.framework.template.model.init.InitDataT;
import com.framework.template.model.score.ReviewUserScoreItem;
import com.framework.template.model.value.AttrValueC;
import com.framework.template.model.value.AttrValueM;
import com.jallatro.base.config.theme.CommonPageInterface;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.order.module.apply.ui.BillingProcessActivity;
import com.jallatro.order.module.apply.ui.OaDetailContentActivity;
import com.jallatro.order.module.apply.ui.ResourceListActivity;
import com.jallatro.order.module.apply.ui.ResourceTimeListActivity;
import com.jallatro.order.module.device.ui.DeviceListActivityV2;
import com.jallatro.order.module.device.ui.DeviceOrRoomDetailActivity;
import com.jallatro.order.module.device.ui.ReadDeviceListActivity;
import com.jallatro.order.module.order.ui.AddPostAndUserActivity;
import com.jallatro.order.module.order.ui.LookPostUserActivity;
import com.jallatro.order.module.order.ui.SwitchBusiTypeActivity;
import com.jallatro.order.module.order.ui.pay.SelectMaterielActivity;
import com.jallatro.order.module.order.ui.pay.SelectPayServiceActivity;
import com.jallatro.order.module.order.ui.score.AssignScoreActivity;
import com.jallatro.order.module.order.ui.score.ReviewScoreActivity;
import com.jallatro.order.module.order.ui.score.ReviewScoreDetailActivity;
import com.jallatro.order.module.order.ui.score.SelectScoreActivity;
import com.jallatro.order.module.patrol.activity.PatrolRoutesActivity;

import java.util.ArrayList;

/**
 * 页面跳转接口实现类
 */
public class JallatroPageInterface extends CommonPageInterface
{
    /**
     * The order id comes from CommonPreferences, not from the caller, so the patrol screen follows
     * whichever order was stored most recently.
     */
    @Override
    public void goIntoPatrolActivity(Activity aty, String deviceCode, boolean isAdd)
    {
        Intent intent = new Intent(aty, PatrolRoutesActivity.class);
        intent.putExtra("extra_data1", CommonPreferences.getInstance().getOrderId());
        intent.putExtra("extra_data2", deviceCode);
        intent.putExtra("extra_data3", isAdd);
        aty.startActivity(intent);
    }

    @Override
    public void goIntoDeviceControlActivity(Activity aty, String deviceCode, boolean isAdd)
    {
        // A null or empty deviceCode opens nothing and gives the caller no signal.
        if (!TextUtils.isEmpty(deviceCode))
        {
            Intent intent = new Intent();

            // The target screen depends on the stored business type. For example, "3000" opens
            // ReadDeviceListActivity, while "1000", null or empty all fall through to
            // DeviceListActivityV2.
            String orderType = CommonPreferences.getInstance().getOrderBusiType();
            if (!TextUtils.isEmpty(orderType) && orderType.equals("3000"))//抄数
            {
                intent.setClass(aty, ReadDeviceListActivity.class);
            } else
            {
                intent.setClass(aty, DeviceListActivityV2.class);
            }

            // Both device screens get the same three extras, so either one can be chosen here
            // without the caller changing.
            intent.putExtra("extra_data1", CommonPreferences.getInstance().getOrderId());
            intent.putExtra("extra_data2", deviceCode);
            intent.putExtra("extra_data3", isAdd);
            aty.startActivity(intent);
        }
    }

    @Override
    public void goIntoUseMaterielActivity(Activity aty, boolean isAdd, String bindfeeId, int requestCode)
    {
        // The target is looked up by its route path rather than by class, so this string must
        // match the path the target screen registers.
        Postcard postcard = ARouter.getInstance().build("/order/warehouse/activity/use_materiel");
        postcard.withBoolean("extra_data1", isAdd);

        // bindfeeId is attached only when it is non-null. The target therefore sees the extra as
        // absent rather than as a null value.
        if (bindfeeId != null)
        {
            postcard.withString("extra_data2", bindfeeId);
        }
        // requestCode is passed to navigation only in add mode. Otherwise the screen opens with
        // the single-argument call and no request code is given.
        if (isAdd)
        {
            postcard.navigation(aty,requestCode);
        }else
        {
            postcard.navigation(aty);
        }
    }

    @Override
    public void goIntoDeviceDetailActivity(Activity aty, String deviceCode)
    {
        // The static start receives the device code, the community id stored in preferences and
        // the SCAN entrance value. The aty argument is not passed along.
        DeviceOrRoomDetailActivity.start(deviceCode, CommonPreferences.getInstance().getOrderCommunityId(), DeviceOrRoomDetailActivity.EntranceType.SCAN.getValue());
    }

    @Override
    public void goIntoContactsActivity(Activity aty, String title, ArrayList<AttrValueC> contactList, boolean isAdd, TemplateViewInfo viewInfo, int requestCode)
    {
        // isNeedPost is true only for the attribute codes HANDLER_CHECKBOX, notify and
        // NOTIFY_CHECKBOX. For example, "notify" gives true and "ASSIGNEE" gives false. viewInfo
        // must be non-null because it is dereferenced here.
        boolean isNeedPost = false;
        if (!TextUtils.isEmpty(viewInfo.attrCode) && ("HANDLER_CHECKBOX".equals(viewInfo.attrCode) || "notify".equals(viewInfo.attrCode) || "NOTIFY_CHECKBOX".equals(viewInfo.attrCode)))
        {
            isNeedPost = true;
        }
        Intent intent = new Intent(aty, AddPostAndUserActivity.class);
        intent.putExtra("select_contacts_extra",contactList);
        // The mode is encoded as 1 when adding and 2 otherwise.
        intent.putExtra("model_extra", isAdd ? 1 : 2);
        intent.putExtra("is_need_post", isNeedPost);
        // otherData must be null or a Boolean. Null gives false, and any other type throws
        // ClassCastException at the cast.
        intent.putExtra("is_need_limit", viewInfo.otherData != null && (boolean)viewInfo.otherData);
        aty.startActivityForResult(intent, requestCode);
    }

    @Override
    public void goIntoOaResourceListActivity(Activity aty, String initDataId, String beginTime, String endTime, int requestCode)
    {
        // The screen returns its selection through the result, keyed by requestCode.
        Intent intent = new Intent(aty,ResourceListActivity.class);
        intent.putExtra("extra_data1",initDataId);//选园区的ID
        intent.putExtra("extra_data2",beginTime);//开始时间
        intent.putExtra("extra_data3",endTime);//结束时间
        aty.startActivityForResult(intent,requestCode);
    }

    @Override
    public void goIntoOaResourceTimeActivity(Activity aty, String beginTime, String endTime, int requestCode)
    {
        Intent intent = new Intent(aty,ResourceTimeListActivity.class);
        intent.putExtra("extra_data1",beginTime);//开始时间
        intent.putExtra("extra_data2",endTime);//结束时间
        aty.startActivityForResult(intent,requestCode);
    }

    @Override
    public void goIntoSwitchBusiTypeList(Activity aty, String busiCode, ArrayList<InitDataP> initDataPList, String busiType, int requestCode)
    {
        Intent intent = new Intent(aty,SwitchBusiTypeActivity.class);
        intent.putExtra("extra_data1",busiCode);//当前切换的业务编码
        intent.putExtra("extra_data2",initDataPList);//当前业务类型项的值集
        intent.putExtra("extra_data3",busiType);
        aty.startActivityForResult(intent,requestCode);
    }

    @Override
    public void goIntoPaidServiceActivity(Activity aty, boolean isAdd, AttrValueM paidServiceList, int requestCode)
    {
        // The currently selected paid services are forwarded only when the list has at least one
        // item. A null model, a null list or an empty list all start the screen with no extra.
        Intent intent = new Intent(aty,SelectPayServiceActivity.class);
        if (paidServiceList != null && paidServiceList.serviceItemV2s != null && paidServiceList.serviceItemV2s.size() > 0)
        {
            intent.putExtra("extra_data1",paidServiceList.serviceItemV2s);
        }
        aty.startActivityForResult(intent,requestCode);
    }

    @Override
    public void goIntoNewMaterielActivity(Activity aty, boolean isAdd, AttrValueM attrValueM, int requestCode)
    {
        // This follows the same rule as the paid-service screen, applied to the parts list
        // partsItemV2s.
        Intent intent = new Intent(aty,SelectMaterielActivity.class);
        if (attrValueM != null && attrValueM.partsItemV2s != null && attrValueM.partsItemV2s.size() > 0)
        {
            intent.putExtra("extra_data1",attrValueM.partsItemV2s);
        }
        aty.startActivityForResult(intent,requestCode);
    }

    @Override
    public void goIntoSelectScoreActivity(Activity aty, boolean isAdd, InitDataR checkScore, int requestCode)
    {
        Intent intent = new Intent(aty,SelectScoreActivity.class);
        // Only the selected score items are forwarded, not the whole InitDataR.
        if (checkScore != null && checkScore.userScoreItems != null)
        {
            // The raw ArrayList cast requires userScoreItems to be an ArrayList at runtime.
            // Another List type would throw ClassCastException here.
            intent.putExtra("extra_data1",(ArrayList)checkScore.userScoreItems);
        }
        aty.startActivityForResult(intent,requestCode);
    }

    @Override
    public void goIntoAssignScoreActivity(Activity aty, boolean isAdd, InitDataR initDataListR, int requestCode)
    {
        Intent intent = new Intent(aty,AssignScoreActivity.class);
        // Unlike the score selection above, the whole InitDataR object is forwarded when it is
        // non-null.
        if (initDataListR != null)
        {
            intent.putExtra("extra_data1",initDataListR);
        }
        aty.startActivityForResult(intent,requestCode);
    }

    @Override
    public void goIntoReviewScoreActivity(Activity aty, boolean isAdd, InitDataQ reviewInitDataQ, int requestCode)
    {
        Intent intent = new Intent(aty,ReviewScoreActivity.class);
        if (reviewInitDataQ != null)
        {
            intent.putExtra("extra_data1",reviewInitDataQ);
        }
        aty.startActivityForResult(intent,requestCode);
    }

    @Override
    public void goIntoReviewScoreDetailActivity(Activity aty, boolean isAdd, Object initDataInfo, int requestCode) {
        Intent intent = new Intent(aty,ReviewScoreDetailActivity.class);
        // Only a ReviewUserScoreItem is forwarded. Any other object is dropped silently, but the
        // screen still opens.
        if (initDataInfo != null && initDataInfo instanceof ReviewUserScoreItem)
        {
            intent.putExtra("extra_data1", (ReviewUserScoreItem) initDataInfo);
        }
        aty.startActivityForResult(intent,requestCode);
    }

    @Override
    public void goIntoBillingProcessActivity(Activity aty, int requestCode)
    {
        // No extras are sent, so the billing screen must get its data by other means.
        Intent intent = new Intent(aty,BillingProcessActivity.class);
        aty.startActivityForResult(intent,requestCode);
    }

    @Override
    public void goIntoDetailActivity(Activity aty, InitDataT detailData, int requestCode) {
        // Building the Intent is left to the detail screen's static start, which receives the same
        // requestCode.
        OaDetailContentActivity.start(aty, detailData, requestCode);
    }

    @Override
    public void goIntoLookPostUserActivity(Activity aty, String applicationInfoId)
    {
        // This screen is started without a request code, so nothing is returned to the caller.
        Intent intent = new Intent(aty, LookPostUserActivity.class);
        intent.putExtra("extra_data1", applicationInfoId);
        aty.startActivity(intent);
    }
}

/*
 * Fills the grid inherited from CommonGridActivity with general-process menus. initDatas requests
 * GENERAL_PROCESS_MENU, and the success callback appends the returned MenuInfo list to the
 * inherited mMenusData and calls handleMenuInfo. Tapping an item routes to the OA apply screen
 * with that menu's name, callUrl and resCode.
 */
package com.jallatro.order.module.apply.ui;

import android.view.View;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.router.launcher.ARouter;
import com.jallatro.base.module.home.model.MenuInfo;
import com.jallatro.base.module.home.ui.CommonGridActivity;
import com.jallatro.order.module.apply.action.ApplyRequestSetting;
import com.jallatro.order.module.apply.logic.ApplyProcessor;

import java.util.ArrayList;

/**
 * 通用流程 Activity
 */

public class GeneralProcessActivity extends CommonGridActivity {

    @Override
    protected void initDatas() {
        super.initDatas();
        showLoadingDialog();
        processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.GENERAL_PROCESS_MENU, null);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores taps whose position falls outside the loaded menus, e.g. position 3 when three
        // items are loaded.
        if (mMenusData == null || mMenusData.size() <= position) {
            return;
        }
        MenuInfo info = mMenusData.get(position);
        // The route path is also passed as extra_menu_url, and is_general_process_extra set to
        // true tells the target it was opened from this list.
        ARouter.getInstance()
                .build("/order/apply/activity/oa_apply")
                .withString("extra_menu_name", info.name)
                .withString("extra_menu_url", "/order/apply/activity/oa_apply")
                .withString("extra_menu_callurl", info.callUrl)
                .withString("extra_menu_rescode", info.resCode)
                .withBoolean("is_general_process_extra",true)
                .navigation(this);
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        dismissLoadingDialog();
        // A non-zero code shows the server description; an empty or null list adds nothing, and
        // setEmptyView runs in every case.
        if (response.getResultCode() == 0) {
            if (request.getActionId() == ApplyRequestSetting.GENERAL_PROCESS_MENU) {
                if (response.getResultData() != null) {
                    ArrayList<MenuInfo> result = (ArrayList<MenuInfo>) response.getResultData();
                    if (result != null && !result.isEmpty()) {
                        mMenusData.addAll(result);
                        handleMenuInfo();
                    }
                }
            }
        } else {
            show(response.getResultDesc());
        }
        setEmptyView();
    }

}

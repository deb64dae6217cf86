/*
 * Declares request codes for warehouse material, asset, refund, store and stocktake calls, and
 * configures a request for whichever code it is built with. Each constant takes its value from
 * id() when the class loads. The constructor hands the code and tag to RequestSetting. build
 * compares requestCode against the constants and points every recognised code at the same service
 * endpoint as a form post, setting a response data type for four of them: category, check plan,
 * check detail and supplier.
 */
package com.jallatro.order.module.warehouse.action;

import com.framework.lib.net.RequestSetting;
import com.jallatro.order.module.warehouse.model.MaterialCategoryInfo;
import com.jallatro.order.module.warehouse.model.MaterialCheckDetailInfo;
import com.jallatro.order.module.warehouse.model.MaterialCheckPlanInfo;
import com.jallatro.order.module.warehouse.model.SupplierInfo;

public class WarehouseSetting extends RequestSetting {
    //我的物料
    public static final int MATERIEL_LIST = id();
    public static final int MATERIEL_APPLY = id();
    public static final int MINE_MATERIEL = id();
    public static final int APPLY_PURCHASE = id();
    public static final int USE_MATERIEL_HISTORY_DB = id();

    //我的资产
    public static final int ASSET_LIST = id();
    public static final int ASSET_APPLY = id();

    //我的仓库物料
    public static final int NORMAL_LIST = id();
    public static final int BROKEN_LIST = id();
    public static final int REFUND_ASSET_LIST = id();
    public static final int REFUND_NORMAL = id();
    public static final int REFUND_BROKEN = id();
    public static final int REFUND_ASSET = id();

    //门店物料
    public static final int STORE_LIST = id();

    /**
     * The first four codes in this group get a typed response in build; the last three share the
     * untyped branch.
     */
    public static final int MATERIAL_CATEGORY = id();
    public static final int WAREHOUSE_CHECK_PLAN = id();
    public static final int MATERIAL_CHECK_DETAIL = id();
    public static final int MATERIAL_SUPPLIER = id();
    public static final int MATERIAL_CHECK_RESIDUE_COUNT = id();
    public static final int SAVE_SINGLE_MATERIAL_CHECK_INFO = id();
    public static final int MATERIAL_CHECK_SUBMIT = id();

    public WarehouseSetting(int requestCode, Object tag) {
        super(requestCode, tag);
    }

    @Override
    public void build(int requestCode, Object tag) {
        // All codes in this group post a form to the shared endpoint with no dataType set. Any
        // code not named in this method or in the branches below matches no branch, so build sets
        // no url for it.
        if (requestCode == MATERIEL_LIST
                || requestCode == ASSET_LIST
                || requestCode == MATERIEL_APPLY
                || requestCode == ASSET_APPLY
                || requestCode == NORMAL_LIST
                || requestCode == BROKEN_LIST
                || requestCode == REFUND_NORMAL
                || requestCode == REFUND_BROKEN
                || requestCode == REFUND_ASSET
                || requestCode == REFUND_ASSET_LIST
                || requestCode == MINE_MATERIEL
                || requestCode == APPLY_PURCHASE
                || requestCode == STORE_LIST
                || requestCode == SAVE_SINGLE_MATERIAL_CHECK_INFO
                || requestCode == MATERIAL_CHECK_SUBMIT
                || requestCode == MATERIAL_CHECK_RESIDUE_COUNT) {
            url("warehouse-admin-api/storeApi/service.json").postForm();
        } else if (requestCode == MATERIAL_CATEGORY) {
            // Same endpoint and form post as the first branch; the only difference is the dataType
            // class, which is set per code so each lookup gets its own model type.
            url("warehouse-admin-api/storeApi/service.json").postForm().dataType(MaterialCategoryInfo.class);
        } else if (requestCode == WAREHOUSE_CHECK_PLAN) {
            url("warehouse-admin-api/storeApi/service.json").postForm().dataType(MaterialCheckPlanInfo.class);
        } else if (requestCode == MATERIAL_CHECK_DETAIL) {
            url("warehouse-admin-api/storeApi/service.json").postForm().dataType(MaterialCheckDetailInfo.class);
        } else if (requestCode == MATERIAL_SUPPLIER) {
            url("warehouse-admin-api/storeApi/service.json").postForm().dataType(SupplierInfo.class);
        }
    }
}

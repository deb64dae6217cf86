/*
 * Turns responses for warehouse actions into model objects that callers read through the
 * response's result data. processBusiness picks a handler by the request's action id. Material,
 * asset and return list actions build MaterielInfo lists, while apply and return actions yield the
 * new goods order id. The store list builds StoreInfo entries, and the residue check yields a
 * count string. The material history action instead parses JSON carried in the request itself;
 * prices are kept both as received and divided by 100 for display.
 */
package com.jallatro.order.module.warehouse.logic;

import com.framework.lib.net.RequestSetting;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseProcessor;
import com.jallatro.base.utils.TimeUtil;
import com.jallatro.order.module.warehouse.action.WarehouseSetting;
import com.jallatro.order.module.warehouse.model.MaterielInfo;
import com.jallatro.order.module.warehouse.model.StoreInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 仓库的逻辑处理类
 */
public class WarehouseProcessor extends BaseProcessor {
    /**
     * Returns the shared instance kept by BaseProcessor for this class, cast back to this type.
     */
    public static WarehouseProcessor getInstance() {
        return (WarehouseProcessor) getInstance(WarehouseProcessor.class);
    }

    @Override
    protected Class<? extends RequestSetting> bindRequestSetting() {
        // Ties this processor to the action ids and request settings declared in WarehouseSetting.
        return WarehouseSetting.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        // Action ids not matched by any branch leave the response untouched.
        if (request.getActionId() == WarehouseSetting.USE_MATERIEL_HISTORY_DB) {//物料选择列表
            handleUseMaterielHistoryDb(request, response);
        } else if (request.getActionId() == WarehouseSetting.MATERIEL_LIST
                || request.getActionId() == WarehouseSetting.ASSET_LIST
                || request.getActionId() == WarehouseSetting.REFUND_ASSET_LIST
                || request.getActionId() == WarehouseSetting.NORMAL_LIST
                || request.getActionId() == WarehouseSetting.BROKEN_LIST) {
            handleMaterielListData(request, response);
        } else if (request.getActionId() == WarehouseSetting.MATERIEL_APPLY
                || request.getActionId() == WarehouseSetting.ASSET_APPLY
                || request.getActionId() == WarehouseSetting.REFUND_NORMAL
                || request.getActionId() == WarehouseSetting.REFUND_BROKEN
                || request.getActionId() == WarehouseSetting.REFUND_ASSET) {
            handleMaterielApply(request, response);
        } else if (request.getActionId() == WarehouseSetting.MINE_MATERIEL) {
            handleMyMaterielListData(request, response);
        } else if (request.getActionId() == WarehouseSetting.STORE_LIST) {
            handleStoreList(request, response);
        } else if (request.getActionId() == WarehouseSetting.MATERIAL_CHECK_RESIDUE_COUNT) {
        	// The count is stored as the raw string from reCount, not parsed to a number.
        	if (response.getNetOriginalData() != null) {
        		JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
        		response.setResultData(jsonObject.optString("reCount"));
			}
        }

    }

    private void handleUseMaterielHistoryDb(IRequest request, IResponse response) {
        // The result code is set to success first, so it stays 0 even when the data is missing or
        // is not valid JSON. In those cases the JSONException is caught and no result data is set.
        response.setResultCode(0);
        // The JSON parsed here comes from the request, not from the network, with its entries
        // under partsItem.
        String data = (String) request.getRequestData();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data == null ?"":data);
            JSONArray array = jsonObject.optJSONArray("partsItem");
            if (array != null && array.length() > 0) {
                MaterielInfo item = null;
                List<MaterielInfo> infos = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    item = new MaterielInfo();
                    jsonObject = array.optJSONObject(i);
                    item.ugRelId = jsonObject.optInt("ugRelId");
                    item.sgRelId = jsonObject.optInt("sgRelId");
                    item.goodsName = jsonObject.optString("goodsName");
                    item.goodsBrand = jsonObject.optString("goodsBrand");
                    item.goodsModel = jsonObject.optString("goodsModel");
                    item.price = jsonObject.optLong("price");
                    // Here useCount fills chooseNums (default 0) and verificationType defaults to
                    // 1; the list handlers set neither field.
                    item.chooseNums = jsonObject.optDouble("useCount", 0);
                    item.verificationType = jsonObject.optInt("verificationType", 1);
                    item.unit = jsonObject.optString("unit");
                    // useTime is kept as given, unlike the list handlers, which reformat it
                    // without seconds.
                    item.useTime = jsonObject.optString("useTime");
                    item.goodsCode = jsonObject.optString("goodsCode");
                    // Example: a price of 1250 gives a priceForShow of 12.5.
                    item.priceForShow = item.price / 100.0;
                    infos.add(item);
                }
                // An empty or missing partsItem array leaves the result data unset, rather than
                // setting an empty list.
                response.setResultData(infos);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleMaterielListData(IRequest request, IResponse response) {
        JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
        JSONArray array = jsonObject.optJSONArray("goodsList");
        // Only a missing goodsList leaves the result unset. An empty array still yields an empty
        // list, unlike handleMyMaterielListData.
        if (array != null) {
            MaterielInfo item = null;
            List<MaterielInfo> infos = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                item = new MaterielInfo();
                jsonObject = array.optJSONObject(i);
                item.sgRelId = jsonObject.optInt("sgRelId");
                item.ugRelId = jsonObject.optInt("ugRelId");
                item.goodsBrand = jsonObject.optString("goodsBrand");
                item.goodsModel = jsonObject.optString("goodsModel");
                item.goodsName = jsonObject.optString("goodsName");
                item.goodsCategory = jsonObject.optString("goodsTypeNames");
                // optDouble without a default gives NaN when the key is absent, while optInt and
                // optLong give 0.
                item.storeCount = jsonObject.optDouble("storeCount");
                // isFloat is true only for the exact string "1"; a missing key counts as "0".
                item.isFloat = jsonObject.optString("isFloat", "0").equals("1");
                item.storeName = jsonObject.optString("storeName");
                item.useCount = jsonObject.optDouble("useCount");
                item.storeId = jsonObject.optInt("storeId");
                item.price = jsonObject.optLong("price");
                item.goodsCode = jsonObject.optString("goodsCode");
                item.unit = jsonObject.optString("unit");
                item.priceForShow = item.price / 100.0;
                // The time string is reformatted through TimeUtil.formatTimeNoSecond before it is
                // stored.
                item.useTime = TimeUtil.formatTimeNoSecond(jsonObject.optString("useTime"));
                infos.add(item);
            }
            response.setResultData(infos);
        }
    }

    private void handleMaterielApply(IRequest request, IResponse response) {
        JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
        //返回订单id
        JSONObject jo = jsonObject.optJSONObject("goodsOrderInfo");
        // The result is the goodsOrderId from goodsOrderInfo, or 0 if that key is missing. Without
        // goodsOrderInfo, no result data is set.
        if (jo != null) {
            response.setResultData(jo.optInt("goodsOrderId"));
        }
    }

    private void handleMyMaterielListData(IRequest request, IResponse response) {
        JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
        JSONArray array = jsonObject.optJSONArray("goodsList");
        // Requires at least one entry; an empty goodsList leaves the result data unset instead of
        // setting an empty list.
        if (array != null && array.length() > 0) {
            MaterielInfo item = null;
            List<MaterielInfo> infos = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                item = new MaterielInfo();
                jsonObject = array.optJSONObject(i);
                // Unlike handleMaterielListData, this fills no store fields such as storeId,
                // storeName or storeCount.
                item.sgRelId = jsonObject.optInt("sgRelId");
                item.goodsBrand = jsonObject.optString("goodsBrand");
                item.goodsModel = jsonObject.optString("goodsModel");
                item.goodsCode = jsonObject.optString("goodsCode");
                item.goodsName = jsonObject.optString("goodsName");
                item.goodsCategory = jsonObject.optString("goodsTypeNames");
                item.isFloat = jsonObject.optString("isFloat", "0").equals("1");
                item.price = jsonObject.optLong("price");
                item.useCount = jsonObject.optDouble("useCount");
                item.useTime = jsonObject.optString("useTime");
                item.useTime = TimeUtil.formatTimeNoSecond(item.useTime);
                item.ugRelId = jsonObject.optInt("ugRelId");
                item.unit = jsonObject.optString("unit");
                item.priceForShow = item.price / 100.0;

                infos.add(item);
            }
            response.setResultData(infos);
        }
    }

    private void handleStoreList(IRequest request, IResponse response) {
        // Missing network data, or a missing or empty storeList, leaves the result unset.
        if (response.getNetOriginalData() != null) {
            JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
            JSONArray storeList = jsonObject.optJSONArray("storeList");
            if (storeList != null && storeList.length() > 0) {
                List<StoreInfo> infos = new ArrayList<>();
                for (int i = 0; i < storeList.length(); i++) {
                    jsonObject = storeList.optJSONObject(i);
                    // Null array entries are skipped, so the list can be shorter than storeList.
                    if (jsonObject != null) {
                        StoreInfo item = new StoreInfo();
                        item.storeName = jsonObject.optString("storeName");
                        // storeId is read as a string here, whereas the material lists read it as
                        // an int.
                        item.storeId = jsonObject.optString("storeId");
                        item.storeType = jsonObject.optString("storeType");
                        infos.add(item);
                    }
                }
                response.setResultData(infos);
            }
        }
    }
}

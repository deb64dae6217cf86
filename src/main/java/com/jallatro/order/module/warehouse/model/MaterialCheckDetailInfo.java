/*
 * Response body listing the materials of one stock-check plan, with paging fields and one
 * CheckMaterialInfo per material row. The IResponseInterface methods return code, message and the
 * object itself, so the network layer passes this whole instance to the caller. Every quantity and
 * price field is a String, so any arithmetic or comparison must parse it first.
 */
package com.jallatro.order.module.warehouse.model;

import com.framework.lib.net.model.IResponseInterface;

import java.io.Serializable;
import java.util.List;

/**
 * 物料盘点-盘点计划详情
 */

public class MaterialCheckDetailInfo implements Serializable, IResponseInterface<MaterialCheckDetailInfo> {

    /**
     * code : 0
     * pageNo : 1
     * pageLength : 9999
     * totalPage : 1
     * message : 成功
     */

    public String code;
    public int pageNo;
    public int pageLength;
    public int totalPage;
    public String message;
    public List<CheckMaterialInfo> resultList;

    /**
     * One material line of the plan: storeCount is the stock on record and realCount the counted
     * amount, tied to a warehouse, a plan and a plan detail by their ids.
     */
    public static class CheckMaterialInfo implements Serializable {
        public String organId;

        //仓库id
        public String storeId;
        public String storeName; //仓库名称

        //计划id
        public String planId;

        //计划详情id
        public String planDetailId;

        //物料单位
        public String unit;
        public String unitName;

        //仓库物料数量
        public String storeCount;

        //出入库关系id 物料的id
        public String sgRelId;

        //物料编号
        public String goodsCode;

        //实际物料数量
        public String realCount;
        public String organName;


        //增加的物料品牌
        public String goodsInstBrand;
        //增加的物料型号
        public String goodsInstModel;

        public String isFloat;
        public String price;
        public String diffCount;
        public String sellPrice;
        public String supplierId;
        public String supplierName;
        public String goodsInstId;
        public String goodsInstName;
        public String goodsTypeNames;

    }


    @Override
    public String getStringResultCode() {
        return code;
    }

    @Override
    public String getResultDesc() {
        return message;
    }

    @Override
    public MaterialCheckDetailInfo getResultData() {
        return this;
    }
}

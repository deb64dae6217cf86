/*
 * Response body of the goods-type category list request. The IResponseInterface methods return
 * code and message straight from the fields and return the object itself as result data. Callers
 * therefore cast getResultData() back to this class and read goodsTypeList.
 */
package com.jallatro.order.module.warehouse.model;

import com.framework.lib.net.model.IResponseInterface;

import java.io.Serializable;
import java.util.List;

public class MaterialCategoryInfo implements Serializable, IResponseInterface<MaterialCategoryInfo> {


    /**
     * goodsTypeList : [{"goodsTypeId":2,"organId":30788156,"goodsTypeLevel":2,"upGoodsTypeId":1,"upGoodsTypeName":"xxx","goodsTypeCode":"xxx","goodsTypeName":"sdf","crtTime":1561273282000,"children":""}]
     * msgId : 0
     * code : 0
     * message : 成功
     */

    public String code;
    public String message;
    public List<GoodsTypeListBean> goodsTypeList;


    @Override
    public String getStringResultCode() {
        return code;
    }

    @Override
    public String getResultDesc() {
        return message;
    }

    @Override
    public MaterialCategoryInfo getResultData() {
        return this;
    }

    /**
     * One category row; goodsTypeLevel and upGoodsTypeId place it in the tree, and children
     * arrives as a string, empty in the sample above.
     */
    public static class GoodsTypeListBean implements Serializable {
        /**
         * goodsTypeId : 2
         * organId : 30788156
         * goodsTypeLevel : 2
         * upGoodsTypeId : 1
         * upGoodsTypeName : xxx
         * goodsTypeCode : xxx
         * goodsTypeName : sdf
         * crtTime : 1561273282000
         * children :
         */

        public int goodsTypeId;
        public int organId;
        public int goodsTypeLevel;
        public int upGoodsTypeId;
        public String upGoodsTypeName;
        public String goodsTypeCode;
        public String goodsTypeName;
        public long crtTime;
        public String children;
        /**
         * Local selection flag that the sample payload does not carry, so it stays false until the
         * UI sets it.
         */
        public boolean  isSelect;
        
    }
}

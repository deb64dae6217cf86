/*
 * Material line drawn for a work order, holding raw numbers for stock, use and chosen quantities.
 * Its getters turn those numbers into display text through DecimalUtil, using the money format for
 * the price and the count format for quantities, so views show the strings rather than the
 * doubles.
 */
package com.jallatro.order.module.warehouse.model;

import com.jallatro.order.module.utils.DecimalUtil;

import java.io.Serializable;

/**
 * 领用入库材料信息
 */
public class MaterielInfo implements Serializable {
    public String goodsCode;
    public int ugRelId;// 随工单领料记录明细
    public int  sgRelId;
    public String goodsName;
    public String goodsBrand;
    public String goodsModel;
    /**
     * Raw price as a long; the shown price comes from priceForShow, which getPriceStr formats
     * instead.
     */
    public long   price;
    public double priceForShow;
    public String unit;
    public double    useCount;
    public String goodsCategory = "";
    public double    storeCount;
    public int itemId;
    public int storeId;

    public String storeName;

    // 根据选好的数量计算给定的单位
    public double chooseNums;
    public int verificationType;//核实用  0未同步， 1已同步
    public boolean isFloat = false; //是否是动态物料
    public String useTime;

    public String getPriceStr(){
        return DecimalUtil.formatMoney(priceForShow);
    }

    public String getUseCountStr(){
        return DecimalUtil.formatCount(useCount);
    }

    public String getChoosedCountStr(){
        return DecimalUtil.formatCount(chooseNums);
    }

    public String getStoreCountStr(){
        return DecimalUtil.formatCount(storeCount);
    }
}

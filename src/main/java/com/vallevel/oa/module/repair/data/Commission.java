/*
 * List entry for a flat multi-type list that mixes commission records with month header rows.
 * getItemType picks the row type from the id alone. parentIndex is stored for the caller, and the
 * class is Serializable.
 */
package com.vallevel.oa.module.repair.data;

import android.text.TextUtils;

import com.framework.lib.adapter.recycler.entity.MultiItemEntity;

import java.io.Serializable;

public class Commission implements MultiItemEntity ,Serializable {
    public final static int    TYPE_MONTH = 0;
    public final static int    TYPE_COMMISSION = 1;

    private String id;
    private int    tradeTypeId;
    private String tradeType; //流水类型
    private String amount;//佣金额
    private String tradeTime;
    /**
     * Index kept for the caller; nothing in this class reads it.
     */
    private int    parentIndex;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTradeTypeId(int tradeTypeId) {
        this.tradeTypeId = tradeTypeId;
    }

    public int getTradeTypeId() {
        return tradeTypeId;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    @Override
    public int getItemType() {
        // A null or empty id gives TYPE_MONTH (0), and an id such as "7" gives TYPE_COMMISSION
        // (1).
        return TextUtils.isEmpty(id)? TYPE_MONTH:TYPE_COMMISSION;
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }
}

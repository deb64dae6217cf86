/*
 * Response body for the supplier list: code and message feed the IResponseInterface accessors,
 * getResultData returns the object itself, and resultList holds one id-and-name pair per supplier.
 */
package com.jallatro.order.module.warehouse.model;

import com.framework.lib.net.model.IResponseInterface;

import java.io.Serializable;
import java.util.List;

/**
 * 供应商类型实体类
 */

public class SupplierInfo implements Serializable, IResponseInterface<SupplierInfo> {

    public String code;


    /**
     * supplierId : 17298400
     */

    public List<SupplierBean> resultList;

    @Override
    public String getStringResultCode() {
        return code;
    }

    @Override
    public String getResultDesc() {
        return message;
    }

    @Override
    public SupplierInfo getResultData() {
        return this;
    }

    /**
     * Declared after the accessors, but getResultDesc still reads it.
     */
    public String message;

    public static class SupplierBean implements Serializable{

        public String supplierId;
        public String supplierName;

    }
}

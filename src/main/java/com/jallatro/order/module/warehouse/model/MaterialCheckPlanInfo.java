/*
 * Response body for the list of stock-check plans, with paging fields and one PlanInfo per plan.
 * As in the other response models, getResultData returns this instance, while code and message
 * come straight from the fields. Dates and status or type codes are kept as raw strings, exactly
 * as the server sends them.
 */
package com.jallatro.order.module.warehouse.model;

import com.framework.lib.net.model.IResponseInterface;

import java.io.Serializable;
import java.util.List;

/**
 * 物料盘点-盘点计划
 */

public class MaterialCheckPlanInfo implements Serializable, IResponseInterface<MaterialCheckPlanInfo> {

    /**
     * code : 0
     * pageNo : 1
     * pageLength : 9999
     * totalPage : 1
     * resultList : [{"planId":"19","storeId":"19138840","planNo":"PD2005070344","endTime":"2020-05-10 00:00:00","planType":"01","organId":"19098589","beginTime":"2020-05-09 00:00:00","status":"02","planName":"小区盘点"}]
     * message : 成功
     */

    public String code;
    public int pageNo;
    public int pageLength;
    public int totalPage;
    public String message;
    public List<PlanInfo> resultList;

    /**
     * One plan; status and planType are short codes whose readable names travel separately in
     * statusName and planTypeName.
     */
    public static class PlanInfo implements Serializable {
        /**
         * planId : 19
         * storeId : 19138840
         * planNo : PD2005070344
         * endTime : 2020-05-10 00:00:00
         * planType : 01
         * organId : 19098589
         * beginTime : 2020-05-09 00:00:00
         * status : 02
         * planName : 小区盘点
         */

        public String planId;
        public String storeId;
        public String planNo;
        public String endTime;
        public String planType;
        public String organId;
        public String beginTime;
        public String status;
        public String planName;


        /**
         * These display names are absent from the sample payload above, so they stay null unless
         * the server sends them.
         */
        public String statusName; //状态名称
        public String storeName; //仓库名称
        public String planTypeName;//盘点类型名称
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
    public MaterialCheckPlanInfo getResultData() {
        return this;
    }
}

/*
 * Holds one page of device-ledger results. paginator carries the counts for the page and for
 * paging, and resultList holds the rows, each with an area name, a barcode, a device name and a
 * task status.
 */
package com.jallatro.order.module.device.model;

import java.util.List;

public class DeviceLedgerInfo {
    public PaginatorInfo paginator;
    public List<ResultListInfo> resultList;

    public static class PaginatorInfo {
        public int totalCount;
        public int pageNo;
        public int pageLimit;
        public int totalPages;
        public int pageLength;
    }

    public static class ResultListInfo {
        public String equipmentAreaName;//区域名称
        public String equipmentInstCode;//设备条码
        public String equipmentInstName;//设备名称
        public String taskStatus;//是否有任务
        private String equipmentCode;
    }
}

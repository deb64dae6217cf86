/*
 * Holds the score report for one service order, grouped per process node into score detail rows.
 * All values are strings.
 */
package com.jallatro.order.module.order.model;

import android.text.TextUtils;

import java.util.List;

public class ScoreOrderReportDetailInfo {
    public String serviceOrderId;
    public String resultCodeName;
    public String resultCode;
    public String templateName;
    public String evalueRatio;
    public String reviewScoreTotal;
    public List<NodeInstInfo> nodeInstList;

    /**
     * Display helper: null or an empty string becomes "-", and any other value is returned
     * unchanged. For example, setDefaultValue("") gives "-".
     */
    public static String setDefaultValue(String value) {
        return TextUtils.isEmpty(value) ? "-" : value;
    }

    public static class NodeInstInfo {
        public String nodeInstName;
        public String statScore;
        public String supflagRatio;
        public List<ScoreDetailInfo> scoreDetailList;

        public static class ScoreDetailInfo {
            public String catalogName;
            public String scoreName;
            public String applyScore;
            public String score;
            public String useCount;
            public String reviewScore;
            public String reviewUseCount;
        }
    }
}

/*
 * Data model for a billing approval detail, made of two parts: busObj holds the approval record's
 * identifiers, status codes, creator, organisation and times, and childPage holds the display
 * content. That display content is a top title, several detail sections and a list of total lines.
 * Every nested type is also Serializable, which Java serialization needs so the whole tree can be
 * serialized together. A nested type without it would make serialization fail.
 */
package com.jallatro.order.module.apply.model;

import java.io.Serializable;
import java.util.List;

public class BillingDetailInfo implements Serializable {

    public BusObjBean busObj;
    public ChildPageBean childPage;



    public static class ChildPageBean implements Serializable {

        public String topTitle;
        public List<DetailsBean> details;
        public List<String> totals;

        public static class DetailsBean implements Serializable {

            public String subTitle;
            public List<String> heads;
            public List<String> foots;
            /**
             * A list of rows, where each row is itself a list of strings.
             */
            public List<List<String>> bodys;
            /**
             * Key and value pairs, kept apart from the heads, foots and bodys lists.
             */
            public List<ContentsBean> contents;

            public static class ContentsBean implements Serializable {
            	public String ctKey;
            	public String ctValue;
            }
        }
    }

    public static class BusObjBean implements Serializable {

        public int apprId;
        public String apprTitle;
        public int apprStatus;
        public String apprStatusFmt;
        public int apprType;
        public String apprTypeFmt;
        public int busType;
        public String busTypeFmt;
        public int busClass;
        public String templateCode;
        public int busRefId;
        public String note;
        /**
         * Typed as Object, so it accepts whatever value shape is supplied.
         */
        public Object processTimes;
        public String organName;
        public int organId;
        public String createUserName;
        public int createUserId;
        public String createTimeFmt;
        /**
         * A raw long kept next to createTimeFmt; the two are not derived from each other here.
         */
        public long createTime;
        public String approvedTimeFmt;
        public long approvedTime;
        public String serviceOrderId;
        public int isQuick;
        public int status;
    }
}

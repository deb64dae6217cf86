/*
 * Groups shared codes: JWX holds the integer service request types 1 to 3, and Master holds the
 * string supervisor types "1" to "3".
 */
package com.vallevel.oa.utils;

public class Constant {
    /**
     * 服务请求类型
     */
    public static class JWX{
        public static final int TYPE_REPAIR = 1;
        public static final int TYPE_ANFANG = 2;
        public static final int TYPE_ECM = 3;
    }

    /**
     * 主管类型
     */
    public static class Master{
        public static final String TYPE_MASTER_VALLEVEL = "1";
        public static final String TYPE_MASTER_ADMIN = "2";
        public static final String TYPE_MASTER_OTHER = "3";
    }
}

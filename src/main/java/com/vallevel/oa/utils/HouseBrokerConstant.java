/*
 * Shared codes for the house-broker screens: publish status, rent or sell, resource kind, property
 * type, internal or external listing, order availability, agency relation and the tracking-line
 * flag, plus key strings and a JSON list of customer deal states.
 */
package com.vallevel.oa.utils;

public class HouseBrokerConstant {

    public static final int ANY_WHERE = 0;

    /**
     *    未发布
     */
    public static final int STATUS_NO_PUBLISH = 1;
    /**
     * 已发布
     */
    public static final int STATUS_PUBLISH = 0;
    
    /**
     * 失效
     */
    public static final int STATUS_INVALID = 2;
    
    /**
     * 已成交
     */
    public static final int STATUS_DEAL = 3;

    /**
     * 租售类型（1-出租；0-出售）
     */
    public static final int TYPE_PUBLISH_RENT = 1;

    /**
     * Shares the value 0 with STATUS_PUBLISH and HOUSE_RESOURCE_OWNER; values overlap across
     * groups, so compare a code only with the constants of its own group.
     */
    public static final int TYPE_PUBLISH_SELL = 0;

    /**
     * Holds the same value as TYPE_PUBLISH_RENT.
     */
    public static final int TYPE_PUBLISH = 1;
    /**
     * 1-房源信息
     */
    public static final int TYPE_HOUSE_RESOURCE = 1;
    /**
     * 2-客户信息
     */
    public static final int TYPE_CUSTOMER_RESOURCE = 2;
    /**
     * 3-车位信息
     */
    public static final int TYPE_PARKING_RESOURCE = 3;
    /**
     * 4-商铺信息
     */
    public static final int TYPE_SHOPS_RESOURCE = 4;

    /**
     * 1-住宅
     */
    public static final int HOUSE_TYPE_RESIDENTIAL = 1;
    /**
     * 2-公寓
     */
    public static final int HOUSE_TYPE_APARTMENT = 2;
    /**
     * 3-写字楼
     */
    public static final int HOUSE_TYPE_OFFICE_BUILDING = 3;
    /**
     * 4-车位
     */
    public static final int HOUSE_TYPE_PARKING_SPACE = 4;
    /**
     * 5-商铺
     */
    public static final int HOUSE_TYPE_SHOPS = 5;

    /**
     * 房源所属 1内盘2外盘
     */
    public static final String HOUSE_INTERNAL_RESOURCES = "1";

    /**
     * Listing ownership uses String codes, unlike the int groups, so compare these with equals
     * rather than ==.
     */
    public static final String HOUSE_OUTER_RESOURCES = "2";

    public static final String HOUSE_DEAL_TYPE = "house_deal_type";
    public static final String HOUSE_RENT_SALL_TYPE = "house_rent_sall_type";
    public static final String RESOURCES_TYPE = "resourcesType";
    public static final String MODULE_STATE = "state";
    public static final String MODULE_TYPE = "type";

    /**
     * 预约看房(抢单)
     */
    public static final int HOUSE_ROB_ORDER = 1;
    
    /**
     * 预约看房(抢单,已锁定)
     */
    public static final int HOUSE_MY_RESOURCE = 2;
    
    /**
     * 预约看房(抢单,可预约)
     */
    public static final int ORDER_AVAILABLE = 0;
    
    /**
     * 预约看房(抢单模块,不可预约)
     */
    public static final int ORDER_UNAVAILABLE = 1;

    /**
     * 代理关系
     */
    public static final int HOUSE_RESOURCE_OWNER = 0;
    
    /**
     * Agent is 1 and owner is 0.
     */
    public static final int HOUSE_RESOURCE_AGENT = 1;

    /**
     *是否成为跟踪线（1-是；2-否）
     */
    public static final int HOUSE_IS_CLOSINGLINE = 1;

    /**
     * The negative case is 2, not 0, so a zero value matches neither flag.
     */
    public static final int HOUSE_NOT_CLOSINGLINE = 2;

    public static final int TYPE_FIND = 2;

    public static final String HOUSE_DETAIL_URL = "https://house.company.example/";
    //成交类型 0：受理中 1：已成交 3：已失效
    public static final String JSON_STRING_CUSTOME_STATE =
            "[{\"name\":\"受理中\",\"id\":0},{\"name\":\"已成交\",\"id\":1},{\"name\":\"已失效\",\"id\":3}]";

    public static final String HOUSE_CLOSINGLINE_TYPE = "isClosingLine";

    public static final String HOUSE_RESOURCE = "house_resource";

}

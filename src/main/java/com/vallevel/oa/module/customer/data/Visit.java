package com.vallevel.oa.module.customer.data;

/**
 * Times are stored as strings, and version is an int that defaults to 0 when it is not set.
 */
public class Visit {
    public String id; // 回访id
    public String projectId; // 项目id
    public String resourceId; // 资源id
    public String visitTime; // 回访时间
    public String visitResult; // 回访类型
    public String remark; // 回访备注
    public String createUserId; // 创建人ID
    public String createUser; // 创建人名字
    /**
     * createString and modifyString hold times, matching the field notes.
     */
    public String createString; // 创建时间
    public String modifyUserId; // 最后修改人ID
    public String modifyUser; // 最后修改人名字
    public String modifyString; // 最后修改时间
    public int version; // 版本号
}

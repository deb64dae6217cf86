/*
 * Deprecated record of one patrol object. It links the order, spot, patrol instance and table
 * item, and carries a local upload-failure flag.
 */
package com.jallatro.order.module.patrol.model;

import java.io.Serializable;

/**
 * 巡查对象
 */
@Deprecated
public class PatrolObjectItem implements Serializable{

    public String orderId;
    public String spotInstId;//巡查点id
    @Deprecated
    public String templateInstId;//模板实例Id
    public String spotDetailId;
    public String patrolInstId;//巡检实例Id
    public String spotDetailName;//巡查表项
    public int isFailUpload;//是否本地上传失败 1=失败 0=成功
    @Deprecated
    public String templateId;


}

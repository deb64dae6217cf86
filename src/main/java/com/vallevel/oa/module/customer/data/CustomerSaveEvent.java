/*
 * Event object carrying only a project id, set once by its constructor.
 */
package com.vallevel.oa.module.customer.data;

// 客户保存时抛出的事件
public class CustomerSaveEvent {
    public String projectId;

    public CustomerSaveEvent(String projectId) {
        this.projectId = projectId;
    }
}

/*
 * Pairs a template instance id with its service template list as JSON text.
 */
package com.jallatro.order.module.order.model;

public class WarpServiceTemplateInfoV2 {
    public String templateInstId;
    public String serviceTemplateListJsonInfo;//服务项模板列表json
}

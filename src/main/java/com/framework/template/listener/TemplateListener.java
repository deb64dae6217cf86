package com.framework.template.listener;

/**
 * @描述 TemplateListener, 模板监控器标志接口
 */
public interface TemplateListener {
}

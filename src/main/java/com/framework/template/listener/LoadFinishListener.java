/*
 * Callback interface for the end of template loading, passing a success flag and a
 * TemplateViewInfo.
 */
package com.framework.template.listener;

import com.framework.template.model.TemplateViewInfo;

/**
 * @描述 模板加载完成监听器
 */
public interface LoadFinishListener extends TemplateListener {
    void loadFinishCallBackToAct(boolean isSuccess, TemplateViewInfo errorViewInfo);
}

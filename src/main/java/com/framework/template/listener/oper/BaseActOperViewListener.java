/*
 * Contract for template widgets that take results keyed by request code, both from activity
 * results and from network responses. It also exposes their request type, request data and
 * template data, and says whether they upload a file.
 */
package com.framework.template.listener.oper;

import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;

/**
 * @描述 接收选择(返回)结果
 */
public interface BaseActOperViewListener {
    String getRequestType();

    void callBackFromActivityResult(int requestCode, AttrValue attrValue);

    /**
     * 判断控件是否需要上传文件(照相,录音,拍摄等)
     */
    boolean shouldUploadFile();

    /**
     * 回调来自服务器的结果
     */
    void callBackFromNetResponse(int requestCode, AttrValue attrValue);

    /**
     * 请求数据
     */
    Object getRequestData();

    /**
     * 获取模板数据
     */
    TemplateViewInfo getTemplateData();
}

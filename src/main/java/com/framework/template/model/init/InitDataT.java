/*
 * A link to a detail page, with its request parameters held as a JSON string.
 */
package com.framework.template.model.init;

import java.io.Serializable;

/**
 * 详情链接
 */
public class InitDataT implements InitData, Serializable {
    public String href;
    public String params; // 请求参数(JSON)

    public InitDataT() {
    }
}

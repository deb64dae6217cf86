package com.framework.template.model.init;

/**
 * 控件初始化数据的标记接口
 */
public interface InitData {
}

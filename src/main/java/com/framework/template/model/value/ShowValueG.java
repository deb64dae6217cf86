/*
 * Adds display text for parts and the total price.
 */
package com.framework.template.model.value;

/**
 * 服务、物料与总价的显示
 */
public interface ShowValueG extends ShowValue {
    String showMaterielContent();

    String showTotalPrice();
}

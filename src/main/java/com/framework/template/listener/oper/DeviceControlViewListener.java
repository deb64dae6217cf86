/*
 * Operation-view listener that also says whether to check equipment tips and receives the result
 * of that check.
 */
package com.framework.template.listener.oper;

import com.framework.template.model.value.AttrValue;

public interface DeviceControlViewListener extends BaseActOperViewListener {

    boolean shouldCheckEquipmentTips();

    void checkEquipmentTipsCallBack(int requestCode, AttrValue attrValue);

}

/*
 * Operation-view listener that also receives materiel results returned from an activity, keyed by
 * request code.
 */
package com.framework.template.listener.oper;

import com.framework.template.model.value.AttrValue;

public interface PaidServiceViewListener extends BaseActOperViewListener {

    void callBackMaterielFromActResult(int requestCode, AttrValue attrValue);

}

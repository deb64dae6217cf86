/*
 * Operation-view listener that also receives a time value returned from an activity result.
 */
package com.framework.template.listener.oper;

import com.framework.template.model.value.AttrValue;

public interface ResourceViewListener extends BaseActOperViewListener {
    void callBackTimeFromActivityResult(int requestCode, AttrValue attrValue);
}

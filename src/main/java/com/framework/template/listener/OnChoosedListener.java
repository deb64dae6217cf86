/*
 * Callback that receives the AttrValue of an option when it is clicked.
 */
package com.framework.template.listener;

import com.framework.template.model.value.AttrValue;

public interface OnChoosedListener {
    void onChooseClick(AttrValue attrValue);
}

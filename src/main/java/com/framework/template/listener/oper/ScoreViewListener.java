/*
 * Operation-view listener that also receives score results returned from an activity, keyed by
 * request code.
 */
package com.framework.template.listener.oper;

import com.framework.template.model.value.AttrValue;

public interface ScoreViewListener extends BaseActOperViewListener {
    void callBackScoreFromActResult(int requestCode, AttrValue attrValue);
}

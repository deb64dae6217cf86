package com.framework.form.listener;

import android.view.KeyEvent;
import android.view.View;

/**
 * Lets the form view forward editor actions from its input.
 */
public interface OnFormViewEditorActionListener {

    /**
     * @param v        输入框
     * @param actionId 动作标识
     * @param event    事件
     * @return true:表明不再执行input下一步显示; false :则继续弹如下一步显示
     */
    boolean onFormViewEditorAction(View v, int actionId, KeyEvent event);

}

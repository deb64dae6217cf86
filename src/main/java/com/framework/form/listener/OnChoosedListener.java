/*
 * Callback that hands over the list of chosen FileInfo items.
 */
package com.framework.form.listener;

import com.framework.form.model.FileInfo;

import java.util.ArrayList;

public interface OnChoosedListener {

    /**
     * 點擊選擇、提交
     */
    void onChooseClick(ArrayList<FileInfo> list);

}

/*
 * Collects picker options in a builder. On start, it copies the camera flag and the selection
 * limit into the shared ImagePicker instance, then launches ImageGridActivity with the preselected
 * paths. Because those two settings live on that shared instance, they stay in force for later
 * pickers until something sets them again.
 */
package com.vallevel.oa.widget.imgselect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vallevel.oa.activity.ImageGridActivity;
import com.vallevel.oa.widget.ImagePicker;

import java.util.ArrayList;

/**
 * 多选图片的入口(构建器):在 ImageGridActivity 里选图,origin 为已选的路径;
 * 以 RESULT_OK 返回 select_result(全部已选路径的 ArrayList&lt;String&gt;)。
 */
public class MultiImageSelector {
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";

    private boolean mShowCamera = true;
    /**
     * Allows at most 9 images unless count is called.
     */
    private int mCount = 9;
    private ArrayList<String> mOrigin;

    private MultiImageSelector() {
    }

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    public MultiImageSelector showCamera(boolean show) {
        mShowCamera = show;
        return this;
    }

    public MultiImageSelector count(int count) {
        mCount = count;
        return this;
    }

    /**
     * Changes nothing and only returns this builder.
     */
    public MultiImageSelector multi() {
        return this;
    }

    public MultiImageSelector origin(ArrayList<String> images) {
        mOrigin = images;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        ImagePicker.getInstance().setShowCamera(mShowCamera);
        ImagePicker.getInstance().setSelectLimit(mCount);
        Intent intent = new Intent(activity, ImageGridActivity.class);
        // A null origin becomes an empty list, so the picker always receives a list.
        intent.putStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST, mOrigin == null ? new ArrayList<>() : mOrigin);
        activity.startActivityForResult(intent, requestCode);
    }
}

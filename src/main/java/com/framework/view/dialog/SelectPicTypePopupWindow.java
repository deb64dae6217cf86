/*
 * Shows a popup anchored to the bottom that lets the user pick a picture source (camera, album or
 * file), plus a cancel row. The constructor flags decide which rows initViews wires up or hides. A
 * tap on a wired row closes the popup and calls the matching listener method, and a touch released
 * above the popup's panel also closes it. show hides the soft keyboard before showing the window.
 */
package com.framework.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.framework.lib.popup.base.BaseFrameworkPopupWindowV2;
import com.framework.lib.util.KeyboardUtils;
import com.framework.view.R;
import com.framework.view.dialog.listener.OnSelectPicTypeListener;

/**
 * 选择图片类型
 */

public class SelectPicTypePopupWindow extends BaseFrameworkPopupWindowV2 implements View.OnClickListener {
    private OnSelectPicTypeListener mListener;
    private boolean mHasCamera, mHasAlbum, mHasFile;

    public SelectPicTypePopupWindow(Context context, OnSelectPicTypeListener listener, boolean hasCamera, boolean hasAlbum, boolean hasFile) {
        super(context);
        this.mListener = listener;
        this.mHasCamera = hasCamera;
        this.mHasAlbum = hasAlbum;
        this.mHasFile = hasFile;
        // init() comes after the three flags are stored, so anything it runs already sees them.
        this.init();
    }

    public SelectPicTypePopupWindow(Context context, OnSelectPicTypeListener listener) {
        // By default, camera and album are offered and the file row is not.
        this(context, listener, true, true, false);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.v_alert_pic_type_select_ppw;
    }

    @Override
    protected void initViews() {
        if (mHasCamera)
            findViewById(R.id.camera_tv).setOnClickListener(this);
        else
            findViewById(R.id.camera_tv).setVisibility(View.GONE);

        if (mHasAlbum)
            findViewById(R.id.album_tv).setOnClickListener(this);
        else
            findViewById(R.id.album_tv).setVisibility(View.GONE);

        // The file row is made visible only when enabled; otherwise it keeps whatever visibility
        // the layout gives it. Disabled camera and album rows, by contrast, are hidden.
        if (mHasFile) {
            findViewById(R.id.file_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.file_tv).setOnClickListener(this);
        }

        findViewById(R.id.cancel_tv).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {
        getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View llView = getContentView().findViewById(R.id.pop_ll);
                int top = llView.getTop();
                int y = (int) event.getY();
                // Only the release counts: with the panel's top at 800 px, lifting a finger at y =
                // 300 dismisses the popup, but at y = 900 it does not. Returning true consumes
                // every touch on the content view.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    public void show() {
        KeyboardUtils.hideSoftInput(getContext());
        this.showWindow();
    }

    @Override
    protected int bindAnimationOrRes() {
        return R.style.BottomToTopAnim;
    }

    @Override
    public void onClick(View v) {
        // The popup closes on every click, including cancel, which calls no listener method.
        this.dismiss();
        if (mListener != null) {
            if (R.id.camera_tv == v.getId())
                mListener.camera();
            else if (R.id.album_tv == v.getId())
                mListener.album();
            else if (R.id.file_tv == v.getId())
                mListener.file();
        }
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        gravity(Gravity.BOTTOM);
        backgroundColor(Color.parseColor("#80000000"));
    }

    @Override
    protected void createLoadingDialog(boolean isTouchOutside, CharSequence message) {

    }

    @Override
    protected void setLoadingDialogMessage(CharSequence message) {

    }

    @Override
    protected void setLoadingDialogCanelable(boolean isTouchOutside) {

    }
}

/*
 * Pops up a large dialog, sized from the screen dimensions, that shows inspection criteria as a
 * list, a reference picture, or both. Each section appears only when its data is present, and a
 * divider appears only when both do. Taps on the outer frame or the button close the dialog.
 * Tapping the picture opens a full-screen image viewer for that one path. Cancelability comes from
 * the constructor but is applied at the end of initViews.
 */
package com.jallatro.order.module.patrol.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.dialog.BaseFrameworkDialog;
import com.framework.lib.image.ImageLoaderUtil;
import com.framework.lib.util.WindowDispaly;
import com.framework.router.launcher.ARouter;
import com.framework.view.scroll.NoScrollListView;
import com.jallatro.base.config.FusionConfig;
import com.jallatro.order.R;
import com.jallatro.order.module.patrol.adapter.PatrolInspectCriteriaAdapter;
import com.jallatro.order.module.patrol.model.PatrolInspectCriteriaInfo;

import java.util.ArrayList;

public class ShowRequestDialog extends BaseFrameworkDialog implements View.OnClickListener {

    private ArrayList<PatrolInspectCriteriaInfo> mInspectCriterias;
    private String mPicPath;
    private boolean isCancelable;
    private String    mBtnName;

    public ShowRequestDialog(Context context, ArrayList<PatrolInspectCriteriaInfo> infos, String picPath, boolean cancelable) {
        super(context, R.style.CustomDialog);
        mInspectCriterias = infos;
        mPicPath = picPath;
        isCancelable = cancelable;
    }
    /**
     * Same as the four-argument form, then sets the button label; initViews falls back to the
     * default label resource when the name is null or empty.
     */
    public ShowRequestDialog(Context context, ArrayList<PatrolInspectCriteriaInfo> infos, String picPath, String btnName, boolean cancelable) {
        this(context,infos,picPath,cancelable);
        mBtnName = btnName;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.patrol_show_request_dialog;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        FrameLayout frameLayout = findViewById(R.id.alert_fl);
        // The dialog box is the screen width less a fixed margin dimension, and 70% of the screen
        // height; a 1920-pixel-tall screen gives a height of 1344.
        int width = WindowDispaly.getWidth() - getContext().getResources().getDimensionPixelSize(R.dimen.x120);
        int height = (int) (WindowDispaly.getHeight() * 0.70);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        // Counts how many content sections are shown, from 0 to 2, to decide whether the divider
        // appears.
        int visibleType = 0;
        TextView okTextView = findViewById(R.id.ok);
        if (TextUtils.isEmpty(mBtnName)) {
            okTextView.setText(R.string.patrol_request_btn);
        } else {
            okTextView.setText(mBtnName);
        }
        frameLayout.setOnClickListener(this);
        okTextView.setOnClickListener(this);
        // Setting even a null listener makes the content area clickable, so taps inside it are
        // consumed instead of reaching the outer frame, which dismisses.
        findViewById(R.id.content_ll).setOnClickListener(null);
        findViewById(R.id.content_ll).setMinimumHeight((int) (WindowDispaly.getHeight() * 0.25));
        if (mInspectCriterias != null && mInspectCriterias.size() > 0) {
            visibleType += 1;
            findViewById(R.id.text_ll).setVisibility(View.VISIBLE);
            NoScrollListView listView = findViewById(R.id.text_standard_lv);
            PatrolInspectCriteriaAdapter adapter = new PatrolInspectCriteriaAdapter(getContext(), mInspectCriterias);
            listView.setAdapter(adapter);
        }
        if (!TextUtils.isEmpty(mPicPath)) {
            findViewById(R.id.img_ll).setVisibility(View.VISIBLE);
            visibleType += 1;
            ImageView imgTextView = findViewById(R.id.img_standard_tv);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgTextView.getLayoutParams();
            // The picture is narrowed by a further margin dimension so it fits inside the dialog
            // box width.
            params.width = width - getContext().getResources().getDimensionPixelSize(R.dimen.x60);
            imgTextView.setLayoutParams(params);
            // The stored path is relative, so the configured image base URL is prepended.
            ImageLoaderUtil.loadWithFitCenter(getContext(), imgTextView, FusionConfig.IMAGE_URL + mPicPath, 0, 0);
            imgTextView.setOnClickListener(this);
        }
        if (2 == visibleType) {
            findViewById(R.id.middle_line).setVisibility(View.VISIBLE);
        }
        setCancelable(isCancelable);
    }

    @Override
    public void onClick(View v) {
        if (R.id.alert_fl == v.getId() || R.id.ok == v.getId()) {
            dismiss();
        } else if (R.id.img_standard_tv == v.getId()) {
            // The viewer receives a one-element list and starts at index 0, the only picture.
            ArrayList<String> pics = new ArrayList<>(1);
            pics.add(mPicPath);
            ARouter.getInstance().build("/base/common/activity/image_viewer")
                    .withStringArrayList("image_list_path", pics)
                    .withInt("image_current_index", 0)
                    .navigation(getContext());
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {

    }

}

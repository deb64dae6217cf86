/*
 * Shows a captured photo from the path in the launch extras and lets the user cancel or confirm
 * it. On confirm, it can draw a watermark onto the image at that path, then returns the same path
 * as RESULT_PATH with RESULT_OK on the launching intent. Cancelling, or opening the screen with no
 * extras, finishes without setting a result.
 */
package com.jallatro.base.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.framework.lib.image.ImageLoaderUtil;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.ImageUtils;
import com.framework.router.launcher.ARouter;
import com.jallatro.base.R;
import com.jallatro.base.base.BaseActivity;

/**
 * 描述：预览拍照结果页面
 */
public class PreviewCameraResultActivity extends BaseActivity implements View.OnClickListener{

    public static final String IMAGE_PATH = "image_path";
    public static final String IS_ADD_WATER = "is_add_water";

    public static final String RESULT_PATH = "result_path";
    public static final int REQUEST_CODE = 0x5555;
    /**
     * Defaults to true, and initDatas uses the same default when the extra is absent, so a
     * watermark is added unless the caller turns it off.
     */
    private boolean mIsAddWaterMark = true;

    private ImageView mReusltIv;
    private String mResultPath;

    /**
     * 跳转至拍照结果预览
     *
     * @param activity
     * @param imagePath
     */
    public static void navigation(Activity activity, String imagePath, boolean isAddWaterMark) {
        // Opens the preview for a result with REQUEST_CODE, so the caller reads RESULT_PATH in
        // onActivityResult for that code.
        ARouter.getInstance().build("/base/common/activity/perview_camera_result")
                .withString(PreviewCameraResultActivity.IMAGE_PATH, imagePath)
                .withBoolean(IS_ADD_WATER, isAddWaterMark)
                .navigation(activity, REQUEST_CODE);
    }

    /**
     * 绑定布局
     *
     * @return 布局ID
     */
    @Override
    protected int bindLayoutId() {
        // Sets the full-screen window flag here, alongside returning the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.view_preview_camera_result_activity;
    }

    /**
     * 初始化显示
     *
     * @param savedInstanceState
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        mReusltIv = findViewById(R.id.result_iv);

        // Creates the dialog but does not show it; onClick shows it around the watermark step.
        createLoadingDialog(false, R.string.loading);
    }

    /**
     * 初始化事件
     */
    @Override
    protected void initEvents() {
        findViewById(R.id.cancel_tv).setOnClickListener(this);
        findViewById(R.id.submit_tv).setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initDatas() {
        Bundle extras = getIntent().getExtras();
        // Without extras there is no image path, so the screen closes and the caller receives no
        // RESULT_OK.
        if (extras == null) {
            finish();
            return;
        }
        mResultPath = extras.getString(IMAGE_PATH);
        mIsAddWaterMark = extras.getBoolean(IS_ADD_WATER, true);

        // 加载图片
        ImageLoaderUtil.load(this, mReusltIv, mResultPath, R.drawable.service_icon_default);
    }

    @Override
    public void onClick(View v) {
        if(R.id.cancel_tv == v.getId()) {
            finish();
        } else if(R.id.submit_tv == v.getId()) {
            showLoadingDialog();
            if (mIsAddWaterMark) {
                // The watermark call gets the image path, an icon asset name, a text size and two
                // colours. The returned path is always mResultPath, whether or not a watermark was
                // added.
                ImageUtils.addWaterRemark(mResultPath, "water_remark_icon.png", findDimension(R.dimen.x18), 
                        findColor(R.color.watermark_txt), findColor(R.color.watermark_bg));
            }
            dismissLoadingDialog();
            // Reuses the launching intent, so its original extras return together with
            // RESULT_PATH.
            Intent intent = getIntent();
            intent.putExtra(RESULT_PATH, mResultPath);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 请求成功处理
     *
     * @param request 请求实例
     * @param result  结果实例
     */
    @Override
    public void onProcessSuccessResult(IRequest request, IResponse result) {
    }

    @Override
    protected int getSystemBarColor() {
        // Returns 0 as the system-bar colour, unlike the resource ids returned by the other
        // screens.
        return 0;
    }

}

/*
 * Lets the user attach up to four photos and a note to a repair order before confirming
 * completion. The order id, origin, service type and insurance status arrive with the starting
 * intent and are passed on unchanged to ConfirmFinishOrderActivity. Photos come from a multi-image
 * picker or the camera. Each path is kept in mSelectPath, and showImages redraws it into four
 * fixed slots after every change. Picking or shooting first checks permissions through the
 * inherited helpers and then runs goAhead. When the confirmation screen returns OK, this screen
 * also closes with RESULT_OK.
 */
package com.vallevel.oa.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.vallevel.oa.R;
import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.ImageUtil;
import com.vallevel.oa.utils.Utils;
import com.vallevel.oa.widget.CommonDialog;
import com.vallevel.oa.widget.imgselect.MultiImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照提交完工情况
 */
public class PhotoFinishOrderActivity extends com.vallevel.oa.mvp.ui.activity.base.BaseActivity {


    @BindView(R.id.et_additional_info)
    EditText etAdditionalInfo;
    @BindView(R.id.ll_header)
    LinearLayout llHeader;
    /**
     * The three slot lists are index-aligned: index i covers the image, its delete icon and its
     * container for slot i.
     */
    @BindViews({R.id.iv_img1, R.id.iv_img2, R.id.iv_img3, R.id.iv_img4})
    List<ImageView> ivImages;
    @BindViews({R.id.iv_img1_delete, R.id.iv_img2_delete, R.id.iv_img3_delete, R.id.iv_img4_delete})
    List<ImageView> ivImagesDelete;
    @BindViews({R.id.rl_img1, R.id.rl_img2, R.id.rl_img3, R.id.rl_img4})
    List<RelativeLayout> rlImages;
    @BindView(R.id.tv_order_id)
    TextView tvOrderId;
    @BindView(R.id.ll_tip1)
    LinearLayout llTip1;
    @BindView(R.id.tv_tip1)
    TextView tvTip1;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Codes for startActivityForResult results handled in onActivityResult: the picker, the camera
     * and the confirmation screen.
     */
    private static final int REQUEST_IMAGE = 100;
    private static final int REQUEST_CAPTURE = 101;
    private static final int CONFIRM_FINISH = 200;

    /**
     * Paths of the chosen images in slot order. This list is the source for the slots, the
     * full-screen viewer and the next screen.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();

    private File PHOTO_DIR;
    private File mCurrentPhotoFile;
    private Uri mUriTempFile;

    /**
     * Number of slots; passed to selectImages.
     */
    private static final int PHOTO_NUM = 4;

    private String mRepairId = "";
    private String mOrigin = "";
    private String mServiceType = "";
    private int insureStatus = 0;

    @Override
    protected int getCurrentTitle() {
        return R.string.finish_photo;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_finish_order;
    }

    @Override
    public void initViews(Bundle bundle) {
        // getStringExtra returns null when an extra is absent, so these fields can become null and
        // are then passed on as null.
        mRepairId = getIntent().getStringExtra("repairId");
        mOrigin = getIntent().getStringExtra("origin");
        mServiceType = getIntent().getStringExtra("serviceType");
        insureStatus = getIntent().getIntExtra("insureStatus", 0);
        tvOrderId.setText(mRepairId);
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 获取返回的图片列表
            if (requestCode == REQUEST_IMAGE) {
                // The picker returns the full selection, including images chosen before, since
                // they were passed as origin. That is why the list is replaced rather than
                // appended to.
                List<String> list = data.getStringArrayListExtra("select_result");
                mSelectPath = (ArrayList<String>) list;
                showImages();
            } else if (requestCode == REQUEST_CAPTURE) {
                // The captured image is read from the file held in Utils.tempFile, resolved to a
                // path and appended after the existing images.
                mUriTempFile = Uri.fromFile(Utils.tempFile);

                String path = ImageUtil.getRealPathFromUri(PhotoFinishOrderActivity.this, mUriTempFile);

                mSelectPath.add(path);
                showImages();

            } else if (requestCode == CONFIRM_FINISH) {
                // Confirmation succeeded, so the OK result is passed on to the screen that opened
                // this one before it closes.
                setResult(RESULT_OK);
                finish();
            }
        }
    }


    @OnClick({R.id.iv_img1_delete, R.id.iv_img2_delete, R.id.iv_img3_delete, R.id.iv_img4_delete})
    public void cancelImage(View view) {
        // Each delete icon maps to the index of its slot.
        switch (view.getId()) {
            case R.id.iv_img1_delete:
                removeImages(0);
                break;
            case R.id.iv_img2_delete:
                removeImages(1);
                break;
            case R.id.iv_img3_delete:
                removeImages(2);
                break;
            case R.id.iv_img4_delete:
                removeImages(3);
                break;
        }
    }


    @OnClick({R.id.rl_img1, R.id.rl_img2, R.id.rl_img3, R.id.rl_img4})
    public void imgClick(View view) {
        // A filled slot opens the full-screen viewer at that index. An empty slot, which is the
        // one showing the camera icon, opens the source chooser.
        int num = mSelectPath.size();
        switch (view.getId()) {
            case R.id.rl_img1:
                if (num > 0) {
                    scanImages(0);
                } else {
                    selectImages(PHOTO_NUM);
                }
                break;
            case R.id.rl_img2:
                if (num > 1) {
                    scanImages(1);
                } else {
                    selectImages(PHOTO_NUM);
                }
                break;
            case R.id.rl_img3:
                if (num > 2) {
                    scanImages(2);
                } else {
                    selectImages(PHOTO_NUM);
                }
                break;
            case R.id.rl_img4:
                if (num > 3) {
                    scanImages(3);
                } else {
                    selectImages(PHOTO_NUM);
                }
                break;
        }
    }

    private void scanImages(int index) {
        Intent i = new Intent(this, ScanImageActivity.class);
        i.putExtra("list", mSelectPath);
        i.putExtra("index", index);
        startActivity(i);
    }

    private void removeImages(int index) {
        if (mSelectPath != null) {
            // Guards against deleting a slot past the end of the list; removal shifts later images
            // down. Example: paths [a,b,c], deleting slot 1 gives [a,c], so slots 0–1 show images,
            // slot 2 shows the camera icon and slot 3 is hidden.
            if (mSelectPath.size() > 0 + index) {
                mSelectPath.remove(0 + index);
                showImages();
            }
        }
    }

    private void selectImages(int count) {
        showDialog("", getResources().getStringArray(R.array.image_source), (dialogInterface, which) -> {
            // Item 0 is treated as picking from storage and any other item as taking a photo.
            // Either way goAhead runs at once when the permissions are held, or after the
            // permission flow grants them.
            if (which == 0) {
                // 选择图片
                if (allPermissionsRequired(PermissionActivity.PERMISSION_STORAGE)) {
                    goAhead(PermissionActivity.REQUEST_CODE_STORAGE);
                } else {
                    requestPermissionsStorage();
                }
            } else {
                if (allPermissionsRequired(PermissionActivity.PERMISSION_CAMERA_PIC)) {
                    goAhead(PermissionActivity.REQUEST_CODE_CAMERA_PIC);
                } else {
                    requestPermissionsCameraPic();
                }
            }
        });
    }

    @Override
    protected void goAhead(int requestCode) {
        // Reached both directly from selectImages and from the inherited permission callbacks,
        // keyed by the PermissionActivity request codes.
        switch (requestCode) {
            case PermissionActivity.REQUEST_CODE_CAMERA_PIC:
                Utils.takePhoto(PhotoFinishOrderActivity.this, REQUEST_CAPTURE);
                break;
            case PermissionActivity.REQUEST_CODE_STORAGE:
                MultiImageSelector selector = MultiImageSelector.create(PhotoFinishOrderActivity.this);
                selector.showCamera(true);
                selector.count(4);
                selector.multi();
                // Passing the current paths preselects them, so the picker's result is the whole
                // new list of up to four images.
                selector.origin(mSelectPath);
                selector.start(this, REQUEST_IMAGE);
                break;
        }
    }

    /**
     * 显示对话框
     *
     * @param title    标题
     * @param items    对话框条目
     * @param listener 监听事件
     */
    private void showDialog(String title, String[] items, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogArrayTheme);
        // The dialog is dismissed before the listener runs, so the listener can open new dialogs
        // or screens.
        builder.setItems(items, (dialog, i) -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(dialog, i);
            }
        });
        builder.create().show();
    }

    private void initIconSize() {
        int three = AppUtils.dip2px(this, 2);
        // Square slot side: screen width minus 30dp, split into four, minus a 2dp margin on each
        // side. Example: if 30dp is 90px and 2dp is 6px on a 1080px-wide screen, (1080-90)/4 = 247
        // with integer division, and 247 minus 12 gives 235px.
        int width = (AppUtils.getWidth(this) - AppUtils.dip2px(this, 30)) / 4 - three * 2;

        for (int i = 0; i < rlImages.size(); i++) {
            LinearLayout.LayoutParams LayoutParams = (LinearLayout.LayoutParams) rlImages.get(i).getLayoutParams();
            LayoutParams.width = width;
            LayoutParams.height = width;
            LayoutParams.setMargins(three, three, three, three);

            rlImages.get(i).setLayoutParams(LayoutParams);
        }
    }

    private void showImages() {

        int num = 0;

        if (mSelectPath != null) {
            int cap = mSelectPath.size();
            // Each filled slot becomes visible with its delete icon and gets its image through
            // Glide, with loading and error placeholders.
            for (int i = 0; i < cap; i++) {

                rlImages.get(i + 0).setVisibility(View.VISIBLE);
                ivImagesDelete.get(i + 0).setVisibility(View.VISIBLE);
                Glide.with(this)
                    .load(mSelectPath.get(i))
                    .placeholder(R.drawable.img_loading_pre)
                    .error(R.drawable.img_loading_failed)
                    .into(ivImages.get(i + 0));

                num++;
            }
        }

        // 下一个空位显示拍照图标，其余隐藏
        if ((0 + num) <= (ivImages.size() - 1)) {
            rlImages.get(0 + num).setVisibility(View.VISIBLE);
            ivImagesDelete.get(0 + num).setVisibility(View.GONE);
            Glide.with(this)
                .load(R.drawable.byts_ico_camera)
                .into(ivImages.get(0 + num));
            num++;
        }

        // Slots after the camera slot are set INVISIBLE rather than GONE, so they keep their place
        // in the row. Example: with two images, slots 0–1 show images, slot 2 shows the camera and
        // slot 3 is invisible.
        for (int i = 0 + num; i < ivImages.size(); i++) {
            rlImages.get(i).setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.btn_next)
    public void nextClick(View view) {
        // With neither photos nor text, the user must confirm going on with an empty form;
        // otherwise next runs directly.
        if (mSelectPath.size() == 0 &&
            TextUtils.isEmpty(etAdditionalInfo.getText())) {
            CommonDialog.noIconBuilder builder = new CommonDialog.noIconBuilder(PhotoFinishOrderActivity.this);
            builder
                .setTitle("完工信息还未填写")
                .setMessage("确认不填写？")
                .setLeftButtonText("否")
                .setLeftButtonClickListener(dialog1 -> dialog1.cancel())
                .setRightButtonText("是")
                .setRightButtonClickListener(dialog1 -> {
                    dialog1.cancel();
                    next();
                })
                .create();
            return;
        }
        next();
    }

    private void next() {
        Intent i = new Intent(PhotoFinishOrderActivity.this, ConfirmFinishOrderActivity.class);
        i.putExtra("repairId", mRepairId);
        i.putExtra("origin", mOrigin);
        i.putExtra("images", mSelectPath);
        // The note is trimmed before it is passed on.
        i.putExtra("msg", etAdditionalInfo.getText().toString().trim());
        i.putExtra("serviceType", mServiceType);
        i.putExtra("insureStatus", insureStatus);
        // Started for a result so that a confirmed finish can close this screen too (see
        // CONFIRM_FINISH).
        startActivityForResult(i, CONFIRM_FINISH);
    }

    @Override
    public void onBackPressed() {
        // Anything entered would be lost, so leaving first asks for confirmation; an empty form
        // goes back at once.
        if (mSelectPath.size() > 0 ||
            !TextUtils.isEmpty(etAdditionalInfo.getText())) {
            CommonDialog.noIconBuilder builder = new CommonDialog.noIconBuilder(PhotoFinishOrderActivity.this);
            builder
                .setTitle("退出后图片和文字将不被保存")
                .setMessage("确认退出？")
                .setLeftButtonText("否")
                .setLeftButtonClickListener(dialog1 -> dialog1.cancel())
                .setRightButtonText("是")
                .setRightButtonClickListener(dialog1 -> {
                    dialog1.cancel();
                    PhotoFinishOrderActivity.this.finish();
                })
                .create();
        } else {
            super.onBackPressed();
        }
    }

}

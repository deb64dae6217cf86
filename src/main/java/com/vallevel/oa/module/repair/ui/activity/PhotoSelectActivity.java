/*
 * Base screen for attaching up to three photos and dictating text by voice. A four-column grid
 * shows mSelectPath: picked file paths (Strings) come first, and a camera drawable id (Integer)
 * sits at the end while there is room. Tapping the camera tile opens a dialog; its choice checks
 * permissions and launches the camera or gallery, and onActivityResult passes the resulting path
 * to updatePhoto. The voice cover is inflated from a ViewStub on the first showVoiceCover call.
 * Pressing the action area starts recognition; releasing, dragging up, tapping the blurred
 * backdrop, the back key or the 60-second countdown stop it. Subclasses receive the final text
 * through setVoiceChar.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.PictureViewerActivity;
import com.vallevel.oa.activity.PrimaryDarkBarActivity;
import com.vallevel.oa.module.repair.adapter.RepairPhotoAdapter;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.UiUtils;
import com.vallevel.oa.utils.Utils;
import com.vallevel.oa.utils.VoiceUtil;
import com.vallevel.oa.widget.UtilDialog;
import com.yongchun.library.utils.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

/**
 * @desc 选择图片的基类
 */
public abstract class PhotoSelectActivity extends PrimaryDarkBarActivity implements UtilDialog.UtilDialogOnClickListener {
    /**
     * Request codes for the camera and gallery launches, matched in onActivityResult; separate
     * from the REQUEST_CODE_* permission codes that goAhead switches on.
     */
    private final static int PHOTO_REQUEST_TAKEPHOTO = 7;
    private final static int PHOTO_REQUEST_GALLERY = 8;
    /**
     * Photo cap: once three paths are held, updatePhoto does not re-append the camera tile, so no
     * further pick can start.
     */
    private final static int PHOTO_MAX_NUM = 3;
    /**
     * Holds String paths followed by at most one Integer camera drawable id, so anyone reading it
     * must filter by type.
     */
    protected ArrayList<Object> mSelectPath = new ArrayList<Object>();//相册数据data

    @BindView(R.id.rv_repair_photo)
    RecyclerView rvRepairPhoto;

    private RepairPhotoAdapter mRepairPhotoAdapter;

    private TextView tvContent, tvSecond, tvTip, tvScrollCancel;
    private ImageView ivMicro, ivImgCover;
    private LinearLayout llAction, llRecording;
    private View cover;

    private UtilDialog mImageDialog;
    /**
     * Seconds left in the current recording; updateStatus resets it to 60 and mRecording counts it
     * down.
     */
    private int mDuration = 60;//倒计时60s

    /**
     * Set when the user cancels by dragging up or pressing back; while true, final recognized text
     * is not passed to setVoiceChar.
     */
    private boolean mIsCancel;

    /**
     * Runs on the cover's handler once a second, updating the visible counter. At zero it stops
     * recording instead of reposting, which ends a session after 60 ticks.
     */
    private Runnable mRecording = new Runnable() {
        @Override
        public void run() {
            mDuration--;
            tvSecond.setText(mDuration + "");
            if (mDuration == 0) {
                cover.removeCallbacks(this);
                stopRecord();
            } else {
                cover.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void initView() {
        initRepairPhoto();
    }

    private void initRepairPhoto() {
        // The camera tile is the only entry at start.
        mSelectPath.add(R.drawable.byts_ico_camera);
        if (mRepairPhotoAdapter == null) {
            mRepairPhotoAdapter = new RepairPhotoAdapter(this, R.layout.item_repair_photo, mSelectPath);
            rvRepairPhoto.addItemDecoration(new GridSpacingItemDecoration(4, AppUtils.dip2px(this, 10), false));
            rvRepairPhoto.setLayoutManager(new GridLayoutManager(this, 4));
            rvRepairPhoto.setAdapter(mRepairPhotoAdapter);
            mRepairPhotoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                int id = view.getId();
                if (id == R.id.iv_icon) {
                    // A String entry is a photo, so open the viewer with every photo path
                    // collected from the list.
                    if (mSelectPath.get(position) instanceof String) {
                        ArrayList<String> images = new ArrayList<>(PHOTO_MAX_NUM);
                        for (Object object : mSelectPath) {
                            if (object instanceof String) {
                                String url = (String) object;
                                images.add(url);
                            }
                        }
                        if (images.size() > 0) {
                            Intent intent = new Intent(this, PictureViewerActivity.class);
                            intent.putExtra("images", images);
                            // The viewer page is 1-based. Paths always precede the camera tile, so
                            // the adapter position equals the photo's index in images: the second
                            // photo (position 1) opens page 2.
                            intent.putExtra("page", position + 1);
                            startActivity(intent);
                        }
                    } else {
                        // A non-String entry is the camera tile; the choice dialog is created once
                        // and reused.
                        if (mImageDialog == null) mImageDialog = new UtilDialog(this);
                        mImageDialog.showDialog(this);
                    }
                } else if (id == R.id.iv_delete) {
                    mSelectPath.remove(position);
                    //末尾不是照相机按钮时，补上一张照相机按钮
                    if (mSelectPath.size() > 0) {
                        if (mSelectPath.get(mSelectPath.size() - 1) instanceof String) {
                            mSelectPath.add(R.drawable.byts_ico_camera);
                        }
                    }
                    mRepairPhotoAdapter.notifyDataSetChanged();
                }
            });
        } else {
            mRepairPhotoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickPhone() {
        // The gallery choice needs storage permission; without it a request is made instead of
        // launching.
        if (allPermissionsRequired(PERMISSION_STORAGE)) {
            goAhead(REQUEST_CODE_STORAGE);
        } else {
            requestPermissionsStorage();
        }
    }

    @Override
    public void onClicCamera() {
        if (allPermissionsRequired(PERMISSION_CAMERA_PIC)) {
            goAhead(REQUEST_CODE_CAMERA_PIC);
        } else {
            requestPermissionsCameraPic();
        }
    }

    @Override
    public void onClickCancel() {

    }

    @Override
    protected void goAhead(int requestCode) {
        // Maps a granted permission code to the matching launch; any other code does nothing.
        switch (requestCode) {
            case REQUEST_CODE_CAMERA_PIC://拍照
                Utils.takePhoto(this, PHOTO_REQUEST_TAKEPHOTO);
                break;

            case REQUEST_CODE_STORAGE://相册
                Utils.pickPhoto(this, PHOTO_REQUEST_GALLERY);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or shot leaves the list untouched.
        if (resultCode == RESULT_CANCELED) return;

        // Stays empty for an unrecognized request code or a gallery result without data, which
        // makes updatePhoto a no-op.
        String photoPath = "";
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:// 拍照
                // The camera result is read from the file in Utils.tempFile, not from the returned
                // intent.
                Uri uri = Uri.fromFile(Utils.tempFile);
                photoPath = UiUtils.getRealPathFromUri(this, uri);
                break;

            case PHOTO_REQUEST_GALLERY:// 本地相册
                if (data != null) {
                    photoPath = UiUtils.getRealPathFromUri(this, data.getData());
                }
                break;
        }
        updatePhoto(photoPath);
    }

    /**
     * Replaces the trailing camera tile with the new path and re-adds the tile only below the cap.
     * Example: [p1,camera] becomes [p1,p2,camera], and [p1,p2,camera] becomes [p1,p2,p3].
     */
    protected void updatePhoto(String photoPath) {
        if (!TextUtils.isEmpty(photoPath)) {
            mSelectPath.remove(mSelectPath.size() - 1);
            mSelectPath.add(photoPath);
            if (mSelectPath.size() < PHOTO_MAX_NUM) {
                mSelectPath.add(R.drawable.byts_ico_camera);
            }
            mRepairPhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Moves the first entry whose file name (text after the last "/") matches filePath's to index
     * 0, mutating and returning the given list. Example: "/a/b.jpg" with ["x/c.jpg","y/b.jpg"]
     * gives ["y/b.jpg","x/c.jpg"].
     */
    protected List<String> reOrderImgs(List<String> result, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return result;
        }
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        int size = result.size();
        int index = 0;
        for (int i = 0; i < size; i++) {
            String item = result.get(i);
            String _fileName = item.substring(item.lastIndexOf("/") + 1);
            if (!fileName.equals(_fileName)) {
                continue;
            }
            index = i;
            break;
        }
        // index stays 0 both when nothing matches and when the match is already first, so neither
        // case swaps.
        if (index != 0) {
            Collections.swap(result, 0, index);
        }
        return result;
    }

    public void showVoiceCover() {
        AppUtils.hideSoftInputMethod(this, rvRepairPhoto);
        // The stub is inflated and its views looked up only on the first call; later calls reuse
        // them.
        if (cover == null) {
            ViewStub vsVoice = findViewById(R.id.vs_voice);
            cover = vsVoice.inflate();
            tvContent = cover.findViewById(R.id.tv_content);
            ivImgCover = cover.findViewById(R.id.iv_cover);
            ivMicro = cover.findViewById(R.id.iv_micro);
            llRecording = cover.findViewById(R.id.ll_recording);
            tvSecond = cover.findViewById(R.id.tv_second);
            tvTip = cover.findViewById(R.id.tv_tip);
            llAction = cover.findViewById(R.id.ll_action);
            tvScrollCancel = cover.findViewById(R.id.tv_scroll_cancel);
        }

        cover.setVisibility(View.VISIBLE);
        tvContent.setText("");
        // Each session starts with empty text and no cancel flag, so the previous session's state
        // does not carry over.
        mIsCancel = false;

        // Draws a blurred, darkened snapshot of the cover's parent as the backdrop; restoreStatus
        // clears it.
        Blurry.with(this).radius(25).sampling(1).color(Color.parseColor("#99000000")).capture((View) cover.getParent()).into(ivImgCover);

        llAction.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (allPermissionsRequired(PERMISSION_AUDIO)) {
                        startRecord();
                    } else {
                        requestPermissionsAudio();
                        // Returning false on ACTION_DOWN means this listener gets no MOVE or UP
                        // for that gesture, so nothing tries to stop a recording that never
                        // started.
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A negative Y means the finger is above the view's top edge; past 50 px this
                    // cancels. The flag keeps later MOVE events in the same drag from stopping
                    // again.
                    if (event.getY() < -50 && !mIsCancel) {
                        mIsCancel = true;
                        stopRecord();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    stopRecord();
                    break;
            }
            return true;
        });

        // Tapping the backdrop stops without setting the cancel flag, so final text that still
        // arrives is delivered.
        ivImgCover.setOnClickListener(v -> stopRecord());
    }

    protected void startRecord() {
        VoiceUtil.startVoice(new VoiceUtil.VoiceListener() {
            @Override
            public void voiceErr(int code) {
                // Only code 0 switches the cover into its recording look and starts the countdown;
                // other codes are ignored.
                if (code == 0) {
                    updateStatus();
                }
            }

            @Override
            public void voiceBuffer(String text, boolean isFinal) {
                // Text pieces are appended to what is shown, so setVoiceChar receives the whole
                // accumulated text of the session.
                String result = tvContent.getText() + text;
                tvContent.setText(tvContent.getText() + text);
                if (isFinal && !mIsCancel) {
                    setVoiceChar(result);
                }
            }
        });
    }

    /**
     * Empty hook for subclasses that want the final dictated text.
     */
    protected void setVoiceChar(String ch) {

    }

    /**
     * Every stop path, whether release, cancel, timeout, backdrop tap or back key, also hides the
     * cover through restoreStatus.
     */
    protected void stopRecord() {
        VoiceUtil.stopVoice();
        restoreStatus();
    }

    private void updateStatus() {
        ivMicro.setVisibility(View.INVISIBLE);
        llRecording.setVisibility(View.VISIBLE);
        llAction.setBackgroundResource(R.drawable.ic_audio_press);
        tvScrollCancel.setVisibility(View.VISIBLE);
        tvTip.setText("松开发送");

        mDuration = 60;
        tvSecond.setText(mDuration + "");
        // Clearing pending ticks before posting keeps a repeated start from running two countdowns
        // at once.
        cover.removeCallbacks(mRecording);
        cover.postDelayed(mRecording, 1000);
    }

    private void restoreStatus() {
        // Cancels the countdown so it cannot tick on a hidden cover.
        cover.removeCallbacks(mRecording);
        cover.setVisibility(View.GONE);
        ivImgCover.setImageDrawable(null);
        ivMicro.setVisibility(View.VISIBLE);
        llRecording.setVisibility(View.INVISIBLE);
        llAction.setBackgroundResource(R.drawable.ic_audio_normal);
        tvScrollCancel.setVisibility(View.INVISIBLE);
        tvTip.setText("长按录入");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back while the cover is showing cancels the dictation and is consumed, so the screen
            // is not closed.
            if (cover != null && cover.getVisibility() == View.VISIBLE) {
                mIsCancel = true;
                stopRecord();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases VoiceUtil's resources when the screen goes away.
        VoiceUtil.release();
    }
}

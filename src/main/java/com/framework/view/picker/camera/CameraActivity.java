/*
 * Gets a photo from the system camera once storage and camera permissions are granted, and returns
 * the resulting image path to the caller under EXTRA_IMAGE_PATH. The camera writes to a fixed
 * tmp.png under the share root. The main-thread handler then waits for that file, or falls back to
 * the result Uri or thumbnail. From there the image goes either to the system crop screen or is
 * copied, compressed, and optionally edited or watermarked. onActivityResult routes the camera
 * request, the edit screen (30583) and CROP_CODE. Fields needed after recreation are saved in
 * onSaveInstanceState and restored in initViews, and cancellation and most failure paths end
 * through finishActivity with RESULT_CANCELED.
 */
package com.framework.view.picker.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.framework.lib.activity.BaseFrameworkActivity;
import com.framework.lib.consts.FilePathConst;
import com.framework.lib.log.Logger;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.permission.PermissionCode;
import com.framework.lib.permission.PermissionUtils;
import com.framework.lib.util.FileUtils;
import com.framework.lib.util.ImageUtils;
import com.framework.lib.util.UriUtils;
import com.framework.view.R;
import com.framework.view.iv.edit.BaseEditImageActivity;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

/**
 * 拍照Activity
 */
public class CameraActivity extends BaseFrameworkActivity {

    /**
     * Default camera request code, used only when the activity starts with no bundle; a bundle
     * without KEY_REQUEST_CODE gives 0 instead.
     */
    public final static int CAMERA_CODE = 0x9999;
    public final static int CROP_CODE = 0x8888;
    private static final String TAG = "PickImageActivity";
    public static final String EXTRA_IMAGE_PATH = "IMAGE_PATH";
    /**
     * Request code of the camera launch; onActivityResult checks it before 30583 and CROP_CODE, so
     * a caller value equal to one of those is treated as a camera result.
     */
    private int mRequestCode;
    /**
     * File Uri of TMP_FILE_PATH handed to the crop screen as its output; read back when CROP_CODE
     * returns and kept across recreation.
     */
    private Uri mUri;

    public static final String EXTRA_OUTPUT_X = "OUTPUT_X";
    public static final String EXTRA_OUTPUT_Y = "OUTPUT_Y";
    /**
     * Crop output size in pixels; the 300 fallbacks in initBundles never apply because containsKey
     * has already confirmed the key, so an absent extra leaves 0.
     */
    private int outputX;
    private int outputY;
    private static final String KEY_IMAGE_FILE = "imageFile";
    private static final String KEY_CROP_URI = "cropUri";
    public static final String KEY_REQUEST_CODE = "requestCode";
    public static final String KEY_ADD_WATER_MARK = "add_water_mark";
    public static final String KEY_IS_EDITABLE = "is_editable";
    public static final String NEED_MODIFY_TXT = "need_modify_txt";
    public static final String KEY_IS_CROP = "is_crop";
    private boolean isAddWaterMark = false;//是否添加水印标识
    private boolean isEditAble = false;//是否可编辑
    private File mSrcFile;//内部存储缓存文件
    /**
     * Fixed name shared by the camera output file, the thumbnail written by the handler and the
     * delete check after copying.
     */
    private String mSrcFileName = "tmp.png";//内部存储缓存文件名称
    private boolean isCrop = false;//是否裁剪

    //需要修改的文本标识
    private String mNeedModifyTxt;

    /**
     * Crop output target; after a crop it is moved to a timestamped jpg in the compress cache and
     * deleted.
     */
    private final String TMP_FILE_PATH = FilePathConst.getShareRootPath() + File.separator + "tmp.jpg";

    @Override
    protected void initBundles(Bundle bundle) {
        // Each optional flag is overwritten only when its key exists, so field defaults otherwise
        // stand.
        if (bundle != null) {
            mRequestCode = bundle.getInt(KEY_REQUEST_CODE);
            if(bundle.containsKey(KEY_ADD_WATER_MARK)){
                isAddWaterMark = bundle.getBoolean(KEY_ADD_WATER_MARK);
            }
            if(bundle.containsKey(KEY_IS_EDITABLE)){
                isEditAble = bundle.getBoolean(KEY_IS_EDITABLE,false);
            }
            if(bundle.containsKey(NEED_MODIFY_TXT)){
                mNeedModifyTxt = bundle.getString(NEED_MODIFY_TXT);
            }
            if(bundle.containsKey(KEY_IS_CROP)){
                isCrop = bundle.getBoolean(KEY_IS_CROP,false);
            }
            if(bundle.containsKey(EXTRA_OUTPUT_X)){
                outputX = bundle.getInt(EXTRA_OUTPUT_X,300);
            }
            if(bundle.containsKey(EXTRA_OUTPUT_Y)){
                outputY = bundle.getInt(EXTRA_OUTPUT_Y,300);
            }
        } else {
            mRequestCode = CAMERA_CODE;
        }
    }

    @Override
    protected void initViews(Bundle inState) {
        // A null state means a first launch, so permissions are requested and the camera opened. A
        // recreated activity instead restores its fields, letting the pending camera or crop
        // result find mSrcFile and mUri.
        if (inState == null) {
            requestPermission();
        } else {
            mSrcFile = (File) inState.getSerializable(KEY_IMAGE_FILE);
            mUri = inState.getParcelable(KEY_CROP_URI);
            isAddWaterMark = inState.getBoolean(KEY_ADD_WATER_MARK);
            isEditAble = inState.getBoolean(KEY_IS_EDITABLE,false);
            mNeedModifyTxt = inState.getString(NEED_MODIFY_TXT);
            isCrop = inState.getBoolean(KEY_IS_CROP,false);
            outputX = inState.getInt(EXTRA_OUTPUT_X,300);
            outputY = inState.getInt(EXTRA_OUTPUT_Y,300);
        }
    }

    /**
     * 申请拍照权限
     */
    private void requestPermission() {
        // Both the storage and camera groups are requested together; granting leads straight to
        // the camera and denial cancels.
        PermissionUtils.permission(PermissionCode.Group.STORAGE, PermissionCode.Group.CAMERA)
                .callback(new PermissionUtils.SimpleCallback() {

                    @Override
                    public void onGranted() {
                        goIntoSystemCamera();
                    }

                    @Override
                    public void onDenied() {
                        finishActivity();
                    }
                }).request();
    }

    /**
     * 打开拍照界面
     */
    private void goIntoSystemCamera() {
        Intent intent = new Intent();
        PackageManager pm = getPackageManager();
        // Devices without a camera feature get a message and a cancelled result before any file
        // work.
        boolean hasCamera = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);

        if (!hasCamera) {
            show("该手机无法调用拍照功能");
            finishActivity();
        } else {
            // 缓存路径不存在时创建
            String path = FilePathConst.getCompressImageCachePath();
            File file = new File(path);
            // A false result from mkdirs or a SecurityException is treated as missing storage
            // permission, which ends with a cancelled result.
            if (!file.exists()) {
                try {
                    boolean isCreate = file.mkdirs();
                    if (!isCreate) {
                        show("请授予读写权限并重新操作");
                        finishActivity();
                        return;
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                    show("请授予读写权限并重新操作");
                    finishActivity();
                    return;
                }
            }
            file = new File(FilePathConst.getShareRootPath());
            if (TextUtils.isEmpty(file.getAbsolutePath())) {
                finishActivity();
            } else {
                // mSrcFile is set before launching so the result handler knows which file to poll;
                // it is the same path the thumbnail branch writes to.
                mSrcFile = new File(file, mSrcFileName);
                intent.setAction("android.media.action.IMAGE_CAPTURE");
                intent.putExtra("orientation", 0);
                // The camera writes the full-size image to this Uri, so the returned intent may
                // carry no data.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.getUriForFile(mSrcFile));
                startActivityForResult(intent, mRequestCode);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "onActivityResult requestCode: " + requestCode + " resultCode:" + resultCode);
        // A non-OK result from any of the three requests cancels this activity.
        if (Activity.RESULT_OK == resultCode) {
            if (mRequestCode == requestCode) {
                // Kept so that a timeout while waiting for mSrcFile can still try the intent's Uri
                // or thumbnail.
                mTakeAfterIntent = data;
                if (mSrcFile != null) {
                    final Message msg = new Message();
                    msg.what = 2;
                    msg.obj = mSrcFile.getAbsolutePath();
                    // Message kind 2 carries a plain file path; the 50 ms delay gives the camera
                    // time to finish writing.
                    mHandler.sendMessageDelayed(msg, 50);
                } else {
                    handleIntentData(data);
                }
            } else if (30583 == requestCode) {
                if (data == null || null == data.getExtras()) {
                    return;
                }
                String resultPath = data.getExtras().getString("result_path");

                if (TextUtils.isEmpty(resultPath)) {
                    return;
                }

                Logger.d(TAG, "newPath:" + resultPath);
                // The launching intent is reused, so its original extras go back together with the
                // new path.
                Intent intent = getIntent();
                intent.putExtra(EXTRA_IMAGE_PATH, resultPath);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else if (requestCode == CROP_CODE) {
                // mUri is a file Uri, so getPath yields the crop output file, which is moved to a
                // name of the form millis.jpg.
                File imageFile = new File(mUri.getPath());
                File newCachePath = new File(FilePathConst.getCompressImageCachePath() + File.separator + System.currentTimeMillis() + ".jpg");
                FileUtils.moveFile(imageFile, newCachePath);
                //删除TMP_FILE_PATH中的缓存
                FileUtils.deleteFile(imageFile);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_IMAGE_PATH, newCachePath.getPath());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else {
            finishActivity();
        }
    }

    private Intent mTakeAfterIntent;
    /**
     * Handles three message kinds: 0 holds a content Uri, 1 a thumbnail Bitmap and 2 a file path.
     * Only kinds 0 and 2 are polled for the file.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String pathOfMediaStore = null;
            if (msg.what == 0 || msg.what == 2) {
                if (msg.what == 0) {
                    pathOfMediaStore = CameraActivity.this.getPath((Uri) msg.obj);
                } else {
                    pathOfMediaStore = (String) msg.obj;
                }
                File file = new File(pathOfMediaStore);
                // A missing or empty file means the image is not ready yet. Each miss adds one to
                // mCurTime and reposts after 50 ms, so with MAX_TIMES at 100 the wait lasts about
                // 5 s.
                if (!file.exists() || file.length() <= 0) {
                    mCurTime++;
                    if (mCurTime < MAX_TIMES) {
                        // obtainMessage builds a new message with the same kind and payload, since
                        // msg itself is recycled after handleMessage returns.
                        mHandler.sendMessageDelayed(obtainMessage(msg.what, msg.obj), 50);
                        return;
                    } else {
                        // On timeout, kind 2 falls back to the camera intent. If that posts kind
                        // 0, mCurTime is already at 100, so the first miss makes it 101 and ends
                        // with finishActivity.
                        if (msg.what == 2) {
                            handleIntentData(CameraActivity.this.mTakeAfterIntent);
                        } else {
                            finishActivity();
                        }
                        return;
                    }
                }
            } else {
                //拍出来的是缩略图
                pathOfMediaStore = FilePathConst.getShareRootPath() + File.separator + mSrcFileName;
                // The thumbnail is written to tmp.png under the share root, the same path as
                // mSrcFile, so the later delete check matches it.
                ImageUtils.createFileByBitmap(pathOfMediaStore, (Bitmap) msg.obj);
            }
            // Copying, compression and watermarking run on an io thread, off the main thread.
            Observable.just(pathOfMediaStore).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    File file = new File(s);
                    if (isCrop) {
                        if (file.exists()){
                            // The crop writes to TMP_FILE_PATH rather than back into the source
                            // file.
                            mUri = Uri.fromFile(new File(TMP_FILE_PATH));
                            //打开裁剪界面
                            Intent intent = new Intent("com.android.camera.action.CROP");
                            intent.putExtra("noFaceDetection", true);
                            intent.setDataAndType(UriUtils.getUriForFile(file), "image/*");
                            //兼容安卓7.0+
                            if (Build.VERSION.SDK_INT >= 24) {
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            }
                            // The crop is fixed at a 1:1 ratio. With return-data false the result
                            // is read from the EXTRA_OUTPUT file instead of the intent.
                            intent.putExtra("crop", "true");
                            // aspectX aspectY 是宽高的比例
                            intent.putExtra("aspectX", 1);
                            intent.putExtra("aspectY", 1);
                            //设置要裁剪的宽高
                            intent.putExtra("outputX", outputX);
                            intent.putExtra("outputY", outputY);
                            intent.putExtra("return-data", false);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                            startActivityForResult(intent, CROP_CODE);
                        }else{
                            finishActivity();
                        }
                    }else{
                        // The source is copied to a timestamped .png, and the source is deleted
                        // when it is tmp.png. Each capture therefore starts from a missing tmp.png,
                        // which makes the existence check in the poll meaningful.
                        File tmpCachePath = new File(FilePathConst.getCompressImageCachePath(), System.currentTimeMillis()+".png");
                        FileUtils.copyFile(file,tmpCachePath);
                        // The source is deleted only when it is tmp.png; a path resolved from a
                        // MediaStore Uri is left in place.
                        if (new File(FilePathConst.getShareRootPath(), mSrcFileName).getAbsolutePath().equals(file.getAbsolutePath())) {
                            FileUtils.deleteFile(file);
                        }
                        //压缩图片处理
                        final String newPath = ImageUtils.compressImage(tmpCachePath.getAbsolutePath());
                        //若本次需要打开编辑界面时
                        if(isEditAble){
                            Intent intent = new Intent(BaseEditImageActivity.EDIT_IMAGE_INTENT);
                            intent.putExtra("image_path",newPath);//拿到图片，并把图片路径传过去
                            intent.putExtra("is_add_water",isAddWaterMark);
                            // The edited image comes back through the 30583 branch of
                            // onActivityResult.
                            startActivityForResult(intent,30583);
                        }else{
                            //不能编辑时，判断是否加水印
                            if(isAddWaterMark && !TextUtils.isEmpty(newPath)){
                                ImageUtils.addWaterRemark(newPath, "water_remark_icon.png", findDimension(R.dimen.x24), Color.YELLOW, Color.BLACK);
                            }
                            Intent intent = new Intent();
                            intent.putExtra(EXTRA_IMAGE_PATH, newPath);
                            Logger.d(TAG, "newPath:" + newPath);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            });
        }
    };

    /**
     * Prefers the result Uri (kind 0) and falls back to the "data" extra thumbnail (kind 1). A
     * null intent or one with neither cancels.
     */
    private void handleIntentData(Intent data) {
        if (data != null) {
            Message msg = null;
            if (data.getData() != null) {
                msg = new Message();
                msg.what = 0;
                msg.obj = data.getData();
                mHandler.sendMessageDelayed(msg, 50);
                return;
            } else {
                Parcelable parcelable = data.getParcelableExtra("data");
                if (parcelable != null) {
                    msg = new Message();
                    msg.what = 1;
                    msg.obj = parcelable;
                    mHandler.sendMessageDelayed(msg, 50);
                    return;
                }
            }
        }

        finishActivity();
    }

    /**
     * Resolves a content Uri to a file path in up to three steps. First it reads the DATA column
     * through managedQuery. If that throws, on API 19+ it reads the document id. If neither gives
     * a path, it uses mSrcFile.
     */
    private String getPath(Uri uri) {
        String path = null;
        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = managedQuery(uri, projection, null, null, null);

            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        } catch (Exception e) {
            e.printStackTrace();
            if (Build.VERSION.SDK_INT >= 19) {
                try {
                    // 4.4以后
                    String wholeID = DocumentsContract.getDocumentId(uri);

                    // Document ids have the form type:id, so "image:42" gives id "42"; an id
                    // without a colon leaves path null.
                    if (TextUtils.isEmpty(wholeID) || wholeID.split(":").length <= 1) {
                        path = null;
                    } else {
                        // Use ':' to split
                        String id = wholeID.split(":")[1];

                        String[] column = {MediaStore.Images.Media.DATA};
                        // where id is equal to
                        String sel = MediaStore.Images.Media._ID + "=?";
                        // Looks up the external images table by _ID to get the DATA column for
                        // that id.
                        cursor = getContentResolver().
                                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        column, sel, new String[]{id}, null);
                        int columnIndex = cursor.getColumnIndex(column[0]);
                        if (cursor.moveToFirst()) {
                            path = cursor.getString(columnIndex);
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Falling back relies on mSrcFile having been set by goIntoSystemCamera or restored state.
        if (TextUtils.isEmpty(path)) {
            path = mSrcFile.getAbsolutePath();
        }

        return path;
    }

    @Override
    protected int bindLayoutId() {
        // No layout id is supplied; the activity only launches and collects results from other
        // screens.
        return 0;
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onBackPressed() {
        // Back press returns RESULT_CANCELED rather than the default result.
        finishActivity();
    }

    /**
     * Every cancel path sends RESULT_CANCELED with an empty intent, so callers never read
     * EXTRA_IMAGE_PATH from it.
     */
    private void finishActivity() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Saves the fields that initViews reads back when inState is non-null; the key names must
        // match those reads.
        bundle.putSerializable(KEY_IMAGE_FILE, mSrcFile);
        bundle.putParcelable(KEY_CROP_URI, mUri);
        bundle.putBoolean(KEY_ADD_WATER_MARK,isAddWaterMark);
        bundle.putBoolean(KEY_IS_EDITABLE,isEditAble);
        bundle.putString(NEED_MODIFY_TXT,mNeedModifyTxt);
        bundle.putBoolean(KEY_IS_CROP,isCrop);

        bundle.putInt(EXTRA_OUTPUT_X,outputX);
        bundle.putInt(EXTRA_OUTPUT_Y,outputY);

        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void setLoadingDialogCanelable(boolean value) {

    }

    @Override
    protected void setLoadingDialogMessage(CharSequence message) {

    }

    @Override
    protected void createLoadingDialog(boolean frist, CharSequence msg) {

    }

    /**
     * Upper bound on file polls; each poll waits 50 ms.
     */
    private final int MAX_TIMES = 100;
    /**
     * Counts polls for this activity instance; only the handler increments it.
     */
    private int mCurTime = 0;
    @Override
    public void onProcessSuccessResult(IRequest request, IResponse result) {

    }
}

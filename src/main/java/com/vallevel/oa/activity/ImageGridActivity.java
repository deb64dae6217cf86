/*
 * Shows gallery images in a grid, newest first, and lets the user toggle picks up to the picker's
 * limit; the action button shows the count. In camera mode the grid is bypassed: the new photo is
 * appended to the current picks and returned at once. returnItems chooses the result format by
 * whether the caller passed preselected paths.
 */
package com.vallevel.oa.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.framework.lib.util.UriUtils;
import com.vallevel.oa.R;
import com.vallevel.oa.bean.ImageItem;
import com.vallevel.oa.utils.ImageLoader;
import com.vallevel.oa.widget.ImagePicker;
import com.vallevel.oa.widget.imgselect.MultiImageSelector;

import java.io.File;
import java.util.ArrayList;

/**
 * 选图:列出相册图片,最多选 ImagePicker 的 selectLimit 张;extra "TAKE" 为 true 时直接拍照。
 * 选好后以结果码 1004 返回 extra_result_items(ArrayList&lt;ImageItem&gt;);由 MultiImageSelector 打开时
 * (带 default_list:已选路径)则以 RESULT_OK 返回 select_result(全部已选路径)。
 */
public class ImageGridActivity extends AppCompatActivity {
    /**
     * Result code the caller checks for in ImageItem-list mode; path mode returns RESULT_OK
     * instead.
     */
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    private static final int REQUEST_CODE_TAKE = 1001;

    private final ArrayList<ImageItem> mImages = new ArrayList<>();
    private final ArrayList<ImageItem> mSelected = new ArrayList<>();
    private TextView mBtnOk;
    /**
     * The file the camera writes to. takePicture sets it, and onActivityResult checks it when the
     * result comes back.
     */
    private File mTakeImageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);
        ((TextView) findViewById(R.id.tv_title)).setText("图片");
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        mBtnOk = findViewById(R.id.tv_action);
        mBtnOk.setVisibility(View.VISIBLE); // the title bar keeps its action hidden until a screen uses it
        mBtnOk.setOnClickListener(v -> returnItems(mSelected));
        // The camera starts before the grid is built. The grid still loads underneath, but any
        // camera result ends the activity before the user sees it.
        if (getIntent().getBooleanExtra("TAKE", false)) {
            takePicture();
        }
        loadImages();
        // Each preselected path becomes a new ImageItem that carries only a path. Whether it shows
        // as picked in the grid therefore depends on how ImageItem compares.
        ArrayList<String> origin = getIntent().getStringArrayListExtra(MultiImageSelector.EXTRA_DEFAULT_SELECTED_LIST);
        if (origin != null) {
            // 已选的都保留,相册里没有的(如刚拍的照片)也算
            for (String path : origin) {
                ImageItem item = new ImageItem();
                item.path = path;
                mSelected.add(item);
            }
        }
        final GridView gridView = findViewById(R.id.gv_images);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public Object getItem(int position) {
                return mImages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Views are reused when offered, so the image and alpha are set on every call
                    // to overwrite what a previous position left behind.
                    convertView = getLayoutInflater().inflate(R.layout.item_deepinspect_image, parent, false);
                }
                ImageView iv = convertView.findViewById(R.id.iv_img);
                ImageLoader loader = ImagePicker.getInstance().getImageLoader();
                if (loader != null) {
                    loader.displayImage(ImageGridActivity.this, mImages.get(position).path, iv, 0, 0);
                }
                // Picked images are shown at half opacity instead of with a check mark.
                convertView.setAlpha(mSelected.contains(mImages.get(position)) ? 0.5f : 1f);
                return convertView;
            }
        });
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            ImageItem item = mImages.get(position);
            if (mSelected.contains(item)) {
                mSelected.remove(item);
            } else if (mSelected.size() < ImagePicker.getInstance().getSelectLimit()) {
                mSelected.add(item);
            }
            ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
            updateOk();
        });
        updateOk();
    }

    private void updateOk() {
        // Shows the picked count over the limit, for example 完成(3/9) after three picks with a
        // limit of 9.
        mBtnOk.setText("完成(" + mSelected.size() + "/" + ImagePicker.getInstance().getSelectLimit() + ")");
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        // Reads the file path and display name from the external images table, newest first by
        // DATE_ADDED. A null cursor leaves the grid empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            ImageItem item = new ImageItem();
            item.path = cursor.getString(0);
            item.name = cursor.getString(1);
            mImages.add(item);
        }
        cursor.close();
    }

    private void takePicture() {
        // The file is named with the current time in milliseconds and placed in the app's external
        // cache directory, so each capture gets a new file.
        mTakeImageFile = new File(getExternalCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.getUriForFile(mTakeImageFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CODE_TAKE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TAKE) {
            // The photo counts only if the file exists. Otherwise, as with a cancelled capture,
            // the activity finishes without setting a result, and the caller receives
            // RESULT_CANCELED.
            if (resultCode == RESULT_OK && mTakeImageFile != null && mTakeImageFile.exists()) {
                ImageItem item = new ImageItem();
                item.path = mTakeImageFile.getAbsolutePath();
                item.name = mTakeImageFile.getName();
                // The photo is added to a copy, so mSelected itself stays unchanged.
                ArrayList<ImageItem> taken = new ArrayList<>(mSelected);
                taken.add(item);
                returnItems(taken);
            } else {
                finish();
            }
        }
    }

    private void returnItems(ArrayList<ImageItem> items) {
        Intent intent = new Intent();
        // The mode depends only on whether the extra is present, so even an empty default list
        // switches to path results with RESULT_OK.
        if (getIntent().hasExtra(MultiImageSelector.EXTRA_DEFAULT_SELECTED_LIST)) {
            ArrayList<String> paths = new ArrayList<>();
            for (ImageItem item : items) {
                paths.add(item.path);
            }
            intent.putStringArrayListExtra(MultiImageSelector.EXTRA_RESULT, paths);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        intent.putExtra(EXTRA_RESULT_ITEMS, items);
        setResult(RESULT_CODE_ITEMS, intent);
        finish();
    }
}

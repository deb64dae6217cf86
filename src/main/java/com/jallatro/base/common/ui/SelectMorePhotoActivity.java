/*
 * Lets the user pick up to a maximum number of images from the media store, browsed folder by
 * folder in a grid. initDatas loads every image path, newest modified first, and groups the paths
 * by parent-folder name behind a leading all-photos group, then shows that group. Taps toggle
 * entries in mSelectedPaths, which survives folder switches, so ticks reappear when a folder is
 * shown again. Finishing compresses each selected image, watermarks the compressed copy when
 * asked, and returns the paths with RESULT_OK; with nothing selected it only shows a tip.
 */
package com.jallatro.base.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.ImageUtils;
import com.jallatro.base.R;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.common.adapter.SelectPhotoAdapter;
import com.jallatro.base.common.adapter.SelectPhotoPopAdapter;
import com.jallatro.base.common.model.SelectImgVo;
import com.jallatro.base.common.model.SelectPhotoPopVo;
import com.jallatro.base.common.view.CustomSelectPhotoPopWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册多选(路由 /base/common/activity/select_more_photo)：按相册浏览手机里的图片，最多选 max_count 张，
 * 完成后选中的图片(压缩，需要时加水印)路径在 select_iv_list 中返回。
 */
public class SelectMorePhotoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code used by the shorter navigation overload.
     */
    public static final int SELECT_MORE_PHOTO_CODE = 5702;
    public static final String KEY_MAX_COUNT = "max_count";
    public static final String KEY_ADD_WATER_MARK = "add_water_mark";
    public static final String KEY_IS_EDITABLE = "is_editable";
    public static final String RESULT_LIST = "select_iv_list";

    /**
     * Limit used when no max_count extra is given.
     */
    private int mMaxCount = 9;
    private boolean mAddWaterMark;
    private final List<SelectImgVo> mShowImages = new ArrayList<>();
    /**
     * Selected paths in tap order; the result list keeps this order.
     */
    private final ArrayList<String> mSelectedPaths = new ArrayList<>();
    /**
     * Folder name mapped to its image paths in insertion order; after loadImages the first key is
     * the all-photos group.
     */
    private final LinkedHashMap<String, List<String>> mDirs = new LinkedHashMap<>();
    /**
     * One summary per folder for the popup, in the same order as mDirs, so a popup position maps
     * straight to a folder.
     */
    private final List<SelectPhotoPopVo> mDirVos = new ArrayList<>();
    private SelectPhotoAdapter mAdapter;
    private CustomSelectPhotoPopWindow mDirWindow;
    private TextView mDirTv;
    private Button mRbtn;

    public static void navigation(Activity activity, int maxCount, boolean addWaterMark, boolean editable) {
        navigation(activity, maxCount, addWaterMark, editable, SELECT_MORE_PHOTO_CODE);
    }

    public static void navigation(Activity activity, int maxCount, boolean addWaterMark, boolean editable, int requestCode) {
        Intent intent = new Intent(activity, SelectMorePhotoActivity.class);
        intent.putExtra(KEY_MAX_COUNT, maxCount);
        intent.putExtra(KEY_ADD_WATER_MARK, addWaterMark);
        intent.putExtra(KEY_IS_EDITABLE, editable);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_select_more_photo;
    }

    @Override
    protected void initBundles(Bundle bundle) {
        if (bundle != null) {
            // A missing extra keeps the default of 9.
            mMaxCount = bundle.getInt(KEY_MAX_COUNT, mMaxCount);
            mAddWaterMark = bundle.getBoolean(KEY_ADD_WATER_MARK, false);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText(R.string.select_photo);
        mRbtn = (Button) findViewById(R.id.RButton);
        mRbtn.setVisibility(View.VISIBLE);
        mDirTv = (TextView) findViewById(R.id.photo_dir_tv);
        GridView gridView = (GridView) findViewById(R.id.photo_gv);
        mAdapter = new SelectPhotoAdapter(this, mShowImages, R.layout.select_photo_item);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mShowImages, the list the adapter was built on.
                onPhotoClick(mShowImages.get(position));
            }
        });
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);
        mRbtn.setOnClickListener(this);
        mDirTv.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        loadImages();
        // loadImages puts the all-photos group into mDirs even when the query fails, so first is
        // that group's label.
        String first = mDirs.isEmpty() ? null : mDirs.keySet().iterator().next();
        showDir(first);
    }

    /** 从媒体库读取全部图片，按所在目录分组(第一组为全部图片) */
    private void loadImages() {
        List<String> all = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Only the file path column is read, newest modified first, so each group's first path
            // is its most recent image.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                all.add(path);
                File parent = new File(path).getParentFile();
                // Groups use only the parent folder's name, so same-named folders in different
                // places share a group; a path with no parent goes under "".
                String dir = parent == null ? "" : parent.getName();
                if (!mDirs.containsKey(dir)) {
                    mDirs.put(dir, new ArrayList<String>());
                }
                mDirs.get(dir).add(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Rebuilding the map puts the all-photos group ahead of the folder groups, since
        // LinkedHashMap keeps insertion order; a folder named like the all-photos label would
        // replace its list.
        LinkedHashMap<String, List<String>> dirs = new LinkedHashMap<>();
        dirs.put(findString(R.string.all_photo), all);
        dirs.putAll(mDirs);
        mDirs.clear();
        mDirs.putAll(dirs);
        for (String dir : mDirs.keySet()) {
            SelectPhotoPopVo vo = new SelectPhotoPopVo();
            vo.dirName = dir;
            List<String> paths = mDirs.get(dir);
            // The count is stored as text; the cover is the group's first, newest, image, or null
            // for an empty group.
            vo.count = String.valueOf(paths.size());
            vo.path = paths.isEmpty() ? null : paths.get(0);
            mDirVos.add(vo);
        }
    }

    private void showDir(String dir) {
        mShowImages.clear();
        // A null or unknown folder leaves the grid empty.
        List<String> paths = dir == null ? null : mDirs.get(dir);
        if (paths != null) {
            for (String path : paths) {
                SelectImgVo vo = new SelectImgVo();
                vo.path = path;
                // Restores ticks for images chosen while another folder was shown.
                vo.isSelect = mSelectedPaths.contains(path);
                mShowImages.add(vo);
            }
        }
        // A null folder shows the all-photos label.
        mDirTv.setText(dir == null ? findString(R.string.all_photo) : dir);
        mAdapter.notifyDataSetChanged();
        updateSelectedNum();
    }

    private void onPhotoClick(SelectImgVo vo) {
        // Unticking works at any count, but ticking is refused at the limit: with max 9 and 9
        // selected, a tenth tap only shows the limit tip.
        if (vo.isSelect) {
            vo.isSelect = false;
            mSelectedPaths.remove(vo.path);
        } else if (mSelectedPaths.size() >= mMaxCount) {
            show(String.format(findString(R.string.select_photo_max_tip), mMaxCount));
            return;
        } else {
            vo.isSelect = true;
            mSelectedPaths.add(vo.path);
        }
        mAdapter.notifyDataSetChanged();
        updateSelectedNum();
    }

    private void updateSelectedNum() {
        // Shows the finish text with the count, e.g. "(3/9)" for 3 of 9.
        mRbtn.setText(findString(R.string.finish) + "(" + mSelectedPaths.size() + "/" + mMaxCount + ")");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.RButton) {
            if (mSelectedPaths.isEmpty()) {
                show(R.string.select_photo_empty_tip);
                return;
            }
            ArrayList<String> result = new ArrayList<>(mSelectedPaths.size());
            for (String path : mSelectedPaths) {
                // If compression yields no path, the original path is returned unchanged and is
                // not watermarked.
                String newPath = ImageUtils.compressImage(path);
                if (TextUtils.isEmpty(newPath)) {
                    newPath = path;
                } else if (mAddWaterMark) {
                    // The return value is not used; the path returned to the caller is the
                    // compressed one.
                    ImageUtils.addWaterRemark(newPath, "water_remark_icon.png", findDimension(R.dimen.x24), Color.YELLOW, Color.BLACK);
                }
                result.add(newPath);
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra(RESULT_LIST, result);
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.photo_dir_tv) {
            // The popup is built on the first tap and reused; its item position indexes mDirVos.
            if (mDirWindow == null) {
                mDirWindow = new CustomSelectPhotoPopWindow(this, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                        mDirWindow.dismiss();
                        showDir(mDirVos.get(position).dirName);
                    }
                }, new SelectPhotoPopAdapter(this, mDirVos, R.layout.select_photo_pop_item));
            }
            mDirWindow.showAsDropDown(mDirTv);
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
    }
}

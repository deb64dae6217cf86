/*
 * A grid of up to mMax photos, four per row, followed by a camera tile used to add more.
 * mSelectPath holds the photos as String paths or URLs, plus the camera tile as a drawable
 * resource id; the item's type decides how it is drawn and what a tap does. Tapping the camera
 * opens a UtilDialog using the listener set from outside, and tapping a photo opens the picture
 * viewer. addPhoto adds a local file and may upload it through ImageUploadUtil. addRemotePhoto
 * adds URLs that are already uploaded. mRemoteImgUrl collects every uploaded URL for
 * getRemotePhoto, and mUploadedUrls links each local path to its URLs so a deletion can remove
 * them.
 */
package com.vallevel.oa.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.PictureViewerActivity;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.DesityUtils;
import com.vallevel.oa.utils.ImageUploadUtil;
import com.yongchun.library.utils.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageGrid extends LinearLayout {

    private TextView mLabel;
    private RecyclerView mRVImages;
    private UtilDialog mImageDialog;
    private UtilDialog.UtilDialogOnClickListener mUtilDialogOnClickListener;
    private PhotoAdapter mRepairPhotoAdapter;
    /**
     * Grid capacity; once adding a photo brings the list to this size, no camera tile is added
     * back.
     */
    private int mMax = 9;
    private boolean mIsUploadImgs;
    /**
     * Strings are photos; the single Integer, when present, is the camera tile and sits last.
     */
    private ArrayList<Object> mSelectPath = new ArrayList<>();
    /**
     * URLs returned by uploads plus URLs passed to addRemotePhoto, in the order they were added.
     */
    private ArrayList mRemoteImgUrl  = new ArrayList();
    /**
     * Local path to the URLs its upload returned, filled only on success, so a photo still
     * uploading or failed has no entry.
     */
    private HashMap<String, List<String>> mUploadedUrls = new HashMap<>();


    public ImageGrid(Context context) {
        super(context);
        init(context, null);
    }

    public ImageGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_image_grid, this, true);
        mLabel = findViewById(R.id.tv_label);
        mRVImages = findViewById(R.id.rv_image);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageGrid);
        String label = typedArray.getString(R.styleable.ImageGrid_image_label);
        mMax = typedArray.getInt(R.styleable.ImageGrid_image_max, 9);
        mIsUploadImgs = typedArray.getBoolean(R.styleable.ImageGrid_upload_img, true);

        if (!TextUtils.isEmpty(label)) {
            mLabel.setText(label);
        }

        typedArray.recycle();

        initView(context);
    }

    private void initView(Context context) {
        // The list starts with only the camera tile.
        mSelectPath.add(R.drawable.byts_ico_camera);

        if (mRepairPhotoAdapter == null) {

            mRepairPhotoAdapter = new PhotoAdapter(context, R.layout.item_repair_photo, mSelectPath);
            // Four columns with 10 dp gaps and no edge spacing, matching the four-way split of the
            // width in PhotoAdapter.
            mRVImages.addItemDecoration(new GridSpacingItemDecoration(4, AppUtils.dip2px(context, 10), false));
            mRVImages.setLayoutManager(new GridLayoutManager(context, 4));
            mRVImages.setAdapter(mRepairPhotoAdapter);
            mRepairPhotoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                switch (view.getId()) {
                    case R.id.iv_icon:
                        // A non-String item is the camera tile, so the tap opens the picker dialog
                        // instead of the viewer.
                        if (!(mSelectPath.get(position) instanceof String)) {
                            if (context instanceof Activity) {
                                // The dialog is built once and keeps the listener set at that
                                // time, so setUtilDialogOnClickListener has to be called before
                                // the first camera tap.
                                if (mImageDialog == null) {
                                    mImageDialog = new UtilDialog(mUtilDialogOnClickListener);
                                }

                                mImageDialog.showDialog((Activity) context);
                            }
                        } else {
                            ArrayList<String> arrayList = new ArrayList<>(3);

                            for (Object path : mSelectPath) {
                                if (path instanceof String) {
                                    arrayList.add((String) path);
                                }
                            }

                            // Nothing opens if there are no photos.
                            if (arrayList.size() > 0) {
                                Intent intent = new Intent(context, PictureViewerActivity.class);
                                intent.putExtra("images", arrayList);
                                // The viewer page is one-based. Because the camera tile sits after
                                // the photos, position 2 in the grid is the third photo and opens
                                // page 3.
                                intent.putExtra("page", position + 1);
                                context.startActivity(intent);
                            }
                        }
                        break;

                    case R.id.iv_delete:

                        // Removes the URLs uploaded for this photo, or the entry itself when it
                        // is a remote URL.
                        Object removedPath = mSelectPath.get(position);
                        // A local photo finds its uploaded URLs in the map. A photo added by
                        // addRemotePhoto has no entry, so the path itself is the URL to remove.
                        List<String> uploadedUrls = mUploadedUrls.remove(removedPath);
                        if (uploadedUrls != null) {
                            for (String url : uploadedUrls) {
                                mRemoteImgUrl.remove(url);
                            }
                        } else {
                            mRemoteImgUrl.remove(removedPath);
                        }

                        mSelectPath.remove(position);

                        // the list was full without the camera slot, so put it back
                        if (mSelectPath.isEmpty() || mSelectPath.get(mSelectPath.size() - 1) instanceof String) {
                            mSelectPath.add(R.drawable.byts_ico_camera);
                        }

                        mRepairPhotoAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            });
        } else {
            mRepairPhotoAdapter.notifyDataSetChanged();
        }
    }

    public void setLabel(String labelName) {
        mLabel.setText(labelName);
    }


    public void setUtilDialogOnClickListener(UtilDialog.UtilDialogOnClickListener utilDialogOnClickListener) {
        mUtilDialogOnClickListener = utilDialogOnClickListener;
    }

    public void addPhoto(String path) {
        if(!TextUtils.isEmpty(path)) {
            // Removes the last entry, which is the camera tile while the grid is below capacity.
            mSelectPath.remove(mSelectPath.size() - 1);

            mSelectPath.add(path);

            // With mMax 9 and eight photos, adding a ninth gives a list of size 9, so no camera
            // tile is added and the grid is full.
            if (mSelectPath.size() < mMax) {
                mSelectPath.add(R.drawable.byts_ico_camera);
            }

            mRepairPhotoAdapter.notifyDataSetChanged();

            // Upload results are added to mRemoteImgUrl when each upload succeeds, in the order
            // they finish; a photo whose upload fails is taken off the grid.
            if (mIsUploadImgs) {
                uploadImg(path);
            }
        }
    }


    public void addRemotePhoto(ArrayList<String> list) {
        if(list!= null && list.size() >0) {
            mSelectPath.remove(mSelectPath.size() - 1);

            mSelectPath.addAll(list);

            // These are already remote, so they go straight into the URL list without an upload or
            // a map entry.
            mRemoteImgUrl.addAll(list);

            // The capacity check runs once after the whole batch, so the camera tile comes back
            // only if the list is still below mMax.
            if (mSelectPath.size() < mMax) {
                mSelectPath.add(R.drawable.byts_ico_camera);
            }

            mRepairPhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns a new list of every String entry, both local paths and URLs, in grid order, without
     * the camera tile.
     */
    public ArrayList<String> getPhoto() {
        ArrayList<String> arrayList = new ArrayList<>(3);

        for (Object path : mSelectPath) {
            if (path instanceof String) {
                arrayList.add((String) path);
            }
        }

        return arrayList;
    }

    public ArrayList<String> getRemotePhoto(){
        // Returns the field itself, so changes a caller makes to it also change this grid's URL
        // list.
        return mRemoteImgUrl;
    }

    private void uploadImg(String path) {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(path);

        ImageUploadUtil.uploadImages(arrayList, new ImageUploadUtil.UploadListener() {
            @Override
            public void uploadSucceed(List<String> imgUrl) {
                // Keyed by the local path so that deleting this photo later can find and remove
                // exactly these URLs.
                mUploadedUrls.put(path, imgUrl);
                mRemoteImgUrl.addAll(imgUrl);
            }

            @Override
            public void uploadFailed() {
                // The photo leaves the grid, as a deleted one does, so no photo is shown without
                // its URL in getRemotePhoto.
                mSelectPath.remove(path);
                // Restores the camera tile the same way deletion does when the list has become
                // empty or ends in a photo.
                if (mSelectPath.isEmpty() || mSelectPath.get(mSelectPath.size() - 1) instanceof String) {
                    mSelectPath.add(R.drawable.byts_ico_camera);
                }
                mRepairPhotoAdapter.notifyDataSetChanged();
                Toast.makeText(getContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    class PhotoAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
        private Context mContext;
        private int    mItemHeight;
        public PhotoAdapter(Context context, int layoutResId, List<Object> data) {
            super(layoutResId, data);
            mContext = context;
            // Each cell is square with side (screen width - 60 dp) / 4; on a 1080 px screen at
            // density 3 that is (1080 - 180) / 4 = 225 px.
            mItemHeight = (AppUtils.getWidth(context) - DesityUtils.dip2px(60)) / 4;
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // The delete icon's parent is the cell root, whose layout params come from the grid
            // layout manager and are set to the square size.
            ViewGroup viewGroup = (ViewGroup) helper.getView(R.id.iv_delete).getParent();
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) viewGroup.getLayoutParams();
            layoutParams.height = mItemHeight;
            layoutParams.width = mItemHeight;

            viewGroup.requestLayout();

            // Glide receives either a resource id for the camera tile or a path or URL for a
            // photo, since items are untyped.
            Glide.with(mContext).load(item).into((ImageView) helper.getView(R.id.iv_icon));

            // Both icons report child clicks to the listener set in initView, which tells them
            // apart by view id.
            helper.addOnClickListener(R.id.iv_icon);
            helper.addOnClickListener(R.id.iv_delete);

            // Only photos get a delete icon; the camera tile cannot be removed.
            helper.getView(R.id.iv_delete).setVisibility(item instanceof String ? VISIBLE : GONE);
        }
    }
}

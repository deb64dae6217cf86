/*
 * Shows a list of image paths as zoomable PhotoView pages in a ViewPager, with a "current/total"
 * title kept in step by the page listener. initBundles reads the list, start index, delete
 * permission and path prefix; initDatas clamps the start index before showing it. Deleting removes
 * the current path from the list, moves it to a deleted list and rebuilds the adapter. Leaving
 * after at least one deletion returns those paths with RESULT_OK.
 */
package com.jallatro.base.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.framework.lib.image.ImageLoaderUtil;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.R;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.config.FusionConfig;
import uk.co.senab.photoview.PhotoView;

import java.util.ArrayList;

/**
 * 图片查看(路由 /base/common/activity/image_viewer)：左右滑动查看 image_list_path 中的图片，
 * 从 image_current_index 开始；oper_delete 为true时可删除，删除的图片路径在 image_list_path 中返回。
 * 不是本地路径也不是完整网址的图片，前面加 other_relative_path(没有时为图片服务地址)。
 */
public class ImageViewerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Copied from the extras, so deletions here do not touch the list held by the bundle.
     */
    private ArrayList<String> mPaths = new ArrayList<>();
    /**
     * Holds paths as they were passed in, without the prefix, in deletion order.
     */
    private final ArrayList<String> mDeletedPaths = new ArrayList<>();
    private int mCurrentIndex;
    private boolean mOperDelete;
    private String mRelativePath;
    private ViewPager mViewPager;
    private TextView mTitleTv;

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_image_viewer;
    }

    @Override
    protected void initBundles(Bundle bundle) {
        if (bundle != null) {
            if (bundle.getStringArrayList("image_list_path") != null) {
                mPaths = new ArrayList<>(bundle.getStringArrayList("image_list_path"));
            }
            mCurrentIndex = bundle.getInt("image_current_index", 0);
            mOperDelete = bundle.getBoolean("oper_delete", false);
            mRelativePath = bundle.getString("other_relative_path");
        }
        // A missing or empty prefix falls back to FusionConfig.IMAGE_URL.
        if (TextUtils.isEmpty(mRelativePath)) {
            mRelativePath = FusionConfig.IMAGE_URL;
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTitleTv = (TextView) findViewById(R.id.title);
        Button rBtn = (Button) findViewById(R.id.RButton);
        rBtn.setText(R.string.delete);
        rBtn.setVisibility(mOperDelete ? View.VISIBLE : View.GONE);
        mViewPager = (ViewPager) findViewById(R.id.image_vp);
        mViewPager.setAdapter(new ImagePagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentIndex = position;
                updateTitle();
            }
        });
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.RButton).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // An index outside the list, such as 5 for 3 images or any index for an empty list, is
        // reset to 0.
        if (mCurrentIndex < 0 || mCurrentIndex >= mPaths.size()) {
            mCurrentIndex = 0;
        }
        mViewPager.setCurrentItem(mCurrentIndex);
        updateTitle();
    }

    private void updateTitle() {
        // For example, index 1 of 3 images shows "2/3"; an empty list shows "0/0".
        mTitleTv.setText(mPaths.isEmpty() ? "0/0" : (mCurrentIndex + 1) + "/" + mPaths.size());
    }

    private String getShowPath(String path) {
        // Empty paths, http(s) URLs, absolute file paths, file: and content: URIs are returned
        // unchanged; otherwise, with prefix P, "a/b.jpg" becomes "Pa/b.jpg".
        if (TextUtils.isEmpty(path) || path.startsWith("http") || path.startsWith("/") || path.startsWith("file:")
                || path.startsWith("content:") || TextUtils.isEmpty(mRelativePath)) {
            return path;
        }
        return mRelativePath + path;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LButton) {
            onBackPressed();
        } else if (v.getId() == R.id.RButton) {
            if (mPaths.isEmpty()) {
                return;
            }
            // The current page's path leaves the shown list and is recorded as deleted.
            mDeletedPaths.add(mPaths.remove(mCurrentIndex));
            if (mPaths.isEmpty()) {
                // Deleting the last image closes the viewer through onBackPressed, so the result
                // is still set.
                onBackPressed();
                return;
            }
            // For example, deleting the third of three images leaves two, and the index moves to
            // 1, the new last image.
            if (mCurrentIndex >= mPaths.size()) {
                mCurrentIndex = mPaths.size() - 1;
            }
            // Setting a new adapter recreates every page from the shortened list.
            mViewPager.setAdapter(new ImagePagerAdapter());
            mViewPager.setCurrentItem(mCurrentIndex);
            updateTitle();
        }
    }

    @Override
    public void onBackPressed() {
        // With deletion disabled or nothing deleted, no result is set and the caller gets
        // RESULT_CANCELED.
        if (mOperDelete && !mDeletedPaths.isEmpty()) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("image_list_path", mDeletedPaths);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its PhotoView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // Each page loads its path after getShowPath has added the prefix where needed.
            ImageLoaderUtil.load(ImageViewerActivity.this, photoView, getShowPath(mPaths.get(position)), R.drawable.service_icon_default);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

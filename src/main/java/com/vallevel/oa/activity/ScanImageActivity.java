/*
 * Full-screen pager over a list of image addresses passed in the intent, opened at a chosen index,
 * with a "current/total" label. Glide loads each page's image into a zoomable PhotoView, and
 * tapping any image closes the screen.
 */
package com.vallevel.oa.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.vallevel.oa.R;
import com.vallevel.oa.mvp.contract.base.IPresenter;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class ScanImageActivity extends com.vallevel.oa.mvp.ui.activity.base.BaseActivity {

    @BindView(R.id.tv_index)
    TextView tvIndex;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    private ArrayList<String> mImageList;
    private int mIndex;

    @Override
    public void initViews(Bundle savedInstanceState) {
        // A missing or empty "list" extra ends the activity at once, before any adapter is
        // attached.
        mImageList = getIntent().getStringArrayListExtra("list");
        mIndex = getIntent().getIntExtra("index", 0);
        if (mImageList == null || mImageList.size() == 0) {
            finish();
            return;
        }
        ImageAdapter imageAdapter = new ImageAdapter(ScanImageActivity.this, mImageList);
        vpContent.setAdapter(imageAdapter);
        // The start page is selected before the listener is added, so no onPageSelected fires for
        // it; the label is set at the end of initViews instead.
        vpContent.setCurrentItem(mIndex);
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // From here on mIndex holds the 1-based page number, unlike the 0-based start
                // value; for example position 2 of five images shows "3/5".
                mIndex = position + 1;
                tvIndex.setText(mIndex + "/" + mImageList.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Start label from the 0-based index: index 0 with three images reads "1/3".
        tvIndex.setText((mIndex + 1) + "/" + mImageList.size());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_image;
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    /**
     * Builds each page view on demand and uses the view itself as the page key, which is why
     * isViewFromObject compares the two and destroyItem can remove the object directly.
     */
    class ImageAdapter extends PagerAdapter {


        private Context mContext;
        private ArrayList<String> mImageList;

        public ImageAdapter(Context context, ArrayList list) {
            mContext = context;
            mImageList = list;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching so that the single addView below adds it to the pager.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_photoview, container, false);
            PhotoView photoView = view.findViewById(R.id.pv_image);
            photoView.setOnPhotoTapListener((tappedView, x, y) -> finish());
            Glide.with(mContext)
                    .load(mImageList.get(position))
                    .placeholder(R.drawable.img_loading_pre)
                    .error(R.drawable.img_loading_failed)
                    .into(photoView);
            container.addView(view);
            return view;
        }
    }
}

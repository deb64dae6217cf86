/*
 * Shows a full-screen swipeable pager of the LocalMedia list passed in the intent, opening at the
 * given page. The pager adapter receives this activity and the pager itself, and the back view
 * finishes the screen. switchBarVisibility shows or hides the title bar.
 */
package com.yongchun.library.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.yongchun.library.R;
import com.yongchun.library.adapter.ImagePreviewAdapter;
import com.yongchun.library.model.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片全屏预览：左右滑动翻页，单击切换标题栏的显示。
 * extra "previewList" 为 LocalMedia 列表，"position" 为开始的页。
 */
public class ImagePreviewActivity extends Activity {

    private View mBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        mBarLayout = findViewById(R.id.bar_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.preview_pager);
        // A missing extra falls back to an empty list, so the adapter never gets null.
        List<LocalMedia> images = (List<LocalMedia>) getIntent().getSerializableExtra("previewList");
        if (images == null) {
            images = new ArrayList<>();
        }
        viewPager.setAdapter(new ImagePreviewAdapter(this, images, viewPager));
        // With no "position" extra the pager opens at page 0.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void switchBarVisibility() {
        // GONE, unlike INVISIBLE, also gives up the bar's layout space.
        mBarLayout.setVisibility(mBarLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}

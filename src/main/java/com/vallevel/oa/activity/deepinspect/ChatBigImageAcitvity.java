/*
 * Shows one picture full-screen in a zoomable PhotoView, loading the URL from the "picture" intent
 * extra with Glide.
 */
package com.vallevel.oa.activity.deepinspect;

import android.app.Activity;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.vallevel.oa.R;
import uk.co.senab.photoview.PhotoView;

/**
 * 大图查看
 */

public class ChatBigImageAcitvity extends Activity {
    private PhotoView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_big_image);
        imageView = (PhotoView)findViewById(R.id.imageView);
        String url = getIntent().getStringExtra("picture");
        Glide.with(this)
                .load(url)
                .into(imageView);
    }

}

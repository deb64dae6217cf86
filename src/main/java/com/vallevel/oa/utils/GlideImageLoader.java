/*
 * Implements ImageLoader with Glide. Local file paths are wrapped as file URIs for display and for
 * preview, while the two round-named helpers load a URL or a drawable resource as a center-cropped
 * bitmap with a snapshot placeholder. Each load is bound through Glide.with to the given Activity
 * or Context.
 */
package com.vallevel.oa.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.vallevel.oa.R;

import java.io.File;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // path must not be null, because new File(null) throws NullPointerException. The same
        // default image appears while loading and on failure, and DiskCacheStrategy.ALL caches
        // both the source image and the transformed image on disk.
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .error(R.drawable.default_img_bg)                //加载失败显示图片
                .placeholder(R.drawable.default_img_bg)     //加载中显示的图片
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }


    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        // Unlike displayImage, this sets no placeholder or error drawable.
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }


    public void displayRoundImage(Context context, String requestUrl,
                                  ImageView imageView, int radius) {


        // The CenterCrop is built from the ImageView's own context; it scales the bitmap to fill
        // the view and crops whatever overflows.
        Glide.with(context)
                .load(requestUrl)
                .asBitmap()
                .placeholder(R.drawable.icon_video_snap_shot_default)
                .error(R.drawable.icon_video_snap_shot_default)
                .transform(new CenterCrop(imageView.getContext()))
                .into(imageView);
    }

    public void displayRoundDrawableResource(Context context, int redId,
                                             ImageView imageView, int radius) {

        // Same chain as displayRoundImage, except that it loads a drawable resource id instead of
        // a URL.
        Glide.with(context)
                .load(redId)
                .asBitmap()
                .placeholder(R.drawable.icon_video_snap_shot_default)
                .error(R.drawable.icon_video_snap_shot_default)
                .transform(new CenterCrop(imageView.getContext()))
                .into(imageView);

    }

}

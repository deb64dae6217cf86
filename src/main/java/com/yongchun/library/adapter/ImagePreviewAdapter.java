/*
 * Feeds a ViewPager with zoomable previews of LocalMedia items, recycling page holders through
 * RecyclePagerAdapter. Each bind rewires the gesture controller of the reused GestureImageView and
 * loads the media path with Glide. It also routes single taps back to the hosting
 * ImagePreviewActivity, which toggles its bars. The list given to the constructor is held by
 * reference, so the page count follows whatever that list contains.
 */
package com.yongchun.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.yongchun.library.R;
import com.yongchun.library.model.LocalMedia;
import com.yongchun.library.view.ImagePreviewActivity;

import java.util.List;

public class ImagePreviewAdapter extends RecyclePagerAdapter<ImagePreviewAdapter.ViewHolder> {
    /**
     * Must be an ImagePreviewActivity, because the tap handler casts it to that type; any other
     * context throws ClassCastException on the first single tap.
     */
    private Context context;
    private List<LocalMedia> images;
    private ViewPager viewPager;

    public ImagePreviewAdapter(Context context, List<LocalMedia> pics, ViewPager viewPager) {
        this.context = context;
        this.images = pics;
        this.viewPager = viewPager;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup container) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.image_preview, container, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Connects this page's gesture controller to the pager; this repeats on every bind because
        // holders are reused across positions.
        holder.gestureImageView.getController().enableScrollInViewPager(viewPager);
        String url = images.get(position).getPath();
        Glide.with(context).load(url).into(holder.gestureImageView);
        // A fresh listener replaces any left from a previous position; only onSingleTapUp has an
        // effect, and the other callbacks do nothing.
        holder.gestureImageView.getController().setOnGesturesListener(new GestureController.OnGestureListener() {
            @Override
            public void onDown(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                ((ImagePreviewActivity)context).switchBarVisibility();
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {

            }

            @Override
            public void onUpOrCancel(MotionEvent motionEvent) {

            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }
        });
    }

    @Override
    public int getCount() {
        // Read on each call, so changes to the shared list show once the pager is told to refresh.
        return images.size();
    }

    class ViewHolder extends RecyclePagerAdapter.ViewHolder {
        final GestureImageView gestureImageView;

        ViewHolder(View view) {
            super(view);
            gestureImageView = (GestureImageView) view.findViewById(R.id.imageView);
        }
    }
}

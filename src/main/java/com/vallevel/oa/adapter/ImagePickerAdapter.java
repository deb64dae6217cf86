/*
 * Shows the selected images in a grid. While fewer than maxImgCount images are held, one extra
 * trailing cell shows the upload drawable. setImages copies the given images into the adapter's
 * own list and computes isAdded, which decides both the item count and which position is the add
 * cell. Images are drawn with the loader from the ImagePicker singleton. Clicks and long clicks go
 * to one listener, tagged with IMAGE_ITEM_ADD or IMAGE_ITEM.
 */
package com.vallevel.oa.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.oa.R;
import com.vallevel.oa.bean.ImageItem;
import com.vallevel.oa.utils.ImageLoader;
import com.vallevel.oa.widget.ImagePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片的九宫格:图片不足 maxImgCount 张时末尾多一个"添加"格。
 * 点击回调 onItemClick(view, 类型, 下标):添加格的类型为 -1,图片为 0;长按图片回调 onDelectClick(view, 0, 下标)。
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ViewHolder> {
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int IMAGE_ITEM = 0;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position, int index);

        void onDelectClick(View view, int type, int position);
    }

    private final Activity mActivity;
    private final int maxImgCount;
    private final List<ImageItem> mData = new ArrayList<>();
    private boolean isAdded;
    private OnRecyclerViewItemClickListener listener;

    public ImagePickerAdapter(Activity activity, List<ImageItem> data, int maxImgCount) {
        this.mActivity = activity;
        this.maxImgCount = maxImgCount;
        // Calling setImages here means the copy and isAdded are ready before the first layout.
        // data must not be null, since addAll would throw.
        setImages(data);
    }

    public void setImages(List<ImageItem> data) {
        mData.clear();
        mData.addAll(data);
        // Example: with maxImgCount 9, eight images give isAdded true and nine cells; nine or more
        // images give no add cell.
        isAdded = mData.size() < maxImgCount;
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        // Returns the adapter's own list, so changes made through it neither recompute isAdded nor
        // refresh the grid.
        return mData;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_deepinspect_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Only the position just past the last image can be the add cell, and only while isAdded
        // holds. With 3 images and room left, positions 0 to 2 are images and 3 is the add cell.
        final boolean add = isAdded && position == mData.size();
        if (add) {
            holder.ivImg.setImageResource(R.drawable.img_upload_img);
        } else {
            ImageLoader loader = ImagePicker.getInstance().getImageLoader();
            // With no loader set, a recycled image cell keeps whatever picture it showed before.
            if (loader != null) {
                loader.displayImage(mActivity, mData.get(position).path, holder.ivImg, 0, 0);
            }
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, add ? IMAGE_ITEM_ADD : IMAGE_ITEM, holder.getAdapterPosition());
            }
        });
        // The add cell gets a null long-click listener so that a recycled image cell does not keep
        // its old delete handler.
        holder.itemView.setOnLongClickListener(add ? null : v -> {
            if (listener != null) {
                listener.onDelectClick(v, IMAGE_ITEM, holder.getAdapterPosition());
            }
            // The long click counts as handled only when a listener exists.
            return listener != null;
        });
    }

    @Override
    public int getItemCount() {
        return isAdded ? mData.size() + 1 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;

        ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
        }
    }
}

/*
 * Shows image thumbnails in a RecyclerView, loading each image URL with Glide, and reports taps
 * through an optional OnItemClickListener.
 */
package com.vallevel.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallevel.oa.R;
import com.vallevel.oa.bean.DeepInspectRecordImage;

import java.util.List;

/**
 * 验房记录详情的图片缩略图;点击回调 OnItemClickListener(看大图)。
 */
public class DeepInspectImageAdapter extends RecyclerView.Adapter<DeepInspectImageAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private Context mContext;
    /**
     * The list is held as passed in, so callers must call the notify methods after changing it.
     */
    private List<DeepInspectRecordImage> mImages;
    private OnItemClickListener mListener;

    public DeepInspectImageAdapter(Context context, List<DeepInspectRecordImage> images) {
        mContext = context;
        mImages = images;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_deepinspect_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Shows a loading placeholder until the image arrives and a failure image if loading
        // fails.
        Glide.with(mContext).load(mImages.get(position).getImgUrl()).placeholder(R.drawable.img_loading_pre)
                .error(R.drawable.img_loading_failed).into(holder.ivImg);
        // The listener is read at click time, so one set after binding still works; the position
        // comes from getAdapterPosition so it stays right after items move, and it can be -1 if
        // the item was removed.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mImages == null ? 0 : mImages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;

        ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
        }
    }
}

/*
 * Binds a caller-owned list of DeepInspectRecord objects to RecyclerView rows, each showing the
 * record's creation date and description. The adapter keeps the list reference and reads it on
 * every bind, so changes made elsewhere only show after a notify call. Row clicks go to an
 * optional listener. The listener can be set before or after binding, because it is looked up when
 * the click happens.
 */
package com.vallevel.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.oa.R;
import com.vallevel.oa.bean.DeepInspectRecord;

import java.util.List;

/**
 * 房间的验房记录列表(时间、说明);点击回调 OnItemClickListener(看详情)。
 */
public class DeepInspectRecordAdapter extends RecyclerView.Adapter<DeepInspectRecordAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private Context mContext;
    private List<DeepInspectRecord> mRecords;
    private OnItemClickListener mListener;

    public DeepInspectRecordAdapter(Context context, List<DeepInspectRecord> records) {
        mContext = context;
        mRecords = records;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_deepinspect_record, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        DeepInspectRecord record = mRecords.get(position);
        holder.tvTime.setText(record.getCreateDate());
        holder.tvDesc.setText(record.getDescValue());
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                // Uses the holder's current adapter position, not the position it was bound at,
                // because rows can move after binding. During a pending layout change this can be
                // NO_POSITION (-1).
                mListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached with a null list.
        return mRecords == null ? 0 : mRecords.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvDesc;

        ViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvDesc = itemView.findViewById(R.id.tv_desc);
        }
    }
}

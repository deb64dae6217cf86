/*
 * Shows one level of a location tree. nodeType -1 is a default entry, 0 a branch shown with an
 * arrow, and 1 a leaf that can be picked. A leaf is marked as chosen by comparing its positionId
 * with mSelectedId, which setSelectedId replaces before redrawing every row.
 */
package com.framework.template.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.template.R;
import com.framework.template.model.init.InitDataF;

import java.util.List;

public class LocationAdapter extends CommonAdapter<InitDataF> {
    private String mSelectedId;

    public LocationAdapter(Context context, List<InitDataF> datas, String seletedId) {
        super(context, datas, R.layout.template_view_location_item);

        this.mSelectedId = seletedId;
    }

    /**
     * 设置已选id并刷新
     */
    public void setSelectedId(String selectedId) {
        this.mSelectedId = selectedId;
        // Needed because convert reads mSelectedId only when a row is bound.
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, final InitDataF location, int position) {
        ImageView choosedIv = holder.getView(R.id.choose);
        TextView contentTv = holder.getView(R.id.content);
        ImageView arrowIv = holder.getView(R.id.arrow);

        contentTv.setText(location.positionName);  // 位置名称
        // Values other than -1, 0 and 1 match no branch, so both images keep the visibility they
        // had before.
        if (-1 == location.nodeType) {  // 默认选项
            choosedIv.setVisibility(View.GONE);
            arrowIv.setVisibility(View.GONE);
        } else if (0 == location.nodeType) { // 节点
            choosedIv.setVisibility(View.GONE);
            arrowIv.setVisibility(View.VISIBLE);
        } else if (1 == location.nodeType) {  // 叶子
            choosedIv.setVisibility(View.VISIBLE);
            arrowIv.setVisibility(View.GONE);
            // This line sets the final visibility: a leaf shows the check only when its positionId
            // equals mSelectedId, and none does while mSelectedId is null.
            choosedIv.setVisibility(location.positionId.equals(mSelectedId) ? View.VISIBLE : View.GONE);   // 是否选择
        }
    }

}

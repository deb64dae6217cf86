/*
 * Lists issue categories and highlights the one whose id matches mSelectedId by enabling its
 * layout and name, while every other row is disabled. setUpdateData sets the selection and node
 * type together and redraws. The check image appears only on the selected row, and only when the
 * stored node type is 1.
 */
package com.framework.template.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.template.R;
import com.framework.template.model.init.InitDataG;

import java.util.List;

public class ProblemClassAdapter extends CommonAdapter<InitDataG> {
    /**
     * Affects only the selected row: 1 shows its check, and any other value hides it.
     */
    private int mNodeType = 0;  // 节点类型-默认是节点
    private String mSelectedId;  // 已选id

    public ProblemClassAdapter(Context context, List<InitDataG> datas) {
        super(context, datas, R.layout.template_view_problem_item);
    }

    /**
     * 设置数据并刷新
     */
    public void setUpdateData(int nodeType, String selectedId) {
        // Both values are set before the single refresh, so rows never show a new id paired with
        // an old node type.
        this.mNodeType = nodeType;
        this.mSelectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, final InitDataG category, int position) {
        LinearLayout contentLayout = holder.getView(R.id.contentLayout);
        TextView nameTv = holder.getView(R.id.name);
        ImageView choosedIv = holder.getView(R.id.choosed);

        nameTv.setText(category.issueCategoryValue);
        // Until setUpdateData runs, mSelectedId is null, so every row is disabled; issueCategoryId
        // must not be null for this call.
        if (category.issueCategoryId.equals(mSelectedId)) {
            contentLayout.setEnabled(true);
            nameTv.setEnabled(true);
            choosedIv.setVisibility(mNodeType == 1 ? View.VISIBLE : View.GONE);   // 是否选择
        } else {
            choosedIv.setVisibility(View.GONE);
            contentLayout.setEnabled(false);
            nameTv.setEnabled(false);
        }
    }

}

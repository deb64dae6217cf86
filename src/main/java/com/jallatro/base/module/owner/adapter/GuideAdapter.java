/*
 * Shows onboarding pages, one drawable resource ID per page, used as the image background. The
 * start button appears only on the final page, and its click is registered with the adapter so the
 * host's child-click listener receives it.
 */
package com.jallatro.base.module.owner.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.jallatro.base.R;

import java.util.List;

public class GuideAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public GuideAdapter(List<Integer> data) {
        super(R.layout.guide_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        Button startBtn = (Button) helper.getView(R.id.start_btn);
        ImageView guide = (ImageView) helper.getView(R.id.guide_iv);
        guide.setBackgroundResource(item);
        // With 3 pages, only layout position 2 equals mData.size() - 1 and shows the button.
        if (helper.getLayoutPosition() == mData.size() - 1) {//最后一张图片
            startBtn.setVisibility(View.VISIBLE);
        } else {
            startBtn.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.start_btn);
    }
}

/*
 * Single-choice list: the stored AttrValueA id is passed to RadioAdapter as the current option,
 * and tapping a row reports that item's id and value as an AttrValueA before closing.
 */
package com.framework.template.popup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.framework.template.R;
import com.framework.template.adapter.RadioAdapter;
import com.framework.template.listener.OnChoosedListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataA;
import com.framework.template.model.value.AttrValueA;

import java.util.ArrayList;

public class RadioWindow extends BaseListViewPopupWindow<InitDataA> {
    private String mSeletedId;

    public RadioWindow(Context context, OnChoosedListener OnChoosedListener, TemplateViewInfo templateViewInfo) {
        super(context, OnChoosedListener, templateViewInfo.title, null);
        mListData = (ArrayList<InitDataA>) templateViewInfo.initData;
        // A missing stored value, or one of another type, falls back to an empty id.
        mSeletedId = templateViewInfo.attrValue != null && templateViewInfo.attrValue instanceof AttrValueA ? ((AttrValueA) templateViewInfo.attrValue).id : "";
        init();
    }

    @Override
    public int bindLayoutId() {
        return R.layout.template_view_listview;
    }

    @Override
    public void initDatas() {
        setAdapter(new RadioAdapter(getContext(), mListData, mSeletedId));
        setEmptyView();
        dismissLoadingDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The window closes on every tap, even when no listener or data is present.
        if (mListener != null && mListData != null) {
            InitDataA itemMo = mListData.get(position);
            mListener.onChooseClick(new AttrValueA(itemMo.id, itemMo.value));
        }
        dismiss();
    }

}

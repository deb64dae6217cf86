/*
 * Multi-select list: tapping a row flips that item's isDefault flag and redraws, and the OK button
 * gathers every flagged item's id and value into one AttrValueK for the listener. Previously
 * chosen option ids are handed to CheckboxAdapter as the starting selection.
 */
package com.framework.template.popup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.template.R;
import com.framework.template.adapter.CheckboxAdapter;
import com.framework.template.listener.OnChoosedListener;
import com.framework.template.model.init.InitDataA;
import com.framework.template.model.value.AttrValueK;

import java.util.ArrayList;

public class RadioCheckBoxWindow extends BaseListViewPopupWindow<InitDataA> {
    private ArrayList<String> mHasSelectedIds;

    public RadioCheckBoxWindow(Context context, OnChoosedListener listener, String title, ArrayList<InitDataA> listData,
                               AttrValueK attrValueK) {
        super(context, listener, title, listData);
        // Without stored option ids, mHasSelectedIds stays null when it is handed to the adapter.
        if (attrValueK != null && attrValueK.optionIds != null)
            mHasSelectedIds = attrValueK.optionIds;
        init();
    }

    @Override
    public int bindLayoutId() {
        return R.layout.template_view_listview_bbtn;
    }

    @Override
    protected void initViews() {
        super.initViews();
        Button rButton = (Button) findViewById(R.id.RButton);
        rButton.setVisibility(View.VISIBLE);
        rButton.setText(R.string.ok);
        rButton.setOnClickListener(this);
    }


    @Override
    public void initDatas() {
        setAdapter(new CheckboxAdapter(getContext(), mListData, mHasSelectedIds));
        setEmptyView();
        dismissLoadingDialog();
    }

    @Override
    public boolean setEmptyView() {
        // When the superclass shows the empty view, the OK button is hidden as well.
        if (super.setEmptyView()) {
            findViewById(R.id.RButton).setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the end of the data are ignored. Otherwise the selection is kept in each
        // item's isDefault flag, which onClick reads back.
        if (null == mListData || mListData.size() <= position) {
            // 无数据或超出数据大小
            return;
        }
        // Checkbox的点击调整
        mListData.get(position).isDefault = !mListData.get(position).isDefault;
        ((CommonAdapter) mListView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.RButton) {
            if (mListener != null) {
                // valueK is created only at the first checked item, so the listener receives null
                // when nothing is checked. Ids and names are appended in list order, which keeps
                // index i of both lists on the same option.
                AttrValueK valueK = null;
                for (InitDataA initDataA : mListData) {
                    if (initDataA.isDefault) {
                        if (valueK == null) {
                            valueK = new AttrValueK();
                            valueK.optionIds = new ArrayList<>();
                            valueK.optionNames = new ArrayList<>();
                        }
                        valueK.optionIds.add(initDataA.id);
                        valueK.optionNames.add(initDataA.value);
                    }
                }
                mListener.onChooseClick(valueK);
            }
            dismiss();
        } else {
            // Clicks on any other view go to the superclass handler.
            super.onClick(v);
        }
    }
}

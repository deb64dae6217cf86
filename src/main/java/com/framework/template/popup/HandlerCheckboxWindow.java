/*
 * Shows a multi-select popup list of InitDataB entries whose isDefault flag marks a tick. The
 * constructor takes the template's entry list through ObjectCopyUtils.deepCopy and merges
 * preselected ids from the template value and the passed AttrValueE. initDatas marks matching
 * entries, appends unknown ids as new entries, sorts by type and attaches the adapter. Row taps
 * and the select-all box keep flags and box in step, submit sends the ticked entries as an
 * AttrValueE, and the 更多 and user-view buttons are handed on to the listener acting as a click
 * listener.
 */
package com.framework.template.popup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.template.R;
import com.framework.template.adapter.HandlerCheckboxAdapter;
import com.framework.template.listener.OnChoosedListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataB;
import com.framework.template.model.value.AttrValueC;
import com.framework.template.model.value.AttrValueE;
import com.framework.template.util.ObjectCopyUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 经办会签多选框
 */
public class HandlerCheckboxWindow extends BaseListViewPopupWindow<InitDataB> {

    //操作按钮的监听事件
    // Operating button listening events
    private View.OnClickListener mBtnClickListener;
    //已选择用户的id集合
    //A collection of selected user IDs
    private ArrayList<AttrValueC> mHasSelectedIds;
    //全选按钮
    private CheckBox mSelectAllCb;

    /**
     * The listener is also cast to View.OnClickListener, so a non-null listener must implement
     * both interfaces. The entry list and the selected ids are taken through
     * ObjectCopyUtils.deepCopy, and toggling isDefault works on the returned lists; a copy failure
     * is printed and leaves the field as it was.
     */
    @SuppressWarnings("unchecked")
    public HandlerCheckboxWindow(Context context, OnChoosedListener listener, TemplateViewInfo templateViewInfo, AttrValueE mValue) {
        super(context, listener, templateViewInfo.title, null);
        mBtnClickListener = (View.OnClickListener) listener;
        //需要显示的数据
        if (templateViewInfo.initData != null) {
            try {
                mListData = (ArrayList<InitDataB>) ObjectCopyUtils.deepCopy((ArrayList<InitDataB>) templateViewInfo.initData);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        //已选中的数据
        try {
            if (templateViewInfo.attrValue != null && templateViewInfo.attrValue instanceof AttrValueE) {
                if (((AttrValueE) templateViewInfo.attrValue).values != null) {
                    mHasSelectedIds = (ArrayList<AttrValueC>) ObjectCopyUtils.deepCopy(((AttrValueE) templateViewInfo.attrValue).values);
                }
            }
            if (mValue != null && mValue.values != null && mValue.values.size() > 0) {
                if (mHasSelectedIds == null) {
                    mHasSelectedIds = new ArrayList<>();
                }
                // Ids from mValue are appended after those from attrValue, and ids already
                // present are skipped.
                int start = mHasSelectedIds.size();
                mHasSelectedIds.addAll(ObjectCopyUtils.deepCopy(mValue.values));
                // Example: attrValue ids [a, b] and mValue ids [b, c, c] give [a, b, b, c, c] with
                // start 2. Index 4 matches index 3 and is removed, index 3 has no earlier c and
                // stays, index 2 matches index 1 and is removed, leaving [a, b, c]. Walking
                // backwards keeps lower indices valid after a removal, and entries with a null id
                // are never removed.
                for (int i = mHasSelectedIds.size() - 1; i >= start; i--) {
                    for (int j = 0; j < i; j++) {
                        if (mHasSelectedIds.get(j).id != null && mHasSelectedIds.get(j).id.equals(mHasSelectedIds.get(i).id)) {
                            mHasSelectedIds.remove(i);
                            break;
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        init();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.template_view_handler_checkbox;
    }


    @Override
    protected void initViews() {
        super.initViews();
        // The right title button becomes 更多; it and the other controls report to this class's
        // onClick.
        Button rButton = findViewById(R.id.RButton);
        rButton.setText("更多");
        rButton.setVisibility(View.VISIBLE);
        rButton.setOnClickListener(this);

        findViewById(R.id.submit).setOnClickListener(this);

        mSelectAllCb = findViewById(R.id.select_all_cb);
        mSelectAllCb.setOnClickListener(this);

    }

    /**
     * With a list and preselected ids, all flags are cleared, entries matching a selected id are
     * ticked, each selected id missing from the list is added as a new entry, and the select-all
     * box is recomputed. Without preselected ids all flags are cleared. With no list, the
     * preselected ids alone become the list and the box is checked, or else the empty view is
     * shown.
     */
    @Override
    public void initDatas() {
        //已配置用户的集合
        if (mListData != null && mListData.size() > 0) {
            //设置预选项
            if (mHasSelectedIds != null && mHasSelectedIds.size() > 0) {
                //重置默认值
                for (InitDataB data : mListData) {
                    data.isDefault = false;
                }
                //设置默认值
                boolean isExist;
                for (AttrValueC idEntity : mHasSelectedIds) {
                    isExist = false;
                    for (InitDataB data : mListData) {
                        //有数据
                        if (data.id.equals(idEntity.id)) {
                            data.isDefault = true;
                            isExist = true;
                            break;
                        }
                    }
                    //没有数据
                    if (!isExist) {
                        mListData.add(new InitDataB(idEntity));
                    }
                }

                //设置全选按钮
                updateSelectAllBtn();
            } else {
                //重置默认值
                for (InitDataB data : mListData) {
                    data.isDefault = false;
                }
            }
        } else {//无数据
            //设置预选项展示
            if (mHasSelectedIds != null && mHasSelectedIds.size() > 0) {
                mListData = new ArrayList<>();
                for (AttrValueC idEntity : mHasSelectedIds) {
                    mListData.add(new InitDataB(idEntity));
                }
                //全选按钮处理
                mSelectAllCb.setChecked(true);
            } else {
                setEmptyView();
            }
        }
        if (mListData != null) {
            // Sorts ascending by the integer value of type; Collections.sort is stable, so entries
            // of equal type keep their order.
            Collections.sort(mListData, new Comparator<InitDataB>() {
                @Override
                public int compare(InitDataB o1, InitDataB o2) {
                    return Integer.valueOf(o1.type) - Integer.valueOf(o2.type);
                }
            });
        }
        // mListData is still null here when the empty view was shown.
        setAdapter(new HandlerCheckboxAdapter(getContext(), mListData, this));
        dismissLoadingDialog();
    }

    /**
     * When the base class shows the empty view, the bottom bar is hidden too.
     */
    @Override
    public boolean setEmptyView() {
        if (super.setEmptyView()) {
            findViewById(R.id.bottom_ll).setVisibility(View.GONE);
            return true;
        }
        return false;
    }


    /**
     * Unticking an entry clears the select-all box at once; ticking rescans the whole list, since
     * only a fully ticked list checks it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListData != null && mListData.size() > position) {
            InitDataB data = mListData.get(position);
            //选择切换
            data.isDefault = !data.isDefault;
            ((CommonAdapter) mListView.getAdapter()).notifyDataSetChanged();
            //选择个数切换
            if (!data.isDefault) {
                mSelectAllCb.setChecked(false);
            } else {
                updateSelectAllBtn();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Ticked entries are sent in sorted list order; when none is ticked the listener receives
        // null. The window closes either way.
        if (view.getId() == R.id.submit) {//确定
            if (mListener != null) {
                AttrValueE attrValueE = null;
                for (InitDataB data : mListData) {
                    if (data.isDefault) {
                        if (attrValueE == null) {
                            attrValueE = new AttrValueE();
                            attrValueE.values = new ArrayList<>();
                        }
                        attrValueE.values.add(new AttrValueC(data));
                    }
                }
                mListener.onChooseClick(attrValueE);
            }
            dismiss();
        } else if (view.getId() == R.id.RButton) {//更多
            // The ticked ids reach the listener as the button's tag, reset to null when none is
            // ticked so an earlier list is not left on the view.
            ArrayList<String> selectIds = null;
            if (mListData != null && mListData.size() > 0) {
                for (InitDataB data : mListData) {
                    if (data.isDefault) {
                        if (selectIds == null) {
                            selectIds = new ArrayList<>();
                        }
                        selectIds.add(data.id);
                    }
                }
            }
            if (mBtnClickListener != null) {
                if (selectIds != null) {
                    //设置选择的数据
                    view.setTag(selectIds);
                } else {
                    view.setTag(null);
                }
                mBtnClickListener.onClick(view);
            }
        } else if (view.getId() == R.id.select_all_cb) {//全选
            if (mListData != null && mListData.size() > 0) {
                // The box has already flipped when the click arrives, so its new state is copied
                // to every entry.
                boolean isChecked = mSelectAllCb.isChecked();
                //设置全选按钮
                for (InitDataB data : mListData) {
                    data.isDefault = isChecked;
                }
                ((CommonAdapter) mListView.getAdapter()).notifyDataSetChanged();
            }
        } else if (view.getId() == R.id.look_user_tv) {//查看已配置用户
            if (mBtnClickListener != null) {
                mBtnClickListener.onClick(view);
            }
        } else {
            super.onClick(view);
        }
    }

    /**
     * 更新全选按钮
     */
    public void updateSelectAllBtn() {
        // Checks the box only when no entry is unticked; an empty list leaves it checked.
        boolean isAll = true;
        for (InitDataB data : mListData) {
            if (!data.isDefault) {
                isAll = false;
                break;
            }
        }
        mSelectAllCb.setChecked(isAll);

    }
}

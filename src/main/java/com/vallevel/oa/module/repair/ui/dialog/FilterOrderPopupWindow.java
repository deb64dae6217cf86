/*
 * Shows a full-width, transparent popup with two tag rows: the first lists FilterClass entries,
 * and the second lists the FilterClass.List entries of the tapped class. Tapping a class records
 * it, refills the shared mSubClassList and redraws the second row, which is visible only while a
 * class is selected. Tapping a sub-entry records that entry. Reset clears both choices and hides
 * the second row. Confirm dismisses the popup and hands both choices, either of which may be null,
 * to OnActionClickListener.filter.
 */
package com.vallevel.oa.module.repair.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vallevel.oa.R;
import com.vallevel.oa.module.repair.data.FilterClass;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class FilterOrderPopupWindow extends PopupWindow {

    private Context mContext;
    private List<FilterClass> mFilterClass;
    private TagFlowLayout mClassLayout;
    private TagFlowLayout mSubClassLayout;
    private LinearLayout mSubClassLayoutContainer;
    /**
     * The single list backing the sub-row adapter. It is cleared and refilled in place rather than
     * replaced, so the adapter created once in updateSubClass keeps showing the current entries.
     */
    private List<FilterClass.List> mSubClassList = new ArrayList<>();
    private TagAdapter mClassTagAdapter;
    private TagAdapter mSubClassTagAdapter;
    /**
     * Null until a class is tapped, and again after that class is deselected or reset; sent
     * unchanged to the listener on confirm.
     */
    private FilterClass mSelectedFilterClass;
    /**
     * Set back to null whenever the class selection changes, so a sub-entry from an earlier class
     * is never reported.
     */
    private FilterClass.List mSelectedFilterSubClass;

    public FilterOrderPopupWindow(Activity context, List<FilterClass> data, OnActionClickListener onActionClickListener) {
        super(context);

        this.mContext = context;
        this.mFilterClass = data;
        // Inflated without a parent, so the popup's size comes from the setWidth and setHeight
        // calls below rather than from the layout root.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow_order_filter, null);
        TextView tvReset = view.findViewById(R.id.tv_reset);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        mClassLayout = view.findViewById(R.id.tfl_classes);
        mSubClassLayout = view.findViewById(R.id.tfl_sub_classes);
        mSubClassLayoutContainer = view.findViewById(R.id.ll_sub_class);

        View blankView = view.findViewById(R.id.empty);
        // Tapping the empty area of the layout closes the popup without reporting a choice.
        blankView.setOnClickListener((v) -> dismiss());

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A background drawable, here fully transparent, is what lets outside touches dismiss a
        // PopupWindow on older platform versions, even with setOutsideTouchable(true).
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        // Must run before any button can be tapped, because the reset handler dereferences the
        // mClassTagAdapter created here.
        initClass();

        //重置
        tvReset.setOnClickListener(v -> {
            mSelectedFilterClass = null;
            mSelectedFilterSubClass = null;
            // Clears the highlighted tags in the class row. The sub row is only hidden, and its
            // data is refreshed on the next class tap.
            mClassTagAdapter.setSelectedList();
            mSubClassLayoutContainer.setVisibility(View.GONE);
        });

        //确定
        tvConfirm.setOnClickListener(v -> {
            // Dismisses before calling the listener, so the callback runs after the popup has
            // closed.
            dismiss();
            if (onActionClickListener != null) {
                onActionClickListener.filter(mSelectedFilterClass, mSelectedFilterSubClass);
            }
        });
    }

    private void initClass() {
        mClassTagAdapter = new TagAdapter<FilterClass>(mFilterClass) {
            @Override
            public View getView(FlowLayout parent, int position, FilterClass filterClass) {
                TextView tvTag = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_flag2, parent, false);
                tvTag.setText(filterClass.getName());
                return tvTag;
            }
        };
        mClassLayout.setAdapter(mClassTagAdapter);

        //设置点击事件
        mClassLayout.setOnTagClickListener((view, position, parent) -> {
            // Cleared on both branches, so deselecting a class leaves the sub row empty.
            mSubClassList.clear();
            // The selection is read after the tap has toggled it. Tapping class 2 once gives {2}
            // and fills the sub row from entry 2; tapping it again gives an empty set and hides
            // the row.
            if (mClassLayout.getSelectedList().size() == 0) {
                mSelectedFilterClass = null;
                updateSubClass();
                mSubClassLayoutContainer.setVisibility(View.GONE);
            } else {
                // position indexes mFilterClass directly because the class adapter was built on
                // that same list.
                mSelectedFilterClass = mFilterClass.get(position);
                mSubClassList.addAll(mSelectedFilterClass.getList());
                updateSubClass();
                mSubClassLayoutContainer.setVisibility(View.VISIBLE);
            }
            return true;
        });
    }

    private void updateSubClass() {
        // Any earlier sub-entry belongs to the old list, so it is dropped before the row is
        // redrawn.
        mSelectedFilterSubClass = null;
        // The adapter and its click listener are created on the first call only; later calls just
        // refresh it.
        if (mSubClassTagAdapter == null) {
            mSubClassTagAdapter = new TagAdapter<FilterClass.List>(mSubClassList) {
                @Override
                public View getView(FlowLayout parent, int position, FilterClass.List subClass) {
                    TextView tvTag = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_flag2, parent, false);
                    tvTag.setText(subClass.getName());
                    return tvTag;
                }
            };
            mSubClassLayout.setAdapter(mSubClassTagAdapter);

            //设置点击事件
            mSubClassLayout.setOnTagClickListener((view, position, parent) -> {
                // Same toggle reading as the class row: an empty selection after the tap means the
                // sub-entry was deselected.
                if (mSubClassLayout.getSelectedList().size() == 0) {
                    mSelectedFilterSubClass = null;
                } else {
                    mSelectedFilterSubClass = mSubClassList.get(position);
                }
                return true;
            });

        } else {
            // Redraws from mSubClassList, which the caller has already refilled.
            mSubClassTagAdapter.notifyDataChanged();
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface OnActionClickListener {
        /**
         * Receives the chosen class and sub-entry. The sub-entry is null unless one was tapped
         * after the latest class change.
         */
        void filter(FilterClass selectedCompanyInfo, FilterClass.List selectedProjectInfo);
    }

}

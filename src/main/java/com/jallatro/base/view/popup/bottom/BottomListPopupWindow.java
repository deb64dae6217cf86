/*
 * Shows a popup anchored to the bottom of the screen, with one inflated row for each BottomEntity
 * and an optional cancel row at the end. Tapping a row passes that row's entity to the registered
 * SelectedCallBack, if there is one, and then dismisses the popup. The cancel row only dismisses.
 */
package com.jallatro.base.view.popup.bottom;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatro.base.R;
import com.jallatro.base.base.BasePopupWindowV2;

import java.util.ArrayList;

public class BottomListPopupWindow extends BasePopupWindowV2 {


    /**
     * Receives the entity of the tapped row. It is set through setSelectedCallBack and may stay
     * unset, in which case a tap only dismisses.
     */
    public interface SelectedCallBack {
        public void selected(BottomEntity entity);
    }

    private SelectedCallBack mBack;
    private ArrayList<BottomEntity> mMenuData;
    private LinearLayout mMenuLayout;
    private boolean mHasCancelBtn;

    public BottomListPopupWindow(Activity mActivity, ArrayList<BottomEntity> mData, boolean mHasCancel) {
        super(mActivity);
        this.mMenuData = mData;
        // Menu data and the cancel flag are assigned before init() so that any base-class hook it
        // runs can read them.
        this.mHasCancelBtn = mHasCancel;
        init();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.view_menu_popup_notlist;
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        gravity(Gravity.BOTTOM);
    }

    @Override
    protected void initViews() {
        mMenuLayout = (LinearLayout) findViewById(R.id.menu_layout);
        // Rows are added in list order, so the first entity appears at the top.
        for (BottomEntity entity : mMenuData) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.bootm_list_popup_item, null);
            TextView menuName = (TextView) view.findViewById(R.id.tab_name);
            menuName.setText(entity.name);
            // The entity is stored as the label's tag so that the click handler can recover it
            // without capturing the loop variable.
            menuName.setTag(entity);
            menuName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A label whose tag is missing or is not a BottomEntity ignores the tap and
                    // does not dismiss.
                    if (null != v.getTag() && v.getTag() instanceof BottomEntity) {
                        if (null != mBack) {
                            mBack.selected((BottomEntity) v.getTag());
                        }
                        // Dismissal comes after the callback, so the callback runs while the popup
                        // is still showing.
                        dismiss();
                    }
                }
            });
            mMenuLayout.addView(view);
        }
        // The cancel row is inflated last so it always sits below every menu row.
        if (mHasCancelBtn) {
            View CanlView = LayoutInflater.from(getContext()).inflate(R.layout.bootm_list_cancel_btn, null);
            View menuName = CanlView.findViewById(R.id.tab_name);
            menuName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            mMenuLayout.addView(CanlView);
        }
    }

    @Override
    protected void initEvents() {

    }

    /**
     * The listener can be set after construction because mBack is read only when a row is tapped.
     */
    public void setSelectedCallBack(SelectedCallBack mSelect) {
        this.mBack = mSelect;

    }

    @Override
    protected void initDatas() {

    }
}

/*
 * Menu that lists order actions by name and reports the one the user taps. The action list passed
 * to the constructor feeds a ListView adapter. onItemClick hands the matching entry to the
 * OnActionChooseListener and then closes the menu.
 */
package com.jallatro.order.module.order.view.window;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.order.R;
import com.jallatro.order.module.order.model.WarpOrderActionFromInfoV2;

import java.util.ArrayList;
import java.util.List;

public class MoreActionTypesWindow extends BasePopupWindowV2 implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private OnActionChooseListener mOnActionChooseListener;
    private ArrayList<WarpOrderActionFromInfoV2> mListData;

    public MoreActionTypesWindow(Context context, OnActionChooseListener listener, ArrayList<WarpOrderActionFromInfoV2> mActionInfoList) {
        super(context);
        mOnActionChooseListener = listener;
        mListData = mActionInfoList;
        init();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.view_more_action_popup;
    }

    /**
     * Shown at the top-right with a transparent background and a fixed width taken from dimension
     * resources. Its height is capped at two thirds of the screen, so a 1920-pixel screen gives a
     * cap of 1280.
     */
    @Override
    protected void initSettings() {
        super.initSettings();
        autoLocateEnable(false);
        backgroundColorRes(R.color.transparent);
        setWidth(findDimension(R.dimen.x260));
        setMaxHeight((this.getScreenHeight() * 2) / 3);
        gravity(Gravity.RIGHT | Gravity.TOP);
    }

    @Override
    protected void initViews() {
        mListView = (ListView) findViewById(R.id.menu_list);
    }

    @Override
    protected void initEvents() {
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void initDatas() {
        mListView.setAdapter(new ActionAdapter(getContext(), mListData));
    }

    /**
     * Replaces the listener given to the constructor; the new one receives every later selection.
     */
    public void setOnActionChooseListener(OnActionChooseListener listener) {
        mOnActionChooseListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When the list is null, nothing is reported and the menu stays open.
        if (null != mListData && mListData.size() >= position) {
            if (null != mOnActionChooseListener) {
                mOnActionChooseListener.callBackMoreAction(mListData.get(position));
            }
            dismiss();
        }
    }

    class ActionAdapter extends CommonAdapter<WarpOrderActionFromInfoV2> {
        public ActionAdapter(Context context, List<WarpOrderActionFromInfoV2> datas) {
            super(context, datas, R.layout.view_more_action_item);
        }

        @Override
        public void convert(ViewHolder viewHolder, WarpOrderActionFromInfoV2 actionInfo, int position) {
            // Each row shows only the action's actionName.
            viewHolder.setText(R.id.tab_name, actionInfo.actionName);
        }
    }

    public interface OnActionChooseListener {
        void callBackMoreAction(WarpOrderActionFromInfoV2 mActionInfo);
    }
}

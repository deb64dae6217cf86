/*
 * Shows a list of TypeInfo options in a popup anchored at the bottom of the screen, in either
 * single-select or multi-select mode. A tap changes the isChecked flags on the shared mMenuData
 * objects, and MenuItemAdapter redraws each row from those flags. In single-select mode a tap
 * reports the tapped item at once and dismisses the popup. In multi-select mode nothing is
 * reported until the confirm button is tapped, and that button is wired only when a title is
 * given; it then gathers every checked item. The listener is always handed the same reused
 * mSelectedTypeinfos list.
 */
package com.jallatro.order.module.order.view.window;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.base.common.model.TypeInfo;
import com.jallatro.order.R;

import java.util.ArrayList;
import java.util.List;

public class OrderSearchPopupWindow extends BasePopupWindowV2 implements AdapterView.OnItemClickListener {
    private ListView listView; 
    private MenuItemAdapter mAdapter;
    private ArrayList<TypeInfo> mMenuData;
    private String mTitleStr;
    private boolean mIsMultiSelect;
    private ArrayList<TypeInfo> mSelectedTypeinfos;
    private onSubmitClickListener mOnSubmitClickListener;

    public OrderSearchPopupWindow(Activity activity, ArrayList<TypeInfo> menuData,String title,boolean isMultiSelect) {
        super(activity);
        mMenuData = menuData;
        mTitleStr = title;
        mIsMultiSelect = isMultiSelect;
        // init() runs only after the three fields are assigned, because the overridden initViews
        // and initEvents read mMenuData, mTitleStr and mIsMultiSelect.
        init();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.view_order_search_popup;
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        gravity(Gravity.BOTTOM);
        // Multiplying before dividing keeps integer precision, so a 1920-pixel screen gives a
        // maximum height of 1280.
        setMaxHeight(getScreenHeight()*2/3);
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.menu_list);
        mAdapter = new MenuItemAdapter(getContext(),mMenuData, R.layout.view_order_search_popup_item,mIsMultiSelect);
        listView.setAdapter(mAdapter);
        listView.setDividerHeight(1);
        listView.setBackgroundResource(R.color.white);
        
        // The title, the divider line and the confirm button appear only with a non-empty title,
        // though initEvents may hide the confirm button again.
        if(!TextUtils.isEmpty(mTitleStr)){
            TextView tvTile = (TextView) findViewById(R.id.title);
            tvTile.setVisibility(View.VISIBLE);
            tvTile.setText(mTitleStr);
            tvTile.setBackgroundResource(R.color.white);
            findViewById(R.id.line).setVisibility(View.VISIBLE);
            findViewById(R.id.ok_tv).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initEvents() {
        listView.setOnItemClickListener(this);
        // Without both multi-select and a title, the confirm button is hidden, even though
        // initViews may have shown it. Single-select therefore relies only on item taps.
        if(mIsMultiSelect && !TextUtils.isEmpty(mTitleStr)){
            findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, the tap does nothing at all, not even dismiss.
                    if(mOnSubmitClickListener!=null){
                        getSelectedData();
                        mOnSubmitClickListener.onClick(mSelectedTypeinfos);
                        OrderSearchPopupWindow.this.dismiss();
                    }
                }
            });
        }else{
            findViewById(R.id.ok_tv).setVisibility(View.GONE);
        }
    }
    @Override
    protected void initDatas() {
        // This one list is cleared and refilled on every submit, so a listener that keeps the
        // reference will see it change later.
        mSelectedTypeinfos = new ArrayList<>();
    }

    /**
     * The field is replaced as well as the adapter data, because onItemClick and getSelectedData
     * index into mMenuData.
     */
    public void updateData(ArrayList<TypeInfo> menuData){
        this.mMenuData = menuData;
        mAdapter.updateData(menuData);
    }

    /**
     * Entries whose value is empty or "0" become checked and all others become unchecked. A null
     * or empty list skips the loop but still refreshes the adapter.
     */
    public void reset(){
        if (mMenuData !=null && mMenuData.size()>0) {
            for (TypeInfo info : mMenuData) {
                info.isChecked = TextUtils.isEmpty(info.value)||"0".equals(info.value)?true:false;
            }
        }
        if(mAdapter!=null)mAdapter.updateData(mMenuData);
    }
    
    public void setOnSubmitClickListener(onSubmitClickListener listener){
        mOnSubmitClickListener = listener;
    }

    class MenuItemAdapter extends CommonAdapter<TypeInfo>{
        private boolean isMultiSelected;
        public MenuItemAdapter(Context context, List<TypeInfo> dataList, int dataRelResId,boolean isMultiSelected) {
            super(context, dataList, dataRelResId);
            this.isMultiSelected = isMultiSelected;
        }

        @Override
        public void convert(ViewHolder holder, TypeInfo item, int position) {
            TextView mTabNameTxt = (TextView) holder.getView(R.id.tab_name);
            ImageView tabStatus = (ImageView) holder.getView(R.id.tab_status);

            mTabNameTxt.setText(item.name);
            mTabNameTxt.setTextColor(getContext().getResources().getColor(item.isChecked?R.color.theme:R.color.gray1));

            // Multi-select rows always show an icon, switching between the check image and the
            // unselected image. Single-select rows never set an image and only show or hide the
            // layout's default icon.
            if(item.isChecked){
                if(isMultiSelected){
                    tabStatus.setImageResource(R.drawable.btn_list_check);
                }else{
                    tabStatus.setVisibility(View.VISIBLE);
                }
            }else{
                if(isMultiSelected){
                    tabStatus.setImageResource(R.drawable.btn_list_radio_nor);
                }else{
                    tabStatus.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Entry 0 is exclusive. Toggling it clears every other entry, and toggling any other entry
        // clears entry 0. For example, with entry 0 checked, tapping entry 2 leaves only entry 2
        // checked. Tapping a checked entry 0 unchecks it and leaves nothing checked.
        if(mIsMultiSelect){
            mMenuData.get(position).isChecked = !mMenuData.get(position).isChecked;
            if(position==0){
                for(int i = 1 ; i < mMenuData.size(); i++){
                    mMenuData.get(i).isChecked = false;
                }
            }else{
                mMenuData.get(0).isChecked = false;
            }
            mAdapter.notifyDataSetChanged();
        }else{
            for (int i = 0; i < mMenuData.size(); i++) {
                mMenuData.get(i).isChecked = i == position;
            }
            mAdapter.notifyDataSetChanged();
            // The reused list is cleared and refilled with just the tapped item before it is
            // passed on.
            if(mOnSubmitClickListener!=null){
                mSelectedTypeinfos.clear();
                mSelectedTypeinfos.add(mMenuData.get(position));
                mOnSubmitClickListener.onClick(mSelectedTypeinfos);
            }
            dismiss();
        }
    }

    /**
     * Checked items are collected in list order into the cleared mSelectedTypeinfos.
     */
    private void getSelectedData() {
        mSelectedTypeinfos.clear();
        for(TypeInfo info : mMenuData){
            if(info.isChecked){
                mSelectedTypeinfos.add(info);
            }
        }
    }

    public interface onSubmitClickListener{
        void onClick(ArrayList<TypeInfo> selectedTps);
    }
}

/*
 * Shows a three-column province, city and county picker in a PopupWindow and dims the activity
 * window while it is shown as a drop-down. The caller fills the columns in order through
 * setProvinces, setCities and setCountries. Each call resets the columns below it: cities become
 * INVISIBLE and counties GONE. A row tap changes only its text colour, reverting the previous row
 * kept inside that column's click listener, and forwards the RegionBean to the matching callback.
 * The context must be an Activity for the window casts to succeed.
 */
package com.vallevel.oa.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.oa.R;
import com.vallevel.oa.mvp.bean.RegionBean;
import com.vallevel.oa.mvp.ui.adapter.base.BaseAdapter;
import com.vallevel.oa.mvp.ui.adapter.base.ViewHolder;
import com.vallevel.oa.widget.mainptr.recyclerview.DividerItemDecoration;

import java.util.List;

public class LocationPopupWindow_bak extends PopupWindow {
    private Context mContext;
    private int mHeight;
    private int mWidth;
    private OnProvinceClick mOnProvinceClick;
    private OnCityClick mOnCityClick;
    private OnCountryClick mOnCountryClick;
    private RecyclerView rvProvince;
    private RecyclerView rvCounty;
    private RecyclerView rvCity;
    protected BaseAdapter mProvinceAdapter;
    protected BaseAdapter mCityAdapter;
    protected BaseAdapter mCountryAdapter;

    public void setOnProvinceClick(OnProvinceClick onProvinceClick) {
        mOnProvinceClick = onProvinceClick;
    }

    public void setOnCityClick(OnCityClick onCityClick) {
        mOnCityClick = onCityClick;
    }

    public void setOnCountryClick(OnCountryClick onCountryClick) {
        mOnCountryClick = onCountryClick;
    }

    public interface OnProvinceClick{
        void provinceClick(RegionBean provinceBean);
    }

    public interface OnCityClick{
        void cityClick(RegionBean cityBean);
    }

    public interface OnCountryClick{
        void countryClick(RegionBean countryBean);
    }

    public LocationPopupWindow_bak(Context context){
        this(context,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    /**
     * The second argument ends up as the popup width and the third as its height, because initAttr
     * passes mHeight to setWidth and mWidth to setHeight.
     */
    public LocationPopupWindow_bak(Context context, int height, int width){
        mContext = context;
        mHeight  = height;
        mWidth = width;
        initAttr();
    }

    private void initAttr() {
        LayoutInflater lInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = lInflater.inflate(R.layout.popup_window_location, null);
        setContentView(view);
        setWidth(mHeight);
        setHeight(mWidth);

        rvProvince = view.findViewById(R.id.rv_province);
        rvCity = view.findViewById(R.id.rv_city);
        rvCounty = view.findViewById(R.id.rv_county);

        // A background is required on older platform levels for outside taps and the back key to
        // dismiss the popup. A transparent one adds nothing visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(true);

        // Registered through the public setter, so a caller's later setOnDismissListener replaces
        // it and the window is then not restored on dismiss.
        setOnDismissListener(() -> {
            //响应dismiss事件
            WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
            lp.alpha = 1f;
            ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            ((Activity) mContext).getWindow().setAttributes(lp);
        });

    }

    /**
     * Only this show method dims the window. showAtLocation is not overridden, so showing that way
     * leaves the background at full alpha.
     */
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        //设置背景变暗
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = 0.7f;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    public void setProvinces(List<RegionBean> datas){
        // Builds the adapter and listener once. Repeated calls only swap the data, so one divider
        // decoration is kept.
        if (mProvinceAdapter == null){
            rvProvince.setItemAnimator(new DefaultItemAnimator());
            rvProvince.setLayoutManager(new LinearLayoutManager(mContext));
            rvProvince.addItemDecoration(new DividerItemDecoration(mContext, 1));
            mProvinceAdapter = new BaseAdapter<RegionBean>(mContext,R.layout.item_simple_data){

                @Override
                public void convertView(ViewHolder h, int position, RegionBean item) {
                    h.setText(R.id.tv_data,item.name);
                    // Reference match against the adapter's mClickData picks the row drawn in the
                    // selected colour when views are bound.
                    if (item == mClickData){
                        h.setTextColorRes(R.id.tv_data,R.color.common_color_1);
                    }else {
                        h.setTextColorStateListRes(R.id.tv_data,R.color.selector_region_text_color);
                    }
                }
            };
            mProvinceAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<RegionBean>(){
                // Each column's previous holder lives in its own listener instance, so it survives
                // data reloads and is not touched by convertView.
                private ViewHolder preProvince;

                @Override
                public void onItemClick(View v, ViewHolder h, RegionBean data, int position) {
                    if (preProvince != null){
                        // Reverts with a fixed colour rather than the selector state list used in
                        // convertView.
                        preProvince.setTextColorRes(R.id.tv_data,R.color.content_black_coclor);
                    }
                    h.setTextColorRes(R.id.tv_data,R.color.common_color_1);
                    preProvince = h;
                    if (mOnProvinceClick != null)mOnProvinceClick.provinceClick(data);
                }

                @Override
                public boolean onItemLongClick(View v, ViewHolder h, RegionBean item, int position) {
                    return false;
                }
            });
            rvProvince.setAdapter(mProvinceAdapter);
        }
        mProvinceAdapter.getData().clear();
        mProvinceAdapter.addAll(datas);
        // New provinces empty and hide the city column, keeping its space, and empty the county
        // column and remove it from layout.
        if (mCityAdapter != null)mCityAdapter.clearAll();
        rvCity.setVisibility(View.INVISIBLE);
        if (mCountryAdapter != null)mCountryAdapter.clearAll();
        rvCounty.setVisibility(View.GONE);
    }

    public void setCities(List<RegionBean> datas){
        if (mCityAdapter == null){
            rvCity.setItemAnimator(new DefaultItemAnimator());
            rvCity.setLayoutManager(new LinearLayoutManager(mContext));
            rvCity.addItemDecoration(new DividerItemDecoration(mContext, 1));
            mCityAdapter = new BaseAdapter<RegionBean>(mContext,R.layout.item_simple_data){

                @Override
                public void convertView(ViewHolder h, int position, RegionBean item) {
                    h.setText(R.id.tv_data,item.name);
                    if (item == mClickData){
                        h.setTextColorRes(R.id.tv_data,R.color.common_color_1);
                    }else {
                        h.setTextColorStateListRes(R.id.tv_data,R.color.selector_region_text_color);
                    }
                }
            };
            mCityAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<RegionBean>(){
                private ViewHolder preCity;

                @Override
                public void onItemClick(View v, ViewHolder h, RegionBean data, int position) {
                    if (preCity != null){
                        preCity.setTextColorRes(R.id.tv_data,R.color.content_black_coclor);
                    }
                    h.setTextColorRes(R.id.tv_data,R.color.common_color_1);
                    preCity = h;
                    if (mOnCityClick != null)mOnCityClick.cityClick(data);
                }

                @Override
                public boolean onItemLongClick(View v, ViewHolder h, RegionBean item, int position) {
                    return false;
                }
            });
            rvCity.setAdapter(mCityAdapter);
        }
        rvCity.setVisibility(View.VISIBLE);
        // Replaces the city rows in place, then clears counties, so a county list never belongs to
        // an earlier city.
        mCityAdapter.getData().clear();
        mCityAdapter.addAll(datas);
        if (mCountryAdapter != null)mCountryAdapter.clearAll();
        // GONE lets the remaining columns fill the width until setCountries shows the county
        // column again.
        rvCounty.setVisibility(View.GONE);
    }

    public void setCountries(List<RegionBean> datas){
        if (mCountryAdapter == null){
            rvCounty.setItemAnimator(new DefaultItemAnimator());
            rvCounty.setLayoutManager(new LinearLayoutManager(mContext));
            rvCounty.addItemDecoration(new DividerItemDecoration(mContext, 1));
            mCountryAdapter = new BaseAdapter<RegionBean>(mContext,R.layout.item_simple_data){

                @Override
                public void convertView(ViewHolder h, int position, RegionBean item) {
                    h.setText(R.id.tv_data,item.name);
                    if (item == mClickData){
                        h.setTextColorRes(R.id.tv_data,R.color.common_color_1);
                    }else {
                        h.setTextColorStateListRes(R.id.tv_data,R.color.selector_region_text_color);
                    }
                }
            };
            mCountryAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<RegionBean>(){
                private ViewHolder preCountry;

                @Override
                public void onItemClick(View v, ViewHolder h, RegionBean data, int position) {
                    if (preCountry != null){
                        preCountry.setTextColorRes(R.id.tv_data,R.color.content_black_coclor);
                    }
                    h.setTextColorRes(R.id.tv_data,R.color.common_color_1);
                    preCountry = h;
                    if (mOnCountryClick != null)mOnCountryClick.countryClick(data);
                }

                @Override
                public boolean onItemLongClick(View v, ViewHolder h, RegionBean item, int position) {
                    return false;
                }
            });
            rvCounty.setAdapter(mCountryAdapter);
        }
        // Made visible before the data swap, because setProvinces and setCities leave this column
        // GONE.
        rvCounty.setVisibility(View.VISIBLE);
        mCountryAdapter.getData().clear();
        mCountryAdapter.addAll(datas);
    }
}

/*
 * Shows a three-column drop-down picker whose province, city and county lists are RecyclerViews
 * filled by the caller, and dims the host activity's window while it is open. The caller pushes
 * data level by level: setProvinces fills the first column and empties the other two, setCities
 * fills the second and empties the third, and setCountries fills the third. Tapping a row
 * highlights it, reverts the row held in that column's pre* field, and passes the row's RegionBean
 * to that column's callback, where the caller loads the next level. The context must be an
 * Activity, because showing and dismissing cast it to reach its window.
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
import com.vallevel.oa.utils.UiUtils;
import com.vallevel.oa.widget.mainptr.recyclerview.DividerItemDecoration;

import java.util.List;

public class LocationPopupWindow2 extends PopupWindow {
    private Context mContext;
    private int mWidth;
    private int mHeight;
    private OnProvinceClick mOnProvinceClick;
    private OnCityClick mOnCityClick;
    private OnCountryClick mOnCountryClick;
    private RecyclerView rvProvince;
    private RecyclerView rvCounty;
    private RecyclerView rvCity;
    protected BaseAdapter mProvinceAdapter;
    protected BaseAdapter mCityAdapter;
    protected BaseAdapter mCountryAdapter;
    /**
     * Holder currently drawn as selected in each column. It is set on a click, and also in
     * convertView when a bound item is the adapter's mClickData, so the next click in that column
     * knows which row to revert.
     */
    private ViewHolder preProvince;
    private ViewHolder preCity;
    private ViewHolder preCountry;

    /**
     * Caller's dismiss listener. initAttr registers the window's own listener to undo the dimming,
     * so callers are chained through this field instead of replacing that listener.
     */
    private OnDismissListener mOnDismissListenerDelegate;

    /**
     * Stores the listener rather than passing it to PopupWindow, so a caller cannot displace the
     * listener that restores the window alpha. The stored listener runs after the restore.
     */
    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListenerDelegate = listener;
    }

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

    public LocationPopupWindow2(Context context){
        // Default height fits eight rows with a divider between each pair, so seven dividers in
        // all. For example, 100 px rows and 2 px dividers give (100 + 2) * 8 - 2 = 814 px. The sum
        // is cast to int after the multiply.
        this(context,ViewGroup.LayoutParams.MATCH_PARENT, (int) ((UiUtils.getDimension(R.dimen.select_item_height) + UiUtils.getDimension(R.dimen.divide_line_height))*8 - UiUtils.getDimension(R.dimen.divide_line_height)));
    }
    /**
     * Width and height are passed straight to PopupWindow and may be exact pixel sizes or layout
     * constants such as MATCH_PARENT.
     */
    public LocationPopupWindow2(Context context, int width, int height){
        mContext = context;
        mWidth = width;
        mHeight = height;
        initAttr();
    }

    private void initAttr() {
        LayoutInflater lInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = lInflater.inflate(R.layout.popup_window_location2, null);
        setContentView(view);
        setWidth(mWidth);
        setHeight(mHeight);

        rvProvince = view.findViewById(R.id.rv_province);
        rvCity = view.findViewById(R.id.rv_city);
        rvCounty = view.findViewById(R.id.rv_county);

        // PopupWindow on older platform levels handles outside touches and the back key only when
        // a background is set, so a fully transparent one is given.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(true);

        // Calls super because this class's own setOnDismissListener only stores the delegate.
        super.setOnDismissListener(() -> {
            // 响应dismiss事件
            WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
            // Reverses both steps of darkBg: alpha back to fully opaque and the dim flag cleared.
            lp.alpha = 1f;
            ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            ((Activity) mContext).getWindow().setAttributes(lp);
            if (mOnDismissListenerDelegate != null) {
                // 响应自定义监听器的操作
                mOnDismissListenerDelegate.onDismiss();
            }
        });

    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // Dims after the popup is shown; the dismiss listener is the only place that undoes it.
        darkBg();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        darkBg();
    }

    /**
     * Sets the activity window's alpha to 0.7 and adds FLAG_DIM_BEHIND, then writes the attributes
     * back, since editing lp alone does not update the window.
     */
    private void darkBg() {
        //设置背景变暗
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = 0.7f;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    public void setProvinces(List<RegionBean> datas){
        // Adapter, decoration and click listener are built on the first call only. Later calls
        // reuse them, so a divider decoration is never added twice.
        if (mProvinceAdapter == null){
            rvProvince.setItemAnimator(new DefaultItemAnimator());
            rvProvince.setLayoutManager(new LinearLayoutManager(mContext));
            rvProvince.addItemDecoration(new DividerItemDecoration(mContext, 1));
            mProvinceAdapter = new BaseAdapter<RegionBean>(mContext,R.layout.item_simple_data){

                @Override
                public void convertView(ViewHolder h, int position, RegionBean item) {
                    h.setText(R.id.tv_data,item.name);
                    // Reference comparison, so only the very object held in the adapter's
                    // mClickData is drawn as selected, not an equal copy.
                    if (item == mClickData){
                        preProvince = h;
                        h.setTextColorRes(R.id.tv_data,R.color.common_color_blue);
                        h.setBackgroundRes(R.id.tv_data, R.color.color_province_select);
                    }else {
                        h.setTextColorStateListRes(R.id.tv_data,R.color.selector_region_text_color);
                        h.setBackgroundRes(R.id.tv_data, R.drawable.bg_item_list_province);
                    }
                }
            };
            mProvinceAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<RegionBean>(){

                @Override
                public void onItemClick(View v, ViewHolder h, RegionBean data, int position) {
                    // Reverts the previous selection to the normal selector colour and background.
                    // This is a no-op before the first click.
                    if (preProvince != null) {
                        preProvince.setTextColorStateListRes(R.id.tv_data, R.color.selector_region_text_color);
                        preProvince.setBackgroundRes(R.id.tv_data, R.drawable.bg_item_list_province);
                    }
                    h.setTextColorRes(R.id.tv_data, R.color.common_color_blue);
                    h.setBackgroundRes(R.id.tv_data, R.color.color_province_select);
                    preProvince = h;
                    // The callback runs after the highlight is updated; the caller usually answers
                    // with setCities.
                    if (mOnProvinceClick != null)mOnProvinceClick.provinceClick(data);
                }

                @Override
                public boolean onItemLongClick(View v, ViewHolder h, RegionBean item, int position) {
                    return false;
                }
            });
            rvProvince.setAdapter(mProvinceAdapter);
        }
        // Replaces the list contents in place, keeping the adapter and its listener.
        mProvinceAdapter.getData().clear();
        mProvinceAdapter.addAll(datas);
        // New provinces invalidate any shown cities and counties. INVISIBLE keeps each column's
        // width, so the province column does not shift sideways.
        if (mCityAdapter != null)mCityAdapter.clearAll();
        rvCity.setVisibility(View.INVISIBLE);
        setInvisible();
    }

    public void setCities(List<RegionBean> datas){
        if (mCityAdapter == null){
            // Same one-time setup as the province column, with city-specific selected colours and
            // backgrounds.
            rvCity.setItemAnimator(new DefaultItemAnimator());
            rvCity.setLayoutManager(new LinearLayoutManager(mContext));
            rvCity.addItemDecoration(new DividerItemDecoration(mContext, 1));
            mCityAdapter = new BaseAdapter<RegionBean>(mContext,R.layout.item_simple_data){

                @Override
                public void convertView(ViewHolder h, int position, RegionBean item) {
                    h.setText(R.id.tv_data,item.name);
                    if (item == mClickData){
                        preCity = h;
                        h.setTextColorRes(R.id.tv_data,R.color.common_color_blue);
                        h.setBackgroundRes(R.id.tv_data, R.color.color_city_select);
                    }else {
                        h.setTextColorStateListRes(R.id.tv_data,R.color.selector_region_text_color);
                        h.setBackgroundRes(R.id.tv_data, R.drawable.bg_item_list_city);
                    }
                }
            };
            mCityAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<RegionBean>(){

                @Override
                public void onItemClick(View v, ViewHolder h, RegionBean data, int position) {
                    // Reverts the previous city row before highlighting the tapped one, so at most
                    // one city row is drawn as selected.
                    if (preCity != null){
                        preCity.setTextColorStateListRes(R.id.tv_data, R.color.selector_region_text_color);
                        preCity.setBackgroundRes(R.id.tv_data, R.drawable.bg_item_list_city);
                    }
                    h.setTextColorRes(R.id.tv_data,R.color.common_color_blue);
                    h.setBackgroundRes(R.id.tv_data, R.color.color_city_select);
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
        // Shown again here because setProvinces leaves the column INVISIBLE.
        rvCity.setVisibility(View.VISIBLE);
        mCityAdapter.getData().clear();
        mCityAdapter.addAll(datas);
        // A new city list empties the county column, which stays blank until setCountries is
        // called.
        setInvisible();
    }

    /**
     * GONE removes the county column from layout so the other columns can take its space.
     * setInvisible only blanks it and keeps the space.
     */
    public void setCountyGone(){
        if (mCountryAdapter != null)mCountryAdapter.clearAll();
        rvCounty.setVisibility(View.GONE);
    }

    public void setInvisible(){
        if (mCountryAdapter != null)mCountryAdapter.clearAll();
        rvCounty.setVisibility(View.INVISIBLE);
    }

    /**
     * Third column setup; the last level, so a tap only reports the county through OnCountryClick.
     */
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
                        preCountry = h;
                        h.setTextColorRes(R.id.tv_data,R.color.common_color_blue);
                        h.setBackgroundRes(R.id.tv_data, R.color.color_country_select);
                    }else {
                        h.setTextColorStateListRes(R.id.tv_data,R.color.selector_region_text_color);
                        h.setBackgroundRes(R.id.tv_data, R.drawable.bg_item_list_country);
                    }
                }
            };
            mCountryAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<RegionBean>(){

                @Override
                public void onItemClick(View v, ViewHolder h, RegionBean data, int position) {
                    if (preCountry != null){
                        preCountry.setTextColorStateListRes(R.id.tv_data, R.color.selector_region_text_color);
                        preCountry.setBackgroundRes(R.id.tv_data, R.drawable.bg_item_list_country);
                    }
                    h.setTextColorRes(R.id.tv_data,R.color.common_color_blue);
                    h.setBackgroundRes(R.id.tv_data, R.color.color_country_select);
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
        rvCounty.setVisibility(View.VISIBLE);
        mCountryAdapter.getData().clear();
        mCountryAdapter.addAll(datas);
    }
}

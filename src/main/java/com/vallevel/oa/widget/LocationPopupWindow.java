/*
 * A three-level region picker in a popup window, with one list each for provinces, cities and
 * counties. The caller fills the first list with setProvinces, which empties and hides the two
 * lower lists. When a row is tapped, it is highlighted and passed to the matching click listener,
 * and the caller is expected to answer with setCities or setCountries to fill the next level. The
 * window also forwards dismissals to a listener slot of its own and records whether the last touch
 * fell outside it.
 */
package com.vallevel.oa.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

import java.lang.reflect.Method;
import java.util.List;

public class LocationPopupWindow extends PopupWindow {

    private Context mContext;
    /**
     * Size values handed to PopupWindow in initAttr, so they must be set before initAttr runs in
     * either constructor.
     */
    private int mHeight, mWidth;
    protected BaseAdapter mProvinceAdapter;
    protected BaseAdapter mCityAdapter;
    protected BaseAdapter mCountryAdapter;
    private RecyclerView rvProvince;
    private RecyclerView rvCity;
    private RecyclerView rvCounty;
    /**
     * The holder last highlighted in each list, so that the next click there can restore its
     * default text color and background.
     */
    private ViewHolder preProvince, preCity, preCountry;
    private OnProvinceClick mOnProvinceClick;
    private OnCityClick mOnCityClick;
    private OnCountryClick mOnCountryClick;

    public void setOnProvinceClick(OnProvinceClick onProvinceClick) {
        mOnProvinceClick = onProvinceClick;
    }

    public void setOnCityClick(OnCityClick onCityClick) {
        mOnCityClick = onCityClick;
    }

    public void setOnCountryClick(OnCountryClick onCountryClick) {
        mOnCountryClick = onCountryClick;
    }

    /**
     * Defaults to full height and content-wrapping width.
     */
    public LocationPopupWindow(Context context) {
        this.mContext = context;
        mHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        initAttr();
    }

    public LocationPopupWindow(Context context, int width, int height) {
        this.mContext = context;
        mWidth = width;
        mHeight = height;
        initAttr();
    }

    /**
     * Inflates the layout, sizes the list container, finds the three lists, and wires up dismissal
     * and touch tracking; the constructors call it once.
     */
    private void initAttr() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View contentLayout = inflater.inflate(R.layout.popup_window_location, null);
        setContentView(contentLayout);
        setHeight(mHeight);
        setWidth(mWidth);

        LinearLayout llContainer = contentLayout.findViewById(R.id.ll_container);
        ViewGroup.LayoutParams layoutParams = llContainer.getLayoutParams();
        float dimension = UiUtils.getDimension(R.dimen.select_item_height);
        float divide_line = UiUtils.getDimension(R.dimen.divide_line_height);
        // room for nine items with dividers between them
        layoutParams.height = (int) ((dimension + divide_line) * 9 - divide_line);
        llContainer.setLayoutParams(layoutParams);
        rvProvince = contentLayout.findViewById(R.id.rv_province);
        rvCity = contentLayout.findViewById(R.id.rv_city);
        rvCounty = contentLayout.findViewById(R.id.rv_county);

        View emptyView = contentLayout.findViewById(R.id.v_empty);
        // A tap on the filler view closes the popup just as a tap outside would.
        emptyView.setOnClickListener(v -> dismiss());
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setTouchable(true);
        setOutsideTouchable(true);
        // Being focusable and outside-touchable lets a tap outside the window dismiss it, and the
        // transparent background keeps the window itself from drawing a visible fill.
        setFocusable(true);
        setTouchModal2(false);

        // The real dismiss listener is installed once here and only forwards to the delegate, so
        // the overridden setOnDismissListener below can swap callers without replacing this hook.
        super.setOnDismissListener(() -> {
            if (null != mOnDismissListenerDelegate) {
                mOnDismissListenerDelegate.onDismiss();
            }
        });

        // Records on every touch whether it was ACTION_OUTSIDE and returns false, so the popup
        // still handles the event as usual.
        setTouchInterceptor((view, event) -> {
            mIsOutSideClicked = event.getAction() == MotionEvent.ACTION_OUTSIDE;
            return false;
        });
    }

    /**
     * Stays as the last touch left it until another touch arrives or setIsOutSideClicked
     * overwrites it.
     */
    private boolean mIsOutSideClicked;

    public boolean isOutSideClicked() {
        return mIsOutSideClicked;
    }

    public void setIsOutSideClicked(boolean outSideClicked) {
        mIsOutSideClicked = outSideClicked;
    }

    /**
     * Calls PopupWindow's non-public setTouchModal through reflection; if the lookup or the call
     * throws, the stack trace is printed and the window keeps its default modality.
     */
    public void setTouchModal2(boolean touchModal) {
        try {
            Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(this, touchModal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caller's dismiss listener, called by the internal listener set in initAttr; null means
     * dismissals go unreported.
     */
    private OnDismissListener mOnDismissListenerDelegate;

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListenerDelegate = onDismissListener;
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    /**
     * 设置省级数据
     */
    public void setProvinces(List<RegionBean> provinceList) {
        // The list, its layout manager, divider and adapter are built only on the first call;
        // later calls reuse them and only swap the data.
        if (mProvinceAdapter == null) {
            rvProvince.setItemAnimator(new DefaultItemAnimator());
            rvProvince.setLayoutManager(new LinearLayoutManager(mContext));
            rvProvince.addItemDecoration(new DividerItemDecoration(mContext, 1));
            mProvinceAdapter = new BaseAdapter<RegionBean>(mContext, R.layout.item_simple_data) {
                @Override
                public void convertView(ViewHolder holder, int position, RegionBean provinceBean) {
                    holder.setText(R.id.tv_data, provinceBean.name);
                    // Rows are matched to the adapter's mClickData by reference, not by equals,
                    // and a matching row also refreshes preProvince so the stored holder follows
                    // the selected item as views are rebound.
                    if (provinceBean == mClickData) {
                        preProvince = holder;
                        holder.setTextColorRes(R.id.tv_data, R.color.common_color_blue);
                        holder.setBackgroundRes(R.id.tv_data, R.color.color_province_select);
                    } else {
                        holder.setTextColorStateListRes(R.id.tv_data, R.color.selector_region_text_color);
                        holder.setBackgroundRes(R.id.tv_data, R.drawable.bg_item_list_province);
                    }
                }
            };
            mProvinceAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<RegionBean>() {
                @Override
                public void onItemClick(View view, ViewHolder holder, RegionBean provinceBean, int position) {
                    // Un-highlights the row selected before, highlights the tapped one and records
                    // it before telling the listener, so that only one province row looks
                    // selected.
                    if (preProvince != null) {
                        preProvince.setTextColorStateListRes(R.id.tv_data, R.color.selector_region_text_color);
                        preProvince.setBackgroundRes(R.id.tv_data, R.drawable.bg_item_list_province);
                    }
                    holder.setTextColorRes(R.id.tv_data, R.color.common_color_blue);
                    holder.setBackgroundRes(R.id.tv_data, R.color.color_province_select);
                    preProvince = holder;
                    if (null != mOnProvinceClick) {
                        mOnProvinceClick.provinceClick(provinceBean);
                    }
                }

                @Override
                public boolean onItemLongClick(View view, ViewHolder holder, RegionBean provinceBean, int position) {
                    return false;
                }
            });
            rvProvince.setAdapter(mProvinceAdapter);
        }
        // Clears the data list and adds the new items, replacing the old contents instead of
        // appending to them.
        mProvinceAdapter.getData().clear();
        mProvinceAdapter.addAll(provinceList);

        // A new province set voids any city and county shown for the old one.
        resetCity();
    }

    /**
     * 设置市级数据
     */
    public void setCities(List<RegionBean> cityList) {
        // Same one-time setup as the province list, but with city colors and backgrounds.
        if (mCityAdapter == null) {
            rvCity.setItemAnimator(new DefaultItemAnimator());
            rvCity.setLayoutManager(new LinearLayoutManager(mContext));
            rvCity.addItemDecoration(new DividerItemDecoration(mContext, 1));
            mCityAdapter = new BaseAdapter<RegionBean>(mContext, R.layout.item_simple_data) {
                @Override
                public void convertView(ViewHolder holder, int position, RegionBean cityBean) {
                    holder.setText(R.id.tv_data, cityBean.name);
                    // Selection is matched by reference, as in the province list, and keeps
                    // preCity pointing at the holder of the selected row.
                    if (cityBean == mClickData) {
                        preCity = holder;
                        holder.setTextColorRes(R.id.tv_data, R.color.common_color_blue);
                        holder.setBackgroundRes(R.id.tv_data, R.color.color_city_select);
                    } else {
                        holder.setTextColorStateListRes(R.id.tv_data, R.color.selector_region_text_color);
                        holder.setBackgroundRes(R.id.tv_data, R.drawable.bg_item_list_city);
                    }
                }
            };
            mCityAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<RegionBean>() {
                @Override
                public void onItemClick(View view, ViewHolder holder, RegionBean cityBean, int position) {
                    // Only one city row is highlighted at a time; the caller is notified after the
                    // styling changes.
                    if (preCity != null) {
                        preCity.setTextColorStateListRes(R.id.tv_data, R.color.selector_region_text_color);
                        preCity.setBackgroundRes(R.id.tv_data, R.drawable.bg_item_list_city);
                    }
                    holder.setTextColorRes(R.id.tv_data, R.color.common_color_blue);
                    holder.setBackgroundRes(R.id.tv_data, R.color.color_city_select);
                    preCity = holder;
                    if (null != mOnCityClick) {
                        mOnCityClick.cityClick(cityBean);
                    }
                }

                @Override
                public boolean onItemLongClick(View view, ViewHolder holder, RegionBean cityBean, int position) {
                    return false;
                }
            });
            rvCity.setAdapter(mCityAdapter);
        }
        // Shows the list again, which resetCity may have hidden.
        rvCity.setVisibility(View.VISIBLE);
        mCityAdapter.getData().clear();
        mCityAdapter.addAll(cityList);

        // New cities clear any counties from the previous city.
        resetCountry();
    }

    /**
     * 设置县级数据
     */
    public void setCountries(List<RegionBean> countryList) {
        // One-time setup for the county list, the deepest level, whose clicks lead to no further
        // list here.
        if (mCountryAdapter == null) {
            rvCounty.setItemAnimator(new DefaultItemAnimator());
            rvCounty.setLayoutManager(new LinearLayoutManager(mContext));
            rvCounty.addItemDecoration(new DividerItemDecoration(mContext, 1));
            mCountryAdapter = new BaseAdapter<RegionBean>(mContext, R.layout.item_simple_data) {
                @Override
                public void convertView(ViewHolder holder, int position, RegionBean countryBean) {
                    holder.setText(R.id.tv_data, countryBean.name);
                    // Matched by reference to mClickData; preCountry is updated to whichever
                    // holder shows the selected county.
                    if (countryBean == mClickData) {
                        preCountry = holder;
                        holder.setTextColorRes(R.id.tv_data, R.color.common_color_blue);
                        holder.setBackgroundRes(R.id.tv_data, R.color.color_country_select);
                    } else {
                        holder.setTextColorStateListRes(R.id.tv_data, R.color.selector_region_text_color);
                        holder.setBackgroundRes(R.id.tv_data, R.drawable.bg_item_list_country);
                    }
                }
            };
            mCountryAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<RegionBean>() {
                @Override
                public void onItemClick(View view, ViewHolder holder, RegionBean countryBean, int position) {
                    // Restores the previous county row's default style before highlighting the
                    // tapped one.
                    if (preCountry != null) {
                        preCountry.setTextColorStateListRes(R.id.tv_data, R.color.selector_region_text_color);
                        preCountry.setBackgroundRes(R.id.tv_data, R.drawable.bg_item_list_country);
                    }
                    holder.setTextColorRes(R.id.tv_data, R.color.common_color_blue);
                    holder.setBackgroundRes(R.id.tv_data, R.color.color_country_select);
                    preCountry = holder;
                    if (null != mOnCountryClick) {
                        mOnCountryClick.countryClick(countryBean);
                    }
                }

                @Override
                public boolean onItemLongClick(View view, ViewHolder holder, RegionBean countryBean, int position) {
                    return false;
                }
            });
            rvCounty.setAdapter(mCountryAdapter);
        }
        // Undoes the GONE set by resetCountry so the list takes its place in the layout again.
        rvCounty.setVisibility(View.VISIBLE);
        mCountryAdapter.getData().clear();
        mCountryAdapter.addAll(countryList);
    }

    /**
     * Empties the city list if it exists and makes it INVISIBLE, which keeps its layout space,
     * then resets the county level as well.
     */
    public void resetCity() {
        if (mCityAdapter != null) {
            mCityAdapter.clearAll();
        }
        rvCity.setVisibility(View.INVISIBLE);

        resetCountry();
    }

    /**
     * Empties the county list if it exists and makes it GONE, so it takes no layout space until
     * setCountries shows it again.
     */
    public void resetCountry() {
        if (mCountryAdapter != null) {
            mCountryAdapter.clearAll();
        }
        rvCounty.setVisibility(View.GONE);
    }

    /**
     * Receives the province row that was tapped, after it has been highlighted.
     */
    public interface OnProvinceClick {
        void provinceClick(RegionBean provinceBean);
    }

    /**
     * Receives the city row that was tapped, after it has been highlighted.
     */
    public interface OnCityClick {
        void cityClick(RegionBean cityBean);
    }

    /**
     * Receives the county row that was tapped, after it has been highlighted.
     */
    public interface OnCountryClick {
        void countryClick(RegionBean countryBean);
    }
}

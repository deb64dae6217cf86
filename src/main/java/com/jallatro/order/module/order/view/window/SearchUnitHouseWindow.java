/*
 * Shows a search popup at the top of the screen that filters the houses of the given units as the
 * user types and reports the tapped house's id through a SelectHouseWindow.SelectedHouseCallBack.
 * Each text change clears the shared result list, refills it in searchHouse from the unit list and
 * redraws the adapter that displays it. While the popup is open the status bar is set to white,
 * with a spacer above the content sized to the status bar's height. On dismiss the status bar is
 * set back to the theme color.
 */
package com.jallatro.order.module.order.view.window;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.framework.immersionbar.ImmersionBar;
import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.divider.HorizontalDividerItemDecoration;
import com.framework.lib.popup.listener.OnDismissListener;
import com.framework.lib.util.BarUtils;
import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.base.module.owner.model.UnitHouseInfo;
import com.jallatro.base.utils.ImmersionBarUtils;
import com.jallatro.order.R;
import com.jallatro.order.module.order.adapter.SearchHouseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：单元房屋搜索窗口
 */

class SearchUnitHouseWindow extends BasePopupWindowV2 implements View.OnClickListener{
    private EditText mSearchContentTv;
    private ImageView mDeleteIv;
    private TextView mCancelTv;
    private RecyclerView mResultRv;

    /**
     * Units with their houses; searchHouse writes each house's unitName field in place.
     */
    private List<UnitHouseInfo.UnitBean> mUnitHouseDatas;

    /**
     * Shared with SearchHouseAdapter, so clearing or filling this list and then notifying the
     * adapter is how results are shown.
     */
    private List<UnitHouseInfo.UnitBean.HouseBean> mResultDatas;

    private SearchHouseAdapter mSearchHouseAdapter;
    /**
     * May be null, in which case tapping a result only closes the popup.
     */
    private final SelectHouseWindow.SelectedHouseCallBack mCallBack;

    public SearchUnitHouseWindow(Context context, List<UnitHouseInfo.UnitBean> unitHouseDatas, SelectHouseWindow.SelectedHouseCallBack  mCallBack) {
        super(context);
        mUnitHouseDatas = unitHouseDatas;
        this.mCallBack = mCallBack;
        init();
    }

    @Override
    protected int bindAnimationOrRes() {
        return R.style.ZoomAnim;
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        gravity(Gravity.TOP);
        adjustInputMethod(false);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.order_search_unit_house_window;
    }

    @Override
    protected void initViews() {

        ImmersionBar.with(getContext()).statusBarColor(R.color.white).init();
        ImmersionBarUtils.setStatusBarColor(getContext(), R.color.white);

        View statusView = findViewById(R.id.space_view);
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) statusView.getLayoutParams();
        linearParams.height = BarUtils.getStatusBarHeight(); // 状态栏高度
        statusView.setLayoutParams(linearParams);

        mSearchContentTv = (EditText) findViewById(R.id.search_content_tv);

        mDeleteIv = (ImageView) findViewById(R.id.delete_iv);
        mCancelTv = (TextView) findViewById(R.id.cancel_tv);

        mResultRv = (RecyclerView) findViewById(R.id.result_rv);
        mSearchContentTv.setHint(R.string.order_search_unit_and_house);

        autoShowInputMethod(mSearchContentTv, true);

        mResultDatas = new ArrayList<>();

        // The adapter is bound to the RecyclerView later, in initDatas, together with a divider
        // decoration.
        mSearchHouseAdapter = new SearchHouseAdapter(mResultDatas);
    }

    @Override
    protected void initEvents() {
        mDeleteIv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);

        onDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Puts the status bar back to the theme color when the popup closes, undoing the
                // white set in initViews.
                ImmersionBar.with(getContext()).statusBarColor(R.color.theme).init();
            }
        });

        mSearchContentTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();

                // Results are cleared on every change, so an empty query leaves the list empty and
                // hides the delete icon; searchHouse only appends.
                mResultDatas.clear();

                if(!TextUtils.isEmpty(string)){
                    mDeleteIv.setVisibility(View.VISIBLE);
                    searchHouse(string);
                }else{
                    mDeleteIv.setVisibility(View.INVISIBLE);
                }
                mSearchHouseAdapter.notifyDataSetChanged();
            }
        });

        mSearchHouseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dismisses first, so the popup closes even when the item or the callback is
                // missing.
                dismiss();

                UnitHouseInfo.UnitBean.HouseBean info = mSearchHouseAdapter.getItem(position);
                if(info == null){
                    return;
                }
                if(mCallBack == null){
                    return;
                }
                mCallBack.houseCallBack(info.houseId);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(R.id.delete_iv == v.getId()){
            // Setting empty text also fires afterTextChanged, which clears the results and hides
            // the delete icon.
            mSearchContentTv.setText("");
            mResultDatas.clear();
            mSearchHouseAdapter.notifyDataSetChanged();
        }else if(R.id.cancel_tv == v.getId()){
            dismiss();
        }
    }

    @Override
    protected void initDatas() {
        mSearchHouseAdapter.bindToRecyclerView(mResultRv, new HorizontalDividerItemDecoration.Builder(getContext()).sizeResId(R.dimen.x1).colorResId(R.color.common_line2).build());

    }

    private void searchHouse(String getKey) {
        String key = getKey;

        if(TextUtils.isEmpty(key)){
            mResultDatas.clear();
            mSearchHouseAdapter.notifyDataSetChanged();
            return;
        }

        // A unit whose name contains the key brings in all its houses; otherwise only houses whose
        // own name contains it. E.g. with key 3, every house in a unit named Unit 3 matches, but
        // in Unit 1 only a house named 301 does. String.contains is case-sensitive.
        boolean fullUnitName = false;

        if(mUnitHouseDatas!=null && !mUnitHouseDatas.isEmpty()){
            String unitName;
            for(UnitHouseInfo.UnitBean k:mUnitHouseDatas){
                //先看看单元名称是否包含关键字
                unitName = k.getUnitName();
                fullUnitName = unitName.contains(key);

                if(k.houseList!=null && !k.houseList.isEmpty()){
                    for(UnitHouseInfo.UnitBean.HouseBean j:k.houseList){
                        //赋值单元名称
                        j.unitName = unitName;

                        if(fullUnitName){
                            mResultDatas.add(j);
                        }else{
                            if(j.houseName.contains(key)){
                                mResultDatas.add(j);
                            }
                        }
                    }
                }
            }

            // This redraw runs only when units exist; afterTextChanged redraws in every case
            // anyway.
            mSearchHouseAdapter.notifyDataSetChanged();
        }
    }
}

/*
 * Lets the user pick a house through three linked lists: buildings, the units of the chosen
 * building, and the houses of the chosen unit. Buildings are fetched when the window's data is
 * initialized. Choosing a different building clears both lower lists and fetches units with their
 * houses for it, and the response fills the unit list and pre-selects its first unit. Selection is
 * stored as isCheck flags on the beans in three backing lists shared with the adapters. Tapping a
 * house, or returning from the search window, asks for confirmation, and confirming dismisses this
 * window and passes the house id to the callback.
 */
package com.jallatro.order.module.order.view.window;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.divider.HorizontalDividerItemDecoration;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.listener.OnDailogListener;
import com.jallatro.base.base.BaseNetPopupWindowV2;
import com.jallatro.base.module.owner.action.OrganInfoRequestSetting;
import com.jallatro.base.module.owner.logic.OrganInfoProcessor;
import com.jallatro.base.module.owner.model.BuildingInfo;
import com.jallatro.base.module.owner.model.UnitHouseInfo;
import com.jallatro.base.view.dialog.JallatroAlertDialog;
import com.jallatro.order.R;
import com.jallatro.order.module.order.adapter.SelectBuildingAdapter;
import com.jallatro.order.module.order.adapter.SelectHouseAdapter;
import com.jallatro.order.module.order.adapter.SelectUnitAdapter;

import java.util.ArrayList;
import java.util.List;

/**************************************************
 * 选择房屋
 **************************************************/
public class SelectHouseWindow extends BaseNetPopupWindowV2 implements View.OnClickListener {
    private TextView mBuildingTv, mUnitHouseTv;
    private LinearLayout mRightLayout, mSearchLayout;
    private RecyclerView mBuildingRv, mUnitRv, mHouseRv;
    private SelectBuildingAdapter mBuildingAdapter;
    private SelectUnitAdapter mSelectUnitAdapter;
    private SelectHouseAdapter mSelectHouseAdapter;
    private final SelectedHouseCallBack mCallBack;
    /**
     * These three lists are the same instances handed to the adapters in initViews, so they are
     * cleared and refilled in place and never reassigned, which keeps the adapters reading them.
     */
    private List<BuildingInfo.BuildBean> mBuildingDatas;
    private List<UnitHouseInfo.UnitBean> mUnitDatas;
    private List<UnitHouseInfo.UnitBean.HouseBean> mHouseDatas;

    public SelectHouseWindow(Context context, SelectedHouseCallBack callBack) {
        super(context);
        mCallBack = callBack;
        init();
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        // Height is capped at 70% of the screen height, for example 1400 on a 2000-pixel screen,
        // and the window sits at the bottom.
        setMaxHeight((int) (getScreenHeight() * 0.7));
        gravity(Gravity.BOTTOM);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.order_select_house_window;
    }

    @Override
    protected void initViews() {
        mBuildingTv = (TextView) findViewById(R.id.building_tv);
        mUnitHouseTv = (TextView) findViewById(R.id.unitHouse_tv);
        mRightLayout = (LinearLayout) findViewById(R.id.right_layout);
        mSearchLayout = (LinearLayout) findViewById(R.id.search_layout);
        mBuildingRv = (RecyclerView) findViewById(R.id.building_rv);
        mUnitRv = (RecyclerView) findViewById(R.id.unit_rv);
        mHouseRv = (RecyclerView) findViewById(R.id.house_rv);

        mBuildingDatas = new ArrayList<>();
        mUnitDatas = new ArrayList<>();
        mHouseDatas = new ArrayList<>();
        mBuildingAdapter = new SelectBuildingAdapter(mBuildingDatas);
        mSelectUnitAdapter = new SelectUnitAdapter(mUnitDatas);
        mSelectHouseAdapter = new SelectHouseAdapter(mHouseDatas);

        // Only the building list gets a divider decoration; the unit and house lists are bound
        // without one.
        mBuildingAdapter.bindToRecyclerView(mBuildingRv, new HorizontalDividerItemDecoration
                .Builder(getContext()).colorResId(R.color.common_line2).sizeResId(R.dimen.x1).build());
        mSelectUnitAdapter.bindToRecyclerView(mUnitRv);
        mSelectHouseAdapter.bindToRecyclerView(mHouseRv);

        //设置loadingDialog
        createLoadingDialog(true, R.string.loading);
    }

    @Override
    protected void initEvents() {
        mBuildingTv.setOnClickListener(this);
        mSearchLayout.setOnClickListener(this);

        mBuildingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The loop checks only the tapped building and clears the rest, so exactly one
                // stays checked. isNotifyBuilding is true only if the tapped building was not
                // already checked, so tapping the current building again skips the refetch.
                String buildingId = null;
                boolean isNotifyBuilding = false;
                if (mBuildingDatas != null && !mBuildingDatas.isEmpty()) {
                    for (int i = 0; i < mBuildingDatas.size(); i++) {
                        BuildingInfo.BuildBean buildingBean = mBuildingDatas.get(i);
                        if (i == position) {
                            buildingId = buildingBean.buildId;
                            isNotifyBuilding = !buildingBean.isCheck;
                            buildingBean.isCheck = true;
                        } else {
                            buildingBean.isCheck = false;
                        }
                    }
                }
                if (isNotifyBuilding) {
                    adapter.notifyDataSetChanged();
                    // Units and houses are emptied before the request because the response appends
                    // to these lists rather than replacing them.
                    mUnitDatas.clear();
                    mSelectUnitAdapter.notifyDataSetChanged();
                    mHouseDatas.clear();
                    mSelectHouseAdapter.notifyDataSetChanged();
                    //每次切换楼栋时都需要重新请求获取单元、房间数据
                    requestUnitHouseData(buildingId);
                }
                // Whether or not a fetch happened, the tab colors switch to the unit-house side
                // and the right-hand unit and house column is shown.
                mUnitHouseTv.setTextColor(findColor(R.color.blue));
                mBuildingTv.setTextColor(findColor(R.color.gray3));
                mRightLayout.setVisibility(View.VISIBLE);
            }
        });

        mSelectUnitAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same single-check loop as for buildings. unitBean is set only in the branch that
                // also sets isNotify, so it is non-null whenever the block below runs.
                boolean isNotify = false;
                UnitHouseInfo.UnitBean unitBean = null;
                if (mUnitDatas != null && !mUnitDatas.isEmpty()) {
                    for (int i = 0; i < mUnitDatas.size(); i++) {
                        UnitHouseInfo.UnitBean bean = mUnitDatas.get(i);
                        if (i == position) {
                            isNotify = !bean.isCheck;
                            bean.isCheck = true;
                            unitBean = bean;
                        } else {
                            bean.isCheck = false;
                        }
                    }
                }
                if (isNotify) {
                    adapter.notifyDataSetChanged();
                    // The house list is replaced by the chosen unit's houses, or left empty if
                    // that unit has none.
                    mHouseDatas.clear();
                    if (unitBean.houseList != null) {
                        mHouseDatas.addAll(unitBean.houseList);
                    }
                    mSelectHouseAdapter.notifyDataSetChanged();
                }
            }
        });

        mSelectHouseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Unlike buildings and units, a house tap always refreshes the list and asks for
                // confirmation, even if that house was already checked.
                if (mHouseDatas != null && !mHouseDatas.isEmpty()) {
                    String houseId = null;
                    for (int i = 0; i < mHouseDatas.size(); i++) {
                        UnitHouseInfo.UnitBean.HouseBean houseBean = mHouseDatas.get(i);
                        if (i == position) {
                            houseId = houseBean.houseId;
                            houseBean.isCheck = true;
                        } else {
                            houseBean.isCheck = false;
                        }
                    }
                    mSelectHouseAdapter.notifyDataSetChanged();
                    showDialogTip(houseId);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (R.id.building_tv == v.getId()) {
            // Going back to the building tab only recolors the tabs and hides the right column;
            // the unit and house selections are kept.
            mBuildingTv.setTextColor(findColor(R.color.blue));
            mUnitHouseTv.setTextColor(findColor(R.color.gray3));
            mRightLayout.setVisibility(View.GONE);
        } else if (R.id.search_layout == v.getId()) {
            // The search window gets the live unit list, and its result goes through
            // findHousePosition, so it follows the same selection and confirmation path as a tap.
            SearchUnitHouseWindow searchUnitHouseWindow = new SearchUnitHouseWindow(getContext(), mUnitDatas, new SelectedHouseCallBack() {
                @Override
                public void houseCallBack(String houseId) {
                    findHousePosition(houseId);
                }
            });
            searchUnitHouseWindow.showWindow();
        }
    }

    @Override
    protected void initDatas() {
        requestBuildingData();
    }

    /**获取楼栋数据*/
    private void requestBuildingData(){
        // The loading dialog shown here is dismissed at the start of onProcessSuccessResult.
        showLoadingDialog();
        processNetAction(OrganInfoProcessor.getInstance(), OrganInfoRequestSetting.BUILDING_LIST, null);
    }

    /**获取单元和房间数据*/
    private void requestUnitHouseData( String buildId){
        showLoadingDialog();
        // The tapped building's id is the request parameter; the reply is handled in
        // onProcessSuccessResult under UNIT_ROOM_LIST.
        processNetAction(OrganInfoProcessor.getInstance(), OrganInfoRequestSetting.UNIT_ROOM_LIST, buildId);
    }

    /**
     * 根据搜索返回的数据进行相应位置选中移动
     */
    private void findHousePosition(String houseId) {
        // With no units loaded there is nothing to search, so no dialog is shown. houseId must be
        // non-null, since equals is called on it.
        if (mUnitDatas == null || mUnitDatas.isEmpty()) {
            return;
        }
        int unitPosition = -1;
        int housePosition = -1;
        boolean success = false;
        UnitHouseInfo.UnitBean foundUnit = null;
        for (UnitHouseInfo.UnitBean unitBean : mUnitDatas) {
            // The !success guards freeze both counters at the first match, while the loops keep
            // running to clear isCheck on every later unit and house. unitPosition also counts
            // units that have no houses, and housePosition restarts for each unit until the match.
            // If two houses share the id, both end up checked and foundUnit is the later unit,
            // while the counters stay at the first.
            if (!success)
                unitPosition++;
            unitBean.isCheck = false;
            if (unitBean.houseList == null || unitBean.houseList.isEmpty()) {
                continue;
            }
            if (!success)
                housePosition = -1;
            for (UnitHouseInfo.UnitBean.HouseBean houseBean : unitBean.houseList) {
                if (!success)
                    housePosition++;
                houseBean.isCheck = false;
                if (houseId.equals(houseBean.houseId)) {
                    unitBean.isCheck = true;
                    houseBean.isCheck = true;
                    success = true;
                    foundUnit = unitBean;
                }
            }
        }
        // When nothing matches, foundUnit stays null and the house list keeps its previous
        // contents, even though all check flags have already been cleared.
        if (foundUnit != null) {
            mHouseDatas.clear();
            mHouseDatas.addAll(foundUnit.houseList);
        }
        // Both counters are 0-based positions: a match at the second house of the first unit gives
        // unitPosition 0 and housePosition 1.
        mUnitRv.scrollToPosition(unitPosition);
        mHouseRv.scrollToPosition(housePosition);
        mSelectUnitAdapter.notifyDataSetChanged();
        mSelectHouseAdapter.notifyDataSetChanged();
        // The confirmation dialog is shown whether or not a match was found.
        showDialogTip(houseId);
    }

    /**
     * 显示提示框
     */
    private void showDialogTip(final String houseId) {
        // Cancelling only closes the dialog, leaving the window open and the house still checked.
        // Confirming dismisses this window before the callback runs, and with a null callback the
        // window just closes.
        new JallatroAlertDialog.Builder(getContext()).content(R.string.order_house_collection_tip)
                .lbtn(R.string.cancel).rbtn(R.string.ok)
                .listener(new OnDailogListener() {
                    @Override
                    public void onPositiveButton() {
                        dismiss();
                        if (mCallBack == null) {
                            return;
                        }
                        mCallBack.houseCallBack(houseId);
                    }

                    @Override
                    public void onNegativeButton() {

                    }
                }).build().show();
    }


    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        dismissLoadingDialog();
        // A nonzero result code is treated as failure and its description is shown; a zero code
        // with no data is ignored without a message.
        if (response.getResultCode() != 0) {
            show(response.getResultDesc());
            return;
        }
        if (response.getResultData() == null) {
            return;
        }
        // The action id tells the two requests apart and decides which model the result data is
        // cast to.
        if(OrganInfoRequestSetting.BUILDING_LIST==request.getActionId()){
            BuildingInfo buildingInfo= (BuildingInfo)response.getResultData();
            if(buildingInfo.data==null || buildingInfo.data.isEmpty()){
                return;
            }
            // Buildings are appended to the list; requestBuildingData is called only from
            // initDatas.
            mBuildingDatas.addAll(buildingInfo.data);
            mBuildingAdapter.notifyDataSetChanged();
        }else if(OrganInfoRequestSetting.UNIT_ROOM_LIST==request.getActionId()){
            UnitHouseInfo unitHouseInfo= (UnitHouseInfo)response.getResultData();
            if(unitHouseInfo.data==null || unitHouseInfo.data.size()==0){
                return;
            }
            mUnitDatas.addAll(unitHouseInfo.data);
            mSelectUnitAdapter.notifyDataSetChanged();
            // The first unit is checked and its houses shown, so the house column is filled right
            // after a building switch. If that unit has no houses it stays unchecked and the house
            // list stays empty.
            UnitHouseInfo.UnitBean unitBean=unitHouseInfo.data.get(0);
            if(unitBean==null || unitBean.houseList==null || unitBean.houseList.isEmpty()){
                return;
            }
            unitBean.isCheck=true;
            mHouseDatas.addAll(unitBean.houseList);
            mSelectHouseAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Implemented by the window's owner to receive the confirmed house, and by this window itself
     * to receive the search result.
     */
    public interface SelectedHouseCallBack {
        void houseCallBack(String houseId);
    }

}

/*
 * Lets the user pick materials for an order's payment from a three-level tree loaded over the
 * network, tracking chosen quantities and a running charge. initDatas requests the tree.
 * onProcessSuccessResult stores it, restores any selection passed in through the launching
 * intent's extra_data1, and picks either the cascading first/second/third list layout (warehouse
 * type 1) or a third-list-only layout. Plus, minus, quantity edits, verification toggles and
 * custom fees change the MaterielItemV2 objects inside the tree and the shared mSelectedItems
 * list, and editPriceChange rebuilds both that list and the total from the tree. Submitting
 * returns the selection to the caller as extra_data2.
 */
package com.jallatro.order.module.order.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.KeyboardUtils;
import com.framework.lib.util.NumberOperUtils;
import com.framework.router.launcher.ARouter;
import com.framework.template.model.other.MaterielItemV2;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.order.R;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.adapter.ChildMaterielAdapter;
import com.jallatro.order.module.order.adapter.ParentMaterielAdapter;
import com.jallatro.order.module.order.logic.OrderProcessorV2;
import com.jallatro.order.module.order.model.PaidMaterielTypeInfo;
import com.jallatro.order.module.order.view.dialog.AddCustomFeeDialog;
import com.jallatro.order.module.order.view.window.AdjustPayMaterielWindow;
import com.jallatro.order.module.order.view.window.EditNumberWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectMaterielActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AdjustPayMaterielWindow.OnClearClickListener {
    /**
     * Sent as extra_data1 both to the search screen and in the result intent, so the receiver can
     * tell that the payload is pay materials.
     */
    public static final int TYPE_PAY_MATERIEL = 2;
    /**
     * Top-level categories, each with childItems whose partsItemV2s hold the selectable items. It
     * is null until the query succeeds, and several handlers return early while it is null. The
     * last first-level row is used as the custom-fee trigger rather than as a category.
     */
    private List<PaidMaterielTypeInfo> mMaterielTypeList;
    private ListView mFirstLevelLv;
    private ListView mSecondLevelLv;
    private ListView mThirdLevelLv;
    private View mFirstLine;
    private View mSecondLine;
    private View mThirdLine;
    private TextView mNumTv;
    private View mBottomCL;
    private TextView mTotalPriceTv;
    private ImageView mBackIv;
    private ParentMaterielAdapter mFirstAdapter;
    //选中状态(选中的父项目，非子项目)
    private int mFirstPosition = 0;
    private ParentMaterielAdapter mSecondAdapter;
    /**
     * -1 means no second-level row is chosen. It is reset to -1 whenever the first-level choice
     * changes or the screen goes back to the first/second layout.
     */
    private int mSecondPosition = -1;
    private ChildMaterielAdapter mThirdAdapter;
    /**
     * Holds tree items with a positive useCount plus custom fee items (dataType 1). The adjust
     * popup is built on this same list, so in-place edits here show up there after updateAdapter.
     */
    private List<MaterielItemV2> mSelectedItems;
    /**
     * Running charge, divided by 100 only when shown. The plus and minus handlers change it step
     * by step, and editPriceChange recomputes it from zero.
     */
    private  long mTotalPrice;
    /**
     * Copied from the first top-level entry's type once the tree loads. 1 selects the cascading
     * layout, and any other value selects the third-list-only layout with the apply button.
     * onActivityResult reads it to interpret the search positions.
     */
    private int mWarehouseType;
    /**
     * Created on the first quantity tap and reused afterwards.
     */
    private EditNumberWindow mEditNumberWindow;
    /**
     * Recreated each time the selected-items popup opens; the plus, minus and recount paths
     * refresh it only while it is showing.
     */
    private AdjustPayMaterielWindow mAdjustPayMaterielWindow;

    @Override
    protected int bindLayoutId() {
        return R.layout.order_select_materiel_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Button rButton = findViewById(R.id.RButton);
        rButton.setVisibility(View.VISIBLE);
        rButton.setText(R.string.search2);
        TextView titleTv = findViewById(R.id.title);
        titleTv.setText(R.string.order_select_materiel_title);

        mFirstLevelLv = findViewById(R.id.first_level_lv);
        mSecondLevelLv = findViewById(R.id.second_level_lv);
        mThirdLevelLv = findViewById(R.id.third_level_lv);
        mFirstLine = findViewById(R.id.first_line);
        mSecondLine = findViewById(R.id.second_line);
        mThirdLine = findViewById(R.id.third_line);
        mNumTv = findViewById(R.id.num_tv);
        mBottomCL = findViewById(R.id.bottom_cl);
        mTotalPriceTv = findViewById(R.id.total_tv);
        mBackIv = findViewById(R.id.back_iv);
        createLoadingDialog(true,R.string.loading);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.RButton).setOnClickListener(this);
        findViewById(R.id.shopping_iv).setOnClickListener(this);
        findViewById(R.id.submit_tv).setOnClickListener(this);
        mNumTv.setOnClickListener(this);
        mFirstLevelLv.setOnItemClickListener(this);
        mSecondLevelLv.setOnItemClickListener(this);
        mBackIv.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // The list must exist before the request, because restoring a selection in the success
        // callback appends to it.
        mSelectedItems = new ArrayList<>();
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        // The community and order ids come from shared preferences, not from the launching intent.
        params.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
        params.put("serviceOrderId", CommonPreferences.getInstance().getOrderId());
        processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_MATERIEL_LIST, params);
    }

    @Override
    public void onClick(View v) {
        if (R.id.LButton == v.getId()) {
            this.finish();
        }else if(R.id.RButton == v.getId()) {
            //跳转搜索
            if(mMaterielTypeList == null){
                return;
            }
            Intent intent = new Intent(this,SearchFeeActivity.class);
            intent.putExtra("extra_data1", TYPE_PAY_MATERIEL);
            //将数据全量传递过去
            intent.putParcelableArrayListExtra("extra_data2", (ArrayList<? extends Parcelable>) mMaterielTypeList);
            startActivityForResult(intent, SearchFeeActivity.SEARCH_FEE_REQUEST_CODE);
        }else if(R.id.shopping_iv == v.getId() || R.id.num_tv == v.getId() ){
            if(mSelectedItems != null && mSelectedItems.size() > 0) {
                mAdjustPayMaterielWindow = new AdjustPayMaterielWindow(this, mSelectedItems);
                mAdjustPayMaterielWindow.offsetY(-(mBottomCL.getMeasuredHeight() + mThirdLine.getMeasuredHeight()));
                mAdjustPayMaterielWindow.showWindow();
            }
        }else if(R.id.back_iv == v.getId()){
            // The back icon is visible only in the second/third layout. Returning to layout 1 also
            // clears the second-level choice and reloads the second list.
            updateThreeLvParams(1,false);
        }else if(R.id.minus_iv == v.getId()) {
            KeyboardUtils.hideSoftInput(this);
            MaterielItemV2 materielItemV2 = (MaterielItemV2) v.getTag();
            // Minus is ignored at zero. A count between 0 and 1, such as 0.5, is cleared in one
            // step and its mul(count, price) share is taken off. Larger counts drop by one unit
            // price: 3 at price 250 becomes 2, and the total falls by 250.
            if (materielItemV2.useCount > 0) {
                if (materielItemV2.useCount < 1) {
                    //直接置为0
                    if(2 == materielItemV2.verificationType || 1 == materielItemV2.type) {
                        mTotalPrice -= NumberOperUtils.mul(materielItemV2.useCount, materielItemV2.price);
                    }
                    materielItemV2.useCount = 0;
                } else {
                    //减少一个
                    materielItemV2.useCount = NumberOperUtils.sub(materielItemV2.useCount, 1.0f);
                    //减去单价
                    if(2 == materielItemV2.verificationType || 1 == materielItemV2.type) {
                        mTotalPrice -= materielItemV2.price;
                    }
                }
                // Once a type-2 item is back at verification type 1, a later plus will not charge
                // it until verification is toggled to 2 again.
                if (0 == materielItemV2.useCount) {
                    //类型为2的项目重置验证类型为1
                    if(2 == materielItemV2.type) {
                        materielItemV2.verificationType = 1;
                    }
                    //为0移除
                    mSelectedItems.remove(materielItemV2);
                }
                this.updateTotalPriceTv();
                if(mThirdAdapter != null) {
                    mThirdAdapter.notifyDataSetChanged();
                }
                //同步到已选耗材弹层中
                if(mAdjustPayMaterielWindow != null && mAdjustPayMaterielWindow.isShowing()){
                    mAdjustPayMaterielWindow.updateAdapter();
                }
            }
        }else if(R.id.plus_iv == v.getId()){
            KeyboardUtils.hideSoftInput(this);
            MaterielItemV2 materielItemV2 = (MaterielItemV2) v.getTag();
            // A positive count acts as a stock limit: with count 5 and useCount 5, another plus
            // shows the reserve tip. A count of 0 or less sets no stock limit, leaving only the
            // 9999 cap below.
            if(materielItemV2.count > 0 && materielItemV2.useCount + 1 > materielItemV2.count){
                show(R.string.order_cannot_exceed_reserve_tip);
                return;
            }
            if(materielItemV2.useCount >= 9999){
                show(R.string.order_cannot_exceed_max_tip);
                return;
            }
            materielItemV2.useCount = materielItemV2.useCount + 1;
            // The contains check stops repeated plus taps from listing the same item twice.
            if(!mSelectedItems.contains(materielItemV2)) {
                mSelectedItems.add(materielItemV2);
            }
            //仅收费项计入总价
            if(2 == materielItemV2.verificationType || 1 == materielItemV2.type) {
                // Chargeable means type 1, or verification type 2 for other types. The minus
                // handler and editPriceChange use the same test.
                mTotalPrice += materielItemV2.price;
            }
            this.updateTotalPriceTv();
            if(mThirdAdapter != null) {
                mThirdAdapter.notifyDataSetChanged();
            }
            //同步到已选耗材弹层中
            if(mAdjustPayMaterielWindow != null && mAdjustPayMaterielWindow.isShowing()){
                mAdjustPayMaterielWindow.updateAdapter();
            }
        }else if(R.id.clear_other_tv == v.getId()){
            //自定义费用项直接移除
            MaterielItemV2 materielItemV2 = (MaterielItemV2) v.getTag();
            // editPriceChange(false) then rebuilds the total from the remaining custom items and
            // the tree, so the removed price drops out without being subtracted here.
            mSelectedItems.remove(materielItemV2);
            editPriceChange(false);
        }else if(R.id.verification_type_iv == v.getId()){
            //切换验证类型并重新计算
            MaterielItemV2 materielItemV2 = (MaterielItemV2) v.getTag();
            // Toggling is disabled for unused items. Flipping between 1 and 2 changes whether the
            // item is charged, so the whole total is rebuilt and the third list is redrawn.
            if(materielItemV2.useCount <= 0){
                return;
            }
            materielItemV2.verificationType = 1 == materielItemV2.verificationType ? 2 : 1;
            editPriceChange(true);
        }else if(R.id.num_et == v.getId()){
            //弹出数量编辑弹层
            if(mEditNumberWindow == null){
                // On finish, editPriceChange(true) rebuilds mSelectedItems and mTotalPrice from
                // the tree and redraws the third list, so the new quantity is picked up whatever
                // it became.
                mEditNumberWindow = new EditNumberWindow(this, new EditNumberWindow.FinishedEditListener() {
                    @Override
                    public void callbackFinishEdit() {
                        SelectMaterielActivity.this.editPriceChange(true);
                    }
                });
            }
            MaterielItemV2 materielItemV2 = (MaterielItemV2) v.getTag();
            mEditNumberWindow.payMaterielSetting(materielItemV2);
            mEditNumberWindow.showWindow();
        }else if( R.id.submit_tv == v.getId()) {
            if(isDoubleRequest()){
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("extra_data1",TYPE_PAY_MATERIEL);
            // With nothing chosen, extra_data2 is left out, so the caller receives only the type
            // marker.
            if(mSelectedItems != null && mSelectedItems.size() > 0){
                intent.putParcelableArrayListExtra("extra_data2", (ArrayList<? extends Parcelable>) mSelectedItems);
            }
            setResult(RESULT_OK, intent);
            finish();
        }else if(R.id.EButton == v.getId()){
            //申领
            ARouter.getInstance().build("/order/warehouse/activity/warehouse_choose").withString("extra_menu_name",getString(R.string.materiel_apply_title))
                    .withString("extra_menu_url","/order/warehouse/activity/material_apply").withString("extra_menu_callurl","APPLY_MATERIEL").navigation(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(R.id.first_level_lv == parent.getId()){
            if(mMaterielTypeList == null){
                return;
            }
            // The new custom item goes straight into mSelectedItems, and the total is rebuilt
            // without redrawing the third list, because custom items are not in the tree.
            if(position == mMaterielTypeList.size() - 1){
                //最后一项为自定义费用项，弹出新增自定义项
                if(mMaterielTypeList.size() > 0){
                    new AddCustomFeeDialog(this, 2, new AddCustomFeeDialog.AddCustomFeeListener() {
                        @Override
                        public void onCallBackCustomFee(Object obj) {
                            mSelectedItems.add((MaterielItemV2) obj);
                            editPriceChange(false);
                        }
                    }).show();
                }
            }else {
                // Tapping the current category again is ignored, so its second-level choice
                // survives.
                if(mFirstPosition != position) {
                    //恢复一级二级列表，隐藏三级列表
                    this.updateThreeLvParams(1, false);
                    //更新选中的下标
                    mFirstPosition = position;
                    mSecondPosition = -1;
                    //更新适配器的选中状态
                    this.updateFirstAdapter();
                    //刷新二级列表
                    this.updateSecondAdapter(position);
                }
            }
        }else if(R.id.second_level_lv == parent.getId()){
            //子项目
            //隐藏一级列表，展示二三级列表
            this.updateThreeLvParams(2,false);
            // The layout switches on every tap, but the lists reload only when a different row is
            // chosen. updateSecondAdapter runs first so the highlight moves before the third list
            // is swapped.
            if(mSecondPosition != position){
                //更新选中的子项目
                mSecondPosition = position;
                this.updateSecondAdapter(mFirstPosition);
                this.updateThirdAdapter(position);
            }
        }
    }

    //更新第一个的选中状态
    private void updateFirstAdapter(){
        // The adapter is created on first use and afterwards only moves the highlight. It keeps
        // the mMaterielTypeList it was built with.
        if(mFirstAdapter == null){
            mFirstAdapter = new ParentMaterielAdapter(this, mMaterielTypeList);
            mFirstAdapter.setSelectedPosition(mFirstPosition);
            mFirstLevelLv.setAdapter(mFirstAdapter);
        }else{
            mFirstAdapter.setSelectedPosition(mFirstPosition);
            mFirstAdapter.notifyDataSetChanged();
        }
    }

    //更新二级列表
    private void updateSecondAdapter(int firstPosition){
        //刷新二级目录
        if(mMaterielTypeList != null) {
            // Reads the chosen category's childItems. The second adapter is created once and later
            // given new data through updateData, carrying mSecondPosition as its highlight.
            List<PaidMaterielTypeInfo> materielTypeInfos = mMaterielTypeList.get(firstPosition).childItems;
            if (mSecondAdapter == null) {
                mSecondAdapter = new ParentMaterielAdapter(this, materielTypeInfos);
                mSecondAdapter.setSelectedPosition(mSecondPosition);
                mSecondLevelLv.setAdapter(mSecondAdapter);
            } else {
                mSecondAdapter.setSelectedPosition(mSecondPosition);
                mSecondAdapter.updateData(materielTypeInfos);
            }
        }else{
            //清除二级的数据
            mSecondAdapter.updateData(null);
        }
    }

    //点击二级项目后更新最终项目列表
    private void updateThirdAdapter(int secondPosition){
        //更新三级列表
        List<MaterielItemV2> materielItemV2s = null;
        //优先从二级适配器中取，否则按当前选中下标从全量数据中取
        if(mSecondAdapter != null){
            // When the second adapter exists, the items come from its row at secondPosition. That
            // row matches the tree because the adapter was fed the current category's childItems.
            materielItemV2s = mSecondAdapter.getItem(secondPosition).partsItemV2s;
        }else if(mMaterielTypeList != null && mMaterielTypeList.size() > 0){
            // This fallback runs only while no second adapter exists, as in the third-list-only
            // layout where both positions are 0. The size check keeps the child index in range.
            PaidMaterielTypeInfo paidMaterielTypeInfo = mMaterielTypeList.get(mFirstPosition);
            if(paidMaterielTypeInfo != null && paidMaterielTypeInfo.childItems != null && paidMaterielTypeInfo.childItems.size() > mSecondPosition){
                materielItemV2s = mMaterielTypeList.get(mFirstPosition).childItems.get(mSecondPosition).partsItemV2s;
            }
        }
        if(mThirdAdapter == null) {
            // The third adapter may start with a null list. Later calls swap its data instead of
            // recreating it, so the ListView keeps the same adapter.
            mThirdAdapter = new ChildMaterielAdapter(this, materielItemV2s, 0);
            mThirdLevelLv.setAdapter(mThirdAdapter);
        }else{
            mThirdAdapter.updateData(materielItemV2s);
        }
    }

    //刷新选中的耗材费
    private void updateTotalPriceTv(){
        // The total is kept in hundredths and divided by 100 for display, so 1250 becomes 12.5
        // before formatting.
        mTotalPriceTv.setText(String.format(this.getString(R.string.order_price_format), NumberOperUtils.formatDoubleNumber(mTotalPrice / 100.00)));
        if(mSelectedItems != null && mSelectedItems.size() > 0){
            // The badge counts selected entries, not quantities: two units of one item show 1.
            mNumTv.setText(String.valueOf(mSelectedItems.size()));
            mNumTv.setVisibility(View.VISIBLE);
        }else {
            mNumTv.setVisibility(View.GONE);
        }
    }

    //更新三个列表的参数
    private void updateThreeLvParams(int position, boolean onlyThree){
        // onlyThree hides the first two lists and their dividers and gives the third list weight
        // 1. position is ignored in this mode.
        if(onlyThree){
            //仅显示第三个列表数据
            mFirstLevelLv.setVisibility(View.GONE);
            mSecondLevelLv.setVisibility(View.GONE);
            mFirstLine.setVisibility(View.GONE);
            mSecondLine.setVisibility(View.INVISIBLE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mThirdLevelLv.getLayoutParams();
            layoutParams.horizontalWeight = 1.0f;
            mThirdLevelLv.setLayoutParams(layoutParams);
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mFirstLevelLv.getLayoutParams();
        // position 1 gives weights 3/5/0 to the first, second and third lists. Any other value
        // gives 0/3/5, and only 2 also shows the second divider and the back icon.
        layoutParams.horizontalWeight = 1 == position ? 3 : 0;
        mFirstLevelLv.setLayoutParams(layoutParams);
        layoutParams = (ConstraintLayout.LayoutParams) mSecondLevelLv.getLayoutParams();
        layoutParams.horizontalWeight = 1 == position ? 5 : 3;
        mSecondLevelLv.setLayoutParams(layoutParams);
        layoutParams = (ConstraintLayout.LayoutParams) mThirdLevelLv.getLayoutParams();
        layoutParams.horizontalWeight = 1 != position ? 5 : 0;
        mThirdLevelLv.setLayoutParams(layoutParams);
        mSecondLine.setVisibility(2 == position ? View.VISIBLE : View.INVISIBLE);
        mBackIv.setVisibility(2 == position ? View.VISIBLE: View.GONE);
        if(1 == position){
            // Going back to layout 1 clears the second-level choice and reloads that list, so no
            // old highlight remains.
            mSecondPosition = -1;
            this.updateSecondAdapter(mFirstPosition);
        }
    }

    /*
     *  编辑物品数量后刷新界面
     * param refreshAdapter 是否需要刷新三级列表
     */
    public void editPriceChange(boolean refreshAdapter){
        if(mMaterielTypeList == null){
            // There is nothing to rebuild until the tree has loaded.
            return;
        }
        // The total starts from zero. Custom fee items (dataType 1) stay and add their price once;
        // every other entry is dropped and re-added by scanning the tree for a positive useCount.
        mTotalPrice = 0;
        if(this.mSelectedItems != null && this.mSelectedItems.size() > 0){
            //保留自定义费用项并计入价格，其余项移除后重新收集
            Iterator<MaterielItemV2> iterator = mSelectedItems.iterator();
            while (iterator.hasNext()) {
                MaterielItemV2 next = iterator.next();
                if(1 != next.dataType){
                    iterator.remove();
                    continue;
                }
                mTotalPrice += next.price;
            }
        }
        // Tree items are re-added in tree order, not tap order. For example, a chargeable item at
        // price 300 with useCount 2 adds mul(300, 2) = 600.
        for(int i = 0 ; i < mMaterielTypeList.size() ; i ++) {
            PaidMaterielTypeInfo paidMaterielTypeInfo = mMaterielTypeList.get(i);
            if (paidMaterielTypeInfo.childItems != null && paidMaterielTypeInfo.childItems.size() > 0) {
                for (int j = 0; j < paidMaterielTypeInfo.childItems.size(); j++) {
                    PaidMaterielTypeInfo childMateriel = paidMaterielTypeInfo.childItems.get(j);
                    if (childMateriel.partsItemV2s != null && childMateriel.partsItemV2s.size() > 0) {
                        for (MaterielItemV2 materielItemV2 : childMateriel.partsItemV2s) {
                            if(materielItemV2.useCount > 0) {
                                mSelectedItems.add(materielItemV2);
                                if(2 == materielItemV2.verificationType || 1 == materielItemV2.type) {
                                    mTotalPrice +=  NumberOperUtils.mul(materielItemV2.price, materielItemV2.useCount);
                                }
                            }
                        }
                    }
                }
            }
        }
        this.updateTotalPriceTv();
        if(refreshAdapter) {
            //更新子适配器(状态可能修改了)
            if (mThirdAdapter != null) {
                mThirdAdapter.notifyDataSetChanged();
            }
        }
        //同步到已选耗材弹层中
        if(mAdjustPayMaterielWindow != null && mAdjustPayMaterielWindow.isShowing()){
            mAdjustPayMaterielWindow.updateAdapter();
        }
    }

    @Override
    public void clear() {
        // Called from the adjust popup's clear action. This method resets only the total and
        // redraws; it does not touch any useCount or mSelectedItems.
        if(mThirdAdapter != null) {
            mThirdAdapter.notifyDataSetChanged();
        }
        mTotalPrice = 0;
        this.updateTotalPriceTv();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search screen returns extra_data2 as a comma-separated list of indices.
        if(RESULT_OK == resultCode && SearchFeeActivity.SEARCH_FEE_REQUEST_CODE == requestCode) {
            String extraData1 = data.getStringExtra("extra_data1");
            String extraData2 = data.getStringExtra("extra_data2");
            if(TextUtils.isEmpty(extraData1) || TextUtils.isEmpty(extraData2)){
                return;
            }
            //定位项目位置
            String[] positions = extraData2.split(",");
            if(positions.length <= 0){
                return;
            }
            // For warehouse type 1 the indices are first-, second- and third-level positions:
            // "2,0,5" selects category 2 and its first child, then scrolls the third list to row
            // 5. For type 2 only the first index is used, as a third-list row.
            if(1 == mWarehouseType) {
                //隐藏一级列表，展示二三级列表
                this.updateThreeLvParams(2,false);
                //更新选中的一级和二级项目
                mFirstPosition = Integer.valueOf(positions[0]);
                mSecondPosition = Integer.valueOf(positions[1]);
                //刷新第一级
                this.updateFirstAdapter();
                //刷新第二级
                this.updateSecondAdapter(mFirstPosition);
                //刷新第三级
                this.updateThirdAdapter(mSecondPosition);
                //设置滚动到对应的位置
                mThirdLevelLv.setSelection(Integer.valueOf(positions[2]));
            } else if (2 == mWarehouseType) {
                //作用于三级
                mThirdLevelLv.setSelection(Integer.valueOf(positions[0]));
            }
        }

    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        this.dismissLoadingDialog();
        if (OrderRequestSetting.QUERY_MATERIEL_LIST == request.getActionId()) {
            // The response is the whole tree. The first entry's type decides the warehouse mode
            // for the rest of the screen.
            mMaterielTypeList = (List<PaidMaterielTypeInfo>) response.getResultData();
            if(mMaterielTypeList != null && mMaterielTypeList.size() > 0) {
                int warehouseType = mMaterielTypeList.get(0).type;
                //传递过来的已选项目
                Bundle bundle = this.getIntent().getExtras();
                //提取当前选中的项目并计算费用
                if(bundle != null) {
                    // Items passed in by the launching screen are matched to tree items by
                    // sgRelId. Their useCount is copied onto the tree object, so later edits act
                    // on that object. Custom fee items are skipped here and appended afterwards
                    // with their own price.
                    ArrayList<MaterielItemV2> data1 = bundle.getParcelableArrayList("extra_data1");
                    if (data1 != null) {
                        //将当前选择的耗材数量写入,并计算订单费用
                        for(int i = 0 ; i < mMaterielTypeList.size() ; i ++) {
                            PaidMaterielTypeInfo paidMaterielTypeInfo = mMaterielTypeList.get(i);
                            if (paidMaterielTypeInfo.childItems != null && paidMaterielTypeInfo.childItems.size() > 0) {
                                for (int j = 0; j < paidMaterielTypeInfo.childItems.size(); j++) {
                                    PaidMaterielTypeInfo childMateriel = paidMaterielTypeInfo.childItems.get(j);
                                    if (childMateriel.partsItemV2s != null && childMateriel.partsItemV2s.size() > 0) {
                                        for (MaterielItemV2 materielItemV2 : childMateriel.partsItemV2s) {
                                            for (MaterielItemV2 temp : data1) {
                                                //跳过自定义的
                                                if(1 == temp.dataType){
                                                    continue;
                                                }
                                                //找到该耗材项(使用总费用和使用总数赋值)
                                                if (materielItemV2.sgRelId.equals(temp.sgRelId)) {
                                                    //使用次数
                                                    materielItemV2.useCount = temp.useCount;
                                                    //计算项目使用总费用
                                                    if (1 == warehouseType || 2 == temp.verificationType) {
                                                        mTotalPrice += NumberOperUtils.mul(materielItemV2.price, materielItemV2.useCount);
                                                    }
                                                    // Only in type 2 does the incoming verification type
                                                    // replace the tree item's.
                                                    if(2 == warehouseType) {
                                                        //记录被选择的耗材类型
                                                        materielItemV2.verificationType = temp.verificationType;
                                                    }
                                                    mSelectedItems.add(materielItemV2);
                                                    // break stops at the first match in the passed list,
                                                    // so any later entry with the same sgRelId is
                                                    // ignored.
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        //循环自定义费用项追加进去
                        for (MaterielItemV2 temp : data1) {
                            if (1 == temp.dataType) {
                                mSelectedItems.add(temp);
                                mTotalPrice += temp.price;
                            }
                        }
                    }
                    // The total and badge are refreshed only when the intent carried extras.
                    this.updateTotalPriceTv();
                }
                mWarehouseType = warehouseType;
                // Type 1 shows the first two lists with category 0 highlighted. The third list
                // stays empty until a second-level row is tapped.
                if(1 == warehouseType) {
                    this.updateFirstAdapter();
                    this.updateSecondAdapter(0);
                    mFirstLevelLv.setSelection(0);
               }else{
                    //非1类型仓库需要展示申领按钮
                    Button rButton = findViewById(R.id.EButton);
                    rButton.setVisibility(View.VISIBLE);
                    rButton.setText(R.string.materiel_apply_title);
                    rButton.setOnClickListener(this);
                    mFirstPosition = 0;
                    mSecondPosition = 0;
                    this.updateThirdAdapter(0);
                    //仅显示第三列表
                    this.updateThreeLvParams(0, true);
                }
            }else{
                //显示空页面
                findViewById(R.id.normal_empty).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        super.onProcessFailResult(request, response);
        // A failed tree query shows the same empty page as an empty result, after the base class
        // has handled the failure.
        if (OrderRequestSetting.QUERY_MATERIEL_LIST == request.getActionId()) {
            findViewById(R.id.normal_empty).setVisibility(View.VISIBLE);
        }
    }
}

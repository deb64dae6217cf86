/*
 * Lets the user pick paid services for the current service order from a three-level list, and
 * returns the picks to the caller. initDatas requests the service tree for the stored community
 * and order ids, and onProcessSuccessResult stores that tree, marks the items the caller already
 * chose and fills the first two lists. Choosing a first-level entry fills the second list.
 * Choosing a second-level entry collapses the first column and shows that entry's priced items in
 * the third, and the back icon restores the two-column view. The plus, minus, quantity-edit and
 * fee controls change each item's useCount, the shared mSelectedItems list and the running
 * mTotalPrice, which the bottom bar and the adjust window show. Submit puts the selection into the
 * result intent and finishes.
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
import com.framework.template.model.other.ServiceItemV2;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.order.R;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.adapter.ChildServiceAdapter;
import com.jallatro.order.module.order.adapter.ParentServiceAdapter;
import com.jallatro.order.module.order.logic.OrderProcessorV2;
import com.jallatro.order.module.order.model.PaidServicesTypeInfo;
import com.jallatro.order.module.order.view.dialog.AddCustomFeeDialog;
import com.jallatro.order.module.order.view.window.AdjustPayServiceWindow;
import com.jallatro.order.module.order.view.window.EditNumberWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * description：选择已付费服务
 */
public class SelectPayServiceActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdjustPayServiceWindow.OnClearClickListener {

    /**
     * Tags requests and results from this picker; it is sent as extra_data1 to the search screen,
     * the custom fee dialog and the result intent.
     */
    public static final int TYPE_PAY_SERVICE = 1;

    /**
     * 选中的服务项
     */
    private List<ServiceItemV2> mSelectedItems;

    /**
     * Three columns of the cascade: categories, their subcategories, and the priced items of the
     * chosen subcategory.
     */
    private ListView mFirstLevelLv, mSecondLevelLv, mThirdLevelLv;
    /**
     * Only the second divider is shown or hidden with the layout; the third divider's measured
     * height is used to place the adjust window.
     */
    private View mFirstLine, mSecondLine, mThirdLine;
    /**
     * Badge showing how many entries are selected; tapping it opens the adjust window, as the cart
     * icon does.
     */
    private TextView mNumTv;
    /**
     * 一级、二级列表当前选中的position
     */
    private int mFirstPosition = 0, mSecondPosition = -1;
    /**
     * Bottom bar; its measured height sets how far the adjust window is shifted up.
     */
    private View mBottomCL;
    private TextView mTotalPriceTv;
    /**
     * Back icon, visible only in the three-column layout, which it leaves when tapped.
     */
    private ImageView mBackIv;

    /**
     * 服务项列表
     */
    private List<PaidServicesTypeInfo> mServiceTypeList;

    /**
     * Sum of price times useCount over the selection, kept in hundredths of the displayed amount;
     * other fees with dataType 1 add their price once.
     */
    private long mTotalPrice;

    /**
     * Created on first use and afterwards refreshed in place, so each list view keeps the same
     * adapter object.
     */
    private ParentServiceAdapter mFirstAdapter, mSecondAdapter;
    private ChildServiceAdapter mThirdAdapter;

    /**
     * Built once on the first tap of a quantity field and then reused; the adjust window, by
     * contrast, is created anew each time it opens.
     */
    private EditNumberWindow mEditNumberWindow;
    private AdjustPayServiceWindow mAdjustPayServiceWindow;

    @Override
    protected int bindLayoutId() {
        return R.layout.order_select_pay_service_activity;
    }

    @Override
    protected void initViews(Bundle bundle) {
        // The right title button serves as the entry to the search screen.
        Button rButton = (Button) findViewById(R.id.RButton);
        rButton.setVisibility(View.VISIBLE);
        rButton.setText(R.string.search2);
        TextView titleTv = (TextView) findViewById(R.id.title);
        titleTv.setText(R.string.order_select_service_title);

        mFirstLevelLv = (ListView) findViewById(R.id.first_level_lv);
        mSecondLevelLv = (ListView) findViewById(R.id.second_level_lv);
        mThirdLevelLv = (ListView) findViewById(R.id.third_level_lv);

        mFirstLine = findViewById(R.id.first_line);
        mSecondLine = findViewById(R.id.second_line);
        mThirdLine = findViewById(R.id.third_line);

        mNumTv = (TextView) findViewById(R.id.num_tv);
        mBottomCL = findViewById(R.id.bottom_cl);
        mTotalPriceTv = (TextView) findViewById(R.id.total_tv);
        mBackIv = (ImageView) findViewById(R.id.back_iv);

        // Prepares the loading dialog that initDatas shows and the success callback dismisses.
        createLoadingDialog(true, R.string.loading);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.RButton).setOnClickListener(this);
        findViewById(R.id.shopping_iv).setOnClickListener(this);
        findViewById(R.id.submit_tv).setOnClickListener(this);
        mNumTv.setOnClickListener(this);

        // The third list gets no item listener here; its rows' controls are handled by the
        // minus_iv, plus_iv, num_et and clear_other_tv branches of onClick.
        mFirstLevelLv.setOnItemClickListener(this);
        mSecondLevelLv.setOnItemClickListener(this);
        mBackIv.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // Must exist before the response arrives, because onProcessSuccessResult adds preselected
        // items to it.
        mSelectedItems = new ArrayList<>();

        showLoadingDialog();
        // The request is keyed by the community and service order ids stored in preferences; its
        // result comes back in onProcessSuccessResult or onProcessFailResult.
        Map<String, Object> postParams = new HashMap<String, Object>();
        postParams.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
        postParams.put("serviceOrderId", CommonPreferences.getInstance().getOrderId());
        processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_PAID_SERVICE_LIST, postParams);
    }

    @Override
    public void onClick(View v) {
        if (R.id.LButton == v.getId()) {
            finish();
        } else if (R.id.RButton == v.getId()) {
            // Search works on the loaded tree, so it does nothing until the service list has
            // arrived.
            if (null == mServiceTypeList) {
                return;
            }
            Intent intent = new Intent(this, SearchFeeActivity.class);
            intent.putExtra("extra_data1", TYPE_PAY_SERVICE);
            intent.putParcelableArrayListExtra("extra_data2", (ArrayList<? extends Parcelable>) mServiceTypeList);
            // onActivityResult expects the picked item's position path back.
            startActivityForResult(intent, SearchFeeActivity.SEARCH_FEE_REQUEST_CODE);
        } else if (R.id.shopping_iv == v.getId() || R.id.num_tv == v.getId()) {
            if (null != mSelectedItems && mSelectedItems.size() > 0) {
                mAdjustPayServiceWindow = new AdjustPayServiceWindow(this, mSelectedItems);
                // A negative offset lifts the window above the bottom bar and the third divider,
                // so it does not cover them.
                mAdjustPayServiceWindow.offsetY(-(mBottomCL.getMeasuredHeight() + mThirdLine.getMeasuredHeight()));
                mAdjustPayServiceWindow.showWindow();
            }
        } else if (R.id.back_iv == v.getId()) {
            // Returns to two columns, which also clears the second-level choice.
            updateThreeLvParams(1);
        } else if (R.id.minus_iv == v.getId()) {
            // The tapped item is carried as the view's tag; the keyboard is hidden before its
            // count changes.
            KeyboardUtils.hideSoftInput(SelectPayServiceActivity.this);

            ServiceItemV2 serviceItemV2 = (ServiceItemV2) v.getTag();
            // A count below 1 is a fractional quantity, so it is cleared and its exact share is
            // taken off the total; otherwise one unit is removed. For useCount 1.5 at price 300,
            // the first tap leaves 0.5 and subtracts 300, and the second subtracts 150 and sets
            // the count to 0.
            if (serviceItemV2.useCount > 0) {
                if (serviceItemV2.useCount < 1) {
                    mTotalPrice += -NumberOperUtils.mul(serviceItemV2.useCount, serviceItemV2.price);
                    serviceItemV2.useCount = 0;
                } else {
                    serviceItemV2.useCount = NumberOperUtils.sub(serviceItemV2.useCount, 1.0F);
                    mTotalPrice += -serviceItemV2.price;
                }
                // An item leaves the selection only once its count reaches zero, so the badge
                // counts entries with a positive count.
                if (0 == serviceItemV2.useCount) {
                    mSelectedItems.remove(serviceItemV2);
                }

                updateTotalPriceTv();
                if (null != mThirdAdapter) {
                    mThirdAdapter.notifyDataSetChanged();
                }

                // The adjust window lists the same selection, so it is refreshed whenever a count
                // changes while it is open.
                if (null != mAdjustPayServiceWindow && mAdjustPayServiceWindow.isShowing()) {
                    mAdjustPayServiceWindow.updateAdapter();
                }
            }
        } else if (R.id.plus_iv == v.getId()) {
            KeyboardUtils.hideSoftInput(SelectPayServiceActivity.this);

            ServiceItemV2 serviceItemV2 = (ServiceItemV2) v.getTag();
            // Counts are capped at 9999; at or above that, a tip is shown and nothing changes.
            if (serviceItemV2.useCount >= 9999) {
                show(R.string.order_cannot_exceed_max_tip);
                return;
            }

            serviceItemV2.useCount += 1;
            // contains keeps an item from being listed twice when it is incremented again.
            if (!mSelectedItems.contains(serviceItemV2)) {
                mSelectedItems.add(serviceItemV2);
            }
            // Each tap adds one unit price, matching the single-unit step of the minus branch.
            mTotalPrice += serviceItemV2.price;

            updateTotalPriceTv();
            if (null != mThirdAdapter) {
                mThirdAdapter.notifyDataSetChanged();
            }
            if (null != mAdjustPayServiceWindow && mAdjustPayServiceWindow.isShowing()) {
                mAdjustPayServiceWindow.updateAdapter();
            }
        } else if (R.id.clear_other_tv == v.getId()) {
            // Removes the tagged entry, then editPriceChange rebuilds the total from the remaining
            // other fees and the tree counts.
            ServiceItemV2 serviceItemV2 = (ServiceItemV2) v.getTag();
            mSelectedItems.remove(serviceItemV2);
            editPriceChange(false);
        } else if (R.id.num_et == v.getId()) {
            // The window is created once, with a callback that reruns the full recalculation and
            // refreshes the third list after each edit.
            if (null == mEditNumberWindow) {
                mEditNumberWindow = new EditNumberWindow(SelectPayServiceActivity.this, new EditNumberWindow.FinishedEditListener() {

                    @Override
                    public void callbackFinishEdit() {
                        editPriceChange(true);
                    }
                });
            }
            mEditNumberWindow.payServiceSetting((ServiceItemV2) v.getTag());
            mEditNumberWindow.showWindow();
        } else if (R.id.submit_tv == v.getId()) {
            // Returns early when isDoubleRequest reports a repeated tap.
            if (isDoubleRequest()) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("extra_data1", TYPE_PAY_SERVICE);
            // extra_data2 is put only when something is selected, so for an empty selection the
            // caller receives no list.
            if (null != mSelectedItems && mSelectedItems.size() > 0) {
                intent.putParcelableArrayListExtra("extra_data2",
                        (ArrayList<? extends Parcelable>) mSelectedItems);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (R.id.first_level_lv == parent.getId()) {
            if (null == mServiceTypeList) {
                return;
            }
            // The last first-level row opens the custom fee dialog instead of acting as a
            // category.
            if (position == mServiceTypeList.size() - 1) {
                if (mServiceTypeList.size() > 0) {
                    AddCustomFeeDialog addCustomFeeDialog = new AddCustomFeeDialog(SelectPayServiceActivity.this, TYPE_PAY_SERVICE, new AddCustomFeeDialog.AddCustomFeeListener() {

                        @Override
                        public void onCallBackCustomFee(Object obj) {
                            // The new fee goes straight into the selection; editPriceChange then
                            // keeps it only if its dataType is 1, since every other entry is
                            // dropped and rebuilt from the tree.
                            mSelectedItems.add((ServiceItemV2) obj);

                            editPriceChange(false);
                        }
                    });
                    addCustomFeeDialog.show();
                }
            } else {
                // Choosing the same category again does nothing. A new one first resets to the
                // two-column layout, then stores the position, clears the second-level choice and
                // reloads both lists.
                if (mFirstPosition != position) {
                    updateThreeLvParams(1);
                    mFirstPosition = position;
                    mSecondPosition = -1;
                    updateFirstAdapter();
                    updateSecondAdapter(position);
                }
            }

        } else if (R.id.second_level_lv == parent.getId()) {
            // The layout switches to three columns on every second-level tap, even on the row
            // already chosen, so after going back, tapping the same row shows its items again.
            updateThreeLvParams(2);
            if (mSecondPosition != position) {
                mSecondPosition = position;
                updateSecondAdapter(mFirstPosition);
                updateThirdAdapter(position);
            }
        }
    }

    /**
     * description：一级服务项列表刷新
     */
    private void updateFirstAdapter() {
        // The first call builds the adapter over mServiceTypeList; later calls only move the
        // highlight to mFirstPosition.
        if (null == mFirstAdapter) {
            mFirstAdapter = new ParentServiceAdapter(SelectPayServiceActivity.this,
                    mServiceTypeList);
            mFirstAdapter.setSelectedPosition(mFirstPosition);
            mFirstLevelLv.setAdapter(mFirstAdapter);
        } else {
            mFirstAdapter.setSelectedPosition(mFirstPosition);
            mFirstAdapter.notifyDataSetChanged();
        }
    }

    /**
     * description：二级服务项列表刷新
     */
    @SuppressWarnings("unchecked")
    private void updateSecondAdapter(int firstPosition) {
        if (null != mServiceTypeList) {
            // Second-level rows are the childItems of the chosen category; mSecondPosition of -1
            // means no subcategory is chosen yet.
            List<PaidServicesTypeInfo> serviceItemV2s = mServiceTypeList.get(firstPosition).childItems;
            if (null == mSecondAdapter) {
                mSecondAdapter = new ParentServiceAdapter(SelectPayServiceActivity.this,
                        serviceItemV2s);
                mSecondAdapter.setSelectedPosition(mSecondPosition);
                mSecondLevelLv.setAdapter(mSecondAdapter);
                return;
            }
            mSecondAdapter.setSelectedPosition(mSecondPosition);
            mSecondAdapter.updateData(serviceItemV2s);
        } else {
            mSecondAdapter.updateData(null);
        }
    }

    /**
     * description：三级服务项列表刷新
     */
    @SuppressWarnings("unchecked")
    private void updateThirdAdapter(int secondPosition) {
        // Third-level rows are the serviceItemV2s of the chosen subcategory; if the adapter has no
        // item at that position, the list is emptied.
        if (null != mSecondAdapter && null != mSecondAdapter.getItem(secondPosition)) {
            List<ServiceItemV2> childItems = mSecondAdapter.getItem(secondPosition).serviceItemV2s;
            if (null == mThirdAdapter) {
                mThirdAdapter = new ChildServiceAdapter(SelectPayServiceActivity.this,
                        childItems, 0);
                mThirdLevelLv.setAdapter(mThirdAdapter);
                return;
            }
            mThirdAdapter.updateData(childItems);
        } else {
            mThirdAdapter.updateData(null);
        }
    }

    /**
     * description：更新选中服务项数量和服务费
     */
    private void updateTotalPriceTv() {
        // The total is divided by 100 before formatting, so a stored 12345 becomes 123.45 in
        // order_price_format.
        mTotalPriceTv.setText(String.format(getString(R.string.order_price_format),
                NumberOperUtils.formatDoubleNumber(mTotalPrice / 100.0)));
        // The badge counts selected entries, not units, so one item with useCount 3 shows 1.
        if (null != mSelectedItems && mSelectedItems.size() > 0) {
            mNumTv.setText(String.valueOf(mSelectedItems.size()));
            mNumTv.setVisibility(View.VISIBLE);
        } else {
            mNumTv.setVisibility(View.GONE);
        }
    }

    /**
     * description：三级联动布局参数更新
     */
    private void updateThreeLvParams(int type) {
        // Type 1 gives weights 3, 5 and 0, so the category and subcategory columns share the
        // width; any other type gives 0, 3 and 5, so the subcategory and item columns share it.
        ConstraintLayout.LayoutParams firstMatchLp = (ConstraintLayout.LayoutParams) mFirstLevelLv.getLayoutParams();
        firstMatchLp.horizontalWeight = 1 == type ? 3 : 0;
        mFirstLevelLv.setLayoutParams(firstMatchLp);

        ConstraintLayout.LayoutParams secondMatchLp = (ConstraintLayout.LayoutParams) mSecondLevelLv.getLayoutParams();
        secondMatchLp.horizontalWeight = 1 == type ? 5 : 3;
        mSecondLevelLv.setLayoutParams(secondMatchLp);

        ConstraintLayout.LayoutParams thirdMatchLp = (ConstraintLayout.LayoutParams) mThirdLevelLv.getLayoutParams();
        thirdMatchLp.horizontalWeight = 1 != type ? 5 : 0;
        mThirdLevelLv.setLayoutParams(thirdMatchLp);

        mSecondLine.setVisibility(2 == type ? View.VISIBLE : View.GONE);
        mBackIv.setVisibility(2 == type ? View.VISIBLE : View.GONE);
        // Returning to two columns also drops the subcategory choice and reloads the second list
        // for the current category.
        if (1 == type) {
            mSecondPosition = -1;
            updateSecondAdapter(mFirstPosition);
        }
    }

    /**
     * description：选中服务项数量和服务费变化方法
     */
    public void editPriceChange(boolean isUpdateThirdAdapter) {
        // There is nothing to total until the tree is loaded.
        if (null == mServiceTypeList) {
            return;
        }
        // The total is recomputed from scratch rather than adjusted, so quantities changed through
        // the edit window are picked up.
        mTotalPrice = 0;
        if (null != mSelectedItems && mSelectedItems.size() > 0) {
            // 只保留其他费用，其余选中项在下面重新统计
            Iterator<ServiceItemV2> itemV2Iterator = mSelectedItems.iterator();
            while (itemV2Iterator.hasNext()) {
                ServiceItemV2 serviceItemV2 = itemV2Iterator.next();
                if (1 != serviceItemV2.dataType) {
                    itemV2Iterator.remove();
                } else {
                    // Other fees count at their price once, with no quantity.
                    mTotalPrice += serviceItemV2.price;
                }
            }
        }

        // Every tree item with a positive useCount is added back, so the list ends up with other
        // fees first and then tree items in tree order.
        for (int i = 0; i < mServiceTypeList.size(); i++) {
            PaidServicesTypeInfo paidServicesTypeInfo = mServiceTypeList.get(i);
            if (null != paidServicesTypeInfo.childItems && paidServicesTypeInfo.childItems.size() > 0) {
                for (int j = 0; j < paidServicesTypeInfo.childItems.size(); j++) {
                    PaidServicesTypeInfo childPaidServicesTypeInfo = paidServicesTypeInfo.childItems.get(j);
                    if (null != childPaidServicesTypeInfo.serviceItemV2s
                            && childPaidServicesTypeInfo.serviceItemV2s.size() > 0) {
                        for (ServiceItemV2 v2 : childPaidServicesTypeInfo.serviceItemV2s) {
                            if (v2.useCount > 0) {
                                mSelectedItems.add(v2);
                                mTotalPrice += NumberOperUtils.mul(v2.price, v2.useCount);
                            }
                        }
                    }
                }
            }
        }
        updateTotalPriceTv();
        // Only the quantity-edit callback asks for the third list refresh; the fee add and fee
        // removal paths pass false.
        if (isUpdateThirdAdapter && null != mThirdAdapter) {
            mThirdAdapter.notifyDataSetChanged();
        }
        if (null != mAdjustPayServiceWindow && mAdjustPayServiceWindow.isShowing()) {
            mAdjustPayServiceWindow.updateAdapter();
        }
    }

    @Override
    public void clear() {
        if (null != mThirdAdapter) {
            mThirdAdapter.notifyDataSetChanged();
        }
        mTotalPrice = 0;
        updateTotalPriceTv();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (SearchFeeActivity.SEARCH_FEE_REQUEST_CODE == requestCode) {
                // extra_data1 must be non-empty but its value is not used further; extra_data2
                // holds the path of the chosen item as first, second and third positions.
                String mFeePositions = data.getStringExtra("extra_data1");
                String mSecondFeePositions = data.getStringExtra("extra_data2");
                if (TextUtils.isEmpty(mFeePositions) || TextUtils.isEmpty(mSecondFeePositions)) {
                    return;
                }
                String[] mFeePosition = mSecondFeePositions.split(",");
                // A path without exactly three parts is ignored. For "2,0,4" the view switches to
                // three columns, highlights category 2 and subcategory 0, and scrolls the item
                // list to row 4. A non-numeric part makes Integer.valueOf throw.
                if (mFeePosition.length != 3) {
                    return;
                }

                updateThreeLvParams(2);
                mFirstPosition = Integer.valueOf(mFeePosition[0]);
                mSecondPosition = Integer.valueOf(mFeePosition[1]);
                updateFirstAdapter();
                updateSecondAdapter(mFirstPosition);
                updateThirdAdapter(mSecondPosition);
                mThirdLevelLv.setSelection(Integer.valueOf(mFeePosition[2]));
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        dismissLoadingDialog();

        if (OrderRequestSetting.QUERY_PAID_SERVICE_LIST == request.getActionId()) {
            // The response is a list of categories whose childItems are subcategories holding the
            // priced items.
            mServiceTypeList = (ArrayList<PaidServicesTypeInfo>) response.getResultData();
            if (null != mServiceTypeList && mServiceTypeList.size() > 0) {
                // 已经选中的服务
                Bundle bundle = getIntent().getExtras();
                if (null != bundle) {
                    List<ServiceItemV2> serviceItemV2s =
                            bundle.getParcelableArrayList("extra_data1");
                    if (null != serviceItemV2s) {
                        for (int i = 0; i < mServiceTypeList.size(); i++) {
                            PaidServicesTypeInfo paidServicesTypeInfo = mServiceTypeList.get(i);
                            if (null != paidServicesTypeInfo.childItems && paidServicesTypeInfo.childItems.size() > 0) {
                                for (int j = 0; j < paidServicesTypeInfo.childItems.size(); j++) {
                                    PaidServicesTypeInfo childPaidServicesTypeInfo = paidServicesTypeInfo.childItems.get(j);
                                    if (null != childPaidServicesTypeInfo.serviceItemV2s
                                            && childPaidServicesTypeInfo.serviceItemV2s.size() > 0) {
                                        for (ServiceItemV2 itemV2 : childPaidServicesTypeInfo.serviceItemV2s) {
                                            // Preselected tree items are matched by servicePaidId.
                                            // The tree's own object takes the passed useCount and
                                            // joins the selection, so later taps change the same
                                            // object the lists display.
                                            for (ServiceItemV2 selectedServiceItem : serviceItemV2s) {
                                                if (1 == selectedServiceItem.dataType) {
                                                    // 其他费用
                                                    continue;
                                                }
                                                if (itemV2.servicePaidId.equals(selectedServiceItem.servicePaidId)) {
                                                    itemV2.useCount = selectedServiceItem.useCount;
                                                    mSelectedItems.add(itemV2);
                                                    mTotalPrice += NumberOperUtils.mul(itemV2.price, itemV2.useCount);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Other fees are not in the tree, so the passed objects are added as they
                        // are, each at its price once.
                        for (ServiceItemV2 selectedServiceItem : serviceItemV2s) {
                            // 其他费用
                            if (1 == selectedServiceItem.dataType) {
                                mSelectedItems.add(selectedServiceItem);
                                mTotalPrice += selectedServiceItem.price;
                            }
                        }
                    }

                    // Runs only when the intent had extras; otherwise the bottom bar is not
                    // updated here.
                    updateTotalPriceTv();
                }

                // The lists start on category 0 with no subcategory chosen.
                updateFirstAdapter();
                updateSecondAdapter(0);
                mFirstLevelLv.setSelection(0);
            } else {
                // A null or empty result shows the empty view instead of the lists.
                View emptyView = findViewById(R.id.normal_empty);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // After the base handling, a failed service list request shows the same empty view as an
        // empty result.
        super.onProcessFailResult(request, response);

        if (OrderRequestSetting.QUERY_PAID_SERVICE_LIST == request.getActionId()) {
            View emptyView = findViewById(R.id.normal_empty);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}

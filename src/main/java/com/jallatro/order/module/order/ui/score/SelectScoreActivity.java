/*
 * Lets the user pick score items from a three-level category tree, set a count for each, and
 * return the selection to the calling screen. initDatas requests the tree. onProcessSuccessResult
 * stores it, restores any earlier selection from the launch intent into mAllScoreList and
 * mTotalScore, then binds the first two columns. Clicks on the first and second columns call
 * updateSecondAdapter and updateThirdAdapter, and updateThreeLvParams switches the column weights
 * between two layouts. The plus, minus and edit windows change item counts, editPriceChange
 * rebuilds the selection and total from the tree, and the submit button packs the result into an
 * Intent.
 */
package com.jallatro.order.module.order.ui.score;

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
import com.framework.template.model.score.ScoreItem;
import com.framework.template.model.score.UserScoreItem;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.order.R;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.adapter.ChildScoreAdapter;
import com.jallatro.order.module.order.adapter.ParentScoreAdapter;
import com.jallatro.order.module.order.logic.OrderProcessorV2;
import com.jallatro.order.module.order.model.ScoreTypeInfo;
import com.jallatro.order.module.order.view.dialog.AddCustomScoreDialog;
import com.jallatro.order.module.order.view.window.AdjustScoreWindow;
import com.jallatro.order.module.order.view.window.EditNumberWindow;
import com.jallatro.order.module.order.view.window.EditScoreWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 选择积分页面
 */
public class SelectScoreActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdjustScoreWindow.OnClearClickListener {
    /**
     * Sent as "extra_data1" to the search screen, and returned as "extra_data1" when no single
     * UserScoreItem was passed in.
     */
    public static final int TYPE_SCORE = 1;
    private ListView mFirstLevelLv;
    private ListView mSecondLevelLv;
    private ListView mThirdLevelLv;
    private View mFirstLine;
    private View mSecondLine;
    private View mThirdLine;
    private TextView mNumTv;
    private AddCustomScoreDialog mDialog;
    /**mAllScoreList :已选的三级的数据集合*/
    private ArrayList<ScoreItem> mAllScoreList;
    /**mServiceTypeList: 显示所有的三级数据集合*/
    private List<ScoreTypeInfo> mServiceTypeList;
    private ParentScoreAdapter mFirstAdapter;
    private ParentScoreAdapter mSecondAdapter;
    private ChildScoreAdapter mThirdAdapter;
    private EditNumberWindow mEditNumberWindow;
    private EditScoreWindow mEditScoreWindow;
    private View mBottomCL;
    private TextView mTotalPriceTv;
    private ImageView mBackIv;

    /**
     * Starts at 0 so the first category is highlighted on load; a second-level position of -1
     * means no subcategory is selected.
     */
    private int mFirstPosition = 0;
    private int mSecondPosition = -1;
    private AdjustScoreWindow mAdjustScoreWindow;
    /**
     * Running total of the selection, shown with one decimal. Plus and minus change it step by
     * step, and editPriceChange recomputes it from scratch.
     */
    private double mTotalScore;

    /**
     * Read from the launch extra "extra_data2". When it is non-null, submit returns it together
     * with the selection list.
     */
    private UserScoreItem mUserScoreItem;
    /**
     * Read from the launch extra "extra_data1". When no single item was passed, submit writes the
     * selection into every entry and returns the whole list.
     */
    private List<UserScoreItem> mUserScoreItems;


    @Override
    protected int bindLayoutId() {
        return R.layout.order_select_pay_service_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The title bar's right button serves as the search entry.
        Button rButton = findViewById(R.id.RButton);
        rButton.setVisibility(View.VISIBLE);
        rButton.setText(R.string.search2);

        TextView titleTv = findViewById(R.id.title);
        titleTv.setText(R.string.order_select_score);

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

        // The loading dialog is created here so that initDatas can show it while the tree request
        // runs.
        createLoadingDialog(true, R.string.loading);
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
        // The list is created before the request because the response handler and every click
        // handler add to it.
        mAllScoreList = new ArrayList<>();
        showLoadingDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
        params.put("serviceOrderId",CommonPreferences.getInstance().getOrderId());
        processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_SCORE_LIST, params);
    }
    @Override
    public void onClick(View v) {
        if (R.id.LButton == v.getId()) {
            finish();
        } else if (R.id.RButton == v.getId()) {//查询
            // Search is ignored until the tree has loaded, since the whole tree is handed to the
            // search screen as Parcelable extras.
            if (mServiceTypeList == null) return;
            Intent intent = new Intent(this, SearchScoreServiceActivity.class);
            intent.putExtra("extra_data1", TYPE_SCORE);
            intent.putParcelableArrayListExtra("extra_data2", (ArrayList<? extends Parcelable>) mServiceTypeList);
            startActivityForResult(intent,SearchScoreServiceActivity.SEARCH_SCORE_REQUEST_CODE);
        } else if (R.id.shopping_iv == v.getId() || R.id.num_tv == v.getId()) {
            // The selection window only opens when at least one item is selected.
            if (null == mAllScoreList || mAllScoreList.size() <= 0) return;
            if (mAdjustScoreWindow == null) {
                // The window is built on first open and reused after that; updateAdapter refreshes
                // it when counts change.
                mAdjustScoreWindow = new AdjustScoreWindow(this, mAllScoreList);
            }
            // Sorts by ScoreItem's own ordering so the window lists items in a stable order.
            Collections.sort(mAllScoreList);
            if (mAdjustScoreWindow.isShowing()) {
                mAdjustScoreWindow.dismiss();
            } else {
                // Passes the negated sum of the bottom bar and third divider heights; for example,
                // 120 and 1 pixels give -121.
                mAdjustScoreWindow.offsetY(-(mBottomCL.getMeasuredHeight() + mThirdLine.getMeasuredHeight()));
                mAdjustScoreWindow.showWindow();
            }

        } else if (R.id.back_iv == v.getId()) {
            // Back returns to the two-column layout, which also clears the subcategory selection.
            updateThreeLvParams(1);
        } else if (R.id.minus_iv == v.getId()) {//减
            KeyboardUtils.hideSoftInput(this);
            ScoreItem totalHistoryBean = (ScoreItem) v.getTag();
            // Only counts in the range (0, 9999] are decremented. A fractional count below 1 is
            // cleared outright: a count of 0.5 with a score of 10 subtracts 5 and sets the count
            // to 0. Otherwise one unit is removed, so 2.5 becomes 1.5 and one unit score is
            // subtracted.
            if (totalHistoryBean.useCount > 0 && totalHistoryBean.useCount <= 9999) {
                if (totalHistoryBean.useCount < 1) {
                    mTotalScore -= NumberOperUtils.mul(totalHistoryBean.useCount, totalHistoryBean.score);
                    totalHistoryBean.useCount = 0;
                } else {
                    totalHistoryBean.useCount = NumberOperUtils.sub(totalHistoryBean.useCount, 1.0F);
                    mTotalScore -= totalHistoryBean.score;
                }
                // An item whose count reaches exactly 0 leaves the selection; for example, 1 minus
                // 1 gives 0 and the item is removed.
                if (0 == totalHistoryBean.useCount) {
                    mAllScoreList.remove(totalHistoryBean);
                }
                updateTotalPriceTv();
                if (mThirdAdapter != null) {
                    mThirdAdapter.notifyDataSetChanged();
                }
                if (mAdjustScoreWindow != null && mAdjustScoreWindow.isShowing()) {
                    mAdjustScoreWindow.updateAdapter();
                }
            }
        } else if (R.id.plus_iv == v.getId()) {//加
            KeyboardUtils.hideSoftInput(this);
            ScoreItem payScoreBean = (ScoreItem) v.getTag();
            // Counts are capped at 9999: 9998 may go to 9999, but the next tap only shows the tip.
            if (payScoreBean.useCount >= 9999) {
                //数量不能超过9999
                show(R.string.order_cannot_exceed_max_tip);
                return;
            }
            // The tree object itself is counted. The contains check keeps one entry per item
            // however many times plus is tapped.
            payScoreBean.useCount++;
            if (!mAllScoreList.contains(payScoreBean)) {
                mAllScoreList.add(payScoreBean);
            }
            mTotalScore += payScoreBean.score;
            updateTotalPriceTv();
            if (mThirdAdapter != null) {
                mThirdAdapter.notifyDataSetChanged();
            }
            if (mAdjustScoreWindow != null && mAdjustScoreWindow.isShowing()) {
                mAdjustScoreWindow.updateAdapter();
            }
        } else if (R.id.clear_other_tv == v.getId()) {//清除
            // Removes the tagged item, then recomputes the total from the tree and the remaining
            // custom entries.
            ScoreItem getOtherBean = (ScoreItem) v.getTag();
            mAllScoreList.remove(getOtherBean);
            editPriceChange(false);
        } else if (R.id.num_et == v.getId()) {
            // The count editor is created once. Its callback runs a full recompute that also
            // refreshes the third list.
            if (mEditNumberWindow == null) {
                mEditNumberWindow = new EditNumberWindow(this, new EditNumberWindow.FinishedEditListener() {
                    @Override
                    public void callbackFinishEdit() {
                        editPriceChange(true);
                    }
                });
            }
            mEditNumberWindow.payScoreSetting((ScoreItem) v.getTag());
            mEditNumberWindow.showWindow();
        } else if (R.id.pop_score_tv == v.getId()) {
            // Same pattern for the unit-score editor: it is built once and recomputes on finish.
            if (mEditScoreWindow == null) {
                mEditScoreWindow = new EditScoreWindow(this, new EditScoreWindow.FinishedEditListener() {
                    @Override
                    public void callbackFinishEdit() {
                        //积分单价
                        editPriceChange(true);
                    }
                });
            }
            mEditScoreWindow.payScoreSetting((ScoreItem) v.getTag());
            mEditScoreWindow.showWindow();
        } else if (R.id.submit_tv == v.getId()) {//确定
            // Guards against repeated taps submitting twice.
            if(isDoubleRequest()){
                return;
            }
            Intent intent = new Intent();
            // Two result shapes. If a single UserScoreItem came in, it goes back unchanged with
            // the selection list beside it. Otherwise every incoming UserScoreItem is given the
            // same list, total and item count. If that list is null or empty, only the type extra
            // is set.
            if (mUserScoreItem != null) {
                intent.putExtra("extra_data1",mUserScoreItem);
                if (mAllScoreList != null) {
                    intent.putParcelableArrayListExtra("extra_data2",mAllScoreList);
                }
            }else {
                intent.putExtra("extra_data1",TYPE_SCORE);
                if (mAllScoreList != null && mUserScoreItems != null && mUserScoreItems.size() > 0) {
                    for (int i = 0; i < mUserScoreItems.size(); i++) {
                        UserScoreItem userFeeItem = mUserScoreItems.get(i);
                        userFeeItem.totalScore = caclTotalScore(mAllScoreList);
                        userFeeItem.totalItem = mAllScoreList.size();
                        userFeeItem.scoreItems = mAllScoreList;
                    }
                    intent.putParcelableArrayListExtra("extra_data2",(ArrayList<? extends Parcelable>) mUserScoreItems);
                }
            }
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    /**
     * Adds score times count for items whose dataType is 0, and adds the score once for any other
     * dataType. For example, {type 0, score 5, count 3} and {type 1, score 20} give 15 + 20 = 35.
     */
    private double caclTotalScore(List<ScoreItem> scoreItems) {
        double totalScore = 0;
        for (ScoreItem scoreItem : scoreItems) {
            if (scoreItem.dataType == 0) {
                totalScore += NumberOperUtils.mul(scoreItem.score, scoreItem.useCount);
            } else {
                totalScore += scoreItem.score;
            }
        }
        return totalScore;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (R.id.first_level_lv == parent.getId()) {
            if (mServiceTypeList == null) return;
            // The last first-level row opens the custom-score dialog instead of selecting a
            // category.
            if (position == mServiceTypeList.size() - 1) {
                if (mAllScoreList.size() > 0) {
                    for (ScoreItem getOtherBean : mAllScoreList) {
                        // If a custom item (dataType 1) is already selected, an existing hidden
                        // dialog is shown again. Otherwise a new dialog is created and prefilled
                        // with that item's name and score. The return skips the empty-dialog
                        // branch below.
                        if (getOtherBean.dataType == 1) {//已添加过自定义类型的，则不能在添加
                            if (mDialog != null && !mDialog.isShowing()) {
                                mDialog.show();
                            } else {
                                createCustomScoreDialog();
                                mDialog.initData(getOtherBean.scoreName, Double.toString(getOtherBean.score));
                            }
                            return;
                        }
                    }
                }
                // With no custom item selected, a fresh empty dialog opens.
                if (mServiceTypeList.size() > 0) {
                    createCustomScoreDialog();
                }

            } else {
                // Choosing a different category collapses to two columns, clears the subcategory,
                // moves the highlight and loads that category's children. Tapping the current
                // category does nothing.
                if (mFirstPosition != position) {
                    updateThreeLvParams(1);
                    mFirstPosition = position;
                    mSecondPosition = -1;//清除第二层选中位置
                    updateFirstAdapter();
                    updateSecondAdapter(position);
                }
            }
        }else if (R.id.second_level_lv == parent.getId()) {
            // Any second-level tap switches to the three-column layout. Only a different row
            // reloads the third list.
            updateThreeLvParams(2);
            if (mSecondPosition != position) {
                mSecondPosition = position;
                updateSecondAdapter(mFirstPosition);
                updateThirdAdapter(position);
            }

        }

    }

    private void createCustomScoreDialog() {
        mDialog = new AddCustomScoreDialog(this, new AddCustomScoreDialog.AddCustomFeeListener() {
            @Override
            public void onCallBackCustomFee(Object FeeBean) {
                // Existing dataType 1 entries are removed before the new one is added, so this
                // path leaves a single custom item. editPriceChange then folds its score into the
                // total.
                if (mAllScoreList.size() > 0) {
                    Iterator<ScoreItem> it = mAllScoreList.iterator();
                    while (it.hasNext()) {
                        ScoreItem getOtherBean = it.next();
                        if (getOtherBean.dataType == 1) {
                            it.remove();
                        }
                    }
                }
                mAllScoreList.add((ScoreItem) FeeBean);
                editPriceChange(false);
            }
        });
        mDialog.show();
    }
    /**
     * The adapter is built on the first call; later calls only move the highlight.
     */
    private void updateFirstAdapter() {
        if (mFirstAdapter == null) {
            mFirstAdapter = new ParentScoreAdapter(this, mServiceTypeList);
            mFirstAdapter.setSelectedPosition(mFirstPosition);
            mFirstLevelLv.setAdapter(mFirstAdapter);
        } else {
            mFirstAdapter.setSelectedPosition(mFirstPosition);
            mFirstAdapter.notifyDataSetChanged();
        }
    }

    private void updateSecondAdapter(int oneLvPosition) {
        if (mServiceTypeList != null) {
            // The index must be a valid position in the tree; its childItems become the second
            // column's rows.
            ScoreTypeInfo info = mServiceTypeList.get(oneLvPosition);
            List<ScoreTypeInfo> serviceTypeLists = info.childItems;
            if (mSecondAdapter == null) {
                mSecondAdapter = new ParentScoreAdapter(SelectScoreActivity.this, serviceTypeLists);
                mSecondAdapter.setSelectedPosition(mSecondPosition);
                mSecondLevelLv.setAdapter(mSecondAdapter);
            } else {
                mSecondAdapter.setSelectedPosition(mSecondPosition);
                mSecondAdapter.updateData(serviceTypeLists);
            }
        }else {
            // Reached only when the tree is null, so the second column is emptied.
            mSecondAdapter.updateData(null);
        }
    }

    /**
     * 更新第三层
     */
    private void updateThirdAdapter(int oneLvPosition) {
        // The position indexes rows of the second-level adapter, and the chosen row's scoreItems
        // fill the third column.
        List<ScoreItem> serviceTypeLists = null;
        if (mSecondAdapter != null && mSecondAdapter.getItem(oneLvPosition) != null) {
            ScoreTypeInfo info = mSecondAdapter.getItem(oneLvPosition);
            serviceTypeLists = info.scoreItems;
            if (mThirdAdapter == null) {
                mThirdAdapter = new ChildScoreAdapter(this, serviceTypeLists,0);
                mThirdLevelLv.setAdapter(mThirdAdapter);
            } else {
                mThirdAdapter.updateData(serviceTypeLists);
            }
        } else {
            // Reached when the row has no data, which empties the third column.
            mThirdAdapter.updateData(null);
        }
    }
    private void updateTotalPriceTv() {
        // Shows the item count and the total with one decimal; for example, 3 items totalling
        // 12.25 display as 3 and "12.3". The badge appears only while the selection is non-empty.
        mTotalPriceTv.setText(String.format(getString(R.string.order_score_format),
                mAllScoreList.size(),String.format("%.1f",mTotalScore)));
        if (mAllScoreList != null && mAllScoreList.size() > 0) {
            mNumTv.setText(String.valueOf(mAllScoreList.size()));
            mNumTv.setVisibility(View.VISIBLE);
        } else {
            mNumTv.setVisibility(View.GONE);
        }
    }

    /**
     * Level 1 sets the column weights to 3, 5 and 0 and hides the back icon and second divider.
     * Any other level sets them to 0, 3 and 5 and shows both.
     */
    private void updateThreeLvParams(int level) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mFirstLevelLv.getLayoutParams();
        layoutParams.horizontalWeight = 1 == level ? 3 : 0;
        mFirstLevelLv.setLayoutParams(layoutParams);
        layoutParams = (ConstraintLayout.LayoutParams) mSecondLevelLv.getLayoutParams();
        layoutParams.horizontalWeight = 1 == level ? 5 : 3;
        mSecondLevelLv.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams) mThirdLevelLv.getLayoutParams();
        layoutParams.horizontalWeight = 1 != level ? 5 : 0;
        mThirdLevelLv.setLayoutParams(layoutParams);

        mSecondLine.setVisibility(2 == level ? View.VISIBLE : View.GONE);
        mBackIv.setVisibility(2 == level ? View.VISIBLE : View.GONE);
        // Level 1 also clears the subcategory highlight and rebinds the second list, so it can be
        // called before the positions change.
        if (1 == level) {
            mSecondPosition = -1;
            updateSecondAdapter(mFirstPosition);
        }
    }

    /**
     * 积分单量，自定义积分
     */
    public void editPriceChange(boolean isUpdateList) {
        // Rebuilds the selection from the tree, because the edit windows change counts directly on
        // tree items. It first keeps only dataType 1 entries, each adding its score once. It then
        // walks category, subcategory and item, adding every item with a count above 0 and adding
        // score times count. For example, a custom 20 plus an item scoring 5 with count 2 gives a
        // total of 30.
        if (mServiceTypeList == null) return;
        mTotalScore=0;
        if (mAllScoreList != null && mAllScoreList.size() > 0) {
            Iterator<ScoreItem> it = mAllScoreList.iterator();
            while (it.hasNext()) {
                ScoreItem getOtherBean = it.next();
                if (1 != getOtherBean.dataType) {
                    it.remove();
                } else {
                    mTotalScore += getOtherBean.score;
                }
            }
        }

        for (int i = 0; i < mServiceTypeList.size(); i++) {
            ScoreTypeInfo info = mServiceTypeList.get(i);
            if (info.childItems != null && info.childItems.size() >0) {
                for (int j = 0; j < info.childItems.size(); j++) {
                    ScoreTypeInfo childInfo = info.childItems.get(j);
                    if (childInfo.scoreItems != null && childInfo.scoreItems.size() > 0) {
                        for (ScoreItem item : childInfo.scoreItems) {
                            if (item.useCount > 0) {
                                mAllScoreList.add(item);
                                mTotalScore += NumberOperUtils.mul(item.score, item.useCount);
                            }
                        }
                    }
                }
            }
        }
        updateTotalPriceTv();
        // Dialog-driven changes pass false because the third list shows no custom entry.
        if (isUpdateList) {
            if (mThirdAdapter != null) {
                mThirdAdapter.notifyDataSetChanged();
            }
        }
        if (mAdjustScoreWindow != null && mAdjustScoreWindow.isShowing()) {
            mAdjustScoreWindow.updateAdapter();
        }
        // Sorted last so the next window refresh sees ordered items.
        Collections.sort(mAllScoreList);
    }


    @Override
    public void clear() {
        if (mThirdAdapter != null) {
            mThirdAdapter.notifyDataSetChanged();
        }
        mTotalScore=0;
        updateTotalPriceTv();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search screen returns "extra_data2" as three comma-separated indices. For example,
        // "2,0,4" selects category 2 and subcategory 0, then scrolls the third list to row 4. Any
        // other number of parts is ignored, and a non-numeric part throws NumberFormatException.
        if (RESULT_OK == resultCode && SearchScoreServiceActivity.SEARCH_SCORE_REQUEST_CODE == requestCode) {
            String type = data.getStringExtra("extra_data1");
            String name = data.getStringExtra("extra_data2");
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(name)) return;
            String[] strings = name.split(",");
            if (strings.length != 3) return;
            // The layout switches before the positions are set, because level 2 does not reset the
            // subcategory.
            updateThreeLvParams(2);
            mFirstPosition = Integer.valueOf(strings[0]);
            mSecondPosition = Integer.valueOf(strings[1]);
            updateFirstAdapter();
            updateSecondAdapter(mFirstPosition);
            updateThirdAdapter(mSecondPosition);
            mThirdLevelLv.setSelection(Integer.valueOf(strings[2]));
        }
    }


    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        dismissLoadingDialog();
        if (OrderRequestSetting.QUERY_SCORE_LIST == request.getActionId()) {
            // The response data is assumed to be a list of ScoreTypeInfo.
            mServiceTypeList = (ArrayList<ScoreTypeInfo>) response.getResultData();
            if (null != mServiceTypeList && mServiceTypeList.size() > 0) {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    mUserScoreItems = extras.getParcelableArrayList("extra_data1");
                    List<ScoreItem> payScoreBeans = new ArrayList<>();
                    // The list extra's score items are used only when exactly one UserScoreItem
                    // came in.
                    if (mUserScoreItems != null && mUserScoreItems.size() == 1) {
                        for (UserScoreItem userFeeBean : mUserScoreItems) {
                            if (userFeeBean.scoreItems != null) {
                                payScoreBeans.addAll(userFeeBean.scoreItems);
                            }
                        }
                    }
                    mUserScoreItem = extras.getParcelable("extra_data2");

                    // A single UserScoreItem with non-empty scoreItems replaces that list as the
                    // source of the earlier selection.
                    if (mUserScoreItem != null && (mUserScoreItem.scoreItems != null
                            && mUserScoreItem.scoreItems.size() > 0)) {
                        payScoreBeans = mUserScoreItem.scoreItems;
                    }
                    if (payScoreBeans !=null) {
                        for (int i = 0; i < mServiceTypeList.size(); i++) {
                            ScoreTypeInfo info = mServiceTypeList.get(i);
                            if (info.childItems != null && info.childItems.size() > 0) {
                                for (int j = 0; j < info.childItems.size(); j++) {
                                    ScoreTypeInfo childInfo = info.childItems.get(j);
                                    if (childInfo.scoreItems != null && childInfo.scoreItems.size() > 0) {
                                        for (ScoreItem items : childInfo.scoreItems) {
                                            for (ScoreItem item : payScoreBeans) {
                                                // Non-custom earlier items are matched to the tree
                                                // by serviceScoreId. The count is copied onto the
                                                // tree item, and the tree object is the one
                                                // selected, so later plus and minus on the third
                                                // list change the same object. The break stops at
                                                // the first match.
                                                if (1 != item.dataType && items.serviceScoreId.equals(item.serviceScoreId)) {
                                                    items.useCount = item.useCount;
                                                    mAllScoreList.add(items);
                                                    mTotalScore += NumberOperUtils.mul(items.score, items.useCount);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Custom items are not in the tree, so they are added as they came and
                        // counted once by score.
                        for (ScoreItem item: payScoreBeans) {
                            if (1 == item.dataType) {
                                mAllScoreList.add(item);
                                mTotalScore += item.score;
                            }
                        }
                    }
                    updateTotalPriceTv();
                }

                // With the selection restored, category 0 and its subcategories are shown first.
                updateFirstAdapter();
                updateSecondAdapter(0);
                mFirstLevelLv.setSelection(0);
            }else {
                // An empty or null tree shows the empty-state view instead.
                findViewById(R.id.normal_empty).setVisibility(View.VISIBLE);
            }
        }
    }
}

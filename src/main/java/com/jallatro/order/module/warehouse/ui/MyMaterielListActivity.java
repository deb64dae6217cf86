/*
 * Shows the current user's materials in a paged pull-to-refresh list, lets the user pick
 * quantities, and sends the picks as a refund or scrap order. Picks live in the shared
 * mChoosedList. The list adapter, the bottom basket window and the count-input windows all change
 * chooseNums on the same MaterielInfo objects, then call setBottomView, which drops zero entries
 * and redraws the badge and total. Each request goes through processNetAction as a JSON string
 * under "requestJson", and each reply comes back to onProcessSuccessResult or onProcessFailResult,
 * which branch on the action id. A submit opens RefundAndScrapWindow; choosing a store there
 * fetches the store list, whose reply opens BottomStoreWindow, and the final confirm sends the
 * order.
 */
package com.jallatro.order.module.warehouse.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.listener.OnDailogListener;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.view.dialog.JallatroAlertDialog;
import com.jallatro.order.R;
import com.jallatro.order.module.utils.DecimalUtil;
import com.jallatro.order.module.warehouse.action.WarehouseSetting;
import com.jallatro.order.module.warehouse.adapter.MyMaterialAdapter;
import com.jallatro.order.module.warehouse.logic.WarehouseProcessor;
import com.jallatro.order.module.warehouse.model.MaterielInfo;
import com.jallatro.order.module.warehouse.model.StoreInfo;
import com.jallatro.order.module.warehouse.view.BottomStoreWindow;
import com.jallatro.order.module.warehouse.view.InputCountWindow;
import com.jallatro.order.module.warehouse.view.MyMaterialBottomWindow;
import com.jallatro.order.module.warehouse.view.RefundAndScrapWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @descrip 我的物料
 */
public class MyMaterielListActivity extends BaseActivity implements OnClickListener {

    /**
     * Request kinds passed to submit, RefundAndScrapWindow and requestStoresList; they select the
     * service code, the action id and the store type sent.
     */
    public static final String TYPE_REFUND = "type_refund";
    public static final String TYPE_SCRAP = "type_scrap";

    private TextView mTotalTv;
    private ImageView mShopIv;

    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private MyMaterialAdapter mAdapter;
    private View mEmptyView;
    private TextView mNumTv;
    private TextView mRefundTv;
    private TextView mScrapTv;

    private ConstraintLayout mBottomCl;
    /**
     * Rows shown by mAdapter, which is built on this same list, so it is cleared and refilled in
     * place and never replaced.
     */
    private ArrayList<MaterielInfo> mMaterielDatas = new ArrayList<>();
    /**
     * Picked rows; these are the same objects held in mMaterielDatas, so changing chooseNums here
     * also changes what the list rows show.
     */
    private ArrayList<MaterielInfo> mChoosedList = new ArrayList<>();
    private MyMaterialBottomWindow mBottomMaterialWindow;
    private RefundAndScrapWindow mRefundAndScrapWindow;
    /**
     * Next page to request, starting at 1; it only grows after a reply that returns at least one
     * row.
     */
    private int mPageNo = 1;



    protected int bindLayoutId() {
        return R.layout.my_material_list_activity;
    }

    protected void initViews(Bundle savedInstanceState) {

        // Pan instead of resize, so the keyboard opened by the count input does not squeeze the
        // list and bottom bar.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // 标题
        TextView mTitleTV = (TextView) findViewById(R.id.title);
        mTitleTV.setText(R.string.apply_my_materiel);
        createLoadingDialog(true, R.string.loading);

        mEmptyView = findViewById(R.id.normal_empty);

        mTotalTv = (TextView) findViewById(R.id.total_tv);
        // Starting total before anything is picked, with the same unit suffix that setBottomView
        // appends later.
        mTotalTv.setText("0.0000"+findString(R.string.unit_yuan));

        mBottomCl = (ConstraintLayout) findViewById(R.id.bottom_cl);
        mShopIv = (ImageView) findViewById(R.id.shop_iv);
        mNumTv = (TextView) findViewById(R.id.num_tv);
        mRefundTv = (TextView) findViewById(R.id.refund_tv);
        mScrapTv = (TextView) findViewById(R.id.scrap_tv);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
        mListView = mPullToRefreshListView.getRefreshableView();

        mPullToRefreshListView.setPullRefreshEnabled(true);
        mPullToRefreshListView.setPullLoadEnabled(true);
        mListView.setBackgroundResource(R.color.common_bg);
        mListView.setDivider(findDrawable(R.color.common_bg));
        mListView.setDividerHeight(findDimension(R.dimen.x20));
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setSelector(R.drawable.listview_selector);
        mListView.setCacheColorHint(findColor(R.color.transparent));

        // The adapter shares mMaterielDatas, so notifyDataSetChanged after any change to that list
        // or to chooseNums is enough to redraw.
        mAdapter = new MyMaterialAdapter(this, mMaterielDatas, R.layout.apply_materiel_mine_list);
        mListView.setAdapter(mAdapter);
    }

    protected void initEvents() {

        findViewById(R.id.LButton).setOnClickListener(this);

        // Pull down resets to page 1 and calls request directly, so no loading dialog is shown;
        // pull up asks for mPageNo through requestMyMaterial, which does show it.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageNo = 1;
                request();
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestMyMaterial();
            }
        });

        mAdapter.setOnMaterialChoosedListener(new MyMaterialAdapter.OnMaterialChoosedListener(){

            @Override
            public void onMaterialChoosed(MaterielInfo materielInfo) {

                // Adds or updates a pick: every entry whose ugRelId matches by == takes the new
                // chooseNums, and the object is appended only when none matched.
                if(mChoosedList.size() == 0)
                    mChoosedList.add(materielInfo);
                else {
                    boolean isFind = false;
                    for (int i = 0; i < mChoosedList.size(); i++) {
                        MaterielInfo item = mChoosedList.get(i);
                        if(item.ugRelId == materielInfo.ugRelId) {
                            item.chooseNums = materielInfo.chooseNums;
                            isFind = true;
                        }
                    }
                    if(!isFind)
                        mChoosedList.add(materielInfo);
                }

                // A pick whose chooseNums is 0 is added here but then pruned by setBottomView.
                setBottomView(mChoosedList);
            }

            @Override
            public void popupInputCount(MaterielInfo materielInfo) {
                // 输入数量
                InputCountWindow window = new InputCountWindow(MyMaterielListActivity.this, materielInfo);
                window.setOnConfirmEditListener(new InputCountWindow.OnConfirmEditListener() {
                    @Override
                    public void onConfirmEdit(double chooseNums) {

                        // Typed counts above useCount are clamped; with useCount 5 and 8 typed, a
                        // toast shows and chooseNums becomes 5.
                        if(chooseNums > materielInfo.useCount) {
                            Toast.makeText(MyMaterielListActivity.this, R.string.can_not_over_use_count, Toast.LENGTH_SHORT).show();
                            materielInfo.chooseNums = materielInfo.useCount;
                        }
                        else
                            materielInfo.chooseNums = chooseNums;


                        mAdapter.notifyDataSetChanged();
                        // A zero count removes the pick; any other count goes through
                        // onMaterialChoosed to add or update it.
                        if(materielInfo.chooseNums == 0)
                            mChoosedList.remove(materielInfo);
                        else
                            onMaterialChoosed(materielInfo);

                        setBottomView(mChoosedList);
                    }
                });
                window.showBottom();
            }
        });

        mShopIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The basket only opens when at least one material is picked.
                if(mChoosedList == null || mChoosedList.size() == 0) {
                    Toast.makeText(MyMaterielListActivity.this, findString(R.string.materiel_apply_need_choose), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Zero-count picks are removed first, so the basket window only lists items with a
                // quantity.
                Iterator<MaterielInfo> iterator = mChoosedList.iterator();
                while(iterator.hasNext()) {
                    MaterielInfo item = iterator.next();
                    if(item.chooseNums == 0)
                        iterator.remove();
                }

                // A new basket window is built on each tap and shares mChoosedList, so its
                // delegate callbacks below edit the same list.
                mBottomMaterialWindow = new MyMaterialBottomWindow(MyMaterielListActivity.this, mChoosedList, false);
                mBottomMaterialWindow.setOnDelegateClickListener(new MyMaterialBottomWindow.OnDelegateClickListener() {
                    @Override
                    public void ivReduceClick(MaterielInfo item) {

                        // Counts of 1 or less drop to 0 rather than going negative; 2.5 becomes
                        // 1.5, and 0.5 becomes 0.
                        if(item.chooseNums <= 1)
                            item.chooseNums = 0;
                        else
                            item.chooseNums = item.chooseNums - 1;

                        // Once a pick reaches 0 it leaves the list, and the window is closed when
                        // no picks remain.
                        if(item.chooseNums == 0)
                            mChoosedList.remove(item);

                        mAdapter.notifyDataSetChanged();

                        mBottomMaterialWindow.notifyAdapter();
                        if(mChoosedList.size() == 0)
                            mBottomMaterialWindow.dismiss();

                        setBottomView(mChoosedList);

                    }

                    @Override
                    public void ivAddClick(MaterielInfo item) {
                        // Adding stops at useCount. With useCount 3.5 and chooseNums 3, the step
                        // to 4 is too high, so the count becomes 3.5; another tap only shows the
                        // toast.
                        if(item.chooseNums + 1 > item.useCount) {
                            if(item.chooseNums < item.useCount)
                                item.chooseNums = item.useCount;
                            else
                                Toast.makeText(MyMaterielListActivity.this, R.string.can_not_over_use_count, Toast.LENGTH_SHORT).show();
                        }
                        else
                            item.chooseNums = item.chooseNums + 1;

                        mAdapter.notifyDataSetChanged();
                        mBottomMaterialWindow.notifyAdapter();
                        setBottomView(mChoosedList);

                    }

                    @Override
                    public void tvCountClick(MaterielInfo item) {
                        final MaterielInfo materielInfo = item;

                        InputCountWindow window = new InputCountWindow(MyMaterielListActivity.this, item);
                        window.setOnConfirmEditListener(new InputCountWindow.OnConfirmEditListener() {
                            @Override
                            public void onConfirmEdit(double chooseNums) {

                                // Same clamp as the list's input window, but this one also
                                // refreshes the basket and closes it once it is empty.
                                if(chooseNums > materielInfo.useCount) {
                                    Toast.makeText(MyMaterielListActivity.this, R.string.can_not_over_use_count, Toast.LENGTH_SHORT).show();
                                    materielInfo.chooseNums = materielInfo.useCount;
                                }
                                else
                                    materielInfo.chooseNums = chooseNums;

                                mAdapter.notifyDataSetChanged();
                                mBottomMaterialWindow.notifyAdapter();

                                if(materielInfo.chooseNums == 0)
                                    mChoosedList.remove(materielInfo);

                                if(mChoosedList.size() == 0)
                                    mBottomMaterialWindow.dismiss();

                                setBottomView(mChoosedList);
                            }
                        });
                        window.showBottom();

                    }

                    @Override
                    public void clearClick() {
                        // 清空
                        JallatroAlertDialog.Builder builder = new JallatroAlertDialog.Builder(MyMaterielListActivity.this).content(R.string.clear_select_material)
                                .lbtn(R.string.cancel_text).rbtn(R.string.ok)
                                .listener(new OnDailogListener() {
                                    @Override
                                    public void onPositiveButton() {
                                        // Counts are zeroed before the list is cleared, because
                                        // the same objects are still rows in mMaterielDatas and
                                        // would keep showing their old counts.
                                        for (MaterielInfo item : mChoosedList) {
                                            item.chooseNums = 0;
                                        }
                                        mChoosedList.clear();
                                        mAdapter.notifyDataSetChanged();
                                        setBottomView(mChoosedList);
                                        mBottomMaterialWindow.dismiss();
                                    }

                                    @Override
                                    public void onNegativeButton() {

                                    }
                                }).isCancelable(false);
                        builder.build().show();
                    }

                    @Override
                    public void refundClick() {
                        // 申请退料
                        submit(TYPE_REFUND);
                    }

                    @Override
                    public void scrapClick() {
                        // 申请报废
                        submit(TYPE_SCRAP);
                    }


                });

                // The window is filled after it is shown.
                if(!mBottomMaterialWindow.isShowing()) {
                    mBottomMaterialWindow.showAtBottom();
                    mBottomMaterialWindow.setBottomView(mChoosedList);
                }
            }
        });

        // The bottom-bar buttons take the same submit path as the basket's refund and scrap
        // buttons.
        mRefundTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(TYPE_REFUND);
            }
        });

        mScrapTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(TYPE_SCRAP);
            }
        });


    }

    /**
     * Removes zero-count entries from the list it is given (every caller passes mChoosedList),
     * updates the basket if it is showing, then sets the badge and total from mChoosedList.
     */
    private void setBottomView(List<MaterielInfo> list){
        // 设置底部布局和状态

        Iterator<MaterielInfo> iterator = list.iterator();
        while(iterator.hasNext()) {
            MaterielInfo item = iterator.next();
            if(item.chooseNums == 0)
                iterator.remove();
        }

        // A hidden or never-built basket window is left alone.
        if(mBottomMaterialWindow != null && mBottomMaterialWindow.isShowing())
            mBottomMaterialWindow.setBottomView(list);

        // The badge counts distinct picked rows, not the sum of quantities.
        if(mChoosedList.size() == 0) {
            mNumTv.setVisibility(View.INVISIBLE);
        }
        else {
            mNumTv.setVisibility(View.VISIBLE);
            mNumTv.setText(mChoosedList.size()+"");
        }

        double goodsTotal = 0;
        for (MaterielInfo item:mChoosedList) {
            // Each pick adds chooseNums times price, divided by 100; 2 × 150 gives 3.0, and 0.5 ×
            // 40 adds 0.2, so the shown total is formatMoney(3.2).
            goodsTotal += (item.chooseNums * item.price)/100;
        }
        mTotalTv.setText(DecimalUtil.formatMoney(goodsTotal) + findString(R.string.unit_yuan));
    }

    protected void initDatas() {
        // First load asks for page 1 with the loading dialog.
        requestMyMaterial();
    }

    /**
     * Needs at least one pick. Opens RefundAndScrapWindow for the given type; its confirm builds
     * the order from the entered description, the chosen store and mChoosedList.
     */
    private void submit(String type) {

        if(mChoosedList == null || mChoosedList.size() == 0) {
            show(R.string.materiel_apply_need_choose);
            return;
        }

        mRefundAndScrapWindow = new RefundAndScrapWindow(this, type, mChoosedList);
        mRefundAndScrapWindow.setOnWindowListener(new RefundAndScrapWindow.OnWindowListener(){
            @Override
            public void onPositiveButton(String desc, StoreInfo infoItem) {
                // 物料申请
                try {

                    showLoadingDialog();

                    JSONObject object = new JSONObject();
                    object.put("code", "createGoodsUseOrder");
                    object.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());
                    object.put("userId", UserInfoPreferences.getInstance().getUserId());
                    object.put("sysId", "4");
                    object.put("goDesc", desc); // 申请描述
                    // The store comes from the window; it is set there by the store-list reply
                    // below.
                    object.put("storeId", infoItem.storeId);

                    JSONArray applayDatas = new JSONArray();

                    // One order item per pick, with preCount carrying the chosen quantity.
                    for (MaterielInfo item:mChoosedList) {
                        JSONObject data = new JSONObject();
                        data.put("sgRelId", item.sgRelId);  // 资产物料关系ID
                        data.put("ugRelId", item.ugRelId); // 人员关系ID
                        data.put("preCount", item.chooseNums);
                        applayDatas.put(data);
                    }

                    Map<String, String> requestParams = new HashMap<String, String>();
                    object.put("orderItems", applayDatas);

                    // The callers pass the TYPE_ constants themselves. A refund sends service 5
                    // under action REFUND_ASSET, and a scrap sends service 11 under REFUND_BROKEN;
                    // both replies go to the same branch of onProcessSuccessResult.
                    if(type == TYPE_REFUND) {
                        object.put("service", "5"); // 5-退物料
                        requestParams.put("requestJson", object.toString());
                        processNetAction(WarehouseProcessor.getInstance(), WarehouseSetting.REFUND_ASSET, requestParams);
                    }
                    else if(type == TYPE_SCRAP) {
                        object.put("service", "11"); // 11-报废物料
                        requestParams.put("requestJson", object.toString());
                        processNetAction(WarehouseProcessor.getInstance(), WarehouseSetting.REFUND_BROKEN, requestParams);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNegativeButton() {
            }

            @Override
            public void clickChooseStore() {
                // 查询库房列表
                requestStoresList(type);
            }
        });
        mRefundAndScrapWindow.showMiddle();
    }

    /**
     * Asks for stores matching the request kind: storeType "0" for a refund, "2" for anything
     * else. The reply opens the store picker.
     */
    private void requestStoresList(String type) {
        showLoadingDialog();
        JSONObject object = new JSONObject();
        try {
            Map<String, String> requestParams = new HashMap<String, String>();
            object.put("code", "getStoreList");
            object.put("userId", UserInfoPreferences.getInstance().getUserId());
            object.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());
            if(type.equals(TYPE_REFUND))
                object.put("storeType", "0");
            else
                object.put("storeType", "2");
            requestParams.put("requestJson", object.toString());
            processNetAction(WarehouseProcessor.getInstance(), WarehouseSetting.STORE_LIST, requestParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps request with the loading dialog. Pull down calls request directly, so its own spinner
     * is the only indicator.
     */
    private void requestMyMaterial() {
        showLoadingDialog();
        request();
    }

    private void request() {
        JSONObject object = new JSONObject();
        try {
            object.put("code", "getGoodsListByUserNEW");
            object.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());// 小区ID
            object.put("userId", UserInfoPreferences.getInstance().getUserId());// 人员ID
            // The page number is sent as a string, read from mPageNo at call time.
            object.put("pageNo", Integer.toString(mPageNo));

            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("requestJson", object.toString());
            processNetAction(WarehouseProcessor.getInstance(), WarehouseSetting.MINE_MATERIEL, requestParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the LButton view is registered with this listener, so any click here closes the screen.
     */
    public void onClick(View v) {
            finish();
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // Both refresh indicators are stopped for every reply, whichever action it answers.
        dismissLoadingDialog();
        mPullToRefreshListView.onPullUpRefreshComplete();
        mPullToRefreshListView.onPullDownRefreshComplete();
        // Result code 0 means success; any other code only shows the reply's description.
        if (response.getResultCode() == 0) {

            if(request.getActionId() == WarehouseSetting.MINE_MATERIEL) {
                if (response.getResultData() != null) {
                    ArrayList<MaterielInfo> datas = (ArrayList<MaterielInfo>) response.getResultData();
                    // Rows from page 1 replace the list, and later pages are appended. An empty
                    // reply neither clears the list nor advances mPageNo, so the next pull up asks
                    // for the same page again.
                    if (datas != null && datas.size() > 0) {
                        if (mPageNo == 1)
                            mMaterielDatas.clear();
                        mMaterielDatas.addAll(datas);
                        mPageNo++;
                    }
                }
                mAdapter.notifyDataSetChanged();
                // The empty view shows, and both pull gestures are turned off, only when nothing
                // has been loaded and no page has been taken.
                if (mMaterielDatas.size() <= 0 && mPageNo == 1) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mPullToRefreshListView.setPullLoadEnabled(false);
                    mPullToRefreshListView.setPullRefreshEnabled(false);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    mPullToRefreshListView.setPullLoadEnabled(true);
                    mPullToRefreshListView.setPullRefreshEnabled(true);
                }
            }
            else if(request.getActionId() == WarehouseSetting.STORE_LIST) {
                // The store list reply is only used while mRefundAndScrapWindow exists, because it
                // reads the window's type and current choice.
                ArrayList<StoreInfo> list = (ArrayList<StoreInfo>) response.getResultData();
                if(list != null && list.size() > 0) {

                    String type = mRefundAndScrapWindow.getType();
                    StoreInfo infoItem = mRefundAndScrapWindow.getChoosedStoreInfo();
                    // The store already chosen in the window is pre-checked in the picker by
                    // matching storeId.
                    if(infoItem != null) {
                        for (StoreInfo item : list) {
                            if(item.storeId.equals(infoItem.storeId))
                                item.isCheck = true;
                        }
                    }

                    BottomStoreWindow window = new BottomStoreWindow(this, list, type);
                    window.getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // A tapped store is marked and handed back to the order window, then
                            // the picker closes.
                            StoreInfo infoItem = list.get(position);
                            infoItem.isCheck = true;
                            window.getAdapter().notifyDataSetChanged();

                            if(mRefundAndScrapWindow != null)
                                mRefundAndScrapWindow.setChoosedStoreInfo(infoItem);

                            window.dismiss();
                        }
                    });
                    if(!window.isShowing())
                        window.showBottom();
                }
                else
                    Toast.makeText(this, R.string.store_list_empty, Toast.LENGTH_SHORT).show();
            }
            else if(request.getActionId() == WarehouseSetting.REFUND_BROKEN
                    || request.getActionId() == WarehouseSetting.REFUND_ASSET) {
                // After a refund or scrap succeeds, the list reloads from page 1 and every pick is
                // reset.
                show(response.getResultDesc());

                // 清空所选物料
                mPageNo = 1;
                mMaterielDatas.clear();
                mAdapter.notifyDataSetChanged();
                // The list is cleared first, so old rows are not shown while page 1 loads again.
                requestMyMaterial();
                // Counts are zeroed on the old objects too, though those rows have already left
                // mMaterielDatas.
                for (MaterielInfo item : mChoosedList) {
                    item.chooseNums = 0;
                }
                mChoosedList.clear();
                setBottomView(mChoosedList);
            }
        } else {
            show(response.getResultDesc());
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // The parent handler runs first, then the same cleanup as on success.
        super.onProcessFailResult(request, response);
        dismissLoadingDialog();
        mPullToRefreshListView.onPullUpRefreshComplete();
        mPullToRefreshListView.onPullDownRefreshComplete();

        // Same empty-state rule as the success branch, so a failed first load shows the empty view
        // and turns off both pull gestures.
        if (mMaterielDatas.size() <= 0 && mPageNo == 1) {
            mEmptyView.setVisibility(View.VISIBLE);
            mPullToRefreshListView.setPullLoadEnabled(false);
            mPullToRefreshListView.setPullRefreshEnabled(false);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mPullToRefreshListView.setPullLoadEnabled(true);
            mPullToRefreshListView.setPullRefreshEnabled(true);
        }
    }
}

/*
 * Shows the materials the current user can hand back, in one of three modes (normal return,
 * damaged return or asset return), lets the user pick quantities, and submits them as one return
 * order. initViews reads the mode from the intent. initDatas then calls requestRefundList and
 * request to fetch one page, and onProcessSuccessResult appends each non-empty page to
 * mAllMaterielData, which backs the list adapter. Adapter callbacks and the bottom material window
 * edit chooseNums on the MaterielInfo they receive, then call setBottomView to refresh the badge
 * and total. submit asks for a description and then calls createGoodsUserOrder, and a successful
 * order closes the screen.
 */
package com.jallatro.order.module.warehouse.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.router.facade.Postcard;
import com.framework.router.launcher.ARouter;
import com.framework.view.dialog.listener.OnDailogListener;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshScrollView;
import com.framework.view.scroll.NoScrollListView;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.view.dialog.JallatroAlertDialog;
import com.jallatro.order.R;
import com.jallatro.order.module.utils.DecimalUtil;
import com.jallatro.order.module.warehouse.action.WarehouseSetting;
import com.jallatro.order.module.warehouse.adapter.RepertoryRefundAdapter;
import com.jallatro.order.module.warehouse.logic.WarehouseProcessor;
import com.jallatro.order.module.warehouse.model.MaterielInfo;
import com.jallatro.order.module.warehouse.view.ApplyListInputWindow;
import com.jallatro.order.module.warehouse.view.BottomMaterialWindow;
import com.jallatro.order.module.warehouse.view.InputCountWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**申请退物*/
public class RepertoryRefundActivity extends BaseActivity {

    /**正常件退库*/
    public static final String REFUND_NORMAL = "REFUND_NORMAL";
    /**残损退件退库*/
    public static final String REFUND_BROKEN = "REFUND_BROKEN";
    /**资产归还*/
    public static final String REFUND_ASSET = "REFUND_ASSET";

    private TextView mTitleTv;
    private Button mBackBtn;
    private Button mRightBtn;
    private PullToRefreshScrollView mPullToRefreshScrollView;
    private NoScrollListView mListView;
    private ImageView mShopIv;
    private TextView mNumTv;
    private TextView mTotalTv;
    private TextView mBtnSubmitTv;
    /**
     * Bottom bar with the cart icon, count badge, total and submit button; the list callbacks hide
     * it when there is nothing to show.
     */
    private ConstraintLayout mBottmCl;

    /**
     * Every page loaded so far, in arrival order. The adapter holds this same list, so adding
     * pages here and calling notifyDataSetChanged redraws the rows. It is cleared only when a
     * non-empty page 1 arrives.
     */
    private ArrayList<MaterielInfo> mAllMaterielData = new ArrayList<>();
    /**
     * Items the user has picked. setBottomView drops every entry whose chooseNums is 0, so after
     * it runs the list holds only non-zero picks, and submit sends exactly these.
     */
    private ArrayList<MaterielInfo> mChoosedList = new ArrayList<>();

    private RepertoryRefundAdapter mAdapter;
    private View emptyView;
    /**
     * Next page to ask for. It starts at 1, pull-down resets it to 1, and it grows by one only
     * after a non-empty page arrives. For example, after pages 1 and 2 have loaded it is 3.
     */
    private int mPageNo = 1;
    /**
     * One of the three REFUND_ constants, read from the intent. It picks the history button text,
     * the history filter code, the list action and service, and the submit action and service.
     */
    private String mType;
    /**
     * Built again on each cart tap; it stays null until the first tap, so setBottomView checks for
     * null before using it.
     */
    private BottomMaterialWindow mBottomMaterialWindow;

    @Override
    protected int bindLayoutId() {
        return R.layout.repertory_refund_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Makes the window resize when the soft keyboard opens, rather than letting the keyboard
        // cover the content.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mTitleTv = findViewById(R.id.title);
        mBackBtn = findViewById(R.id.LButton);
        mRightBtn = findViewById(R.id.RButton);
        mBottmCl = findViewById(R.id.bottom_cl);
        mShopIv = findViewById(R.id.shop_iv);
        mNumTv = findViewById(R.id.num_tv);
        mTotalTv = findViewById(R.id.total_tv);
        mBtnSubmitTv = findViewById(R.id.submit_tv);
        // Total shown before anything is chosen; setBottomView replaces it with the formatted sum.
        String zero = "0.0000";
        mTotalTv.setText(zero+ findString(R.string.unit_yuan));

        mPullToRefreshScrollView = findViewById(R.id.refreshScrollView);
        mPullToRefreshScrollView.setPullRefreshEnabled(true);
        mPullToRefreshScrollView.setPullLoadEnabled(true);
        // The scroll view takes one child, so the header is inflated without attaching and then
        // added as that child.
        ScrollView refreshableView = mPullToRefreshScrollView.getRefreshableView();
        View headerView = LayoutInflater.from(this).inflate(R.layout.repertory_refund_header,refreshableView,false);
        refreshableView.addView(headerView);

        // The empty-state view sits inside the header; the list callbacks show it when page 1
        // comes back with nothing.
        emptyView = headerView.findViewById(R.id.normal_empty);
        mListView = findViewById(R.id.list_view);
        // The extras supply the title and the mode string that the rest of the class switches on.
        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            mTitleTv.setText(bundle.getString("extra_menu_name"));
            mType = bundle.getString("extra_menu_callurl");
        }
        mRightBtn.setVisibility(View.VISIBLE);
        // Only the three known modes are accepted. Any other value shows a message and closes the
        // screen.
        if(mType.equals(REFUND_ASSET)){
            mRightBtn.setText(R.string.apply_history_refund_asset);
        }else if(mType.equals(REFUND_BROKEN)||mType.equals(REFUND_NORMAL)){
            mRightBtn.setText(R.string.apply_history_refund);
        }else{
            show(R.string.cannt_use_module);
            finish();
        }
        // The dialog is only created here; initDatas and requestRefundList show it, and the result
        // callbacks dismiss it.
        createLoadingDialog(true,R.string.loading);
        mAdapter = new RepertoryRefundAdapter(this,mAllMaterielData,R.layout.repertory_refund_view_item);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvents() {
        // 返回
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 申请记录
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the request history screen, filtered by a per-mode code in extra_data3.
                Postcard build = ARouter.getInstance().build("/order/apply/activity/apply_history")
                        .withString("extra_menu_callurl", "0");

                if (mType.equals(REFUND_NORMAL)) {
                    build.withString("extra_data3", "GD_HCTK");
                }else if(mType.equals(REFUND_BROKEN)){
                    build.withString("extra_data3", "GD_CCPTK");
                }else if(mType.equals(REFUND_ASSET)){
                    build.withString("extra_data3", "GD_ZCGH");
                }
                build.navigation(RepertoryRefundActivity.this);
            }
        });

        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down restarts from page 1, so the next non-empty result replaces the list
                // instead of appending to it. Pull-up keeps mPageNo and so fetches the next page.
                mPageNo = 1;
                request(mType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                requestRefundList(mType);
            }
        });

        mAdapter.setOnMaterialChoosedListener(new RepertoryRefundAdapter.OnMaterialChoosedListener() {
            @Override
            public void onMaterialChoosed(ArrayList<MaterielInfo> materielInfos) {
                // The adapter reports its whole current selection, so the local list is replaced,
                // not merged.
                mChoosedList.clear();
                mChoosedList.addAll(materielInfos);
                setBottomView(mChoosedList);
            }

            @Override
            public void popupInputCount(final MaterielInfo materielInfo) {
                InputCountWindow inputCountWindow = new InputCountWindow(RepertoryRefundActivity.this,materielInfo);
                inputCountWindow.setOnConfirmEditListener(new InputCountWindow.OnConfirmEditListener() {
                    @Override
                    public void onConfirmEdit(double count) {
                        // Caps the typed count at useCount. For example, with useCount 5, typing 8
                        // shows a toast and sets 5, while typing 3 sets 3.
                        if(count > materielInfo.useCount){
                            Toast.makeText(RepertoryRefundActivity.this, R.string.can_not_over_use_count,Toast.LENGTH_SHORT).show();
                            materielInfo.chooseNums = materielInfo.useCount;
                        }else{
                            materielInfo.chooseNums = count;
                        }
                        mAdapter.notifyDataSetChanged();
                        // A count of 0 takes the item out of the selection; setBottomView would
                        // also prune it.
                        if(materielInfo.chooseNums == 0){
                            mChoosedList.remove(materielInfo);
                        }
                        setBottomView(mChoosedList);
                    }
                });
                inputCountWindow.showBottom();
            }
        });

        mShopIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart cannot open with no selection.
                if(mChoosedList == null||mChoosedList.size() == 0){
                    Toast.makeText(RepertoryRefundActivity.this, findString(R.string.materiel_apply_need_choose),Toast.LENGTH_SHORT).show();
                    return;
                }
                // Drops zero-count leftovers before the window is built from this list.
                Iterator<MaterielInfo> iterator = mChoosedList.iterator();
                while (iterator.hasNext()){
                    MaterielInfo next = iterator.next();
                    if(next.chooseNums == 0){
                        iterator.remove();
                    }
                }

                // The window is given mChoosedList itself, so the removals below also change what
                // the window shows once notifyAdapter is called.
                mBottomMaterialWindow = new BottomMaterialWindow(RepertoryRefundActivity.this,mChoosedList,false);
                mBottomMaterialWindow.setOnDelegateClickListener(new BottomMaterialWindow.OnDelegateClickListener() {
                    @Override
                    public void ivReduceClick(MaterielInfo item) {
                        // Minus button: a count at or below 1 goes to 0 instead of going negative
                        // (0.5 becomes 0, not -0.5); otherwise it drops by one (3 becomes 2).
                        if(item.chooseNums<=1){
                            item.chooseNums = 0;
                        }else{
                            item.chooseNums -= 1;
                        }
                        // An item that reaches 0 leaves the selection, and the window closes once
                        // the selection is empty.
                        if(item.chooseNums == 0){
                            mAdapter.notifyDataSetChanged();
                            mChoosedList.remove(item);
                        }else{
                            mAdapter.notifyDataSetChanged();
                        }
                        mBottomMaterialWindow.notifyAdapter();
                        if(mChoosedList.size() == 0){
                            mBottomMaterialWindow.dismiss();
                        }
                        setBottomView(mChoosedList);
                    }

                    @Override
                    public void ivAddClick(MaterielInfo item) {
                        // Plus button: if adding 1 would pass useCount, the count is raised to
                        // useCount when still below it (4.5 of 5 becomes 5); if already at
                        // useCount, a toast is shown instead. Otherwise the count goes up by one.
                        if(item.chooseNums+1 > item.useCount){
                            if(item.chooseNums<item.useCount){
                                item.chooseNums = item.useCount;
                            }else{
                                Toast.makeText(RepertoryRefundActivity.this, R.string.can_not_over_use_count, Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            item.chooseNums+=1;
                        }
                        mAdapter.notifyDataSetChanged();
                        mBottomMaterialWindow.notifyAdapter();
                        setBottomView(mChoosedList);
                    }

                    @Override
                    public void tvCountClick(final MaterielInfo materielInfo) {
                        // Same cap as in the list's input window, but here the bottom window is
                        // also refreshed and closed when the selection empties.
                        InputCountWindow inputCountWindow = new InputCountWindow(RepertoryRefundActivity.this, materielInfo);
                        inputCountWindow.setOnConfirmEditListener(new InputCountWindow.OnConfirmEditListener() {
                            @Override
                            public void onConfirmEdit(double count) {
                                if(count > materielInfo.useCount){
                                    Toast.makeText(RepertoryRefundActivity.this, R.string.can_not_over_use_count,Toast.LENGTH_SHORT).show();
                                    materielInfo.chooseNums = materielInfo.useCount;
                                }else{
                                    materielInfo.chooseNums = count;
                                }

                                mAdapter.notifyDataSetChanged();
                                mBottomMaterialWindow.notifyAdapter();
                                if(materielInfo.chooseNums == 0){
                                    mChoosedList.remove(materielInfo);
                                }
                                if(mChoosedList.size() == 0){
                                    mBottomMaterialWindow.dismiss();
                                }
                                setBottomView(mChoosedList);
                            }
                        });
                        inputCountWindow.showBottom();
                    }

                    @Override
                    public void clearClick() {
                        new JallatroAlertDialog.Builder(RepertoryRefundActivity.this).content(R.string.clear_select_material).lbtn(R.string.cancel_text).rbtn(R.string.ok)
                                .listener(new OnDailogListener() {
                                    @Override
                                    public void onPositiveButton() {
                                        // Each count is zeroed before the list is cleared, so the
                                        // rows in the main list also go back to 0 when the adapter
                                        // redraws.
                                        for (MaterielInfo materielInfo : mChoosedList) {
                                            materielInfo.chooseNums = 0;
                                        }
                                        mChoosedList.clear();
                                        mAdapter.notifyDataSetChanged();
                                        setBottomView(mChoosedList);
                                        mBottomMaterialWindow.dismiss();
                                    }

                                    @Override
                                    public void onNegativeButton() {

                                    }
                                }).isCancelable(false).build().show();
                    }

                    @Override
                    public void submitClick() {
                        submit();
                    }
                });

                // Shows the window only if it is not already on screen, then fills its summary
                // from the current selection.
                if(!mBottomMaterialWindow.isShowing()){
                    mBottomMaterialWindow.showAtBottom();
                    mBottomMaterialWindow.setBottomView(mChoosedList);
                }
            }
        });

        mBtnSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Needs at least one picked item. The input window collects a description, and confirming it
     * sends the order through createGoodsUserOrder.
     */
    private void submit() {
        if(mChoosedList!=null&&mChoosedList.size()>0){
            ApplyListInputWindow applyListInputWindow = new ApplyListInputWindow(RepertoryRefundActivity.this,mType,mChoosedList,true);
            applyListInputWindow.setOnDailogListener(new ApplyListInputWindow.OnDailogListener() {
                @Override
                public void onPositiveButton(String desc) {
                    createGoodsUserOrder(desc);
                }

                @Override
                public void onNegativeButton() {

                }
            });
            applyListInputWindow.showMiddle();
        }else{
            show(R.string.materiel_apply_need_choose);
        }
    }

    @Override
    protected void initDatas() {
        // First load of page 1 when the screen opens.
        showLoadingDialog();
        requestRefundList(mType);

    }

    /**
     * Prunes zero-count items, updates the open bottom window, and sets the badge to the number of
     * picked items. The total is the sum of chooseNums times price divided by 100; for example, 2
     * of price 1250 plus 1 of price 300 gives 25 + 3 = 28, formatted by DecimalUtil.formatMoney
     * with the yuan unit.
     */
    private void setBottomView(List<MaterielInfo> materielInfos){
        // Removing through the iterator allows deletion while looping without a
        // ConcurrentModificationException.
        Iterator<MaterielInfo> iterator = materielInfos.iterator();
        while (iterator.hasNext()){
            MaterielInfo next = iterator.next();
            if(next.chooseNums == 0){
                iterator.remove();
            }
        }
        if(mBottomMaterialWindow!=null){
            if(mBottomMaterialWindow.isShowing()){
                mBottomMaterialWindow.setBottomView(materielInfos);
            }
        }
        if(mChoosedList.size() == 0){
            mNumTv.setVisibility(View.INVISIBLE);
        }else{
            mNumTv.setVisibility(View.VISIBLE);
            mNumTv.setText(mChoosedList.size()+"");
        }
        double total = 0;
        for (MaterielInfo materielInfo : mChoosedList) {
            total+=materielInfo.chooseNums*materielInfo.price/100;
        }
        mTotalTv.setText(DecimalUtil.formatMoney(total)+findString(R.string.unit_yuan));
    }

    /**
     * Pull-up and the first load come here and show the loading dialog; pull-down calls request
     * directly, without it.
     */
    private void requestRefundList(String type){
        showLoadingDialog();
        request(type);
    }

    private void request(String type) {
        // Builds the list query with organ, user, query code and page number. The service is "0"
        // for normal and damaged returns and "4" for assets. The JSON goes out as the requestJson
        // parameter under the action for the mode; an unknown mode sends nothing.
        JSONObject jsonObject = new JSONObject();
        try {
            HashMap<String, String> params = new HashMap<>();
            jsonObject.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());
            jsonObject.put("userId", UserInfoPreferences.getInstance().getUserId());
            jsonObject.put("code", "getGoodsListByUserNEW");
            jsonObject.put("pageNo", mPageNo);
            if(type.equals(REFUND_NORMAL)){
                jsonObject.put("service", "0");
                params.put("requestJson", jsonObject.toString());
                this.processNetAction(WarehouseProcessor.getInstance(), WarehouseSetting.NORMAL_LIST, params);
            }else if(type.equals(REFUND_BROKEN)){
                jsonObject.put("service", "0");
                params.put("requestJson", jsonObject.toString());
                this.processNetAction(WarehouseProcessor.getInstance(), WarehouseSetting.BROKEN_LIST, params);
            }else if(type.equals(REFUND_ASSET)){
                jsonObject.put("service", "4");
                params.put("requestJson", jsonObject.toString());
                this.processNetAction(WarehouseProcessor.getInstance(), WarehouseSetting.REFUND_ASSET_LIST, params);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the order from mChoosedList: each item carries sgRelId, ugRelId and its chosen count
     * as preCount, along with the typed description. The service code is "10" for normal, "11" for
     * damaged and "5" for asset returns.
     */
    private void createGoodsUserOrder(String goDesc) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", "createGoodsUseOrder");
            jsonObject.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());
            jsonObject.put("userId", UserInfoPreferences.getInstance().getUserId());
            jsonObject.put("sysId", "4");
            jsonObject.put("orderId","");
            jsonObject.put("goDesc",goDesc);
            JSONArray JsonArray = new JSONArray();
            for (MaterielInfo materielInfo : mChoosedList) {
                JSONObject json = new JSONObject();
                json.put("sgRelId", materielInfo.sgRelId);
                json.put("ugRelId", materielInfo.ugRelId);
                json.put("preCount", materielInfo.chooseNums);
                JsonArray.put(json);
            }
            jsonObject.put("orderItems", JsonArray);
            HashMap<String, String> params = new HashMap<>();
            // The dialog is shown just before sending; the result callbacks dismiss it.
            showLoadingDialog();
            if (mType.equals(REFUND_NORMAL)) {
                jsonObject.put("service", "10");
                params.put("requestJson", jsonObject.toString());
                this.processNetAction(WarehouseProcessor.getInstance(), WarehouseSetting.REFUND_NORMAL, params);
            }else if(mType.equals(REFUND_BROKEN)){
                jsonObject.put("service", "11");
                params.put("requestJson", jsonObject.toString());
                this.processNetAction(WarehouseProcessor.getInstance(), WarehouseSetting.REFUND_BROKEN, params);
            }else if(mType.equals(REFUND_ASSET)){
                jsonObject.put("service", "5");
                params.put("requestJson", jsonObject.toString());
                this.processNetAction(WarehouseProcessor.getInstance(), WarehouseSetting.REFUND_ASSET, params);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // Both pull states are ended whichever action or gesture started the request.
        dismissLoadingDialog();
        mPullToRefreshScrollView.onPullUpRefreshComplete();
        mPullToRefreshScrollView.onPullDownRefreshComplete();

        // A result code of 0 counts as success; any other code only shows the server's
        // description.
        if (response.getResultCode() == 0) {
            if (request.getActionId() == WarehouseSetting.REFUND_ASSET_LIST||request.getActionId() == WarehouseSetting.NORMAL_LIST||request.getActionId() == WarehouseSetting.BROKEN_LIST) {
                if(response.getResultData()!=null){
                    ArrayList<MaterielInfo> list = (ArrayList<MaterielInfo>)response.getResultData();
                    // An empty page leaves mPageNo and the list as they are, so the next pull-up
                    // asks for the same page again. For example, a first page of 20 items gives 20
                    // rows and mPageNo 2.
                    if(list!= null&&list.size()>0){
                        if (mPageNo == 1) {
                            mAllMaterielData.clear();
                        }
                        mPageNo += 1;
                        mAllMaterielData.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }
                }

                // Nothing loaded and still on page 1: show the empty view, turn off both pull
                // gestures and hide the bottom bar. Otherwise restore them.
                if (mAllMaterielData.size() <=0 && mPageNo == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                    mPullToRefreshScrollView.setPullLoadEnabled(false);
                    mPullToRefreshScrollView.setPullRefreshEnabled(false);
                    mBottmCl.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    mPullToRefreshScrollView.setPullLoadEnabled(true);
                    mPullToRefreshScrollView.setPullRefreshEnabled(true);
                    mBottmCl.setVisibility(View.VISIBLE);
                }
            } else if (request.getActionId() == WarehouseSetting.REFUND_NORMAL||request.getActionId() == WarehouseSetting.REFUND_BROKEN
                    ||request.getActionId() == WarehouseSetting.REFUND_ASSET) {
                // A successful submission of any mode shows the server message and closes the
                // screen.
                show(response.getResultDesc());
                finish();
            }
        } else {
            show(response.getResultDesc());

        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // The base class handles the failure first. Then, for list actions only, the same
        // empty-state check as on success runs; a failed submission only dismisses the dialog and
        // ends the pulls.
        super.onProcessFailResult(request, response);
        dismissLoadingDialog();
        mPullToRefreshScrollView.onPullUpRefreshComplete();
        mPullToRefreshScrollView.onPullDownRefreshComplete();
        if ( request.getActionId() == WarehouseSetting.REFUND_ASSET_LIST||request.getActionId() == WarehouseSetting.NORMAL_LIST||request.getActionId() == WarehouseSetting.BROKEN_LIST) {
            if (mAllMaterielData.size() <=0 && mPageNo == 1) {
                emptyView.setVisibility(View.VISIBLE);
                mPullToRefreshScrollView.setPullLoadEnabled(false);
                mPullToRefreshScrollView.setPullRefreshEnabled(false);
                mBottmCl.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                mPullToRefreshScrollView.setPullLoadEnabled(true);
                mPullToRefreshScrollView.setPullRefreshEnabled(true);
                mBottmCl.setVisibility(View.VISIBLE);
            }
        }
    }

}

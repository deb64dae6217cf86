/*
 * Shows the entries of one warehouse stock-check plan as a paged list, lets the user narrow it by
 * category or by a name or code search, edit one entry in a popup window, and submit the plan once
 * nothing is left to check. Every server call builds a JSON object, wraps it under "requestJson"
 * and passes it to processNetAction with WarehouseProcessor; each reply comes back through
 * onProcessSuccessResult or onProcessFailResult, which branch on the request's action id. mPageNo,
 * the three search fields and mDatas are shared by the refresh, search, filter and save paths, and
 * each of them resets mPageNo to 1 before asking for the list again. startForResult must supply
 * storeId and planId, because initDatas reads them before the first requests.
 */
package com.jallatro.order.module.warehouse.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.listener.OnDailogListener;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshScrollView;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.view.dialog.JallatroAlertDialog;
import com.jallatro.order.R;
import com.jallatro.order.module.warehouse.action.WarehouseSetting;
import com.jallatro.order.module.warehouse.adapter.MaterialCheckDetailAdapter;
import com.jallatro.order.module.warehouse.logic.WarehouseProcessor;
import com.jallatro.order.module.warehouse.model.MaterialCheckDetailInfo;
import com.jallatro.order.module.warehouse.view.MaterialCheckWindow;
import com.jallatro.order.module.warehouse.view.UnfinishedCheckDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物料盘点详情界面
 */
public class MaterialCheckDetailActivity extends BaseActivity {

    /**
     * Request code used by startForResult; the caller gets RESULT_OK back after a successful
     * submit.
     */
    public static final int REQUEST_CODE = 500;
    private Button mBackBtn;
    private TextView mTitleTv;
    private TextView mFilterBtn;
    private TextView mResidueTv;
    private TextView mSubmitTv;
    private TextView mCategoryTv;
    private EditText mSearchNameEt;
    private LinearLayout mNameCodeLl;
    private View mEmptyView;
    private ListView mListView;
    private PullToRefreshScrollView mPullToRefreshScrollView;
    /**
     * Next page to ask the server for, starting at 1; see the paging rules in
     * onProcessSuccessResult.
     */
    private int mPageNo = 1;
    private String mPlanId;
    /**
     * Rows shown by the list; it is handed to the adapter, and every change here is followed by
     * notifyDataSetChanged.
     */
    private List<MaterialCheckDetailInfo.CheckMaterialInfo> mDatas = new ArrayList<>();
    private MaterialCheckDetailAdapter mAdapter;
    private String mStoreId; //仓库ID
    /**
     * The category screen returns this and mTypeLevel, and the filter button only passes them back
     * to that screen; they are not sent with the list request.
     */
    private int mUpTypeId;
    private int mTypeLevel;
    /**
     * The three search fields start as null, and org.json's put drops a key whose value is null,
     * so the first list request omits goodsCode, goodsInstName and goodsTypeId.
     */
    private String mSearchGoodsCode; //搜索的物料编码
    private String mSearchGoodsName; //要搜索的物料名称
    private String mSearchGoodsTypeId; //物料类型ID

    /**
     * Opens this screen for one plan in one warehouse and waits for a result under REQUEST_CODE.
     */
    public static void startForResult(Activity activity, String storeName, String storeId, String planId) {
        Intent intent = new Intent(activity, MaterialCheckDetailActivity.class);
        intent.putExtra("storeName", storeName); //仓库名称
        intent.putExtra("storeId", storeId); //store id
        intent.putExtra("planId", planId);  //计划盘点id
        activity.startActivityForResult(intent, REQUEST_CODE);
    }


    @Override
    protected int bindLayoutId() {
        return R.layout.material_check_detail_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // ADJUST_PAN pans the window to keep the search box visible above the keyboard instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mTitleTv = (TextView) findViewById(R.id.title);
        mBackBtn = (Button) findViewById(R.id.LButton);
        mFilterBtn = (TextView) findViewById(R.id.RButton);
        mResidueTv = (TextView) findViewById(R.id.residue_tv);
        mSubmitTv = (TextView) findViewById(R.id.submit_tv);
        mNameCodeLl = (LinearLayout)findViewById(R.id.name_code_ll);
        mCategoryTv = (TextView)findViewById(R.id.category_tv);
        mSearchNameEt = (EditText)findViewById(R.id.search_name_et);

        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.refresh_scrollview);
        ScrollView scrollview = mPullToRefreshScrollView.getRefreshableView();
        scrollview.setVerticalScrollBarEnabled(false);
        // The list and empty view live in a separate layout placed inside the pull-to-refresh
        // scroll view, so both scroll together.
        View contentView = LayoutInflater.from(this).inflate(R.layout.material_check_detail_content_layout, null);
        scrollview.addView(contentView);
        mEmptyView = contentView.findViewById(R.id.empty_view);
        mListView = (ListView) contentView.findViewById(R.id.list_view);

        mFilterBtn.setVisibility(View.VISIBLE);
        mFilterBtn.setText(R.string.device_filter);
        String storeName = getIntent().getStringExtra("storeName");
        mTitleTv.setText(storeName);

        createLoadingDialog(true, R.string.loading);
        mAdapter = new MaterialCheckDetailAdapter(this, mDatas, R.layout.material_check_detail_item);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvents() {
        //下拉刷新
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down restarts at page 1 without the loading dialog; the old rows stay until
                // the reply clears them.
                mPageNo = 1;
                requestCheckDetail(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up keeps mPageNo as is, which already names the next page to load.
                requestCheckDetail(true);
            }
        });
        //物料筛选
        mFilterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = mTitleTv.getText().toString().trim();
                // Hands back the current category state so the category screen can reopen where
                // the last filter left it.
                MaterialCategoryActivity.start(MaterialCheckDetailActivity.this, title, mUpTypeId, mTypeLevel, mSearchGoodsTypeId);
            }
        });
        //返回
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //点击搜索类别显示物料名称或者物料编码
        mNameCodeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap; picking an option only changes the label and
                // hint, and that label later decides which search field the typed text fills.
                View view1 = LayoutInflater.from(MaterialCheckDetailActivity.this).inflate(R.layout.material_search_category_window_layout, null);
                final PopupWindow popupWindow = new PopupWindow(view1, findDimension(R.dimen.x218), findDimension(R.dimen.x222));
                TextView nameTv = (TextView) view1.findViewById(R.id.name_tv);
                TextView codeTv = (TextView) view1.findViewById(R.id.code_tv);

                nameTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCategoryTv.setText(R.string.category_name);
                        mSearchNameEt.setHint(R.string.input_material_name);
                        popupWindow.dismiss();
                    }
                });
                codeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCategoryTv.setText(R.string.category_code);
                        mSearchNameEt.setHint(R.string.input_material_code);
                        popupWindow.dismiss();
                    }
                });
                //设置弹窗消失
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true); //点击外部区域popWindow消失
                popupWindow.setFocusable(true);
                if (!popupWindow.isShowing()) {
                    popupWindow.showAsDropDown(mNameCodeLl, findDimension(R.dimen.x_20), findDimension(R.dimen.x_24));
                }
            }
        });
        //根据物料名称或者物料编码搜索
        mSearchNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String nameStr = findString(R.string.category_name);
                    String codeStr = findString(R.string.category_code);
                    // The mode is read from the label text, compared with the same string
                    // resources the popup sets. If the label matches neither, both search fields
                    // keep their old values.
                    if (nameStr.equals(mCategoryTv.getText().toString().trim())) {
                        //name search
                        mSearchGoodsName = mSearchNameEt.getText().toString().trim();
                        mSearchGoodsCode = "";
                    } else if (codeStr.equals(mCategoryTv.getText().toString().trim())) {
                        //code search
                        mSearchGoodsCode = mSearchNameEt.getText().toString().trim();
                        mSearchGoodsName = "";
                    }
                    // The list is emptied at once, so stale rows are not shown while the search
                    // request runs.
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    mPageNo = 1;
                    requestCheckDetail(true);
                    return true;
                }
                return false;
            }
        });
        //监听EditText搜索框，文本为空时，重新加载列表
        mSearchNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the box is cleared, the name and code searches are dropped and page 1 is
                // reloaded with the loading dialog; the category filter in mSearchGoodsTypeId is
                // kept.
                if (TextUtils.isEmpty(s.toString())) {
                    mSearchGoodsCode = "";
                    mSearchGoodsName = "";
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    mPageNo = 1;
                    requestCheckDetail(true);
                }
            }
        });
        //提交 (如果仓库里有未完成盘点的详情时提示去完成 )
        mSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting is allowed only when the remaining-count text is exactly "0", as set
                // from the residue-count reply; any other text, including text shown before that
                // reply arrives, opens the unfinished-check dialog.
                String resCount = mResidueTv.getText().toString().trim();
                if ("0".equals(resCount)) {
                    JallatroAlertDialog.Builder builder = new JallatroAlertDialog.Builder(MaterialCheckDetailActivity.this);
                    builder.content(R.string.finished_check_alert).lbtn(R.string.verify).rbtn(R.string.send_immediately).listener(new OnDailogListener() {
                        @Override
                        public void onPositiveButton() {
                            // The loading message is switched to the submitting text before the
                            // dialog is shown.
                            setLoadingDialogMessage(R.string.submiting);
                            showLoadingDialog();
                            try {
                                JSONObject jsonObj = new JSONObject();
                                // Success of this request returns RESULT_OK to the caller and
                                // closes the screen.
                                jsonObj.put("code", "createGoodsCheckPlanUseOrder");
                                jsonObj.put("planId", mPlanId);
                                jsonObj.put("userId", UserInfoPreferences.getInstance().getUserId());
                                jsonObj.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());
                                jsonObj.put("sysId", "4");
                                jsonObj.put("storeId", mStoreId);
                                jsonObj.put("goDesc", "");
                                Map<String, Object> params = new HashMap<String, Object>();
                                params.put("requestJson", jsonObj.toString());
                                processNetAction(WarehouseProcessor.getInstance(), WarehouseSetting.MATERIAL_CHECK_SUBMIT, params);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNegativeButton() {

                        }
                    }).build().show();
                } else {
                    UnfinishedCheckDialog dialog = new UnfinishedCheckDialog(MaterialCheckDetailActivity.this);
                    dialog.show();
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        Intent intent = getIntent();
        mStoreId = intent.getStringExtra("storeId");
        mPlanId = intent.getStringExtra("planId");
        // The list request and the remaining-count request go out together; the first reply of
        // either kind dismisses the loading dialog.
        requestCheckDetail(true);
        requestCheckResidueCount();
    }

    /**
     * 物料盘点详情请求
     *
     * @param isShowLoading 是否显示加载框
     */
    private void requestCheckDetail(boolean isShowLoading) {
        // Callers pass false for pull-down refresh and after a save, where the pull animation or
        // the save message already shows progress.
        if (isShowLoading) {
            showLoadingDialog();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", "getGoodsCheckPlanDetailList");
            jsonObject.put("storeId", mStoreId);
            jsonObject.put("planId", mPlanId);
            jsonObject.put("goodsCode", mSearchGoodsCode);
            jsonObject.put("goodsInstName", mSearchGoodsName);
            jsonObject.put("goodsTypeId", mSearchGoodsTypeId);
            // Asks for pageLength 10 rows per page; with mPageNo at 3 the server is asked for rows
            // 21 to 30 of the filtered result.
            jsonObject.put("pageNo", mPageNo);
            jsonObject.put("pageLength", 10);

            Map<String, Object> param = new HashMap<>();
            param.put("requestJson", jsonObject.toString());
            // The reply is handled in onProcessSuccessResult under MATERIAL_CHECK_DETAIL.
            processNetAction(WarehouseProcessor.getInstance(), WarehouseSetting.MATERIAL_CHECK_DETAIL, param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 盘点剩余详情数目请求
     */
    private void requestCheckResidueCount() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", "getReCountGoodsCheckPlanDetail");
            jsonObject.put("storeId", mStoreId);
            jsonObject.put("planId", mPlanId);

            Map<String, Object> param = new HashMap<>();
            param.put("requestJson", jsonObject.toString());
            // The reply sets the remaining-count text that the submit button checks.
            processNetAction(WarehouseProcessor.getInstance(), WarehouseSetting.MATERIAL_CHECK_RESIDUE_COUNT, param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // Every successful reply closes the loading dialog first, whatever its action id.
        dismissLoadingDialog();
        // A result code of 0 means the server accepted the request; anything else shows its
        // description in the else branch below.
        if (response.getResultCode() == 0) {
            if (request.getActionId() == WarehouseSetting.MATERIAL_CHECK_DETAIL) {
                //物料盘点详情
                // A refresh of page 1 empties the list, even when page 1 returns no rows.
                if (mPageNo == 1) {
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                }
                if (response.getResultData() != null) {
                    MaterialCheckDetailInfo checkDetailInfo = (MaterialCheckDetailInfo) response.getResultData();
                    if (checkDetailInfo.resultList != null && checkDetailInfo.resultList.size() > 0) {
                        // mPageNo advances only on a non-empty page, so it always names the next
                        // page to ask for, and an empty page leaves it unchanged so the next
                        // pull-up asks for the same page again.
                        mPageNo++;
                        mDatas.addAll(checkDetailInfo.resultList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                setShowContentView();
            } else if (request.getActionId() == WarehouseSetting.MATERIAL_CHECK_RESIDUE_COUNT) {
                //盘点剩余数量
                if (response.getResultData() != null) {
                    // The reply data is shown as it is, so the submit check depends on this exact
                    // text.
                    String countString = (String) response.getResultData();
                    mResidueTv.setText(countString);
                }
            } else if (request.getActionId() == WarehouseSetting.SAVE_SINGLE_MATERIAL_CHECK_INFO) {
                //保存物料盘点成功
                show(findString(R.string.save_success));
                mPageNo = 1;
                requestCheckDetail(false);  //刷新计划盘点详情数据
                requestCheckResidueCount(); //盘点数量

            } else if (request.getActionId() == WarehouseSetting.MATERIAL_CHECK_SUBMIT) {
                show(findString(R.string.send_submit_success));
                setResult(RESULT_OK);
                finish();
            }
        } else {
            // A rejected request of any kind also ends the pull animations and updates the empty
            // state, so the refresh view does not stay stuck.
            show(response.getResultDesc());
            setShowContentView();
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Only the list request needs extra handling here; replies to other requests rely on the
        // base class's handling alone.
        super.onProcessFailResult(request, response);
        if (request.getActionId() == WarehouseSetting.MATERIAL_CHECK_DETAIL) {
            //物料盘点详情
            setShowContentView();
        }
    }

    /***
     * 显示物料盘点的PopupWindow
     *
     * @param checkMaterialInfo 盘点的物料
     * @param type
     */
    public void showCheckWindow(MaterialCheckDetailInfo.CheckMaterialInfo checkMaterialInfo, int type) {
        // The type value is passed on to MaterialCheckWindow unchanged; the supplier-list return
        // path reopens the window with 0.
        final MaterialCheckWindow materialCheckWindow = new MaterialCheckWindow(MaterialCheckDetailActivity.this, checkMaterialInfo, type);
        materialCheckWindow.setOnSaveClickListener(new MaterialCheckWindow.OnSaveClickListener() {

            @Override
            public void saveClick(final MaterialCheckDetailInfo.CheckMaterialInfo checkMaterialInfo) {
                //保存
                setLoadingDialogMessage(R.string.submiting);
                // The save request carries the entry's ids, the counted quantity, the prices and
                // the supplier as edited in the window.
                showLoadingDialog();
                try {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("code", "updateGoodsCheckPlanDetail");
                    jsonObj.put("planDetailId", checkMaterialInfo.planDetailId);
                    jsonObj.put("sgRelId", checkMaterialInfo.sgRelId);
                    jsonObj.put("goodsInstId", checkMaterialInfo.goodsInstId);
                    jsonObj.put("realCount", checkMaterialInfo.realCount);
                    jsonObj.put("price", checkMaterialInfo.price);
                    jsonObj.put("sellPrice", checkMaterialInfo.sellPrice);
                    jsonObj.put("supplierId", checkMaterialInfo.supplierId);

                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("requestJson", jsonObj.toString());
                    processNetAction(WarehouseProcessor.getInstance(), WarehouseSetting.SAVE_SINGLE_MATERIAL_CHECK_INFO, params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The window closes as soon as the request is sent, not when the reply comes; on
                // success the list and count are reloaded.
                materialCheckWindow.dismiss();
            }
        });
        materialCheckWindow.showAtBottom();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result from either child screen changes nothing.
        if (data == null)
            return;
        if (resultCode != Activity.RESULT_OK)
            return;
        // The category screen returns the category filter: goodsTypeId, upTypeId and typeLevel. The
        // two ints fall back to -1 when the result lacks them, and stay 0 before the first filter.
        if (requestCode == MaterialCategoryActivity.REQUEST_CODE) {
            //筛选物料
            mSearchGoodsTypeId = data.getStringExtra("goodsTypeId");
            mUpTypeId = data.getIntExtra("upTypeId", -1);
            mTypeLevel = data.getIntExtra("typeLevel", -1);

            // This branch makes no request of its own; setText("") below reaches the TextWatcher's
            // empty-text branch, which resets the page and reloads the list with the new
            // goodsTypeId.
            mPageNo = 1;
            mSearchGoodsCode = "";
            mSearchGoodsName = "";
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            mSearchNameEt.setText("");
            // Focus is cleared so the search box does not hold the keyboard open after the filter
            // returns.
            mSearchNameEt.clearFocus();
        }
        // The supplier list returns the item being checked, and the check window for it is reopened
        // with type 0 after a 100 ms delay.
        if (requestCode == SupplierListActivity.REQUEST_CODE) {
            //重新显示盘点PopupWindow
            final MaterialCheckDetailInfo.CheckMaterialInfo currentCheckMaterialInfo = (MaterialCheckDetailInfo.CheckMaterialInfo) data.getSerializableExtra("currentCheckMaterialInfo");
            // The window is shown through a Handler post after a delay rather than inside
            // onActivityResult itself.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showCheckWindow(currentCheckMaterialInfo,0);
                }
            }, 100);
        }
    }

    /**
     * Called after every list reply, success or failure, and after any rejected reply. It ends
     * both pull animations and closes the loading dialog.
     */
    private void setShowContentView() {
        mPullToRefreshScrollView.onPullUpRefreshComplete();
        mPullToRefreshScrollView.onPullDownRefreshComplete();
        dismissLoadingDialog();
        // With no rows, the empty view is shown and both pull gestures are turned off, so only a
        // search, a filter or a save can load rows again. With rows, the gestures are turned back
        // on.
        if (mDatas.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mPullToRefreshScrollView.setPullRefreshEnabled(false);
            mPullToRefreshScrollView.setPullLoadEnabled(false);
        } else {
            mEmptyView.setVisibility(View.INVISIBLE);
            mPullToRefreshScrollView.setPullRefreshEnabled(true);
            mPullToRefreshScrollView.setPullLoadEnabled(true);
        }
    }
}

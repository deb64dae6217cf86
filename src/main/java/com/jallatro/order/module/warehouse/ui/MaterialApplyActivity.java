/*
 * Runs the screen for applying to take materials or assets out of a store. It loads the store's
 * goods a page at a time into a list, and lets the user set a count for each item. The user then
 * submits the chosen items with a reason. Intent extras set the title, store id and mode, and
 * initDatas loads the first page through requestApplyList and request. onProcessSuccessResult
 * appends each page to mAllMaterielData and copies in the counts already held in mChoosedList, the
 * basket shared by every selection handler. Each count change ends in setBottomView, which drops
 * zero entries and redraws the badge and total. submit opens a reason window whose confirm calls
 * createGoodsUserOrder, and a successful apply closes the screen.
 */
package com.jallatro.order.module.warehouse.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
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
import com.jallatro.order.module.warehouse.adapter.MaterialApplyAdapter;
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

/**
 * 申领
 */
public class MaterialApplyActivity extends BaseActivity{
    /**
     * The two values accepted in the callUrl extra. Any other value makes initViews show an error
     * and finish. APPLY_ASSET selects the asset list and apply actions with service "4"; the other
     * mode uses the materiel actions with service "0".
     */
    public static final String APPLY_ASSET = "APPLY_ASSET";
    public static final String APPLY_MATERIEL = "APPLY_MATERIEL";
    public static final String APPLY_TYPE = "applyType";
    public static final String APPLY_TYPE_NAME = "applyTypeName";
    private TextView mTitleTv,mTvCategory;
    private Button mBtnBack,mBtnRight;
    private ImageView mIvRow,mIvShop;
    private EditText mEtSearchName;
    private ConstraintLayout mClBottm;
    private LinearLayout mLlCategory;
    private NoScrollListView mListView;
    private PullToRefreshScrollView mPullToRefreshScrollView;
    private TextView mTvTotal, mTvBtnSubmit,mTvNum;
    private View emptyView;
    private MaterialApplyAdapter mAdapter;
    private BottomMaterialWindow mBottomMaterialWindow;
    /**
     * Category position returned by MaterialCategoryActivity and passed back to it on the next
     * filter click. It is 0 until a result arrives, and -1 when the result lacks the extra.
     */
    private int mUpTypeId;
    private int mTypeLevel;
    /**
     * Mode read from the callUrl extra. After initViews it holds one of the two APPLY_ constants,
     * so request and createGoodsUserOrder compare it without a null check.
     */
    private String mTypeCode = "";
    /**
     * Store id from the data extra, sent as storeId on every list request.
     */
    private String mStoreId = "";
    /**
     * Next page to fetch. Search, filter and pull-down reset it to 1. Only a non-empty page moves
     * it forward, so an empty reply makes the next pull-up ask for the same page again.
     */
    private int mPageNo = 1;
    /**
     * The same list instance is given to the adapter. Every clear or refill must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<MaterielInfo> mAllMaterielData = new ArrayList<>();//所有的商品
    /**
     * Basket of chosen items, matched to list rows by sgRelId and kept across reloads and
     * searches. setBottomView removes any entry whose count reaches 0.
     */
    private ArrayList<MaterielInfo> mChoosedList = new ArrayList<>();//写在外面，维持这个数值
    /**
     * Search filters sent with each list request. Name and code are exclusive: setting one clears
     * the other. The type id comes from the category screen.
     */
    private String mSearchGoodsName = "";
    private String mSearchGoodsCode = "";
    private String mSearchGoodsTypeId = "";

    @Override
    protected int bindLayoutId() {
        return R.layout.material_apply_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Pans the window instead of resizing it when the keyboard opens, so the bottom bar does
        // not jump above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mTitleTv = findViewById(R.id.title);
        mBtnBack = findViewById(R.id.LButton);
        mBtnRight = findViewById(R.id.RButton);
        mLlCategory = findViewById(R.id.ll_category);
        mTvCategory = findViewById(R.id.tv_category);
        mIvRow = findViewById(R.id.iv_row);
        mEtSearchName = findViewById(R.id.et_search_name);
        mClBottm = findViewById(R.id.bottom_cl);
        mIvShop = findViewById(R.id.shop_iv);
        mTvNum = findViewById(R.id.num_tv);
        mTvTotal = findViewById(R.id.total_tv);
        mTvBtnSubmit = findViewById(R.id.submit_tv);
        // Shows a zero total before anything is chosen; setBottomView replaces it on the first
        // selection.
        mTvTotal.setText("0.0000"+findString(R.string.unit_yuan));
        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.refreshScrollView);
        // Both pull directions start enabled; the list result handlers later turn them off while
        // the empty view is shown.
        mPullToRefreshScrollView.setPullRefreshEnabled(true);
        mPullToRefreshScrollView.setPullLoadEnabled(true);
        ScrollView sv = mPullToRefreshScrollView.getRefreshableView();
        sv.setVerticalScrollBarEnabled(false);//隐藏滚动条

        LayoutInflater inflater = LayoutInflater.from(this);
        // The header holds the empty-state view. It is inflated against the scroll view for layout
        // params only, then added by hand.
        View havListEmpty = inflater.inflate(R.layout.material_apply_header, sv, false);
        sv.addView(havListEmpty);
        emptyView = havListEmpty.findViewById(R.id.normal_empty);
        mListView = findViewById(R.id.list_view);
        // name becomes the title, data the store id, and callUrl the mode.
        String name = getIntent().getStringExtra("name");
        mStoreId = getIntent().getStringExtra("data");
        mTypeCode = getIntent().getStringExtra("callUrl");
        mTitleTv.setText(name);
        // Only the two known modes proceed. The right-hand filter button is shown only in materiel
        // mode.
        if(APPLY_ASSET.equals(mTypeCode) || APPLY_MATERIEL.equals(mTypeCode)) {
            if(APPLY_ASSET.equals(mTypeCode)) {
                mBtnRight.setVisibility(View.GONE);
            }else if (APPLY_MATERIEL.equals(mTypeCode)){
                mBtnRight.setVisibility(View.VISIBLE);
                mBtnRight.setText(R.string.device_filter);
            }
        }else{
            // An unknown mode ends the screen here, before the loading dialog and the adapter are
            // created.
            show(R.string.cannt_use_module);
            finish();
            return;
        }
        // Only creates the dialog; requestApplyList and createGoodsUserOrder show it, and the
        // result handlers dismiss it.
        createLoadingDialog(true,R.string.loading);
        // The adapter reads mAllMaterielData directly, so later changes to that list only need a
        // notify.
        mAdapter = new MaterialApplyAdapter(this,mAllMaterielData,R.layout.material_apply_view_item);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvents() {
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the last chosen category position and type id, so the category screen can
                // open on the current selection. The answer is read in onActivityResult when the
                // request code matches MaterialCategoryActivity.REQUEST_CODE.
                String title = mTitleTv.getText().toString().trim();
                MaterialCategoryActivity.start(MaterialApplyActivity.this,title,mUpTypeId,mTypeLevel,mSearchGoodsTypeId);
            }
        });
        //下拉选择
        mLlCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup only switches the label and hint. The search action later reads the
                // label text to decide whether the input is a name or a code.
                View view = LayoutInflater.from(MaterialApplyActivity.this).inflate(R.layout.material_search_category_window_layout, null);
                final PopupWindow mPopupWindow = new PopupWindow(view, findDimension(R.dimen.x218), findDimension(R.dimen.x222));
                TextView name_tv = view.findViewById(R.id.name_tv);
                TextView code_tv = view.findViewById(R.id.code_tv);
                name_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTvCategory.setText(R.string.category_name);
                        mEtSearchName.setHint(R.string.input_material_name);
                        mPopupWindow.dismiss();
                    }
                });
                code_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTvCategory.setText(R.string.category_code);
                        mEtSearchName.setHint(R.string.input_material_code);
                        mPopupWindow.dismiss();
                    }
                });
                // A background drawable is set together with outside-touchable, so a tap outside
                // the popup dismisses it.
                mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.setFocusable(true);
                if (!mPopupWindow.isShowing()) {
                    mPopupWindow.showAsDropDown(mLlCategory,findDimension(R.dimen.x_20), findDimension(R.dimen.x_24));
                }
            }
        });
        //搜索
        mEtSearchName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The label picks the filter. If it matches neither string, both filters keep
                // their old values. Either way the list is emptied and page 1 is fetched with the
                // loading dialog.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    if(findString(R.string.category_name).equals(mTvCategory.getText().toString().trim())) {
                        mSearchGoodsName = mEtSearchName.getText().toString().trim();
                        mSearchGoodsCode = "";
                    }else if(findString(R.string.category_code).equals(mTvCategory.getText().toString().trim())){
                        mSearchGoodsCode = mEtSearchName.getText().toString().trim();
                        mSearchGoodsName = "";
                    }
                    mAllMaterielData.clear();
                    mAdapter.notifyDataSetChanged();
                    mPageNo = 1;
                    requestApplyList();
                    return true;
                }
                return false;
            }
        });
        mEtSearchName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box drops both text filters and reloads page 1. onActivityResult
                // relies on this: its setText("") reaches this watcher, and that is what reloads
                // the list after a category change.
                if(TextUtils.isEmpty(s.toString())){
                    mSearchGoodsCode = "";
                    mSearchGoodsName = "";
                    mAllMaterielData.clear();
                    mAdapter.notifyDataSetChanged();
                    mPageNo = 1;
                    requestApplyList();
                }
            }
        });
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Calls request directly, so no loading dialog covers the pull. The old rows are
                // only cleared when a non-empty page 1 arrives.
                mPageNo = 1;
                request();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // mPageNo already points at the next page, because the last non-empty result
                // advanced it.
                requestApplyList();
            }
        });
        mAdapter.setOnMaterialChoosedListener(new MaterialApplyAdapter.OnMaterialChoosedListener() {
            @Override
            public void onMaterialChoosed(MaterielInfo materielInfo) {
                //选中了物料
                if(mChoosedList.size() == 0){
                    mChoosedList.add(materielInfo);
                }else{
                    boolean changed = false;
                    for(int i=0;i<mChoosedList.size();i++){
                        MaterielInfo info = mChoosedList.get(i);
                        if(info.sgRelId == materielInfo.sgRelId){
                            info.chooseNums = materielInfo.chooseNums;
                            changed = true;
                        }
                    }
                    if(!changed){
                        mChoosedList.add(materielInfo);
                    }
                }
                setBottomView(mChoosedList);
            }

            @Override
            public void popupInputCount(final MaterielInfo materielInfo) {
                //弹出输入数量
                InputCountWindow countWindow = new InputCountWindow(MaterialApplyActivity.this,materielInfo);
                countWindow.setOnConfirmEditListener(new InputCountWindow.OnConfirmEditListener() {
                    @Override
                    public void onConfirmEdit(double chooseCount) {
                        if(chooseCount > materielInfo.storeCount){
                            Toast.makeText(MaterialApplyActivity.this, R.string.order_cannot_exceed_reserve_tip, Toast.LENGTH_SHORT).show();
                            materielInfo.chooseNums = materielInfo.storeCount;
                        }else{
                            materielInfo.chooseNums = chooseCount;
                        }
                        mAdapter.notifyDataSetChanged();
                        // remove matches by equals. A basket entry that is a different object with
                        // the same sgRelId is instead set to 0 by the loop below and removed by
                        // setBottomView.
                        if(materielInfo.chooseNums == 0){
                            mChoosedList.remove(materielInfo);
                        }
                        boolean found = false;
                        for (MaterielInfo info : mChoosedList) {
                            if(info.sgRelId == materielInfo.sgRelId){
                                info.chooseNums = materielInfo.chooseNums;
                                found = true;
                            }
                        }
                        // A new entry is appended only when no sgRelId matched and the count is
                        // positive, so a zero count never enters the basket.
                        if(!found && materielInfo.chooseNums > 0){
                            mChoosedList.add(materielInfo);
                        }
                        setBottomView(mChoosedList);
                    }
                });
                countWindow.showBottom();
            }
        });
        mIvShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出底部选择弹框
                if(mChoosedList == null  || mChoosedList.size() == 0){
                    Toast.makeText(MaterialApplyActivity.this, findString(R.string.materiel_apply_need_choose), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Zero-count entries are pruned before the window is built, so it never lists an
                // empty line.
                Iterator<MaterielInfo> iterator = mChoosedList.iterator();
                while(iterator.hasNext()){
                    MaterielInfo info = iterator.next();
                    if(info.chooseNums == 0){
                        iterator.remove();
                    }
                }
                // The window receives mChoosedList itself. The handlers below change that list and
                // then call notifyAdapter so the window redraws.
                mBottomMaterialWindow = new BottomMaterialWindow(MaterialApplyActivity.this,mChoosedList,true);
                mBottomMaterialWindow.setOnDelegateClickListener(new BottomMaterialWindow.OnDelegateClickListener() {
                    @Override
                    public void ivReduceClick(MaterielInfo materielInfo) {
                        // Counts at or below 1 go straight to 0, so fractional counts never turn
                        // negative: 2.5 becomes 1.5, but 0.8 becomes 0. A zero count removes the
                        // entry, and an empty basket closes the window.
                        if(materielInfo.chooseNums <= 1){
                            materielInfo.chooseNums = 0;
                        }else{
                            materielInfo.chooseNums -= 1;
                        }
                        if(materielInfo.chooseNums == 0){
                            mChoosedList.remove(materielInfo);
                        }
                        mBottomMaterialWindow.notifyAdapter();
                        if(mChoosedList.size() == 0){
                            mBottomMaterialWindow.dismiss();
                        }
                        // handleCount copies the new count to the main list. setBottomView then
                        // recomputes the badge and total.
                        handleCount(materielInfo);
                        setBottomView(mChoosedList);
                    }
                    @Override
                    public void ivAddClick(MaterielInfo materielInfo) {
                        // Adding never passes stock. With stock 4.5 and 4 chosen, the press fills
                        // up to 4.5. A later press only shows the toast.
                        if(materielInfo.chooseNums+1 > materielInfo.storeCount){
                            if(materielInfo.chooseNums < materielInfo.storeCount){
                                materielInfo.chooseNums = materielInfo.storeCount;
                            }else{
                                Toast.makeText(MaterialApplyActivity.this, R .string.order_cannot_exceed_reserve_tip, Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            materielInfo.chooseNums += 1;
                        }
                        mBottomMaterialWindow.notifyAdapter();
                        handleCount(materielInfo);
                        setBottomView(mChoosedList);
                    }
                    @Override
                    public void tvCountClick(final MaterielInfo materielInfo) {
                        InputCountWindow countWindow = new InputCountWindow(MaterialApplyActivity.this,materielInfo);
                        countWindow.setOnConfirmEditListener(new InputCountWindow.OnConfirmEditListener() {
                            @Override
                            public void onConfirmEdit(double chooseCount) {
                                // Same stock cap as the list's count entry, but it refreshes the
                                // window and closes it once the basket is empty.
                                if(chooseCount > materielInfo.storeCount){
                                    Toast.makeText(MaterialApplyActivity.this, R.string.order_cannot_exceed_reserve_tip, Toast.LENGTH_SHORT).show();
                                    materielInfo.chooseNums = materielInfo.storeCount;
                                }else{
                                    materielInfo.chooseNums = chooseCount;
                                }

                                mBottomMaterialWindow.notifyAdapter();
                                if(materielInfo.chooseNums == 0){
                                    mChoosedList.remove(materielInfo);
                                }
                                if(mChoosedList.size() == 0){
                                    mBottomMaterialWindow.dismiss();
                                }
                                handleCount(materielInfo);
                                setBottomView(mChoosedList);
                            }
                        });
                        countWindow.showBottom();
                    }
                    @Override
                    public void clearClick() {
                        JallatroAlertDialog alertDialog = new JallatroAlertDialog.Builder(MaterialApplyActivity.this)
                                .content(R.string.clear_select_material)
                                .lbtn(R.string.cancel)
                                .rbtn(R.string.ok)
                                .listener(new OnDailogListener() {
                                    @Override
                                    public void onPositiveButton() {
                                        //1: 把选择清空  2:把大列表的选择的数量清空 全部，回退到如果有调至增加窗口，需要把数量复原
                                        for (MaterielInfo info1 : mChoosedList) {
                                            info1.chooseNums = 0;
                                        }
                                        for (MaterielInfo info : mAllMaterielData) {
                                            for (MaterielInfo info1 : mChoosedList) {
                                                if(info.sgRelId == info1.sgRelId){
                                                    info.chooseNums = info1.chooseNums;
                                                }
                                            }
                                        }
                                        // The basket is cleared only after the copy, because the
                                        // copy loop reads it.
                                        mChoosedList.clear();
                                        mAdapter.notifyDataSetChanged();
                                        setBottomView(mChoosedList);
                                        mBottomMaterialWindow.dismiss();
                                    }
                                    @Override
                                    public void onNegativeButton() {

                                    }
                                }).isCancelable(false).build();
                        alertDialog.show();
                    }
                    @Override
                    public void submitClick() {
                        submit();
                    }
                });
                // The window is only shown once. Its totals are filled after showing, using the
                // already pruned basket.
                if(!mBottomMaterialWindow.isShowing()){
                    mBottomMaterialWindow.showAtBottom();
                    mBottomMaterialWindow.setBottomView(mChoosedList);
                }
            }
        });
        // Same path as the window's submit button.
        mTvBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Copies one item's count to every entry with the same sgRelId in both the basket and the
     * loaded list, then refreshes the main list. The basket window and the totals are left to the
     * caller.
     */
    private void handleCount(MaterielInfo materielInfo) {
        for (MaterielInfo info : mChoosedList) {
            if(info.sgRelId == materielInfo.sgRelId){
                info.chooseNums = materielInfo.chooseNums;
            }
        }
        for (MaterielInfo info : mAllMaterielData) {
            if(info.sgRelId == materielInfo.sgRelId){
                info.chooseNums = materielInfo.chooseNums;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Needs a non-empty basket. The reason typed in the input window is passed to
     * createGoodsUserOrder; cancel does nothing.
     */
    private void submit(){
        //弹出输入申领原因
        if(mChoosedList != null && mChoosedList.size() > 0){
            ApplyListInputWindow applyListInputWindow  = new ApplyListInputWindow(MaterialApplyActivity.this,mTypeCode,mChoosedList,true);
            applyListInputWindow.setOnDailogListener(new ApplyListInputWindow.OnDailogListener() {
                @Override
                public void onPositiveButton(String goDesc) {
                    createGoodsUserOrder(goDesc);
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

    //重新设置终端各种view的值
    private void setBottomView(List<MaterielInfo> list) {
        Iterator<MaterielInfo> iterator = list.iterator();
        while (iterator.hasNext()){
            MaterielInfo info = iterator.next();
            if(info.chooseNums == 0){
                iterator.remove();//每次调用时，吧为0 的值移出列表
            }
        }
        // The window is only updated while it is open.
        if(mBottomMaterialWindow != null && mBottomMaterialWindow.isShowing()){
            mBottomMaterialWindow.setBottomView(list);
        }
        if(mChoosedList.size() == 0) {
            mTvNum.setVisibility(View.INVISIBLE);
        }else{
            mTvNum.setVisibility(View.VISIBLE);
            mTvNum.setText(mChoosedList.size()+"");
        }
        double total = 0;
        for (MaterielInfo info : mChoosedList) {
            total += info.chooseNums*((double)info.price)/100;
        }
        mTvTotal.setText(DecimalUtil.formatMoney(total)+findString(R.string.unit_yuan));
    }


    /**
     * First load, with the loading dialog.
     */
    @Override
    protected void initDatas() {
        requestApplyList();
    }

    /**
     * Shows the dialog, then sends the request; pull-down calls request alone and skips the
     * dialog.
     */
    private void requestApplyList(){
        showLoadingDialog();
        request();
    }

    /**
     * Builds the list query from the current page, filters and store. The JSON is sent as a string
     * under the key requestJson. Brand and model are always sent empty.
     */
    private void request(){
        JSONObject requestJson = new JSONObject();
        try {
            HashMap<String, String> requestMap = new HashMap<String, String>();
            requestJson.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());
            requestJson.put("userId", UserInfoPreferences.getInstance().getUserId());
            requestJson.put("goodsName", mSearchGoodsName);
            requestJson.put("goodsCode", mSearchGoodsCode);
            requestJson.put("pageNo", mPageNo);
            requestJson.put("code", "getGoodsListNEW");
            requestJson.put("storeId", mStoreId);
            requestJson.put("goodsBrand", "");
            requestJson.put("goodsModel", "");
            requestJson.put("goodsTypeId", mSearchGoodsTypeId);
            // Asset mode sends service "4" to the asset list action. Materiel mode sends "0" to
            // the materiel list action. The reply is handled in onProcessSuccessResult or
            // onProcessFailResult.
            if(mTypeCode.equals(APPLY_ASSET)){
                requestJson.put("service", "4");//固定死的
                requestMap.put("requestJson", requestJson.toString());
                processNetAction(WarehouseProcessor.getInstance(), WarehouseSetting.ASSET_LIST, requestMap);
            }else{
                requestJson.put("service", "0");//固定死的
                requestMap.put("requestJson", requestJson.toString());
                processNetAction(WarehouseProcessor.getInstance(), WarehouseSetting.MATERIEL_LIST, requestMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a non-empty basket, which submit checks. The order's storeId is taken from the first
     * chosen item. Each item is sent as its sgRelId with preCount set to its chosen count.
     */
    private void createGoodsUserOrder(String goDesc){
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("code", "createGoodsUseOrder");//写死
            requestJson.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());
            requestJson.put("userId", UserInfoPreferences.getInstance().getUserId());
            requestJson.put("sysId", "4");//写死
            requestJson.put("goDesc", goDesc);
            requestJson.put("storeId", mChoosedList.get(0).storeId);
            JSONArray array = new JSONArray();
            for (MaterielInfo materielInfo : mChoosedList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sgRelId", materielInfo.sgRelId);
                jsonObject.put("preCount", materielInfo.chooseNums);
                array.put(jsonObject);
            }
            requestJson.put("orderItems", array);
            HashMap<String, String> requestMap = new HashMap<String, String>();
            // The dialog is shown before dispatch and dismissed in either result handler.
            showLoadingDialog();
            if(mTypeCode.equals(APPLY_ASSET)){
                requestJson.put("service", "4");
                requestMap.put("requestJson", requestJson.toString());
                processNetAction(WarehouseProcessor.getInstance(), WarehouseSetting.ASSET_APPLY, requestMap);
            }else{
                requestJson.put("service", "0");//固定死的
                requestMap.put("requestJson", requestJson.toString());
                processNetAction(WarehouseProcessor.getInstance(), WarehouseSetting.MATERIEL_APPLY, requestMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // Both pull states are completed whichever one started the request.
        dismissLoadingDialog();
        mPullToRefreshScrollView.onPullUpRefreshComplete();
        mPullToRefreshScrollView.onPullDownRefreshComplete();
        // A result code of 0 means success; any other code only shows the server's description.
        if (response.getResultCode() == 0) {
            if (request.getActionId() == WarehouseSetting.MATERIEL_LIST || request.getActionId() == WarehouseSetting.ASSET_LIST) {
                if(response.getResultData() != null){
                    ArrayList<MaterielInfo> list = (ArrayList<MaterielInfo>) response.getResultData();
                    if (list != null && list.size() >0) {
                        // A non-empty page 1 replaces the list, and a later page appends to it.
                        // For example, page 1 with 20 rows clears the old rows, adds the 20, and
                        // sets mPageNo to 2.
                        if (mPageNo == 1) {
                            mAllMaterielData.clear();
                        }
                        mPageNo++;
                        mAllMaterielData.addAll(list);
                        // Reloaded rows are new objects, so basket counts are copied onto them by
                        // sgRelId to keep the chosen quantities visible.
                        for (MaterielInfo info : mAllMaterielData) {
                            for (MaterielInfo info1 : mChoosedList) {
                                if(info.sgRelId == info1.sgRelId){
                                    info.chooseNums = info1.chooseNums;
                                }
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }

                // The empty view appears only when nothing is loaded and no page has succeeded.
                // Pulling is disabled while it shows.
                if (mAllMaterielData.size() <= 0 && mPageNo == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                    mPullToRefreshScrollView.setPullLoadEnabled(false);
                    mPullToRefreshScrollView.setPullRefreshEnabled(false);
                }else{
                    emptyView.setVisibility(View.GONE);
                    mPullToRefreshScrollView.setPullLoadEnabled(true);
                    mPullToRefreshScrollView.setPullRefreshEnabled(true);
                }
            }else if(request.getActionId() == WarehouseSetting.MATERIEL_APPLY || request.getActionId() == WarehouseSetting.ASSET_APPLY){
                // A successful apply shows the server message and closes the screen.
                show(response.getResultDesc());
                finish();
            }
        } else {
            show(response.getResultDesc());
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Only the list actions need extra handling here: the dialog and pull states are reset,
        // and the empty view is recalculated with the page number unchanged.
        super.onProcessFailResult(request, response);
        dismissLoadingDialog();
        mPullToRefreshScrollView.onPullUpRefreshComplete();
        mPullToRefreshScrollView.onPullDownRefreshComplete();
        if (request.getActionId() == WarehouseSetting.MATERIEL_LIST || request.getActionId() == WarehouseSetting.ASSET_LIST) {
            if (mAllMaterielData.size() <= 0 && mPageNo == 1) {
                emptyView.setVisibility(View.VISIBLE);
                mPullToRefreshScrollView.setPullLoadEnabled(false);
                mPullToRefreshScrollView.setPullRefreshEnabled(false);
            }else{
                emptyView.setVisibility(View.GONE);
                mPullToRefreshScrollView.setPullLoadEnabled(true);
                mPullToRefreshScrollView.setPullRefreshEnabled(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignored unless the category screen returned RESULT_OK with data.
        if(requestCode == MaterialCategoryActivity.REQUEST_CODE && resultCode == RESULT_OK && data !=null){
            // Missing level extras become -1, and the value is passed back on the next filter
            // click.
            mSearchGoodsTypeId = data.getStringExtra("goodsTypeId");
            mUpTypeId = data.getIntExtra("upTypeId",-1);
            mTypeLevel = data.getIntExtra("typeLevel",-1);
            // Resets the page and text filters and empties the list. setText("") then fires the
            // text watcher, which sends the reload with the new type id.
            mPageNo = 1;
            mSearchGoodsCode = "";
            mSearchGoodsName = "";
            mAllMaterielData.clear();
            mAdapter.notifyDataSetChanged();;
            mEtSearchName.setText("");
            mEtSearchName.clearFocus();
        }
    }
}

/*
 * Shows the warehouses returned by the server and opens the next screen for the one the user taps.
 * initDatas reads the menu name, route url and callUrl from the intent extras. When both url
 * values are present, it shows a loading dialog and requests the store list. The success callback
 * turns each StoreInfo into a MenuInfo carrying the route url, callUrl and store id, appends it to
 * mDatas (the list shared with the adapter) and toggles the empty view. A tap routes through
 * ARouter to the item's url with name, store id and callUrl as extras.
 */
package com.jallatro.order.module.warehouse.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.router.launcher.ARouter;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.module.home.model.MenuInfo;
import com.jallatro.order.R;
import com.jallatro.order.module.warehouse.action.WarehouseSetting;
import com.jallatro.order.module.warehouse.adapter.WareHouseAdapter;
import com.jallatro.order.module.warehouse.logic.WarehouseProcessor;
import com.jallatro.order.module.warehouse.model.StoreInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * title:物品申请仓库选项
 */
public class WarehouseChooseActivity extends BaseActivity
{
    /**
     * Extra keys under which the next screen receives the chosen warehouse's name, id and callUrl.
     */
    public static final String PUT_NAME = "name";
    public static final String PUT_DATA = "data";
    public static final String PUT_CALLURL = "callUrl";

    private TextView mTitleTv;
    private Button mBackBtn;
    private View mEmptyView;

    private WareHouseAdapter mAdapter;
    /**
     * The adapter is built on this same list instance, so adding to it and calling
     * notifyDataSetChanged is how the list refreshes; replacing the field would detach it from the
     * adapter.
     */
    private List<MenuInfo> mDatas = new ArrayList<>();
    /**
     * Holds only the batch built by the latest handleStoreMenu call.
     */
    private List<MenuInfo> mMenuDatas;
    private String mMenuUrl;
    private String mMenuCallUrl;


    @Override
    protected int bindLayoutId() {
        return R.layout.warehouse_choose_activity;
    }

    @Override
    protected void initViews(Bundle saveInstanceStatue) {
        mTitleTv = findViewById(R.id.title);
        RecyclerView mRecyclerView = findViewById(R.id.recycler_view);
        mBackBtn = findViewById(R.id.LButton);
        mEmptyView = findViewById(R.id.empty_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new WareHouseAdapter(R.layout.warehouse_choose_item, mDatas);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvents() {
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores a click whose position is past the end of the list.
                if (mDatas == null || mDatas.size() <= position) {
                    return;
                }

                MenuInfo menuInfo = mDatas.get(position);
                // Items without a route are skipped; handleStoreMenu copies mMenuUrl into every
                // item, and initDatas only requests data when it is non-empty.
                if (TextUtils.isEmpty(menuInfo.url)) {
                    return;
                }

                // The store id stored in data by handleStoreMenu is cast to String and passed with
                // the name and callUrl.
                ARouter.getInstance().build(menuInfo.url)
                   .withString(PUT_NAME, menuInfo.name)
                   .withString(PUT_DATA, (String) menuInfo.data)  // 仓库Id
                   .withString(PUT_CALLURL, menuInfo.callUrl)
                   .navigation(WarehouseChooseActivity.this);
            }
        });
    }

    @Override
    protected void initDatas() {
        // Without extras there is no title, route or callUrl to work with, so the screen closes.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        mTitleTv.setText(bundle.getString("extra_menu_name"));
        mMenuUrl = bundle.getString("extra_menu_url");
        mMenuCallUrl= bundle.getString("extra_menu_callurl");

        // If either value is missing no request is sent, the list stays empty and the empty view
        // keeps its layout visibility, since only the result callbacks toggle it.
        if (TextUtils.isEmpty(mMenuUrl) || TextUtils.isEmpty(mMenuCallUrl)) {
            return;
        }
        // The dialog is dismissed at the start of onProcessSuccessResult.
        createLoadingDialog(true, R.string.loading);
        showLoadingDialog();
        requestStoresList();
    }

    private void requestStoresList()
    {
        // Request body: organ and user id from stored user info, a fixed action code, and
        // storeType "1" when callUrl is "APPLY_ASSET", otherwise "0" (so "APPLY_MATERIEL" gives
        // "0"); the whole JSON is sent as one string under "requestJson".
        JSONObject paramJson = new JSONObject();
        try {
            HashMap<String, String> map = new HashMap<>();
            paramJson.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());
            paramJson.put("userId", UserInfoPreferences.getInstance().getUserId());
            paramJson.put("code", "getStoreList");
            paramJson.put("storeType", ("APPLY_ASSET".equals(mMenuCallUrl) ? "1" : "0"));
            map.put("requestJson", paramJson.toString());
            processNetAction(WarehouseProcessor.getInstance(), WarehouseSetting.STORE_LIST, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response)
    {
        dismissLoadingDialog();
        // A non-zero result code is treated as a server failure: its description is shown and the
        // list is left as it was.
        if (response.getResultCode() != 0) {
            show(response.getResultDesc());
            return;
        }
        if (request.getActionId() == WarehouseSetting.STORE_LIST) {
            // For STORE_LIST the processor's result data is taken to be an ArrayList of StoreInfo;
            // a null or empty list adds nothing.
            ArrayList<StoreInfo> storeList = (ArrayList<StoreInfo>) response.getResultData();
            if (storeList != null && storeList.size() > 0) {
                handleStoreMenu(storeList);
            }
            // The empty view is shown whenever no items have been loaded, including after an empty
            // server reply.
            if (mDatas.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        super.onProcessFailResult(request, response);
        // After a failure, any items already loaded stay on screen and the empty view appears only
        // when there are none.
        if (mDatas.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Each store becomes one entry that inherits this screen's route url and callUrl, so every
     * entry opens the same target and differs only by name and store id. Entries are appended to
     * mDatas rather than replacing it.
     */
    private void handleStoreMenu(ArrayList<StoreInfo> storeDatas)
    {
        mMenuDatas = new ArrayList<>();
        for (StoreInfo storeInfo : storeDatas) {
            MenuInfo menuInfo = new MenuInfo();
            menuInfo.name = storeInfo.storeName;
            menuInfo.callUrl = mMenuCallUrl;
            menuInfo.url = mMenuUrl;
            menuInfo.data = storeInfo.storeId;  // 仓库Id
            menuInfo.iconResId = R.drawable.img_wlsq_icon;
            mMenuDatas.add(menuInfo);
        }
        mDatas.addAll(mMenuDatas);
        mAdapter.notifyDataSetChanged();
    }
}

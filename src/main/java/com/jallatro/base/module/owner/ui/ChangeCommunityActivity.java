/*
 * Lets the user pick a community from an authorized list and switch the account to it. On start it
 * fetches the list over the network, and both success and failure of that fetch lead to a local
 * database query whose result is shown as a "recent" section followed by an "all" section.
 * Searching reruns the database query with the typed text. Tapping an unselected row starts a
 * chain of requests in onProcessSuccessResult: change community, owner info, user menu, then an
 * optional routed order-status request, each started only after the previous one reports result
 * code 0. When opened from login, the chain stops after the switch and returns RESULT_OK.
 */
package com.jallatro.base.module.owner.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.KeyboardUtils;
import com.framework.router.launcher.ARouter;
import com.jallatro.base.R;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.module.owner.action.UserRequestSetting;
import com.jallatro.base.module.owner.adapter.CommunityAdapter;
import com.jallatro.base.module.owner.logic.UserProcessor;
import com.jallatro.base.module.owner.model.CommunityInfo;
import com.jallatro.base.service.RequestBusinessApiService;

import java.util.ArrayList;
import java.util.List;

public class ChangeCommunityActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, TextView.OnEditorActionListener {

    private RecyclerView mRv;
    private CommunityAdapter mCommunityAdapter;
    private List<CommunityInfo> mCommunityDatas;
    private EditText mSearchEt;
    /**
     * Read from the IS_FROM_LOGIN extra; when true, a successful switch finishes with RESULT_OK
     * instead of reloading owner info and menus.
     */
    private boolean mIsFromLogin;
    public static final String IS_FROM_LOGIN = "is_from_login";

    // 订单状态列表请求标识，-1表示未请求订单状态列表；
    private int mOrderStatusRequestAction = -1;

    @Override
    protected int bindLayoutId() {
        return R.layout.owner_activity_change_community;
    }

    @Override
    protected void initViews(Bundle bundle) {
        mRv = findViewById(R.id.rv);
        mSearchEt = findViewById(R.id.search_content_et);
        mSearchEt.setHint("请输入项目名称");
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this same list object, so results are copied into mCommunityDatas in
        // place and followed by notifyDataSetChanged rather than replacing the list.
        mCommunityAdapter = new CommunityAdapter(mCommunityDatas = new ArrayList<>());
        mCommunityAdapter.bindToRecyclerView(mRv);
        createLoadingDialog(true, R.string.loading);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.search_tv).setOnClickListener(this);
        mCommunityAdapter.setOnItemClickListener(this);
        mSearchEt.setOnEditorActionListener(this);
    }

    @Override
    protected void initDatas() {
        String menuName = null;
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            menuName = bundle.getString("extra_menu_name");
            mIsFromLogin = bundle.getBoolean(IS_FROM_LOGIN);
        }
        // Falls back to the resource title when the menu name extra is missing or empty.
        if (TextUtils.isEmpty(menuName)) {
            menuName = findString(R.string.change_community_title);
        }
        ((TextView) findViewById(R.id.title)).setText(menuName);
        showLoadingDialog();
        // The result handlers query the database afterwards whether this fetch succeeds or fails,
        // so cached rows are shown either way.
        processNetAction(UserProcessor.getInstance(), UserRequestSetting.GET_AUTH_COMMUNITY, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.search_tv) {
            // Recreates the dialog with the loading text, since onItemClick changes the same
            // dialog's message and cancelability.
            createLoadingDialog(true, R.string.loading);
            String searchContent = mSearchEt.getText().toString();
            KeyboardUtils.hideSoftInput(mSearchEt);
            // The typed text is never null, even when empty, so a search result never gets the
            // "recent" section; null is passed only by the initial and fallback loads.
            requestCommunityDb(searchContent);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles the keyboard search key like the search button and consumes only that action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            createLoadingDialog(true, R.string.loading);
            String searchContent = mSearchEt.getText().toString();
            KeyboardUtils.hideSoftInput(mSearchEt);
            requestCommunityDb(searchContent);
            return true;
        }
        return false;
    }

    private void requestCommunityDb(String searchContent) {
        showLoadingDialog();
        // The search text becomes the request data and is read back through
        // iRequest.getRequestData() in the result handler.
        processLocalAction(UserProcessor.getInstance(), UserRequestSetting.GET_AUTH_COMMUNITY_DB, searchContent);
    }

    /**
     * Returns false when the routed order service cannot be found, letting the caller finish at
     * once; otherwise it stores the action id so the result callbacks can recognise the reply.
     */
    private boolean requestOrderStatusList() {
        RequestBusinessApiService apiService = (RequestBusinessApiService) ARouter.getInstance()
                .build("/order/order/service/request_order_service").navigation();
        if (apiService == null) {
            return false;
        }
        // This activity is passed as the listener, so the order service's reply arrives in this
        // class's callbacks.
        mOrderStatusRequestAction = apiService.request(this, null).getActionId();
        return true;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows without an organId are ignored, which also covers the section header rows built
        // below as long as their organId stays unset; already selected rows are ignored too.
        if (mCommunityDatas != null && mCommunityDatas.size() > position) {
            CommunityInfo communityInfo = mCommunityDatas.get(position);
            if (!communityInfo.hasSelected && !TextUtils.isEmpty(communityInfo.organId)) {
                // Stored before the request is sent, so the id stays recorded even if the switch
                // later fails.
                UserInfoPreferences.getInstance().addSelectedOrganIds(communityInfo.organId);
                setLoadingDialogMessage(R.string.submiting);
                // The dialog cannot be dismissed while the request chain runs.
                setLoadingDialogCanelable(false);
                showLoadingDialog();
                processNetAction(UserProcessor.getInstance(), UserRequestSetting.CHANGE_COMMUNITY, communityInfo.organId);
            }
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest iRequest, IResponse iResponse) {
        if (iRequest.getActionId() == UserRequestSetting.GET_AUTH_COMMUNITY_DB) {// 查询小区数据库结果
            dismissLoadingDialog();
            List<CommunityInfo> infos = (List<CommunityInfo>) iResponse.getResultData();
            mCommunityDatas.clear();
            if (infos != null) {
                List<CommunityInfo> temps = new ArrayList<>(3);
                List<CommunityInfo> temps2 = new ArrayList<>();
                // Every entry goes into temps2; only when the query had no search text, entries
                // flagged hasBeSelectedBefored also go into temps. Each list gets a name-only
                // header row before its first entry. For example, A (selected before), B and C
                // (selected before) with no search give temps [最近选择, A, C] and temps2 [全部项目, A, B,
                // C].
                for (CommunityInfo info : infos) {
                    if (null == iRequest.getRequestData() && info.hasBeSelectedBefored) {
                        if (temps.isEmpty()) {
                            CommunityInfo communityInfo = new CommunityInfo();
                            communityInfo.name = "最近选择";
                            temps.add(communityInfo);
                        }
                        temps.add(info);
                    }
                    if (temps2.isEmpty()) {
                        CommunityInfo communityInfo = new CommunityInfo();
                        communityInfo.name = "全部项目";
                        temps2.add(communityInfo);
                    }
                    temps2.add(info);
                }
                List<String> idList = UserInfoPreferences.getInstance().getSelectedOrganIds();
                // Rebuilds the recent section in the order of the stored ids, keeping the header
                // at index 0. Recent entries whose id is absent from idList are dropped, and ids
                // with no match are skipped. For example, idList [C, A] turns [header, A, C] into
                // [header, C, A].
                if (idList != null && !idList.isEmpty() && !temps.isEmpty()) {
                    List<CommunityInfo> temps3 = new ArrayList<>(3);
                    temps3.add(temps.get(0));
                    for (String id : idList) {
                        for (CommunityInfo info : temps) {
                            if (TextUtils.equals(id, info.organId)) {
                                temps3.add(info);
                                break;
                            }
                        }
                    }
                    temps.clear();
                    temps.addAll(temps3);
                    temps3.clear();
                }
                mCommunityDatas.addAll(temps);
                mCommunityDatas.addAll(temps2);
                // Empties the response's list after copying, so any other holder of that list sees
                // it empty.
                infos.clear();
            }
            mCommunityAdapter.notifyDataSetChanged();
            // The empty view is attached only after the first result, so it does not show before
            // the list has loaded.
            if (mCommunityAdapter.getEmptyView() == null) {
                mCommunityAdapter.setEmptyView(R.layout.common_empty);
            }
        } else if (iRequest.getActionId() == UserRequestSetting.GET_AUTH_COMMUNITY) {// 网络结果，更新到数据库，然后重新查询数据库
            requestCommunityDb(null);
        } else if (iRequest.getActionId() == UserRequestSetting.CHANGE_COMMUNITY) {// 网络切换小区结果
            if (iResponse.getResultCode() == 0) {
                if (mIsFromLogin) {
                    setResult(Activity.RESULT_OK);
                    finish();
                    return;
                }
                processNetAction(UserProcessor.getInstance(), UserRequestSetting.GET_OWNER_INFO_V2, null);
            } else {
                dismissLoadingDialog();
                show(iResponse.getResultDesc());
            }
        } else if (iRequest.getActionId() == UserRequestSetting.GET_OWNER_INFO_V2) {// 获取用户信息，更新缓存
            if (iResponse.getResultCode() == 0) {
                processNetAction(UserProcessor.getInstance(), UserRequestSetting.GET_USER_MENU_V2, null,true);
            } else {
                dismissLoadingDialog();
                show(iResponse.getResultDesc());
            }
        } else if (iRequest.getActionId() == UserRequestSetting.GET_USER_MENU_V2) {// 获取用户菜单，更新缓存
            if (iResponse.getResultCode() == 0) {
                // Result data is read as a Boolean; false keeps the activity open and shows the
                // no_menu_data message.
                if ((Boolean) iResponse.getResultData()) {
                    // The order-status step is optional: with no service the switch completes
                    // here, otherwise successAction waits for that request's reply, whether it
                    // succeeds or fails.
                    if (!requestOrderStatusList()) {
                        successAction();
                    }
                } else {
                    dismissLoadingDialog();
                    show(R.string.no_menu_data);
                }
            } else {
                dismissLoadingDialog();
                show(iResponse.getResultDesc());
            }
        } else if (iRequest.getActionId() == mOrderStatusRequestAction) {// 服务：获取订单状态集合
            successAction();
        }
    }

    /**
     * Final step of every successful switch that did not start from login: closes the dialog,
     * shows the confirmation and finishes.
     */
    private void successAction() {
        dismissLoadingDialog();
        show("切换项目成功");
        finish();
    }

    @Override
    public void onProcessFailResult(IRequest iRequest, IResponse iResponse) {
        super.onProcessFailResult(iRequest, iResponse);
        // Only the community fetch, which falls back to the database, and the order-status
        // request, which still completes the switch, get handling here beyond the superclass call.
        if (iRequest.getActionId() == UserRequestSetting.GET_AUTH_COMMUNITY) {// 网络结果，如果请求失败，则返回数据库的
            processLocalAction(UserProcessor.getInstance(), UserRequestSetting.GET_AUTH_COMMUNITY_DB, null);
        } else if (iRequest.getActionId() == mOrderStatusRequestAction) {
            successAction();
        }
    }
}

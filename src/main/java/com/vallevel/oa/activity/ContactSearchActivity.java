/*
 * Sends the typed key as JSON to the employee query endpoint and lists the returned nodes. The
 * adapter is wrapped so that an empty page is shown when there are no results. The keyboard search
 * action and the search button run the same search. mResult is the one list shared by the adapter
 * and the click handler, and each successful response replaces its contents.
 */
package com.vallevel.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.vallevel.oa.R;
import com.vallevel.oa.adapter.ContactAdapter;
import com.vallevel.oa.bean.RootOgn;
import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.mvp.ui.activity.base.BaseActivity;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.widget.mainptr.recyclerview.OnRecyclerItemClickListener;
import com.vallevel.oa.widget.recyclerview.wrapper.EmptyWrapperAdapter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 通讯录找人:按姓名或手机号查询(POST /api/employee/core/query, queryType "search"),
 * 点部门进入组织架构,点人员与组织架构页一样经 EventBus 发出并关闭本页。
 */
public class ContactSearchActivity extends BaseActivity {

    private EditText etSearch;
    private final ArrayList<RootOgn> mResult = new ArrayList<>();
    private EmptyWrapperAdapter mEmptyWrapperAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_search;
    }

    @Override
    protected int getCurrentTitle() {
        return R.string.string_contact_search;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        etSearch = findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Accepts both the IME search action and a hardware Enter key. event is null when only
            // an IME action triggered the listener, hence the null check.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                search(etSearch.getText().toString().trim());
                return true;
            }
            return false;
        });
        findViewById(R.id.tv_search).setOnClickListener(v -> search(etSearch.getText().toString().trim()));

        RecyclerView rvResult = findViewById(R.id.rv_search_list);
        rvResult.setLayoutManager(new LinearLayoutManager(this));
        mEmptyWrapperAdapter = new EmptyWrapperAdapter<>(new ContactAdapter(this, R.layout.item_contact_department, mResult));
        mEmptyWrapperAdapter.setEmptyView(R.layout.contact_empty);
        mEmptyWrapperAdapter.setEmptyPageCreatedListener(holder -> holder.setText(R.id.tv_msg, R.string.string_contact_search_none));
        rvResult.addOnItemTouchListener(new OnRecyclerItemClickListener(rvResult) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                // While the list is empty, the wrapper can show its empty page as a row. A tap on
                // that row would index into an empty list, so it is ignored.
                if (mResult.size() == 0) return;
                RootOgn ogn = mResult.get(holder.getAdapterPosition());
                // Any kind other than "psm", including a null kind, opens ContactActivity at that
                // node.
                if (!"psm".equals(ogn.getOrgKind())) {
                    startActivity(new Intent(ContactSearchActivity.this, ContactActivity.class).putExtra("ogn", ogn));
                } else {
                    EventBus.getDefault().post(ogn);
                    finish();
                }
            }
        });
        rvResult.setAdapter(mEmptyWrapperAdapter);
    }

    private void search(String key) {
        // The key has already been trimmed, so input made only of spaces also shows the hint and
        // sends nothing.
        if (key.isEmpty()) {
            showMsg(R.string.string_contact_search_hint);
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("queryType", "search");
            json.put("name", key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showLoadPage();
        // The request is tagged with this activity so it can be found by tag, for example to
        // cancel it.
        OkHttpUtils.post("https://portal.example/api/employee/core/query")
                .tag(this)
                .postJson(json.toString())
                .execute(new OkHttpJsonCallback() {
                    @Override
                    public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                        // Loading is hidden on both the error path and the response path, so the
                        // loading page never stays over the list.
                        hideLoadPage();
                        showMsg(R.string.string_contact_search_failed);
                    }

                    @Override
                    public void onJsonResponse(boolean isFromCache, JSONObject jsonResponse, Request request, Response response) {
                        hideLoadPage();
                        // A null body stops here; the loading page is already hidden and the
                        // previous results stay as they were.
                        if (jsonResponse == null) return;
                        if (!"0".equals(jsonResponse.optString("status"))) {
                            showMsg(jsonResponse.optString("message"));
                            return;
                        }
                        JSONObject data = jsonResponse.optJSONObject("data");
                        // optString returns the list's JSON text, which Gson parses into
                        // RootOgn[]. A missing list gives an empty string, which Gson turns into
                        // null, so the result is empty.
                        RootOgn[] rows = data == null ? null : new Gson().fromJson(data.optString("resultList"), RootOgn[].class);
                        mResult.clear();
                        if (rows != null) mResult.addAll(Arrays.asList(rows));
                        // The empty flag is set before notifying, so the wrapper switches between
                        // the list and the "none found" page in a single refresh.
                        mEmptyWrapperAdapter.setEmpty(mResult.isEmpty());
                        mEmptyWrapperAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }
}

/*
 * Lists the rooms of one project in a five-column grid and lets the user pick one to open
 * JiaRepairActivity with the project and room ids and names. initViews reads the project from the
 * intent extras, requests page 1 and wires the adapter. queryRoomNum fetches pages of 200 and
 * hands the parsed array to update, which replaces or extends mInspectHouseInfo depending on
 * mPage. mPage is shared by all three paths: update advances it after each handled page, load-more
 * requests whatever it holds, and the search button sets it back to 1 first.
 */
package com.vallevel.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.vallevel.oa.R;
import com.vallevel.oa.adapter.InspectRoomAdapter;
import com.vallevel.oa.api.ApiClient;
import com.vallevel.oa.bean.InspectHouseInfo;
import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.utils.OkHttpJsonCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class SelectRoomActivity extends com.vallevel.oa.mvp.ui.activity.base.BaseActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    LinearLayout tvTitle;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.rcl_project)
    RecyclerView rclProject;
    @BindView(R.id.et_search)
    EditText etSearch;
    /**
     * Page number of the next request; it starts at 1, and it is what tells update to clear the
     * list instead of appending.
     */
    private int mPage = 1;
    /**
     * Backing list handed to the adapter, so item positions in the grid index straight into it.
     */
    ArrayList<InspectHouseInfo> mInspectHouseInfo = new ArrayList<>();
    InspectRoomAdapter mInspectHouseInfoAdapter;
    private String mProjectId;
    private String mProjectName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_project;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        mProjectId = getIntent().getStringExtra("projectId");
        mProjectName = getIntent().getStringExtra("projectName");
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 5);
        rclProject.setLayoutManager(mLayoutManager);
        // The response handler calls mInspectHouseInfoAdapter, so the adapter must be in place by
        // the time the first response is handled.
        queryRoomNum(mPage, "");
        mInspectHouseInfoAdapter = new InspectRoomAdapter(R.layout.item_room_name, mInspectHouseInfo);
        rclProject.setAdapter(mInspectHouseInfoAdapter);
        mInspectHouseInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SelectRoomActivity.this, JiaRepairActivity.class);
                intent.putExtra("projectId", mProjectId);
                intent.putExtra("projectName", mProjectName);
                // position is valid here because the adapter was built on mInspectHouseInfo
                // itself.
                intent.putExtra("resourceId", mInspectHouseInfo.get(position).getResourceId());
                intent.putExtra("resourceName", mInspectHouseInfo.get(position).getResourceName());
                startActivity(intent);
            }
        });
        // Each load-more request pairs the current mPage with the search box text as it is at that
        // moment, trimmed.
        mInspectHouseInfoAdapter.setOnLoadMoreListener(() -> queryRoomNum(mPage, etSearch.getText().toString().trim()), rclProject);
        tvType.setText("资源|");

    }

    private void queryRoomNum(int page, String s) {
        // Only the first page shows the full-page loader; isRefresh is later passed to
        // loadMoreEnd.
        boolean isRefresh = page == 1;
        if (page == 1) showLoadPage();
        // 200 is the page size; update compares the returned count with the same number to decide
        // whether more pages exist.
        ApiClient.queryRoomNum(this, page, 200, s, mProjectId, new OkHttpJsonCallback() {

            @Override
            public void onJsonError(boolean isSilently, Call call, Response response, Exception exception) {
                super.onJsonError(isSilently, call, response, exception);
                hideLoadPage();

            }

            @Override
            public void onJsonResponse(boolean success, JSONObject jsonObject, Request request, Response response) {
                hideLoadPage();
                // Load-more is switched back on before any check, so it is re-enabled even when
                // the body is null or not a success.
                mInspectHouseInfoAdapter.setEnableLoadMore(true);
                if (jsonObject == null) {
                    return;
                }
                try {
                    // Only r equal to "0" is parsed. data.result carries the rooms as a JSON array
                    // held in a string, so it is parsed again with JsonParser; any parsing
                    // exception is caught and the list stays as it was.
                    String r = jsonObject.optString("r");
                    if ("0".equals(r)) {
                        JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                        if (!jsonObject1.equals("[]")) {
                            hideLoadPage();
                            String result1 = jsonObject1.optString("result");
                            JsonParser parser = new JsonParser();
                            JsonArray jsonArray = parser.parse(result1).getAsJsonArray();
                            update(isRefresh, jsonArray);
                        }
                    }
                } catch (Exception e) {
                }

            }
        });
    }

    private void update(boolean isRefresh, JsonArray jsonArray) {
        Gson gson = new Gson();
        InspectHouseInfo inspectHouseInfo;
        // On page 1 the old rows are dropped, so a new search replaces earlier results; later
        // pages are appended.
        if (mPage == 1) {
            mInspectHouseInfo.clear();
            for (JsonElement element : jsonArray) {
                inspectHouseInfo = gson.fromJson(element, InspectHouseInfo.class);
                mInspectHouseInfo.add(inspectHouseInfo);
            }

        } else {
            for (JsonElement element : jsonArray) {
                inspectHouseInfo = gson.fromJson(element, InspectHouseInfo.class);
                mInspectHouseInfo.add(inspectHouseInfo);
            }
        }
        // Advancing after every handled page means the next load-more asks for the following page;
        // for example, page 1 returning 200 rows makes the next request page 2.
        ++mPage;
        // Fewer than 200 rows marks the last page: 37 rows ends load-more, while exactly 200
        // leaves it open for another request.
        if (jsonArray.size() < 200) {
            mInspectHouseInfoAdapter.loadMoreEnd(isRefresh);
        } else {
            mInspectHouseInfoAdapter.loadMoreComplete();
        }
        // An empty result hides the grid rather than showing an empty one.
        if (mInspectHouseInfo != null && mInspectHouseInfo.size() > 0) {
            mInspectHouseInfoAdapter.notifyDataSetChanged();
            rclProject.setVisibility(View.VISIBLE);
        } else {
            rclProject.setVisibility(View.GONE);
        }

    }

    @Nullable
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @OnClick({R.id.img_back, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_search:
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    showMsg("请输入资源");
                } else {
                    // Resetting mPage makes update replace the list instead of appending to it.
                    // Text here is trimmed as in load-more, and empty text only shows a prompt.
                    mPage = 1;
                    queryRoomNum(1, etSearch.getText().toString().trim());
                }
                break;
        }
    }
}

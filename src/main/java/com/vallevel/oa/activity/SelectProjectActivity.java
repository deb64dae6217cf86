/*
 * Lists projects page by page, twenty at a time, from ApiClient.serviceProjectByPage, with a
 * search box that restarts the list at page 1. serviceProjectByPage sends a request and, for a
 * first page, shows the loading view and starts a new request generation. The response handler
 * drops replies from older generations, parses the "result" array and hands it to update, which
 * replaces or appends items, advances mPage and sets the load-more state. Tapping a project opens
 * SelectRoomActivity with its id and name.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.vallevel.oa.R;
import com.vallevel.oa.adapter.ProjectAdapter;
import com.vallevel.oa.api.ApiClient;
import com.vallevel.oa.bean.ProjectInfo;
import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.utils.OkHttpJsonCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class SelectProjectActivity extends com.vallevel.oa.mvp.ui.activity.base.BaseActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    LinearLayout tvTitle;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.rcl_project)
    RecyclerView rclProject;
    @BindView(R.id.et_search)
    EditText etSearch;

    private ProjectAdapter mProjectAdapter;
    private ArrayList<ProjectInfo> mProjectInfos;
    /**
     * Next page to request, starting at 1; update advances it after each accepted page and a
     * search resets it.
     */
    private int mPage = 1;
    /**
     * Bumped on every page-1 request; a reply whose captured value differs is ignored, so a slow
     * reply to an earlier search cannot overwrite a newer one. Load-more requests keep the current
     * value.
     */
    private int mRequestGen;

    @Override
    public void initViews(Bundle savedInstanceState) {
        mProjectInfos = new ArrayList<>();
        rclProject.setLayoutManager(new LinearLayoutManager(this));
        serviceProjectByPage(mPage, "");
        mProjectAdapter = new ProjectAdapter(R.layout.item_project_name, mProjectInfos);
        rclProject.setAdapter(mProjectAdapter);
        mProjectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String projectId = mProjectInfos.get(position).getProjectId();
                String projectName = mProjectInfos.get(position).getProjectName();
                Intent intent = new Intent(SelectProjectActivity.this, SelectRoomActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                startActivity(intent);
            }
        });
        // Load-more asks for mPage with the search box's current text, so paging continues the
        // active query.
        mProjectAdapter.setOnLoadMoreListener(() -> serviceProjectByPage(mPage, etSearch.getText().toString().trim()), rclProject);

    }

    private void serviceProjectByPage(int page, String name) {
        // Captured now so the later update knows whether to replace the list or append to it.
        boolean isRefresh = page == 1;

        if (page == 1) {
            mRequestGen++;
            showLoadPage();
        }
        final int gen = mRequestGen;

        ApiClient.serviceProjectByPage(this, page, 20, name, new OkHttpJsonCallback() {
            @Override
            public void onJsonError(boolean isCache, Call call, Response response, Exception error) {
                super.onJsonError(isCache, call, response, error);
                hideLoadPage();
            }

            @Override
            public void onJsonResponse(boolean isCache, JSONObject json, Request request, Response response) {
                // Example: search A sends generation 1, search B generation 2; when A's reply
                // arrives, 1 differs from 2 and it is dropped.
                if (gen != mRequestGen) {
                    return;
                }
                hideLoadPage();
                mProjectAdapter.setEnableLoadMore(true);
                if (json == null) {
                    return;
                }
                // Any exception while reading the reply is caught and dropped, leaving the list
                // unchanged; replies whose "r" is not "0" are ignored the same way.
                try {
                    String ret = json.optString("r");
                    if ("0".equals(ret)) {
                        JSONObject jsonData = json.optJSONObject("data");
                        if (jsonData.equals("[]")) {
                            return;
                        }
                        hideLoadPage();
                        // "result" holds the project array as a JSON string, so it is parsed a
                        // second time with Gson.
                        String jsonResult = jsonData.optString("result");
                        JsonParser parser = new JsonParser();
                        JsonArray projectArray = parser.parse(jsonResult).getAsJsonArray();
                        update(isRefresh, projectArray);

                    }

                } catch (Exception e) {
                }
            }

        });
    }

    private void update(boolean isRefresh, JsonArray array) {
        Gson gson = new Gson();

        if (isRefresh) {

            mProjectInfos.clear();
            for (JsonElement jsonElement : array) {
                ProjectInfo dataBean = gson.fromJson(jsonElement, ProjectInfo.class);
                mProjectInfos.add(dataBean);
            }

        } else {
            for (JsonElement jsonElement : array) {
                ProjectInfo dataBean = gson.fromJson(jsonElement, ProjectInfo.class);
                mProjectInfos.add(dataBean);
            }
        }


        // A page shorter than the page size means no more data. Example: a refresh returning 20
        // items sets mPage to 2 and completes loading; a following page of 7 sets it to 3 and ends
        // load-more.
        ++mPage;
        if (array.size() < 20) {
            mProjectAdapter.loadMoreEnd(isRefresh);
        } else {
            mProjectAdapter.loadMoreComplete();
        }
        // An empty list hides the RecyclerView instead of showing an empty one.
        if (mProjectInfos != null && mProjectInfos.size() > 0) {
            mProjectAdapter.notifyDataSetChanged();
            rclProject.setVisibility(View.VISIBLE);
        } else {
            rclProject.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_project;
    }

    @OnClick({R.id.img_back, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_search:
                // The emptiness check uses the untrimmed text while the request uses the trimmed
                // one, so spaces alone pass and search with an empty name.
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    showMsg("请输入资源");
                } else {
                    mPage = 1;
                    serviceProjectByPage(mPage, etSearch.getText().toString().trim());
                }

                break;
        }
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }
}

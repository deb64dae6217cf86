/*
 * Searches a project's houses by name for one inspection type and opens the entry screen for a
 * tapped result. A search starts from the keyboard search action or the search text view, and only
 * when the text is non-empty. Both run getInspect with page 1, page size 200 and empty record,
 * year and month filters. Each successful response refills mInspectHouseInfo in place, which the
 * adapter wraps, and reattaches the adapter to the list.
 */
package com.vallevel.oa.activity.deepinspect;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.adapter.InspectHouseInfoAdapter;
import com.vallevel.oa.bean.InspectHouseInfo;
import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.mvp.ui.activity.base.BaseActivity;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class SearchInspectActivity extends BaseActivity {

    Context context;

    /**
     * Shared by the adapter and the item click handler, so ListView positions index it directly.
     */
    ArrayList<InspectHouseInfo> mInspectHouseInfo = new ArrayList<>();

    InspectHouseInfoAdapter mInspectHouseInfoAdapter;

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.lv_search)
    ListView lvSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.img_back)
    ImageView imgBack;
    //1深度检查 2空房检查
    private int mType;
    private String mProjectId;
    private String mProjectName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_inspect;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        context = this;
        mProjectId = getIntent().getStringExtra("projectId");
        mProjectName = getIntent().getStringExtra("projectName");
        // Defaults to 1 when the extra is absent; it is sent as the request category and passed on
        // to the entry screen.
        mType = getIntent().getIntExtra("inspect", 1);
        mInspectHouseInfoAdapter = new InspectHouseInfoAdapter(context, mInspectHouseInfo);
        // Sends the tapped house's id, name and inspection status, plus the project name and type,
        // to DeepInspectEntryActivity.
        lvSearch.setOnItemClickListener((parent, view, position, id) -> {
            String resourceId = mInspectHouseInfo.get(position).getResourceId();
            boolean inspectStatus = mInspectHouseInfo.get(position).getInspectStatus();
            Intent intent;
            intent = new Intent(SearchInspectActivity.this, DeepInspectEntryActivity.class);
            intent.putExtra("resourceId", resourceId);
            intent.putExtra("resourceName", mInspectHouseInfo.get(position).getResourceName());
            intent.putExtra("inspectStatus", inspectStatus);
            intent.putExtra("projectName", mProjectName);
            intent.putExtra("inspect", mType);
            startActivity(intent);
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() { // 监听键盘搜索键
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                        getInspect(1, 200, mProjectId, mType, "", "", "", etSearch.getText().toString());
                    } else {
                        showMsg("请输入搜索内容");
                    }
                }
                // Returning false leaves the editor action unconsumed, so the default handling
                // still runs after the search starts.
                return false;
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    /**
     * @param category 1深度检查 2空房检查
     */
    private void getInspect(int page, int pageSize, String projectId, int category, String record, String year, String month, String resourceName) {
        showLoadPage();
        // Only the search text goes through Uri.encode, so spaces and reserved characters in it
        // keep the query intact; the other parameters are concatenated as given.
        OkHttpUtils.get("https://jcp.example/api/house/resources/inspect?page=" + page + "&pageSize=" + pageSize + "&projectId=" + projectId + "&category=" + category + "&record=" + record + "&year=" + year + "&month=" + month + "&resourceName=" + Uri.encode(resourceName)).headers("userId", Session.getInstance().getUserId()).execute(new OkHttpJsonCallback() {
            @Override
            public void onJsonError(boolean isFromCache, Call call, Response response, Exception error) {
                hideLoadPage();
                // On failure the results are cleared and the list is reattached empty before the
                // message is shown.
                mInspectHouseInfo.clear();
                lvSearch.setAdapter(mInspectHouseInfoAdapter);
                showMsg("搜索失败，请稍后重试");
            }

            @Override
            public void onJsonResponse(boolean isFromCache, JSONObject jsonArray, Request request, Response response) {
                hideLoadPage();
                // A null body only hides the loading page; a non-SUCCESS status likewise leaves
                // the previous results shown.
                if (jsonArray == null) {
                    return;
                }
                if ("SUCCESS".equals(jsonArray.optString("status"))) {
                    mInspectHouseInfo.clear();
                    // The results arrive as a JSON array string under responseData.result; each
                    // element is parsed by Gson into one InspectHouseInfo.
                    JSONObject json = jsonArray.optJSONObject("responseData");
                    String result = json.optString("result");
                    JsonArray array = new JsonParser().parse(result).getAsJsonArray();
                    Gson gson = new Gson();

                    for (JsonElement element : array) {
                        InspectHouseInfo info = gson.fromJson(element, InspectHouseInfo.class);
                        mInspectHouseInfo.add(info);
                    }

                    lvSearch.setAdapter(mInspectHouseInfoAdapter);
                }
            }
        });
    }

    @OnClick({R.id.img_back, R.id.tv_search})
    public void onViewClicked(View view) {
        // Back finishes the screen; search applies the same empty-text check as the keyboard
        // action.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_search:
                if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                    getInspect(1, 200, mProjectId, mType, "", "", "", etSearch.getText().toString());
                } else {
                    showMsg("请输入搜索内容");
                }
                break;
        }
    }
}

/*
 * Runs a keyword search as the user types and returns the tapped result to the calling screen.
 * initView reads the "type", "title" and "projectId" extras and wires the listeners, then initData
 * sends a first request with an empty keyword. Each later text change cancels the requests tagged
 * with this activity and sends a new one. searchKey picks the request from type: types 1 and 2 use
 * the keyword endpoint, and type 4 uses the room-number endpoint. Both response handlers refill
 * the shared search list, and a tapped row is sent back through setResult.
 */
package com.vallevel.oa.module.resource.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.framework.form.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.BaseActivity2;
import com.vallevel.oa.module.resource.adapter.SearchAdapter;
import com.vallevel.oa.module.resource.bean.SearchBean;
import com.vallevel.oa.module.resource.util.UtilJSONHelper;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:搜索查询框
 */
public class CommonSearchActivity extends BaseActivity2 {

    private ListView query_results_lv;

    private View return_back;
    private TextView title_tv;
    private String title;
    /**
     * The list is refilled in place and never replaced, so the adapter built from it keeps showing
     * current data, and item clicks index into the same rows the user sees.
     */
    private ArrayList<SearchBean> search = new ArrayList<SearchBean>();
    /**
     * Created on the first successful response and reused afterwards, so later responses only need
     * notifyDataSetChanged.
     */
    private SearchAdapter adapter;

    private EditText input_serach;
    private TextView cancel;
    private String key;

    /**
     * Selects which request searchKey sends; it stays 1 when the launching intent has no "type"
     * extra.
     */
    private int type;

    @Override
    public int getLayoutId() {
        return com.vallevel.oa.R.layout.common_search_layout;
    }


    @Override
    public void initView() {

        // The title views are looked up inside the included title bar, and only when that bar
        // exists in the layout.
        RelativeLayout title_bar = (RelativeLayout) findViewById(com.framework.form.R.id.title_bar);
        if(title_bar != null){
            title_tv = (TextView) title_bar.findViewById(com.framework.form.R.id.title_tv);
            return_back =  title_bar.findViewById(com.framework.form.R.id.return_back);
        }

        input_serach = (EditText) findViewById(com.vallevel.oa.R.id.input_serach);
        cancel = (TextView) findViewById(com.vallevel.oa.R.id.cancel);
        query_results_lv = (ListView) findViewById(com.vallevel.oa.R.id.query_results_lv);

        return_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        input_serach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                key = input_serach.getText().toString();
                // Requests are tagged with this activity, so this cancels requests still in flight
                // for earlier text before the new one starts.
                OkHttpUtils.getInstance().cancelTag(CommonSearchActivity.this);
                searchKey(key);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        query_results_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result carries the id, name and projectType of the bean at the tapped
                // position, and the activity closes with RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("id", search.get(position).getId());
                intent.putExtra("name", search.get(position).getName());
                intent.putExtra("projectType", search.get(position).getProjectType());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        Intent intent = getIntent();
        // With no "type" extra the default is 1, which is the city-style keyword search.
        type = intent.getIntExtra("type",1);
        title = intent.getStringExtra("title");
        title_tv.setText(title);
        // Only the room-number lookup uses projectId, so it is read only for type 4.
        if(type == 4){
            projectId = intent.getStringExtra("projectId");
        }
    }

    @Override
    public void initData() {
        // Fills the list before any typing; the empty key is sent unchanged as the keyword or room
        // number.
        searchKey("");
    }

    private void searchKey(String key) {
        // Types 1 and 2 differ only in the "type" string sent to the same endpoint; any other
        // value sends no request and leaves the list as it is.
        switch (type){
            case 1://城市
                searchCity(key, "1");
                break;
            case 2://项目
                searchCity(key, "2");
                break;
            case 4://楼号
                searchBuildNo(key);
                break;
        }
    }

    private String projectId;//项目ID
    /**
     * Posts projectId and the typed room number with the session token, and maps each returned
     * element's resourceId and resourceName into a SearchBean whose third field is "".
     */
    private void searchBuildNo(String key) {

        // When offline, the network error page is shown and no request or loading page starts.
        if(!AppUtils.checkNet(activity)){
            showNetErrorPage();
            return;
        }

        try{
            showLoadPage();
            JSONObject jsonObject = new JSONObject();
            JSONObject paramsJson = new JSONObject();
            // putOpt adds nothing when the value is null, so a missing projectId extra leaves that
            // key out of params.
            paramsJson.putOpt("projectId", projectId);
            paramsJson.putOpt("roomNum", key);
            jsonObject.put("params", paramsJson);
            jsonObject.put("token", Session.getInstance().getToken());
            OkHttpUtils.post("https://m.housing-app.example/mix/api/v1/house/bind/roomnum").tag(this).postJson(jsonObject.toString())
                    .execute(new OkHttpJsonCallback() {

                        @Override
                        public void onJsonResponse(boolean isFromCache, JSONObject jsonObject, Request request, Response response) {

                            hideLoadPage();
                            // A non-200 code or an unparsed body only hides the loading page; the
                            // list keeps its earlier rows.
                            if (response.code() == 200 && jsonObject != null) {
                                try {
                                    // Status "1" means results; "0" shows the server's message and
                                    // the error page, and any other status leaves the list
                                    // unchanged.
                                    if ("1".equals(jsonObject.getString("status"))) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                                        // Cleared only after getJSONArray succeeds, so a response
                                        // without "data" goes to the catch with the old rows still
                                        // in place.
                                        search.clear();
                                        for (int i = 0; i < jsonArray.length(); i++){
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            SearchBean bean = new SearchBean(jsonObject1.getString("resourceId"), jsonObject1.getString("resourceName"), "");
                                            search.add(bean);
                                        }
                                        // The first success attaches the adapter to the list view;
                                        // every later success only redraws it.
                                        if (adapter == null) {
                                            adapter = new SearchAdapter(activity, search);
                                            query_results_lv.setAdapter(adapter);
                                        } else {
                                            adapter.notifyDataSetChanged();
                                        }

                                    } else if ("0".equals(jsonObject.getString("status"))) {
                                        Toast.makeText(activity, jsonObject.getString("message"), 1000).show();
                                        showCodeErrorPage();
                                    }
                                } catch (JSONException e1) {
                                    // Missing keys such as "status", "data" or an element field
                                    // end up here and show the error page.
                                    e1.printStackTrace();
                                    showCodeErrorPage();
                                }
                            }
                        }

                        @Override
                        public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                            // Transport or parse failures reported by the callback show the error
                            // page without touching the list.
                            showCodeErrorPage();
                        }
                    });
        }catch (Exception e){
            // Failures while building the JSON body or starting the request are only printed.
            e.printStackTrace();
        }
    }


    /**
     * Posts the keyword and the type string without a token, and converts each element of "data"
     * straight into a SearchBean through UtilJSONHelper. Status and error handling match the
     * room-number lookup.
     */
    private void searchCity(String key, String type) {

        if(!AppUtils.checkNet(activity)){
            showNetErrorPage();
            return;
        }

        try{
            showLoadPage();
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.putOpt("type", type);
            // An empty key is sent as "" because putOpt skips only null.
            jsonObject1.putOpt("keyword", key);
            jsonObject.putOpt("params", jsonObject1);
            OkHttpUtils.post("https://m.housing-app.example/mix/api/v1/house/bind/keword").tag(this).postJson(jsonObject.toString())
                    .execute(new OkHttpJsonCallback() {

                        @Override
                        public void onJsonResponse(boolean isFromCache, JSONObject jsonObject, Request request, Response response) {

                            hideLoadPage();
                            if (response.code() == 200 && jsonObject != null) {

                                try {
                                    if ("1".equals(jsonObject.getString("status"))) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                                        search.clear();
                                        for (int i = 0; i < jsonArray.length(); i++){
                                            jsonArray.getJSONObject(i);
                                            // Each element is turned back into a JSON string so
                                            // the helper can map its fields onto SearchBean.
                                            search.add(UtilJSONHelper.getSingleBean(jsonArray.getJSONObject(i).toString(), SearchBean.class));
                                        }
                                        if (adapter == null) {
                                            adapter = new SearchAdapter(activity, search);
                                            query_results_lv.setAdapter(adapter);
                                        } else {
                                            adapter.notifyDataSetChanged();
                                        }

                                    } else if ("0".equals(jsonObject.getString("status"))) {
                                        Toast.makeText(activity, jsonObject.getString("message"), 1000).show();
                                        showCodeErrorPage();
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    showCodeErrorPage();
                                }
                            }
                        }

                        @Override
                        public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                            showCodeErrorPage();
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }


    }
}

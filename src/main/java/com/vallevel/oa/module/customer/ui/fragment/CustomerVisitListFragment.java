/*
 * Shows the paged visit records of one customer in a pull-to-refresh list. newInstance stores the
 * customer in the arguments, and initData reads it back before it starts loading. queryData posts
 * a JSON body with paging and customer ids, then merges each returned page into the shared
 * dataList that the VisitAdapter draws.
 */
package com.vallevel.oa.module.customer.ui.fragment;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.oa.R;
import com.vallevel.oa.fragment.PtrRefreshFragment;
import com.vallevel.oa.module.customer.adapter.VisitAdapter;
import com.vallevel.oa.module.customer.data.Customer;
import com.vallevel.oa.module.customer.data.Visit;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description 客户详情-来访记录
 */
public class CustomerVisitListFragment extends PtrRefreshFragment<Visit> {
    /**
     * Customer whose project, customer and resource ids are sent with every page request.
     */
    private Customer mCustomer;

    /**
     * The customer travels as a Serializable under the "data" key, which initData reads back.
     */
    public static CustomerVisitListFragment newInstance(Customer customer) {
        CustomerVisitListFragment fragment = new CustomerVisitListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", customer);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        // The arguments are read before loadData is called, because queryData dereferences
        // mCustomer's fields.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCustomer = (Customer) bundle.getSerializable("data");
        }
        loadData();
    }

    @Override
    protected void initAdapter() {
        // The adapter wraps the inherited dataList, so the adds and clears in queryData show up
        // after notifyDataSetChanged.
        mAdapter = new VisitAdapter(R.layout.item_visit, dataList);
    }

    @Override
    protected void queryData() {
        // The body carries the current page position from the base class together with the three
        // customer ids.
        JSONObject params = new JSONObject();
        try {
            params.put("pageNum", pageNum);
            params.put("pageSize", pageSize);
            params.put("projectId", mCustomer.projectId);
            params.put("customerId", mCustomer.customerId);
            params.put("resourceId", mCustomer.resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.post("https://m.oa-portal.example/cmanager/api/v1/visit/find/customer/visit/record/list").tag(this).postJson(params.toString()).execute(new OkHttpJsonCallback(){
            @Override
            public void onJsonResponse(boolean isFromCache, JSONObject response, Request request, Response response1) {
                // Only the state code "jb_000000" counts as success, and any other code ends in
                // loadErr.
                if (response.optString("stateCode").equals("jb_000000")) {
                    try {
                        JSONObject object = response.getJSONObject("page");
                        // A refresh or the first page replaces the list, while later pages append.
                        // For example, pageNum 3 adds its rows after those of pages 1 and 2.
                        if (isRefresh || pageNum == 1) {
                            dataList.clear();
                        }
                        Gson gson = new Gson();
                        List<Visit> visits = gson.fromJson(object.getJSONArray("result").toString(),new TypeToken<List<Visit>>(){}.getType());
                        // The adapter is notified only when the page brought rows. The count is
                        // still reported below, so an empty page reports zero.
                        if (visits.size() > 0) {
                            dataList.addAll(visits);
                            mAdapter.notifyDataSetChanged();
                        }
                        // The size of this page alone is passed on, not the total size of
                        // dataList.
                        loadSucceed(visits.size());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loadErr();
                    }
                }else {
                    loadErr();
                }
            }

            @Override
            public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                // Network or parse failures end the same way as a bad state code.
                loadErr();
            }
        });
    }
}

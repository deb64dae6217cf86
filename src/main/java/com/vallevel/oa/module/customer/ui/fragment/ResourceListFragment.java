/*
 * Shows a paged, searchable list of the resources in one project and reports the tapped resource
 * to a listener. The project id comes from the arguments. The keyword is set only by an explicit
 * search or by clearing the box. queryData sends both, with the page position, in a GET request
 * and merges the returned page into the shared dataList.
 */
package com.vallevel.oa.module.customer.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;

import butterknife.BindView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.oa.R;
import com.vallevel.oa.fragment.PtrRefreshFragment;
import com.vallevel.oa.module.customer.data.Resource;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.widget.SearchEditText;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceListFragment extends PtrRefreshFragment<Resource> {
    @BindView(R.id.et_key_word)
    SearchEditText etKeyWord;
    private OnResourceSelectedListener mOnResourceSelectedListener;
    /**
     * An empty keyword is sent as an empty name parameter.
     */
    private String mKeyWords = "";
    /**
     * While this is empty, queryData makes no request.
     */
    private String mProjectId = "";

    public interface OnResourceSelectedListener{
        void resourceSelected(Resource resource);
    }

    public static ResourceListFragment newInstance(String projectId) {
        ResourceListFragment fragment = new ResourceListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", projectId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnResourceSelectedListener(OnResourceSelectedListener listener) {
        mOnResourceSelectedListener = listener;
    }

    @Override
    public void initContentView(View v) {
        super.initContentView(v);
        etKeyWord.setSearchListener(new SearchEditText.SearchListener() {
            // Records whether a search ran since the last clear, so that clearing a box that was
            // never searched does not reload.
            boolean mSearched;

            @Override
            public void clear() {
                // The keyword is reset even without a reload, so the next page request carries no
                // filter.
                mKeyWords = "";
                if (mSearched) {
                    loadData();
                }
                mSearched = false;
            }

            @Override
            public void search(String s) {
                mSearched = true;
                mKeyWords = s;
                loadData();
            }

            // Typing alone never queries, and only search or clear changes the results.
            @Override
            public void keyChanged(String s) {
            }
        });
        getRecyclerView().addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mProjectId = bundle.getString("data");
        }
        loadData();
    }


    @Override
    protected void initAdapter() {
        mAdapter = new BaseQuickAdapter<Resource, BaseViewHolder>(R.layout.item_normal_content, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, Resource item) {
                helper.setText(R.id.text, item.name);
                // Each bound row passes its own item to the listener, which is looked up at click
                // time.
                helper.setOnClickListener(R.id.text, v -> {
                    if (mOnResourceSelectedListener != null) {
                        mOnResourceSelectedListener.resourceSelected(item);
                    }
                });
            }
        };
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_resource_list;
    }

    @Override
    protected void queryData() {
        // With no project id the method returns at once, calling neither loadSucceed nor loadErr.
        if (TextUtils.isEmpty(mProjectId)) {
            return;
        }
        // Uri.encode escapes the keyword for the query string, so "a b" becomes "a%20b". The
        // resource type is fixed at 2.
        OkHttpUtils.get("https://m.oa-portal.example/hw/soi/api/v1/projectRecource/pageResourceInfoByNameEs?pageNum=" + pageNum + "&pageSize=" + pageSize + "&projectId=" + mProjectId +"&resourceTypeId=2&name=" + Uri.encode(mKeyWords)).tag(this).execute(new OkHttpJsonCallback(){
            @Override
            public void onJsonResponse(boolean isFromCache, JSONObject response, Request request, Response response1) {
                if (response.optString("stateCode").equals("jb_000000")) {
                    try {
                        JSONObject object = response.getJSONObject("page");
                        // A refresh or the first page replaces the rows, and later pages append.
                        if (isRefresh || pageNum == 1) {
                            dataList.clear();
                        }
                        Gson gson = new Gson();
                        List<Resource> resources = gson.fromJson(object.getJSONArray("result").toString(),new TypeToken<List<Resource>>(){}.getType());
                        if (resources.size() > 0) {
                            dataList.addAll(resources);
                            mAdapter.notifyDataSetChanged();
                        }
                        // Only this page's count is reported, and it is zero when the page is
                        // empty.
                        loadSucceed(resources.size());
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
                loadErr();
            }
        });
    }
}

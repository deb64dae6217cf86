/*
 * Lists the resources of one offline project, taken from the project list in the MMKV store, in a
 * pull-to-refresh recycler with a search box. initData takes the project id from the arguments and
 * calls the base loadData. queryData finds the matching project, caches its resources in
 * mResourceList and hands them to loadSucceed. filterKey filters that cached list for each search
 * box callback. Tapping a row's text passes its Resource to the listener.
 */
package com.vallevel.oa.module.repair.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;

import butterknife.BindView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.vallevel.base.MMKVManager;
import com.vallevel.oa.R;
import com.vallevel.oa.fragment.PtrRefreshFragment;
import com.vallevel.oa.module.customer.data.Resource;
import com.vallevel.oa.module.repair.NRepairConstant;
import com.vallevel.oa.module.repair.data.ProjectOffline;
import com.vallevel.oa.module.repair.data.mmkv.ProjectListOffline;
import com.vallevel.oa.widget.SearchEditText;
import com.vallevel.oa.widget.mainptr.PtrDefaultHandler;
import com.vallevel.oa.widget.mainptr.PtrFrameLayout;

import java.util.List;

/**
 * @desc: 离线的 资源列表 fragment
 */
public class ResourceListOfflineFragment extends PtrRefreshFragment<Resource> {

    @BindView(R.id.et_key_word)
    SearchEditText etKeyWord;

    private String mKeyWords = "";

    private OnResourceSelectedListener mOnResourceSelectedListener;

    private ProjectListOffline mProjectListOffline;
    private String mProjectId = "";
    /**
     * Resources of the project matched by queryData. It stays null until a project matches, and
     * filterKey does nothing while it is null.
     */
    private List<Resource> mResourceList;

    public void setOnResourceSelectedListener(OnResourceSelectedListener listener) {
        this.mOnResourceSelectedListener = listener;
    }

    public static ResourceListOfflineFragment newInstance(String id) {
        ResourceListOfflineFragment fragment = new ResourceListOfflineFragment();
        Bundle bun = new Bundle();
        bun.putString("data", id);
        fragment.setArguments(bun);
        return fragment;
    }

    @Override
    protected void initPtrLayout() {
        super.initPtrLayout();
        // Pull-to-refresh ends at once without reloading, and load-more is turned off, so the list
        // only changes through the search box.
        getPtrClassicFrameLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getPtrClassicFrameLayout().refreshComplete();
            }
        });
        getPtrClassicFrameLayout().setLoadMoreEnable(false);
        showLoadMore(false);
    }

    @Override
    public void initContentView(View view) {
        super.initContentView(view);
        etKeyWord.setSearchListener(new SearchEditText.SearchListener() {
            @Override
            public void clear() {
                filterKey("");
            }

            @Override
            public void search(String key) {
                filterKey(key);
            }

            @Override
            public void keyChanged(String key) {
                filterKey(key);
            }
        });
        getRecyclerView().addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
    }

    @Override
    public void initData() {
        Bundle bun = getArguments();
        if (bun != null) {
            // getString returns null when the key is absent. The TextUtils.isEmpty check in
            // queryData treats null like an empty id.
            mProjectId = bun.getString("data");
        }
        loadData();
    }


    @Override
    protected void initAdapter() {
        mAdapter = new BaseQuickAdapter<Resource, BaseViewHolder>(R.layout.item_normal_content, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, Resource item) {
                helper.setText(R.id.text, item.name);
                // The listener sits on the text view, not on the whole row.
                helper.setOnClickListener(R.id.text, view -> {
                    if (mOnResourceSelectedListener != null) {
                        mOnResourceSelectedListener.resourceSelected(item);
                    }
                });
            }
        };
    }

    @Override
    protected void queryData() {
        // With no project id, the blank page is shown and nothing is loaded.
        if (TextUtils.isEmpty(mProjectId)) {
            showBlankPagePage();
            return;
        }
        dataList.clear();
        // Read once from the store and cached, as in the project list fragment.
        if (mProjectListOffline == null) {
            mProjectListOffline = MMKVManager.getMMKVManager()
                    .readData(NRepairConstant.USER_PROJECT_OFFLINE, ProjectListOffline.class);
        }
        if (mProjectListOffline != null) {
            for (ProjectOffline item : mProjectListOffline.getProjectList()) {
                // The first project whose id equals mProjectId wins. If none matches,
                // mResourceList keeps its earlier value, which is null on the first call, and that
                // value goes to loadSucceed.
                if (item.getProjectId().equals(mProjectId)) {
                    mResourceList = item.getResources();
                    break;
                }
            }
        }
        loadSucceed(mResourceList);
    }

    private void filterKey(String key) {
        if (mResourceList != null) {
            // An empty key returns the full cached list. Otherwise it keeps resources whose name
            // contains the key as a case-sensitive substring.
            List<Resource> resultList = TextUtils.isEmpty(key) ? mResourceList : Stream.of(mResourceList).filter(r -> r.name.contains(key)).collect(Collectors.toList());
            // The base page counter is reset to 1 before each filtered result is handed to
            // loadSucceed.
            pageNum = 1;
            loadSucceed(resultList);
        }
    }

    public interface OnResourceSelectedListener {
        void resourceSelected(Resource resource);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_resource_list;
    }

}

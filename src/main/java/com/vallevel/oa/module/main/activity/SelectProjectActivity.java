/*
 * Shows a searchable list of projects fetched from the server, and when the user taps one it posts
 * that Project on the default EventBus and closes. initData calls queryData, which fills
 * mProjectList and puts an extra entry first, then runs filterKey with the current key. filterKey
 * rebuilds mFilterList in place, and the adapter renders straight from mFilterList, so a clicked
 * position indexes into it. mLoadService wraps rvList and switches between the network-error,
 * error, empty, no-search-result and content views. mLoadService is created in initView, so
 * initView must have run before queryData calls showNetErr.
 */
package com.vallevel.oa.module.main.activity;

import android.text.Html;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.vallevel.base.callback.CustomCallback;
import com.vallevel.base.callback.EmptyCallback;
import com.vallevel.base.callback.ErrorCallback;
import com.vallevel.base.callback.NetErrorCallback;
import com.vallevel.base.callback.SearchNoDataCallback;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.GradientBarActivity;
import com.vallevel.oa.bean.base.HttpRet;
import com.vallevel.oa.module.main.data.Project;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.OkHttpJsonCallback2;
import com.vallevel.oa.widget.SearchEditText;
import com.vallevel.oa.widget.mainptr.recyclerview.OnRecyclerItemClickListener;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SelectProjectActivity extends GradientBarActivity {

    @BindView(R.id.et_key_word)
    SearchEditText etKeyWord;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Holds the whole list from the last successful response, extra entry included. mFilterList is
     * the adapter's backing list, so it is cleared and refilled rather than replaced.
     */
    private ArrayList<Project> mProjectList = new ArrayList<>();
    private ArrayList<Project> mFilterList = new ArrayList<>();
    private BaseQuickAdapter mAdapter;
    protected LoadService mLoadService;
    /**
     * The last search key. convert reads it for highlighting, and queryData reapplies it after a
     * load. It starts empty, so nothing is filtered or highlighted at first.
     */
    private String mKey = "";

    @Override
    public void initView() {
        super.initView();
        initLoadSir();
        // All three callbacks go to filterKey. clear passes an empty key, which brings back the
        // full list.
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
        mAdapter = new BaseQuickAdapter<Project, BaseViewHolder>(R.layout.item_project_name2, mFilterList) {
            @Override
            protected void convert(BaseViewHolder helper, Project item) {
                String str = item.getName();
                // Highlight the search key inside the project name
                if (!TextUtils.isEmpty(mKey.trim()) && str.contains(mKey)) {
                        // Only the first match is coloured, because indexOf finds the first one.
                        // For example, with the name "Park A Park" and the key "Park", indexKey is
                        // 0, so the first "Park" is wrapped in the font tag and the second stays
                        // plain.
                        int indexKey = str.indexOf(mKey);
                        try {
                            str = str.substring(0, indexKey)
                                    + "<font color='#2BB2C1'>"
                                    + mKey + "</font>"
                                    + str.substring(indexKey + mKey.length());

                            helper.setText(R.id.name, Html.fromHtml(str));
                        }catch (Exception e){
                            e.printStackTrace();
                            helper.setText(R.id.name, item.getName());
                        }
                } else {
                    helper.setText(R.id.name, item.getName());
                }
            }
        };
        rvList.setAdapter(mAdapter);
        rvList.setLayoutManager(new LinearLayoutManager(this));

        rvList.addOnItemTouchListener(new OnRecyclerItemClickListener(rvList) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The position is -1 while a holder has no adapter position. The guard stops
                // mFilterList.get(-1) from being called.
                if (vh.getAdapterPosition() != -1) {
                    EventBus.getDefault().post(mFilterList.get(vh.getAdapterPosition()));
                    finish();
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });

        // Touching the list hides the soft keyboard. Returning false leaves the event to the
        // RecyclerView, so scrolling still works.
        rvList.setOnTouchListener((v, event) -> {
            AppUtils.hideSoftInputMethod(activity,rvList);
            return false;
        });
    }

    private void initLoadSir() {
        // The default EmptyCallback stays up until a later showSuccess or showCallback call.
        // Tapping a status page calls queryData again.
        mLoadService = new LoadSir.Builder()
                .addCallback(new NetErrorCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new ErrorCallback())
                .addCallback(new CustomCallback())
                .addCallback(new SearchNoDataCallback())
                .setDefaultCallback(EmptyCallback.class)
                .build()
                .register(rvList, (Callback.OnReloadListener) v -> queryData());
    }

    @Override
    public void initData() {
        queryData();
    }

    /**
     * The key is stored before the size check. That way a key typed before the data arrives is
     * kept, and queryData applies it once the list is filled. Matching is a case-sensitive
     * contains on the name and is not trimmed. For example, with names "East Park" and "West Lake"
     * and the key "Park", one row is left.
     */
    private void filterKey(String key) {
        this.mKey = key;
        if (mProjectList.size() == 0) {
            return;
        }
        mFilterList.clear();
        if (!TextUtils.isEmpty(key)) {
            for (Project p : mProjectList) {
                if (p.getName().contains(key)) {
                   mFilterList.add(p);
                }
            }
        } else {
            // An empty key shows every item, the extra entry included.
            mFilterList.addAll(mProjectList);
        }
        mAdapter.notifyDataSetChanged();
        checkEmpty();
    }

    /**
     * When the current filter matches nothing, the search-specific no-data page is shown rather
     * than the plain empty page.
     */
    private void checkEmpty(){
        if (mFilterList.size() == 0) {
            mLoadService.showCallback(SearchNoDataCallback.class);
        } else {
            mLoadService.showSuccess();
        }
    }

    protected void queryData() {
        // When offline, the network-error page is shown and no request is made.
        if (showNetErr()) {
            return;
        }
        showDialog();
        OkHttpUtils.get("https://m.oa-service.example/ucsmanager/api/v1/workorder/project/list")
                .tag(this)
                .execute(new OkHttpJsonCallback2<HttpRet<List<Project>>>() {
                    @Override
                    public void onJsonResponse(HttpRet<List<Project>> listHttpRet) {
                        dismissDialog();
                        // On this state code both lists are cleared. Non-empty data goes through
                        // filterKey, which notifies the adapter and picks the empty or content
                        // view, and then the method returns early. When data is null or empty, the
                        // cleared list is shown and the empty page comes up.
                        if (listHttpRet.stateCode.equals("jb_000000")) {
                            mProjectList.clear();
                            mFilterList.clear();
                            if (listHttpRet.data != null && listHttpRet.data.size() > 0) {
                                // The extra entry has an empty project id and comes first. Because
                                // filterKey matches on names, it shows only when the key is empty
                                // or its name contains the key.
                                Project p = new Project();
                                p.setProjectId("");
                                p.setName("全部项目");
                                mProjectList.add(p);
                                mProjectList.addAll(listHttpRet.data);
                                filterKey(mKey);
                                return;
                            }
                            mAdapter.notifyDataSetChanged();
                            if (mFilterList.size() == 0) {
                                mLoadService.showCallback(EmptyCallback.class);
                            }else {
                                mLoadService.showSuccess();
                            }
                        } else {
                            // Any other state code shows the error page and leaves both lists as
                            // they were.
                            mLoadService.showCallback(ErrorCallback.class);
                        }
                    }

                    @Override
                    public void onJsonError(Response response, Exception e) {
                        dismissDialog();
                        mLoadService.showCallback(ErrorCallback.class);
                    }
                });
    }

    /**
     * Returns true when offline, after switching to the network-error page.
     */
    protected boolean showNetErr() {
        boolean isNetErr = !AppUtils.checkNet(this);
        if (isNetErr) {
            mLoadService.showCallback(NetErrorCallback.class);
        }
        return isNetErr;
    }

    @Override
    protected int getCurrentTitle() {
        return R.string.select_project;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_project2;
    }
}

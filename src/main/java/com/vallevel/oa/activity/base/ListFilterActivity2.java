/*
 * A generic list screen that keeps every loaded item and shows only those whose title contains the
 * search keyword. setContentView adds the filter layout into ll_content, and initView registers a
 * LoadSir service over the list and wires up the search box. Subclasses pass fresh data to
 * setOriginData. Each search event stores mKeyWord and, once data exists, filterKey rebuilds mData
 * from mOriginData, refreshes the adapter and switches between the list and the empty page. The
 * show and hide methods use mBaseLoadService, so they need initView to have run first.
 */
package com.vallevel.oa.activity.base;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.vallevel.base.callback.EmptyCallback;
import com.vallevel.base.callback.ErrorCallback;
import com.vallevel.base.callback.NetErrorCallback;
import com.vallevel.base.callback.SearchNoDataCallback;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.ListActivity;
import com.vallevel.oa.utils.StatusBarUtil;
import com.vallevel.oa.widget.SearchEditText;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

import java.util.ArrayList;
import java.util.List;

public abstract class ListFilterActivity2<T> extends ListActivity<T> {
    /**
     * Current search text; an empty value means no filter, so filterKey shows every item.
     */
    protected String        mKeyWord    = "";

    /**
     * Full unfiltered copy of the loaded items; mData only ever holds the visible subset drawn
     * from it.
     */
    protected ArrayList<T>  mOriginData = new ArrayList<>();
    protected LoadService   mBaseLoadService;

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // setStatusBar makes the status bar translucent, so the title bar is padded down by the
        // status bar height to keep its content out from under it.
        mTitleBar.setPadding(0, StatusBarUtil.getStatusBarHeight(ListFilterActivity2.this), 0, 0);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // The filter content is added right after the layout is set, so ll_content already exists
        // when it is looked up.
        initContentView();
    }

    protected void initContentView() {
        LinearLayout llContent = findViewById(R.id.ll_content);
        // The view is inflated with attachToRoot false so that addView attaches it only once.
        llContent.addView(getContent(llContent));
    }

    protected View getContent(ViewGroup root) {
        return getLayoutInflater().inflate(R.layout.layout_filter, root, false);
    }

    @Override
    public void initView() {
        super.initView();
        initLoadSir();
        initSearchView();
    }

    protected void initLoadSir() {
        mBaseLoadService = LoadSir.getDefault().register(getLoadServiceRoot(), new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                refreshData();
            }
        });
    }

    protected View getLoadServiceRoot() {
        // LoadSir wraps only the list, so the title bar and search box stay visible while an empty
        // or error page is shown.
        return rvList;
    }

    public void initSearchView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        SearchEditText etKeyWord = findViewById(R.id.et_key_word);
        // Layouts without et_key_word skip the search wiring instead of failing.
        if (null != etKeyWord) {
            etKeyWord.setSearchListener(getSearchListener());
        }
    }

    protected SearchEditText.SearchListener getSearchListener() {
        return new SearchEditText.SearchListener() {
            @Override
            public void clear() {
                mKeyWord = "";
                // Before any data is loaded, clearing or typing leaves mData and the page state
                // untouched.
                if (mOriginData.size() > 0) {
                    filterKey(mKeyWord);
                }
            }

            @Override
            public void search(String keyWord) {
                mKeyWord = keyWord;
                if (mOriginData.size() > 0) {
                    filterKey(mKeyWord);
                }
            }

            @Override
            public void keyChanged(String keyWord) {
                mKeyWord = keyWord;
                if (mOriginData.size() > 0) {
                    filterKey(mKeyWord);
                }
            }
        };
    }

    protected void setOriginData(List<T> list) {
        // A null list keeps the previous data. The displayed list is not refreshed here, so the
        // caller must still fill or filter mData.
        if (null != list) {
            mOriginData.clear();
            mOriginData.addAll(list);
        }
    }

    protected abstract String getOriginTitle(T t);

    protected void filterKey(String key) {
        mData.clear();

        if (TextUtils.isEmpty(key)) {
            mData.addAll(mOriginData);
        } else {
            ArrayList<T> list = getFilterKeyList(key);
            mData.addAll(list);
        }
        mAdapter.notifyDataSetChanged();

        // For example, with titles "Alpha" and "Beta", the key "ph" leaves one item and shows the
        // list, while "z" leaves none and shows the empty page.
        if (mData.size() > 0) {
            hideLoadingPage();
        } else {
            showBlankPagePage();
        }
    }

    protected ArrayList<T> getFilterKeyList(String key) {
        // The match uses case-sensitive contains on getOriginTitle, so "al" does not match
        // "Alpha", and the collected list is cast raw to ArrayList.
        return (ArrayList) Stream.of(mOriginData)
                .filter(t -> getOriginTitle(t).contains(key))
                .collect(Collectors.toList());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_title_bar;
    }

    @Override
    public void hideLoadingPage() {
        mBaseLoadService.showSuccess();
    }

    @Override
    public View showBlankPagePage() {
        mBaseLoadService.showCallback(EmptyCallback.class);
        return null;
    }

    @Override
    public void showCodeErrorPage() {
        mBaseLoadService.showCallback(ErrorCallback.class);
    }

    @Override
    public void showNetErrorPage() {
        mBaseLoadService.showCallback(NetErrorCallback.class);
    }

    public void showNoDataPage() {
        mBaseLoadService.showCallback(SearchNoDataCallback.class);
    }

    /**
     * By default a LoadSir reload does nothing; subclasses override this to fetch again.
     */
    protected void refreshData(){}

}

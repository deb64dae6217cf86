/*
 * List screen with a search box that filters rows by title. mOriginData holds the full result,
 * while mData, which the adapter shows, holds the filtered subset. Each search-box event stores
 * the keyword and, once origin data exists, rebuilds mData through filterKey. isSaveVisible
 * decides whether the save button is shown.
 */
package com.vallevel.oa.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.vallevel.oa.R;
import com.vallevel.oa.widget.SearchEditText;

import java.util.ArrayList;
import java.util.List;

public abstract class ListFilterActivity<T> extends ListActivity<T> {

    protected String mKeyWord = "";

    /**
     * Unfiltered rows that filterKey copies into mData; the two lists must be different objects,
     * because mData is cleared before the copy.
     */
    protected ArrayList<T> mOriginData = new ArrayList<>();

    @Override
    public void initView() {
        super.initView();
        // Keeps the soft keyboard hidden when the screen opens, even though the search box can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        SearchEditText etKeyWord = findViewById(R.id.et_key_word);
        etKeyWord.setSearchListener(new SearchEditText.SearchListener() {
            @Override
            public void clear() {
                mKeyWord = "";
                // Before any data is loaded there is nothing to filter, so only the keyword is
                // kept.
                if (mOriginData.size() > 0) {
                    filterKey("");
                }
            }
            @Override
            public void search(String keyWord) {
                mKeyWord = keyWord;
                if (mOriginData.size() > 0) {
                    filterKey(keyWord);
                }
            }
            @Override
            public void keyChanged(String keyWord) {
                mKeyWord = keyWord;
                if (mOriginData.size() > 0) {
                    filterKey(keyWord);
                }
            }
        });
        View tvSave = findViewById(R.id.tv_save);
        tvSave.setVisibility(isSaveVisible()? View.VISIBLE: View.GONE);
    }

    /**
     * A null argument leaves the old data in place. Only mOriginData changes, so the displayed
     * rows update on the next filterKey call, such as filterKey(mKeyWord).
     */
    protected void setOriginData(List<T> orderList) {
        if (orderList != null) {
            mOriginData.clear();
            mOriginData.addAll(orderList);
        }
    }

    /**
     * An empty key restores every row; any other key keeps the rows whose title contains it. The
     * blank page is shown when nothing matches.
     */
    protected void filterKey(String key) {
        mData.clear();
        if (TextUtils.isEmpty(key)) {
            mData.addAll(mOriginData);
        } else {
            mData.addAll(getFilterKeyList(key));
        }
        mAdapter.notifyDataSetChanged();
        if (mData.size() > 0) {
            hideLoadingPage();
        } else {
            showBlankPagePage();
        }
    }

    /**
     * Case-sensitive substring match: with titles "A101" and "B202", the key "10" keeps only
     * "A101".
     */
    protected ArrayList<T> getFilterKeyList(String key) {
        return (ArrayList<T>) Stream.of(mOriginData)
                .filter(order -> getOriginTitle(order).contains(key))
                .collect(Collectors.toList());
    }

    protected abstract String getOriginTitle(T t);

    protected boolean isSaveVisible() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_filter;
    }

    @Override
    protected int getCurrentTitle() {
        return R.string.title_select_order;
    }
}

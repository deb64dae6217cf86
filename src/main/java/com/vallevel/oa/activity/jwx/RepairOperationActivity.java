/*
 * Shows repair guidance as a three-level drill-down in one ListView. Level 1 lists repair types,
 * level 2 lists the fault types of a chosen type, and level 3 lists guide entries; clicking an
 * entry opens a web page whose URL is the entry's content. Each level's items are cached in a map
 * keyed by the parent id, with level 1 stored under the key "1". gotoLevel shows cached items, or
 * else starts a query whose success handler caches the result and calls gotoLevel again.
 * mCurrentLevel records the level on screen, and onBackPressed steps back one level at a time
 * until it reaches the level the screen was opened at.
 */
package com.vallevel.oa.activity.jwx;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.H5SegmentWebViewActivity;
import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.mvp.ui.activity.base.BaseActivity;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uses no presenter: every load is an OkHttpUtils request whose callback updates the caches and
 * the list directly.
 */
public class RepairOperationActivity extends BaseActivity {
    private static final String LEVEL_1ST = "1";
    private static final String LEVEL_2ND = "2";
    private static final String LEVEL_3RD = "3";
    /**
     * Level the screen was opened at. initViews sets it to "3" when the intent carries "data", and
     * onBackPressed stops stepping back once this level is reached.
     */
    private String mEntryLevel = RepairOperationActivity.LEVEL_1ST;
    /**
     * Level whose items the adapter currently shows. Only gotoLevel (when it has non-empty items)
     * and backLevel change it, so it keeps its old value while a query is still running.
     */
    private String mCurrentLevel = RepairOperationActivity.LEVEL_1ST;

    @BindView(R.id.lv_details)
    ListView lvDetails;
    /**
     * Used as a raw type, so the same adapter can hold a list of any of the three Level
     * subclasses.
     */
    private LevelAdapter mLevelAdapter;
    // 第一层数据
    private Map<String, List<Level1st>> mLevel1st = new HashMap<>();
    // 第二层数据
    private Map<String, List<Level2nd>> mLevel2nd = new HashMap<>();
    /**
     * The level-2 list shown most recently. backLevel restores it when leaving level 3, because
     * the level-1 id that was chosen to reach it is not kept.
     */
    private List<Level2nd> mCurrentLevel2nd;
    // 第三层数据
    private Map<String, List<Level3rd>> mLevel3rd = new HashMap<>();
    /**
     * True while the blank page is shown after a level-2 or level-3 query returned an empty list.
     */
    private boolean mIsBlank;
    private TextView tvTitle;

    @Override
    public void onBackPressed() {
        // The first back press only dismisses the blank page and keeps the current level. The list
        // behind the blank page still shows the previous level's items.
        if (mIsBlank)
        {
            mIsBlank = false;
            hideLoadingPage();
            return;
        }

        // Steps back one level while above level 1 and not at the entry level. For example,
        // entered at 1 and now at 3, back shows level 2. Entered at 3 through intent data, back
        // finishes the screen.
        if (!mCurrentLevel.equals(LEVEL_1ST) && mEntryLevel != mCurrentLevel)
        {
            if (mCurrentLevel.equals(LEVEL_2ND))
            {
                backLevel(LEVEL_1ST);
            }
            else if (mCurrentLevel.equals(LEVEL_3RD))
            {
                backLevel(LEVEL_2ND);
            }
            return;
        }
        else {
            finish();
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // The title bar id comes from the framework module's R class. If that bar is missing,
        // tvTitle stays null and updateTitle does nothing.
        View titleBar = findViewById(com.framework.form.R.id.title_bar);
        if (titleBar != null) {
            tvTitle = titleBar.findViewById(R.id.tv_title);
        }
    }

    private void updateTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mLevelAdapter = new LevelAdapter();
        lvDetails.setAdapter(mLevelAdapter);
        // The class of the clicked item decides the next step. A level-1 item opens level 2 keyed
        // by its id, a level-2 item opens level 3 keyed by its id, and a level-3 item opens the
        // web view with its content as the URL.
        lvDetails.setOnItemClickListener((adapterView, view, position, id) -> {
            Level level = mLevelAdapter.getItem(position);
            if (level instanceof Level1st) {
                gotoLevel(LEVEL_2ND, level.getId());
            } else if (level instanceof Level2nd) {
                gotoLevel(LEVEL_3RD, level.getId());
            } else if (level instanceof Level3rd) {
                Intent intent = new Intent(RepairOperationActivity.this, H5SegmentWebViewActivity.class);
                intent.putExtra("url", ((Level3rd) level).getContent());
                intent.putExtra("title", level.getTitle());
                startActivity(intent);
            }
        });

        // data is the fault id that keys level 3. When it is absent, mEntryLevel stays "1" and
        // getLevelData ignores the null key for level 1.
        String data = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(data)) {
            // 如果有data的话，表示进入的是第三层
            mEntryLevel = LEVEL_3RD;
            String title = getIntent().getStringExtra("title");
            updateTitle(title);
        }
        gotoLevel(mEntryLevel, data);
    }

    /**
     * Restores a level that was already shown, using only the caches and never querying. Level 1
     * comes from the map; level 2 comes from mCurrentLevel2nd and is left unchanged if that is
     * null. mCurrentLevel is set to dest first, whatever is found.
     */
    private void backLevel(String dest) {
        mCurrentLevel = dest;
        if (LEVEL_1ST.equals(dest))
        {
            mLevelAdapter.setData(mLevel1st.get(LEVEL_1ST));
        }
        else if (LEVEL_2ND.equals(dest))
        {
            if (mCurrentLevel2nd != null)
            {
                mLevelAdapter.setData(mCurrentLevel2nd);
            }
        }
        else if (LEVEL_3RD.equals(dest))
        {

        }
    }

    /**
     * Shows the cached items for dest when they exist and are non-empty; otherwise it queries. The
     * query's success handler caches its list and calls this method again, which then finds the
     * cache and shows it.
     */
    private void gotoLevel(String dest, String data) {
        List levelData = getLevelData(dest, data);
        if (levelData != null && levelData.size() != 0) {
            mCurrentLevel = dest;
            mLevelAdapter.setData(levelData);
            // Remembers the level-2 list so that backLevel can restore it when leaving level 3.
            if (dest == LEVEL_2ND)
            {
                mCurrentLevel2nd = levelData;
            }
        } else {
            queryLevel(dest, data);
        }
    }

    /**
     * Level 1 is always read under the key "1", whatever data is. Levels 2 and 3 are read under
     * the parent id. Returns null for an unknown level or a key that is not cached.
     */
    private List getLevelData(String dest, String data) {
        if (LEVEL_1ST.equals(dest)) {
            return mLevel1st.get(LEVEL_1ST);
        } else if (LEVEL_2ND.equals(dest)) {
            return mLevel2nd.get(data);
        } else if (LEVEL_3RD.equals(dest)) {
            return mLevel3rd.get(data);
        }
        return null;
    }

    private void queryLevel(String level, String data) {
        if (level.equals(LEVEL_1ST)) {
            query1st();
        } else if (level.equals(LEVEL_2ND)) {
            query2nd(data);
        } else if (level.equals(LEVEL_3RD)) {
            query3rd(data);
        }
    }

    /**
     * Replaces the whole level-1 cache on success. An empty list leaves the screen as it was, and
     * unlike levels 2 and 3 it shows no blank page.
     */
    private void query1st() {
        showLoadPage();
        String url = "https://api.repair-service.example/api/jwx/guide/getRepairTypes";
        OkHttpUtils.get(url)
                .execute(new OkHttpJsonCallback() {
                    @Override
                    public void onJsonResponse(boolean isFromCache, JSONObject jsonObject, Request request, Response response) {
                        hideLoadPage();
                        // An r of "0" means success. Any other value shows the server's message m
                        // and changes no state.
                        String r = jsonObject.optString("r");
                        if (r.equals("0")) {
                            JSONArray array = jsonObject.optJSONArray("data");
                            // When the data array is missing, handling ends silently: the loading
                            // page is already hidden and no message is shown.
                            if (array == null) {
                                return;
                            }
                            Gson gson = new Gson();
                            List<Level1st> list = gson.fromJson(array.toString(), new TypeToken<List<Level1st>>() {}.getType());
                            if (list != null && list.size() > 0) {
                                mLevel1st.clear();
                                mLevel1st.put(LEVEL_1ST, list);
                                // The empty key is ignored, because getLevelData reads level 1
                                // only under "1".
                                gotoLevel(LEVEL_1ST, "");
                            }
                        } else {
                            String m = jsonObject.optString("m");
                            showMsg(m);
                        }
                    }

                    @Override
                    public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                        hideLoadPage();
                        showMsg("加载失败，请检查网络");
                    }
                });

    }

    /**
     * The first-level id is appended as a path segment, and the result is cached under that same
     * id.
     */
    private void query2nd(final String data) {
        showLoadPage();
        String url = "https://api.repair-service.example/api/jwx/guide/getFaultTypes/" + data;
        OkHttpUtils.get(url)
                .execute(new OkHttpJsonCallback() {
                    @Override
                    public void onJsonResponse(boolean isFromCache, JSONObject jsonObject, Request request, Response response) {
                        hideLoadPage();
                        String r = jsonObject.optString("r");
                        if (r.equals("0")) {
                            JSONArray array = jsonObject.optJSONArray("data");
                            if (array == null) {
                                return;
                            }
                            Gson gson = new Gson();
                            List<Level2nd> list = gson.fromJson(array.toString(), new TypeToken<List<Level2nd>>() {}.getType());
                            if (list != null && list.size() > 0) {
                                // The list must be cached before gotoLevel, so that its lookup
                                // finds the list instead of starting another query.
                                mLevel2nd.put(data, list);
                                gotoLevel(LEVEL_2ND, data);
                                mIsBlank = false;
                            } else {
                                // The blank page covers the list, and mIsBlank makes the next back
                                // press dismiss it instead of changing level.
                                showBlankPagePage();
                                mIsBlank = true;
                            }
                        } else {
                            String m = jsonObject.optString("m");
                            showMsg(m);
                        }
                    }

                    @Override
                    public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                        hideLoadPage();
                        showMsg("加载失败，请检查网络");
                    }
                });

    }

    /**
     * The fault id is sent as the repairFaultId query parameter, and the result is cached under
     * that id.
     */
    private void query3rd(final String data) {
        showLoadPage();
        String url = "https://api.repair-service.example/api/jwx/guide/getGuide?repairFaultId=" + data;
        OkHttpUtils.get(url)
                .execute(new OkHttpJsonCallback() {
                    @Override
                    public void onJsonResponse(boolean isFromCache, JSONObject jsonObject, Request request, Response response) {
                        hideLoadPage();
                        String r = jsonObject.optString("r");
                        if (r.equals("0")) {
                            JSONArray array = jsonObject.optJSONArray("data");
                            if (array == null) {
                                return;
                            }
                            Gson gson = new Gson();
                            List<Level3rd> list = gson.fromJson(array.toString(), new TypeToken<List<Level3rd>>() {}.getType());
                            if (list != null && list.size() > 0) {
                                // The list is cached under the same fault id that gotoLevel looks
                                // up next.
                                mLevel3rd.put(data, list);
                                gotoLevel(LEVEL_3RD, data);
                                mIsBlank = false;
                            } else {
                                showBlankPagePage();
                                mIsBlank = true;
                            }
                        } else {
                            String m = jsonObject.optString("m");
                            showMsg(m);
                        }
                    }

                    @Override
                    public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                        hideLoadPage();
                        showMsg("加载失败，请检查网络");
                    }
                });

    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getCurrentTitle() {
        return R.string.repair_operation;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_operation;
    }

    /**
     * One adapter serves all three levels. setData copies the elements into mData, so the adapter
     * never holds a cached list itself.
     */
    class LevelAdapter<T extends Level> extends BaseAdapter {
        private List<T> mData = new ArrayList<>();

        public void setData(List<T> data) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public T getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id, because no level supplies a numeric id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated only when none is recycled. The holder stored in the tag saves
            // a findViewById on every bind.
            if (view == null) {
                ViewHolder2 holder = new ViewHolder2();
                view = LayoutInflater.from(RepairOperationActivity.this).inflate(R.layout.item_operatio_level, null);
                holder.title = view.findViewById(R.id.tv_title);
                view.setTag(holder);
            }
            ViewHolder2 holder = (ViewHolder2) view.getTag();
            T item = getItem(i);
            holder.title.setText(item.getTitle());
            return view;
        }
    }

    public static class ViewHolder2
    {
        public TextView title;
    }

    /**
     * Maps a level-1 JSON object. The parent id is empty because nothing sits above level 1.
     */
    static class Level1st extends Level {
        @SerializedName("repairTypeId")
        public String id;
        @SerializedName("repairTypeName")
        public String title;

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getParentId() {
            return "";
        }
    }

    /**
     * Maps a level-2 JSON object. Its id keys the level-3 cache and query.
     */
    static class Level2nd extends Level {

        @SerializedName("repairFaultId")
        public String id;
        @SerializedName("repairFaultName")
        public String title;
        @SerializedName("repairTypeId")
        public String parentId;

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getParentId() {
            return parentId;
        }
    }

    /**
     * Maps a level-3 JSON object. content is passed to the web view as its URL, and title becomes
     * the web view's title.
     */
    static class Level3rd extends Level {
        @SerializedName("id")
        public String id;
        @SerializedName("repairProduct")
        public String title;
        @SerializedName("textContent")
        public String content;
        @SerializedName("faultTypeId")
        public String parentId;

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        @Override
        public String getParentId() {
            return parentId;
        }
    }

    /**
     * Shared shape of all three levels. The adapter reads titles through it, and the click handler
     * reads ids through it.
     */
    abstract static class Level {
        public abstract String getId();

        public abstract String getTitle();

        public abstract String getParentId();
    }
}

/*
 * Shows a searchable list of projects, split into letter sections, and reports the tapped project
 * to a listener. The project JSON either arrives in the arguments or is fetched by query, and it
 * is kept as the raw string mData. Each keyword change makes filterKey parse mData again and
 * rebuild mProjects, mSectionMap and a new adapter. For the type "work_order", mData is a flat
 * project array that is grouped by first spelling on the device. For any other type, the server
 * already sends groups, each with a firstSpell and a projects array.
 */
package com.vallevel.oa.module.customer.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.vallevel.oa.R;
import com.vallevel.oa.fragment.BaseFragment;
import com.vallevel.oa.module.customer.adapter.SlideBarSelectAdapter;
import com.vallevel.oa.module.customer.data.Project;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.widget.SearchEditText;
import com.vallevel.oa.widget.SlideBarListView;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectListFragment extends BaseFragment {
    @BindView(R.id.et_key_word)
    SearchEditText etKeyWord;
    @BindView(R.id.sblv_data)
    SlideBarListView sblvData;

    /**
     * The rows as displayed: each section's header row is followed by that section's matching
     * projects. The click handler indexes into this list directly by position.
     */
    private ArrayList<Project> mProjects = new ArrayList<>();
    private OnProjectSelectedListener mOnProjectSelectedListener;
    private SlideBarSelectAdapter mSlideBarSelectAdapter;
    /**
     * Maps a section index to the position of its header row in mProjects. Sections A (two
     * projects) and B (one) give {0:0, 1:3}.
     */
    private HashMap<Integer, Integer> mSectionMap = new HashMap<>();
    /**
     * Holds the unparsed project JSON. While it is empty, no filtering takes place.
     */
    private String mData = "";
    /**
     * Chooses the endpoint in query and the parsing branch in filterKey.
     */
    private String mType = "";


    /**
     * Through the click handler, only non-header rows reach this callback.
     */
    public interface OnProjectSelectedListener{
        void projectSelected(Project project);
    }

    /**
     * When data is a non-empty JSON string, no request is made. When it is empty, the list is
     * fetched using type.
     */
    public static ProjectListFragment newInstance(String data, String type) {
        ProjectListFragment fragment = new ProjectListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnProjectSelectedListener (OnProjectSelectedListener listener){
        mOnProjectSelectedListener = listener;
    }

    @Override
    public void initContentView(View v) {
        etKeyWord.setSearchListener(new SearchEditText.SearchListener() {
            @Override
            public void clear() {
                // Each search callback filters only once mData holds something, so typing before
                // the data arrives does nothing.
                if (!TextUtils.isEmpty(mData)) {
                    filterKey("");
                }
            }

            @Override
            public void search(String s) {
                if (!TextUtils.isEmpty(mData)) {
                    filterKey(s);
                }
            }

            @Override
            public void keyChanged(String s) {
                if (!TextUtils.isEmpty(mData)) {
                    filterKey(s);
                }
            }
        });
        sblvData.setOnItemClickListener((parent, view, position, id) -> {
            Project project = mProjects.get(position);
            // section header rows have type 0 and are not selectable
            if (mOnProjectSelectedListener != null && project.getType() != 0) {
                mOnProjectSelectedListener.projectSelected(project);
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_project_list;
    }

    @Override
    public void reLoading() {
        query();
    }

    /**
     * If there are no arguments, both fields keep their empty defaults.
     */
    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mData = bundle.getString("data");
            mType = bundle.getString("type");
        }
        if (TextUtils.isEmpty(mData)) {
            query();
        } else {
            filterKey("");
        }
    }

    private void query() {
        showDialog();
        String defaultUrl = "https://m.oa-portal.example/hw/soi/api/v1/dataAuthority/getProjectInfos?subsystemCode=" + mType;
        // "work_order" uses its own fixed list URL. Every other type asks the default endpoint,
        // passing the type as subsystemCode.
        String url = mType.equals("work_order") ? "https://m.oa-portal.example/ucsmanager/api/v1/workorder/project/list" : defaultUrl;
        OkHttpUtils.get(url).tag(this).execute(new OkHttpJsonCallback(){
            @Override
            public void onJsonResponse(boolean isFromCache, JSONObject response, Request request, Response response1) {
                dismissDialog();
                hideLoadingPage();
                // Success needs HTTP 200, a non-null body and the success state code. The return
                // skips the error page, and every other path falls through to it.
                if (response1.code() == 200 && response != null) {
                    try {
                        if (response.optString("stateCode").equals("jb_000000")) {
                            // The array is stored as text so that later searches can filter it
                            // again without another request.
                            mData = response.getJSONArray("data").toString();
                            filterKey("");
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                showCodeErrorPage();
            }

            @Override
            public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                // A failed request shows the same error page, from which reLoading runs query
                // again.
                dismissDialog();
                showCodeErrorPage();
            }
        });
    }

    /**
     * The keyword is matched with String.contains, so the match is a case-sensitive substring
     * test, and an empty keyword keeps every project.
     */
    private void filterKey(String keyWord) {
        List<String> sections = new ArrayList<>();
        // Both collections are emptied first, because every call rebuilds them from mData.
        mSectionMap.clear();
        mProjects.clear();
        if (mType.equals("work_order")) {
            Gson gson = new Gson();
            ArrayList<Project> projects = gson.fromJson(mData, new TypeToken<List<Project>>() {
            }.getType());
            // Projects are grouped by first spelling, and the groups are sorted by that key, so
            // the sections come out in key order.
            List<Map.Entry<String, List<Project>>> groupList = Stream.of(projects)
                    .groupBy(Project::getFirstSpell)
                    .sortBy(Map.Entry::getKey)
                    .collect(Collectors.toList());
            int sectionIndex = 0;
            for (Map.Entry<String, List<Project>> entry : groupList) {
                ArrayList<Project> filterList = new ArrayList<>();
                for (int j = 0; j < entry.getValue().size(); j++) {
                    // A project is skipped only when a keyword is given and its name lacks it.
                    if (!TextUtils.isEmpty(keyWord) && !entry.getValue().get(j).getName().contains(keyWord)) {
                        continue;
                    }
                    filterList.add(entry.getValue().get(j));
                }
                // A section with no matches is dropped entirely, and sectionIndex only moves for
                // kept sections, so the indices stay contiguous.
                if (filterList.size() > 0) {
                    String section = filterList.get(0).getFirstSpell();
                    sections.add(section);
                    // The header's position is recorded before it is added, so it equals the index
                    // the header takes. The header's first argument is that same index as text.
                    mSectionMap.put(sectionIndex, mProjects.size());
                    Project sectionItem = new Project(mProjects.size() + "", section, "", 0);
                    mProjects.add(sectionItem);
                    mProjects.addAll(filterList);
                    sectionIndex++;
                }
            }
        } else {
            // Here the section order follows the server's array order, and nothing is sorted.
            JsonArray jsonArray = new JsonParser().parse(mData).getAsJsonArray();
            Gson gson = new Gson();
            int sectionIndex = 0;
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject jsonObject = (JsonObject) jsonArray.get(i);
                ArrayList<Project> filterList = new ArrayList<>();
                JsonArray projectArray = jsonObject.get("projects").getAsJsonArray();
                for (int j = 0; j < projectArray.size(); j++) {
                    Project project = gson.fromJson(projectArray.get(j), Project.class);
                    if (!TextUtils.isEmpty(keyWord) && !project.getName().contains(keyWord)) {
                        continue;
                    }
                    filterList.add(project);
                }
                if (filterList.size() > 0) {
                    // The section title comes from the group object rather than from its projects.
                    String section = jsonObject.get("firstSpell").getAsString();
                    sections.add(section);
                    mSectionMap.put(sectionIndex, mProjects.size());
                    Project sectionItem = new Project(mProjects.size() + "", section, "", 0);
                    mProjects.add(sectionItem);
                    mProjects.addAll(filterList);
                    sectionIndex++;
                }
            }
        }
        // The adapter is rebuilt on every call, so its section titles match the rebuilt section map.
        mSlideBarSelectAdapter = new SlideBarSelectAdapter(mActivity, mProjects, sections.toArray(new String[sections.size()]), mSectionMap);
        sblvData.setAdapter(mSlideBarSelectAdapter);
        // An empty result, whether from no data or no matches, shows the blank page in place of
        // the list.
        if (mProjects.size() == 0) {
            showBlankPagePage();
        } else {
            hideLoadingPage();
        }

    }
}

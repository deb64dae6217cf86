/*
 * Shows the offline project list read from the MMKV store, grouped by each project's first
 * spelling under header rows, in a slide-bar list with a search box. initData reads the
 * onlyProject flag from the arguments. Every search box callback, reLoading and initData go
 * through filterKey, which rebuilds mProjects, mSectionMap and a new adapter each time. The stored
 * project list is read on the first filterKey call and cached for the life of the fragment. A
 * tapped row that is not a header goes to the listener set through setOnProjectSelectedListener.
 */
package com.vallevel.oa.module.repair.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.vallevel.base.MMKVManager;
import com.vallevel.oa.R;
import com.vallevel.oa.fragment.BaseFragment;
import com.vallevel.oa.module.customer.adapter.SlideBarSelectAdapter;
import com.vallevel.oa.module.customer.data.Project;
import com.vallevel.oa.module.repair.NRepairConstant;
import com.vallevel.oa.module.repair.data.ProjectOffline;
import com.vallevel.oa.module.repair.data.mmkv.ProjectListOffline;
import com.vallevel.oa.widget.SearchEditText;
import com.vallevel.oa.widget.SlideBarListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc: 离线的 项目列表 fragment
 */
public class ProjectListOfflineFragment extends BaseFragment {

    @BindView(R.id.et_key_word)
    SearchEditText etKeyWord;
    @BindView(R.id.sblv_data)
    SlideBarListView sblvData;

    /**
     * Holds header rows and ProjectOffline entries in display order; the latter are added as
     * Project subtypes. List positions index straight into it.
     */
    private ArrayList<Project> mProjects = new ArrayList<>();
    /**
     * Maps each section's ordinal to the position of its header row in mProjects. Example: groups
     * A with two projects and B with one give {0→0, 1→3}, with mProjects = [A header, a1, a2, B
     * header, b1].
     */
    private HashMap<Integer, Integer> mSectionMap = new HashMap<>();

    private SlideBarSelectAdapter mSlideBarSelectAdapter;
    private OnProjectSelectedListener mOnProjectSelectedListener;

    private boolean mOnlyProject;
    private ProjectListOffline mProjectListOffline;

    /**
     * The flag is stored under "data". When true, projects without resources are listed too; when
     * false, only projects with at least one resource appear.
     */
    public static ProjectListOfflineFragment newInstance(boolean onlyProject) {
        ProjectListOfflineFragment fragment = new ProjectListOfflineFragment();
        Bundle bun = new Bundle();
        bun.putBoolean("data", onlyProject);
        fragment.setArguments(bun);
        return fragment;
    }

    public void setOnProjectSelectedListener(OnProjectSelectedListener listener) {
        this.mOnProjectSelectedListener = listener;
    }

    @Override
    public void initContentView(View view) {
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
        sblvData.setOnItemClickListener((parent, view1, position, id) -> {
            Project p = mProjects.get(position);
            // type 0 marks a section header row
            if (mOnProjectSelectedListener != null && p.getType() != 0) {
                mOnProjectSelectedListener.projectSelected(p);
            }
        });
    }

    @Override
    public void reLoading() {
        queryList();
    }

    @Override
    public void initData() {
        // Falls back to the current mOnlyProject when the fragment has no arguments.
        boolean onlyProject = mOnlyProject;
        Bundle bun = getArguments();
        if (bun != null) {
            onlyProject = bun.getBoolean("data");
        }
        mOnlyProject = onlyProject;
        filterKey("");
    }


    private void queryList() {
        filterKey("");
    }


    /**
     * Rebuilds the whole list from scratch. Both collections are cleared first, so a call with no
     * stored data leaves an empty list and shows the blank page.
     */
    private void filterKey(String key) {
        mSectionMap.clear();
        mProjects.clear();
        ArrayList<String> sections = new ArrayList<>();
        // The store is read only while the cache is null. Later calls reuse the first result, so
        // store changes made after that are not seen by this instance.
        if (mProjectListOffline == null) {
            mProjectListOffline = MMKVManager.getMMKVManager()
                    .readData(NRepairConstant.USER_PROJECT_OFFLINE, ProjectListOffline.class);
        }
        if (mProjectListOffline != null) {
            List<ProjectOffline> allList = mProjectListOffline.getProjectList();
            List<ProjectOffline> projectList;
            // An empty key skips the name filter. A non-empty key keeps projects whose name
            // contains it as a case-sensitive substring. Both branches apply the same resource
            // rule when onlyProject is false.
            if (TextUtils.isEmpty(key)) {
                if (mOnlyProject) {
                    projectList = allList;
                } else {
                    projectList = Stream.of(allList).filter(p -> p.getResources() != null && p.getResources().size() > 0).collect(Collectors.toList());
                }
            } else {
                projectList = Stream.of(allList).filter(p -> p.getName().contains(key) && (mOnlyProject || (p.getResources() != null && p.getResources().size() > 0))).collect(Collectors.toList());
            }
            if (projectList.size() > 0) {
                int index = 0;
                // Groups by getFirstSpell and sorts the groups by their key in String order. Each
                // group becomes one section.
                List<Map.Entry<String, List<ProjectOffline>>> groupList = Stream.of(projectList)
                        .groupBy(ProjectOffline::getFirstSpell)
                        .sortBy(Map.Entry::getKey)
                        .collect(Collectors.toList());
                for (Map.Entry<String, List<ProjectOffline>> groupEntry : groupList) {
                    String firstChar = groupEntry.getKey();
                    sections.add(firstChar);
                    mSectionMap.put(index, mProjects.size());
                    // The header row takes its own position in mProjects as id, the group key as
                    // name, and type 0. The item click handler uses type 0 to skip headers.
                    Project sectionP = new Project("" + mProjects.size(), firstChar, "", 0);
                    mProjects.add(sectionP);
                    mProjects.addAll(groupEntry.getValue());
                    index++;
                }
            }
        }
        // The adapter is rebuilt on every call so that its first-letter array matches the rebuilt
        // section map.
        mSlideBarSelectAdapter = new SlideBarSelectAdapter(mActivity, mProjects, sections.toArray(new String[sections.size()]), mSectionMap);
        sblvData.setAdapter(mSlideBarSelectAdapter);
        // An empty result, whether from no stored data or no match, shows the blank page;
        // otherwise the loading page is hidden.
        if (mProjects.size() == 0) {
            showBlankPagePage();
        } else {
            hideLoadingPage();
        }
    }

    public interface OnProjectSelectedListener {
        void projectSelected(Project p);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_project_list;
    }

}

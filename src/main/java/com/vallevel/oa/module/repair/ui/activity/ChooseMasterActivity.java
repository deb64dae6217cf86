/*
 * Picks one staff member from a JSON array passed as the "data" extra, listed in groups by
 * initials with a side index bar. initData stores the JSON and calls filterKey, which rebuilds
 * mRepairMasters and mSectionMap and hands the section labels to dataChanged. The search field's
 * callbacks call filterKey again with the typed key. A row click returns that row under "data"
 * with RESULT_OK, and subclasses change this through itemClick, dataChanged and initAdapter.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.BaseActivity2;
import com.vallevel.oa.module.repair.adapter.MasterSelectAdapter;
import com.vallevel.oa.module.repair.data.NRepairMaster;
import com.vallevel.oa.widget.SearchEditText;
import com.vallevel.oa.widget.SlideBarListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ChooseMasterActivity extends BaseActivity2 {

    @BindView(R.id.et_key_word_choose_master)
    SearchEditText mEtKeyWord;
    @BindView(R.id.sblv_data_choos_emaster)
    SlideBarListView mSblvData;

    /**
     * Flattened display list. Each section is a type-0 header row whose staffName holds the
     * initials, followed by its matching entries. Positions in this list are the positions passed
     * to itemClick.
     */
    protected ArrayList<NRepairMaster> mRepairMasters = new ArrayList<>();
    /**
     * Maps each section index to the position of its header row in mRepairMasters.
     */
    protected HashMap<Integer, Integer> mSectionMap = new HashMap<>();
    /**
     * Raw JSON array text; every filterKey call parses it again.
     */
    protected String mData = "";
    protected MasterSelectAdapter mSlideBarSelectAdapter;


    @Override
    public void initData() {
        // filterKey parses this at once, so the extra must hold a JSON array. The later search
        // callbacks skip filtering when it is empty.
        mData = getIntent().getExtras().getString("data");
        filterKey("");
        mEtKeyWord.setSearchListener(new SearchEditText.SearchListener() {
            @Override
            public void clear() {
                if (!TextUtils.isEmpty(mData)) {
                    filterKey("");
                }
            }

            @Override
            public void search(String key) {
                if (!TextUtils.isEmpty(mData)) {
                    filterKey(key);
                }
            }

            @Override
            public void keyChanged(String key) {
                if (!TextUtils.isEmpty(mData)) {
                    filterKey(key);
                }
            }
        });
        mSblvData.setOnItemClickListener((parent, view, position, id) -> {
            itemClick(position);
        });
    }

    /**
     * Returns the clicked row from mRepairMasters, serialized under "data", and closes the screen.
     */
    protected void itemClick(int position) {
        NRepairMaster repairMaster = mRepairMasters.get(position);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", repairMaster);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void filterKey(String content) {
        JsonArray array = new JsonParser().parse(mData).getAsJsonArray();
        ArrayList<String> sections = new ArrayList<>();
        ArrayList<String> initialsArray = new ArrayList<>();
        mSectionMap.clear();
        mRepairMasters.clear();
        Gson gson = new Gson();
        // First pass: gathers each distinct initials value once.
        for (int i = 0; i < array.size(); i++) {
            NRepairMaster repairMaster = gson.fromJson((JsonObject) array.get(i), NRepairMaster.class);
            if (!initialsArray.contains(repairMaster.initials)) {
                initialsArray.add(repairMaster.initials);
            }
        }
        // Orders sections case-insensitively; for example, "b" and "A" become "A", "b".
        Collections.sort(initialsArray, (s, s2) -> s.compareToIgnoreCase(s2));

        ArrayList<NRepairMaster> repairMastersRet;
        int section = 0;
        // Second pass: for each initials value, keeps entries whose staffName contains the key, or
        // all of them for an empty key. For example, A with two matches and B with one gives rows
        // [A, a1, a2, B, b1] and section map 0 to 0, 1 to 3.
        for (String initials : initialsArray) {
            repairMastersRet = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                NRepairMaster repairMaster = gson.fromJson((JsonObject) array.get(i), NRepairMaster.class);
                if (initials.equals(repairMaster.initials)) {
                    if (TextUtils.isEmpty(content) || repairMaster.staffName.contains(content)) {
                        repairMastersRet.add(repairMaster);
                    }
                }
            }
            // Initials with no match get no header, so section indices stay consecutive.
            if (repairMastersRet.size() > 0 && initials != null) {
                sections.add(initials);
                mSectionMap.put(section, mRepairMasters.size());
                NRepairMaster initialsModel = new NRepairMaster();
                initialsModel.staffName = initials;
                initialsModel.type = 0;
                mRepairMasters.add(initialsModel);
                mRepairMasters.addAll(repairMastersRet);
                section++;
            }
        }
        dataChanged(sections);
    }

    protected void dataChanged(ArrayList<String> strings) {

        // The adapter holds an array copy of the sections, so it is rebuilt on every call to
        // pick up the current labels.
        initAdapter(strings);
        mSblvData.setAdapter(mSlideBarSelectAdapter);

        // An empty result shows the blank page; otherwise the loading page is hidden.
        boolean isSucc = mRepairMasters.size() > 0;
        if (!isSucc) {
            showBlankPagePage();
        } else {
            hideLoadingPage();
        }
    }

    /**
     * Called on every dataChanged. Subclasses override it to supply a different adapter.
     */
    protected void initAdapter(ArrayList<String> strings) {
        mSlideBarSelectAdapter = new MasterSelectAdapter(this, mRepairMasters, strings.toArray(new String[strings.size()]), mSectionMap);
    }

    @Override
    protected int getCurrentTitle() {
        return R.string.title_choose_master;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_master;
    }
}

/*
 * Loads and shows the communities of the host's current city, optionally narrowed to one urban
 * area, as a letter-grouped list with a slide bar. The host BindingProcessActivity supplies the
 * coordinates and city id for the request, and CommunityFragment drives the list by calling
 * getCommunity with an area id or an empty string. A tapped row is passed back by finding the
 * CommunityFragment among the activity's fragments and calling its chooseBuilding.
 */
package com.vallevel.oa.module.resource.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.vallevel.oa.R;
import com.vallevel.oa.module.resource.activity.BindingProcessActivity;
import com.vallevel.oa.module.resource.adapter.SlideBarSelectAdapter;
import com.vallevel.oa.module.resource.bean.SlideBarListViewBean;
import com.vallevel.oa.module.resource.util.UtilJSONHelper;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.widget.SlideBarListView;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityListFragment extends BaseFragment {
    private SlideBarListView community_lv;
    private SlideBarSelectAdapter communityAdapter;

    /**
     * Host activity from onAttach; the request reads its coordinates and city id, and the adapter
     * uses it as its context.
     */
    private BindingProcessActivity activity;
    private String[] section;
    /**
     * Group index mapped to the list position of its header row. Example: group H with one
     * community and group L with two give community = [H, h1, L, l1, l2] and sectionMap {0→0,
     * 1→2}.
     */
    private HashMap<Integer, Integer> sectionMap = new HashMap<>();
    /**
     * Flat rows: one header per group, then that group's communities; list positions include the
     * headers.
     */
    private ArrayList<SlideBarListViewBean> community = new ArrayList<>();
    /**
     * The last requested area, empty for none; initData and reLoading reuse it, so a reload keeps
     * the current filter.
     */
    private String currentArea = "";

    @Override
    public void initContentView(View view) {
        community_lv = view.findViewById(R.id.community_lv);
        community_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Scans the activity's fragments for the first CommunityFragment and hands it the
                // tapped row; if none is found, the tap does nothing.
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                for (Fragment fragment : fragmentManager.getFragments()) {
                    if (fragment instanceof CommunityFragment) {
                        CommunityFragment communityFragment = (CommunityFragment) fragment;
                        communityFragment.chooseBuilding(community.get(position));
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        getCommunity(currentArea);
    }

    /**
     * Remembers the area before checking the network, so a retry after an offline error still asks
     * for the same area.
     */
    public void getCommunity(String urbanArea) {
        currentArea = urbanArea;
        if (!AppUtils.checkNet(getActivity())) {
            showNetErrorPage();
            return;
        }

        try {
            showLoadingPage();
            JSONObject jsonObject = new JSONObject();
            JSONObject params = new JSONObject();
            // Coordinates come from the host, where CityFragment stored them; putOpt leaves them
            // out while they are null.
            params.putOpt("longitudes", activity.getLongitude());
            params.putOpt("latitudes", activity.getLatitude());
            params.putOpt("cityArea", activity.getCityId());
            // An empty area string is still sent, because putOpt drops only null values.
            params.putOpt("administrativeArea", urbanArea);
            jsonObject.putOpt("params", params);
            OkHttpUtils.post("https://m.portal.example/mix/api/v1/house/bind/project")
                    .tag(this)
                    .postJson(jsonObject.toString())
                    .execute(new OkHttpJsonCallback() {
                        @Override
                        public void onJsonResponse(boolean isFromCache, JSONObject response, Request request, Response rawResponse) {
                            hideLoadingPage();
                            if (rawResponse.code() == 200) {
                                if (response == null)
                                    return;
                                try {
                                    if ("1".equals(response.getString("status"))) {
                                        JSONArray data_array = response.getJSONArray("data");
                                        // The section array, section map and row list are rebuilt
                                        // on each success, so switching areas replaces the rows
                                        // instead of appending to them.
                                        section = new String[data_array.length()];
                                        sectionMap.clear();
                                        community.clear();
                                        for (int i = 0; i < data_array.length(); i++) {
                                            JSONObject city_object = data_array.getJSONObject(i);
                                            section[i] = city_object.getString("fristSpell");
                                            // Taken before the header is added, so it is the
                                            // header's own position.
                                            sectionMap.put(i, community.size());

                                            // header row for this initial-letter section
                                            SlideBarListViewBean listViewBean = new SlideBarListViewBean(community.size() + "", section[i], "", 0);
                                            community.add(listViewBean);
                                            JSONArray perList_array = city_object.getJSONArray("perList");
                                            for (int j = 0; j < perList_array.length(); j++) {
                                                community.add(UtilJSONHelper.getSingleBean(perList_array.getJSONObject(j).toString(), SlideBarListViewBean.class));
                                            }
                                        }
                                        // Only an empty data array reaches the blank page, because
                                        // every group adds a header row.
                                        if (community.size() > 0) {
                                            communityAdapter = new SlideBarSelectAdapter(activity, community, section, sectionMap);
                                            community_lv.setAdapter(communityAdapter);
                                        } else {
                                            showBlankPagePage();
                                        }
                                    } else if ("0".equals(response.getString("status"))) {
                                        // Status "0" shows the message and the error page; other
                                        // statuses leave the previous rows in place.
                                        Toast.makeText(activity, response.getString("message"), Toast.LENGTH_LONG).show();
                                        showCodeErrorPage();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    showCodeErrorPage();
                                }
                            }
                        }

                        @Override
                        public void onJsonError(boolean isFromCache, Call call, Response rawResponse, Exception e) {
                            showCodeErrorPage();
                        }
                    });
        } catch (Exception e) {
            // Failures while building or sending the request are only logged.
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (context instanceof BindingProcessActivity)
            this.activity = (BindingProcessActivity) context;
    }

    @Override
    public void reLoading() {
        super.reLoading();
        initData();
    }

    @Override
    public int getContentView() {
        return R.layout.community_list_fragment_layout;
    }
}

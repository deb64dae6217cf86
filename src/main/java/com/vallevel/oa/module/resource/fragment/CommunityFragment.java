/*
 * Runs the community step: it shows the city chosen earlier, loads that city's urban areas into a
 * left-hand list headed by a placeholder row, and hosts a CommunityListFragment that lists
 * communities for the selected area. The area request uses the city id stored on
 * BindingProcessActivity. After the first successful load, the list fragment is added to the
 * content_list container, and later area taps tell it which area to reload. A community picked in
 * the list fragment or on the search screen reaches chooseBuilding, which stores it on the host
 * and moves to the building step.
 */
package com.vallevel.oa.module.resource.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallevel.oa.R;
import com.vallevel.oa.module.resource.activity.BindingProcessActivity;
import com.vallevel.oa.module.resource.activity.BoundHouseActivity;
import com.vallevel.oa.module.resource.activity.CommonSearchActivity;
import com.vallevel.oa.module.resource.adapter.LeftSelectAdapter;
import com.vallevel.oa.module.resource.bean.BuildingBean;
import com.vallevel.oa.module.resource.bean.SlideBarListViewBean;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityFragment extends BaseFragment {
    private LinearLayout input_serach;
    private TextView current_city;
    private ListView left_community_lv;
    private LeftSelectAdapter urbanAreaAdapter;
    private ArrayList<BuildingBean> urbanAreas = new ArrayList<>();

    /**
     * Host activity, set in onAttach when attached to a BindingProcessActivity; it supplies the
     * city name and id and receives the chosen community.
     */
    private BindingProcessActivity activity;
    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;
    /**
     * Created by the first successful area load and then kept; area taps do nothing until it
     * exists.
     */
    private CommunityListFragment listFragment;

    @Override
    public void initContentView(View view) {
        input_serach = view.findViewById(R.id.input_serach);
        current_city = view.findViewById(R.id.current_city);
        left_community_lv = view.findViewById(R.id.left_community_lv);
        input_serach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CommonSearchActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("title", "选择社区");
                startActivityForResult(intent, 2);
            }
        });

        left_community_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the area that is already highlighted does nothing, so the same list is
                // not requested twice.
                if (position == urbanAreaAdapter.getSeclection())
                    return;
                if (listFragment != null) {
                    // Row 0 is the placeholder added first in getUrbanArea, so it sends an empty
                    // area string; other rows send their stored id.
                    if (position == 0)
                        listFragment.getCommunity("");
                    else
                        listFragment.getCommunity(urbanAreas.get(position).getBuildId());
                    // The highlight moves only after the reload has been requested, and only when
                    // the list fragment exists.
                    urbanAreaAdapter.setSeclection(position);
                    urbanAreaAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Called by CommunityListFragment and by onActivityResult; writes the name, id and project
     * type onto the host and switches it to the building-number step.
     */
    public void chooseBuilding(SlideBarListViewBean community) {
        activity.setStep(BoundHouseActivity.STEP_BUILDING_NO);
        activity.setCommunity(community.getName());
        activity.setProjectId(community.getId());
        activity.setProjectType(community.getProjectType());
        activity.changeFragment(BoundHouseActivity.STEP_BUILDING_NO);
    }

    @Override
    public void initData() {
        super.initData();
        // Read again on every initData, so a reload also refreshes the city label.
        current_city.setText(activity.getCity());
        getUrbanArea();
    }

    @Override
    public void reLoading() {
        super.reLoading();
        // Reloading repeats the whole setup: the label, the area request and, if needed, attaching
        // the list fragment.
        initData();
    }

    /**
     * Requests the areas of the host's current city; with no network it shows the error page and
     * sends nothing.
     */
    private void getUrbanArea() {
        if (!AppUtils.checkNet(activity)) {
            showNetErrorPage();
            return;
        }

        try {
            showLoadingPage();
            JSONObject jsonObject = new JSONObject();
            JSONObject params = new JSONObject();
            params.putOpt("parentId", activity.getCityId());
            jsonObject.putOpt("params", params);
            OkHttpUtils.post("https://m.portal.example/mix/api/v1/house/bind/area")
                    .tag(this)
                    .postJson(jsonObject.toString())
                    .execute(new OkHttpJsonCallback() {
                        @Override
                        public void onJsonResponse(boolean isFromCache, JSONObject response, Request request, Response rawResponse) {
                            // The loading page is hidden on any response; a non-200 code or a null
                            // body then shows nothing further.
                            hideLoadingPage();
                            if (rawResponse.code() == 200) {
                                if (response == null)
                                    return;
                                try {
                                    if ("1".equals(response.getString("status"))) {
                                        // The list is rebuilt each time with the placeholder row
                                        // first, so real areas start at position 1 and position 0
                                        // never supplies an area id.
                                        urbanAreas.clear();
                                        urbanAreas.add(new BuildingBean("all", "全部", "", "", "", ""));
                                        JSONArray data_array = response.getJSONArray("data");
                                        for (int i = 0; i < data_array.length(); i++) {
                                            JSONObject urban_object = data_array.getJSONObject(i);
                                            // Each area row keeps the server's name and id;
                                            // onItemClick reads an id back through getBuildId for
                                            // rows after the first.
                                            urbanAreas.add(new BuildingBean("all", urban_object.getString("name"), urban_object.getString("id"), "", "", ""));
                                        }
                                        urbanAreaAdapter = new LeftSelectAdapter(activity, urbanAreas);
                                        left_community_lv.setAdapter(urbanAreaAdapter);
                                        // Each reload resets the highlight to the placeholder row.
                                        urbanAreaAdapter.setSeclection(0);
                                        urbanAreaAdapter.notifyDataSetChanged();

                                        // The list fragment goes into the content_list container
                                        // through the activity's fragment manager; the isAdded
                                        // check keeps repeated loads from adding it twice.
                                        fragmentManager = activity.getSupportFragmentManager();
                                        transaction = fragmentManager.beginTransaction();
                                        if (listFragment == null)
                                            listFragment = new CommunityListFragment();
                                        if (!listFragment.isAdded()) {
                                            transaction.add(R.id.content_list, listFragment);
                                            transaction.commit();
                                        }
                                    } else if ("0".equals(response.getString("status"))) {
                                        // Status "0" shows the server message and the error page;
                                        // any other status leaves the screen as it was.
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
                            // A failure reported by the callback shows the error page.
                            showCodeErrorPage();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BindingProcessActivity)
            this.activity = (BindingProcessActivity) activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the search opened with request code 2 counts.
        // chooseBuilding needs id, name and project type, so projectType is copied onto the bean
        // before the call.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            SlideBarListViewBean project = new SlideBarListViewBean(data.getStringExtra("id"), data.getStringExtra("name"), "", 1);
            project.setProjectType(data.getStringExtra("projectType"));
            chooseBuilding(project);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.community_fragment_layout;
    }
}

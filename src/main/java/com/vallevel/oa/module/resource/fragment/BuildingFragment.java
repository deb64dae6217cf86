/*
 * Lists the buildings of the project chosen earlier in the host BindingProcessActivity and returns
 * the one picked. On first view creation, initData reads the city, community and projectId from
 * the host, fills the header and calls loadData, which shows the network-error or loading panel
 * and requests the buildings. The callback turns each JSON item into a BuildingBean with a display
 * label and binds the list. Tapping a row stores the label and id on the host and moves it to the
 * unit and room step.
 */
package com.vallevel.oa.module.resource.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.vallevel.oa.R;
import com.vallevel.oa.api.ApiClient;
import com.vallevel.oa.module.resource.activity.BindingProcessActivity;
import com.vallevel.oa.module.resource.activity.BoundHouseActivity;
import com.vallevel.oa.module.resource.adapter.BuildingAdapter;
import com.vallevel.oa.module.resource.bean.BuildingBean;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.OkHttpJsonCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuildingFragment extends BaseFragment {
    private String city;
    private String community;
    private String projectId;
    private TextView city_tv;
    private TextView community_tv;
    private ListView building_lv;

    private BuildingAdapter adapter;
    /**
     * Null unless the host is a BindingProcessActivity; the rest of the class uses it without
     * checks, so that host type is required.
     */
    private BindingProcessActivity activity;
    /**
     * Shared with the adapter: the callback clears and refills it, and the click handler indexes
     * it by row position.
     */
    private ArrayList<BuildingBean> buildings = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.building_fragment_layout;
    }

    @Override
    public void initContentView(View view) {
        city_tv = (TextView) view.findViewById(R.id.current_city);
        community_tv = (TextView) view.findViewById(R.id.community);
        building_lv = (ListView) view.findViewById(R.id.building_lv);
        building_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                if (buildings.get(position) != null) {
                    // The step is set before changeFragment switches to it; the name passed on is
                    // the display label built in the callback, not the raw name.
                    activity.setStep(BoundHouseActivity.STEP_UNIT_ROOM_NUMBER);
                    activity.setBuildingNo(buildings.get(position).getBuildName());
                    activity.setBuildId(buildings.get(position).getBuildId());
                    activity.changeFragment(BoundHouseActivity.STEP_UNIT_ROOM_NUMBER);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        city = activity.getCity();
        community = activity.getCommunity();
        projectId = activity.getProjectId();
        city_tv.setText(city);
        // City and community are joined with no separator.
        community_tv.setText(city+community);
        loadData();
    }

    /**
     * Also used by reLoading, so the reload button repeats both the connectivity check and the
     * request.
     */
    private void loadData() {
        if (!AppUtils.checkNet(activity)) {
            showNetErrorPage();
            return;
        }
        showLoadingPage();
        ApiClient.getBuilding(activity, projectId, getBuildingCallback);
    }

    @Override
    public void reLoading() {
        super.reLoading();
        loadData();
    }

    //获取楼栋列表
    OkHttpJsonCallback getBuildingCallback = new OkHttpJsonCallback() {
        @Override
        public void onJsonResponse(boolean isFromCache, JSONObject s, Request request, Response response) {
            // Hides the panel first; the empty and error branches below show it again.
            hideLoadingPage();

            // A non-200 response or a null body ends with the panel hidden and no message; status
            // "1" shows the server message as a toast, and any other status changes nothing.
            if (response.code() == 200 && s != null) {
                try {
                    if ("0".equals(s.getString("status"))) {
                        buildings.clear();
                        JSONArray array = s.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            BuildingBean bean = JSON.parseObject(array.get(i).toString(), BuildingBean.class);
                            // A missing parent name becomes empty so that the length check and the
                            // concatenation below work.
                            if(bean.getParentName() == null) {
                                bean.setParentName("");
                            }
                            String buildName = bean.getParentName();
                            // A one-character parent name gets a fixed suffix; longer names are
                            // used as they are.
                            if(bean.getParentName().length()==1){
                                buildName += "\u671f";
                            }

                            // numeric building names get the type name appended
                            try{
                                // With parent "2", build name "5" and type T, the label is "2"
                                // plus the suffix, then "5T"; a build name "A" gives "2" plus the
                                // suffix, then "A". Names outside the int range count as
                                // non-numeric. finally stores and adds the bean either way.
                                Integer.parseInt(bean.getBuildName());
                                buildName += bean.getBuildName() + bean.getTypeName();
                            }catch (Exception e){
                                buildName += bean.getBuildName();
                            }finally {
                                bean.setBuildName(buildName);
                                buildings.add(bean);
                            }
                        }

                        if (buildings.size() > 0) {
                            // A fresh adapter is built on each successful load; an empty result
                            // shows the blank panel instead.
                            adapter = new BuildingAdapter(activity, buildings, community);
                            building_lv.setAdapter(adapter);
                        } else {
                            showBlankPagePage();
                        }
                    } else if ("1".equals(s.getString("status"))) {
                        Toast.makeText(activity, s.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing status or data field lands here and shows the code-error panel,
                    // whose reload button calls reLoading.
                    showCodeErrorPage();
                }
            }

        }

        @Override
        public void onJsonError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            // Request failures show the same code-error panel.
            showCodeErrorPage();
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BindingProcessActivity) {
            this.activity = (BindingProcessActivity) activity;
        }
    }
}

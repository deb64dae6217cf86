/*
 * Runs the city step of the house-binding flow inside BindingProcessActivity. It locates the
 * device, asks the server which city those coordinates fall in, and separately loads a
 * letter-grouped list of all cities. initData starts both at once, so the city-list request
 * usually goes out before any coordinates exist. Choosing a city from a list row, from the
 * located-city label or from the search screen always ends in chooseCommunity, which writes the
 * city onto the host activity and switches it to the community step. The located coordinates are
 * also stored on the host so later steps can send them.
 */
package com.vallevel.oa.module.resource.fragment;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallevel.oa.R;
import com.vallevel.oa.api.ApiClient;
import com.vallevel.oa.module.resource.activity.BindingProcessActivity;
import com.vallevel.oa.module.resource.activity.BoundHouseActivity;
import com.vallevel.oa.module.resource.activity.CommonSearchActivity;
import com.vallevel.oa.module.resource.adapter.SlideBarSelectAdapter;
import com.vallevel.oa.module.resource.bean.SlideBarListViewBean;
import com.vallevel.oa.module.resource.util.UtilJSONHelper;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.utils.location.LocationUtils;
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

public class CityFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout search_layout;
    private TextView current_city;
    private ImageView relocation;
    private SlideBarListView city_lv;

    /**
     * Host activity, set in onAttach only when the fragment is attached to a
     * BindingProcessActivity. chooseCommunity, getCity and onReceiveLocation all dereference it
     * without a null check.
     */
    private BindingProcessActivity activity;
    /**
     * Flat list shown by city_lv: for each letter group, one header row followed by that group's
     * cities, so list positions count header rows too.
     */
    private ArrayList<SlideBarListViewBean> city = new ArrayList<>();
    private SlideBarSelectAdapter adapter;
    /**
     * Group letters in server order; section[i] labels the i-th header row.
     */
    private String[] section;
    /**
     * Maps a group index to the list position of its header row, for the slide bar to jump to.
     * Example: group A with two cities and group B with one give city = [A, a1, a2, B, b1] and
     * sectionMap {0→0, 1→3}.
     */
    private HashMap<Integer, Integer> sectionMap = new HashMap<>();
    /**
     * Device coordinates as strings, null until a location arrives; getCity sends whatever they
     * hold at the time it runs.
     */
    private String Longitude;
    private String Latitude;
    /**
     * Id and name of the city the server matched to the coordinates; only meaningful while
     * locationOk is true.
     */
    private String currentCityId;
    private String currentCityName;
    private RotateAnimation animation;
    /**
     * Becomes true only after the current-city lookup returns status "1", and is reset by each
     * startLocation, so the label can't be tapped with stale or missing data.
     */
    private boolean locationOk;

    @Override
    public void initContentView(View view) {
        search_layout = view.findViewById(R.id.search_layout);
        current_city = view.findViewById(R.id.current_city);
        relocation = view.findViewById(R.id.relocation);
        city_lv = view.findViewById(R.id.city_lv);
        search_layout.setOnClickListener(this);
        current_city.setOnClickListener(this);
        relocation.setOnClickListener(this);

        city_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the flat list, header rows included; the chosen row is kept in
                // selectCity and then handed on.
                selectCity = city.get(position);
                chooseCommunity(selectCity);
            }
        });

        // One full turn about the icon's centre every second, repeated until cancelled; every
        // outcome of a location attempt cancels it.
        animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        relocation.setAnimation(animation);
    }

    private SlideBarListViewBean selectCity;



    @Override
    public void initData() {
        super.initData();
        // Both start together, so the city list does not wait for the location result.
        startLocation();
        getCity();
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (context instanceof BindingProcessActivity)
            activity = (BindingProcessActivity) context;
    }

    /**
     * Sets the step, city name and city id on the host, then asks it to show the community step;
     * CommunityFragment later reads the name and id back from the host.
     */
    private void chooseCommunity(SlideBarListViewBean city) {
        activity.setStep(BoundHouseActivity.STEP_COMMUNITY);
        activity.setCity(city.getName());
        activity.setCityId(city.getId());
        activity.changeFragment(BoundHouseActivity.STEP_COMMUNITY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout:
                // Opens the shared search screen with type 1 and request code 1; onActivityResult
                // turns its result into a city choice.
                Intent intent = new Intent(activity, CommonSearchActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "选择城市");
                startActivityForResult(intent, 1);
                break;
            case R.id.current_city:
                // Ignored until the current-city lookup has succeeded, so taps during an attempt
                // or after a failed one do nothing.
                if (locationOk)
                    chooseCommunity(new SlideBarListViewBean(currentCityId, currentCityName, "", 0));
                break;
            case R.id.relocation:
                startLocation();
                break;
        }
    }

    private void startLocation() {
        // Clears any earlier success first, so the label cannot be used while this attempt is
        // pending.
        locationOk = false;

        current_city.setText("正在定位中...");
        animation.start();
        // Without the location permissions this only asks for them and requests no location;
        // goAhead with request code 10004 is the other place that starts LocationUtils.
        if (!allPermissionsRequired(PERMISSION_LOCATION)) {
            requestPermissionsLocation();
        } else {
            new LocationUtils(this, location -> onReceiveLocation(location));
        }
    }

    @Override
    protected void goAhead(int requestCode) {
        if (requestCode == 10004) {
            new LocationUtils(this, location -> onReceiveLocation(location));
        }
    }

    /**
     * Handles one location fix. Null means failure; otherwise the coordinates are saved here and
     * on the host, then sent to the server to name the city.
     */
    public void onReceiveLocation(Location location) {
        if (location == null) {
            current_city.setText("定位失败");
            animation.cancel();
            return;
        }

        try {
            Longitude = String.valueOf(location.getLongitude());
            Latitude = String.valueOf(location.getLatitude());

            activity.setLongitude(Longitude);
            activity.setLatitude(Latitude);
            ApiClient.getCurrentCity(activity, Longitude, Latitude, new OkHttpJsonCallback() {
                @Override
                public void onJsonResponse(boolean isFromCache, JSONObject response, Request request, Response rawResponse) {
                    // The label is set to the failure text first and only replaced on status "1",
                    // so a non-200 code, a null body or any other status leaves the failure text
                    // showing.
                    animation.cancel();
                    current_city.setText("定位失败");
                    if (rawResponse.code() == 200) {
                        if (response == null)
                            return;
                        try {
                            // Only status "1" shows the city, hides the relocation button and
                            // enables tapping the label.
                            if ("1".equals(response.getString("status"))) {
                                JSONObject data_object = response.getJSONObject("position");
                                currentCityId = data_object.getString("cityId");
                                currentCityName = data_object.getString("cityName");
                                current_city.setText(currentCityName);
                                relocation.setVisibility(View.GONE);
                                animation.cancel();
                                locationOk = true;
                            } else if ("0".equals(response.getString("status"))) {
                            }
                        } catch (JSONException e) {
                            current_city.setText("定位失败");
                            animation.cancel();
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onJsonError(boolean isFromCache, Call call, Response rawResponse, Exception e) {
                    animation.cancel();
                    current_city.setText("定位失败");
                }
            });
        } catch (Exception e) {
            // Catches anything thrown while building or sending the lookup, such as a null host
            // activity, and shows the failure state instead.
            current_city.setText("定位失败");
            animation.cancel();
            e.printStackTrace();
        }
    }

    @Override
    public void reLoading() {
        super.reLoading();
        getCity();
    }

    /**
     * Loads the city list; with no network it shows the error page and returns without sending a
     * request.
     */
    private void getCity() {
        if (!AppUtils.checkNet(activity)) {
            showNetErrorPage();
            return;
        }

        try {
            showLoadingPage();
            JSONObject jsonObject = new JSONObject();
            JSONObject params = new JSONObject();
            // JSONObject.putOpt skips null values, so before a location arrives the coordinates
            // are simply left out of the body.
            params.putOpt("longitudes", Longitude);
            params.putOpt("latitudes", Latitude);
            params.putOpt("tenancyId", "1");
            // The body is sent as {"params": {...}}, the same shape the other bind requests in
            // these fragments use.
            jsonObject.putOpt("params", params);
            OkHttpUtils.post("https://m.portal.example/mix/api/v1/house/bind/city")
                    .tag(this)
                    .postJson(jsonObject.toString())
                    .execute(new OkHttpJsonCallback() {
                        @Override
                        public void onJsonResponse(boolean isFromCache, JSONObject response, Request request, Response rawResponse) {
                            // The loading page is hidden on any response; a non-200 code or a null
                            // body then leaves the list as it was, with no error page.
                            hideLoadingPage();
                            if (rawResponse.code() == 200) {
                                if (response == null)
                                    return;
                                try {
                                    if ("1".equals(response.getString("status"))) {
                                        JSONArray data_array = response.getJSONArray("data");
                                        // The section array, section map and row list are rebuilt
                                        // from scratch on each successful load, so reloading never
                                        // duplicates rows.
                                        section = new String[data_array.length()];
                                        sectionMap.clear();
                                        city.clear();
                                        for (int i = 0; i < data_array.length(); i++) {
                                            JSONObject city_object = data_array.getJSONObject(i);
                                            section[i] = city_object.getString("fristSpell");
                                            // Recorded before the header is added, so it is the
                                            // header's own position.
                                            sectionMap.put(i, city.size());

                                            // header row for this initial-letter section
                                            SlideBarListViewBean listViewBean = new SlideBarListViewBean(city.size() + "", section[i], "", 0);
                                            city.add(listViewBean);
                                            // Each entry in perList becomes one row through
                                            // UtilJSONHelper, placed directly after its group's
                                            // header.
                                            JSONArray perList_array = city_object.getJSONArray("perList");
                                            for (int j = 0; j < perList_array.length(); j++) {
                                                city.add(UtilJSONHelper.getSingleBean(perList_array.getJSONObject(j).toString(), SlideBarListViewBean.class));
                                            }
                                        }
                                        // Only an empty data array reaches the blank page, because
                                        // every group adds at least its header row.
                                        if (city.size() > 0) {
                                            adapter = new SlideBarSelectAdapter(activity, city, section, sectionMap);
                                            city_lv.setAdapter(adapter);
                                        } else {
                                            showBlankPagePage();
                                        }
                                    } else if ("0".equals(response.getString("status"))) {
                                        // Status "0" shows the server's message and the error
                                        // page; any other status changes nothing.
                                        Toast.makeText(activity, response.getString("message"), Toast.LENGTH_SHORT).show();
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
            // Exceptions from building or sending the request are only logged.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the search screen opened with request code 1 counts; its id
        // and name extras become the chosen city.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            chooseCommunity(new SlideBarListViewBean(data.getStringExtra("id"), data.getStringExtra("name"), "", 1));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public int getContentView() {
        return R.layout.city_fragment_layout;
    }

    @Override
    protected String getLocationRationale() {
        return "员工生活家将调用定位功能获取当前所在城市,是否允许？";
    }
}

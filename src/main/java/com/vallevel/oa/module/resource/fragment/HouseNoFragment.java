/*
 * Android fragment for one step of a binding flow, where the user picks a unit and room number for
 * a building. initData reads city, community, building number and building id from the host
 * BindingProcessActivity. loadData then fetches the building's units, and getHouseCallback fills a
 * left-hand unit list with a "全部" entry first. The callback also places a HouseNoListFragment in
 * houselist_content with the raw house list. Tapping a unit tells that list fragment to show that
 * unit's houses. The search bar instead opens CommonSearchActivity, and its result goes straight
 * to finishProcess.
 */
package com.vallevel.oa.module.resource.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.vallevel.oa.R;
import com.vallevel.oa.api.ApiClient;
import com.vallevel.oa.module.resource.activity.BindingProcessActivity;
import com.vallevel.oa.module.resource.activity.BoundHouseActivity;
import com.vallevel.oa.module.resource.activity.CommonSearchActivity;
import com.vallevel.oa.module.resource.adapter.LeftSelectAdapter;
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

/**
 * 绑定流程-选择单元和房号
 */
public class HouseNoFragment extends BaseFragment {

    private TextView city_tv;//城市
    private TextView no;//楼盘名称
    private LinearLayout input_serach;//搜索单元和房号
    private ListView partition_lv;//单元
    /**
     * Set only in onAttach when the host is a BindingProcessActivity; every later method reads its
     * data through it.
     */
    private BindingProcessActivity activity;
    private String city;
    private String community;
    private String builiding;
    private String buildId;
    private LeftSelectAdapter unitAdapter;

    private HouseNoListFragment listFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    /**
     * Row positions in partition_lv match indexes here, so index 0 is always the synthetic "all"
     * entry after a successful load.
     */
    private ArrayList<BuildingBean> units = new ArrayList<>();
    private BuildingBean currentUnit;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BindingProcessActivity) {
            this.activity = (BindingProcessActivity) activity;
        }
    }

    @Override
    public void initContentView(View contentView) {
        input_serach = (LinearLayout) contentView.findViewById(R.id.input_serach);
        city_tv = (TextView) contentView.findViewById(R.id.city);
        no = (TextView) contentView.findViewById(R.id.no);
        partition_lv = (ListView) contentView.findViewById(R.id.partition_lv);

        input_serach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, CommonSearchActivity.class);
                // Type 4 pairs with request code 4, which onActivityResult checks before using the
                // returned extras.
                intent.putExtra("type", 4);
                intent.putExtra("title", "选择单元和房号");
                intent.putExtra("projectId", activity.getProjectId());
                startActivityForResult(intent, 4);
            }
        });

        partition_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // Tapping the row that is already selected returns early, so the same unit is not
                // reloaded.
                if (position == unitAdapter.getSeclection()) {
                    return;
                }
                currentUnit = units.get(position);
                // The list fragment receives both the row position and the bean, so it can tell
                // the "all" row at position 0 apart from real units.
                listFragment.getHouse(position,currentUnit);
                unitAdapter.setSeclection(position);
                unitAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        city = activity.getCity();
        community = activity.getCommunity();
        builiding = activity.getBuildingNo();
        city_tv.setText(city);
        // Community and building number are joined with no separator.
        no.setText(community + builiding);
        buildId = activity.getBuildId();
        loadData();
    }

    private void loadData() {
        if(!AppUtils.checkNet(activity))
        {
            showNetErrorPage();
            return;
        }
        showLoadingPage();
        ApiClient.getHouseByBuild(activity, buildId,"1", getHouseCallback);
    }

    OkHttpJsonCallback getHouseCallback = new OkHttpJsonCallback() {
        @Override
        public void onJsonResponse( boolean isSuccess, JSONObject body, Request request0, Response response0) {
            // The loading page is hidden first, so every response path below starts without it.
            hideLoadingPage();
            if (response0.code() == 200) {
                if(body == null){
                    return;
                }
                try {
                    // Status "0" builds the lists, and "1" shows the server message with the error
                    // page; any other status leaves the screen as it is.
                    if ("0".equals(body.getString("status"))) {
                        units.clear();
                        JSONObject jsoData = body.getJSONObject("data");
                        //单元
                        JSONArray jsaUnits = jsoData.getJSONArray("unit");
                        // The "all" entry is added before the server units, which therefore start
                        // at index 1.
                        units.add(new BuildingBean("all","全部","","","",""));

                        for(int i = 0;i < jsaUnits.length() ; i++)
                        {
                            BuildingBean bean = JSON.parseObject(jsaUnits.get(i).toString(), BuildingBean.class);
                            // Only numeric names get the type name appended: "3" with type "单元"
                            // becomes "3单元", while "A" fails to parse and stays "A". A number
                            // outside int range, such as "99999999999", also fails to parse and is
                            // kept unchanged. The finally block adds the bean in every case.
                            try{
                                // 纯数字的单元名后面拼上类型名
                                Integer.parseInt(bean.getBuildName());
                                bean.setBuildName(bean.getBuildName() + bean.getTypeName());

                            }catch (Exception e) {
                                // 非数字名称保持原样
                            }finally {
                                units.add(bean);
                            }

                        }
                        unitAdapter = new LeftSelectAdapter(activity,units);
                        partition_lv.setAdapter(unitAdapter);
                        // Each reload resets the selection to the "all" row.
                        unitAdapter.setSeclection(0);
                        unitAdapter.notifyDataSetChanged();

                        fragmentManager = activity.getSupportFragmentManager();
                        transaction = fragmentManager.beginTransaction();
                        // A new house list fragment is created when none exists or the previous one
                        // is already added; it replaces whatever the container holds.
                        if (listFragment == null || listFragment.isAdded()) {
                            listFragment = new HouseNoListFragment();
                        }

                        //房号列表
                        Bundle buildBundle = new Bundle();
                        // The house list is passed as its JSON text through fragment arguments, so
                        // it reaches the instance chosen above before the replace commits.
                        buildBundle.putString("houseList",jsoData.getJSONArray("houseList").toString());
                        listFragment.setArguments(buildBundle);
                        transaction.replace(R.id.houselist_content,listFragment);
                        transaction.commit();

                    } else if ("1".equals(body.getString("status"))) {
                        Toast.makeText(activity, body.getString("message"), Toast.LENGTH_SHORT).show();
                        showCodeErrorPage();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing field or type mismatch in the body ends on the error page instead
                    // of a half-filled list.
                    showCodeErrorPage();
                }


            }
        }

        @Override
        public void onJsonError( boolean isSuccess, Call call, Response response,  Exception e) {
            // Failed requests and unparseable bodies go to the same error page as server-side
            // errors, where reLoading can retry.
            showCodeErrorPage();
        }
    };

    @Override
    public void reLoading() {
        super.reLoading();
        // Retrying repeats the network check and the request with the same buildId.
        loadData();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 4 && resultCode == Activity.RESULT_OK){
            // Only the returned name and id are carried over, wrapped in a bean so that
            // finishProcess can read them as build name and build id.
            finishProcess(new BuildingBean("",data.getStringExtra("name"),data.getStringExtra("id"),"","",""));
        }
    }


    /**
     * Step, unit-room text and resource id are all written to the host before goBack, so the host
     * already holds them when it leaves this step.
     */
    public void finishProcess(BuildingBean bean){
        activity.setStep(BoundHouseActivity.STEP_FINISH);
        activity.setUnitRoomNo(bean.getBuildName());
        activity.setResourceId(bean.getBuildId());
        activity.goBack();
    }

    @Override
    public int getContentView() {
        return R.layout.building_no_fragment_layout;
    }
}

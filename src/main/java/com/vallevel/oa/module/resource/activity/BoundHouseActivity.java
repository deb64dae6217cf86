/*
 * Shows a form where a house is chosen in four ordered steps, each opened in
 * BindingProcessActivity and fed the values chosen in the earlier steps. When the picker returns,
 * the step and all values are replaced from its result intent, and the rows up to that step are
 * redrawn. The step field gates the rows: a row opens only when the step is past the previous one
 * and the previous value is non-empty. The confirm button hands the chosen project and room back
 * to this screen's own caller with RESULT_OK.
 */
package com.vallevel.oa.module.resource.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.BaseActivity2;
import com.vallevel.oa.viewUtils.SingleWheelPopWindow;

import java.util.ArrayList;

public class BoundHouseActivity extends BaseActivity2 {

    /**
     * The value "Step" is also read as a literal in onActivityResult, so the two have to match.
     */
    public static final String NOW_STEP = "Step";
    /**
     * The numbers are ordered, and the row gates compare them with ">", so any renumbering must
     * keep city < community < building < unit/room < finish.
     */
    public static final int STEP_CITY = 1;
    public static final int STEP_COMMUNITY = 2;
    public static final int STEP_BUILDING_NO = 3;
    public static final int STEP_UNIT_ROOM_NUMBER = 4;
    public static final int STEP_FINISH = 5;
    /**
     * startBinding launches with this request code, and onActivityResult handles only this code
     * together with HOUSE_RESULTCODE.
     */
    public static final int HOUSE_REQUESTCODE = 1;
    public static final int HOUSE_RESULTCODE = 2;

    private LinearLayout city_layout, community_layout, building_no_layout, unit_room_number_layout;
    private TextView city_tv, community_tv, building_no_tv, unit_room_number;
    private Button start_verify_bt;

    /**
     * When a request with this code comes back RESULT_OK, this screen also finishes with
     * RESULT_OK.
     */
    private int BOUND_RESULT_CODE = 100;
    private String[] monthStrs = new String[]{"一个月", "二个月", "三个月", "四个月", "五个月", "六个月", "七个月", "八个月", "九个月", "十个月", "十一个月", "十二个月"};
    private SingleWheelPopWindow singleWheelPopWindow;
    /**
     * Because the starting value is STEP_CITY, only the city row opens at first; the other rows
     * show their toast.
     */
    private int step = STEP_CITY;//当前选择地址的步骤
    private String identity;//当前身份
    private ArrayList<String> mobiles = new ArrayList<>();
    private int currentPhoneIndex;//当前番号填写的手机
    private int month = 0;
    /**
     * Replaced wholesale from each picker result by setResultData, after reset has cleared them.
     */
    private String city, cityId, community, projectId, projectType, buildingNo, buildId, unitRoomNo, resourceId, applyWay = "1";

    @Override
    public int getLayoutId() {
        return R.layout.bound_house_layout;
    }

    @Override
    protected String getTitleStr() {
        return "添加房屋";
    }

    @Override
    public void initView() {
        city_layout = (LinearLayout) findViewById(R.id.city_layout);
        city_tv = (TextView) findViewById(R.id.city);
        community_layout = (LinearLayout) findViewById(R.id.community_layout);
        community_tv = (TextView) findViewById(R.id.community);
        building_no_layout = (LinearLayout) findViewById(R.id.building_no_layout);
        building_no_tv = (TextView) findViewById(R.id.building_no);
        unit_room_number_layout = (LinearLayout) findViewById(R.id.unit_room_number_layout);
        unit_room_number = (TextView) findViewById(R.id.unit_room_number);

        start_verify_bt = (Button) findViewById(R.id.start_verify);

        // Called only after every view is found, because the listeners attach to those views.
        InitListener();
    }

    private void InitListener() {
        city_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The city row never checks anything and always restarts the picker from the first
                // step.
                step = STEP_CITY;
                startBinding(step);
            }
        });
        community_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For example, after the picker returns step 2 with a city, this row opens; with
                // step 1 or an empty city it only shows the toast. The step is reassigned before
                // the launch, but the picker's result replaces it again.
                if (step > STEP_CITY && !TextUtils.isEmpty(city)) {
                    step = STEP_COMMUNITY;
                    startBinding(step);
                } else {
                    Toast.makeText(activity, "您还没有选择城市哦！", Toast.LENGTH_LONG).show();
                }
            }
        });
        building_no_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (step > STEP_COMMUNITY && !TextUtils.isEmpty(community)) {
                    step = STEP_BUILDING_NO;
                    startBinding(step);
                } else {
                    Toast.makeText(activity, "您还没有选择社区哦！", Toast.LENGTH_LONG).show();
                }
            }
        });
        unit_room_number_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (step > STEP_BUILDING_NO && !TextUtils.isEmpty(buildingNo)) {
                    step = STEP_UNIT_ROOM_NUMBER;
                    startBinding(step);
                } else {
                    Toast.makeText(activity, "您还没有选择楼栋哦！", Toast.LENGTH_LONG).show();
                }
            }
        });
        start_verify_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmResource();
            }
        });
    }

    /**
     * Accepts only an 11-character string starting with "1". For example "1" followed by ten
     * digits passes, while a 10-character or "2"-prefixed value shows the matching toast and
     * returns false. Characters after the first are not checked.
     */
    private boolean checkOwnerMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            toast("请输入业主手机号");
            return false;
        } else if (!(mobile.length() == 11 && mobile.startsWith("1"))) {
            toast("业主手机号格式错误");
            return false;
        }
        return true;
    }

    /**
     * Uses different keys from the picker: community travels as "projectName" and unitRoomNo as
     * "resourceName". The fields are sent as they are, so they can be empty strings after a reset.
     */
    private void confirmResource() {
        Intent intent = new Intent();
        intent.putExtra("projectId", projectId);
        intent.putExtra("projectName", community);
        intent.putExtra("resourceId", resourceId);
        intent.putExtra("resourceName", unitRoomNo);
        setResult(RESULT_OK, intent);
        finish();
    }

    //开始绑定
    private void startBinding(int step) {
        // Each step passes only the values of the steps before it. For example, STEP_BUILDING_NO
        // sends city, cityId, community, projectId and projectType, and leaves the building and
        // room extras out.
        Intent intent = new Intent(BoundHouseActivity.this,
                BindingProcessActivity.class);
        intent.putExtra("step", step);
        switch (step) {
            case STEP_CITY:
                break;
            case STEP_COMMUNITY:
                intent.putExtra("city", city);
                intent.putExtra("cityId", cityId);
                break;
            case STEP_BUILDING_NO:
                intent.putExtra("city", city);
                intent.putExtra("cityId", cityId);
                intent.putExtra("community", community);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectType", projectType);
                break;
            case STEP_UNIT_ROOM_NUMBER:
                intent.putExtra("city", city);
                intent.putExtra("cityId", cityId);
                intent.putExtra("community", community);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectType", projectType);
                intent.putExtra("buildingNo", buildingNo);
                intent.putExtra("buildId", buildId);
                break;
            default:
                break;
        }
        startActivityForResult(intent, HOUSE_REQUESTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker return with both codes rebuilds the form. Any other pair, such as
        // RESULT_CANCELED, leaves the fields and step untouched.
        if (requestCode == HOUSE_REQUESTCODE
                && resultCode == HOUSE_RESULTCODE) {
            if (data != null) {

                // A missing step extra falls back to STEP_CITY, which leaves every row blank after
                // reset.
                step = data.getIntExtra("Step", STEP_CITY);
                System.out.println("aaaaaaaa:step" + step);
                // reset clears every row before the switch, so only rows for steps before the
                // returned one are refilled. For example, step 3 shows city and community, while
                // the building and unit rows show their hints.
                reset();
                setResultData(data);
                setIdentityView();
                // The returned step is the one the picker was on when left, so that step's own
                // value is not shown; only STEP_FINISH fills all four rows.
                switch (step) {
                    case STEP_CITY:
                        break;
                    case STEP_COMMUNITY:

                        city_tv.setText(city);
                        break;
                    case STEP_BUILDING_NO:
                        city_tv.setText(city);
                        community_tv.setText(community);
                        break;
                    case STEP_UNIT_ROOM_NUMBER:
                        city_tv.setText(city);
                        community_tv.setText(community);
                        building_no_tv.setText(buildingNo);
                        break;
                    case STEP_FINISH:
                        city_tv.setText(city);
                        community_tv.setText(community);
                        building_no_tv.setText(buildingNo);
                        unit_room_number.setText(unitRoomNo);

                        if (TextUtils.isEmpty(resourceId)) {
                            TextUtils.isEmpty(unitRoomNo);
                        }
                        // Any phone numbers collected earlier are dropped once a full address has
                        // come back.
                        mobiles.clear();
                        break;
                    default:
                        break;
                }
            }
        } else if (requestCode == BOUND_RESULT_CODE &&
                resultCode == RESULT_OK) {
            // Passes the success on to this screen's caller without data and closes.
            setResult(RESULT_OK);
            finish();
        }
    }


    private void setIdentityView() {
    }

    /**
     * Overwrites every selection field, so an extra that is absent from the result becomes null.
     * TextUtils.isEmpty treats null as empty, which keeps the row gates closed.
     */
    private void setResultData(Intent data) {
        city = data.getStringExtra("city");
        cityId = data.getStringExtra("cityId");
        community = data.getStringExtra("community");
        projectId = data.getStringExtra("projectId");
        projectType = data.getStringExtra("projectType");
        buildingNo = data.getStringExtra("buildingNo");
        buildId = data.getStringExtra("buildId");
        unitRoomNo = data.getStringExtra("unitRoomNo");
        resourceId = data.getStringExtra("resourceId");
    }

    /**
     * Clears each field to an empty string and each row's text, and restores each row's prompt
     * hint so blank rows still say what to pick.
     */
    private void reset() {
        city = "";
        cityId = "";
        community = "";
        projectId = "";
        projectType = "";
        buildingNo = "";
        buildId = "";
        unitRoomNo = "";
        resourceId = "";

        city_tv.setText("");
        city_tv.setHint("请选择城市");
        community_tv.setText("");
        community_tv.setHint("请选择社区");
        building_no_tv.setText("");
        building_no_tv.setHint("请选择楼栋号");
        unit_room_number.setText("");
        unit_room_number.setHint("请选择单元和房号");
    }

    private void resetIdMsg() {
    }
}

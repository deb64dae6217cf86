/*
 * Shows the inspection records of one house resource for a chosen period and opens a detail screen
 * for a tapped record. initViews reads the resource, project and inspection type from the Intent,
 * labels the period from today's date and makes the first request. The date dialogs later
 * overwrite the shared year, month and day fields and request again. Each request refills
 * deepInspectRecords in place, which the adapter was built over, then reattaches the adapter so
 * the RecyclerView shows the new contents. Type 1 works by half-year and any other type by
 * calendar month.
 */
package com.vallevel.oa.activity.deepinspect;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.adapter.DeepInspectRecordAdapter;
import com.vallevel.oa.bean.DeepInspectRecord;
import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.mvp.ui.activity.base.BaseActivity;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.widget.wheelview.DateDialog;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class DeepInspectRecordActivity extends BaseActivity implements DeepInspectRecordAdapter.OnItemClickListener {

    /**
     * Labels for the two half-year choices; doConfirm indexes this array with the dialog's item,
     * so only 0 and 1 are valid.
     */
    private String[] mStr = {"上半年", "下半年"};
    @BindView(R.id.tv_room_name)
    TextView tvRoomName;
    @BindView(R.id.tv_data)
    TextView tvData;
    @BindView(R.id.rcl_deepinspect_record)
    RecyclerView rclDeepinspectRecord;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_main)
    RelativeLayout layoutMain;
    private ArrayList<DeepInspectRecord> deepInspectRecords;
    private DeepInspectRecordAdapter deepInspectRecordAdapter;
    private Context mContext;
    private String mResourceId;
    private String resourceName;
    private String mProjectName;
    //1深度检查 2空房检查
    private int mType;
    /**
     * Selected date; month is zero-based as in Calendar, so every request sends month + 1.
     */
    private int year;
    private int month;
    private int day;

    @Override
    public void onItemClick(int position) {
        // Passes the tapped record together with this screen's resource, project and type, so the
        // detail screen keeps the same context; position must be within deepInspectRecords.
        Intent intent = new Intent(DeepInspectRecordActivity.this, DeepInspectDetilActivity.class);
        intent.putExtra("deepInspectRecord", deepInspectRecords.get(position));
        intent.putExtra("resourceId", mResourceId);
        intent.putExtra("resourceName", resourceName);
        intent.putExtra("projectName", mProjectName);
        intent.putExtra("inspect", mType);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_deepinspect_record;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mContext = this;
        mResourceId = getIntent().getStringExtra("resourceId");
        resourceName = getIntent().getStringExtra("resourceName");
        mProjectName = getIntent().getStringExtra("projectName");
        // Defaults to 1 (deep inspection) when the extra is absent.
        mType = getIntent().getIntExtra("inspect", 1);
        Calendar ca = Calendar.getInstance();
        year = ca.get(Calendar.YEAR);//获取年份
        month = ca.get(Calendar.MONTH);//获取月份
        day = ca.get(Calendar.DATE);//获取日
        if (mType == 1) {//深度检查
            tvTitle.setText(R.string.deep_inspect_record);
            // Calendar months run 0 to 11, so 6 or later is the second half: MONTH 6 shows 下半年 and
            // MONTH 5 shows 上半年.
            tvData.setText(month >= 6 ? year + "年下半年" : year + "年上半年");
        } else {//空房检查
            tvTitle.setText(R.string.empty_room_record);
            // Adds one so the month is shown as 1 to 12.
            tvData.setText(year + "年" + (month + 1) + "月");
        }

        deepInspectRecords = new ArrayList<>();
        if (!TextUtils.isEmpty(resourceName)) {
            tvRoomName.setText("房号：" + resourceName);
        }
        rclDeepinspectRecord.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds the same list instance that responses refill, so it is never rebuilt;
        // it is attached to the RecyclerView only once a successful response arrives.
        deepInspectRecordAdapter = new DeepInspectRecordAdapter(this, deepInspectRecords);
        deepInspectRecordAdapter.setItemClickListener(this);
        getInspectRecord(year, month + 1, mType);
    }

    public void getInspectRecord(int year, int month, int mCategory) {

        // Fetches records by year, 1-based month and category, sending the session user id as a
        // header. An error callback or a non-SUCCESS status only hides the loading page and leaves
        // the previous records shown.
        showLoadPage();
        OkHttpUtils.get("https://jcp.example/api/house/resource/inspect/" + mResourceId + "?year=" + year + "&month=" + month + "&category=" + mCategory).headers("userId", Session.getInstance().getUserId()).execute(new OkHttpJsonCallback() {
            @Override
            public void onJsonError(boolean isFromCache, Call call, Response response, Exception error) {
                hideLoadPage();
            }

            @Override
            public void onJsonResponse(boolean isFromCache, JSONObject jsonArray, Request request, Response response) {
                hideLoadPage();
                if ("SUCCESS".equals(jsonArray.optString("status"))) {
                    try {
                        deepInspectRecords.clear();
                        String result = jsonArray.optString("responseData");
                        // An exact "[]" string counts as empty without parsing; the list was
                        // already cleared above, so the screen ends up empty.
                        if (result.equals("[]")) {
                            showMsg("暂无数据！");
                        } else {
                            // Each array element becomes one DeepInspectRecord through Gson; a
                            // failure on any element lands in the catch, which clears the partial
                            // list and shows the same no-data message.
                            JsonArray array = new JsonParser().parse(result).getAsJsonArray();
                            Gson gson = new Gson();

                            for (JsonElement element : array) {
                                DeepInspectRecord info = gson.fromJson(element, DeepInspectRecord.class);
                                deepInspectRecords.add(info);
                            }
                        }
                        // Reattaching the adapter makes the RecyclerView rebind to the refilled
                        // list.
                        rclDeepinspectRecord.setAdapter(deepInspectRecordAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                        deepInspectRecords.clear();
                        rclDeepinspectRecord.setAdapter(deepInspectRecordAdapter);
                        showMsg("暂无数据！");
                    }
                }
            }
        });
    }

    /**
     * 日期选择控件
     */
    private void showDatePicker() {
        // Opens on the stored year, month and day; the picked date comes back through
        // Datelistener.
        final DatePickerDialog dialog = new android.app.DatePickerDialog(this, android.app.DatePickerDialog.THEME_HOLO_LIGHT, Datelistener, year, month, day);
        dialog.show();

        //找到对话框中的DatePicker，隐藏其中不需要的子控件
        DatePicker dp = findDatePicker((ViewGroup) dialog.getWindow().getDecorView());

        // Hides one child of the picker's internal layout, chosen by position, and the path taken
        // depends on the device model and on the SDK level parsed from Build.VERSION.SDK. If the
        // nested cast or lookup throws, the catch falls back to a shallower path.
        if (dp != null) {
            int sdkVersion = Integer.valueOf(Build.VERSION.SDK);
            if ("MEIZU MX".equals(Build.MODEL)) {
                if (dp.getChildAt(0) != null && ((ViewGroup) dp.getChildAt(0)).getChildAt(1) != null && ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(1)).getChildAt(4) != null) {
                    ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(1)).getChildAt(4).setVisibility(View.GONE);
                }
            } else if (sdkVersion > 8) {
                try {
                    if (dp.getChildAt(0) != null && ((ViewGroup) dp.getChildAt(0)).getChildAt(0) != null && ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(0) != null) {
                        ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (dp.getChildAt(0) != null && ((ViewGroup) dp.getChildAt(0)).getChildAt(2) != null) {
                        ((ViewGroup) dp.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                    }
                }
            } else {
                if (dp.getChildAt(0) != null && ((ViewGroup) dp.getChildAt(0)).getChildAt(2) != null) {
                    ((ViewGroup) dp.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Copies the picked date into the activity fields, then updateDate, which reads those fields,
     * labels it by month and reloads with month + 1; the picked day is stored but not sent.
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            DeepInspectRecordActivity.this.year = year;
            DeepInspectRecordActivity.this.month = monthOfYear;
            DeepInspectRecordActivity.this.day = dayOfMonth;
            updateDate();
        }

        //选择日期后，更新日期显示
        private void updateDate() {
            tvData.setText(year + "年" + (month + 1) + "月");
            getInspectRecord(year, month + 1, mType);
        }
    };

    /**
     * 递归查找视图树中的DatePicker
     */
    private DatePicker findDatePicker(ViewGroup views) {

        // Depth-first search in child order: returns the first DatePicker found, or null when
        // views is null or holds none.
        if (views != null) {
            for (int i = 0; i < views.getChildCount(); i++) {
                View view = views.getChildAt(i);
                if (view instanceof DatePicker) {
                    return (DatePicker) view;
                } else if (view instanceof ViewGroup) {
                    DatePicker dp = findDatePicker((ViewGroup) view);
                    if (dp != null) {
                        return dp;
                    }
                }
            }
        }

        return null;
    }

    private void showDateDialog() {
        // Half-year picker for deep inspection. Confirming sets month to 0 for the first half or
        // 11 for the second, so the request sends month 1 or 12; for example item 1 requests month
        // 12 and labels the chosen year with 下半年.
        final DateDialog dateDialog = new DateDialog(mContext, "选择日期", "取消", "确定");
        dateDialog.show();

        dateDialog.setClicklistener(new DateDialog.ClickListenerInterface() {

            @Override
            public void doConfirm(int year1, int item) {
                dateDialog.dismiss();
                year = year1;
                if (item == 0) {//上半年
                    month = 0;
                } else {//下半年
                    month = 11;
                }
                tvData.setText(year1 + "年" + mStr[item]);
                getInspectRecord(year, month + 1, mType);
            }

            @Override
            public void doCancel() {
                dateDialog.dismiss();
            }
        });
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @OnClick(R.id.tv_data)
    public void onViewClicked() {
        // Type 1 picks a half-year with DateDialog; any other type picks a month with the system
        // DatePickerDialog.
        if (mType == 1) {//深度检查
            showDateDialog();
        } else {//空房检查
            showDatePicker();
        }

    }
}

/*
 * Shows the signed-in staff member's repair statistics for a chosen date range. On creation it
 * sets the title, wires two date fields to date pickers and requests totals with empty dates.
 * After that, each picked date sends a new request once both fields hold text. Each request posts
 * the user id and the range as JSON and writes the four counters from the reply into text views. A
 * sequence counter ensures only the reply to the latest request updates the screen.
 */
package com.vallevel.oa.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallevel.contact.model.Staff;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.db.DatabaseHelper;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountActivity extends BaseActivity {
    private EditText mTel;
    private EditText mEmail;
    private Button bt_cache;
    private Button bt_exit;
    private Staff mStaff;
    /**
     * The start picker opens on 1 January 2020 until a date is chosen. Months are zero-based as in
     * Calendar, so 0 is January.
     */
    private int mStartYear = 2020;
    private int mStartMonth = 0;
    private int mStartDay = 1;
    /**
     * The end picker opens on the current date, read when the activity is created. Each part comes
     * from a separate Calendar instance.
     */
    private int mEndYear = Calendar.getInstance().get(Calendar.YEAR);
    private int mEndMonth = Calendar.getInstance().get(Calendar.MONTH);
    private int mEndDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    private TextView tvStart;
    private TextView tvEnd;
    private TextView tvDoing;
    private TextView tvDone;
    private TextView tvAmount;
    private TextView tvGoodEvaluate;
    private LinearLayout ll_about;
    private LinearLayout ll_help;
    private LinearLayout ll_clean;
    private TextView tv_version;
    private DatabaseHelper mDatabaseHelper;
    /**
     * Number of the most recently sent request; replies carrying an older number are ignored.
     */
    private int mQuerySeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        initView();
    }

    private void initView() {
        // The title bar id comes from the form framework's R class, while the title text view
        // inside it uses this app's R.
        RelativeLayout titleBar = findViewById(com.framework.form.R.id.title_bar);
        TextView titleBarTitleTextView = titleBar.findViewById(R.id.title_bar_title);
        titleBarTitleTextView.setText("我的账户");

        tvStart = findViewById(R.id.tv_start);
        tvEnd = findViewById(R.id.tv_end);
        tvDoing = findViewById(R.id.tv_doing);
        tvDone = findViewById(R.id.tv_done);
        tvAmount = findViewById(R.id.tv_amount);
        tvGoodEvaluate = findViewById(R.id.tv_good_evaluate);

        tvStart.setOnClickListener(v -> {
            Dialog startDialog = new DatePickerDialog(activity,
                    DatePickerDialog.THEME_HOLO_LIGHT,
                    (dialog, year, month, dayOfMonth) -> {
                        mStartYear = year;
                        mStartMonth = month;
                        mStartDay = dayOfMonth;
                        tvStart.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                        dataChanged();
                    },
                    mStartYear,
                    mStartMonth,
                    mStartDay);
            startDialog.show();
        });
        tvEnd.setOnClickListener(v -> {
            // Mirrors the start picker, storing into the end fields and reopening on the last
            // choice.
            Dialog startDialog = new DatePickerDialog(activity, DatePickerDialog.THEME_HOLO_LIGHT,
                    (dialog, year, month, dayOfMonth) -> {
                        mEndYear = year;
                        mEndMonth = month;
                        mEndDay = dayOfMonth;
                        tvEnd.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                        dataChanged();
                    }, mEndYear, mEndMonth, mEndDay);
            startDialog.show();
        });

        queryData("","");


    }

    /**
     * The range is read from the text views, not the stored ints, so the request sends the
     * displayed strings. If either view is still empty nothing is sent, so picking only one date
     * does not query.
     */
    private void dataChanged() {
        String startDate = tvStart.getText().toString();
        String endDate = tvEnd.getText().toString();
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            return;
        }
        queryData(startDate, endDate);
    }

    private void queryData(String start, String end) {

        // 日期为空字符串时不按时间段筛选
        JSONObject params = new JSONObject();
        try {
            // JSONObject.put declares a checked JSONException. A failure is only printed, and the
            // request still goes out with the keys already added.
            params.put("staffId", Session.getInstance().getUserId());//人员id
            params.put("startDateStr", start);
            params.put("endDateStr", end);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Incrementing before sending makes this the newest request. If requests 1 and 2 overlap
        // and 1 answers last, its seq 1 differs from mQuerySeq 2, so its reply is dropped.
        final int seq = ++mQuerySeq;
        showDialog();
        OkHttpUtils.post("https://jcp.oa-service.example/api/jwx/repair/statisticsRepair")
                .tag(this).postJson(params.toString())
                .execute(new OkHttpJsonCallback() {
                    @Override
                    public void onJsonResponse(boolean isFromCache,
                                               JSONObject response, Request request, Response response2) {
                        // The dialog is dismissed before the staleness check, so even an ignored
                        // reply closes it.
                        dismissDialog();
                        if (seq != mQuerySeq) {
                            return;
                        }
                        // An "r" value of "0" marks success. Any other value, including a missing
                        // "r" read as an empty string, shows the message in "m".
                        if (response.optString("r").equals("0")) {
                            try {
                                // getJSONObject throws when "data" is absent or not an object,
                                // which the catch below handles. Counts missing inside "data"
                                // appear as empty text.
                                tvDoing.setText(response.getJSONObject("data").optString("unCompleteCount"));
                                tvDone.setText(response.getJSONObject("data").optString("completeCount"));
                                tvAmount.setText(response.getJSONObject("data").optString("totalCount"));
                                tvGoodEvaluate.setText(response.getJSONObject("data").optString("praiseCount"));
                            } catch (JSONException e) {
                e.printStackTrace();
            }
                        } else {
                            toast(response.optString("m"));
                        }
                    }

                    @Override
                    public void onJsonError(boolean isFromCache, Call call,
                                            Response response, Exception e) {
                        // Errors skip the sequence check, so a failed older request still shows
                        // the toast after a newer one was sent.
                        dismissDialog();
                        toast("请求失败");
                    }
                });
    }
}

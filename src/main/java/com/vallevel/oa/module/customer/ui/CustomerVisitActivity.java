/*
 * Records a visit to the customer passed as the "data" extra. The user picks a result from the
 * score list, picks a date no later than today and writes a remark. Save posts projectId,
 * resourceId, remark, result code and date to the visit-save endpoint. On success it posts a
 * CustomerVisitEvent, which makes CustomerManagementActivity reload its list, and then closes.
 */
package com.vallevel.oa.module.customer.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.BaseActivity2;
import com.vallevel.oa.module.customer.data.Customer;
import com.vallevel.oa.module.customer.data.CustomerVisitEvent;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.MenuDialogUtil;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.lzy.okhttputils.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 拜访客户
 */
public class CustomerVisitActivity extends BaseActivity2 {

    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_date)
    TextView tvDate;
    /**
     * The label shown for each position. The position, plus one, becomes the submitted result
     * code.
     */
    @BindArray(R.array.score_list)
    String[] scoreList;
    @BindView(R.id.et_remark)
    EditText etRemark;
    private Customer mCustomer;
    /**
     * The date defaults to today. mMonth is zero-based, as Calendar returns it.
     */
    private int mYear = Calendar.getInstance().get(Calendar.YEAR);
    private int mMonth = Calendar.getInstance().get(Calendar.MONTH);
    private int mDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    /**
     * 0 means no result has been chosen yet, and Save refuses to send until one is picked.
     */
    private int mVisitRet = 0;

    @Override
    public void initView() {
        // The default date is shown at once, so visitTime always has a value even if the picker is
        // never opened.
        setDate();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mCustomer = (Customer) intent.getSerializableExtra("data");
    }

    @Override
    protected boolean isRightActionVisible() {
        return true;
    }

    @Override
    protected int getRightTitle() {
        return R.string.common_save;
    }

    @Override
    protected void rightActionClick() {
        AppUtils.hideSoftInputMethod(CustomerVisitActivity.this, etRemark);
        // Validation happens after the keyboard is hidden, so the toast is visible.
        if (mVisitRet == 0) {
            toast("请选择拜访结果");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("projectId", mCustomer.projectId);
            jsonObject.put("resourceId", mCustomer.resourceId);
            // The Editable is stored as an object and serialised through its toString, which gives
            // the typed text.
            jsonObject.put("remark", etRemark.getText());
            // The result is sent as a string, so the second list item goes out as "2".
            jsonObject.put("visitResult", String.valueOf(mVisitRet));
            // The date is sent as the yyyy-MM-dd text that setDate wrote into tvDate.
            jsonObject.put("visitTime", tvDate.getText());
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.post("https://m.oa-service.example/cmanager/api/v1/visit/save")
                .tag(this)
                .postJson(jsonObject.toString())
                .execute(new OkHttpJsonCallback() {
                    @Override
                    public void onJsonResponse(boolean isFromCache, JSONObject json,
                                               Request request, Response response) {
                        // The server's description is shown for every response, whether it
                        // succeeded or not.
                        toast(json.optString("description"));
                        // Only "jb_000000" counts as saved. Any other code leaves the screen open
                        // for another try.
                        if (json.optString("stateCode").equals("jb_000000")) {
                            EventBus.getDefault().post(new CustomerVisitEvent());
                            finish();
                        }
                    }

                    @Override
                    public void onJsonError(boolean isFromCache, Call call,
                                            Response response, Exception e) {
                    }
                });
    }

    @OnClick(R.id.ll_score)
    public void scoreClick() {
        MenuDialogUtil.showDialog(this, scoreList, (dialog, which) -> {
            tvScore.setText(scoreList[which]);
            // Adding one keeps 0 free for "nothing chosen": the first item gives 1, the third
            // gives 3.
            mVisitRet = which + 1;
        });
    }

    @OnClick(R.id.ll_date)
    public void dateClick() {
        // The picker opens on the last chosen date. Its callback stores the new values and
        // re-renders the text through setDate.
        DatePickerDialog dialog = new DatePickerDialog(CustomerVisitActivity.this,
                DatePickerDialog.THEME_HOLO_LIGHT,
                (view, year, month, dayOfMonth) -> {
                    mYear = year;
                    mMonth = month;
                    mDay = dayOfMonth;
                    setDate();
                }, mYear, mMonth, mDay);
        // The current time is the maximum date, so a future visit date cannot be chosen.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    private void setDate() {
        // The date is parsed and formatted again to pad it. With mMonth = 2 and mDay = 5, the
        // built string ends in "-3-5" and is shown ending in "-03-05".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = dateFormat.parse(mYear + "-" + (mMonth + 1) + "-" + mDay);
            tvDate.setText(dateFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getCurrentTitle() {
        return R.string.visit_customer;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_visit;
    }
}

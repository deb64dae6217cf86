/*
 * Confirms that a repair order is finished and sets how it is charged: paid with an entered
 * amount, free, or insurance, where the insurance tab appears only when the insureStatus extra is
 * 1. The chosen mode is held in status, and updateUI renders it by highlighting one tab and
 * swapping the amount entry for a free label. After the confirm dialog, any images from the intent
 * are uploaded first and their returned URLs collected in mUrlList. finishAndPayOrder then posts
 * the mode, amount, images, message and service type, and closes with RESULT_OK when the server's
 * "r" field is "0".
 */
package com.vallevel.oa.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.utils.BrcLog;
import com.common.utils.StringUtils;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.utils.ImageUploadUtil;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.utils.UiUtils;
import com.vallevel.oa.widget.CommonDialog;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确定完成界面
 */

public class ConfirmFinishOrderActivity extends BaseActivity {


    private TextView tv_service_type, tv_ordernum, tv_free_text, tv_pay_text, tv_insurance_text, tv_free_line, tv_pay_line, tv_insurance_line, tv_serve_free, tv_totalmoney;
    private EditText tv_money;
    private Button bt_finish;

    private LinearLayout ll_pay, ll_free, ll_serve_pay, ll_insurance;

    /**
     * Selected tab text and underline use pressColor; unselected text uses normalColor and
     * unselected underlines use lineColor.
     */
    private int normalColor;

    private int pressColor;

    private int lineColor;
    private String repairId = "";
    private String origin = "";
    /**
     * Captured from the amount field only when confirm is pressed in paid mode, and sent as
     * "amount".
     */
    private String totalMoney = "";
    /**
     * Set in onCreate from origin and changed by the three tab clicks; finishAndPayOrder turns it
     * into isFree and insureStatus.
     */
    private int status = 1; // 1代表有偿,2代表无偿,3代表保险

    private String mServiceType = "";
    private ArrayList<String> mImgsList;
    private int insureStatus = 0;
    private String mFinishMsg;//完成描述

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_finish_order);
        repairId = getIntent().getStringExtra("repairId");
        origin = getIntent().getStringExtra("origin");
        mImgsList = getIntent().getStringArrayListExtra("images");
        mFinishMsg = getIntent().getStringExtra("msg");
        mServiceType = getIntent().getStringExtra("serviceType");
        insureStatus = getIntent().getIntExtra("insureStatus", 0);
        initView();
        // Origin "3" starts in free mode with the pay tab not clickable. This runs after initView
        // because setOnClickListener makes a view clickable again, and that would undo the
        // setting.
        if ("3".equals(origin)) {
            status = 2;

            updateUI(2);

            ll_pay.setClickable(false);
        } else {
            status = 1;
            ll_pay.setClickable(true);
            updateUI(1);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        RelativeLayout title = (RelativeLayout) findViewById(com.framework.form.R.id.title_bar);
        TextView tv_name = (TextView) title.findViewById(R.id.view_title);
        tv_name.setText("\u8ba2\u5355\u5b8c\u6210\u786e\u8ba4");
        tv_service_type = (TextView) findViewById(R.id.tv_service_type);
        tv_ordernum = (TextView) findViewById(R.id.tv_ordernum);
        tv_ordernum.setText(repairId);
        tv_money = (EditText) findViewById(R.id.tv_money);
        tv_totalmoney = (TextView) findViewById(R.id.tv_totalmoney);
        ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
        tv_pay_text = (TextView) findViewById(R.id.tv_pay_text);
        tv_pay_line = (TextView) findViewById(R.id.tv_pay_line);
        ll_free = (LinearLayout) findViewById(R.id.ll_free);
        tv_free_text = (TextView) findViewById(R.id.tv_free_text);
        tv_free_line = (TextView) findViewById(R.id.tv_free_line);
        ll_insurance = (LinearLayout) findViewById(R.id.ll_insurance);
        tv_insurance_text = (TextView) findViewById(R.id.tv_insurance_text);
        tv_insurance_line = (TextView) findViewById(R.id.tv_insurance_line);
        // Only an insureStatus of 1 shows the insurance tab; any other value, including the
        // default 0, hides it.
        if (insureStatus == 1)
            ll_insurance.setVisibility(View.VISIBLE);
        else
            ll_insurance.setVisibility(View.GONE);
        ll_serve_pay = (LinearLayout) findViewById(R.id.ll_serve_pay);
        tv_serve_free = (TextView) findViewById(R.id.tv_serve_free);
        bt_finish = (Button) findViewById(R.id.bt_finish);
        normalColor = this.getResources().getColor(R.color.text_normal_coclor);
        pressColor = this.getResources().getColor(R.color.text_press_coclor);
        lineColor = this.getResources().getColor(R.color.white);
        setListenner();
    }

    private void setListenner() {
        bt_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only paid mode checks the amount. An empty field stops with a toast; a value not
                // strictly between 0 and 1000000.01 clears the field. For example, "0" and
                // "1000000.01" are rejected and "1000000" passes.
                if (status == 1) {
                    totalMoney = tv_money.getText().toString();
                    if (StringUtils.isEmpty(totalMoney)) {
                        toast("\u8f93\u5165\u91d1\u989d\u4e3a\u7a7a", Toast.LENGTH_SHORT);
                        return;
                    }

                    if (!(Double.parseDouble(totalMoney) > 0) || !(Double.parseDouble(totalMoney) < 1000000.01)) {
                        toast("\u8f93\u5165\u91d1\u989d\u8303\u56f4\u4e3a0.01-1000000,\u8bf7\u91cd\u65b0\u586b\u5199!", Toast.LENGTH_SHORT);
                        tv_money.setText("");
                        return;
                    }
                    tv_money.setText(totalMoney);
                }
                // Free and insurance modes go straight to the confirm dialog.
                showCommonDialog();
            } //end onClick
        });
        ll_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = 1;
                updateUI(status);
            }
        });

        ll_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = 2;
                updateUI(status);
            }
        });
        ll_insurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = 3;
                updateUI(status);
            }
        });
        tv_money.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // Keeps the total label in step with every edit, formatted through the
                // money_string resource.
                if (StringUtils.isEmpty(tv_money.getText().toString()))
                    tv_totalmoney.setText("\uffe50.00");
                else {
                    // This local shadows the field, so typing never changes the amount that is
                    // sent; only the confirm click sets it.
                    String totalMoney = activity.getString(R.string.money_string, arg0);
                    tv_totalmoney.setText(totalMoney);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                /**
                 * 若输入.时清空该.，若输入超过两位小数时删除最后一位
                 */
                String str = arg0.toString();
                // With no dot there is nothing to trim. For "12.345", i is 2 and three digits
                // follow, so the character at index 5 is removed, giving "12.34". For ".5", i is 0
                // and the leading dot is removed, giving "5". Each delete fires the watcher again,
                // and the next pass finds nothing left to trim.
                int i = str.indexOf(".");
                if (i < 0) {
                    return;
                }
                if (str.length() - i - 1 > 2) {
                    arg0.delete(i + 3, i + 4);
                } else if (i == 0) {
                    arg0.delete(i, i + 1);
                }
            }
        });
    }

    /**
     * The parameter shadows the field. Modes 2 and 3 both show a zero total and the free label,
     * and the insurance underline is visible only in mode 3. Any other value highlights the pay
     * tab without refreshing the total.
     */
    private void updateUI(int status) {
        if (status == 1) {
            String totalMoney = tv_money.getText().toString();
            if (StringUtils.isEmpty(totalMoney))
                tv_totalmoney.setText("\uffe50.00");
            else {
                totalMoney = activity.getString(R.string.money_string, totalMoney);
                tv_totalmoney.setText(totalMoney);
            }
            tv_pay_text.setTextColor(pressColor);
            tv_pay_line.setBackgroundColor(pressColor);
            tv_free_text.setTextColor(normalColor);
            tv_free_line.setBackgroundColor(lineColor);
            ll_serve_pay.setVisibility(View.VISIBLE);
            tv_serve_free.setVisibility(View.GONE);
            tv_insurance_text.setTextColor(normalColor);
            tv_insurance_line.setVisibility(View.GONE);
        } else if (status == 2) {
            tv_totalmoney.setText("\uffe50.00");
            tv_pay_text.setTextColor(normalColor);
            tv_pay_line.setBackgroundColor(lineColor);
            tv_free_text.setTextColor(pressColor);
            tv_free_line.setBackgroundColor(pressColor);
            ll_serve_pay.setVisibility(View.GONE);
            tv_serve_free.setVisibility(View.VISIBLE);
            tv_insurance_text.setTextColor(normalColor);
            tv_insurance_line.setVisibility(View.GONE);
        } else if (status == 3) {
            tv_totalmoney.setText("\uffe50.00");
            tv_pay_text.setTextColor(normalColor);
            tv_pay_line.setBackgroundColor(lineColor);
            tv_free_text.setTextColor(normalColor);
            tv_free_line.setBackgroundColor(lineColor);
            ll_serve_pay.setVisibility(View.GONE);
            tv_serve_free.setVisibility(View.VISIBLE);
            tv_insurance_line.setBackgroundColor(pressColor);
            tv_insurance_text.setTextColor(pressColor);
            tv_insurance_line.setVisibility(View.VISIBLE);
        } else {
            tv_pay_text.setTextColor(pressColor);
            tv_pay_line.setBackgroundColor(pressColor);
            tv_free_text.setTextColor(normalColor);
            tv_free_line.setBackgroundColor(normalColor);
            ll_serve_pay.setVisibility(View.VISIBLE);
            tv_serve_free.setVisibility(View.GONE);
            tv_insurance_text.setTextColor(normalColor);
            tv_insurance_line.setVisibility(View.GONE);
        }
    }

    //显示通用dialog
    private void showCommonDialog() {
        // Confirming closes the dialog and uploads images first when the intent supplied any;
        // otherwise it posts the order directly. Cancelling only closes the dialog.
        new CommonDialog.noIconBuilder(activity)
                .setTitle("\u786e\u5b9a\u5b8c\u6210\u5e76\u8ba1\u8d39\u5417\uff1f")
                .setLeftButtonText("\u53d6\u6d88")
                .setLeftButtonClickListener(new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog) {
                        dialog.cancel();
                    }
                })
                .setRightButtonText("\u786e\u5b9a")
                .setRightButtonClickListener(new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog) {
                        dialog.cancel();
                        if (mImgsList != null && mImgsList.size() > 0)
                            uploadImgs();
                        else
                            finishAndPayOrder();

                    }
                })
                .create();
    }

    /**
     * Filled with the URLs returned by a successful upload and cleared at the start of each
     * upload, so a retry does not add duplicates. It stays empty when there are no images, and
     * imgUrl is then sent as an empty array.
     */
    private ArrayList<String> mUrlList = new ArrayList<>(3);

    private void uploadImgs() {
        mUrlList.clear();
        if (mImgsList != null && mImgsList.size() > 0) {
            showDialog(null, UiUtils.getString(R.string.common_loading_data));
            // The upload callbacks switch to the UI thread before touching views, and they do
            // nothing once the activity is finishing. On failure the order is not posted, and the
            // user can confirm again to retry.
            ImageUploadUtil.uploadImages(mImgsList, new ImageUploadUtil.UploadListener() {
                @Override
                public void uploadSucceed(List<String> urlList) {
                    if (!isFinishing()) {
                        runOnUiThread(() -> {
                            mUrlList.addAll(urlList);
                            finishAndPayOrder();
                        });
                    }
                }

                @Override
                public void uploadFailed() {
                    if (!isFinishing()) {
                        runOnUiThread(() -> {
                            dismissDialog();
                            toast(UiUtils.getString(R.string.load_error), Toast.LENGTH_SHORT);
                        });
                    }

                }
            });
        }

    }

    private void finishAndPayOrder() {
        JSONObject payParams = new JSONObject();
        Session session = Session.getInstance();
        try {
            payParams.put("userId", session.getUserId());
            payParams.put("repairId", repairId);
            // Paid mode sends isFree "2" with the amount; the other modes send isFree "1" and no
            // amount. Mode 3 also adds insureStatus "1".
            if (status == 1) {
                payParams.put("isFree", "2");
                payParams.put("amount", totalMoney);
            } else {
                payParams.put("isFree", "1");
            }
            if (status == 3)
                payParams.put("insureStatus", "1");
            final JSONArray array = new JSONArray();
            for (String url : mUrlList) {
                array.put(url);
            }

            payParams.put("imgUrl", array);
            payParams.put("repairedMessage", mFinishMsg);
            payParams.put("serviceType", mServiceType);
            OkHttpUtils.post("https://jcp.service.example/api/jwx/repair/finishRepair").tag(this).postJson(payParams.toString()).execute(new OkHttpJsonCallback() {
                @Override
                public void onJsonResponse(boolean isError, JSONObject jsonObject, Request request, Response response) {
                    dismissDialog();
                    // optString returns an empty string for a missing key, so a reply without "r"
                    // keeps the screen open and shows an empty toast.
                    String r = jsonObject.optString("r");
                    String m = jsonObject.optString("m");
                    toast(m, Toast.LENGTH_SHORT);
                    // Only "0" finishes with RESULT_OK; any other code leaves the screen open so
                    // the user can try again.
                    if ("0".equals(r)) {
                        setResult(RESULT_OK);
                        finish();
                    } else if ("1".equals(r)) {

                    }

                }

                @Override
                public void onJsonError(boolean isError, Call call, Response response, Exception e) {
                    // A network or parse failure hides the loading dialog and keeps the screen
                    // open.
                    dismissDialog();
                    toast("\u8bf7\u6c42\u5f02\u5e38", Toast.LENGTH_SHORT);
                }
            });
        } catch (JSONException e) {
            // If the body cannot be built, the error is logged, the loading dialog is hidden and
            // no request is sent.
            BrcLog.exception(e);
            dismissDialog();
        }
    }
}

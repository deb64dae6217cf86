/*
 * Shows repair, complaint and praise statistics for one customer. newInstance puts the customer
 * into the fragment arguments under "data", and initData reads it back and starts three
 * independent POST requests. Each request sends the customer's projectId, customerId and
 * resourceId as JSON. On a reply with the success state code, its handler writes a pending count,
 * a total count and a latest date formatted from a millisecond timestamp; on any other code it
 * toasts the server's description. Each request shows the progress dialog before sending and
 * dismisses it in its own reply or error callback, and all three handlers share the same date
 * formatter.
 */
package com.vallevel.oa.module.customer.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.vallevel.oa.R;
import com.vallevel.oa.fragment.BaseFragment;
import com.vallevel.oa.module.customer.data.Customer;
import com.vallevel.oa.utils.JSONUtil;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.lzy.okhttputils.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerExtraFragment extends BaseFragment {
    /**
     * Each record type has three labels filled by its own reply: pending (incompleteTotal), total
     * count (total) and latest date (createTime). They keep their layout text until that reply
     * succeeds.
     */
    @BindView(R.id.tv_repair_pending)
    TextView tvRepairPending;
    @BindView(R.id.tv_repair_times)
    TextView tvRepairTimes;
    @BindView(R.id.tv_repair_latest)
    TextView tvRepairLatest;

    @BindView(R.id.tv_complaint_pending)
    TextView tvComplaintPending;
    @BindView(R.id.tv_complaint_times)
    TextView tvComplaintTimes;
    @BindView(R.id.tv_complaint_latest)
    TextView tvComplaintLatest;

    @BindView(R.id.tv_praise_pending)
    TextView tvPraisePending;
    @BindView(R.id.tv_praise_times)
    TextView tvPraiseTimes;
    @BindView(R.id.tv_praise_latest)
    TextView tvPraiseLatest;

    /**
     * Read from the arguments in initData; stays null if the fragment was created without
     * arguments.
     */
    private Customer mCustomer;
    /**
     * Shared by all three reply handlers; it formats millisecond timestamps as year-month-day in
     * the device's default time zone and locale.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Stores the customer under the key "data", the same key initData reads. Fragment arguments
     * are restored when the system recreates the fragment, and putSerializable requires Customer
     * to be Serializable.
     */
    public static CustomerExtraFragment newInstance(Customer customer) {
        CustomerExtraFragment fragment = new CustomerExtraFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", customer);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentView() {
        // This layout must contain all nine ids bound above, or binding fails.
        return R.layout.fragment_customer_extra;
    }

    /**
     * Nothing to prepare here: the labels are written only from the network replies.
     */
    @Override
    public void initContentView(View self) {
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCustomer = (Customer) bundle.getSerializable("data");
        }
        // Runs even when no arguments were found, in which case mCustomer is null.
        queryData();
    }

    /**
     * Fires the three requests back to back without waiting. Their replies can arrive in any
     * order, and each writes only its own three labels.
     */
    private void queryData() {
        queryRepair();
        queryComplaint();
        queryPraise();
    }

    private void queryRepair() {
        JSONObject jsonObject = new JSONObject();
        // If mCustomer is null, reading projectId throws a NullPointerException that this catch
        // absorbs, so the request is still sent, with an empty JSON body.
        try {
            jsonObject.put("projectId", mCustomer.projectId);
            jsonObject.put("customerId", mCustomer.customerId);
            jsonObject.put("resourceId", mCustomer.resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Shown before each request and dismissed in both the reply and the error callback below.
        showDialog();
        OkHttpUtils.post("https://m.api-host.example/cmanager/api/v1/customer/find/repair/total/time").tag(this)
                .postJson(jsonObject.toString())
                .execute(new OkHttpJsonCallback() {
                    @Override
                    public void onJsonResponse(boolean isFromCache, JSONObject jsonObject, Request request, Response response) {
                        dismissDialog();
                        // Success means only the exact code "jb_000000". A missing stateCode reads
                        // as an empty string and falls through to the toast branch.
                        if (jsonObject.optString("stateCode").equals("jb_000000")) {
                            try {
                                // getJSONObject throws if data is absent or is not an object, and
                                // the catch below then leaves all three repair labels unchanged.
                                JSONObject data = jsonObject.getJSONObject("data");
                                tvRepairPending.setText(JSONUtil.optString(data, "incompleteTotal"));
                                tvRepairTimes.setText(JSONUtil.optString(data, "total"));

                                // Kept in its own try so that a failure while formatting skips
                                // only the date; the two counts are already shown by then.
                                try {
                                    String timeStr = JSONUtil.optString(data, "createTime");
                                    if (!TextUtils.isEmpty(timeStr)) {
                                        // createTime is read as epoch milliseconds, and a
                                        // non-numeric value makes optLong return 0 rather than
                                        // throw. For example, 86400000 is one day after the epoch
                                        // and is shown in the default time zone.
                                        tvRepairLatest.setText(mFormatter.format(new Date(data.optLong("createTime"))));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The server's description is shown as is, and the labels keep their
                            // previous text.
                            toast(jsonObject.optString("description"));
                        }
                    }

                    @Override
                    public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                        // On failure the dialog is closed; nothing is shown to the user and the
                        // labels stay as they are.
                        dismissDialog();
                    }
                });
    }

    /**
     * Same request body, dialog handling and reply parsing as queryRepair, sent to the complaint
     * endpoint and written to the complaint labels.
     */
    private void queryComplaint() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("projectId", mCustomer.projectId);
            jsonObject.put("customerId", mCustomer.customerId);
            jsonObject.put("resourceId", mCustomer.resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        showDialog();
        OkHttpUtils.post("https://m.api-host.example/cmanager/api/v1/customer/find/complaint/total/time").tag(this)
                .postJson(jsonObject.toString())
                .execute(new OkHttpJsonCallback() {
                    @Override
                    public void onJsonResponse(boolean isFromCache, JSONObject jsonObject, Request request, Response response) {
                        dismissDialog();
                        if (jsonObject.optString("stateCode").equals("jb_000000")) {
                            try {
                                JSONObject data = jsonObject.getJSONObject("data");
                                tvComplaintPending.setText(JSONUtil.optString(data, "incompleteTotal"));
                                tvComplaintTimes.setText(JSONUtil.optString(data, "total"));

                                try {
                                    String timeStr = JSONUtil.optString(data, "createTime");
                                    if (!TextUtils.isEmpty(timeStr)) {
                                        tvComplaintLatest.setText(mFormatter.format(new Date(data.optLong("createTime"))));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            toast(jsonObject.optString("description"));
                        }
                    }

                    @Override
                    public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                        dismissDialog();
                    }
                });
    }

    /**
     * Same steps again, for the praise endpoint and the praise labels.
     */
    private void queryPraise() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("projectId", mCustomer.projectId);
            jsonObject.put("customerId", mCustomer.customerId);
            jsonObject.put("resourceId", mCustomer.resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        showDialog();
        OkHttpUtils.post("https://m.api-host.example/cmanager/api/v1/customer/find/praise/total/time").tag(this)
                .postJson(jsonObject.toString())
                .execute(new OkHttpJsonCallback() {
                    @Override
                    public void onJsonResponse(boolean isFromCache, JSONObject jsonObject, Request request, Response response) {
                        dismissDialog();
                        if (jsonObject.optString("stateCode").equals("jb_000000")) {
                            try {
                                JSONObject data = jsonObject.getJSONObject("data");
                                tvPraisePending.setText(JSONUtil.optString(data, "incompleteTotal"));
                                tvPraiseTimes.setText(JSONUtil.optString(data, "total"));

                                try {
                                    String timeStr = JSONUtil.optString(data, "createTime");
                                    if (!TextUtils.isEmpty(timeStr)) {
                                        tvPraiseLatest.setText(mFormatter.format(new Date(data.optLong("createTime"))));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            toast(jsonObject.optString("description"));
                        }
                    }

                    @Override
                    public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                        // As in the other two requests, a failure only closes the dialog.
                        dismissDialog();
                    }
                });
    }
}

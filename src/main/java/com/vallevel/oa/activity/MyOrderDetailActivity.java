/*
 * Shows the details of one repair order to a service worker and runs the actions its current
 * status allows. onCreate reads the order id and service type from the intent. queryData then
 * fetches the user's master type, and only if that succeeds does getOrderDetail run; its parseData
 * fills the views and picks the visible buttons from the status string and service type. Button
 * handlers post sign-in, cancel, delivery, receipt, time-confirmation and report requests, and
 * most successful replies set RESULT_OK and close the screen. The response handlers write
 * mIotStatus, mMasterType, the image URL lists and the site array, which the click listeners read
 * later, so a click before the detail arrives sees the initial values.
 */
package com.vallevel.oa.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.common.utils.BrcLog;
import com.common.utils.ImageUtils;
import com.common.utils.NetworkUtils;
import com.common.utils.StringUtils;
import com.common.utils.ToastUtils;
import com.google.gson.Gson;
import com.vallevel.oa.AppManager;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.jwx.RepairOperationActivity;
import com.vallevel.oa.activity.jwx.TransferOrderActivity;
import com.vallevel.oa.activity.jwx.TransferOrderByAdminActivity;
import com.vallevel.oa.adapter.OrderCommentAdapter;
import com.vallevel.oa.bean.IotSite;
import com.vallevel.oa.bean.MyOrderItem;
import com.vallevel.oa.bean.OrderCommentItem;
import com.vallevel.oa.event.bus.JWXOrderSignedEvent;
import com.vallevel.oa.event.bus.OrderTransfer;
import com.vallevel.oa.net.SimpleCallback;
import com.vallevel.oa.utils.APIUtil;
import com.vallevel.oa.utils.DesityUtils;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.utils.PopupWindowUtils;
import com.vallevel.oa.widget.CommonDialog;
import com.vallevel.oa.widget.ListViewForScrollView;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity field and the toast, showDialog, dismissDialog and onBackButtonClick members used
 * here are inherited from BaseActivity or its ancestors, not declared in this class.
 */
public class MyOrderDetailActivity extends BaseActivity {
    private TextView tv_order_id, tv_set_meal_name, tv_set_meal_des, tv_order_extra, tv_order_money, tv_attention;
    /**
     * repairId identifies the order in every request this screen sends. origin is filled from the
     * detail reply and is only passed on to PhotoFinishOrderActivity.
     */
    private String repairId = "",origin = "";
    private LinearLayout ll_address_extra, ll_header;
    private TextView tv_address_extra;
    /**
     * 附加地址的分割线
     */
    private View address_extra_divider;
    private TextView tv_service_type,tv_goodsname, tv_message, tv_address, tv_time, tv_name, tv_phone_num, tv_order_num, tv_order_time, tv_pay_way,
            tv_info, tv_finish_msg, tv_appointment, tv_serve, tv_should_pay, tv_time_title, tv_status;
    private ImageView iv_type, bt_call;
    private ImageView iv_img1, iv_img2, iv_img3;
    private ImageView iv_finish_img1, iv_finish_img2, iv_finish_img3, iv_finish_img4;
    private Button bt_sign, bt_report, bt_finish, bt_cancel, btn_iot_action, btn_iot_reject, bt_transfer;
    private LinearLayout ll_image_group, ll_deal, ll_iot_info, ll_iot_action, ll_ecm_alarm, ll_usr_info,
            ll_finish_info,ll_finish_images, ll_pay1, ll_pay2, ll_pay_amount, ll_pay_type;
    private TextView tv_alarm_des;
    // 评价列表
    private ListViewForScrollView lv_comments;
    private OrderCommentAdapter commentAdapter;
    private ArrayList<OrderCommentItem> orderComments;
    private ArrayList<String> imgUrls;
    private ArrayList<ImageView> iv_img;
    private ArrayList<ImageView> iv_finish_imgs;
    /**
     * Copied from the detail reply and null until parseData runs. The transfer item carries
     * mProjectId and mThirdCompanyId, and the repair guide screen receives mFaultTypeId.
     */
    private String mProjectId, mFaultTypeId,mThirdCompanyId;
    /**
     * URL lists for the before-repair and after-repair images. Index i matches the i-th image
     * view, so tapping that view opens the viewer at i. A list stays null until a reply containing
     * images arrives, and in that case scanImages passes null to the viewer.
     */
    private ArrayList<String> mUnRepairImgs,mRepairImgs;
    /**
     * Taken from the detail reply with optInt, so a missing key gives 0. A value of 1 shows the
     * insured-order tag, and the value is always forwarded to the photo finish screen.
     */
    private int insureStatus = 0;
    /**
     * isTimeOut is only compared with "1". It picks the overdue label and, for service type "3",
     * hides the report button. faultTypeName is the title of the repair guide screen.
     */
    private String isTimeOut = "", faultTypeName;
    /**
     * Becomes true after PhotoFinishOrderActivity returns RESULT_OK. From then on, both back paths
     * return RESULT_OK to the caller instead of a plain back.
     */
    private boolean isFinish = false;
    /**
     * mServiceType comes from the intent, and the screen branches on "1", "2" and "3". mIotStatus
     * is copied from the order status only for type "2", so for other types it stays empty and the
     * IoT action button does nothing. mMasterType comes from the master type reply.
     */
    private String mServiceType = "", mIotStatus = "", mMasterType = "";
    /**
     * mIotSites is loaded by querySite on first need and reused by later site dialogs.
     * mChoosedIotSite is the site checked in the open dialog and is reset to null whenever the
     * radio list is rebuilt.
     */
    private IotSite[] mIotSites;
    private IotSite mChoosedIotSite;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_detail);
        // The intent has to carry serviceType, because initView and parseData call equals on
        // mServiceType without a null check.
        repairId = getIntent().getStringExtra("repairId");
        mServiceType = getIntent().getStringExtra("serviceType");
        // initView must come before queryData, because the response handlers write into the views
        // that initView looks up.
        initView();
        queryData();
    }

    private void queryData() {
        // The master type is fetched before the detail because parseData uses it to decide whether
        // the transfer button shows. If the reply code is not "0", only the message is toasted and
        // the order detail is never requested.
        APIUtil.getMasterType(this, Session.getInstance().getUserId(), new OkHttpJsonCallback() {
            @Override
            public void onJsonResponse(boolean success, JSONObject result, Request request, Response response) {
                String code = result.optString("r");
                if (code.equals("0")) {
                    mMasterType = result.optString("data");
                    getOrderDetail(repairId, mServiceType);
                } else {
                    toast(result.optString("m"));
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes from the PhotoFinishOrderActivity started by finishOrder. The
        // detail is reloaded to show the new status, and isFinish makes back report success.
        // Request code 1 comes from RejectBackDeviceActivity, whose success is passed straight up
        // to the caller before this screen closes.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            isFinish = true;
            getOrderDetail(repairId, mServiceType);
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackButtonClick(View view) {
        // Title-bar back. After a finish it returns RESULT_OK directly. Otherwise it goes through
        // onBackPressed, which may first open the main tab screen.
        if (isFinish) {
            setResult(RESULT_OK);
            finish();
        } else {
            onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed only after a finish, so onBackPressed and its
        // main-screen check are skipped in that case. In every other case the default handling
        // runs.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (isFinish) {
                setResult(RESULT_OK);
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        AppManager appManager = AppManager.getAppManager();
        // If AppManager has no activity registered as MainTabActivity, that screen is started
        // before this one closes, so back still lands on the main tabs.
        Activity mainActivity = appManager.getActivity("MainTabActivity");
        if (mainActivity == null) {
            Intent goMain = new Intent(this, MainTabActivity.class);
            startActivity(goMain);
        }
        super.onBackPressed();
    }

    private void initView() {
        RelativeLayout title_bar = findViewById(com.framework.form.R.id.title_bar);
        TextView title = title_bar.findViewById(com.framework.form.R.id.txt_title);
        title.setText("订单详情");

        // The repair guide action appears only for service type "1". The lambda reads mFaultTypeId
        // and faultTypeName at tap time, so a tap before the detail loads sends nulls.
        if ("1".equals(mServiceType)) {
            TextView constituteTxt = title_bar.findViewById(R.id.txt_constitute);
            constituteTxt.setVisibility(View.VISIBLE);
            constituteTxt.setText("维修指南");
            constituteTxt.setOnClickListener(v->{
                Intent it = new Intent(activity, RepairOperationActivity.class);
                it.putExtra("data", mFaultTypeId);
                it.putExtra("title", faultTypeName);
                startActivity(it);
            });
        }
        ll_header = findViewById(R.id.ll_header);
        tv_service_type = findViewById(R.id.tv_service_type);
        tv_goodsname = findViewById(R.id.tv_goodsname);
        iv_type = findViewById(R.id.iv_type);
        tv_message = findViewById(R.id.tv_message);
        tv_address = findViewById(R.id.tv_address);
        tv_distance = findViewById(R.id.tv_distance);
        tv_time = findViewById(com.jallatro.sdk.R.id.tv_time);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone_num = findViewById(R.id.tv_phone_num);
        bt_call = findViewById(R.id.bt_call);
        bt_report = findViewById(R.id.bt_report);
        bt_finish = (Button) findViewById(R.id.bt_finish);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_pay_way = (TextView) findViewById(R.id.tv_pay_way);
        ll_image_group = (LinearLayout) findViewById(R.id.ll_image_group);
        iv_img1 = (ImageView) findViewById(R.id.iv_img1);
        iv_img2 = (ImageView) findViewById(R.id.iv_img2);
        iv_img3 = (ImageView) findViewById(R.id.iv_img3);
        lv_comments = (ListViewForScrollView) findViewById(R.id.lv_comments);
        ll_deal = (LinearLayout) findViewById(R.id.ll_deal);
        bt_cancel = (Button) findViewById(R.id.bt_cancel);
        bt_sign = (Button) findViewById(R.id.bt_sign);
        bt_finish = (Button) findViewById(R.id.bt_finish);
        bt_transfer = (Button) findViewById(R.id.bt_transfer);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_finish_msg = (TextView) findViewById(R.id.tv_finish_msg);
        ll_finish_info = findViewById(R.id.ll_finish_info);
        ll_finish_images = findViewById(R.id.ll_finish_images);
        iv_finish_img1 = findViewById(R.id.iv_finish_img1);
        iv_finish_img2 = findViewById(R.id.iv_finish_img2);
        iv_finish_img3 = findViewById(R.id.iv_finish_img3);
        iv_finish_img4 = findViewById(R.id.iv_finish_img4);
        tv_appointment = (TextView) findViewById(R.id.tv_appointment);
        tv_serve = (TextView) findViewById(R.id.tv_serve);
        tv_should_pay = (TextView) findViewById(R.id.tv_should_pay);

        ll_iot_info = findViewById(R.id.ll_iot_info);
        ll_iot_action = findViewById(R.id.ll_iot_action);

        tv_order_id = (TextView) findViewById(R.id.tv_order_id);
        tv_set_meal_name = (TextView) findViewById(R.id.tv_set_meal_name);
        tv_set_meal_des = (TextView) findViewById(R.id.tv_set_meal_des);
        tv_order_extra = (TextView) findViewById(R.id.tv_order_extra);
        tv_order_money = (TextView) findViewById(R.id.tv_order_money);
        tv_attention = (TextView) findViewById(R.id.tv_attention);
        btn_iot_action = findViewById(R.id.btn_iot_action);
        btn_iot_reject = findViewById(R.id.btn_iot_reject);
        ll_address_extra = findViewById(R.id.ll_address_extra);
        tv_address_extra = findViewById(R.id.tv_address_extra);
        address_extra_divider = findViewById(R.id.address_extra_divider);
        tv_time_title = findViewById(R.id.tv_time_title);
        tv_status = findViewById(R.id.tv_status);

        ll_usr_info = findViewById(R.id.ll_usr_info);
        ll_ecm_alarm = findViewById(R.id.ll_ecm_alarm);
        tv_alarm_des = findViewById(R.id.tv_alarm_des);
        ll_pay1 = (LinearLayout) findViewById(R.id.ll_pay1);
        ll_pay2 = (LinearLayout) findViewById(R.id.ll_pay2);
        ll_pay_amount = (LinearLayout) findViewById(R.id.ll_pay_amount);
        ll_pay_type = (LinearLayout) findViewById(R.id.ll_pay_type);


        // Type "3" hides the payment rows and the customer block at setup. parseData later hides
        // the customer block again and shows the alarm block for the same type.
        if (mServiceType.equals("3")) {
            ll_pay1.setVisibility(View.GONE);
            ll_pay2.setVisibility(View.GONE);
            ll_pay_amount.setVisibility(View.GONE);
            ll_pay_type.setVisibility(View.GONE);
            ll_usr_info.setVisibility(View.GONE);
        }


        setListenner();/*设置点击事件*/
        // The adapter holds this same list object, so parseData can clear and refill it and then
        // only needs to notify the adapter.
        orderComments = new ArrayList<OrderCommentItem>();
        commentAdapter = new OrderCommentAdapter(orderComments);
        lv_comments.setAdapter(commentAdapter);
    }

    private void setListenner() {
        bt_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials whatever the phone view currently shows, which is the customerPhone from
                // the last parse. ACTION_DIAL only opens the dialer with the number filled in and
                // does not place the call.
                Uri uri = Uri.parse("tel:" + tv_phone_num.getText().toString());
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling goes through a confirmation dialog whose right button calls
                // cancelOrder. The sign button below does the same with code 2 and signOrder.
                showCommonDialog(repairId, 1);
            }
        });
        bt_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommonDialog(repairId, 2);
            }
        });
        bt_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishOrder decides the path from the service type: a confirmation and direct
                // request for type "3", or the photo finish screen for the others.
                finishOrder(activity, repairId, mServiceType);
            }
        });
        bt_transfer.setOnClickListener(v -> {
            Intent it;
            // Master type "1" opens TransferOrderActivity, and any other value opens the admin
            // variant. The item carries only the four fields set below, and they stay null if the
            // detail has not loaded.
            if ("1".equals(mMasterType)) {
                it = new Intent(activity, TransferOrderActivity.class);
            } else {
                it = new Intent(activity, TransferOrderByAdminActivity.class);
            }
            MyOrderItem item = new MyOrderItem();
            item.setServiceType(mServiceType);
            item.setId(repairId);
            item.setProjectOriginalId(mProjectId);
            item.setThirdCompanyId(mThirdCompanyId);
            it.putExtra("data", item);
            startActivity(it);
        });
        // Each before-repair image passes its fixed index. For example, tapping the second view
        // opens the viewer on index 1 of mUnRepairImgs.
        iv_img1.setOnClickListener(v -> {
            scanImages(mUnRepairImgs, 0);
        });
        iv_img2.setOnClickListener(v -> {
            scanImages(mUnRepairImgs, 1);
        });
        iv_img3.setOnClickListener(v -> {
            scanImages(mUnRepairImgs, 2);
        });
        iv_finish_img1.setOnClickListener(v -> {
            scanImages(mRepairImgs, 0);
        });
        iv_finish_img2.setOnClickListener(v -> {
            scanImages(mRepairImgs, 1);
        });
        iv_finish_img3.setOnClickListener(v -> {
            scanImages(mRepairImgs, 2);
        });
        iv_finish_img4.setOnClickListener(v -> {
            scanImages(mRepairImgs, 3);
        });
        btn_iot_action.setOnClickListener(v -> {
            // The action depends on mIotStatus. An empty value or "80" does nothing. "90" confirms
            // the current appointment by sending an empty time. "100" opens the site chooser.
            // "110" only shows a not-yet-delivered message. "120" confirms receipt of the devices.
            // Any other value also does nothing.
            if (mIotStatus.equals("") || "80".equals(mIotStatus)) {
                return;
            }
            if ("90".equals(mIotStatus)) {
                confirmTime("", Session.getInstance().getUserId(), repairId, mServiceType);
            } else if ("100".equals(mIotStatus)) {
                // The previous selection is cleared so that a site checked in an earlier dialog
                // cannot be sent from the new one.
                mChoosedIotSite = null;
                // The sites are fetched once. After a successful fetch the cached array is reused,
                // and only an empty or missing array triggers another request.
                if (mIotSites == null || mIotSites.length <= 0) {
                    querySite(Session.getInstance().getUserId(), mServiceType);
                } else {
                    chooseSite();
                }
            } else if ("110".equals(mIotStatus)) {
                toast(R.string.string_iot_device_not_delivery);
            } else if ("120".equals(mIotStatus)) {
                receiveDevices(Session.getInstance().getUserId(), repairId, mServiceType);
            }
        });
        btn_iot_reject.setOnClickListener(v -> {
            // In status "90" this button picks a new appointment time from a popup and sends it
            // through confirmTime. Otherwise, which parseData allows only in status "120", it
            // opens RejectBackDeviceActivity with request code 1, handled in onActivityResult.
            if ("90".equals(mIotStatus)) {
                PopupWindowUtils.showRepairTimePopupWindow(activity, v, repairTime -> {
                    confirmTime(repairTime, Session.getInstance().getUserId(), repairId, mServiceType);
                });
            } else {
                Intent it = new Intent(MyOrderDetailActivity.this, RejectBackDeviceActivity.class);
                it.putExtra("repairId", repairId);
                it.putExtra("serviceType", mServiceType);
                startActivityForResult(it, 1);
            }
        });

        // The report button is visible only for a type "3" order in status "20" that has not timed
        // out.
        bt_report.setOnClickListener(v -> {
            reportECM();
        });
    }

    /**
     * Receives an empty repairTime from the action button and the picked time from the reject
     * button. Reply "0" closes the screen with RESULT_OK, "1" toasts the message, and any other
     * code does nothing visible.
     */
    private void confirmTime(String repairTime, String userId, String repairId, String serviceType) {
        APIUtil.confirmTime(this, repairTime, userId, repairId, serviceType, new SimpleCallback() {
            @Override
            public void doExtra(JSONObject result) {
                String code = result.optString("r");
                String msg = result.optString("m");
                if ("0".equals(code)) {
                    setResult(RESULT_OK);
                    finish();
                } else if ("1".equals(code)) {
                    toast(msg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Parses the "data" array into IotSite objects with Gson, caches them in mIotSites and only
     * then opens the chooser. If getJSONArray or parsing throws, the exception is printed and no
     * dialog appears.
     */
    private void querySite(String userId, String serviceType) {
        APIUtil.querySite(this, userId, serviceType, new SimpleCallback() {
            @Override
            public void doExtra(JSONObject result) {
                String code = result.optString("r");
                String msg = result.optString("m");
                if ("0".equals(code)) {
                    try {
                        // The array is converted back to a string because Gson parses JSON text,
                        // not an org.json object.
                        mIotSites = new Gson().fromJson(result.getJSONArray("data").toString(), IotSite[].class);
                        chooseSite();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("1".equals(code)) {
                    toast(msg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Switches the site dialog to its choose-from-list tab. It shows the list, hides the input,
     * and gives the chosen tab white text on blue while the other tab gets the dark text and
     * background colours.
     */
    public final void _lambda$chooseSite$15$MyOrderDetailActivity(LinearLayout ll_choose_site, LinearLayout ll_input_site, TextView tv_choose_site, TextView tv_input_site, Button confirmbtn, View v) {
        ll_choose_site.setVisibility(View.VISIBLE);
        ll_input_site.setVisibility(View.GONE);
        tv_choose_site.setTextColor(getResources().getColor(R.color.white));
        tv_input_site.setTextColor(getResources().getColor(R.color.content_black_coclor));
        tv_choose_site.setBackgroundColor(getResources().getColor(R.color.common_color_blue));
        tv_input_site.setBackgroundColor(getResources().getColor(R.color.system_bg_color));
        // Confirm is enabled only when a radio button has been checked since the list was last
        // rebuilt, because addSiteList resets mChoosedIotSite to null.
        confirmbtn.setEnabled(mChoosedIotSite != null);
    }

    private void chooseSite() {
        // Builds the two-tab dialog: choose a known site from a filterable radio list, or type a
        // site name. One confirm button serves both tabs.
        AlertDialog dialog = new AlertDialog.Builder(MyOrderDetailActivity.this, R.style.DialogTheme).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // The dialog is shown before its window content is replaced. This keeps AlertDialog from
        // installing its own layout over the custom one when it is created.
        dialog.show();

        //让Dialog中的输入框可以获取焦点并弹出键盘
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_iot_site);

        Button probtn = (Button) window.findViewById(R.id.btn_cancel);
        Button confirmbtn = (Button) window.findViewById(R.id.btn_ok);
        RadioGroup rg_types = (RadioGroup) window.findViewById(R.id.rg_types);
        TextView tv_choose_site = (TextView) window.findViewById(R.id.tv_choose_site);
        TextView tv_input_site = (TextView) window.findViewById(R.id.tv_input_site);
        LinearLayout ll_choose_site = (LinearLayout) window.findViewById(R.id.ll_choose_site);
        LinearLayout ll_input_site = (LinearLayout) window.findViewById(R.id.ll_input_site);
        EditText et_key_word = (EditText) window.findViewById(R.id.et_key_word);
        EditText et_input_site = (EditText) window.findViewById(R.id.et_input_site);

        probtn.setOnClickListener(v -> {
            dialog.cancel();
        });
        // The dialog always closes first, and then the visible tab decides what is sent. The list
        // tab sends the chosen site id with an empty name, and the input tab sends an empty id
        // with the typed name. If no site is chosen or the text is empty, nothing is sent.
        confirmbtn.setOnClickListener(v -> {
            dialog.cancel();
            if (ll_choose_site.getVisibility() == View.VISIBLE) {
                if (mChoosedIotSite != null) {
                    deliveryIotDevice(mChoosedIotSite.getId(), "", Session.getInstance().getUserId(), repairId, mServiceType);
                }
            } else {
                String inputSite = et_input_site.getText().toString();
                if (!TextUtils.isEmpty(inputSite)) {
                    deliveryIotDevice("", inputSite, Session.getInstance().getUserId(), repairId, mServiceType);
                }
            }
        });

        // Tapping the list-tab title runs _lambda$chooseSite$15$MyOrderDetailActivity with the
        // views captured here.
        tv_choose_site.setOnClickListener(new _$$Lambda$MyOrderDetailActivity$p345U_z_fGU9pm5ud7UIHnhY6Og(this, ll_choose_site, ll_input_site, tv_choose_site, tv_input_site, confirmbtn));

        // This mirrors the list-tab handler for the input tab. Here confirm depends on whether the
        // typed site name has any text.
        tv_input_site.setOnClickListener(v -> {
            ll_choose_site.setVisibility(View.GONE);
            ll_input_site.setVisibility(View.VISIBLE);
            tv_input_site.setTextColor(getResources().getColor(R.color.white));
            tv_choose_site.setTextColor(getResources().getColor(R.color.content_black_coclor));
            tv_input_site.setBackgroundColor(getResources().getColor(R.color.common_color_blue));
            tv_choose_site.setBackgroundColor(getResources().getColor(R.color.system_bg_color));
            confirmbtn.setEnabled(!TextUtils.isEmpty(et_input_site.getText().toString()));
        });

        et_key_word.addTextChangedListener(new TextWatcher() {
            // Remembers the last trimmed keyword so that edits which only change surrounding
            // spaces do not rebuild the list.
            private String lastKeyWords = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An example: typing "A" and then "A " both trim to "A", so the second edit is
                // ignored. An empty keyword restores the full cached list. Any other keyword keeps
                // the sites whose name contains it, matched case-sensitively.
                String keyWords = s.toString().trim();
                if (!keyWords.equals(lastKeyWords)) {
                    lastKeyWords = keyWords;
                    if (TextUtils.isEmpty(keyWords)) {
                        addSiteList(rg_types, mIotSites);
                    } else {
                        // The capacity of 5 is only a starting size. The list grows as more sites
                        // match.
                        ArrayList list = new ArrayList(5);
                        for (IotSite s1 : mIotSites) {
                            if (s1.getName().contains(keyWords)) {
                                list.add(s1);
                            }
                        }
                        addSiteList(rg_types, (IotSite[]) list.toArray(new IotSite[list.size()]));
                    }
                    // A rebuild removes the checked button and clears mChoosedIotSite, so confirm
                    // has to be disabled until a new site is checked.
                    confirmbtn.setEnabled(false);
                }
            }
        });

        et_input_site.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input-tab confirm is enabled only while the trimmed text is non-empty. For
                // example, "   " leaves it disabled.
                confirmbtn.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }

        });


        // Each radio button carries its IotSite as a tag, so the checked view id leads back to the
        // site object without a separate index.
        rg_types.setOnCheckedChangeListener((group, checkedId) -> {
            mChoosedIotSite = (IotSite) group.findViewById(checkedId).getTag();
            confirmbtn.setEnabled(true);
        });

        // The initial fill uses the cached array. After querySite this is the full site list.
        addSiteList(rg_types, mIotSites);
    }

    /**
     * Rebuilds the radio group from the given array. The parameter shadows the field, so a
     * filtered array can be shown without changing the cache. A null array leaves the group empty.
     */
    private void addSiteList(RadioGroup rg_types, IotSite[] mIotSites) {
        rg_types.removeAllViews();
        // The null check sits in the loop condition, so a null array simply skips the loop instead
        // of throwing.
        for (int i = 0; mIotSites != null && i < mIotSites.length; i++) {
            RadioButton radioButton = new RadioButton(MyOrderDetailActivity.this);
            Drawable drawable = ContextCompat.getDrawable(MyOrderDetailActivity.this, R.drawable.radio_round_check_selector);
            radioButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            radioButton.setTextColor(Color.parseColor("#333333"));
            radioButton.setTextSize(12);
            // The leading space separates the label from the round check drawable set as the left
            // compound drawable.
            radioButton.setText(" " + mIotSites[i].getName());
            radioButton.setTag(mIotSites[i]);
            // 10 dp is converted to pixels by DesityUtils so the padding keeps the same size
            // across screen densities.
            int padding = DesityUtils.dip2px(10f);
            radioButton.setPadding(padding, padding, padding, padding);
            rg_types.addView(radioButton, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        }
        // The previously checked button no longer exists after removeAllViews, so the stored
        // selection is cleared to match.
        mChoosedIotSite = null;
    }

    /**
     * When called from chooseSite, exactly one of choosedSiteId and inputSiteName is non-empty.
     * Reply "0" closes with RESULT_OK, "1" toasts, and other codes are ignored.
     */
    private void deliveryIotDevice(String choosedSiteId, String inputSiteName, String userId, String repairId, String serviceType) {
        APIUtil.deliveryIotDevice(this, choosedSiteId, inputSiteName, userId, repairId, serviceType, new SimpleCallback() {
            @Override
            public void doExtra(JSONObject result) {
                String code = result.optString("r");
                String msg = result.optString("m");
                if ("0".equals(code)) {
                    setResult(RESULT_OK);
                    finish();
                } else if ("1".equals(code)) {
                    toast(msg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Confirms receipt of the devices for status "120". It handles replies the same way as
     * deliveryIotDevice: "0" closes with RESULT_OK and "1" toasts the message.
     */
    private void receiveDevices(String userId, String repairId, String serviceType) {
        APIUtil.receiveDevices(this, userId, repairId, serviceType, new SimpleCallback() {
            @Override
            public void doExtra(JSONObject result) {
                String code = result.optString("r");
                String msg = result.optString("m");
                if ("0".equals(code)) {
                    setResult(RESULT_OK);
                    finish();
                } else if ("1".equals(code)) {
                    toast(msg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * The list goes into the intent as a Serializable extra together with the start index. The
     * viewer gets whichever list the tapped row belongs to, and null if it was never filled.
     */
    private void scanImages(ArrayList list, int position) {
        Intent it = new Intent(this, ScanImageActivity.class);
        it.putExtra("list", list);
        it.putExtra("index", position);
        startActivity(it);
    }

    /**
     * Reads the bitmap behind the image view's current drawable and opens it large through
     * ImageUtils.getBigPhoto. If there is no drawable or no bitmap, nothing happens.
     */
    private void showBigView(View view) {
        Bitmap bitmap = null;
        BitmapDrawable bd = (BitmapDrawable) ((ImageView) view).getDrawable();
        if (null != bd)
            bitmap = bd.getBitmap();
        if (null != bitmap) {
            ImageUtils.getBigPhoto(activity, bitmap);
        }
    }

    /**
     * Sends repairId and serviceType as a JSON body. Reply "0" hands the whole result to parseData
     * and "1" toasts the message. A JSONException can only come from the put calls and is logged.
     */
    private void getOrderDetail(String repairId, String servicetype) {
        JSONObject object = new JSONObject();
        Session session = Session.getInstance();
        try {
            object.put("repairId", repairId);
            object.put("serviceType", servicetype);
            NetworkUtils.httpPost(MyOrderDetailActivity.this, "https://api.example/api/jwx/repair/repairDetail", object, new SimpleCallback() {
                @Override
                public void doExtra(JSONObject result) {
                    String code = result.optString("r");
                    String msg = result.optString("m");
                    if ("0".equals(code)) {
                        parseData(result);
                    } else if ("1".equals(code)) {
                        toast(msg, Toast.LENGTH_SHORT);
                    }
                }
            });
        } catch (JSONException e) {
            BrcLog.exception(e);
        }
    }

    /**
     * 解析   getOrderDetail 中的返回数据
     */
    private void parseData(JSONObject response) {
        // optString returns an empty string for a missing key, so absent fields appear as blank
        // text rather than failing the parse.
        JSONObject object = response.optJSONObject("data");

        String id = object.optString("id");
        String projectId = object.optString("projectId");
        String projectName = object.optString("projectName");
        String resourceId = object.optString("resourceId");
        String resourceName = object.optString("resourceName");
        String appointmentTime = object.optString("appointmentTime");
        String customerName = object.optString("customerName");
        String customerPhone = object.optString("customerPhone");
        String repairTypeName = object.optString("repairTypeName");
        faultTypeName = object.optString("faultTypeName");
        // Joins the two type names with one space. For example, "A" and "B" give "A B", and a
        // missing fault type name leaves "A ".
        String typeCT = repairTypeName + " " + faultTypeName;
        String faultTypeImgPath = object.optString("faultTypeImgPath");
        String description = object.optString("description");
        String goodsName = object.optString("goodsName");
        String payChannelDesc = object.optString("payChannelDesc");
        String signTime = object.optString("signTime");
        String fillTime = object.optString("fillTime");
        String status = object.optString("status");
        origin = object.optString("origin");
        mProjectId = object.optString("projectOriginalId");
        mFaultTypeId = object.optString("faultTypeId");
        mThirdCompanyId = object.optString("thirdCompanyId");
        String bookMoney = object.optString("bookMoney");
        String totalMoney = object.optString("totalMoney");
        String amount = object.optString("amount");
        isTimeOut = object.optString("isTimeOut");
        String alarmLevelDesc = object.optString("alarmLevelDesc");
        // The project and resource names are joined without a separator to form the address line.
        String projectAndresourceName = projectName + resourceName;

        JSONArray commentArray = object.optJSONArray("comments");
        JSONArray imgArray = object.optJSONArray("imgs");
        JSONArray imgUrlArray = object.optJSONArray("imgUrl");
        String repairedMessage = object.optString("repairedMessage");

        insureStatus = object.optInt("insureStatus");

        // The list is cleared first, so a reload replaces the comments instead of repeating them.
        orderComments.clear();
        // Notifying right after clearing empties the list on screen even when the new reply has no
        // comments.
        commentAdapter.notifyDataSetChanged();
        if (commentArray != null && commentArray.length() > 0) {
            for (int i = 0; i < commentArray.length(); i++) {
                JSONObject commentObject = commentArray.optJSONObject(i);
                OrderCommentItem comment = OrderCommentItem.parse(commentObject);
                orderComments.add(comment);
            }
            commentAdapter.notifyDataSetChanged();
        }

        // Every entry's URL is added, even an empty one, so list indexes stay aligned with the
        // three views. Only non-empty URLs are loaded through Glide, with the loading placeholder
        // and failure image. With no images, the whole group is hidden.
        if (imgArray != null && imgArray.length() > 0) {
            // The views are listed in screen order, so URL i is loaded into view i.
            iv_img = new ArrayList<>();
            iv_img.add(iv_img1);
            iv_img.add(iv_img2);
            iv_img.add(iv_img3);
            // The list is created once and cleared on each reload, so a reload replaces the old
            // URLs instead of adding to them.
            if (mUnRepairImgs==null) {
                mUnRepairImgs=new ArrayList<>(3);
            }
            mUnRepairImgs.clear();
            for (int i = 0; i < imgArray.length(); i++) {
                JSONObject object2 = imgArray.optJSONObject(i);
                String imgUrl = object2.optString("imgUrl");
                mUnRepairImgs.add(imgUrl);
                if (!StringUtils.isEmpty(imgUrl))
                    Glide.with(this)
                            .load(imgUrl)
                            .placeholder(R.drawable.img_loading_pre)
                            .error(R.drawable.img_loading_failed)
                            .into(iv_img.get(i));
            }

        } else {
            ll_image_group.setVisibility(View.GONE);
        }

        // Service type "2" also keeps the status for the IoT action button, and fills the extra
        // address, package and amount fields that only this type shows.
        if (mServiceType.equals("2")) {  /*  物联网设备  */
            mIotStatus = status;
            ll_iot_info.setVisibility(View.VISIBLE);
            ll_address_extra.setVisibility(View.VISIBLE);
            address_extra_divider.setVisibility(View.VISIBLE);
            tv_address_extra.setText(object.optString("addressRemark"));

            tv_order_id.setText(object.optString("commodityRepairNo"));
            // useType "1" gives the home-use label, and any other value, including a missing one,
            // gives the shop-use label.
            tv_set_meal_name.setText((object.optString("useType").equals("1")) ? "居家使用" : "商铺使用");
            tv_set_meal_des.setText(object.optString("goodsPackageName"));
            tv_order_extra.setText(object.optString("goodsAdditionalsName"));
            tv_order_money.setText(object.optString("receiveMoney"));
            tv_attention.setText(object.optString("remark"));
        }
        // The booking amount is formatted with money_string only when it is not exactly "0.00".
        // Otherwise the appointment view keeps its layout text.
        if (!"0.00".equals(bookMoney)) {
            bookMoney = activity.getString(R.string.money_string, bookMoney);
            tv_appointment.setText(bookMoney);
        }
        // Statuses "10" and "20" leave the service and payable amounts at their layout text. Every
        // other status formats them with money_string, and the service amount is shown in orange.
        if (!("20".equals(status) || "10".equals(status))) {
            amount = activity.getString(R.string.money_string, amount);
            tv_serve.setText(amount);
            tv_serve.setTextColor(Color.parseColor("#FF9515"));
            totalMoney = activity.getString(R.string.money_string, totalMoney);
            tv_should_pay.setText(totalMoney);
        }

        if (insureStatus == 1) {
            tv_status.setText("保险工单");
            tv_status.setVisibility(View.VISIBLE);
        }
        tv_service_type.setText(typeCT);
        tv_goodsname.setText(goodsName);
        tv_message.setText(description);
        tv_address.setText(projectAndresourceName);
        tv_time.setText(appointmentTime);

        // Type "3" orders show an alarm level instead of the customer block, and the time row gets
        // the plain time label instead of the appointment label.
        if (mServiceType.equals("3")) {
            ll_usr_info.setVisibility(View.GONE);
            ll_ecm_alarm.setVisibility(View.VISIBLE);
            tv_alarm_des.setText(alarmLevelDesc);
            tv_time_title.setText("时间：");
        } else {
            ll_usr_info.setVisibility(View.VISIBLE);
            ll_ecm_alarm.setVisibility(View.GONE);
            tv_name.setText(customerName);
            tv_phone_num.setText(customerPhone);
            tv_time_title.setText("预约时间：");
        }


        tv_order_num.setText(id);
        tv_order_time.setText(fillTime);
        tv_pay_way.setText(payChannelDesc);

        // The report button is hidden here by default and shown again only in the status "20"
        // branch for a type "3" order that has not timed out.
        bt_report.setVisibility(View.GONE);

        // Transfer needs all three conditions: status "20", type "1" and a master type other than
        // "3". For example, status "20", type "1" and master "1" show it, and master "3" hides it.
        bt_transfer.setVisibility(("20".equals(status) && mServiceType.equals("1") && !"3".equals(mMasterType)) ? View.VISIBLE : View.GONE);
        if ("20".equals(status)) {
            // Only type "1" orders get the overdue label. The other types in status "20" always
            // read as in progress.
            if (mServiceType.equals("1") && "1".equals(isTimeOut)) {
                tv_info.setText("当前状态：已超时");
            } else {
                tv_info.setText("当前状态：处理中");
            }
            ll_deal.setVisibility(View.VISIBLE);
            // Type "3" always shows finish and hides sign and cancel. Whether report appears
            // depends only on isTimeOut not being "1".
            if (mServiceType.equals("3")) {
                if (!"1".equals(isTimeOut)) {
                    bt_sign.setVisibility(View.GONE);
                    bt_report.setVisibility(View.VISIBLE);
                    bt_cancel.setVisibility(View.GONE);
                    bt_finish.setVisibility(View.VISIBLE);
                } else {
                    bt_sign.setVisibility(View.GONE);
                    bt_report.setVisibility(View.GONE);
                    bt_cancel.setVisibility(View.GONE);
                    bt_finish.setVisibility(View.VISIBLE);
                }
            } else {
                // An empty signTime means the order has not been signed in yet, so sign and cancel
                // are offered. After sign-in, finish takes the place of sign.
                if (StringUtils.isEmpty(signTime)) {
                    bt_sign.setVisibility(View.VISIBLE);
                    bt_cancel.setVisibility(View.VISIBLE);
                    bt_finish.setVisibility(View.GONE);
                } else {
                    bt_sign.setVisibility(View.GONE);
                    bt_cancel.setVisibility(View.VISIBLE);
                    bt_finish.setVisibility(View.VISIBLE);
                }
            }
        } else if ("50".equals(status)) {
            tv_info.setText("当前状态：已完成");
            ll_deal.setVisibility(View.GONE);
            bt_sign.setVisibility(View.GONE);
            bt_cancel.setVisibility(View.GONE);
            bt_finish.setVisibility(View.GONE);
            tv_finish_msg.setText(repairedMessage);
            // The finish section appears when there is either a finish message or at least one
            // after-repair image.
            if (!TextUtils.isEmpty(repairedMessage) || (imgUrlArray != null && imgUrlArray.length() > 0)) {
                ll_finish_info.setVisibility(View.VISIBLE);
            }
            if (imgUrlArray != null && imgUrlArray.length() > 0) {
                iv_finish_imgs = new ArrayList<>();
                iv_finish_imgs.add(iv_finish_img1);
                iv_finish_imgs.add(iv_finish_img2);
                iv_finish_imgs.add(iv_finish_img3);
                iv_finish_imgs.add(iv_finish_img4);
                if (mRepairImgs==null){
                    mRepairImgs=new ArrayList<>(3);
                }
                mRepairImgs.clear();
                // The loop stops at four views, so URLs beyond the fourth are neither stored nor
                // shown. Only views that get a non-empty URL are made visible, and the rest keep
                // their layout visibility.
                for (int i = 0; i < imgUrlArray.length()&&iv_finish_imgs.size()>i; i++) {
                    // Elements of the imgUrl array are cast to String, so each one is expected to
                    // be a plain string URL.
                    String imgUrl=(String)imgUrlArray.opt(i);
                    mRepairImgs.add(imgUrl);
                    if (!StringUtils.isEmpty(imgUrl)) {
                        Glide.with(this)
                                .load(imgUrl)
                                .placeholder(R.drawable.img_loading_pre)
                                .error(R.drawable.img_loading_failed)
                                .into(iv_finish_imgs.get(i));
                        iv_finish_imgs.get(i).setVisibility(View.VISIBLE);
                    }
                }

            } else {
                ll_finish_images.setVisibility(View.GONE);
            }
        } else if ("60".equals(status)) {
            // A cancelled order also gets a grey header, which no other status sets.
            ll_header.setBackgroundColor(Color.parseColor("#999999"));
            tv_info.setText("当前状态：已取消");
            ll_deal.setVisibility(View.GONE);
            bt_sign.setVisibility(View.GONE);
            bt_cancel.setVisibility(View.GONE);
            bt_finish.setVisibility(View.GONE);
        } else if ("30".equals(status)) {
            tv_info.setText("当前状态：待付款");
            ll_deal.setVisibility(View.GONE);
            bt_sign.setVisibility(View.GONE);
            bt_cancel.setVisibility(View.GONE);
            bt_finish.setVisibility(View.GONE);
        } else if ("40".equals(status)) {
            tv_info.setText("当前状态：待评价");
            ll_deal.setVisibility(View.GONE);
            bt_sign.setVisibility(View.GONE);
            bt_cancel.setVisibility(View.GONE);
            bt_finish.setVisibility(View.GONE);
        } else if ("80".equals(status)) {
            // Status "80" only hides the action area, and the status label keeps whatever text it
            // had.
            ll_deal.setVisibility(View.GONE);
        } else if ("90".equals(status)) {
            // Status "90": the primary button goes to the next step, and the secondary button
            // opens the appointment time picker.
            tv_info.setText("当前状态：待确认");
            ll_deal.setVisibility(View.VISIBLE);

            ll_iot_action.setVisibility(View.VISIBLE);
            btn_iot_action.setVisibility(View.VISIBLE);
            btn_iot_action.setVisibility(View.VISIBLE);
            btn_iot_reject.setVisibility(View.VISIBLE);
            btn_iot_action.setText("下一步");
            btn_iot_reject.setText("修改时间");
        } else if ("95".equals(status)) {
            // Status "95" uses the same label as "90" but hides every action.
            tv_info.setText("当前状态：待确认");
            ll_deal.setVisibility(View.GONE);

            ll_iot_action.setVisibility(View.GONE);
            btn_iot_action.setVisibility(View.GONE);
            btn_iot_action.setVisibility(View.GONE);
            btn_iot_reject.setVisibility(View.GONE);
        } else if ("100".equals(status)) {
            // Statuses "100", "110" and "120" each relabel the action button to match what the
            // click handler does for that status. Only "120" also shows the secondary button for
            // an abnormal return.
            tv_info.setText("当前状态：提醒发货");
            ll_deal.setVisibility(View.VISIBLE);

            ll_iot_action.setVisibility(View.VISIBLE);
            btn_iot_action.setVisibility(View.VISIBLE);
            btn_iot_action.setText("发货");
        } else if ("110".equals(status)) {
            tv_info.setText("当前状态：待发货");
            ll_deal.setVisibility(View.VISIBLE);

            ll_iot_action.setVisibility(View.VISIBLE);
            btn_iot_action.setVisibility(View.VISIBLE);
            btn_iot_action.setText("待发货");
        } else if ("120".equals(status)) {
            tv_info.setText("当前状态：已发货");
            ll_deal.setVisibility(View.VISIBLE);

            ll_iot_action.setVisibility(View.VISIBLE);
            btn_iot_action.setVisibility(View.VISIBLE);
            btn_iot_reject.setVisibility(View.VISIBLE);
            btn_iot_action.setText("确认收货");
            btn_iot_reject.setText("异常退货");
        }

        // The fault type icon is loaded last and for every status, through NetworkUtils.loadImage.
        NetworkUtils.loadImage(activity, iv_type, faultTypeImgPath);
    }

    /**
     * Delivered on the main thread. Any OrderTransfer event closes this screen without setting a
     * result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderTransfer transfer) {
        finish();
    }

    /**
     * @param orderId
     * @param i       1. 取消 ；  2. 签到 ；  3. 完成
     */
    private void showCommonDialog(String orderId, int i) {
        // Each branch builds a two-button CommonDialog. The left button only cancels it, and the
        // right button cancels it and then starts the matching request with the given order id and
        // the current service type.
        if (i == 1) {
            final CommonDialog finishDialog = new CommonDialog.noIconBuilder(activity)
                    .setTitle("确定取消订单吗？")
                    .setLeftButtonText("取消")
                    .setLeftButtonClickListener(new CommonDialog.OnDialogClickListener() {
                        @Override
                        public void onClick(CommonDialog commonDialog) {
                            commonDialog.cancel();
                        }
                    })
                    .setRightButtonText("确定")
                    .setRightButtonClickListener(new CommonDialog.OnDialogClickListener() {
                        @Override
                        public void onClick(CommonDialog commonDialog) {
                            commonDialog.cancel();
                            cancelOrder(activity, orderId, mServiceType);
                        }
                    })
                    .create();
        } else if (i == 2) {
            final CommonDialog finishDialog = new CommonDialog.noIconBuilder(activity)
                    .setTitle("确定签到吗？")
                    .setLeftButtonText("取消")
                    .setLeftButtonClickListener(new CommonDialog.OnDialogClickListener() {
                        @Override
                        public void onClick(CommonDialog commonDialog) {
                            commonDialog.cancel();
                        }
                    })
                    .setRightButtonText("确定")
                    .setRightButtonClickListener(new CommonDialog.OnDialogClickListener() {
                        @Override
                        public void onClick(CommonDialog commonDialog) {
                            commonDialog.cancel();
                            signOrder(activity, orderId, mServiceType);
                        }
                    })
                    .create();
        } else if (i == 3) {
            final CommonDialog finishDialog = new CommonDialog.noIconBuilder(activity)
                    .setTitle("确认完成订单吗？")
                    .setLeftButtonText("取消")
                    .setLeftButtonClickListener(new CommonDialog.OnDialogClickListener() {
                        @Override
                        public void onClick(CommonDialog commonDialog) {
                            commonDialog.cancel();
                        }
                    })
                    .setRightButtonText("确定")
                    .setRightButtonClickListener(new CommonDialog.OnDialogClickListener() {
                        @Override
                        public void onClick(CommonDialog commonDialog) {
                            commonDialog.cancel();
                            finishOrder(activity, orderId, mServiceType);
                        }
                    })
                    .create();
        }
    }

    /**
     * Posts the user id, order id and service type. The reply message is toasted whatever the
     * code, and only "0" sets RESULT_OK and closes.
     */
    private void acceptOrder(String orderId) {
        JSONObject post = new JSONObject();
        Session session = Session.getInstance();
        try {
            post.put("userId", session.getUserId());
            post.put("repairId", orderId);
            post.put("serviceType", mServiceType);

            NetworkUtils.httpPost(activity, "https://api.example/api/jwx/repair/takeOverRepair", post, new SimpleCallback() {
                @Override
                public void doExtra(JSONObject result) {
                    String code = result.optString("r");
                    String msg = result.optString("m");
                    toast(msg, Toast.LENGTH_SHORT);
                    if ("0".equals(code)) {
                        setResult(RESULT_OK);
                        finish();
                    } else if ("1".equals(code)) {
                    }
                }
            });

        } catch (JSONException e) {
            BrcLog.exception(e);
        }
    }


    /**
     * Type "3" orders are finished directly with finishECM after a confirmation. The other types
     * open PhotoFinishOrderActivity with the order, origin, type and insurance status, and its
     * result returns with request code 0 when the given activity is this screen.
     */
    private void finishOrder(Activity activity, String orderId, String serviceType) {
        // String.valueOf(3) is "3", so this matches the type "3" branches elsewhere in the class.
        if (serviceType.equals(String.valueOf(3))) {
            final CommonDialog finishDialog = new CommonDialog.noIconBuilder(MyOrderDetailActivity.this.activity)
                    .setTitle("确定完成该订单吗？")
                    .setLeftButtonText("取消")
                    .setLeftButtonClickListener(new CommonDialog.OnDialogClickListener() {
                        @Override
                        public void onClick(CommonDialog commonDialog) {
                            commonDialog.cancel();
                        }
                    })
                    .setRightButtonText("确定")
                    .setRightButtonClickListener(new CommonDialog.OnDialogClickListener() {
                        @Override
                        public void onClick(CommonDialog dialog) {
                            dialog.cancel();
                            finishECM(orderId, serviceType);
                        }
                    })
                    .create();
        } else {
            Intent intent = new Intent(activity, PhotoFinishOrderActivity.class);
            intent.putExtra("repairId", orderId);
            intent.putExtra("origin", origin);
            intent.putExtra("serviceType", serviceType);
            intent.putExtra("insureStatus", insureStatus);
            activity.startActivityForResult(intent, 0);
        }
    }

    /**
     * The server message is shown for every reply. On "0", other listeners are told through
     * JWXOrderSignedEvent before the screen closes with RESULT_OK.
     */
    private void cancelOrder(Activity activity, String orderId, String serviceType) {
        JSONObject post = new JSONObject();
        Session session = Session.getInstance();
        try {
            post.put("userId", session.getUserId());
            post.put("repairId", orderId);
            post.put("serviceType", serviceType);

            NetworkUtils.httpPost(activity, "https://api.example/api/jwx/repair/cancelRepair", post, new SimpleCallback() {
                @Override
                public void doExtra(JSONObject result) {
                    String code = result.optString("r");
                    String msg = result.optString("m");
                    ToastUtils.show(msg);
                    if ("0".equals(code)) {
                        // The event carries the repairId field, not the orderId parameter. The two
                        // are equal when the call comes from this screen's dialogs.
                        EventBus.getDefault().post(new JWXOrderSignedEvent(repairId));
                        setResult(RESULT_OK);
                        finish();
                    } else if ("1".equals(code)) {
                    }
                }
            });

        } catch (JSONException e) {
            BrcLog.exception(e);
        }
    }


    /**
     * Sign-in follows the same pattern as cancelOrder, including the same JWXOrderSignedEvent on
     * success, with only the request path differing.
     */
    private void signOrder(Activity activity, String orderId, String serviceType) {
        JSONObject post = new JSONObject();
        Session session = Session.getInstance();
        try {
            post.put("userId", session.getUserId());
            post.put("repairId", orderId);
            post.put("serviceType", serviceType);

            NetworkUtils.httpPost(activity, "https://api.example/api/jwx/repair/signInRepair", post, new SimpleCallback() {
                @Override
                public void doExtra(JSONObject result) {
                    String code = result.optString("r");
                    String msg = result.optString("m");
                    ToastUtils.show(msg);
                    if ("0".equals(code)) {
                        EventBus.getDefault().post(new JWXOrderSignedEvent(repairId));
                        setResult(RESULT_OK);
                        finish();
                    } else if ("1".equals(code)) {
                    }
                }
            });

        } catch (JSONException e) {
            BrcLog.exception(e);
        }
    }

    /**
     * Opens a text dialog for an alarm report. Confirm closes the dialog and sends the trimmed
     * text, and the watcher keeps confirm enabled only while the trimmed text is non-empty.
     */
    private void reportECM() {
        AlertDialog dialog = new AlertDialog.Builder(MyOrderDetailActivity.this, R.style.DialogTheme).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();

        //让Dialog中的输入框可以获取焦点并弹出键盘
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_ecm_report);
        Button probtn =(Button) window.findViewById(R.id.btn_cancel);
        Button confirmbtn = (Button) window.findViewById(R.id.btn_ok);
        EditText et_content = (EditText) window.findViewById(R.id.et_content);

        probtn.setOnClickListener(v -> {
            dialog.cancel();
        });
        confirmbtn.setOnClickListener(v -> {
            dialog.cancel();
            reportECMMsg(Session.getInstance().getUserId(), repairId, mServiceType, et_content.getText().toString().trim());
        });

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                confirmbtn.setEnabled(!TextUtils.isEmpty(str));
            }
        });
    }
    private TextView tv_distance;

    /**
     * On "0" the report button is hidden and RESULT_OK is set, but the screen stays open, so the
     * finish button remains usable. "1" toasts the message.
     */
    private void reportECMMsg(String userId, String repairId, String serviceType, String content) {
        APIUtil.reportECMMsg(this, userId, repairId, serviceType, content, new SimpleCallback() {
            @Override
            public void doExtra(JSONObject result) {
                String code = result.optString("r");
                String msg = result.optString("m");
                if ("0".equals(code)) {
                    bt_report.setVisibility(View.GONE);
                    setResult(RESULT_OK);
                } else if ("1".equals(code)) {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * A progress dialog is shown before the request. Both the response path and the error path
     * dismiss it, and a transport error shows a generic request-failed message.
     */
    private void finishECM(String repairId, String serviceType) {
        showDialog();
        APIUtil.finishECMOrder(this, Session.getInstance().getUserId(), repairId, serviceType, new OkHttpJsonCallback() {
            @Override
            public void onJsonResponse(boolean isSuccess, JSONObject result, Request request, Response
                    response) {
                dismissDialog();
                String code = result.optString("r");
                String msg = result.optString("m");
                if ("0".equals(code)) {
                    setResult(RESULT_OK);
                    finish();
                } else if ("1".equals(code)) {
                    MyOrderDetailActivity.this.toast(msg);
                }
            }

            @Override
            public void onJsonError(boolean isSuccess, Call request, Response response, Exception exception) {
                dismissDialog();
                MyOrderDetailActivity.this.toast("请求异常");
            }
        });
    }
}

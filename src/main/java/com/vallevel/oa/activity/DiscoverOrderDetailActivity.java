/*
 * Shows one repair order fetched from the server and lets the user take it over. onCreate reads
 * the repairId and serviceType extras, builds the views in initView, then posts repairDetail. A
 * "0" reply goes to parseData, which fills the text views, up to three photos and the comment
 * list, plus an extra product block for service type "2". The accept button opens a confirm dialog
 * whose right button posts takeOverRepair. On success, or when a request-code-0 result comes back
 * OK, the activity returns RESULT_OK and closes; mServiceType decides which sections show and is
 * sent with both requests.
 */
package com.vallevel.oa.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.utils.BrcLog;
import com.common.utils.ImageUtils;
import com.common.utils.NetworkUtils;
import com.common.utils.StringUtils;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.jwx.RepairOperationActivity;
import com.vallevel.oa.adapter.OrderCommentAdapter;
import com.vallevel.oa.bean.OrderCommentItem;
import com.vallevel.oa.net.SimpleCallback;
import com.vallevel.oa.widget.CommonDialog;
import com.vallevel.oa.widget.ListViewForScrollView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现订单详情
 *
 */

public class DiscoverOrderDetailActivity extends BaseActivity {

    private TextView tv_service_type, tv_title, tv_message, tv_address, tv_time, tv_name, tv_phone_num, tv_distance;
    private ImageView iv_img1, iv_img2, iv_img3, iv_type;
    /**
     * Set by parseData and read at tap time by the guide entry; null until the detail reply
     * arrives.
     */
    private String faultTypeName;
    /**
     * Built in parseData only when the reply has images; holds the three photo views in display
     * order.
     */
    private ArrayList<ImageView> iv_img;
    private ImageView bt_call;
    private Button bt_finish;
    private TextView tv_order_num, tv_order_time, tv_pay_way;

    private TextView tv_status, tv_appointment, tv_serve, tv_should_pay;
    private TextView tv_order_id, tv_set_meal_name, tv_set_meal_des, tv_order_extra, tv_order_money, tv_address_extra,
    tv_attention;
    private LinearLayout ll_iot_info, ll_address_extra, ll_pay_amount, ll_pay_type, ll_image_group, ll_usr_info;
    private View address_extra_divider;
    private LinearLayout ll_pay1, ll_pay2;

    private ArrayList<String> imgUrls;

    private ListViewForScrollView lv_comments;
    /**
     * Backing list of the comment adapter; created empty in initView and appended to by parseData.
     */
    private ArrayList<OrderCommentItem> orderComments;
    private OrderCommentAdapter commentAdapter;
    //维修订单id
    private String repairId = "";
    //维修指南id
    private String mFaultTypeId;
    //服务分类
    private String mServiceType = "";
    //保险工单标识
    private int insureStatus = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_discover_order_detail);
	// The extras must be read before initView, which branches on mServiceType to add the guide
	// entry and hide the payment rows.
	repairId = getIntent().getStringExtra("repairId");
	mServiceType = getIntent().getStringExtra("serviceType");
	initView();
	// The request is asynchronous, so the views show their layout values until parseData runs.
	getOrderDetail(repairId, mServiceType);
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

	// A RESULT_OK for request code 0 is passed on to this screen's caller and the screen closes,
	// the same exit acceptOrder takes on success.
	if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
		setResult(Activity.RESULT_OK);
		this.finish();
	}
    }

    private void initView() {
	RelativeLayout rlTitleBar = findViewById(com.framework.form.R.id.title_bar);

	// 添加标题
	TextView title = rlTitleBar.findViewById(com.jallatro.sdk.R.id.tv_title);
	title.setText("订单详情");

	// 是否添加“维修指南”
	if ("1".equals(mServiceType)) {
	    // Only service type "1" gets the guide entry; the listener reads mFaultTypeId and
	    // faultTypeName when tapped, so it sends whatever parseData last stored.
	    TextView tvHelp = rlTitleBar.findViewById(com.jallatro.sdk.R.id.tv_right);
	    tvHelp.setVisibility(View.VISIBLE);
	    tvHelp.setText("维修指南");
	    tvHelp.setOnClickListener(v -> {
		Intent intent = new Intent(activity, RepairOperationActivity.class);
		intent.putExtra("data", mFaultTypeId);
		intent.putExtra("title", faultTypeName);
		startActivity(intent);
	    });
	}

	tv_service_type = findViewById(R.id.tv_service_type);
	tv_title = findViewById(R.id.tv_goodsname);
	iv_type = findViewById(R.id.iv_type);
	tv_message = findViewById(R.id.tv_message);
	tv_address = findViewById(R.id.tv_address);
	tv_distance = findViewById(R.id.tv_distance);
	tv_time = findViewById(com.jallatro.sdk.R.id.tv_time);

	tv_name = findViewById(R.id.tv_name);
	tv_phone_num = findViewById(R.id.tv_phone_num);

	bt_call = findViewById(R.id.bt_call);
	bt_finish = findViewById(R.id.bt_finish);

	tv_order_num = findViewById(R.id.tv_order_num);
	tv_order_time = findViewById(R.id.tv_order_time);
	tv_pay_way = findViewById(R.id.tv_pay_way);
	ll_image_group = findViewById(R.id.ll_image_group);
	iv_img1 = findViewById(R.id.iv_img1);
	iv_img2 = findViewById(R.id.iv_img2);
	iv_img3 = findViewById(R.id.iv_img3);

	lv_comments = findViewById(R.id.lv_comments);

	tv_status = findViewById(R.id.tv_status);

	tv_appointment = findViewById(R.id.tv_appointment);
	tv_serve = findViewById(R.id.tv_serve);
	tv_should_pay = findViewById(R.id.tv_should_pay);

	ll_iot_info = findViewById(R.id.ll_iot_info);

	tv_order_id = findViewById(R.id.tv_order_id);
	tv_set_meal_name = findViewById(R.id.tv_set_meal_name);
	tv_set_meal_des = findViewById(R.id.tv_set_meal_des);
	tv_order_extra = findViewById(R.id.tv_order_extra);
	tv_order_money = findViewById(R.id.tv_order_money);
	tv_attention = findViewById(R.id.tv_attention);

	ll_address_extra = findViewById(R.id.ll_address_extra);
	tv_address_extra = findViewById(R.id.tv_address_extra);
	address_extra_divider = findViewById(R.id.address_extra_divider);

	ll_pay1 = findViewById(R.id.ll_pay1);
	ll_pay2 = findViewById(R.id.ll_pay2);
	ll_pay_amount = findViewById(R.id.ll_pay_amount);
	ll_pay_type = findViewById(R.id.ll_pay_type);
	ll_usr_info = findViewById(R.id.ll_usr_info);

	// For service type "3" the payment rows and the customer info block stay hidden whatever the
	// reply holds.
	if (mServiceType.equals("3")) {//隐藏付款信息
	    ll_pay1.setVisibility(View.GONE);
	    ll_pay2.setVisibility(View.GONE);
	    ll_pay_amount.setVisibility(View.GONE);
	    ll_pay_type.setVisibility(View.GONE);
	    ll_usr_info.setVisibility(View.GONE);
	}

	setListenner();

	// The adapter wraps this list directly, so parseData only has to add items and notify it.
	orderComments = new ArrayList<OrderCommentItem>();
	commentAdapter = new OrderCommentAdapter(orderComments);
	lv_comments.setAdapter(commentAdapter);
    }

    private void setListenner() {
	bt_call.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View view) {
		// Dials whatever the phone text view holds at tap time; ACTION_DIAL opens the dialer with
		// the number filled in but does not place the call.
		Uri uri = Uri.parse("tel:" + tv_phone_num.getText().toString());
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		startActivity(intent);
	    }
	});

	bt_finish.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View arg0) {
		// Accepting always goes through the confirm dialog first.
		showCommonDialog();
	    }
	});

	iv_img1.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		showBigView(v);
	    }
	});

	iv_img2.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		showBigView(v);
	    }
	});

	iv_img3.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		showBigView(v);
	    }
	});
    }

    /**
     * Enlarges the tapped photo only when its drawable holds a bitmap; a view with no drawable yet
     * does nothing. The cast requires the loaded image to be a BitmapDrawable.
     */
    private void showBigView(View v) {
	Bitmap bitmap = null;
	BitmapDrawable drawable = (BitmapDrawable) ((ImageView)v).getDrawable();
	if (drawable != null) {
	    bitmap = drawable.getBitmap();
	}
	if (bitmap != null) {
	    ImageUtils.getBigPhoto(activity, bitmap);
	}
    }

    /**
     * Posts the order id and service type, and the reply field r picks the path: "0" hands the
     * whole reply to parseData, "1" toasts the message m, and any other value is ignored. A
     * JSONException while building the body is only logged, and then no request is sent.
     */
    private void getOrderDetail(String orderId, String serviceType) {
	JSONObject jo = new JSONObject();
	Session.getInstance();
	try {
	    jo.put("repairId", orderId);
	    jo.put("serviceType", serviceType);
	    NetworkUtils.httpPost(this, "https://service.example/api/jwx/repair/repairDetail", jo, new SimpleCallback() {

		@Override
		public void doExtra(JSONObject response) {
		    String r = response.optString("r");
		    String m = response.optString("m");
		    if ("0".equals(r)) {
			parseData(response);
		    } else if ("1".equals(r)) {
			Toast.makeText(activity, m, Toast.LENGTH_SHORT).show();
		    }
		}
	    });
	} catch (JSONException e) {
	    BrcLog.exception(e);
	}
    }

    private void parseData(JSONObject json) {
	JSONObject data = json.optJSONObject("data");
	// This local shadows the field, so the order number shown comes from data.id while acceptOrder
	// still sends the id from the intent.
	String repairId = data.optString("id");
	String project_id = data.optString("projectId");
	String projectName = data.optString("projectName");
	String resourceId = data.optString("resourceId");
	String resourceName = data.optString("resourceName");
	String appointmentTime = data.optString("appointmentTime");
	String customerName = data.optString("customerName");
	String customerPhone = data.optString("customerPhone");
	String repairTypeName = data.optString("repairTypeName");
	faultTypeName = data.optString("faultTypeName");
	// Joined with one space; optString returns "" for absent keys, so two missing names give a
	// lone space.
	String serviceTitle = repairTypeName + " " + faultTypeName;
	String faultTypeImgPath = data.optString("faultTypeImgPath");
	String description = data.optString("description");
	String goodsName = data.optString("goodsName");
	String payChannel = data.optString("payChannel");
	String fillTime = data.optString("fillTime");
	// Project and resource names are joined with no separator.
	String address = projectName + resourceName;
	mFaultTypeId = data.optString("faultTypeId");
	String amount = data.optString("amount");
	String bookMoney = data.optString("bookMoney");
	String totalMoney = data.optString("totalMoney");
	String status = data.optString("status");

	JSONArray comments = data.optJSONArray("comments");

	JSONArray imgs = data.optJSONArray("imgs");
	//1为保险工单
	insureStatus = data.optInt("insureStatus");

	// 订单评论数据
	JSONObject obj = null;
	OrderCommentItem oci = null;
	// Each comment object is parsed and appended, and the adapter is refreshed once after the
	// loop; an absent or empty array leaves the list untouched.
	if (comments != null && comments.length() > 0) {
	    for (int i = 0; i < comments.length(); i++) {
		obj = comments.optJSONObject(i);
		oci = OrderCommentItem.parse(obj);
		orderComments.add(oci);
	    }
	    commentAdapter.notifyDataSetChanged();
	}

	// 订单图片数据
	if (imgs != null && imgs.length() > 0) {
	    // At most three photos show. With five entries only indices 0 to 2 load; with two entries
	    // the third view keeps its layout content. An entry with an empty imgUrl leaves its slot
	    // unloaded.
	    iv_img = new ArrayList<>();
	    iv_img.add(iv_img1);
	    iv_img.add(iv_img2);
	    iv_img.add(iv_img3);
	    // 最多显示与图片控件数量相同的图片
	    for (int i = 0; i < imgs.length() && i < iv_img.size(); i++) {
		JSONObject jo = imgs.optJSONObject(i);
		String imgUrl = jo.optString("imgUrl");
		if (!StringUtils.isEmpty(imgUrl)) {
		    NetworkUtils.loadImage(activity, iv_img.get(i), imgUrl);
		}
	    }
	} else {
	    // With no images the whole photo row is hidden.
	    ll_image_group.setVisibility(View.GONE);
	}

	//保险工单标识
	if (insureStatus == 1) {
	    // Shown only when insureStatus is 1; optInt gives 0 for a missing key, so the label then
	    // stays as laid out.
	    tv_status.setText("保险工单");
	    tv_status.setVisibility(View.VISIBLE);
	}

	tv_service_type.setText(serviceTitle);
	tv_title.setText(goodsName);
	tv_message.setText(description);
	tv_address.setText(address);
	tv_time.setText(appointmentTime);
	tv_name.setText(customerName);
	tv_phone_num.setText(customerPhone);

	tv_order_num.setText(repairId);
	tv_order_time.setText(fillTime);
	tv_pay_way.setText(payChannel);

	//IOT商品订单
	if (mServiceType.equals("2")) {
	    // Service type "2" reveals the product block and reads its fields straight from data. A
	    // useType of "1" shows home use; any other value, including a missing key, shows shop use.
	    ll_iot_info.setVisibility(View.VISIBLE);
	    ll_address_extra.setVisibility(View.VISIBLE);
	    address_extra_divider.setVisibility(View.VISIBLE);
	    //地址补充
	    tv_address_extra.setText(data.optString("addressRemark"));
	    //商品订单编号
	    tv_order_id.setText(data.optString("commodityRepairNo"));
	    //商品订单名称
	    tv_set_meal_name.setText(data.optString("useType").equals("1") ? "居家使用" : "商铺使用");
	    //套餐描述
	    tv_set_meal_des.setText(data.optString("goodsPackageName"));
	    //加购
	    tv_order_extra.setText(data.optString("goodsAdditionalsName"));
	    //已付总金额
	    tv_order_money.setText(data.optString("receiveMoney"));
	    //备注
	    tv_attention.setText(data.optString("remark"));
	}

	/*-- 预约金（0.00）、服务费（20）、支付状态（10）-> 判斷是否顯示 --*/

	if (!"0.00".equals(bookMoney)) {
	    // The deposit is formatted only when bookMoney is not exactly the string "0.00", so "0" or
	    // "" would still be formatted.
	    tv_appointment.setText(activity.getString(R.string.money_string, bookMoney));
	}
	// Service fee and total are filled only for statuses other than "20" and "10". For example,
	// status "30" with amount "50" puts the money string for 50 in orange, while status "10"
	// leaves both views as laid out.
	if (!"20".equals(status) && !"10".equals(status)) {
	    tv_serve.setText(activity.getString(R.string.money_string, amount));
	    tv_serve.setTextColor(Color.parseColor("#FF9515"));
	    tv_should_pay.setText(activity.getString(R.string.money_string, totalMoney));
	}

	NetworkUtils.loadImage(activity, iv_type, faultTypeImgPath);
    }

    /**
     * Only the right button calls acceptOrder, after cancelling the dialog, with the intent's
     * repairId and mServiceType; the left button just cancels.
     */
    private void showCommonDialog() {
	new CommonDialog.noIconBuilder(activity).setTitle("确定接该订单吗？")
	    .setLeftButtonText("取消").setLeftButtonClickListener(new CommonDialog.OnDialogClickListener() {
		@Override
		public void onClick(CommonDialog dialog) {
		    dialog.cancel();
		}
	    }).setRightButtonText("确定").setRightButtonClickListener(new CommonDialog.OnDialogClickListener() {
		@Override
		public void onClick(CommonDialog dialog) {
		    dialog.cancel();
		    acceptOrder(repairId, mServiceType);
		}
	    }).create();
    }

    /**
     * Sends the logged-in user id along with the order. The server message m is toasted for every
     * reply, and only r "0" returns RESULT_OK and closes. A JSONException while building the body
     * is only logged.
     */
    private void acceptOrder(String repairId, String serviceType) {
	JSONObject jo = new JSONObject();
	Session session = Session.getInstance();
	try {
	    jo.put("userId", session.getUserId());
	    jo.put("repairId", repairId);
	    jo.put("serviceType", serviceType);
	    NetworkUtils.httpPost(activity, "https://service.example/api/jwx/repair/takeOverRepair", jo, new SimpleCallback() {

		@Override
		public void doExtra(JSONObject response) {
		    String r = response.optString("r");
		    String m = response.optString("m");
		    toast(m, Toast.LENGTH_SHORT);
		    if ("0".equals(r)) {
			setResult(Activity.RESULT_OK);
			finish();
		    } else if ("1".equals(r)) {
		    }
		}
	    });
	} catch (JSONException e) {
	    BrcLog.exception(e);
	}
    }
}

/*
 * Binds a list of MyOrderItem work orders to list rows and turns each row's buttons into actions.
 * getView reuses a ViewHolder per row and fills its text fields. It then chooses which button
 * groups show from the item's status code and service type, and setListenner attaches click
 * handlers bound to that row's item. Most actions are not carried out here: they become Message
 * objects sent to the Handler passed in, tagged by what codes, for the owning screen to handle.
 * Only cancel and sign-in post to the server directly, after a confirmation dialog, and report
 * success back through the same Handler with what 1.
 */
package com.vallevel.oa.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.utils.BrcLog;
import com.common.utils.NetworkUtils;
import com.common.utils.StringUtils;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.jwx.TransferOrderActivity;
import com.vallevel.oa.activity.jwx.TransferOrderByAdminActivity;
import com.vallevel.oa.bean.MyOrderItem;
import com.vallevel.oa.net.SimpleCallback;
import com.vallevel.oa.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderAdapter extends BaseAdapter {

	/**
	 * Activity used to inflate rows, load images, build dialogs and toasts, and start the dialer
	 * and transfer screens.
	 */
	private Activity context;

	/**
	 * Receives every action message this adapter produces; the what code tells the receiver which
	 * action was taken, and obj carries the row's MyOrderItem, or a List of strings for what 2.
	 */
	private Handler mHandler;

	/**
	 * Backing list held by reference; getCount, getItem and getView read it directly, so the
	 * caller's later changes show once the list is rebound, for example after
	 * notifyDataSetChanged.
	 */
	private List<MyOrderItem> orderList;

	/**
	 * Role code read at bind time and click time: "3" hides the transfer button, "1" opens
	 * TransferOrderActivity, and any other value opens TransferOrderByAdminActivity; every check
	 * calls equals on the literal, so null behaves like any other value.
	 */
	private String mMasterType = "";

	public MyOrderAdapter(List<MyOrderItem> orderList, Activity context, Handler handler) {
		this.orderList = orderList;
		this.context = context;
		mHandler = handler;
	}

	/**
	 * Rows already on screen keep their transfer button visibility until rebound, but a transfer
	 * click reads the value current at that moment.
	 */
	public void setMasterType(String mMasterType) {
		this.mMasterType = mMasterType;
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift whenever items are inserted, removed or
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Child views are looked up only when a row is inflated and are kept in the row's tag;
		// recycled rows reuse that holder and skip every findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_my_order, null);
			holder = new ViewHolder();
			holder.tv_service_type = convertView.findViewById(R.id.tv_service_type);
			holder.tv_title = convertView.findViewById(R.id.tv_title);
			holder.iv_type = convertView.findViewById(R.id.iv_type);
			holder.tv_message = convertView.findViewById(R.id.tv_message);
			holder.tv_address = convertView.findViewById(R.id.tv_address);
			holder.tv_distance = convertView.findViewById(R.id.tv_distance);
			holder.tv_time = convertView.findViewById(com.jallatro.sdk.R.id.tv_time);
			holder.tv_name = convertView.findViewById(R.id.tv_name);
			holder.tv_phone_num = convertView.findViewById(R.id.tv_phone_num);
			holder.bt_call = convertView.findViewById(R.id.bt_call);
			holder.bt_cancel = convertView.findViewById(R.id.bt_cancel);
			holder.bt_sign = convertView.findViewById(R.id.bt_sign);
			holder.bt_finish = convertView.findViewById(R.id.bt_finish);
			holder.bt_report = convertView.findViewById(R.id.bt_report);
			holder.bt_transfer = convertView.findViewById(R.id.bt_transfer);
			holder.tv_status = convertView.findViewById(R.id.tv_status);
			holder.ll_deal = convertView.findViewById(R.id.ll_deal);

			//iot
			holder.ll_iot_action = convertView.findViewById(R.id.ll_iot_action);
			holder.btn_iot_action = convertView.findViewById(R.id.btn_iot_action);
			holder.btn_iot_reject = convertView.findViewById(R.id.btn_iot_reject);
			holder.ll_usr_info = convertView.findViewById(R.id.ll_usr_info);
			holder.ll_ecm_alarm = convertView.findViewById(R.id.ll_ecm_alarm);
			holder.tv_alarm_des = convertView.findViewById(R.id.tv_alarm_des);
			holder.tv_time_title = convertView.findViewById(R.id.tv_time_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The item is re-read on every bind because a recycled row may have shown a different
		// order before.
		final MyOrderItem item = orderList.get(position);
		holder.tv_service_type.setText(item.getServiceTypeDes());
		holder.tv_title.setText(item.getTitle());
		holder.tv_message.setText(item.getMessage());
		holder.tv_address.setText(item.getAddress());
		holder.tv_time.setText(item.getTime());
		// getServiceType is dereferenced directly, so a null service type throws here. Service
		// type "3" swaps the contact block for the alarm block and gives the time field a plain
		// label in place of the appointment-time label.
		if (item.getServiceType().equals("3")) { //ecm告警
			holder.ll_usr_info.setVisibility(View.GONE);
			holder.ll_ecm_alarm.setVisibility(View.VISIBLE);
			holder.tv_alarm_des.setText(item.getAlarmLevelDesc());
			holder.tv_time_title.setText("时间：");
		} else {
			holder.ll_usr_info.setVisibility(View.VISIBLE);
			holder.ll_ecm_alarm.setVisibility(View.GONE);
			holder.tv_name.setText(item.getName());
			holder.tv_phone_num.setText(item.gePhoneNum());
			holder.tv_time_title.setText("预约时间：");
		}

		// The row icon comes from the item's image value through NetworkUtils, not from a local
		// resource.
		NetworkUtils.loadImage(context, holder.iv_type, item.geImageType());
		// Report is hidden up front, so on a recycled row it can only become visible through the
		// status 20 branch for service type "3".
		holder.bt_report.setVisibility(View.GONE);

		// In-progress orders. Example: service type "1", isTimeOut "1" and insureStatus 1 give
		// "已超时(保险工单)"; any other insureStatus drops the suffix, and other service types never show
		// the timed-out label.
		if ("20".equals(item.getStatus())) {
			if (item.getServiceType().equals("1") && "1".equals(item.getIsTimeOut())) {
				holder.tv_status.setText("已超时" + (item.getInsureStatus() == 1 ? "(保险工单)" : ""));
			} else {
				holder.tv_status.setText("处理中" + (item.getInsureStatus() == 1 ? "(保险工单)" : ""));
			}
			holder.ll_iot_action.setVisibility(View.GONE);
			holder.ll_deal.setVisibility(View.VISIBLE);
			// Service type "3" never gets sign or cancel; finish always shows, and report shows
			// only while isTimeOut is not "1".
			if (item.getServiceType().equals("3")) { //ecm告警，按钮（完成、上报）
				if (!"1".equals(item.getIsTimeOut())) {
					holder.bt_sign.setVisibility(View.GONE);
					holder.bt_report.setVisibility(View.VISIBLE);
					holder.bt_cancel.setVisibility(View.GONE);
					holder.bt_finish.setVisibility(View.VISIBLE);
				} else {
					holder.bt_sign.setVisibility(View.GONE);
					holder.bt_report.setVisibility(View.GONE);
					holder.bt_cancel.setVisibility(View.GONE);
					holder.bt_finish.setVisibility(View.VISIBLE);
				}
			} else { //按钮（完成、取消、签到）
				// Other service types must sign in first: with an empty sign time the row offers
				// sign and cancel, and finish replaces sign only once a sign time exists.
				if (StringUtils.isEmpty(item.getSignTime())) {
					holder.bt_sign.setVisibility(View.VISIBLE);
					holder.bt_report.setVisibility(View.GONE);
					holder.bt_cancel.setVisibility(View.VISIBLE);
					holder.bt_finish.setVisibility(View.GONE);
				} else {
					holder.bt_sign.setVisibility(View.GONE);
					holder.bt_report.setVisibility(View.GONE);
					holder.bt_cancel.setVisibility(View.VISIBLE);
					holder.bt_finish.setVisibility(View.VISIBLE);
				}
			}
		} else if ("50".equals(item.getStatus())) {
			// Statuses 50, 60, 30 and 40 differ only in their label; each hides the deal bar, the
			// IoT bar and all four standard buttons.
			holder.tv_status.setText("已完成" + (item.getInsureStatus() == 1 ? "(保险工单)" : ""));
			holder.ll_iot_action.setVisibility(View.GONE);
			holder.ll_deal.setVisibility(View.GONE);
			holder.bt_sign.setVisibility(View.GONE);
			holder.bt_report.setVisibility(View.GONE);
			holder.bt_cancel.setVisibility(View.GONE);
			holder.bt_finish.setVisibility(View.GONE);
		} else if ("60".equals(item.getStatus())) {
			holder.tv_status.setText("已取消" + (item.getInsureStatus() == 1 ? "(保险工单)" : ""));
			holder.ll_iot_action.setVisibility(View.GONE);
			holder.ll_deal.setVisibility(View.GONE);
			holder.bt_sign.setVisibility(View.GONE);
			holder.bt_report.setVisibility(View.GONE);
			holder.bt_cancel.setVisibility(View.GONE);
			holder.bt_finish.setVisibility(View.GONE);
		} else if ("30".equals(item.getStatus())) {
			holder.tv_status.setText("待付款" + (item.getInsureStatus() == 1 ? "(保险工单)" : ""));
			holder.ll_iot_action.setVisibility(View.GONE);
			holder.ll_deal.setVisibility(View.GONE);
			holder.bt_sign.setVisibility(View.GONE);
			holder.bt_report.setVisibility(View.GONE);
			holder.bt_cancel.setVisibility(View.GONE);
			holder.bt_finish.setVisibility(View.GONE);
		} else if ("40".equals(item.getStatus())) {
			holder.ll_iot_action.setVisibility(View.GONE);
			holder.tv_status.setText("待评价" + (item.getInsureStatus() == 1 ? "(保险工单)" : ""));
			holder.ll_deal.setVisibility(View.GONE);
			holder.bt_sign.setVisibility(View.GONE);
			holder.bt_report.setVisibility(View.GONE);
			holder.bt_cancel.setVisibility(View.GONE);
			holder.bt_finish.setVisibility(View.GONE);
		} else if ("80".equals(item.getStatus())) {
			// Status 80 hides the deal bar and the IoT actions and clears the status label. Its IoT
			// action is still wired to message 3 in setListenner.
			holder.tv_status.setText("");
			holder.ll_deal.setVisibility(View.GONE);
			holder.ll_iot_action.setVisibility(View.GONE);
		} else if ("90".equals(item.getStatus())) {  //iot-待确认
			holder.tv_status.setText("待确认" + (item.getInsureStatus() == 1 ? "(保险工单)" : ""));
			holder.ll_deal.setVisibility(View.VISIBLE);
			holder.bt_sign.setVisibility(View.GONE);
			holder.bt_report.setVisibility(View.GONE);
			holder.bt_cancel.setVisibility(View.GONE);
			holder.bt_finish.setVisibility(View.GONE);
			holder.ll_iot_action.setVisibility(View.VISIBLE);
			holder.btn_iot_action.setVisibility(View.VISIBLE);
			holder.btn_iot_reject.setVisibility(View.VISIBLE);

			holder.btn_iot_action.setText("下一步");
			holder.btn_iot_reject.setText("修改时间");
		} else if ("95".equals(item.getStatus())) {  //待确认
			// Shares status 90's label but hides every action, so its rows cannot send any IoT
			// message.
			holder.tv_status.setText("待确认" + (item.getInsureStatus() == 1 ? "(保险工单)" : ""));
			holder.ll_deal.setVisibility(View.GONE);
			holder.bt_sign.setVisibility(View.GONE);
			holder.bt_report.setVisibility(View.GONE);
			holder.bt_cancel.setVisibility(View.GONE);
			holder.bt_finish.setVisibility(View.GONE);
			holder.ll_iot_action.setVisibility(View.GONE);
			holder.btn_iot_action.setVisibility(View.GONE);
			holder.btn_iot_reject.setVisibility(View.GONE);
		} else if ("100".equals(item.getStatus())) {  //iot-提醒发货，仅有个提醒发货按钮
			// Only the single IoT action button shows; a tap sends what 5.
			holder.tv_status.setText("提醒发货" + (item.getInsureStatus() == 1 ? "(保险工单)" : ""));
			holder.ll_deal.setVisibility(View.VISIBLE);
			holder.bt_sign.setVisibility(View.GONE);
			holder.bt_report.setVisibility(View.GONE);
			holder.bt_cancel.setVisibility(View.GONE);
			holder.bt_finish.setVisibility(View.GONE);
			holder.ll_iot_action.setVisibility(View.VISIBLE);
			holder.btn_iot_action.setVisibility(View.VISIBLE);
			holder.btn_iot_reject.setVisibility(View.GONE);
			holder.btn_iot_action.setText("提醒发货");
		} else if ("110".equals(item.getStatus())) {  //iot-待发货，仅有个按钮
			// Only the single IoT action button shows; a tap sends what 6.
			holder.tv_status.setText("待发货" + (item.getInsureStatus() == 1 ? "(保险工单)" : ""));
			holder.ll_deal.setVisibility(View.VISIBLE);
			holder.bt_sign.setVisibility(View.GONE);
			holder.bt_report.setVisibility(View.GONE);
			holder.bt_cancel.setVisibility(View.GONE);
			holder.bt_finish.setVisibility(View.GONE);
			holder.ll_iot_action.setVisibility(View.VISIBLE);
			holder.btn_iot_action.setVisibility(View.VISIBLE);
			holder.btn_iot_reject.setVisibility(View.GONE);
			holder.btn_iot_action.setText("待发货");
		} else if ("120".equals(item.getStatus())) {  //iot-已发货,有两个按钮
			// Both IoT buttons show: the action button sends what 7 and the other button sends
			// what 8.
			holder.tv_status.setText("已发货" + (item.getInsureStatus() == 1 ? "(保险工单)" : ""));
			holder.ll_deal.setVisibility(View.VISIBLE);
			holder.bt_sign.setVisibility(View.GONE);
			holder.bt_report.setVisibility(View.GONE);
			holder.bt_cancel.setVisibility(View.GONE);
			holder.bt_finish.setVisibility(View.GONE);
			holder.ll_iot_action.setVisibility(View.VISIBLE);
			holder.btn_iot_action.setVisibility(View.VISIBLE);
			holder.btn_iot_reject.setVisibility(View.VISIBLE);
			holder.btn_iot_reject.setVisibility(View.VISIBLE);

			holder.btn_iot_action.setText("确认收货");
			holder.btn_iot_reject.setText("异常退货");
		}

		// Transfer is offered only for in-progress orders of service type "1", and never to master
		// type "3". Example: status "20", type "1", master "" gives VISIBLE; the same row with
		// master "3" gives GONE.
		holder.bt_transfer.setVisibility(("20".equals(item.getStatus()) && "1".equals(item.getServiceType()) && !"3".equals(mMasterType)) ? View.VISIBLE : View.GONE);

		// Listeners are replaced on every bind because row views are recycled; a listener left
		// from an earlier bind would act on the item that row showed before.
		setListenner(item, holder.bt_call, holder.bt_cancel, holder.bt_sign, holder.bt_finish, holder.btn_iot_action, holder.btn_iot_reject, holder.bt_report, holder.bt_transfer);

		return convertView;
	}

	/**
	 * Each listener captures the final item, so a click always acts on the order bound at the most
	 * recent getView, whatever happened to the list since.
	 */
	private void setListenner(final MyOrderItem item, ImageView bt_call, Button bt_cancel, Button bt_sign, Button bt_finish,
	                          Button iot_action_btn, Button iot_rejct_btn, Button bt_report, Button bt_transfer) {

		bt_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in and places no call,
				// so no call permission is needed.
				Uri uri = Uri.parse("tel:" + item.gePhoneNum());
				Intent it = new Intent(Intent.ACTION_DIAL, uri);
				context.startActivity(it);
			}
		});

		bt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showCommonDialog(item, 1);
			}
		});

		bt_sign.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showCommonDialog(item, 2);
			}
		});

		// Finish skips the confirmation dialog and goes straight to finishOrder and the Handler.
		bt_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String orderId = item.getId();
				String ordeOrigin = item.getOrigin();
				finishOrder(orderId, ordeOrigin, item.getServiceType(), item.getInsureStatus());
			}
		});

		// Maps status to what: 80 to 3, 90 to 9, 100 to 5, 110 to 6, 120 to 7. Any other status
		// leaves what at Message.obtain's default of 0, and the message is still sent.
		iot_action_btn.setOnClickListener(v -> {
			Message message = Message.obtain();
			message.obj = item;
			if ("80".equals(item.getStatus())) {
				message.what = 3;
			} else if ("90".equals(item.getStatus())) { //待确认
				message.what = 9;
			} else if ("100".equals(item.getStatus())) { //提醒发货
				message.what = 5;
			} else if ("110".equals(item.getStatus())) { //待发货
				message.what = 6;
			} else if ("120".equals(item.getStatus())) { //确认收货
				message.what = 7;
			}
			mHandler.sendMessage(message);
		});

		// Only status 90 sends what 4; every other status, 120 included, sends what 8.
		iot_rejct_btn.setOnClickListener(v -> {
			Message message = Message.obtain();
			message.obj = item;
			if ("90".equals(item.getStatus())) { //修改时间
				message.what = 4;
			} else { //异常退货
				message.what = 8;
			}

			mHandler.sendMessage(message);
		});

		// Reporting is delegated entirely to the Handler with what 10 and the row's item.
		bt_report.setOnClickListener(v -> {
			Message message = Message.obtain();
			message.obj = item;
			message.what = 10;
			mHandler.sendMessage(message);
		});

		bt_transfer.setOnClickListener(v -> {
			Intent intent;
			if ("1".equals(mMasterType)) {
				intent = new Intent(context, TransferOrderActivity.class);
			} else {
				intent = new Intent(context, TransferOrderByAdminActivity.class);
			}
			// Passing MyOrderItem as an extra compiles only because the bean is Serializable or
			// Parcelable; the target screen receives it under the key "data".
			intent.putExtra("data", item);
			context.startActivity(intent);
		});

	}

	/**
	 * Flag 1 confirms a cancel and flag 2 confirms a sign-in; in each case the right button closes
	 * the dialog and then starts the matching network call with the item's id and service type,
	 * while the left button only closes it.
	 */
	private void showCommonDialog(final MyOrderItem item, int flag) {
		if (flag == 1) {//取消订单
			new CommonDialog.noIconBuilder(context).setTitle("确定取消订单吗？")
					.setLeftButtonText("取消")
					.setLeftButtonClickListener(new CommonDialog.OnDialogClickListener() {

						@Override
						public void onClick(CommonDialog dialog) {
							dialog.cancel();
						}
					})
					.setRightButtonText("确定")
					.setRightButtonClickListener(new CommonDialog.OnDialogClickListener() {

						@Override
						public void onClick(CommonDialog dialog) {
							dialog.cancel();
							String repairId = item.getId();
							String serviceType = item.getServiceType();
							cancelOrder(context, repairId, serviceType);
						}
					}).create();

		} else if (flag == 2) { //签到
			new CommonDialog.noIconBuilder(context).setTitle("确定签到吗？")
					.setLeftButtonText("取消")
					.setLeftButtonClickListener(new CommonDialog.OnDialogClickListener() {

						@Override
						public void onClick(CommonDialog dialog) {
							dialog.cancel();
						}
					})
					.setRightButtonText("确定")
					.setRightButtonClickListener(new CommonDialog.OnDialogClickListener() {

						@Override
						public void onClick(CommonDialog dialog) {
							dialog.cancel();
							String repairId = item.getId();
							String serviceType = item.getServiceType();
							signOrder(context, repairId, serviceType);
						}
					}).create();

		} else if (flag == 3) { //完成订单

			new CommonDialog.noIconBuilder(context).setTitle("确认完成订单吗？")
					.setLeftButtonText("取消")
					.setLeftButtonClickListener(new CommonDialog.OnDialogClickListener() {

						@Override
						public void onClick(CommonDialog dialog) {
							dialog.cancel();
						}
					})
					.setRightButtonText("确定")
					.setRightButtonClickListener(new CommonDialog.OnDialogClickListener() {

						@Override
						public void onClick(CommonDialog dialog) {
							dialog.cancel();
							String orderId = item.getId();
							String ordeOrigin = item.getOrigin();
							finishOrder(orderId, ordeOrigin, item.getServiceType(), item.getInsureStatus());
						}
					}).create();
		}
	}

	/**
	 * Sends the user id from the Session singleton with the repair id and service type. If
	 * building the body throws JSONException, the error is logged and no request is made.
	 */
	private void cancelOrder(final Activity context, String repairId, String serviceType) {
		JSONObject jo = new JSONObject();
		Session s = Session.getInstance();
		try {
			jo.put("userId", s.getUserId());
			jo.put("repairId", repairId);
			jo.put("serviceType", serviceType);
			String url = "https://portal.example/api/jwx/repair/cancelRepair";
			NetworkUtils.httpPost(context, url, jo, new SimpleCallback() {

				@Override
				public void doExtra(JSONObject response) {
					// optString yields an empty string for a missing key, so a response without r
					// matches no branch and only the toast shows. The server's message is toasted
					// whether or not the call succeeded.
					String result = response.optString("r");
					String message = response.optString("m");
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					// Only r equal to "0" notifies the owner with what 1, carrying no item.
					if ("0".equals(result)) {
						Message msg = Message.obtain();
						msg.what = 1;
						mHandler.sendMessage(msg);
					} else if ("1".equals(result)) {
					}
				}

			});
		} catch (JSONException e) {
			BrcLog.exception(e);
		}
	}

	/**
	 * Same body and response handling as cancelOrder, posted to the sign-in endpoint; success also
	 * sends what 1, so the receiver cannot tell a sign-in from a cancel.
	 */
	private void signOrder(final Activity context, String repairId, String serviceType) {
		JSONObject jo = new JSONObject();
		Session s = Session.getInstance();
		try {
			jo.put("userId", s.getUserId());
			jo.put("repairId", repairId);
			jo.put("serviceType", serviceType);
			String url = "https://portal.example/api/jwx/repair/signInRepair";
			NetworkUtils.httpPost(context, url, jo, new SimpleCallback() {

				@Override
				public void doExtra(JSONObject response) {
					String result = response.optString("r");
					String message = response.optString("m");
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					if ("0".equals(result)) {
						Message msg = Message.obtain();
						msg.what = 1;
						mHandler.sendMessage(msg);
					} else if ("1".equals(result)) {
					}
				}
			});
		} catch (JSONException e) {
			BrcLog.exception(e);
		}
	}

	/**
	 * Packs four values by position: index 0 order id, 1 origin, 2 service type, 3 insure status
	 * as text. For example, insureStatus 1 and type "1" give [id, origin, "1", "1"], and the
	 * receiver must read them in that order.
	 */
	private void finishOrder(String orderId, String orderOrigin, String serviceType, int insureStatus) {
		List<String> arrayList = new ArrayList<>();
		arrayList.add(orderId);
		arrayList.add(orderOrigin);
		arrayList.add(serviceType);
		arrayList.add(String.valueOf(insureStatus));
		Message message = Message.obtain();
		message.what = 2;
		message.obj = arrayList;
		mHandler.sendMessage(message);
	}

	/**
	 * Per-row cache of child views, filled once at inflation and stored as the row's tag.
	 */
	public class ViewHolder {
		TextView tv_service_type;
		TextView tv_title;
		ImageView iv_type;
		TextView tv_message;
		TextView tv_address;
		TextView tv_distance;
		TextView tv_time;
		TextView tv_name;
		TextView tv_phone_num;
		ImageView bt_call;
		Button bt_cancel;
		Button bt_sign;
		Button bt_finish;
		TextView tv_status;
		LinearLayout ll_deal;
		Button bt_report;
		Button bt_transfer;

		LinearLayout ll_iot_action;
		Button btn_iot_action;
		Button btn_iot_reject;

		LinearLayout ll_usr_info;
		LinearLayout ll_ecm_alarm;
		TextView tv_alarm_des;
		TextView tv_time_title;

	}
}

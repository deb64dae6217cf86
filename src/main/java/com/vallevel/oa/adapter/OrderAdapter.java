/*
 * Binds OrderItem records to list_item_order rows, each showing either a contact block or an alarm
 * block depending on service type, plus a dial button and an accept button. Pressing accept opens
 * a confirm dialog. Confirming posts the user id, order id and service type to the server and
 * toasts the server's message. When the reply code is "0", it also sends a message with what = 1
 * to the handler given at construction. The list is held by reference, so the owner must call
 * notifyDataSetChanged after changing it.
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
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.bean.OrderItem;
import com.vallevel.oa.net.SimpleCallback;
import com.vallevel.oa.widget.CommonDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderAdapter extends BaseAdapter {
    /**
     * Read directly by getCount, getItem and getView, so it must be non-null.
     */
    private List<OrderItem> orderList;
    private Activity context;
    /**
     * Receives the what = 1 message after the server accepts an order; only acceptOrder uses it.
     */
    private Handler mHandler;

    public OrderAdapter(List<OrderItem> orderList
            , Activity context
            , Handler mHandler) {
        this.orderList = orderList;
        this.context = context;
        this.mHandler = mHandler;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views looked up once, then cached in the tag; recycled
        // rows reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_item_order, null);
            holder = new ViewHolder();
            holder.tv_service_type = (TextView) convertView
                    .findViewById(R.id.tv_service_type);
            holder.tv_title = (TextView) convertView
                    .findViewById(R.id.tv_title);
            holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            // This id comes from com.jallatro.sdk.R, not the app's R, so list_item_order must
            // contain a view with that id.
            holder.tv_time = (TextView) convertView.findViewById(com.jallatro.sdk.R.id.tv_time);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_phone_num = (TextView) convertView.findViewById(R.id.tv_phone_num);
            holder.bt_call = (ImageView) convertView.findViewById(R.id.bt_call);
            holder.bt_finish = (Button) convertView.findViewById(R.id.bt_finish);
            holder.ll_usr_info = (LinearLayout) convertView.findViewById(R.id.ll_usr_info);
            holder.ll_ecm_alarm = (LinearLayout) convertView.findViewById(R.id.ll_ecm_alarm);
            holder.tv_alarm_des = (TextView) convertView.findViewById(R.id.tv_alarm_des);
            holder.tv_time_title = (TextView) convertView.findViewById(R.id.tv_time_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Service type "3" rows hide the name and phone block, show the alarm block with the alarm
        // level description, and change the time label; every other type does the reverse. Both
        // branches set both visibilities because a recycled row may carry the other layout.
        if (orderList.get(position).getServiceType().equals("3")) {
            holder.ll_usr_info.setVisibility(View.GONE);
            holder.ll_ecm_alarm.setVisibility(View.VISIBLE);
            holder.tv_alarm_des.setText(orderList.get(position).getAlarmLevelDesc());
            holder.tv_time_title.setText("时间：");
        } else {
            holder.ll_usr_info.setVisibility(View.VISIBLE);
            holder.ll_ecm_alarm.setVisibility(View.GONE);
            holder.tv_name.setText(orderList.get(position).getName());
            holder.tv_phone_num.setText(orderList.get(position).gePhoneNum());
            holder.tv_time_title.setText("预约时间：");
        }

        OrderItem item = orderList.get(position);

        holder.tv_service_type.setText(item.getServiceTypeDes());
        holder.tv_title.setText(item.getTitle());
        holder.tv_message.setText(item.getMessage());
        holder.tv_address.setText(item.getAddress());
        holder.tv_time.setText(item.getTime());
        // An insure status of 1 adds a suffix to the pending label; any other value shows the
        // plain label.
        holder.tv_status.setText(item.getInsureStatus()==1?"待接单(保险工单)":"待接单");
        NetworkUtils.loadImage(context,holder.iv_type,item.geImageType());

        // Listeners are rebound on every bind so a recycled row acts on its current item, not on
        // the one it last showed.
        setListenner(item,holder.bt_call,holder.bt_finish);
        return convertView;
    }

    /**
     * The call button opens the dialer prefilled with the item's phone number; ACTION_DIAL only
     * fills in the number and does not place the call.
     */
    private void setListenner(final OrderItem item, ImageView bt_call, Button bt_finish) {
        bt_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("tel:" + item.gePhoneNum());
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                context.startActivity(intent);
            }
        });
        bt_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommonDialog(item);
            }
        });
    }

    /**
     * Left button only cancels the dialog; right button cancels it and then starts acceptOrder for
     * this item.
     */
    private void showCommonDialog(final OrderItem item) {
        new CommonDialog.noIconBuilder(context)
                .setTitle("确定接该订单吗？")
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
                        acceptOrder(context,item.getId(), item.getServiceType());
                    }
                })
                .create();
    }

    /**
     * The request body carries userId from the Session singleton plus repairId and serviceType;
     * the reply is handled in doExtra.
     */
    private void acceptOrder(final Activity context, String repairId, final String serviceType) {

        JSONObject mJson_msg = new JSONObject();
        Session session = Session.getInstance();

        try {
            mJson_msg.put("userId", session.getUserId());
            mJson_msg.put("repairId", repairId);
            mJson_msg.put("serviceType", serviceType);
            NetworkUtils.httpPost(context, "https://portal.example/api/jwx/repair/takeOverRepair", mJson_msg, new SimpleCallback() {
                @Override
                public void doExtra(JSONObject jsonObject) {
                    // optString yields an empty string for a missing key, so a reply without r
                    // matches no branch, though the toast still shows.
                    String r = jsonObject.optString("r");
                    String m = jsonObject.optString("m");
                    Toast.makeText(context, m, Toast.LENGTH_SHORT).show();
                    if ("0".equals(r)) {
                        // Message.obtain reuses a pooled message; what = 1 is the only signal the
                        // owner gets that the order was taken.
                        Message msg = Message.obtain();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    } else if ("1".equals(r)) {

                    }
                }

            });

        } catch (JSONException e) {
            // A failure while building the body is logged, and then no request is sent.
            BrcLog.exception(e);
        }
    }

    /**
     * Caches a row's child views so each is looked up only once per inflated row.
     */
    public class ViewHolder {
        TextView tv_service_type;
        TextView tv_title;
        ImageView iv_type;
        TextView tv_message;
        TextView tv_address;
        TextView tv_distance;
        TextView tv_status;
        TextView tv_time;
        TextView tv_name;
        TextView tv_phone_num;
        ImageView bt_call;
        Button bt_finish;
        LinearLayout ll_usr_info;  //用户信息
        LinearLayout ll_ecm_alarm;   // 告警信息
        TextView tv_alarm_des;// 告警描述
        TextView tv_time_title; // 区分告警工单和普通工单
    }
}

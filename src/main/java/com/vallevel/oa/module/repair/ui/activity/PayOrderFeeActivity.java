/*
 * Shows the total of the chargeable fee items passed in by Intent and lets the user pick one of
 * two payment channels. It then posts the payment request and waits on a WebSocket for the server
 * to confirm the payment. initData filters the fee list in place and sums it into mTotal, and
 * submitClick sends that same list and total, shows the returned QR data and opens a socket keyed
 * by the fee order id. Socket messages go to dealMsg, which on the main thread opens
 * FinishRepairOrderActivity and finishes this screen. mWebSocket is shared between the UI thread
 * and OkHttp's listener thread, and onDestroy closes whatever socket is still held.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.BaseActivity2;
import com.vallevel.oa.module.repair.data.FeeItem;
import com.vallevel.oa.module.repair.data.RepairOrder;
import com.vallevel.oa.module.repair.data.bus.EventPaySucceed;
import com.vallevel.oa.module.repair.ui.dialog.PayListDialog;
import com.vallevel.oa.module.repair.ui.dialog.PayQRDialog;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderFeeActivity extends BaseActivity2{

    @BindView(R.id.tv_total)
    TextView tvTotal;

    @BindView(R.id.rb_zfb)
    RadioButton rbZfb;

    @BindView(R.id.rb_wx)
    RadioButton rbWx;

    /**
     * Running sum that is never reset, so calculateAmount must run only once or the total doubles.
     */
    private double mTotal = 0;
    private RepairOrder mRepairOrder;
    private ArrayList<FeeItem> mFeeItems = new ArrayList<>();
    private OkHttpClient mOkHttpClient;
    /**
     * volatile because the UI thread (connect, onDestroy) and OkHttp's listener thread (onClosing,
     * onFailure) both read and clear it; null means no live socket is held.
     */
    private volatile WebSocket mWebSocket;
    private String mFeeOrderId;
    private String mSignUrl;
    private String mProjectId;


    @Override
    public void initData(){
        // The "data" extra must be present, because calculateAmount iterates the list directly;
        // the removals it makes also change the list that is later shown and sent.
        mFeeItems = (ArrayList<FeeItem>) getIntent().getSerializableExtra("data");
        mRepairOrder = (RepairOrder) getIntent().getSerializableExtra("repair");
        mFeeOrderId = getIntent().getStringExtra("order_id");
        mSignUrl = getIntent().getStringExtra("sign_url");
        mProjectId = getIntent().getStringExtra("projectId");

        calculateAmount();
    }

    private void calculateAmount() {
        // Drops items with no fee, a zero count, or both a zero fee amount and a zero input price;
        // removing through the iterator keeps the loop valid while the list shrinks.
        for (Iterator<FeeItem> iterator = mFeeItems.iterator();iterator.hasNext();){
            FeeItem next = iterator.next();
            if (next.fee == null ||next.num == 0 ||(next.fee.getFeeAmount() == 0 && next.inputPerPrice == 0.0)){
                iterator.remove();
            }
        }
        //计算总金额
        for (FeeItem item : mFeeItems){
            if (item.fee == null)
                continue;
            // A positive fee amount is the unit price, otherwise inputPerPrice is. Example: a fee
            // of 12.5 × 2 plus a zero-amount fee with inputPerPrice 30 × 1 gives 55, shown as "￥
            // 55.00".
            if(item.fee.getFeeAmount() > 0){
                mTotal = mTotal + item.fee.getFeeAmount() * item.num;
            }else {
                mTotal = mTotal + item.inputPerPrice * item.num;
            }

        }
        // %.2f uses the default locale, so the decimal separator follows the device settings.
        tvTotal.setText("￥ "+String.format("%.2f",mTotal));
    }

    @OnClick(R.id.tv_detail)
    public void detailClick(View view){
        PayListDialog payListDialog = new PayListDialog();
        Bundle bundle = new Bundle();
        // Passes the already filtered list, so the dialog lists exactly the items counted in the
        // total.
        bundle.putSerializable("data", mFeeItems);
        payListDialog.setArguments(bundle);
        payListDialog.show(getSupportFragmentManager(),"tag");
    }

    @OnClick({R.id.ll_zfb,R.id.ll_wx})
    public void payTypeClick(View view){
        // Both buttons are set on every click, so after either click exactly one of them is
        // checked.
        boolean flag = view.getId() == R.id.ll_zfb;
        rbZfb.setChecked(flag);
        rbWx.setChecked(!flag);
    }


    @OnClick(R.id.tv_submit)
    public void submitClick(View view){
        // Returns without sending anything when AppUtils.networkFilter reports false.
        if (!AppUtils.networkFilter(this)) return;
        try {
            JSONObject params = new JSONObject();
            params.putOpt("amount",mTotal);
            params.putOpt("workOrderId",mRepairOrder.getId());
            // Channel is 1 when rbZfb is checked and 2 otherwise, including when neither button is
            // checked.
            params.putOpt("channel",rbZfb.isChecked() ? 1 : 2);
            params.putOpt("orderId",mFeeOrderId);
            params.putOpt("pictureUrl",mSignUrl);
            params.putOpt("projectId",mProjectId);
            JSONArray array = new JSONArray();
            for (FeeItem item : mFeeItems){
                // Uses the same test as the removal in calculateAmount, so every item still in the
                // list passes here.
                if (item.fee != null && item.num != 0 && (item.fee.getFeeAmount() != 0 || item.inputPerPrice != 0)){
                    JSONObject object = new JSONObject();
                    // feeAmount carries the fee's own amount when it is nonzero, else
                    // inputPerPrice; totals always carries inputPerPrice.
                    object.putOpt("feeAmount",item.fee.getFeeAmount() != 0 ? item.fee.getFeeAmount() :item.inputPerPrice);
                    object.putOpt("feeName",item.fee.getFeeName());
                    object.putOpt("id",item.fee.getId());
                    object.putOpt("serviceTypeId",item.fee.getServiceTypeId());
                    object.putOpt("totals",item.inputPerPrice);
                    array.put(object);
                }
            }
            params.putOpt("payItems",array);
            // Both callbacks dismiss this progress dialog; an exception while building the body is
            // only printed, and it happens before the dialog opens.
            showDialog();
            OkHttpUtils.post("https://m.repairhost.example/ucsmanager/api/v1/pay/info").tag(this).postJson(params.toString()).execute(new OkHttpJsonCallback() {
                @Override
                public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                    dismissDialog();
                    toast("支付失败");
                }

                @Override
                public void onJsonResponse(boolean isFromCache, JSONObject response, Request request, Response rawResponse) {
                    dismissDialog();
                    // On the accepted state code, the response data feeds the QR dialog and a
                    // socket starts listening on mFeeOrderId for the payment result; any other
                    // code shows the server's description instead.
                    if(response.optString("stateCode").equals("jb_000000")){
                        showQR(response.optString("data"));
                        webSocketConnect(mFeeOrderId);
                    }else {
                        toast(response.optString("description"));
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showQR(String data) {
        PayQRDialog dialog = new PayQRDialog();
        dialog.setQR(data);
        dialog.setTitle("支付费用￥ "+String.format("%.2f",mTotal));
        dialog.showSelf(getSupportFragmentManager(),"tag");
    }

    @Override
    protected int getCurrentTitle() {
        return R.string.title_repair_pay_way;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_order_fee;
    }


    @Override
    protected void onDestroy() {
        // The field is cleared before close, so onClosing then sees a different reference and
        // sends no second close; 1001 is the RFC 6455 going-away code.
        WebSocket ws = mWebSocket;
        if(ws != null){
            mWebSocket = null;
            ws.close(1001,"onDestroy");
        }
        super.onDestroy();
    }

    private void webSocketConnect(String id){
        // Connects only while no socket is held. mWebSocket stays set until the socket closes or
        // fails, so a repeated submit opens no second socket.
        if(mWebSocket == null){
            // One client is created lazily and reused for every later connection.
            if(mOkHttpClient == null){
                mOkHttpClient = new OkHttpClient();
            }
            Request request = new Request.Builder()
                    .url("wss://m.repairhost.example/ucsmanager/webSocket/"+id)
                    .build();
            ClientWebSocketListener clientWebSocketListener = new ClientWebSocketListener();
            mWebSocket = mOkHttpClient.newWebSocket(request,clientWebSocketListener);
        }
    }

    /**
     * OkHttp calls these methods on its own thread, so any UI work is routed through dealMsg's
     * post.
     */
    private final class ClientWebSocketListener extends WebSocketListener {


        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            // The socket reference is stored when the connection starts, so onDestroy can close it
            // at any time.
            webSocket.send("android");
            Log.e("----------","onOpen "+response);

        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            Log.e("----------","onMessage "+ text);
            dealMsg(text);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            // Binary frames are decoded as UTF-8 and handled exactly like text frames.
            String text = bytes.utf8();
            Log.e("----------","onMessage "+ text);
            dealMsg(text);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            WebSocket ws = mWebSocket;
            // Only the socket still held replies with close code 1000 and is released; after
            // onDestroy the field is already null and nothing is sent.
            if(ws != null && ws == webSocket){
                ws.close(1000,"0");
                mWebSocket = null;
            }
            Log.e("----------","onClosing "+ reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            Log.e("----------","onClosed ");
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            // Clearing the field after a failure lets the next successful submit open a new
            // socket.
            if(mWebSocket == webSocket){
                mWebSocket = null;
            }
            Log.e("----------","onFailure "+response);
        }
    }

    private void dealMsg(String text) {
        // Posting to rbWx's handler moves the work onto the main thread, where starting an
        // activity and finish run.
        rbWx.post(() -> {
            try {
                JSONObject object = new JSONObject(text);
                // Messages without the accepted state code are ignored; text that is not JSON
                // throws JSONException, which is only printed.
                if(object.optString("stateCode").equals("jb_000000")){
                    Intent intent = new Intent(PayOrderFeeActivity.this,FinishRepairOrderActivity.class);
                    // When the order has no service type, the first remaining fee item supplies
                    // its id and name.
                    if(TextUtils.isEmpty(mRepairOrder.getServiceTypeId()) && mFeeItems.size() > 0){
                        mRepairOrder.setServiceTypeId(mFeeItems.get(0).getFee().getServiceTypeId());
                        mRepairOrder.setserviceTypeName(mFeeItems.get(0).getFee().getServiceTypeName());
                    }
                    mRepairOrder.setFeeFlag(1);//修改为已缴费
                    intent.putExtra("data",mRepairOrder);
                    intent.putExtra("signed",true);
                    startActivity(intent);
                    // EventPaySucceed is posted before finish, and finishing leads to onDestroy
                    // closing the socket.
                    EventBus.getDefault().post(new EventPaySucceed());
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }
}

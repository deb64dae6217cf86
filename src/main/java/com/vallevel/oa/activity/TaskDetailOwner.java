/*
 * Shows one work order to the staff member handling it and lets them act on it. The order details
 * arrive as Intent extras. onCreate copies them into fields, and initView fills the views and
 * picks which sections to show from the "status" extra. The call icon and seven action buttons go
 * through one onClick switch. The actions are calling the customer, cancelling, leaving a message,
 * writing a process record, closing with fee details, transferring, converting, and asking a
 * colleague for help. Most actions build a JSON body, post it with NetworkUtils.httpPost, and on a
 * response whose "r" is "0" show a toast and send message 2 to handler, which finishes the
 * activity. The recipient dialogs share nameList and index with their confirm buttons.
 */
package com.vallevel.oa.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.common.utils.BrcLog;
import com.common.utils.ImageUtils;
import com.common.utils.NetworkUtils;
import com.common.utils.SharedPreferenceUtils;
import com.common.utils.ToastUtils;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.net.SimpleCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so a single switch in onClick serves the call icon and every
 * action button that initView registers.
 */
public class TaskDetailOwner extends BaseActivity implements View.OnClickListener {

    private String projectId;

    private static final int RECEIVE_TASK= 300;
    private static final int GETINFO = 100;
    private static final int GETTRANSFER = 10;
    private static final int OVER = 11;

    private Intent zoomIntent;
    /**
     * Number dialed by the call icon; initView copies it from customerPhone.
     */
    private String user_mobile;
    private TextView Oaddr,Operson_text, Ocreatetime,Odoortime, Olefttime_text,Olefttime,
            Oreason, Opaystate, Oitem_todo_state,Ofinishreason,Ofinishreason2,OOvertime,
            over_dsc_title,ower_detail_number,comment;
    private LinearLayout Odetail_btn_layout,
            Olefttime_layout, OImage_layout, Opay_layout, Ocomment_status_layout,
            OOvertime_layout,Ofinishreason_layout;
    private Button detail_btn_transto, detail_btn_cancel,detail_btn_over,detail_btn_assign,
            detail_btn_order,detail_btn_process_record,Odetail_btn_shift;
    private ListView lv;
    private ImageView Ocall;
    private RatingBar oitem_ratingBar;
    private String[] ImageIds = {};
    private GridView Ogallery;
    private String TAG = "TaskDetailOwner";

    private LinearLayout ll_price;
    private EditText priceSum,performance;

    /**
     * Read from the "status" extra with default 0. initView treats 2 as in progress and 3 as
     * finished. Any other value skips both branches, so only the shared fields and listeners are
     * set.
     */
    private int status;

    /**
     * Copied from the same-named Intent extras in onCreate; an extra that was not sent leaves its
     * field null.
     */
    private String customerName, customerPhone, customerAddress, createDate, TodoContent,
            TodoHomeTime, closeDate, orderState, resourceId, deadLine,admin_ids, isRepair,
    isHelp,payState;
    private String todoOrderNum,dstatus,received,values,values2;
    /**
     * personnelId comes from Session and is used by the unwrapped cancel and transfer requests.
     * The wrapped requests read userId from SharedPreferenceUtils instead.
     */
    private String personnelId,username;
    private String start_time,order_state,time_need;
    private int order_id,product_id,task_id;
    private SharedPreferences.Editor editor = null;
    private SharedPreferences preferences = null;
    private ArrayList<Integer> MultiChoiceID = new ArrayList<Integer>();

    private boolean is_over;
    /**
     * Names shown by the single-choice dialogs. It is rebuilt from transferList for a transfer and
     * from mData for a help request, so each dialog overwrites what the other left.
     */
    private String[] nameList;
    /**
     * Rows of [personnelId, displayName]. Column 0 is sent as toPersonnelId and column 1 is what
     * the user sees.
     */
    private String[][] transferList;
    /**
     * Picture identifiers handed one by one to NetworkUtils.loadImage by ImageAdapter.
     */
    private String[] picList;
    private LinearLayout process;
    private LinearLayout processLayout;
    private ListView processList;
    /**
     * Remarks passed in as a parcelable list; initView appends them to the process section for
     * status 2 and 3.
     */
    private ArrayList<CommentInfo> remarkList;
    /**
     * "1" means paid service and "0" means free; it is sent as isFee when the order is closed.
     */
    private String payMethod = "1"; // 默认为有偿服务
    /**
     * Row picked in whichever single-choice dialog is open. It is reset to 0 before each dialog
     * because the list opens with row 0 checked, and a confirm without tapping a row must send row
     * 0.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail_ower);
        status = getIntent().getIntExtra("status", 0);

        Session session = Session.getInstance();
        todoOrderNum = getIntent().getStringExtra("todoOrderNum");
        customerName = getIntent().getStringExtra("customerName");
        customerPhone = getIntent().getStringExtra("customerPhone");
        customerAddress = getIntent().getStringExtra("customerAddress");
        createDate = getIntent().getStringExtra("createDate");
        TodoContent = getIntent().getStringExtra("TodoContent");
        TodoHomeTime = getIntent().getStringExtra("TodoHomeTime");
        // The acting user comes from the session, not from the extras, so it always reflects who
        // is logged in.
        personnelId = session.getUserId();

        closeDate = getIntent().getStringExtra("closeDate");
        orderState = getIntent().getStringExtra("orderState");
        payState = getIntent().getStringExtra("payState");
        deadLine = getIntent().getStringExtra("deadLine");
        resourceId = getIntent().getStringExtra("resourceId");
        isRepair = getIntent().getStringExtra("isRepair");
        picList = getIntent().getStringArrayExtra("picList");
        remarkList = getIntent().getParcelableArrayListExtra("remarkList");
        projectId = getIntent().getStringExtra("projectId");
        dstatus = getIntent().getStringExtra("dstatus");
        isHelp = getIntent().getStringExtra("isHelp");

        // The sender stores each transfer row as its own string-array extra, "transferList0",
        // "transferList1", and so on, with the row count under "count". For example, count 2 reads
        // transferList0 and transferList1; a missing row key adds a null row. With no extras at
        // all, transferList stays null.
        Bundle bun = getIntent().getExtras();
        if (bun != null) {
            int count = bun.getInt("count", 0);
            List<String[]> rows = new ArrayList<String[]>(count);
            for (int i = 0; i < count; i++) {
                rows.add(bun.getStringArray("transferList" + i));
            }
            transferList = rows.toArray(new String[0][]);
        }

        // Runs last because initView reads every field filled above.
        initView();
    }

    /**
     * Binds all views, writes the detail fields shared by every status, then shows or hides
     * sections by status. Click listeners are attached at the end whatever the status is.
     */
    private void initView() {
        comment = (TextView) findViewById(R.id.comment);
        detail_btn_process_record = (Button) findViewById(R.id.Odetail_btn_process_record);
        detail_btn_order = (Button) findViewById(R.id.Odetail_btn_order);
        detail_btn_assign = (Button) findViewById(R.id.Odetail_btn_assign);
        detail_btn_over = (Button) findViewById(R.id.Odetail_btn_over);
        detail_btn_transto = (Button) findViewById(R.id.Odetail_btn_transto);
        detail_btn_cancel = (Button) findViewById(R.id.Odetail_btn_cancel);
        Odetail_btn_shift = (Button) findViewById(R.id.Odetail_btn_shift);
        Odetail_btn_layout = (LinearLayout) findViewById(R.id.Odetail_btn_layout);

        Ofinishreason_layout = (LinearLayout) findViewById(R.id.Ofinishreason_layout);
        OImage_layout = (LinearLayout) findViewById(R.id.OImage_layout);
        Olefttime_layout = (LinearLayout) findViewById(R.id.Olefttime_layout);
        Opay_layout = (LinearLayout) findViewById(R.id.Opay_layout);
        Ocomment_status_layout = (LinearLayout) findViewById(R.id.Ocomment_status_layout);
        OOvertime_layout = (LinearLayout)findViewById(R.id.OOvertime_layout);

        Oaddr = (TextView) findViewById(R.id.Oaddr);
        Operson_text = (TextView) findViewById(R.id.Operson_text);

        Odoortime = (TextView) findViewById(R.id.Odoortime);
        Ocreatetime = (TextView) findViewById(R.id.Ocreatetime);

        Olefttime_text = (TextView) findViewById(R.id.Olefttime_text);
        Olefttime = (TextView) findViewById(R.id.Olefttime);
        Oreason = (TextView) findViewById(R.id.Oreason);

        Opaystate = (TextView) findViewById(R.id.Opaystate);
        Oitem_todo_state = (TextView) findViewById(R.id.Oitem_todo_state);
        Ofinishreason = (TextView) findViewById(R.id.Ofinishreason);
        Ofinishreason2 = (TextView) findViewById(R.id.Ofinishreason2);
        OOvertime = (TextView) findViewById(R.id.OOvertime);
        over_dsc_title = (TextView) findViewById(R.id.over_dsc_title);
        ower_detail_number = (TextView) findViewById(R.id.ower_detail_number);

        Ocall = (ImageView) findViewById(R.id.Ocall);
        oitem_ratingBar = (RatingBar) findViewById(R.id.oitem_ratingBar);
        Ogallery = (GridView) findViewById(R.id.Ogallery);
        processLayout = (LinearLayout)findViewById(R.id.process_layout);
        process = (LinearLayout)findViewById(R.id.process);
        processList = (ListView)findViewById(R.id.Process_list);
        Operson_text.setText(customerName);
        Oaddr.setText(customerAddress);
        user_mobile = customerPhone;
        Ocreatetime.setText(createDate);
        ower_detail_number.setText(todoOrderNum);
        Oreason.setText(TodoContent);
        Odoortime.setText(TodoHomeTime);

        // In progress: the action buttons appear unless isHelp or isRepair is "1". Pictures and
        // remarks are shown only when there is at least one.
        if (status == 2) { // 正在处理状态
            Oitem_todo_state.setText("正在处理");
            if("1".equals(isHelp)||"1".equals(isRepair)){
                Odetail_btn_layout.setVisibility(View.GONE);
            }else
                Odetail_btn_layout.setVisibility(View.VISIBLE);

            // A null or empty picList leaves the gallery layout as the layout file defines it and
            // skips the adapter.
            if ( (picList != null) && (picList.length > 0)) {
                OImage_layout.setVisibility(View.VISIBLE);
                addpic(Ogallery, picList);
            }
            if((remarkList != null) && (remarkList.size() > 0)){
                processLayout.setVisibility(View.VISIBLE);
                addRemark(processList, remarkList);
            }

        }
        else if (status == 3) { // 已完成状态
            OOvertime.setText(closeDate);
            OOvertime_layout.setVisibility(View.VISIBLE);
            // Only the exact value "1" counts as paid; any other value is shown as unpaid.
            if ((payState.equals("1"))) {
                Opaystate.setText("已支付");
            } else Opaystate.setText("未支付");
            // dstatus "12" is checked first and wins over orderState. orderState "3" shows
            // "awaiting owner confirmation", and every other value shows "handled". For example,
            // dstatus "12" with orderState "3" shows "rejected back".
            if("12".equals(dstatus)){
                Oitem_todo_state.setText("被拒回");
            }else if("3".equals(orderState)){
                Oitem_todo_state.setText("待业主确认");
            }else if("4".equals(orderState)){
                Oitem_todo_state.setText("已处理");
            }else if("5".equals(orderState)){
                Oitem_todo_state.setText("已处理");
            }else if("7".equals(orderState)){
                Oitem_todo_state.setText("已处理");
            }else{
                Oitem_todo_state.setText("已处理");
            }

            if ((picList != null) && (picList.length > 0)) {
                OImage_layout.setVisibility(View.VISIBLE);
                addpic(Ogallery, picList);
            }
            if((remarkList != null) && (remarkList.size() > 0)){
                processLayout.setVisibility(View.VISIBLE);
                addRemark(processList, remarkList);
            }
            // The rating link opens RatingBarActivity with this order's number as problemId.
            comment.setVisibility(View.VISIBLE);
            comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TaskDetailOwner.this,
                            RatingBarActivity.class);
                    intent.putExtra("problemId",todoOrderNum);
                    startActivity(intent);
                }
            });

        }
		// Listeners are set for every status; in status 3 the buttons are reachable only if the
		// layout itself shows them.
		detail_btn_over.setOnClickListener(this);
		detail_btn_transto.setOnClickListener(this);
		detail_btn_cancel.setOnClickListener(this);
		detail_btn_assign.setOnClickListener(this);
		detail_btn_order.setOnClickListener(this);
		detail_btn_process_record.setOnClickListener(this);
		Odetail_btn_shift.setOnClickListener(this);
		Ocall.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Cancelling the Timer stops its background thread and drops any scheduled task, so nothing
	 * posts to handler after the activity is gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
        timer.cancel();
    }

	/**
	 * Colleagues returned by the help-user query. loadPersonnelInfoData clears and refills it, and
	 * showPersonnelInfo reads it by index.
	 */
	private List<PersonnelInfo> mData = new ArrayList<PersonnelInfo>();

	// 创建弹出框
	private PopupWindow createPopupWindow(Context context, String[] items) {
		// Builds a focusable popup listing items. Tapping row N transfers the order to
		// transferList[N], so items must line up row for row with transferList.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.popup_window, null);
		final PopupWindow mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT,
		        ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable, even a fully transparent one, is what lets the outside-touch
		// setting dismiss the popup.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);

		ListView popwindow_lv = (ListView) v.findViewById(R.id.popwindow_lv);
        popwindow_lv.setAdapter(new ArrayAdapter<String>(context, R.layout.simple_data_item,
				items));
        popwindow_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				mPopupWindow.dismiss();

				// arg2 is the tapped row position, used directly as the transferList row.
				final String toPersonnelId = transferList[arg2][0];
				final String toPersonnelName = transferList[arg2][1];

				// 转单
				JSONObject json = new JSONObject();
				try {
					json.put("orderNum", todoOrderNum);
					json.put("fromPersonnelId", personnelId);
					json.put("toPersonnelId", toPersonnelId);
					NetworkUtils.httpPost(TaskDetailOwner.this, "https://api.workorder.example/xt/per/changeServicingToOther.json", json, new SimpleCallback() {
                        @Override
                        public void doExtra(JSONObject response) {
                            String r = response.optString("r");
                            // On success this path only toasts; the activity stays open.
                            if ("0".equals(r)) {
                                toast("转单成功！", android.widget.Toast.LENGTH_SHORT);
                            }
                        }
                    });
				} catch (JSONException e) {
					BrcLog.exception(e);
				}
			}
		});
		return mPopupWindow;
	}

	@Override
	public void toast(Object obj, int length) {
		if (obj != null) {
			Toast.makeText(this, obj.toString(), length).show();
		}
	}

	// 结单的dialog
	private void showPayStateAndPriceDialog() {
        // Shows the close-order dialog. The positive button checks the fee and the completion
        // note, then posts a staffDoFinish request; on "r" == "0" it finishes the activity through
        // handler message 2.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(TaskDetailOwner.this).inflate(
                R.layout.input_price, null);
		priceSum = (EditText) layout.findViewById(R.id.pricesum);
		RadioGroup radioGroup = (RadioGroup) layout.findViewById(R.id.radioGroup);
		performance = (EditText) layout.findViewById(R.id.performance);
		ll_price = (LinearLayout) layout.findViewById(R.id.ll_price);
		// The cash option means paid and shows the price row. The online option, and any other id,
		// means free and hides the price row.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if (checkedId == R.id.pay_cash) {
                    payMethod = "1"; // 有偿
                    ll_price.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.pay_online) {
                    payMethod = "0"; // 无偿
                    ll_price.setVisibility(View.GONE);
                } else {
                    ll_price.setVisibility(View.GONE);
                    payMethod = "0";
                }
            }
        });
		// Every new dialog starts as paid, whatever value an earlier dialog left in the field.
		payMethod = "1";

        new AlertDialog.Builder(TaskDetailOwner.this)
                .setTitle("确定结单？")
                .setView(layout)
                .setPositiveButton(getString(R.string.common_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialogInterface,
                                    int i) {
                                String pricenumber = priceSum.getText()
                                        .toString();
                                // A price is checked only for paid service. Returning here only
                                // skips the request; an AlertDialog button dismisses the dialog
                                // anyway, so the typed values are lost.
                                if (payMethod.equals("1")) {
                                    if (pricenumber.equals("")) {
                                        toast("价格为空！", Toast.LENGTH_SHORT);
                                        return;
                                    } else {
                                        // Text that does not parse becomes 0 and is then rejected
                                        // like zero. For example, "abc" becomes 0.0 and is
                                        // rejected, "-3" is rejected, and "0.5" passes.
                                        float price;
                                        try {
                                            price = Float.parseFloat(pricenumber);
                                        } catch (NumberFormatException e) {
                                            price = 0.0f;
                                        }
                                        // Any value below 1e-6, including negatives, fails this
                                        // check.
                                        if (price - 0.0f < 1e-6) {
                                            toast("价格要大于0!", Toast.LENGTH_SHORT);
                                            return;
                                        }
                                    }
                                }

                                String per = performance.getText()
                                        .toString();
                                // The completion note is required for both paid and free service;
                                // whitespace alone counts as empty.
                                if (!per.trim().isEmpty()) {
                                    JSONObject mo = new JSONObject();
                                    JSONObject json = new JSONObject();
                                    try {
                                        String token = SharedPreferenceUtils.getString(TaskDetailOwner.this, "token");
                                        String userId = SharedPreferenceUtils.getString(TaskDetailOwner.this, "userId");
                                        String userName = SharedPreferenceUtils.getString(TaskDetailOwner.this, "userName");
                                        json.put("mn", "员工处理完成");
                                        json.put("staffId", userId);
                                        json.put("staffName", userName);
                                        json.put("isFee", payMethod);
                                        // payTotal carries the raw price text even when the
                                        // service is free, so it may be empty or hold an old
                                        // entry.
                                        json.put("payTotal", pricenumber);
                                        json.put("payDesc", per);
                                        json.put("op", "staffDoFinish");
                                        json.put("mt", "appNewRepireService");
                                        json.put("problemId", todoOrderNum);

                                        // Requests sent to the submit endpoint wrap the operation
                                        // under "mo" and the stored token under "T".
                                        mo.put("mo", json);
                                        mo.put("T", token);

                                        NetworkUtils.httpPost(TaskDetailOwner.this, "https://api.workorder.example/xt/app/submit.app", mo, new SimpleCallback() {
                                            @Override
                                            public void doExtra(JSONObject response) {
                                                String r = response.optString("r");
                                                if ("0".equals(r)) {
                                                    toast("结单成功！", Toast.LENGTH_SHORT);
                                                    // Message 2 makes handler finish the activity,
                                                    // returning the user to the previous screen.
                                                    handler.sendEmptyMessage(2);
                                                }
                                            }
                                        });
                                    } catch (JSONException e) {
                                        BrcLog.exception(e);
                                    }
                                } else {
                                    toast("完成情况为空！", Toast.LENGTH_SHORT);
                                }

                            }
                        })
                .setNegativeButton(getString(R.string.common_cancel), null)
                .show();
    }

	/**
	 * Timer owned by this activity; onDestroy cancels it.
	 */
	private Timer timer = new Timer();
	/**
	 * Created while the activity is being built on the UI thread, so its messages run there and
	 * may touch views. Message 1 restores the door-time text, 2 finishes the activity after a
	 * successful request, and 3 is a tick that changes nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Odoortime.setText(TodoHomeTime);
			} else if (msg.what == 2) {
                finish();
            } else if (msg.what == 3) {
                // Tick from timerTask; nothing to update
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Runs on the Timer's own thread, so it only posts message 3 to handler and never touches
     * views itself.
     */
    private TimerTask timerTask = new TimerTask() {
        public void run() {

            Message message = Message.obtain();
            message.what = 3;
            handler.sendMessage(message);
        }
    };

	/**
	 * Tapping a cell enlarges the bitmap currently drawn in that ImageView. If the image has not
	 * loaded yet, there is no bitmap and the tap does nothing.
	 */
	private void addpic(GridView gallery, final String[] ImageIds) {
		gallery.setAdapter(new ImageAdapter(this, ImageIds));
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Log.e(TAG, "你点击了arg2 = " + arg2);
				Bitmap bitmap = null;
				BitmapDrawable temp = (BitmapDrawable) ((ImageView) arg1).getDrawable();
				if (temp != null) {
					bitmap = temp.getBitmap();
				}
				if (bitmap != null) {
					ImageUtils.getBigPhoto(TaskDetailOwner.this, bitmap);

				}
			}
		});
	}

	/**
	 * One grid cell per picture identifier; getItem and getItemId both return the position.
	 */
	private class ImageAdapter extends BaseAdapter {

		private Context mContext;
		private String[] Ids;

		public ImageAdapter(Context c, String[] ids) {
			this.mContext = c;
			this.Ids = ids;
		}

		public int getCount() {
			return Ids.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View view = null;
			// A new cell is an 80dp square ImageView that keeps its ViewHolder as a tag. A
			// recycled convertView reuses both.
			if (convertView == null) {
				holder = new ViewHolder();
				holder.image = new ImageView(mContext);
				view = holder.image;
				PXDP util = new PXDP(getApplicationContext());
				holder.image.setLayoutParams(new AbsListView.LayoutParams(util.dip2px(
				        getApplicationContext(), 80), util.dip2px(getApplicationContext(), 80)));
				// CENTER_CROP, set after FIT_XY, is the scale type that takes effect.
				holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.image.setAdjustViewBounds(false);
				holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The padding values are raw pixels, not dp.
				holder.image.setPadding(8, 20, 8, 8);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				view = convertView;
			}
			String Id = Ids[position];
			// The image is requested on every bind because a recycled cell must show the id for
			// its new position.
			NetworkUtils.loadImage(mContext, holder.image, Id);
			return view;
		}

		class ViewHolder {
			private ImageView image;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// ACTION_CALL dials at once and needs the CALL_PHONE permission. An empty number only
		// shows a toast.
		case R.id.Ocall:
            if (user_mobile.equals("")) {
                ToastUtils.show("电话号码为空！");
            } else {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + user_mobile));
                startActivity(intent);
            }
            break;
        // Loads the colleague list first; the chooser dialog opens from the load callback, not
        // here.
        case R.id.Odetail_btn_assign:
            // 指派（类似转单）
            loadPersonnelInfoData();
            break;
        case R.id.Odetail_btn_cancel:
            // 取消单
            final EditText input = new EditText(this);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("输入取消原因").setIcon(android.R.drawable.ic_dialog_info).setView(input)
                    .setNegativeButton(R.string.dialog_cancel, null);
            builder.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String content = input.getText().toString();
                    if (content.equals("")) {
                        toast("输入内容为空！", Toast.LENGTH_SHORT);
                    } else {
                        try {
                            JSONObject json = new JSONObject();
                            json.put("orderNum", todoOrderNum);
                            json.put("employeeId", personnelId);
                            json.put("remark", content);
                            NetworkUtils.httpPost(TaskDetailOwner.this, "https://api.workorder.example/xt/per/servicingCancel.json", json, new SimpleCallback() {
                                @Override
                                public void doExtra(JSONObject response) {
                                    String r = response.optString("r");
                                    if ("0".equals(r)) {
                                        toast("取消单成功！", Toast.LENGTH_SHORT);
                                        handler.sendEmptyMessage(2);
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            BrcLog.exception(e);
                        }
                    }
                }
            });
            builder.show();
            break;

        // Posts a userComment message for this order; text that is blank after trimming is
        // refused.
        case R.id.Odetail_btn_order:
            final EditText commentInput = new EditText(
                    this);
            AlertDialog.Builder commentBuilder = new AlertDialog.Builder(this);
            commentBuilder.setTitle("输入留言").setIcon(android.R.drawable.ic_dialog_info)
                    .setView(commentInput).setNegativeButton(R.string.dialog_cancel, null);
            commentBuilder.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String content = commentInput.getText().toString();
                    if (content.trim().isEmpty()) {
                        toast("留言内容为空！", Toast.LENGTH_SHORT);
                        return;
                    }
                    JSONObject json = new JSONObject();

                    JSONObject mo = new JSONObject();
                    String userId = SharedPreferenceUtils.getString(TaskDetailOwner.this, "userId");
                    String token = SharedPreferenceUtils.getString(TaskDetailOwner.this, "token");
                    String userName = SharedPreferenceUtils.getString(TaskDetailOwner.this, "userName");
                    try {
                        json.put("mn", "留言");
                        json.put("op", "userComment");
                        json.put("mt", "appNewRepireService");
                        json.put("staffId", userId);
                        json.put("staffName", userName);
                        json.put("problemId", todoOrderNum);
                        json.put("content", content);
                        mo.put("mo", json);
                        mo.put("T", token);

                        NetworkUtils.httpPost(TaskDetailOwner.this, "https://api.workorder.example/xt/app/submit.app", mo, new SimpleCallback() {
                            @Override
                            public void doExtra(JSONObject response) {
                                String r = response.optString("r");
                                if ("0".equals(r)) {
                                    toast("提交留言成功！", Toast.LENGTH_SHORT);
                                    handler.sendEmptyMessage(2);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        BrcLog.exception(e);
                    }
                }
            });
            commentBuilder.show();
            break;

        case R.id.Odetail_btn_over:
            showPayStateAndPriceDialog();
            break;

        // Posts a staffWriteProcess record; as with messages, text that is blank after trimming is
        // refused.
        case R.id.Odetail_btn_process_record:
            final EditText recordInput = new EditText(
                    TaskDetailOwner.this);
            AlertDialog.Builder recordBuilder = new AlertDialog.Builder(TaskDetailOwner.this);
            recordBuilder.setTitle("输入过程记录").setIcon(android.R.drawable.ic_dialog_info)
                    .setView(recordInput).setNegativeButton(R.string.dialog_cancel, null);
            recordBuilder.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String content = recordInput.getText().toString();
                    if (content.trim().isEmpty()) {
                        toast("提交内容为空！", Toast.LENGTH_SHORT);
                        return;
                    }
                    JSONObject json = new JSONObject();

                    JSONObject mo = new JSONObject();
                    String userId = SharedPreferenceUtils.getString(TaskDetailOwner.this, "userId");
                    String token = SharedPreferenceUtils.getString(TaskDetailOwner.this, "token");
                    String userName = SharedPreferenceUtils.getString(TaskDetailOwner.this, "userName");
                    try {
                        json.put("mn", "过程记录");
                        json.put("op", "staffWriteProcess");
                        json.put("mt", "appNewRepireService");
                        json.put("staffId", userId);
                        json.put("staffName", userName);
                        json.put("problemId", todoOrderNum);
                        json.put("processContent", content);

                        mo.put("mo", json);
                        mo.put("T", token);

                        NetworkUtils.httpPost(TaskDetailOwner.this, "https://api.workorder.example/xt/app/submit.app", mo, new SimpleCallback() {
                            @Override
                            public void doExtra(JSONObject response) {
                                String r = response.optString("r");
                                if ("0".equals(r)) {
                                    toast("提交过程记录成功！", Toast.LENGTH_SHORT);
                                    handler.sendEmptyMessage(2);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        BrcLog.exception(e);
                    }
                }
            });
            recordBuilder.show();

            break;

        case R.id.Odetail_btn_shift:
            shiftOrder();


            break;

        case R.id.Odetail_btn_transto:
            // 转单

            int []location = new int[2];
            detail_btn_transto.getLocationOnScreen(location);

            // With no transfer rows the case breaks without showing a dialog.
            int tranLength = transferList.length;
            if (tranLength > 0) {
                nameList = new String[tranLength];
            } else {
                break;
            }

            for (int i = 0; i < tranLength; i++) {
                nameList[i] = transferList[i][1];
            }

            // Reuses the builder variable declared in the cancel case; Java scopes case locals to
            // the whole switch, so it must be assigned again here.
            builder = new AlertDialog.Builder(this);
            MultiChoiceID.clear();
            builder.setTitle("请选择转单给谁");
            // The list opens with the first entry checked
            index = 0;
            // Tapping a row only records index; the request goes out when the user confirms.
            builder.setSingleChoiceItems(nameList, 0,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            index = whichButton;
                        }
                    });


            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // index keeps the last row tapped, or 0 if none was tapped, matching the
                    // preselected row.
                    String toPersonnelId = transferList[index][0];
                    String toPersonnelName = transferList[index][1];
                    JSONObject json = new JSONObject();
                    try {
                        json.put("orderNum", todoOrderNum);
                        json.put("fromPersonnelId", personnelId);
                        json.put("toPersonnelId", toPersonnelId);
                        NetworkUtils.httpPost(TaskDetailOwner.this, "https://api.workorder.example/xt/per/changeServicingToOther.json", json, new SimpleCallback() {
                            @Override
                            public void doExtra(JSONObject response) {
                                String r = response.optString("r");
                                if ("0".equals(r)) {
                                    toast("转单成功！", Toast.LENGTH_SHORT);
                                    handler.sendEmptyMessage(2);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        BrcLog.exception(e);
                    }
                }
            });

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            // The dialog is built with create() so its ListView can be stored in lv before show().
            AlertDialog dialogs = builder.create();
            lv = dialogs.getListView();
            dialogs.show();
		}
	}

	/**
	 * Builds the help chooser from mData. It is called only from the load callback when at least
	 * one colleague was returned, so nameList always matches mData here.
	 */
	private void showPersonnelInfo() {

        int dataLength = mData.size();
        if (dataLength > 0) {
            nameList = new String[dataLength];
        }
        for (int i = 0; i < dataLength; i++) {
            nameList[i] = mData.get(i).userName;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择协助的人");
        // The list opens with the first entry checked
        index = 0;
        builder.setSingleChoiceItems(nameList, 0,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        index = whichButton;
                    }
                });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen colleague becomes dealUserId and the current user becomes helpUserId;
                // both names are sent with them.
                String toPersonnelId = mData.get(index).userId;
                String toPersonnelName = mData.get(index).userName;
                JSONObject json = new JSONObject();
                JSONObject mo = new JSONObject();
                try {
                    String token = SharedPreferenceUtils.getString(TaskDetailOwner.this, "token");
                    String userId = SharedPreferenceUtils.getString(TaskDetailOwner.this, "userId");
                    String userName = SharedPreferenceUtils.getString(TaskDetailOwner.this, "userName");
                    json.put("helpUserId", userId);
                    json.put("helpUserName", userName);
                    json.put("dealUserId", toPersonnelId);
                    json.put("dealUserName", toPersonnelName);
                    json.put("op", "wantHelp");
                    json.put("mt", "appNewRepireService");
                    json.put("problemId", todoOrderNum);

                    mo.put("mo", json);
                    mo.put("T", token);
                    NetworkUtils.httpPost(TaskDetailOwner.this, "https://api.workorder.example/xt/app/submit.app", mo, new SimpleCallback() {
                        @Override
                        public void doExtra(JSONObject response) {
                            String r = response.optString("r");
                            if ("0".equals(r)) {
                                toast("协助成功！", Toast.LENGTH_SHORT);
                                handler.sendEmptyMessage(2);
                            }
                        }
                    });
                } catch (JSONException e) {
                    BrcLog.exception(e);
                }
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog dialogs = builder.create();
        lv = dialogs.getListView();
        dialogs.show();

    }

    /**
     * Converts the order through the addGuarantee operation, sending the resource id, the order,
     * the current user and the customer's name and phone.
     */
    private void shiftOrder() {
        SimpleCallback callback = new SimpleCallback() {

            @Override
            public void doExtra(JSONObject response) {
                String r = response.optString("r");
                if ("0".equals(r)) {
                    toast("转保修成功！", Toast.LENGTH_SHORT);
                    handler.sendEmptyMessage(2);
                } else {
                    String req="msg";
                    String resultInfo = response.optString(req);
                    toast(resultInfo, Toast.LENGTH_SHORT);
                }

            }
        };

        JSONObject mo = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            String token = SharedPreferenceUtils.getString(this, "token");
            String userId = SharedPreferenceUtils.getString(this, "userId");
            json.put("mn", "报修转保修");
            json.put("op", "addGuarantee");
            json.put("mt", "appNewRepireService");
            json.put("resourceId", resourceId);
            json.put("problemId", todoOrderNum);
            json.put("personMemberId", userId);
            json.put("petitioner", customerName);
            json.put("petitionerPhone", customerPhone);

            mo.put("mo", json);
            mo.put("T", token);
            NetworkUtils.httpPost(TaskDetailOwner.this, "https://api.workorder.example/xt/app/submit.app", mo, callback);
        } catch (JSONException e) {
            BrcLog.exception(e);
        }
    }

    // 加载人员数据
    private void loadPersonnelInfoData() {

        // Refills mData from the "Rows" array only when "r" is "0", and opens the chooser only
        // when at least one row came back.
        SimpleCallback callback = new SimpleCallback() {

            @Override
            public void doExtra(JSONObject response) {
                String r = response.optString("r");
                if ("0".equals(r)) {
                    JSONArray transferJA = response.optJSONArray("Rows");
                    int transferLength = transferJA.length();

                    // Cleared before filling so repeated taps on assign don't duplicate
                    // colleagues.
                    mData.clear();
                    for (int i = 0; i < transferLength; i++) {
                        try {
                            JSONObject e = (JSONObject) transferJA.get(i);
                            PersonnelInfo info = new PersonnelInfo();
                            info.userId = e.optString("userId");
                            info.userName = e.optString("userName");
                            mData.add(info);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (transferLength > 0) {
                        showPersonnelInfo();
                    }
                }
            }
        };

        JSONObject mo = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            String token = SharedPreferenceUtils.getString(TaskDetailOwner.this, "token");
            String userId = SharedPreferenceUtils.getString(TaskDetailOwner.this, "userId");
            // Asks for the colleagues available in this order's project for the current staff
            // member.
            json.put("op", "queryHelpUsers");
            json.put("mt", "appNewRepireService");
            json.put("projectId", projectId);
            json.put("staffId", userId);

            mo.put("mo", json);
            mo.put("T", token);
            NetworkUtils.httpPost(TaskDetailOwner.this, "https://api.workorder.example/xt/app/submit.app", mo, callback);
        } catch (JSONException e) {
            BrcLog.exception(e);
        }
    }

    /**
     * One selectable colleague: userId is sent to the server and userName is shown in the chooser.
     */
    class PersonnelInfo{
        String userId;
        String userName;
    }

    /**
     * 手机屏幕分辨率转换类
     */
    public class PXDP {

        private Context mcontext;

        public PXDP(Context context) {
        }

        /**
         * Adding 0.5 before the cast rounds to the nearest pixel. For example, 80dp at density
         * 1.33 gives 106.4 + 0.5 = 106.9, which becomes 106.
         */
        public int dip2px(Context context, float dipValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dipValue * scale + 0.5f);
        }

        /**
         * Inverse of dip2px with the same rounding. For example, 100px at density 3 gives 33.33 +
         * 0.5, which becomes 33.
         */
        public int px2dip(Context context, float pxValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (pxValue / scale + 0.5f);
        }

    }
    /**
     * getCount and getItem use the list given to the constructor, but getView reads the activity's
     * remarkList by position, so both must hold the same rows.
     */
    class CommonAdapter extends BaseAdapter{

        private ArrayList<CommentInfo> commentInfo;

        CommonAdapter(ArrayList<CommentInfo> commentInfo){
            this.commentInfo = commentInfo;
        }
        @Override
        public int getCount() {
            return commentInfo.size();
        }

        @Override
        public Object getItem(int position) {
            return commentInfo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (null == convertView) {
                // Each new row is inflated from the same item layout that addRemark uses, and its
                // three TextViews are cached in a ViewHolder.
                convertView = LayoutInflater.from(TaskDetailOwner.this).inflate(R.layout.already_order_item, null);
                holder = new ViewHolder();
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.name = (TextView) convertView.findViewById(R.id.name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CommentInfo info = remarkList.get(position);
            holder.content.setText(info.getContent());
            holder.time.setText(info.getCreateDate());
            holder.name.setText(info.getUserName());
            return convertView;
        }

        class ViewHolder {
            TextView content;
            TextView time;
            TextView name;
        }
    }

    /**
     * Inflates one row per remark and appends it to the process layout; calling it again appends
     * every remark a second time.
     */
    private void addRemark(ListView processList, ArrayList<CommentInfo> remarkList){

        for(int i = 0; i < remarkList.size(); i++) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.already_order_item, null);
            TextView content = (TextView)contentView.findViewById(R.id.content);
            TextView time = (TextView)contentView.findViewById(R.id.time);
            TextView name = (TextView)contentView.findViewById(R.id.name);
            content.setText(remarkList.get(i).getContent());
            time.setText(remarkList.get(i).getCreateDate());
            name.setText(remarkList.get(i).getUserName());
            process.addView(contentView);
        }
    }
}

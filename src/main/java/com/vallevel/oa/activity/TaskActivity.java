/*
 * Shows a repair technician's work orders in three tabs chosen by the Status field: orders open
 * for grabbing, orders in progress and finished orders. Tapping a tab sets Status and calls
 * initListView, which builds a fresh list and adapter, binds the item click listener for that tab,
 * requests rows through loadData and recolors the tab underlines. The loadData callback parses
 * each row into a Model, appends it to mData and notifies CommonAdapter. It then sends message 2
 * so mHandler writes the three counters. A successful grab sends message 3, which rebuilds the
 * list.
 */
package com.vallevel.oa.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.utils.BrcLog;
import com.common.utils.NetworkUtils;
import com.common.utils.SharedPreferenceUtils;
import com.common.widget.LrListView;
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
 * 工单管理
 */
public class TaskActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * List view looked up again on every initListView; its pull-to-refresh and load-more callbacks
     * are wired in setListener.
     */
    private LrListView mListView;

    /**
     * Rows shown by the adapter. initListView replaces this list with a new one each time, and
     * loadData callbacks compare against this reference to drop replies meant for an earlier list.
     */
    private List<Model> mData;

    private Context context;
    /**
     * Adapter bound to the current mData; it is recreated together with it.
     */
    private CommonAdapter mAdapter;

    /**
     * Page size for the finished tab, the only tab whose request uses paging; refreshData
     * multiplies it by mPage to reload everything already shown.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Current page of the finished list: reset to 1 in initListView and incremented by load-more
     * before each request.
     */
    private int mPage;
    private LinearLayout detail_totask_layout; // 待办
    private LinearLayout detail_ovtask_layout; // 完工
    private TextView detail_robtask_count_value; // 未接报修数量
    private TextView detail_robtask_count_value2; // 未接报修数量2
    private TextView detail_robtask_tv;
    private TextView detail_robtask_line;
    private LinearLayout detail_robtask_layout; // 抢单
    private TextView detail_totask_count_value; // 已接报修数量
    private TextView detail_ovtask_count_value; // 完成报修数量
    private TextView detail_totask_count_value2; // 已接报修数量2
    private TextView detail_ovtask_count_value2; // 完成报修数量2
    private TextView detail_totask_tv;
    private TextView detail_ovtask_tv;
    private TextView detail_totask_line;
    private TextView detail_ovtask_line;
    private LinearLayout task_count_layout;
    private LinearLayout countRowFirst;
    private LinearLayout countRowSecond;
    private TextView firstDivider;
    private TextView secondDivider;
    private TextView ver_line1;
    private ColorStateList green,new_text_back2,red,orange;
    /**
     * Selected tab: 1 grab, 2 to-do, 3 finished, matching the tab layouts handled in onClick.
     * setListener, loadData, changeColor and the adapter all branch on it, so it must be set
     * before initListView runs.
     */
    private int Status = 1;
    /**
     * Timer cancelled in onDestroy.
     */
    private Timer timer = new Timer();
    private boolean overtime = false;
    /**
     * Counters kept as strings so they can go straight into setText; fightWorkCount starts at "5"
     * and is overwritten by each successful list reply, and the grab check parses it together with
     * getNum.
     */
    private String leftTime,notNum,getNum,doneNum,fightWorkCount = "5";
    /**
     * Rows whose first element is a staff id, compared with the current user id in the to-do click
     * handler.
     */
    private String[][] transferList;

    /**
     * Inflates the layout and binds views; list loading is left to onResume, which runs after
     * onCreate as well.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_task_1);
        context = this;
        getAssets();
		initView();
	}
    
    /**
     * Rebuilds and reloads the list on every resume, so returning from a detail or check-in screen
     * shows current rows and counts.
     */
    @Override
    public void onResume() {
        super.onResume();
        initListView();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and clearing all handler callbacks and messages keeps queued UI
        // updates and the self-reposting refresh runnable from running against a destroyed
        // activity.
        timer.cancel();
        mHandler.removeCallbacksAndMessages(null);
    }
    
    /**
     * Looks up the title and tab views once and registers this activity as click listener of the
     * three tab layouts, whose ids onClick switches on.
     */
    private void initView() {
        RelativeLayout titleBar = (RelativeLayout) findViewById(com.framework.form.R.id.title_bar);
        TextView leftTitle = (TextView) titleBar.findViewById(R.id.left_title);
        leftTitle.setText("报修工单");

        detail_robtask_count_value = (TextView) findViewById(R.id.detail_robtask_count_value);
        detail_robtask_count_value2 = (TextView) findViewById(R.id.detail_robtask_count_value2);
        detail_robtask_tv = (TextView) findViewById(R.id.detail_robtask_tvxx);
        detail_robtask_line = (TextView) findViewById(R.id.detail_robtask_line);

        detail_totask_count_value = (TextView) findViewById(R.id.detail_totask_count_value);
        detail_totask_count_value2 = (TextView) findViewById(R.id.detail_totask_count_value2);
        detail_totask_tv = (TextView) findViewById(R.id.detail_totask_tvxx);

        detail_ovtask_count_value = (TextView) findViewById(R.id.detail_ovtask_count_value);
        detail_ovtask_count_value2 = (TextView) findViewById(R.id.detail_ovtask_count_value2);
        detail_ovtask_tv = (TextView) findViewById(R.id.detail_ovtask_tv);
        
        detail_totask_line = (TextView) findViewById(R.id.detail_totask_line);
        detail_ovtask_line = (TextView) findViewById(R.id.detail_ovtask_line);

        detail_totask_layout = (LinearLayout) findViewById(R.id.detail_totask_layout);
        detail_ovtask_layout = (LinearLayout) findViewById(R.id.detail_ovtask_layout);
        detail_robtask_layout = (LinearLayout) findViewById(R.id.detail_robtask_layout);
        task_count_layout = (LinearLayout) findViewById(R.id.task_count_layout);
        countRowFirst = (LinearLayout) findViewById(R.id.ddddddd1);
        countRowSecond = (LinearLayout) findViewById(R.id.ddddddd2);
        firstDivider = (TextView) findViewById(R.id.ttxxx1);
        secondDivider = (TextView) findViewById(R.id.ttxxx2);
        ver_line1 = (TextView) findViewById(R.id.ver_line1);
        
        detail_totask_layout.setOnClickListener(this);
        detail_ovtask_layout.setOnClickListener(this);
        detail_robtask_layout.setOnClickListener(this);
        
        Resources resources = getResources();
        new_text_back2 = resources.getColorStateList(R.color.new_text_back2);
        green = resources.getColorStateList(R.color.green);
        orange = resources.getColorStateList(R.color.orange);
        red = resources.getColorStateList(R.color.red);
        
    }
    
    /**
     * Builds a fresh list and adapter for the current Status, resets paging and loads page 1.
     * Replacing mData instead of clearing it makes any callback still in flight for the previous
     * tab discard its reply.
     */
    private void initListView() {
        mListView = (LrListView) findViewById(R.id.task_todo_list);
        mListView.setEmptyView(findViewById(R.id.empty));
        mData = new ArrayList<Model>();
        mAdapter = new CommonAdapter(mData);
        mListView.setAdapter(mAdapter);
        mPage = 1;
        // setListener reads Status at this moment to pick the item click handler, so a later tab
        // change needs another initListView.
        setListener();
        loadData();
        changeColor(Status);
    }
    
    /**
     * Posts the user's phone number without a progress indicator; when the reply's r is "0" it
     * stores the not, get and done counts and leaves writing them to views to mHandler on message
     * 2.
     */
    private void requestCount(){
        JSONObject data = new JSONObject();
        try {
            data.put("phoneNum", Session.getInstance().getPhoneNum());
            NetworkUtils.httpPostBySilent(context,"https://api.repair-app.example/xt/per/countServicing.json",data,new SimpleCallback(){

                @Override
                public void doExtra(JSONObject resp) {
                    String r = resp.optString("r");
                    if ("0".equals(r)) {
                    	notNum = resp.optString("not");
                        getNum = resp.optString("get");
                        doneNum = resp.optString("done");
                        Message msg = Message.obtain();
                        msg.what = 2 ;
                        mHandler.sendMessage(msg);
                    }
                }
            });
        } catch (JSONException e) {
            BrcLog.exception(e);
        }
    }
    
    /**
     * Installs one of three item click listeners according to Status, then the refresh and
     * load-more listeners shared by all tabs.
     */
    private void setListener() {
        if(Status == 1){
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Header rows count as list positions, so subtracting them maps the click to
                    // an index in mData.
                    position -= mListView.getHeaderViewsCount() ;
                    final Model item = mData.get(position);
                    // A grab is offered only while the allowed count is strictly greater than the
                    // user's pending count; with fightWorkCount "5", 4 pending orders allow it and
                    // 5 refuse it with a toast.
                    if(Integer.parseInt(fightWorkCount) > Integer.parseInt(getNum)){
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setTitle("确定抢单？").setIcon(android.R.drawable.ic_dialog_info)
                        .setNegativeButton(R.string.dialog_cancel,null);
                        alert.setPositiveButton(R.string.common_ok,new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Request body: "mo" names the grab operation, the staff member
                                // and the order's problemId, and "T" carries the stored token.
                                JSONObject orderObj = new JSONObject() ;
                                JSONObject mo = new JSONObject();
                                String staffId = SharedPreferenceUtils.getString(context,"userId");
                                String tState = SharedPreferenceUtils.getString(context,"token");
                                String staffName = SharedPreferenceUtils.getString(context,"userName");
                                try {
                                    mo.put("mn","员工抢单处理");
                                    mo.put("op","staffDoFight");
                                    mo.put("mt","appNewRepireService");
                                    mo.put("staffId",staffId);
                                    mo.put("staffName",staffName);
                                    mo.put("problemId",item.todoOrderNum);
                                    orderObj.put("mo",mo);
                                    orderObj.put("T",tState);
                                    NetworkUtils.httpPost(TaskActivity.this,"https://api.repair-app.example/xt/app/submit.app",orderObj,new SimpleCallback(){
                                        @Override
                                        public void doExtra(JSONObject resp) {
                                            String r = resp.optString("r");
                                            // On success message 3 rebuilds the list, reloading
                                            // the grab tab and the counters from the server.
                                            if ("0".equals(r)) {
                                                toast("抢单成功！",Toast.LENGTH_SHORT);
                                                mHandler.sendEmptyMessage(3);

                                            }
                                        }
                                    });
                                } catch (JSONException e) {
                                    BrcLog.exception(e);
                                }
                            }
                        });
                        alert.show();
                    }else{
                        toast("当前待办单数太多，不能抢单成功！",Toast.LENGTH_SHORT);
                    }
                }
            });
        }
        // To-do rows open TaskDetailOwner when isSign is "1" and CheckInActivity otherwise,
        // passing the row's fields as extras.
        if(Status == 2){
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    position -= mListView.getHeaderViewsCount() ;
                    Model item = mData.get(position);
                    SharedPreferenceUtils.getString(context, "phoneNum");
                    Intent intent = null;
                    if("1".equals(item.isSign)){
                        intent = new Intent(TaskActivity.this, TaskDetailOwner.class);
                    }else{
                        intent = new Intent(TaskActivity.this, CheckInActivity.class);
                    }
                    intent.putExtra("status", Status);
                    intent.putExtra("todoOrderNum", item.todoOrderNum);
                    intent.putExtra("customerName", item.customerName);
                    intent.putExtra("customerPhone", item.customerPhone);
                    intent.putExtra("TodoContent", item.TodoContent);
                    intent.putExtra("customerAddress", item.customerAddress);
                    intent.putExtra("createDate", item.TodoCreatTime);
                    intent.putExtra("TodoHomeTime", item.TodoHomeTime);
                    intent.putExtra("personnelId", item.personnelId);
                    intent.putExtra("deadLine", item.deadLine);
                    intent.putExtra("picList", item.picList);
                    intent.putParcelableArrayListExtra("remarkList", item
                            .remarkList);
                    intent.putExtra("projectId", item.projectId);
                    intent.putExtra("isHelp", item.isHelp);
                    intent.putExtra("resourceId", item.resourceId);
                    intent.putExtra("isRepair", item.isRepair);
                    // Copies every transferList row whose first element differs from the current
                    // user id into extras keyed transferList0, transferList1 and so on, plus their
                    // number under count. For rows A, the user's own row and B, the extras are
                    // transferList0=A, transferList1=B and count=2.
                    if(transferList != null){
                        Bundle extras = new Bundle();
                        String userId = Session.getInstance().getUserId() ;
                        int count = 0 ;
                        for(int i=0;i<transferList.length;i++){
                            if(!userId.equals(transferList[i][0])){
                                extras.putStringArray("transferList"+count, transferList[i]);
                                count++;
                            }
                        }
                        extras.putInt("count",count);
                        intent.putExtras(extras);
                    }
                    startActivity(intent);
                }
            });
            
        }
        // Finished rows always open TaskDetailOwner and also pass close date, order state, pay
        // state and dstatus, which the to-do handler does not send.
        if(Status == 3){
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    position -= mListView.getHeaderViewsCount() ;
                    Model item = mData.get(position);
                    SharedPreferenceUtils.getString(context, "phoneNum");
                    Intent intent = new Intent(TaskActivity.this, TaskDetailOwner.class); 
                    intent.putExtra("status", Status);
                    intent.putExtra("todoOrderNum", item.todoOrderNum);
                    intent.putExtra("customerName", item.customerName);
                    intent.putExtra("customerPhone", item.customerPhone);
                    intent.putExtra("TodoContent", item.TodoContent);
                    intent.putExtra("customerAddress", item.customerAddress);
                    intent.putExtra("createDate", item.TodoCreatTime);
                    intent.putExtra("orderState", item.orderState);
                    intent.putExtra("TodoHomeTime", item.TodoHomeTime);
                    intent.putExtra("personnelId", item.personnelId);
                    intent.putExtra("closeDate", item.closeDate);
                    intent.putExtra("payState", item.payState);
                    intent.putExtra("picList", item.picList);
                    intent.putParcelableArrayListExtra("remarkList", item
                            .remarkList);
                    intent.putExtra("dstatus", item.dstatus);
                    intent.putExtra("resourceId", item.resourceId);
                    intent.putExtra("isRepair", item.isRepair);
                    startActivity(intent);
                }
            });
        }
        // Pull-to-refresh reloads all pages shown so far in a single request.
        mListView.setOnRefreshListener(new LrListView.OnRefreshListener() {
            public void onRefreshList() {
                refreshData();
            }
        });

        // Load-more advances mPage first and then requests that page silently; loadData sets
        // setMoreData(false) for the grab and to-do tabs.
        mListView.setOnLoadMoreListener(new LrListView.OnLoadMoreListener() {
            public void onLoadMore() {
                mPage++;
                loadData(PAGE_SIZE,mPage,true);
            }
        });
    }
    
    /**
     * Ignores null values; any other value is shown through its toString.
     */
    @Override
    public void toast(Object value,int duration) {
        if(value != null) {
            Toast.makeText(context,value.toString(),duration).show();
        }
    }
    
    /**
     * Loads page mPage with the default page size using the normal, non-silent post.
     */
    private void loadData() {
        loadData(PAGE_SIZE,mPage);
    }

    private void loadData(int pageSize, int page) {
        loadData(pageSize,page,false);
    }

    /**
     * Builds the request body for the current Status and posts it, silently when isSilent is true.
     * The callback captures the list current at call time and discards the reply if initListView
     * has since replaced mData.
     */
    private void loadData(final int pageSize, final int page,boolean isSilent) {
        final List<Model> requestData = mData;
        final SimpleCallback callback = new SimpleCallback() {

            @Override
            public void doExtra(JSONObject resp) {
                // Identity check: a reply for a tab the user already left must not append rows to
                // the new tab's list.
                if(requestData != mData) {
                    return;
                }
                String r = resp.optString("r");
                if("0".equals(r)) {
                    JSONArray rows = resp.optJSONArray("Rows");
                    int length = rows.length();
                    // Each successful list reply also carries the three tab counts and the grab
                    // limit, so the counters and the grab check stay current after every load.
                    notNum = resp.optString("fightTotal");
                    getNum = resp.optString("staffWaitTotal");
                    doneNum = resp.optString("staffFinishTotal");
                    fightWorkCount = resp.optString("fightWorkCount");
                    // 抢单和待办一次取全部, 没有下一页
                    if(length < pageSize || Status != 3) {
                        mListView.setMoreData(false);
                    } else {
                        mListView.setMoreData(true);
                    }
                    try {	
                	    for(int i = 0 ; i < length ; i++) {
                             JSONObject item =(JSONObject) rows.get(i);
                             Model model = new Model();
                             // The model is added before its fields are set; the adapter is
                             // notified only after the loop, so it draws filled rows.
                             mData.add(model);
                             model.itemTodo = "报修";
                             model.todoOrderNum = item.optString("problemId");
                             model.TodoContent = item.optString("content");
                             model.TodoCreatTime = item.optString("createTime");
                             model.TodoHomeTime = item.optString("dealStarDate");
                             // An empty visit time becomes a placeholder: a closed-order label on
                             // the finished tab, a prompt to book a visit on the other two.
                             if(model.TodoHomeTime.equals("")){
                                     if(Status == 3){
                                         model.TodoHomeTime = "已结单" ;
                                     }else{
                                         model.TodoHomeTime = "请预约上门时间" ;
                                     }
                             }
                             model.resourceId = item.optString("resourceId");
                             model.isRepair = item.optString("isRepair");
                             model.customerName = item.optString("customerName");
                             model.businessInfo = item.optString("content");
                             model.orderState = item.optString("appStatus");
                             model.closeDate = item.optString("workEndDate");
                             model.customerPhone = item.optString("customerMobileNo");
                             model.personnelId = item.optString("workUserId");
                             model.customerAddress = item.optString("houseName");
                             model.personnelName = item.optString("workUserName");
                             model.projectName = item.optString("projectName");
                             model.projectId = item.optString("projectId");
                             model.payState = item.optString("finishStatus");
                             model.dstatus = item.optString("dstatus");
                             model.isHelp = item.optString("isHelp");
                             model.isSign = item.optString("isSign");
                             JSONObject imgs = item.optJSONObject("imgs");
                             if(imgs != null){
                                 JSONArray img_rows = imgs.optJSONArray("Rows");
                                 if(img_rows != null){
                                         int img_len = img_rows.length() ;
                                         // picList stays null when there are no images; the
                                         // adapter relies on that to show the default icon instead
                                         // of picList[0].
                                         if(img_len > 0){
                                             model.picList = new String[img_len];
                                         }
                                         for(int k=0;k<img_len;k++){
                                                 JSONObject img = (JSONObject) img_rows.get(k);
                                                 model.picList[k] = img.optString("picUrl");
                                         }
                                 }
                             }
                             JSONObject remarks = item.optJSONObject("commonts");
                             if(remarks != null){
                                 JSONArray remarkRows = remarks.optJSONArray("Rows");
                                 if(remarkRows != null){
                                         int remark_len = remarkRows.length() ;
                                         // remarkList likewise stays null when there are no
                                         // remarks and is passed unchanged to the detail screens.
                                         if(remark_len > 0){
                                             model.remarkList = new ArrayList<CommentInfo>();
                                         }
                                         for(int k=0;k<remark_len;k++){
                                                 JSONObject remark = (JSONObject) remarkRows.get(k);
                                                 CommentInfo ci = CommentInfo.parse(remark);
                                                 model.remarkList.add(ci);
                                         }
                                 }
                             }
                             
                        }
                        mAdapter.notifyDataSetChanged();
                   } catch (JSONException e) {
                        BrcLog.exception(e);
                   }
                    // Message 2 makes mHandler show the counts just parsed.
                    Message msg = Message.obtain();
                    msg.what = 2 ;
                    mHandler.sendMessage(msg);
                 }
            }
        };
        JSONObject data = new JSONObject();
        JSONObject mo = new JSONObject();
        try {
            String staffId = SharedPreferenceUtils.getString(context,"userId");
            String tState = SharedPreferenceUtils.getString(context,"token");
            // Grab and to-do requests always ask for page 1 with page size 1000 and ignore the
            // page arguments; to-do and finished share the staffQuery operation and differ only in
            // finishStatus "0" or "1".
            if(Status == 1){
                 mo.put("mn", "员工抢单查询");
                 mo.put("op", "staffFightQuery");
                 mo.put("mt", "appNewRepireService");
                 mo.put("staffId",staffId);
                 mo.put("page","1");
                 mo.put("pagesize","1000");
                 data.put("mo", mo);
                 data.put("T", tState);
             }else if(Status == 2){
                 mo.put("mn", "员工抢单查询");
                 mo.put("op", "staffQuery");
                 mo.put("mt", "appNewRepireService");
                 mo.put("staffId",staffId);
                 mo.put("finishStatus","0");
                 mo.put("page","1");
                 mo.put("pagesize","1000");
                 data.put("mo", mo);
                 data.put("T", tState);
             }else if(Status == 3){
                 mo.put("mn", "员工抢单查询");
                 mo.put("op", "staffQuery");
                 mo.put("mt", "appNewRepireService");
                 mo.put("staffId",staffId);
                 mo.put("finishStatus","1");
                 mo.put("page", String.valueOf(page));
                 mo.put("pagesize", String.valueOf(pageSize));
                 data.put("mo", mo);
                 data.put("T", tState);
             }
            
            
            // Silent posting is chosen only by load-more; first loads and refreshes use the normal
            // post.
            if(isSilent) {
                NetworkUtils.httpPostBySilent(this,
                        "https://api.repair-app.example/xt/app/submit.app",
                        data,callback);
            } else {
                NetworkUtils.httpPost(this,
                        "https://api.repair-app.example/xt/app/submit.app",
                        data,callback);
            }
        } catch (JSONException e1) {
            BrcLog.exception(e1);
        }
    }

    /**
     * Clears the rows in place, so the pending callback's identity check still passes, and
     * requests page 1 sized to cover every page loaded: after three pages (mPage 3) it asks for 30
     * rows. mPage is kept, so the next load-more asks for page 4.
     */
    private void refreshData() {
        mData.clear();
        loadData(PAGE_SIZE * mPage , 1);
    }
    
    /**
     * Each tab sets Status and rebuilds the list, which reloads data, rebinds click handling and
     * recolors the underlines; clicking the tab already selected reloads it too.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId() ;
        switch(id){
          case R.id.detail_robtask_layout:
              Status = 1 ;
              initListView() ;
              break;
          case R.id.detail_totask_layout:
              Status = 2 ;
              initListView() ;
              break;
          case R.id.detail_ovtask_layout:
              Status = 3 ;
              initListView() ;
              break;
        }
    }
    
    /**
     * Gives the selected tab's underline one color and the other two a shared second color; any
     * value other than 1 or 2 marks the finished tab.
     */
    private void changeColor(int i){
        if(i == 1){
            detail_robtask_line.setBackgroundColor(Color.parseColor("#0098FF"));
            detail_totask_line.setBackgroundColor(Color.parseColor("#AAAAAA"));
            detail_ovtask_line.setBackgroundColor(Color.parseColor("#AAAAAA"));
        }else if(i == 2){
            detail_totask_line.setBackgroundColor(Color.parseColor("#0098FF"));
            detail_robtask_line.setBackgroundColor(Color.parseColor("#AAAAAA"));
            detail_ovtask_line.setBackgroundColor(Color.parseColor("#AAAAAA"));
        }else{
            detail_totask_line.setBackgroundColor(Color.parseColor("#AAAAAA"));
            detail_robtask_line.setBackgroundColor(Color.parseColor("#AAAAAA"));
            detail_ovtask_line.setBackgroundColor(Color.parseColor("#0098FF"));
        }
    }
    
    /**
     * Touch events are never consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
    
    /**
     * Handles UI updates by message code on the looper of the thread that created the activity: 1
     * refreshes the adapter, 2 writes the three counters, 3 rebuilds the list.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                mAdapter.notifyDataSetChanged();
            }
            if(msg.what==2){
                detail_robtask_count_value.setText(notNum);
                detail_totask_count_value.setText(getNum);
                detail_ovtask_count_value.setText(doneNum);
            }
            
            if(msg.what==3){
                initListView();
            }
            
        }
    };

    /**
     * Each run sends message 1, asking mHandler to redraw the list.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            Message msg = Message.obtain();
            msg.what = 1 ;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Each run reposts itself one second later, so once posted it repeats until onDestroy clears
     * the handler.
     */
    Runnable refresh = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(refresh, 1000L);
        }
    };
    
    @Override
    public String getPageCode() {
        return "01003";
    }

    /**
     * One work order as parsed in loadData; the adapter displays some fields and the click
     * handlers forward them as intent extras. Fields that loadData does not assign stay null.
     */
    class Model {
        String TodoContent;
        String TodoCreatTime;
        String TodoHomeTime;
        String todoOrderNum;
        String itemTodo;
        String todoOrderFinshTime;
        String businessType;
        String emergency;
        String customerRemark;
        String customerName;
        String customerPhone;
        String customerAddress;
        String personnelName;
        String personnelId;
        String businessInfo;
        String projectName;
        String fightTotal;
        String staffWaitTotal;
        String staffFinishTotal;
        String deadLine;
        String orderState;
        String closeDate;
        String payState;
        String dstatus;
        String[] picList;
        ArrayList<CommentInfo> remarkList;
        String projectId;
        String isHelp;
        String resourceId;
        String isRepair;
        String isSign;
    }

    /**
     * Adapter over the list given at construction; it holds the same list object as mData, so rows
     * appended in loadData appear after notifyDataSetChanged.
     */
    class CommonAdapter extends BaseAdapter {
        
        private List<Model> models ;
        
        CommonAdapter(List<Model> models) {
            this.models = models;
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public Object getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through a ViewHolder stored in the view's tag, so child views are
         * looked up only when a row is inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null ;
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.task_todo_item, null);
                holder = new ViewHolder() ;
                holder.todoIslookView = (ImageView) convertView.findViewById(R.id.islook_iconxx) ;
                holder.todoKindView = (ImageView) convertView.findViewById(R.id.todo_kind_icon) ;
                holder.itemTodoView = (TextView) convertView.findViewById(R.id.item_todo_from) ;
                holder.todoOrderNumView = (TextView) convertView.findViewById(R.id.todo_order_number) ;
                holder.todoOrderFinshTimeView = (TextView) convertView.findViewById(R.id.todo_order_finishtime) ;
                holder.todoOrderState = (TextView) convertView.findViewById(R.id.todo_order_state) ;
                holder.TodoContentView = (TextView) convertView.findViewById(R.id.todo_content) ;
                holder.TodoCreatTimeView = (TextView) convertView.findViewById(R.id.todo_create_time) ;
                holder.TodoHomeTimeView = (TextView) convertView.findViewById(R.id.todo_home_time) ;
                holder.todo_help = (TextView) convertView.findViewById(R.id.todo_help) ;
                holder.todoKindView.setImageResource(R.drawable.order_kind_baoxiu);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            Model model = models.get(position) ;
            // The order's first image replaces the kind icon; without images the default icon is
            // set again so a recycled row does not keep another order's picture.
            if(model.picList != null){
                NetworkUtils.loadImage(context, holder.todoKindView, model.picList[0]);
            }else{
                holder.todoKindView.setImageResource(R.drawable.order_kind_baoxiu);
            }
            holder.itemTodoView.setText(model.itemTodo) ;
            holder.todoOrderNumView.setText(model.todoOrderNum) ;
            holder.TodoContentView.setText(model.TodoContent) ;
            holder.TodoCreatTimeView.setText(model.TodoCreatTime) ;
            holder.TodoHomeTimeView.setText(model.TodoHomeTime) ;
            // Label and help badge depend on the tab: grab rows show the grab label and hide the
            // badge, to-do rows show the in-progress label and the badge only when isHelp is "1".
            if(Status==1){
                holder.todoOrderState.setText("抢单") ;
                holder.todoIslookView.setVisibility(View.VISIBLE) ;
                holder.todo_help.setVisibility(View.GONE) ;
            }else if(Status==2){
                holder.todoOrderState.setText("处理中") ;
                if("1".equals(model.isHelp)){
                    holder.todo_help.setVisibility(View.VISIBLE) ;
                }else{
                    holder.todo_help.setVisibility(View.GONE) ;
                }
            }else if(Status==3){
                if("1".equals(model.isHelp)){
                    holder.todo_help.setVisibility(View.VISIBLE) ;
                }else{
                    holder.todo_help.setVisibility(View.GONE) ;
                }
                // On the finished tab dstatus "12" takes precedence over orderState; orderState
                // "3" shows the awaiting-owner label and every other value the processed label.
                if("12".equals(model.dstatus)){
                    holder.todoOrderState.setText("被拒回") ;
                }else if("3".equals(model.orderState)){
                    holder.todoOrderState.setText("待业主确认") ;
                }else if("4".equals(model.orderState)){
                    holder.todoOrderState.setText("已处理") ;
                }else if("5".equals(model.orderState)){
                    holder.todoOrderState.setText("已处理") ;
                }else if("7".equals(model.orderState)){
                    holder.todoOrderState.setText("已处理") ;
                }else{
                    holder.todoOrderState.setText("已处理") ;
                }
            }
            return convertView;
        }
        
        /**
         * Cached child views of one row, attached to the row view as its tag.
         */
        class ViewHolder {
            ImageView todoIslookView;
            ImageView todoKindView;
            TextView itemTodoView;
            TextView todoOrderNumView;
            TextView todoOrderFinshTimeView;
            TextView todoOrderState;
            TextView TodoContentView;
            TextView TodoCreatTimeView;
            TextView TodoHomeTimeView;
            TextView todo_help;
        }
    }
}

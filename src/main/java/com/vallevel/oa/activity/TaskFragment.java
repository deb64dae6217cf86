/*
 * Shows a staff member's repair work orders in three tabs chosen by the Status field: 1 for orders
 * open to grab, 2 for orders in progress, 3 for finished orders. Tapping a tab header sets Status
 * and calls initListView, which builds a fresh list and adapter, installs that tab's click
 * listeners, requests rows from the server and recolours the headers. The network callback parses
 * each JSON row into a Model, appends it to mData and notifies the adapter. It also stores the
 * three header counts and sends message 2 to mHandler, which writes them into the header text
 * views. Tapping a tab 1 row asks for confirmation and posts a grab request, while tab 2 and tab 3
 * rows open a detail activity with the row's fields as extras. Only tab 3 pages its results; tabs
 * 1 and 2 always ask for page 1 with up to 1000 rows.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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
 * Acts as the click listener for the three tab header layouts. Its onTouch never consumes an
 * event.
 */
public class TaskFragment extends Fragment implements View.OnClickListener,View.OnTouchListener{

    /**
     * One list row. loadData fills it with optString, so an absent JSON key becomes an empty
     * string rather than null, except for the two collections below.
     */
    class Model {
        String itemTodo;
        String todoOrderNum;
        String dstatus;
        String TodoContent;
        String todoOrderFinshTime;
        String TodoCreatTime;
        String businessInfo;
        String businessType;
        String staffFinishTotal;
        String staffWaitTotal;
        String fightTotal;
        String TodoHomeTime;
        String customerName;
        String customerAddress;
        String customerPhone;
        String customerRemark;
        String emergency;
        String personnelId;
        String personnelName;
        String orderState;
        String closeDate;
        String projectId;
        String projectName;
        String payState;
        String deadLine;
        /**
         * Either null or holds at least one image URL, because loadData creates the array only
         * when the imgs Rows array is non-empty. The adapter relies on this when it reads index 0.
         */
        String[] picList;
        String isHelp;
        String isSign;
        /**
         * Null unless the commonts Rows array holds at least one entry. It is passed as a
         * parcelable extra, so CommentInfo must be Parcelable.
         */
        ArrayList<CommentInfo> remarkList;
    }

    /**
     * Renders Models into task_todo_item rows. The state label and the icon visibility depend on
     * the fragment's current Status, so the same adapter draws rows differently in each tab.
     */
    class CommonAdapter extends BaseAdapter {


        /**
         * Holds the same list object as mData, not a copy, so loadData's appends show up once
         * notifyDataSetChanged is called.
         */
        private List<Model> models;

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
            // The position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        /**
         * Uses the view holder pattern: it inflates and looks up child views only when no recycled
         * view is given, then caches them in the view's tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.task_todo_item, null);
                holder = new ViewHolder();
                holder.todoIslookView = (ImageView)convertView.findViewById(R.id.islook_iconxx);
                holder.todoKindView = (ImageView) convertView.findViewById(R.id.todo_kind_icon);
                holder.itemTodoView = (TextView) convertView.findViewById(R.id.item_todo_from);
                holder.todoOrderNumView = (TextView) convertView.findViewById(R.id.todo_order_number);
                holder.todoOrderFinshTimeView = (TextView) convertView.findViewById(R.id.todo_order_finishtime);
                holder.todoOrderState = (TextView) convertView.findViewById(R.id.todo_order_state);
                holder.TodoContentView = (TextView) convertView.findViewById(R.id.todo_content);
                holder.TodoCreatTimeView = (TextView) convertView.findViewById(R.id.todo_create_time);
                holder.TodoHomeTimeView = (TextView) convertView.findViewById(R.id.todo_home_time);
                holder.todo_help = (TextView) convertView.findViewById(R.id.todo_help);
                holder.todoKindView.setImageResource(R.drawable.order_kind_baoxiu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Model model = models.get(position);
            // Loads the first image URL into the kind icon. Index 0 always exists here because
            // picList is never created empty.
            if (model.picList != null) {
                NetworkUtils.loadImage(getActivity(), holder.todoKindView, model.picList[0]);
            } else {
                holder.todoKindView.setImageResource(R.drawable.order_kind_baoxiu);
            }
            holder.itemTodoView.setText(model.itemTodo);
            holder.todoOrderNumView.setText(model.todoOrderNum);
            holder.TodoContentView.setText(model.TodoContent);
            holder.TodoCreatTimeView.setText(model.TodoCreatTime);
            holder.TodoHomeTimeView.setText(model.TodoHomeTime);
            // Tab 1 shows the fixed label "抢单", shows the islook icon and never shows the help
            // marker.
            if(Status==1){
            	holder.todoOrderState.setText("抢单");
            	holder.todoIslookView.setVisibility(View.VISIBLE); 
            	holder.todo_help.setVisibility(View.GONE);
            	
            }else if(Status==2){
            	holder.todoOrderState.setText("处理中");
				// The help marker is shown only when isHelp is exactly "1". Both a missing key and
				// any other value hide it.
				if("1".equals(model.isHelp)){
					 holder.todo_help.setVisibility(View.VISIBLE);
				}else{
					holder.todo_help.setVisibility(View.GONE);
					}
            
            }else if(Status==3){
				if("1".equals(model.isHelp)){
					 holder.todo_help.setVisibility(View.VISIBLE);
				}else{
					holder.todo_help.setVisibility(View.GONE);
					}	
            	// dstatus "12" takes priority over orderState. For example, dstatus "12" with
            	// orderState "3" shows "被拒回", while orderState "3" alone shows "待业主确认". Every
            	// other orderState, including "4", "5", "7" and empty, shows "已处理".
            	if("12".equals(model.dstatus))
	            {
	            	holder.todoOrderState.setText("被拒回");
	            }else if("3".equals(model.orderState))
	            {
	            	holder.todoOrderState.setText("待业主确认");
	            }else if("4".equals(model.orderState))
	            {
	            	holder.todoOrderState.setText("已处理");
	            }else if("5".equals(model.orderState))
	            {
	            	holder.todoOrderState.setText("已处理");
	            }else if("7".equals(model.orderState))
	            {
	            	holder.todoOrderState.setText("已处理");
	            }  
	            else
	            {
	            	holder.todoOrderState.setText("已处理");
	            }
				}
            return convertView;
        }

        /**
         * Caches the row's child views so getView skips findViewById on recycled rows.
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

    /**
     * Root view inflated in onCreateView. Every view lookup in this class goes through it.
     */
    private View parentView;
    private LrListView mListView;
    /**
     * Replaced by a new list on each initListView. loadData captures the current list so that
     * responses for a replaced list are dropped.
     */
    private List<Model> mData;
    private CommonAdapter mAdapter;
    /**
     * Selected tab: 1, 2 or 3. The adapter, setListener, loadData and changeColor all read it at
     * the moment they run.
     */
    private int Status = 1;

    /**
     * Page size used for tab 3 paging and for sizing the refresh request.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Reset to 1 by initListView and incremented by load more. refreshData uses it to reload every
     * page loaded so far in one request.
     */
    private int mPage;

    private TextView detail_robtask_count_value;
    private TextView detail_robtask_count_value2;
    private TextView detail_robtask_tv;
    private TextView detail_robtask_line;
    private TextView detail_totask_count_value;
    private TextView detail_totask_count_value2;
    private TextView detail_totask_tv;
    private TextView detail_ovtask_count_value;
    private TextView detail_ovtask_count_value2;
    private TextView detail_ovtask_tv;
    private TextView detail_totask_line;
    private TextView detail_ovtask_line;
    private TextView ver_line1;
    private TextView firstDivider;
    private TextView secondDivider;
    private LinearLayout task_count_layout;
    private LinearLayout countRowFirst;
    private LinearLayout countRowSecond;
    private LinearLayout detail_robtask_layout;
    private LinearLayout detail_ovtask_layout;
    private LinearLayout detail_totask_layout;
    private Context context;
    /**
     * Cancelled in onDestroy, after which it cannot take new tasks.
     */
    private Timer timer = new Timer();
    /**
     * Read when a tab 2 row is tapped. While it is null, no transfer extras are added to the
     * intent.
     */
    private String transferList[][];
    private String leftTime;
    private boolean overtime = false;
    /**
     * Maximum number of orders in progress that still allows a grab. It starts at "5" and is
     * overwritten by each successful list response.
     */
    private String fightWorkCount = "5";
    private ColorStateList green;
    private ColorStateList orange;
    private ColorStateList red;
    private ColorStateList new_text_back2;
    /**
     * Header count strings set by the counts request or by a list response. mHandler shows them on
     * message 2.
     */
    private String notNum;
    private String getNum;
    private String doneNum;

    // 1: refresh list view, 2: update counts, 3: reload list
    private Handler mHandler = new Handler() {

        // Each code is tested separately, so the three actions are independent. Message 3 rebuilds
        // the whole list, including a new adapter, rather than only refreshing it.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Redraws the rows from the current mData without reloading anything.
                mAdapter.notifyDataSetChanged();
            }
            if (msg.what == 2) {
                detail_robtask_count_value.setText(notNum);
                detail_totask_count_value.setText(getNum);
                detail_ovtask_count_value.setText(doneNum);
            }
            // Sent after a successful grab, so that tab 1 reloads and the grabbed order and the
            // counts update.
            if (msg.what == 3) {
                initListView();
            }
        }
    };
    /**
     * Runs on the Timer's thread, so it only sends message 1 and leaves the adapter call to
     * mHandler's thread.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            Message msg = Message.obtain();
            msg.what = 1;
            mHandler.sendMessage(msg);
        }
    };
    /**
     * Once started, reposts itself every 1000 ms and does nothing else.
     */
    Runnable refresh = new Runnable() {

        @Override
        public void run() {
            mHandler.postDelayed(refresh, 1000);
        }
    };

    /**
     * Binds the header views but loads no data, because the first load happens in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.activity_tab_task, container, false);
        context = getActivity();
        getActivity().getAssets();
        initView();
        return parentView;
    }

    /**
     * Reloads the current tab on every resume, which resets paging to page 1 and shows changes
     * made on a detail screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        initListView();
    }

    /**
     * Cancels the timer and removes pending handler messages and runnables, so none of them touch
     * views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        mHandler.removeCallbacksAndMessages(null);
    }

    /** 初始化控件. */
    private void initView() {
        // Looks up the header views once. initListView and changeColor later read these fields
        // without null checks, so initView must run first.
        detail_robtask_count_value = (TextView) parentView.findViewById(R.id.detail_robtask_count_value);
        detail_robtask_count_value2 = (TextView) parentView.findViewById(R.id.detail_robtask_count_value2);
        detail_robtask_tv = (TextView) parentView.findViewById(R.id.detail_robtask_tvxx);
        detail_robtask_line = (TextView) parentView.findViewById(R.id.detail_robtask_line);
        detail_totask_count_value = (TextView) parentView.findViewById(R.id.detail_totask_count_value);
        detail_totask_count_value2 = (TextView) parentView.findViewById(R.id.detail_totask_count_value2);
        detail_totask_tv = (TextView) parentView.findViewById(R.id.detail_totask_tvxx);
        detail_ovtask_count_value = (TextView) parentView.findViewById(R.id.detail_ovtask_count_value);
        detail_ovtask_count_value2 = (TextView) parentView.findViewById(R.id.detail_ovtask_count_value2);
        detail_ovtask_tv = (TextView) parentView.findViewById(R.id.detail_ovtask_tv);
        detail_totask_line = (TextView) parentView.findViewById(R.id.detail_totask_line);
        detail_ovtask_line = (TextView) parentView.findViewById(R.id.detail_ovtask_line);
        detail_totask_layout = (LinearLayout) parentView.findViewById(R.id.detail_totask_layout);
        detail_ovtask_layout = (LinearLayout) parentView.findViewById(R.id.detail_ovtask_layout);
        detail_robtask_layout = (LinearLayout) parentView.findViewById(R.id.detail_robtask_layout);
        task_count_layout = (LinearLayout) parentView.findViewById(R.id.task_count_layout);
        countRowFirst = (LinearLayout) parentView.findViewById(R.id.ddddddd1);
        countRowSecond = (LinearLayout) parentView.findViewById(R.id.ddddddd2);
        firstDivider = (TextView) parentView.findViewById(R.id.ttxxx1);
        secondDivider = (TextView) parentView.findViewById(R.id.ttxxx2);
        ver_line1 = (TextView) parentView.findViewById(R.id.ver_line1);
        // All three tab layouts route to onClick, which maps each id to a Status value.
        detail_totask_layout.setOnClickListener(this);
        detail_ovtask_layout.setOnClickListener(this);
        detail_robtask_layout.setOnClickListener(this);

        // Loads the colour state lists once. changeColor uses them for the selected tab and the
        // unselected tabs.
        Resources resources = getActivity().getResources();
        new_text_back2 = resources.getColorStateList(R.color.new_text_back2);
        green = resources.getColorStateList(R.color.green);
        orange = resources.getColorStateList(R.color.orange);
        red = resources.getColorStateList(R.color.red);
    }

    /** 初始化listview. */
    private void initListView() {
        // Order matters here: the new list and adapter come first, so that setListener's handlers
        // and loadData's identity check both see the new mData, and mPage is reset before loadData
        // reads it.
        mListView = (LrListView) parentView.findViewById(R.id.task_todo_list);
        // A new list object, rather than a cleared one, is what makes a still-pending response for
        // the previous tab fail loadData's identity check.
        mData = new ArrayList<Model>();
        mAdapter = new CommonAdapter(mData);
        mListView.setAdapter(mAdapter);

        mPage = 1;
        setListener();
        loadData();
        changeColor(Status);
    }

    /**
     * Posts the session phone number to the counts endpoint through the silent request. Only when
     * r is "0" does it store the not, get and done values and send message 2 to update the
     * headers.
     */
    private void requestCount() {
        JSONObject paramJSON = new JSONObject();
        try {
            paramJSON.put("phoneNum", Session.getInstance().getPhoneNum());   
            NetworkUtils.httpPostBySilent(getActivity(),"https://api.example/xt/per/countServicing.json",paramJSON, new SimpleCallback(){

                @Override
                public void doExtra(JSONObject mo) {
                    if("0".equals(mo.optString("r"))){
                        notNum = mo.optString("not");
                        getNum = mo.optString("get");
                        doneNum = mo.optString("done");
                        Message msg = Message.obtain();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }
                    
                }
                
            });
        } catch (JSONException e) {
            BrcLog.exception(e);
        }
    }

    /** 设置监听器*/
    private void setListener() {
        // Installs one item click listener per tab. Each call replaces the previous listener,
        // because a ListView holds only one.
        if (Status == 1) {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    // ListView positions include header rows, so the header count is subtracted.
                    // For example, with one header, tapping the first task gives position 1, which
                    // becomes index 0.
                    position = position - mListView.getHeaderViewsCount();
                    final Model item = mData.get(position);

                    // Both strings are parsed as ints. With the limit "5" and getNum "3" the
                    // confirm dialog opens, while getNum "5" shows the refusal toast.
                    if (Integer.parseInt(fightWorkCount) > Integer.parseInt(getNum)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("确定抢单？").setIcon(android.R.drawable.ic_dialog_info)
                            .setNegativeButton(R.string.dialog_cancel, null);
                       
                        builder.setPositiveButton(R.string.common_ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Request shape: params holds mo with the operation names,
                                    // staffId, staffName and problemId (the row's order number),
                                    // plus the token under T. The user values come from
                                    // SharedPreferences.
                                    JSONObject params = new JSONObject();
                                    JSONObject mo = new JSONObject();
                                    String staffId = SharedPreferenceUtils.getString(getActivity(),"userId");
                                    String token = SharedPreferenceUtils.getString(getActivity(), "token");
                                    String staffName = SharedPreferenceUtils.getString(getActivity(), "userName");
                                    try {
                                        mo.put("mn", "员工抢单处理");
                                        mo.put("op", "staffDoFight");
                                        mo.put("mt", "appNewRepireService");
                                        mo.put("staffId", staffId);
                                        mo.put("staffName", staffName);
                                        mo.put("problemId", item.todoOrderNum);
                                        params.put("mo", mo);
                                        params.put("T", token);
                                        NetworkUtils.httpPost(getActivity(),"https://api.example/xt/app/submit.app",params,
                                            new SimpleCallback() {
                                                @Override
                                                public void doExtra(JSONObject mo) {
                                                    // Only r "0" counts as success. Any other result
                                                    // gives no toast here and leaves the list as it is.
                                                    if ("0".equals(mo.optString("r"))) {
                                                        toast("抢单成功！", Toast.LENGTH_SHORT);
                                                        mHandler.sendEmptyMessage(3);
                                                    }
                                                }
                                            }
                                        );
                                    } catch (JSONException e) {
                                        BrcLog.exception(e);
                                    }
                                }
                            });

                        builder.show();

                    } else {
                        toast("当前待办单数太多，不能抢单成功！", Toast.LENGTH_SHORT);
                    }
                }
            });
        }

        if (Status == 2) {
            // Tab 2 opens TaskDetailOwner when isSign is "1" and CheckInActivity otherwise,
            // passing the same extras to either.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                    position = position - mListView.getHeaderViewsCount();
                    final Model item = mData.get(position);
                    SharedPreferenceUtils.getString(getActivity(),"phoneNum");
                    Intent intent;
                    if ("1".equals(item.isSign)) {
                        intent = new Intent(getActivity(),TaskDetailOwner.class);
                    } else {
                        intent = new Intent(getActivity(),CheckInActivity.class);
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
                    // May put a null array when the row has no pictures, and remarkList may also
                    // be null.
                    intent.putExtra("picList", item.picList);
                    intent.putParcelableArrayListExtra("remarkList", item.remarkList);
                    intent.putExtra("projectId", item.projectId);
                    intent.putExtra("isHelp",item.isHelp);
                    // Copies each transfer row whose first element is not the current user's id,
                    // using consecutive keys, and puts the number copied under count. For example,
                    // rows for A, the user and B give transferList0 = A, transferList1 = B and
                    // count 2.
                    if(transferList!=null){
                        Bundle bundle = new Bundle();
                        String userId = Session.getInstance().getUserId();
                        int count = 0;
                        for(int i = 0 ; i < transferList.length ; i++){
                            if(!userId.equals(transferList[i][0])){
                                bundle.putStringArray("transferList"+count,transferList[i]);
                                count++;
                            }
                        }
                        bundle.putInt("count",count);
                        intent.putExtras(bundle);
                    }
                    startActivity(intent);
                }              
            });
        }

        if (Status == 3) {
            // Tab 3 always opens TaskDetailOwner. It adds orderState, closeDate, payState and
            // dstatus, but not deadLine, projectId or isHelp.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                    position = position - mListView.getHeaderViewsCount();
                    final Model item = mData.get(position);
                    SharedPreferenceUtils.getString(getActivity(),"phoneNum");
                    Intent intent = new Intent(getActivity(),TaskDetailOwner.class);
                    intent.putExtra("status", Status);
                    intent.putExtra("todoOrderNum", item.todoOrderNum);
                    intent.putExtra("customerName", item.customerName);
                    intent.putExtra("customerPhone", item.customerPhone);
                    intent.putExtra("TodoContent", item.TodoContent);
                    intent.putExtra("customerAddress", item.customerAddress);
                    intent.putExtra("createDate", item.TodoCreatTime);
                    intent.putExtra("orderState",item.orderState);
                    intent.putExtra("TodoHomeTime", item.TodoHomeTime);
                    intent.putExtra("personnelId", item.personnelId);
                    intent.putExtra("closeDate", item.closeDate);
                    intent.putExtra("payState", item.payState);
                    intent.putExtra("picList", item.picList);
                    intent.putParcelableArrayListExtra("remarkList", item.remarkList);
                    intent.putExtra("dstatus",item.dstatus);
                    startActivity(intent);
                    
                }              
            });
        }
        // Pull to refresh reloads every page seen so far from page 1.
        mListView.setOnRefreshListener(new LrListView.OnRefreshListener() {
            @Override
            public void onRefreshList() {
                refreshData();
            }
        });
        // Load more asks for the next page silently and appends it to mData. It has an effect only
        // after a tab 3 response has enabled more data.
        mListView.setOnLoadMoreListener(new LrListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPage++;
                loadData(PAGE_SIZE, mPage, true);
            }
        });
    }

    /**
     * Toast提示
     */
    public void toast(Object msg, int length) {
        if (msg != null) Toast.makeText(getActivity(), msg.toString(), length).show();
    }

    /** 下载数据. */
    private void loadData() {
        // Loads the current page in non-silent mode, as initListView does for page 1.
        loadData(PAGE_SIZE, mPage);
    }

    private void loadData(final int pageSize, final int page) {
        loadData(pageSize, page, false);
    }

    /**
     * Sends the query for the current tab. The callback appends the parsed rows to mData, updates
     * the stored counts and the grab limit, and then sends message 2.
     */
    private void loadData(final int pageSize, final int page, boolean silent) {
        final List<Model> requestData = mData;
        SimpleCallback sc = new SimpleCallback() {

            @Override
            public void doExtra(JSONObject mo) {
                // Drops responses for a list that initListView has replaced. For example, if the
                // user switches from tab 1 to tab 2 while the tab 1 request is pending, the late
                // tab 1 rows are not mixed into tab 2.
                if (requestData != mData) {
                    return;
                }
                // Attaches the empty placeholder only after the first response, so it is not shown
                // while the first request is still pending.
                if (mListView.getEmptyView() == null) {
                    mListView.setEmptyView(parentView.findViewById(R.id.empty));
                }
                if ("0".equals(mo.optString("r"))) {
                    JSONArray array = mo.optJSONArray("Rows");
                    int size = array.length();
                    // The list response also carries the header counts and the grab limit, so any
                    // successful load refreshes them.
                    notNum = mo.optString("fightTotal");
                    getNum = mo.optString("staffWaitTotal");
                    doneNum = mo.optString("staffFinishTotal");
                    fightWorkCount = mo.optString("fightWorkCount");
                    // 抢单和待办一次取全部, 没有下一页
                    if (size < pageSize || Status != 3) {
                        mListView.setMoreData(false);
                    } else {
                        mListView.setMoreData(true);
                    }
                    try {
                        for (int i = 0; i < size; i++) {
                            JSONObject one = (JSONObject) array.get(i);
                            Model taskModel = new Model();
                            // The Model is added before its fields are set. They are filled in on
                            // the same object below.
                            mData.add(taskModel);

                            taskModel.itemTodo = "报修";
                            taskModel.todoOrderNum = one.optString("problemId");
                            taskModel.TodoContent = one.optString("content");
                            taskModel.TodoCreatTime = one.optString("createTime");
                            taskModel.TodoHomeTime = one.optString("dealStarDate");
                            // An empty visit time is replaced by a placeholder, which reads
                            // differently for tab 3 than for tabs 1 and 2.
                            if (taskModel.TodoHomeTime.equals("")) {
                                if (Status == 3) {
                                    taskModel.TodoHomeTime = "已结单";
                                } else {
                                    taskModel.TodoHomeTime = "请预约上门时间";
                                }
                            }
                            taskModel.customerName = one.optString("customerName");
                            taskModel.businessInfo = one.optString("content");
                            taskModel.orderState = one.optString("appStatus");
                            taskModel.closeDate = one.optString("workEndDate");
                            taskModel.customerPhone = one.optString("customerMobileNo");
                            taskModel.personnelId = one.optString("workUserId");
                            taskModel.customerAddress = one.optString("houseName");
                            taskModel.personnelName = one.optString("workUserName");
                            taskModel.projectName = one.optString("projectName");
                            taskModel.projectId = one.optString("projectId");
                            taskModel.payState = one.optString("finishStatus");
                            taskModel.dstatus = one.optString("dstatus");
                            taskModel.isHelp = one.optString("isHelp"); 
                            taskModel.isSign = one.optString("isSign");            
                            JSONObject picJSON = one.optJSONObject("imgs");
                            if (picJSON != null) {
                                JSONArray picArray = picJSON.optJSONArray("Rows");
                                if (picArray != null) {
                                    int picSize = picArray.length();
                                    // The array is created only for a non-empty list, which keeps
                                    // picList either null or non-empty.
                                    if (picSize > 0) {
                                        taskModel.picList = new String[picSize];
                                    }
                                    for (int j = 0; j < picSize; j++) {
                                        JSONObject src = (JSONObject) picArray.get(j);
                                        taskModel.picList[j] = src.optString("picUrl");
                                    }
                                }
                            }

                            // build remark list
                            JSONObject rObj = one.optJSONObject("commonts");
                            if (rObj != null) {
                                JSONArray rArray = rObj.optJSONArray("Rows");
                                if (rArray != null) {
                                    int rSize = rArray.length();
                                    // As with pictures, the list exists only when there is at
                                    // least one comment row.
                                    if (rSize > 0) {
                                        taskModel.remarkList = new ArrayList<CommentInfo>();
                                    }
                                    for (int k = 0; k < rSize; k++) {
                                        JSONObject rJSON = (JSONObject) rArray.get(k);
                                        CommentInfo remarkInfo = CommentInfo.parse(rJSON);
                                        taskModel.remarkList.add(remarkInfo);
                                    }
                                }
                            }
                        }
                        // Notifies once after the whole batch, not once per row.
                        mAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        BrcLog.exception(e);
                    }
                    // Sent even when parsing stopped partway. Rows added before the failure stay
                    // in mData.
                    Message msg = Message.obtain();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }
            }
        };

        // Tabs 2 and 3 use the same operation and differ only in finishStatus, 0 or 1. Tabs 1 and
        // 2 ignore the page and pageSize arguments and ask for page 1 with up to 1000 rows; only
        // tab 3 sends the arguments.
        JSONObject params = new JSONObject();
        JSONObject mo = new JSONObject();
        try {
            String staffId = SharedPreferenceUtils.getString(getActivity(),"userId");
            String token = SharedPreferenceUtils.getString(getActivity(), "token");
            if (Status == 1) {
                mo.put("mn", "员工抢单查询");
                mo.put("op", "staffFightQuery");
                mo.put("mt", "appNewRepireService");
                mo.put("staffId", staffId);
                mo.put("page","1");
                mo.put("pagesize","1000");
                params.put("mo", mo);
                params.put("T", token);
            } else if (Status == 2) {
                mo.put("mn", "员工抢单查询");
                mo.put("op", "staffQuery");
                mo.put("mt", "appNewRepireService");
                mo.put("staffId", staffId);
                mo.put("finishStatus","0");
                mo.put("page", "1");
                mo.put("pagesize", "1000");
                params.put("mo", mo);
                params.put("T", token);
            } else if (Status == 3){
                mo.put("mn", "员工抢单查询");
                mo.put("op", "staffQuery");
                mo.put("mt", "appNewRepireService");
                mo.put("staffId", staffId);
                mo.put("finishStatus","1");
                mo.put("page", String.valueOf(page));
                mo.put("pagesize", String.valueOf(pageSize));
                params.put("mo", mo);
                params.put("T", token);
            }     
            // The silent flag only chooses which NetworkUtils post method sends the same request.
            if (silent) {
                NetworkUtils.httpPostBySilent(getActivity(),"https://api.example/xt/app/submit.app",params,sc);
            } else {
                NetworkUtils.httpPost(getActivity(),"https://api.example/xt/app/submit.app",params,sc);;
            }     
        } catch (JSONException e) {
            BrcLog.exception(e);
        }
    }

    /**
     * Clears the current list in place, so the identity check still passes, then asks for
     * PAGE_SIZE times mPage rows from page 1. For example, after three pages it makes one request
     * for 30 rows, and mPage stays at 3 so the next load more asks for page 4.
     */
    private void refreshData() {
        mData.clear();
        loadData(PAGE_SIZE * mPage, 1);
    }

    @Override
    public void onClick(View arg0) {
        // Each of the three tab layouts sets Status and rebuilds the list. Other view ids are
        // ignored.
        switch (arg0.getId()) {
            case R.id.detail_robtask_layout:
                Status = 1;
                initListView();
                break;
            case R.id.detail_totask_layout:
                Status = 2;
                initListView();
                break;
            case R.id.detail_ovtask_layout:
                Status = 3;
                initListView();
                break;
        }
    }

    /**
     * Colours the selected tab's count texts, label and underline: red for 1, orange for 2, green
     * otherwise. The other two tabs get the grey colour and grey underline. Any status other than
     * 1 or 2 is treated as tab 3.
     */
    private void changeColor(int status) {
        if (status == 1) {
            detail_robtask_count_value.setTextColor(red);
            detail_robtask_count_value2.setTextColor(red);
            detail_robtask_tv.setTextColor(red);
            detail_robtask_line.setBackgroundColor(Color.parseColor("#ff0000"));

            detail_totask_count_value.setTextColor(new_text_back2);
            detail_totask_count_value2.setTextColor(new_text_back2);
            detail_totask_tv.setTextColor(new_text_back2);
            detail_totask_line.setBackgroundColor(Color.parseColor("#AAAAAA"));

            detail_ovtask_count_value.setTextColor(new_text_back2);
            detail_ovtask_count_value2.setTextColor(new_text_back2);
            detail_ovtask_tv.setTextColor(new_text_back2);
            detail_ovtask_line.setBackgroundColor(Color.parseColor("#AAAAAA"));
        } else if (status == 2) {
            detail_totask_count_value.setTextColor(orange);
            detail_totask_count_value2.setTextColor(orange);
            detail_totask_tv.setTextColor(orange);
            detail_totask_line.setBackgroundColor(Color.parseColor("#ef8704"));

            detail_robtask_count_value.setTextColor(new_text_back2);
            detail_robtask_count_value2.setTextColor(new_text_back2);
            detail_robtask_tv.setTextColor(new_text_back2);
            detail_robtask_line.setBackgroundColor(Color.parseColor("#AAAAAA"));

            detail_ovtask_count_value.setTextColor(new_text_back2);
            detail_ovtask_count_value2.setTextColor(new_text_back2);
            detail_ovtask_tv.setTextColor(new_text_back2);
            detail_ovtask_line.setBackgroundColor(Color.parseColor("#AAAAAA"));
        } else {
            detail_totask_count_value.setTextColor(new_text_back2);
            detail_totask_count_value2.setTextColor(new_text_back2);
            detail_totask_tv.setTextColor(new_text_back2);
            detail_totask_line.setBackgroundColor(Color.parseColor("#AAAAAA"));

            detail_robtask_count_value.setTextColor(new_text_back2);
            detail_robtask_count_value2.setTextColor(new_text_back2);
            detail_robtask_tv.setTextColor(new_text_back2);
            detail_robtask_line.setBackgroundColor(Color.parseColor("#AAAAAA"));

            detail_ovtask_count_value.setTextColor(green);
            detail_ovtask_count_value2.setTextColor(green);
            detail_ovtask_tv.setTextColor(green);
            detail_ovtask_line.setBackgroundColor(Color.parseColor("#34A637"));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch event unconsumed, so normal handling continues.
        return false;
    }

}

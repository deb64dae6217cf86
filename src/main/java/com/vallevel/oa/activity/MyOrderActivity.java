/*
 * Shows the signed-in user's work orders as a paged, pull-to-refresh list, split across three
 * tabs. A tab click stores the tab number in Status and calls initListView(). That resets the page
 * to 1, restyles the tabs, and swaps in a new data list and adapter. It also re-attaches the
 * footer and listeners and triggers a load. The four loadData overloads end in one JSON POST whose
 * "type" field comes from Status. Its callback drops replies meant for an older data list, fills
 * Model objects from the reply, and updates the footer and isMoreData. Paging state lives in mPage
 * and isMoreData, which are shared by loadDataList() and the callback.
 */
package com.vallevel.oa.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.utils.BrcLog;
import com.common.utils.NetworkUtils;
import com.common.utils.SharedPreferenceUtils;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.net.SimpleCallback;
import com.vallevel.oa.widget.pulltorefresh.ILoadingLayout;
import com.vallevel.oa.widget.pulltorefresh.PullToRefreshBase;
import com.vallevel.oa.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout detail_robtask_layout;
    private TextView detail_robtask_line;
    private TextView detail_totask_count_value2;
    private TextView detail_ovtask_count_value2;
    private TextView detail_totask_line;
    private TextView detail_ovtask_line;
    private LinearLayout detail_totask_layout;
    private LinearLayout detail_ovtask_layout;

    protected TextView tv_title;
    private TextView detail_robtask_count_value2;
    //tabbar颜色
    private ColorStateList green;
    private ColorStateList orange;
    private ColorStateList red;
    /**
     * Selected tab, 1 to 3, written only by onClick. changeColor, the request's "type" field and
     * the detail Intent all read it, so it must be set before initListView() runs.
     */
    private int Status = 1;
    private String leftTime;
    /**
     * doneNum, getNum and notNum hold per-state order counts. They are overwritten by
     * requestCount() and by each successful list reply.
     */
    private String doneNum;
    private String getNum;
    private String notNum;
    private boolean overtime = false;
    private ColorStateList new_text_back2;

    // 未选中颜色
    private int normalColor;
    // 选中按钮颜色
    private int pressColor;
    // line颜色
    private int lineColor;

    private Context context;
    private TextView emptyMsg;

    private PullToRefreshListView mListView;
    /**
     * Backs the adapter. initListView() replaces it with a new instance on every tab switch, and
     * loadData's callback compares against that identity to detect stale replies.
     */
    private List<Model> mData;
    private CommonAdapter mAdapter;
    private String[][] transferList;
    /** 更多布局 */
    protected LinearLayout get_more_layout;
    /** 更多布局中文本框 */
    protected TextView tv_foot_more;
    /** 更多布局中进度圈 */
    protected ProgressBar loadMore;
    /** 列表底部视图 */
    protected View lv_footer;

    /**
     * Rows requested per page by every loadData overload that does not take an explicit size.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * 1-based page counter. loadDataList resets it to 1 for a refresh or raises it for load-more,
     * and the callback lowers it again when a later page fails.
     */
    private int mPage;
    /**
     * Becomes true when a reply's list is empty and false when a reply has rows. While it is true,
     * loadDataList(non-zero) returns at once, so load-more stops after an empty page.
     */
    private boolean isMoreData = false;


    /**
     * Created at field initialisation, so it is bound to the main thread's looper and its handler
     * runs there. what 1 refreshes the adapter and what 3 rebuilds the whole list. Any other what
     * value, including the 2 posted after loads, matches neither branch.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mAdapter.notifyDataSetChanged();
            }
            if (msg.what == 3) {
                initListView();
            }
        }

    };

    /**
     * Colors are read before initView() so changeColor has them ready. The list itself is built
     * later by initListView(), reached from a tab click or a what-3 message.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        context = MyOrderActivity.this;
        normalColor = getResources().getColor(R.color.text_normal_coclor);
        pressColor = getResources().getColor(R.color.text_press_coclor);
        // White is the underline color for the two tabs that are not selected.
        lineColor = getResources().getColor(R.color.white);

        initView();
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages so a late what-3 or what-1 message cannot reach views after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }


    @SuppressWarnings("deprecation")
    private void initView() {
        RelativeLayout rlTitleBar = (RelativeLayout) this.findViewById(com.framework.form.R.id.title_bar);
        TextView tv_title = (TextView) rlTitleBar.findViewById(R.id.btn_title);
        tv_title.setText("我的订单");

        detail_robtask_count_value2 = (TextView) findViewById(R.id.detail_robtask_count_value2);
        detail_robtask_line = (TextView) findViewById(R.id.detail_robtask_line);
        detail_totask_count_value2 = (TextView) findViewById(R.id.detail_totask_count_value2);
        detail_ovtask_count_value2 = (TextView) findViewById(R.id.detail_ovtask_count_value2);
        detail_totask_line = (TextView) findViewById(R.id.detail_totask_line);
        detail_ovtask_line = (TextView) findViewById(R.id.detail_ovtask_line);
        detail_totask_layout = (LinearLayout) findViewById(R.id.detail_totask_layout);
        detail_ovtask_layout = (LinearLayout) findViewById(R.id.detail_ovtask_layout);
        detail_robtask_layout = (LinearLayout) findViewById(R.id.detail_robtask_layout);
        emptyMsg = (TextView) findViewById(R.id.tv_fill_emptymsg);

        detail_totask_layout.setOnClickListener(this);
        detail_ovtask_layout.setOnClickListener(this);
        detail_robtask_layout.setOnClickListener(this);

        Resources resource = getResources();
        new_text_back2 = resource.getColorStateList(R.color.new_text_back2);
        green = resource.getColorStateList(R.color.green);
        orange = resource.getColorStateList(R.color.orange);
        red = resource.getColorStateList(R.color.red);
    }

    /**
     * Every tab click, including a click on the tab already selected, rebuilds the list from page
     * 1 with a new data list.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_robtask_layout:
                Status = 1;
                //切换样式前，重新加载数据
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
            default:
                break;
        }
    }

    /**
     * Highlights one tab by giving its underline and count text pressColor and resetting the other
     * two. 1 selects the first tab, 2 the second, and any other value the third.
     */
    private void changeColor(int temp) {
        if (temp == 1) {
            detail_robtask_line.setBackgroundColor(pressColor);
            detail_totask_line.setBackgroundColor(lineColor);
            detail_ovtask_line.setBackgroundColor(lineColor);
            detail_robtask_count_value2.setTextColor(pressColor);
            detail_totask_count_value2.setTextColor(normalColor);
            detail_ovtask_count_value2.setTextColor(normalColor);
        } else if (temp == 2) {
            detail_totask_line.setBackgroundColor(pressColor);
            detail_robtask_line.setBackgroundColor(lineColor);
            detail_ovtask_line.setBackgroundColor(lineColor);
            detail_robtask_count_value2.setTextColor(normalColor);
            detail_totask_count_value2.setTextColor(pressColor);
            detail_ovtask_count_value2.setTextColor(normalColor);
        } else {
            detail_totask_line.setBackgroundColor(lineColor);
            detail_robtask_line.setBackgroundColor(lineColor);
            detail_ovtask_line.setBackgroundColor(pressColor);
            detail_robtask_count_value2.setTextColor(normalColor);
            detail_totask_count_value2.setTextColor(normalColor);
            detail_ovtask_count_value2.setTextColor(pressColor);
        }
    }

    /**
     * Order matters here. changeColor needs Status, and mData must be replaced before the overload
     * below fires its first load. The new list makes callbacks from requests issued earlier see
     * data != mData and return.
     */
    private void initListView() {
        mListView = (PullToRefreshListView) findViewById(R.id.task_todo_list);
        mPage = 1;
        setListener();
        changeColor(Status);
        mData = new ArrayList<Model>();
        mAdapter = new CommonAdapter(mData);
        initListView(mAdapter, mListView, emptyMsg);
    }

    /**
     * Sets pull labels for both ends and installs a two-way refresh listener, where pull-down
     * passes 0 and pull-up passes 1 to LoadData. It then attaches the adapter, enables both pull
     * directions and triggers an initial LoadData(0).
     */
    private void init() {
        ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                LoadData(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                LoadData(1);
            }
        });


        mListView.setAdapter(mAdapter);

        mListView.setMode(PullToRefreshBase.Mode.BOTH);


        LoadData(0);
    }

    /**
     * Inflating with a null parent means the root's layout_* attributes are not applied to the
     * returned view.
     */
    public View makeView(int id) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(id, null);
    }

    /**
     * Runs on each tab switch, so any earlier footer is removed before a new one is added. Without
     * that, every switch would stack one more footer under the list.
     */
    protected void initListView(BaseAdapter adapter, PullToRefreshListView listView,
                             TextView emptyView) {
        if (listView != null) {
            // 设置listView的footer
            if (lv_footer != null) {
                listView.getRefreshableView().removeFooterView(lv_footer);
            }
            lv_footer = this.makeView(R.layout.listview_footer);
            listView.getRefreshableView().addFooterView(lv_footer);
            get_more_layout = (LinearLayout) lv_footer.findViewById(R.id.get_moretweet_layout);
            tv_foot_more = (TextView) lv_footer.findViewById(R.id.listview_foot_more);
            // The "more" text stays hidden until loadDataList shows it for a load-more request.
            tv_foot_more.setVisibility(View.GONE);
            loadMore = (ProgressBar) lv_footer.findViewById(R.id.load_more_pg);
            // The list shows emptyView whenever the adapter reports zero rows.
            listView.setEmptyView(emptyView);
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                    LoadData(0);
                }
            });
            // Scrolling to the last visible row asks for the next page with argument 1.
            // Pull-to-refresh passes 0 to reload from the start.
            listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    LoadData(1);
                }
            });
            // The footer is added before setAdapter, because older Android versions reject
            // addFooterView once an adapter is set.
            listView.setAdapter(adapter);
            LoadData(0);
        }
    }

    public void LoadData(int loadType) {

    }

    /**
     * 0 means refresh, and anything else means load-more. For example, after page 1 a load-more
     * raises mPage to 2 and requests page 2. The footer spinner and the loading text are shown
     * until the callback hides them.
     */
    public void loadDataList(int isLoadMore) {
        if (isLoadMore == 0) {
            mPage = 1;
        } else {
            // Set when the previous reply had no rows, so no further page is requested.
            if (isMoreData) {
                return;
            }
            get_more_layout.setVisibility(View.VISIBLE);
            loadMore.setVisibility(View.VISIBLE);
            tv_foot_more.setVisibility(View.VISIBLE);
            tv_foot_more.setText(getString(R.string.str_jiazaizhong));
            mPage++;
        }
        loadData(mPage);
    }
// 计数接口,计算对应订单的数量
    private void requestCount() {
        // Posts the current phone number without a progress dialog. When the reply's "r" is "0",
        // it stores the not/get/done counts and posts a what-2 message.
        JSONObject obj = new JSONObject();
        try {
            obj.put("phoneNum", Session.getInstance().getPhoneNum());
            NetworkUtils.httpPostBySilent(context, "https://api.company.example/xt/per/countServicing.json", obj, new SimpleCallback(){

                @Override
                public void doExtra(JSONObject response) {
                    if("0".equals(response.optString("r"))){
                        notNum = response.optString("not");
                        getNum = response.optString("get");
                        doneNum = response.optString("done");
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

   /**
    * Re-registered on each initListView(), replacing the previous listener on the same list view.
    */
   private void setListener() {
       mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

           @Override
           public void onItemClick(AdapterView<?> parent, View view,
                                   int position, long id) {
               // The item comes from the parent's adapter, which wraps ours when header or footer
               // views exist, so footer rows map to null. The null check makes taps on the footer
               // do nothing.
               Object tag = parent.getAdapter().getItem(position);
               if (tag == null) {
                   return;
               }
               Model model = (Model) tag;
               //进入详情
               Intent intent = new Intent(context, WarningDetail.class);
               // The detail screen receives the tab number along with the order id.
               intent.putExtra("status", Status);
               intent.putExtra("id", model.id);
               startActivity(intent);
           }
       });
   }

    /**
     * Uses the default page size with an empty project id and an empty query.
     */
    private void loadData(int pageNum) {
        loadData(PAGE_SIZE, pageNum, "", "");
    }

    /**
     * Same as above but with the current mPage and a given project id and query.
     */
    private void loadData(final String p, final String s) {
        loadData(PAGE_SIZE, mPage, p, s);
    }

    /**
     * Non-silent form, so a progress indicator is shown during the request.
     */
    private void loadData(final int pageSize, final int pageNum, final String p,
                          final String s) {
        loadData(pageSize, pageNum, p, s, false);
    }

    /**
     * @param pageSize   一页长度
     * @param pageNum    第几页
     * @param p          项目编号
     * @param s          查询内容
     * @param silent     为true时不显示进度条
     */

    private void loadData(final int pageSize, final int pageNum, final String p,
                          final String s, boolean silent) {
        // Captures the list instance current at request time. A tab switch after this point
        // replaces mData, and the check below then discards this reply.
        final List<Model> data = mData;
        SimpleCallback callback = new SimpleCallback() {
            @Override
            public void doExtra(JSONObject response) {
                if (data != mData) {
                    return;
                }
                // The refresh spinner and footer progress are stopped before the status is
                // checked, so they also clear when the request fails.
                mListView.onRefreshComplete();
                loadMore.setVisibility(View.GONE);
                if ("SUCCESS".equals(response.optString("status"))) {
                    JSONObject responseData = response.optJSONObject("responseData");
                    // The summary's dclnum, ycsnum and yclnum fields feed notNum, getNum and
                    // doneNum.
                    JSONObject summary = responseData.optJSONObject("summary");
                    notNum = summary.optString("dclnum");
                    getNum = summary.optString("ycsnum");
                    doneNum = summary.optString("yclnum");
                    JSONArray list = responseData.optJSONArray("list");
                    int length = list.length();
                    // An empty page shows the "no more data" text and sets isMoreData, which halts
                    // further load-more requests.
                    if (length> 0) {
                        get_more_layout.setVisibility(View.GONE);
                        isMoreData = false;
                    } else {
                        tv_foot_more.setText(getString(R.string.have_no_more_data));
                        get_more_layout.setVisibility(View.VISIBLE);
                        isMoreData = true;
                    }
                    // Page 1 replaces the list contents, and later pages append to them. A refresh
                    // therefore never duplicates rows.
                    if (pageNum == 1) {
                        mData.clear();
                    }
                    try {
                        Model model;
                        for (int i = 0; i < length; i++) {
                            JSONObject tweet = (JSONObject) list.get(i);

                            model = new Model();
                            // The model is added before its fields are set. Since the list holds
                            // that same object, the filled values are what the adapter shows.
                            mData.add(model);

                            model.id = tweet.optString("id");
                            model.title = tweet.optString("name");//工单名称
                            model.number = tweet.optString("number");//工单号编号
                            model.alarmDate = tweet.optString("alarmDate");//下单时间
                            model.isDeal = tweet.optString("isDeal");//工单是否需要应对；0：无需应答；1：待应答
                            model.isOutDeal = tweet.optString("isOutDeal");//是否超时：0：正常’ 1：超时
                            model.dealTime = tweet.optString("dealTime"); //应答时间
                        }
                        // The loop runs inside the callback, so this refresh follows the appends
                        // in the same pass.
                        mAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        BrcLog.exception(e);
                    }

                    Message msg = Message.obtain();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                } else if (pageNum > 1 && pageNum == mPage) {
                    mPage--;
                }
            }
        };
        JSONObject obj = new JSONObject();
        try {
            // Both userId and phone number are read from shared preferences on every request, not
            // from Session.
            String userId = SharedPreferenceUtils.getString(context, "ecmUserId");
            String phoneNum = SharedPreferenceUtils.getString(context, "p");
            obj.put("userId", userId);
            obj.put("projectId", p);
            obj.put("page", String.valueOf(pageNum));
            obj.put("s", s);
            obj.put("p", phoneNum);
            // Tab-to-type mapping: tab 1 sends "2", tab 2 sends "3" and tab 3 sends "1". Any other
            // Status sends no type.
            if(Status == 1){
                obj.put("type", "2");
            }else if(Status == 2){
                obj.put("type", "3");
            }else if(Status == 3){
                obj.put("type", "1");
            }
            // silent picks the network call variant that shows no progress dialog.
            if (silent) {
                NetworkUtils.httpPostBySilent(this, "https://ecm.company.example/apiForEmployeeApp/queryJob", obj, callback);
            } else {
                NetworkUtils.httpPost(this, "https://ecm.company.example/apiForEmployeeApp/queryJob", obj, callback);
            }
        } catch (JSONException e) {
            BrcLog.exception(e);
        }
    }

    /**
     * Holds the same list object it was given, so appends to mData followed by
     * notifyDataSetChanged() appear without creating a new adapter.
     */
    private class CommonAdapter extends BaseAdapter {

        private class ViewHolder {
            TextView todoOrderNumView;
            TextView TodoContentView;
            TextView dealTimeView;
            TextView TodoCreatTimeView;
            ImageView todoOrderState;
            LinearLayout llDealTimeView;
        }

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
            // Row position is used as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses recycled rows. Views are looked up once per inflated row and kept in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.task_warning_item, null);
                holder = new ViewHolder();

                holder.todoOrderNumView = (TextView) convertView.findViewById(R.id.todo_order_number);
                holder.TodoContentView = (TextView) convertView.findViewById(R.id.todo_content);
                holder.todoOrderState = (ImageView) convertView.findViewById(R.id.todo_order_state);
                holder.TodoContentView = (TextView) convertView.findViewById(R.id.todo_content);
                holder.TodoCreatTimeView = (TextView) convertView.findViewById(R.id.todo_create_time);

                holder.dealTimeView = (TextView) convertView.findViewById(R.id.tv_deal_time);
                holder.llDealTimeView = (LinearLayout) convertView.findViewById(R.id.ll_deal_time);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Model model = models.get(position);

            holder.todoOrderNumView.setText(model.number);
            holder.TodoContentView.setText(model.title);
            holder.TodoCreatTimeView.setText(model.alarmDate);

            holder.dealTimeView.setText(model.dealTime);
            // The response-time row is visible only when isDeal is "1".
            if("1".equals(model.isDeal)){
                holder.llDealTimeView.setVisibility(View.VISIBLE);
            }else{
                holder.llDealTimeView.setVisibility(View.GONE);
            }
            // The overtime icon needs both flags set. isDeal "1" with isOutDeal "1" shows it,
            // while isDeal "0" hides it whatever isOutDeal is.
            if("1".equals(model.isDeal) && "1".equals(model.isOutDeal)){
                holder.todoOrderState.setVisibility(View.VISIBLE);   //超时图标
            }else{
                holder.todoOrderState.setVisibility(View.GONE);  //正常图标
            }

            return convertView;
        }
    }

    /**
     * A null message shows nothing. Any other object is shown via its toString().
     */
    @Override
    public void toast(Object message, int duration) {
        if (null != message) {
            Toast.makeText(context, message.toString(), duration).show();
        }
    }

    /**
     * Fields hold the raw strings from optString, so a key missing from the reply leaves an empty
     * string rather than null.
     */
    private class Model {
        String id;
        String title;   //工单名称
        String number;//工单号
        String alarmDate;//下单时间
        String dealTime;//应答时间
        String isDeal;//是否需要应答，需要1，不需要0
        String isOutDeal;//是否超时：0：正常’ 1：超时
    }

    /**
     * Reloads every row seen so far in one request. For example, after 3 pages mPage is 3 and this
     * asks for 30 rows as page 1, which the callback treats as a replacement.
     */
    private void refreshData() {
        mData.clear();
        loadData(mPage * PAGE_SIZE, 1, "", "");
    }
}

/*
 * Shows a paged list of warning items from a server, filtered by the selected tab (Status 1 to 3),
 * an optional project picked from a popup and the search box text. initListView resets to page 1,
 * builds a fresh row list, adapter and footer, and starts loadData. Pulling to refresh reloads
 * page 1, and reaching the last row asks for the next page. The request callback fills the shared
 * mData list, updates the footer and posts message 2 to mHandler so the three summary counts reach
 * their TextViews. Tapping a row opens WarningDetail; tapping the project area fetches projects
 * into a popup whose choice sets currProjectId and reloads.
 */
package com.vallevel.oa.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.common.utils.BrcLog;
import com.common.utils.NetworkUtils;
import com.common.utils.SharedPreferenceUtils;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.WarningDetail;
import com.vallevel.oa.net.SimpleCallback;
import com.vallevel.oa.widget.pulltorefresh.ILoadingLayout;
import com.vallevel.oa.widget.pulltorefresh.PullToRefreshBase;
import com.vallevel.oa.widget.pulltorefresh.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all list, paging and filter state in fields that the network callbacks read when they run,
 * not when the request was made.
 */
public class WarningFragment extends Fragment implements View.OnClickListener {

    /**
     * Page length handed down the loadData overloads; refreshData scales it by mPage, so mPage 3
     * gives 30.
     */
    private static final int PAGE_SIZE = 10;
    private LinearLayout taskSummaryLayout1, taskSummaryLayout2;
    private ColorStateList new_text_back2, red, orange, green;
    private LinearLayout detail_totask_layout, detail_ovtask_layout, detail_robtask_layout, task_count_layout, project_Layout;
    private TextView detail_robtask_count_value,
            detail_robtask_count_value2, detail_robtask_line, detail_totask_count_value,
            detail_totask_count_value2, detail_totask_line, detail_ovtask_count_value,
            detail_ovtask_count_value2, detail_ovtask_tv, detail_ovtask_line, emptyMsg, summaryTextOne, summaryTextTwo, ver_line1, tv_project_name;
    private PullToRefreshListView mListView;
    private CommonAdapter mAdapter;
    private List<Model> mData;
    /**
     * One-based page last requested: set to 1 on every reload, raised by one before a next-page
     * request, and lowered again when that request fails.
     */
    private int mPage;
    /**
     * Selected tab, 1, 2 or 3. It picks the underline in changeColor, maps to the request "type"
     * in loadData and is passed to WarningDetail.
     */
    private int Status = 1;
    private View parentView;
    private Context context;
    protected LinearLayout get_more_layout;
    protected TextView tv_foot_more;
    protected ProgressBar loadMore;
    private Timer timer = new Timer();
    protected View lv_footer;
    private boolean overtime = false;
    private String[][] transferList;
    /**
     * Summary counts as strings, written by the network callbacks and copied to the count views
     * when mHandler gets message 2.
     */
    private String leftTime, notNum, getNum, doneNum;
    /**
     * Empty until a project is picked in the popup; sent as "projectId" with every list request.
     */
    private String currProjectId = "";
    private String currProjectName = "";
    private String[] project;
    /**
     * Shared with ProjectAdapter by reference; each project query clears and refills it.
     */
    private List<ProjectInfo> projectInfo = new ArrayList<ProjectInfo>();
    private PopupWindow projectPopupWindow;
    private ListView pListView;
    private BaseAdapter pAdapter;
    private EditText search_content;
    /**
     * True after a response with no rows; while true, loadDataList ignores next-page requests. Any
     * response that has rows sets it back to false.
     */
    private boolean isMoreData = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.activity_tab_warning, container, false);
        // Kept because the adapters, popups and network calls all need a Context after
        // onCreateView returns.
        context = getActivity();
        initView();
        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from WarningDetail reloads the list from page 1 with
        // a new adapter.
        initListView();
    }

    /**
     * Created on the thread that builds the fragment, so view updates posted here run on that
     * thread. Code 1 refreshes the adapter, 2 copies notNum, getNum and doneNum into the count
     * views, and 3 rebuilds the list.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mAdapter.notifyDataSetChanged();
            }
            if (msg.what == 2) {
                detail_robtask_count_value.setText(notNum);
                detail_totask_count_value.setText(getNum);
                detail_ovtask_count_value.setText(doneNum);
            }
            if (msg.what == 3) {
                initListView();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages so no queued update touches this fragment's views after destroy.
        mHandler.removeCallbacksAndMessages(null);
        timer.cancel();
    }

    private void initView() {
        detail_robtask_count_value = parentView.findViewById(R.id.detail_robtask_count_value);
        detail_robtask_count_value2 = parentView.findViewById(R.id.detail_robtask_count_value2);
        detail_robtask_line = parentView.findViewById(R.id.detail_robtask_line);
        detail_totask_count_value = parentView.findViewById(R.id.detail_totask_count_value);
        detail_totask_count_value2 = parentView.findViewById(R.id.detail_totask_count_value2);
        detail_ovtask_count_value = parentView.findViewById(R.id.detail_ovtask_count_value);
        detail_ovtask_count_value2 = parentView.findViewById(R.id.detail_ovtask_count_value2);
        detail_ovtask_tv = parentView.findViewById(R.id.detail_ovtask_tv);
        detail_totask_line = parentView.findViewById(R.id.detail_totask_line);
        detail_ovtask_line = parentView.findViewById(R.id.detail_ovtask_line);
        detail_totask_layout = parentView.findViewById(R.id.detail_totask_layout);
        detail_ovtask_layout = parentView.findViewById(R.id.detail_ovtask_layout);
        detail_robtask_layout = parentView.findViewById(R.id.detail_robtask_layout);
        task_count_layout = parentView.findViewById(R.id.task_count_layout);
        taskSummaryLayout1 = (LinearLayout) parentView.findViewById(R.id.ddddddd1);
        taskSummaryLayout2 = (LinearLayout) parentView.findViewById(R.id.ddddddd2);
        emptyMsg = (TextView) parentView.findViewById(R.id.tv_fill_emptymsg);
        project_Layout = parentView.findViewById(R.id.project_Layout);
        tv_project_name = parentView.findViewById(R.id.tv_project_name);
        search_content = parentView.findViewById(R.id.search_content);
        ver_line1 = parentView.findViewById(R.id.ver_line1);
        detail_totask_layout.setOnClickListener(this);
        detail_ovtask_layout.setOnClickListener(this);
        detail_robtask_layout.setOnClickListener(this);
        // Each tap starts a fresh project query; the popup is built only when that query answers.
        project_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryProjectList(context);
            }
        });
        search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled and consumed. Any other action returns false
                // so the editor handles it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search_content.getWindowToken(), 0);
                    String search_content_string = search_content.getEditableText().toString();
                    // An empty search does not reload, so the current rows stay. The next reload
                    // from any other trigger sends the empty text.
                    if (TextUtils.isEmpty(search_content_string)) {
                        Toast.makeText(context, "搜索内容为空", Toast.LENGTH_SHORT).show();
                    } else {
                        initListView();
                    }
                    return true;
                }
                return false;
            }
        });
        Resources resource = getActivity().getResources();
        new_text_back2 = resource.getColorStateList(R.color.new_text_back2);
        green = resource.getColorStateList(R.color.green);
        orange = resource.getColorStateList(R.color.orange);
        red = resource.getColorStateList(R.color.red);
    }

    private void initListView() {
        // The view is looked up again because this runs from onResume, tab taps, search and
        // project choice, not only after onCreateView.
        mListView = parentView.findViewById(R.id.task_todo_list);
        mPage = 1;
        setListener();
        changeColor(Status);
        // A new list and adapter drop the old rows. The loadData callback adds to the mData field
        // and notifies mAdapter, so both must point at this same list.
        mData = new ArrayList<>();
        mAdapter = new CommonAdapter(mData);
        // Passes the fresh adapter, which sets up the footer and listeners and starts the page 1
        // load.
        initListView(mAdapter, mListView, emptyMsg);
    }

    /**
     * Sets labels for both pull ends; pulling down reloads page 1 and pulling up requests the next
     * page through LoadData(1).
     */
    private void init() {
        // The two flags choose the start (header) or end (footer) loading layout, whose labels are
        // set separately.
        final ILoadingLayout startLabels = this.mListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

        final ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示

        // 设置刷新监听器
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                LoadData(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                LoadData(1);
            }
        });
        mListView.setAdapter(mAdapter);
        // BOTH enables pulling from the top and from the bottom, so both refresh callbacks above
        // can fire.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        LoadData(0);
    }

    public View makeView(int layoutId) {
        // Inflates with no parent, so the root view's layout_ attributes from XML are not applied.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    protected void initListView(BaseAdapter mAdapter, PullToRefreshListView Listview,
                                TextView emptyMsg) {
        if (Listview != null) {
            // Removes the previous footer first, because this runs on every reload and would
            // otherwise stack footers under the list.
            if (lv_footer != null)
                Listview.getRefreshableView().removeFooterView(lv_footer);
            lv_footer = makeView(R.layout.listview_footer);
            Listview.getRefreshableView().addFooterView(lv_footer);
            get_more_layout = (LinearLayout) lv_footer
                    .findViewById(R.id.get_moretweet_layout);
            tv_foot_more = (TextView) lv_footer
                    .findViewById(R.id.listview_foot_more);
            // Hidden until loadDataList shows it for a next-page load.
            tv_foot_more.setVisibility(View.GONE);
            loadMore = (ProgressBar) lv_footer.findViewById(R.id.load_more_pg);
            // The empty message appears whenever the adapter has no rows, including while page 1
            // is still loading.
            Listview.setEmptyView(emptyMsg);
            // Setting this replaces any refresh listener set earlier. Every pull reloads page 1.
            Listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    String label = DateUtils.formatDateTime(getActivity(),
                            System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                    | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);
                    // 显示最后更新的时间
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                            label);
                    LoadData(0);
                }
            });
            // Reaching the last row is what drives paging here; loadDataList skips it once
            // isMoreData is true.
            Listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                @Override
                public void onLastItemVisible() {
                    LoadData(1);
                }
            });
            Listview.setAdapter(mAdapter);
            LoadData(0);
        }
    }

    /**
     * 0 reloads from page 1; any other value asks for the page after mPage.
     */
    public void LoadData(int which_F) {
        loadDataList(which_F);
    }

    public void loadDataList(int which) {
        if (which == 0) {
            mPage = 1;
        } else {
            // After an empty response no further pages are requested until a reload gets rows
            // again.
            if (isMoreData) {
                return;
            }
            get_more_layout.setVisibility(View.VISIBLE);
            loadMore.setVisibility(View.VISIBLE);
            tv_foot_more.setVisibility(View.VISIBLE);
            tv_foot_more.setText(getString(R.string.str_jiazaizhong));
            // For example, with mPage 2 this requests page 3. If that fails, the callback puts
            // mPage back to 2 so the next scroll asks for page 3 again.
            mPage = mPage + 1;
        }
        loadData(mPage);

    }

    /**
     * Posts the phone number and, when "r" is "0", stores the three counts and posts message 2 so
     * the views update on the handler's thread.
     */
    private void requestCount() {
        JSONObject params = new JSONObject();
        try {
            params.put("phoneNum", Session.getInstance().getPhoneNum());
            NetworkUtils.httpPostBySilent(context, "https://api.oa-service.example/xt/per/countServicing.json", params, new SimpleCallback() {

                @Override
                public void doExtra(JSONObject jsonObject) {
                    String r = jsonObject.optString("r");
                    if ("0".equals(r)) {
                        notNum = jsonObject.optString("not");
                        getNum = jsonObject.optString("get");
                        doneNum = jsonObject.optString("done");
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

    private void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the parent's adapter, not mAdapter, because the ListView
                // wraps the adapter when header or footer views exist. Positions then count those
                // rows, and the footer row yields null, which the check below skips.
                Model data1 = (Model) parent.getAdapter().getItem(position);
                if (data1 == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(context, WarningDetail.class);
                // Passes the tab value with the row id so the detail screen opens for the same
                // tab.
                intent.putExtra("status", Status);
                intent.putExtra("id", data1.id);
                startActivity(intent);
            }
        });
    }

    /**
     * One list row. Each field is copied with optString from the list JSON, so a missing key gives
     * an empty string; isDeal and isOutDeal are compared with "1".
     */
    class Model {
        String id;
        String title;
        String number;
        String alarmDate;
        String isDeal;
        String isOutDeal;
        String dealTime;
    }

    /**
     * Wraps the given list without copying it, so rows added to mData show after
     * notifyDataSetChanged.
     */
    class CommonAdapter extends BaseAdapter {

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
            // The id is the position, so ids are not stable when rows change.
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            Model data;
            // Recycled rows reuse the ViewHolder stored in the tag, so lookups by id happen only
            // once per inflated row.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.task_warning_item, null);
                holder = new ViewHolder();
                holder.todoOrderNumView = (TextView) view.findViewById(R.id.todo_order_number);
                holder.TodoContentView = (TextView) view.findViewById(R.id.todo_content);
                holder.todoOrderState = (ImageView) view.findViewById(R.id.todo_order_state);
                holder.TodoContentView = (TextView) view.findViewById(R.id.todo_content);
                holder.TodoCreatTimeView = (TextView) view.findViewById(R.id.todo_create_time);
                holder.dealTimeView = (TextView) view.findViewById(R.id.tv_deal_time);
                holder.llDealTimeView = (LinearLayout) view.findViewById(R.id.ll_deal_time);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            data = models.get(i);
            holder.todoOrderNumView.setText(data.number);
            holder.TodoContentView.setText(data.title);
            holder.TodoCreatTimeView.setText(data.alarmDate);
            holder.dealTimeView.setText(data.dealTime);

            // The deal-time row shows only when isDeal is "1".
            if ("1".equals(data.isDeal)) {
                holder.llDealTimeView.setVisibility(View.VISIBLE);
            } else {
                holder.llDealTimeView.setVisibility(View.GONE);
            }
            // The state icon needs both flags to be "1"; any other value, including a missing key,
            // hides it. Both branches set visibility because recycled rows keep the last state.
            if ("1".equals(data.isDeal) && "1".equals(data.isOutDeal)) {
                holder.todoOrderState.setVisibility(View.VISIBLE);
            } else {
                holder.todoOrderState.setVisibility(View.GONE);
            }

            return view;
        }

        class ViewHolder {
            TextView todoOrderNumView;
            TextView TodoContentView;
            TextView TodoCreatTimeView;
            TextView dealTimeView;
            LinearLayout llDealTimeView;
            ImageView todoOrderState;
        }
    }

    /**
     * Reads the project id and search text at call time, so every page, including next pages, uses
     * the current filters.
     */
    private void loadData(int page) {
        String projectId = currProjectId;
        String s = search_content.getEditableText().toString();
        loadData(PAGE_SIZE, page, projectId, s);
    }

    private void loadData(String projectId, String s) {
        // Requests the page in mPage as it stands, without changing it.
        loadData(PAGE_SIZE, mPage, projectId, s);
    }

    private void loadData(int pageSize, int page, String projectId, String s) {
        loadData(pageSize, page, projectId, s, false);
    }

    private void loadData(int pageSize, final int page, String projectId, String s, boolean isSilent) {
        // The callback reads mPage, mData and mAdapter when it runs, so it works on whatever list
        // is current when the response arrives.
        SimpleCallback callback = new SimpleCallback() {
            @Override
            public void doExtra(JSONObject jsonObject) {
                // The refresh spinner and footer progress are stopped before the status check, so
                // they also stop when the request fails.
                mListView.onRefreshComplete();
                loadMore.setVisibility(View.GONE);
                if (!"SUCCESS".equals(jsonObject.optString("status"))) {
                    // Rolls back only for next pages, and only if no later request has moved mPage
                    // since. For example, page 3 failing with mPage 3 gives mPage 2, but page 3
                    // failing after a reload set mPage to 1 changes nothing.
                    if (page > 1 && mPage == page) {
                        mPage = page - 1;
                    }
                    return;
                }
                JSONObject responseData = jsonObject.optJSONObject("responseData");
                JSONObject summary = responseData.optJSONObject("summary");
                // The summary keys fill the counts that message 2 shows in the robtask, totask and
                // ovtask count views.
                notNum = summary.optString("dclnum");
                getNum = summary.optString("ycsnum");
                doneNum = summary.optString("yclnum");
                JSONArray array = responseData.optJSONArray("list");
                int length = array.length();
                // Rows hide the footer and allow more paging. No rows show the "no more data"
                // footer and block next-page requests until a page 1 reload returns rows.
                if (length > 0) {
                    get_more_layout.setVisibility(View.GONE);
                    isMoreData = false;
                } else {
                    tv_foot_more.setText(getString(R.string.have_no_more_data));
                    get_more_layout.setVisibility(View.VISIBLE);
                    isMoreData = true;
                }
                // Page 1 replaces the rows; later pages append. For example, 10 rows on page 1 and
                // 4 on page 2 give 14 rows.
                if (page == 1) {
                    mData.clear();
                }
                try {
                    for (int i = 0; i < length; i++) {
                        JSONObject data = (JSONObject) array.get(i);
                        Model model = new Model();
                        // The row is added before its fields are set, which is fine because the
                        // list holds the same object.
                        mData.add(model);
                        model.id = data.optString("id");
                        model.title = data.optString("name");
                        model.number = data.optString("number");
                        model.alarmDate = data.optString("alarmDate");
                        model.isDeal = data.optString("isDeal");
                        model.isOutDeal = data.optString("isOutDeal");
                        model.dealTime = data.optString("dealTime");
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    BrcLog.exception(e);
                }
                // The counts are posted to the handler, not set here directly.
                Message msg = Message.obtain();
                msg.what = 2;
                mHandler.sendMessage(msg);
            }
        };

        JSONObject params = new JSONObject();

        try {
            // Reads the stored "ecmUserId" and "p" values on every request; the page number is
            // sent as a string.
            String userId = SharedPreferenceUtils.getString(context, "ecmUserId");
            String p = SharedPreferenceUtils.getString(context, "p");
            params.put("userId", userId);
            params.put("projectId", projectId);
            params.put("page", String.valueOf(page));
            params.put("s", s);
            params.put("p", p);
            // Tab 1 sends type 2, tab 2 sends type 3 and tab 3 sends type 1; any other Status
            // sends no type.
            if (Status == 1) {
                params.put("type", "2");
            } else if (Status == 2) {
                params.put("type", "3");
            } else if (Status == 3) {
                params.put("type", "1");
            }
            // isSilent picks httpPostBySilent with the stored context, otherwise httpPost with the
            // activity. The four-argument overload always passes false.
            if (isSilent) {
                NetworkUtils.httpPostBySilent(context, "https://ecm.oa-service.example/apiForEmployeeApp/queryJob", params, callback);
            } else {
                NetworkUtils.httpPost(getActivity(), "https://ecm.oa-service.example/apiForEmployeeApp/queryJob", params, callback);
            }
        } catch (JSONException e) {
            BrcLog.exception(e);
        }
    }

    /**
     * A null message is ignored; any other object is shown through toString.
     */
    public void toast(Object msg, int time) {
        if (msg != null) {
            Toast.makeText(context, msg.toString(), time).show();
        }
    }

    /**
     * 刷新
     */
    private void refreshData() {
        // Clears the rows, then asks for page 1 with a size of mPage times PAGE_SIZE, for example
        // 30 when mPage is 3, and with no project or search filter.
        mData.clear();
        loadData(mPage * PAGE_SIZE, 1, "", "");
    }

    @Override
    public void onClick(View v) {
        // Each tab sets Status and rebuilds the list from page 1; clicks on other views do
        // nothing.
        switch (v.getId()) {
            case R.id.detail_totask_layout:
                Status = 2;
                initListView();
                break;
            case R.id.detail_ovtask_layout:
                Status = 3;
                initListView();
                break;
            case R.id.detail_robtask_layout:
                Status = 1;
                initListView();
                break;
        }
    }

    /**
     * Status 1 gives the robtask underline "#2bb2c1" and Status 2 the totask underline; any other
     * value highlights the ovtask underline. The remaining two lines get "#AAAAAA".
     */
    private void changeColor(int colorAudit) {
        if (colorAudit == 1) {
            detail_robtask_line.setBackgroundColor(Color.parseColor("#2bb2c1"));
            detail_totask_line.setBackgroundColor(Color.parseColor("#AAAAAA"));
            detail_ovtask_line.setBackgroundColor(Color.parseColor("#AAAAAA"));
        } else if (colorAudit == 2) {
            detail_totask_line.setBackgroundColor(Color.parseColor("#2bb2c1"));
            detail_robtask_line.setBackgroundColor(Color.parseColor("#AAAAAA"));
            detail_ovtask_line.setBackgroundColor(Color.parseColor("#AAAAAA"));
        } else {
            detail_totask_line.setBackgroundColor(Color.parseColor("#AAAAAA"));
            detail_robtask_line.setBackgroundColor(Color.parseColor("#AAAAAA"));
            detail_ovtask_line.setBackgroundColor(Color.parseColor("#2bb2c1"));
        }
    }

    private PopupWindow createProjectPopupWindow(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.project_item, null);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

        // The last argument makes the popup focusable, so it takes input while shown.
        PopupWindow projectWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable (transparent here) is set together with outside touchability so
        // touches outside the popup can dismiss it.
        projectWindow.setBackgroundDrawable(new ColorDrawable(0));
        projectWindow.setTouchable(true);
        projectWindow.setOutsideTouchable(true);
        // Fills the list inside this popup from projectInfo before it is shown.
        initData(context, view);
        projectWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing, either by choosing a project or by touching outside, writes
                // currProjectName into the label. Without a choice, the previous name is shown
                // again.
                tv_project_name.setText(currProjectName);
            }
        });
        return projectWindow;
    }

    /**
     * Sets the adapter and click handling only when projects exist; queryProjectList calls this
     * only after filling projectInfo.
     */
    private void initData(Context context, View view) {
        pListView = (ListView) view.findViewById(R.id.listView);
        if (projectInfo.size() > 0) {
            pAdapter = new ProjectAdapter(projectInfo);
            pListView.setAdapter(pAdapter);
            pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
                    // Stores the choice before initListView so the reload sends the new project
                    // id.
                    currProjectId = projectInfo.get(position).getProjectId();
                    currProjectName = projectInfo.get(position).getProjectName();
                    initListView();
                    // Dismissing here runs the dismiss listener, which updates the project label.
                    projectPopupWindow.dismiss();
                    pAdapter.notifyDataSetInvalidated();
                }
            });
            pAdapter.notifyDataSetInvalidated();
        }
    }

    /**
     * On a "SUCCESS" status, replaces projectInfo with the returned projects and shows a new popup
     * under project_Layout. An empty or missing array leaves the list cleared and shows no popup.
     */
    public void queryProjectList(Context context) {
        String userId = SharedPreferenceUtils.getString(context, "ecmUserId");
        String p = SharedPreferenceUtils.getString(context, "p");
        try {
            JSONObject params = new JSONObject();
            params.put("userId", userId);
            params.put("p", p);
            NetworkUtils.httpPost(getActivity(), "https://ecm.oa-service.example/apiForEmployeeApp/queryProject", params, new SimpleCallback() {
                @Override
                public void doExtra(JSONObject jsonObject) {
                    if (!"SUCCESS".equals(jsonObject.optString("status"))) {
                        return;
                    }
                    JSONArray jsonArray = jsonObject.optJSONArray("responseData");
                    projectInfo.clear();
                    if (null != jsonArray && jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ProjectInfo projectInfo1 = new ProjectInfo();
                            // parse returns a new object and leaves the receiver unused; a null
                            // array entry gives null.
                            projectInfo.add(projectInfo1.parse(jsonArray.optJSONObject(i)));
                        }
                        projectPopupWindow = createProjectPopupWindow(getActivity());
                        projectPopupWindow.showAsDropDown(project_Layout);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Project id and name from the project query; the selected entry's values go to currProjectId
     * and currProjectName.
     */
    public class ProjectInfo implements Serializable {
        // 序列化编号
        private static final long serialVersionUID = 9541412L;
        // 项目名称
        private String projectName;
        // 项目ID
        private String projectId;

        /**
         * Builds and returns a new instance instead of filling this one. A null input returns
         * null, and a missing key gives an empty string.
         */
        public ProjectInfo parse(JSONObject jsonObject) {
            ProjectInfo projectInfo = null;
            if (jsonObject == null) {
                return null;
            }
            try {
                projectInfo = new ProjectInfo();
                projectInfo.projectId = jsonObject.optString("projectId");
                projectInfo.projectName = jsonObject.optString("projectName");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return projectInfo;
        }

        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }
    }

    /**
     * Shows each project's name in the popup list, reading the shared projectInfo list directly.
     */
    public class ProjectAdapter extends BaseAdapter {
        private List<ProjectInfo> data;

        public ProjectAdapter(List<ProjectInfo> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            // Inflates only when no view is recycled; otherwise the holder in the recycled view's
            // tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.popmenu_list_item, null);
                holder.show = (TextView) view.findViewById(R.id.textview);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            ProjectInfo project = (ProjectInfo) getItem(position);
            holder.show.setText(project.getProjectName());


            return view;
        }

        private class ViewHolder {
            TextView show;
        }
    }
}

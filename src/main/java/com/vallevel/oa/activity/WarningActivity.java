/*
 * Shows a paged list of alarm work orders split into three tabs, each with its own count, and lets
 * the user filter by project and by search text. Every reload goes through initListView(), which
 * resets the page to 1, rebuilds the adapter and list footer, and calls LoadData(0).
 * loadDataList() handles paging forward, and the chain of loadData() overloads posts the user id,
 * project, page, query and a type code derived from Status to the job query endpoint. The response
 * callback replaces or appends rows in mData, pushes the three counts to the screen through
 * mHandler, and records in isMoreData whether an empty page came back. Tab clicks, search, project
 * selection and every onResume all lead to the same reload, so Status, currProjectId and the
 * search box text together decide what is listed.
 */
package com.vallevel.oa.activity;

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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WarningActivity extends BaseActivity implements View.OnClickListener {
    private final static int PAGE_SIZE = 10;
    private Context context;
    /**
     * Selected tab: 1, 2 or 3, set in onClick. It picks the highlighted underline in changeColor,
     * the "type" sent in loadData (1→"2", 2→"3", 3→"1") and the "status" extra passed to
     * WarningDetail. It starts at 1.
     */
    private int Status = 1;
    /**
     * Count strings filled from either response summary. Handler message 2 copies notNum, getNum
     * and doneNum into the first, second and third tab count views.
     */
    private String notNum, getNum, doneNum, leftTime;
    private TextView
            detail_robtask_count_value,
            detail_robtask_line,
            detail_totask_count_value,
            detail_totask_line,
            detail_ovtask_count_value,
            detail_ovtask_line,
            detail_totask_count_value2,
            detail_robtask_count_value2,
            detail_ovtask_count_value2;
    private TextView spareTextFirst, spareTextSecond, detail_ovtask_tv, emptyMsg, tv_project_name;
    private LinearLayout task_count_layout, detail_totask_layout, detail_ovtask_layout, detail_robtask_layout, countRowFirst, countRowSecond;
    // oa项目分割
    private LinearLayout project_Layout;
    private TextView ver_line1;

    private ColorStateList green, orange, red, new_text_back2;
    private CommonAdapter mAdapter;
    private PullToRefreshListView mListView;
    /**
     * Rows backing CommonAdapter. initListView() replaces it with a fresh list, and the load
     * callback clears it on page 1 and appends to it on later pages.
     */
    private List<Model> mData;
    /**
     * Page most recently requested. It is reset to 1 on refresh, incremented on a load-more, and
     * stepped back by one when a request for a page above 1 fails.
     */
    private int mPage;
    /**
     * Footer view currently attached to the list. It is kept so the next initListView call can
     * remove it before adding a new one.
     */
    protected View lv_footer;
    protected LinearLayout get_more_layout;
    protected ProgressBar loadMore;
    protected TextView tv_foot_more, tv_title;

    /**
     * Cancelled in onDestroy.
     */
    private Timer timer = new Timer();
    private boolean overtime = false;
    private String[] project;
    private String[][] transferList;
    private EditText search_content;
    private PopupWindow projectPopupWindow;
    private ListView pListView;

    private ProjectAdapter pAdapter;
    /**
     * Project filter sent with each list request. Both start empty and are set together when a row
     * in the project popup is tapped.
     */
    private String currProjectId = "", currProjectName = "";
    /**
     * Project list shared by queryProjectList (fills it), initData and ProjectAdapter (read it).
     * The adapter keeps this same list rather than a copy.
     */
    private List<ProjectInfo> projectInfo = new ArrayList<ProjectInfo>();

    /**
     * Set to true when a page comes back with zero rows, which makes loadDataList ignore load-more
     * requests. It goes back to false as soon as any response carries rows.
     */
    private boolean isMoreData = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_warning_1);
        context = this;
        initView();
    }

    /**
     * Reloading page 1 on every resume means that coming back from WarningDetail shows the current
     * tab's list fresh from the server.
     */
    @Override
    public void onResume() {
        super.onResume();
        initListView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued count update so that handleMessage cannot touch views after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        timer.cancel();
    }

    /**
     * Binds the views, wires the three tab layouts to onClick, the project row to the project
     * query, and the keyboard search action to a list reload. It also loads the colour state
     * lists.
     */
    private void initView() {
        ((TextView) ((RelativeLayout) findViewById(com.framework.form.R.id.title_bar)).findViewById(R.id.tv_title))
                .setText("告警工单");
        detail_robtask_count_value = (TextView) findViewById(R.id.detail_robtask_count_value);
        detail_robtask_count_value = (TextView) findViewById(R.id.detail_robtask_count_value);
        detail_robtask_count_value2 = (TextView) findViewById(R.id.detail_robtask_count_value2);
        detail_robtask_line = (TextView) findViewById(R.id.detail_robtask_line);
        detail_totask_count_value = (TextView) findViewById(R.id.detail_totask_count_value);
        detail_totask_count_value2 = (TextView) findViewById(R.id.detail_totask_count_value2);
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
        emptyMsg = (TextView) findViewById(R.id.tv_fill_emptymsg);
        project_Layout = (LinearLayout) findViewById(R.id.project_Layout);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        search_content = (EditText) findViewById(R.id.search_content);
        ver_line1 = (TextView) findViewById(R.id.ver_line1);
        // All three tab layouts share this activity's onClick, which switches on the view id.
        detail_totask_layout.setOnClickListener(this);
        detail_ovtask_layout.setOnClickListener(this);
        detail_robtask_layout.setOnClickListener(this);
        //项目信息选择
        project_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new project request, and the popup is only built and shown when
                // that request returns rows.
                queryProjectList(context);
            }
        });
        //监听键盘事件
        search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed here. Other actions return false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search_content.getWindowToken(), 0);
                    String mcontent = search_content.getEditableText().toString();
                    // Empty text is rejected with a toast and nothing is reloaded. Non-empty text
                    // triggers a full reload, and loadData(int) reads the box at request time so
                    // the text becomes the "s" parameter.
                    if (TextUtils.isEmpty(mcontent)) {
                        Toast.makeText(context, "搜索内容为空", Toast.LENGTH_SHORT).show();
                    } else {
                        initListView();
                    }
                    return true;
                }
                return false;
            }
        });

        // getColorStateList(int) on Resources is the older lookup without a theme.
        Resources res = getResources();
        new_text_back2 = res.getColorStateList(R.color.new_text_back2);
        green = res.getColorStateList(R.color.green);
        orange = res.getColorStateList(R.color.orange);
        red = res.getColorStateList(R.color.red);
    }

    /**
     * 加载页面列表
     */
    private void initListView() {
        // Rebuilds the whole list for the current Status, project and search text. It resets
        // paging, re-attaches the item click handler, recolours the tab underlines, and swaps in a
        // new empty data list and adapter before the three-argument overload issues the first page
        // request.
        mListView = (PullToRefreshListView) findViewById(R.id.task_todo_list);
        // Set before the request so the first response counts as page 1, which clears the list in
        // the callback.
        mPage = 1;
        setListener();
        changeColor(Status);
        /*listview初始化加载*/
        mData = new ArrayList<>();
        // The adapter holds this exact list, so the callback's clear and add calls show up after
        // notifyDataSetChanged.
        mAdapter = new CommonAdapter(mData);
        initListView(mAdapter, mListView, emptyMsg);
    }

    /**
     * Sets up the list for pulling at both ends. It sets the pull, refreshing and release labels
     * for the top and bottom loading layouts, maps pull-down to a refresh (LoadData(0)) and
     * pull-up to the next page (LoadData(1)), attaches mAdapter, and requests page 1.
     */
    private void init() {

        /*初始化上下拉组件*/
        ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true, false);
        // 设置下拉刷新文本
        startLabels.setPullLabel("下拉刷新...");
        // 设置正在刷新的文本
        startLabels.setRefreshingLabel("正在载入...");
        // 设置放开刷新文本
        startLabels.setReleaseLabel("放开刷新...");

        ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
        // 设置上拉刷新文本
        endLabels.setPullLabel("上拉刷新...");
        // 设置正在刷新的文本
        endLabels.setRefreshingLabel("正在载入...");
        // 设置放开刷新文本
        endLabels.setReleaseLabel("放开刷新...");

        // Both callbacks stamp the current date and time as the last-updated label before loading.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            /*下拉*/
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                String label = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                listViewPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                LoadData(0);
            }

            /*上拉*/
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                String label = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                listViewPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                LoadData(1);
            }
        });

        mListView.setAdapter(mAdapter);
        // 设置模式
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        LoadData(0);
    }

    /**
     * Inflates with no parent, so the layout's root layout params are not applied.
     */
    public View makeView(int resourceId) {
        return LayoutInflater.from(context).inflate(resourceId, null);
    }

    /**
     * 页面初始化加载
     */
    protected void initListView(BaseAdapter commonAdapter, PullToRefreshListView mListView2, TextView tv_fill_empty) {
        // A null list view means nothing is attached and no data is requested.
        if (mListView2 != null) {
            // initListView runs on every resume and every filter change. Removing the old footer
            // first keeps the list down to exactly one footer.
            if (lv_footer != null) {
                mListView2.getRefreshableView().removeFooterView(lv_footer);
            }
            // The footer holds the load-more spinner and a text line. The text stays hidden until
            // a load-more or an empty page shows it.
            lv_footer = makeView(R.layout.listview_footer);
            mListView2.getRefreshableView().addFooterView(lv_footer);
            get_more_layout = (LinearLayout) lv_footer.findViewById(R.id.get_moretweet_layout);
            tv_foot_more = (TextView) lv_footer.findViewById(R.id.listview_foot_more);
            tv_foot_more.setVisibility(View.GONE);
            loadMore = (ProgressBar) lv_footer.findViewById(R.id.load_more_pg);
            // The empty view is shown by the list whenever the adapter has no rows.
            mListView2.setEmptyView(tv_fill_empty);
            // Pull-down always reloads page 1 and stamps the last-updated label with the current
            // date and time.
            mListView2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                    String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    // Update the LastUpdatedLabel
                    pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    // Do work to refresh the list here.
                    LoadData(0);
                }
            });
            // Reaching the bottom asks for the next page. loadDataList drops the request when
            // isMoreData is already true.
            mListView2.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    LoadData(1);
                }
            });
            // Attaching the adapter after the footer is added lets the wrapping header/footer
            // adapter include the footer.
            mListView2.setAdapter(commonAdapter);
            LoadData(0);
        }
    }

    /**
     * 加载数据
     */
    public void LoadData(int loadType) {
        // loadType 0 means a refresh from page 1. Any other value means the next page.
        loadDataList(loadType);
    }

    /**
     * 获取数据
     */
    public void loadDataList(int loadType) {
        //下载数据，如果是0，相当于刷新页面
        if (loadType == 0) {
            // A refresh ignores isMoreData, so it can always run even after an empty page was
            // seen.
            mPage = 1;
        } else {
            // After an empty page, further load-more calls return here without a request or any
            // footer change.
            if (isMoreData) {
                return;
            }
            // The footer shows a spinner and a loading message until the callback hides the
            // spinner.
            get_more_layout.setVisibility(View.VISIBLE);
            loadMore.setVisibility(View.VISIBLE);
            tv_foot_more.setVisibility(View.VISIBLE);
            tv_foot_more.setText(getString(R.string.str_jiazaizhong));
            // The page is advanced before the request. For example, after page 1 a scroll to the
            // bottom asks for page 2. If that fails, the callback steps mPage back to 1. If it
            // returns zero rows, mPage stays at 2 and isMoreData becomes true.
            mPage++;
        }
        // Calls the one-argument overload, which adds the search text and current project.
        loadData(mPage);
    }

    /**
     * Fetches only the three tab counts, posting the session phone number without a list request.
     * On a response with "r" equal to "0" it fills notNum, getNum and doneNum from "not", "get"
     * and "done" and routes the update through mHandler message 2. Other responses leave the
     * counts unchanged.
     */
    private void requestCount() {
        try {
            JSONObject params = new JSONObject();
            params.put("phoneNum", Session.getInstance().getPhoneNum());
            NetworkUtils.httpPostBySilent(context,
                    "http://api.oa-service.example/xt/per/countServicing.json",
                    params,
                    new SimpleCallback() {
                        @Override
                        public void doExtra(JSONObject json) {
                            if ("0".equals(json.optString("r"))) {
                                notNum = json.optString("not");
                                getNum = json.optString("get");
                                doneNum = json.optString("done");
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
     * Opens WarningDetail for a tapped row, passing the current tab Status and the row id.
     */
    private void setListener() {
        // adapter点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list's adapter is the wrapper that includes the pull-to-refresh list's extra
                // views, so the wrapper resolves the position rather than mData.
                Object item = adapterView.getAdapter().getItem(i);
                // Footer positions yield no Model (the footer was added without data), so tapping
                // the footer does nothing.
                if (!(item instanceof Model)) {
                    return;
                }
                Model model = (Model) item;
                Intent mIntent = new Intent(context, WarningDetail.class);
                mIntent.putExtra("status", Status); //类型
                mIntent.putExtra("id", model.id);//id
                startActivity(mIntent);
            }
        });


    }

    /**
     * Uses the search box text at call time and the current project, with a fixed page size.
     */
    private void loadData(int mPage) {
        String sContent = search_content.getEditableText().toString();
        loadData(PAGE_SIZE, mPage, currProjectId, sContent);
    }

    /**
     * Keeps the current mPage and takes the project and query from the caller.
     */
    private void loadData(String projectId, String query) {
        loadData(PAGE_SIZE, mPage, projectId, query);
    }

    /**
     * Always a non-silent request, so list loads go through httpPost rather than httpPostBySilent.
     */
    private void loadData(int limit, int pageNum, String projectId, String query) {
        loadData(limit, pageNum, projectId, query, false);
    }

    /**
     * Builds the callback and posts the query request. The limit argument is taken but not added
     * to the request parameters.
     */
    private void loadData(final int limit, final int pageNum, final String projectId, String query, boolean isSilent) {
        SimpleCallback call = new SimpleCallback() {
            @Override
            public void doExtra(JSONObject json) {
                //close pulltorefresh
                mListView.onRefreshComplete();
                // clear loading view
                loadMore.setVisibility(View.GONE);
                // Any response whose "status" is not "SUCCESS" skips all list and count updates.
                // The refresh indicator and spinner above are still cleared.
                if ("SUCCESS".equals(json.optString("status"))) {
                    JSONObject responseData = json.optJSONObject("responseData");
                    // The counts come from the same response as the rows, so every successful page
                    // load also refreshes the three tab numbers.
                    JSONObject summary = responseData.optJSONObject("summary");
                    notNum = summary.optString("dclnum");
                    getNum = summary.optString("ycsnum");
                    doneNum = summary.optString("yclnum");
                    // Zero rows marks the end of the data: the footer shows the no-more-data text
                    // and isMoreData blocks further load-more calls. Any rows hide the footer and
                    // re-enable loading more.
                    JSONArray mlist = responseData.optJSONArray("list");
                    int len = mlist.length();
                    /*是否还有更多数据*/
                    if (len > 0) {
                        get_more_layout.setVisibility(View.GONE);
                        isMoreData = false;
                    } else {
                        // No-more-data branch: the footer text is shown and isMoreData is set so
                        // later load-more calls are dropped.
                        tv_foot_more.setText(getString(R.string.have_no_more_data));
                        get_more_layout.setVisibility(View.VISIBLE);
                        isMoreData = true;
                    }

                    // Page 1 replaces the list and later pages append. This is why a refresh never
                    // duplicates rows already shown.
                    if (pageNum == 1) {
                        mData.clear();
                    }
                    // Each object's id, name, number, alarmDate, isDeal, isOutDeal and dealTime
                    // are copied as strings. optString yields an empty string for a missing key.
                    Model tmModel;
                    try {
                        for (int i = 0; i < len; i++) {
                            JSONObject object = (JSONObject) mlist.get(i);
                            tmModel = new Model();
                            // The model is added before its fields are set. The list holds the
                            // same reference, so the row still gets every value.
                            mData.add(tmModel);
                            tmModel.id = object.optString("id");
                            tmModel.title = object.optString("name");
                            tmModel.number = object.optString("number");
                            tmModel.alarmDate = object.optString("alarmDate");
                            tmModel.isDeal = object.optString("isDeal");
                            tmModel.isOutDeal = object.optString("isOutDeal");
                            tmModel.dealTime = object.optString("dealTime");
                        }

                        // A JSONException from mlist.get leaves rows parsed so far in mData, but
                        // skips this notify.
                        mAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        BrcLog.exception(e);
                    }
                    // The counts are set on the views through handler message 2 rather than
                    // inline.
                    Message msg3 = Message.obtain();
                    msg3.what = 2;
                    mHandler.sendMessage(msg3);
                } else if (mPage > 1) {
                    // Uses the field mPage, not pageNum, so the next load-more asks for the page
                    // that just failed again. Page 1 is never stepped below 1.
                    mPage--;
                }

            }
        };
        // Builds the request body: stored user id and "p" value, project, page number as a string,
        // query text as "s", and the tab type.
        JSONObject params = new JSONObject();
        try {
            // Both values are read from shared preferences on every request.
            String ecmId = SharedPreferenceUtils.getString(context, "ecmUserId");
            String p = SharedPreferenceUtils.getString(context, "p");
            params.put("userId", ecmId);
            params.put("projectId", projectId);
            params.put("page", String.valueOf(pageNum));
            params.put("s", query);
            params.put("p", p);
            // Status 1, 2 and 3 send type "2", "3" and "1". Any other Status sends no type at all.
            if (Status == 1) {
                params.put("type", "2");
            } else if (Status == 2) {
                params.put("type", "3");
            } else if (Status == 3) {
                params.put("type", "1");
            }
            // The silent variant is used only when isSilent is true.
            if (isSilent) {
                NetworkUtils.httpPostBySilent(this, "https://ecm.oa-service.example/apiForEmployeeApp/queryJob", params, call);
            } else {
                NetworkUtils.httpPost(this, "https://ecm.oa-service.example/apiForEmployeeApp/queryJob", params, call);
            }
        } catch (JSONException e) {
            BrcLog.exception(e);
        }
    }

    /**
     * A null message shows nothing. Any other object is shown through its toString.
     */
    @Override
    public void toast(Object msg, int length) {
        if (msg != null) {
            Toast.makeText(context, msg.toString(), length).show();
        }
    }

    /**
     * Clears the rows and requests page 1 with no project and no query. It passes PAGE_SIZE times
     * the current page as the limit, for example 10 × 3 = 30 after three pages.
     */
    private void refreshData() {
        mData.clear();

        loadData(PAGE_SIZE * (mPage), 1, "", "");

    }

    /**
     * Created as a field during construction, so it uses the thread that built the activity.
     * Message 1 notifies the list adapter, 2 copies the three count strings to the tab views, and
     * 3 rebuilds the list through initListView.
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

    /**
     * One alarm order row. isDeal and isOutDeal are compared with "1" when drawing the row.
     */
    class Model {
        String title, id, number, alarmDate, isDeal, dealTime, isOutDeal;
    }

    /**
     * Adapter for the alarm order rows. It reads straight from the list it was given.
     */
    class CommonAdapter extends BaseAdapter {
        private List<Model> config;

        CommonAdapter(List<Model> config) {
            this.config = config;
        }

        @Override
        public int getCount() {
            return config.size();
        }

        /**
         * Reuses recycled rows through the ViewHolder stored in the view tag, then fills number,
         * title, alarm date and deal time from the Model at this position.
         */
        @Override
        public View getView(final int position, View view, final ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated only when no recycled view is offered. Its child views are
            // looked up once and cached in the tag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.task_warning_item, null);
                viewHolder = new ViewHolder();
                viewHolder.todoOrderNumView = (TextView) view.findViewById(R.id.todo_order_number);
                viewHolder.TodoContentView = (TextView) view.findViewById(R.id.todo_content);
                viewHolder.todoOrderState = (ImageView) view.findViewById(R.id.todo_order_state);
                viewHolder.TodoContentView = (TextView) view.findViewById(R.id.todo_content);
                viewHolder.TodoCreatTimeView = (TextView) view.findViewById(R.id.todo_create_time);
                viewHolder.dealTimeView = (TextView) view.findViewById(R.id.tv_deal_time);
                viewHolder.llDealTimeView = (LinearLayout) view.findViewById(R.id.ll_deal_time);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }


            Model model = config.get(position);
            viewHolder.todoOrderNumView.setText(model.number);
            viewHolder.TodoContentView.setText(model.title);
            viewHolder.TodoCreatTimeView.setText(model.alarmDate);

            viewHolder.dealTimeView.setText(model.dealTime);

            // The deal-time block appears only for rows whose isDeal is "1". Every other value,
            // including empty, hides it.
            if ("1".equals(model.isDeal)) {
                viewHolder.llDealTimeView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.llDealTimeView.setVisibility(View.GONE);
            }

            // 已处理且超时处理时显示状态标记
            if ("1".equals(model.isDeal) && "1".equals(model.isOutDeal)) {
                // Both flags are checked on every bind, so a recycled row never keeps the marker
                // from a previous row.
                viewHolder.todoOrderState.setVisibility(View.VISIBLE);
            } else {
                viewHolder.todoOrderState.setVisibility(View.GONE);
            }
            return view;
        }

        @Override
        public Object getItem(int position) {
            return config.get(position);
        }

        /**
         * Row ids are plain positions, so they change when rows are inserted before them.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Caches the row's child views so getView skips repeated findViewById calls on recycled
         * rows.
         */
        class ViewHolder {
            TextView TodoContentView;
            TextView TodoCreatTimeView;
            TextView todoOrderNumView;
            ImageView todoOrderState;
            TextView dealTimeView;
            LinearLayout llDealTimeView;
        }
    }

    /**
     * Builds a full-width, focusable popup from the project_item layout, fills its list from
     * projectInfo through initData, and writes currProjectName to the project label whenever it
     * closes.
     */
    private PopupWindow createProjectPopupWindow(Context context) {
        WindowManager windowManager = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater layoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 引入窗口配置文件
        View view = layoutInflater.inflate(R.layout.project_item, null);
        // 创建PopupWindow对象
        PopupWindow pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 需要设置一下此参数，点击外边可消失
        pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置窗口可点击
        pw.setTouchable(true);
        //设置点击窗口外边窗口消失
        pw.setOutsideTouchable(true);
        // 初始化项目选择数据
        initData(context, view);
        // This runs on every dismissal, both outside touches and row picks, so the label always
        // shows the currently selected project name.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_project_name.setText(currProjectName);
            }
        });
        return pw;
    }

    /**
     * Binds the popup's list to projectInfo and handles project picks.
     */
    private void initData(Context context, View view) {
        pListView = (ListView) view.findViewById(R.id.listView);
        // With an empty project list no adapter or click handler is attached. queryProjectList
        // only builds the popup after adding rows, though.
        if (projectInfo.size() > 0) {
            pAdapter = new ProjectAdapter(projectInfo);
            pListView.setAdapter(pAdapter);
            pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The project is stored before the reload so that initListView's first request
                    // already carries the new projectId.
                    currProjectId = projectInfo.get(position).getProjectId();
                    currProjectName = projectInfo.get(position).getProjectName();
                    // Reloads page 1 of the current tab for the chosen project, keeping the search
                    // text.
                    initListView();
                    // Dismissing after the selection is stored lets onDismiss show the new name.
                    projectPopupWindow.dismiss();
                    pAdapter.notifyDataSetInvalidated();
                }
            });
            pAdapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Project id and name from the project query, filled through parse.
     */
    public class ProjectInfo implements Serializable {
        private static final long serialVersionUID = 9541412L;
        private String projectId;
        private String projectName;

        /**
         * Returns a new ProjectInfo rather than filling this one, and null when json is null.
         * Missing keys become empty strings through optString.
         */
        public ProjectInfo parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            // Stays null only if construction itself throws, in which case the stack trace is
            // printed and null is returned.
            ProjectInfo projectInfo = null;
            try {
                projectInfo = new ProjectInfo();
                projectInfo.projectId = json.optString("projectId");
                projectInfo.projectName = json.optString("projectName");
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
     * Posts the stored user id and "p" value to the project query. On "SUCCESS" it rebuilds
     * projectInfo from the "responseData" array and, if that array has entries, creates a fresh
     * popup and shows it under the project row.
     */
    public void queryProjectList(Context context) {
        String ecmId = SharedPreferenceUtils.getString(context, "ecmUserId");
        String p = SharedPreferenceUtils.getString(context, "p");

        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("userId", ecmId);
            params.put("p", p);
            NetworkUtils.httpPost(this, "https://ecm.oa-service.example/apiForEmployeeApp/queryProject", params, new SimpleCallback() {
                @Override
                public void doExtra(JSONObject json) {
                    // A non-"SUCCESS" response leaves the previous project list untouched and
                    // shows no popup.
                    if ("SUCCESS".equals(json.optString("status"))) {
                        JSONArray dataArray = json.optJSONArray("responseData");
                        // Cleared before the null check, so a missing or empty array leaves the
                        // list empty and no popup opens.
                        projectInfo.clear();
                        // Each row is parsed through a throwaway ProjectInfo, since parse returns
                        // a separate instance.
                        if (dataArray != null && dataArray.length() != 0) {
                            for (int i = 0; i < dataArray.length(); i++) {
                                ProjectInfo info = new ProjectInfo();
                                projectInfo.add(info.parse(dataArray.optJSONObject(i)));
                            }
                            // A new popup is built on every successful query. The field always
                            // points to the latest one, which the row click handler dismisses.
                            projectPopupWindow = createProjectPopupWindow(WarningActivity.this);
                            projectPopupWindow.showAsDropDown(project_Layout);

                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each tab sets Status and then fully reloads, which recolours the underlines and requests
     * page 1 with the matching type. Clicks on any other id do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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
     * Paints the selected tab's underline #0098FF and the other two #AAAAAA. Any status other than
     * 1 or 2 highlights the third tab.
     */
    private void changeColor(int status) {
        if (status == 1) {
            detail_robtask_line.setBackgroundColor(Color.parseColor("#0098FF"));
            detail_totask_line.setBackgroundColor(Color.parseColor("#AAAAAA"));
            detail_ovtask_line.setBackgroundColor(Color.parseColor("#AAAAAA"));
        } else if (status == 2) {
            detail_robtask_line.setBackgroundColor(Color.parseColor("#AAAAAA"));

            detail_totask_line.setBackgroundColor(Color.parseColor("#0098FF"));

            detail_ovtask_line.setBackgroundColor(Color.parseColor("#AAAAAA"));
        } else {
            detail_robtask_line.setBackgroundColor(Color.parseColor("#AAAAAA"));

            detail_totask_line.setBackgroundColor(Color.parseColor("#AAAAAA"));

            detail_ovtask_line.setBackgroundColor(Color.parseColor("#0098FF"));
        }
    }

    /**
     * Adapter for the project popup. It shows each project's name from the shared projectInfo
     * list.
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

        /**
         * Recycles rows through the ViewHolder in the tag and shows only the project name.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vHolder;
            if (convertView == null) {
                vHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.popmenu_list_item, null);
                vHolder.show = (TextView) convertView
                        .findViewById(R.id.textview);
                convertView.setTag(vHolder);
            } else {
                vHolder = (ViewHolder) convertView.getTag();
            }
            vHolder.show.setText(((ProjectInfo) getItem(position))
                    .getProjectName());
            return convertView;
        }

        private class ViewHolder {
            TextView show;
        }
    }

}

/*
 * Shows a paged, pull-to-refresh list of orders for one service type, fetched from a server by
 * HTTP POST. The type comes from the fragment arguments set by newInstance. initData builds the
 * adapter and list, and that also starts the first load of page 1. A pull-down, a tap on the empty
 * message, handler message 1, or a RESULT_OK from the detail screen reloads page 1, while reaching
 * the last row asks for the next page. The response callback passes success data to parseData,
 * which updates the header count, the footer and the shared mData list, then notifies the adapter.
 */
package com.vallevel.oa.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.utils.BrcLog;
import com.common.utils.NetworkUtils;
import com.framework.form.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.DiscoverOrderDetailActivity;
import com.vallevel.oa.activity.JiaRepairActivity;
import com.vallevel.oa.adapter.OrderAdapter;
import com.vallevel.oa.bean.OrderItem;
import com.vallevel.oa.net.SimpleCallback;
import com.vallevel.oa.widget.pulltorefresh.PullToRefreshBase;
import com.vallevel.oa.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverTypeFragment extends BaseFragment {

    public static String sAddress;

    /**
     * Set in onAttach; inflation, intents, string lookups and the adapter all use it, so they need
     * the fragment to be attached first.
     */
    private Activity context;

    protected LinearLayout get_more_layout;
    private LinearLayout ll_header;
    protected ProgressBar loadMore;
    protected TextView tv_foot_more;
    private TextView tv_info, tv_ok;

    private PullToRefreshListView mListView;
    protected View lv_footer;// 列表加载更多页面


    /**
     * One-based page sent as currentPage; reset to 1 on every reload and never dropped below 1 by
     * the response callback.
     */
    private int mPage;
    private OrderAdapter mAdapter;
    private List<OrderItem> mData;

    /**
     * When true, load-more requests are skipped. parseData sets it true when a page has no rows
     * and false when a page has rows, so a later non-empty page-1 reload lets load-more through
     * again.
     */
    private boolean isMoreData = false;
    /**
     * Kept as the raw string from the response and compared with the literal "0", not parsed as a
     * number.
     */
    private String totalCount;

    /**
     * Sent as serviceType; stays 1 only if the fragment has no arguments at all.
     */
    private int mType = 1;

    private LinearLayout mEmptyView;
    private TextView emptyMsg;

    /**
     * Stores the type under the key "type", which initData reads back.
     */
    public static DiscoverTypeFragment newInstance(int type) {
        DiscoverTypeFragment fragment = new DiscoverTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }


    @Override
    public void initContentView(View mContentView) {
        RelativeLayout titleBar = mContentView.findViewById(R.id.title_bar);
        TextView tv_title = titleBar.findViewById(R.id.tv_title);
        tv_title.setText("发现订单");
        tv_ok = titleBar.findViewById(R.id.tv_ok);
        tv_ok.setTextColor(Color.parseColor("#000000"));
        tv_ok.setText("新增");
        tv_ok.setVisibility(View.VISIBLE);

        ll_header = mContentView.findViewById(com.vallevel.oa.R.id.ll_header);
        tv_info = mContentView.findViewById(com.vallevel.oa.R.id.tv_info);

        mListView = mContentView.findViewById(com.vallevel.oa.R.id.task_todo_list);
        emptyMsg = mContentView.findViewById(com.vallevel.oa.R.id.tv_fill_emptymsg);
        mEmptyView = mContentView.findViewById(com.vallevel.oa.R.id.ll_empty);
        // Runs after the lookups above because it attaches listeners to tv_ok, emptyMsg and
        // mListView.
        setListenner();

    }

    @Override
    public int getContentView() {
        return com.vallevel.oa.R.layout.activity_discover;
    }

    @Override
    public void initData() {
        super.initData();
        // With arguments present but no "type" key, Bundle.getInt gives 0, which replaces the
        // default 1.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mType = arguments.getInt("type");
        }
        mData = new ArrayList();
        mAdapter = new OrderAdapter(mData, context, mHandler);
        // mData must exist before this call: initListView ends with LoadData(0), and parseData
        // fills the same list the adapter shows.
        initListView(mAdapter, mListView, mEmptyView);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshData();
        }
    }

    private void refreshData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending reload messages so the handler does not start a request after the fragment
        // is destroyed.
        mHandler.removeMessages(1);
    }

    private void setListenner() {
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, JiaRepairActivity.class);
                startActivity(intent);
            }
        });

        emptyMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadData(0);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The footer row was added with no data object, so tapping it gives null here and
                // the tap is ignored.
                OrderItem item = (OrderItem) adapterView.getAdapter().getItem(i);
                if (item == null) return;
                Intent intent = new Intent(context, DiscoverOrderDetailActivity.class);
                intent.putExtra("repairId", item.getId());
                intent.putExtra("serviceType", item.getServiceType());
                // Request code 0 is the one onActivityResult checks before reloading.
                startActivityForResult(intent, 0);
            }
        });
    }


    /**
     * OrderAdapter receives this handler in initData; a message with what == 1 reloads from page
     * 1, and other codes are ignored.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                LoadData(0);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            LoadData(0);
        }
    }

    /**
     * 查询数据
     */
    public void LoadData(int type) {
        loadDataList(type);
    }

    /**
     * Type 0 always requests page 1. Any other type is load-more: it is skipped while isMoreData
     * is true, otherwise the footer spinner and text show and the next page is requested. Example:
     * after pages 1 and 2, mPage is 2, load-more asks for page 3 with size 20, and a reply with r
     * = "1" shows a toast and sets mPage back to 2.
     */
    public void loadDataList(int type) {
        if (type == 0) {
            mPage = 1;
        } else {
            if (isMoreData == true) {
                return;
            }
            get_more_layout.setVisibility(View.VISIBLE);
            loadMore.setVisibility(View.VISIBLE);
            tv_foot_more.setVisibility(View.VISIBLE);
            tv_foot_more.setText(getString(com.vallevel.oa.R.string.str_jiazaizhong));
            // The page number advances before the response arrives and goes back if the response
            // code is not 0.
            mPage++;
        }
        getOrderList(mPage, 20);
    }

    /**
     * 根据布局ID生成View
     *
     * @param id 布局ID
     * @return 生成的View对象
     */
    public View makeView(int id) {
        // With a null parent, the layout_ attributes on the inflated root are not applied.
        return LayoutInflater.from(this.context).inflate(id, null);
    }

    /**
     * 初始化ListView
     *
     * @param adapter        BaseAdapter实体对象
     * @param listView       ListView
     * @param empty_view_txt 无数据时显示的View
     */
    protected void initListView(BaseAdapter adapter, PullToRefreshListView listView, View empty_view_txt) {

        if (listView != null) {
            // Removes a footer from an earlier call so that calling this method again does not
            // stack a second footer.
            if (lv_footer != null) {
                listView.getRefreshableView().removeFooterView(lv_footer);
            }
            // 初始化加载更多列表项
            lv_footer = this.makeView(com.vallevel.oa.R.layout.listview_footer);
            listView.getRefreshableView().addFooterView(lv_footer);

            get_more_layout = (LinearLayout) lv_footer
                    .findViewById(com.vallevel.oa.R.id.get_moretweet_layout);
            tv_foot_more = (TextView) lv_footer
                    .findViewById(com.vallevel.oa.R.id.listview_foot_more);
            // The footer text starts hidden; loadDataList shows it for load-more, and parseData
            // sets it to the no-more text.
            tv_foot_more.setVisibility(View.GONE);
            loadMore = (ProgressBar) lv_footer.findViewById(com.vallevel.oa.R.id.load_more_pg);

            listView.setEmptyView(empty_view_txt);
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Builds an abbreviated date and time for the last-updated label on the
                    // pull-down header.
                    String label = DateUtils.formatDateTime(
                            context,
                            System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME
                                    | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    LoadData(0);
                }
            });

            listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                @Override
                public void onLastItemVisible() {
                    LoadData(1);
                }
            });

            // 设置适配器
            listView.setAdapter(adapter);
            LoadData(0);
        }
    }

    /**
     * 获取维修列表数据
     */
    private void getOrderList(int currentPage, int pageSize) {
        JSONObject params = new JSONObject();
        Session session = Session.getInstance();
        try {
            params.put("userId", session.getUserId());
            params.put("currentPage", currentPage);
            params.put("pageSize", pageSize);
            params.put("serviceType", mType);
            NetworkUtils.httpPost(getActivity(), "https://service.example/api/jwx/repair/retrieveRepaires", params, new SimpleCallback() {

                @Override
                public void doExtra(JSONObject params) {
                    // The refresh indicator and spinner stop for every response, before the code
                    // is checked.
                    mListView.onRefreshComplete();
                    loadMore.setVisibility(View.GONE);
                    String code = params.optString("r");
                    String m = params.optString("m");
                    // "0" means success and goes to parseData; "1" shows the server message m; any
                    // other code shows nothing.
                    if ("0".equals(code)) {
                        parseData(params, currentPage);
                    } else if ("1".equals(code)) {
                        Toast.makeText(getActivity(), m, Toast.LENGTH_SHORT).show();
                    }
                    // A failed first page keeps mPage at 1; only a later page is rolled back.
                    if (!"0".equals(code) && mPage > 1) {
                        mPage--;
                    }
                }
            });
        } catch (JSONException e) {
            // If building the parameters fails, the error is only logged and no request is sent.
            BrcLog.exception(e);
        }
    }

    private void parseData(JSONObject params, int currentPage) {
        JSONObject data = params.optJSONObject("data");
        totalCount = data.optString("totalCount");
        // optString gives "" when totalCount is absent; "" is not "0", so in that case the header
        // shows with an empty count.
        if(!"0".equals(totalCount)){
            ll_header.setVisibility(View.VISIBLE);
            String info = context.getString(com.vallevel.oa.R.string.wait_order_num,totalCount);
            tv_info.setText(info);
        }else{
            ll_header.setVisibility(View.GONE);
            String info = context.getString(com.vallevel.oa.R.string.wait_order_num,"0");
            tv_info.setText(info);
        }
        JSONArray result = data.optJSONArray("result");
        // A page with rows hides the footer. An empty or missing result shows the no-more text and
        // sets isMoreData, which blocks further load-more.
        if (result != null && result.length() > 0) {
            get_more_layout.setVisibility(View.GONE);
            isMoreData = false;
        } else {
            tv_foot_more.setText(getString(com.vallevel.oa.R.string.have_no_more_data));
            get_more_layout.setVisibility(View.VISIBLE);
            isMoreData = true;
        }
        // Page 1 replaces the list; later pages are appended after the existing rows.
        if (currentPage == 1) {
            mData.clear();
        }
        // Notifies before returning so that a list cleared for page 1 is redrawn empty.
        if (result == null || result.length() == 0) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < result.length(); i++) {
            JSONObject object = result.optJSONObject(i);
            OrderItem item = OrderItem.parse(object);
            mData.add(item);
        }
        mAdapter.notifyDataSetChanged();
    }
}

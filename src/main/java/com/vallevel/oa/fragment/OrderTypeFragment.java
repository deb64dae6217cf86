/*
 * Shows one user's repair orders as a paged, pull-to-refresh list, filtered by one of three status
 * tabs, and carries out the actions that the list's row buttons raise. The first load and each tab
 * switch build a new list and adapter and pass them to initListView, which fits a footer and
 * listeners and then calls LoadData(0). loadDataList works out the page and, for type 1 with no
 * master type yet, fetches that type before getOrderList posts the query; parseData then fills the
 * shared mData. The adapter sends numbered messages to mHandler, which opens dialogs or activities
 * or calls the server, and most successful actions reload page 1. EventBus events change the
 * status filter or drop a single order.
 */
package com.vallevel.oa.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.common.utils.BrcLog;
import com.common.utils.NetworkUtils;
import com.common.utils.ToastUtils;
import com.google.gson.Gson;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.MyOrderDetailActivity;
import com.vallevel.oa.activity.PhotoFinishOrderActivity;
import com.vallevel.oa.activity.RejectBackDeviceActivity;
import com.vallevel.oa.adapter.MyOrderAdapter;
import com.vallevel.oa.bean.IotSite;
import com.vallevel.oa.bean.MyOrderItem;
import com.vallevel.oa.event.bus.OrderTransfer;
import com.vallevel.oa.net.SimpleCallback;
import com.vallevel.oa.utils.APIUtil;
import com.vallevel.oa.utils.DesityUtils;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.utils.PopupWindowUtils;
import com.vallevel.oa.widget.CommonDialog;
import com.vallevel.oa.widget.pulltorefresh.PullToRefreshBase;
import com.vallevel.oa.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * initListView only loads when mListView is set, so initContentView must have found the views
 * before initData runs, or the list stays empty and unbound.
 */
public class OrderTypeFragment extends BaseFragment {

    public static String sAddress;

    /**
     * These footer views are reassigned each time initListView inflates a new footer;
     * loadDataList(1) and parseData write to them, so they must exist before any response arrives.
     */
    protected LinearLayout get_more_layout;
    protected ProgressBar loadMore;
    protected TextView tv_foot_more;
    protected View lv_footer;


    private LinearLayout mEmptyView;
    private TextView emptyMsg;
    /**
     * The three colours are read at the end of initContentView and are only used by changeColor:
     * pressColor marks the active tab, normalColor the other counts, and lineColor blanks the
     * other underlines.
     */
    private int pressColor;
    private int normalColor;
    private int lineColor;
    private TextView detail_robtask_count_value2, detail_robtask_line, detail_totask_count_value2, detail_ovtask_count_value2;
    private TextView detail_totask_line, detail_ovtask_line;
    private LinearLayout detail_totask_layout, detail_ovtask_layout, detail_robtask_layout;
    private PullToRefreshListView mListView;
    private MyOrderAdapter mAdapter;
    /**
     * This is the adapter's backing list. A tab switch replaces it together with the adapter,
     * while a refresh clears it in place.
     */
    private List<MyOrderItem> mData;
    /**
     * This is a 1-based page number. State 0 resets it to 1 and a load-more raises it by one
     * before the request is sent.
     */
    private int mPage;

    /**
     * Holds the site picked in the site dialog's radio group. It is set to null when action 5
     * starts and whenever addSiteList rebuilds the group.
     */
    private IotSite mChoosedIotSite;
    /**
     * Holds the sites from querySite, kept across dialogs; a non-empty array skips the network
     * fetch next time.
     */
    private IotSite[] mIotSites;

    private Activity context;
    /**
     * Says which tab is highlighted. changeColor treats 1 and 2 as the first two tabs and any
     * other value as the third.
     */
    private int Status = 1;

    private TextView tv_info;
    /**
     * Becomes true once a page comes back with no rows; while it is true, loadDataList(1) returns
     * at once. A refresh still runs and clears it if rows return.
     */
    private boolean isMoreData = false;
    /**
     * This is the status filter sent to the server. Tab clicks set it together with Status, but
     * the Integer event sets only this, so the highlighted tab can differ from the filter in use.
     */
    private int repairStatus = 1;
    private String totalCount;

    /**
     * Read from the "type" argument and sent as serviceType. The value 1 enables the master-type
     * lookup and OrderTransfer removal, and the value 3 turns "finish" into a confirm dialog.
     */
    private int mType = 1;

    /**
     * Stays empty until getUserType succeeds; after that, loads go straight to getOrderList.
     */
    private String mMasterType = "";

    /**
     * Keeps the activity as the context for the adapter, the intents, the footer inflation and the
     * date label.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    /**
     * The value is stored under "type", the key initData reads; without arguments mType keeps its
     * default of 1.
     */
    public static OrderTypeFragment newInstance(int type) {
        OrderTypeFragment fragment = new OrderTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sets the title, looks up every view this fragment uses and wires the three tabs. Each tab
     * writes the same number into Status and repairStatus and then rebuilds the list.
     */
    @Override
    public void initContentView(View v) {
        RelativeLayout view = (RelativeLayout) v.findViewById(com.framework.form.R.id.title_bar);
        TextView titleTV = (TextView) view.findViewById(R.id.textview_title);
        titleTV.setText("我的订单");
        tv_info = v.findViewById(R.id.tv_info);

        mListView = (PullToRefreshListView) v.findViewById(R.id.task_todo_list);
        mEmptyView = (LinearLayout) v.findViewById(R.id.ll_empty);
        emptyMsg = (TextView) v.findViewById(R.id.tv_fill_emptymsg);
        detail_robtask_count_value2 = (TextView) v.findViewById(R.id.detail_robtask_count_value2);
        detail_robtask_line = (TextView) v.findViewById(R.id.detail_robtask_line);
        detail_totask_count_value2 = (TextView) v.findViewById(R.id.detail_totask_count_value2);
        detail_ovtask_count_value2 = (TextView) v.findViewById(R.id.detail_ovtask_count_value2);
        detail_totask_line = (TextView) v.findViewById(R.id.detail_totask_line);
        detail_ovtask_line = (TextView) v.findViewById(R.id.detail_ovtask_line);
        detail_totask_layout = (LinearLayout) v.findViewById(R.id.detail_totask_layout);
        detail_ovtask_layout = (LinearLayout) v.findViewById(R.id.detail_ovtask_layout);
        detail_robtask_layout = (LinearLayout) v.findViewById(R.id.detail_robtask_layout);

        // For example, tapping this tab sets both fields to 2, underlines it in pressColor and
        // calls initListView, which requests page 1 with repairStatus 2.
        detail_totask_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Status = 2;
                repairStatus = 2;
                changeColor(Status);
                initListView();
            }
        });

        detail_ovtask_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Status = 3;
                repairStatus = 3;
                changeColor(Status);
                initListView();
            }
        });
        detail_robtask_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Status = 1;
                repairStatus = 1;
                changeColor(Status);
                initListView();
            }
        });

        // The colours are read after the listeners are set, which works because changeColor only
        // runs on a later click.
        normalColor = getResources().getColor(R.color.text_normal_coclor);
        pressColor = getResources().getColor(R.color.text_press_coclor);
        lineColor = getResources().getColor(R.color.white);
        setListenner();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_my_order;
    }

    /**
     * mType must be read before initListView, because that call sends the first request and
     * includes mType as serviceType.
     */
    @Override
    public void initData() {
        super.initData();
        Bundle arguments = getArguments();
        if (arguments != null) {
            mType = arguments.getInt("type");
        }
        mData = new ArrayList<>();
        // The adapter gets mHandler so that its row buttons can post the action codes handled
        // below.
        mAdapter = new MyOrderAdapter(mData, context, mHandler);

        initListView(mAdapter, mListView, mEmptyView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getUserVisibleHint();
    }


    /**
     * Runs on the main thread. It changes only the server filter and reloads page 1; the tab
     * highlight and Status stay as they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Integer position) {
        repairStatus = position;
        loadDataList(0);
    }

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

    /**
     * Drops queued reload (1) and finish (2) messages so they do not run after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
    }

    private void refreshData() {
    }

    /**
     * Example: with Status 2 the middle underline and count take pressColor, the other underlines
     * take white and the other counts take normalColor. A value of 3 or any other number picks the
     * third tab.
     */
    private void changeColor(int Status) {// 改变字体颜色
        if (Status == 1) {
            detail_robtask_line
                    .setBackgroundColor(pressColor);
            detail_totask_line.setBackgroundColor(lineColor);
            detail_ovtask_line.setBackgroundColor(lineColor);
            detail_robtask_count_value2.setTextColor(pressColor);
            detail_totask_count_value2.setTextColor(normalColor);
            detail_ovtask_count_value2.setTextColor(normalColor);
        } else if (Status == 2) {
            detail_totask_line.setBackgroundColor(pressColor);
            detail_robtask_line
                    .setBackgroundColor(lineColor);
            detail_ovtask_line.setBackgroundColor(lineColor);
            detail_robtask_count_value2.setTextColor(normalColor);
            detail_totask_count_value2.setTextColor(pressColor);
            detail_ovtask_count_value2.setTextColor(normalColor);
        } else {
            detail_totask_line.setBackgroundColor(lineColor);
            detail_robtask_line
                    .setBackgroundColor(lineColor);
            detail_ovtask_line.setBackgroundColor(pressColor);
            detail_robtask_count_value2.setTextColor(normalColor);
            detail_totask_count_value2.setTextColor(normalColor);
            detail_ovtask_count_value2.setTextColor(pressColor);
        }
    }

    /**
     * This runs again on every tab switch and replaces the earlier listeners. The empty-view text
     * retries page 1, and a row opens the order detail with request code 0.
     */
    private void setListenner() {
        emptyMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadData(0);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent.getAdapter() is the list's wrapping adapter, which can return null for
                // the footer row, so the null check keeps footer taps from opening a detail
                // screen.
                MyOrderItem item = (MyOrderItem) parent.getAdapter().getItem(position);
                if (null != item) {
                    Intent detailIntent = new Intent(context, MyOrderDetailActivity.class);
                    detailIntent.putExtra("repairId", item.getId());
                    detailIntent.putExtra("serviceType", item.getServiceType());
                    startActivityForResult(detailIntent, 0);
                }
            }
        });
    }

    /**
     * Request code 0 comes from the detail and photo-finish screens and 1 from the device-return
     * screen; only RESULT_OK reloads page 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 0 || requestCode == 1) && resultCode == Activity.RESULT_OK) {
            //刷新列表
            LoadData(0);
        }
    }

    /**
     * Every reload and load-more in this class goes through this wrapper.
     */
    public void LoadData(int state) {
        loadDataList(state);
    }


    /**
     * State 0 means a refresh from page 1; any other value asks for the next page. Example: with
     * mPage 3 and isMoreData false, state 1 shows the loading footer and requests page 4.
     */
    public void loadDataList(final int state) {

        if (state == 0) {
            mPage = 1;
        } else {
            if (isMoreData)
                return;
            get_more_layout.setVisibility(View.VISIBLE);
            loadMore.setVisibility(View.VISIBLE);
            tv_foot_more.setVisibility(View.VISIBLE);
            tv_foot_more.setText(getString(R.string.str_jiazaizhong));
            mPage = mPage + 1;
        }


        // For type 1 with no master type yet, the lookup runs first and its callback requests
        // mPage. The page size is always 20.
        if (TextUtils.isEmpty(mMasterType) && mType == 1) {
            getUserType();
        } else {
            getOrderList(repairStatus, mPage, 20);
        }
    }

    /**
     * On r "0" the data string becomes the master type, which is passed to the adapter before the
     * list request so that rows render for that type. Any other r only shows the message and
     * requests no list.
     */
    private void getUserType() {
        APIUtil.getMasterType(mActivity, Session.getInstance().getUserId(), new OkHttpJsonCallback() {
            @Override
            public void onJsonResponse(boolean isSuccess, JSONObject jsonObject, Request request, Response response) {
                if (jsonObject.optString("r").equals("0")) {

                    mMasterType = jsonObject.optString("data");
                    mAdapter.setMasterType(mMasterType);
                    getOrderList(repairStatus, mPage, 20);
                } else {
                    toast(jsonObject.optString("m"));
                }
            }
        });

    }

    /**
     * Builds a new list and adapter instead of clearing, so the old tab's rows vanish at once; the
     * overload then requests page 1 and setListenner is applied again.
     */
    private void initListView() {
        mPage = 1;
        changeColor(Status);

        mData = new ArrayList<>();
        mAdapter = new MyOrderAdapter(mData, context, mHandler);
        initListView(mAdapter, mListView, mEmptyView);
        setListenner();
    }

    /**
     * Inflates with a null parent, so the layout params of the footer's root element are not
     * applied.
     */
    public View makeView(int listviewFooter) {
        return LayoutInflater.from(context).inflate(listviewFooter, null);
    }

    /**
     * The parameters hide the fields of the same names. The old footer is removed before a new one
     * is added, so repeated tab switches do not stack footers, and every call ends with a page-1
     * load.
     */
    protected void initListView(BaseAdapter mAdapter, PullToRefreshListView mListView, View mEmptyView) {
        if (mListView != null) {
            if (lv_footer != null) {
                mListView.getRefreshableView().removeFooterView(lv_footer);
            }
            lv_footer = makeView(R.layout.listview_footer);
            mListView.getRefreshableView().addFooterView(lv_footer);
            get_more_layout = (LinearLayout) lv_footer
                    .findViewById(R.id.get_moretweet_layout);
            tv_foot_more = (TextView) lv_footer
                    .findViewById(R.id.listview_foot_more);
            tv_foot_more.setVisibility(View.GONE);
            loadMore = (ProgressBar) lv_footer
                    .findViewById(R.id.load_more_pg);

            mListView.setEmptyView(mEmptyView);
            mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                    // Formats the current time with date, time and abbreviated names for the pull
                    // header's last-updated label.
                    String label = DateUtils.formatDateTime(context,
                            System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME
                                    | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);

                    // Update the LastUpdatedLabel
                    refreshView.getLoadingLayoutProxy()
                            .setLastUpdatedLabel(label);
                    LoadData(0);
                }
            });
            // Reaching the end asks for the next page; this does nothing once isMoreData is true.
            mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    LoadData(1);
                }
            });

            mListView.setAdapter(mAdapter);

            LoadData(0);
        }
    }

    /**
     * Uses the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates the fragment. The adapter's codes mean: 1 reload, 2 finish, 3 ignored, 4 pick a
     * visit time, 5 deliver to a site, 6 not-delivered notice, 7 receive devices, 8 return
     * devices, 9 confirm with no time, 10 report.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                LoadData(0);
            } else if (msg.what == 2) {
                //完成订单：确认提示或拍照
                ArrayList<String> arrayList = (ArrayList<String>) msg.obj;
                // Type 3 orders finish after a yes/no prompt using only indices 0 and 2; other
                // types go to the photo screen with all four values.
                if (mType == 3) {
                    new CommonDialog.noIconBuilder(mActivity)
                            .setTitle("确定完成该订单吗？")
                            .setLeftButtonText("取消")
                            .setLeftButtonClickListener(dialog -> dialog.cancel())
                            .setRightButtonText("确定")
                            .setRightButtonClickListener(dialog -> {
                                dialog.cancel();
                                //点击确定，调接口完成订单
                                finishECM(arrayList.get(0), arrayList.get(2));
                            })
                            .create();
                } else {
                    String repairId = arrayList.get(0);
                    String sourceType = arrayList.get(1);
                    String serviceType = arrayList.get(2);
                    // The condition falls back to 0 when index 3 is not a number; for example, "2"
                    // gives 2 and "x" gives 0.
                    int condition = 0;
                    try {
                        condition = Integer.parseInt(arrayList.get(3));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(context, PhotoFinishOrderActivity.class);
                    intent.putExtra("repairId", repairId);
                    intent.putExtra("origin", sourceType);
                    intent.putExtra("serviceType", serviceType);
                    intent.putExtra("insureStatus", condition);
                    // Request code 0 means a RESULT_OK return from the photo screen reloads the
                    // list.
                    startActivityForResult(intent, 0);
                }
            } else if (msg.what == 3) {
                //不处理
            } else if (msg.what == 4) {
                // The time popup is anchored to the list, and the picked time goes to confirmTime
                // with the row's id and service type.
                MyOrderItem item = (MyOrderItem) msg.obj;
                //选择时间弹窗
                PopupWindowUtils.showRepairTimePopupWindow(mActivity, mListView,
                        selectTime -> confirmTime(selectTime, Session.getInstance().getUserId(), item.getId(), item.getServiceType()));
            } else if (msg.what == 5) {
                MyOrderItem item = (MyOrderItem) msg.obj;
                //选择网点
                mChoosedIotSite = null;
                // A non-empty cached site array opens the dialog at once; otherwise the sites are
                // fetched first and the dialog opens from the callback.
                if (mIotSites != null && mIotSites.length > 0) {
                    chooseSite(item);
                } else {
                    querySite(Session.getInstance().getUserId(), item);
                }
            } else if (msg.what == 6) {
                //加装设备未送达
                ToastUtils.show(R.string.string_iot_device_not_delivery);
            } else if (msg.what == 7) {
                //接收设备
                MyOrderItem item = (MyOrderItem) msg.obj;
                receiveDevices(Session.getInstance().getUserId(), item.getId(), item.getServiceType());
            } else if (msg.what == 8) {
                //去退回设备
                MyOrderItem item = (MyOrderItem) msg.obj;
                Intent intent = new Intent(mActivity, RejectBackDeviceActivity.class);
                intent.putExtra("repairId", item.getId());
                intent.putExtra("serviceType", item.getServiceType());
                // Request code 1 lets onActivityResult reload on RESULT_OK from this screen.
                startActivityForResult(intent, 1);
            } else if (msg.what == 9) {
                //确认，不带上门时间
                MyOrderItem item = (MyOrderItem) msg.obj;
                // An empty string is sent as the time, which is how code 9 confirms without a
                // visit time.
                confirmTime("", Session.getInstance().getUserId(), item.getId(), item.getServiceType());
            } else if (msg.what == 10) {
                //上报
                MyOrderItem item = (MyOrderItem) msg.obj;
                reportECM(item);
            }

        }
    };

    /**
     * The third argument is sent as pageSize, and callers always pass 20. The reply stops the pull
     * spinner and hides the footer progress before r is checked; r "0" is parsed and anything else
     * shows m.
     */
    private void getOrderList(int repairStatus, int currentPage, int status) {
        JSONObject jsonObject = new JSONObject();
        Session mSession = Session.getInstance();
        try {
            String mUserId = mSession.getUserId();
            jsonObject.put("userId", mUserId);
            jsonObject.put("repairStatus", repairStatus);
            jsonObject.put("currentPage", currentPage);
            jsonObject.put("pageSize", status);
            jsonObject.put("serviceType", mType);

            NetworkUtils.httpPost(getActivity(),
                    "https://api.example/api/jwx/repair/retrieveMasterRepaires", jsonObject,
                    new SimpleCallback(){
                        @Override
                        public void doExtra(JSONObject jsonObject) {

                            mListView.onRefreshComplete();
                            loadMore.setVisibility(View.GONE);
                            String r = jsonObject.optString("r");
                            String m = jsonObject.optString("m");
                            if (!"0".equals(r)) {
                                ToastUtils.show(m);
                            } else {
                                parseData(jsonObject, currentPage);
                            }
                        }
                    });
        } catch (JSONException e) {
            BrcLog.exception(e);
        }
    }

    /**
     * Example: page 1 with 20 rows clears mData, adds the 20 rows in server order, hides the
     * footer and clears isMoreData. Page 4 with an empty array keeps the rows, shows the
     * no-more-data footer and sets isMoreData.
     */
    private void parseData(JSONObject jsonObject, int currentPage) {

        JSONObject jsonData = jsonObject.optJSONObject("data");

        JSONArray jsonArray = jsonData.optJSONArray("result");
        if (jsonArray != null && jsonArray.length() > 0) {
            get_more_layout.setVisibility(View.GONE);
            isMoreData = false;
        } else {
            tv_foot_more.setText(getString(R.string.have_no_more_data));
            get_more_layout.setVisibility(View.VISIBLE);
            isMoreData = true;
        }
        // Page 1 clears the list even when it returns nothing, so an empty refresh empties the
        // list and lets the empty view show.
        if (currentPage == 1) {
            mData.clear();
        }
        if (jsonArray != null) {
            int size = jsonArray.length();
            if (0 != size) {
                for (int i = 0; i < size; i++) {
                    MyOrderItem tmpItem = MyOrderItem.parse(jsonArray.optJSONObject(i));
                    mData.add(tmpItem);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 确认上门时间
     *
     * @param selectTime
     */
    private void confirmTime(String selectTime, String userId, String repairId, String serviceType) {
        APIUtil.confirmTime(mActivity, selectTime, userId, repairId, serviceType, new SimpleCallback() {
            @Override
            public void doExtra(JSONObject jsonObject) {
                String r = jsonObject.optString("r");
                String m = jsonObject.optString("m");
                if ("0".equals(r)) {
                    //刷新列表
                    LoadData(0);
                } else if ("1".equals(r)) {
                    ToastUtils.show(m);
                }
            }
        });
    }

    /**
     * 查询网点列表
     *
     * @param userId
     */
    private void querySite(String userId, MyOrderItem item) {
        APIUtil.querySite(mActivity, userId, item.getServiceType(),  new SimpleCallback() {
            @Override
            public void doExtra(JSONObject jsonObject) {
                String r = jsonObject.optString("r");
                String m = jsonObject.optString("m");
                if ("0".equals(r)) {
                    try {
                        String data = jsonObject.getJSONArray("data").toString();
                        mIotSites = new Gson().fromJson(data, IotSite[].class);
                        chooseSite(item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("1".equals(r)) {
                    ToastUtils.show(m);
                }
            }
        });
    }

    /**
     * The dialog is shown before its window content is set. Clearing both window flags lets the
     * soft keyboard open for the text field, which AlertDialog would otherwise block. The report
     * sends the trimmed text.
     */
    private void reportECM(MyOrderItem item) {
        AlertDialog ecmDialog = new AlertDialog.Builder(mActivity, R.style.DialogTheme).create();
        ecmDialog.setCanceledOnTouchOutside(true);
        ecmDialog.setCancelable(true);
        ecmDialog.show();
        ecmDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window window = ecmDialog.getWindow();
        window.setContentView(R.layout.dialog_ecm_report);
        Button cancelButton = (Button) window.findViewById(R.id.btn_cancel);
        Button okBtn = (Button) window.findViewById(R.id.btn_ok);
        EditText et_content = (EditText) window.findViewById(R.id.et_content);
        //取消按钮
        cancelButton.setOnClickListener((View view) -> ecmDialog.cancel());
        okBtn.setOnClickListener((View view) -> {
            ecmDialog.cancel();
            reportECMMsg(Session.getInstance().getUserId(), item.getId(), item.getServiceType(), et_content.getText().toString().trim());
        });
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString().trim();
                // OK is enabled exactly when the trimmed text is non-empty, so text made only of
                // spaces cannot be sent.
                okBtn.setEnabled(!TextUtils.isEmpty(string));
            }
        });

    }

    /**
     * Switches the site dialog to its pick-from-list panel and swaps the two tab colours. OK is
     * enabled only if a site is already selected.
     */
    public final void _lambda$chooseSite$4$OrderTypeFragment(LinearLayout ll_choose_site, LinearLayout ll_input_site, TextView tv_choose_site, TextView tv_input_site, Button okBtn, View view) {
        ll_choose_site.setVisibility(View.VISIBLE);
        ll_input_site.setVisibility(View.GONE);
        tv_choose_site.setTextColor(getResources().getColor(R.color.white));
        tv_input_site.setTextColor(getResources().getColor(R.color.content_black_coclor));
        tv_choose_site.setBackgroundColor(getResources().getColor(R.color.common_color_blue));
        tv_input_site.setBackgroundColor(getResources().getColor(R.color.system_bg_color));
        okBtn.setEnabled(mChoosedIotSite != null);
    }

    /**
     * 选择网点
     */
    private void chooseSite(MyOrderItem item) {
        AlertDialog siteDialog = new AlertDialog.Builder(mActivity, R.style.DialogTheme).create();
        siteDialog.setCanceledOnTouchOutside(true);
        siteDialog.setCancelable(true);
        siteDialog.show();
        siteDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window window = siteDialog.getWindow();
        window.setContentView(R.layout.dialog_iot_site);
        Button cancelButton = (Button) window.findViewById(R.id.btn_cancel);
        Button okBtn = (Button) window.findViewById(R.id.btn_ok);
        RadioGroup radioGroup = (RadioGroup) window.findViewById(R.id.rg_types);
        TextView tv_choose_site = (TextView) window.findViewById(R.id.tv_choose_site);
        TextView tv_input_site = (TextView) window.findViewById(R.id.tv_input_site);
        LinearLayout ll_choose_site = (LinearLayout) window.findViewById(R.id.ll_choose_site);
        LinearLayout ll_input_site = (LinearLayout) window.findViewById(R.id.ll_input_site);
        EditText et_key_word = (EditText) window.findViewById(R.id.et_key_word);
        EditText et_input_site = (EditText) window.findViewById(R.id.et_input_site);
        //取消按钮
        cancelButton.setOnClickListener((View view) -> siteDialog.cancel());
        okBtn.setOnClickListener((View view) -> {
            siteDialog.cancel();
            // Whichever panel is visible when OK is pressed decides the request; with nothing
            // picked or typed, only the dialog closes.
            if (ll_choose_site.getVisibility() == View.VISIBLE) {
                if (mChoosedIotSite != null) {
                    deliveryIotDevice(mChoosedIotSite.getId(), "", Session.getInstance().getUserId(), item.getId(), item.getServiceType());
                }
            } else {
                String site = et_input_site.getText().toString();
                if (!TextUtils.isEmpty(site)) {
                    deliveryIotDevice("", site, Session.getInstance().getUserId(), item.getId(), item.getServiceType());
                }
            }
        });
        tv_choose_site.setOnClickListener(new ChooseSiteClickListener(this, ll_choose_site, ll_input_site, tv_choose_site, tv_input_site, okBtn));
        // Switches to the typing panel; OK follows whether the typed field holds anything.
        tv_input_site.setOnClickListener((View view) -> {
            ll_choose_site.setVisibility(View.GONE);
            ll_input_site.setVisibility(View.VISIBLE);
            tv_input_site.setTextColor(getResources().getColor(R.color.white));
            tv_choose_site.setTextColor(getResources().getColor(R.color.content_black_coclor));
            tv_input_site.setBackgroundColor(getResources().getColor(R.color.common_color_blue));
            tv_choose_site.setBackgroundColor(getResources().getColor(R.color.system_bg_color));
            okBtn.setEnabled(!TextUtils.isEmpty(et_input_site.getText().toString()));
        });
        et_key_word.addTextChangedListener(new TextWatcher() {

            // Remembers the last trimmed keyword so that edits which leave it unchanged, such as a
            // trailing space, do not rebuild the list.
            private String lastKeyWords = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString().trim();
                // For example, a keyword that appears in two site names rebuilds the group with
                // those two buttons, clears the selection and disables OK until one is picked
                // again.
                if (!string.equals(lastKeyWords)) {
                    lastKeyWords = string;
                    if (TextUtils.isEmpty(string)) {
                        addSiteList(radioGroup, mIotSites);
                    } else {
                        ArrayList<IotSite> sites = new ArrayList<>(5);
                        for (IotSite site : mIotSites) {
                            if (site.getName().contains(string)) {
                                sites.add(site);
                            }
                        }
                        addSiteList(radioGroup, sites.toArray(new IotSite[sites.size()]));
                    }
                    okBtn.setEnabled(false);
                }
            }
        });
        et_input_site.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString().trim();
                okBtn.setEnabled(!TextUtils.isEmpty(string));
            }
        });
        // Each button's tag is the IotSite set in addSiteList, so a checked button maps straight
        // to its site.
        radioGroup.setOnCheckedChangeListener((RadioGroup group, int checked) -> {
            mChoosedIotSite = (IotSite) group.findViewById(checked).getTag();
            okBtn.setEnabled(true);
        });
        addSiteList(radioGroup, mIotSites);
    }

    /**
     * Removes all existing buttons before adding new ones, and a null array leaves the group
     * empty. Every rebuild clears mChoosedIotSite, so a site hidden by the filter cannot stay
     * selected.
     */
    private void addSiteList(RadioGroup radioGroup, IotSite[] sites) {
        radioGroup.removeAllViews();
        for (int i = 0; sites != null && i < sites.length; i++) {
            RadioButton radioButton = new RadioButton(mActivity);
            radioButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.radio_round_check_selector), null, null, null);
            radioButton.setTextColor(Color.parseColor("#333333"));
            radioButton.setTextSize(12);
            radioButton.setText(" " + sites[i].getName());
            radioButton.setTag(sites[i]);
            int padding = DesityUtils.dip2px(10);
            radioButton.setPadding(padding, padding, padding, padding);
            radioGroup.addView(radioButton, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        mChoosedIotSite = null;
    }

    /**
     * 交货
     */
    private void deliveryIotDevice(String siteId, String siteName, String userId, String repairId, String serviceType) {
        APIUtil.deliveryIotDevice(mActivity, siteId, siteName, userId, repairId, serviceType, new SimpleCallback() {
            @Override
            public void doExtra(JSONObject jsonObject) {
                String r = jsonObject.optString("r");
                String m = jsonObject.optString("m");
                if ("0".equals(r)) {
                    //刷新列表
                    LoadData(0);
                } else if ("1".equals(r)) {
                    ToastUtils.show(m);
                }
            }
        });
    }

    /**
     * 接收设备
     */
    private void receiveDevices(String userId, String repairId, String serviceType) {
        APIUtil.receiveDevices(mActivity, userId, repairId, serviceType, new SimpleCallback() {
            @Override
            public void doExtra(JSONObject jsonObject) {
                String r = jsonObject.optString("r");
                String m = jsonObject.optString("m");
                if ("0".equals(r)) {
                    //刷新列表
                    LoadData(0);
                } else if ("1".equals(r)) {
                    ToastUtils.show(m);
                }
            }
        });
    }

    /**
     * 上报
     *
     * @param userId
     * @param repairId
     * @param serviceType
     * @param msg
     */
    private void reportECMMsg(String userId, String repairId, String serviceType, String msg) {
        APIUtil.reportECMMsg(mActivity, userId, repairId, serviceType, msg, new SimpleCallback() {
            @Override
            public void doExtra(JSONObject jsonObject) {
                String r = jsonObject.optString("r");
                String m = jsonObject.optString("m");
                if ("0".equals(r)) {
                    //刷新列表
                    LoadData(0);
                } else if ("1".equals(r)) {
                    ToastUtils.show(m);
                }
            }
        });
    }

    /**
     * 完成订单
     */
    private void finishECM(String repairId, String serviceType) {
        showDialog();
        APIUtil.finishECMOrder(mActivity, Session.getInstance().getUserId(), repairId, serviceType, new OkHttpJsonCallback() {
            @Override
            public void onJsonResponse(boolean isSuccess, JSONObject jsonObject, Request request, Response response) {
                dismissDialog();
                String r = jsonObject.optString("r");
                String m = jsonObject.optString("m");
                if ("0".equals(r)) {
                    removeData(repairId);
                } else if ("1".equals(r)) {
                    toast(m);
                }
            }

            @Override
            public void onJsonError(boolean isSuccess, Call call, Response response, Exception e) {
                dismissDialog();
                toast("请求异常");
            }
        });
    }

    /**
     * Removes the first row whose id matches and does nothing if none match. The break is needed,
     * because carrying on the for-each after a removal would throw
     * ConcurrentModificationException.
     */
    private void removeData(String repairId) {
        for (MyOrderItem hangbillEntity : mData) {
            if (hangbillEntity.getId().equals(repairId)) {
                mData.remove(hangbillEntity);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Only lists with type 1 drop a transferred order, by its id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderTransfer transfer) {
        if (mType == 1) {
            removeData(transfer.id);
        }
    }
}

/*
 * Lists the rooms or resources of one project for inspection, in a half-year mode (extra "inspect"
 * = 1) or a monthly mode (any other value). On start it loads the project list, selects the first
 * project, then requests its resources 200 at a time into a five-column grid, adding pages as the
 * user scrolls. Changing the project, the period or the inspected-status filter resets page to 1
 * and calls getInspect() again. getInspect() builds each request from shared fields (page,
 * mProjectId, mType, mIsDeep, year, month), and replies for a page other than the current one are
 * dropped. Tapping a room opens DeepInspectEntryActivity; the search button opens
 * SearchInspectActivity.
 */
package com.vallevel.oa.activity.deepinspect;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.adapter.DeepInspectPopProjectAdapter;
import com.vallevel.oa.adapter.InspectRoomAdapter;
import com.vallevel.oa.bean.InspectHouseInfo;
import com.vallevel.oa.bean.ProjectInfo;
import com.vallevel.oa.event.DeepInspectEvent;
import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.mvp.ui.activity.base.BaseActivity;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.widget.Spinner;
import com.vallevel.oa.widget.wheelview.DateDialog;
import com.vallevel.oa.widget.wheelview.OnWheelScrollListener;
import com.vallevel.oa.widget.wheelview.WheelView;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class DeepInspectActivity extends BaseActivity {
    @BindView(com.vallevel.oa.R.id.tv_title)
    TextView tvTitle;
    @BindView(com.vallevel.oa.R.id.tv_search)
    TextView tvSearch;
    @BindView(com.vallevel.oa.R.id.tv_data_name)
    TextView tvDataName;
    @BindView(com.vallevel.oa.R.id.tv_data)
    TextView tvData;

    @BindView(com.vallevel.oa.R.id.layout_main)
    RelativeLayout layoutMain;
    @BindView(com.vallevel.oa.R.id.tv_name)
    TextView tvName;
    @BindView(com.vallevel.oa.R.id.tv_private_name)
    TextView tvPrivateName;
    @BindView(com.vallevel.oa.R.id.tv_select_name)
    TextView tvSelectName;
    @BindView(R.id.sp_deepinspect_type)
    Spinner spDeepinspectType;
    @BindView(R.id.gv_room_list)
    RecyclerView gvRoomList;
    /**
     * Read from the "inspect" extra. It is sent as the category parameter, forwarded to the entry
     * and search screens, and chooses both the label texts and which date dialog tv_data opens.
     */
    private int mType;
    DeepInspectPopProjectAdapter mAdapter;
    ArrayList<ProjectInfo> mProjectList = new ArrayList<>();
    InspectRoomAdapter mInspectHouseInfoAdapter;
    ArrayList<InspectHouseInfo> mInspectHouseInfo = new ArrayList<>();
    /**
     * Set from the first project once projects load, then replaced whenever a project is picked in
     * the popup. Both are forwarded to the next screens.
     */
    private String mProjectName, mProjectId;
    private PopupWindow popupWindow;
    /**
     * Current 1-based page of the resource list. It is reset to 1 before every new query and
     * incremented by load-more. Each response callback compares it with its own page number to
     * discard outdated replies.
     */
    int page = 1;
    Context context;
    private int selectPos;
    private PopupWindow mAllPopupWindow;
    /**
     * Screen width from AppUtils. The project popup uses all of it and the status popup uses 16/50
     * of it; for example, 1080 px gives 17280 / 50 = 345 px with integer division.
     */
    private int width;
    /**
     * Indexed by the half picked in DateDialog, pos 0 or 1, to build the period label.
     */
    private String[] mStr = {"上半年", "下半年"};
    /**
     * Changed only by the three options in showAllPop and sent as the record query parameter.
     */
    private String mIsDeep = ""; // 是否深巡，(0.未深巡；1.已深巡)，不传默认是全部

    @Override
    public IPresenter createPresenter() {
        // No presenter is used; the network calls below are made directly from the activity.
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        context = this;
        // Falls back to 1, the half-year mode, when the extra is absent.
        mType = getIntent().getIntExtra("inspect", 1);
        Calendar calendar = Calendar.getInstance();// 获取当前日期

        // These assign the year, month and day fields declared further down. month is Calendar's
        // zero-based value, so January is 0.
        year = calendar.get(Calendar.YEAR);  // 获取当前年份
        month = calendar.get(Calendar.MONTH);  // 获取当前月份
        day = calendar.get(Calendar.DATE);  // 获取日
        if (mType == 1) {
            tvTitle.setText(R.string.deep_inspect);
            tvDataName.setText(R.string.deep_inspect_data);
            tvPrivateName.setText(R.string.deep_inspect_project);
            tvSelectName.setText(R.string.deep_inspect_resource);
            // With zero-based months, 6 is July, so January to June show the first half and July
            // to December show the second half.
            if (month >= 6) {
                tvData.setText(year + "年下半年");
            } else {
                tvData.setText(year + "年上半年");
            }
        } else {
            tvTitle.setText(R.string.empty_room);
            tvDataName.setText(R.string.empty_room_data);
            tvPrivateName.setText(R.string.empty_room_project);
            tvSelectName.setText(R.string.empty_room_resource);
            // Adds 1 for display because Calendar months start at 0; for example, MONTH 2 shows
            // "3月".
            tvData.setText(year + "年" + (month + 1) + "月");
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        gvRoomList.setLayoutManager(layoutManager);
        mInspectHouseInfoAdapter = new InspectRoomAdapter(R.layout.item_room_name, mInspectHouseInfo);
        gvRoomList.setAdapter(mInspectHouseInfoAdapter);
        // Positions index mInspectHouseInfo directly because the adapter was built on this same
        // list.
        mInspectHouseInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String resourceId = mInspectHouseInfo.get(position).getResourceId(); // 资源id
                boolean inspectStatus = mInspectHouseInfo.get(position).getInspectStatus();
                Intent intent = new Intent(DeepInspectActivity.this, DeepInspectEntryActivity.class);
                intent.putExtra("resourceId", resourceId);
                intent.putExtra("resourceName", mInspectHouseInfo.get(position).getResourceName());
                intent.putExtra("inspectStatus", inspectStatus);
                intent.putExtra("projectName", mProjectName);
                intent.putExtra("inspect", mType);
                startActivity(intent);
            }
        });
        mInspectHouseInfoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is advanced before the request; if the request fails, onJsonError in
                // getInspect rolls it back.
                page++;
                getInspect();
            }
        });

        // Marks the list as having no more pages until update() sees the first response and
        // decides whether another 200-row page may follow.
        mInspectHouseInfoAdapter.loadMoreEnd();
        // Loads projects first, because getInspect needs mProjectId from that response.
        getData();
        width = AppUtils.getWidth(DeepInspectActivity.this);
    }

    /**
     * Fetches up to 500 projects in a single request. On SUCCESS it replaces mProjectList, selects
     * the first entry and starts the first resource request, leaving the loading page for
     * getInspect's response to hide. An empty list or another status hides the loading page
     * instead.
     */
    private void getData() {
        showLoadPage();
        OkHttpUtils.get("https://api.example/api/house/projects?page=1&pageSize=500")
                .headers("userId", Session.getInstance().getUserId())
                .execute(new OkHttpJsonCallback() {
                    @Override
                    public void onJsonError(boolean b, Call call, Response response, Exception e) {
                        hideLoadPage();
                    }

                    @Override
                    public void onJsonResponse(boolean isCache, JSONObject responseJson, Request request, Response response) {
                        if (responseJson == null) {
                            return;
                        }
                        String status = responseJson.optString("status");
                        if ("SUCCESS".equals(status)) {
                            mProjectList.clear();
                            JSONObject jsonObject = responseJson.optJSONObject("responseData");
                            // responseData.result holds the array as text, so it is parsed again
                            // with Gson's JsonParser and each element is mapped to ProjectInfo.
                            String result = jsonObject.optString("result");
                            JsonParser parser = new JsonParser();
                            JsonArray json = parser.parse(result).getAsJsonArray();
                            Gson gson = new Gson();
                            for (JsonElement project : json) {
                                ProjectInfo projectInfo = gson.fromJson(project, ProjectInfo.class);
                                mProjectList.add(projectInfo);
                            }
                            if (mProjectList != null && mProjectList.size() > 0) {
                                mProjectName = mProjectList.get(0).getName(); // 这个可以用于下一个页面的项目名称
                                tvName.setText(mProjectName);
                                mProjectId = mProjectList.get(0).getProjectID();
                                // A new project always starts from the first page of resources.
                                page = 1;
                                getInspect();
                            } else {
                                hideLoadPage();
                            }

                        } else {
                            hideLoadPage();
                        }
                    }
                });
    }

    /**
     * Sends the zero-based month field as 1-based. In half-year mode showDateDialog sets month to
     * 0 or 11, so the request carries month 1 or 12. Before any choice is made it carries the
     * current month.
     */
    private void getInspect() {
        getInspect(page, 200, mProjectId, mType, mIsDeep, year + "", (month + 1) + "");
    }

    private void getInspect(final int pageNUM, int perPage, String projectID, int inspect, String isDeep, String year, String month) {
        // Only the first page covers the screen with the loading page; later pages rely on the
        // adapter's load-more footer.
        if (pageNUM == 1) {
            showLoadPage();
        }
        // Passed to update() and used there only for loadMoreEnd.
        final boolean isRefresh = pageNUM == 1;
        OkHttpUtils.get("https://api.example/api/house/resources/inspect?page=" + pageNUM + "&pageSize=" + perPage + "&projectId=" + projectID + "&category=" + inspect + "&record=" + isDeep + "&year=" + year + "&month=" + month)
                .headers("userId", Session.getInstance().getUserId())
                .execute(new OkHttpJsonCallback() {
                    @Override
                    public void onJsonError(boolean b, Call call, Response response, Exception e) {
                        hideLoadPage();
                        // Rolls page back only when this failed request is still the latest page
                        // and not the first, so the next scroll retries the same page. For
                        // example, page 3 fails, page becomes 2, and the next load-more requests 3
                        // again.
                        if (pageNUM > 1 && pageNUM == page) {
                            page--;
                        }
                        // Re-enabled after a failure so that scrolling can trigger the request
                        // again.
                        mInspectHouseInfoAdapter.setEnableLoadMore(true);
                    }

                    @Override
                    public void onJsonResponse(boolean isCache, JSONObject responseJson, Request request, Response response) {
                        // A reply is dropped when page has moved on. For example, if the user
                        // picks another project (page reset to 1) while page 3 is loading, the
                        // page-3 reply is ignored.
                        if (pageNUM != page) {
                            return;
                        }
                        hideLoadPage();
                        mInspectHouseInfoAdapter.setEnableLoadMore(true);
                        if (responseJson == null) {
                            return;
                        }
                        String status = responseJson.optString("status");
                        // Any other status leaves the current list untouched.
                        if ("SUCCESS".equals(status)) {
                            JSONObject data = responseJson.optJSONObject("responseData");
                            if (data != null) {
                                hideLoadPage();
                                String result = data.optString("result");
                                JsonParser parser = new JsonParser();
                                JsonArray mProjectList = parser.parse(result).getAsJsonArray();
                                update(isRefresh, mProjectList);
                            } else {
                                // A missing responseData counts as an empty page; on page 1 this
                                // clears the list and hides the grid.
                                update(isRefresh, new JsonArray());
                            }
                        }
                    }
                });
    }

    /**
     * Handles the search button, the project name, the period label and the status spinner.
     */
    @OnClick({com.vallevel.oa.R.id.tv_search, R.id.tv_name, R.id.tv_data, R.id.sp_deepinspect_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.vallevel.oa.R.id.tv_name://选择项目
                // The popup opens only after getData has filled mProjectList.
                if (mProjectList.size() > 0) {
                    showPop();
                }
                break;
            case R.id.tv_search://搜索
                Intent intent = new Intent(DeepInspectActivity.this, SearchInspectActivity.class);
                intent.putExtra("projectId", mProjectId);
                intent.putExtra("projectName", mProjectName);
                intent.putExtra("inspect", mType);
                startActivity(intent);
                break;
            case R.id.tv_data:
                // Half-year mode uses the wheel DateDialog; monthly mode uses the system date
                // picker.
                if (mType == 1) {
                    showDateDialog();
                } else {
                    showDatePicker();
                }
                break;
            case R.id.sp_deepinspect_type:
                showAllPop();
                break;
        }
    }

    /**
     * Builds a new full-width popup on each call, with an adapter over the shared mProjectList.
     * Choosing a row updates the name, id and label, then reloads from page 1. Tapping v_outside
     * or the back icon only dismisses the popup.
     */
    private void showPop() {
        popupWindow = getPopupWindow(R.layout.pop_room_list, width);
        ListView listView = popupWindow.getContentView().findViewById(R.id.lv_list);
        View view = popupWindow.getContentView().findViewById(R.id.v_outside);
        view.setOnClickListener(view1 -> popupWindow.dismiss());
        // Anchored to the top of layout_main, so the popup covers the screen from the top.
        popupWindow.showAtLocation((View) findViewById(R.id.layout_main), Gravity.TOP, 0, 0);
        mAdapter = new DeepInspectPopProjectAdapter(context, mProjectList);
        listView.setAdapter(mAdapter);
        TextView tvTitle = popupWindow.getContentView().findViewById(R.id.tv_title);
        tvTitle.setText("选择项目");
        popupWindow.getContentView().findViewById(com.vallevel.oa.R.id.iv_back).setOnClickListener(view2 -> {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });
        listView.setOnItemClickListener((adapterView, view3, i, id) -> {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            selectPos = i;
            tvName.setText(mProjectList.get(i).getName());
            mProjectName = mProjectList.get(i).getName();
            mProjectId = mProjectList.get(i).getProjectID();
            page = 1;
            getInspect();
        });
    }

    /**
     * Inflates the given layout into a focusable popup of the requested width. The project list
     * fills the height; other layouts wrap their content. The background color 0 is fully
     * transparent, so only the inflated layout shows.
     */
    private PopupWindow getPopupWindow(int layoutId, int ivWidth) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(layoutId, null);
        PopupWindow popupWindow1 = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow1.setContentView(contentView);
        popupWindow1.setWidth(ivWidth);
        if (layoutId == R.layout.pop_room_list) {
            // Only pop_room_list fills the height; pop_all_type wraps, and showAllPop may override
            // this height later.
            popupWindow1.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            popupWindow1.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow1.setFocusable(true);
        popupWindow1.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow1.setBackgroundDrawable(new ColorDrawable(0));
        return popupWindow1;
    }

    /**
     * Monthly-mode listener. It stores the picked year and zero-based month into the fields, then
     * updateDate shows them and reloads.
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
            DeepInspectActivity.this.year = year;
            DeepInspectActivity.this.month = month;
            day = dayOfMonth;
            updateDate();
        }

        private void updateDate() {
            // month here resolves to the activity field just written, so choosing MONTH 4 shows
            // "5月".
            tvData.setText(DeepInspectActivity.this.year + "年" + (month + 1) + "月");
            // Reloads only when projects exist, because otherwise mProjectId has not been set.
            if (mProjectList != null && mProjectList.size() > 0) {
                page = 1;
                getInspect();
            }
        }
    };
    private int year;
    private int month;
    private int day;
    DateDialog dateDialog;

    /**
     * Depth-first search of the view tree for the first DatePicker. It returns null when group is
     * null or no DatePicker is found.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }

    /**
     * Opens a Holo-light date dialog at the current year, month and day. It then hides one child
     * of the picker's internal layout, found by fixed child indices that differ by device model
     * and API level.
     */
    private void showDatePicker() {
        DatePickerDialog dialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, Datelistener, year, month, day);
        dialog.show();
        DatePicker dp = findDatePicker((ViewGroup) dialog.getWindow().getDecorView());
        if (dp != null) {

            // Parses the legacy string SDK field to an integer so it can be compared with 8.
            int versionNumber = Integer.valueOf(android.os.Build.VERSION.SDK);
            if ("MEIZU MX".equals(android.os.Build.MODEL)) {

                if (dp.getChildAt(0) != null) {
                    if (((ViewGroup) dp.getChildAt(0)).getChildAt(1) != null) {
                        if (((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(1)).getChildAt(4) != null) {
                            ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(1)).getChildAt(4).setVisibility(View.GONE);
                        }
                    }

                }
            } else if (versionNumber > 8) {
                // Any exception in this branch, such as a cast failure or a missing child, falls
                // back to hiding child 2 of the picker's first level.
                try {
                    if (dp.getChildAt(0) != null) {
                        if (((ViewGroup) dp.getChildAt(0)).getChildAt(0) != null) {
                            if (((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(0) != null) {
                                ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (dp.getChildAt(0) != null) {
                        if (((ViewGroup) dp.getChildAt(0)).getChildAt(2) != null) {
                            ((ViewGroup) dp.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // API 8 and below: hides child 2 of the picker's first level when that child
                // exists.
                if (dp.getChildAt(0) != null) {
                    if (((ViewGroup) dp.getChildAt(0)).getChildAt(2) != null) {
                        ((ViewGroup) dp.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
        }

        public void onScrollingFinished(WheelView wheel) {
            mYear.getCurrentItem();//年
            mMouth.getCurrentItem();//月
        }
    };
    private WheelView mYear;
    private WheelView mMouth;

    @Override
    public int getLayoutId() {
        // Supplies the layout that the bound views above are looked up in.
        return R.layout.activity_deepinspect;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Delivered on the main thread. It reloads the current project from page 1 with the current
     * period and status filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeepInspectEvent event) {
        page = 1;
        getInspect();
    }


    private String[] halfYearNames = {"上半年", "下半年"};

    /**
     * Wheel dialog for half-year mode that reports a year and a half index. Confirming stores the
     * year, maps pos 0 to month 0 and pos 1 to month 11, updates the label and reloads from page
     * 1. For example, picking the second half sends month=12 with the chosen year. This local
     * dateDialog hides the dateDialog field.
     */
    private void showDateDialog() {
        DateDialog dateDialog = new DateDialog(context, "选择日期", "取消", "确定");
        dateDialog.show();
        dateDialog.setClicklistener(new DateDialog.ClickListenerInterface() {
            @Override
            public void doConfirm(int data, int pos) {
                dateDialog.dismiss();
                year = data;
                if (pos == 0) {
                    month = 0;
                } else {
                    month = 11;
                }
                tvData.setText(data + "年" + mStr[pos]);
                page = 1;
                getInspect();
            }

            @Override
            public void doCancel() {
                dateDialog.dismiss();
            }
        });
    }

    /**
     * Maps each JSON element to InspectHouseInfo with Gson. It clears the list first when the
     * field page is 1 and appends otherwise. The refresh argument is used only for loadMoreEnd.
     */
    private void update(boolean refresh, JsonArray jsonArray) {
        Gson gson = new Gson();
        if (page == 1) {
            mInspectHouseInfo.clear();
            for (JsonElement numAddr : jsonArray) {
                InspectHouseInfo info = gson.fromJson(numAddr, InspectHouseInfo.class);
                mInspectHouseInfo.add(info);
            }
        } else {
            for (JsonElement numAddr : jsonArray) {
                InspectHouseInfo info = gson.fromJson(numAddr, InspectHouseInfo.class);
                mInspectHouseInfo.add(info);
            }
        }

        // A page shorter than the 200 requested in getInspect() counts as the last one. For
        // example, 200 rows allow another load-more, while 137 end loading. Both numbers must
        // change together.
        if (jsonArray.size() < 200) {
            mInspectHouseInfoAdapter.loadMoreEnd(refresh);
        } else {
            mInspectHouseInfoAdapter.loadMoreComplete();
        }
        // An empty result hides the grid instead of notifying the adapter.
        if (mInspectHouseInfo != null && mInspectHouseInfo.size() > 0) {
            mInspectHouseInfoAdapter.notifyDataSetChanged();
            gvRoomList.setVisibility(View.VISIBLE);
        } else {
            gvRoomList.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a status filter popup below the spinner at 16/50 of the screen width. Each option sets
     * the spinner text and mIsDeep ("" for all, "1" for inspected, "0" for not inspected), resets
     * page and reloads.
     */
    private void showAllPop() {
        mAllPopupWindow = getPopupWindow(R.layout.pop_all_type, width * 16 / 50);
        TextView tvAll = mAllPopupWindow.getContentView().findViewById(R.id.tv_all);
        TextView tvInspect = mAllPopupWindow.getContentView().findViewById(R.id.tv_inspect);
        TextView tvNoInspect = mAllPopupWindow.getContentView().findViewById(R.id.tv_no_inspect);

        // The popup was created just above, so this check is true on every call.
        if (!mAllPopupWindow.isShowing()) {
            if (Build.VERSION.SDK_INT >= 24) {
                //下方弹出
                Rect rect = new Rect();
                spDeepinspectType.getGlobalVisibleRect(rect);
                // Fills the space below the spinner; for example, a 2340 px screen with the
                // spinner's bottom at 400 px gives a popup 1940 px tall.
                int h = spDeepinspectType.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                mAllPopupWindow.setHeight(h);
                mAllPopupWindow.showAsDropDown(spDeepinspectType, 0, 0, Gravity.BOTTOM);
            } else {
                //android 7.0以下直接调用
                mAllPopupWindow.showAsDropDown(spDeepinspectType, 0, 0, Gravity.BOTTOM);
            }
        }
        // "All" clears mIsDeep so the record parameter is sent empty.
        tvAll.setOnClickListener(view -> {
            if (mAllPopupWindow.isShowing()) {
                mAllPopupWindow.dismiss();
            }
            spDeepinspectType.setText("全部");
            page = 1;
            mIsDeep = "";
            getInspect();
        });
        // "Inspected" sends record=1.
        tvInspect.setOnClickListener(view -> {
            if (mAllPopupWindow.isShowing()) {
                mAllPopupWindow.dismiss();
            }
            spDeepinspectType.setText("已巡查");
            mIsDeep = "1";
            page = 1;
            getInspect();
        });
        // "Not inspected" sends record=0.
        tvNoInspect.setOnClickListener(view -> {
            if (mAllPopupWindow.isShowing()) {
                mAllPopupWindow.dismiss();
            }
            spDeepinspectType.setText("未巡查");
            mIsDeep = "0";
            page = 1;
            getInspect();
        });
    }
}

/*
 * Shows a paged list of houses for the host BindingProcessActivity and hands the tapped house to
 * the first HouseNoFragment the activity holds. Lists come in one of three modes held in
 * currentType: whole building, one unit (which also fills a floor grid), or one floor picked from
 * that grid. getHouse and floor taps reset page to 1 and start a request. Each mode's callback
 * clears houses on page 1, appends on later pages and refreshes the shared adapter. The footer's
 * load-more and reLoading reissue the request that matches the current mode and page.
 */
package com.vallevel.oa.module.resource.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.vallevel.oa.R;
import com.vallevel.oa.api.ApiClient;
import com.vallevel.oa.module.resource.activity.BindingProcessActivity;
import com.vallevel.oa.module.resource.adapter.BuildingAdapter;
import com.vallevel.oa.module.resource.adapter.CenAdapter;
import com.vallevel.oa.module.resource.bean.BuildingBean;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.widget.CommonFooterView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseNoListFragment extends BaseFragment {
    /**
     * Set only in onAttach when the host is a BindingProcessActivity. Most methods dereference it,
     * so the fragment must be attached to that activity before views or data are set up.
     */
    private BindingProcessActivity activity;
    private LinearLayout floor_layout;
    private ListView house_no_lv;
    private GridView floor_gv;
    private CommonFooterView footerView;
    private BuildingAdapter houseAdapter;
    private CenAdapter cenAdapter;
    /**
     * Page being requested, starting at 1. Load-more raises it before sending, and a failed later
     * page lowers it again so the next attempt asks for the same page.
     */
    private int page = 1;

    /**
     * Single backing list for the house adapter in all three modes. Every callback clears it when
     * page is 1 and appends to it otherwise.
     */
    private ArrayList<BuildingBean> houses = new ArrayList<>();
    /**
     * Floors of the current unit, filled only by the unit callback and shown in floor_gv.
     */
    private ArrayList<BuildingBean> cens = new ArrayList<>();

    /**
     * Picks the endpoint and callback that load-more and reLoading use.
     */
    private int currentType = 0;//0:构建号下的页码，1：单元层下的页码。2：楼层下的页码
    /**
     * Set by getHouse for unit mode and read when mode 1 pages or reloads.
     */
    private BuildingBean currentUnit;
    /**
     * Set when a floor is tapped and read when mode 2 pages or reloads.
     */
    private BuildingBean currentCen;
    /**
     * getHouse sets it for a new unit, and a successful unit response clears it. Later pages of
     * the same unit therefore keep the floor grid and its selection.
     */
    private boolean isNeedRefreshCen = true;//是否需要刷新楼层列表

    @Override
    public void initContentView(View view) {
        floor_layout = view.findViewById(R.id.floor_layout);
        floor_gv = view.findViewById(R.id.floor_gv);
        house_no_lv = view.findViewById(R.id.house_no_lv);
        // Built from activity, so onAttach must already have run. The footer is added here, before
        // initData or any callback sets the list adapter.
        footerView = new CommonFooterView(activity);
        house_no_lv.addFooterView(footerView);
        house_no_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            //listview最后的item数目
            private int mLastVisibleItemCount;
            private int mTotalItemCount;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The footer shows only when scrolling has stopped and the last visible position
                // reaches the total count. For example, first 30 plus 11 visible equals a total of
                // 41.
                if (mLastVisibleItemCount == mTotalItemCount && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    footerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // First visible position plus visible count is one past the last visible position.
                mLastVisibleItemCount = firstVisibleItem + visibleItemCount;
                mTotalItemCount = totalItemCount;
            }
        });
        footerView.setOnLoadMoreListener(new CommonFooterView.LoadMoreListener() {
            @Override
            public void loading() {
                // Without a network the error page is shown and page stays unchanged.
                if (!AppUtils.checkNet(activity)) {
                    showNetErrorPage();
                } else {
                    // Incremented before the request, and the callbacks undo it on failure.
                    page += 1;
                    switch (currentType) {
                        case 0:
                            ApiClient.getHouseByBuild(activity, activity.getBuildId(), page + "", getHouseCallback);
                            break;
                        case 1:
                            ApiClient.getUnitHouseAndCenByUnitId(activity, currentUnit.getBuildId(), page + "", getUnitHouseCallback);
                            break;
                        case 2:
                            ApiClient.getCenHouseAndCenByCenId(activity, currentCen.getBuildId(), page + "", getCenHouseCallback);
                            break;
                    }
                }
            }
        });
        floor_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the floor that is already selected sends no request.
                if (position == cenAdapter.getSeclection()) {
                    return;
                }
                // The footer is reset and page set to 1 before the request, so the floor callback
                // replaces the list instead of appending to it.
                footerView.reset();
                showLoadingPage();
                page = 1;
                currentType = 2;
                currentCen = cens.get(position);
                ApiClient.getCenHouseAndCenByCenId(activity, currentCen.getBuildId(), page + "", getCenHouseCallback);
                // The highlight moves at once and does not wait for the response.
                cenAdapter.setSeclection(position);
                cenAdapter.notifyDataSetChanged();
            }
        });

        house_no_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Searches the activity's fragments and passes the tapped house only to the first
                // HouseNoFragment found.
                List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragments) {
                    if (fragment instanceof HouseNoFragment) {
                        ((HouseNoFragment) fragment).finishProcess(houses.get(position));
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Expects the "houseList" argument as a JSON array string, so arguments must have been
        // set.
        String houseList = getArguments().getString("houseList");
        try {
            // The floor grid stays hidden because this first list is not tied to one unit.
            floor_layout.setVisibility(View.GONE);
            houses.clear();
            JSONArray jsonArray = new JSONArray(houseList);
            for (int i = 0; i < jsonArray.length(); i++) {
                houses.add(JSON.parseObject(jsonArray.get(i).toString(), BuildingBean.class));
            }
            // An empty array shows the blank page and sets no adapter.
            if (houses.size() <= 0) {
                showBlankPagePage();
            } else {
                if (houseAdapter == null) {
                    houseAdapter = new BuildingAdapter(activity, houses, activity.getCity() + activity.getCommunity() + activity.getBuildingNo());
                    house_no_lv.setAdapter(houseAdapter);
                } else {
                    houseAdapter.notifyDataSetChanged();
                }
                // 40 is treated as a full page. A shorter list, such as 25 houses, marks the
                // footer as having no more data.
                if (houses.size() < 40) {
                    footerView.setVisibility(View.VISIBLE);
                    footerView.noMoreData();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed houseList argument shows the code-error page.
            showCodeErrorPage();
        }
    }

    /**
     * Type 0 loads the whole building, and any other type loads the unit given, which must then be
     * non-null. Both reset paging and the footer first.
     */
    public void getHouse(int type, BuildingBean unitBean) {
        page = 1;
        showLoadingPage();
        footerView.reset();
        if (type == 0) {
            currentType = 0;
            ApiClient.getHouseByBuild(activity, activity.getBuildId(), page + "", getHouseCallback);
        } else {
            currentType = 1;
            this.currentUnit = unitBean;
            // Forces the unit callback to rebuild the floor grid for the new unit.
            isNeedRefreshCen = true;
            ApiClient.getUnitHouseAndCenByUnitId(activity, unitBean.getBuildId(), page + "", getUnitHouseCallback);
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (context instanceof BindingProcessActivity) {
            activity = (BindingProcessActivity) context;
        }
    }

    @Override
    public void reLoading() {
        super.reLoading();
        if (!AppUtils.checkNet(activity)) {
            showNetErrorPage();
        } else {
            showLoadingPage();
            switch (currentType) {
                case 0:
                    ApiClient.getHouseByBuild(activity, activity.getBuildId(), page + "", getHouseCallback);
                    break;
                case 1:
                    ApiClient.getUnitHouseAndCenByUnitId(activity, currentUnit.getBuildId(), page + "", getUnitHouseCallback);
                    break;
                case 2:
                    ApiClient.getCenHouseAndCenByCenId(activity, currentCen.getBuildId(), page + "", getCenHouseCallback);
                    break;
            }
        }
    }

    @Override
    public int getContentView() {
        return R.layout.house_no_list_layout;
    }

    /**
     * Handles building-mode responses.
     */
    OkHttpJsonCallback getHouseCallback = new OkHttpJsonCallback() {
        @Override
        public void onJsonResponse(boolean cache, JSONObject jsonObject, Request request, Response response) {
            // Loading and footer state end on every response. A non-200 code or null body then
            // changes nothing else.
            hideLoadingPage();
            footerView.loadingComplete();
            if (response.code() == 200 && jsonObject != null) {
                try {
                    // Status "0" means success. Status "1" either ends paging or shows the server
                    // message. Any other status is ignored.
                    if ("0".equals(jsonObject.getString("status"))) {
                        if (1 == page) houses.clear();
                        floor_layout.setVisibility(View.GONE);
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("houseList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            houses.add(JSON.parseObject(jsonArray.get(i).toString(), BuildingBean.class));
                        }
                        // The blank page appears only on page 1. An empty later page just leaves
                        // the list as it is.
                        if (1 == page && houses.size() <= 0) {
                            showBlankPagePage();
                            return;
                        }
                        // Checks the total accumulated size, where the unit and floor callbacks
                        // check only the page just received.
                        if (houses.size() < 40) footerView.noMoreData();
                        // The adapter is created once and reused across all modes. After that,
                        // only a data-change notice is needed.
                        if (houseAdapter == null) {
                            houseAdapter = new BuildingAdapter(activity, houses, activity.getCity() + activity.getCommunity() + activity.getBuildingNo());
                            house_no_lv.setAdapter(houseAdapter);
                        } else {
                            houseAdapter.notifyDataSetChanged();
                        }
                    } else if ("1".equals(jsonObject.getString("status"))) {
                        // A status of "1" whose data reads as "{}" means there are no more pages.
                        if ("{}".equals(jsonObject.getString("data"))) {
                            footerView.noMoreData();
                        } else {
                            Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure on page 1 shows the error page. On a later page, page is
                    // lowered so a retry asks for the same page.
                    if (page == 1) {
                        showCodeErrorPage();
                    } else {
                        page -= 1;
                        Toast.makeText(activity, "加载失败！请重试！", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        @Override
        public void onJsonError(boolean cache, Call call, Response response, Exception e) {
            // Transport errors follow the same page-1 versus later-page rule as parse failures.
            footerView.loadingComplete();
            if (page == 1) {
                showCodeErrorPage();
            } else {
                page -= 1;
                Toast.makeText(activity, "加载失败！请重试！", Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * Handles unit-mode responses, which carry both the unit's floors ("cen") and its houses.
     */
    OkHttpJsonCallback getUnitHouseCallback = new OkHttpJsonCallback() {
        @Override
        public void onJsonResponse(boolean cache, JSONObject jsonObject, Request request, Response response) {
            hideLoadingPage();
            footerView.loadingComplete();
            if (response.code() == 200 && jsonObject != null) {
                try {
                    if ("0".equals(jsonObject.getString("status"))) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The floor grid is rebuilt only for a newly chosen unit, not for its
                        // later pages.
                        if (isNeedRefreshCen) {
                            cens.clear();
                            JSONArray datas = data.getJSONArray("cen");
                            if (datas.length() > 0) {
                                floor_layout.setVisibility(View.VISIBLE);
                                for (int i = 0; i < datas.length(); i++) {
                                    cens.add(JSON.parseObject(datas.get(i).toString(), BuildingBean.class));
                                    cens.get(i).setBuildName(cens.get(i).getBuildName());
                                }

                                // A new adapter per unit drops any floor selection left from the
                                // previous unit.
                                cenAdapter = new CenAdapter(activity, cens);
                                floor_gv.setAdapter(cenAdapter);
                                LinearLayout.LayoutParams gvparams = (LinearLayout.LayoutParams) floor_gv.getLayoutParams();
                                // Columns equal the fragment width divided by the requested column
                                // width. For example, 1080 / 216 gives 5 columns, so 16 floors
                                // make 3.2 rows, which is over 3 and fixes the height at 130dp,
                                // while 15 floors make exactly 3 rows and wrap.
                                int column = getView().getWidth() / floor_gv.getRequestedColumnWidth();

                                if (datas.length() / (1.0 * column) > 3) {
                                    gvparams.height = AppUtils.dip2px(activity, 130.0F);
                                } else {
                                    gvparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                }
                                floor_gv.setLayoutParams(gvparams);
                                floor_gv.requestLayout();
                            } else {
                                // A unit without floors hides the grid.
                                floor_layout.setVisibility(View.GONE);
                            }
                        }
                        if (1 == page) houses.clear();
                        JSONArray jsonArray = data.getJSONArray("houseList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            houses.add(JSON.parseObject(jsonArray.get(i).toString(), BuildingBean.class));
                        }
                        // Here the end of paging is judged from the length of this page alone.
                        if (jsonArray.length() < 40) footerView.noMoreData();
                        if (houseAdapter == null) {
                            houseAdapter = new BuildingAdapter(activity, houses, activity.getCity() + activity.getCommunity() + activity.getBuildingNo());
                            house_no_lv.setAdapter(houseAdapter);
                        } else {
                            houseAdapter.notifyDataSetChanged();
                        }
                        // Cleared only after a successful parse. If parsing fails, the next
                        // attempt still rebuilds the grid.
                        isNeedRefreshCen = false;
                    } else if ("1".equals(jsonObject.getString("status"))) {
                        if ("{}".equals(jsonObject.getString("data"))) {
                            footerView.noMoreData();
                        } else {
                            Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (page == 1) {
                        showCodeErrorPage();
                    } else {
                        page -= 1;
                        Toast.makeText(activity, "加载失败！请重试！", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        @Override
        public void onJsonError(boolean cache, Call call, Response response, Exception e) {
            footerView.loadingComplete();
            if (page == 1) {
                showCodeErrorPage();
            } else {
                page -= 1;
                Toast.makeText(activity, "加载失败！请重试！", Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * Handles floor-mode responses and leaves the floor grid untouched.
     */
    OkHttpJsonCallback getCenHouseCallback = new OkHttpJsonCallback() {
        @Override
        public void onJsonResponse(boolean cache, JSONObject jsonObject, Request request, Response response) {
            hideLoadingPage();
            footerView.loadingComplete();
            if (response.code() == 200 && jsonObject != null) {
                try {
                    if ("0".equals(jsonObject.getString("status"))) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (1 == page) houses.clear();
                        // A missing or unreadable houseList empties the shown list instead of
                        // showing the error page.
                        try {
                            JSONArray jsonArray = data.getJSONArray("houseList");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                houses.add(JSON.parseObject(jsonArray.get(i).toString(), BuildingBean.class));
                            }
                            if (jsonArray.length() < 40) footerView.noMoreData();
                            if (houseAdapter == null) {
                                houseAdapter = new BuildingAdapter(activity, houses, activity.getCity() + activity.getCommunity() + activity.getBuildingNo());
                                house_no_lv.setAdapter(houseAdapter);
                            } else {
                                houseAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            houses.clear();
                            houseAdapter.notifyDataSetChanged();
                        }
                    } else if ("1".equals(jsonObject.getString("status"))) {
                        if ("{}".equals(jsonObject.getString("data"))) {
                            footerView.noMoreData();
                        } else {
                            Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (page == 1) {
                        showCodeErrorPage();
                    } else {
                        page -= 1;
                        Toast.makeText(activity, "加载失败！请重试！", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        @Override
        public void onJsonError(boolean cache, Call call, Response response, Exception e) {
            footerView.loadingComplete();
            // Same rule as the other callbacks: error page on page 1, otherwise lower page and
            // show a toast.
            if (page == 1) {
                showCodeErrorPage();
            } else {
                page -= 1;
                Toast.makeText(activity, "加载失败！请重试！", Toast.LENGTH_LONG).show();
            }
        }
    };
}

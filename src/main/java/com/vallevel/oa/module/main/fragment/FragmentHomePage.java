/*
 * Builds the home tab: a drag-sortable grid of favorite modules, two grids of basic and office
 * modules, a panel of report figures, and a header that shows the weekday and the current project.
 * Module lists come from network responses or the per-user MMKV cache. They pass through
 * setFavorModule, setBasicModule and setOfficeModule into the shared ModuleItemData LiveData,
 * whose observers here refill the adapters and write the favorites cache back. Report figures go
 * through MainViewModel's form-item LiveData into updateFormData. Network loads start only from
 * pull-to-refresh, a token refresh event, project selection, a period switch or opening the
 * drawer; at creation the view shows only cached data.
 */
package com.vallevel.oa.module.main.fragment;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.base.MMKVManager;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.MainTabActivity;
import com.vallevel.oa.api.ApiClient;
import com.vallevel.oa.bean.base.HttpRet;
import com.vallevel.oa.event.bus.TokenRefreshedEvent;
import com.vallevel.oa.fragment.BaseFragment;
import com.vallevel.oa.module.main.ConfigMain;
import com.vallevel.oa.module.main.MainViewModel;
import com.vallevel.oa.module.main.ModuleItemData;
import com.vallevel.oa.module.main.activity.ManageModuleActivity;
import com.vallevel.oa.module.main.activity.SelectProjectActivity;
import com.vallevel.oa.module.main.adapter.ModuleAdapter;
import com.vallevel.oa.module.main.data.FormItem;
import com.vallevel.oa.module.main.data.ModuleItem;
import com.vallevel.oa.module.main.data.Project;
import com.vallevel.oa.utils.NetUtil;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.utils.OkHttpJsonCallback2;
import com.vallevel.oa.utils.StatusBarUtil;
import com.vallevel.oa.widget.DragRecyclerView;
import com.vallevel.oa.widget.pulltorefresh.PullToRefreshBase;
import com.vallevel.oa.widget.pulltorefresh.PullToRefreshScrollView;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentHomePage extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {
    private static final String PERIOD_DAY = "day";
    private static final String PERIOD_WEEK = "week";
    private static final String PERIOD_MONTH = "month";
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0 and Saturday (7) to
     * index 6.
     */
    private static final String[] WEEK_DAY = {"日", "一", "二", "三", "四", "五", "六"};

    @BindView(R.id.ptr_content)
    PullToRefreshScrollView ptrContent;
    @BindView(R.id.tv_project_name)
    TextView tvProjectName;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.drv_service_favor)
    DragRecyclerView drvServiceFavor;
    @BindView(R.id.drv_service_basic)
    RecyclerView drvServiceBasic;
    @BindView(R.id.drv_service_office)
    RecyclerView drvServiceOffice;
    @BindView(R.id.rl_header_bar)
    RelativeLayout rlHeaderBar;
    @BindView(R.id.rl_header_bar2)
    RelativeLayout rlHeaderBar2;
    @BindView(R.id.gl_form)
    GridLayout glForm;
    @BindView(R.id.tv_week_day)
    TextView tvWeekDay;
    @BindView(R.id.tv_week_day2)
    TextView tvWeekDay2;
    @BindView(R.id.tv_manage_modules)
    TextView tvManageModules;

    /**
     * Sent as the "duration" of the report request; only the period radio buttons change it.
     */
    private String mFormPeriod = PERIOD_DAY;
    /**
     * Sent as the report's projectId; it stays empty until a Project event arrives.
     */
    private String mCurrentProjectId = "";
    /**
     * These lists are handed to the adapters in initDragRecyclerView. The basic and office lists
     * are later cleared and refilled in place, while the favor adapter has its data replaced
     * through setNewData.
     */
    private ArrayList<ModuleItem> mServiceFavorList = new ArrayList<>();
    private ArrayList<ModuleItem> mServiceBasicList = new ArrayList<>();
    private ArrayList<ModuleItem> mServiceOfficeList = new ArrayList<>();
    private BaseQuickAdapter<ModuleItem, BaseViewHolder> mServiceFavorAdapter;
    private BaseQuickAdapter<ModuleItem, BaseViewHolder> mServiceBasicAdapter;
    private BaseQuickAdapter<ModuleItem, BaseViewHolder> mServiceOfficeAdapter;

    /**
     * Read once when the fragment is constructed; every cache key below appends it, so cached
     * modules are kept per user.
     */
    private final String mUserId = Session.getInstance().getUserId();
    private MainViewModel mMainViewModel;

    @Override
    public int getContentView() {
        return R.layout.fragment_homepage2;
    }

    @Override
    public void initContentView(View contentView) {
        // initDragRecyclerView must run before addObserve and fillPreviousData, because both use
        // the adapters it creates.
        initPtrView();
        setContentMargin();
        initDragRecyclerView();
        initWeekDay();
        addObserve();
        fillPreviousData();
    }

    private void initWeekDay() {
        Calendar calendar = Calendar.getInstance();
        // For example, on a Wednesday DAY_OF_WEEK is 4, which gives index 3. Both header bars show
        // the same text.
        tvWeekDay.setText("今天 星期" + WEEK_DAY[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
        tvWeekDay2.setText("今天 星期" + WEEK_DAY[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
    }

    private void addObserve() {
        // Scoped to the activity, so the form-item and commission LiveData are shared with
        // anything else that asks the same activity for MainViewModel.
        mMainViewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);

        mMainViewModel.getFormItem().observe(this, formItems -> updateFormData(formItems));
        //监听首页展示列表数据变化
        ModuleItemData.getInstance().getServiceFavor().observe(this, moduleItems -> {
            mServiceFavorAdapter.setNewData(moduleItems);
            mServiceFavorAdapter.notifyDataSetChanged();
            llEmpty.setVisibility(moduleItems.size() > 0 ? View.GONE : View.VISIBLE);
            drvServiceFavor.setVisibility(moduleItems.size() > 0 ? View.VISIBLE : View.GONE);
            tvManageModules.setVisibility(moduleItems.size() > 0 ? View.VISIBLE : View.GONE);
            saveFavorModuleToLocal(moduleItems);
        });
        //监听基础服务数据变化
        ModuleItemData.getInstance().getServiceBasic().observe(this, moduleItems -> {
            mServiceBasicList.clear();
            // At most eight tiles are shown: up to eight items fit as they are, otherwise the
            // first seven appear plus a synthetic "more" tile. With 12 items, 7 are shown and the
            // more tile carries "5" in weizhi, the count of hidden items.
            if (moduleItems.size() <= 8) {
                mServiceBasicList.addAll(moduleItems);
            } else {
                for (int i = 0; i < 7; i++) {
                    mServiceBasicList.add(moduleItems.get(i));
                }
                ModuleItem moduleItem = new ModuleItem();
                moduleItem.setCode(ConfigMain.CODE_SERVICE_BASIC_MORE);
                moduleItem.setFuncName("更多应用");
                moduleItem.setWeizhi(moduleItems.size() - 7 + "");
                mServiceBasicList.add(moduleItem);
            }
            mServiceBasicAdapter.notifyDataSetChanged();
        });
        //监听企业办公数据变化
        ModuleItemData.getInstance().getServiceOffice().observe(this, moduleItems -> {
            mServiceOfficeList.clear();
            if (moduleItems.size() <= 8) {
                mServiceOfficeList.addAll(moduleItems);
            } else {
                for (int i = 0; i < 7; i++) {
                    mServiceOfficeList.add(moduleItems.get(i));
                }
                ModuleItem moduleItem = new ModuleItem();
                moduleItem.setCode(ConfigMain.CODE_SERVICE_OFFICE_MORE);
                moduleItem.setFuncName("更多应用");
                moduleItem.setWeizhi(moduleItems.size() - 7 + "");
                mServiceOfficeList.add(moduleItem);
            }
            mServiceOfficeAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Fills the first formItems.size() cells of glForm and hides the rest. Each cell is a
     * ViewGroup whose child 0 shows the value and child 1 the title, and glForm must have at least
     * as many cells as there are items. With 3 items and 4 cells, cell 3 is hidden.
     */
    private void updateFormData(List<FormItem> formItems) {
        for (int i = 0; i < formItems.size(); i++) {
            TextView tvItemValue = (TextView) ((ViewGroup) glForm.getChildAt(i)).getChildAt(0);
            TextView tvItemKey = (TextView) ((ViewGroup) glForm.getChildAt(i)).getChildAt(1);
            tvItemValue.setText(tranTextSize(formItems.get(i).getCount()));
            tvItemKey.setText(formItems.get(i).getTitle());
            glForm.getChildAt(i).setVisibility(View.VISIBLE);
        }
        for (int i = formItems.size(); i < glForm.getChildCount(); i++) {
            glForm.getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * Shrinks a trailing percent sign to 70% of the text size, so in "85%" only the "%" is
     * smaller; other strings pass through unchanged.
     */
    private SpannableString tranTextSize(String string) {
        SpannableString spannableString = new SpannableString(string);
        if (string.endsWith("%")) {
            spannableString.setSpan(new RelativeSizeSpan(0.7f), string.length() - 1, string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    private void initPtrView() {
        // A pull hides the second header and, when online, reloads everything; offline it only
        // ends the refresh animation, so the spinner does not stay.
        ptrContent.setOnRefreshListener(refreshView -> {
            rlHeaderBar2.setVisibility(View.GONE);
            if (NetUtil.isNetworkAvailable()) {
                loadData();
            } else {
                refreshView.onRefreshComplete();
            }
        });
        // The second, padded header appears as soon as the content scrolls away from the top.
        ptrContent.setScrollViewListener(scrollY -> rlHeaderBar2.setVisibility(scrollY > 0 ? View.VISIBLE : View.GONE));
        // When offline at start, the refresh mode is set to pull-from-start after a 500 ms delay;
        // the token refresh handler sets the same mode.
        if (!NetUtil.isNetworkAvailable()) {
            ptrContent.postDelayed(() -> setRefreshMode(), 500);
        }
    }

    private void initDragRecyclerView() {
        mServiceFavorAdapter = new ModuleAdapter(mActivity, mServiceFavorList, R.layout.item_module2);
        mServiceBasicAdapter = new ModuleAdapter(mActivity, mServiceBasicList, R.layout.item_module2);
        mServiceOfficeAdapter = new ModuleAdapter(mActivity, mServiceOfficeList, R.layout.item_module2);

        mServiceFavorAdapter.setOnItemChildClickListener(this);
        mServiceBasicAdapter.setOnItemChildClickListener(this);
        mServiceOfficeAdapter.setOnItemChildClickListener(this);

        drvServiceFavor.setDragAdapter(mServiceFavorAdapter);
        drvServiceBasic.setAdapter(mServiceBasicAdapter);
        drvServiceOffice.setAdapter(mServiceOfficeAdapter);

        // All three grids use four columns, so eight tiles fill two rows.
        drvServiceFavor.setLayoutManager(new GridLayoutManager(mActivity, 4));
        drvServiceBasic.setLayoutManager(new GridLayoutManager(mActivity, 4));
        drvServiceOffice.setLayoutManager(new GridLayoutManager(mActivity, 4));

        // After a drag reorders the favorites, the adapter's current order is sent to the server
        // and cached. getData() is cast to ArrayList, so the adapter's list must be one.
        drvServiceFavor.setOnDragItemChangedListener(() -> {
            ArrayList<ModuleItem> newData = (ArrayList<ModuleItem>) mServiceFavorAdapter.getData();
            saveFavorItems(newData);
            saveFavorModuleToLocal(newData);
        });
    }

    private void setContentMargin() {
        // Pushes the first header below the status bar with a top margin; the cast requires
        // rlHeaderBar to sit in a LinearLayout. The second header gets the same height as top
        // padding instead.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlHeaderBar.getLayoutParams();
        layoutParams.setMargins(0, StatusBarUtil.getStatusBarHeight(mActivity), 0, 0);

        rlHeaderBar2.setPadding(0, StatusBarUtil.getStatusBarHeight(mActivity), 0, 0);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ModuleItem moduleItem = (ModuleItem) adapter.getItem(position);
        if (view.getId() == R.id.ll_root) {
            ((MainTabActivity) mActivity).gotoModuleItem(moduleItem);
        }
    }

    /**
     * Restores the last known modules from the per-user cache before any network call. Favorites
     * are added straight into the list and adapter, bypassing LiveData, so they are not saved
     * again. Basic and office go through their setters, which post to LiveData and rewrite the
     * cache with the same content.
     */
    private void fillPreviousData() {
        String favorList = MMKVManager.getMMKVManager().readString(ConfigMain.MODULE_FAVOR + mUserId);
        if (!TextUtils.isEmpty(favorList)) {
            mServiceFavorList.addAll(new Gson().fromJson(favorList, new TypeToken<List<ModuleItem>>() {
            }.getType()));
            mServiceFavorAdapter.notifyDataSetChanged();
            llEmpty.setVisibility(mServiceFavorList.size() > 0 ? View.GONE : View.VISIBLE);
            drvServiceFavor.setVisibility(mServiceFavorList.size() > 0 ? View.VISIBLE : View.GONE);
            tvManageModules.setVisibility(mServiceFavorList.size() > 0 ? View.VISIBLE : View.GONE);
        }

        setBasicModule(MMKVManager.getMMKVManager().readString(ConfigMain.MODULE_BASIC + mUserId));
        // The cached office string already holds the merged list, so the one-argument overload
        // passes an empty second part.
        setOfficeModule(MMKVManager.getMMKVManager().readString(ConfigMain.MODULE_OFFICE + mUserId));
    }

    /**
     * The three requests run independently and in no fixed order; only the report request ends the
     * pull-to-refresh animation.
     */
    private void loadData() {
        loadModuleItems();
        loadReportForm();
        loadCommission();
    }

    /**
     * Requests statistics for the chosen period and project. The LiveData is updated only on state
     * code jb_000000 with a non-empty list, so a failure or an empty result keeps the figures
     * already shown. The refresh animation ends on success, on rejection and on error.
     */
    private void loadReportForm() {
        JSONObject jsonBhv = new JSONObject();
        try {
            jsonBhv.put("duration", mFormPeriod);
            jsonBhv.put("projectId", mCurrentProjectId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.post("https://m.portal.example/apiserver/ucs/statistics/top").tag(this).postJson(jsonBhv.toString())
                .execute(new OkHttpJsonCallback2<HttpRet<List<FormItem>>>() {
                    @Override
                    public void onJsonResponse(HttpRet<List<FormItem>> response) {
                        if (response.stateCode.equals("jb_000000") &&
                                response.data != null && response.data.size() > 0) {
                            mMainViewModel.getFormItem().setValue(response.data);
                        }
                        if (ptrContent != null) {
                            ptrContent.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onJsonError(Response response, Exception e) {
                        if (ptrContent != null) {
                            ptrContent.onRefreshComplete();
                        }
                    }
                });
    }

    private void loadModuleItems() {
        // Both requests are in flight together. When favorites arrive, setFavorModule filters them
        // only if the basic and office lists are already filled, either from the cache or from an
        // earlier response.
        loadBasicAndOfficeItems();
        loadFavorItems();
    }

    private void loadCommission() {
        // On state code jb_000000 this posts the raw "data" string to the shared commission
        // LiveData; other codes are ignored. It does not end the refresh animation.
        OkHttpUtils.get("https://m.portal.example/ucsmanager/api/v1/bill/total").tag(this).execute(new OkHttpJsonCallback() {
            @Override
            public void onJsonResponse(boolean isFromCache, JSONObject response, Request request, Response rawResponse) {
                if (response.optString("stateCode").equals("jb_000000")) {
                    try {
                        mMainViewModel.getCommission().setValue(response.optString("data"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //保存常用收藏
    private void saveFavorItems(ArrayList<ModuleItem> moduleItems) {
        // Called after each drag reorder with the full current favorite order.
        ApiClient.saveModuleFavor(mActivity, moduleItems);
    }

    //获取常用收藏
    private void loadFavorItems() {
        OkHttpUtils.get("https://m.portal.example/apiserver/elh/config/fua").tag(this).execute(new OkHttpJsonCallback() {
            @Override
            public void onJsonResponse(boolean isFromCache, JSONObject response, Request request, Response rawResponse) {
                // A missing or empty data array leaves the current favorites as they are, so this
                // path never clears the list.
                if (response.optString("stateCode").equals("jb_000000")) {
                    try {
                        JSONArray elhResArray = response.optJSONArray("data");
                        if (elhResArray != null && elhResArray.length() > 0) {
                            String favorData = elhResArray.toString();
                            setFavorModule(favorData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //获取基础、office应用
    private void loadBasicAndOfficeItems() {
        // Role code, platform and version are fixed in the query, and projectId is sent empty.
        OkHttpUtils.get("https://m.portal.example/new_weblink/sysFunctionPicture/queryPictureByRoleCode?roleCode=4&platform=YGSHJ&version=V3.0.0&projectId=")
                .tag(this).execute(new OkHttpJsonCallback() {
            @Override
            public void onJsonResponse(boolean isFromCache, JSONObject response, Request request, Response rawResponse) {
                // All three arrays are needed: if one is missing, optJSONArray returns null and
                // toString throws, the catch swallows the exception, and nothing is updated.
                // Office is posted before basic. Only a non-"0" r shows the server message.
                if (rawResponse.code() == 200 && response != null) {
                    if ("0".equals(response.optString("r"))) {
                        try {
                            String basicData = response.optJSONArray("基础服务").toString();
                            String bizOfficeData = response.optJSONArray("企业办公").toString();
                            String officeData = response.optJSONArray("office").toString();
                            setOfficeModule(bizOfficeData, officeData);
                            setBasicModule(basicData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        toast(response.optString("message"));
                    }
                }
            }
        });
    }

    //判断常用应用是否存在于basic和office
    private boolean isExist(ModuleItem moduleItem) {
        ArrayList<ModuleItem> basicItems = ModuleItemData.getInstance().getServiceBasic().getValue();
        for (ModuleItem item : basicItems) {
            if (moduleItem.getCode().equals(item.getCode())) {
                return true;
            }
        }
        ArrayList<ModuleItem> officeItems = ModuleItemData.getInstance().getServiceOffice().getValue();
        for (ModuleItem item : officeItems) {
            if (moduleItem.getCode().equals(item.getCode())) {
                return true;
            }
        }
        return false;
    }

    //保存常用数据到本地
    private void saveFavorModuleToLocal(ArrayList<ModuleItem> moduleItems) {
        // A null list is skipped, so the cache keeps its last value.
        if (moduleItems != null) {
            MMKVManager.getMMKVManager().saveString(ConfigMain.MODULE_FAVOR + mUserId, new Gson().toJson(moduleItems));
        }
    }

    /**
     * Parses the favorites, drops any whose code no longer appears in basic or office, and posts
     * the result; the observer then caches it. If either display list is still empty, the list is
     * posted unfiltered.
     */
    private void setFavorModule(String favorData) {
        if (!TextUtils.isEmpty(favorData)) {
            ArrayList<ModuleItem> moduleItems = new Gson().fromJson(favorData, new TypeToken<List<ModuleItem>>() {
            }.getType());
            //去过基础和企业办公中不存在的应用
            if (mServiceBasicList.size() > 0 && mServiceOfficeList.size() > 0 && moduleItems.size() > 0) {
                Iterator<ModuleItem> iterator = moduleItems.iterator();
                while (iterator.hasNext()) {
                    if (!isExist(iterator.next())) {
                        iterator.remove();
                    }
                }
            }
            ModuleItemData.getInstance().getServiceFavor().setValue(moduleItems);
        }
    }

    private void setBasicModule(String basic) {
        if (!TextUtils.isEmpty(basic)) {
            ArrayList<ModuleItem> moduleItems = new Gson().fromJson(basic, new TypeToken<List<ModuleItem>>() {
            }.getType());
            // The raw JSON string is cached exactly as received, not re-serialized.
            ModuleItemData.getInstance().getServiceBasic().setValue(moduleItems);
            MMKVManager.getMMKVManager().saveString(ConfigMain.MODULE_BASIC + mUserId, basic);
        }
    }

    private void setOfficeModule(String officeData) {
        setOfficeModule(officeData, "");
    }

    /**
     * Merges the "企业办公" list with the extra office list. An empty second argument makes Gson
     * return null, which the null check covers. The merged result is what gets cached, so 5 plus 3
     * items cache 8.
     */
    private void setOfficeModule(String bizOffice, String office) {
        if (!TextUtils.isEmpty(bizOffice)) {
            Gson gson = new Gson();
            ArrayList<ModuleItem> moduleItems = gson.fromJson(bizOffice, new TypeToken<List<ModuleItem>>() {
            }.getType());
            ArrayList<ModuleItem> officeModule = gson.fromJson(office, new TypeToken<List<ModuleItem>>() {
            }.getType());
            if (officeModule != null && officeModule.size() > 0) {
                moduleItems.addAll(officeModule);
            }
            ModuleItemData.getInstance().getServiceOffice().setValue(moduleItems);
            MMKVManager.getMMKVManager().saveString(ConfigMain.MODULE_OFFICE + mUserId, gson.toJson(moduleItems));
        }
    }

    @OnClick({R.id.iv_header, R.id.iv_header2})
    public void openDrawer() {
        ((MainTabActivity) getActivity()).openDrawer();
        loadCommission();
    }

    @OnClick(R.id.tv_project_name)
    public void projectClick() {
        startActivity(new Intent(mActivity, SelectProjectActivity.class));
    }

    @OnClick({R.id.tv_manage_modules, R.id.tv_add_item})
    public void manageModules() {
        startActivity(new Intent(mActivity, ManageModuleActivity.class));
    }

    //对账数据时间纬度切换
    @OnClick({R.id.rb_day, R.id.rb_month, R.id.rb_week})
    public void formPeriodClick(RadioButton radioButton) {
        // A click that leaves the button unchecked does nothing. A checked button sets the period
        // and reloads only the report, even when that period was already selected.
        boolean isChecked = radioButton.isChecked();
        switch (radioButton.getId()) {
            case R.id.rb_day:
                if (isChecked) {
                    mFormPeriod = PERIOD_DAY;
                    loadReportForm();
                }
                break;
            case R.id.rb_week:
                if (isChecked) {
                    mFormPeriod = PERIOD_WEEK;
                    loadReportForm();
                }
                break;
            case R.id.rb_month:
                if (isChecked) {
                    mFormPeriod = PERIOD_MONTH;
                    loadReportForm();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Project project) {
        mCurrentProjectId = project.getProjectId();
        tvProjectName.setText(project.getName());
        loadReportForm();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TokenRefreshedEvent refreshEven) {
        //刷新首页数据
        setRefreshMode();
        refreshAfterLogin();
    }

    private void setRefreshMode() {
        if (ptrContent != null) {
            ptrContent.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    private void refreshAfterLogin() {
        loadData();
    }

}

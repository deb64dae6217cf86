/*
 * Lets the user pick work-order filters and posts them on EventBus as an EventFilterUpdated before
 * closing. The filters are projects and service classes, chosen from two checkbox lists loaded
 * from the server, plus an optional person-based criterion. Initial selections arrive as intent
 * extras and are copied into the checked-id lists, then queryData starts the requests. Each
 * adapter reads those lists when binding a row, and its checkbox listener writes back into them.
 * The project list shows mFilterList, a keyword-filtered copy of mProjectData rebuilt by
 * filterKey, while the class list binds straight to mRepairClassData; three tab rows switch which
 * panel is visible.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.vallevel.base.callback.EmptyCallback;
import com.vallevel.base.callback.ErrorCallback;
import com.vallevel.base.callback.NetErrorCallback;
import com.vallevel.base.callback.SearchNoDataCallback;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.BaseActivity2;
import com.vallevel.oa.bean.base.HttpRet;
import com.vallevel.oa.module.main.data.Project;
import com.vallevel.oa.module.repair.data.RepairClass;
import com.vallevel.oa.module.repair.data.bus.EventFilterUpdated;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.utils.OkHttpJsonCallback2;
import com.vallevel.oa.views.ToggleRadioButton;
import com.vallevel.oa.widget.SearchEditText;
import com.vallevel.oa.widget.recyclerview.LineItemDecoration;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//搜索筛选界面
public class OrderFilterActivity extends BaseActivity2 {

    /**
     * Holds one of the FILTER_ constants, "" after the radio group loses its selection, or
     * whatever the "filter_person" extra supplied (possibly null); it goes into the posted event
     * unchanged.
     */
    protected String mFilterPerson;//过滤依据人员

    /**
     * Read from the intent; when false the person tab is hidden and queryIsManager sends no
     * request.
     */
    protected boolean isShowFilterPerson;

    @BindView(R.id.tv_filter_project_flag)
    TextView tvFilterProjectFlag;//选择项目 tv
    @BindView(R.id.iv_filter_project_flag)
    ImageView ivFilterProjectFlag;//选择项目 图标

    @BindView(R.id.tv_filter_class_flag)
    TextView tvFilterClassFlag;//服务类别 tv
    @BindView(R.id.iv_filter_class_flag)
    ImageView ivFilterClassFlag;//服务类别 图标

    @BindView(R.id.tv_filter_person_flag)
    TextView tvFliterPersonFlag;//筛选依据 tv
    @BindView(R.id.iv_filter_person_flag)
    ImageView ivFliterPersonFlag;//筛选依据 图标

    @BindView(R.id.et_key_word)
    SearchEditText etKeyWord;

    @BindView(R.id.ll_filter_project)
    LinearLayout llFilterProject;//选择项目

    @BindView(R.id.ll_filter_person)
    LinearLayout llFilterPerson;//筛选依据
    @BindView(R.id.ll_filter_class)
    LinearLayout llFilterClass;//服务类别

    @BindView(R.id.rv_filter_project)
    RecyclerView rvFilterProject;//RecyclerView
    @BindView(R.id.rv_filter_class)
    RecyclerView rvFilterClass;//RecyclerView

    @BindView(R.id.rb_deal)
    ToggleRadioButton rbDeal;//待处理

    @BindView(R.id.rb_create)
    ToggleRadioButton rbCreate;//我创建的

    @BindView(R.id.rb_manage)
    ToggleRadioButton rbManage;//我管理的

    @BindView(R.id.ll_project_container)
    LinearLayout llProjectContainer;

    /**
     * A RadioGroup despite its name; its listener, set in initSearchView, keeps mFilterPerson in
     * step with the checked button.
     */
    @BindView(R.id.ll_person_container)
    RadioGroup llPersonContainer;

    @BindView(R.id.ll_class_container)
    LinearLayout llClassContainer;

    /**
     * Wrap the two RecyclerViews so they can be swapped for empty, error or no-network views;
     * tapping reload on those views re-runs queryProject or queryClass.
     */
    protected LoadService mLoadServiceProject;
    protected LoadService mLoadServiceClass;

    /**
     * Person-criterion codes: matched against the "filter_person" extra in initData and sent back
     * in the event.
     */
    private final String FILTER_MANAGER = "1";
    private final String FILTER_CREAT = "2";
    private final String FILTER_DEAL = "3";

    /**
     * The project adapter is backed by mFilterList and the class adapter by mRepairClassData, so
     * those lists are changed in place and then notified; reassigning them would detach the
     * adapters.
     */
    private BaseQuickAdapter mProjectFilterAdapter;
    private BaseQuickAdapter mClassFilterAdapter;

    /**
     * Full project list from the server; filterKey always rebuilds mFilterList from it.
     */
    private ArrayList<Project> mProjectData = new ArrayList<>();
    private ArrayList<RepairClass> mRepairClassData = new ArrayList<>();

    /**
     * Selected project ids and class ids. They are kept apart from the displayed rows, so a
     * project hidden by the keyword filter stays selected and is still sent on OK.
     */
    private ArrayList<String> mProjectChecked = new ArrayList<>();
    private ArrayList<String> mRepairClassChecked = new ArrayList<>();
    private ArrayList<Project> mFilterList = new ArrayList<>();

    /**
     * Taken from the "type" extra and also passed through in the event.
     */
    private int mSource = 0;//来源, 为1时过滤掉处理方式为"3"的服务类别

    @Override
    public void initView() {
        super.initView();
        initLoadSir();
        initSearchView();
        initRecycleView();
    }

    @Override
    public void initData() {
        super.initData();

        isShowFilterPerson = getIntent().getBooleanExtra("isShow_filter_person", false);
        if(!isShowFilterPerson){
            llFilterPerson.setVisibility(View.GONE);
        }

        mSource = getIntent().getIntExtra("type", 0);

        // Either list is null when the caller sent no such extra, hence the null checks below.
        ArrayList<String> filter_project_id = getIntent().getStringArrayListExtra("filter_project");
        ArrayList<String> filter_class_id = getIntent().getStringArrayListExtra("filter_class");

        // TextUtils.equals is null-safe, so a missing or unknown value just leaves every person
        // button unchecked.
        mFilterPerson = getIntent().getStringExtra("filter_person");

        //设置默认筛选依据
        if (TextUtils.equals(mFilterPerson, FILTER_MANAGER)) {
            rbManage.setChecked(true);
        } else if (TextUtils.equals(mFilterPerson, FILTER_CREAT)) {
            rbCreate.setChecked(true);
        } else if (TextUtils.equals(mFilterPerson, FILTER_DEAL)) {
            rbDeal.setChecked(true);
        }

        //设置默认选择的项目和类别
        if (filter_project_id != null) mProjectChecked.addAll(filter_project_id);
        if (filter_class_id != null) mRepairClassChecked.addAll(filter_class_id);

        // Runs last because queryClass reads mSource and queryIsManager reads isShowFilterPerson,
        // both set above.
        queryData();
    }

    @OnClick(R.id.tv_cancel)
    public void cancelClick() {
        finish();
    }

    @OnClick(R.id.tv_reset)
    public void resetClick() {
        // Clearing the id lists and notifying makes every rebound checkbox unchecked; clearCheck
        // reports id -1 to the group listener, which sets mFilterPerson to "". The keyword and the
        // filtered project list are left as they are.
        mProjectChecked.clear();
        mRepairClassChecked.clear();
        mProjectFilterAdapter.notifyDataSetChanged();
        mClassFilterAdapter.notifyDataSetChanged();
        llPersonContainer.clearCheck();
    }

    @OnClick(R.id.tv_ok)
    public void OKClick() {
        // Ids go into the arrays in the order they were checked; with nothing selected the arrays
        // are empty, not null.
        JSONArray jsonArrayProject = new JSONArray();
        for(String item : mProjectChecked){
            jsonArrayProject.put(item);
        }

        JSONArray jsonArrayClass = new JSONArray();
        for(String item : mRepairClassChecked){
            jsonArrayClass.put(item);
        }

        EventFilterUpdated eventFilterUpdated = new EventFilterUpdated(jsonArrayProject, jsonArrayClass, mFilterPerson, mSource);
        EventBus.getDefault().post(eventFilterUpdated);

        finish();
    }

    /**
     * Each tab handler paints its own row white with a visible icon and accent text, greys the
     * other two rows, and shows only its own panel.
     */
    @OnClick(R.id.ll_filter_project)
    public void projectFilterClick() {
        //白色
        llFilterProject.setBackgroundResource(R.color.color_ffffff);
        ivFilterProjectFlag.setVisibility(View.VISIBLE);
        tvFilterProjectFlag.setTextColor(getResources().getColor(R.color.color_2bb2c1));
        //灰色
        llFilterClass.setBackgroundResource(R.color.color_f3f3f3);
        ivFilterClassFlag.setVisibility(View.INVISIBLE);
        tvFilterClassFlag.setTextColor(getResources().getColor(R.color.color_666666));

        llFilterPerson.setBackgroundResource(R.color.color_f3f3f3);
        ivFliterPersonFlag.setVisibility(View.INVISIBLE);
        tvFliterPersonFlag.setTextColor(getResources().getColor(R.color.color_666666));

        llClassContainer.setVisibility(View.GONE);
        llProjectContainer.setVisibility(View.VISIBLE);
        llPersonContainer.setVisibility(View.GONE);
    }

    @OnClick(R.id.ll_filter_class)
    public void classFilterClick() {
        //白色
        llFilterClass.setBackgroundResource(R.color.color_ffffff);
        ivFilterClassFlag.setVisibility(View.VISIBLE);
        // The project text is greyed here and the class text highlighted a few lines below, so the
        // end state matches the other handlers: only the active tab's text is accented.
        tvFilterProjectFlag.setTextColor(getResources().getColor(R.color.color_666666));
        //灰色
        llFilterProject.setBackgroundResource(R.color.color_f3f3f3);
        ivFilterProjectFlag.setVisibility(View.INVISIBLE);
        tvFilterClassFlag.setTextColor(getResources().getColor(R.color.color_2bb2c1));

        llFilterPerson.setBackgroundResource(R.color.color_f3f3f3);
        ivFliterPersonFlag.setVisibility(View.INVISIBLE);
        tvFliterPersonFlag.setTextColor(getResources().getColor(R.color.color_666666));

        llClassContainer.setVisibility(View.VISIBLE);
        llProjectContainer.setVisibility(View.GONE);
        llPersonContainer.setVisibility(View.GONE);

    }

    @OnClick(R.id.ll_filter_person)
    protected void personFliterClick() {
        //灰色
        llFilterClass.setBackgroundResource(R.color.color_f3f3f3);
        ivFilterClassFlag.setVisibility(View.INVISIBLE);
        tvFilterProjectFlag.setTextColor(getResources().getColor(R.color.color_666666));
        //灰色
        llFilterProject.setBackgroundResource(R.color.color_f3f3f3);
        ivFilterProjectFlag.setVisibility(View.INVISIBLE);
        tvFilterClassFlag.setTextColor(getResources().getColor(R.color.color_666666));

        llFilterPerson.setBackgroundResource(R.color.color_ffffff);
        ivFliterPersonFlag.setVisibility(View.VISIBLE);
        tvFliterPersonFlag.setTextColor(getResources().getColor(R.color.color_2bb2c1));

        llClassContainer.setVisibility(View.GONE);
        llProjectContainer.setVisibility(View.GONE);
        llPersonContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Must run before initRecycleView and the queries, since the query callbacks and checkEmpty
     * call these services.
     */
    private void initLoadSir() {
        mLoadServiceProject = getLoadSir().register(rvFilterProject, (Callback.OnReloadListener) v -> queryProject());
        mLoadServiceClass = getLoadSir().register(rvFilterClass, (Callback.OnReloadListener) v -> queryClass());
    }

    /**
     * Builds a new LoadSir for each registration; with EmptyCallback as default, each list shows
     * the empty view until its query calls showSuccess.
     */
    private LoadSir getLoadSir() {
        return new LoadSir.Builder()
                .addCallback(new NetErrorCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new ErrorCallback())
                .addCallback(new SearchNoDataCallback())
                .setDefaultCallback(EmptyCallback.class)
                .build();
    }

    protected void initRecycleView() {

        mProjectFilterAdapter = new BaseQuickAdapter<Project, BaseViewHolder>(R.layout.item_order_filter, mFilterList) {
            @Override
            protected void convert(BaseViewHolder helper, Project item) {
                // The row item is stored as the checkbox tag before setChecked. On a recycled row,
                // setChecked can fire the listener left from the previous item; that listener's
                // item no longer equals the tag, so it returns without touching the selection.
                helper.getView(R.id.cb_item).setTag(item);
                helper.setText(R.id.cb_item, item.getName());
                helper.setChecked(R.id.cb_item, mProjectChecked.contains(item.getProjectId()));
                helper.setOnCheckedChangeListener(R.id.cb_item, (buttonView, isChecked) -> {
                    Object tag = buttonView.getTag();
                    if(!item.equals(tag)) return;

                    if(isChecked){
                        // The contains check keeps ids unique; remove(Object) then drops that
                        // single entry when the box is unchecked.
                        if(!mProjectChecked.contains(item.getProjectId())) mProjectChecked.add(item.getProjectId());
                    } else {
                        mProjectChecked.remove(item.getProjectId());
                    }
                });
            }
        };

        mClassFilterAdapter = new BaseQuickAdapter<RepairClass, BaseViewHolder>(R.layout.item_order_filter, mRepairClassData) {
            @Override
            protected void convert(BaseViewHolder helper, RepairClass item) {
                // Same tag guard as the project rows, keyed on the class id instead of the project
                // id.
                helper.getView(R.id.cb_item).setTag(item);
                helper.setText(R.id.cb_item, item.getServiceTypeName());
                helper.setChecked(R.id.cb_item, mRepairClassChecked.contains(item.getId()));
                helper.setOnCheckedChangeListener(R.id.cb_item, (buttonView, isChecked) -> {
                    Object tag = buttonView.getTag();
                    if(!item.equals(tag)) return;

                    if(isChecked){
                        if(!mRepairClassChecked.contains(item.getId())) mRepairClassChecked.add(item.getId());
                    } else {
                        mRepairClassChecked.remove(item.getId());
                    }
                });
            }
        };

        rvFilterProject.setLayoutManager(new LinearLayoutManager(this));
        rvFilterClass.setLayoutManager(new LinearLayoutManager(this));

        rvFilterProject.setAdapter(mProjectFilterAdapter);
        rvFilterClass.setAdapter(mClassFilterAdapter);

        rvFilterProject.addItemDecoration(new LineItemDecoration());
        rvFilterClass.addItemDecoration(new LineItemDecoration());

        // Hides the soft keyboard when the project list is touched; returning false lets the
        // RecyclerView still handle the touch, so scrolling works.
        rvFilterProject.setOnTouchListener((v, event) -> {
            AppUtils.hideSoftInputMethod(activity, rvFilterProject);
            return false;
        });
    }

    private void initSearchView() {
        // Clearing, submitting and editing the keyword all run filterKey, so the project list
        // follows each keystroke; clear passes "" to restore the full list.
        etKeyWord.setSearchListener(new SearchEditText.SearchListener() {
            @Override
            public void clear() {
                filterKey("");
            }

            @Override
            public void search(String keyWord) {
                filterKey(keyWord);
            }

            @Override
            public void keyChanged(String keyWord) {
                filterKey(keyWord);
            }
        });

        llPersonContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A button counts only if it is actually checked; any other case, including id -1
                // from clearCheck, sets the criterion to "".
                if (checkedId == R.id.rb_manage && rbManage.isChecked()) {
                    mFilterPerson = FILTER_MANAGER;
                } else if (checkedId == R.id.rb_create && rbCreate.isChecked()) {
                    mFilterPerson = FILTER_CREAT;
                } else if (checkedId == R.id.rb_deal && rbDeal.isChecked()) {
                    mFilterPerson = FILTER_DEAL;
                } else {
                    mFilterPerson = "";
                }
            }
        });
    }

    private void filterKey(String keyWord) {
        // Returns early until projects have loaded, or when the server returned none, so keyword
        // input then changes nothing and the current view stays.
        if (mProjectData.size() == 0) return;
        mFilterList.clear();

        // Matching is a case-sensitive substring test on the name: the keyword "Park" keeps "North
        // Park" but not "north park". An empty keyword copies back every project.
        if (!TextUtils.isEmpty(keyWord)) {
            for (Project project : mProjectData) {
                if (project.getName().contains(keyWord)) mFilterList.add(project);
            }
        } else {
            mFilterList.addAll(mProjectData);
        }
        mProjectFilterAdapter.notifyDataSetChanged();

        // checkEmpty uses SearchNoDataCallback, so "no match" is shown differently from an empty
        // server result.
        checkEmpty();
    }

    private void checkEmpty() {
        if (mFilterList.size() == 0) {
            mLoadServiceProject.showCallback(SearchNoDataCallback.class);
        } else {
            mLoadServiceProject.showSuccess();
        }
    }

    /**
     * The requests are independent and their responses may arrive in any order; each one updates
     * only its own list and LoadService.
     */
    private void queryData() {
        queryProject();
        queryClass();

        queryIsManager();
    }

    private void queryProject() {
        // Without a network no request is made; the no-network view's reload calls this method
        // again.
        if (!AppUtils.checkNet(this)) {
            mLoadServiceProject.showCallback(NetErrorCallback.class);
            return;
        }

        // Each request shows the dialog, and both of its callback paths dismiss it.
        showDialog();
        final String url = "https://m.oa-service.example/ucsmanager/api/v1/workorder/project/list";
        OkHttpUtils.get(url)
                .tag(this)
                .execute(new OkHttpJsonCallback2<HttpRet<List<Project>>>() {
            @Override
            public void onJsonResponse(HttpRet<List<Project>> ret) {
                dismissDialog();

                // Any other stateCode shows the error view and adds nothing. On success the data
                // is appended to both lists, so the visible list starts unfiltered.
                if (ret.stateCode.equals("jb_000000")) {
                    mProjectData.addAll(ret.data);
                    mFilterList.addAll(ret.data);
                    mProjectFilterAdapter.notifyDataSetChanged();

                    // An empty result shows EmptyCallback; a later keyword search would then hit
                    // the early return in filterKey.
                    if (mFilterList.size() == 0) {
                        mLoadServiceProject.showCallback(EmptyCallback.class);
                    } else {
                        mLoadServiceProject.showSuccess();
                    }
                } else {
                    mLoadServiceProject.showCallback(ErrorCallback.class);
                }
            }

            @Override
            public void onJsonError(Response response, Exception e) {
                dismissDialog();
                mLoadServiceProject.showCallback(ErrorCallback.class);
            }
        });
    }

    private void queryClass() {
        if (!AppUtils.checkNet(this)) {
            mLoadServiceClass.showCallback(NetErrorCallback.class);
            return;
        }

        showDialog();
        final String url = "https://m.oa-service.example/ucsmanager/api/v1/serviceType/getSmallByParentId?parentId=0";
        OkHttpUtils.get(url)
                .tag(getApplication())
                .execute(new OkHttpJsonCallback2<HttpRet<List<RepairClass>>>() {
                    @Override
                    public void onJsonError(Response response, Exception e) {
                        dismissDialog();
                        mLoadServiceClass.showCallback(ErrorCallback.class);
                    }

                    @Override
                    public void onJsonResponse(HttpRet<List<RepairClass>> repairClassHttpRet) {
                        dismissDialog();
                        if (repairClassHttpRet.stateCode.equals("jb_000000")) {
                            mRepairClassData.addAll(repairClassHttpRet.data);
                            // The break stops after one removal, so only the first class whose
                            // handle mode is "3" is dropped, and the loop never runs on past the
                            // shifted indices.
                            if(mSource == 1){
                                for(int i=0; i<mRepairClassData.size(); i++){
                                    if(TextUtils.equals("3", mRepairClassData.get(i).getHandleMode())){
                                        mRepairClassData.remove(i);//移除第一个处理方式为"3"的服务类别
                                        break;
                                    }
                                }
                            }
                            mClassFilterAdapter.notifyDataSetChanged();

                            // The empty check comes after the removal, so a list that held only
                            // that one class shows the empty view.
                            if (mRepairClassData.size() == 0) {
                                mLoadServiceClass.showCallback(EmptyCallback.class);
                            } else {
                                mLoadServiceClass.showSuccess();
                            }
                        } else {
                            mLoadServiceClass.showCallback(ErrorCallback.class);
                        }
                    }
                });
    }

    private void queryIsManager() {
        // Only needed when the person tab is shown, because its sole effect is on rbManage.
        if(!isShowFilterPerson) return;

        // The request path ends with the current user's id from Session.
        String url = "https://m.oa-service.example/ucsmanager/api/v1/workorder/oper/butler/" + Session.getInstance().getUserId();
        OkHttpUtils.get(url)
                .tag(this)
                .execute(new OkHttpJsonCallback() {
                    @Override
                    public void onJsonResponse(boolean isSuccess, JSONObject json, Request request, Response response) {
                        try {
                            String stateCode = json.getString("stateCode");
                            if ("jb_000000".equals(stateCode)) {
                                JSONArray jsonArray = json.getJSONArray("data");
                                // A non-empty data array makes rbManage visible; otherwise its
                                // visibility is left as it was. A JSON parsing failure is only
                                // logged.
                                if(jsonArray.length()>0){
                                    rbManage.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Supplies the string resource id for the screen title.
     */
    @Override
    protected int getCurrentTitle() {
        return R.string.filter;
    }

    /**
     * Supplies the layout resource that holds the views bound above.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_order_filter;
    }
}

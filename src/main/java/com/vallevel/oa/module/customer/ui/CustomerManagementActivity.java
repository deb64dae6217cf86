/*
 * Lists the logged-in staff member's customers for one project, with paging, keyword search and a
 * filter drawer. The project and a raw project-list string arrive as intent extras. The drawer
 * holds a conditions fragment, and on request a project-picker fragment added to the same
 * container. When the user applies filters, filterUpdated stores the chosen project and filter
 * values and reloads. queryData posts those values, the keyword and the paging fields to the list
 * endpoint, then hands the parsed customers to loadSucceed or calls loadErr. EventBus events for
 * saved visits and saved customers trigger reloads.
 */
package com.vallevel.oa.module.customer.ui;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.PrtRefreshActivity;
import com.vallevel.oa.module.customer.CustomerDict;
import com.vallevel.oa.module.customer.adapter.CustomerAdapter;
import com.vallevel.oa.module.customer.data.Customer;
import com.vallevel.oa.module.customer.data.CustomerSaveEvent;
import com.vallevel.oa.module.customer.data.CustomerVisitEvent;
import com.vallevel.oa.module.customer.data.Project;
import com.vallevel.oa.module.customer.ui.fragment.CustomerFilterConditionsFragment;
import com.vallevel.oa.module.customer.ui.fragment.CustomerFilterProjectFragment;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.widget.SearchEditText;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户管理
 */
public class CustomerManagementActivity extends PrtRefreshActivity<Customer> {

    @BindView(R.id.dl_layout)
    DrawerLayout dlLayout;
    @BindView(R.id.ll_drawer_content)
    LinearLayout llDrawerContent;
    @BindView(R.id.tv_open_filter)
    TextView tvOpenFilter;
    @BindView(R.id.et_key_word)
    SearchEditText etKeyWord;
    private CustomerFilterConditionsFragment mCustomerFilterConditionsFragment;
    private CustomerFilterProjectFragment mCustomerFilterProjectFragment;
    /**
     * Raw string from the "data" extra, handed to the project-picker fragment without parsing.
     */
    private String mProjectsData;
    /**
     * Must be non-null before queryData runs, because queryData dereferences it directly.
     */
    private Project mProject;
    /**
     * Filter values start as empty strings and are sent unchanged until the drawer reports new
     * ones.
     */
    private String mKeyWords = "";
    private String mSex = "";
    private String mAloneBuy = "";
    private String mWeight = "";
    private String mBirthday = "";
    private String mInvite = "";

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and leaves the screen only when the drawer is already
        // closed.
        if (dlLayout.isDrawerOpen(Gravity.LEFT)) {
            dlLayout.closeDrawer(Gravity.LEFT);
            return ;
        }
        super.onBackPressed();
    }

    @Override
    public void initView() {
        super.initView();
        // On open, the current project is pushed into the conditions fragment so the drawer
        // reflects it. On close, the project picker is removed so the next open starts at the
        // conditions view.
        dlLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (mCustomerFilterConditionsFragment != null) {
                    mCustomerFilterConditionsFragment.setProject(mProject);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                removeCustomerFilterProjectFragment();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
            }
        });
        etKeyWord.setSearchListener(new SearchEditText.SearchListener() {

            // Records whether a search ran since the last clear. Clearing an untouched box then
            // only resets the keyword, while clearing after a search reloads the unfiltered list.
            private boolean mSearched;

            @Override
            public void keyChanged(String keyWord) {
            }

            @Override
            public void search(String keyWord) {
                mSearched = true;
                mKeyWords = keyWord;
                loadData();
            }

            @Override
            public void clear() {
                mKeyWords = "";
                if (mSearched) {
                    loadData();
                }
                mSearched = false;
            }
        });
        // Runs after the views are bound, so the fl_drawer_content container exists when the
        // conditions fragment is added.
        addFilterFragment(0);
    }

    @Override
    public void initData() {
        // Both extras are read before super.initData(), so they are already set if the base class
        // starts a load there.
        mProject = (Project) getIntent().getSerializableExtra("project");
        mProjectsData = getIntent().getStringExtra("data");
        super.initData();
    }

    @Override
    protected void initAdapter() {
        mAdapter = new CustomerAdapter(R.layout.item_m_customer, dataList);
    }

    /**
     * Only i == 0 is handled. The conditions fragment is first looked up by tag, so an instance
     * the fragment manager restored is reused instead of added a second time. The transaction is
     * committed even when nothing was added.
     */
    private void addFilterFragment(int i) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (i == 0) {
            if (mCustomerFilterConditionsFragment == null) {
                mCustomerFilterConditionsFragment = (CustomerFilterConditionsFragment) getSupportFragmentManager()
                        .findFragmentByTag(CustomerFilterConditionsFragment.class.getName());
            }
            if (mCustomerFilterConditionsFragment == null) {
                mCustomerFilterConditionsFragment = new CustomerFilterConditionsFragment();
                transaction.add(R.id.fl_drawer_content, mCustomerFilterConditionsFragment,
                        CustomerFilterConditionsFragment.class.getName());
            }
        }
        transaction.commit();
    }

    /**
     * Does nothing if the picker was never created or is not attached. After removal the field is
     * cleared, so the next open builds a fresh instance from mProjectsData.
     */
    public void removeCustomerFilterProjectFragment() {
        if (mCustomerFilterProjectFragment == null || !mCustomerFilterProjectFragment.isAdded()) {
            return;
        }
        final Fragment fragment = getSupportFragmentManager()
                .findFragmentByTag(CustomerFilterProjectFragment.class.getName());
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(mCustomerFilterProjectFragment);
            transaction.commit();
            mCustomerFilterProjectFragment = null;
        }
    }

    /**
     * The picker is created lazily. It is added only when it is neither attached nor present under
     * its tag, which avoids stacking duplicates. commitAllowingStateLoss lets this run even after
     * the activity's state has been saved.
     */
    public void openCustomerFilterProjectFragment() {
        if (mCustomerFilterProjectFragment == null) {
            mCustomerFilterProjectFragment = CustomerFilterProjectFragment.newInstance(mProjectsData);
        }
        if (!mCustomerFilterProjectFragment.isAdded() &&
                getSupportFragmentManager().findFragmentByTag(CustomerFilterProjectFragment.class.getName()) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_drawer_content, mCustomerFilterProjectFragment,
                    CustomerFilterProjectFragment.class.getName());
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Relies on mCustomerFilterConditionsFragment, which addFilterFragment(0) sets during
     * initView.
     */
    public void switchProject(Project project) {
        mCustomerFilterConditionsFragment.switchProject(project);
    }

    @Override
    protected boolean isRightActionVisible() {
        return true;
    }

    @Override
    protected void rightActionClick() {
        startActivity(new Intent(CustomerManagementActivity.this, CustomerAddActivity.class));
    }

    /**
     * Any saved visit reloads the list, whatever project it belongs to.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusEvent(CustomerVisitEvent event) {
        loadData();
    }

    /**
     * A saved customer reloads the list only when its projectId equals the current project's. With
     * no project shown, the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusEvent(CustomerSaveEvent event) {
        if (mProject != null && mProject.getProjectId().equals(event.projectId)) {
            loadData();
        }
    }

    /**
     * The drawer opens only once a project is known. With no project, the tap does nothing.
     */
    @OnClick(R.id.tv_open_filter)
    public void openFilterClick() {
        if (mProject != null) {
            dlLayout.openDrawer(llDrawerContent);
        }
    }

    /**
     * The chosen project replaces the current one, and the filter values are kept. A later
     * load through queryData sends the same filters for this project.
     */
    public void filterUpdated(Project project, String sex, String aloneBuy,
                              String weight, String birthday, String invite) {
        dlLayout.closeDrawer(Gravity.LEFT);
        mProject = project;
        mSex = sex;
        mAloneBuy = aloneBuy;
        mWeight = weight;
        mBirthday = birthday;
        mInvite = invite;
        showDialog();
        // The values passed here are the ones just stored, so this request and any later refresh
        // through queryData send the same filters.
        queryCustomers(project.getProjectId(), sex, aloneBuy, weight, birthday, invite);
    }

    @Override
    protected void queryData() {
        // Each load also calls CustomerDict.init(). onDestroy pairs this with detach().
        queryCustomers(mProject.getProjectId(), mSex, mAloneBuy, mWeight, mBirthday, mInvite);
        CustomerDict.getInstance().init();
    }

    private void queryCustomers(String projectId, String sex, String aloneBuy,
                                String weight, String birthday, String invite) {
        // Parameter names map to different request keys: aloneBuy goes out as customerLevel,
        // weight as focus, birthday as birthdayType and invite as visitType. A failing put is only
        // printed, and the request is still sent with the fields added so far.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("projectId", projectId);
            jsonObject.put("sex", sex);
            jsonObject.put("customerLevel", aloneBuy);
            jsonObject.put("focus", weight);
            jsonObject.put("birthdayType", birthday);
            jsonObject.put("visitType", invite);
            jsonObject.put("staffId", Session.getInstance().getUserId());
            // The keyword comes from the field that the search listener sets, not from a
            // parameter.
            jsonObject.put("name", mKeyWords);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request is tagged with this activity, so it can be matched to this screen through
        // the OkHttpUtils tag.
        OkHttpUtils.post("https://m.oa-service.example/cmanager/api/v1/staff/customer/find/app/list")
                .tag(this)
                .postJson(jsonObject.toString())
                .execute(new OkHttpJsonCallback() {
                    @Override
                    public void onJsonResponse(boolean isFromCache, JSONObject json,
                                               Request request, Response response) {
                        // Success is signalled only by the stateCode "jb_000000". A missing
                        // stateCode reads as "" and fails the check. The customers are the
                        // Gson-parsed "result" array inside "page". A missing page or result
                        // throws JSONException and falls through to loadErr.
                        if (json.optString("stateCode").equals("jb_000000")) {
                            try {
                                JSONObject data = json.getJSONObject("page");
                                List<Customer> list = new Gson().fromJson(
                                        data.getJSONArray("result").toString(),
                                        new TypeToken<List<Customer>>() {
                                        }.getType());
                                loadSucceed(list);
                                return;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        loadErr();
                    }

                    @Override
                    public void onJsonError(boolean isFromCache, Call call,
                                            Response response, Exception e) {
                        // Transport or parse failures end the load the same way as a rejected
                        // response.
                        loadErr();
                    }
                });
    }

    @Override
    protected int getCurrentTitle() {
        return R.string.customer_management;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_management;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the dictionary that queryData initialised, after the base class has torn down.
        CustomerDict.getInstance().detach();
    }
}

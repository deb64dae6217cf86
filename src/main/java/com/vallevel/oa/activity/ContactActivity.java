/*
 * Shows an organisation tree one level at a time: a horizontal breadcrumb of ancestor units sits
 * above a vertical list of the current unit's members, which are fetched by POSTing a JSON query
 * and parsed with Gson. Member lists already fetched are kept in a static map keyed by org id,
 * shared by every instance and cleared when the session user changes. All navigation goes through
 * loadDepContact. Tapping a non-"psm" row drills down and appends a breadcrumb, tapping a
 * breadcrumb cuts the path back to it, and Back pops one level while more than two breadcrumbs
 * remain. Tapping a "psm" row posts that item on EventBus, and the subscriber here finishes the
 * activity.
 */
package com.vallevel.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.adapter.ContactAdapter;
import com.vallevel.oa.bean.RootOgn;
import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.mvp.ui.activity.base.BaseActivity;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.widget.mainptr.recyclerview.OnRecyclerItemClickListener;
import com.vallevel.oa.widget.recyclerview.CommonAdapter;
import com.vallevel.oa.widget.recyclerview.MultiItemTypeAdapter;
import com.vallevel.oa.widget.recyclerview.base.ViewHolder;
import com.vallevel.oa.widget.recyclerview.wrapper.EmptyWrapperAdapter;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ContactActivity extends BaseActivity {

    private static final String TAG = "ContactActivity";
    /**
     * Cache of member lists per org id, static so it outlives the activity; units with no members
     * get an empty list, so a later visit is served from here instead of the network.
     */
    private static Map<String, ArrayList<RootOgn>> sContacts = new HashMap<>(5);
    /**
     * User id the cache belongs to, read once when the class loads; initData compares it with the
     * current session user.
     */
    private static String sLastId = Session.getInstance().getUserId();
    @BindView(R.id.rv_dep_indicator)
    RecyclerView rvDepIndicator;
    @BindView(R.id.rv_dep_list)
    RecyclerView rvDepList;
    @BindView(R.id.ll_search_layout)
    LinearLayout llSearchLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Breadcrumb path backing mDepIndicatorAdapter; it is changed in place, so every change must
     * be followed by notifyDataSetChanged.
     */
    private ArrayList<RootOgn> mIndicatorOgn = new ArrayList<>(2);
    /**
     * Rows of the member list; this same instance is handed to ContactAdapter, so it is cleared
     * and refilled rather than replaced.
     */
    private ArrayList<RootOgn> mContact = new ArrayList<>(5);
    private CommonAdapter mContactAdapter;
    private CommonAdapter mDepIndicatorAdapter;
    private EmptyWrapperAdapter mEmptyWrapperAdapter;
    private RootOgn mCurrentRootOgn;
    /**
     * True when the "dep" extra asks for the breadcrumb to be rebuilt from the unit's full path;
     * loadData resets it after one use.
     */
    private boolean mIsDpt;

    @OnClick(R.id.ll_search_layout)
    public void searchClick() {
        Intent intent = new Intent(this, ContactSearchActivity.class);
        startActivity(intent);
    }

    @Override
    protected int getCurrentTitle() {
        return R.string.string_vallevel_structure;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initDepIndicator();
        initDepList();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData() {
        // A different logged-in user may see a different tree, so a cache built for the previous
        // user is dropped.
        if (!sLastId.equals(Session.getInstance().getUserId())) {
            sLastId = Session.getInstance().getUserId();
            sContacts.clear();
        }
        // The unit to open comes from the "ogn" extra; if it is missing, loadDepContact returns
        // without loading anything.
        mCurrentRootOgn = (RootOgn) getIntent().getSerializableExtra("ogn");
        mIsDpt = getIntent().getBooleanExtra("dep", false);
        loadData();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onNewIntent(Intent intent) {
        // Resets both lists and clears the empty flag so the old unit's rows or empty page do not
        // stay visible while the new unit loads.
        mEmptyWrapperAdapter.setEmpty(false);
        mIndicatorOgn.clear();
        mDepIndicatorAdapter.notifyDataSetChanged();
        mContact.clear();
        mEmptyWrapperAdapter.notifyDataSetChanged();
        mCurrentRootOgn = (RootOgn) intent.getSerializableExtra("ogn");
        mIsDpt = intent.getBooleanExtra("dep", false);
        loadData();
    }

    private void updateTitle(String title) {
        tvTitle.setText(title);
    }

    private void loadData() {
        initDepIndicatorData();
        // When the breadcrumb was rebuilt from the full path, the unit is already its last entry,
        // so it is not appended a second time.
        loadDepContact(mCurrentRootOgn, !mIsDpt);
        mIsDpt = false;
    }

    private void initDepIndicatorData() {
        if (mIsDpt) {
            // Name and id paths are split in parallel, with index 0 skipped. Each id segment must
            // split on "." into exactly an org id and an org kind. For example, name "Root/Sales"
            // with id "r/7.k" gives one crumb: Sales, id 7, kind k.
            String[] orgName = mCurrentRootOgn.getFullName().split("/");
            String[] orgId = mCurrentRootOgn.getFullId().split("/");
            if (orgName != null && orgId != null && orgName.length == orgId.length) {
                for (int i = 1; i < orgName.length; i++) {
                    String[] ids = orgId[i].split("\\.");
                    if (ids != null && ids.length == 2) {
                        RootOgn o = createOgn(orgName[i], ids[0], ids[1]);
                        mIndicatorOgn.add(o);
                    }
                }
            } else {
                // Name and id paths with different segment counts close the activity.
                finish();
            }

        }
        mDepIndicatorAdapter.notifyDataSetChanged();
        // The title follows the deepest crumb only when the path has at least two entries.
        if (mIndicatorOgn.size() > 1) {
            updateTitle(mIndicatorOgn.get(mIndicatorOgn.size() - 1).getName());
        }
        // Scrolls so the deepest crumb stays in view on a long horizontal path.
        rvDepIndicator.scrollToPosition(mDepIndicatorAdapter.getItemCount() - 1);
    }

    private void addIndicator(RootOgn dep) {
        mIndicatorOgn.add(dep);
        mDepIndicatorAdapter.notifyDataSetChanged();
        rvDepIndicator.scrollToPosition(mDepIndicatorAdapter.getItemCount() - 1);
    }

    private RootOgn createHeader() {
        return createOgn("联系人", "", "");
    }

    private RootOgn createOgn(String name, String orgId, String orgKind) {
        RootOgn ogn = new RootOgn();
        ogn.setName(name);
        ogn.setOrgId(orgId);
        ogn.setOrgKind(orgKind);
        return ogn;
    }

    private void initDepIndicator() {
        //设置item动画
        rvDepIndicator.setItemAnimator(new DefaultItemAnimator());
        //设置布局管理器
        rvDepIndicator.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        //设置适配器
        (mDepIndicatorAdapter = new CommonAdapter<RootOgn>(this, R.layout.item_department, mIndicatorOgn) {

            @Override
            protected void convert(ViewHolder holder, RootOgn o, int position) {
                holder.setText(R.id.tv_dep_name, o.getName());
                // The last crumb is the unit being shown, so it gets plain text and no arrow,
                // while earlier crumbs are blue links.
                boolean last = getItemCount() - 1 == position;
                holder.setVisible(R.id.iv_icon_next, !last);
                holder.setTextColorRes(R.id.tv_dep_name, last ? R.color.content_normal_color : R.color.blue_normal);
            }
        }).setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Taps on "psm" crumbs and on the current crumb are ignored. Otherwise crumbs
                // 0..position are kept and that unit is loaded without appending: [A,B,C] with B
                // tapped (position 1) becomes [A,B] and loads B.
                if (!mIndicatorOgn.get(position).getOrgKind().equals("psm") && position + 1 != mIndicatorOgn.size()) {
                    ArrayList<RootOgn> ognList = new ArrayList<>(2);
                    for (int i = 0; i <= position; i++) {
                        ognList.add(mIndicatorOgn.get(i));
                    }
                    mIndicatorOgn.clear();
                    mIndicatorOgn.addAll(ognList);
                    mDepIndicatorAdapter.notifyDataSetChanged();

                    loadDepContact(mIndicatorOgn.get(position), false);

                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        //设置适配器
        rvDepIndicator.setAdapter(mDepIndicatorAdapter);
    }

    private void initDepList() {
        //设置item动画
        rvDepList.setItemAnimator(new DefaultItemAnimator());
        //设置布局管理器
        rvDepList.setLayoutManager(new LinearLayoutManager(this));
        //设置适配器
        mContactAdapter = new ContactAdapter(this, R.layout.item_contact_department, mContact);
        rvDepList.addOnItemTouchListener(new OnRecyclerItemClickListener(rvDepList) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                // With no members the only row is the wrapper's empty page, which has no matching
                // entry in mContact.
                if (mContact.size() == 0) return;
                // Non-"psm" rows are units to drill into, adding a crumb; "psm" rows are posted to
                // EventBus subscribers instead.
                if (!mContact.get(holder.getAdapterPosition()).getOrgKind().equals("psm")) {
                    loadDepContact(mContact.get(holder.getAdapterPosition()), true);
                } else {
                    EventBus.getDefault().post(mContact.get(holder.getAdapterPosition()));
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder) {
            }
        });

        // The wrapper shows the contact_empty layout with the "no staff" message whenever
        // setEmpty(true) is set.
        mEmptyWrapperAdapter = new EmptyWrapperAdapter<>(mContactAdapter);
        mEmptyWrapperAdapter.setEmptyView(R.layout.contact_empty);
        mEmptyWrapperAdapter.setEmptyPageCreatedListener(holder -> holder.setText(R.id.tv_msg, R.string.string_dep_no_staff));
        rvDepList.setAdapter(mEmptyWrapperAdapter);
    }

    /**
     * A cached unit is shown at once. Otherwise the unit's kind and id are posted as {queryType,
     * orgId}, and the crumb, title and rows change only after a successful reply, so a failed
     * request leaves the screen as it was.
     */
    private void loadDepContact(RootOgn rootOgn, boolean addIndicator) {
        if (rootOgn == null) return;
        if (sContacts.containsKey(rootOgn.getOrgId())) {
            if (addIndicator) addIndicator(rootOgn);
            updateTitle(rootOgn.getName());
            mContact.clear();
            mContact.addAll(sContacts.get(rootOgn.getOrgId()));
            mEmptyWrapperAdapter.setEmpty(0 == sContacts.get(rootOgn.getOrgId()).size());
            mEmptyWrapperAdapter.notifyDataSetChanged();
            rvDepList.scrollToPosition(0);
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("queryType", rootOgn.getOrgKind());
            json.put("orgId", rootOgn.getOrgId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The loading page stays until one of the two callbacks hides it.
        showLoadPage();
        OkHttpUtils.post("https://portal.example/api/employee/core/query")
                .tag(this)
                .postJson(json.toString())
                .execute(new OkHttpJsonCallback() {
                    @Override
                    public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                        Log.e(TAG, response.toString());
                        hideLoadPage();
                    }

                    @Override
                    public void onJsonResponse(boolean isFromCache, JSONObject jsonResponse, Request request, Response response) {
                        hideLoadPage();
                        // A non-200 code or missing JSON only hides the loader; status "0" means
                        // success, and any other status shows the server's message.
                        if (response.code() == 200 && jsonResponse != null) {
                            if ("0".equals(jsonResponse.optString("status"))) {
                                try {
                                    JSONObject data = jsonResponse.getJSONObject("data");
                                    // "resultList" inside "data" is read as a JSON array string
                                    // and mapped by Gson to RootOgn[].
                                    RootOgn[] contact = new Gson().fromJson(data.optString("resultList"), RootOgn[].class);

                                    if (addIndicator) {
                                        addIndicator(rootOgn);
                                    }
                                    updateTitle(rootOgn.getName());
                                    mContact.clear();

                                    boolean empty = contact == null || contact.length == 0;

                                    if (!empty) {
                                        // The cache holds its own ArrayList, so clearing mContact
                                        // on a later load leaves the cached entry intact.
                                        sContacts.put(rootOgn.getOrgId(), new ArrayList<RootOgn>(Arrays.asList(contact)));
                                        mContact.addAll(sContacts.get(rootOgn.getOrgId()));
                                    } else {
                                        sContacts.put(rootOgn.getOrgId(), new ArrayList<RootOgn>(0));
                                    }
                                    mEmptyWrapperAdapter.setEmpty(empty);
                                    mEmptyWrapperAdapter.notifyDataSetChanged();
                                    rvDepList.scrollToPosition(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                showMsg(jsonResponse.optString("message"));
                            }
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks up the breadcrumb. With [A,B,C], C is removed and B (index size-2) is loaded
        // without appending; with two or fewer crumbs the default Back behaviour applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            int size = mIndicatorOgn.size();
            if (size > 2) {
                mIndicatorOgn.remove(size - 1);
                mDepIndicatorAdapter.notifyDataSetChanged();
                loadDepContact(mIndicatorOgn.get(size - 2), false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RootOgn ogn) {
        finish();
    }

    @Override
    public IPresenter createPresenter() {
        // This screen works without a presenter.
        return null;
    }
}

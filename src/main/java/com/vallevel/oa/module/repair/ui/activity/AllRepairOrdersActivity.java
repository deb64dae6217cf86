/*
 * Shows repair orders in seven status tabs, each backed by a FragmentNRepairOrderStatus, and keeps
 * a count beside every tab title. One shared search key and the project, class and person filters
 * drive both the per-tab lists and the totals query. Search text comes back through
 * onActivityResult and filter changes arrive through the EventFilterUpdated subscriber. Both paths
 * end in querySum, which rewrites every tab label. The selected tab's count is enlarged with a
 * RelativeSizeSpan, and currentFragment tracks the visible page so a search reloads only that
 * list.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.TabsActivity;
import com.vallevel.oa.api.ApiClient;
import com.vallevel.oa.module.repair.data.bus.EventFilterUpdated;
import com.vallevel.oa.module.repair.ui.fragment.FragmentNRepairOrderStatus;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllRepairOrdersActivity extends TabsActivity {

    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.iv_deal)
    ImageView ivDeal;

    /**
     * Request code that lets onActivityResult tell the search screen's result apart from any other
     * result.
     */
    private final int TO_SEARCH = 10;

    private ArrayList<Fragment> fragments;
    private FragmentNRepairOrderStatus currentFragment;
    /**
     * Filter selections are kept as JSON arrays because EventFilterUpdated delivers them in that
     * form and querySum sends them that way; an empty array means no filter.
     */
    private JSONArray mProjectIds = new JSONArray();
    private JSONArray mClassIds = new JSONArray();

    /**
     * Current search text, where empty means no search; it is read by toSearch, by tab switches
     * and by querySum.
     */
    private String searchKey = "";
    private String filterPerson = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_tabs;
    }

    @Override
    public String getPageCode() {
        return "01082";
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
    }

    @OnClick(R.id.rl_search)
    protected void toSearch() {
        // Passes the current key as "data" so the search screen receives the text that is already
        // applied.
        Intent i1 = new Intent(this, RepairOrderSearchActivity.class);
        i1.putExtra("data", searchKey);
        startActivityForResult(i1, TO_SEARCH);
    }

    @OnClick(R.id.iv_deal)
    protected void cleanSearch() {
        // Clearing goes through search, so the icon is hidden, the visible page reloads and the
        // totals are queried again without a key.
        search("");
    }

    @Override
    protected void rightActionClick() {
        //跳转筛选
        ArrayList<String> pIds = new Gson().fromJson(mProjectIds.toString(), new TypeToken<ArrayList<String>>(){}.getType());
        ArrayList<String> cIds = new Gson().fromJson(mClassIds.toString(), new TypeToken<ArrayList<String>>(){}.getType());
        // The JSON arrays are converted through Gson into ArrayList<String> because Intent extras
        // carry string lists in that form. The filter screen is started without asking for a
        // result, and this activity changes its filter state only in onEvent.
        Intent intent = new Intent(this, OrderFilterActivity.class);
        intent.putStringArrayListExtra("filter_project", pIds);
        intent.putStringArrayListExtra("filter_class", cIds);
        intent.putExtra("filter_person", filterPerson);
        intent.putExtra("isShow_filter_person", true);
        startActivity(intent);
    }

    @Override
    public List<String> getTabTitles() {
        return Arrays.asList(getResources().getStringArray(R.array.tab_repair_status));
    }

    @Override
    public List<Fragment> getFragments() {
        // Seven pages are built in a fixed order, and position i must match tab title i and the
        // i-th total set in querySum (position 3 holds status 10, position 5 holds status 4). Page
        // 0 also becomes the default current fragment.
        fragments = new ArrayList<>(7);
        fragments.add(FragmentNRepairOrderStatus.newInstance(1));
        fragments.add(FragmentNRepairOrderStatus.newInstance(2));
        fragments.add(FragmentNRepairOrderStatus.newInstance(3));
        fragments.add(FragmentNRepairOrderStatus.newInstance(10));
        fragments.add(FragmentNRepairOrderStatus.newInstance(5));
        fragments.add(FragmentNRepairOrderStatus.newInstance(4));
        fragments.add(FragmentNRepairOrderStatus.newInstance(6));
        currentFragment = (FragmentNRepairOrderStatus) fragments.get(0);
        return fragments;
    }

    @Override
    protected int getCurrentTitle() {
        return R.string.title_repair_order;
    }

    @Override
    protected boolean isRightActionVisible() {
        return true;
    }

    @Override
    protected int getRightTitle() {
        return R.string.filter;
    }

    @Override
    public void initView() {
        super.initView();
        getTabLayout().setTabMode(TabLayout.MODE_SCROLLABLE);
        // A limit of 6 keeps all seven pages alive, so switching tabs never recreates a fragment.
        getViewPager().setOffscreenPageLimit(6);

        // Opens on the tab given by the "index" extra (default 0), the same value
        // getSelectTabIndex returns. The fragments list must already be filled by getFragments at
        // this point, or the lookup below fails.
        int index = getIntent().getIntExtra("index", 0);
        getViewPager().setCurrentItem(index);
        currentFragment = (FragmentNRepairOrderStatus) fragments.get(getViewPager().getCurrentItem());
        getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentFragment in step with the visible page and reloads that page with
                // the current key, so a search made on another tab also applies here.
                currentFragment = (FragmentNRepairOrderStatus) fragments.get(position);
                currentFragment.reLoadData(searchKey);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        Drawable drawable= getResources().getDrawable(R.drawable.ic_filter3);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mRightAction.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void initData() {
        super.initData();
        // Loads the initial totals with no project or class filter.
        querySum(new JSONArray(), new JSONArray());
    }

    @Override
    protected void tabSelected(TabLayout.Tab tab) {
        super.tabSelected(tab);
        LinearLayout ll = (LinearLayout) getTabLayout().getChildAt(0);//top-LinearLayout
        LinearLayout lr = (LinearLayout) ll.getChildAt(tab.getPosition());//child-LinearLayout
        TextView tv = (TextView) lr.getChildAt(1);
        String text = tv.getText().toString();
        // Enlarges only the part after the first space. For "Title 12" the space is at index 5, so
        // the span covers " 12". With no space, or a space at position 0, idx becomes the text
        // length and the span is empty.
        int idx = text.indexOf(" ");
        idx = idx < 1 ? text.length() : idx;
        setSize(idx, text.length(), tv.getText().toString(), tv, 1.2f);
    }

    @Override
    protected void tabUnselected(TabLayout.Tab tab) {
        super.tabUnselected(tab);
        LinearLayout ll = (LinearLayout) getTabLayout().getChildAt(0);//top-LinearLayout
        LinearLayout lr = (LinearLayout) ll.getChildAt(tab.getPosition());//child-LinearLayout
        TextView tv = (TextView) lr.getChildAt(1);
        // A scale of 1.0 renders at normal size, so this undoes the enlargement that tabSelected
        // applied.
        setSize(3, tv.getText().toString().length(), tv.getText().toString(), tv, 1.0f);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFilterUpdated event) {
        // Stores the new filter before querying, so later searches and the filter screen reuse it.
        mProjectIds = event.getProjectIds();
        mClassIds = event.getClassIds();
        filterPerson = event.getFilterPerson();
        querySum(event.getProjectIds(), event.getClassIds());
    }

    public void querySum(JSONArray projects, JSONArray classes) {
        // Sends the current filters, person and search key; only the exact stateCode checked below
        // updates the labels, and any other response leaves the previous counts in place.
        ApiClient.queryOrderTotal(this, projects, classes, filterPerson, searchKey, new OkHttpJsonCallback() {
            @Override
            public void onJsonResponse(boolean isOk, JSONObject response, Request request, Response raw) {
                try {
                    if (response.optString("stateCode").equals("jb_000000")) {
                        // getJSONObject throws when "data" is absent; the exception is caught
                        // below and the labels stay as they were.
                        JSONObject data = response.getJSONObject("data");
                        // The selected position is passed on so that tab keeps its enlarged count
                        // after its label is rewritten; optInt yields 0 for a missing total.
                        int index = getTabLayout().getSelectedTabPosition();
                        setTag(0, data.optInt("assignmentTotal"), index);
                        setTag(1, data.optInt("receivingTotal"), index);
                        setTag(2, data.optInt("handleTotal"), index);
                        setTag(3, data.optInt("examineTotal"), index);
                        setTag(4, data.optInt("overtimeTotal"), index);
                        setTag(5, data.optInt("completeTotal"), index);
                        setTag(6, data.optInt("fastTotal"), index);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds one tab label from its title and count, reaching the TextView as child 1 of the
     * tab's view inside the TabLayout's first child. For title "Title" and count 7 the text is
     * "Title 7" and idx is 5. The span " 7" is scaled 1.2 when index equals singleSelected and 1.0
     * otherwise.
     */
    private void setTag(int index, int count, int singleSelected) {
        LinearLayout ll = (LinearLayout) getTabLayout().getChildAt(0);//top-LinearLayout
        LinearLayout lr = (LinearLayout) ll.getChildAt(index);//child-LinearLayout
        TextView tv = (TextView) lr.getChildAt(1);
        String text = getTabTitles().get(index) + " " + count;
        int idx = getTabTitles().get(index).length();
        if (index == singleSelected) {
            setSize(idx, text.length(), text, tv, 1.2f);
        } else {
            setSize(idx, text.length(), text, tv, 1.0f);
        }
    }

    @Override
    protected int getSelectTabIndex() {
        return getIntent().getIntExtra("index", 0);
    }

    /**
     * Replaces the whole text with a new SpannableString, so any earlier span on the TextView is
     * dropped.
     */
    private void setSize(int start, int end, String value, TextView textView, float proportion) {
        SpannableString spannableString = new SpannableString(value);
        spannableString.setSpan(new RelativeSizeSpan(proportion), start, end , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Single entry point for applying a search. It shows the clear icon only for non-empty text,
     * stores the key, reloads just the visible page and refreshes every tab total with the stored
     * filters. Other pages pick up the key when they are selected.
     */
    private void search(String searchStr) {
        if (TextUtils.isEmpty(searchStr)) {
            ivDeal.setVisibility(View.GONE);
        } else {
            ivDeal.setVisibility(View.VISIBLE);
        }
        tvSearch.setText(searchStr);
        this.searchKey = searchStr;
        if (currentFragment != null) {
            currentFragment.reLoadData(searchStr);
        }
        querySum(mProjectIds, mClassIds);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the search screen returns without an Intent, nothing happens and the current key
        // stays in place.
        if (requestCode == TO_SEARCH && data != null) {
            search(data.getStringExtra("searchStr"));
        }
    }
}

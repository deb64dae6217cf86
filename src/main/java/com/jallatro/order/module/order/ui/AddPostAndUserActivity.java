/*
 * Lets the user pick posts and/or people for an order, either returning one tapped item at once or
 * building a multi-select list that is returned on submit. Launch extras set the mode, the
 * preselected items and whether a post tab is shown. initDatas splits the preselection into post
 * and user ids, seeds the fragments and wires them into a ViewPager. Fragments report taps through
 * handleFragmentMessage, which keeps mSelectedDatas matched to their checks. The counter view
 * opens a window where items can be removed or cleared, and those changes are pushed back into the
 * fragments.
 */
package com.jallatro.order.module.order.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.framework.lib.fragment.FragmentMessageListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.template.model.value.AttrValueC;
import com.jallatro.base.base.BaseFragmentActivity;
import com.jallatro.base.module.owner.fragment.ContactsFragment;
import com.jallatro.base.module.owner.model.ContactInfo;
import com.jallatro.base.view.tab.PagerSlidingTabStrip;
import com.jallatro.order.R;
import com.jallatro.order.module.order.fragment.AddPostsFragment;
import com.jallatro.order.module.order.model.OrganPostsInfo;
import com.jallatro.order.module.order.view.window.AdjustPostAndUserWindow;

import java.util.ArrayList;
import java.util.List;

public class AddPostAndUserActivity extends BaseFragmentActivity implements View.OnClickListener, FragmentMessageListener {
    public static final String IS_NEED_POST = "is_need_post";
    private List<Fragment> mFragmentsList = new ArrayList<>();
    private PagerSlidingTabStrip mTypeTabs;
    /**
     * Selection mode handed to both fragments; value 1 hides the bottom counter and submit bar. It
     * stays 1 only when no extras bundle arrives, since a bundle without the key yields 0.
     */
    private int mCurrentModel = 1;
    /**
     * Entries of type "3" are posts and "1" are people. This list is returned on submit and is
     * created empty in initDatas when nothing was preselected.
     */
    private ArrayList<AttrValueC> mSelectedDatas;// 已经选择的人员与岗位
    private TextView mNumTv;
    private LinearLayout mBottomLl;
    private boolean mIsNeedPost;// 是否需要展示岗位
    private boolean mIsNeedLimit;// 是否需要限制可选人员
    @Override
    protected int bindLayoutId() {
        return R.layout.order_add_post_user_activity;
    }

    @Override
    protected void initBundles(Bundle bundles) {
        // Without a bundle the defaults are single select, no post tab, no contact limit and a
        // null selection.
        if (bundles != null){
            mCurrentModel = bundles.getInt("model_extra");
            // The caller must store an ArrayList of AttrValueC under this key, or the cast fails.
            mSelectedDatas = (ArrayList<AttrValueC>)bundles.getSerializable("select_contacts_extra");
            mIsNeedPost = bundles.getBoolean(IS_NEED_POST);
            mIsNeedLimit = bundles.getBoolean("is_need_limit");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTypeTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mBottomLl = (LinearLayout) findViewById(R.id.bottom_ll);
        mNumTv = (TextView) findViewById(R.id.num_tv);
        if (mCurrentModel == 1){
            // 单选隐藏底部
            mBottomLl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.submit_tv).setOnClickListener(this);
        mNumTv .setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        mFragmentsList = new ArrayList<>(2);
        ArrayList<String> postIds = null;
        ArrayList<String> userIds = null;
        // Preselected items are split by type: "3" goes to post ids and anything else to user ids.
        // With no preselection both lists stay null and the fragments receive null.
        if (mSelectedDatas != null && !mSelectedDatas.isEmpty()){
            postIds = new ArrayList<>(5);
            userIds = new ArrayList<>(5);
            for (AttrValueC userInfo: mSelectedDatas){
                if ("3".equals(userInfo.type)){
                    postIds.add(userInfo.id);
                } else {
                    userIds.add(userInfo.id);
                }
            }
        }

        // 根据是否需要岗位tab,添加对应的人员/岗位fragment
        if (mIsNeedPost){
            // When present, the post fragment is at index 0 and the contacts fragment moves to
            // index 1; otherwise contacts is index 0. The clear, deleteItem and getPageTitle code
            // relies on this order.
            Bundle bundle1 = new Bundle();
            bundle1.putInt("model_extra", mCurrentModel);
            bundle1.putStringArrayList("select_posts_extra", postIds);
            mFragmentsList.add(AddPostsFragment.getInstance(bundle1));
        }

        Bundle bundle = new Bundle();
        bundle.putInt("model_extra", mCurrentModel);
        bundle.putStringArrayList("select_contacts_extra", userIds);
        bundle.putInt("entrance_type", ContactsFragment.FROM_ORDER);
        bundle.putBoolean("is_need_limit", mIsNeedLimit);
        mFragmentsList.add(ContactsFragment.getInstance(bundle));
        // Created after the fragments are built so later add and remove calls from fragment
        // messages and the adjust window never meet null.
        if (mSelectedDatas == null){
            mSelectedDatas = new ArrayList<>();
        }

        FragmentManager fm = getSupportFragmentManager();
        MyPagerAdapter adapter = new MyPagerAdapter(fm);
        ViewPager pager = (ViewPager) findViewById(R.id.viewPager);
        pager.setAdapter(adapter);
        mTypeTabs.setViewPager(pager);
        pager.setOffscreenPageLimit(1);
        pager.setCurrentItem(0);
        adapter.notifyDataSetChanged();

        // Shows zero counts, or the preselected counts, as soon as the screen opens.
        updateNumTv();
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {

    }

    /**
     * Pages come straight from mFragmentsList, so there are one or two of them.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // 如果只有一个tab，就标题为选择人员
            if (getCount() == 1){
                return findString(R.string.order_add_user);
            }

            // With two tabs, position 0 is posts and position 1 is people.
            return position == 0 ? findString(R.string.order_add_post) : findString(R.string.order_add_user);
        }

        @Override
        public int getCount() {
            return mFragmentsList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentsList.get(position);
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.LButton == v.getId()) {
            finish();
        } else if (R.id.num_tv == v.getId()){
            // 点击展示已选中的人员/岗位
            if (mSelectedDatas == null || mSelectedDatas.isEmpty()){
                // With nothing selected there is nothing to show, so no window opens.
                return;
            }
            AdjustPostAndUserWindow adjust = new AdjustPostAndUserWindow(this, mSelectedDatas, mIsNeedPost);
            adjust.setAdjustPostUserListener(new AdjustPostAndUserWindow.AdjustPostUserListener() {
                @Override
                public void clear() {
                    // Empties the shared list, then tells each fragment to drop its checks so
                    // every tab matches the empty selection.
                    mSelectedDatas.clear();
                    if (mIsNeedPost){
                        ((AddPostsFragment)mFragmentsList.get(0)).clearCheckStatus();
                        ((ContactsFragment)mFragmentsList.get(1)).clearCheckStatus();
                    }else {
                        ((ContactsFragment)mFragmentsList.get(0)).clearCheckStatus();
                    }
                    updateNumTv();
                }

                @Override
                public void deleteItem(AttrValueC item) {
                    mSelectedDatas.remove(item);
                    // Unchecks the item only in the fragment that owns its type: posts ("3") at
                    // index 0 and people ("1") at index 1 when the post tab exists. Without the
                    // post tab every item goes to the contacts fragment.
                    if (mIsNeedPost){
                        if ("3".equals(item.type)){
                            ((AddPostsFragment)mFragmentsList.get(0)).removeCheckStatus(item.id);
                        }else if ("1".equals(item.type)){
                            ((ContactsFragment)mFragmentsList.get(1)).removeCheckStatus(item.id);
                        }
                    }else {
                        ((ContactsFragment)mFragmentsList.get(0)).removeCheckStatus(item.id);
                    }
                    updateNumTv();
                }
            });
            adjust.offsetY(- mBottomLl.getMeasuredHeight());
            adjust.showWindow();

        }else if (R.id.submit_tv == v.getId()){
           // 提交
            Intent intent = getIntent();
            intent.putExtra("extra_data1", mSelectedDatas);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void handleFragmentMessage(String tag, int id, Object obj) {
        // Null payloads are ignored.
        if (obj == null){
            return;
        }

        // 处理点击数据
        if (obj instanceof OrganPostsInfo){
            // 岗位数据
            OrganPostsInfo info = (OrganPostsInfo) obj;
            // Id 1 is a direct pick: the single item goes back as extra_data2 and the screen
            // closes. Id 2 is a check change that updates the running selection. Other ids do
            // nothing.
            if (1 == id){
                Intent intent = getIntent();
                intent.putExtra("extra_data2", postInfoToAttrValueC(info));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }else if (2 == id){
                if (info.isChecked){
                    mSelectedDatas.add(postInfoToAttrValueC(info));
                }else {
                    // Unchecking removes the first post entry whose id equals postId. Breaking
                    // right after the remove stops the for-each before it touches the changed
                    // list, which would otherwise throw ConcurrentModificationException.
                    for (AttrValueC postInfo : mSelectedDatas) {
                        if ("3".equals(postInfo.type) && postInfo.id.equals(info.postId) ){
                            mSelectedDatas.remove(postInfo);
                            break;
                        }
                    }
                }
                updateNumTv();
            }
        }else {
            // 人员数据
            ContactInfo info = (ContactInfo) obj;
            if (1 == id) {
                // 点击直接返回该人员
                Intent intent = getIntent();
                intent.putExtra("extra_data2", userInfoToAttrValueC(info));
                setResult(Activity.RESULT_OK, intent);
                finish();

            } else if (2 == id) {
                // 人员选中状态变化
                if (info.hasSelected){
                    mSelectedDatas.add(userInfoToAttrValueC(info));
                }else {
                    // Matches only entries of type "1" whose id equals contactID, and removes the
                    // first match.
                    for (AttrValueC contactInfo1 : mSelectedDatas) {
                        if ("1".equals(contactInfo1.type) && contactInfo1.id.equals(info.contactID) ){
                            mSelectedDatas.remove(contactInfo1);
                            break;
                        }
                    }
                }
                updateNumTv();
            }
        }
    }

    /**
     * Posts become type "3" entries. When a parent post name exists, the display value is
     * "parent-post": parPostName "Ops" with postName "Clerk" gives "Ops-Clerk".
     */
    private AttrValueC postInfoToAttrValueC(OrganPostsInfo info){
        AttrValueC result = new AttrValueC();
        result.id = info.postId;
        if (TextUtils.isEmpty(info.parPostName)){
            result.value = info.postName;
        }else {
            result.value = info.parPostName + "-" + info.postName;
        }
        result.type = "3";
        return result;
    }

    /**
     * People become type "1" entries with userType "2" and their count carried over. workState is
     * 2 when the contact is resting and 1 otherwise.
     */
    private AttrValueC userInfoToAttrValueC(ContactInfo info){
        AttrValueC result = new AttrValueC();
        result.id = info.contactID;
        result.value = info.name;
        result.userType = "2";
        result.type = "1";
        result.count = info.count;
        result.workState = info.isRest ? 2 : 1;
        return result;
    }

    /**
     * 更新已选中数量
     */
    private void updateNumTv(){
        // With no selection, the format strings are filled with zeros directly.
        if (mSelectedDatas == null || mSelectedDatas.isEmpty()){
            if (mIsNeedPost){
                mNumTv.setText(String.format(findString(R.string.order_post_and_user_nums), 0, 0));
            } else {
                mNumTv.setText(String.format(findString(R.string.order_user_nums), 0));
            }
        }else {
            // 统计已经选中的人员岗位数量
            int postCount = 0;
            int userCount = 0;
            // Entries of any type other than "3" or "1" are counted in neither total. For example,
            // two posts and one person give postCount 2 and userCount 1; without the post tab only
            // the 1 is shown.
            for (AttrValueC userInfo : mSelectedDatas) {
                if ("3".equals(userInfo.type)){
                    postCount ++;
                }else if ("1".equals(userInfo.type)){
                    userCount ++;
                }
            }

            if (mIsNeedPost){
                mNumTv.setText(String.format(findString(R.string.order_post_and_user_nums), postCount, userCount));
            } else {
                mNumTv.setText(String.format(findString(R.string.order_user_nums), userCount));
            }
        }
    }
}

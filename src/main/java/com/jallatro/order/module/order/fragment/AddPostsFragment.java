/*
 * Lets the user pick posts of an organization and reports each pick to the host activity, in
 * single or multi mode taken from the arguments. initDatas sends two requests for the user's job
 * community: one for the organization tree, which fills a horizontal breadcrumb of organ names,
 * and one for that organ's posts. onProcessSuccessResult handles both answers and pre-checks posts
 * whose ids were passed in. The change icon opens an organization picker that replaces the
 * breadcrumb and reloads the posts. The click handler, removeCheckStatus and clearCheckStatus keep
 * mOrganPosts' check flags and mHasSelectedIds in step.
 */
package com.jallatro.order.module.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.divider.HorizontalDividerItemDecoration;
import com.framework.lib.adapter.recycler.divider.VerticalDividerItemDecoration;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseFragment;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.order.R;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.adapter.OrganHorizontalAdapter;
import com.jallatro.order.module.order.adapter.OrganPostAdapter;
import com.jallatro.order.module.order.logic.OrderProcessorV2;
import com.jallatro.order.module.order.model.OrganInfo;
import com.jallatro.order.module.order.model.OrganPostsInfo;
import com.jallatro.order.module.order.ui.LookPostUserActivity;
import com.jallatro.order.module.order.view.window.OrganizationWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择岗位
 */
public class AddPostsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 模式
     */
    public static final String MODEL_EXTRA = "model_extra";
    /**
     * 单选
     */
    public static final int SINGLE_CHOOSE = 1;
    /**
     * 多选
     */
    public static final int MULI_CHOOSE = 2;
    /**
     * 已选择的岗位id
     */
    public static final String SELECTED_POSTS_EXTRA = "select_posts_extra";
    /**
     * Stays single choice unless the arguments carry another mode.
     */
    private int mCurrentModel = SINGLE_CHOOSE;
    private RecyclerView mOrganRv;
    private RecyclerView mPostRv;
    private OrganPostAdapter mOrganPostAdapter;
    private OrganInfo mAllOrgansData;
    private OrganHorizontalAdapter mOrganHorizontalAdapter;
    /**
     * Breadcrumb names. initViews hands this same list instance to OrganHorizontalAdapter, so it
     * is cleared and added to in place, never reassigned.
     */
    private List<String> mCurOrgans;
    /**
     * Posts from the latest QUERY_ORGAN_POSTS answer; null until that answer arrives.
     */
    private List<OrganPostsInfo> mOrganPosts;
    /**
     * Ids of checked posts, seeded from the arguments and changed by clicks, removeCheckStatus and
     * clearCheckStatus.
     */
    private ArrayList<String> mHasSelectedIds;

    public static AddPostsFragment getInstance(Bundle bundle) {
        AddPostsFragment fragment = new AddPostsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.order_add_post_fragment;
    }

    @Override
    protected void initBundles(Bundle bundles) {
        if (bundles != null) {
            mCurrentModel = bundles.getInt(MODEL_EXTRA, SINGLE_CHOOSE);
            mHasSelectedIds = bundles.getStringArrayList(SELECTED_POSTS_EXTRA);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mOrganRv = findViewById(R.id.organ_rv);
        mPostRv = findViewById(R.id.post_rv);
        mOrganRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mOrganHorizontalAdapter = new OrganHorizontalAdapter(mCurOrgans = new ArrayList<>());
        mOrganHorizontalAdapter.addItemDecoration(new VerticalDividerItemDecoration.Builder(getContext()).drawable(R.drawable.btn_list_arrow).marginResId(R.dimen.x36).sizeResId(R.dimen.x16).build());
        mOrganHorizontalAdapter.bindToRecyclerView(mOrganRv);
        mPostRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // mOrganPosts is still null here; the rows arrive later through refresh.
        mOrganPostAdapter = new OrganPostAdapter(mOrganPosts, mCurrentModel);
        mOrganPostAdapter.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).colorResId(R.color.common_line2).sizeResId(R.dimen.x1).visibilityProvider(mOrganPostAdapter).build());
        mOrganPostAdapter.bindToRecyclerView(mPostRv);
        createLoadingDialog(true, R.string.loading);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.change_iv).setOnClickListener(this);
        mOrganPostAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the check icon or the name both select a post. Single mode sends message
                // 1 and leaves isChecked as it is. Multi mode flips isChecked, redraws, updates
                // mHasSelectedIds, then sends message 2 with the post in its new state.
                if (R.id.check_iv == view.getId() || R.id.name_tv == view.getId()) {
                    OrganPostsInfo organPostsInfo = (OrganPostsInfo) adapter.getItem(position);
                    if (SINGLE_CHOOSE == mCurrentModel) {
                        sendMessageToActivity(1, organPostsInfo);
                    } else {
                        //多选更改选中状态
                        organPostsInfo.isChecked = !organPostsInfo.isChecked;
                        adapter.notifyDataSetChanged();
                        updateSelectedIds(organPostsInfo);
                        sendMessageToActivity(2, organPostsInfo);
                    }
                } else if (R.id.look_users_tv == view.getId()) {
                    //查看岗位人员
                    Intent intent = new Intent(getActivity(), LookPostUserActivity.class);
                    intent.putExtra("extra_data1", ((OrganPostsInfo) adapter.getItem(position)).postId);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        if (mHasSelectedIds == null) {
            mHasSelectedIds = new ArrayList<>();
        }
        requestOrganList();
        // Both requests go out at once, so the post request is sent before the organization tree
        // has arrived.
        requestPostList(UserInfoPreferences.getInstance().getJobCommunityId());
    }

    private void requestOrganList() {
        processNetAction(OrderProcessorV2.getInstance(),
                OrderRequestSetting.QUERY_ALL_ORGAN_INFO_BY_ORGANID,
                UserInfoPreferences.getInstance().getJobCommunityId());
    }

    private void requestPostList(String organId) {
        // isShowing is true only when organId equals the tree root's id. On the first call from
        // initDatas the tree is not loaded yet, so it is false. It is sent as the request's last
        // argument.
        boolean isShowing = false;
        if (mAllOrgansData != null) {
            isShowing = organId.equals(mAllOrgansData.organId);
        }
        processNetAction(OrderProcessorV2.getInstance(),
                OrderRequestSetting.QUERY_ORGAN_POSTS,
                organId, isShowing);
    }

    @Override
    protected void visibleToRefreshData() {

    }

    @Override
    public void onClick(View v) {
        if (R.id.change_iv == v.getId()) {
            // The picker needs the loaded tree, so taps before it arrives do nothing.
            if(mAllOrgansData == null){
                return;
            }
            OrganizationWindow organizationWindow = new OrganizationWindow(getContext(),
                    mAllOrgansData, new OrganizationWindow.OnChoosedOrganListener() {
                @Override
                public void callBackOrgan(List<OrganInfo> organInfos) {
                    // Example: choosing A then B makes the breadcrumb [A, B] and requests posts
                    // for B, because organId keeps the last id. An empty or null choice only
                    // clears the breadcrumb and sends no request.
                    mCurOrgans.clear();
                    if (organInfos != null && !organInfos.isEmpty()) {
                        String organId = null;
                        for (OrganInfo organIno : organInfos) {
                            organId = organIno.organId;
                            mCurOrgans.add(organIno.organName);
                        }
                        showLoadingDialog();
                        requestPostList(organId);
                    }
                    mOrganHorizontalAdapter.notifyDataSetChanged();
                }
            });
            organizationWindow.showWindow();
        }

    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse data) {
        // The dialog is dismissed for every answer; failures show the result description instead.
        dismissLoadingDialog();
        if (data.getResultCode() == 0) {
            if (OrderRequestSetting.QUERY_ALL_ORGAN_INFO_BY_ORGANID == request.getActionId()) {
                mAllOrgansData = (OrganInfo) data.getResultData();
                // Appends to mCurOrgans the names on the path from the root to the user's job
                // community.
                findOwnerOrganTree(mAllOrgansData
                        , UserInfoPreferences.getInstance().getJobCommunityId());
                mOrganHorizontalAdapter.notifyDataSetChanged();
            } else if (OrderRequestSetting.QUERY_ORGAN_POSTS == request.getActionId()) {
                mOrganPosts = (List<OrganPostsInfo>) data.getResultData();
                //选中之前的默认选中状态
                if (mHasSelectedIds != null && !mHasSelectedIds.isEmpty()
                    && mOrganPosts !=null && !mOrganPosts.isEmpty()) {
                    for (String postId : mHasSelectedIds) {
                        for (OrganPostsInfo postsInfo : mOrganPosts) {
                            if (postsInfo.postId.equals(postId) && 1 == postsInfo.level) {
                                postsInfo.isChecked = true;
                                break;
                            }
                        }
                    }
                }
                // setEmptyView is called only here, so no empty view is set before the first post
                // answer.
                mOrganPostAdapter.refresh(mOrganPosts);
                if (mOrganPostAdapter.getEmptyView() == null) {
                    mOrganPostAdapter.setEmptyView(R.layout.common_empty);
                }
            }
        } else {
            show(data.getResultDesc());
        }
    }

    /**
     * Follows only the first child at each level, adding each visited name, and stops after adding
     * the organ whose id matches. Example: root A, first child B, its first child C, with id of B,
     * gives [A, B]. If nothing matches, every name down the first-child chain is added.
     */
    private void findOwnerOrganTree(OrganInfo organInfo, String id) {
        if (organInfo != null) {
            mCurOrgans.add(organInfo.organName);
            if (organInfo.organId.equals(id)) {
                return;
            }
            if (organInfo.childCount > 0) {
                findOwnerOrganTree(organInfo.children.get(0), id);
            }
        }
    }

    /**
     * 移除岗位选中状态
     *
     * @param postId 岗位id
     */
    public void removeCheckStatus(String postId) {
        // When no posts are loaded nothing happens, not even removal of the id from
        // mHasSelectedIds.
        if (mOrganPosts != null && !mOrganPosts.isEmpty()) {
            boolean isShouldRefresh = false;
            for (OrganPostsInfo postsInfo : mOrganPosts) {
                // Only the first level-1 post with that id is unchecked. The list is redrawn only
                // if such a post was found, but the id is removed from mHasSelectedIds either way.
                if (postsInfo.postId.equals(postId) && 1 == postsInfo.level) {
                    postsInfo.isChecked = false;
                    isShouldRefresh = true;
                    break;
                }
            }
            if(mHasSelectedIds != null){
                mHasSelectedIds.remove(postId);
            }
            if (isShouldRefresh) {
                mOrganPostAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 取消所有的选中状态
     */
    public void clearCheckStatus() {
        if (mOrganPosts != null && !mOrganPosts.isEmpty()) {
            for (OrganPostsInfo postsInfo : mOrganPosts) {
                // Every post is unchecked whatever its level, unlike the level-1 match used
                // elsewhere.
                postsInfo.isChecked = false;
            }
            if(mHasSelectedIds != null){
                mHasSelectedIds.clear();
            }
            mOrganPostAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新已选择的岗位id
     *
     * @param organPostsInfo
     */
    private void updateSelectedIds(OrganPostsInfo organPostsInfo) {
        if (mHasSelectedIds == null) {
            mHasSelectedIds = new ArrayList<>();
        }
        // Runs after isChecked was flipped, so it follows the new state; ArrayList.remove drops
        // only the first copy of the id.
        if (organPostsInfo.isChecked) {
            mHasSelectedIds.add(organPostsInfo.postId);
        } else {
            mHasSelectedIds.remove(organPostsInfo.postId);
        }
    }
}

/*
 * Shows the users who hold a post, in a vertical list with dividers. The post id read in
 * initBundles drives a single QUERY_POST_USERS request from initDatas. A successful result is
 * bound to a PostUserAdapter that has an empty-state layout, and any other result shows the server
 * message.
 */
package com.jallatro.order.module.order.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.divider.HorizontalDividerItemDecoration;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.order.R;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.adapter.PostUserAdapter;
import com.jallatro.order.module.order.logic.OrderProcessorV2;

import java.util.List;

/**
 * 查看岗位人员
 *
 */
public class LookPostUserActivity extends BaseActivity{

    private RecyclerView mRecyclerView;
    /**
     * Post id sent as the request body; it is read only from the saved-state bundle under
     * extra_data1.
     */
    private String mPostId;

    @Override
    protected int bindLayoutId() {
        return R.layout.common_page_with_rv;
    }

    /**
     * The id comes from savedInstanceState, so when that is null, mPostId stays null and initDatas
     * sends no request.
     */
    @Override
    protected void initBundles(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mPostId = savedInstanceState.getString("extra_data1");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView)findViewById(R.id.title)).setText(R.string.order_look_post_user_title);
        mRecyclerView = (RecyclerView)findViewById(R.id.rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .colorResId(R.color.common_line2)
                        .sizeResId(R.dimen.x1)
                        .build());
        createLoadingDialog(true, R.string.loading);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        // Without a post id, no request is made and the loading dialog is never shown.
        if (TextUtils.isEmpty(mPostId)) return;
        showLoadingDialog();

        processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_POST_USERS, mPostId);
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // Results for other action ids are ignored. A non-zero code hides the dialog and shows the
        // server message, leaving the list without an adapter.
        if (OrderRequestSetting.QUERY_POST_USERS == request.getActionId()) {
            dismissLoadingDialog();
            if (response.getResultCode() == 0) {
                List userList = (List) response.getResultData();
                PostUserAdapter adapter = new PostUserAdapter(userList);
                // The adapter is bound to the RecyclerView first and then given its empty view, so
                // an empty user list shows the common empty layout.
                adapter.bindToRecyclerView(mRecyclerView);
                adapter.setEmptyView(R.layout.common_empty);
                mRecyclerView.setAdapter(adapter);
            } else {
                show(response.getResultDesc());
            }
        }
    }
}

/*
 * Shows one meeting-room booking order and lets the user act on it. The order and a list-source
 * code come from the launching intent; initDatas loads the booking details, fills the text views,
 * the service list and the cost totals, and then chains requestFile to load attachments. The
 * loading dialog opens for the detail request and stays up through the file request, closing only
 * when that request ends or the detail load fails. initBottomBtn uses the source code and the
 * order's assignee to show a claim button, a cancel button, the pass/no-pass row, or nothing. A
 * successful cancel, or RESULT_OK from HandlePassActivity, closes this screen with RESULT_OK and
 * the launching intent.
 */
package com.jallatro.order.module.apply.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.form.model.FileInfo;
import com.framework.lib.net.ResponseListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.net.simple.RequestBuilder;
import com.framework.lib.util.FileUtils;
import com.framework.view.dialog.listener.OnDailogListener;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.common.view.FileFormView;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.view.dialog.JallatroAlertDialog;
import com.jallatro.order.R;
import com.jallatro.order.module.apply.action.ApplyRequestSetting;
import com.jallatro.order.module.apply.adapter.MeetingServerAdapter;
import com.jallatro.order.module.apply.logic.ApplyProcessor;
import com.jallatro.order.module.apply.model.MeetingDetailInfo;
import com.jallatro.order.module.apply.model.MeetingFileInfo;
import com.jallatro.order.module.apply.model.OrderInfo;
import com.jallatro.order.module.apply.model.OrderSourceInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议室申请详情
 */
public class ApplyMeetingDetailActivity extends BaseActivity
{
    /**
     * The two tag values initBottomBtn stores on mCacelClaimBtn; its click handler reads the tag
     * back to choose between claiming the task and cancelling the order.
     */
    public static final int CLAIM_TAG = 0;
    public static final int CANCEL_TAG = 1;
    private Button mBackBtn;
    private Button mRightBtn;
    private NestedScrollView mScrollView;
    private View mEmptyView;

    private TextView mNumTv;
    private TextView mOrderTimeTv;
    private TextView mNameTv;
    private TextView mUseTimeTv;
    private TextView mThemeTv;
    private TextView mPeopleTv;
    private TextView mUserTv;
    private TextView mPhoneTv;
    private TextView mLeaderTv;
    private TextView mReasonTv;
    private TextView mEvaluateTv;
    private TextView mEquipmentTv;
    private TextView mRemarkTv;
    private FileFormView mFileFormView;
    private ImageView mDivideView;
    private RecyclerView mRecyclerView;

    private TextView mSubtotalTv;
    private TextView mPlaceTv;
    private TextView mServerTv;
    private TextView mTotalTv;

    private Button mCacelClaimBtn;
    private LinearLayout mPassProcessLl;
    private Button mPassBtn;
    private Button mNoPassBtn;

    /**
     * Order passed in under "extra_data1". Its orderId keys every request on this screen, and its
     * assignee decides between the claim button and the pass row. requestClaim updates assignee
     * locally after a successful claim.
     */
    private OrderInfo mOrderInfo;
    /**
     * Source code read from "extra_data2" and compared with the OrderSourceInterface constants in
     * initBottomBtn. A value that matches none of them leaves the bottom buttons at their layout
     * defaults.
     */
    private int mFromType;

    @Override
    protected int bindLayoutId()
    {
        return R.layout.apply_meeting_detail_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        mBackBtn = (Button) findViewById(R.id.LButton);
        TextView tv_title = (TextView) findViewById(R.id.title);
        mRightBtn = (Button) findViewById(R.id.RButton);

        mNumTv = (TextView) findViewById(R.id.num_tv);
        mOrderTimeTv = (TextView) findViewById(R.id.order_time_tv);
        mNameTv = (TextView) findViewById(R.id.name_tv);
        mUseTimeTv = (TextView) findViewById(R.id.use_time_tv);
        mThemeTv = (TextView) findViewById(R.id.theme_tv);
        mPeopleTv = (TextView) findViewById(R.id.people_tv);
        mUserTv = (TextView) findViewById(R.id.user_tv);
        mPhoneTv = (TextView) findViewById(R.id.phone_tv);
        mLeaderTv = (TextView) findViewById(R.id.leader_tv);
        mReasonTv = (TextView) findViewById(R.id.reason_tv);
        mEvaluateTv = (TextView) findViewById(R.id.eveluate_tv);
        mEquipmentTv = (TextView) findViewById(R.id.equipment_tv);
        mRemarkTv = (TextView) findViewById(R.id.remark_tv);
        mFileFormView = (FileFormView) findViewById(R.id.file_form_view);
        mDivideView = (ImageView) findViewById(R.id.divide_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mSubtotalTv = (TextView) findViewById(R.id.subtotal_tv);
        mPlaceTv = (TextView) findViewById(R.id.place_tv);
        mServerTv = (TextView) findViewById(R.id.server_tv);
        mTotalTv = (TextView) findViewById(R.id.total_tv);

        mCacelClaimBtn = (Button) findViewById(R.id.cancel_claim_btn);
        mPassProcessLl = (LinearLayout) findViewById(R.id.pass_process_ll);
        mPassBtn = (Button) findViewById(R.id.pass_btn);
        mNoPassBtn = (Button) findViewById(R.id.no_pass_btn);

        mScrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        mEmptyView = findViewById(R.id.empty_view);

        tv_title.setText("会议室预定");
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText("流程信息");

        // The dialog is created once here and then shown and dismissed around each network request
        // below.
        createLoadingDialog(true, R.string.loading);

        // The launching intent must carry extras. getInt returns 0 when "extra_data2" is absent,
        // and that 0 is then compared like any other source code.
        Bundle bundle = getIntent().getExtras();
        mOrderInfo = (OrderInfo) bundle.getSerializable("extra_data1");
        mFromType = bundle.getInt("extra_data2");
        // Must run after both extras are read, because it depends on mFromType and on
        // mOrderInfo.assignee.
        initBottomBtn();
    }

    @Override
    protected void initEvents()
    {
        mBackBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        mRightBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The order id is passed as a string, and the track screen sends it unchanged as
                // serviceOrderId.
                ApplyTrackDetailActivity.start(ApplyMeetingDetailActivity.this, String.valueOf(mOrderInfo.orderId));
            }
        });
        mCacelClaimBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (isDoubleRequest())
                    return;
                // The tag is set only in the initBottomBtn branches that also make this button
                // visible, so a visible button has a CLAIM_TAG or CANCEL_TAG Integer to unbox.
                int tag = (int) mCacelClaimBtn.getTag();
                if (tag == CLAIM_TAG) {
                    requestClaim();
                } else if (tag == CANCEL_TAG) {
                    // A cancel needs confirmation first. Only the positive button calls
                    // requestCancel, and the dialog cannot be dismissed without choosing a button.
                    JallatroAlertDialog.Builder builder = new JallatroAlertDialog.Builder(ApplyMeetingDetailActivity.this)
                            .content(R.string.cancel_process_or_not)
                            .lbtn(R.string.cancel)
                            .rbtn(R.string.ok)
                            .listener(new OnDailogListener()
                            {
                                @Override
                                public void onPositiveButton()
                                {
                                    requestCancel();
                                }
                                @Override
                                public void onNegativeButton()
                                {
                                }
                            });
                    builder.isCancelable(false).build().show();
                }
            }
        });
        mPassBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // true opens the pass flow and false opens the reject flow. Their outcome returns
                // through onActivityResult under HandlePassActivity.REQUEST_CODE.
                HandlePassActivity.startForResult(ApplyMeetingDetailActivity.this, "" + mOrderInfo.orderId, true);
            }
        });
        mNoPassBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                HandlePassActivity.startForResult(ApplyMeetingDetailActivity.this, "" + mOrderInfo.orderId, false);
            }
        });
    }

    @Override
    protected void initDatas()
    {
        // The detail query is keyed by the stored job community id as organId and the order id as
        // serviceFlowId.
        Map<String, String> params = new HashMap<>();
        params.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());
        params.put("serviceFlowId", String.valueOf(mOrderInfo.orderId));
        showLoadingDialog();
        RequestBuilder.factory(ApplyMeetingDetailActivity.this)
                .processor(ApplyProcessor.class)
                .action(ApplyRequestSetting.MEETING_DETAIL_INFO)
                .data(params)
                .listener(new ResponseListener() {
                    @Override
                    public void onProcessSuccessResult(IRequest request, IResponse response) {
                        // Success needs both result code 0 and non-null data. Any other outcome is
                        // handled like a failure: the dialog closes, the server description is
                        // shown and the content is swapped for the empty view.
                        if (response.getResultCode() == 0 && response.getResultData() != null) {
                            MeetingDetailInfo meetingDetailInfo = (MeetingDetailInfo) response.getResultData();
                            MeetingDetailInfo.BaseInfoinfo baseInfo = meetingDetailInfo.baseInfo;
                            List<MeetingDetailInfo.OtherServeListinfo> otherServeListinfos = meetingDetailInfo.otherServeList;
                            mNumTv.setText(baseInfo.orderId);
                            mOrderTimeTv.setText(baseInfo.orderBookingTime);
                            mNameTv.setText(baseInfo.resourceName);
                            mUseTimeTv.setText(baseInfo.resourceTime);
                            mThemeTv.setText(baseInfo.title);
                            mPeopleTv.setText(baseInfo.meetingPersonCount);
                            mUserTv.setText(baseInfo.bookPersonName);
                            mPhoneTv.setText(baseInfo.bookContactTel);
                            mLeaderTv.setText(baseInfo.meetingLeader);
                            mReasonTv.setText(baseInfo.meetingReason);
                            mEvaluateTv.setText(baseInfo.isNeedElevator());
                            mEquipmentTv.setText(baseInfo.meetingResources);
                            mRemarkTv.setText(baseInfo.remark);

                            // The service list and its subtotal appear only when at least one
                            // extra service exists. Otherwise the divider is hidden, the subtotal
                            // is fixed at ¥0.00 and no adapter is set.
                            if (otherServeListinfos != null && otherServeListinfos.size() > 0) {
                                mDivideView.setVisibility(View.VISIBLE);
                                MeetingServerAdapter adapter = new MeetingServerAdapter(otherServeListinfos);
                                mRecyclerView.setAdapter(adapter);
                                mSubtotalTv.setText("小计：¥" + meetingDetailInfo.getServiceCostTotal());
                            } else {
                                mDivideView.setVisibility(View.GONE);
                                mSubtotalTv.setText("小计：¥0.00");
                            }
                            // The place, service and grand totals come pre-computed from
                            // MeetingDetailInfo's getters and only get the ¥ prefix added here.
                            mPlaceTv.setText("¥" + meetingDetailInfo.getPlaceCostTotal());
                            mServerTv.setText("¥" + meetingDetailInfo.getServiceCostTotal());
                            mTotalTv.setText("¥" + meetingDetailInfo.getTotal());
                            // The loading dialog is deliberately left open here, because
                            // requestFile's callbacks dismiss it. Skipping that call would leave
                            // the spinner showing.
                            requestFile(baseInfo.refType, baseInfo.refId);
                        } else {
                            dismissLoadingDialog();
                            show(response.getResultDesc());
                            showEmptyView();
                        }
                    }

                    @Override
                    public void onProcessFailResult(IRequest request, IResponse response) {
                        dismissLoadingDialog();
                        show(response.getResultDesc());
                        showEmptyView();
                    }
                }).startNet();
    }

    /**
     * Requests the attachments for a single reference. The body is
     * {"refList":[{"refType":…,"refId":…}]} with exactly one entry, which is why only the first
     * element of resultList is read below. The loading dialog is closed on both success and
     * failure.
     */
    private void requestFile(String refType, String refId)
    {
        JSONObject save = new JSONObject();
        try {
            JSONArray arr = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("refType", refType);
            obj.put("refId", refId);
            arr.put(obj);
            save.put("refList", arr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBuilder.factory(ApplyMeetingDetailActivity.this)
                .processor(ApplyProcessor.class)
                .action(ApplyRequestSetting.MEETING_MULTI_FILE)
                .data(save.toString())
                .listener(new ResponseListener() {
                    @Override
                    public void onProcessSuccessResult(IRequest request, IResponse response) {
                        dismissLoadingDialog();
                        // A non-zero code, no data or an empty list leaves the file view
                        // untouched, and no message is shown.
                        if (response.getResultCode() == 0 && response.getResultData() != null) {
                            MeetingFileInfo meetingFileInfo = (MeetingFileInfo) response.getResultData();
                            if (meetingFileInfo.resultList != null && meetingFileInfo.resultList.size() > 0) {
                                List<MeetingFileInfo.ResultListinfo.FileListinfo> fileListinfos = meetingFileInfo.resultList.get(0).fileList;
                                if (fileListinfos != null && fileListinfos.size() > 0) {
                                    ArrayList<FileInfo> fileInfos = new ArrayList<>();
                                    for (MeetingFileInfo.ResultListinfo.FileListinfo fileListinfo : fileListinfos) {
                                        FileInfo fileInfo = new FileInfo();
                                        fileInfo.name = fileListinfo.fileName;
                                        // The attachment type comes from the file URL and is used
                                        // for both logicType and showType.
                                        fileInfo.logicType = FileUtils.getAttachType(fileListinfo.fileUrl);
                                        fileInfo.size = fileListinfo.fileSize;
                                        fileInfo.showType = fileInfo.logicType;
                                        // A picture's path is set to its fileId; every other type
                                        // uses reqFileUrl.
                                        if ("picture".equals(fileInfo.logicType)) {
                                            fileInfo.path = fileListinfo.fileId; //图片时
                                        } else {
                                            fileInfo.path = fileListinfo.reqFileUrl;
                                        }
                                        fileInfos.add(fileInfo);
                                    }
                                    mFileFormView.coverFileList(fileInfos);
                                }
                            }
                        }
                    }

                    @Override
                    public void onProcessFailResult(IRequest request, IResponse response) {
                        dismissLoadingDialog();
                    }
                }).startNet();
    }

    /**
     * Chooses the bottom actions from the source code. A pending received task shows claim when
     * unassigned and pass/no-pass once assigned, a pending created order shows cancel, and
     * processed orders of either kind show no actions.
     */
    private void initBottomBtn()
    {
        if (mFromType == OrderSourceInterface.RECEIVE_PENDING) {
            // An empty or null assignee means nobody holds the task yet, so it must be claimed
            // before it can be passed or rejected.
            if (TextUtils.isEmpty(mOrderInfo.assignee)) {
                mPassProcessLl.setVisibility(View.GONE);
                mCacelClaimBtn.setVisibility(View.VISIBLE);
                mCacelClaimBtn.setText(R.string.oa_claim_task);
                mCacelClaimBtn.setTag(CLAIM_TAG);
            } else {
                mPassProcessLl.setVisibility(View.VISIBLE);
                mCacelClaimBtn.setVisibility(View.GONE);
            }
        } else if (mFromType == OrderSourceInterface.RECEIVE_PROCESSED) {
            mPassProcessLl.setVisibility(View.GONE);
            mCacelClaimBtn.setVisibility(View.GONE);
        } else if (mFromType == OrderSourceInterface.CREATE_PENDING) {
            mPassProcessLl.setVisibility(View.GONE);
            mCacelClaimBtn.setVisibility(View.VISIBLE);
            mCacelClaimBtn.setText(R.string.oa_claim_cancel);
            mCacelClaimBtn.setTag(CANCEL_TAG);
        } else if (mFromType == OrderSourceInterface.CREATE_PROCESSED) {
            mPassProcessLl.setVisibility(View.GONE);
            mCacelClaimBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Claims the task by serviceOrderId and shows the server message whatever the outcome. On code
     * 0 it records the current user as assignee and swaps the claim button for the pass row,
     * matching what initBottomBtn shows for an assigned pending task.
     */
    private void requestClaim()
    {
        setLoadingDialogMessage(R.string.submiting);
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("serviceOrderId", Integer.toString(mOrderInfo.orderId));
        RequestBuilder.factory(this)
                .processor(ApplyProcessor.class)
                .action(ApplyRequestSetting.OA_CLAIM_TASK)
                .data(params)
                .listener(new ResponseListener()
                {
                    @Override
                    public void onProcessSuccessResult(IRequest request, IResponse response)
                    {
                        dismissLoadingDialog();
                        show(response.getResultDesc());
                        if (response.getResultCode() == 0) {
                            mOrderInfo.assignee = UserInfoPreferences.getInstance().getUserId();
                            mCacelClaimBtn.setVisibility(View.GONE);
                            mPassProcessLl.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onProcessFailResult(IRequest request, IResponse response)
                    {
                        dismissLoadingDialog();
                        show(response.getResultDesc());
                    }
                })
                .startNet();
    }

    /**
     * Withdraws the order by sending action "-1" with serviceOrderId to the delete action. Only
     * code 0 closes the screen with RESULT_OK; any other outcome just shows the message and keeps
     * the screen open.
     */
    private void requestCancel()
    {
        setLoadingDialogMessage(R.string.submiting);
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("serviceOrderId", Integer.toString(mOrderInfo.orderId));
        params.put("action", "-1");
        RequestBuilder.factory(this)
                .processor(ApplyProcessor.class)
                .action(ApplyRequestSetting.OA_ORDER_DELETE)
                .data(params)
                .listener(new ResponseListener()
                {
                    @Override
                    public void onProcessSuccessResult(IRequest request, IResponse response)
                    {
                        dismissLoadingDialog();
                        show(response.getResultDesc());
                        if (response.getResultCode() == 0) {
                            setResult(Activity.RESULT_OK, getIntent());
                            finish();
                        }
                    }

                    @Override
                    public void onProcessFailResult(IRequest request, IResponse response)
                    {
                        dismissLoadingDialog();
                        show(response.getResultDesc());
                    }
                })
                .startNet();
    }

    /**
     * Hides all detail content, including the bottom buttons if they live in the scroll view, and
     * shows the placeholder.
     */
    private void showEmptyView()
    {
        mScrollView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the HandlePassActivity request is handled. A result other than RESULT_OK leaves
        // this screen open and unchanged.
        switch (requestCode) {
            case HandlePassActivity.REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK, getIntent());
                    finish();
                }
                break;
        }
    }

    /**
     * Left empty because every request here uses its own ResponseListener.
     */
    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response)
    {
    }
}

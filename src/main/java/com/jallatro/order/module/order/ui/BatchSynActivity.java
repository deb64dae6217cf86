/*
 * Syncs a batch of selected orders while a progress dialog stays on screen. Once the dialog shows,
 * UploadDataActivity runs first. If it returns without a network failure, the orders are split
 * into groups of at most 20 that share one organId, and each group becomes four batch requests
 * sent together. Groups run one after another: managerSynchronizeRequests removes each answered
 * request, advances progress, marks the group's orders as cached once all four replies are in,
 * then sends the next group. Failure, refusal, cancel and completion all end in
 * backToPendingActivity, which finishes the screen once.
 */
package com.jallatro.order.module.order.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.logic.OrderProcessorV2;
import com.jallatro.order.module.order.model.OrderInfoV2;
import com.jallatro.order.module.order.model.UploadDataResType;
import com.jallatro.order.module.order.view.dialog.CustomSynchronizeProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BatchSynActivity extends BaseActivity{

    /**
     * Callers receive this code in onActivityResult, and backToPendingActivity always answers with
     * RESULT_OK, so the result code says nothing about the outcome.
     */
    public static final int SYN_DATA_REQ_CODE = 0x8456;

    /**每次请求的最多订单数*/
    private static final int mMaxCountOneRequest = 20;
    /**按组织机构分组的同步请求*/
    private ArrayList<ArrayList<IRequest>> mSynchronizeRequests;
    /**
     * Its max is four steps per group, and each successful batch reply adds one step.
     */
    private CustomSynchronizeProgressDialog mSynchronizeDialog;
    /**
     * Filled from the launch extras, then consumed by getOneGroupOrders, which removes every order
     * it puts into a group; it is empty once all requests are built.
     */
    private List<OrderInfoV2> mAllSelectedOrders;
    /**
     * Set by the first backToPendingActivity call so that later replies, failures or cancels do
     * not finish or report again.
     */
    private boolean mHasBack = false;

    /**
     * The orders travel as a Parcelable list under "extra_data1", which the dialog's onShow reads
     * back.
     */
    public static void goIntoBatchSyncActivity(Activity activity, ArrayList<OrderInfoV2> orderSimpleInfos) {
        Intent intent = new Intent(activity, BatchSynActivity.class);
        //获取需要同步的订单信息
        intent.putParcelableArrayListExtra("extra_data1", orderSimpleInfos);
        activity.startActivityForResult(intent, SYN_DATA_REQ_CODE);
    }

    /**
     * Same as the activity variant, except the result is delivered to the fragment.
     */
    public static void goIntoBatchSyncActivity(Fragment fragment, ArrayList<OrderInfoV2> orderSimpleInfos) {
        Intent intent = new Intent(fragment.getContext(), BatchSynActivity.class);
        //获取需要同步的订单信息
        intent.putParcelableArrayListExtra("extra_data1", orderSimpleInfos);
        fragment.startActivityForResult(intent, SYN_DATA_REQ_CODE);
    }

    @Override
    protected int bindLayoutId() {
        return 0;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mSynchronizeDialog = new CustomSynchronizeProgressDialog(this, new CustomSynchronizeProgressDialog.ProgressDialogListener() {
            @Override
            public void onCancel() {
                // Dropping the groups makes any reply still arriving find nothing to manage, so
                // managerSynchronizeRequests returns false instead of sending another group.
                if(mSynchronizeRequests != null) {
                    mSynchronizeRequests.clear();
                    mSynchronizeRequests = null;
                }
                backToPendingActivity();
            }
        });
        // Keeps the back key from dismissing the dialog while syncing.
        mSynchronizeDialog.setCancelable(false);
    }

    @Override
    protected void initEvents() {
        //在dialog显示后，跳转上传数据页面
        mSynchronizeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Work starts only after the dialog is visible, so progress is already on screen
                // when UploadDataActivity opens.
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    mAllSelectedOrders = getIntent().getExtras().getParcelableArrayList("extra_data1");

                    // A missing or empty list returns at once, which also keeps getOneGroupOrders
                    // from reading item 0 of an empty list later.
                    if (mAllSelectedOrders != null && mAllSelectedOrders.size() > 0) {
                        // Its result arrives in onActivityResult under UPLOAD_DATA_REQ_CODE and
                        // decides whether syncing starts.
                        UploadDataActivity.goIntoUploadDataActivity(BatchSynActivity.this, false, false, true, mAllSelectedOrders);
                        return;
                    }
                }

                backToPendingActivity();
            }
        });
    }

    @Override
    protected void requestedOrientation() {}

    @Override
    protected void initDatas() {
        //弹出dialog
        mSynchronizeDialog.show();
    }

    /**
     * 开始同步数据
     */
    private void startRequstSyncOrder() {
        //初始化数据
        if(getOneGroupOrders()) {
            // getOneGroupOrders always returns true, so this size check is the real guard.
            if (mSynchronizeRequests != null && mSynchronizeRequests.size() > 0) {
                // Each group issues four requests and each success adds one step, so 3 groups give
                // a max of 12.
                mSynchronizeDialog.setMax(mSynchronizeRequests.size() * 4);//4个子请求
                // Passing null sends every request of the first group; later groups go out only as
                // earlier ones finish.
                managerSynchronizeRequests(null);
            }
        }
    }

    /**
     * 每次获取相同组织机构下的部分订单进行请求
     */
    private boolean getOneGroupOrders() {
        // Takes the first order's organId and moves up to 20 orders with that organId, in list
        // order, into one group, then recurses on what remains until the list is empty. For
        // example, 45 orders of organ A followed by 3 of organ B give groups of 20, 20 and 5 for
        // A, then 3 for B. The recursion depth equals the number of groups.
        List<OrderInfoV2> orders = new ArrayList<>();
        Iterator<OrderInfoV2> iterator = mAllSelectedOrders.iterator();

        //先拿到列表第一项的organid，之后同organid的全部进行同步
        String organid = mAllSelectedOrders.get(0).organId;

        while (iterator.hasNext()) {
            OrderInfoV2 orderSimpleInfo = iterator.next();
            // Orders of other organizations stay in the list for a later call.
            if (!orderSimpleInfo.organId.equals(organid)) {
                continue;
            }

            orders.add(orderSimpleInfo);
            // Removing through the iterator shrinks the shared list during iteration, which is
            // what lets the recursion end.
            iterator.remove();//移除用过的订单

            if (orders.size() == mMaxCountOneRequest) {
                break;
            }
        }
        if(orders.size() > 0){
            //初始化请求参数
            initRequestParams(orders);
        }

        //是否还有之后的组织机构需要数据同步
        if(mAllSelectedOrders!=null && mAllSelectedOrders.size()>0)getOneGroupOrders();
        // The result is always true, so callers cannot learn from it whether any group was built.
        return true;
    }

    /**
     * 初始化请求的参数
     */
    private void initRequestParams(List<OrderInfoV2> orders) {
        if (mSynchronizeRequests == null) {
            mSynchronizeRequests = new ArrayList<ArrayList<IRequest>>();
        }
        // One map is shared by all four requests of the group, and managerSynchronizeRequests
        // later reads serviceOrderIds back from it.
        HashMap<String,String> hashMap=new HashMap<>();
        hashMap.put("organId", orders.get(0).organId);//始终只会有相同组织机构的数据请求
        StringBuilder orderIds=new StringBuilder();
        int count=orders.size();
        int index=0;
        for(OrderInfoV2 order:orders){
            //拼接订单Id
            orderIds.append(order.serviceOrderId);
            // Puts a comma between ids but not after the last, so ids 11, 12 and 13 give
            // "11,12,13".
            if(index != count-1)orderIds.append(",");
            index++;
        }
        hashMap.put("serviceOrderIds",orderIds.toString());

        ArrayList<IRequest> requests = new ArrayList<>();
        IRequest request1 = createRequest(OrderRequestSetting.BATCH_GET_ORDER_DETAIL, hashMap);
        requests.add(request1);
        IRequest request2 = createRequest(OrderRequestSetting.BATCH_GET_ORDER_BASE_INFO, hashMap);
        requests.add(request2);
        IRequest request3 = createRequest(OrderRequestSetting.BATCH_GET_TRACK_LIST, hashMap);
        requests.add(request3);
        IRequest request4 = createRequest(OrderRequestSetting.BATCH_GET_ACTION_FORMS, hashMap);
        requests.add(request4);
        // Groups are appended in build order, which is also the order they are sent.
        mSynchronizeRequests.add(requests);
    }

    /**
     * 管理网络请求
     * @param request 已完成的请求，为null时发起下一组请求
     */
    private boolean managerSynchronizeRequests(IRequest request) {
        // Works only on the first non-empty group, since only one group is in flight at a time.
        // With null, it sends all of that group's requests and returns true. With a finished
        // request, it removes that request by identity and adds one to progress, returning true
        // while the group still has requests. When the group empties, its orders are marked cached
        // locally, request is cleared and the loop continues, so the next group is sent. It
        // returns false only when no group has requests left.
        if(mSynchronizeRequests!=null) {
            for(ArrayList<IRequest> requests : mSynchronizeRequests) {
                if (requests.size() > 0) {
                    Iterator<IRequest> iterator = requests.iterator();
                    if (request == null) {
                        while(iterator.hasNext()){
                            IRequest requestItem = iterator.next();
                            processNetAction(OrderProcessorV2.getInstance(), requestItem);
                        }
                        return true;
                    } else {
                        //完成的请求移除，并进度+1
                        while (iterator.hasNext()) {
                            IRequest req = iterator.next();
                            if (req == request) {
                                iterator.remove();
                                mSynchronizeDialog.setProgress(mSynchronizeDialog.getProgress() + 1);
                                break;
                            }
                        }

                        if (requests.size() > 0) {
                            return true;
                        }

                        //更新完成后在本地进行标记为已缓存
                        HashMap<String, String> simpleInfo = new HashMap<>();
                        HashMap<String, String> data = (HashMap<String, String>) request.getRequestData();
                        simpleInfo.put("serviceOrderIds", data.get("serviceOrderIds"));
                        simpleInfo.put("cache", "1");
                        processLocalAction(OrderProcessorV2.getInstance(), OrderRequestSetting.UPDATE_ORDER_CACHESTATUS_DB, simpleInfo);

                        // With request now null, the next non-empty group in this same loop takes
                        // the sending branch.
                        request = null;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case UploadDataActivity.UPLOAD_DATA_REQ_CODE:
                // Without result data nothing happens here, and the dialog stays up.
                if (data != null) {
                    // Any flag other than NETWORK_FAIL, including the default 0 when none was set,
                    // starts the sync.
                    int resultFlag = data.getIntExtra("result_flag", 0);
                    //-2 表示网络请求失败
                    if (resultFlag != UploadDataResType.NETWORK_FAIL) {
                        //进行网络操作
                        startRequstSyncOrder();
                    } else {
                        backToPendingActivity();
                        show("网络请求失败");
                    }
                }
                break;
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // Only the four batch sync actions drive the request queue; other successes are ignored
        // here.
        if (OrderRequestSetting.BATCH_GET_ORDER_BASE_INFO == request.getActionId()
                || OrderRequestSetting.BATCH_GET_ORDER_DETAIL == request.getActionId()
                || OrderRequestSetting.BATCH_GET_TRACK_LIST == request.getActionId()
                || OrderRequestSetting.BATCH_GET_ACTION_FORMS == request.getActionId()) {
            // A refusal stops the sync as a failed request does, before its orders are marked cached.
            if (response.getResultCode() != 0) {
                onProcessFailResult(request, response);
                return;
            }
            //管理同步请求，如果已经完成退出此页面
            if(!managerSynchronizeRequests(request)){
                // Reached when no group is left, so the last reply's description is shown and the
                // screen closes.
                show(response.getResultDesc());
                backToPendingActivity();
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Once the screen has begun closing, later failures skip the base handling entirely.
        if (mHasBack) return;
        super.onProcessFailResult(request, response);
        backToPendingActivity();
    }

    private void backToPendingActivity() {
        if (mHasBack) return;
        mHasBack = true;
        if (mSynchronizeDialog != null) mSynchronizeDialog.dismiss();
        setResult(RESULT_OK);
        finish();
    }

}

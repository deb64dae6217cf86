/*
 * Lets a user forward a repair order by picking a transfer reason, a service class and subclass,
 * and a liable person, then posting the transfer. initData reads the order from the "data" extra,
 * seeds the class fields and liable person from it, and fills mPostIds from the order's handle
 * post ids. Reason, class and master choices all write into shared fields (mClassId, mClassName,
 * mSubClassId, mSubClassName, mPostIds, mNRepairMaster), which submitClick sends through
 * ApiClient.transferOrder. mPostIds restricts which staff queryMaster can return and is rebuilt
 * when a class or subclass is picked or when the FMS forward type loads. Picker results come back
 * through onActivityResult, keyed by request code.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.GradientBarActivity;
import com.vallevel.oa.api.ApiClient;
import com.vallevel.oa.bean.base.HttpRet;
import com.vallevel.oa.module.repair.NRepairConstant;
import com.vallevel.oa.module.repair.data.NRepairMaster;
import com.vallevel.oa.module.repair.data.RepairClass;
import com.vallevel.oa.module.repair.data.RepairOrder;
import com.vallevel.oa.module.repair.data.TransferReason;
import com.vallevel.oa.module.repair.data.bus.EventOrderTransfered;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.MenuDialogUtil;
import com.vallevel.oa.utils.OkHttpJBCallback;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.utils.OkHttpJsonCallback2;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransferOrderActivity extends GradientBarActivity {

    public static final int REQUEST_CODE_CLASS = 100;
    /**
     * The master picker and the FMS subclass picker are told apart by these codes in
     * onActivityResult; the full class picker uses NRepairConstant.REQUEST_CODE_SELECT_CLASS
     * instead.
     */
    private static final int REQUEST_CODE_SELECT_MASTER = 101;
    private static final int REQUEST_CODE_SUB_CLASS = 102;
    @BindView(R.id.ll_class)
    LinearLayout llClass;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.tv_master)
    TextView tvMaster;
    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.tv_input_num)
    TextView tvInputNum;
    /**
     * The class and subclass ids and names sent on submit. They are set from the order, from a
     * picker or from the FMS forward type, and hold empty strings when cleared or when there is no
     * subclass.
     */
    private String mClassName;
    private String mClassId;
    private String mSubClassId;
    private String mSubClassName;
    private TransferReason mTransferReason;
    private NRepairMaster mNRepairMaster;
    private RepairOrder mRepairOrder;
    private RepairClass mSelectedRepairClass;
    private RepairClass mSelectedRepairSubClass;
    /**
     * True while the chosen reason is the FMS reason. It switches classClick to the subclass
     * picker scoped to mClassId.
     */
    private boolean isFMS = false;
    /**
     * Post ids that scope the liable-person lookup in queryMaster; when the list is empty,
     * masterClick sends no request.
     */
    private List<RepairClass.PostIds> mPostIds = new ArrayList<>();
    private int mSubClassIndex = -1;

    @Override
    protected int getCurrentTitle() {
        return R.string.title_repair_transfer;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_transfer;
    }

    @OnClick(R.id.ll_reason)
    public void reasonClick(View v) {
        queryReason();
    }

    @OnClick(R.id.ll_class)
    public void classClick(View v) {
        // In FMS mode the class is fixed by the server, so only a subclass under mClassId can be
        // chosen.
        if (isFMS) {
            Intent intent = new Intent(this, SelectSubClassActivity.class);
            intent.putExtra("id", mClassId);
            startActivityForResult(intent, REQUEST_CODE_SUB_CLASS);
        } else {
            startActivityForResult(new Intent(this, SelectClassActivity.class), NRepairConstant.REQUEST_CODE_SELECT_CLASS);
        }

    }

    @OnTextChanged(value = R.id.et_reason, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged() {
        try {
            // Shows the typed length against 100, e.g. "37/100" for 37 characters.
            tvInputNum.setText(etReason.getText().length() + "/100");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.ll_master)
    public void masterClick(View v) {
        // With no post ids there is nothing to search staff by, so a toast is shown instead of a
        // request.
        if (mPostIds.size() != 0) {
            queryMaster();
        } else {
            toast("无责任人");
        }
    }

    @OnClick(R.id.tv_submit)
    public void submitClick(View v) {
        AppUtils.hideSoftInputMethod(this, v);
        // Required choices are checked before the network check, so missing selections are
        // reported even when offline.
        if (!checkInput()) {
            return;
        }
        if (!AppUtils.networkFilter(this)) {
            return;
        }

        String content = etReason.getText().toString().trim();
        // Sends the current shared state as it stands; the subclass id and name may be empty
        // strings.
        ApiClient.transferOrder(this, mRepairOrder, mClassId, mClassName, mSubClassId, mSubClassName,
                mTransferReason, mNRepairMaster, content,
                new OkHttpJBCallback(this, true, true) {
                    @Override
                    public void onJsonResponse(JSONObject response) {
                        // Listeners for EventOrderTransfered receive the order id before this
                        // screen closes.
                        EventBus.getDefault().post(new EventOrderTransfered(mRepairOrder.getId()));
                        finish();
                    }
                });
    }

    /**
     * Only the reason and the liable person are required; the class fields may be empty, for
     * example after clearClass when the FMS load fails.
     */
    private boolean checkInput() {
        if (mTransferReason == null) {
            toast("请选择转发原因");
            return false;
        }

        if (mNRepairMaster == null) {
            toast("请选择责任人");
            return false;
        }
        return true;
    }

    @Override
    public void initData() {
        // The order must be read first because restoreOriginalStatus and getPoits both read from
        // it.
        mRepairOrder = (RepairOrder) getIntent().getSerializableExtra("data");
        restoreOriginalStatus();
        getPoits(mRepairOrder);
    }


    /**
     * Defaults the selection to the order's current liable person, so submit passes checkInput
     * without a new pick.
     */
    private void updateMaster() {
        mNRepairMaster = new NRepairMaster();
        mNRepairMaster.staffId = mRepairOrder.getPersonLiableId();
        mNRepairMaster.staffName = mRepairOrder.getPersonLiableName();
        mNRepairMaster.staffPhone = mRepairOrder.getPersonLiablePhone();

        tvMaster.setText(mNRepairMaster.staffName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves all state as it was, and data may be null in that case.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        // Full class picker result. The label joins the names, e.g. "A" and "B" give "A B"; with
        // no subclass it is just "A".
        if (requestCode == NRepairConstant.REQUEST_CODE_SELECT_CLASS) {
            mSelectedRepairClass = (RepairClass) data.getSerializableExtra("class");
            mSelectedRepairSubClass = (RepairClass) data.getSerializableExtra("subClass");
            String className = mSelectedRepairClass.getServiceTypeName();
            if (mSelectedRepairSubClass != null) {
                className = className + " " + mSelectedRepairSubClass.getServiceTypeName();
            }
            // updateInfo clears the liable person and copies the ids and names into the submit
            // fields; rePostIds then rebuilds mPostIds from the same selection.
            updateInfo();
            tvClass.setText(className);
            rePostIds();
        } else if (requestCode == REQUEST_CODE_SELECT_MASTER) {
            mNRepairMaster = (NRepairMaster) data.getSerializableExtra("data");
            tvMaster.setText(mNRepairMaster.staffName);
        } else if (requestCode == REQUEST_CODE_SUB_CLASS && resultCode == RESULT_OK) {
            mSelectedRepairSubClass = (RepairClass) data.getSerializableExtra("subClass");

            if (mSelectedRepairSubClass != null) {
                mSubClassId = mSelectedRepairSubClass.getId();
                mSubClassName = mSelectedRepairSubClass.getServiceTypeName();

                // If the subclass id or name is empty, only the class name is shown, but the
                // fields still hold what was read.
                if (!TextUtils.isEmpty(mSubClassId) && !TextUtils.isEmpty(mSubClassName)) {
                    updateClass(mClassName, mSubClassName);
                } else {
                    updateClass(mClassName, "");
                }

                // Because mSelectedRepairSubClass is non-null here, rePostIds takes the subclass's
                // post ids.
                rePostIds();

            }
        }
    }

    /**
     * Rebuilds mPostIds from the subclass if one is chosen, or else from the class. It then clears
     * the liable person so the user must pick again for the new class, and copies ids and names,
     * using "" for a missing subclass.
     */
    private void updateInfo() {
        mPostIds.clear();
        if (mSelectedRepairClass != null || mSelectedRepairSubClass != null) {
            if (mSelectedRepairSubClass == null) {
                //当二级分类为空时，读取 一级分类中的 责任人ID  注： （责任人ID是一个集合）
                List<String> mSelectedRepairClassIds = mSelectedRepairClass.getHandlePostIdList();
                for (int i = 0; i < mSelectedRepairClassIds.size(); i++) {
                    RepairClass.PostIds postIds = new RepairClass.PostIds();
                    postIds.setServiceTypePostId(mSelectedRepairClassIds.get(i));
                    mPostIds.add(postIds);
                }
            } else {
                //当二级分类不为空时，读取 二级分类中的 责任人ID  注： （责任人ID是一个集合）
                List<String> mSelectedRepairSubClassIds = mSelectedRepairSubClass.getHandlePostIdList();
                for (int i = 0; i < mSelectedRepairSubClassIds.size(); i++) {
                    RepairClass.PostIds postIds = new RepairClass.PostIds();
                    postIds.setServiceTypePostId(mSelectedRepairSubClassIds.get(i));
                    mPostIds.add(postIds);
                }
            }
        }

        tvMaster.setText("");
        mNRepairMaster = null;
        mClassId = mSelectedRepairClass.getId();
        mClassName = mSelectedRepairClass.getServiceTypeName();

        mSubClassId = mSelectedRepairSubClass == null ? "" : mSelectedRepairSubClass.getId();
        mSubClassName = mSelectedRepairSubClass != null ? mSelectedRepairSubClass.getServiceTypeName() : "";
    }

    private void updateClass(String className, String subClassName) {

        // With an empty subclass name the label keeps a trailing space, e.g. ("A", "") gives "A ".
        tvClass.setText(className + " " + (TextUtils.isEmpty(subClassName) ? "" : subClassName));
    }

    private void queryPostIds() {
        GetRequest request = OkHttpUtils.get("https://m.oa-service.example/ucsmanager/api/v1/workorder/post/"
                + mRepairOrder.getserviceTypePId()).tag(this);

        request.execute(new OkHttpJsonCallback2<HttpRet<List<String>>>() {
            @Override
            public void onJsonResponse(HttpRet<List<String>> response) {
                mPostIds.clear();
                if (response.data != null) {
                    for (String postId : response.data) {
                        RepairClass.PostIds postIds = new RepairClass.PostIds();
                        postIds.setServiceTypePostId(postId);
                        mPostIds.add(postIds);
                    }
                }
            }
        });
    }

    private void queryReason() {
        GetRequest request = OkHttpUtils.get("https://m.oa-service.example/ucsmanager/api/v1/reason/getReasonList").tag(this);

        request.execute(new OkHttpJsonCallback2<HttpRet<List<TransferReason>>>() {
            @Override
            public void onJsonResponse(HttpRet<List<TransferReason>> response) {
                showReasonList(response.data);
            }

            @Override
            public void onJsonError(Response response, Exception e) {
            }
        });
    }

    private void showReasonList(List<TransferReason> mTransferReasonList) {
        //过滤掉指定的转发原因
        if (mTransferReasonList != null && mTransferReasonList.size() > 0) {
            // Removes the executor reason so it cannot be chosen from this screen.
            final List<TransferReason> transferReasonList = Stream.of(mTransferReasonList)
                    .filter(transferReason -> !transferReason.getId().equals(NRepairConstant.ORDER_TRANSFER_REASON_EXECUTOR_ID))
                    .collect(Collectors.toList());
            String[] mReasonList = new String[transferReasonList.size()];
            for (int i = 0; i < transferReasonList.size(); i++) {
                mReasonList[i] = transferReasonList.get(i).getForwardingReason();
            }
            MenuDialogUtil.showDialog(this, mReasonList, (dialog, which) -> {
                // Picking the reason that is already selected returns early, so class and master
                // selections are kept.
                if (mTransferReason != null && mTransferReason.getId().equals(transferReasonList.get(which).getId())) {
                    return;
                }
                mTransferReason = transferReasonList.get(which);
                tvReason.setText(mTransferReason.getForwardingReason());

                llClass.setEnabled(true);

                //修改fms选择的转发原因后的 默认分类
                isFMS = false;
                if (TextUtils.equals(NRepairConstant.ORDER_TRANSFER_REASON_FMS_ID, mTransferReason.getId())) {
                    isFMS = true;
                    clearClass();
                    queryFMSReason();
                    llClass.setEnabled(false);
                    tvMaster.setText("");
                    mNRepairMaster = null;
                } else if (TextUtils.equals(NRepairConstant.ORDER_TRANSFER_REASON_LIABLE_ID, mTransferReason.getId())) {
                    llClass.setEnabled(false);
                    restoreOriginalStatus();
                } else {
                    llClass.setEnabled(true);
                    restoreOriginalStatus();
                }
            });
        }
    }

    /**
     * Resets the class fields and label to the order's own values and reselects its liable person.
     * It does not touch mPostIds, which keeps whatever the last class choice or FMS load set.
     */
    private void restoreOriginalStatus() {
        mClassId = mRepairOrder.getserviceTypePId();
        mClassName = mRepairOrder.getserviceTypePName();
        mSubClassId = mRepairOrder.getServiceTypeId();
        mSubClassName = mRepairOrder.getserviceTypeName();
        updateClass(mRepairOrder.getserviceTypePName(), mRepairOrder.getserviceTypeName());
        updateMaster();
    }

    private void clearClass() {
        tvClass.setText("");
        mClassId = "";
        mClassName = "";
        mSubClassId = "";
        mSubClassName = "";
    }

    private void queryFMSReason() {
        // The loading page stays up until one of the two callbacks hides it.
        showLoadPage();
        OkHttpUtils.get("https://m.oa-service.example/ucsmanager/api/v1/reason/getForwardType").tag(this)
                .execute(new OkHttpJsonCallback() {
                    @Override
                    public void onJsonResponse(boolean isFromCache, JSONObject response, Request request, Response cacheResponse) {
                        // Only the success state code applies the data; otherwise the class stays
                        // cleared and only the loading page is hidden.
                        if (TextUtils.equals(response.optString("stateCode"), "jb_000000")) {
                            try {
                                JSONObject data = response.getJSONObject("data");
                                mClassId = data.optString("serviceTypePid");
                                mClassName = data.optString("serviceTypeBigName");
                                mSubClassId = data.optString("serviceTypeId");
                                mSubClassName = data.optString("serviceTypeName");
                                // optString yields the text "null" for a JSON null, so that text
                                // is treated like an empty value.
                                if (TextUtils.isEmpty(mSubClassId) || TextUtils.isEmpty(mSubClassName) || TextUtils.equals("null", mSubClassId) || TextUtils.equals("null", mSubClassName)) {
                                    mSubClassId = "";
                                    mSubClassName = "";
                                    updateClass(mClassName, "");
                                    // With no subclass, the class row is re-enabled so a subclass
                                    // can be chosen under this class through the FMS subclass
                                    // picker.
                                    llClass.setEnabled(true);
                                } else {
                                    updateClass(mClassName, mSubClassName);

                                }
                                // Post ID
                                mPostIds.clear();

                                Gson gson = new Gson();
                                // The handlePostId array is parsed into strings with Gson. If it
                                // is missing, the exception is caught after mPostIds was already
                                // cleared, so masterClick then shows its toast.
                                String json = data.getJSONArray("handlePostId").toString();
                                List<String> data1 = gson.fromJson(json, new TypeToken<List<String>>() {
                                }.getType());
                                for (int i = 0; i < data1.size(); i++) {
                                    RepairClass.PostIds postIds = new RepairClass.PostIds();
                                    postIds.setServiceTypePostId(data1.get(i));
                                    mPostIds.add(postIds);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        hideLoadPage();
                    }

                    @Override
                    public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                        hideLoadPage();
                    }
                });

    }

    private void queryMaster() {
        try {
            JSONObject params = new JSONObject();
            // Request body shape: {"projectId": ..., "postList": [each post id in mPostIds]}.
            params.putOpt("projectId", mRepairOrder.getProjectId());
            JSONArray postIds = new JSONArray();
            for (int i = 0; i < mPostIds.size(); i++) {
                postIds.put(mPostIds.get(i).getServiceTypePostId());
            }
            params.putOpt("postList", postIds);

            OkHttpUtils.post("https://m.oa-service.example/soi/api/v1/opperson/find/staff/name").tag(this)
                    .postJson(params.toString()).execute(new OkHttpJsonCallback2<HttpRet<List<NRepairMaster>>>() {
                @Override
                public void onJsonResponse(HttpRet<List<NRepairMaster>> response) {
                    // "jb_000000" marks success; any other state code shows the server's
                    // description instead.
                    if (response.stateCode.equals("jb_000000")) {
                        if (response.data != null && response.data.size() > 0) {
                            Intent intent = new Intent(TransferOrderActivity.this, ChooseMasterActivity.class);
                            Bundle bundle = new Bundle();
                            // The staff list is passed as a JSON string under "data"; the choice
                            // returns through onActivityResult with REQUEST_CODE_SELECT_MASTER.
                            bundle.putString("data", new Gson().toJson(response.data));
                            intent.putExtras(bundle);
                            startActivityForResult(intent, REQUEST_CODE_SELECT_MASTER);
                        } else
                            toast("无接收人");
                    } else {
                        toast(response.description);
                    }
                }

                @Override
                public void onJsonError(Response response, Exception e) {
                    toast("查询责任人失败");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void showMasterList(List<NRepairMaster> nRepairMasterList) {
        if (nRepairMasterList != null && nRepairMasterList.size() > 0) {
            String[] nRepairMasters = new String[nRepairMasterList.size()];
            for (int i = 0; i < nRepairMasterList.size(); i++) {
                nRepairMasters[i] = nRepairMasterList.get(i).staffName;
            }
            MenuDialogUtil.showDialog(this, nRepairMasters, (dialog, which) -> {
                mNRepairMaster = nRepairMasterList.get(which);
                tvMaster.setText(mNRepairMaster.staffName);
            });
        }
    }

    /**
     * Appends without clearing, relying on mPostIds starting empty when initData calls it. A null
     * order or a null post-id list leaves the list empty.
     */
    private void getPoits(RepairOrder repairOrder){
        if(repairOrder!=null&&repairOrder.getHandlePostId()!=null) {
            List<String> data = repairOrder.getHandlePostId();
            for (int j = 0; j < data.size(); j++) {
                RepairClass.PostIds postIds = new RepairClass.PostIds();
                postIds.setServiceTypePostId(data.get(j));
                mPostIds.add(postIds);
            }
        }
    }

    /**
     * Replaces mPostIds with the selected subclass's ids, or else the class's ids. With neither
     * selected, or a null list, mPostIds is left unchanged.
     */
    private void rePostIds() {
        List<String> postIds = null;
        if (mSelectedRepairSubClass != null) {
            postIds = mSelectedRepairSubClass.getHandlePostIdList();
        } else if (mSelectedRepairClass != null) {
            postIds = mSelectedRepairClass.getHandlePostIdList();
        }

        if (postIds != null) {
            mPostIds.clear();
            for (int j = 0; j < postIds.size(); j++) {
                RepairClass.PostIds postId = new RepairClass.PostIds();
                postId.setServiceTypePostId(postIds.get(j));
                mPostIds.add(postId);
            }
        }
    }

}

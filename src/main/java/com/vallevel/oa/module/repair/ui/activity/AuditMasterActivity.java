/*
 * Lets the user pick a reviewer for a repair order and submits the completion audit. initData
 * reads the order, a prepared AuditOrderRequest and an optional signature path from the Intent.
 * queryWorkList then fetches the post list for the order's service type and hands it to
 * queryMasters, which loads staff into a single-choice list. On submit, any pictures are uploaded
 * first and reordered so the signature comes first. submitOrder then fills in the completer and
 * reviewer, splits off the signature URL and posts the audit; success broadcasts EventOrderFinish
 * and closes the screen. A loading dialog stays up from the first request of each chain until its
 * last callback.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.google.gson.Gson;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.BaseActivity2;
import com.vallevel.oa.bean.base.HttpRet;
import com.vallevel.oa.module.repair.data.NRepairMaster;
import com.vallevel.oa.module.repair.data.RepairOrder;
import com.vallevel.oa.module.repair.data.bus.EventOrderFinish;
import com.vallevel.oa.module.repair.data.request.AuditOrderRequest;
import com.vallevel.oa.module.repair.data.request.CollaboratorRequest;
import com.vallevel.oa.utils.ImageUploadUtil;
import com.vallevel.oa.utils.OkHttpJsonCallback2;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AuditMasterActivity extends BaseActivity2 {

    @BindView(R.id.rv_audit_masters)
    RecyclerView rvAuditMasters;
    @BindView(R.id.tv_audit_sub)
    TextView tvAuditSub;

    /**
     * The adapter holds mRepairMasters itself, so changes to that list appear after
     * notifyDataSetChanged.
     */
    private BaseQuickAdapter mAdapter;
    private ArrayList<NRepairMaster> mRepairMasters = new ArrayList<>();
    private RepairOrder mRepairOrder;
    /**
     * The reviewer picked in the list; it stays null until a row is tapped, and a null value
     * blocks submission.
     */
    private NRepairMaster mNRepairMaster;
    private AuditOrderRequest mAuditOrderRequest;
    /**
     * Local path of the signature picture. When it is non-empty, the signature is expected among
     * the complete pictures and is sent separately as signPictureUrl.
     */
    private String mSignPath;

    @Override
    public void initView() {
        super.initView();

        initRecyclerView();
    }

    @Override
    public void initData() {
        mRepairOrder = (RepairOrder) getIntent().getSerializableExtra("data");
        mAuditOrderRequest = (AuditOrderRequest) getIntent().getSerializableExtra("RequestMessage");
        mSignPath = getIntent().getStringExtra("SignPath");
        queryWorkList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_audit_master;
    }

    @Override
    protected int getCurrentTitle() {
        return R.string.title_audit_master;
    }

    private void initRecyclerView() {
        rvAuditMasters.setLayoutManager(new LinearLayoutManager(this));
        rvAuditMasters.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        (mAdapter = new BaseQuickAdapter<NRepairMaster, BaseViewHolder>(R.layout.item_repair_change_sub, mRepairMasters) {
            @Override
            protected void convert(BaseViewHolder helper, NRepairMaster item) {
                helper.setText(R.id.tv_module_name, item.staffName);
                helper.setChecked(R.id.cb_module, item.checked);
            }
        }).setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Unchecks every row before checking the tapped one, so at most one reviewer is
                // checked.
                for (int i = 0; i < mRepairMasters.size(); i++) {
                    mRepairMasters.get(i).checked = false;
                }
                mRepairMasters.get(position).checked = true;
                mNRepairMaster = mRepairMasters.get(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        rvAuditMasters.setAdapter(mAdapter);
    }

    @OnClick(R.id.tv_audit_sub)
    public void submitAudit(View view) {
        if (mNRepairMaster == null) {
            toast("请选择审核人");
        } else {
            showDialog();
            // With pictures to send, submission waits for the upload; with none, the request goes
            // out directly.
            if (mAuditOrderRequest.getCompletePictureUrl() != null && mAuditOrderRequest.getCompletePictureUrl().size() > 0) {
                // A copy of the local paths is taken before upload so they can be put back after
                // submitting.
                final ArrayList<String> localPaths = new ArrayList<>(mAuditOrderRequest.getCompletePictureUrl());
                ImageUploadUtil.uploadImages(mAuditOrderRequest.getCompletePictureUrl(), new ImageUploadUtil.UploadListener() {
                    @Override
                    public void uploadSucceed(List<String> paths) {
                        // Skips the rest when the screen is closing, since the dialog and the
                        // request belong to it.
                        if (!isFinishing()) {
                            // Reorders the uploaded URLs in place so the signature sits at index
                            // 0, where submitOrder looks for it.
                            reOrderImgs(paths, mSignPath);
                            mAuditOrderRequest.setCompletePictureUrl((ArrayList<String>) paths);
                            runOnUiThread(() -> {
                                submitOrder(mAuditOrderRequest);
                                // submitOrder has already turned the request into JSON before this
                                // line, so restoring the local paths does not change what was
                                // sent. A later retry therefore uploads the local files again
                                // instead of reusing the trimmed remote list.
                                mAuditOrderRequest.setCompletePictureUrl(localPaths);
                            });
                        }
                    }

                    @Override
                    public void uploadFailed() {
                        if (!isFinishing()) {
                            // An upload failure closes the dialog and leaves the request
                            // untouched, so tapping submit again retries the whole upload.
                            runOnUiThread(() -> {
                                dismissDialog();
                                toast("图片上传失败");
                            });
                        }
                    }
                });
            } else {
                submitOrder(mAuditOrderRequest);
            }
        }
    }


    /**
     * 防止图片顺序反乱
     *
     * @param paths
     * @param SignPath
     */
    protected List<String> reOrderImgs(List<String> paths, String SignPath) {
        // Matches by the last path segment: the uploaded URL whose file name equals the
        // signature's is swapped to index 0. With SignPath ".../sign.png" and paths [".../a.jpg",
        // ".../sign.png"], idx is 1 and the list becomes [sign, a]. No match leaves idx at 0, so
        // nothing moves. The list is changed in place and also returned.
        if (!TextUtils.isEmpty(SignPath)) {
            String index1name = SignPath.substring(SignPath.lastIndexOf("/") + 1);
            int idx = 0;
            for (int i = 0; i < paths.size(); i++) {
                String path = paths.get(i);
                String index2name = path.substring(path.lastIndexOf("/") + 1);
                if (index1name.equals(index2name)) {
                    idx = i;
                    break;
                }
            }
            if (idx != 0) {
                Collections.swap(paths, 0, idx);
            }
            return paths;
        } else {
            return paths;
        }
    }


    private void queryWorkList() {
        showDialog();

        String url;
        // Falls back to the parent service type id when the order has no service type id.
        if (mRepairOrder.getServiceTypeId() == null) {
            url = "https://m.vendor.example/ucsmanager/api/v1/staff/post/" + mRepairOrder.getserviceTypePId() + "/sign/2";
        } else {
            url = "https://m.vendor.example/ucsmanager/api/v1/staff/post/" + mRepairOrder.getServiceTypeId() + "/sign/2";
        }
        OkHttpUtils.get(url).tag(this).execute(new OkHttpJsonCallback2<HttpRet<ArrayList<String>>>() {

            @Override
            public void onJsonError(Response response, Exception e) {
                super.onJsonError(response, e);
                dismissDialog();
                showCodeErrorPage();
            }

            @Override
            public void onJsonResponse(HttpRet<ArrayList<String>> response) {
                // On the expected stateCode the dialog stays open because queryMasters continues
                // the loading; any other stateCode ends it with the error page.
                if (response.stateCode.equals("jb_000000")) {
                    queryMasters(response);
                } else {
                    dismissDialog();
                    showCodeErrorPage();
                }
            }
        });
    }

    private void queryMasters(HttpRet<ArrayList<String>> response) {
        // Sends the order's project id together with the post list returned by queryWorkList.
        CollaboratorRequest collaboratorRequest = new CollaboratorRequest();
        collaboratorRequest.setProjectId(mRepairOrder.getProjectId());
        collaboratorRequest.setPostList(response.data);
        try {
            OkHttpUtils.post("https://m.vendor.example/soi/api/v1/opperson/find/staff/name").tag(this).postJson(new Gson().toJson(collaboratorRequest)).execute(new OkHttpJsonCallback2<HttpRet<ArrayList<NRepairMaster>>>() {
                @Override
                public void onJsonError(Response response, Exception e) {
                    super.onJsonError(response, e);
                    dismissDialog();
                    showCodeErrorPage();
                }

                @Override
                public void onJsonResponse(HttpRet<ArrayList<NRepairMaster>> response) {
                    dismissDialog();
                    if (response.stateCode.equals("jb_000000")) {
                        // An empty or missing staff list shows the blank page without making the
                        // submit button visible.
                        if (response.data == null || response.data.size() == 0) {
                            showBlankPagePage();
                            return;
                        }
                        tvAuditSub.setVisibility(View.VISIBLE);
                        // Appends to the list the adapter already holds, then refreshes the
                        // adapter.
                        mRepairMasters.addAll(response.data);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        toast(response.description);
                        showCodeErrorPage();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitOrder(AuditOrderRequest request) {
        // Stamps the current user as completer, the current time in milliseconds as a string, and
        // the chosen reviewer.
        request.setCompleteId(Session.getInstance().getUserId());
        request.setCompleteName(Session.getInstance().getUserName());
        request.setCompleteTime(System.currentTimeMillis() + "");
        request.setReviewerId(mNRepairMaster.staffId);
        request.setReviewerName(mNRepairMaster.staffName);
        // With a signature path and at least one picture, the first picture URL becomes the
        // signature and is then removed below, so it is not also sent as a completion picture.
        // Otherwise signPictureUrl is sent empty.
        if (!TextUtils.isEmpty(mSignPath) && request.getCompletePictureUrl().size() > 0) {
            request.setSignPictureUrl(request.getCompletePictureUrl().get(0));
        } else {
            request.setSignPictureUrl("");
        }
        if (!TextUtils.isEmpty(mSignPath) && request.getCompletePictureUrl().size() > 0) {
            request.getCompletePictureUrl().remove(0);
        }
        OkHttpUtils.post("https://m.vendor.example/ucsmanager/api/v1/staff/audit").tag(this).postJson(new Gson().toJson(request)).execute(new OkHttpJsonCallback2<HttpRet<ArrayList<String>>>() {
            @Override
            public void onJsonError(Response response, Exception e) {
                super.onJsonError(response, e);
                dismissDialog();
            }

            @Override
            public void onJsonResponse(HttpRet<ArrayList<String>> response) {
                dismissDialog();
                // Only the exact stateCode closes the screen; any other shows the server's
                // description and keeps the selection for another try.
                if (response.stateCode.equals("jb_000000")) {
                    EventBus.getDefault().post(new EventOrderFinish(mRepairOrder.getId()));//关闭维保详情
                    finish();
                } else {
                    toast(response.description);
                }
            }
        });
    }
}

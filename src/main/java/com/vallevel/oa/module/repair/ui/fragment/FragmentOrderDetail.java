/*
 * Shows one repair work order in full and offers the actions the current user may take on it.
 * newInstance packs the order and flags into the arguments. initData reads them and makes sure the
 * user's permission list sits in Session before queryData fetches the order detail. Each
 * successful fetch replaces mRepairOrder and repaints through a fixed chain: hideView, setContent,
 * setImgs, setStateDes, setActions, setEmptyGone. Later steps in that chain read the text and
 * visibility that earlier steps set. Action clicks either open another activity with mRepairOrder
 * under "data" or call ApiClient directly, and the EventBus subscribers send success back to
 * queryData to refresh the screen.
 */
package com.vallevel.oa.module.repair.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.vallevel.oa.AppContext;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.PictureViewerActivity;
import com.vallevel.oa.api.ApiClient;
import com.vallevel.oa.bean.base.HttpRet;
import com.vallevel.oa.fragment.BaseFragment;
import com.vallevel.oa.module.repair.NRepairConstant;
import com.vallevel.oa.module.repair.NRepairUtils;
import com.vallevel.oa.module.repair.ReckonUtil;
import com.vallevel.oa.module.repair.data.RepairClass;
import com.vallevel.oa.module.repair.data.RepairOrder;
import com.vallevel.oa.module.repair.data.RepairOrderDetail;
import com.vallevel.oa.module.repair.data.bus.EventOrderAssigned;
import com.vallevel.oa.module.repair.data.bus.EventOrderDo;
import com.vallevel.oa.module.repair.data.bus.EventOrderHandle;
import com.vallevel.oa.module.repair.data.bus.EventOrderSubClassChanged;
import com.vallevel.oa.module.repair.data.bus.EventOrderTransfered;
import com.vallevel.oa.module.repair.data.bus.EventPaySucceed;
import com.vallevel.oa.module.repair.data.request.AuditOrderRequest;
import com.vallevel.oa.module.repair.ui.activity.AddOrderFeeItemActivity;
import com.vallevel.oa.module.repair.ui.activity.AuditOrderActivity;
import com.vallevel.oa.module.repair.ui.activity.ExecuteOrder400Activity;
import com.vallevel.oa.module.repair.ui.activity.FinishRepairOrder400Activity;
import com.vallevel.oa.module.repair.ui.activity.FinishRepairOrderActivity;
import com.vallevel.oa.module.repair.ui.activity.HandleOrderActivity;
import com.vallevel.oa.module.repair.ui.activity.ReplyOrderActivity;
import com.vallevel.oa.module.repair.ui.activity.SelectSubClassActivity;
import com.vallevel.oa.module.repair.ui.activity.TransferOrder400Activity;
import com.vallevel.oa.module.repair.ui.activity.TransferOrderActivity;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.DateUtils;
import com.vallevel.oa.utils.DesityUtils;
import com.vallevel.oa.utils.MenuDialogUtil;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.utils.OkHttpJsonCallback2;
import com.vallevel.oa.widget.RepairProgressView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class FragmentOrderDetail extends BaseFragment {
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.tv_staff_name)
    TextView tvStaffName;
    @BindView(R.id.tv_staff_name_tel)
    TextView tvStaffNameTel;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;
    @BindView(R.id.ll_imgs)
    LinearLayout llImgs;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_owner_name_tel)
    TextView tvOwnerNameTel;
    @BindView(R.id.tv_site)
    TextView tvSite;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.tv_reserve_time)
    TextView tvReserveTime;
    @BindView(R.id.tv_receive_time)
    TextView tvReceiveTime;
    @BindView(R.id.tv_do_time)
    TextView tvDoTime;
    @BindView(R.id.tv_done_time)
    TextView tvDoneTime;
    @BindView(R.id.tv_cost)
    TextView tvCost;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.ll_actions)
    LinearLayout llActions;
    @BindView(R.id.tv_assign)
    TextView tvAssign;
    @BindView(R.id.tv_handle)
    TextView tvHandle;
    @BindView(R.id.tv_replay)
    TextView tvReplay;
    @BindView(R.id.tv_do)
    TextView tvDo;
    @BindView(R.id.tv_transfer)
    TextView tvTransfer;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.tv_audit)
    TextView tvAudit;
    @BindView(R.id.rpv_progress)
    RepairProgressView rpvProgress;
    @BindView(R.id.tfl_allocate)
    TagFlowLayout tflAllocate;
    @BindView(R.id.tv_time_day)
    TextView tvTimeDay;
    @BindView(R.id.tv_time_hour)
    TextView tvTimeHour;
    @BindView(R.id.tv_time_min)
    TextView tvTimeMin;
    @BindView(R.id.tv_time_state)
    TextView tvTimeState;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.view_divider)
    View viewDivider;
    @BindView(R.id.tv_standard_time)
    TextView tvStandardTime;
    @BindView(R.id.iv_edit_subclass)
    ImageView ivEditSubclass;
    @BindView(R.id.tv_auditsub)
    TextView tvAuditSub;
    @BindView(R.id.ll_online)
    LinearLayout llOnline;

    /**
     * The order shown on screen. It starts as the argument passed to newInstance and is replaced
     * by each fetched RepairOrderDetail. The click handlers read it to get the id or to pass it
     * on, so they act on the latest loaded data.
     */
    private RepairOrder mRepairOrder;
    private int mState;
    /**
     * Side length in pixels of each photo thumbnail, set once in initContentView and applied by
     * reLayoutPhoto. It is a quarter of the screen width after 60dp is taken off; on a 1080px wide
     * screen where 60dp is 180px, that is (1080 - 180) / 4 = 225.
     */
    private int mItemHeight;

    /**
     * Argument key shared by newInstance and initData. A caller passes true to open the order
     * read-only.
     */
    public static final String KEY_HIDE_ACTIONS = "hide_actions";

    /**
     * When true, setActions hides the whole action bar and isShowEditSubBtn returns false, so the
     * sub-class edit icon stays invisible.
     */
    private boolean isHideActions; //true -- 隐藏操作列表， 默认false

    /**
     * Null until the first load that carries a non-null assistant list. setEmptyGone reads its
     * count to decide whether the collaborator row is shown.
     */
    private TagAdapter mCollaboratorAdapter;

    private List<RepairClass> mRepairSubClasses = new ArrayList<>();

    /**
     * Builds the fragment with its arguments. The order goes under "data" and must be
     * Serializable. The state goes under "State" and the read-only flag under KEY_HIDE_ACTIONS.
     * initData reads these exact keys, so renaming one here means renaming it there too.
     */
    public static FragmentOrderDetail newInstance(RepairOrder repairOrder, int state, boolean hideActions) {
        FragmentOrderDetail detail = new FragmentOrderDetail();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", repairOrder);
        bundle.putInt("State", state);
        bundle.putBoolean(KEY_HIDE_ACTIONS, hideActions);
        detail.setArguments(bundle);
        return detail;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_order_detail;
    }

    @Override
    public void initContentView(View view) {
        // Sizes thumbnails from the app-wide screen width rather than from this view's measured
        // width. This means the value is ready before any layout pass.
        mItemHeight = (AppUtils.getWidth(AppContext.getAppContext()) - DesityUtils.dip2px(60)) / 4;
    }

    @Override
    public void initData() {
        // The arguments must be read before any request is made, because queryData builds its URL
        // from mRepairOrder's id.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mRepairOrder = (RepairOrder) bundle.get("data");
            mState = bundle.getInt("State");
            isHideActions = bundle.getBoolean(KEY_HIDE_ACTIONS, false);
        }
        showDialog();
        // Permission ids are cached in the Session singleton. They are fetched only when missing
        // or empty, so that setActions can check the order's post ids against them. Both paths end
        // in queryData.
        if (Session.getInstance().getLimits() == null || Session.getInstance().getLimits().size() <= 0) {
            queryLimit();
        } else {
            queryData();
        }
    }

    /**
     * Fetches the current user's permission ids. Whether the call succeeds, fails, or returns an
     * empty list, queryData runs afterwards, so the order detail always loads once this path is
     * taken.
     */
    private void queryLimit() {
        showDialog();
        ApiClient.queryLimits(getContext(), new OkHttpJsonCallback2<HttpRet<List<String>>>() {
            @Override
            public void onJsonResponse(HttpRet<List<String>> response) {
                dismissDialog();
                // Only a success code with a non-empty list is stored, both in Session and as JSON
                // through NRepairUtils. Any other reply leaves the cached limits as they were, so
                // a later screen open will ask again.
                if (response.stateCode.equals("jb_000000") && response.data != null && response.data.size() > 0) {
                    Session.getInstance().setLimits(response.data);
                    NRepairUtils.saveUserLimits(NRepairConstant.USER_LIMITS, new Gson().toJson(response.data));
                }
                queryData();
            }

            @Override
            public void onJsonError(Response response, Exception e) {
                // On a failed limits request the detail is still requested, and actions that
                // depend on the limits resolve to hidden.
                super.onJsonError(response, e);
                dismissDialog();
                queryData();
            }
        });
    }

    /**
     * Loads the order detail by id and tags the request with this fragment. Every refresh in this
     * class comes through here: the first load, completed actions, bus events and a sub-class
     * change.
     */
    private void queryData() {
        ((GetRequest) OkHttpUtils.get("https://m.example-oa.example/ucsmanager/api/v1/workorder/" + mRepairOrder.getId())
                .tag(this))
                .execute(new OkHttpJsonCallback2<HttpRet<RepairOrderDetail>>() {

                    @Override
                    public void onJsonError(Response response, Exception e) {
                        super.onJsonError(response, e);
                        dismissDialog();
                    }

                    @Override
                    public void onJsonResponse(HttpRet<RepairOrderDetail> response) {
                        dismissDialog();
                        // A reply without data leaves the previous content on screen untouched.
                        if (response.data != null) {
                            // RepairOrderDetail can be assigned to RepairOrder, so the detail
                            // becomes the order that later clicks pass to the launched activities.
                            mRepairOrder = response.data;

                            // The order of these calls matters. hideView sets the base visibility
                            // for each state. setContent fills in the text and, through setTime,
                            // the timer row. setActions reads the timer row's visibility to place
                            // the divider. setEmptyGone runs last and shows or hides rows by their
                            // final text, overriding hideView for the rows that both touch.
                            hideView(response.data);
                            setContent(response.data);
                            setImgs(response.data);
                            setStateDes(response.data);
                            setActions(response.data);
                            setEmptyGone();
                        }
                    }
                });
    }

    /**
     * Hides the row of each listed TextView whose text is empty and shows it otherwise. The
     * collaborator row is shown when the adapter holds at least one entry. Because it runs after
     * hideView, a state-1 order with, for example, a non-empty reviewer name still shows that row.
     */
    private void setEmptyGone() {
        judgeGone(tvOrderNum);
        judgeGone(tvSite);
        judgeGone(tvCreateTime);
        judgeGone(tvReserveTime);
        judgeGone(tvReceiveTime);
        judgeGone(tvDoTime);
        judgeGone(tvDoneTime);
        judgeGone(tvAudit);
        judgeGone(tvDes);

        if(mCollaboratorAdapter != null && mCollaboratorAdapter.getCount() > 0){
            ((View)tflAllocate.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View)tflAllocate.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Acts on the parent, not the TextView, so the row's label disappears along with its value.
     * Only emptiness is tested: a text of a single space counts as non-empty.
     */
    private void judgeGone(TextView textView) {
        if (TextUtils.isEmpty(textView.getText().toString())) {
            ((View) textView.getParent()).setVisibility(View.GONE);
        } else {
            ((View) textView.getParent()).setVisibility(View.VISIBLE);
        }
    }

    /**
     * State 1 is the unassigned state (setStateDes and setContent label it that way). For it, the
     * rows that only hold data once someone takes the order are hidden: receive, do and done
     * times, cost, standard hours, collaborators and reviewer. Every other state shows them.
     */
    private void hideView(RepairOrderDetail orderDetail) {
        boolean isPublish;
        if (orderDetail.getState() == 1) {
            isPublish = true;
        } else {
            isPublish = false;
        }
        ((View) tvReceiveTime.getParent()).setVisibility(isPublish ? View.GONE : View.VISIBLE);
        ((View) tvDoTime.getParent()).setVisibility(isPublish ? View.GONE : View.VISIBLE);
        ((View) tvDoneTime.getParent()).setVisibility(isPublish ? View.GONE : View.VISIBLE);
        ((View) tvCost.getParent()).setVisibility(isPublish ? View.GONE : View.VISIBLE);
        ((View) tvStandardTime.getParent()).setVisibility(isPublish ? View.GONE : View.VISIBLE);
        ((View) tflAllocate.getParent()).setVisibility(isPublish ? View.GONE : View.VISIBLE);
        ((View) tvAudit.getParent()).setVisibility(isPublish ? View.GONE : View.VISIBLE);
    }

    /**
     * 内容赋值
     *
     * @param data
     */
    private void setContent(RepairOrderDetail data) {
        // Shows the parent service type alone when the sub type name is empty, otherwise as
        // "parent - sub", for example "Plumbing - Leak".
        tvClass.setText(TextUtils.isEmpty(data.getserviceTypeName()) ? data.getserviceTypePName() : data.getserviceTypePName() + " - " + data.getserviceTypeName());
        // State 1 has no responsible person yet, so a pending label replaces the name and phone.
        // The action bar is hidden here, but setActions runs later and decides its visibility
        // again.
        if (data.getState() == 1) {
            tvStaffNameTel.setVisibility(View.GONE);
            tvStaffName.setVisibility(View.VISIBLE);
            tvStaffName.setText("待分配");
            llActions.setVisibility(View.GONE);
        } else {
            tvStaffName.setVisibility(View.GONE);
            tvStaffNameTel.setVisibility(View.VISIBLE);
            tvStaffNameTel.setText(data.getPersonLiableName() + " " + data.getPersonLiablePhone());
        }
        tvOrderNum.setText(data.getWorkOrderNo());

        // A missing founder name falls back to the anonymous label. The phone is appended after a
        // space only when present, so a phone-less founder shows the name followed by a trailing
        // space.
        String temp = "";
        if (!TextUtils.isEmpty(data.getFounderName())) {
            temp += data.getFounderName();
        } else {
            temp += "匿名";
        }
        temp += " ";
        if (!TextUtils.isEmpty(data.getFounderPhone())) {
            temp += data.getFounderPhone();
        }
        tvOwnerNameTel.setText(temp);
        tvSite.setText(data.getProjectName() + (TextUtils.isEmpty(data.getResourceName()) ? "" : " " + data.getResourceName()));

        // Each timestamp is written only when positive, so zero is treated as unset and leaves
        // that view's earlier text in place. Each one has its own try block, so a failure
        // formatting one time does not stop the rest.
        try {
            if (data.getFounderTime() > 0) {
                tvCreateTime.setText(DateUtils.DATE_yyyy_MM_dd_HH_mm_ss.format(data.getFounderTime()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (data.getReserveTime() > 0) {
                tvReserveTime.setText(DateUtils.DATE_yyyy_MM_dd_HH_mm_ss.format(data.getReserveTime()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (data.getReceivingTime() > 0) {
                tvReceiveTime.setText(DateUtils.DATE_yyyy_MM_dd_HH_mm_ss.format(data.getReceivingTime()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (data.getExecutionTime() > 0) {
                tvDoTime.setText(DateUtils.DATE_yyyy_MM_dd_HH_mm_ss.format(data.getExecutionTime()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (data.getActualCompletionTime() > 0) {
                tvDoneTime.setText(DateUtils.DATE_yyyy_MM_dd_HH_mm_ss.format(data.getActualCompletionTime()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An isPay of 0 shows the "no" label. Any other value shows the pay amount with the yuan
        // unit appended, for example 50.0 becoming "50.0元".
        if (data.getIsPay() == 0) {
            tvCost.setText("否");
        } else {
            tvCost.setText(data.getPayAmount() + "元");
        }
        // An empty remark hides only the TextView here. setEmptyGone later hides its whole row as
        // well.
        if (TextUtils.isEmpty(data.getRemark())) {
            tvDes.setVisibility(View.GONE);
        } else {
            tvDes.setText(data.getRemark());
        }

        // An audit state of 0 shows the order's unit hours. Any other audit state shows the
        // confirmed hours instead, both with the hour unit.
        if (data.getAuditState() == 0) {
            tvStandardTime.setText(data.getUnitHours() + "小时");
        } else {
            tvStandardTime.setText(data.getConfirmHours() + "小时");
        }
        // An empty reviewer name leaves this text empty, so setEmptyGone hides the reviewer row.
        tvAudit.setText(data.getReviewerName());
        setAllocates(data.getAssistant(), data);
        setTime(data);

        // The online row appears only when the flag is the string "1". Null or any other value
        // hides it.
        if ("1".equals(data.getOnlineFlag())) {
            llOnline.setVisibility(View.VISIBLE);
        } else {
            llOnline.setVisibility(View.GONE);
        }
    }

    /**
     * 图片
     *
     * @param data
     */
    private void setImgs(RepairOrderDetail data) {
        // Lays out one to three thumbnails from the picture URLs, loading each through Glide with
        // a loading placeholder. An empty or null list hides the whole image strip.
        if (data.getPictureUrls() != null && data.getPictureUrls().size() > 0) {
            // Thumbnails are squared to mItemHeight before loading, so the Glide placeholder and
            // the loaded image share the same size.
            reLayoutPhoto(img1);
            reLayoutPhoto(img2);
            reLayoutPhoto(img3);
            llImgs.setVisibility(View.VISIBLE);
            if (data.getPictureUrls().size() == 1) {
                Glide.with(FragmentOrderDetail.this.getActivity()).load(data.getPictureUrls().get(0)).placeholder(R.drawable.ic_loading).into(img1);
                img1.setVisibility(View.VISIBLE);
                img2.setVisibility(View.GONE);
                img3.setVisibility(View.GONE);
            } else if (data.getPictureUrls().size() == 2) {
                Glide.with(FragmentOrderDetail.this.getActivity()).load(data.getPictureUrls().get(0)).placeholder(R.drawable.ic_loading).into(img1);
                Glide.with(FragmentOrderDetail.this.getActivity()).load(data.getPictureUrls().get(1)).placeholder(R.drawable.ic_loading).into(img2);
                img1.setVisibility(View.VISIBLE);
                img2.setVisibility(View.VISIBLE);
                img3.setVisibility(View.GONE);
            } else if (data.getPictureUrls().size() == 3) {
                Glide.with(FragmentOrderDetail.this.getActivity()).load(data.getPictureUrls().get(0)).placeholder(R.drawable.ic_loading).into(img1);
                Glide.with(FragmentOrderDetail.this.getActivity()).load(data.getPictureUrls().get(1)).placeholder(R.drawable.ic_loading).into(img2);
                Glide.with(FragmentOrderDetail.this.getActivity()).load(data.getPictureUrls().get(2)).placeholder(R.drawable.ic_loading).into(img3);
                img1.setVisibility(View.VISIBLE);
                img2.setVisibility(View.VISIBLE);
                img3.setVisibility(View.VISIBLE);
            }
        } else {
            llImgs.setVisibility(View.GONE);
        }
    }

    /**
     * Overwrites the existing layout params in place and asks for a new layout. The view must
     * already have params, which a view inflated from a layout does.
     */
    private void reLayoutPhoto(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = mItemHeight;
        layoutParams.width = mItemHeight;
        view.requestLayout();
    }

    /**
     * Maps state codes 1 through 9 to their status labels. Any other code clears the label.
     */
    private void setStateDes(RepairOrderDetail data) {
        switch (data.getState()) {
            case 1:
                tvState.setText("待分派");
                break;
            case 2:
                tvState.setText("已接单");
                break;
            case 3:
                tvState.setText("处理中");
                break;
            case 4:
                tvState.setText("已完成");
                break;
            case 5:
                tvState.setText("待评价");
                break;
            case 6:
                tvState.setText("已评价");
                break;
            case 7:
                tvState.setText("待回访");
                break;
            case 8:
                tvState.setText("已回访");
                break;
            case 9:
                tvState.setText("已关闭");
                break;
            default:
                tvState.setText("");
                break;
        }
    }

    /**
     * 设置进度条
     *
     * @param order
     * @param view
     */
    protected void setProgress(RepairOrder order, RepairProgressView view) {
        switch (order.getState()) {
            case 1:

                // The minutes are multiplied as a long, so long timeouts do not wrap.
                calcProgress(view, order.getFounderTime(), order.getResponseTimeout(), (long) order.getResponseTimeoutMinutes() * 60 * 1000);

                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:

                calcProgress(view, order.getActualResponseTime(), order.getCompletionTimeout(), (long) order.getCompletionTimeoutMinutes() * 60 * 1000);

                break;
        }
    }

    /**
     * Draws the progress bar from start and deadline times in milliseconds plus an overrun in
     * milliseconds. An overrun of zero or less means the order is still within plan: -overTime is
     * the time left, and progress is the share of the window used. A positive overrun means the
     * order is late: the bar is full and the second progress marks where the plan ended within
     * plan plus overrun. A zero window divides by zero inside the try, and the view then gets the
     * empty defaults.
     */
    private void calcProgress(RepairProgressView view, long create, long total, long overTime) {
        int progress = 0;
        int secondProgress = 0;
        String flag = "";
        String status = "";
        String endDes = "";
        try {
            long startMilis = create;
            long endMilis = total;
            long difMilis = endMilis - startMilis;

            if (overTime <= 0) {
                int curProgress = view.getProgressMax();
                long dValue = -overTime;

                // Worked example with a maximum of 100, a 2h window (7,200,000 ms) and overTime of
                // -1,800,000 (30 min left): 100 * 5,400,000 / 7,200,000 = 75. The multiplication
                // happens in long before the division, so the result is not truncated to zero.
                progress = (int) (curProgress * (difMilis - dValue) / difMilis);
                secondProgress = progress;

                status = "当前";
                float minutes = (float) difMilis / 1000f / 60f;
                float f = minutes / 60f;
                // The plan label picks its unit by size: under 1 hour it is shown in minutes, 24
                // hours or more in days, otherwise in hours. For the 2h window above, the label is
                // the plan prefix followed by 2.0 and the hour unit.
                if (f < 1) {
                    // 分钟
                    endDes = "计划" + formatDot1(minutes) + "分钟";
                } else if (f >= 24) {
                    // 天
                    endDes = "计划" + formatDot1(f / 24f) + "天";
                } else {
                    // 小时
                    endDes = "计划" + formatDot1(f) + "小时";
                }
                // The elapsed time is the planned hours scaled by the bar's share. For the
                // example, 2 * 75 / 100 = 1.5, which gives a flag of 1.5 hours.
                f = formatDot1(f * progress / view.getProgressMax());
                if (f < 1) {
                    flag = formatDot1(f * 60) + "分钟";
                } else if (f >= 24) {
                    flag = formatDot1(f / 24f) + "天";
                } else {
                    flag = f + "小时";
                }
            } else {
                progress = view.getProgressMax();
                // Worked example with a 2h window and a 1h overrun: 100 * 7,200,000 / 10,800,000 =
                // 66 (integer division). The planned part fills two thirds of the bar.
                secondProgress = (int) (view.getProgressMax() * difMilis / (difMilis + overTime));

                // Total elapsed hours, plan plus overrun. For the example this is 3.0, which
                // labels the end as 3.0 hours over time.
                float f = (float) (difMilis + (long) overTime) / 1000f / 60f / 60f;
                status = "计划";
                if (f < 1) {
                    endDes = "超时" + formatDot1(f * 60) + "分钟";
                } else if (f >= 24) {
                    endDes = "超时" + formatDot1(f / 24f) + "天";
                } else {
                    endDes = "超时" + formatDot1(f) + "小时";
                }
                // 实际
                f = formatDot1(f * secondProgress / view.getProgressMax());
                if (f < 1) {
                    flag = formatDot1(f * 60) + "分钟";
                } else if (f >= 24) {
                    flag = formatDot1(f / 24f) + "天";
                } else {
                    flag = f + "小时";
                }
                status = "计划";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The view is updated once, whether or not the try block completed, so a failed
        // calculation shows the empty labels and zero progress.
        view.setFlag(flag).setStatus(status).setEndDes(endDes).setProgress(progress).setSecondProgress(secondProgress).update();
    }

    /**
     * Rounds to hundredths. For example, 1.234 becomes 123.4, which rounds to 123 and then divides
     * back to 1.23.
     */
    private float formatDot1(float f) {
        return Math.round(f * 100) / 100f;
    }

    /**
     * The sub-class edit icon is offered only when all of these hold: the order is not
     * fee-flagged, its state is 2 or 3, it is neither a transfer nor a fast order, the current
     * user is its responsible person, and the screen is not read-only.
     */
    private boolean isShowEditSubBtn(RepairOrder order) {
        if(order.getFeeFlag() == 1){
            return false;
        }
        return (order.getState() == 2 || order.getState() == 3)
                && !TextUtils.equals("1", order.getIsTransfer())
                && !TextUtils.equals("1", order.getIsFast())
                && TextUtils.equals(order.getPersonLiableId(), Session.getInstance().getUserId())
                && !isHideActions;
    }

    /**
     * 设置操作
     *
     * @param order
     */
    protected void setActions(RepairOrder order) {
        // This compares the session user id with the order's responsible person id. Tests through
        // ReckonUtil check post ids against the cached permission list.
        boolean isHandlePerson = Session.getInstance().getUserId().equals(order.getPersonLiableId());
        llActions.setVisibility(View.VISIBLE);

        // INVISIBLE keeps the icon's space in the layout, so the row does not shift when the icon
        // toggles.
        ivEditSubclass.setVisibility(isShowEditSubBtn(order) ? View.VISIBLE : View.INVISIBLE);
        switch (order.getState()) {
            // State 1 offers only the two dispatch buttons, each gated by a different post id
            // found in the user's permissions. If limits failed to load, ReckonUtil decides with
            // whatever Session holds.
            case 1:
                // 待分配
                tvAssign.setVisibility(ReckonUtil.isRetained(order.getHandlePostId(), Session.getInstance().getLimits()) ? View.VISIBLE : View.GONE);
                tvHandle.setVisibility(ReckonUtil.isRetained(order.getAssignPostId(), Session.getInstance().getLimits()) ? View.VISIBLE : View.GONE);
                tvReplay.setVisibility(View.GONE);
                tvDo.setVisibility(View.GONE);
                tvTransfer.setVisibility(View.GONE);
                tvFinish.setVisibility(View.GONE);
                break;


            // In state 2, do is offered to the responsible person or a listed transfer executor.
            // Transfer is offered to holders of either post or to those same people.
            case 2:
                tvAssign.setVisibility(View.GONE);
                tvHandle.setVisibility(View.GONE);
                tvReplay.setVisibility(View.VISIBLE);
                tvDo.setVisibility((isHandlePerson || ReckonUtil.isContainExecutor(order.getTransExcutors(), Session.getInstance().getUserId())) ? View.VISIBLE : View.GONE);
                tvTransfer.setVisibility((ReckonUtil.isRetained(order.getAssignPostId(), Session.getInstance().getLimits()) ||
                        ReckonUtil.isRetained(order.getHandlePostId(), Session.getInstance().getLimits()) ||
                        ReckonUtil.isContainExecutor(order.getTransExcutors(), Session.getInstance().getUserId()) ||
                        isHandlePerson) ? View.VISIBLE : View.GONE);
                tvFinish.setVisibility(View.GONE);
                break;
            // In state 3, do disappears and finish is offered only to the responsible person.
            // Transfer follows the same rule as in state 2.
            case 3:
                tvAssign.setVisibility(View.GONE);
                tvHandle.setVisibility(View.GONE);
                tvReplay.setVisibility(View.VISIBLE);
                tvDo.setVisibility(View.GONE);
                tvTransfer.setVisibility((ReckonUtil.isRetained(order.getAssignPostId(), Session.getInstance().getLimits()) ||
                        ReckonUtil.isRetained(order.getHandlePostId(), Session.getInstance().getLimits()) ||
                        ReckonUtil.isContainExecutor(order.getTransExcutors(), Session.getInstance().getUserId()) ||
                        isHandlePerson) ? View.VISIBLE : View.GONE);
                tvFinish.setVisibility(isHandlePerson ? View.VISIBLE : View.GONE);

                break;
            // States 4 to 9 are finished or closed, so every button and the edit icon are hidden.
            // The audit button below can still appear.
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                tvAssign.setVisibility(View.GONE);
                tvHandle.setVisibility(View.GONE);
                tvReplay.setVisibility(View.GONE);
                tvDo.setVisibility(View.GONE);
                tvTransfer.setVisibility(View.GONE);
                tvFinish.setVisibility(View.GONE);
                ivEditSubclass.setVisibility(View.INVISIBLE);
                break;

        }
        // A fast order drops every button except finish. Finish is offered only in state 1 to
        // holders of the handle post, which also overrides the finish visibility set for state 3.
        if (TextUtils.equals("1", order.getIsFast())) {
            tvAssign.setVisibility(View.GONE);
            tvHandle.setVisibility(View.GONE);
            tvReplay.setVisibility(View.GONE);
            tvDo.setVisibility(View.GONE);
            tvTransfer.setVisibility(View.GONE);
            if (order.getState() == 1 && ReckonUtil.isRetained(order.getHandlePostId(), Session.getInstance().getLimits())) {
                tvFinish.setVisibility(View.VISIBLE);
            } else {
                tvFinish.setVisibility(View.GONE);
            }
        }

        // A transferred order shows none of the six buttons. This runs after the fast-order block,
        // so it also hides finish for an order that is both fast and transferred.
        if (TextUtils.equals("1", order.getIsTransfer())) {
            tvAssign.setVisibility(View.GONE);
            tvHandle.setVisibility(View.GONE);
            tvReplay.setVisibility(View.GONE);
            tvDo.setVisibility(View.GONE);
            tvTransfer.setVisibility(View.GONE);
            tvFinish.setVisibility(View.GONE);
        }

        /**
         * 待审核  -- 显示审核按钮
         */
        boolean isAuditor = order.getAuditState() == 1 && ReckonUtil.isRetained(order.getAuditPostId(), Session.getInstance().getLimits());
        tvAuditSub.setVisibility(isAuditor ? View.VISIBLE : View.GONE);

        // Since && binds tighter than ||, the bar is hidden either when all seven buttons are gone
        // or, on its own, when the screen is read-only.
        if (tvAssign.getVisibility() == View.GONE
                && tvHandle.getVisibility() == View.GONE
                && tvReplay.getVisibility() == View.GONE
                && tvDo.getVisibility() == View.GONE
                && tvTransfer.getVisibility() == View.GONE
                && tvFinish.getVisibility() == View.GONE
                && tvAuditSub.getVisibility() == View.GONE || isHideActions) {
            llActions.setVisibility(View.GONE);
        } else {
            llActions.setVisibility(View.VISIBLE);
        }

        // The divider is hidden when both the actions and the timer are hidden, and shown
        // otherwise.
        if (llActions.getVisibility() == View.GONE && llTime.getVisibility() == View.GONE) {
            viewDivider.setVisibility(View.GONE);
        } else {
            viewDivider.setVisibility(View.VISIBLE);
        }
        // Fee-flagged orders never show transfer. This check comes after the bar's visibility has
        // been decided.
        if(mRepairOrder.getFeeFlag() == 1){
            tvTransfer.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the sub-class picker with the order's parent service type id under "id". The choice
     * comes back through onActivityResult under the same request code.
     */
    @OnClick(R.id.iv_edit_subclass)
    public void editSubClassChange() {
        Intent intent = new Intent(mActivity, SelectSubClassActivity.class);
        intent.putExtra("id", mRepairOrder.getserviceTypePId());
        startActivityForResult(intent, NRepairConstant.REQUEST_CODE_SELECT_CLASS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_CANCELED means no class was chosen, so nothing changes.
        if (resultCode == Activity.RESULT_CANCELED) return;
        // Only the picker's result is handled. A selected class under "subClass" is sent to the
        // server, and a null extra does nothing.
        if (requestCode == NRepairConstant.REQUEST_CODE_SELECT_CLASS) {
            RepairClass subClass;
            subClass = (RepairClass) data.getSerializableExtra("subClass");
            if (subClass != null) {
                changeSubClass(subClass);
            }
        }
    }

    /**
     * Opens the dialer with the founder's number prefilled. ACTION_DIAL does not place the call,
     * so no call permission is needed. A missing phone makes the tap do nothing.
     */
    @OnClick(R.id.tv_owner_name_tel)
    public void telClick() {
        if (!TextUtils.isEmpty(mRepairOrder.getFounderPhone())) {
            Intent dial = new Intent(Intent.ACTION_DIAL);
            dial.setData(Uri.parse("tel:" + mRepairOrder.getFounderPhone()));
            startActivity(dial);
        }
    }

    /**
     * Claims the order for the current user. On the success code it shows a toast, reloads and
     * notifies other screens through orderAssigned. Otherwise it shows the server's description.
     */
    @OnClick(R.id.tv_assign)
    public void assignOrder() {
        showDialog();
        ApiClient.assignOrder(mActivity, mRepairOrder.getId(), new OkHttpJsonCallback() {
            @Override
            public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                super.onJsonError(isFromCache, call, response, e);
                dismissDialog();
            }

            @Override
            public void onJsonResponse(boolean isFromCache, JSONObject response, Request request, Response response2) {
                dismissDialog();
                if (response.optString("stateCode").equals("jb_000000")) {
                    toast("抢单成功", Toast.LENGTH_LONG);
                    orderAssigned(mRepairOrder);
                } else {
                    toast(response.optString("description"));
                }
            }
        });
    }

    /**
     * Each thumbnail opens the viewer at its position, counting 1 to 3.
     */
    @OnClick(R.id.img1)
    public void img1Click() {
        scanImage(mRepairOrder, 1);
    }

    @OnClick(R.id.img2)
    public void img2Click() {
        scanImage(mRepairOrder, 2);
    }

    @OnClick(R.id.img3)
    public void img3Click() {
        scanImage(mRepairOrder, 3);
    }

    @OnClick(R.id.tv_replay)
    public void replayOrder() {
        Intent intent = new Intent(mActivity, ReplyOrderActivity.class);
        intent.putExtra("data", mRepairOrder);
        startActivity(intent);
    }

    /**
     * An order with handle mode 2 goes to the execute screen. Any other mode starts execution
     * directly through the API and, on success, posts EventOrderDo, whose subscriber here reloads
     * the detail.
     */
    @OnClick(R.id.tv_do)
    public void doOrder() {
        if(mRepairOrder.getHandleMode() == 2){
            Intent intent = new Intent(mActivity, ExecuteOrder400Activity.class);
            intent.putExtra("data", mRepairOrder);
            startActivity(intent);
        } else {
            showDialog();
            ApiClient.doOrder(mActivity, mRepairOrder.getId(), new OkHttpJsonCallback() {
                @Override
                public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                    super.onJsonError(isFromCache, call, response, e);
                    dismissDialog();
                }

                @Override
                public void onJsonResponse(boolean isFromCache, JSONObject response, Request request, Response response2) {
                    dismissDialog();
                    if (response.optString("stateCode").equals("jb_000000")) {
                        toast("执行成功", Toast.LENGTH_LONG);
                        orderDo(mRepairOrder);
                    } else {
                        toast(response.optString("description"));
                    }
                }
            });
        }
    }

    /**
     * The alternate transfer screen is used only for data source 9 combined with handle mode 2.
     * Every other order uses the standard transfer screen.
     */
    @OnClick(R.id.tv_transfer)
    public void transferOrder() {
        Intent intent = new Intent(mActivity,
                mRepairOrder.getDataSources() == 9 && mRepairOrder.getHandleMode() == 2 ?
                        TransferOrder400Activity.class : TransferOrderActivity.class);
        intent.putExtra("data", mRepairOrder);
        startActivity(intent);
    }

    /**
     * Handle mode 2 goes to its own finish screen. Otherwise, an order that is not fee-flagged, is
     * paid and is not fast gets a menu offering charge first or finish now. All other orders go
     * straight to finish, with "signed" set to true for fast orders.
     */
    @OnClick(R.id.tv_finish)
    public void finishOrder() {

        if(mRepairOrder.getHandleMode() == 2){
            Intent intent = new Intent(mActivity, FinishRepairOrder400Activity.class);
            intent.putExtra("data", mRepairOrder);
            startActivity(intent);
        } else {

            if(mRepairOrder.getFeeFlag() != 1
                    && mRepairOrder.getIsPay() != 0
                    && !TextUtils.equals("1", mRepairOrder.getIsFast())){
                String[] items = {"去收费","去完成"};
                // The menu's first item opens the fee screen and the second opens the finish
                // screen, both passing the current order.
                MenuDialogUtil.showDialog(mActivity, items, (dialog, which) -> {
                    Intent intent;
                    if(which == 0){
                        intent = new Intent(mActivity, AddOrderFeeItemActivity.class);
                    } else {
                        intent = new Intent(mActivity, FinishRepairOrderActivity.class);
                    }
                    intent.putExtra("data", mRepairOrder);
                    startActivity(intent);
                });
            } else {
                Intent intent = new Intent(mActivity, FinishRepairOrderActivity.class);
                intent.putExtra("data", mRepairOrder);
                intent.putExtra("signed", TextUtils.equals(mRepairOrder.getIsFast(), "1"));
                startActivity(intent);
            }
        }
    }

    @OnClick(R.id.tv_auditsub)
    public void auditOrder(View view) {
        Intent intent = new Intent(mActivity, AuditOrderActivity.class);
        intent.putExtra("data", mRepairOrder);
        startActivity(intent);
    }

    @OnClick(R.id.tv_handle)
    public void handleOrder(View view) {
        Intent intent = new Intent(mActivity, HandleOrderActivity.class);
        intent.putExtra("data", mRepairOrder);
        startActivity(intent);
    }

    /**
     * Passes the order's picture URLs and the tapped position to the full-screen viewer.
     */
    public void scanImage(RepairOrder repairOrderListBean, int po) {
        Intent intent = new Intent(mActivity, PictureViewerActivity.class);
        intent.putExtra("images", repairOrderListBean.getPictureUrls());
        intent.putExtra("page", po);
        startActivity(intent);
    }

    /**
     * Reloads this screen right away and posts EventOrderAssigned. The subscriber below reacts to
     * that event by calling queryData as well.
     */
    private void orderAssigned(RepairOrder mRepairOrder) {
        queryData();
        EventBus.getDefault().post(new EventOrderAssigned());
    }

    /**
     * Unlike orderAssigned, this does not reload directly and relies on the EventOrderDo
     * subscriber to refresh.
     */
    private void orderDo(RepairOrder mRepairOrder) {
        EventBus.getDefault().post(new EventOrderDo());
    }

    /**
     * Every subscriber below runs on the main thread, so the view updates that queryData's reply
     * triggers are made on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventOrderDo event) {
        queryData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventOrderAssigned assigned) {
        queryData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventPaySucceed paySucceed) {
        queryData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventOrderTransfered transfered) {
        queryData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventOrderSubClassChanged subClassChanged) {
        queryData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventOrderHandle orderHandle) {
        queryData();
    }

    /**
     * Fills the timer row with an overrun in minutes, split into zero-padded days, hours and
     * minutes. For example, 1500 minutes gives 1500/60/24 = 1 day ("01"), (1500/60) % 24 = 1 hour
     * ("01") and 1500 % 60 = 0 minutes ("00"). State 1 uses the response overrun, states 2 and 3
     * the completion overrun, and a zero or negative overrun hides the row. Other states leave the
     * row as it was.
     */
    private void setTime(RepairOrder item) {
        int timeDifMillis = (int) (item.getResponseTimeout() - item.getFounderTime() + item.getResponseTimeoutMinutes() * 60 * 1000);
        int timeDifMinute = timeDifMillis / 1000 / 60;

        switch (item.getState()) {
            case 1:
                if (item.getResponseTimeoutMinutes() > 0) {
                    llTime.setVisibility(View.VISIBLE);
                    tvTimeState.setText("已超时");
                    tvTimeDay.setText(item.getResponseTimeoutMinutes() / 60 / 24 > 9 ? "" + item.getResponseTimeoutMinutes() / 60 / 24 : "0" + item.getResponseTimeoutMinutes() / 60 / 24);
                    tvTimeHour.setText((item.getResponseTimeoutMinutes() / 60) % 24 > 9 ? "" + (item.getResponseTimeoutMinutes() / 60) % 24 : "0" + (item.getResponseTimeoutMinutes() / 60) % 24);
                    tvTimeMin.setText(item.getResponseTimeoutMinutes() % 60 > 9 ? "" + item.getResponseTimeoutMinutes() % 60 : "0" + item.getResponseTimeoutMinutes() % 60);
                } else {
                    llTime.setVisibility(View.GONE);
                }
                break;
            case 2:
            case 3:
                if (item.getCompletionTimeoutMinutes() > 0) {
                    llTime.setVisibility(View.VISIBLE);
                    tvTimeState.setText("已逾期");
                    tvTimeDay.setText(item.getCompletionTimeoutMinutes() / 60 / 24 > 9 ? "" + item.getCompletionTimeoutMinutes() / 60 / 24 : "0" + item.getCompletionTimeoutMinutes() / 60 / 24);
                    tvTimeHour.setText((item.getCompletionTimeoutMinutes() / 60) % 24 > 9 ? "" + (item.getCompletionTimeoutMinutes() / 60) % 24 : "0" + (item.getCompletionTimeoutMinutes() / 60) % 24);
                    tvTimeMin.setText(item.getCompletionTimeoutMinutes() % 60 > 9 ? "" + item.getCompletionTimeoutMinutes() % 60 : "0" + item.getCompletionTimeoutMinutes() % 60);
                } else {
                    llTime.setVisibility(View.GONE);
                }
                break;
        }
        // A fast order in state 1 is measured against completion instead of response, so this
        // replaces what case 1 just set.
        if(TextUtils.equals(item.getIsFast(), "1") && item.getState() == 1){
            if (item.getCompletionTimeoutMinutes() > 0) {
                llTime.setVisibility(View.VISIBLE);
                tvTimeState.setText("已逾期");
                tvTimeDay.setText(item.getCompletionTimeoutMinutes() / 60 / 24 > 9 ? "" + item.getCompletionTimeoutMinutes() / 60 / 24 : "0" + item.getCompletionTimeoutMinutes() / 60 / 24);
                tvTimeHour.setText((item.getCompletionTimeoutMinutes() / 60) % 24 > 9 ? "" + (item.getCompletionTimeoutMinutes() / 60) % 24 : "0" + (item.getCompletionTimeoutMinutes() / 60) % 24);
                tvTimeMin.setText(item.getCompletionTimeoutMinutes() % 60 > 9 ? "" + item.getCompletionTimeoutMinutes() % 60 : "0" + item.getCompletionTimeoutMinutes() % 60);
            } else {
                llTime.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds the collaborator tags. A null list leaves the current adapter and tags as they are.
     * Each entry shows its name followed by its work-time rate as a colored percentage. An entry
     * whose person id matches the responsible person is returned as a GONE view, though the
     * adapter still counts it.
     */
    private void setAllocates(final List<AuditOrderRequest.Collaborator> assistants, RepairOrderDetail orderDetail) {
        if (assistants != null) {
            // The adapter is built over the list from the first load. Later loads drop it and
            // build a new one over the new list and the new orderDetail.
            if (mCollaboratorAdapter == null) {
                mCollaboratorAdapter = new TagAdapter<AuditOrderRequest.Collaborator>(assistants) {
                    @Override
                    public View getView(FlowLayout parent, int position, AuditOrderRequest.Collaborator collaborator) {
                        TextView tv = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.item_select_collaborator, parent, false);
                        if (!collaborator.getAssPersonId().equals(orderDetail.getPersonLiableId())) {
                            tv.setVisibility(View.VISIBLE);
                            tv.setText(Html.fromHtml(collaborator.getAssPersonName() + " <font color='#2BB2C1'>" + collaborator.getWorkTimeRate() + "%</font>"));
                        } else {
                            tv.setVisibility(View.GONE);
                        }
                        return tv;
                    }
                };
                tflAllocate.setAdapter(mCollaboratorAdapter);
            } else {
                mCollaboratorAdapter = null;
                // The recursion goes only one level deep, because the adapter was just cleared and
                // the next call takes the build branch.
                setAllocates(assistants, orderDetail);
            }
        }
    }

    /**
     * Sends the chosen sub-class id for this order. On the success code it reloads the detail to
     * show the new class, and otherwise it shows the server's description.
     */
    private void changeSubClass(RepairClass selectClass) {
        ApiClient.changeSubClass(mActivity, mRepairOrder.getId(), selectClass.getId(), new OkHttpJsonCallback2<HttpRet<String>>() {
            @Override
            public void onJsonResponse(HttpRet<String> response) {
                if (response.stateCode.equals("jb_000000")) {
                    queryData();
                } else {
                    toast(response.description);
                }
            }
        });
    }
}

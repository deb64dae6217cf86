/*
 * Loads the progress history of one repair order and shows it as a list of rows, each with status,
 * content, time, images and type-specific extra lines. newInstance stores the order under the
 * "data" argument. initData reads it back and calls queryData, which GETs the entries for that
 * order id and copies them into mProgressList, the list the adapter reads. The row binder in
 * initContentView chooses sections by operation type id ("7", "8" or other). Image taps open
 * PictureViewerActivity with a URL list and a slot number, and each subscribed order event calls
 * queryData again.
 */
package com.vallevel.oa.module.repair.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.bumptech.glide.Glide;
import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.vallevel.oa.AppContext;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.PictureViewerActivity;
import com.vallevel.oa.bean.base.HttpRet;
import com.vallevel.oa.fragment.BaseFragment;
import com.vallevel.oa.module.repair.NRepairUtils;
import com.vallevel.oa.module.repair.data.RepairOrder;
import com.vallevel.oa.module.repair.data.RepairOrderProgress;
import com.vallevel.oa.module.repair.data.bus.EventOrderAssigned;
import com.vallevel.oa.module.repair.data.bus.EventOrderDo;
import com.vallevel.oa.module.repair.data.bus.EventOrderHandle;
import com.vallevel.oa.module.repair.data.bus.EventOrderReplyAdded;
import com.vallevel.oa.module.repair.data.bus.EventOrderTransfered;
import com.vallevel.oa.module.repair.data.bus.EventPaySucceed;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.DateUtils;
import com.vallevel.oa.utils.DesityUtils;
import com.vallevel.oa.utils.OkHttpJsonCallback2;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentOrderProgress extends BaseFragment {

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Read from the fragment arguments in initData; queryData builds its request path from this
     * order's id, so it must be set before any query runs.
     */
    private RepairOrder mRepairOrder;
    private BaseQuickAdapter mAdapter;
    /**
     * The adapter is built over this list object, so queryData replaces its contents in place
     * (clear, then addAll) rather than assigning a new list. fillInfo also looks up row positions
     * in it.
     */
    private List<RepairOrderProgress> mProgressList = new ArrayList<>();
    /**
     * Slot size derived from screen width; see initContentView.
     */
    private int mItemHeight;

    /**
     * Stores the order as a Serializable under "data", the same key initData reads, so both sides
     * must keep the key in step.
     */
    public static FragmentOrderProgress newInstance(RepairOrder orderInfo) {
        FragmentOrderProgress fragmentDo = new FragmentOrderProgress();
        Bundle args = new Bundle();
        args.putSerializable("data", orderInfo);
        fragmentDo.setArguments(args);
        return fragmentDo;
    }

    @Override
    public void initContentView(View v) {
        // Screen width minus 60dp, split into four; e.g. 1080px wide at density 3 gives (1080 -
        // 180) / 4 = 225px.
        mItemHeight = (AppUtils.getWidth(AppContext.getAppContext()) - DesityUtils.dip2px(60)) / 4;
        rvList.setLayoutManager(new LinearLayoutManager(mActivity));
        // Binds one RepairOrderProgress to item_nrepair_order_progress; every visibility is set on
        // each bind because row views are recycled between items of different types.
        mAdapter = new BaseQuickAdapter<RepairOrderProgress, BaseViewHolder>(R.layout.item_nrepair_order_progress, mProgressList) {
            @Override
            protected void convert(BaseViewHolder helper, RepairOrderProgress item) {
                fillInfo(helper, item);
                showImgs(helper, item);
                executeExtraInfo(helper, item);
                // Type "8" rows reuse tv_extra1 and tv_extra2, so finishExtraInfo must run after
                // executeExtraInfo, which has just hidden them for any non-"7" row; the later call
                // decides what shows.
                if ("8".equals(item.getOperationTypeId())) {
                    finishExtraInfo(helper, item);
                    finishProfileInfo(helper, item);
                }
            }

            private void fillInfo(BaseViewHolder helper, RepairOrderProgress item) {
                // The progress_start view is hidden only for the row whose item is first in
                // mProgressList.
                helper.setVisible(R.id.progress_start, mProgressList.indexOf(item) != 0);
                helper.setText(R.id.tv_status, item.getOperationType());
                helper.setText(R.id.tv_content, item.getContent());
                // When creationTime is 0 or less, or formatting throws, tv_time is left empty.
                helper.setText(R.id.tv_time, "");
                try {
                    if (item.getCreationTime() > 0) {
                        helper.setText(R.id.tv_time, DateUtils.DATE_yyyy_MM_dd_HH_mm_ss.format(item.getCreationTime()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Shows up to four images, each in its own slot from img1 to img4. Slots not needed
            // for the count are hidden, and ll_imgs is hidden when there are no images.
            private void showImgs(BaseViewHolder helper, RepairOrderProgress item) {
                // getImages picks the source by type; e.g. a type "8" entry with two uploads and a
                // signature gives three URLs before filtering, so the signature lands in slot 3.
                ArrayList<String> imgs = getImages(item);
                if (imgs != null && imgs.size() > 0) {
                    helper.getView(R.id.ll_imgs).setVisibility(View.VISIBLE);
                    int count = imgs.size();
                    if (count == 1) {
                        Glide.with(mContext).load(imgs.get(0))
                                .placeholder(R.drawable.ic_loading)
                                .into((ImageView) helper.getView(R.id.img1));
                        helper.getView(R.id.img1).setVisibility(View.VISIBLE);
                        helper.getView(R.id.img2).setVisibility(View.GONE);
                        helper.getView(R.id.img3).setVisibility(View.GONE);
                        helper.getView(R.id.img4).setVisibility(View.GONE);
                    } else if (count == 2) {
                        Glide.with(mContext).load(imgs.get(0))
                                .placeholder(R.drawable.ic_loading)
                                .into((ImageView) helper.getView(R.id.img1));
                        Glide.with(mContext).load(imgs.get(1))
                                .placeholder(R.drawable.ic_loading)
                                .into((ImageView) helper.getView(R.id.img2));
                        helper.getView(R.id.img1).setVisibility(View.VISIBLE);
                        helper.getView(R.id.img2).setVisibility(View.VISIBLE);
                        helper.getView(R.id.img3).setVisibility(View.GONE);
                        helper.getView(R.id.img4).setVisibility(View.GONE);
                    } else if (count == 3) {
                        Glide.with(mContext).load(imgs.get(0))
                                .placeholder(R.drawable.ic_loading)
                                .into((ImageView) helper.getView(R.id.img1));
                        Glide.with(mContext).load(imgs.get(1))
                                .placeholder(R.drawable.ic_loading)
                                .into((ImageView) helper.getView(R.id.img2));
                        Glide.with(mContext).load(imgs.get(2))
                                .placeholder(R.drawable.ic_loading)
                                .into((ImageView) helper.getView(R.id.img3));

                        helper.getView(R.id.img1).setVisibility(View.VISIBLE);
                        helper.getView(R.id.img2).setVisibility(View.VISIBLE);
                        helper.getView(R.id.img3).setVisibility(View.VISIBLE);
                        helper.getView(R.id.img4).setVisibility(View.GONE);
                    } else {
                        Glide.with(mContext).load(imgs.get(0))
                                .placeholder(R.drawable.ic_loading)
                                .into((ImageView) helper.getView(R.id.img1));
                        Glide.with(mContext).load(imgs.get(1))
                                .placeholder(R.drawable.ic_loading)
                                .into((ImageView) helper.getView(R.id.img2));
                        Glide.with(mContext).load(imgs.get(2))
                                .placeholder(R.drawable.ic_loading)
                                .into((ImageView) helper.getView(R.id.img3));
                        Glide.with(mContext).load(imgs.get(3))
                                .placeholder(R.drawable.ic_loading)
                                .into((ImageView) helper.getView(R.id.img4));

                        helper.getView(R.id.img1).setVisibility(View.VISIBLE);
                        helper.getView(R.id.img2).setVisibility(View.VISIBLE);
                        helper.getView(R.id.img3).setVisibility(View.VISIBLE);
                        helper.getView(R.id.img4).setVisibility(View.VISIBLE);
                    }
                } else {
                    helper.getView(R.id.ll_imgs).setVisibility(View.GONE);
                }

                // Each slot, hidden or not, gets its height set equal to its width on every bind.
                reLayoutPhoto(helper.getView(R.id.img1));
                reLayoutPhoto(helper.getView(R.id.img2));
                reLayoutPhoto(helper.getView(R.id.img3));
                reLayoutPhoto(helper.getView(R.id.img4));

                // Slot taps go to the listener set by setOnItemChildClickListener below, not to a
                // row click.
                helper.addOnClickListener(R.id.img1);
                helper.addOnClickListener(R.id.img2);
                helper.addOnClickListener(R.id.img3);
                helper.addOnClickListener(R.id.img4);
            }

            private void executeExtraInfo(BaseViewHolder helper, RepairOrderProgress item) {
                // Extra lines appear only for type "7" with a perform record; a null remark or
                // person name prints as an empty value after the label.
                boolean needExtraInfo = "7".equals(item.getOperationTypeId()) && item.getPerform() != null;
                if (needExtraInfo) {
                    helper.setText(R.id.tv_extra1, "投诉还原: " + (TextUtils.isEmpty(item.getPerform().getRemark()) ? "" : item.getPerform().getRemark()));
                    helper.setText(R.id.tv_extra2, "被投诉人: " + (TextUtils.isEmpty(item.getPerform().getPersonName()) ? "" : item.getPerform().getPersonName()));
                    // Related work order ids are joined with "、", e.g. ["A", "B"] gives "A、B"; an
                    // empty or null list leaves only the label.
                    helper.setText(R.id.tv_extra3, "关联工单: " +
                            ((item.getPerform().getRefKeyId() != null && item.getPerform().getRefKeyId().size() > 0) ?
                                    Stream.of(item.getPerform().getRefKeyId()).collect(Collectors.joining("、")) :
                                    ""));
                }

                // Visibility is set outside the if so that a recycled view that last showed a type
                // "7" row is hidden again.
                helper.getView(R.id.tv_extra1).setVisibility(needExtraInfo ? View.VISIBLE : View.GONE);
                helper.getView(R.id.tv_extra2).setVisibility(needExtraInfo ? View.VISIBLE : View.GONE);
                helper.getView(R.id.tv_extra3).setVisibility(needExtraInfo ? View.VISIBLE : View.GONE);
            }

            private void finishExtraInfo(BaseViewHolder helper, RepairOrderProgress item) {
                // Needs a finish record; getValid() equal to 1 shows "是" and any other value shows
                // "否".
                boolean needExtraInfo = "8".equals(item.getOperationTypeId()) && item.getFinishPerform() != null;
                if (needExtraInfo) {
                    helper.setText(R.id.tv_extra1, "是否有效投诉: " + (item.getFinishPerform().getValid() == 1 ? "是" : ("否")));
                    helper.setText(R.id.tv_extra2, "备注信息: " + (TextUtils.isEmpty(item.getFinishPerform().getRemark()) ? "" : item.getFinishPerform().getRemark()));
                }

                helper.getView(R.id.tv_extra1).setVisibility(needExtraInfo ? View.VISIBLE : View.GONE);
                helper.getView(R.id.tv_extra2).setVisibility(needExtraInfo ? View.VISIBLE : View.GONE);
                // Type "8" rows never show tv_extra3, even if executeExtraInfo had filled it.
                helper.getView(R.id.tv_extra3).setVisibility(View.GONE);
            }

            private void finishProfileInfo(BaseViewHolder helper, RepairOrderProgress item) {
                // The proof section appears only when the finish record exists and getValid() is
                // not 1.
                boolean needProfile = "8".equals(item.getOperationTypeId()) && item.getFinishPerform() != null
                        && (item.getFinishPerform().getValid() != 1);
                if (needProfile) {
                    // Only URLs ending in .jpg, .jpeg or .png survive; null means there is no
                    // proof list at all.
                    ArrayList<String> files = getProofImages(item);

                    if (files != null && files.size() > 0) {
                        int count = files.size();
                        if (count == 1) {
                            Glide.with(mContext).load(files.get(0))
                                    .placeholder(R.drawable.ic_loading)
                                    .into((ImageView) helper.getView(R.id.img5));
                            helper.getView(R.id.img5).setVisibility(View.VISIBLE);
                            helper.getView(R.id.img6).setVisibility(View.GONE);
                            helper.getView(R.id.img7).setVisibility(View.GONE);
                        } else if (count == 2) {
                            Glide.with(mContext).load(files.get(0))
                                    .placeholder(R.drawable.ic_loading)
                                    .into((ImageView) helper.getView(R.id.img5));
                            Glide.with(mContext).load(files.get(1))
                                    .placeholder(R.drawable.ic_loading)
                                    .into((ImageView) helper.getView(R.id.img6));
                            helper.getView(R.id.img5).setVisibility(View.VISIBLE);
                            helper.getView(R.id.img6).setVisibility(View.VISIBLE);
                            helper.getView(R.id.img7).setVisibility(View.GONE);
                        } else {
                            Glide.with(mContext).load(files.get(0))
                                    .placeholder(R.drawable.ic_loading)
                                    .into((ImageView) helper.getView(R.id.img5));
                            Glide.with(mContext).load(files.get(1))
                                    .placeholder(R.drawable.ic_loading)
                                    .into((ImageView) helper.getView(R.id.img6));
                            Glide.with(mContext).load(files.get(2))
                                    .placeholder(R.drawable.ic_loading)
                                    .into((ImageView) helper.getView(R.id.img7));

                            helper.getView(R.id.img5).setVisibility(View.VISIBLE);
                            helper.getView(R.id.img6).setVisibility(View.VISIBLE);
                            helper.getView(R.id.img7).setVisibility(View.VISIBLE);
                        }
                        helper.getView(R.id.ll_imgs2).setVisibility((files == null || files.size() <= 0) ? View.GONE : View.VISIBLE);

                        reLayoutPhoto(helper.getView(R.id.img5));
                        reLayoutPhoto(helper.getView(R.id.img6));
                        reLayoutPhoto(helper.getView(R.id.img7));
                        helper.addOnClickListener(R.id.img5);
                        helper.addOnClickListener(R.id.img6);
                        helper.addOnClickListener(R.id.img7);
                    } else {
                        helper.getView(R.id.ll_imgs2).setVisibility(View.GONE);
                    }

                    // Both labels print with an empty value when the finish record field is empty
                    // or null.
                    helper.setText(R.id.tv_invalid_remark, "无效投诉说明: "
                            + ((TextUtils.isEmpty(item.getFinishPerform().getInvalidRemark())) ? "" : item.getFinishPerform().getInvalidRemark()));
                    helper.setText(R.id.tv_follow, "无效投诉流程单据号码: " +
                            ((TextUtils.isEmpty(item.getFinishPerform().getAuditFlowNo())) ? "" : item.getFinishPerform().getAuditFlowNo()));
                }
                // For other types this method is not called, so ll_profile keeps whatever
                // visibility the recycled view last had.
                helper.getView(R.id.ll_profile).setVisibility(needProfile ? View.VISIBLE : View.GONE);
            }

            // Copies the width value as is into the height: a fixed width gives a square, and a
            // MATCH_PARENT or WRAP_CONTENT width passes that same constant to the height.
            private void reLayoutPhoto(View view) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = params.width;
                view.requestLayout();
            }
        };

        // img1 to img4 open the getImages list at slot numbers 1 to 4; img5 to img7 open the proof
        // list at 1 to 3. The lists are rebuilt from the item on each tap, so they match what
        // convert showed.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            RepairOrderProgress item = (RepairOrderProgress) adapter.getItem(position);
            ArrayList<String> files = getImages(item);
            switch (view.getId()) {
                case R.id.img1:
                    scanImage(item, 1, files);
                    break;
                case R.id.img2:
                    scanImage(item, 2, files);
                    break;
                case R.id.img3:
                    scanImage(item, 3, files);
                    break;
                case R.id.img4:
                    scanImage(item, 4, files);
                    break;
                case R.id.img5:
                    scanImage(item, 1, getProofImages(item));
                    break;
                case R.id.img6:
                    scanImage(item, 2, getProofImages(item));
                    break;
                case R.id.img7:
                    scanImage(item, 3, getProofImages(item));
                    break;
            }
        });

        rvList.setAdapter(mAdapter);

        // 10dp top and 15dp bottom padding; the width sides stay 0.
        rvList.setPadding(0, DesityUtils.dip2px(10), 0, DesityUtils.dip2px(15));
    }

    /**
     * Type "7" with a perform record uses its uploads; type "8" with a finish record uses its
     * uploads followed by a non-empty signature; every other case uses the item's picture list.
     * The result then passes through NRepairUtils.filterNonePic.
     */
    private ArrayList<String> getImages(RepairOrderProgress progress) {
        ArrayList<String> files = new ArrayList<>();
        if ("7".equals(progress.getOperationTypeId()) && progress.getPerform() != null) {
            if (progress.getPerform().getUploadFile() != null) {
                files.addAll(progress.getPerform().getUploadFile());
            }
        } else if ("8".equals(progress.getOperationTypeId()) && progress.getFinishPerform() != null) {
            if (progress.getFinishPerform().getUploadFile() != null) {
                files.addAll(progress.getFinishPerform().getUploadFile());
            }
            if (!TextUtils.isEmpty(progress.getFinishPerform().getSignature())) {
                files.add(progress.getFinishPerform().getSignature());
            }
        } else {
            // Unlike the branches above, this assigns the item's own list instead of copying into
            // the fresh one.
            files = progress.getPicture();
        }
        return NRepairUtils.filterNonePic(files);
    }

    private ArrayList<String> getProofImages(RepairOrderProgress progress) {
        // Callers must ensure getFinishPerform() is not null. finishProfileInfo checks it, and
        // img5 to img7 can only be tapped after that method has shown them.
        if (progress.getFinishPerform().getProveFile() == null) {
            return null;
        }
        // endsWith is case-sensitive, so ".JPG" or ".PNG" URLs are dropped.
        return (ArrayList<String>) Stream.of(progress.getFinishPerform().getProveFile()).filter(url ->
                url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".png")
        ).collect(Collectors.toList());
    }

    private void scanImage(RepairOrderProgress item, int position, ArrayList<String> urls) {
        // A null or empty list opens nothing, so a tap on a slot with no matching URL is ignored.
        if (urls == null || urls.size() == 0) {
            return;
        }
        Intent intent = new Intent(mActivity, PictureViewerActivity.class);
        intent.putExtra("images", urls);
        intent.putExtra("page", position);
        startActivity(intent);
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        if (args != null) {
            // Missing arguments leave mRepairOrder null, and queryData then dereferences it.
            mRepairOrder = (RepairOrder) args.get("data");
        }
        dismissDialog();
        queryData();
    }

    protected void queryData() {
        // Asynchronous GET for the order's follow-up entries, tagged with this fragment; the
        // callbacks below run with the parsed HttpRet.
        OkHttpUtils.get("https://m.service.example/ucsmanager/api/v1/workorder/followup/" + mRepairOrder.getId())
                .tag(this)
                .execute(new OkHttpJsonCallback2<HttpRet<List<RepairOrderProgress>>>() {
                    @Override
                    public void onJsonError(Response response, Exception exception) {
                        // Any request or parse failure closes the dialog and switches to the error
                        // page; the current list is left as it was.
                        dismissDialog();
                        showCodeErrorPage();
                    }

                    @Override
                    public void onJsonResponse(HttpRet<List<RepairOrderProgress>> result) {
                        dismissDialog();
                        // Only a non-empty result replaces the rows; null or empty data shows the
                        // blank page and leaves the previous contents in mProgressList.
                        if (result.data != null && result.data.size() > 0) {
                            hideLoadingPage();
                            mProgressList.clear();
                            mProgressList.addAll(result.data);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            showBlankPagePage();
                        }
                    }
                });
    }

    @Override
    public int getContentView() {
        return R.layout.layout_list2;
    }

    /**
     * Each of these handlers runs on the main thread and refetches the whole history, so every
     * order change shows up without a manual reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventOrderAssigned event) {
        queryData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventOrderDo event) {
        queryData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventOrderReplyAdded event) {
        queryData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventPaySucceed event) {
        queryData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventOrderTransfered event) {
        queryData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventOrderHandle event) {
        queryData();
    }
}

/*
 * Collects a text reply, an optional signature and optional photos for a repair order, then either
 * uploads them and posts the reply to the server or, with no network, stores them as an offline
 * draft. The order comes from the launching intent, either directly or inside an offline draft
 * being reopened; in the second case the draft's remark, surviving photos and signature are
 * restored. On submit, the signature path is placed ahead of the photo paths, the files are
 * uploaded, and repayOrder builds the JSON body from the returned URLs. Offline drafts are kept as
 * a list in MMKV and announced over EventBus.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.vallevel.base.MMKVManager;
import com.vallevel.oa.R;
import com.vallevel.oa.module.repair.NRepairConstant;
import com.vallevel.oa.module.repair.WaterMarkUtil;
import com.vallevel.oa.module.repair.data.OrderReplyPending;
import com.vallevel.oa.module.repair.data.RepairOrder;
import com.vallevel.oa.module.repair.data.bus.EventOrderReplyAdded;
import com.vallevel.oa.module.repair.data.bus.OffLineReplyAdded;
import com.vallevel.oa.module.repair.data.bus.OffLineReplySubmitted;
import com.vallevel.oa.module.repair.data.mmkv.ReplyOrderOffline;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.DateUtils;
import com.vallevel.oa.utils.DesityUtils;
import com.vallevel.oa.utils.ImageUploadUtil;
import com.vallevel.oa.utils.OkHttpJBCallback;
import com.vallevel.oa.utils.StatusBarUtil;
import com.vallevel.oa.widget.SignaturePad2;
import com.lzy.okhttputils.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends PhotoSelectActivity, whose mSelectPath, updatePhoto, showVoiceCover and dialog helpers
 * this screen relies on.
 */
public class ReplyOrderActivity extends PhotoSelectActivity {

    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.tv_input_num)
    TextView tvInputNum;
    @BindView(R.id.iv_sign)
    ImageView ivSign;
    @BindView(R.id.ll_sign_info)
    LinearLayout llSignInfo;
    @BindView(R.id.sign_board)
    SignaturePad2 signBoard;
    @BindView(R.id.ll_board)
    LinearLayout llBoard;
    /**
     * Set once in initData and read by every path that sends, saves or forwards the order; it must
     * be non-null before any click handler runs.
     */
    private RepairOrder mRepairOrder;
    /**
     * File path of the saved signature image. When it is non-empty, the upload list carries it
     * first and repayOrder reads the first uploaded URL as the signature.
     */
    private String mSignPath;
    /**
     * Text drawn over both the signature preview and the signing pad background, built in initData
     * from the order's founder name and work order number.
     */
    private String mWaterMarker = "";
    /**
     * Non-null only when the screen was opened to edit or resend an offline draft; its id selects
     * the stored entry to replace.
     */
    private OrderReplyPending mOrderReplyPending;

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected int getCurrentTitle() {
        return R.string.title_repair_reply;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_replay_order;
    }

    @Override
    protected boolean isRightActionVisible() {
        return true;
    }

    @Override
    protected int getRightTitle() {
        return R.string.repair_reply_extra;
    }

    /**
     * Uses request code 1, which onActivityResult checks before treating the extra reply as done.
     */
    @Override
    protected void rightActionClick() {
        Intent intent = new Intent(this, ReplyExtraOrderActivity.class);
        intent.putExtra("data", mRepairOrder);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful extra reply counts as a reply: the listeners are notified, the order's
        // progress is opened and this screen closes.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                notifyProgress();
                goToOrderProgress();
                finish();
            }
        }
    }

    private void notifyProgress() {
        EventBus.getDefault().post(new EventOrderReplyAdded());
    }

    /**
     * Index 1 is passed to OrderDetailActivity as its "index" extra, the same value on both
     * success paths.
     */
    private void goToOrderProgress() {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("data", mRepairOrder);
        intent.putExtra("index", 1);
        startActivity(intent);
    }

    /**
     * An "offline_reply" extra takes precedence over "data". If neither supplies an order, the
     * watermark line below throws on the null order.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        OrderReplyPending serializableExtra = (OrderReplyPending) intent.getSerializableExtra("offline_reply");
        mOrderReplyPending = serializableExtra;
        if (serializableExtra != null) {

            mRepairOrder = serializableExtra.getRepairOrder();
        } else {
            mRepairOrder = (RepairOrder) intent.getSerializableExtra("data");
        }
        mWaterMarker = "工单回复：" + mRepairOrder.getFounderName() + "  工单编号：" + mRepairOrder.getWorkOrderNo();
        // Posted so the image view has been measured; before layout its width and height would
        // still be zero.
        ivSign.post(() -> ivSign.setImageBitmap(WaterMarkUtil.addMarkers(ivSign.getMeasuredWidth(), ivSign.getMeasuredHeight(), mWaterMarker, false)));
        if (mOrderReplyPending != null) fillOfflineInfo();
    }

    /**
     * Restores a stored draft. Photo paths whose files no longer exist are skipped, and the
     * signature preview is shown only if its bitmap can be read back.
     */
    private void fillOfflineInfo() {

        etReason.setText(mOrderReplyPending.getRemark());
        ArrayList<String> pic = mOrderReplyPending.getPic();
        if (pic != null) {
            for (String s : pic) {
                boolean exists = new File(s).exists();
                if (exists) updatePhoto(s);
            }
        }
        mSignPath = mOrderReplyPending.getSign();
        if (!TextUtils.isEmpty(mSignPath)) {
            Bitmap imageBitmap = WaterMarkUtil.getImageBitmap(mSignPath);
            if (imageBitmap != null)
                ivSign.post(() -> ivSign.setImageBitmap(imageBitmap));
        }
    }

    /**
     * Runs after every edit, including the programmatic ones from setText, so the count, shown out
     * of 100, stays in step.
     */
    @OnTextChanged(value = R.id.et_reason, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged() {
        try {
            tvInputNum.setText(etReason.getText().length() + "/100");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.iv_voice)
    public void voiceClick() {
        showVoiceCover();
    }

    /**
     * Appends recognised speech to the current text and moves the cursor to the end so further
     * input continues after it.
     */
    @Override
    protected void setVoiceChar(String msg) {
        etReason.setText(etReason.getText() + msg);
        etReason.setSelection(etReason.getText().length());
    }

    @OnClick(R.id.tv_reset)
    public void resetClick(View view) {
        signBoard.clear();
    }

    @OnClick(R.id.iv_sign)
    public void signViewClick(View view) {
        AppUtils.hideSoftInputMethod(this, view);
        openSignBoard();
    }

    @OnClick(R.id.iv_sign_close)
    public void signCloseClick(View view) {
        llBoard.setVisibility(View.GONE);
    }

    /**
     * An empty pad is ignored and stays open. If saving the file throws, the preview has already
     * been replaced and the board hidden, but mSignPath keeps its previous value.
     */
    @OnClick(R.id.ok)
    public void okClick(View view) {
        try {
            boolean empty = signBoard.isEmpty();
            if (!empty) {
                ivSign.setImageBitmap(signBoard.getSignatureBitmap());
                llBoard.setVisibility(View.GONE);
                mSignPath = WaterMarkUtil.saveFile(signBoard.getSignatureBitmap());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tv_submit)
    public void submitClick(View view) {
        // Checks the trimmed text, which is also what gets sent or saved.
        if (TextUtils.isEmpty(etReason.getText().toString().trim())) {
            toast("请填写描述回复情况");
            return;
        }
        // With no network nothing is uploaded; the reply is saved as a draft and the screen closes
        // from saveOfflineData.
        boolean checkNetState = AppUtils.checkNet(this);
        if (!checkNetState) {
            saveOfflineData();
            return;
        }
        AppUtils.hideSoftInputMethod(this, view);
        ArrayList<String> lists = new ArrayList<>();
        if (!TextUtils.isEmpty(mSignPath)) {
            lists.add(mSignPath);
        }
        // Photos are collected only when mSelectPath holds more than one entry, and only its
        // String entries are taken.
        if (mSelectPath.size() > 1) {
            for (Object o : mSelectPath) {
                if (o instanceof String) {
                    lists.add((String) o);
                }
            }
        }

        // With no signature and no photos there is nothing to upload, so the reply is posted at
        // once with an empty URL list.
        if (lists.size() > 0) {
            showDialog();
            ImageUploadUtil.uploadImages(lists, new ImageUploadUtil.UploadListener() {
                @Override
                public void uploadSucceed(List<String> uploadedImgs) {
                    if (!isFinishing()) {
                        // The upload callback may arrive off the main thread, so the request is
                        // built and sent through runOnUiThread; isFinishing guards against a
                        // closed screen.
                        reOrderImgs(uploadedImgs, mSignPath);
                        runOnUiThread(() -> repayOrder(uploadedImgs));
                    }
                }

                @Override
                public void uploadFailed() {
                    if (!isFinishing()) {
                        runOnUiThread(() -> {
                            dismissDialog();
                            toast("图片上传失败");
                        });
                    }
                }
            });
        } else {
            repayOrder(new ArrayList<>());
        }
    }

    /**
     * Builds a draft from the current trimmed text, signature path and photo paths, timestamps it,
     * and merges it into the stored list under NRepairConstant.USER_REPLY_OFFLINE.
     */
    private void saveOfflineData() {
        OrderReplyPending orderReplyPending = new OrderReplyPending();
        String remark = etReason.getText().toString().trim();
        orderReplyPending.setRemark(remark);
        orderReplyPending.setRepairOrder(mRepairOrder);
        orderReplyPending.setSign(mSignPath);
        // The creation time in milliseconds serves as the draft id, so two drafts saved in the
        // same millisecond would share an id.
        orderReplyPending.setId(System.currentTimeMillis());

        if (mSelectPath.size() > 1) {
            ArrayList<String> lists = new ArrayList<>();
            for (Object o : mSelectPath) {
                if (o instanceof String) {
                    lists.add((String) o);
                }
            }
            orderReplyPending.setPic(lists);
        }
        String format = DateUtils.DATE_yyyy_MM_dd_HH_mm_ss.format(new Date());
        orderReplyPending.setDate(format);


        // ======================--- 记录历史 ---===========================
        ReplyOrderOffline readData = MMKVManager.getMMKVManager().readData(NRepairConstant.USER_REPLY_OFFLINE, ReplyOrderOffline.class);
        if (readData == null) {
            readData = new ReplyOrderOffline();
            ArrayList<OrderReplyPending> orderReplyPendingList = new ArrayList<>();
            orderReplyPendingList.add(orderReplyPending);
            readData.setOrderReplyPendingList(orderReplyPendingList);
        } else {
            ArrayList<OrderReplyPending> orderReplyPendingList = readData.getOrderReplyPendingList();
            if (orderReplyPendingList == null) {
                orderReplyPendingList = new ArrayList<>();
                orderReplyPendingList.add(orderReplyPending);
                readData.setOrderReplyPendingList(orderReplyPendingList);
            } else {
                // Only when editing an existing draft: its old entry, matched by id, is removed so
                // the list holds one copy.
                if (mOrderReplyPending != null) {
                    for (OrderReplyPending reset : orderReplyPendingList) {
                        if (reset.getId() == mOrderReplyPending.getId()) {
                            // The loop breaks right after removing, which avoids continuing an
                            // iteration over a list that has just changed.
                            orderReplyPendingList.remove(reset);
                            break;
                        }
                    }
                }
                // New or edited drafts go to the front, so the list is ordered newest first.
                orderReplyPendingList.add(0, orderReplyPending);
            }
        }
        MMKVManager.getMMKVManager().saveData(NRepairConstant.USER_REPLY_OFFLINE, readData);
        // ======================--- 保存成功 ---===========================
        EventBus.getDefault().post(new OffLineReplyAdded(orderReplyPending));

        toast(R.string.tip_offline);
        // The short delay lets the toast show before the screen closes.
        etReason.postDelayed(() -> finish(), 500);
    }

    /**
     * The signature URL is the first element only when mSignPath is non-empty; every remaining
     * element goes into pictureUrl. For example, with a signature and two photos, element 0
     * becomes signPictureUrl and elements 1 and 2 form the array.
     */
    private void repayOrder(List<String> uploadedImgs) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", mRepairOrder.getId());
            jsonObject.put("operatingSystem", "APP");
            jsonObject.put("recordType", "2");
            jsonObject.put("remark", etReason.getText().toString().trim());
            jsonObject.put("urgingSign", "2");


            JSONArray imagArray = new JSONArray();
            int index = 0;
            if (!TextUtils.isEmpty(mSignPath)) {
                jsonObject.put("signPictureUrl", uploadedImgs.get(0));
                index = 1;
            } else {
                jsonObject.put("signPictureUrl", "");
            }
            for (int i = index; i < uploadedImgs.size(); i++) {
                String s = uploadedImgs.get(i);
                imagArray.put(s);
            }
            jsonObject.putOpt("pictureUrl", imagArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showDialog();
        OkHttpUtils
                .post("https://m.property-service.example/ucsmanager/api/v1/workorder/urging/" + mRepairOrder.getId())
                .tag(this)
                .postJson(jsonObject.toString())
                .execute(new OkHttpJBCallback(this, true, true) {
                    // A resent draft is reported through OffLineReplySubmitted so its list can
                    // react, while a fresh reply notifies progress and opens the order detail;
                    // both then close.
                    @Override
                    public void onJsonResponse(JSONObject response) {
                        if (mOrderReplyPending != null) {
                            EventBus.getDefault().post(new OffLineReplySubmitted(mOrderReplyPending));
                        } else {
                            notifyProgress();
                            goToOrderProgress();
                        }
                        finish();
                    }
                });
    }

    /**
     * Width and height are taken swapped and the board is turned 90 degrees, so on a portrait
     * screen the pad is laid out in landscape and fills the display. The pad is made dip2px(70)
     * narrower and dip2px(140) shorter than the board, and its background watermark is drawn at
     * exactly that size.
     */
    private void openSignBoard() {
        int screenWidth = AppUtils.getHeight(this);
        int screenHeight = AppUtils.getWidth(this);
        ViewGroup.LayoutParams layoutParams1 = llBoard.getLayoutParams();
        layoutParams1.width = screenWidth;
        layoutParams1.height = screenHeight;
        llBoard.setLayoutParams(layoutParams1);
        signBoard.clear();

        ViewGroup.LayoutParams layoutParams = signBoard.getLayoutParams();
        layoutParams.height = layoutParams1.height - DesityUtils.dip2px(140);
        layoutParams.width = layoutParams1.width - DesityUtils.dip2px(70);
        signBoard.setLayoutParams(layoutParams);
        Bitmap signBg = WaterMarkUtil.addMarkers(layoutParams.width, layoutParams.height, mWaterMarker, true);
        signBoard.setBottomBitmap(signBg);
        llBoard.setRotation(90);
        llBoard.setVisibility(View.VISIBLE);
    }
}

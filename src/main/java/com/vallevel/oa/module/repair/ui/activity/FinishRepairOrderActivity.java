/*
 * Lets a worker close out a repair order: they can change the order's sub-category, add a remark,
 * sign, attach photos and pick collaborators, then submit. initData reads the order from the
 * intent and starts two lookups for the current sub-category. One sets whether the order goes
 * through audit or collaboration; the other sets whether photos and a signature are required.
 * Changing the sub-category repeats both lookups and clears the chosen collaborators. On submit, a
 * fast order (isFast "1") posts its completion right away. Other orders first upload the signature
 * and photos, then either post a direct completion or build an AuditOrderRequest for the audit
 * endpoint.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.Gson;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.api.ApiClient;
import com.vallevel.oa.bean.base.HttpRet;
import com.vallevel.oa.module.repair.WaterMarkUtil;
import com.vallevel.oa.module.repair.NRepairConstant;
import com.vallevel.oa.module.repair.data.NRepairMaster;
import com.vallevel.oa.module.repair.data.RepairAudit;
import com.vallevel.oa.module.repair.data.RepairClass;
import com.vallevel.oa.module.repair.data.RepairOrder;
import com.vallevel.oa.module.repair.data.bus.EventAllocate;
import com.vallevel.oa.module.repair.data.bus.EventOrderFinish;
import com.vallevel.oa.module.repair.data.request.AuditOrderRequest;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.DesityUtils;
import com.vallevel.oa.utils.ImageUploadUtil;
import com.vallevel.oa.utils.OkHttpJBCallback;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.utils.OkHttpJsonCallback2;
import com.vallevel.oa.utils.StatusBarUtil;
import com.vallevel.oa.widget.SignaturePad2;
import com.lzy.okhttputils.OkHttpUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinishRepairOrderActivity extends PhotoSelectActivity {

    @BindView(R.id.tv_edit_subclass)
    TextView tvSubClass;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.tv_input_num)
    TextView tvInputNum;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.sign_board)
    SignaturePad2 signBoard;
    @BindView(R.id.ll_board)
    LinearLayout llBoard;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.iv_sign)
    ImageView ivSign;
    @BindView(R.id.tfl_allocate)
    TagFlowLayout tflAllocate;
    @BindView(R.id.tv_edit_collaborator)
    TextView tvCollaboratorsEdit;
    @BindView(R.id.tv_edit_subclass_big)
    TextView tvSubClassBig;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_collaborators)
    TextView tvCollaborators;
    @BindView(R.id.ll_sign_info)
    LinearLayout llSignInfo;
    @BindView(R.id.ll_picture)
    LinearLayout llPicture;
    @BindView(R.id.ll_collaborator)
    LinearLayout llCollaborator;
    @BindView(R.id.tv_pic_tip)
    TextView tvPicTip;
    @BindView(R.id.tv_sign_label)
    TextView tvSignLabel;
    private RepairClass mRepairClass;  //改变之后的类别

    //选择的细类的id
    private String mSubClassId;

    //是否需要审核
    private boolean mIsAudit;

    //是否需要协同
    private boolean mIsAss;
    //工单
    private RepairOrder mRepairOrder;

    //水印
    private String mWaterMarker = "";

    /**
     * Filled by querySubClasses with the children of the order's parent service type; each
     * response replaces the whole list.
     */
    private List<RepairClass> mRepairSubClasses = new ArrayList<>();

    /**
     * Collaborators received through EventAllocate; the list can include the current user, whose
     * tag is hidden by the adapter. When empty, submitClick sends the current user as the only
     * collaborator.
     */
    private List<NRepairMaster> mNRepairMasters = new ArrayList<>();

    /**
     * Created lazily on the first non-null EventAllocate and reused afterwards, so later updates
     * only call notifyDataChanged on the same list instance.
     */
    private TagAdapter mCollaboratorAdapter;

    /**
     * True when the intent's "signed" extra says the order already has a customer signature; the
     * signature area is then hidden and no new signature is demanded.
     */
    private boolean mIsSigned = false;
    /**
     * Set from the submitPic flag of queryPicAndSignStatus and defaults to false until that
     * response arrives, so checkInput does not enforce photos before then.
     */
    private boolean mIsPicRequired;
    /**
     * Set from the signature flag of the same response; also false until the response arrives.
     */
    private boolean mIsSignRequired;

    //签字图片路径
    private String mSignPath;
    @Override
    protected void setStatusBar() {
        // Makes the status bar translucent; initTitleBar then pads the title bar by the status bar
        // height so its content is not drawn underneath it.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
    }

    @Override
    public void initView() {
        super.initView();

    }

    @Override
    public void initData() {

        // The "data" extra must carry a RepairOrder; every later method dereferences mRepairOrder
        // without a null check.
        mRepairOrder = (RepairOrder) getIntent().getSerializableExtra("data");
        // Starts with the order's current sub-category id, so checkInput passes without a new
        // selection if the order already has one.
        mSubClassId = mRepairOrder.getServiceTypeId();
        mIsSigned = getIntent().getBooleanExtra("signed", false);
        // The watermark text combines the reporting owner's name and the work order number, and is
        // drawn on both the signature preview and the signature pad.
        mWaterMarker = "报事业主：" + mRepairOrder.getFounderName() + "  工单编号：" + mRepairOrder.getWorkOrderNo();
        tvSubClassBig.setText(mRepairOrder.getserviceTypePName());
        // Shows the current sub-category name, or the "please choose" placeholder when it is
        // empty.
        updateClass(mRepairOrder.getserviceTypeName());

        queryAudit(mRepairOrder.getServiceTypeId());
        if (!mIsSigned) {
            // post defers the drawing until ivSign has been laid out; called directly,
            // getMeasuredWidth and getMeasuredHeight could still be 0 and the watermark bitmap
            // would have no size.
            ivSign.post(() -> ivSign.setImageBitmap(WaterMarkUtil.addMarkers(ivSign.getMeasuredWidth(), ivSign.getMeasuredHeight(), mWaterMarker, false)));
        } else {
            llSignInfo.setVisibility(View.GONE);
        }

        //快速工单
        if (TextUtils.equals(mRepairOrder.getIsFast(),"1")) {
            // A fast order needs neither a signature nor photos, so both sections are hidden;
            // fastOrderSubmit checks only the sub-category.
            llSignInfo.setVisibility(View.GONE);
            llPicture.setVisibility(View.GONE);
        }
        queryPicAndSignStatus(mRepairOrder.getServiceTypeId());
    }

    private void queryPicAndSignStatus(String serviceId) {

        ApiClient.queryPicAndSignStatus(this, getClassIds(serviceId),
                new OkHttpJsonCallback() {
                    @Override
                    public void onJsonResponse(boolean isCache, JSONObject response, Request request, okhttp3.Response cacheResponse) {
                        // The required flags change only when stateCode equals "jb_000000". On any
                        // other response, or on error, both stay as they were, which is false on
                        // first load.
                        if (response.optString("stateCode").equals("jb_000000")) {
                            try {
                                mIsPicRequired = response.getJSONObject("data").getInt("submitPic") == 1;
                                mIsSignRequired = response.getJSONObject("data").getInt("signature") == 1;
                                updateRequiredUIStatus();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(boolean isCache, Call call, okhttp3.Response response, Exception e) {

                    }
                });

    }

    /**
     * Wraps one id in the body {"ctgServiceIds":[id]}; for id "12" the result is
     * {"ctgServiceIds":["12"]}.
     */
    private String getClassIds(String id) {
        JSONObject param = new JSONObject();
        JSONArray arr = new JSONArray();
        arr.put(id);
        try {
            param.put("ctgServiceIds", arr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param.toString();
    }

    private void updateRequiredUIStatus() {
        tvSignLabel.setText(mIsSignRequired ? "客户签字（必填）" : "客户签字（选填）");
        tvPicTip.setText(mIsPicRequired ? "照片上传（必填）" : "照片上传（选填）");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NRepairConstant.REQUEST_CODE_SELECT_CLASS && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The picked sub-category comes back in the "subClass" extra; a null there leaves
                // the current selection unchanged and shows a failure toast.
                RepairClass repairClass = (RepairClass) data.getSerializableExtra("subClass");
                mRepairClass = repairClass;
                if (mRepairClass != null) {
                    changeSubClass(repairClass);
                } else {
                    toast("报事原因修改失败");
                }
            }
        }
    }

    private void updateClass(String subClass) {
        // A leading space is put before a real name; an empty or null name shows the placeholder
        // instead.
        tvSubClass.setText(TextUtils.isEmpty(subClass) ? "请选择" : " " + subClass);
    }

    private void querySubClasses() {

        String url = "https://m.service.example/ucsmanager/api/v1/serviceType/getSmallByParentId?parentId=" + mRepairOrder.getserviceTypePId();
        OkHttpUtils.get(url)
                .tag(this)
                .execute(new OkHttpJsonCallback2<HttpRet<List<RepairClass>>>() {
                    @Override
                    public void onJsonResponse(HttpRet<List<RepairClass>> response) {
                        // Clearing before addAll keeps only the latest parent's children in the
                        // list.
                        mRepairSubClasses.clear();
                        mRepairSubClasses.addAll(response.data);
                    }

                    @Override
                    public void onJsonError(Response response, Exception e) {
                    }
                });

    }

    private void queryAudit(String id) {
        // Fast orders skip the audit lookup, so mIsAudit and mIsAss stay false and the
        // collaborator row keeps its layout visibility.
        if (mRepairOrder != null && TextUtils.equals(mRepairOrder.getIsFast(),"1")){
            return;
        }
        OkHttpUtils.get("https://m.service.example/ucsmanager/api/v1/staff/collaborative/audit/" + id)
                .tag(this)
                .execute(new OkHttpJsonCallback2<HttpRet<RepairAudit>>() {
                    @Override
                    public void onJsonResponse(HttpRet<RepairAudit> response) {
                        if (response.stateCode.equals("jb_000000") && response.data != null) {
                            // The unit hours from the response replace the order's value;
                            // submitClick later sends them as the default collaborator's work time
                            // when no collaborators are chosen.
                            mRepairOrder.setUnitHours(response.data.getUnitHours());
                            // getIsExamine() == 1 sends the submission down the audit path in
                            // submitClick; both branches show the same button text.
                            if (response.data.getIsExamine() == 1) {
                                mIsAudit = true;
                                tvSubmit.setText("提交");
                            } else {
                                mIsAudit = false;
                                tvSubmit.setText("提交");
                            }
                            // getIsAssist() == 1 shows the collaborator row. Either flag being
                            // true also routes submitClick to the audit endpoint.
                            if (response.data.getIsAssist() == 1) {
                                mIsAss = true;
                                llCollaborator.setVisibility(View.VISIBLE);
                            } else {
                                mIsAss = false;
                                llCollaborator.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onJsonError(Response response, Exception e) {

                    }
                });
    }

    //类别
    @OnClick(R.id.tv_edit_subclass)
    public void classClick(View view) {
        // Once getFeeFlag() is 1 the sub-category is locked and the picker is not opened.
        if (mRepairOrder.getFeeFlag() == 1) {
            toast("该工单已支付，请直接完成");
            return;
        }
        Intent intent = new Intent(this, SelectSubClassActivity.class);
        // The picker receives the parent service type id, so it lists only siblings of the current
        // sub-category; its result is handled in onActivityResult.
        intent.putExtra("id", mRepairOrder.getserviceTypePId());
        startActivityForResult(intent, NRepairConstant.REQUEST_CODE_SELECT_CLASS);
    }

    @OnClick(R.id.iv_voice)
    public void voiceClick() {
        showVoiceCover();
    }

    @Override
    protected void setVoiceChar(String s) {
        // Appends the recognized speech to the existing remark and puts the cursor at the end, so
        // repeated voice input adds up instead of replacing the text.
        etRemark.setText(etRemark.getText() + s);
        etRemark.setSelection(etRemark.getText().length());
    }

    @OnTextChanged(value = R.id.et_remark, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged() {
        try {
            // Shows the remark length over 100, for example "37/100"; this counter does not
            // enforce the limit.
            tvInputNum.setText(etRemark.getText().length() + "/100");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //重签
    @OnClick(R.id.tv_reset)
    public void resetClick(View view) {
        // Clears only the pad; a signature that was already confirmed stays in ivSign and
        // mSignPath until a new one is confirmed.
        signBoard.clear();
    }

    //开启签字
    @OnClick(R.id.iv_sign)
    public void signViewClick(View view) {
        // Hides the keyboard first so it does not cover the signature pad that openSignBoard
        // shows.
        AppUtils.hideSoftInputMethod(this, view);
        openSignBoard();
    }

    //关闭签字
    @OnClick(R.id.tv_close)
    public void signCloseClick(View view) {
        llBoard.setVisibility(View.GONE);
    }

    //选择协同人员
    @OnClick(R.id.tv_edit_collaborator)
    public void collaboratorChooseClick(View view) {
        // Opened with startActivity, not for a result; this screen's collaborator list changes
        // only through freshCollabrators when an EventAllocate is posted.
        Intent intent = new Intent(this, AddCollaboratorActivity.class);
        intent.putExtra("data", mRepairOrder);
        startActivity(intent);
    }

    //确认签字
    @OnClick(R.id.tv_ok)
    public void okClick(View view) {
        try {
            // An empty pad is ignored, so pressing OK without drawing leaves the board open and
            // mSignPath unchanged.
            if (!signBoard.isEmpty()) {
                ivSign.setImageBitmap(signBoard.getSignatureBitmap());
                llBoard.setVisibility(View.GONE);
                // The saved file path is what submitClick later uploads as the signature; only a
                // confirmed signature reaches the server.
                mSignPath = WaterMarkUtil.saveFile(signBoard.getSignatureBitmap());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //提交工单
    @OnClick(R.id.tv_submit)
    public void submitClick(View view) {
        AppUtils.hideSoftInputMethod(this, view);
        // Fast orders bypass checkInput, the network check and image upload completely.
        if (TextUtils.equals("1",mRepairOrder.getIsFast())){
            fastOrderSubmit();
            return;
        }

        if (!checkInput()) return;

        if (!AppUtils.networkFilter(this)) return;
        // The signature path, when present, is added first, so the signature is the first image in
        // the upload list; finishOrder and submitOrder depend on that position.
        ArrayList<String> paths = new ArrayList<>();
        if (!TextUtils.isEmpty(mSignPath)) {
            paths.add(mSignPath);
        }
        // With neither audit nor collaboration, the order is completed directly; otherwise an
        // AuditOrderRequest is built and sent to the audit endpoint.
        if (!mIsAudit && !mIsAss) {
            // mSelectPath comes from PhotoSelectActivity. Only its String entries are uploaded,
            // and a list with one entry counts as having no photos, which matches the size check
            // in checkInput.
            if (paths.size()>0 || mSelectPath.size()>1) {
                for (Object obj : mSelectPath) {
                    if (obj instanceof String) paths.add((String) obj);
                }
                showDialog();
                ImageUploadUtil.uploadImages(paths, new ImageUploadUtil.UploadListener() {
                    @Override
                    public void uploadSucceed(List<String> imgs) {
                        // isFinishing stops the request if the screen is already closing by the
                        // time the upload returns.
                        if (isFinishing()) return;
                        reOrderImgs(imgs,mSignPath);
                        //上传成功，调用接口
                        runOnUiThread(() -> finishOrder(imgs));
                    }

                    @Override
                    public void uploadFailed() {
                        if (isFinishing()) return;
                        runOnUiThread(() -> {
                            dismissDialog();
                            toast("图片上传失败");
                        });
                    }
                });
            }else {
                // With no signature and no photos, completion is posted at once with an empty
                // image list, and no progress dialog is shown.
                finishOrder(new ArrayList<>());
            }


        } else {
            AuditOrderRequest request = new AuditOrderRequest();
            request.setAfterServiceTypeId(mSubClassId);
            request.setAfterServiceTypePid(mRepairOrder.getserviceTypePId());
            request.setRemark(etRemark.getText().toString().trim());
            request.setWorkOrderId(mRepairOrder.getId());
            // Each chosen collaborator is copied with their staff id, name, work time and
            // percentage share.
            if (mNRepairMasters != null && mNRepairMasters.size() > 0) {
                List<AuditOrderRequest.Collaborator> collaborators = new ArrayList<>();
                for (NRepairMaster data : mNRepairMasters) {
                    AuditOrderRequest.Collaborator collaborator = new AuditOrderRequest.Collaborator();
                    collaborator.setAssPersonId(data.staffId);
                    collaborator.setAssPersonName(data.staffName);
                    collaborator.setWorkTime(data.workTime);
                    collaborator.setWorkTimeRate(data.partNumber);
                    collaborators.add(collaborator);
                }
                request.setAssistant(collaborators);
            } else {
                // With no collaborators chosen, the current user is sent as the only assistant,
                // with the order's unit hours and a 100 percent share.
                List<AuditOrderRequest.Collaborator> collaborators = new ArrayList<>();
                AuditOrderRequest.Collaborator collaborator = new AuditOrderRequest.Collaborator();
                collaborator.setAssPersonId(Session.getInstance().getUserId());
                collaborator.setAssPersonName(Session.getInstance().getUserName());
                collaborator.setWorkTime(mRepairOrder.getUnitHours());
                collaborator.setWorkTimeRate(100);
                collaborators.add(collaborator);
                request.setAssistant(collaborators);
            }
            // Same image collection as the direct path: signature path first, then every String
            // photo path. The paths are uploaded in upImages.
            if (paths.size() > 0 || mSelectPath.size() >1) {
                for (Object obj : mSelectPath) {
                    if (obj instanceof String) paths.add((String) obj);
                }
                request.setCompletePictureUrl(paths);
            } else {
                request.setCompletePictureUrl(new ArrayList<>());
            }
            upImages(request);

        }
    }

    private boolean checkInput() {
        // The sub-category check comes first, so its toast shows before any signature or photo
        // message.
        if (TextUtils.isEmpty(mSubClassId)) {
            toast("请选择细类");
            return false;
        }

        // A signature is demanded only when the order is not already signed, the category requires
        // one, and nothing has been confirmed on the pad.
        if (!mIsSigned && mIsSignRequired && TextUtils.isEmpty(mSignPath)) {
            toast("请签字确认");
            return false;
        }

        // Uses the same size <= 1 test for "no photos" that submitClick uses when deciding whether
        // to upload.
        if (mIsPicRequired && mSelectPath.size() <= 1) {
            toast("请上传完成图片");
            return false;
        }

        return true;
    }


    private void fastOrderSubmit() {
        if (TextUtils.isEmpty(mSubClassId)) {
            toast("请选择细类");
            return;
        }
        finishFastOrder();
    }

    //完成快速工单
    private void finishFastOrder() {
        try {
            JSONObject object = new JSONObject();
            // The completion records the possibly changed sub-category and its parent, the session
            // user as completer, and the current time in milliseconds.
            object.putOpt("afterServiceTypePid", mRepairOrder.getserviceTypePId());
            object.putOpt("afterServiceTypeId", mSubClassId);
            object.putOpt("completeId", Session.getInstance().getUserId());
            object.putOpt("completeName", Session.getInstance().getUserName());
            object.putOpt("completeTime", System.currentTimeMillis());
            object.putOpt("remark", etRemark.getText().toString().trim());
            object.putOpt("workOrderId", mRepairOrder.getId());
            object.putOpt("operatingSystem", "APP");
            OkHttpUtils.post("https://m.service.example/ucsmanager/api/v1/workorder/oper/fast/complete")
                    .tag(this)
                    .postJson(object.toString())
                    .execute(new OkHttpJBCallback(this, true, true, true) {
                        @Override
                        public void onJsonResponse(JSONObject response) {
                            // Posting EventOrderFinish lets other screens react to the finished
                            // order; this activity also receives it in onEvent.
                            EventBus.getDefault().post(new EventOrderFinish(mRepairOrder.getId()));
                            finish();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //完成接口
    private void finishOrder(List<String> imgs) {
        try {
            JSONObject object = new JSONObject();
            object.putOpt("afterServiceTypePid", mRepairOrder.getserviceTypePId());
            object.putOpt("afterServiceTypeId", mSubClassId);
            object.putOpt("completeId", Session.getInstance().getUserId());
            object.putOpt("completeName", Session.getInstance().getUserName());
            object.putOpt("completeTime", System.currentTimeMillis());
            object.putOpt("remark", etRemark.getText().toString().trim());
            //只有实际签了字，第一张图才是签字图片
            boolean hasSign = !mIsSigned && !TextUtils.isEmpty(mSignPath);
             // The first uploaded URL is the signature only when hasSign is true and the list is
             // not empty; otherwise an empty string is sent.
             object.putOpt("signPictureUrl", hasSign && imgs.size()>0?imgs.get(0):"");
            object.putOpt("workOrderId", mRepairOrder.getId());
            JSONArray arr = new JSONArray();
            // Photo URLs start after the signature. With a signature and two photos, imgs has 3
            // entries: imgs[0] becomes signPictureUrl and imgs[1] and imgs[2] go into
            // completePictureUrl.
            for (int i=hasSign?1:0;i<imgs.size();i++){
                arr.put(imgs.get(i));
            }

            object.putOpt("completePictureUrl", arr);
            OkHttpUtils.post("https://m.service.example/ucsmanager/api/v1/staff/complete")
                    .tag(this)
                    .postJson(object.toString())
                    .execute(new OkHttpJBCallback(this, true, true, true) {
                        @Override
                        public void onJsonResponse(JSONObject response) {
                            EventBus.getDefault().post(new EventOrderFinish(mRepairOrder.getId()));
                            finish();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void changeSubClass(RepairClass subClass) {
        // Both the local id and the order object are updated; later lookups and collaborator
        // screens read the order's new service type id.
        mSubClassId = subClass.getId();
        mRepairOrder.setServiceTypeId(subClass.getId());
        updateClass(subClass.getServiceTypeName());
        // The unit hours are taken from the picked sub-category; queryAudit may replace them again
        // when its response arrives.
        mRepairOrder.setUnitHours(subClass.getUnitHours());
        //请求接口，刷新状态
        queryAudit(mSubClassId);
        // Collaborators chosen for the previous sub-category are dropped, because the new one may
        // not allow collaboration.
        delectCollabrators();
        //重新查询图片和签字是否必填
        queryPicAndSignStatus(mSubClassId);

    }

    //显示签字板
    private void openSignBoard() {
        int height = AppUtils.getHeight(this);
        int width = AppUtils.getWidth(this);
        ViewGroup.LayoutParams params = llBoard.getLayoutParams();
        // Width and height are swapped because the board is rotated 90 degrees below. On a
        // 1080x1920 screen the board gets width 1920 and height 1080, so it fills the screen in
        // landscape.
        params.width = height;
        params.height = width;
        llBoard.setLayoutParams(params);
        signBoard.clear();
        ViewGroup.LayoutParams signParam = signBoard.getLayoutParams();
        // The pad is made smaller than the board by 140dp in height and 70dp in width, leaving
        // room for the board's other controls around the pad.
        signParam.height = width - DesityUtils.dip2px(140);
        signParam.width = height - DesityUtils.dip2px(70);
        signBoard.setLayoutParams(signParam);
        // The watermark is drawn at the pad's final size and set as the pad's background image.
        // The signature saved in okClick comes from the pad's signature bitmap.
        signBoard.setBottomBitmap(WaterMarkUtil.addMarkers(signParam.width, signParam.height, mWaterMarker, true));
        llBoard.setRotation(90);
        llBoard.setVisibility(View.VISIBLE);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void freshCollabrators(EventAllocate msg) {
        // A null list in the event clears all collaborators via delectCollabrators.
        if (msg.getMsg() != null) {
            mNRepairMasters.clear();
            mNRepairMasters.addAll(msg.getMsg());
            // The list includes the current user, so one entry means no one else has been chosen.
            // Any other size shows size - 1; for example, three entries display "已选 2 人".
            if (mNRepairMasters != null && mNRepairMasters.size() == 1) {
                tvCollaboratorsEdit.setText("可选多人员");
            } else {
                tvCollaboratorsEdit.setText("已选 " + (mNRepairMasters.size() - 1) + " 人");
            }
            if (mCollaboratorAdapter == null) {
                // The adapter wraps mNRepairMasters itself, which is why later events can refill
                // that list and only call notifyDataChanged.
                mCollaboratorAdapter = new TagAdapter<NRepairMaster>(mNRepairMasters) {
                    @Override
                    public View getView(FlowLayout parent, int position, NRepairMaster allocate) {
                        TextView tvItem = (TextView) LayoutInflater.from(FinishRepairOrderActivity.this)
                                .inflate(R.layout.item_select_collaborator, parent, false);

                        //当前用户自己不显示
                        if (!allocate.staffId.equals(Session.getInstance().getUserId())) {
                            tvItem.setVisibility(View.VISIBLE);
                            tvItem.setText(Html.fromHtml(allocate.staffName + " <font color='#2BB2C1'>" + allocate.partNumber + "%</font>"));
                        } else {
                            tvItem.setVisibility(View.GONE);
                        }
                        return tvItem;
                    }
                };
                tflAllocate.setAdapter(mCollaboratorAdapter);

            } else {
                mCollaboratorAdapter.notifyDataChanged();
            }
        } else {

            delectCollabrators();
        }
    }

    //删除协同人
    private void delectCollabrators() {
        // Clears the list the adapter uses, so the tag layout empties on refresh; the label
        // returns to its default text.
        tvCollaboratorsEdit.setText("可选多人员");
        mNRepairMasters.clear();
        if (mCollaboratorAdapter != null) {
            mCollaboratorAdapter.notifyDataChanged();
        }
    }

    //有签字时，签字图片在完工图片列表的第一个
    private void upImages(AuditOrderRequest request) {
        showDialog();
        // If there is nothing to upload, the request is sent at once with its empty picture list;
        // the dialog shown above is dismissed when submitOrder gets a response.
        if (request.getCompletePictureUrl() != null && request.getCompletePictureUrl().size() > 0) {
            ImageUploadUtil.uploadImages(request.getCompletePictureUrl(), new ImageUploadUtil.UploadListener() {
                @Override
                public void uploadSucceed(List<String> imgs) {
                    if (isFinishing()) return;
                    reOrderImgs(imgs,mSignPath);
                    // The local paths in the request are replaced by the uploaded URLs in the same
                    // order, signature first, before submitOrder splits them.
                    request.setCompletePictureUrl((ArrayList<String>) imgs);
                    //上传成功，调用接口
                    runOnUiThread(() -> submitOrder(request));
                }

                @Override
                public void uploadFailed() {
                    if (isFinishing()) return;
                    runOnUiThread(() -> {
                        dismissDialog();
                        toast("图片上传失败");
                    });
                }
            });
        } else {
            submitOrder(request);
        }
    }

    private void submitOrder(AuditOrderRequest request) {
        request.setCompleteId(Session.getInstance().getUserId());
        request.setCompleteName(Session.getInstance().getUserName());
        request.setCompleteTime("" + System.currentTimeMillis());
        // When a confirmed signature exists, the first uploaded URL becomes signPictureUrl and is
        // removed from the picture list. With one signature and one photo, the request ends with
        // the signature URL and a one-item completePictureUrl.
        if (!TextUtils.isEmpty(mSignPath)&&request.getCompletePictureUrl().size()>0){
            request.setSignPictureUrl(request.getCompletePictureUrl().get(0));
        }else {
            request.setSignPictureUrl("");
        }
        if (!TextUtils.isEmpty(mSignPath)&&request.getCompletePictureUrl().size()>0){
            request.getCompletePictureUrl().remove(0);
        }

        OkHttpUtils.post("https://m.service.example/ucsmanager/api/v1/staff/audit")
                .tag(this)
                .postJson(new Gson().toJson(request))
                .execute(new OkHttpJsonCallback2<HttpRet<ArrayList<String>>>() {
                    @Override
                    public void onJsonError(Response response, Exception e) {
                        super.onJsonError(response, e);
                        dismissDialog();
                    }

                    @Override
                    public void onJsonResponse(HttpRet<ArrayList<String>> response) {
                        dismissDialog();

                        // The screen closes only when stateCode equals "jb_000000"; any other
                        // state code shows the server's description and leaves the form open for
                        // another try.
                        if (response.stateCode.equals("jb_000000")) {
                            EventBus.getDefault().post(new EventOrderFinish(mRepairOrder.getId()));
                            finish();
                        } else {
                            toast(response.description);
                        }
                    }
                });
    }

    public void collaboratorsChanged() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventOrderFinish msg) {
        finish();
    }

    @Override
    protected int getCurrentTitle() {
        return R.string.title_repair_finish;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_finish;
    }
}

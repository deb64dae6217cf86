/*
 * Lets a worker close a complaint work order: it shows the order's category and sub-categories,
 * collects remarks, photos and a signature, and posts either a valid or an invalid completion.
 * initData reads the RepairOrder from the intent, fills the labels, loads the full sub-category
 * list and asks the server whether photos and a signature are required. Changing sub-categories in
 * a picker comes back through onActivityResult and re-runs that requirement query with the new
 * ids. The switch decides which of two endpoints submitClick posts to; an invalid close also needs
 * proof photos, an explanation and a regional principal, who is delivered through onEvent. Orders
 * whose data source is 9 carry several sub-categories in a list, all others a single sub-category,
 * and most of the builders branch on that value.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.ContactActivity;
import com.vallevel.oa.activity.GradientBarActivity;
import com.vallevel.oa.activity.PermissionActivity;
import com.vallevel.oa.api.ApiClient;
import com.vallevel.oa.bean.RootOgn;
import com.vallevel.oa.bean.base.HttpRet;
import com.vallevel.oa.module.repair.data.NRepairMaster;
import com.vallevel.oa.module.repair.data.RepairClass;
import com.vallevel.oa.module.repair.data.RepairClass400;
import com.vallevel.oa.module.repair.data.RepairClass400Leaf;
import com.vallevel.oa.module.repair.data.RepairOrder;
import com.vallevel.oa.module.repair.data.bus.EventOrderFinish;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.OkHttpJBCallback;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.utils.OkHttpJsonCallback2;
import com.vallevel.oa.utils.UiUtils;
import com.vallevel.oa.utils.Utils;
import com.vallevel.oa.widget.DescriptionItem;
import com.vallevel.oa.widget.ImageGrid;
import com.vallevel.oa.widget.SelectItem;
import com.vallevel.oa.widget.SignView;
import com.vallevel.oa.widget.UtilDialog;
import com.lzy.okhttputils.OkHttpUtils;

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

public class FinishRepairOrder400Activity extends GradientBarActivity {

    @BindView(R.id.sl_class)
    SelectItem slClass;
    /**
     * Shows the first sub-category name plus a count for data source 9 orders, or the single
     * sub-category name for other orders.
     */
    @BindView(R.id.sl_sub_class)
    SelectItem slSubClass;//子分类
    @BindView(R.id.di_remark)
    DescriptionItem diRemark;

    @BindView(R.id.sv_sign_board)
    SignView svSignBoard;

    @BindView(R.id.ig_images1)
    ImageGrid mIgImages1;

    @BindView(R.id.id_switch)
    Switch idSwitch;

    @BindView(R.id.tv_valid_des)
    TextView tvValidDes;

    @BindView(R.id.si_regional_principal)
    SelectItem slRegionalPrincipal;

    @BindView(R.id.di_invalid_des)
    DescriptionItem diInvalidRemark;

    @BindView(R.id.ig_images2)
    ImageGrid mIgImages2;

    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    @BindView(R.id.ll_invalid_info)
    LinearLayout llInvalidInfo;//无效信息

    /**
     * Set once in initData from the "data" extra; every builder and request reads it, so none of
     * them may run before initData.
     */
    private RepairOrder mRepairOrder;

    /**
     * The single sub-category picked in SelectSubClassActivity for orders whose data source is not
     * 9; while null, getSubClass falls back to the order's own serviceTypeId.
     */
    private RepairClass mRepairClass;//改动了子分类，存储修改后的子分类

    private String mWaterMarker = "";

    private List<NRepairMaster> mNRepairMasters = new ArrayList<>();
    /**
     * The sub-categories the order arrived with; it may be null, which updateSubClass and
     * transferClassData treat as an empty list.
     */
    private ArrayList<RepairClass400> mClass400s;
    /**
     * Mirrors the switch and starts true, so a form whose switch was never touched is submitted as
     * a valid order.
     */
    private boolean mIsValid400 = true;

    /**
     * Raw server list from querySubClasses; a successful response replaces it wholesale before
     * transferClassData converts it.
     */
    private List<RepairClass400Leaf> mSubClassesLeafAll400 = new ArrayList<>();
    /**
     * The same entries as RepairClass objects with select flags, handed to
     * SelectSubClassesActivity; it stays empty until querySubClasses succeeds, and
     * transferClassData appends to it without clearing.
     */
    private ArrayList<RepairClass> mSubClassesAll = new ArrayList<>();

    /**
     * Null until the multi-select picker returns; from then on it replaces the order's own list in
     * getCurClasses, getRmClasses and getReClassIds.
     */
    private ArrayList<RepairClass> mSelectedRepairSubClass;//工单子分类

    /**
     * Set only by onEvent; checkInput refuses an invalid submission while it is null.
     */
    private RootOgn mEmployee;//选择的责任人

    /**
     * Filled from the server's "submitPic" flag; false until queryPicAndSignStatus answers, so an
     * earlier submit skips the photo check.
     */
    private boolean mIsPicRequired;

    /**
     * Filled from the server's "signature" flag; false until the query answers, so an earlier
     * submit skips the signature check.
     */
    private boolean mIsSignRequired;

    @Override
    protected int getCurrentTitle() {
        return R.string.title_repair_finish;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_400_finish;
    }

    @Override
    public void initView() {
        super.initView();

        // Both grids get the same gallery and camera handling, but each passes its own request
        // code so the picked photo ends up in the grid that asked for it.
        mIgImages1.setUtilDialogOnClickListener(new UtilDialog.UtilDialogOnClickListener() {
            @Override
            public void onClickPhone() {
                if (allPermissionsRequired(PermissionActivity.PERMISSION_STORAGE)) {
                    goAhead(REQUEST_CODE_STORAGE_1);
                } else {
                    requestPermissionsStorage();
                }
            }

            @Override
            public void onClicCamera() {
                if (allPermissionsRequired(PermissionActivity.PERMISSION_CAMERA_PIC)) {
                    goAhead(REQUEST_CODE_CAMERA_PIC_1);
                } else {
                    requestPermissionsCameraPic();
                }
            }

            @Override
            public void onClickCancel() {

            }
        });
        mIgImages2.setUtilDialogOnClickListener(new UtilDialog.UtilDialogOnClickListener() {
            @Override
            public void onClickPhone() {
                if (allPermissionsRequired(PermissionActivity.PERMISSION_STORAGE)) {
                    goAhead(REQUEST_CODE_STORAGE_2);
                } else {
                    requestPermissionsStorage();
                }
            }

            @Override
            public void onClicCamera() {
                if (allPermissionsRequired(PermissionActivity.PERMISSION_CAMERA_PIC)) {
                    goAhead(REQUEST_CODE_CAMERA_PIC_2);
                } else {
                    requestPermissionsCameraPic();
                }
            }

            @Override
            public void onClickCancel() {
            }
        });
        // The submit button's grandparent is cast to FrameLayout and handed to both text items and
        // the sign board; the layout must keep that nesting or the cast throws ClassCastException.
        diRemark.setRoot((FrameLayout) tvSubmit.getParent().getParent());
        diInvalidRemark.setRoot((FrameLayout) tvSubmit.getParent().getParent());
        svSignBoard.setRoot((FrameLayout) tvSubmit.getParent().getParent());
    }

    @Override
    public void initData() {
        // The intent must carry a RepairOrder under "data"; without it the next line throws
        // NullPointerException.
        mRepairOrder = (RepairOrder) getIntent().getSerializableExtra("data");
        mClass400s = mRepairOrder.getComplaintCtgs();
        mWaterMarker = "报事业主：" + mRepairOrder.getFounderName() + "  工单编号：" + mRepairOrder.getWorkOrderNo();
        svSignBoard.setWaterMarker(mWaterMarker);
        slClass.setText(mRepairOrder.getserviceTypePName());

        // Order of the three calls: the label is filled at once from the order, the picker list
        // loads asynchronously, and the requirement query starts with the order's original
        // sub-category ids.
        updateSubClass();
        querySubClasses();
        queryPicAndSignStatus(getClassIds());
    }

    @Override
    protected void goAhead(int requestCode) {
        switch (requestCode) {
            case REQUEST_CODE_STORAGE_1:
                Utils.pickPhoto(this, PHOTO_REQUEST_GALLERY_1);
                break;
            case REQUEST_CODE_STORAGE_2:
                Utils.pickPhoto(this, PHOTO_REQUEST_GALLERY_2);
                break;

            case REQUEST_CODE_CAMERA_PIC_1:
                Utils.takePhoto(this, PHOTO_REQUEST_TAKE_PHOTO_1);
                break;

            case REQUEST_CODE_CAMERA_PIC_2:
                Utils.takePhoto(this, PHOTO_REQUEST_TAKE_PHOTO_2);
                break;
            default:
                break;
        }
    }

    @OnCheckedChanged(R.id.id_switch)
    public void switchChanged(CompoundButton buttonView, boolean isChecked) {
        tvValidDes.setText(isChecked ? "有效" : "无效");
        llInvalidInfo.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        mIsValid400 = isChecked;
    }

    /**
     * The 1000x codes start pickers or permission flows and the 2000x codes return photos;
     * REQUEST_CODE_STORAGE_1 is also the request code of both sub-category pickers, and
     * onActivityResult treats a result with data under it as a sub-category choice.
     */
    private static final int REQUEST_CODE_STORAGE_1 = 10001;
    private static final int REQUEST_CODE_STORAGE_2 = 10002;
    private static final int REQUEST_CODE_CAMERA_PIC_1 = 10003;
    private static final int REQUEST_CODE_CAMERA_PIC_2 = 10004;
    private static final int PHOTO_REQUEST_GALLERY_1 = 20001;
    private static final int PHOTO_REQUEST_GALLERY_2 = 20002;
    private static final int PHOTO_REQUEST_TAKE_PHOTO_1 = 20003;
    private static final int PHOTO_REQUEST_TAKE_PHOTO_2 = 20004;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == REQUEST_CODE_STORAGE_1 && data != null) {
                // A data source 9 order expects an ArrayList of RepairClass under "data" from the
                // multi picker; other orders expect one RepairClass under "subClass".
                if (mRepairOrder.getDataSources() == 9) {
                    mSelectedRepairSubClass = (ArrayList<RepairClass>) data.getSerializableExtra("data");
                } else {
                    mRepairClass = (RepairClass) data.getSerializableExtra("subClass");
                }

                updateChangedClass();
                // Requirements are queried again for the new choice; getReClassIds sends an empty
                // id array when nothing was picked.
                queryPicAndSignStatus(getReClassIds());
            } else if (requestCode == PHOTO_REQUEST_GALLERY_1 && data != null) {
                String filePath = UiUtils.getRealPathFromUri(FinishRepairOrder400Activity.this, data.getData());
                mIgImages1.addPhoto(filePath);
            } else if (requestCode == PHOTO_REQUEST_GALLERY_2 && data != null) {
                String filePath = UiUtils.getRealPathFromUri(FinishRepairOrder400Activity.this, data.getData());
                mIgImages2.addPhoto(filePath);
            } else if (requestCode == PHOTO_REQUEST_TAKE_PHOTO_1) {
                String filePath = UiUtils.getRealPathFromUri(FinishRepairOrder400Activity.this, Uri.fromFile(Utils.tempFile));
                mIgImages1.addPhoto(filePath);
            } else if (requestCode == PHOTO_REQUEST_TAKE_PHOTO_2) {
                String filePath = UiUtils.getRealPathFromUri(FinishRepairOrder400Activity.this, Uri.fromFile(Utils.tempFile));
                mIgImages2.addPhoto(filePath);
            }
        }
    }

    @OnClick(R.id.sl_sub_class)
    public void subClassClick(View view) {
        //选择业务子类
        if (mRepairOrder.getDataSources() == 9) {
            Intent intent = new Intent(this, SelectSubClassesActivity.class);
            intent.putExtra("data", mSubClassesAll);
            intent.putExtra("num", 3);
            startActivityForResult(intent, REQUEST_CODE_STORAGE_1);
        } else {
            Intent intent = new Intent(this, SelectSubClassActivity.class);
            intent.putExtra("id", mRepairOrder.getserviceTypePId());
            startActivityForResult(intent, REQUEST_CODE_STORAGE_1);
        }
    }

    @OnClick(R.id.si_regional_principal)
    public void regionalPrincipalClick() {//选择区域品质职能负责人
        RootOgn rootOgn = new RootOgn();
        rootOgn.setOrgId("B0C0D3B549A84CA98B08974F5DC26F9C");
        rootOgn.setName("示例物业");
        rootOgn.setOrgKind("ogn");

        Intent intent = new Intent(this, ContactActivity.class);
        intent.putExtra("ogn", rootOgn);
        startActivity(intent);
    }

    @OnClick(R.id.tv_submit)
    public void submitClick(View view) {
        AppUtils.hideSoftInputMethod(this, view);

        if (!checkInput()) {
            return;
        }

        if (!AppUtils.networkFilter(this)) {
            return;
        }

        if (mIsValid400) {
            finishValidOrder();
        } else {
            finishInvalidOrder();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: signature,
     * completion photos, sub-category, then the invalid-only fields. The sub-category check fails
     * only when all four sources are null, so an order with a non-null serviceTypeId passes even
     * if its complaint list is null and nothing was picked.
     */
    private boolean checkInput() {
        if (mIsSignRequired && TextUtils.isEmpty(svSignBoard.getSignPath())) {
            toast("请签字确认");
            return false;
        } else if (mIsPicRequired && mIgImages1.getPhoto().size() == 0) {
            toast("请上传完成图片");
            return false;

        } else if (mRepairOrder.getComplaintCtgs() == null && mSelectedRepairSubClass == null && mRepairClass == null && mRepairOrder.getServiceTypeId() == null) {
            toast("请选择子类");
            return false;

        } else if (!mIsValid400) {//无效工单校验
            if (TextUtils.isEmpty(diInvalidRemark.getText())) {
                toast("请输入无效投诉说明");
                return false;
            } else if (mIgImages2.getPhoto().size() == 0) {
                toast("请上传无效投诉证明资料");
                return false;
            } else if (mEmployee == null) {
                toast("请选择区域品质职能负责人");
                return false;
            }
        }
        return true;
    }

    //有效工单
    private void finishValidOrder() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("bigServiceType", getPClass());
            jsonObject.putOpt("clientType", 1);
            jsonObject.putOpt("remark", diRemark.getText().trim());

            // Data source 9 orders send both the removed and the current sub-category arrays;
            // other orders send one subServiceType object.
            if (mRepairOrder.getDataSources() == 9) {
                jsonObject.putOpt("serviceTypeIdsRm", getRmClasses());//移除的业务子类
                jsonObject.putOpt("subServiceTypeArrays", getCurClasses());//当前业务子类合集
            } else {
                jsonObject.putOpt("subServiceType", getSubClass());
            }

            jsonObject.putOpt("remark", diRemark.getText().trim());
            // Only the list returned by getRemotePhoto is sent; getImgs turns a null list into an
            // empty array.
            jsonObject.putOpt("uploadFile", getImgs(mIgImages1.getRemotePhoto()));
            jsonObject.putOpt("signature", svSignBoard.getSignRemoteUrl());
            jsonObject.putOpt("workOrderId", mRepairOrder.getId());

            OkHttpUtils
                    .post("https://m.oa-service.example/ucsmanager/api/v1/complaint/order/complete/order")
                    .tag(this)
                    .postJson(jsonObject.toString())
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

    //无效工单
    private void finishInvalidOrder() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("bigServiceType", getPClass());
            jsonObject.putOpt("clientType", 1);
            jsonObject.putOpt("remark", diRemark.getText().trim());
            jsonObject.putOpt("invalidRemark", diInvalidRemark.getText().trim());
            jsonObject.putOpt("invalidRemark", diInvalidRemark.getText().trim());
            if (mRepairOrder.getDataSources() == 9) {
                jsonObject.putOpt("serviceTypeIdsRm", getRmClasses());//移除的业务子类
                jsonObject.putOpt("subServiceTypeArrays", getCurClasses());//当前业务子类合集
            } else {
                jsonObject.putOpt("subServiceType", getSubClass());
            }

            jsonObject.putOpt("remark", diRemark.getText().trim());
            jsonObject.putOpt("uploadFile", getImgs(mIgImages1.getRemotePhoto()));
            jsonObject.putOpt("proveFile", getImgs(mIgImages2.getRemotePhoto()));
            jsonObject.putOpt("signature", svSignBoard.getSignRemoteUrl());
            jsonObject.putOpt("workOrderId", mRepairOrder.getId());
            jsonObject.putOpt("auditNodeFirst", getEmployee());

            OkHttpUtils
                    .post("https://m.oa-service.example/ucsmanager/api/v1/complaint/order/complete/order/failed")
                    .tag(this)
                    .postJson(jsonObject.toString())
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

    /**
     * Parent category as {id, ctgName}, always taken from the order, since this screen never
     * changes the parent.
     */
    private JSONObject getPClass() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", mRepairOrder.getserviceTypePId());
        jsonObject.put("ctgName", mRepairOrder.getserviceTypePName());
        return jsonObject;
    }

    /**
     * A sub-category picked on this screen overrides the order's own; with none picked the order's
     * serviceTypeId and name are sent.
     */
    private JSONObject getSubClass() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (mRepairClass == null) {
            jsonObject.put("id", mRepairOrder.getServiceTypeId());
            jsonObject.put("ctgName", mRepairOrder.getserviceTypeName());
        } else {
            jsonObject.put("id", mRepairClass.getId());
            jsonObject.put("ctgName", mRepairClass.getServiceTypeName());
        }
        return jsonObject;
    }

    /**
     * With nothing picked, the order's complaint entries are copied as is; after picking, each
     * choice keeps its original record id through getId. Example: the order has A with record x
     * and B with record y, the user picks B and C, giving [{id:y, B}, {id:"", C}].
     */
    private JSONArray getCurClasses() throws JSONException {
        JSONArray jsonArray = new JSONArray();

        /*
        如果用户未修改业务子类，则使用工单原有的业务子类
         */
        if (mSelectedRepairSubClass == null) {
            if (mRepairOrder.getComplaintCtgs() == null) {
                return jsonArray;
            }
            for (RepairClass400 repairClass400 : mRepairOrder.getComplaintCtgs()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", repairClass400.id);
                jsonObject.put("subcategoryId", repairClass400.subcategoryId);
                jsonObject.put("subcategoryName", repairClass400.subcategoryName);
                jsonArray.put(jsonObject);
            }
        } else {
            for (RepairClass repairClass : mSelectedRepairSubClass) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", getId(repairClass.getId()));
                jsonObject.put("subcategoryId", repairClass.getId());
                jsonObject.put("subcategoryName", repairClass.getServiceTypeName());
                jsonArray.put(jsonObject);
            }
        }

        return jsonArray;
    }

    //获取被移除的业务子类
    private JSONArray getRmClasses() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        if (mSelectedRepairSubClass == null) {
            return jsonArray;
        }

        if (mRepairOrder.getComplaintCtgs() == null) {
            return jsonArray;
        }

        for (RepairClass400 repairClass400 : mRepairOrder.getComplaintCtgs()) {
            boolean isToRemove = true;
            for (RepairClass repairClass : mSelectedRepairSubClass) {
                if (repairClass400.subcategoryId.equals(repairClass.getId())) {
                    isToRemove = false;
                    break;
                }
            }

            if (isToRemove) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", repairClass400.id);
                jsonObject.put("subcategoryId", repairClass400.subcategoryId);
                jsonObject.put("subcategoryName", repairClass400.subcategoryName);
                jsonArray.put(jsonObject);
            }
        }

        return jsonArray;
    }

    /**
     * Maps a subcategory id back to the record id of the order's matching entry; a null id, a null
     * list or a newly added sub-category yields an empty string.
     */
    private String getId(String id) {
        if (id != null && mRepairOrder.getComplaintCtgs() != null) {
            for (RepairClass400 repairClass400 : mRepairOrder.getComplaintCtgs()) {
                if (id.equals(repairClass400.subcategoryId)) {
                    return repairClass400.id;
                }
            }
        }

        return "";
    }

    /**
     * Copies the URL strings into a JSON array; a null list gives an empty array rather than null.
     */
    private JSONArray getImgs(ArrayList<String> remoteImgs) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        if (remoteImgs != null) {
            for (String remoteImg : remoteImgs) {
                jsonArray.put(remoteImg);
            }
        }
        return jsonArray;
    }

    /**
     * Returns an empty object when no principal was chosen; otherwise id, name and mobile phone.
     */
    private JSONObject getEmployee() throws JSONException {
        JSONObject obj = new JSONObject();
        if (mEmployee != null) {
            String id = "";
            if (mEmployee.getFullId() != null) {
                // When the full id is non-null, the id is the text before the first "@" of the org
                // id, for example "abc@def" gives "abc"; without "@" the whole org id is used.
                String[] deps = mEmployee.getOrgId().split("@");
                if (deps.length > 0) {
                    id = deps[0];
                }
            }
            obj.put("personLiableId", id);
            obj.put("personLiableName", mEmployee.getName());
            obj.put("personLiablePhone", mEmployee.getMobilePhone());
        }
        return obj;
    }

    /**
     * Shows the first picked name and the count, or an empty label and 0 for an empty selection,
     * then syncs the select flags so reopening the picker shows the current choice.
     */
    private void updateChangedClass() {
        if (mSelectedRepairSubClass != null) {
            int siz = mSelectedRepairSubClass.size();
            String category = siz > 0 ? mSelectedRepairSubClass.get(0).getServiceTypeName() : "";
            slSubClass.setText(category);
            slSubClass.setNum(siz);
            keepSelectedClassStatus();
        } else if (mRepairClass != null) {
            slSubClass.setText(mRepairClass.getServiceTypeName());
        }
    }

    /**
     * Clears every flag first, then sets it only where a picked entry has the same id; each picked
     * entry must have a non-null id or equals throws.
     */
    private void keepSelectedClassStatus() {
        for (RepairClass all : mSubClassesAll) {
            all.setSelect(false);
            for (RepairClass selected : mSelectedRepairSubClass) {
                if (selected.getId().equals(all.getId())) { // 选中
                    all.setSelect(true);
                    break;
                }
            }
        }
    }

    /**
     * Fills the sub-category label from the order itself before any picking; for data source 9 a
     * null list shows an empty label with count 0.
     */
    private void updateSubClass() {
        if (mRepairOrder.getDataSources() == 9) {//400数据
            int siz = 0;
            String category = "";
            if (mClass400s != null) {
                siz = mClass400s.size();
                category = siz > 0 ? mClass400s.get(0).subcategoryName : "";
            }
            slSubClass.setText(category);
            slSubClass.setNum(siz);
        } else {//非400数据
            slSubClass.setText(mRepairOrder.getserviceTypeName());
        }
    }

    //获取照片、签字接口
    private void queryPicAndSignStatus(String data) {
        ApiClient.queryPicAndSignStatus(this, data, new OkHttpJsonCallback() {
            @Override
            public void onJsonResponse(boolean isFromCache, JSONObject response, Request request, Response response2) {
                if (response.optString("stateCode").equals("jb_000000")) {
                    try {
                        // A value of 1 marks the item required, anything else optional; if
                        // "signature" is missing, mIsPicRequired is already updated but the labels
                        // are not refreshed.
                        mIsPicRequired = response.getJSONObject("data").getInt("submitPic") == 1;
                        mIsSignRequired = response.getJSONObject("data").getInt("signature") == 1;

                        updateRequiredUIStatus();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, Response response, Exception e) {
            }
        });
    }

    private void updateRequiredUIStatus() {
        svSignBoard.setLabel(mIsSignRequired ? "客户签字（必填）" : "客户签字（选填）");
        mIgImages1.setLabel(mIsPicRequired ? "照片上传（必填）" : "照片上传（选填）");
    }

    /**
     * Loads every sub-category under the order's parent type; an error is ignored, leaving the
     * multi picker with an empty list.
     */
    private void querySubClasses() {
        ApiClient.querySubClasses(this, mRepairOrder.getserviceTypePId(), new OkHttpJsonCallback2<HttpRet<List<RepairClass400Leaf>>>() {
            @Override
            public void onJsonResponse(HttpRet<List<RepairClass400Leaf>> response) {
                if (response.stateCode.equals("jb_000000")) {
                    mSubClassesLeafAll400 = response.data;
                    transferClassData();
                }
            }

            @Override
            public void onJsonError(Response response, Exception e) {
            }
        });
    }

    /**
     * Builds {"ctgServiceIds":[...]} from the order's own sub-categories, for example two
     * complaint entries give two ids and a data source 9 order with a null list gives an empty
     * array.
     */
    private String getClassIds() {
        JSONObject jsonObject = new JSONObject();
        JSONArray ctgServiceIds = new JSONArray();

        if (mRepairOrder.getDataSources() == 9) {
            if (mRepairOrder.getComplaintCtgs() != null) {
                for (RepairClass400 repairClass400 : mRepairOrder.getComplaintCtgs()) {
                    ctgServiceIds.put(repairClass400.subcategoryId);
                }
            }
        } else if (mRepairOrder.getServiceTypeId() != null) {
            ctgServiceIds.put(mRepairOrder.getServiceTypeId());
        }

        try {
            jsonObject.put("ctgServiceIds", ctgServiceIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Same shape as getClassIds but built from the user's new choice, so an unset choice sends an
     * empty array.
     */
    private String getReClassIds() {
        JSONObject jsonObject = new JSONObject();
        JSONArray ctgServiceIds = new JSONArray();

        if (mRepairOrder.getDataSources() == 9) {
            if (mSelectedRepairSubClass != null) {
                for (RepairClass repairClass : mSelectedRepairSubClass) {
                    ctgServiceIds.put(repairClass.getId());
                }
            }
        } else if (mRepairClass != null) {
            ctgServiceIds.put(mRepairClass.getId());
        }

        try {
            jsonObject.put("ctgServiceIds", ctgServiceIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Each server leaf becomes a RepairClass marked selected when its id matches one of the
     * order's sub-categories, so the picker opens with the order's current choice ticked.
     */
    private void transferClassData() {
        for (RepairClass400Leaf leaf : mSubClassesLeafAll400) {
            RepairClass repairClass = new RepairClass();
            repairClass.setId(leaf.subcategoryId);
            repairClass.setServiceTypeName(leaf.subcategoryName);
            if (mClass400s != null) {
                for (RepairClass400 repairClass400 : mClass400s) {
                    if (leaf.subcategoryId.equals(repairClass400.subcategoryId)) {
                        repairClass.setSelect(true);
                        break;
                    }
                }
            }

            mSubClassesAll.add(repairClass);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RootOgn employee) {
        mEmployee = employee;
        slRegionalPrincipal.setText(employee.getName());
    }
}

/*
 * Forwards a repair order. The order comes from the intent extra. Its subcategories, executors and
 * liable person are shown first, and transfer reasons and the parent type's subcategory list are
 * then fetched. The chosen reason maps through getTransferCode to 1, 2 or 3, and that code decides
 * which rows can be edited. Picking a different reason resets every edit back to the order's
 * values. Pickers are separate activities whose results return through onActivityResult. A
 * subcategory pick clears the executors and rebuilds mPostIds, which both staff queries send.
 * Submitting merges the edits with the order's originals into one JSON body, and success posts
 * EventOrderTransfered and finishes.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.GradientBarActivity;
import com.vallevel.oa.api.ApiClient;
import com.vallevel.oa.bean.base.HttpRet;
import com.vallevel.oa.module.repair.NRepairConstant;
import com.vallevel.oa.module.repair.ReckonUtil;
import com.vallevel.oa.module.repair.data.Executor400;
import com.vallevel.oa.module.repair.data.NRepairMaster;
import com.vallevel.oa.module.repair.data.RepairClass;
import com.vallevel.oa.module.repair.data.RepairClass400;
import com.vallevel.oa.module.repair.data.RepairClass400Leaf;
import com.vallevel.oa.module.repair.data.RepairOrder;
import com.vallevel.oa.module.repair.data.TransferReason;
import com.vallevel.oa.module.repair.data.bus.EventOrderTransfered;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.MenuDialogUtil;
import com.vallevel.oa.utils.OkHttpJBCallback;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.utils.OkHttpJsonCallback2;
import com.vallevel.oa.widget.CommonDialog;
import com.vallevel.oa.widget.DescriptionItem;
import com.vallevel.oa.widget.SelectItem;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 400保修单转发
 *
 * 分为三种转发状态：
 *
 * 51443198827970586 子类与执行人可改变
 * 260192255724371968 转发子类不变 执行人改变
 * 51443244201951242 责任人改变
 */
public class TransferOrder400Activity extends GradientBarActivity {

    /**
     * Request codes that tell the executor and liable-person picker results apart in
     * onActivityResult; the subcategory picker result arrives under
     * NRepairConstant.REQUEST_CODE_SELECT_CLASS instead.
     */
    private static final int REQUEST_CODE_SELECT_EXECUTOR = 101;
    private static final int REQUEST_CODE_SELECT_LIABLE_PERSON = 102;

    public static final int REQUEST_CODE_CLASS = 100;

    /**
     * Set once in initData and not replaced afterwards; restoreOriginalStatus and submitOrder fall
     * back to its values whenever an edit field is null.
     */
    private RepairOrder mRepairOrder; //传来的保修单数据
    private TransferReason mTransferReason; // 转发原因
    /**
     * Null means the executors have not been changed since the last reason choice or subcategory
     * pick; getExecutors treats null differently from an empty list.
     */
    private ArrayList<NRepairMaster> mNRepairExecutorList; // 选择执行人
    /**
     * Null means the liable person is unchanged, so submitOrder sends the order's own liable id,
     * name and phone.
     */
    private NRepairMaster mNRepairLiablePerson; // 责任人
    /**
     * The order's original subcategories; transferClassData uses them to preselect picker entries
     * and updateClass uses them for the row label.
     */
    private ArrayList<RepairClass400> mClass400s; //原先分类

    /**
     * Sent as postList by both staff queries; starts as the order's handle post ids and is rebuilt
     * from the picked subcategories after a class pick.
     */
    private List<String> mPostIds = new ArrayList<>(); //拼装的postIds

    /**
     * Replaced on each successful executor query; the executor picker is only opened after this is
     * set, so the result handler can iterate it without a null check.
     */
    private List<NRepairMaster> mRepairExecutorAll; //所有的执行人

    /**
     * Raw leaves from querySubClasses, converted into mSubClassesAll by transferClassData.
     */
    private List<RepairClass400Leaf> mSubClassesLeafAll400 = new ArrayList<>(); // 工单全部三级子类
    /**
     * Null means the subcategories are unchanged; getCurClasses and getRmClasses branch on this.
     */
    private ArrayList<RepairClass> mSelectedRepairSubClass; // 选择的三级子类（400）

    /**
     * Model handed to SelectSubClassesActivity, whose select flags carry the current selection
     * into the picker.
     */
    private ArrayList<RepairClass> mSubClassesAll = new ArrayList<>(); // 所有的三级子类
    /**
     * Stays null until queryReason succeeds; until then tapping the reason row does nothing.
     */
    private List<TransferReason> mTransferReasons;

    @BindView(R.id.si_reason)
    SelectItem siReason;
    @BindView(R.id.si_class)
    SelectItem siClass;
    @BindView(R.id.si_executor)
    SelectItem siExecutor;
    @BindView(R.id.si_liable_person)
    SelectItem siLiablePerson;
    @BindView(R.id.di_description)
    DescriptionItem diDescription;


    @Override
    protected int getCurrentTitle() {
        return R.string.title_repair_transfer;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_400_transfer;
    }

    @Override
    public void initData() {
        mRepairOrder = (RepairOrder) getIntent().getSerializableExtra("data");
        mClass400s = mRepairOrder.getComplaintCtgs();

        // The rows are filled from the order before any reason is chosen, so they show the
        // original values while still read-only.
        updateClass();

        updateLiablePerson();

        updateExecutor();

        // Must run before any staff query, because both queries read mPostIds.
        getPostIds();

        queryReason();

        // Fills mSubClassesAll asynchronously; a class pick made before it returns opens the
        // picker with an empty list.
        querySubClasses();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves all state untouched; any other result code is treated as
        // success, and the "data" extra is read from it.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        // classClick uses this request code for the subcategory picker.
        if (requestCode == NRepairConstant.REQUEST_CODE_SELECT_CLASS) {
            mSelectedRepairSubClass = (ArrayList<RepairClass>) data.getSerializableExtra("data");

            // Order matters here: relabel the row, sync the select flags so a reopened picker
            // shows this choice, drop executors chosen for the old posts, then rebuild mPostIds
            // from the new subcategories' posts.
            updateChangedClass();

            keepSelectedClassStatus(); // 保持选中状态

            clearExecutor();

            reGetPostIds();

        } else if (requestCode == REQUEST_CODE_SELECT_EXECUTOR) {
            // The picked list replaces any earlier choice as a whole, and the row shows its first
            // name and count.
            mNRepairExecutorList = (ArrayList<NRepairMaster>) data.getSerializableExtra("data");

            updateChangedExecutor();
        } else if (requestCode == REQUEST_CODE_SELECT_LIABLE_PERSON) {
            mNRepairLiablePerson = (NRepairMaster) data.getSerializableExtra("data");

            updateLiablePerson();
        }
    }


    /**
     * 选择转发原因
     */
    @OnClick(R.id.si_reason)
    public void reasonClick(View view) {
        if (mTransferReasons != null) {
            showReasonList(mTransferReasons);
        }
    }

    /**
     * 选择子类
     */
    @OnClick(R.id.si_class)
    public void classClick(View view) {
        // Only code 1 allows a subcategory change; under any other code the tap is ignored.
        if (getTransferCode() == 1) { // 子类 执行人
            Intent selectClassIntent = new Intent(this, SelectSubClassesActivity.class);
            selectClassIntent.putExtra("data", mSubClassesAll);
            selectClassIntent.putExtra("num", 3); //子类
            startActivityForResult(selectClassIntent, NRepairConstant.REQUEST_CODE_SELECT_CLASS);
        }
    }

    /**
     * 选责任人
     */
    @OnClick(R.id.si_liable_person)
    public void liablePersonClick(View view) {
        // The liable person can only be changed under code 3.
        if (getTransferCode() == 3) { // 责任人
            queryLiablePerson();
        }
    }

    /**
     * 选执行人
     */
    @OnClick(R.id.si_executor)
    public void executorClick(View view) {
        // Executors can be changed under codes 1 and 2 and are fixed under 3 or with no reason
        // chosen.
        if (getTransferCode() == 1 || getTransferCode() == 2) { // 子类 执行人
            queryExecutor();
        }
    }

    /**
     * 提交
     */
    @OnClick(R.id.btn_submit)
    public void submitClick(View view) {
        // Checks run in order: network, then checkInput. Code 1 with no executor builds a
        // confirmation dialog whose right button submits, whereas code 2 with no executor is
        // already rejected by checkInput.
        AppUtils.hideSoftInputMethod(this, view);
        if (!AppUtils.networkFilter(this)) {
            return;
        }
        if (!checkInput()) {
            return;
        }
        if (getTransferCode() == 1 && TextUtils.isEmpty(siExecutor.getText())) {
            new CommonDialog.noIconBuilder(this)
                    .setTitle("工单未选择执行人，确认提交？")
                    .setLeftButtonText("取消")
                    .setRightButtonText("确定")
                    .setLeftButtonClickListener((dialog) -> dialog.cancel())
                    .setRightButtonClickListener((dialog) -> {
                        submitOrder();
                    }).create();
        } else {
            submitOrder();
        }
    }

    private void submitOrder() {
        try {
            JSONObject param = new JSONObject();
            // Each liable field falls back to the order's current liable person when none was
            // picked, so codes 1 and 2 resend the existing liable person unchanged.
            param.putOpt("excutorList", getExecutors());
            param.putOpt("liableId", mNRepairLiablePerson != null ? mNRepairLiablePerson.staffId : mRepairOrder.getPersonLiableId());
            param.putOpt("liableName", mNRepairLiablePerson != null ? mNRepairLiablePerson.staffName : mRepairOrder.getPersonLiableName());
            param.putOpt("liablePhone", mNRepairLiablePerson != null ? mNRepairLiablePerson.staffPhone : mRepairOrder.getPersonLiablePhone());
            // checkInput has already rejected a null reason, so the empty fallback is not reached
            // from submitClick.
            param.putOpt("forwardId", mTransferReason != null ? mTransferReason.getId() : "");
            param.putOpt("remark", diDescription.getText().trim());
            // serviceTypeIds holds the resulting subcategory set; serviceTypeIdsRm lists only the
            // originals that the new choice dropped, and is empty when the subcategories are
            // unchanged.
            param.putOpt("serviceTypeIds", getCurClasses());
            param.putOpt("serviceTypeIdsRm", getRmClasses());
            param.putOpt("serviceTypePid", mRepairOrder.getserviceTypePId());
            param.putOpt("wdId", mRepairOrder.getId());

            OkHttpUtils.post("https://m.oa-service.example/ucsmanager/api/v1/complaint/order/app/transfer/person")
                    .postJson(param.toString())
                    .tag(this)
                    .execute(new OkHttpJBCallback(this, true, true) {

                        @Override
                        public void onJsonResponse(JSONObject json) {
                            // Subscribers receive the forwarded order's id, and the screen then
                            // closes; non-success replies are left to OkHttpJBCallback.
                            EventBus.getDefault().post(new EventOrderTransfered(mRepairOrder.getId()));
                            finish();
                        }
                    });
        }catch (Exception e) {
            // A JSON building failure is only printed, so no request is sent and the user sees no
            // message.
            e.printStackTrace();
        }
    }


    /**
     * Returns an empty array whenever the executor row is blank, which includes after
     * clearExecutor. Unchanged executors are resent as the order's own records with their ids.
     * Picked staff reuse a matching record, and new staff get an entry with no "id". Example: the
     * order has A (record r1) and B (r2) and the user picks B and C, giving [{id r2, B}, {C}],
     * with A omitted.
     */
    private JSONArray getExecutors() throws JSONException {
        JSONArray array = new JSONArray();
        if (!TextUtils.isEmpty(siExecutor.getText())) { // 已选执行人
            if (mNRepairExecutorList == null) { // 没改变执行人
                // 保持原来的执行者结构
                if (mRepairOrder.getTransExcutors() != null) {
                    for (Executor400 executor400 : mRepairOrder.getTransExcutors()) {
                        JSONObject json = new JSONObject();
                        json.put("id", executor400.id);
                        json.put("personLiableId", executor400.personLiableId);
                        json.put("personLiableName", executor400.personLiableName);
                        json.put("personLiablePhone", executor400.personLiablePhone);
                        array.put(json);

                    }

                }
            } else {
                for (NRepairMaster repairMaster : mNRepairExecutorList) {
                    boolean isExist = false;
                    // 判断id是否已经存在
                    if (mRepairOrder.getTransExcutors() != null) {
                        for (Executor400 executor400 : mRepairOrder.getTransExcutors()) {
                            // Matching is by staffId against personLiableId; only the first
                            // matching record is reused.
                            if (repairMaster.staffId.equals(executor400.personLiableId)) {
                                isExist = true;
                                JSONObject json = new JSONObject();
                                json.put("id", executor400.id);
                                json.put("personLiableId", executor400.personLiableId);
                                json.put("personLiableName", executor400.personLiableName);
                                json.put("personLiablePhone", executor400.personLiablePhone);
                                array.put(json);
                                break;
                            }
                        }
                    }
                    if (!isExist) {
                        JSONObject json = new JSONObject();
                        json.put("personLiableId", repairMaster.staffId);
                        json.put("personLiableName", repairMaster.staffName);
                        json.put("personLiablePhone", repairMaster.staffPhone);
                        array.put(json);
                    }
                }
            }
        }
        return array;
    }

    /**
     * When unchanged, the order's subcategory records are resent as-is. When changed, each
     * selected subcategory takes its record id from getId, so a kept subcategory keeps its id and
     * a new one gets "".
     */
    private JSONArray getCurClasses() throws JSONException {
        JSONArray array = new JSONArray();
        if (mSelectedRepairSubClass == null) {
            if (mRepairOrder.getComplaintCtgs() != null) {
                for (RepairClass400 repairClass400 : mRepairOrder.getComplaintCtgs()) {
                    JSONObject json = new JSONObject();
                    json.put("id", repairClass400.id);
                    json.put("subcategoryId", repairClass400.subcategoryId);
                    json.put("subcategoryName", repairClass400.subcategoryName);
                    array.put(json);
                }
            }
        } else {
            for (RepairClass repairClass : mSelectedRepairSubClass) {
                JSONObject json = new JSONObject();
                String id = getId(repairClass.getId());
                json.put("id", id);
                json.put("subcategoryId", repairClass.getId());
                json.put("subcategoryName", repairClass.getServiceTypeName());
                array.put(json);
            }
        }
        return array;
    }

    /**
     * Example: the originals are S1 and S2 and the selection is S2 and S3. getCurClasses gives [S2
     * with its id, S3 with ""] and this method gives [S1].
     */
    private JSONArray getRmClasses() throws JSONException {
        JSONArray array = new JSONArray();
        if (mSelectedRepairSubClass != null) {
            if (mRepairOrder.getComplaintCtgs() != null) {
                for (RepairClass400 repairClass400 : mRepairOrder.getComplaintCtgs()) {
                    boolean isExist = false;
                    for (RepairClass repairClass : mSelectedRepairSubClass) {
                        if (repairClass400.subcategoryId.equals(repairClass.getId())) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        JSONObject json = new JSONObject();
                        json.put("id", repairClass400.id);
                        json.put("subcategoryId", repairClass400.subcategoryId);
                        json.put("subcategoryName", repairClass400.subcategoryName);
                        array.put(json);
                    }
                }
            }
        }
        return array;
    }

    /**
     * Maps a subcategory id back to the order's record id for that subcategory; returns "" for a
     * null id, a missing list or no match.
     */
    private String getId(String subcategoryId) {
        if (subcategoryId != null && mRepairOrder.getComplaintCtgs() != null) {
            for (RepairClass400 repairClass400 : mRepairOrder.getComplaintCtgs()) {
                if (subcategoryId.equals(repairClass400.subcategoryId)) {
                    return repairClass400.id;
                }
            }
        }
        return "";
    }

    private boolean checkInput() {
        if (mTransferReason == null) {
            toast("请选择转发原因");
            return false;
        }

        // Fails only when the order has no subcategory list and none was picked; an empty but
        // non-null list passes.
        if (mRepairOrder.getComplaintCtgs() == null && mSelectedRepairSubClass == null) {
            toast("请选择子类");
            return false;
        }

        // Code 1 may submit without executors (after confirmation), code 2 may not.
        if (getTransferCode() == 2 && TextUtils.isEmpty(siExecutor.getText())) {
            toast("请选择执行人");
            return false;
        }

        if (getTransferCode() == 3 && TextUtils.isEmpty(siLiablePerson.getText())) {
            toast("请选择责任人");
            return false;
        }

        return true;
    }

    /**
     * 获取转发的状态
     * -- 1: 子类、执行人可选
     * -- 2: 执行人可选
     * -- 3: 责任人可选
     * -- 0: 未选转发原因
     */
    private int getTransferCode() {
        // Computed from mTransferReason on every call rather than cached, so it always reflects
        // the latest menu choice. Any reason id other than the three constants yields 0, which
        // leaves every row read-only.
        if (mTransferReason != null) {
            if (mTransferReason.getId().equals(NRepairConstant.ORDER_TRANSFER_REASON_CLASS_ID)) {
                return 1;
            } else if (mTransferReason.getId().equals(NRepairConstant.ORDER_TRANSFER_REASON_EXECUTOR_ID)) {
                return 2;
            } else if (mTransferReason.getId().equals(NRepairConstant.ORDER_TRANSFER_REASON_LIABLE_ID)) {
                return 3;
            }
        }
        return 0;
    }

    /**
     * 设置执行人
     */
    private void updateExecutor() {
        // The row shows the first executor's name plus the count; for example, three executors
        // show the first name with num 3. A null or empty list shows "" and 0.
        String personLiableName = "";
        int num = 0;
        if (mRepairOrder.getTransExcutors() != null) {

            num = mRepairOrder.getTransExcutors().size();
            if (num > 0) {
                personLiableName = mRepairOrder.getTransExcutors().get(0).personLiableName;
            }
        }
        siExecutor.setText(personLiableName);
        siExecutor.setNum(num);
    }

    private void updateChangedExecutor() {
        // Labels the row from the picked list the same way updateExecutor labels it from the
        // order, then syncs the checked flags.
        if (mNRepairExecutorList != null) {
            int num = mNRepairExecutorList.size();
            String executorName = "";
            if (num > 0) {
                executorName = mNRepairExecutorList.get(0).staffName;
            }
            siExecutor.setText(executorName);
            siExecutor.setNum(num);

            keepSelectedExecutorStatus();
        }
    }

    /**
     * 保持选中状态
     */
    private void keepSelectedExecutorStatus() {
        // Clears every checked flag before setting those of the picked staff, so a reopened picker
        // shows exactly the current choice and nothing left over from earlier.
        for (NRepairMaster master : mRepairExecutorAll) {
            master.checked = false;
            for (NRepairMaster master1 : mNRepairExecutorList) {
                if (master1.staffId.equals(master.staffId)) {
                    master.checked = true;
                    break;
                }
            }
        }
    }

    /**
     * 设置子类
     */
    private void updateClass() {
        String name = "";
        int num = 0;
        if (mClass400s != null) {
            num = mClass400s.size();
            if (num > 0) {
                name = mClass400s.get(0).subcategoryName;
            }
        }
        // The label is the parent service type name, a space, then the first subcategory name; the
        // count badge carries the total.
        siClass.setText(mRepairOrder.getserviceTypePName() + " " + name);
        siClass.setNum(num);
    }

    private void updateChangedClass() {
        if (mSelectedRepairSubClass != null) {
            int num = mSelectedRepairSubClass.size();
            String name = "";
            if (num > 0) {
                name = mSelectedRepairSubClass.get(0).getServiceTypeName();
            }
            siClass.setText(mRepairOrder.getserviceTypePName() + " " + name);
            siClass.setNum(num);
        }
    }

    private void keepSelectedClassStatus() {
        // Same reset-then-mark pass as keepSelectedExecutorStatus, matched by subcategory id.
        for (RepairClass repairClass : mSubClassesAll) {
            repairClass.setSelect(false);
            for (RepairClass repairClass1 : mSelectedRepairSubClass) {
                if (repairClass1.getId().equals(repairClass.getId())) {
                    repairClass.setSelect(true);
                    break;
                }
            }
        }
    }

    /**
     * 设置责任人
     */
    private void updateLiablePerson() {
        // With no picked person, the label falls back to the order's liable name.
        if (mNRepairLiablePerson == null) {
            siLiablePerson.setText(mRepairOrder.getPersonLiableName());
        } else {
            siLiablePerson.setText(mNRepairLiablePerson.staffName);
        }
    }

    private void clearExecutor() {
        // Besides nulling the list, the row text is emptied, so getExecutors sends an empty array
        // unless executors are picked again.
        mNRepairExecutorList = null;
        siExecutor.setText("");
        siExecutor.setNum(0);
    }

    /**
     * 转移数据--子类
     */
    private void transferClassData() {

        // Appends without clearing, so callers other than querySubClasses must clear
        // mSubClassesAll first, as restoreOriginalStatus does. Each leaf's handle post ids are
        // kept so reGetPostIds can rebuild mPostIds, and leaves among the order's subcategories
        // start selected.
        for (RepairClass400Leaf leafs : mSubClassesLeafAll400) {
            RepairClass repairClass = new RepairClass();
            repairClass.setId(leafs.subcategoryId); //Id
            repairClass.setServiceTypeName(leafs.subcategoryName); // 名
            repairClass.setHandlePostIdList(leafs.handlePostId);

            if (mClass400s != null) {
                for (RepairClass400 repairClassLeaf : mClass400s) {
                    if (leafs.subcategoryId.equals(repairClassLeaf.subcategoryId)) {
                        repairClass.setSelect(true);
                        break;
                    }
                }
            }
            mSubClassesAll.add(repairClass);
        }
    }

    /**
     * 转移数据--执行人
     */
    private void transferExecutorData() {
        // Runs on every executor query against the fresh list, before the picker opens. It marks
        // the order's original executors as checked, but only while the executor row is non-empty.
        if (mRepairOrder.getTransExcutors() != null && !TextUtils.isEmpty(siExecutor.getText())) {
            for (Executor400 executor400 : mRepairOrder.getTransExcutors()) {
                for (NRepairMaster master : mRepairExecutorAll) {
                    if (executor400.personLiableId.equals(master.staffId)) {
                        master.checked = true;
                        break;
                    }
                }
            }
        }
    }


    /**
     * 获取转发原因
     */
    private void queryReason() {
        OkHttpUtils.get("https://m.oa-service.example/ucsmanager/api/v1/reason/getReasonList")
                .tag(this)
                .execute(new OkHttpJsonCallback2<HttpRet<List<TransferReason>>>() {

                    /**
                     * 返回解析
                     */
                    @Override
                    public void onJsonResponse(HttpRet<List<TransferReason>> response) {
                        // Errors are ignored, so mTransferReasons stays null and the reason row
                        // stays inert.
                        mTransferReasons = response.data;
                    }

                    @Override
                    public void onJsonError(okhttp3.Response response, Exception e) {
                    }
                });
    }

    /**
     * 获取子项
     */
    private void querySubClasses() {
        ApiClient.querySubClasses(this, mRepairOrder.getserviceTypePId(),
                new OkHttpJsonCallback2<HttpRet<List<RepairClass400Leaf>>>() {

                    /**
                     * 返回解析
                     */
                    @Override
                    public void onJsonResponse(HttpRet<List<RepairClass400Leaf>> response) {
                        // Only the "jb_000000" state code is accepted; any other reply leaves the
                        // picker list empty.
                        if (response.stateCode.equals("jb_000000")) {
                            mSubClassesLeafAll400 = response.data;
                            transferClassData();
                        }
                    }

                    @Override
                    public void onJsonError(okhttp3.Response response, Exception e) {
                    }
                });
    }


    /**
     * 弹出原因菜单
     */
    private void showReasonList(List<TransferReason> list) {
        // 过滤掉id为1的转发原因
        final List<TransferReason> origin = Stream.of(list).filter(i ->
                !i.getId().equals(NRepairConstant.ORDER_TRANSFER_REASON_FMS_ID)).collect(Collectors.toList());

        // When ReckonUtil.isRetained is false for the two role keys against the session limits,
        // the liable-person reason is removed as well.
        List<TransferReason> resultReason = origin;
        ArrayList<String> includeCode = new ArrayList<>();
        includeCode.add(NRepairConstant.KEY_ROLE_SERVICE_400);
        includeCode.add(NRepairConstant.KEY_ROLE_ADMIN);

        if (!ReckonUtil.isRetained(includeCode, Session.getInstance().getLimits())) {
            resultReason = Stream.of(resultReason).filter(i ->
                    !i.getId().equals(NRepairConstant.ORDER_TRANSFER_REASON_LIABLE_ID)).collect(Collectors.toList());
        }

        // When filtering leaves nothing, no menu is shown at all.
        if (resultReason.size() > 0) {

            List<TransferReason> reasons = resultReason;

            List<String> strings = Stream.of(reasons).map(TransferReason::getForwardingReason).collect(Collectors.toList());
            MenuDialogUtil.showDialog(this, strings.toArray(new String[strings.size()]), (dialog, which) -> {
                // Re-choosing the current reason keeps all edits; a different reason updates the
                // edit arrows and discards every edit through restoreOriginalStatus.
                if (mTransferReason == null || !mTransferReason.getId().equals(reasons.get(which).getId())) {
                    mTransferReason = reasons.get(which);
                    siReason.setText(mTransferReason.getForwardingReason());
                    updateChooseStatus(); // 显示更多按钮
                    restoreOriginalStatus(); // 还原状态
                }
            });
        }
    }

    /**
     * 更新状态
     */
    private void updateChooseStatus() {
        // Shows the "more" arrow only on the rows that the click handlers let this code edit.
        siClass.setMoreVisible(getTransferCode() == 1);
        siExecutor.setMoreVisible(getTransferCode() == 1 || getTransferCode() == 2);
        siLiablePerson.setMoreVisible(getTransferCode() == 3);
    }

    /**
     * 还原存档数据
     */
    private void restoreOriginalStatus() {
        // Nulling the three edit fields marks everything as unchanged again, and the rows, post
        // ids and picker model are then rebuilt from the order.
        mNRepairLiablePerson = null;
        mSelectedRepairSubClass = null;
        mNRepairExecutorList = null;
        updateClass();
        updateLiablePerson();
        updateExecutor();
        // getPostIds only reassigns when the order has handle post ids, so otherwise mPostIds
        // keeps any ids derived from an earlier subcategory pick.
        getPostIds();
        mSubClassesAll.clear();
        transferClassData();
    }

    /**
     * 获取岗位人的列表
     */
    private void queryLiablePerson() {
        try {
            JSONObject json = new JSONObject();
            // The body carries the order's project id and the current mPostIds as postList.
            json.putOpt("projectId", mRepairOrder.getProjectId());
            JSONArray postList = new JSONArray();
            for (int i = 0; i < mPostIds.size(); i++) {
                postList.put(mPostIds.get(i));
            }
            json.putOpt("postList", postList);
            OkHttpUtils.post("https://m.oa-service.example/soi/api/v1/opperson/find/pos/project/staff/name")
                    .tag(this)
                    .postJson(json.toString())
                    .execute(new OkHttpJsonCallback() {
                        @Override
                        public void onJsonResponse(boolean isFromCache, JSONObject json, Request request, Response response) {
                            // On success the grouped staff data goes to handleLiableData; any
                            // other state code shows the server's description.
                            if (TextUtils.equals(json.optString("stateCode"), "jb_000000")) {
                                try {
                                    JSONArray data = json.getJSONArray("data");
                                    handleLiableData(data);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                toast(json.optString("description"));
                            }
                        }

                        @Override
                        public void onJsonError(boolean isFromCache, okhttp3.Call call, Response response, Exception e) {
                            toast("查询责任人失败");
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理责任人的数据
     */
    private void handleLiableData(JSONArray json) {
        // The data is an array of groups, each with a "list" of staff. The groups are merged with
        // duplicates removed by staffId, keeping the first occurrence. Example: groups [A,B] and
        // [B,C] give [A,B,C].
        Gson gson = new Gson();
        List<NRepairMaster> personList = new ArrayList<>();
        try {
            for (int i = 0; i < json.length(); i++) {
                JSONObject jsonObject = (JSONObject) json.get(i);
                List<NRepairMaster> eachMasters = gson.fromJson(jsonObject.getJSONArray("list").toString(), new TypeToken<List<NRepairMaster>>(){}.getType());
                if (i == 0) {
                    personList.addAll(eachMasters);
                } else {
                    boolean isExist = false;
                    for (NRepairMaster master : eachMasters) {
                        isExist = false;
                        for (NRepairMaster listMaster : personList) {
                            if (master.staffId.equals(listMaster.staffId)) {
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            personList.add(master);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure keeps whatever was merged before it, and the picker still opens if
            // that is non-empty.
            e.printStackTrace();
        }

        if (personList.size() > 0) {
            // The picker receives the merged list as a JSON string under "data".
            Intent intent = new Intent(this, ChooseMasterActivity.class); //拟用相同
            intent.putExtra("data", new Gson().toJson(personList));
            startActivityForResult(intent, REQUEST_CODE_SELECT_LIABLE_PERSON);
        } else {
            toast("无责任人");
        }
    }

    /**
     * 获取执行人列表
     */
    private void queryExecutor() {
        try {
            JSONObject json = new JSONObject();
            json.putOpt("projectId", mRepairOrder.getProjectId());
            JSONArray postList = new JSONArray();
            for (int i = 0; i < mPostIds.size(); i++) {
                postList.put(mPostIds.get(i));
            }
            json.putOpt("postList", postList);
            OkHttpUtils.post("https://m.oa-service.example/soi/api/v1/opperson/find/staff/name")
                    .tag(this)
                    .postJson(json.toString())
                    .execute(new OkHttpJsonCallback2<HttpRet<List<NRepairMaster>>>() {
                        @Override
                        public void onJsonResponse(HttpRet<List<NRepairMaster>> response) {
                            if (response.stateCode.equals("jb_000000")) {
                                // The list is stored before transferExecutorData sets the checked
                                // flags on it, and the picker then opens from it.
                                mRepairExecutorAll = response.data;
                                transferExecutorData();
                                handleExecutorData();
                            } else {
                                toast(response.description);
                            }
                        }

                        @Override
                        public void onJsonError(okhttp3.Response response, Exception e) {
                            toast("查询执行人失败");
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理执行人的数据
     */
    private void handleExecutorData() {
        // An empty staff list shows a toast instead of opening the picker.
        if (mRepairExecutorAll.size() > 0) {
            Intent intent = new Intent(this, ChooseExecutorActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("data", new Gson().toJson(mRepairExecutorAll));
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_SELECT_EXECUTOR);
        } else {
            toast("无执行人");
        }
    }

    /**
     * 初始化PostIds 供另外两个接口使用
     */
    private void getPostIds() {
        // Copies into a new list, so later clears and distinct passes in reGetPostIds do not touch
        // the order's own list.
        if (mRepairOrder != null && mRepairOrder.getHandlePostId() != null) {
            mPostIds = new ArrayList<>(mRepairOrder.getHandlePostId());
        }
    }

    private void reGetPostIds() {
        // Concatenates every selected subcategory's post ids, then removes duplicates while
        // keeping first-seen order. Example: [p1,p2] and [p2,p3] give [p1,p2,p3]. An empty
        // selection leaves the list empty.
        mPostIds.clear();
        for (int i = 0; i < mSelectedRepairSubClass.size(); i++) {
            if (mSelectedRepairSubClass.get(i).getHandlePostIdList() != null) {
                mPostIds.addAll(mSelectedRepairSubClass.get(i).getHandlePostIdList());
            }
        }
        Stream<String> stream = Stream.of(mPostIds).distinct();
        mPostIds = stream.collect(Collectors.toList());
    }

}

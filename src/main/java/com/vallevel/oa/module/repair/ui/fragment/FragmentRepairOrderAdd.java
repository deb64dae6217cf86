/*
 * Runs the screen for creating a repair report. It collects the report type, the location, the
 * owner, the reason category, an optional master and visit time, a free-text reason and up to
 * three photos. It then either posts the order to the server or, with no network, stores it as a
 * local draft. Picker activities return their choices through onActivityResult, which fills the
 * m-prefixed fields that checkInput, queryMaster, submitOrder and saveOfflineData read later. A
 * draft passed in as RepairOrderPending is restored into those fields by fillOfflineInfo, then
 * replaced when saved again or announced by event when submitted. Network state is checked at each
 * step, so the screen switches between online and offline pickers, lookups and storage.
 */
package com.vallevel.oa.module.repair.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.Gson;
import com.vallevel.base.MMKVManager;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.PictureViewerActivity;
import com.vallevel.oa.bean.base.HttpRet;
import com.vallevel.oa.fragment.BaseFragment;
import com.vallevel.oa.module.customer.data.Project;
import com.vallevel.oa.module.customer.data.Resource;
import com.vallevel.oa.module.customer.ui.SelectResourceActivity;
import com.vallevel.oa.module.repair.NRepairConstant;
import com.vallevel.oa.module.repair.adapter.RepairPhotoAdapter;
import com.vallevel.oa.module.repair.data.Member;
import com.vallevel.oa.module.repair.data.NRepairMaster;
import com.vallevel.oa.module.repair.data.RepairClass;
import com.vallevel.oa.module.repair.data.RepairOrderPending;
import com.vallevel.oa.module.repair.data.bus.OffLineOrderAdded;
import com.vallevel.oa.module.repair.data.bus.OffLineOrderSubmitted;
import com.vallevel.oa.module.repair.data.mmkv.RepairOrderOffline;
import com.vallevel.oa.module.repair.ui.activity.ChooseMasterActivity;
import com.vallevel.oa.module.repair.ui.activity.MyCreatedRepairOrderActivity;
import com.vallevel.oa.module.repair.ui.activity.RepairOrderAddActivity;
import com.vallevel.oa.module.repair.ui.activity.SelectClassActivity;
import com.vallevel.oa.module.repair.ui.activity.SelectResourceOfflineActivity;
import com.vallevel.oa.module.repair.ui.dialog.PopupWindowRepairTime;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.DateUtils;
import com.vallevel.oa.utils.ImageUploadUtil;
import com.vallevel.oa.utils.MenuDialogUtil;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.utils.OkHttpJsonCallback2;
import com.vallevel.oa.utils.UiUtils;
import com.vallevel.oa.utils.Utils;
import com.vallevel.oa.widget.UtilDialog;
import com.lzy.okhttputils.OkHttpUtils;
import com.yongchun.library.utils.GridSpacingItemDecoration;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRepairOrderAdd extends BaseFragment implements UtilDialog.UtilDialogOnClickListener {
    /**
     * Options for the report-type menu; index 0 maps to mWorkType 1 and index 1 maps to mWorkType
     * 2, both in typeClick and in fillOfflineInfo.
     */
    private static final String[] SELF_TYPE = new String[]{"公区报事", "专有报事"};
    /**
     * Request codes for the camera and gallery intents, kept apart from the 1000x picker codes so
     * onActivityResult can tell the results apart.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 7;
    private static final int PHOTO_REQUEST_GALLERY = 8;
    public static final int REQUEST_CODE_SELECT_PROJECT = 10001;
    public static final int REQUEST_CODE_SELECT_MASTER = 10002; //维修人员选择
    public static final int REQUEST_CODE_SELECT_RESOURCE = 10000;
    public static final int REQUEST_CODE_SELECT_CLASS = 10003;
    /**
     * Photo cap: updatePhoto stops re-adding the camera placeholder once the list holds this many
     * entries, so at most three photos can be picked.
     */
    private static final int PHOTO_MAX_NUM = 3;

    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_owner)
    TextView tvOwner;
    @BindView(R.id.et_owner)
    EditText etOwner;
    @BindView(R.id.tv_resource)
    TextView tvResource;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.tv_project)
    TextView tvProject;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.ll_class)
    LinearLayout llClass;
    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.tv_input_num)
    TextView tvInputNum;
    @BindView(R.id.rv_repair_photo)
    RecyclerView rvRepairPhoto;
    @BindView(R.id.tv_master)
    TextView tvMaster;
    @BindView(R.id.tv_clear_master)
    TextView tvClearMaster;

    /**
     * Photo grid model: String entries are local photo paths and a trailing Integer drawable id is
     * the camera placeholder; code that needs only paths filters with instanceof String.
     */
    private ArrayList<Object> mSelectPath = new ArrayList<>();
    private RepairPhotoAdapter mRepairPhotoAdapter;
    private UtilDialog mImageDialog;
    private Project mProject;

    /**
     * Picks which form section updateTypeUI shows and who the founder is in submitOrder, and is
     * sent as reportType.
     */
    private int mType = 1; //1=自我报事 2=替人报事
    /**
     * Decides whether the location picker yields a project or a resource, and which of mProject
     * and mResource submitOrder and queryMaster read; sent as workType.
     */
    private int mWorkType = 2; //2=专有资源报事 1=公区报事
    private Resource mResource;
    @BindView(R.id.ll_order_self)
    LinearLayout llOrderSelf;
    @BindView(R.id.ll_order_owner)
    LinearLayout llOrderOwner;
    @BindView(R.id.ll_master)
    LinearLayout llMaster;
    @BindView(R.id.ll_type)
    LinearLayout llType;
    @BindView(R.id.ll_tel)
    LinearLayout llTel;

    /**
     * Owner picked from mMemberList; when null, submitOrder falls back to the name typed in
     * etOwner with an empty id.
     */
    private Member mCurMembers;
    /**
     * Owners fetched for mResource by queryMember; cleared whenever a new resource is chosen.
     */
    private ArrayList<Member> mMemberList = new ArrayList<>();
    private List<NRepairMaster> nRepairMasterList = new ArrayList<>();
    /**
     * Draft this screen was opened with, or null for a new order; its id is used to replace it in
     * the offline list, and it is posted by event after a successful submit.
     */
    private RepairOrderPending mRepairOrderPending;
    private NRepairMaster mNRepairMaster;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.tv_clear_time)
    TextView tvClearTime;
    /**
     * Main reason category, required by checkInput, timeClick and masterClick; the optional
     * sub-category refines the label, the response-time limit, the post list and serviceTypeId.
     */
    private RepairClass mSelectedRepairClass;
    private RepairClass mSelectedRepairSubClass;

    public static FragmentRepairOrderAdd newInstance(int type) {
        return newInstance(type, null);
    }

    /**
     * Stores the report type and the optional draft in the arguments; initContentView reads them
     * back under the same keys.
     */
    public static FragmentRepairOrderAdd newInstance(int type, RepairOrderPending repairOrderPending) {
        FragmentRepairOrderAdd fragment = new FragmentRepairOrderAdd();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", type);
        bundle.putSerializable("data", repairOrderPending);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_repair_order_add;
    }

    @Override
    public void initContentView(View contentView) {
        // Order matters: the photo list and its adapter must exist before fillOfflineInfo calls
        // updatePhoto, which removes the last entry and notifies the adapter.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = (int) bundle.get("type");
            mRepairOrderPending = (RepairOrderPending) bundle.getSerializable("data");
        }
        updateTypeUI();
        initResource();
        initRepairPhoto();
        if (mRepairOrderPending != null) {
            fillOfflineInfo();
        }
        // A new order made online shows the owner as a pick-only label filled by queryMember;
        // offline, or for a draft, the owner is typed into etOwner instead.
        if (AppUtils.checkNet(mActivity) && mRepairOrderPending == null) {
            etOwner.setVisibility(View.GONE);
            tvOwner.setVisibility(View.VISIBLE);
        } else {
            etOwner.setVisibility(View.VISIBLE);
            tvOwner.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the draft back into the fields and views. updateClass runs before the master is
     * restored because a changed class label makes it call clearMaster, which would otherwise null
     * the restored master.
     */
    private void fillOfflineInfo() {
        mProject = mRepairOrderPending.getProject();
        mResource = mRepairOrderPending.getResource();
        mSelectedRepairClass = mRepairOrderPending.getSelectedRepairClass();
        mSelectedRepairSubClass = mRepairOrderPending.getSelectedRepairSubClass();
        mCurMembers = mRepairOrderPending.getMembers();
        mWorkType = mRepairOrderPending.getWorkType();
        if (mProject != null) {
            tvProject.setText(mProject.getName());
        }
        // A resource label overrides the project label, so both rows show the project name
        // followed by the resource name.
        if (mResource != null) {
            tvResource.setText(mResource.projectName + " " + mResource.name);
            tvProject.setText(mResource.projectName + " " + mResource.name);
        }

        updateClass();
        etReason.setText(mRepairOrderPending.getRemark());
        mNRepairMaster = mRepairOrderPending.getRepairMaster();
        if (mNRepairMaster != null) {
            tvMaster.setText(mNRepairMaster.staffName);
            tvClearMaster.setVisibility(View.VISIBLE);
        }
        // A photo is restored only if its file still exists, and each one goes through updatePhoto
        // so the placeholder and the three-photo cap stay consistent.
        ArrayList<String> imgList = mRepairOrderPending.getPic();
        if (imgList != null) {
            for (String path : imgList) {
                File file = new File(path);
                if (file.exists()) {
                    updatePhoto(path);
                }
            }
        }
        // For self reports only the type label is rebuilt; for reports on behalf of someone the
        // owner comes from the saved member if there is one, else from the saved typed name.
        if (mType == 1) {
            if (mWorkType == 1) {
                tvType.setText(SELF_TYPE[0]);
            } else {
                tvType.setText(SELF_TYPE[1]);
            }
        } else {
            String name = mRepairOrderPending.getName();
            String phone = mRepairOrderPending.getPhone();
            if (mCurMembers != null) {
                tvOwner.setText(mCurMembers.customerName);
                etTel.setText(mCurMembers.customerPhone);
            } else {
                if (!TextUtils.isEmpty(name)) {
                    etOwner.setText(name);
                }
            }
            // The saved phone is used only when the member gave none, so a member's phone takes
            // precedence.
            if (TextUtils.isEmpty(etTel.getText().toString()) && !TextUtils.isEmpty(phone)) {
                etTel.setText(phone);
            }
        }
    }

    /**
     * Self reports (mType 1) show the self section; other reports show the owner section and the
     * visit-time row.
     */
    private void updateTypeUI() {
        llOrderSelf.setVisibility(mType == 1 ? View.VISIBLE : View.GONE);
        llOrderOwner.setVisibility(mType == 1 ? View.GONE : View.VISIBLE);
        llTime.setVisibility(mType == 1 ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.ll_type)
    public void typeClick(View view) {
        // Menu index 0 sets work type 1 and any other index sets 2; the fields are reset only when
        // the type actually changes.
        MenuDialogUtil.showDialog(mActivity, SELF_TYPE, (dialog, which) -> {
            tvType.setText(SELF_TYPE[which]);
            int workType = which == 0 ? 1 : 2;
            // Changing the type clears the place, its label and the master, since the two types
            // pick different kinds of place.
            if (mWorkType != workType) {
                tvProject.setText("");
                mProject = null;
                mResource = null;
                clearMaster();
            }
            mWorkType = workType;
        });
    }

    @OnClick(R.id.ll_project)
    public void projectClick(View view) {
        // The type must be chosen first because it decides whether a project or a resource is
        // picked; with projectOnly the result is handled as a project, otherwise as a resource.
        if (TextUtils.isEmpty(tvType.getText())) {
            toast("请先选择报事类型");
            return;
        }
        Intent intent;
        if (AppUtils.checkNet(mActivity)) {
            intent = new Intent(mActivity, SelectResourceActivity.class);
        } else {
            intent = new Intent(mActivity, SelectResourceOfflineActivity.class);
        }
        intent.putExtra("type", "work_order");
        intent.putExtra("projectOnly", mWorkType == 1);
        startActivityForResult(intent, mWorkType == 1 ? REQUEST_CODE_SELECT_PROJECT : REQUEST_CODE_SELECT_RESOURCE);
    }

    @OnClick(R.id.ll_class)
    public void classClick(View view) {
        Intent intent = new Intent(mActivity, SelectClassActivity.class);
        intent.putExtra("fromRepair", true);
        startActivityForResult(intent, REQUEST_CODE_SELECT_CLASS);
    }

    @OnClick(R.id.ll_resource)
    public void resourceClick(View view) {
        // Resource row for reports on behalf of someone; its result always goes to updateResource,
        // which also resets the owner, phone and master.
        Intent intent;
        if (AppUtils.checkNet(mActivity)) {
            intent = new Intent(mActivity, SelectResourceActivity.class);
        } else {
            intent = new Intent(mActivity, SelectResourceOfflineActivity.class);
        }
        intent.putExtra("type", "work_order");
        intent.putExtra("projectOnly", mWorkType == 1);
        startActivityForResult(intent, REQUEST_CODE_SELECT_RESOURCE);
    }

    @OnClick(R.id.iv_voice)
    public void voiceClick() {
        // Hides the keyboard, then asks the host activity to show its voice cover; the cast
        // requires the host to be RepairOrderAddActivity.
        AppUtils.hideSoftInputMethod(mActivity, rvRepairPhoto);
        ((RepairOrderAddActivity) mActivity).showVoiceCover(this);
    }

    /**
     * Appends the given text to the reason and moves the cursor to the end, so repeated calls add
     * up.
     */
    public void update(String voiceStr) {
        etReason.setText(etReason.getText() + voiceStr);
        etReason.setSelection(etReason.getText().length());
    }

    @OnClick(R.id.tv_clear_time)
    public void clearServiceTime() {
        tvTime.setText("");
        tvClearTime.setVisibility(View.GONE);
    }

    /**
     * Also called by typeClick, updateClass, updateResource and updateProject whenever the
     * location or category changes, since a master found for the old choice no longer applies.
     */
    @OnClick(R.id.tv_clear_master)
    public void clearMaster() {
        tvMaster.setText("");
        tvClearMaster.setVisibility(View.GONE);
        mNRepairMaster = null;
    }

    @OnClick(R.id.ll_time)
    public void timeClick(View view) {
        if (mSelectedRepairClass == null) {
            toast("请先选择报事原因");
            return;
        }
        // The popup is bounded by the standard response time of the sub-category when one is
        // chosen, else by that of the main category.
        int limit = 0;
        if (mSelectedRepairSubClass != null) {
            limit = mSelectedRepairSubClass.getStandardResponseTime();
        } else {
            limit = mSelectedRepairClass.getStandardResponseTime();
        }
        PopupWindowRepairTime.showRepairTimePopupWindow(mActivity, view, limit, time -> {
            tvTime.setText(time);
            tvClearTime.setVisibility(View.VISIBLE);
        });
    }


    /**
     * Keeps the counter as the current length over 100 after each edit.
     */
    @OnTextChanged(value = R.id.et_reason, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged() {
        try {
            tvInputNum.setText(etReason.getText().length() + "/100");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ll_master)
    public void masterClick(View view) {
        // The master lookup needs a location for its projectId and a category for its post list;
        // offline the click does nothing.
        if (mProject == null && mResource == null) {
            toast("请先选择项目");
            return;
        }
        if (mSelectedRepairClass == null) {
            toast("请先选择报事原因");
            return;
        }
        if (AppUtils.checkNet(mActivity)) {
            queryMaster();
        }
    }

    @OnClick(R.id.ll_owner)
    public void ownerClick(View view) {
        // An empty member list triggers a fresh lookup, which itself selects the first owner. With
        // one owner that owner is taken directly; with several, a menu lists their names in list
        // order.
        if (mResource == null) {
            toast("请先选择当前房屋");
            return;
        }
        if (mMemberList.size() == 0) {
            queryMember(mResource);
            return;
        }
        if (mMemberList.size() == 1) {
            updateMember(mMemberList.get(0));
        } else {
            String[] contents = new String[mMemberList.size()];
            for (int i = 0; i < mMemberList.size(); i++) {
                contents[i] = mMemberList.get(i).customerName;
            }
            MenuDialogUtil.showDialog(mActivity, contents, (dialog, which) -> updateMember(mMemberList.get(which)));
        }
    }

    @OnClick(R.id.submit)
    public void submitClick(View view) {
        if (!checkInput()) {
            return;
        }
        // Offline, a valid form is stored as a draft instead of being sent.
        if (!AppUtils.checkNet(mActivity)) {
            saveOfflineData();
            return;
        }
        // More than one entry means at least one photo is present; with only the placeholder the
        // order goes out with no picture URLs. Example: [photo, camera] has size 2, so one path is
        // uploaded.
        if (mSelectPath.size() > 1) {
            ArrayList<String> images = new ArrayList<>();
            for (Object path : mSelectPath) {
                if (path instanceof String) {
                    images.add((String) path);
                }
            }
            showDialog();
            ImageUploadUtil.uploadImages(images, new ImageUploadUtil.UploadListener() {
                @Override
                public void uploadSucceed(List<String> urls) {
                    // Results are moved to the UI thread and dropped once the fragment is
                    // detached; on success, submitOrder keeps the progress dialog up until the
                    // server replies.
                    if (!isDetached()) {
                        mActivity.runOnUiThread(() -> submitOrder(urls));
                    }
                }

                @Override
                public void uploadFailed() {
                    if (!isDetached()) {
                        mActivity.runOnUiThread(() -> {
                            dismissDialog();
                            toast("图片上传失败");
                        });

                    }
                }
            });
        } else {
            submitOrder(new ArrayList<>());
        }
    }

    private void saveOfflineData() {
        // Builds a draft from the current fields. Its id is the save time in milliseconds, and
        // only photo paths are kept, not the placeholder.
        RepairOrderPending repairOrderPending = new RepairOrderPending();
        repairOrderPending.setType(mType);
        repairOrderPending.setWorkType(mWorkType);
        repairOrderPending.setMembers(mCurMembers);
        repairOrderPending.setProject(mProject);
        repairOrderPending.setResource(mResource);
        repairOrderPending.setRepairMaster(mNRepairMaster);
        repairOrderPending.setSelectedRepairClass(mSelectedRepairClass);
        repairOrderPending.setSelectedRepairSubClass(mSelectedRepairSubClass);
        repairOrderPending.setRemark(etReason.getText().toString().trim());
        repairOrderPending.setRepairMaster(mNRepairMaster);
        repairOrderPending.setPhone(etTel.getText().toString().trim());
        repairOrderPending.setName(etOwner.getText().toString().trim());
        repairOrderPending.setId(System.currentTimeMillis());
        if (mSelectPath.size() > 1) {
            ArrayList<String> images = new ArrayList<>();
            for (Object path : mSelectPath) {
                if (path instanceof String) {
                    images.add((String) path);
                }
            }
            repairOrderPending.setPic(images);
        }
        repairOrderPending.setDate(DateUtils.DATE_yyyy_MM_dd_HH_mm_ss.format(new Date()));
        // Reads the stored draft list and creates it when it is missing.
        RepairOrderOffline repairOrderOffline = MMKVManager.getMMKVManager().readData(NRepairConstant.USER_ORDER_OFFLINE, RepairOrderOffline.class);
        if (repairOrderOffline == null) {
            repairOrderOffline = new RepairOrderOffline();
            ArrayList<RepairOrderPending> book = new ArrayList<>();
            book.add(repairOrderPending);
            repairOrderOffline.setRepairOrderPendingList(book);
        } else {
            ArrayList<RepairOrderPending> book = repairOrderOffline.getRepairOrderPendingList();
            if (book == null) {
                book = new ArrayList<>();
                book.add(repairOrderPending);
                repairOrderOffline.setRepairOrderPendingList(book);
            } else {
                // When editing a draft, the old entry with the same id is removed first, so
                // resaving replaces it instead of duplicating it. The loop stops right after the
                // removal, so the for-each never continues over the changed list. The new entry
                // goes to the front, keeping the list newest first.
                if (mRepairOrderPending != null) {
                    for (RepairOrderPending pending : book) {
                        if (pending.getId() == mRepairOrderPending.getId()) {
                            book.remove(pending);
                            break;
                        }
                    }
                }
                book.add(0, repairOrderPending);
            }
        }
        // Saves the list, announces the new draft by event, and closes the screen 500 ms later.
        MMKVManager.getMMKVManager().saveData(NRepairConstant.USER_ORDER_OFFLINE, repairOrderOffline);
        EventBus.getDefault().post(new OffLineOrderAdded(repairOrderPending));
        toast(R.string.tip_offline);
        llOrderSelf.postDelayed(() -> {
            mActivity.finish();
        }, 500);
    }

    private boolean checkInput() {
        // Checks run in screen order and stop at the first failure with a toast; the category and
        // the reason text are required in every case.
        if (mSelectedRepairClass == null) {
            toast("请选择报事原因");
            return false;
        }
        // Self reports need a type and a location label; other reports need a resource label.
        if (mType == 1) {
            if (TextUtils.isEmpty(tvType.getText())) {
                toast("请选择报事类型");
                return false;
            }
            if (TextUtils.isEmpty(tvProject.getText())) {
                toast("请选择当前房屋");
                return false;
            }
        } else {
            if (TextUtils.isEmpty(tvResource.getText())) {
                toast("请选择当前房屋");
                return false;
            }
            // The owner, phone and visit-time checks apply only online, so an offline draft can be
            // saved without them.
            if (AppUtils.checkNet(mActivity)) {
                if (tvOwner.getVisibility() == View.VISIBLE && mCurMembers == null) {
                    toast("请选择报事人");
                    return false;
                }
                if (etOwner.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(etOwner.getText().toString().trim())) {
                        toast("请选择报事人");
                        etOwner.requestFocus();
                        return false;
                    }
                }
                String phone = etTel.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    toast("请输入手机号码");
                    etTel.requestFocus();
                    return false;
                }
                if (!isPhone(phone)) {
                    toast("请输入正确的手机号码");
                    return false;
                }
                // A chosen visit time that is already past is cleared and must be picked again.
                String time = tvTime.getText().toString();
                if (!TextUtils.isEmpty(time) && overTime(time)) {
                    toast("请重新选择上门时间");
                    tvTime.setText("");
                    tvClearTime.setVisibility(View.GONE);
                    return false;
                }
            }
        }
        if (TextUtils.isEmpty(etReason.getText().toString().trim())) {
            toast("请补充说明问题情况");
            return false;
        }
        return true;
    }

    private void initResource() {
    }

    /**
     * Seeds the grid with the camera placeholder and builds a four-column grid with 10 dp spacing;
     * the listener is attached only once, when the adapter is first created.
     */
    private void initRepairPhoto() {
        mSelectPath.add(R.drawable.byts_ico_camera);
        if (mRepairPhotoAdapter == null) {
            mRepairPhotoAdapter = new RepairPhotoAdapter(mActivity, R.layout.item_repair_photo, mSelectPath);
            rvRepairPhoto.addItemDecoration(new GridSpacingItemDecoration(4, AppUtils.dip2px(mActivity, 10), false));
            rvRepairPhoto.setLayoutManager(new GridLayoutManager(mActivity, 4));
            rvRepairPhoto.setAdapter(mRepairPhotoAdapter);
            mRepairPhotoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                switch (view.getId()) {
                    // Tapping the placeholder opens the camera/gallery dialog, whose callbacks are
                    // onClicCamera and onClickPhone; tapping a photo opens the viewer at that
                    // photo, with a one-based page number.
                    case R.id.iv_icon:
                        if (!(mSelectPath.get(position) instanceof String)) {
                            if (mImageDialog == null) {
                                mImageDialog = new UtilDialog(this);
                            }
                            mImageDialog.showDialog(mActivity);
                        } else {
                            List<String> imgPaths = new ArrayList(PHOTO_MAX_NUM);
                            for (Object path : mSelectPath) {
                                if (path instanceof String) {
                                    imgPaths.add((String) path);
                                }
                            }
                            if (imgPaths.size() > 0) {
                                Intent intent = new Intent(mActivity, PictureViewerActivity.class);
                                intent.putExtra("images", (ArrayList<String>) imgPaths);
                                intent.putExtra("page", position + 1);
                                startActivity(intent);
                            }
                        }
                        break;
                    // Removing a photo from a full grid leaves no placeholder, so one is added
                    // back when the last entry is a path. Example: [p1, p2, p3] minus p2 gives
                    // [p1, p3, camera]; [p1, camera] minus p1 gives [camera] and nothing is added.
                    case R.id.iv_delete:
                        mSelectPath.remove(position);
                        // restore the camera placeholder when the list ends with a photo
                        if (mSelectPath.size() > 0 && mSelectPath.get(mSelectPath.size() - 1) instanceof String) {
                            mSelectPath.add(R.drawable.byts_ico_camera);
                        }
                        mRepairPhotoAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            });
        } else {
            mRepairPhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Camera use needs the camera permission set; once it is granted, goAhead runs with
     * REQUEST_CODE_SELECT_PROJECT as its token.
     */
    @Override
    public void onClicCamera() {
        if (allPermissionsRequired(PERMISSION_CAMERA_PIC)) {
            goAhead(REQUEST_CODE_SELECT_PROJECT);
        } else {
            requestPermissionsCameraPic();
        }
    }

    @Override
    public void onClickPhone() {
        if (allPermissionsRequired(PERMISSION_STORAGE)) {
            goAhead(REQUEST_CODE_SELECT_MASTER);
        } else {
            requestPermissionsStorage();
        }
    }

    @Override
    public void onClickCancel() {

    }

    /**
     * The picker request codes double as tokens here: REQUEST_CODE_SELECT_PROJECT starts the
     * camera and REQUEST_CODE_SELECT_MASTER the gallery. Their results come back under the photo
     * request codes, so they do not collide with the picker results.
     */
    @Override
    protected void goAhead(int requestCode) {
        switch (requestCode) {
            case REQUEST_CODE_SELECT_PROJECT:
                Utils.takePhoto(this, PHOTO_REQUEST_TAKEPHOTO);
                break;
            case REQUEST_CODE_SELECT_MASTER:
                Utils.pickPhoto(this, PHOTO_REQUEST_GALLERY);
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                // The camera result carries no data; the photo is read from the temp file the
                // camera was pointed at.
                updatePhoto(UiUtils.getRealPathFromUri(mActivity, Uri.fromFile(Utils.tempFile)));
                break;
            case PHOTO_REQUEST_GALLERY:
                if (data != null) {
                    updatePhoto(UiUtils.getRealPathFromUri(mActivity, data.getData()));
                }
                break;
            case REQUEST_CODE_SELECT_RESOURCE:
                updateResource((Resource) data.getSerializableExtra("data"));
                break;
            case REQUEST_CODE_SELECT_PROJECT:
                updateProject((Project) data.getSerializableExtra("data"));
                break;
            case REQUEST_CODE_SELECT_MASTER:
                // The chosen master arrives as a serialized extra from ChooseMasterActivity,
                // started by queryMaster.
                mNRepairMaster = (NRepairMaster) data.getSerializableExtra("data");
                tvMaster.setText(mNRepairMaster.staffName);
                tvClearMaster.setVisibility(View.VISIBLE);
                break;
            case REQUEST_CODE_SELECT_CLASS:
                // A new category can change the label, and then updateClass clears the time and
                // the master.
                mSelectedRepairClass = (RepairClass) data.getSerializableExtra("class");
                mSelectedRepairSubClass = (RepairClass) data.getSerializableExtra("subClass");
                updateClass();
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the trailing placeholder with the new path, then re-adds the placeholder only while
     * fewer than PHOTO_MAX_NUM entries exist. Example: [p1, p2, camera] plus p3 becomes [p1, p2,
     * p3] with no placeholder. Empty paths are ignored.
     */
    private void updatePhoto(String path) {
        if (!TextUtils.isEmpty(path)) {
            mSelectPath.remove(mSelectPath.size() - 1);
            mSelectPath.add(path);
            if (mSelectPath.size() < PHOTO_MAX_NUM)
                mSelectPath.add(R.drawable.byts_ico_camera);
            mRepairPhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the label as the main name, a space and the sub name; the master row is hidden when
     * either category has handle mode "3".
     */
    private void updateClass() {
        String name = "";
        boolean noMaster = false;
        if (mSelectedRepairClass != null) {
            name = mSelectedRepairClass.getServiceTypeName();
            noMaster |= "3".equals(mSelectedRepairClass.getHandleMode());
        }
        if (mSelectedRepairSubClass != null) {
            name = name + " " + mSelectedRepairSubClass.getServiceTypeName();
            noMaster |= "3".equals(mSelectedRepairSubClass.getHandleMode());
        }

        // A different label means a different category, so a time and master chosen for the old
        // one are cleared.
        if (!tvClass.getText().equals(name)) {
            clearServiceTime();
            clearMaster();
        }
        tvClass.setText(name);
        llMaster.setVisibility(noMaster ? View.GONE : View.VISIBLE);
    }

    private void updateResource(Resource resource) {
        // Resets only for a new resource, or for the same one whose owner lookup came back empty,
        // which retries the lookup; picking the same resource with owners loaded keeps the current
        // owner and phone.
        if (mResource == null || !mResource.resourceId.equals(resource.resourceId) || mMemberList.size() == 0) {
            tvResource.setText(resource.projectName + " " + resource.name);
            tvProject.setText(resource.projectName + " " + resource.name);
            mResource = resource;
            tvOwner.setText("");
            etOwner.setText("");
            mCurMembers = null;
            mMemberList.clear();
            queryMember(resource);
            nRepairMasterList.clear();
            etTel.setText("");
            clearMaster();
        }
    }

    /**
     * Handles the picker result when it was opened with projectOnly; the master is cleared because
     * the project changed.
     */
    private void updateProject(Project project) {
        mProject = project;
        tvProject.setText(mProject.getName());
        nRepairMasterList.clear();
        clearMaster();
    }

    private void queryMember(Resource resource) {
        // Offline there is no lookup, so the owner stays a typed field.
        if (!AppUtils.checkNet(mActivity)) {
            return;
        }
        String url = "https://m.oa-portal.example/soi/api/v1/projectRecource/findCustomerByProjectIdAndResources"
                + "?projectId=" + resource.projectId
                + "&resourceId=" + resource.resourceId;
        OkHttpUtils.get(url)
                .tag(this)
                .execute(new OkHttpJsonCallback2<HttpRet<List<Member>>>() {
                    @Override
                    public void onJsonResponse(HttpRet<List<Member>> info) {
                        // The first owner is selected automatically. With owners, the label is
                        // shown for picking; without any, the typed field is shown. Errors leave
                        // the views unchanged.
                        List<Member> members = info.data;
                        mMemberList.clear();
                        boolean hasMember = members != null && members.size() > 0;
                        if (hasMember) {
                            mMemberList.addAll(members);
                            updateMember(mMemberList.get(0));
                        }
                        etOwner.setVisibility(hasMember ? View.GONE : View.VISIBLE);
                        tvOwner.setVisibility(hasMember ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onJsonError(Response response, Exception e) {
                    }
                });
    }


    /**
     * The member's phone replaces the tel field only when present, so a typed number survives a
     * member without one.
     */
    private void updateMember(Member member) {
        mCurMembers = member;
        tvOwner.setText(member.customerName);
        if (!TextUtils.isEmpty(member.customerPhone)) {
            etTel.setText(member.customerPhone);
        }
    }

    /**
     * Posts the project id and the handling post ids to the staff lookup, then opens
     * ChooseMasterActivity with the list as a JSON string; the choice comes back through
     * onActivityResult under REQUEST_CODE_SELECT_MASTER.
     */
    private void queryMaster() {
        try {
            JSONObject bodyJson = new JSONObject();
            // Project-only reports take the id from mProject; other reports take it from
            // mResource.
            bodyJson.putOpt("projectId", mWorkType == 1 ? mProject.getProjectId() : mResource.projectId);
            JSONArray jsonArray = new JSONArray();
            List<String> handlePostIdList = null;
            // The sub-category's post list is used when it is non-empty; otherwise the main
            // category's list is used, and an empty array is sent if neither has one.
            if (mSelectedRepairSubClass != null && mSelectedRepairSubClass.getHandlePostIdList() != null) {
                handlePostIdList = mSelectedRepairSubClass.getHandlePostIdList();
            }
            if (handlePostIdList == null || handlePostIdList.size() == 0) {
                handlePostIdList = mSelectedRepairClass.getHandlePostIdList();
            }
            if (handlePostIdList != null && handlePostIdList.size() > 0) {
                for (int i = 0; i < handlePostIdList.size(); i++) {
                    jsonArray.put(handlePostIdList.get(i));
                }
            }
            bodyJson.putOpt("postList", jsonArray);
            showDialog();
            OkHttpUtils.post("https://m.oa-portal.example/soi/api/v1/opperson/find/staff/name").tag(this).postJson(bodyJson.toString()).execute(new OkHttpJsonCallback2<HttpRet<List<NRepairMaster>>>() {
                @Override
                public void onJsonError(Response response, Exception e) {
                    super.onJsonError(response, e);
                    dismissDialog();
                }

                @Override
                public void onJsonResponse(HttpRet<List<NRepairMaster>> httpRet) {
                    dismissDialog();
                    String stateCode = httpRet.stateCode;
                    // Only this state code counts as success; otherwise the server's description
                    // is shown.
                    if (stateCode.equals("jb_000000")) {
                        List<NRepairMaster> masters = httpRet.data;
                        nRepairMasterList.clear();
                        if (masters != null && masters.size() > 0) {
                            nRepairMasterList.addAll(masters);
                            Intent intent = new Intent(getActivity(), ChooseMasterActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("data", new Gson().toJson(nRepairMasterList));
                            intent.putExtras(bundle);
                            startActivityForResult(intent, REQUEST_CODE_SELECT_MASTER);
                        } else {
                            toast("无处理人员");
                        }
                    } else {
                        toast(httpRet.description);
                    }
                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openMasterDialog() {
        String[] names = new String[nRepairMasterList.size()];
        for (int i = 0; i < nRepairMasterList.size(); i++) {
            names[i] = nRepairMasterList.get(i).staffName;
        }
        MenuDialogUtil.showDialog(mActivity, names, (dialog, which) -> {
            mNRepairMaster = nRepairMasterList.get(which);
            tvMaster.setText(mNRepairMaster.staffName);
            tvClearMaster.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Builds the order body from the form; a missing master, sub-category or resource is sent as
     * empty strings.
     */
    private void submitOrder(List<String> photoUrls) {
        showDialog();
        try {
            JSONObject bodyJson = new JSONObject();
            bodyJson.putOpt("dataSources", 2);
            // A self report uses the signed-in user as founder; otherwise the founder is the
            // selected owner, or the typed name with an empty id, plus the entered phone.
            if (mType == 1) {
                bodyJson.putOpt("founderId", Session.getInstance().getUserId());
                bodyJson.putOpt("founderName", Session.getInstance().getUserName());
                bodyJson.putOpt("founderPhone", Session.getInstance().getPhoneNum());
            } else {
                if (mCurMembers != null) {
                    bodyJson.putOpt("founderId", mCurMembers.customerId);
                    bodyJson.putOpt("founderName", mCurMembers.customerName);
                } else {
                    bodyJson.putOpt("founderId", "");
                    bodyJson.putOpt("founderName", etOwner.getText().toString().trim());
                }
                bodyJson.putOpt("founderPhone", etTel.getText().toString().trim());
            }
            // Resource reports send both project and resource; otherwise the project is sent with
            // empty resource fields, and if neither is set no location keys are added.
            if (mWorkType == 2 && mResource != null) {
                bodyJson.putOpt("projectId", mResource.projectId);
                bodyJson.putOpt("projectName", mResource.projectName);
                bodyJson.putOpt("resourceId", mResource.resourceId);
                bodyJson.putOpt("resourceName", mResource.name);
            } else if (mProject != null) {
                bodyJson.putOpt("projectId", mProject.getProjectId());
                bodyJson.putOpt("projectName", mProject.getName());
                bodyJson.putOpt("resourceId", "");
                bodyJson.putOpt("resourceName", "");
            }
            bodyJson.putOpt("personLiableId", mNRepairMaster != null ? mNRepairMaster.staffId : "");
            bodyJson.putOpt("personLiableName", mNRepairMaster != null ? mNRepairMaster.staffName : "");
            bodyJson.putOpt("personLiablePhone", mNRepairMaster != null ? mNRepairMaster.staffPhone : "");
            bodyJson.putOpt("serviceTypeId", mSelectedRepairSubClass != null ? mSelectedRepairSubClass.getId() : "");
            bodyJson.putOpt("serviceTypePid", mSelectedRepairClass.getId());
            bodyJson.putOpt("workType", mWorkType);
            bodyJson.putOpt("reportType", mType);
            // The picked time uses the year, month and day characters that overTime parses. The
            // first two become dashes and the day character is dropped, then the result is parsed
            // as yyyy-MM-dd HH:mm and sent with seconds as :00. An empty time is sent as an empty
            // string.
            String time = tvTime.getText().toString();
            if (!TextUtils.isEmpty(time)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time.replace("年", "-").replace("月", "-").replace("日", ""));
                time = sdf.format(date);
            }
            bodyJson.putOpt("reserveTime", time);
            bodyJson.putOpt("remark", etReason.getText().toString().trim());
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < photoUrls.size(); i++) {
                jsonArray.put(photoUrls.get(i));
            }
            bodyJson.putOpt("pictureUrls", jsonArray);
            OkHttpUtils.post("https://m.oa-portal.example/ucsmanager/api/v1/owner/room/report/save").tag(this).postJson(bodyJson.toString()).execute(new OkHttpJsonCallback() {
                @Override
                public void onJsonError(boolean unzip, Call call, Response response, Exception e) {
                    super.onJsonError(unzip, call, response, e);
                    dismissDialog();
                }

                @Override
                public void onJsonResponse(boolean unzip, JSONObject bodyObject, Request request, Response response) {
                    dismissDialog();
                    String stateCode = bodyObject.optString("stateCode");
                    String description = bodyObject.optString("description");
                    // On success the created-orders screen opens, a draft being submitted is
                    // announced through OffLineOrderSubmitted, and this screen closes.
                    if (stateCode.equals("jb_000000")) {
                        startActivity(new Intent(mActivity, MyCreatedRepairOrderActivity.class));
                        if (mRepairOrderPending != null) {
                            EventBus.getDefault().post(new OffLineOrderSubmitted(mRepairOrderPending));
                        }
                        mActivity.finish();
                    } else {
                        toast(description);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @Description 判断时间大小
     */
    private boolean overTime(String time) {
        // Both sides are compared at minute precision, because the current time is formatted and
        // reparsed with the same pattern, which drops seconds. Example: a pick of 10:30 made at
        // 10:30:45 is not over, while 10:29 is. A parse failure returns false, so the time passes
        // the check.
        try {
            DateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            Date d1 = df.parse(time);
            String currentTime = df.format(new Date());
            Date d2 = df.parse(currentTime);
            if (d1.getTime() < d2.getTime()) {
                return true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Accepts 11 digits starting with 1 (e.g. 10000000000), or 0, a digit from 1–9 and 1–2 more
     * digits, a dash and 5–10 digits (e.g. 010-1234567), or 6–9 digits not starting with 0 (e.g.
     * 123456).
     */
    private boolean isPhone(String phone) {
        Pattern pattern1 = Pattern.compile("^[1]\\d{10}$");
        Pattern pattern2 = Pattern.compile("^[0][1-9][0-9]{1,2}-[0-9]{5,10}$");
        Pattern pattern3 = Pattern.compile("^[1-9]{1}[0-9]{5,8}$");
        // The phone passed in is already trimmed by checkInput; a match on any one of the three
        // patterns is enough.
        boolean match = pattern1.matcher(phone).matches()
                || pattern2.matcher(phone).matches()
                || pattern3.matcher(phone).matches();
        return match;
    }
}

/*
 * Collects a repair request (need type, fault type, customer, location, phone, description,
 * appointment time and up to three pictures), posts it as JSON, then uploads the pictures against
 * the id the server returns. Spinner data loads as a chain: onCreate fetches need types, the first
 * one becomes the default and starts loadFaultList, and that call's first fault becomes the
 * default and starts hasGoods. Location fields arrive through onNewIntent, which then queries the
 * customers of that resource and preselects the first. Picture state lives in mSelImageList, which
 * is shared by the picker adapter, the delete popup, onActivityResult and upLoadImg. Once the
 * order is saved the screen finishes, whether or not a picture upload follows.
 */
package com.vallevel.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.utils.SharedPreferenceUtils;
import com.common.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.deepinspect.ChatBigImageAcitvity;
import com.vallevel.oa.adapter.CustormerInfoAdapter;
import com.vallevel.oa.adapter.FaultInfoAdapter;
import com.vallevel.oa.adapter.ImagePickerAdapter;
import com.vallevel.oa.adapter.RepairInfoAdapter;
import com.vallevel.oa.api.ApiClient;
import com.vallevel.oa.bean.CustormerInfo;
import com.vallevel.oa.bean.FaultInfo;
import com.vallevel.oa.bean.ImageItem;
import com.vallevel.oa.bean.RepairInfo;
import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.mvp.ui.activity.base.BaseActivity;
import com.vallevel.oa.utils.GlideImageLoader;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.utils.PopupWindowUtils;
import com.vallevel.oa.utils.SysPhotoUtils;
import com.vallevel.oa.utils.Utils;
import com.vallevel.oa.widget.ImagePicker;
import com.vallevel.oa.widget.Spinner;
import com.vallevel.oa.widget.UtilDialog;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for both the picture grid adapter and the add-picture dialog, so
 * taps on pictures and the camera and gallery choices all come back to methods in this class.
 */
public class JiaRepairActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener, UtilDialog.UtilDialogOnClickListener {


    @BindView(R.id.rcl_addimg)
    RecyclerView rclAddimg;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.sp_jwx_need_type)
    Spinner spJwxNeedType;
    @BindView(R.id.sp_jwx_fault_type)
    Spinner spJwxFaultType;
    @BindView(R.id.sp_customer_name)
    Spinner spCustomerName;
    @BindView(R.id.tv_customer_location)
    TextView tvCustomerLocation;
    @BindView(R.id.et_customer_phone)
    EditText etCustomerPhone;
    @BindView(R.id.et_describe)
    EditText etDescribe;
    @BindView(com.jallatro.sdk.R.id.tv_time)
    TextView tvTime;

    private FaultInfoAdapter mFaultInfoAdapter;
    /**
     * Backing list for the fault spinner; loadFaultList clears and refills it in place instead of
     * replacing it.
     */
    private ArrayList<FaultInfo> mFaultInfoArrayList;
    private RepairInfoAdapter mRepairInfoAdapter;
    /**
     * Unlike the other two lists, this one is null until selectRepairLists succeeds and is then
     * replaced by the parsed list rather than refilled, which is why the click handler null-checks
     * it.
     */
    private ArrayList<RepairInfo> mRepairInfoArrayList;
    private CustormerInfoAdapter mCustormerInfoAdapter;
    private ArrayList<CustormerInfo> mCustormerInfoArrayList;
    /**
     * Values sent with the order: the project and resource pairs come from onNewIntent, and the
     * customer pair comes from the customer query or the spinner choice; any of them can still be
     * null at submit time.
     */
    private String mProjectId, mProjectName, mResourceId, mResourceName, mCustomerId, mCustomerName;
    /**
     * Id of the chosen need type; it feeds loadFaultList and hasGoods, and the fault spinner will
     * not open while it is empty.
     */
    private String mRepairTypeId;

    @Override
    protected int getCurrentTitle() {
        return R.string.String_title_need;
    }

    private PopupWindow mPopupWindow;

    private ArrayList<ImageItem> mSelImageList;

    private View mPopupView;

    /**
     * Upper bound on pictures per request; the picker limit is set to what is left of it, e.g. 3
     * with 2 already chosen gives 1.
     */
    private int maxImgCount = 3;

    /**
     * Request code used when opening ImageGridActivity; onActivityResult appends picked images
     * only when a result comes back with this code.
     */
    public static final int REQUEST_CODE_SELECT = 100;

    public static final int REQUEST_CODE_PREVIEW = 101;

    private ImagePickerAdapter mImagePickerAdapter;
    private UtilDialog utilDialog;

    /**
     * Position flag from the picture adapter meaning the add cell was tapped.
     */
    public static final int IMAGE_ITEM_ADD = -1;

    /**
     * Position flag meaning an existing picture was tapped; index then gives its entry in
     * mSelImageList.
     */
    public static final int IMAGE_ITEM_CHACT = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_jia_repair;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the need type, fault type, hasGoods request chain; location and customers are not
        // loaded here but only after onNewIntent.
        selectRepairLists();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Location extras are read only from intents delivered here, not from the intent that
        // created the activity, so the location stays empty until one arrives.
        mProjectId = intent.getStringExtra("projectId");
        mProjectName = intent.getStringExtra("projectName");

        mResourceId = intent.getStringExtra("resourceId");
        mResourceName = intent.getStringExtra("resourceName");
        // A missing extra is joined as the text null, e.g. a project name with no resource name
        // shows as that name followed by null.
        tvCustomerLocation.setText(mProjectName + " " + mResourceName);
        // Submission needs both names; the flag is only ever set to true, so a later intent
        // without them leaves an earlier true in place.
        if (!TextUtils.isEmpty(mProjectName) && !TextUtils.isEmpty(mResourceName)) {
            isSelectCurrentHouse = true;
        }
        // Reloads customers for the new resource, which replaces the selected customer with the
        // first result.
        queryCustormerInfo();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The picker is a shared singleton, so its settings are applied again each time this
        // screen is set up.
        initImagePicker();
        // Starts as an empty list, so reading images works before any picture has been chosen.
        images = new ArrayList<ImageItem>();
        utilDialog = new UtilDialog(this);
        mSelImageList = new ArrayList<ImageItem>();
        mFaultInfoArrayList = new ArrayList<FaultInfo>();

        mCustormerInfoArrayList = new ArrayList<CustormerInfo>();

        // The adapter is given mSelImageList itself, and later changes go through setImages with
        // that same list.
        mImagePickerAdapter = new ImagePickerAdapter(this, mSelImageList, maxImgCount);
        mImagePickerAdapter.setOnItemClickListener(this);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rclAddimg.setLayoutManager(layoutManager);
        rclAddimg.setHasFixedSize(true);
        rclAddimg.setAdapter(mImagePickerAdapter);

        // The delete popup view is inflated once and reused for every picture; its two buttons
        // share one listener that reads mCurrentPosition.
        mPopupView = getLayoutInflater().inflate(R.layout.pop_delete, null);
        ImageCancelListener listener = new ImageCancelListener();
        mPopupView.findViewById(R.id.cancel).setOnClickListener(listener);
        mPopupView.findViewById(R.id.delete).setOnClickListener(listener);

        spJwxNeedType.setOnItemSelectedListener(new Spinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Picking a need type reloads faults for it, which clears the current fault choice
                // and then selects that type's first fault.
                mRepairTypeId = mRepairInfoArrayList.get(position).getId();
                spJwxNeedType.setText(mRepairInfoArrayList.get(position).getName());
                loadFaultList(mRepairTypeId);
            }
        });

        spJwxFaultType.setOnItemSelectedListener(new Spinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Only the id and label change here; no request follows a manual fault choice,
                // while the automatic default in loadFaultList does trigger hasGoods.
                mFaultTypeId = mFaultInfoArrayList.get(position).getId();
                spJwxFaultType.setText(mFaultInfoArrayList.get(position).getName());
            }
        });

        spCustomerName.setOnItemSelectedListener(new Spinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Choosing a customer overwrites the phone field, discarding any number typed by
                // hand.
                mCustomerId = mCustormerInfoArrayList.get(position).getCustomerId();
                mCustomerName = mCustormerInfoArrayList.get(position).getName();
                spCustomerName.setText(mCustormerInfoArrayList.get(position).getName());
                etCustomerPhone.setText(mCustormerInfoArrayList.get(position).getMobile());

            }
        });
    }

    /**
     * Camera on, no cropping, limit of maxImgCount; the limit is lowered before each picker launch
     * to the slots still free.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //不裁剪
        imagePicker.setSaveRectangle(false); //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);    //选中数量限制
    }

    @Override
    public void onDelectClick(View v, int index, int position) {
        mCurrentPosition = position;
        mPopupWindow = Utils.showPopup(mPopupView, null, v, Gravity.BOTTOM);
        backgroundAlpha(0.5f);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }
    private boolean isSelectCurrentHouse = false;
    @Override
    public void onClicCamera() {
        // Limit equals the free slots, e.g. 3 allowed with 1 chosen gives 2.
        ImagePicker.getInstance().setSelectLimit(maxImgCount - mSelImageList.size());
        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.putExtra("TAKE", true); // 是否是直接打开相机
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    @Override
    public void onClickPhone() {
        // Same as onClicCamera except that the TAKE extra is left out.
        ImagePicker.getInstance().setSelectLimit(maxImgCount - mSelImageList.size());
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    /**
     * Last batch returned by the picker or preview; it is only a holder, and the pictures shown
     * and uploaded live in mSelImageList.
     */
    ArrayList<ImageItem> images = null;

    @Override
    public void onItemClick(View view, int position, int index) {
        // Any position other than the add flag is handled here: 0 opens the picture at index in
        // full size, and other values do nothing.
        if (position != IMAGE_ITEM_ADD) {
            if (position == IMAGE_ITEM_CHACT) {
                Intent intent = new Intent(this, ChatBigImageAcitvity.class);
                intent.putExtra("picture", mSelImageList.get(index).path);
                startActivity(intent);
            }
            return;
        }
        // The add cell opens the dialog whose choices come back through onClicCamera, onClickPhone
        // and onClickCancel.
        utilDialog.showDialog(this);
    }

    @Override
    public void onClickCancel() {

    }

    @Override
    protected void goAhead(int index) {
        ImagePicker.getInstance().setSelectLimit(maxImgCount - mSelImageList.size());
        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.putExtra("TAKE", true); // 是否是直接打开相机
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter; this screen calls ApiClient and OkHttpUtils directly.
        return null;
    }

    /**
     * Dims through window alpha plus FLAG_DIM_BEHIND; the exact v == 1 test works because callers
     * pass only 1f or 0.5f.
     */
    private void backgroundAlpha(float v) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = v;
        if (v == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    private void showFaultTypeList(ArrayList<FaultInfo> list) {
        // A new adapter is built on every open so it reflects the list's current contents.
        mFaultInfoAdapter = new FaultInfoAdapter(list, this);
        spJwxFaultType.setAdapter(mFaultInfoAdapter);
        mFaultInfoAdapter.notifyDataSetChanged();
        spJwxFaultType.show();
    }

    private void showRepairTypeList(ArrayList<RepairInfo> list) {
        mRepairInfoAdapter = new RepairInfoAdapter(list, this);
        spJwxNeedType.setAdapter(mRepairInfoAdapter);
        mRepairInfoAdapter.notifyDataSetChanged();
        spJwxNeedType.show();
    }

    private void queryCustormerInfo() {
        // The result depends on mResourceId, which is null until onNewIntent supplies it.
        ApiClient.queryCustormerInfo(this, 1, 20, "", mResourceId, new OkHttpJsonCallback() {
            @Override
            public void onJsonError(boolean isEncrypt, Call call, Response response, Exception error) {
                super.onJsonError(isEncrypt, call, response, error);
            }

            @Override
            public void onJsonResponse(boolean isEncrypt, JSONObject jsonObject, Request request, Response response) {
                // Parsing happens only for HTTP 200, a non-null body and r equal to 0; other
                // replies leave the customer list and selection unchanged.
                if (response.code() == 200) {
                    if (jsonObject != null) {
                        if ("0".equals(jsonObject.optString("r"))) {
                            try {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // The list is cleared and refilled in place, so positions from the
                                // spinner listener index the newly loaded customers.
                                mCustormerInfoArrayList.clear();
                                mCustormerInfoArrayList.addAll((ArrayList<CustormerInfo>) new Gson().fromJson(jsonArray.toString(), new TypeToken<List<CustormerInfo>>() {

                                }.getType()));
                                // With an empty result, mCustomerId, mCustomerName and the
                                // spinner text are cleared.
                                if (mCustormerInfoArrayList.size() > 0) {
                                    // The first customer is preselected, so a user who never opens
                                    // the spinner submits that customer.
                                    mCustomerId = mCustormerInfoArrayList.get(0).getCustomerId();
                                    mCustomerName = mCustormerInfoArrayList.get(0).getName();
                                    spCustomerName.setText(mCustormerInfoArrayList.get(0).getName());
                                    etCustomerPhone.setText(mCustormerInfoArrayList.get(0).getMobile());

                                } else {
                                    // The phone field is left as it was, so a number from an
                                    // earlier customer can remain.
                                    mCustomerId = null;
                                    mCustomerName = null;
                                    spCustomerName.setText("");
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The parameter shadows the field of the same name; callers pass the id they have just stored
     * there.
     */
    private void loadFaultList(String mRepairTypeId) {
        ApiClient.loadFaultList(this, mRepairTypeId, new OkHttpJsonCallback() {
            @Override
            public void onJsonError(boolean isEncrypt, Call call, Response response, Exception error) {
                super.onJsonError(isEncrypt, call, response, error);
            }

            @Override
            public void onJsonResponse(boolean isEncrypt, JSONObject jsonObject, Request request, Response response) {
                if (response.code() == 200) {
                    if (jsonObject != null) {
                        if ("0".equals(jsonObject.optString("r"))) {
                            try {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // The old fault choice is cleared first, so a failed parse leaves
                                // no fault id from the previous need type.
                                mFaultInfoArrayList.clear();
                                mFaultTypeId = null;
                                spJwxFaultType.setText("");
                                mFaultInfoArrayList.addAll((ArrayList<FaultInfo>) new Gson().fromJson(jsonArray.toString(), new TypeToken<List<FaultInfo>>() {

                                }.getType()));
                                // If the parsed list is empty, get(0) throws and the empty catch
                                // ends the callback, leaving the fault id null, the label blank
                                // and hasGoods not called.
                                mFaultTypeId = mFaultInfoArrayList.get(0).getId();
                                spJwxFaultType.setText(mFaultInfoArrayList.get(0).getName());
                                // hasGoods reads both id fields, so it must run after the default
                                // fault is stored.
                                hasGoods();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        });
    }

    private String mFaultTypeId;

    private void hasGoods() {
        // Sends the current need and fault type ids; only a reply whose r is not 0 has an effect,
        // showing the server's m text.
        ApiClient.hasGoods(this, "1", mRepairTypeId, mFaultTypeId, new OkHttpJsonCallback() {
            @Override
            public void onJsonError(boolean isEncrypt, Call call, Response response, Exception error) {
                super.onJsonError(isEncrypt, call, response, error);
            }

            @Override
            public void onJsonResponse(boolean isEncrypt, JSONObject jsonObject, Request request, Response response) {
                if (response.code() == 200) {
                    if (jsonObject != null) {
                        if (!"0".equals(jsonObject.optString("r"))) {
                            showMsg(jsonObject.optString("m"));
                        }
                    }
                }
            }
        });
    }


    private void selectRepairLists() {
        ApiClient.selectRepairLists(this, 1, 1, new OkHttpJsonCallback() {
            @Override
            public void onJsonError(boolean isEncrypt, Call call, Response response, Exception error) {
                super.onJsonError(isEncrypt, call, response, error);
            }

            @Override
            public void onJsonResponse(boolean isEncrypt, JSONObject jsonObject, Request request,
                                       Response response) {
                if (response.code() == 200) {
                    if (jsonObject != null) {
                        if ("0".equals(jsonObject.optString("r"))) {
                            try {
                                // The field is reassigned to the parsed result two lines below, so
                                // this new list and the clear() do not carry over.
                                mRepairInfoArrayList = new ArrayList<>();
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                mRepairInfoArrayList.clear();
                                mRepairInfoArrayList = (ArrayList<RepairInfo>) new Gson().fromJson(jsonArray.toString(), new TypeToken<List<RepairInfo>>() {

                                }.getType());
                                // The first need type becomes the default and starts the fault
                                // load; an empty result throws at get(0) and is swallowed, leaving
                                // mRepairTypeId null so the fault spinner refuses to open.
                                mRepairTypeId = mRepairInfoArrayList.get(0).getId();
                                loadFaultList(mRepairInfoArrayList.get(0).getId());
                                spJwxNeedType.setText(mRepairInfoArrayList.get(0).getName());
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        });
    }

    private void submitOrder() {
        // Checks run in this order and stop at the first failure with a prompt: location chosen,
        // phone, description, appointment time; customer and fault type are not required.
        if (!isSelectCurrentHouse) {
            showMsg("请选择客户位置");
            return;
        }
        // Only the empty string fails, so a phone made of spaces passes.
        if ("".equals(etCustomerPhone.getText().toString())) {
            showMsg("请输入客户电话");
            return;
        }

        if ("".equals(etDescribe.getText().toString())) {
            showMsg("请输入问题的描述");
            return;
        }

        if ("".equals(tvTime.getText().toString())) {
            showMsg("请选择预约时间");
            return;
        }
        // The loading page stays up across the order post and, when pictures follow, across the
        // upload too, which hides it.
        showLoadPage();
        try {
            JSONObject object = new JSONObject();
            // putOpt skips null values, so a missing customer or fault id is left out of the body
            // rather than sent as null.
            object.putOpt("projectId", mProjectId);
            object.putOpt("projectName", mProjectName);
            object.putOpt("resourceId", mResourceId);
            object.putOpt("resourceName", mResourceName);
            object.putOpt("customerId", mCustomerId);
            object.putOpt("customerName", mCustomerName);
            object.putOpt("customerPhone", etCustomerPhone.getText().toString());
            object.putOpt("appointmentTime", tvTime.getText().toString());
            object.putOpt("origin", "1");
            object.putOpt("commment", "");
            object.putOpt("repairTypeId", mRepairTypeId);
            object.putOpt("faultTypeId", mFaultTypeId);
            object.putOpt("description", etDescribe.getText().toString());
            // fillerId is the user id stored in shared preferences under userId.
            object.putOpt("fillerId", SharedPreferenceUtils.getString(this, "userId"));
            OkHttpUtils.post("https://api.property-service.example/api/jwx/repair/addRepair")
                    .tag(this)                       // 添加当前请求的tag
                    .postJson(object.toString())
                    .execute(new OkHttpJsonCallback() {
                        @Override
                        public void onJsonError(boolean isEncrypt, Call call, Response response, Exception error) {
                            // A transport or parse error keeps the form filled, so the user can
                            // submit again.
                            hideLoadPage();
                            showMsg("提交失败！请检查网络后再试");
                        }

                        @Override
                        public void onJsonResponse(boolean isEncrypt, JSONObject jsonObject, Request request,
                                                   Response response) {

                            // Unlike the ApiClient calls above, this reply is not checked for HTTP
                            // 200 before r is read.
                            if (jsonObject != null) {
                                // r equal to 0 means the order was saved; any other value shows
                                // the server's m text and keeps the screen open.
                                if ("0".equals(jsonObject.optString("r"))) {

                                    // "data" holds the id of the new repair. Pictures are sent
                                    // only when that id is non-empty and mSelImageList is non-empty.
                                    // mSelImageList holds every picture currently chosen.
                                    String result = jsonObject.optString("data");
                                    if (!(result == null || "".equals(result)) && mSelImageList.size() > 0) {
                                        // upLoadImg takes over hiding the loading page and
                                        // finishing the screen.
                                        upLoadImg(result);
                                    } else {
                                        hideLoadPage();
                                        showMsg("新增成功");
                                        JiaRepairActivity.this.finish();
                                    }
                                } else {
                                    hideLoadPage();

                                    showMsg(jsonObject.optString("m"));
                                }
                            } else {
                                // A null body only hides the loading page, with no message and no
                                // finish.
                                hideLoadPage();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void upLoadImg(String repairId) {
        // An empty list skips the request and just finishes, matching the caller's own branch.
        if (mSelImageList != null && mSelImageList.size() > 0) {
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < mSelImageList.size(); i++) {
                // Each file is decoded and Base64-encoded. Entries that come back null are
                // skipped, so the array can be shorter than mSelImageList.
                String img = StringUtils.bitmapToBase64(SysPhotoUtils.getBitmapFromFilePath(mSelImageList.get(i).path));
                if (img != null) {
                    jsonArray.put(img);
                }
            }
            try {
                showMsg("正在上传图片......");
                // The body nests repairId and the imgs array under a params object.
                JSONObject object = new JSONObject();
                JSONObject objects = new JSONObject();
                objects.putOpt("repairId", repairId);
                objects.putOpt("imgs", jsonArray);
                object.putOpt("params", objects);
                OkHttpUtils.post("https://api.property-service.example/api/app/imgUpload/img/upload")
                        .tag(this)                       // 添加当前请求的tag
                        .postJson(object.toString())
                        .execute(new OkHttpJsonCallback() {
                            @Override
                            public void onJsonError(boolean isEncrypt, Call call, Response response, Exception error) {
                                // The order is already saved at this point, so both upload
                                // outcomes finish the screen and the order is not posted again.
                                hideLoadPage();
                                showMsg("上传图片失败！");
                                finish();
                            }

                            @Override
                            public void onJsonResponse(boolean isEncrypt, JSONObject jsonObject, Request request,
                                                       Response response) {
                                // A response counts as success only when "r" is "0".
                                hideLoadPage();
                                if (jsonObject != null && "0".equals(jsonObject.optString("r"))) {
                                    showMsg("图片上传成功！");
                                } else {
                                    showMsg("上传图片失败！");
                                }
                                finish();
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            hideLoadPage();
            finish();
        }
    }


    /**
     * Handles both buttons of the shared delete popup.
     */
    private class ImageCancelListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    mPopupWindow.dismiss();
                    break;
                case R.id.delete:
                    // Removes by the position stored in onDelectClick, then refreshes the adapter
                    // with the same list.
                    mSelImageList.remove(mCurrentPosition);
                    mImagePickerAdapter.setImages(mSelImageList);
                    mPopupWindow.dismiss();
                    break;
            }
        }
    }

    /**
     * Set by onDelectClick before the popup appears; read only when the delete button is pressed.
     */
    private int mCurrentPosition = 0;


    /**
     * Routes clicks for all six bound views; the two type spinners and the customer spinner open
     * only when their lists hold data.
     */
    @OnClick({R.id.sp_jwx_need_type, R.id.sp_jwx_fault_type, R.id.tv_customer_location, R.id.sp_customer_name, R.id.tv_submit, com.jallatro.sdk.R.id.tv_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sp_jwx_need_type:
                if (mRepairInfoArrayList != null && mRepairInfoArrayList.size() > 0) {
                    showRepairTypeList(mRepairInfoArrayList);

                }

                break;
            case R.id.sp_jwx_fault_type:
                // Fault types depend on a need type, so the fault spinner refuses to open until
                // one is set.
                if (TextUtils.isEmpty(mRepairTypeId)) {
                    showMsg("请先选择需求类型！");
                    return;
                }
                if (mFaultInfoArrayList != null && mFaultInfoArrayList.size() > 0) {
                    showFaultTypeList(mFaultInfoArrayList);
                }
                break;
            case R.id.sp_customer_name:

                if (mCustormerInfoArrayList != null && mCustormerInfoArrayList.size() > 0) {
                    // Built on each open, so it shows whatever the last customer query loaded.
                    mCustormerInfoAdapter = new CustormerInfoAdapter(mCustormerInfoArrayList, this);
                    spCustomerName.setAdapter(mCustormerInfoAdapter);
                    mCustormerInfoAdapter.notifyDataSetChanged();
                    spCustomerName.show();
                }
                break;
            case com.jallatro.sdk.R.id.tv_time:
                // The chosen time is written straight into tvTime, which submitOrder then checks
                // and sends as appointmentTime.
                PopupWindowUtils.showRepairTimePopupWindow(this, view,
                        new PopupWindowUtils.OnTimeConfirmClickListener() {
                            @Override
                            public void getTime(String time) {
                                tvTime.setText(time);
                            }
                        });

                break;

            case R.id.tv_submit:
                submitOrder();
                break;
            case R.id.tv_customer_location:

                //跳转到小区楼栋单元房间选择
                Intent intent = new Intent(this, SelectProjectActivity.class);
                // The location fields are set only when an intent reaches onNewIntent, not from an
                // activity result of this start.
                startActivity(intent);
                break;
        }
    }

    @OnClick(com.jallatro.sdk.R.id.tv_time)
    public void onViewClicked() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1004：选图返回；1005：预览返回
        if (resultCode == ImageGridActivity.RESULT_CODE_ITEMS) {
            // A picker result is appended, so earlier choices stay, e.g. 1 chosen plus 2 returned
            // gives 3.
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    mSelImageList.addAll(images);
                    mImagePickerAdapter.setImages(mSelImageList);
                }
            }
        } else if (resultCode == 1005) {
            // A preview result replaces the whole list instead of appending to it.
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    mSelImageList.clear();
                    mSelImageList.addAll(images);
                    mImagePickerAdapter.setImages(mSelImageList);
                }
            }
        }
    }
}

/*
 * Runs the screen for executing a repair order and submitting the result. The caller passes the
 * order as the "data" extra, and initData then starts two GET requests. One fetches the candidate
 * respondents for the order's project. The other fetches any saved execution log, which prefills
 * the description, respondent and related orders. The user picks a respondent in
 * ChooseMasterActivity, related orders in SelectOrderActivity, and photos from the camera or
 * gallery; each result comes back through onActivityResult and is held in mRespondent,
 * mRelateOrders or the image grid. On submit the screen checks the description and the network,
 * posts one JSON body built from that state, and on success broadcasts EventOrderDo and finishes.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.PermissionActivity;
import com.vallevel.oa.activity.PrimaryDarkBarActivity;
import com.vallevel.oa.bean.base.HttpRet;
import com.vallevel.oa.module.repair.data.NRepairMaster;
import com.vallevel.oa.module.repair.data.RepairOrder;
import com.vallevel.oa.module.repair.data.bus.EventOrderDo;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.OkHttpJBCallback;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.utils.OkHttpJsonCallback2;
import com.vallevel.oa.utils.UiUtils;
import com.vallevel.oa.utils.Utils;
import com.vallevel.oa.widget.DescriptionItem;
import com.vallevel.oa.widget.ImageGrid;
import com.vallevel.oa.widget.SelectItem;
import com.vallevel.oa.widget.UtilDialog;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 执行工单
 *
 */

public class ExecuteOrder400Activity extends PrimaryDarkBarActivity {

    /**
     * Request codes, matched only in onActivityResult, so all four must stay distinct. The two
     * photo codes go to Utils.takePhoto and Utils.pickPhoto, the other two to the child screens.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 7;
    private static final int PHOTO_REQUEST_GALLERY = 8;
    private static final int REQUEST_RELATED_ORDER = 10000;
    private static final int REQUEST_CODE_SELECT_RESPONDENT = 10001;

    @BindView(R.id.di_description)
    DescriptionItem diDescription;
    @BindView(R.id.si_respondent)
    SelectItem siRespondent;
    @BindView(R.id.si_relate_order)
    SelectItem siRelateOrder;
    @BindView(R.id.ig_images)
    ImageGrid mIgImages; // 图片

    /**
     * Set once in initData from the intent; its id, project id and resource id are read by the
     * queries, the related-order picker and the submit body.
     */
    private RepairOrder mRepairOrder;
    /**
     * Replaced wholesale by a SelectOrderActivity result and appended to by the prefill; only each
     * entry's work order number is ever sent.
     */
    private ArrayList<RepairOrder> mRelateOrders = new ArrayList<>();
    /**
     * Null means no respondent chosen; submit then sends empty strings for personId and
     * personName.
     */
    private NRepairMaster mRespondent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_execute_order;
    }

    @Override
    protected int getCurrentTitle() {
        return R.string.title_repair_execute;
    }

    @Override
    public void initView() {
        super.initView();
        // Gallery and camera each check their own permission set; when granted, goAhead starts the
        // action at once, otherwise only a permission request is made here.
        mIgImages.setUtilDialogOnClickListener(new UtilDialog.UtilDialogOnClickListener() {
            @Override
            public void onClickPhone() {
                if (allPermissionsRequired(PermissionActivity.PERMISSION_STORAGE)) {
                    goAhead(PermissionActivity.REQUEST_CODE_STORAGE);
                } else {
                    requestPermissionsStorage();
                }
            }

            @Override
            public void onClicCamera() {
                if (allPermissionsRequired(PermissionActivity.PERMISSION_CAMERA_PIC)) {
                    goAhead(PermissionActivity.REQUEST_CODE_CAMERA_PIC);
                } else {
                    requestPermissionsCameraPic();
                }
            }

            @Override
            public void onClickCancel() {

            }
        });

        // Assumes the description item sits two levels below a FrameLayout in the layout; any
        // other parent type makes this cast throw at startup.
        FrameLayout fl = (FrameLayout) diDescription.getParent().getParent();
        diDescription.setRoot(fl);
    }

    @Override
    public void initData() {
        // Must run before the two queries, since both read ids from this order.
        mRepairOrder = (RepairOrder) getIntent().getSerializableExtra("data");
        // Both requests run at the same time and fill fields asynchronously, so a click made
        // before they return sees the initial empty state.
        queryRespondents();
        queryPreExecute();
    }

    @Override
    protected void goAhead(int flag) {
        // Flags other than these two are ignored.
        switch (flag) {
            case PermissionActivity.REQUEST_CODE_CAMERA_PIC:
                Utils.takePhoto(this, PHOTO_REQUEST_TAKEPHOTO);
                break;
            case PermissionActivity.REQUEST_CODE_STORAGE:
                Utils.pickPhoto(this, PHOTO_REQUEST_GALLERY);
                break;
        }
    }

    private void updatePhoto(String path) {
        mIgImages.addPhoto(path);
    }

    @OnClick(R.id.si_respondent)
    public void respondentClick() {
        Intent intent = new Intent(this, ChooseMasterActivity.class);
        // The whole candidate list goes as JSON; it is "[]" if the respondent query has not
        // returned yet or did not succeed.
        intent.putExtra("data", new Gson().toJson(mRespondentAll));
        startActivityForResult(intent, REQUEST_CODE_SELECT_RESPONDENT);
    }

    @OnClick(R.id.si_relate_order)
    public void relateOrderClick() {
        Intent intent = new Intent(this, SelectOrderActivity.class);
        // The current selection and this order's resource id are both handed to the picker.
        intent.putExtra("data", mRelateOrders);
        intent.putExtra("id", mRepairOrder.getResourceId());
        startActivityForResult(intent, REQUEST_RELATED_ORDER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled returns leave every earlier selection unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_RELATED_ORDER) {
            // Replaces the list, so prefilled related orders are dropped in favor of the picker's
            // result.
            mRelateOrders = (ArrayList<RepairOrder>) data.getSerializableExtra("data");
            updateRelatedOrder();
        } else if (requestCode == REQUEST_CODE_SELECT_RESPONDENT) {
            mRespondent = (NRepairMaster) data.getSerializableExtra("data");
            updateRespondent();
        } else if (requestCode == PHOTO_REQUEST_GALLERY) {
            // A gallery result carries its Uri in the intent. The camera branch instead reads the
            // shared Utils.tempFile, because its result does not use the intent.
            if (data != null) {
                String realPath = UiUtils.getRealPathFromUri(this, data.getData());
                updatePhoto(realPath);
            }
        } else if (requestCode == PHOTO_REQUEST_TAKEPHOTO) {
            String realPath = UiUtils.getRealPathFromUri(this, Uri.fromFile(Utils.tempFile));
            updatePhoto(realPath);
        }
    }

    private void updateRelatedOrder() {
        // An empty or null list clears the text and shows 0; otherwise, for example, three orders
        // show the first order's number and a count of 3.
        String orderNo = "";
        int num = 0;
        if (mRelateOrders != null && mRelateOrders.size() > 0) {
            RepairOrder firstOrder = mRelateOrders.get(0);
            orderNo = firstOrder.getWorkOrderNo();
            num = mRelateOrders.size();
        }
        siRelateOrder.setText(orderNo);
        siRelateOrder.setNum(num);
    }

    private void updateRespondent() {
        // Null leaves the previous text on screen.
        if (mRespondent != null) {
            siRespondent.setText(mRespondent.staffName);
        }
    }

    @OnClick(R.id.tv_submit)
    public void submitClick(View view) {
        AppUtils.hideSoftInputMethod(this, view);
        String content = diDescription.getText();
        // The description is the only required input; respondent, related orders and photos may
        // all be empty.
        if (TextUtils.isEmpty(content)) {
            toast("请输入投诉还原信息");
            return;
        }

        // Nothing is sent while checkNet reports no network.
        if (!AppUtils.checkNet(this)) {
            return;
        }

        executeOrder();
    }

    private void executeOrder() {

        // Both id and wdId carry the same order id, and the remark is sent trimmed.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", mRepairOrder.getId());
            jsonObject.put("personId", mRespondent != null ? mRespondent.staffId : "");
            jsonObject.put("personName", mRespondent != null ? mRespondent.staffName : "");
            jsonObject.put("remark", diDescription.getText().trim());
            jsonObject.put("clientType", 1);
            jsonObject.put("wdId", mRepairOrder.getId());
            // Related orders shrink to their work order numbers; for example, two orders A and B
            // become refKeyId ["A","B"].
            List<String> list = Stream.of(mRelateOrders).map(item -> item.getWorkOrderNo()).collect(Collectors.toList());
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                jsonArray.put(list.get(i));
            }
            jsonObject.put("refKeyId", jsonArray);
            JSONArray uploadFile = new JSONArray();
            // Only the grid's remote photo entries are included.
            for (int i = 0; i < mIgImages.getRemotePhoto().size(); i++) {
                uploadFile.put(mIgImages.getRemotePhoto().get(i));
            }
            jsonObject.putOpt("uploadFile", uploadFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both callbacks hide this loading page again, so it does not stay up on success or error.
        showLoadPage();
        OkHttpUtils.post("https://m.service.example/ucsmanager/api/v1/complaint/order/excute/order").tag(this)
                .postJson(jsonObject.toString())
                .execute(new OkHttpJBCallback(this, true, true) {

                    @Override
                    public void onJsonResponse(JSONObject json) {
                        hideLoadPage();
                        // Subscribers are told an order was handled before this screen closes.
                        EventBus.getDefault().post(new EventOrderDo());
                        finish();
                    }

                    @Override
                    public void onError() {
                        hideLoadPage();
                    }
                });
    }

    /**
     * Starts empty and is replaced only by a successful respondent query.
     */
    private List<NRepairMaster> mRespondentAll = new ArrayList<>();

    private void queryRespondents() {
        OkHttpUtils.get("https://m.service.example/soi/api/v1/opperson/find/staff/" + mRepairOrder.getProjectId())
                .tag(this)
                .execute(new OkHttpJsonCallback2<HttpRet<List<NRepairMaster>>>() {
                    @Override
                    public void onJsonResponse(HttpRet<List<NRepairMaster>> httpRet) {
                        // Only this state code replaces the list; other codes and errors (ignored
                        // below) keep the current one.
                        if (httpRet.stateCode.equals("jb_000000")) {
                            mRespondentAll = httpRet.data;
                        }
                    }

                    @Override
                    public void onJsonError(Response response, Exception e) {

                    }
                });
    }

    private void queryPreExecute() {
        OkHttpUtils.get("https://m.service.example/ucsmanager/api/v1/complaint/order/perform/log/" + mRepairOrder.getId())
                .tag(this)
                .execute(new OkHttpJsonCallback() {
                    @Override
                    public void onJsonResponse(boolean isCache, JSONObject json, Request request, Response response) {
                        // Prefill happens only on this state code and only when a data object is
                        // present; otherwise the form stays blank.
                        String stateCode = json.optString("stateCode");
                        if (stateCode.equals("jb_000000")) {
                            JSONObject data = null;
                            try {
                                data = json.optJSONObject("data");
                                if (data != null) {
                                    String remark = data.optString("remark");
                                    String personId = data.optString("personId");
                                    String personName = data.optString("personName");
                                    diDescription.setText(remark);
                                    // Rebuilds a respondent from the logged id and name, so
                                    // submitting again without picking keeps the same person.
                                    mRespondent = new NRepairMaster();
                                    mRespondent.staffId = personId;
                                    mRespondent.staffName = personName;
                                    updateRespondent();
                                    // The logged numbers become placeholder orders holding just a
                                    // work order number, appended to any existing entries.
                                    if (!TextUtils.isEmpty(data.optJSONArray("refKeyId").toString())) {
                                        List<String> jsonArray = new Gson().fromJson(data.optJSONArray("refKeyId").toString(), new TypeToken<List<String>>() {
                                        }.getType());
                                        for (String ref : jsonArray) {
                                            RepairOrder ro = new RepairOrder();
                                            ro.setWorkOrderNo(ref);
                                            mRelateOrders.add(ro);
                                        }
                                        updateRelatedOrder();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}

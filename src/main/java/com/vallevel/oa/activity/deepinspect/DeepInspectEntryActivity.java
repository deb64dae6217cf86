/*
 * Lets a user record an inspection of one room. It shows the project, room and inspection status
 * passed in the launching intent, collects photos in a four-column grid and submits a written note
 * with them. Photos return from the picker in onActivityResult and are appended to selImageList,
 * which the adapter displays. A bottom popup removes the photo at the index remembered by
 * onDelectClick. Submitting checks the note and the photo count, uploads the photos through
 * ImageUploadUtil and turns the returned URLs into mUrlList; doPublish then posts one JSON body,
 * and on success publishBack broadcasts a DeepInspectEvent and opens DeepInspectActivity.
 */
package com.vallevel.oa.activity.deepinspect;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.ImageGridActivity;
import com.vallevel.oa.activity.JiaRepairActivity;
import com.vallevel.oa.adapter.ImagePickerAdapter;
import com.vallevel.oa.bean.ImageItem;
import com.vallevel.oa.bean.InspectImageInfo;
import com.vallevel.oa.event.DeepInspectEvent;
import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.mvp.ui.activity.base.BaseActivity;
import com.vallevel.oa.utils.GlideImageLoader;
import com.vallevel.oa.utils.ImageUploadUtil;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.utils.SoftKeyBoardListener;
import com.vallevel.oa.utils.Utils;
import com.vallevel.oa.widget.ImagePicker;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.AbsCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 高端护送入住-入户巡查的入口
 * 空房入驻-空房检查
 */
public class DeepInspectEntryActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {
    /**
     * These values are compared with the position argument of onItemClick: -1 is the add cell, and
     * 0 is a tap on a picture whose index arrives in the type argument.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int IMAGE_ITEM_CHACT = 0;
    private ImagePickerAdapter adapter;
    /**
     * Caps the total number of photos; goAhead subtracts the photos already chosen, so with 3
     * selected the picker allows 5 more.
     */
    private int maxImgCount = 8;               //允许选择图片最大数
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    private PopupWindow popupWindow;
    private View popupView;
    /**
     * Written by onDelectClick and read by the popup's delete button, so it holds the index of the
     * photo whose delete icon was tapped last.
     */
    private int mCurrentPosition = 0;

    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    private String[] mImageSource;
    private Context mContext;

    /**
     * Only chooses the status text and its colour in initViews.
     */
    private Boolean InspectStatus;//巡查状态 true 已巡查 false 未巡查
    private String resourceId;
    private String resourceName;
    /**
     * Read from the "inspect" extra with a default of 1. It picks the title, is sent as category
     * in the request and is forwarded to the record screen.
     */
    private int mType;
    private String mProjectName;

    @BindView(R.id.rcl_addimg)
    RecyclerView rclAddimg;
    @BindView(R.id.tv_projecr_name)
    TextView tvProjecrName;
    @BindView(R.id.tv_room_num)
    TextView tvRoomNum;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_explain)
    EditText tvExplain;
    @BindView(R.id.tv_data)
    TextView tvData;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(com.framework.form.R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.layout)
    LinearLayout layout;

    /**
     * 设置选择图片的最大张数
     */
    private void initImagePicker() {
        // ImagePicker is a shared singleton, so these settings apply to every later picker launch;
        // goAhead overwrites the select limit before each launch.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(false);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);            //选中数量限制
    }

    /**
     * Set to true just before the upload starts and cleared on the UI thread after either outcome;
     * while it is true, further submit taps return early.
     */
    private boolean isUploading;

    @Override
    public int getLayoutId() {
        return R.layout.activity_deepinspect_entry;
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mContext = this;
        // The list has to exist before any upload, because uploadImages clears it first.
        mUrlList = new ArrayList<>();
        initImagePicker();
        Intent intent = getIntent();
        resourceId = intent.getStringExtra("resourceId");
        resourceName = intent.getStringExtra("resourceName");
        // If the extras are absent, the status defaults to not inspected and the type defaults to
        // 1.
        InspectStatus = intent.getBooleanExtra("inspectStatus", false);
        mProjectName = intent.getStringExtra("projectName");
        mType = intent.getIntExtra("inspect", 1);
        if (mType == 1) {  //1 高端入住巡查 2空房检查
            tvTitle.setText(R.string.deep_inspect_entry);
        } else {
            tvTitle.setText(R.string.empty_room_entry);
        }
        if (InspectStatus) {
            tvState.setTextColor(getResources().getColor(R.color.text_blue));
            tvState.setText("状态：已巡查");
        } else {
            tvState.setTextColor(Color.RED);
            tvState.setText("状态：未巡查");
        }
        if (!TextUtils.isEmpty(mProjectName)) {
            tvProjecrName.setText("项目名称：" + mProjectName);
        }
        if (!TextUtils.isEmpty(resourceName)) {
            tvRoomNum.setText("房号：" + resourceName);
        }
        selImageList = new ArrayList<>();
        // The adapter gets the same list object as selImageList, and setImages is called again
        // after each change so that the grid redraws.
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rclAddimg.setLayoutManager(gridLayoutManager);
        rclAddimg.setHasFixedSize(true);
        rclAddimg.setAdapter(adapter);
        // The popup view is inflated once and reused for every delete tap, and one listener
        // handles both of its buttons.
        popupView = getLayoutInflater().inflate(R.layout.pop_delete, null);
        DeepInspectEntryActivity.ImageCancelListener imageCancelListener = new DeepInspectEntryActivity.ImageCancelListener();
        popupView.findViewById(R.id.cancel).setOnClickListener(imageCancelListener);
        popupView.findViewById(R.id.delete).setOnClickListener(imageCancelListener);


        // Hides the submit button while the soft keyboard is open and shows it again when the
        // keyboard closes.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                btnSubmit.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                btnSubmit.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        mImageSource = getResources().getStringArray(R.array.image_source);
    }

    @Override
    public void onItemClick(View view, int position, int type) {
        // The add cell goes to goAhead only once camera and picture permissions are held;
        // otherwise it asks for them. A picture tap opens the large viewer with the path of
        // selImageList at index type.
        switch (position) {
            case IMAGE_ITEM_ADD:    // 点击添加图像
                if (!allPermissionsRequired(PERMISSION_CAMERA_PIC)) {
                    requestPermissionsCameraPic();
                } else {
                    goAhead(REQUEST_CODE_CAMERA_PIC);
                }
                break;
            case IMAGE_ITEM_CHACT:
                Intent intent = new Intent(this, ChatBigImageAcitvity.class);
                intent.putExtra("picture", selImageList.get(type).path);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void goAhead(int requestCode) {
        // Shrinks the picker's limit to the free slots (for example 8 - 6 = 2). "TAKE" set to true
        // asks for the camera directly, and the result comes back under REQUEST_CODE_SELECT.
        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.putExtra("TAKE", true); // 是否是直接打开相机
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    @Override
    public void onDelectClick(View view, int type, int position) {
        // The position is stored before the popup appears because the popup's delete handler reads
        // it.
        mCurrentPosition = position;
        popupWindow = Utils.showPopup(popupView, null, view, Gravity.BOTTOM);
        // Dims the window while the popup shows; the dismiss listener restores full opacity
        // whichever way the popup is closed.
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * An alpha of exactly 1 clears FLAG_DIM_BEHIND and any other value adds it; setAttributes is
     * needed for the new alpha and flags to take effect.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    /**
     * 点击事件处理
     */
    private class ImageCancelListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    popupWindow.dismiss();
                    break;
                case R.id.delete:
                    // Removes the photo by the remembered index, then sets the list on the adapter
                    // again so the grid and its add cell refresh.
                    selImageList.remove(mCurrentPosition);
                    adapter.setImages(selImageList);
                    popupWindow.dismiss();
                    break;
            }
        }
    }

    /**
     * Dismisses the dialog first, then forwards the chosen index to listener, which may be null.
     */
    private void showDialog(String title, String[] items, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogArrayTheme);
        builder.setItems(items, (dialog, which) -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(dialog, which);
            }
        });
        builder.create().show();
    }

    /**
     * 上传图片
     */
    private List<InspectImageInfo> mUrlList;

    public void uploadImages() {
        // The loading page is hidden later by uploadFailed or by either publishBack outcome.
        showLoadPage();
        if (isUploading) {
            return;
        }
        // URLs from an earlier round are dropped, so each publish sends only this round's uploads.
        mUrlList.clear();
        List<ImageItem> images = adapter.getImages();
        if (images != null && images.size() > 0) {
            ArrayList<String> imagePaths = new ArrayList<>();
            for (ImageItem i : images) {
                imagePaths.add(i.path);
            }
            isUploading = true;
            // Both callbacks switch to the UI thread with runOnUiThread and do nothing if the
            // activity is finishing.
            ImageUploadUtil.uploadImages(imagePaths, new ImageUploadUtil.UploadListener() {
                @Override
                public void uploadSucceed(List<String> urls) {
                    if (!isFinishing()) {
                        runOnUiThread(() -> {
                            // URLs are wrapped in the order returned. doPublish runs only after
                            // all of them are added, because it reads mUrlList rather than a
                            // parameter.
                            for (String s : urls) {
                                InspectImageInfo inspectImageInfo = new InspectImageInfo();
                                inspectImageInfo.setImgUrl(s);
                                mUrlList.add(inspectImageInfo);
                            }
                            doPublish(DeepInspectEntryActivity.this, resourceId, tvExplain.getText().toString(), mType, publishBack);
                            isUploading = false;
                        });
                    }
                }

                @Override
                public void uploadFailed() {
                    if (!isFinishing()) {
                        runOnUiThread(() -> {
                            hideLoadPage();
                            isUploading = false;
                        });
                    }
                }
            });
        }
    }

    /**
     * Both outcomes hide the loading page. Only a JSON status of "SUCCESS" shows the message,
     * posts DeepInspectEvent to subscribers and starts DeepInspectActivity.
     */
    OkHttpJsonCallback publishBack = new OkHttpJsonCallback() {
        @Override
        public void onJsonError(boolean isFromCache, Call call, Response response, Exception error) {
            hideLoadPage();
        }

        @Override
        public void onJsonResponse(boolean isFromCache, JSONObject data, Request request, Response response) {
            hideLoadPage();
            String status = data.optString("status");
            if ("SUCCESS".equals(status)) {
                showMsg("提交成功");
                EventBus.getDefault().post(new DeepInspectEvent());
                Intent intent = new Intent(DeepInspectEntryActivity.this, DeepInspectActivity.class);
                startActivity(intent);
            }
        }
    };

    /**
     * 提交请求
     */
    public void doPublish(Context context, String resourceId, String desc, int type, AbsCallback<JSONObject> callback) {
        // Builds houseInspectImgs as one object per URL with a single imgUrl key, so two uploads
        // give [{"imgUrl":a},{"imgUrl":b}].
        JSONArray imgs = new JSONArray();
        for (int i = 0; i < mUrlList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            {
                try {
                    jsonObject.putOpt("imgUrl", mUrlList.get(i).getImgUrl());
                    imgs.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // The body carries resourceId, descValue (the note), the image array and category (the
            // type). The request is tagged with the context and sends the session user id in a
            // userId header.
            JSONObject object = new JSONObject();
            object.putOpt("resourceId", resourceId);
            object.putOpt("descValue", desc);
            object.putOpt("houseInspectImgs", imgs);
            object.putOpt("category", type);
            String url = "https://inspect-host.example/api/house/resources/inspect";
            OkHttpUtils.post(url)
                    .tag(context)
                    .headers("userId", Session.getInstance().getUserId())
                    .postJson(object.toString())
                    .execute(callback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the list from the most recent picker result; each result reassigns it.
     */
    ArrayList<ImageItem> images = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is matched together with the request code: RESULT_CODE_ITEMS (1004)
        // pairs with a selection and 1005 with a preview.
        if (resultCode == ImageGridActivity.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                // For a selection, when the first item has a path, makePhoto is applied to that
                // file with the project and user names, and the list is cut down to that one item.
                // For example, three returned items add only the first to selImageList.
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    ImageItem item = images.get(0);
                    if (!TextUtils.isEmpty(item.path)) {
                        String oldPath = item.path.toString();
                        Utils.makePhoto(getBaseContext(), oldPath,mProjectName,Session.getInstance().getUserName());
                        images.clear();
                        images.add(item);
                    }
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == 1005) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // A preview result replaces the whole selection with the returned list.
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }

    @OnClick({R.id.tv_action, R.id.tv_repair, R.id.btn_submit})
    public void onViewClicked(View view) {
        // tv_action opens the record screen for the same room with the same extras, tv_repair
        // opens JiaRepairActivity, and btn_submit validates and uploads.
        switch (view.getId()) {
            case R.id.tv_action:
                Intent intent = new Intent(this, DeepInspectRecordActivity.class);
                intent.putExtra("resourceId", resourceId);
                intent.putExtra("resourceName", resourceName);
                intent.putExtra("projectName", mProjectName);
                intent.putExtra("inspect", mType);
                startActivity(intent);
                //跳转巡查记录
                break;
            case R.id.tv_repair:  //跳转维家
                intent = new Intent(this, JiaRepairActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_submit:
                // Checks run in order: empty note, note longer than 200 characters, no photos. The
                // first failing check shows a message and stops, so a 201-character note is
                // rejected even when photos are present.
                if (TextUtils.isEmpty(tvExplain.getText().toString())) {
                    showMsg(getString(R.string.please_edit_explain));
                    return;
                }
                if (tvExplain.getText().toString().length() > 200) {
                    showMsg("输入字符已达上限");
                    return;
                }
                if (selImageList.size() <= 0) {
                    showMsg(getString(R.string.please_upload_images));
                    return;
                }
                uploadImages();
                break;
        }
    }
}

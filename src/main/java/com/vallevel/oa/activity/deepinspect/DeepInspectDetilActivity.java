/*
 * Shows one saved inspection record for a room: a title chosen by entry type, the description, the
 * creation time, the project and room names, and a four-column grid of the record's images. The
 * launching screen passes the record and the room data as intent extras, and initViews reads them
 * into the bound views. Tapping an image opens its URL in ChatBigImageAcitvity. The submit button
 * opens DeepInspectEntryActivity for the same room, project and entry type. The submit button is
 * hidden while the soft keyboard is shown.
 */
package com.vallevel.oa.activity.deepinspect;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallevel.oa.R;
import com.vallevel.oa.adapter.DeepInspectImageAdapter;
import com.vallevel.oa.bean.DeepInspectRecord;
import com.vallevel.oa.bean.DeepInspectRecordImage;
import com.vallevel.oa.bean.ImageItem;
import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.mvp.ui.activity.base.BaseActivity;
import com.vallevel.oa.utils.SoftKeyBoardListener;

import java.util.ArrayList;

/**
 * @Function: 深度巡查
 */
public class DeepInspectDetilActivity extends BaseActivity implements DeepInspectImageAdapter.OnItemClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(com.framework.form.R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_room_num)
    TextView tvRoomNum;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.tv_explain)
    EditText tvExplain;
    @BindView(R.id.rcl_addimg)
    RecyclerView rclAddimg;
    @BindView(R.id.tv_projecr_name)
    TextView tvProjecrName;
    @BindView(R.id.tv_data)
    TextView tvData;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    private DeepInspectImageAdapter adapter;
    private int maxImgCount = 8;
    private String[] mImageSource;
    private int mCurrentPosition = 0;
    ArrayList<ImageItem> images = null;
    DeepInspectRecord deepInspectRecord;
    /**
     * Starts as an empty list and is replaced by the record's image list when a record is present.
     * The adapter and onItemClick read this same list, so a grid position indexes straight into
     * it.
     */
    ArrayList<DeepInspectRecordImage> deepInspectRecordImages;
    private String resourceId;
    private String resourceName;
    /**
     * Read from the "inspectStatus" extra, which defaults to false when absent.
     */
    private Boolean InspectStatus;
    private String mProjectName;

    private boolean isUploading;
    private int mType;//入口页面区分 深度巡查和空房


    @Override
    public int getLayoutId() {
        return R.layout.activity_deepinspect_detil;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        deepInspectRecord = (DeepInspectRecord) getIntent().getSerializableExtra("deepInspectRecord");
        resourceId = getIntent().getStringExtra("resourceId");
        resourceName = getIntent().getStringExtra("resourceName");
        InspectStatus = getIntent().getBooleanExtra("inspectStatus", false);
        mProjectName = getIntent().getStringExtra("projectName");
        // A missing "inspect" extra defaults to 1, the deep-inspection case; any other value
        // selects the empty-room title.
        mType = getIntent().getIntExtra("inspect",1);
        if(mType == 1){//深度巡查
            tvTitle.setText(R.string.deep_inspect_detil);
        }else {//空房
            tvTitle.setText(R.string.empty_room_detil);
        }
        deepInspectRecordImages = new ArrayList<>();
        // With no record, the description and time keep their layout text and the image grid
        // starts empty.
        if (null != deepInspectRecord) {
            deepInspectRecordImages = deepInspectRecord.getHouseInspectImgs();
            tvExplain.setText(deepInspectRecord.getDescValue());
            tvData.setText("时间：" + deepInspectRecord.getCreateDate());
        }
        // The state line always reads as already inspected, whatever the inspectStatus extra
        // holds.
        tvState.setTextColor(getResources().getColor(R.color.text_blue));
        tvState.setText("状态：已巡查");
        // The project and room lines are set only when their extras are neither null nor empty;
        // otherwise the layout text stays.
        if (!TextUtils.isEmpty(mProjectName)) {
            tvProjecrName.setText("项目名称：" + mProjectName);
        }
        if (!TextUtils.isEmpty(resourceName)) {
            tvRoomNum.setText("房号：" + resourceName);
        }
        adapter = new DeepInspectImageAdapter(this, deepInspectRecordImages);
        // Four images per row, so for example eight images fill two full rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        rclAddimg.setLayoutManager(layoutManager);
        rclAddimg.setHasFixedSize(true);
        rclAddimg.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // The submit button leaves the layout while the keyboard is up and returns when the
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
    public IPresenter createPresenter() {
        // No presenter is created; this screen's data comes from intent extras alone.
        return null;
    }

    /**
     * Opens the entry screen for the same room, forwarding the room id, room name, project name
     * and entry type.
     */
    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        Intent intent = new Intent(this, DeepInspectEntryActivity.class);
        intent.putExtra("resourceId", resourceId);
        intent.putExtra("resourceName", resourceName);
        // Always sends true here, whatever value this screen's own InspectStatus holds.
        intent.putExtra("inspectStatus", true);
        intent.putExtra("projectName",mProjectName);
        intent.putExtra("inspect",mType);//区分空房和深度巡查的，1是深度巡查
        startActivity(intent);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position comes from the adapter and indexes deepInspectRecordImages, the list the
        // adapter was built with; only that image's URL is passed on.
        Intent intent = new Intent(this, ChatBigImageAcitvity.class);

        intent.putExtra("picture", deepInspectRecordImages.get(position).getImgUrl());
        startActivity(intent);
    }
}

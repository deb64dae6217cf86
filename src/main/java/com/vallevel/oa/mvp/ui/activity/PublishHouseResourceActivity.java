/*
 * Provides the form for publishing a new housing listing or editing an existing one, covering
 * residences, apartments, offices, parking spaces and shops. Intent extras pick the mode: a
 * serialized house switches to editing and pre-fills the form, while otherwise the deal type,
 * category and source come from integer extras. The activity serves as the presenter's view,
 * handing out each form value through getters and receiving province, city, county and project
 * lists through the fill methods. Up to five images sit in fixed slots, with the edited house's
 * images first and newly picked local paths after them. A published event on the RxBus ends the
 * screen with finish().
 */
package com.vallevel.oa.mvp.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.activity.ScanImageActivity;
import com.vallevel.oa.event.OrderHousePublishedEvent;
import com.vallevel.oa.mvp.bean.HouseBean;
import com.vallevel.oa.mvp.bean.ProjectBean;
import com.vallevel.oa.mvp.bean.RegionBean;
import com.vallevel.oa.mvp.contract.PublishHouseContract;
import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.mvp.presenter.PublishHousePresenter;
import com.vallevel.oa.mvp.ui.activity.base.BaseActivity;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.ImageUtil;
import com.vallevel.oa.utils.RxBus;
import com.vallevel.oa.utils.UiUtils;
import com.vallevel.oa.utils.Utils;
import com.vallevel.oa.widget.CommonDialog;
import com.vallevel.oa.widget.LocationPopupWindow2;
import com.vallevel.oa.widget.VillagePopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PublishHouseResourceActivity extends BaseActivity implements PublishHouseContract.View {
    /**
     * Marks a list choice that hasn't been made yet. Dialog picks are stored as 1-based indexes
     * into their string arrays, so a pick made through a dialog is never 0.
     */
    private static final int NOT_SELECT = 0;

    @BindView(R.id.et_additional_info)
    EditText etAdditionalInfo;
    @BindView(R.id.et_broker_name)
    EditText etBrokerName;
    @BindView(R.id.et_broker_tel)
    EditText etBrokerTel;
    @BindView(R.id.et_build_time)
    EditText etBuildTime;
    @BindView(R.id.et_floor)
    EditText etFloor;
    @BindView(R.id.et_floor_sum)
    EditText etFloorSum;
    @BindView(R.id.et_house_area)
    EditText etHouseArea;
    @BindView(R.id.et_house_price)
    EditText etHousePrice;
    @BindView(R.id.et_house_title)
    EditText etHouseTitle;
    @BindView(R.id.et_owner_name)
    TextView etOwnerName;
    @BindView(R.id.et_owner_tel)
    TextView etOwnerTel;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.iv_decoration)
    TextView ivDecoration;
    @BindView(R.id.iv_decoration1)
    TextView ivDecoration1;
    /**
     * Slots 0 to 4 of the image row. ivImagesDelete and rlImages below use the same order, so
     * index i in each list refers to the same slot.
     */
    @BindViews({R.id.iv_img1, R.id.iv_img2, R.id.iv_img3, R.id.iv_img4, R.id.iv_img5})
    List<ImageView> ivImages;
    @BindViews({R.id.iv_img1_delete, R.id.iv_img2_delete, R.id.iv_img3_delete, R.id.iv_img4_delete, R.id.iv_img5_delete})
    List<ImageView> ivImagesDelete;
    @BindView(R.id.iv_img1)
    ImageView ivImg1;
    @BindView(R.id.iv_img1_delete)
    ImageView ivImg1Delete;
    @BindView(R.id.iv_img2)
    ImageView ivImg2;
    @BindView(R.id.iv_img2_delete)
    ImageView ivImg2Delete;
    @BindView(R.id.iv_img3)
    ImageView ivImg3;
    @BindView(R.id.iv_img3_delete)
    ImageView ivImg3Delete;
    @BindView(R.id.iv_img4)
    ImageView ivImg4;
    @BindView(R.id.iv_img4_delete)
    ImageView ivImg4Delete;
    @BindView(R.id.iv_img5)
    ImageView ivImg5;
    @BindView(R.id.iv_img5_delete)
    ImageView ivImg5Delete;
    @BindView(R.id.ll_mian)
    LinearLayout llMian;
    @BindView(R.id.more1)
    ImageView more1;
    @BindView(R.id.more3)
    ImageView more3;
    @BindView(R.id.more4)
    ImageView more4;
    @BindView(R.id.more5)
    ImageView more5;
    @BindView(R.id.rb_full_decoration)
    RadioButton rbFullDecoration;
    @BindView(R.id.rb_have_decoration_shops)
    RadioButton rbHaveDecorationShops;
    @BindView(R.id.rb_hire)
    RadioButton rbHire;
    @BindView(R.id.rb_is_newhouse)
    RadioButton rbIsNewhouse;
    @BindView(R.id.rb_new_house)
    RadioButton rbNewHouse;
    @BindView(R.id.rb_no_decoration)
    RadioButton rbNoDecoration;
    @BindView(R.id.rb_no_decoration_shops)
    RadioButton rbNoDecorationShops;
    @BindView(R.id.rb_no_newhouse)
    RadioButton rbNoNewhouse;
    @BindView(R.id.rb_normal_decoration)
    RadioButton rbNormalDecoration;
    @BindView(R.id.rb_sell)
    RadioButton rbSell;
    @BindView(R.id.rb_used_house)
    RadioButton rbUsedHouse;
    @BindView(R.id.rl_all_floor)
    RelativeLayout rlAllFloor;
    @BindView(R.id.rl_area)
    RelativeLayout rlArea;
    @BindView(R.id.rl_decoration_station)
    RelativeLayout rlDecorationStation;
    @BindView(R.id.rl_decoration_station_shops)
    RelativeLayout rlDecorationStationShops;
    @BindView(R.id.rl_house_type)
    RelativeLayout rlHouseType;
    @BindViews({R.id.rl_img1, R.id.rl_img2, R.id.rl_img3, R.id.rl_img4, R.id.rl_img5})
    List<RelativeLayout> rlImages;
    @BindView(R.id.rl_img1)
    RelativeLayout rlImg1;
    @BindView(R.id.rl_img2)
    RelativeLayout rlImg2;
    @BindView(R.id.rl_img3)
    RelativeLayout rlImg3;
    @BindView(R.id.rl_img4)
    RelativeLayout rlImg4;
    @BindView(R.id.rl_img5)
    RelativeLayout rlImg5;
    @BindView(R.id.rl_in_village)
    RelativeLayout rlInVillage;
    @BindView(R.id.rl_is_new_house)
    RelativeLayout rlIsNewHouse;
    @BindView(R.id.rl_on_floor)
    RelativeLayout rlOnFloor;
    @BindView(R.id.rl_on_floor_car)
    RelativeLayout rlOnFloorCar;
    @BindView(R.id.rl_orientation)
    RelativeLayout rlOrientation;
    @BindView(R.id.rl_owner_name)
    RelativeLayout rlOwnerName;
    @BindView(R.id.rl_owner_tel)
    RelativeLayout rlOwnerTel;
    @BindView(R.id.rl_parking_space_type)
    RelativeLayout rlParkingSpaceType;
    @BindView(R.id.sv_content)
    ScrollView svContent;
    @BindView(com.framework.form.R.id.title_bar)
    View titleBar;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.tv_additional_info)
    TextView tvAdditionalInfo;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_broker_name)
    TextView tvBrokerName;
    @BindView(R.id.tv_broker_tel)
    TextView tvBrokerTel;
    @BindView(R.id.tv_build_time)
    TextView tvBuildTime;
    @BindView(R.id.tv_floor)
    TextView tvFloor;
    @BindView(R.id.tv_floor1)
    TextView tvFloor1;
    @BindView(R.id.tv_floor2)
    TextView tvFloor2;
    @BindView(R.id.tv_floor_index)
    TextView tvFloorIndex;
    @BindView(R.id.tv_floor_index1)
    TextView tvFloorIndex1;
    @BindView(R.id.tv_floor_sum)
    TextView tvFloorSum;
    @BindView(R.id.tv_hire_type)
    TextView tvHireType;
    @BindView(R.id.tv_house_area)
    TextView tvHouseArea;
    @BindView(R.id.tv_house_layout)
    TextView tvHouseLayout;
    @BindView(R.id.tv_house_layout_title)
    TextView tvHouseLayoutTitle;
    @BindView(R.id.tv_house_orientation)
    TextView tvHouseOrientation;
    @BindView(R.id.tv_house_orientation_title)
    TextView tvHouseOrientationTitle;
    @BindView(R.id.tv_house_price)
    TextView tvHousePrice;
    @BindView(R.id.tv_house_title)
    TextView tvHouseTitle;
    @BindView(R.id.tv_house_type)
    TextView tvHouseType;
    @BindView(R.id.tv_isnew_house)
    TextView tvIsnewHouse;
    @BindView(R.id.tv_owner)
    TextView tvOwner;
    @BindView(R.id.tv_owner_name)
    TextView tvOwnerName;
    @BindView(R.id.tv_owner_tel)
    TextView tvOwnerTel;
    @BindView(R.id.tv_parking_space_type)
    TextView tvParkingSpaceType;
    @BindView(R.id.tv_parking_space_type_name)
    TextView tvParkingSpaceTypeName;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_pay_type_title)
    TextView tvPayTypeTitle;
    @BindView(R.id.tv_project)
    TextView tvProject;
    @BindView(R.id.tv_project_title)
    TextView tvProjectTitle;
    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.tv_province_title)
    TextView tvProvinceTitle;
    @BindView(R.id.tv_source_info)
    TextView tvSourceInfo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_yuan)
    TextView tvYuan;

    /**
     * Created once by createPresenter and then used by the click handlers to publish and to load
     * region lists.
     */
    private PublishHousePresenter mPublishHousePresenter;
    //支付方式
    private int mPayType = NOT_SELECT;
    /**
     * Project picked from the village popup or the project dialog. It is cleared whenever the
     * region changes, and while it is null getProjectId falls back to the edited house's project.
     */
    private ProjectBean mProject;
    /**
     * Name of a project picked or typed in the village popup. locationFinalSelected resets it to
     * null when a new region is completed.
     */
    private String mProjectName;

    /**
     * 1-based indexes into mHouseLayoutList and mHouseOrientationList. They stay at NOT_SELECT
     * until the user chooses one or initData loads one from the edited house.
     */
    private int mHouseLayout = NOT_SELECT;
    private int mOrientation = NOT_SELECT;
    /**
     * Region picks in progress inside the location popup. Choosing a province clears city and
     * county, and choosing a city clears county.
     */
    private RegionBean mProvince;
    private RegionBean mCity;
    private RegionBean mCountry;
    /**
     * Snapshot of the in-progress picks, taken by locationFinalSelected once a selection reaches
     * its last level. The getFinal*Id methods read these only while mLocationSelected is true.
     */
    private RegionBean mFinalProvince;
    private RegionBean mFinalCity;
    private RegionBean mFinalCountry;
    /**
     * True only between completing a region selection and starting a new one. While it is false,
     * final ids come from the edited house, or are -1 for a new listing.
     */
    private boolean mLocationSelected;

    private final static int REQUEST_IMAGE = 100;
    private final static int REQUEST_CAPTURE = 101;
    private static final int PHOTO_REQUEST_TAKEPHOTO   = 7;// 拍摄照片
    private static final int PHOTO_REQUEST_GALLERY = 8;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT         = 9;// 结果
    /**
     * URI of the latest camera file or gallery pick. onActivityResult resolves it to a file path.
     */
    private Uri mUriTempFile;

    /**
     * Local paths of images picked during this session, in the order they were added. On screen
     * and in the viewer they follow the edited house's own images.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();

    private String[] mPayTypeList;//支付方式列表
    private String[] mPriceRangeList;//价格范围列表
    private String[] mAreaRangeList;//面积
    /**
     * Floor list shared by parking spaces and shops. initData fills it from a different resource
     * array for each category, and the floor dialog writes its pick to mParkingSpaceFloor.
     */
    private String[] mFloorList;//楼层
    private String[] mParkSpaceTypeList;//车位类型
    private String[] mHouseLayoutList;//户型
    private String[] mHouseOrientationList;//朝向
    private String[] mImageSource;
    /**
     * Deal type. A value of 1 is treated as rent, with a whole-number price in yuan; any other
     * value is treated as sale, with the price typed in ten thousands. It comes from the intent or
     * from the edited house.
     */
    private int mType = NOT_SELECT;
    /**
     * Listing category. Values 1, 2 and 3 share the residential fields, 4 is a parking space, and
     * any other value gets the shop labels in setSourceInfo and the shop rows when it is 5.
     */
    private int mHouseType = 1;//房源类别
    /**
     * Listing source. A value of 1 hides the owner fields and skips their checks; any other value
     * makes them required.
     */
    private int mHouseResource = 1;//房源
    /**
     * Also holds a shop's floor when mHouseType is 5, because the floor dialog writes here for
     * both categories and checkInput reads it for both.
     */
    private int mParkingSpaceFloor = NOT_SELECT;//车位楼层
    private int mParkingSpaceType = NOT_SELECT;//车位类型
    private String mResourcesType;
    /**
     * Closing-line flag from the intent, 1 when the extra is absent. getClosingLineType passes it
     * through unchanged.
     */
    private int mIsClosingLine;

    /**
     * House being edited, or null when publishing a new listing. removeImages changes its imgs
     * list in place, so getOldImgs reports what remains after deletions.
     */
    private HouseBean mHouse;
    private File mCurrentPhotoFile;
    /**
     * Stays true for a new listing. It is set to false when a house arrives in the intent, which
     * makes getHouseType return the stored value instead of reading the radio button.
     */
    private Boolean isPublish = true;
    /**
     * Rebuilt on every project click, so each popup is created with the district that is current
     * at that moment.
     */
    private VillagePopupWindow mVillagePopupWindow;
    ///不允许输入特殊符号
    InputFilter inputFilter = new InputFilter() {
        //保留了默認的字元集，增加了對emoji表情的限制
        Pattern emoji = Pattern.compile("[\ud83c\udC00-\ud83c\udfff]|[\ud83d\udC00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        // Returning an empty string drops the whole inserted text when any part of it matches, and
        // returning null keeps the insertion unchanged. A pasted sentence that contains one
        // matching character is therefore discarded entirely, and a message is shown.
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                showMsg("输入格式有误");
                return "";
            }
            return null;
        }
    };

    //创建presenter
    @Override
    public IPresenter createPresenter() {
        // Lazy creation means repeated calls return the same instance, which the click handlers
        // later reach through mPublishHousePresenter.
        if (mPublishHousePresenter == null) {
            mPublishHousePresenter = new PublishHousePresenter();
        }
        return mPublishHousePresenter;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // The action text in the title bar is the publish button, handled by publishOrderClick.
        if (tvAction != null) {
            tvAction.setText(getResources().getString(R.string.string_order_publish));
            tvAction.setVisibility(View.VISIBLE);
        }
    }

    //按房源类别设置信息标题
    private void setSourceInfo(int category) {
        // Category 4 switches the new-item label to parking wording. Any category outside 1 to 4,
        // including 5, gets the shop labels.
        if (category == 1) {
            tvSourceInfo.setText("住宅信息：");
            tvIsnewHouse.setText("是否新房");
        } else if (category == 2) {
            tvSourceInfo.setText("公寓信息：");
            tvIsnewHouse.setText("是否新房");
        } else if (category == 3) {
            tvSourceInfo.setText("写字楼信息：");
            tvIsnewHouse.setText("是否新房");
        } else if (category == 4) {
            tvSourceInfo.setText("车位信息：");
            tvIsnewHouse.setText("是否新车位");
        } else {
            tvSourceInfo.setText("商铺信息：");
            tvIsnewHouse.setText("是否新商铺");
        }
    }

    //初始化视图
    @Override
    public void initViews(Bundle savedInstanceState) {
        // The emoji filter runs before the 30-character limit. A rejected insertion reaches the
        // length filter already emptied, so it never counts toward the limit.
        etHouseTitle.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(30)}); // 包含空格
        etBrokerTel.requestFocus();

        // Without a house extra, the screen is in publish mode and reads deal type, category and
        // source from the intent, each defaulting to 1.
        if (getIntent() != null) {
            mHouse = (HouseBean) getIntent().getSerializableExtra("data");
            mResourcesType = getIntent().getStringExtra("resourcesType");//房源type存在
            mIsClosingLine = getIntent().getIntExtra("isClosingLine", 1);
            if (mHouse != null) {//有房源
                isPublish = false;
                mHouseType = mHouse.category;
                mHouseResource = 0;//我的房源mHouseResource=0,筛选房源mHouseResource=1
                // Categories 1 to 3 keep their deal type in houseSign and the others keep it in
                // sign. initData reads the same fields again.
                if (mHouse.category == 1 || mHouse.category == 2 || mHouse.category == 3) {
                    mType = mHouse.houseSign;
                } else {
                    mType = mHouse.sign;
                }
                // A houseType of 0 checks the new-house button, which matches getHouseType
                // reporting 0 for a checked button.
                if (mHouse.houseType == 0) {
                    rbIsNewhouse.setChecked(true);
                } else {
                    rbIsNewhouse.setChecked(false);
                }
                setSourceInfo(mHouse.category);
            } else {//没有房源
                isPublish = true;
                mType = getIntent().getIntExtra("house_deal_type", 1);//交易类型
                mHouseType = getIntent().getIntExtra("house_rent_sall_type", 1);//房源类别
                mHouseResource = getIntent().getIntExtra("house_resource", 1);//筛选房源mHouseResource=1
                setSourceInfo(mHouseType);
            }
        }
        // Rent prices accept digits only. Sale prices are entered in ten thousands, so they also
        // accept a decimal point, and the watcher below limits them to two decimals.
        if (mType == 1) {
            etHousePrice.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {//输入价格
            etHousePrice.setLines(1);
            etHousePrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            etHousePrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String s = editable.toString();

                    //最多保留两位小数
                    int posDot = s.indexOf(".");
                    // There is nothing to trim when there is no dot, or when the dot is the first
                    // character.
                    if (posDot <= 0) return;
                    // Deleting a character edits the Editable again, so this method runs once more
                    // per deletion until at most two decimals remain. For example, "12.345" has
                    // its dot at 2 and three decimals, so index 5 is removed, leaving "12.34". A
                    // pasted "1.23456" loses index 4 on each pass until it reads "1.23".
                    if (s.length() - posDot - 1 > 2) {
                        editable.delete(posDot + 3, posDot + 4);
                    }
                }
            });
        }

        // Area gets the same two-decimal trim in every mode and category; for example, "88.888"
        // becomes "88.88".
        etHouseArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                int posDot = s.indexOf(".");
                if (posDot <= 0) return;
                if (s.length() - posDot - 1 > 2) {
                    editable.delete(posDot + 3, posDot + 4);
                }
            }
        });

        // Slot sizes are fixed before showImages fills the slots and places the add-image tile, so
        // an edited house shows its existing images as soon as the views are ready.
        initIconSize();
        showImages();

        regRxBusEvent();
    }

    @Override
    public void initData() {
        // Parking spaces use their own pay-type array. payStyleClick indexes positions 0 to 5 of
        // whichever array is chosen here.
        if (this.mHouseType == 4) {
            mPayTypeList = getResources().getStringArray(R.array.rent_parking_space_pay_type);
        } else {
            mPayTypeList = getResources().getStringArray(R.array.pay_type);
        }
        mHouseLayoutList = getResources().getStringArray(R.array.house_layout);
        mHouseOrientationList = getResources().getStringArray(R.array.house_orientation);
        mImageSource = getResources().getStringArray(R.array.image_source);
        // For an edit, category, deal type and source are read again from the house. Parking
        // spaces and shops keep them in sign and source, and other categories keep them in
        // houseSign and houseSource.
        if (mHouse != null) {//编辑房源
            this.mHouseType = mHouse.category;
            if (mHouseType == 4 || mHouseType == 5) {
                this.mType = mHouse.sign;
                mHouseResource = this.mHouse.source;
            } else {
                this.mType = mHouse.houseSign;
                mHouseResource = this.mHouse.houseSource;
            }
        }

        // Each category reveals its own rows and sets the price unit label: yuan for rent and ten
        // thousand yuan for sale.
        if (mHouseType == 4) {//车位
            this.tvTitle.setText("编辑车位");
            this.rlParkingSpaceType.setVisibility(View.VISIBLE);
            this.rlOnFloorCar.setVisibility(View.VISIBLE);
            this.rlInVillage.setVisibility(View.VISIBLE);
            mParkSpaceTypeList = getResources().getStringArray(R.array.parking_space_type);
            mFloorList = getResources().getStringArray(R.array.parking_space_floor);
            if (mType == 1) {//出租
                tvYuan.setText("(元)");
                mPriceRangeList = UiUtils.getStringArray(R.array.parking_space_rent_price);
            } else {//出售
                // The new-house row is shown only for sale listings whose source is 1.
                if (mHouseResource == 1) {
                    this.rlIsNewHouse.setVisibility(View.VISIBLE);
                    this.rbIsNewhouse.setChecked(true);
                }
                this.rbIsNewhouse.setChecked(true);
                tvYuan.setText("(万元)");
                mPriceRangeList = UiUtils.getStringArray(R.array.parking_space_sell_price);
            }
        } else if (mHouseType == 5) {//商铺
            this.rlDecorationStationShops.setVisibility(View.VISIBLE);
            this.rlArea.setVisibility(View.VISIBLE);
            this.tvTitle.setText("编辑商铺");
            mAreaRangeList = UiUtils.getStringArray(R.array.shops_area);
            this.rlOnFloorCar.setVisibility(View.VISIBLE);
            mFloorList = getResources().getStringArray(R.array.shops_floor);
            if (mType == 1) {//出租
                tvYuan.setText("(元)");
                mPriceRangeList = UiUtils.getStringArray(R.array.price_rent_range);
            } else {//出售
                tvYuan.setText("(万元)");
                if (mHouseResource == 1) {
                    this.rlIsNewHouse.setVisibility(View.VISIBLE);
                    this.rbIsNewhouse.setChecked(true);
                }
                mPriceRangeList = UiUtils.getStringArray(R.array.shops_sell_price);
            }
        } else {
            this.rlDecorationStation.setVisibility(View.VISIBLE);
            this.rlHouseType.setVisibility(View.VISIBLE);
            this.rlOrientation.setVisibility(View.VISIBLE);
            this.rlArea.setVisibility(View.VISIBLE);
            this.rlOnFloor.setVisibility(View.VISIBLE);
            this.rlAllFloor.setVisibility(View.VISIBLE);
            this.rlInVillage.setVisibility(View.VISIBLE);
            if (mType == 1) {//出租
                tvYuan.setText("(元)");
            } else {//出售
                tvYuan.setText("(万元)");
                if (mHouseResource == 1) {
                    this.rlIsNewHouse.setVisibility(View.VISIBLE);
                    this.rbIsNewhouse.setChecked(true);
                }
                this.rbIsNewhouse.setChecked(true);
            }
            if (mHouseType == 1) {
                tvTitle.setText("编辑住宅");
            } else if (mHouseType == 2) {
                tvTitle.setText("编辑公寓");
            } else if (mHouseType == 3) {
                tvTitle.setText("编辑写字楼");
            }
        }

        // The broker fields default to the session user. An edited house replaces them a few lines
        // below.
        this.etBrokerName.setText(Session.getInstance().getUserName());
        this.etBrokerTel.setText(Session.getInstance().getPhoneNum());
        if (mHouse != null) {
            if (mHouseType == 4) {
                this.etOwnerName.setText(mHouse.name);
                this.etOwnerTel.setText(mHouse.phone);
                mParkingSpaceType = mHouse.parkingType;
                mParkingSpaceFloor = mHouse.parkingFloor;
            } else if (mHouseType == 5) {
                this.etOwnerName.setText(mHouse.name);
                this.etOwnerTel.setText(mHouse.phone);
                mParkingSpaceType = mHouse.parkingType;
                mParkingSpaceFloor = mHouse.shopsFloor;
            } else {
                this.etOwnerName.setText(mHouse.sellName);
                this.etOwnerTel.setText(mHouse.sellPhone);
            }
            this.etBrokerName.setText(mHouse.agentName);
            this.etBrokerTel.setText(mHouse.agentPhone);
            this.rbUsedHouse.setChecked(mHouse.houseType == 1);//二手房
            this.rbNewHouse.setChecked(mHouse.houseType == 0);//非二手房
            this.tvProvince.setText(mHouse.provinceName + " " + mHouse.cityName + " " + mHouse.areaName);
            // sellPay is 1-based, so its label comes from index sellPay - 1; a stored 2 shows
            // mPayTypeList[1] and keeps 2 as the current pay type.
            if (mPayTypeList.length >= mHouse.sellPay) {
                mPayType = mHouse.sellPay;
                this.tvPayType.setText(mPayTypeList[mHouse.sellPay - 1]);
            }
        }

        if (mHouseType == 1 || mHouseType == 2 || mHouseType == 3) {
            if (mHouse != null) {
                this.rbNoDecoration.setChecked(mHouse.houseRenovation == 1);//毛坯房
                this.rbFullDecoration.setChecked(mHouse.houseRenovation == 0);//精装修
                this.rbNormalDecoration.setChecked(mHouse.houseRenovation == 2);//普通装修

                // Same 1-based lookup as pay type: a houseDoor of 3 shows mHouseLayoutList[2] and
                // is kept as the current layout choice.
                if (mHouseLayoutList.length >= mHouse.houseDoor) {//户型
                    mHouseLayout = mHouse.houseDoor;
                    this.tvHouseLayout.setText(mHouseLayoutList[mHouse.houseDoor - 1]);
                }

                if (mHouseOrientationList.length >= mHouse.houseOrientation) {//朝向
                    mOrientation = mHouse.houseOrientation;
                    this.tvHouseOrientation.setText(mHouseOrientationList[mHouse.houseOrientation - 1]);
                }
                this.etBuildTime.setText(mHouse.houseYears);//年代
                this.etHouseTitle.setText(mHouse.sellTitle);//房源标题
                this.etFloor.setText(String.valueOf(mHouse.houseFloor));//楼层
                this.etFloorSum.setText(String.valueOf(mHouse.houseTotalFloor));//楼栋总层数
                this.tvProject.setText(mHouse.projectName);//小区
                this.etHouseArea.setText(mHouse.houseArea);//面积
                // Sale prices are stored in yuan and shown in ten thousands, so 1500000 appears as
                // "150.0". getHousePrice multiplies the value back when publishing.
                if (mHouse.houseSign == 0) {//出售
                    try {
                        Double tempPrice = Double.parseDouble(String.valueOf(mHouse.sellPrice)) / 10000;
                        this.etHousePrice.setText(String.valueOf(tempPrice));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {//出租
                    this.etHousePrice.setText(mHouse.sellPrice + "");
                }
            }
        } else if (mHouseType == 4) {//车位
            if (mHouse != null) {
                this.etHouseTitle.setText(mHouse.title);//房源标题
                // parkingType and parkingFloor are 1-based like the dialog picks, so each indexes
                // its array with - 1.
                this.tvParkingSpaceType.setText(mParkSpaceTypeList[mHouse.parkingType - 1]);//车位类型
                this.tvFloor.setText(mFloorList[mHouse.parkingFloor - 1]);//楼层
                this.tvProject.setText(mHouse.projectName);//小区
                this.etBuildTime.setText(mHouse.years);//年代
                if (mHouse.sign == 0) {//出售
                    // Shown in ten thousands with the fraction kept, so 1255000 shows as "125.5".
                    this.etHousePrice.setText(mHouse.price.doubleValue() / 10000 + "");
                } else {
                    this.etHousePrice.setText(mHouse.price + "");
                }
            }
        } else if (mHouseType == 5) {//商铺
            if (mHouse != null) {
                this.etHouseTitle.setText(mHouse.title);//房源标题
                // Shop transfer-fee choice: renovationType 1 checks the first button and 2 checks
                // the second, the same values getShopRenovation returns.
                this.rbHaveDecorationShops.setChecked(mHouse.renovationType == 1);//有转让费
                this.rbNoDecorationShops.setChecked(mHouse.renovationType == 2);//无转让费
                this.etHouseArea.setText(mHouse.acreage);//面积
                this.tvFloor.setText(mFloorList[mHouse.shopsFloor - 1]);//楼层
                this.etBuildTime.setText(mHouse.years);//年代
                if (mHouse.sign == 0) {//出售
                    this.etHousePrice.setText(mHouse.price.doubleValue() / 10000 + "");
                } else {
                    this.etHousePrice.setText(mHouse.price + "");
                }
            }
        }
        if (mHouse != null) {
            this.etAdditionalInfo.setText(mHouse.houseExplain);//补充说明
        }
        // Source 1 hides the owner block, and checkInput skips the owner checks under the same
        // condition.
        if (mHouseResource == 1) {//筛选的房源
            this.rlOwnerName.setVisibility(View.GONE);
            this.rlOwnerTel.setVisibility(View.GONE);
            this.tvOwner.setVisibility(View.GONE);
        }
    }


    private void regRxBusEvent() {
        // While subscribed, a published event on the bus shows a success message and closes the
        // screen. The subscription is added to mCompositeSubscription, which belongs to the base
        // activity.
        mCompositeSubscription.add(RxBus.getInstance()
                .toObservable(OrderHousePublishedEvent.class).subscribe(event -> {
                    showMsg(R.string.house_published_succeed);
                    finish();
                })
        );
    }

    @Override
    protected int getCurrentTitle() {
        // New listings use the "new" title resource and edits use the "edit" one.
        return mHouse == null ? R.string.string_new : R.string.edit;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_house;
    }

    @OnClick(R.id.tv_action)
    public void publishOrderClick() {
        // If any check fails, only its message appears. The confirm dialog ignores outside touches
        // and the back key, so the user has to press a button. Only the right button calls
        // publish(), which takes no arguments; the form values are exposed through this activity's
        // getters.
        if (checkInput()) {
            CommonDialog commonDialog = new CommonDialog.noIconBuilder(this)
                    .setMode(1).setTitle("提示")
                    .setMessage("确认发布？")
                    .setLeftButtonText(getResources().getString(R.string.common_cancel))
                    .setRightButtonText(getResources().getString(R.string.common_ok2))
                    .setLeftButtonClickListener(dialogInterface -> {
                        dialogInterface.cancel();
                    })
                    .setRightButtonClickListener(dialog -> {
                        dialog.cancel();
                        mPublishHousePresenter.publish();
                    }).create();
            commonDialog.setCanceledOnTouchOutside(false);
            commonDialog.setCancelable(false);
        }
    }

    /**
     * 检查输入数据
     */
    private boolean checkInput() {
        // Owner name and phone are checked only when their rows are visible, that is, for sources
        // other than 1. Both phone checks test only that the trimmed text is exactly 11 characters
        // long. The first failing check shows its message, focuses its field and stops the rest.
        if (this.mHouseResource != 1) {
            //业主姓名
            if (TextUtils.isEmpty(getOwnerName())) {
                showMsg(R.string.no_owner_name_tip);
                this.etOwnerName.requestFocus();
                return false;
            }

            //业主电话
            if (TextUtils.isEmpty(getOwnerTel())) {
                showMsg(R.string.no_owner_tel_tip);
                this.etOwnerTel.requestFocus();
                return false;
            }
            //判断业主电话号码是否正确

            if (getOwnerTel().length() != 11) {
                showMsg(R.string.err_owner_tel_tip);
                this.etOwnerTel.requestFocus();
                return false;
            }
        }


        //经纪人姓名
        if (TextUtils.isEmpty(getBrokerName())) {
            showMsg(R.string.no_broker_name_tip);
            this.etBrokerName.requestFocus();
            return false;
        }

        //经纪人电话
        if (TextUtils.isEmpty(getBrokerTel())) {
            showMsg(R.string.no_broker_tel_tip);
            this.etBrokerTel.requestFocus();
            return false;
        }
        //判断经纪人电话号码是否正确
        if (getBrokerTel().length() != 11) {
            showMsg(R.string.err_broker_tel_tip);
            this.etBrokerTel.requestFocus();
            return false;
        }

        //房源标题
        if (TextUtils.isEmpty(getHouseTitle())) {
            showMsg(R.string.no_house_title_tip);
            this.etHouseTitle.requestFocus();
            return false;
        }

        //租金价格
        if (TextUtils.isEmpty(getHousePrice())) {
            // The price is checked through getHousePrice, so a sale price that fails to parse
            // comes back empty and is reported as missing here.
            showMsg(R.string.no_house_price_tip);
            this.etHousePrice.requestFocus();
            return false;
        }
        //区域
        if (TextUtils.isEmpty(tvProvince.getText().toString().trim())) {
            showMsg(R.string.no_region_tip);
            this.tvProvince.requestFocus();
            return false;
        }
        //支付方式
        if (getPayType() == NOT_SELECT) {
            // Pay type must be chosen through the dialog or loaded from the edited house.
            showMsg(R.string.no_pay_type_tip);
            this.tvPayType.requestFocus();
            return false;
        }
        //建成年代(年份)
        String builtTimeStr = getBuiltTime();
        if (TextUtils.isEmpty(builtTimeStr)) {
            showMsg(R.string.no_built_time_tip);
            this.etBuildTime.requestFocus();
            return false;
        }
        // The year must parse as an integer from 1900 through the current calendar year,
        // inclusive. "1899", a future year and "90s" all fail with the same message.
        try {
            int builtYear = Integer.parseInt(builtTimeStr);
            if (builtYear < 1900 || builtYear > Calendar.getInstance().get(Calendar.YEAR)) {
                showMsg(R.string.err_built_time_tip);
                this.etBuildTime.requestFocus();
                return false;
            }
        } catch (Exception e) {
            showMsg(R.string.err_built_time_tip);
            this.etBuildTime.requestFocus();
            return false;
        }

        //小区
        if (this.mHouseType == 1 || this.mHouseType == 2 || this.mHouseType == 3) {
            //小区
            if (TextUtils.isEmpty(getProject())) {
                // Categories 1 to 3 also need a project, a layout, an orientation, a numeric area
                // and both floor fields.
                showMsg(R.string.no_project_tip);
                this.tvProject.requestFocus();
                return false;
            }
            if (TextUtils.isEmpty(getProject())) {
                showMsg(R.string.no_project_tip);
                this.tvProject.requestFocus();
                return false;
            }
            //户型
            if (getHouseLayout() == NOT_SELECT) {
                showMsg(R.string.no_house_layout_tip);
                this.tvHouseLayout.requestFocus();
                return false;
            }
            //朝向
            if (getOrientation() == NOT_SELECT) {
                showMsg(R.string.no_house_orientation_tip);
                this.tvHouseOrientation.requestFocus();
                return false;
            }
            //面积
            if (TextUtils.isEmpty(getHouseArea())) {
                showMsg(R.string.no_house_area_tip);
                this.etHouseArea.requestFocus();
                return false;
            }
            // Parsing serves as the numeric check: text that Float.valueOf rejects, such as
            // "12..5", fails here.
            try {
                float squareMeters = Float.valueOf(getHouseArea());
            } catch (NumberFormatException e) {
                showMsg(R.string.err_house_area_tip);
                this.etHouseArea.requestFocus();
                return false;
            }
            //楼层
            if (TextUtils.isEmpty(getHouseFloor())) {
                showMsg(R.string.no_house_floor_tip);
                this.etFloor.requestFocus();
                return false;
            }
            //总楼层
            if (TextUtils.isEmpty(getBuildingFloor())) {
                showMsg(R.string.no_house_floor_sum_tip);
                this.etFloorSum.requestFocus();
                return false;
            }
            //总楼层小于楼层
            try {
                // The floor must not exceed the total floors, so floor 12 of 10 fails. If either
                // value isn't an integer, the exception is only logged and validation continues.
                int houseFloor = Integer.parseInt(getHouseFloor());
                int buildingFloor = Integer.parseInt(getBuildingFloor());
                if (houseFloor > buildingFloor) {
                    showMsg(R.string.house_floor_err_tip);
                    this.etFloor.requestFocus();
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (this.mHouseType == 4) {//车位
            // Parking spaces need a project, plus a type and a floor picked from their dialogs.
            if (TextUtils.isEmpty(getProject())) {
                showMsg(R.string.no_project_tip);
                this.tvProject.requestFocus();
                return false;
            }
            if (TextUtils.isEmpty(getProject())) {
                showMsg(R.string.no_project_tip);
                this.tvProject.requestFocus();
                return false;
            }
            //车位类型
            if (getParkingSpaceType() == NOT_SELECT) {
                showMsg(R.string.no_parking_space_type);
                this.tvParkingSpaceType.requestFocus();
                return false;
            }
            //楼层
            if (getParkingSpaceFloor() == NOT_SELECT) {
                showMsg(R.string.no_house_floor_tip);
                this.tvFloor.requestFocus();
                return false;
            }

        } else if (this.mHouseType == 5) {//商铺
            //面积
            if (TextUtils.isEmpty(getHouseArea())) {
                // Shops need a numeric area and a floor. The floor check reads mParkingSpaceFloor,
                // where the shop floor pick is stored.
                showMsg(R.string.no_house_area_tip);
                this.etHouseArea.requestFocus();
                return false;
            }
            try {
                float squareMeters = Float.valueOf(getHouseArea());
            } catch (NumberFormatException e) {
                showMsg(R.string.err_house_area_tip);
                this.etHouseArea.requestFocus();
                return false;
            }
            //楼层
            if (getParkingSpaceFloor() == NOT_SELECT) {
                showMsg(R.string.no_house_floor_tip);
                this.tvFloor.requestFocus();
                return false;
            }
        }
        //图片
        if (getCurrentImageNum() == 0) {
            // Every category requires at least one image, either existing or newly picked.
            showMsg(R.string.no_house_img_tip);
            return false;
        }
        return true;
    }

    @Override
    public String getOwnerName() {
        // The owner and broker getters return trimmed text, so input made only of spaces counts as
        // empty in checkInput.
        return this.etOwnerName.getText().toString().trim();
    }

    @Override
    public String getOwnerTel() {
        return this.etOwnerTel.getText().toString().trim();
    }

    @Override
    public String getBrokerName() {
        return this.etBrokerName.getText().toString().trim();
    }

    @Override
    public String getBrokerTel() {
        return this.etBrokerTel.getText().toString().trim();
    }

    @Override
    public String getHouseTitle() {
        return this.etHouseTitle.getText().toString().trim();
    }

    @Override
    public boolean isPublish() {
        // Tells the presenter whether this is a new listing or an edit of mHouse.
        return this.isPublish;
    }

    @Override
    public String getResourcesType() {
        // A resources type of "2" is reported as an empty string; any other value, or none (the
        // hall's new button passes none), is passed through as is.
        if ("2".equals(this.mResourcesType)) {
            return "";
        }
        return this.mResourcesType;
    }

    @Override
    public int getClosingLineType() {
        return this.mIsClosingLine;
    }

    @Override
    public String getHousePrice() {
        // Rent prices are returned as typed. Sale prices are multiplied by 10000, rounded and cast
        // to int: "125.5" becomes "1255000", "10.04" "100400". Values beyond the int range clamp to
        // Integer.MAX_VALUE.
        if (this.mType == 1) {
            return this.etHousePrice.getText().toString().trim();
        } else {
            String price = this.etHousePrice.getText().toString().trim();
            if (TextUtils.isEmpty(price)) {
                return price;
            }
            try {
                return (int) (Double.parseDouble(price) * 10000 + 0.5) + "";
            } catch (NumberFormatException e) {
                return "";
            }
        }
    }

    @Override
    public int getDealType() {
        return mType;
    }

    @Override
    public int getType() {
        return this.mHouseType;
    }

    @Override
    public String getHouseId() {
        // Empty for a new listing.
        return mHouse != null ? mHouse.id : "";
    }

    @Override
    public String getProjectId() {
        // A project picked in this session takes precedence over the one stored on the edited
        // house. With neither, the id is empty.
        if (mProject != null) {
            return mProject.id;
        } else if (mHouse != null) {
            return mHouse.projectId;
        }
        return "";
    }

    @Override
    public int getHouseResource() {
        return this.mHouseResource;
    }

    @Override
    public int getHouseType() {
        // In publish mode the radio button decides: checked new gives 0, otherwise 1. In edit mode
        // the stored houseType is returned, whatever the buttons show.
        if (isPublish) {
            return !this.rbIsNewhouse.isChecked() ? 1 : 0;
        } else {
            return mHouse.houseType;
        }
    }

    @Override
    public String getProject() {
        // Reads the label text, so a project name typed in the village popup also passes the
        // project check even without an id.
        return this.tvProject.getText().toString().trim();
    }

    /**
     * 选择小区
     */
    @OnClick(R.id.tv_project)
    public void projectClick() {
        // Project search is scoped to a region, so a region must be chosen first.
        if (TextUtils.isEmpty(this.tvProvince.getText().toString().trim())) {
            showMsg(R.string.no_location_tip);
            return;
        }
        int countryId = getFinalCountryId();
        int cityId = getFinalCityId();
        String districtId = "";
        // The district passed to the popup is the county id when there is one, otherwise the city
        // id, otherwise empty. For example, a county of -1 and a city of 320 give "320".
        if (countryId != -1) {
            districtId = String.valueOf(countryId);
        } else if (cityId != -1) {
            districtId = String.valueOf(cityId);
        }
        mVillagePopupWindow = new VillagePopupWindow(this, districtId);
        mVillagePopupWindow.showAtLocation();
        // Two callbacks arrive here. getValue supplies a full project and so also sets the id;
        // getProject supplies only a name and leaves mProject as it was.
        mVillagePopupWindow.setOnSelectListener(new VillagePopupWindow.OnSelectListener() {
            @Override
            public void getValue(ProjectBean project) {
                if (project != null) {
                    mProjectName = project.projectName;
                    mProject = project;
                    tvProject.setText(project.projectName);
                }

            }

            @Override
            public void getProject(String projrctName) {
                if (!TextUtils.isEmpty(projrctName)) {
                    mProjectName = projrctName;
                    tvProject.setText(projrctName);
                }
            }
        });
    }

    @Override
    public int getPayType() {
        // Rent picks give values 1 to 4 and sale picks give 5 or 6, each a 1-based position in
        // mPayTypeList.
        return this.mPayType;
    }

    /**
     * 选择支付方式
     */
    @OnClick(R.id.tv_pay_type)
    public void payStyleClick() {
        String title = getResources().getString(R.string.pay_type);
        String[] items;
        // Sale deals (type 0) offer entries 4 and 5 of the pay array; every other deal type offers
        // entries 0 to 3.
        if (mType == 0) {
            items = new String[2];
            items[0] = mPayTypeList[4];
            items[1] = mPayTypeList[5];
        } else {
            items = new String[4];
            items[0] = mPayTypeList[0];
            items[1] = mPayTypeList[1];
            items[2] = mPayTypeList[2];
            items[3] = mPayTypeList[3];
        }
        showDialog(title, items, (dialog, which) -> {
            // The stored value is 1-based over the whole array. A rent pick of the third entry
            // stores 3. A sale pick of the second offered entry stores 2 + 4 = 6, which is
            // mPayTypeList[5], as initData expects when it shows sellPay - 1.
            mPayType = which + 1;
            tvPayType.setText(items[which]);
            if (mType == 0) {
                mPayType += 4;
            }
        });
    }

    @Override
    public String getBuiltTime() {
        return this.etBuildTime.getText().toString().trim();
    }

    /**
     * 选择户型
     */
    @OnClick(R.id.tv_house_layout)
    public void houseLayoutClick() {
        String title = getResources().getString(R.string.house_layout);
        showDialog(title, mHouseLayoutList, (dialog, which) -> {
            // Stored 1-based, so the first layout is 1 and stays distinct from NOT_SELECT. The
            // orientation dialog below follows the same rule.
            mHouseLayout = which + 1;
            tvHouseLayout.setText(mHouseLayoutList[which]);
        });
    }

    @Override
    public int getRenovation() {
        // Full decoration maps to 0, none to 1 and normal to 2, the same mapping initData uses for
        // houseRenovation. With no button checked, the result is 0, the same as full.
        if (this.rbFullDecoration.isChecked()) {
            return 0;
        } else if (this.rbNoDecoration.isChecked()) {
            return 1;
        } else if (this.rbNormalDecoration.isChecked()) {
            return 2;
        }
        return 0;
    }

    @Override
    public int getHouseLayout() {
        return this.mHouseLayout;
    }

    /**
     * 选择朝向
     */
    @OnClick(R.id.tv_house_orientation)
    public void orientationClick() {
        String title = getResources().getString(R.string.house_orientation);
        showDialog(title, mHouseOrientationList, (dialog, which) -> {
            mOrientation = which + 1;
            tvHouseOrientation.setText(mHouseOrientationList[which]);
        });
    }

    @Override
    public int getOrientation() {
        return this.mOrientation;
    }

    @Override
    public String getHouseArea() {
        return this.etHouseArea.getText().toString().trim();
    }

    @Override
    public String getHouseFloor() {
        return this.etFloor.getText().toString().trim();
    }

    @Override
    public String getBuildingFloor() {
        return this.etFloorSum.getText().toString().trim();
    }

    @Override
    public String getAdditionDes() {
        return this.etAdditionalInfo.getText().toString().trim();
    }

    @Override
    public String getProjectName() {
        // Null unless a project was picked or typed in the village popup since the last completed
        // region change.
        return this.mProjectName;
    }

    @Override
    public String[] getNewImgs() {
        // Paths are copied into a new array in the order they were picked.
        return mSelectPath == null ? null : mSelectPath.toArray(new String[mSelectPath.size()]);
    }

    @Override
    public List<HouseBean.Imgs> getOldImgs() {
        // Returns the edited house's own list, reflecting any deletions made on screen, or null
        // for a new listing.
        return mHouse == null ? null : mHouse.imgs;
    }

    public void hideSoftInputMethod(View editText) {
        // Uses the given view's window token, so the keyboard is hidden for the whole window, not
        // just that field.
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void showSoftInputMethod(View editText) {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    //列表选择对话框，选中后先关闭再回调
    private void showDialog(String title, final String[] items, DialogInterface.OnClickListener listener) {
        // The listener receives the 0-based position of the tapped item; a null listener just
        // closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(PublishHouseResourceActivity.this, R.style.DialogArrayTheme);
        builder.setItems(items, (dialog, which) -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(dialog, which);
            }

        });
        builder.create().show();
    }


    /**
     * Created on the first provinces result and reused afterwards. Later clicks reopen this same
     * popup with its earlier lists.
     */
    private LocationPopupWindow2 mLocationPopupWindow;
    @OnClick(R.id.tv_province)
    public void areaClick() {
        hideSoftInputMethod(this.tvProject);
        if (mLocationPopupWindow == null) {//第一次点击才会请求后台数据
            mPublishHousePresenter.queryProvinces();
        } else {
            mLocationPopupWindow.showAtLocation(this.tvProvince, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

    }

    @Override
    public int getParkingSpaceType() {
        return this.mParkingSpaceType;
    }

    @Override
    public int getParkingSpaceFloor() {
        return this.mParkingSpaceFloor;
    }

    @Override
    public void fillProvinces(List<RegionBean> provinces) {
        // The popup is built and shown only for the first result. Later calls just register the
        // province listener again.
        if (mLocationPopupWindow == null) {
            mLocationPopupWindow = new LocationPopupWindow2(this);
            mLocationPopupWindow.setProvinces(provinces);
            mLocationPopupWindow.showAtLocation(this.tvProvince, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        // Picking a province discards any city and county, and clears the completed flag so final
        // ids fall back to the edited house. The chosen id is then available through
        // getTmpProvinceId when cities are queried.
        mLocationPopupWindow.setOnProvinceClick(province -> {
            mProvince = province;
            mCity = null;
            mCountry = null;
            mLocationSelected = false;
            mPublishHousePresenter.queryCities();
        });
    }

    @Override
    public int getTmpProvinceId() {
        // Returns -1 when no province has been picked in the popup yet; the city and county
        // variants follow the same rule.
        return mProvince != null ? mProvince.id : -1;
    }

    @Override
    public void fillCities(List<RegionBean> cities) {
        if (mLocationPopupWindow != null) {
            mLocationPopupWindow.setCities(cities);
            mLocationPopupWindow.setOnCityClick(city -> {
                // Choosing a different city that has no third level clears the project, and the
                // selection completes at city level with a two-part label. A city with children
                // instead requests its counties and leaves the selection open.
                if (this.mCity != city) {
                    if (!city.children) {//没有三级地区
                        this.tvProject.setText("");
                        this.mProject = null;
                    }
                }
                this.mCity = city;
                mCountry = null;
                if (city.children) {//存在三级地区
                    mPublishHousePresenter.queryCountries();
                    mLocationSelected = false;
                } else {
                    this.tvProvince.setText(mProvince.name + " " + this.mCity.name);
                    mLocationPopupWindow.dismiss();
                    locationFinalSelected();
                }
            });
        }
    }

    @Override
    public int getTmpCityId() {
        return mCity != null ? mCity.id : -1;
    }

    //删除图片
    @OnClick({R.id.iv_img1_delete, R.id.iv_img2_delete, R.id.iv_img3_delete, R.id.iv_img4_delete, R.id.iv_img5_delete})
    public void cancelImage(View v) {
        // Delete buttons map to slot positions 0 to 4, which removeImages splits between existing
        // and newly picked images.
        switch (v.getId()) {
            case R.id.iv_img1_delete:
                removeImages(0);
                break;
            case R.id.iv_img2_delete:
                removeImages(1);
                break;
            case R.id.iv_img3_delete:
                removeImages(2);
                break;
            case R.id.iv_img4_delete:
                removeImages(3);
                break;
            case R.id.iv_img5_delete:
                removeImages(4);
                break;
        }
    }

    @Override
    public void fillCountries(List<RegionBean> countries) {
        if (mLocationPopupWindow != null) {
            mLocationPopupWindow.setCountries(countries);
            mLocationPopupWindow.setOnCountryClick(country -> {
                // Changing the county clears the project. Picking a county always completes the
                // selection with a three-part label and closes the popup.
                if (this.mCountry != country) {
                    this.tvProject.setText("");
                    this.mProject = null;
                }
                this.mCountry = country;
                this.tvProvince.setText(mProvince.name + " " + this.mCity.name + " " + this.mCountry.name);
                mLocationPopupWindow.dismiss();
                locationFinalSelected();
            });
        }
    }

    @Override
    public int getTmpCountryId() {
        return this.mCountry != null ? this.mCountry.id : -1;
    }

    @Override
    public int getFinalProvinceId() {
        // Once a selection is completed, its snapshot takes precedence. Before that, an edited
        // house's stored id is used, and a new listing reports -1.
        if (mLocationSelected) {
            return mFinalProvince != null ? mFinalProvince.id : -1;
        } else if (mHouse != null) {
            return mHouse.province;
        } else {
            return -1;
        }
    }

    @Override
    public int getFinalCityId() {
        if (mLocationSelected) {
            return mFinalCity != null ? mFinalCity.id : -1;
        } else if (mHouse != null) {
            return mHouse.city;
        } else {
            return -1;
        }

    }

    @Override
    public int getFinalCountryId() {
        if (mLocationSelected) {
            return mFinalCountry != null ? mFinalCountry.id : -1;
        } else if (mHouse != null) {
            return mHouse.area;
        } else {
            return -1;
        }

    }

    @Override
    public void fillProjects(List<ProjectBean> projects) {
        // Names are listed in the same order as projects, so the dialog index picks the matching
        // bean. An empty or null list only shows a message.
        if (projects != null && projects.size() > 0) {
            List<String> names = new ArrayList<>();
            for (ProjectBean project : projects) {
                names.add(project.projectName);
            }
            String title = getResources().getString(R.string.house_project);
            showDialog(title, names.toArray(new String[names.size()]), (dialog, which) -> {
                mProject = projects.get(which);
                tvProject.setText(mProject.projectName);
            });
        } else {
            showMsg(R.string.no_project_exist_tip);
        }
    }

    /**
     * 点击图片：已有图片则查看，否则选择图片
     */
    @OnClick({R.id.rl_img1, R.id.rl_img2, R.id.rl_img3, R.id.rl_img4, R.id.rl_img5})
    public void imgClick(View v) {
        // Tapping a slot opens the viewer at that index when the slot holds an image; otherwise it
        // opens the picker. With two images, the third slot (index 2) is the add tile and starts a
        // pick.
        int currentImgNum = getCurrentImageNum();
        int availableImgNum = this.ivImages.size() - currentImgNum;
        switch (v.getId()) {
            case R.id.rl_img1:
                if (currentImgNum > 0) {
                    scanImages(0);
                } else {
                    selectImages(availableImgNum);
                }
                break;
            case R.id.rl_img2:
                if (currentImgNum > 1) {
                    scanImages(1);
                } else {
                    selectImages(availableImgNum);
                }
                break;
            case R.id.rl_img3:
                if (currentImgNum > 2) {
                    scanImages(2);
                } else {
                    selectImages(availableImgNum);
                }
                break;
            case R.id.rl_img4:
                if (currentImgNum > 3) {
                    scanImages(3);
                } else {
                    selectImages(availableImgNum);
                }
                break;
            case R.id.rl_img5:
                if (currentImgNum > 4) {
                    scanImages(4);
                } else {
                    selectImages(availableImgNum);
                }
                break;
        }
    }


    private void scanImages(int index) {
        // The viewer list follows the on-screen order: existing originImage URLs first, then
        // picked paths. This keeps the index equal to the tapped slot.
        ArrayList<String> images = new ArrayList<>(3);
        if (mHouse != null && mHouse.imgs != null && mHouse.imgs.size() > 0) {
            for (HouseBean.Imgs img : mHouse.imgs) {
                images.add(img.originImage);
            }
        }
        if (mSelectPath.size() > 0) {
            images.addAll(mSelectPath);
        }
        Intent intent = new Intent(this, ScanImageActivity.class);
        intent.putExtra("list", images);
        intent.putExtra("index", index);
        startActivity(intent);

    }

    /**
     * Positions below the number of existing images remove an existing one. Higher positions are
     * shifted down by that number into mSelectPath, so with 2 existing and 2 picked images,
     * position 3 removes mSelectPath[1].
     */
    private void removeImages(int position) {
        int originalImageNum = 0;
        if (mHouse != null && mHouse.imgs != null) {
            originalImageNum = mHouse.imgs.size();
            if (originalImageNum > position) {
                mHouse.imgs.remove(position);
                showImages();
                return;
            }
        }
        if (mSelectPath != null) {
            int selectedImageNum = mSelectPath.size();
            if (selectedImageNum > position - originalImageNum) {
                mSelectPath.remove(position - originalImageNum);
                showImages();
            }
        }
    }

    private void selectImages(int availableImgNum) {
        // Item 0 opens the gallery. Any other item takes a photo right away if the camera
        // permissions are already granted, and otherwise requests them.
        showDialog("", mImageSource, (dialogInterface, i) -> {
            if (i == 0) {//从相册选择
                Utils.pickPhoto(this, PHOTO_REQUEST_GALLERY);
            } else {//拍照
                if (allPermissionsRequired(PERMISSION_CAMERA_PIC)) {
                    goAhead(REQUEST_CODE_CAMERA_PIC);
                } else {
                    requestPermissionsCameraPic();
                }
            }
        });
    }

    @Override
    protected void goAhead(int requestCode) {
        super.goAhead(requestCode);
        Utils.takePhoto(this, PHOTO_REQUEST_TAKEPHOTO);
    }

    /**
     * 设置图片尺寸
     */
    private void initIconSize() {
        // Five square slots share the screen width minus 30 dp, each with a 2 dp margin on every
        // side. With a width of 1080 px, and dip2px giving 90 for 30 and 6 for 2, each side is
        // (1080 - 90) / 5 - 12 = 186 px.
        int margin = AppUtils.dip2px(this, 2);
        int size = (AppUtils.getWidth(this) -
                AppUtils.dip2px(this, 30)) / 5 - margin * 2;
        for (int i = 0; i < rlImages.size(); i++) {
            // The cast only succeeds while each slot's parent is a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlImages.get(i).getLayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            rlImages.get(i).setLayoutParams(params);
        }

    }

    /**
     * Redraws the slots in order: existing images from their miniImage URL, then picked paths,
     * then one add-image tile in the next free slot if fewer than five are used. Slots after the
     * tile become invisible but keep their space in the row.
     */
    private void showImages() {
        int originalImageNum = 0;
        if (mHouse != null && mHouse.imgs != null) {
            originalImageNum = mHouse.imgs.size();
            for (int i = 0; i < originalImageNum; i++) {
                if (i < ivImages.size()) {
                    rlImages.get(i).setVisibility(View.VISIBLE);
                    ivImagesDelete.get(i).setVisibility(View.VISIBLE);
                    Glide.with(this).load(mHouse.imgs.get(i).miniImage)
                            .placeholder(R.drawable.img_loading_pre)
                            .error(R.drawable.img_loading_failed)
                            .into(ivImages.get(i));
                }
            }
        }
        int selectedImageNum = 0;
        if (mSelectPath != null) {
            selectedImageNum = mSelectPath.size();
            for (int i = 0; i < selectedImageNum; i++) {
                // Picked images start right after the existing ones; with 3 existing, the first
                // picked path goes to slot 3.
                rlImages.get(i + originalImageNum).setVisibility(View.VISIBLE);
                ivImagesDelete.get(i + originalImageNum).setVisibility(View.VISIBLE);
                Glide.with(this).load(mSelectPath.get(i))
                        .placeholder(R.drawable.img_loading_pre)
                        .error(R.drawable.img_loading_failed).into(ivImages.get(i + originalImageNum));
            }
        }

        //添加图片按钮
        if (originalImageNum + selectedImageNum <= ivImages.size() - 1) {
            // With all five slots filled this branch is skipped, so no add tile appears.
            this.rlImages.get(originalImageNum + selectedImageNum).setVisibility(View.VISIBLE);
            this.ivImagesDelete.get(originalImageNum + selectedImageNum).setVisibility(View.GONE);
            Glide.with(this).load(R.drawable.ic_addimage).into(this.ivImages.get(originalImageNum + selectedImageNum));
        }
        // Starting one past the tile hides only leftover slots. The loop is empty when four or
        // five slots are in use.
        for (int i = originalImageNum + selectedImageNum + 1; i < ivImages.size(); i++) {
            this.rlImages.get(i).setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Counts toward both the five-slot layout and the required-image check in checkInput.
     */
    private int getCurrentImageNum() {
        int num = 0;
        num += getOriginalImageNum();
        num += getSelectedImageNum();
        return num;
    }

    private int getOriginalImageNum() {
        int num = 0;
        if (mHouse != null && mHouse.imgs != null) {
            num += mHouse.imgs.size();
        }
        return num;
    }

    private int getSelectedImageNum() {
        int num = 0;
        if (mSelectPath != null) {
            num += mSelectPath.size();
        }
        return num;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than cancel is handled, and request codes not listed below are ignored.
        if (resultCode != RESULT_CANCELED) {
            String path;
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO:
                    // The camera writes to Utils.tempFile, so its path is read from there rather
                    // than from the result intent.
                    mUriTempFile = Uri.fromFile(Utils.tempFile);
                    path = ImageUtil.getRealPathFromUri(this, mUriTempFile);
                    mSelectPath.add(path);
                    showImages();
                    break;
                case PHOTO_REQUEST_GALLERY:
                    // A gallery result without data adds nothing.
                    if (data == null) {
                        return;
                    }
                    mUriTempFile = data.getData();
                    path = ImageUtil.getRealPathFromUri(this, mUriTempFile);
                    mSelectPath.add(path);
                    showImages();
                    break;
            }
        }
    }

    @OnClick({R.id.tv_floor, R.id.tv_parking_space_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_floor:
               // Both picks are stored 1-based, so choosing the third floor stores 3. mFloorList
               // holds parking or shop floors, depending on the category initData saw.
               showDialog("", mFloorList, (dialogInterface, which) -> {
                    mParkingSpaceFloor = which + 1;
                    tvFloor.setText(mFloorList[which]);
                });
                break;
            case R.id.tv_parking_space_type:
                showDialog("", mParkSpaceTypeList, (dialogInterface, which) -> {
                    mParkingSpaceType = which + 1;
                    tvParkingSpaceType.setText(mParkSpaceTypeList[which]);
                });
                break;
        }
    }

    @Override
    public int getShopRenovation() {
        // The first button maps to 1 and the second to 2; with neither checked, the result is 1.
        if (this.rbHaveDecorationShops.isChecked()) {
            return 1;
        } else if (this.rbNoDecorationShops.isChecked()) {
            return 2;
        }
        return 1;
    }

    private void locationFinalSelected() {
        // Copies the in-progress picks into the final fields and clears any project, because the
        // village list is filtered by the district that was just replaced.
        mLocationSelected = true;
        mFinalProvince = mProvince;
        mFinalCity = mCity;
        mFinalCountry = mCountry;
        this.mProjectName = null;
        this.mProject = null;
        this.tvProject.setText("");
    }

}

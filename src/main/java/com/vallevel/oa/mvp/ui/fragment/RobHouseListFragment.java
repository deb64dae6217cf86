/*
 * Shows a pull-to-refresh, load-more list of listings for a broker, in one of two modes chosen by
 * the "type" and "state" arguments. initViews decides which filter spinners are visible, binds
 * each HouseBean row according to the module type, wires refresh, load-more and filter listeners,
 * subscribes to order events, and starts the first load. The presenter reads the current filter
 * values back through the getter methods and answers through the show, refresh, loadMore and
 * makeOrder callbacks. A tap on a filter spinner asks the presenter for that filter's options, and
 * the matching show method fills a fresh adapter and opens the popup. A tap on a row's rob button
 * stores that row in mHouseBean before calling makeOrder, so getHouse can return it.
 */
package com.vallevel.oa.mvp.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vallevel.oa.AppContext;
import com.vallevel.oa.R;
import com.vallevel.oa.event.OrderHouseCanceledEvent;
import com.vallevel.oa.event.OrderHouseDealtEvent;
import com.vallevel.oa.event.OrderHouseDeletedEvent;
import com.vallevel.oa.event.OrderHouseMadeEvent;
import com.vallevel.oa.event.OrderHousePublishedEvent;
import com.vallevel.oa.event.OrderHouseRecoveredEvent;
import com.vallevel.oa.mvp.bean.HouseBean;
import com.vallevel.oa.mvp.contract.HouseContract;
import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.mvp.presenter.HouseRobPresenter;
import com.vallevel.oa.mvp.ui.activity.HouseBrokerActivity;
import com.vallevel.oa.mvp.ui.activity.HouseDetailActivity;
import com.vallevel.oa.mvp.ui.adapter.StringAdapter;
import com.vallevel.oa.mvp.ui.adapter.base.BaseAdapter;
import com.vallevel.oa.mvp.ui.adapter.base.ViewHolder;
import com.vallevel.oa.mvp.ui.fragment.base.BaseFragment;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.RxBus;
import com.vallevel.oa.utils.UiUtils;
import com.vallevel.oa.widget.CommonDialog;
import com.vallevel.oa.widget.Spinner;
import com.vallevel.oa.widget.mainptr.PtrClassicFrameLayout;
import com.vallevel.oa.widget.mainptr.PtrDefaultHandler;
import com.vallevel.oa.widget.mainptr.PtrFrameLayout;
import com.vallevel.oa.widget.mainptr.recyclerview.RecyclerAdapterWithHF;

import java.text.DecimalFormat;
import java.util.List;

import rx.Subscription;

/**
 * Acts as the view side of HouseContract. The presenter pulls the filter state out through the
 * getters below and pushes results back through the show and success callbacks, so filter fields
 * must hold their latest values before any loadData call.
 */
public class RobHouseListFragment extends BaseFragment implements HouseContract.View {
    @BindView(R.id.pcf_layout)
    PtrClassicFrameLayout pcfLayout;
    Unbinder unbinder;
    @BindView(R.id.sp_house_isrob)
    Spinner spHouseIsrob;

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.sp_house_resource_type)
    Spinner spHouseResourceType;
    @BindView(R.id.sp_house_state)
    Spinner spHouseState;
    @BindView(R.id.sp_shops_decoration)
    Spinner spShopsDecoration;
    @BindView(R.id.sp_park_type)
    Spinner spParkType;
    @BindView(R.id.sp_house_decoration)
    Spinner sp_house_decoration;
    /**
     * Created lazily in createPresenter and used by every listener below. It must exist before
     * initViews runs, because the adapter, filter and refresh callbacks all call it.
     */
    protected HouseRobPresenter mHouseResourcePresenter;
    private RecyclerAdapterWithHF mRecyclerAdapterWithHF;
    @BindView(R.id.sp_house_rent_type)
    Spinner spHouseRentType;
    private StringAdapter mSaleRentalTypeAdapter;
    private BaseAdapter mBaseAdapter;
    /**
     * Filters whose start value is -1 count any first pick, including position 0, as a change.
     * Their getters hand -1 to the presenter until the user has chosen something.
     */
    private int mHouseType = -1;
    private int mHouseDecoration = -1;
    /**
     * Filters that start at 0 ignore a first pick of position 0, because it equals the current
     * value and triggers no reload.
     */
    private int mIsrob = 0;
    private int mHouseResourceType = -1;
    private int mHouseStatusType = 0;
    private int mShopsDecoration = 0;
    private int mPakingType = 0;
    private StringAdapter mHouseResourceTypeAdapter;
    private StringAdapter mHouseStatusAdapter;
    private StringAdapter mIsRobTypeAdapter;
    private StringAdapter mShopsDecorationAdapter;
    private StringAdapter mPakingTypeAdapter;
    /**
     * Defaults used when the fragment has no arguments. Module type 1 reads the residential fields
     * in convertView, 3 reads the parking fields and 4 reads the shop fields.
     */
    private int mModuleType = 1;
    private int mMoudleState = 0;

    /**
     * Each flag decides whether a tap on its spinner may request that filter's options.
     * mMotionEventListener sets them to false for the tap that only closed an open popup.
     */
    private boolean mHouseResourceTypeShouldShow = true;
    private boolean mHouseDecorationShouldShow = true;
    private boolean mIsRobTypeShouldShow = true;
    private boolean mRentSellTypeShouldShow = true;
    private boolean mShopsDecorationShouldShow = true;
    private boolean mPakingTypeShouldShow = true;
    private boolean mHouseStateShouldShow = true;
    /**
     * The listing arrays are resolved once when the field is initialised. convertView indexes them
     * with 1-based codes from each item.
     */
    private String[] mHouseLayoutList = UiUtils.getStringArray(R.array.house_layout);

    private String[] mShopsFloorList = UiUtils.getStringArray(R.array.shops_floor);
    private String[] mFloorList = UiUtils.getStringArray(R.array.parking_space_floor);
    private String[] mParkSpaceTypeList = UiUtils.getStringArray(R.array.parking_space_type);
    private String[] mCategoryList = UiUtils.getStringArray(R.array.category_type);
    private StringAdapter mSaleDecorationTypeAdapter;
    /**
     * The row whose rob button was tapped last. getHouse hands it to the presenter, and
     * makeOrderSucceed opens its detail page.
     */
    private HouseBean mHouseBean;


    @Override
    public void initViews(View view) {

        // The arguments come from newInstance. Bundle.getInt returns 0 for a missing key, so a
        // bundle without "state" selects the non-rob mode.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mModuleType = arguments.getInt("type");
            mMoudleState = arguments.getInt("state");
        }
        // In state 1 the rob filter is shown. In any other state the status filter is shown
        // instead. Module type 1 adds the resource-type and decoration spinners in both modes,
        // type 4 adds shop decoration in both, and type 3 adds the parking-type spinner only in
        // state 1.
        if (mMoudleState == 1) {
            spHouseIsrob.setVisibility(View.VISIBLE);
            if (mModuleType == 1) {
                spHouseResourceType.setVisibility(View.VISIBLE);
                sp_house_decoration.setVisibility(View.VISIBLE);
            }
            if (mModuleType == 3) {
                spParkType.setVisibility(View.VISIBLE);
            }
            if (mModuleType == 4) {
                spShopsDecoration.setVisibility(View.VISIBLE);
            }
        } else {
            spHouseState.setVisibility(View.VISIBLE);
            if (mModuleType == 1) {
                spHouseResourceType.setVisibility(View.VISIBLE);
                sp_house_decoration.setVisibility(View.VISIBLE);
            }
            if (mModuleType == 4) {
                spShopsDecoration.setVisibility(View.VISIBLE);
            }

        }
        ((HouseBrokerActivity) getActivity()).AddOnMotionEventListenerList(mMotionEventListener);
        // Binds each HouseBean into item_house. The recycler view receives this adapter wrapped in
        // RecyclerAdapterWithHF, but item data is always added and cleared through this inner
        // adapter.
        mBaseAdapter = new BaseAdapter<HouseBean>(mContext, R.layout.item_house) {

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ViewHolder vh = super.onCreateViewHolder(parent, viewType);
                vh.getConvertView();
                return vh;
            }

            @Override
            public void convertView(ViewHolder vh, int position, HouseBean item) {
                // Formats with exactly two decimals, so 25 becomes "25.00" and 15000 becomes
                // "15000.00".
                DecimalFormat df = new DecimalFormat("0.00");
                // Module type 1 uses the residential fields (houseSign, sellPrice, houseArea).
                // Every other module uses title, sign and price, plus its own parking or shop
                // fields.
                if (mModuleType == 1) {
                    // houseDoor is 1-based. A value of 2 shows mHouseLayoutList[1], while 0 or a
                    // value past the array end leaves the text view as it is.
                    if (mHouseLayoutList.length >= item.houseDoor && item.houseDoor > 0) {
                        vh.setText(R.id.tv_house_layout, mHouseLayoutList[item.houseDoor - 1]);
                    }
                    if (mCategoryList.length >= item.category && item.category > 0) {
                        vh.setText(R.id.tv_house_type, mCategoryList[item.category]);
                    }
                    // houseSign 0 selects the sale layout with the 万 unit. Any other value is
                    // treated as a rental priced 元/月.
                    vh.setText(R.id.tv_unit, item.houseSign != 0 ? "元/月" : "万");
                    if (item.houseSign == 0) {
                        vh.setBackgroundRes(R.id.tv_tag, R.color.house_type_bg_blue);
                        vh.setText(R.id.tv_tag, mContext.getResources().getString(R.string.string_sell));

                        // For a sale, area is parsed from a string. sellPrice 1200000 with
                        // houseArea "80" gives 15000 per m², shown as "(¥15000.00元/m²)", and
                        // tv_price shows 1200000 / 10000 = "120.00" next to the 万 unit. A
                        // non-numeric area or a null price throws here; the exception is only
                        // logged and both texts are cleared.
                        try {
                            vh.setText(R.id.tv_price_unit, "(¥" + df.format(Math.round(item.sellPrice.longValue() / Float.parseFloat(item.houseArea))) + "元/m\u00B2)");
                            vh.setText(R.id.tv_price, df.format(item.sellPrice.longValue() / 10000.0));
                        } catch (Exception e) {
                            e.printStackTrace();
                            vh.setText(R.id.tv_price_unit, "");
                            vh.setText(R.id.tv_price, "");
                        }

                    } else {
                        vh.setText(R.id.tv_tag, UiUtils.getString(R.string.string_rent));
                        vh.setBackgroundRes(R.id.tv_tag, R.color.house_type_bg_green);
                        // A rental shows its price unscaled: 3500 is printed as "3500" next to
                        // 元/月, with no per-m² text.
                        vh.setText(R.id.tv_price, item.sellPrice + "");
                        vh.setText(R.id.tv_price_unit, "");
                    }
                    vh.setText(R.id.title, item.sellTitle);


                    // The codes map out of order: 0 gives house_renovation1, 1 gives
                    // house_renovation3, and any other value, including negatives, gives
                    // house_renovation2.
                    int houseRenovation = item.houseRenovation;
                    String decoration;
                    if (houseRenovation == 0) {
                        decoration = mContext.getResources().getString(R.string.house_renovation1);
                    } else if (houseRenovation == 1) {
                        decoration = mContext.getResources().getString(R.string.house_renovation3);
                    } else {
                        decoration = mContext.getResources().getString(R.string.house_renovation2);
                    }
                    // The area string is shown exactly as received, without parsing or formatting.
                    vh.setText(R.id.tv_house_cover, item.houseArea);
                    vh.setText(R.id.tv_decoration, decoration);


                } else {
                    // For parking and shops, a sale's tv_price is filled later in the
                    // module-specific branches. Only the rental price is set here.
                    vh.setText(R.id.title, item.title);
                    vh.setText(R.id.tv_unit, item.sign != 0 ? "元/月" : "万");
                    if (item.sign == 0) {
                        vh.setBackgroundRes(R.id.tv_tag, R.color.house_type_bg_blue);
                        vh.setText(R.id.tv_tag, mContext.getResources().getString(R.string.string_sell));
                    } else {
                        vh.setText(R.id.tv_tag, UiUtils.getString(R.string.string_rent));
                        vh.setBackgroundRes(R.id.tv_tag, R.color.house_type_bg_green);
                        vh.setText(R.id.tv_price, item.price + "");
                        vh.setText(R.id.tv_price_unit, "");
                    }

                    // Parking rows have no area or decoration, so those labels are hidden. The
                    // floor and space-type codes are 1-based, like houseDoor.
                    if (mModuleType == 3) {
                        vh.setViewVisible(R.id.tv1, false);
                        vh.setViewVisible(R.id.tv_decoration, false);
                        vh.setViewVisible(R.id.tv_house_cover, false);
                        vh.setViewVisible(R.id.tv_cover_unit, false);
                        vh.setViewVisible(R.id.tv2, false);
                        if (mFloorList.length >= item.parkingFloor
                                && item.parkingFloor > 0) {
                            vh.setText(R.id.tv_house_type, mFloorList[item.parkingFloor - 1]);
                        }
                        if (mParkSpaceTypeList.length >= item.parkingType
                                && item.parkingType > 0) {
                            vh.setText(R.id.tv_house_layout, mParkSpaceTypeList[item.parkingType - 1]);
                        }
                        // A sale price is shown in units of ten thousand, so 250000 becomes
                        // "25.00". If the conversion throws, the exception is only logged and
                        // tv_price keeps its current text.
                        if (item.sign == 0) {
                            try {
                                vh.setText(R.id.tv_price, df.format(item.price.longValue() / 10000.0));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            vh.setText(R.id.tv_price, item.price + "");
                        }


                    } else if (mModuleType == 4) {

                        // Shop rows hide tv3 and the category text, and reuse tv_house_layout for
                        // the floor name, with shopsFloor 1-based.
                        vh.setViewVisible(R.id.tv3, false);

                        if (mShopsFloorList.length >= item.shopsFloor
                                && item.shopsFloor > 0) {
                            vh.setText(R.id.tv_house_layout, mShopsFloorList[item.shopsFloor - 1]);
                        }

                        vh.setViewVisible(R.id.tv_house_type, false);

                        // Only renovationType 1 counts as decorated. Every other value, including
                        // 0 and unknown codes, shows 无装修.
                        if (1 == item.renovationType) {
                            vh.setText(R.id.tv_decoration, "有装修");
                        } else {
                            vh.setText(R.id.tv_decoration, "无装修");
                        }

                        vh.setText(R.id.title, item.title);
                        vh.setText(R.id.tv_house_cover, item.acreage);

                        if (item.sign == 0) {
                            try {
                                // Same per-m² rule as the residential sale, with acreage as the
                                // area: price 3000000 and acreage "100" give 30000, shown as
                                // "(¥30000.00元/m²)" beside tv_price "300.00". A failure is only
                                // logged, and both texts keep what they had.
                                vh.setText(R.id.tv_price_unit, "(¥" + df.format(Math.round(item.price.longValue() / Float.parseFloat(item.acreage))) + "元/m\u00B2)");
                                vh.setText(R.id.tv_price, df.format(item.price.longValue() / 10000.0));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            vh.setText(R.id.tv_price, item.price + "");
                        }

                    }

                }

                // In rob mode the state view becomes a button, visible only while isRob is 0. Rows
                // already robbed hide it.
                if (mMoudleState == 1) {

                    if (item.isRob == 0) {
                        vh.setBackgroundRes(R.id.tv_state, R.drawable.shape_blue_btn);
                        vh.setTextColorRes(R.id.tv_state, R.color.common_color_blue);
                        vh.setVisible(R.id.tv_state, true);
                        vh.setText(R.id.tv_state, "立即抢");
                    } else {
                        vh.setVisible(R.id.tv_state, false);
                    }
                    // The item must be stored in mHouseBean before makeOrder, because the
                    // presenter reads the target through getHouse and the result dialogs use the
                    // same field.
                    vh.setOnClickListener(R.id.tv_state, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mHouseBean = item;
                            mHouseResourcePresenter.makeOrder();
                        }
                    });

                } else {
                    // The status code comes from a different field per module: shopsStatus for 4,
                    // parkingStatus for 3, and agentHouseStatus for everything else.
                    int agentHouseStatus;
                    if (mModuleType == 4) {
                        agentHouseStatus = item.shopsStatus;
                    } else if (mModuleType == 3) {
                        agentHouseStatus = item.parkingStatus;
                    } else {
                        agentHouseStatus = item.agentHouseStatus;
                    }

                    int resId;
                    Drawable drawable = null;
                    int color;

                    // Status 0 is in progress, 1 is publish and 3 is deal. Any other value,
                    // including 2, falls into the invalid style with the grey colour.
                    if (agentHouseStatus == 0) {
                        resId = R.string.process_ing;
                        drawable = ContextCompat.getDrawable(getActivity(), R.drawable.waiting_icon);
                        color = R.color.house_type_bg_green;
                    } else if (agentHouseStatus == 1) {
                        resId = R.string.process_publish;
                        color = R.color.content_red_coclor;
                        drawable = ContextCompat.getDrawable(getActivity(), R.drawable.unpush_icon);
                    } else if (agentHouseStatus == 3) {
                        resId = R.string.process_deal;
                        color = R.color.common_color_blue;
                        drawable = ContextCompat.getDrawable(getActivity(), R.drawable.finsh_icon);
                    } else {
                        resId = R.string.process_invalid;
                        color = R.color.content_gray_coclor;
                        drawable = ContextCompat.getDrawable(getActivity(), R.drawable.unable_icon);
                    }

                    vh.setTextColorRes(R.id.tv_state, color);
                    vh.setTextRes(R.id.tv_state, resId);
                    vh.setDrawableLeft(R.id.tv_state, drawable, 7);
                }
                // Location is shown as city and area joined by a middle dot, for example
                // "CityA·AreaB".
                vh.setText(R.id.tv_location, item.cityName + "·" + item.areaName);
                // Uses the first image's original URL and falls back to its mini URL when that is
                // empty. With no images the empty string is passed to Glide.
                String imageUrl = "";
                if (item.imgs != null && item.imgs.size() > 0) {
                    imageUrl = item.imgs.get(0).originImage;
                    if (TextUtils.isEmpty(imageUrl)) {
                        imageUrl = item.imgs.get(0).miniImage;
                    }
                }


                ImageView icon = (ImageView) vh.getView(R.id.iv_house_picture);

                // Loads the picture as a bitmap with loading and failure placeholders and a centre
                // crop. The custom target then rounds its corners.
                Glide.with(UiUtils.getContext()).load(imageUrl).
                        asBitmap().placeholder(R.drawable.img_loading_pre_small_r8).
                        error(R.drawable.img_loading_failed_small_r8).
                        transform(new CenterCrop(icon.getContext())).

                        into(new BitmapImageViewTarget(icon) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // super.setResource first sets the plain bitmap, which is then
                                // replaced by a rounded copy. setCornerRadius takes pixels, so the
                                // radius is 8 pixels.
                                super.setResource(resource);
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(AppContext.getAppContext().getResources(), resource);
                                circularBitmapDrawable.setCornerRadius(8);
                                icon.setImageDrawable(circularBitmapDrawable);
                            }
                        });

            }

        };
        // The wrapper is what the recycler view shows. It adds the header and footer support the
        // load-more footer relies on.
        mRecyclerAdapterWithHF = new RecyclerAdapterWithHF(mBaseAdapter);
        // Opens the detail screen with the same four extras that makeOrderSucceed sends: the item,
        // its id, the state and the module type.
        mBaseAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<HouseBean>() {
            @Override
            public void onItemClick(View view, ViewHolder vh, HouseBean item, int position) {
                Intent intent = new Intent(mContext, HouseDetailActivity.class);
                intent.putExtra("data", item);
                intent.putExtra("id", item.id);
                intent.putExtra("state", mMoudleState);
                intent.putExtra("type", mModuleType);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, ViewHolder vh, HouseBean item, int position) {
                // Returning false leaves long presses unconsumed, so they do nothing here.
                return false;
            }


        });
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setAdapter(mRecyclerAdapterWithHF);
        // Without a network the refresh header is closed at once. Otherwise it stays until
        // refreshSuccess calls refreshComplete.
        pcfLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (!AppUtils.networkFilter(mContext)) {
                    pcfLayout.refreshComplete();
                    return;
                }
                mHouseResourcePresenter.refreshData();
            }
        });
        // Load-more must be enabled here for the listener below to fire.
        pcfLayout.setLoadMoreEnable(true);

        // Without a network, load-more completes the footer and returns without loading.
        pcfLayout.setOnLoadMoreListener(() -> {
            if (!AppUtils.networkFilter(mContext)) {
                pcfLayout.loadMoreComplete(true);
                return;
            }
            mHouseResourcePresenter.loadMore();


        });


        // The lambda parameter shadows the field, hence this.mHouseResourceType. Position 0 shows
        // the fixed heading instead of a list entry, and only a changed value triggers loadData.
        spHouseResourceType.setOnItemSelectedListener(mHouseResourceType -> {
            if (this.mHouseResourceType != mHouseResourceType) {
                this.mHouseResourceType = mHouseResourceType;
                if (mHouseResourceType == 0) {
                    spHouseResourceType.setText("房源类型");
                } else {
                    // Reads from the adapter created in showHouseResourceTypeList, which runs
                    // before this popup can be shown.
                    spHouseResourceType.setText(mHouseResourceTypeAdapter.getData().get(mHouseResourceType));
                }

                mHouseResourcePresenter.loadData();
            }
        });

        // Unlike the other filters, position 0 here shows the list's own entry rather than a fixed
        // heading.
        spHouseState.setOnItemSelectedListener(new Spinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mHouseStatusType != position) {
                    mHouseStatusType = position;
                    spHouseState.setText(mHouseStatusAdapter.getData().get(position));
                    mHouseResourcePresenter.loadData();
                }

            }
        });
        // Changing the rob filter updates mIsrob, which the presenter reads through getRobType on
        // the reload that follows.
        spHouseIsrob.setOnItemSelectedListener(new Spinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mIsrob != position) {
                    mIsrob = position;
                    spHouseIsrob.setText(mIsRobTypeAdapter.getData().get(position));
                    mHouseResourcePresenter.loadData();
                }
            }
        });
        // Position 0 shows the "租售类型" heading. Other positions show the chosen entry, and
        // getHouseSaleRentalType reports the raw position.
        spHouseRentType.setOnItemSelectedListener(new Spinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mHouseType != position) {
                    mHouseType = position;
                    if (position == 0) {
                        spHouseRentType.setText("租售类型");
                    } else {
                        spHouseRentType.setText(mSaleRentalTypeAdapter.getData().get(position));
                    }
                    mHouseResourcePresenter.loadData();
                }

            }
        });
        // getShopsDecorationType turns position 0 into an empty string, so the heading entry means
        // no decoration filter.
        spShopsDecoration.setOnItemSelectedListener(new Spinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mShopsDecoration != position) {
                    mShopsDecoration = position;
                    if (position == 0) {
                        spShopsDecoration.setText("装修情况");
                    } else {
                        spShopsDecoration.setText(mShopsDecorationAdapter.getData().get(position));
                    }
                    mHouseResourcePresenter.loadData();

                }

            }
        });
        // Mirrors the resource-type filter: the shadowing parameter needs this., and position 0
        // restores the "装修情况" heading.
        sp_house_decoration.setOnItemSelectedListener(mHouseDecoration -> {
            if (this.mHouseDecoration != mHouseDecoration) {
                this.mHouseDecoration = mHouseDecoration;
                if (mHouseDecoration == 0) {
                    sp_house_decoration.setText("装修情况");
                } else {
                    sp_house_decoration.setText(mSaleDecorationTypeAdapter.getData().get(mHouseDecoration));
                }

                mHouseResourcePresenter.loadData();
            }
        });
        // Every selection reloads, with no check against the previous value. getPakingType turns
        // position 0 into an empty string.
        spParkType.setOnItemSelectedListener(new Spinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mPakingType = position;
                if (position == 0) {
                    spParkType.setText("车位类型");
                } else {
                    spParkType.setText(mPakingTypeAdapter.getData().get(position));
                }
                mHouseResourcePresenter.loadData();
            }
        });

        // Subscriptions are registered before the first load, so an order event arriving during
        // that load still triggers a refresh.
        regRxBusEvent();
        // First load with the start values of every filter, which includes -1 for the filters not
        // yet chosen.
        mHouseResourcePresenter.loadData();

    }

    /**
     * Lets the touch that closes a filter popup by tapping outside it stop that same tap from
     * reopening the list. On ACTION_UP, a spinner whose popup was closed that way gets its "should
     * show" flag cleared, and its outside-click mark is reset so the next tap starts fresh. Only
     * these five spinners are covered; the shops-decoration and parking flags are never changed
     * and stay true.
     */
    private HouseBrokerActivity.OnMotionEventListener mMotionEventListener = new HouseBrokerActivity.OnMotionEventListener() {
        @Override
        public void onMotionEvent(MotionEvent ev) {
            // Only the finger-up event is examined, so the outside-click marks set while a popup
            // closes are read once per gesture.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                if (spHouseResourceType.isPopWindowOutSideClicked()) {
                    mHouseResourceTypeShouldShow = false;
                    spHouseResourceType.setPopWindowIsOutSideClicked(false);
                } else {
                    mHouseResourceTypeShouldShow = true;
                }
                if (sp_house_decoration.isPopWindowOutSideClicked()) {
                    mHouseDecorationShouldShow = false;
                    sp_house_decoration.setPopWindowIsOutSideClicked(false);
                } else {
                    mHouseDecorationShouldShow = true;
                }
                if (spHouseIsrob.isPopWindowOutSideClicked()) {
                    mIsRobTypeShouldShow = false;
                    spHouseIsrob.setPopWindowIsOutSideClicked(false);
                } else {
                    mIsRobTypeShouldShow = true;
                }
                if (spHouseRentType.isPopWindowOutSideClicked()) {
                    mRentSellTypeShouldShow = false;
                    spHouseRentType.setPopWindowIsOutSideClicked(false);
                } else {
                    mRentSellTypeShouldShow = true;
                }
                if (spHouseState.isPopWindowOutSideClicked()) {
                    mHouseStateShouldShow = false;
                    spHouseState.setPopWindowIsOutSideClicked(false);
                } else {
                    mHouseStateShouldShow = true;
                }

            }

        }
    };

    @Override
    public IPresenter createPresenter() {
        // Returns the same presenter on repeated calls. The fields above depend on that single
        // instance.
        if (mHouseResourcePresenter == null) {
            mHouseResourcePresenter = new HouseRobPresenter();
        }
        return mHouseResourcePresenter;
    }

    /**
     * Packs the module type and state into the arguments that initViews reads back with the same
     * keys.
     */
    public static RobHouseListFragment newInstance(int type, int state) {
        RobHouseListFragment fragment = new RobHouseListFragment();

        Bundle bundle = new Bundle();

        bundle.putInt("type", type);
        bundle.putInt("state", state);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_house_rob;
    }




    /**
     * Six subscriptions, each added to mCompositeSubscription from BaseFragment, which owns their
     * lifetime.
     */
    private void regRxBusEvent() {

        regOrderMadeEvent();
        regOrderCancelEvent();
        regOrderDeleteEvent();
        regOrderRecoveryEvent();
        regOrderDealEvent();
        regOrderPublishedEvent();
    }

    /**
     * 注册订单列表状态刷新事件
     */
    private void regOrderMadeEvent() {
        // Refreshes on any made-order event, whatever module it came from.
        Subscription rxSubscription = RxBus.getInstance()
                .toObservable(OrderHouseMadeEvent.class)
                .subscribe(
                        (r) -> {
                            mHouseResourcePresenter.refreshData();

                        });
        mCompositeSubscription.add(rxSubscription);
    }


    /**
     * 订单列表已取消刷新事件。
     */
    private void regOrderCancelEvent() {
        Subscription rxSubscription = RxBus.getInstance()
                .toObservable(OrderHouseCanceledEvent.class)
                .subscribe(
                        (r) -> {
                            // Refreshes only when the event's source equals this list's module
                            // type, so lists for other modules ignore it.
                            if (mModuleType == (r.source)) {
                                mHouseResourcePresenter.refreshData();
                            }

                        }

                );
        mCompositeSubscription.add(rxSubscription);
    }

    /**
     * 订单列表已删除刷新事件。
     */
    private void regOrderDeleteEvent() {
        Subscription rxSubscription = RxBus.getInstance()
                .toObservable(OrderHouseDeletedEvent.class)
                .subscribe(
                        (r) -> {
                            // Same source filter as the cancel event: only the list whose module
                            // type matches refreshes.
                            if (mModuleType == (r.source)) {
                                mHouseResourcePresenter.refreshData();
                            }

                        }

                );
        mCompositeSubscription.add(rxSubscription);
    }

    /**
     * The recovered, dealt and published events carry no source check here, so every subscribed
     * list refreshes.
     */
    private void regOrderRecoveryEvent() {
        Subscription rxSubscription = RxBus.getInstance()
                .toObservable(OrderHouseRecoveredEvent.class)

                .subscribe(
                        (r) -> {
                            mHouseResourcePresenter.refreshData();
                        }

                );
        mCompositeSubscription.add(rxSubscription);
    }

    private void regOrderDealEvent() {
        Subscription rxSubscription = RxBus.getInstance()
                .toObservable(OrderHouseDealtEvent.class)

                .subscribe(
                        (r) -> {
                            mHouseResourcePresenter.refreshData();
                        }

                );
        mCompositeSubscription.add(rxSubscription);
    }

    private void regOrderPublishedEvent() {
        Subscription rxSubscription = RxBus.getInstance()
                .toObservable(OrderHousePublishedEvent.class)

                .subscribe(
                        (r) -> {
                            mHouseResourcePresenter.refreshData();
                        }

                );
        mCompositeSubscription.add(rxSubscription);
    }


    /**
     * Each show method builds a new adapter, attaches it, fills it and opens the popup. The
     * selection listener of that spinner reads its labels from the latest adapter.
     */
    @Override
    public void showSaleRentalTypeList(List<String> list) {
        mSaleRentalTypeAdapter = new StringAdapter();
        spHouseRentType.setAdapter(mSaleRentalTypeAdapter);
        mSaleRentalTypeAdapter.setData(list);
        mSaleRentalTypeAdapter.notifyDataSetChanged();
        spHouseRentType.show();
    }

    /**
     * The adapter built here serves the decoration spinner's selection labels until the next
     * request replaces it.
     */
    @Override
    public void showSaleDecorationTypeList(List<String> list) {
        mSaleDecorationTypeAdapter = new StringAdapter();
        sp_house_decoration.setAdapter(mSaleDecorationTypeAdapter);
        mSaleDecorationTypeAdapter.setData(list);
        mSaleDecorationTypeAdapter.notifyDataSetChanged();
        sp_house_decoration.show();

    }

    @Override
    public void showHouseResourceTypeList(List<String> list) {
        mHouseResourceTypeAdapter = new StringAdapter();
        spHouseResourceType.setAdapter(mHouseResourceTypeAdapter);
        mHouseResourceTypeAdapter.setData(list);
        mHouseResourceTypeAdapter.notifyDataSetChanged();
        spHouseResourceType.show();
    }

    @Override
    public void showHouseStatusTypeList(List<String> list) {
        mHouseStatusAdapter = new StringAdapter();
        spHouseState.setAdapter(mHouseStatusAdapter);
        mHouseStatusAdapter.setData(list);
        mHouseStatusAdapter.notifyDataSetChanged();
        spHouseState.show();
    }

    @Override
    public void showShopsDecorationList(List<String> list) {
        mShopsDecorationAdapter = new StringAdapter();
        spShopsDecoration.setAdapter(mShopsDecorationAdapter);
        mShopsDecorationAdapter.setData(list);
        mShopsDecorationAdapter.notifyDataSetChanged();
        spShopsDecoration.show();
    }

    @Override
    public void showRobTypeList(List<String> list) {
        mIsRobTypeAdapter = new StringAdapter();
        spHouseIsrob.setAdapter(mIsRobTypeAdapter);
        mIsRobTypeAdapter.setData(list);
        mIsRobTypeAdapter.notifyDataSetChanged();
        spHouseIsrob.show();

    }

    @Override
    public void showPakingTypeList(List<String> list) {
        mPakingTypeAdapter = new StringAdapter();
        spParkType.setAdapter(mPakingTypeAdapter);
        mPakingTypeAdapter.setData(list);
        mPakingTypeAdapter.notifyDataSetChanged();
        spParkType.show();
    }

    /**
     * A null or empty result keeps the existing rows, yet the refresh header is always closed.
     */
    @Override
    public void refreshSuccess(List list) {
        if (list != null && list.size() > 0) {
            mBaseAdapter.clearAll();
            mBaseAdapter.addAll(list);
        }

        pcfLayout.refreshComplete();
    }

    /**
     * Appends only. The footer state is settled separately by showHasMore or showNoMore.
     */
    @Override
    public void loadMoreSuccess(List list) {
        if (list != null && list.size() > 0) {
            mBaseAdapter.addAll(list);
        }
    }

    /**
     * Passing true keeps the load-more footer active for the next page.
     */
    @Override
    public void showHasMore() {
        pcfLayout.loadMoreComplete(true);
    }

    /**
     * Passing false tells the footer that there are no further pages.
     */
    @Override
    public void showNoMore() {
        pcfLayout.loadMoreComplete(false);

    }

    @Override
    public void showEmptyView() {
        showBlankPagePage();
    }

    @Override
    public void hideEmptyView() {
        hideLoadingPage();
    }

    @Override
    public int getType() {
        return mModuleType;
    }

    @Override
    public int getState() {
        return mMoudleState;
    }

    @Override
    public int getRobType() {
        return mIsrob;
    }

    @Override
    public int getHouseStatusType() {
        return mHouseStatusType;
    }

    /**
     * Position 0 means no parking filter and is sent as an empty string. Position 2 is sent as
     * "2".
     */
    @Override
    public String getPakingType() {
        if (mPakingType == 0) {
            return "";
        }
        return mPakingType + "";
    }

    @Override
    public int getHouseResourceType() {
        return mHouseResourceType;
    }

    /**
     * Same rule as the parking type: 0 becomes "", and any other position is sent as its decimal
     * text.
     */
    @Override
    public String getShopsDecorationType() {
        if (mShopsDecoration == 0) {
            return "";
        }
        return mShopsDecoration + "";
    }

    /**
     * Besides showing the message, marks the pull-to-refresh layout as failed so its loading state
     * ends.
     */
    @Override
    public void showMsg(String msg) {
        super.showMsg(msg);
        pcfLayout.loadFail();
    }

    @Override
    public HouseBean getHouse() {
        return mHouseBean;
    }

    /**
     * The dialog allows neither outside touches nor back presses, so its single button is the only
     * way out. The button opens mHouseBean's detail page and then cancels the dialog.
     */
    @Override
    public void makeOrderSucceed(String msg) {

        CommonDialog dialog = new CommonDialog.noIconBuilder(mContext)
                .setMode(0)
                .setTitle("提示")
                .setMessage("抢单成功！")
                .setSingleButtonText(getResources().getString(R.string.common_ok))
                .setButtonClickListener(d -> {

                    Intent intent = new Intent(mContext, HouseDetailActivity.class);
                    intent.putExtra("id", mHouseBean.id);
                    intent.putExtra("data", mHouseBean);
                    intent.putExtra("state", mMoudleState);
                    intent.putExtra("type", mModuleType);
                    startActivity(intent);
                    d.cancel();


                })
                .create();


        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

    }

    /**
     * Confirming reloads the list with the current filters, so the row just taken drops its rob
     * button on the next bind.
     */
    @Override
    public void makeOrderFailed(String msg) {

        CommonDialog dialog = new CommonDialog.noIconBuilder(mContext)
                .setMode(0)
                .setTitle("提示")
                .setMessage("该房源信息已经被抢！")
                .setSingleButtonText(getResources().getString(R.string.common_ok))
                .setButtonClickListener(d -> {
                    mHouseResourcePresenter.loadData();
                    d.cancel();


                })
                .create();


        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * Reloads using whatever filter values are current.
     */
    @Override
    public void reLoading() {
        mHouseResourcePresenter.loadData();
    }

    /**
     * The error page is wanted only while the adapter holds no rows. Once rows exist, a failed
     * load keeps them on screen.
     */
    @Override
    public boolean isShowErrPage() {
        return mBaseAdapter.getData().size() == 0;
    }

    /**
     * Reports the raw spinner position, or -1 before any choice.
     */
    @Override
    public int getHouseSaleRentalType() {
        return mHouseType;
    }

    @Override
    public int getHouseDecorationType() {
        return mHouseDecoration;
    }

    /**
     * A tap asks the presenter for that spinner's options only while its should-show flag is true.
     * The shop-decoration and parking flags are never cleared, so those two always request.
     */
    @OnClick({R.id.sp_house_rent_type, R.id.sp_house_isrob, R.id.sp_house_decoration, R.id.sp_house_resource_type, R.id.sp_house_state, R.id.sp_shops_decoration, R.id.sp_park_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sp_house_decoration:
                if (mHouseDecorationShouldShow) {
                    mHouseResourcePresenter.getDecorationList(1);
                }
                break;
            case R.id.sp_house_isrob:
                if (mIsRobTypeShouldShow) {
                    mHouseResourcePresenter.getRobType(1);
                }
                break;
            case R.id.sp_house_rent_type:
                if (mRentSellTypeShouldShow) {
                    mHouseResourcePresenter.getSaleRentalTypeList(1);
                }
                break;
            case R.id.sp_house_resource_type:
                if (mHouseResourceTypeShouldShow) {
                    mHouseResourcePresenter.getHouseResourceType(1);
                }
                break;
            case R.id.sp_house_state:
                if (mHouseStateShouldShow) {
                    mHouseResourcePresenter.getHouseStatusType(1);
                }
                break;
            case R.id.sp_park_type:
                if (mPakingTypeShouldShow) {
                    mHouseResourcePresenter.getPakingType(1);
                }
                break;
            case R.id.sp_shops_decoration:
                if (mShopsDecorationShouldShow) {
                    mHouseResourcePresenter.getShopsDecorationType(1);
                }
                break;
        }
    }
}

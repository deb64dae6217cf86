/*
 * Shows a pull-to-refresh, load-more list of customer demand records and serves as the view that
 * the presenter reads filter values from and sends results to. The state argument chooses the
 * mode: state 1 shows the rob-order and demand-type spinners and a grab button on each row, and
 * any other value shows the customer-status spinner and a status label on each row. Tapping a
 * spinner asks the presenter for its options, which come back through the matching show…List
 * callback. Choosing a new option stores it and calls loadData, and the presenter reads the stored
 * filters back through the getters. Bus events for made, deleted or dealt orders also reload the
 * list.
 */
package com.vallevel.oa.mvp.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallevel.oa.R;
import com.vallevel.oa.event.OrderCustomerDealtEvent;
import com.vallevel.oa.event.OrderCustomerDeletedEvent;
import com.vallevel.oa.event.OrderCustomerMadeEvent;
import com.vallevel.oa.mvp.bean.HouseBean;
import com.vallevel.oa.mvp.bean.RegionBean;
import com.vallevel.oa.mvp.contract.CustomerContract;
import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.mvp.presenter.CustomerResourcePresenter;
import com.vallevel.oa.mvp.ui.activity.CustomerDetailActivity;
import com.vallevel.oa.mvp.ui.activity.HouseBrokerActivity;
import com.vallevel.oa.mvp.ui.adapter.StringAdapter;
import com.vallevel.oa.mvp.ui.adapter.base.BaseAdapter;
import com.vallevel.oa.mvp.ui.adapter.base.ViewHolder;
import com.vallevel.oa.mvp.ui.fragment.base.BaseFragment;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.RxBus;
import com.vallevel.oa.utils.UiUtils;
import com.vallevel.oa.widget.CommonDialog;
import com.vallevel.oa.widget.LocationPopupWindow;
import com.vallevel.oa.widget.Spinner;
import com.vallevel.oa.widget.mainptr.PtrClassicFrameLayout;
import com.vallevel.oa.widget.mainptr.PtrDefaultHandler;
import com.vallevel.oa.widget.mainptr.PtrFrameLayout;
import com.vallevel.oa.widget.mainptr.recyclerview.RecyclerAdapterWithHF;

import java.text.SimpleDateFormat;
import java.util.List;

import rx.Subscription;

/**
 * Implements CustomerContract.View. The presenter field is only set in createPresenter, and
 * initPcfLayout and every listener call it without a null check.
 */
public class CustomerResourceListFragment extends BaseFragment implements CustomerContract.View {


    /**
     * Holds the rows that are shown. The refresh and load-more callbacks fill it, and
     * isShowErrPage checks its size.
     */
    protected BaseAdapter mBaseAdapter;
    protected RecyclerAdapterWithHF mRecyclerAdapterWithHF;
    protected CustomerResourcePresenter mCustomerResourcePresenter;
    private final SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    //出售
    private final String[] PRICE_SELL_RANGE = UiUtils.getStringArray(R.array.price_sell_range);
    //出租
    private final String[] PRICE_RENT_RANGE = UiUtils.getStringArray(R.array.price_rent_range);
    //车位售价
    private final String[] PAKING_PRICE_SELL_RANGE = UiUtils.getStringArray(R.array.parking_space_sell_price);
    //车位租价
    private final String[] PAKING_PRICE_RENT_RANGE = UiUtils.getStringArray(R.array.parking_space_rent_price);
    //商铺售价
    private final String[] SHOPS_PRICE_SELL_RANGE = UiUtils.getStringArray(R.array.shops_sell_price);
    //商铺租价
    private final String[] SHOPS_PRICE_RENT_RANGE = UiUtils.getStringArray(R.array.price_rent_range);


    //客户资源状态
    @BindView(R.id.sp_house_state)
    Spinner spHouseState;
    //是否立即抢
    @BindView(R.id.sp_house_isrob)
    Spinner spHouseIsrob;
    //抢单类型菜单是否显示
    private boolean mIsRobTypeShouldShow = true;
    //客户资源是出售还是出租
    @BindView(R.id.sp_house_rent_type)
    Spinner spHouseRentType;
    //客户资源出售还是出租是否显示
    private boolean mRentSellTypeShouldShow = true;
    //客户资源类型
    @BindView(R.id.sp_demand_type)
    Spinner spDemandType;
    //客户资源类型是否显示
    private boolean mDemandTypeShouldShow = true;


    /**
     * Region filters. While one is null, its id getter reports -1.
     */
    private RegionBean mProvince;
    private RegionBean mCity;
    private RegionBean mCountry;
    private LocationPopupWindow mLocationPopupWindow;

    /**
     * Pull-to-refresh container around rvList. Each refresh or load-more must be ended here with
     * refreshComplete, loadMoreComplete or loadFail, or its indicator keeps running.
     */
    @BindView(R.id.pcf_layout)
    PtrClassicFrameLayout pcfLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;


    @BindView(R.id.common_page_state)
    RelativeLayout commonPageState;
    @BindView(R.id.common_loading_error)
    LinearLayout commonLoadingError;
    @BindView(R.id.loading_error_iv)
    ImageView loadingErrorIv;
    @BindView(R.id.loading_error_tip)
    TextView loadingErrorTip;
    @BindView(R.id.reLoading_hit)
    TextView reLoadingHit;
    @BindView(R.id.reLoading)
    Button reLoading;

    //资源出售还是出租出租
    private int mHouseType = -1;
    //出售还是出租
    private int mModuleType = 0;
    //客户需求类型
    private int mDemandType = 0;

    //筛选菜单列表
    private StringAdapter mDemandTypeAdapter;
    /**
     * Each of these adapters is rebuilt whenever the presenter delivers an option list. The
     * selection listeners read labels from them, so they stay null until that list has arrived.
     */
    private StringAdapter mSaleRentalTypeAdapter;
    private StringAdapter mIsRobTypeAdapter;
    private StringAdapter mHouseStatusAdapter;
    //抢单状态类型
    private int mIsrob = -1;
    //列表页状态  1 为资源 ；0为成单
    private int mMoudleState = 0;
    //客户状态
    private int mHouseStatusType = 0;

    //客户详情
    private HouseBean mCustomerBean;


    @BindView(R.id.ll_spinner)
    LinearLayout llSpinner;
    //客户状态菜单是否显示
    private boolean mHouseResourceTypeShouldShow = true;
    //房源类型
    private boolean mHouseRequireTypeShouldShow = true;
    //房源面积
    private boolean mHouseRequireAreaShouldShow = true;

    @Override
    public int getLayoutId() {
        // One layout serves both modes. initViews then shows the spinners that fit the mode.
        return R.layout.fragment_customer_order;
    }

    @Override
    public IPresenter createPresenter() {
        // Created once and reused, so every later call returns the same presenter that the
        // listeners talk to.
        if (mCustomerResourcePresenter == null) {
            mCustomerResourcePresenter = new CustomerResourcePresenter();
        }
        return mCustomerResourcePresenter;
    }

    /**
     * type becomes mModuleType, which is sent to the sale/rental type request and to the detail
     * screen. state becomes mMoudleState, where 1 means the resource list with grab buttons and
     * any other value means the order list. initViews reads both back.
     */
    public static CustomerResourceListFragment newInstance(int type, int state) {
        CustomerResourceListFragment fragment = new CustomerResourceListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("state", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        // Without arguments the defaults stay at type 0 and state 0, and no spinner is made
        // visible here.
        final Bundle arguments = getArguments();

        if (arguments != null) {
            mModuleType = arguments.getInt("type");
            mMoudleState = arguments.getInt("state");
            // Only the spinners that fit the mode are set visible. The others keep whatever
            // visibility the layout gives them.
            if (mMoudleState == 1) {
                spHouseIsrob.setVisibility(View.VISIBLE);
                spDemandType.setVisibility(View.VISIBLE);
            } else {
                spHouseState.setVisibility(View.VISIBLE);
            }
        }
        // initRvList must run first, because initPcfLayout already starts the first loadData and
        // its results are added to mBaseAdapter.
        initRvList();
        initPcfLayout();
        initSpinner();
        // Bus subscriptions are kept in mCompositeSubscription. The next statement casts the host,
        // so the fragment must sit in a HouseBrokerActivity or a ClassCastException is thrown.
        regRxBusEvent();
        ((HouseBrokerActivity) getActivity()).AddOnMotionEventListenerList(mMotionEventListener);
    }

    /**
     * Registered with the host activity in initViews. Its body ignores every event it gets.
     */
    private HouseBrokerActivity.OnMotionEventListener mMotionEventListener = new HouseBrokerActivity.OnMotionEventListener() {
        @Override
        public void onMotionEvent(MotionEvent event) {
        }
    };

    private void initRvList() {
        // Binds one HouseBean per row. sign 1 picks the sale wording and colour, and any other
        // sign picks the rental ones.
        mBaseAdapter = new BaseAdapter<HouseBean>(mContext, R.layout.item_customer) {
            @Override
            public void convertView(ViewHolder holder, int position, final HouseBean customerBean) {
                // An empty or null title falls back to the same sale/rental label that the tag
                // shows.
                if (TextUtils.isEmpty(customerBean.title)) {
                    holder.setText(R.id.tv_resource_content, customerBean.sign == 1 ? UiUtils.getString(R.string.string_sell_qiu) : UiUtils.getString(R.string.string_rent_qiu));
                } else {
                    holder.setText(R.id.tv_resource_content, customerBean.title);
                }
                holder.setText(R.id.tv_location, "要求区域：" + customerBean.cityName + "·" + customerBean.areaName);
                holder.setBackgroundRes(R.id.tv_tag, customerBean.sign == 1 ? R.color.house_type_bg_blue : R.color.house_type_bg_green);
                holder.setText(R.id.tv_tag, customerBean.sign == 1 ? UiUtils.getString(R.string.string_sell_qiu) : UiUtils.getString(R.string.string_rent_qiu));
                // Starts empty, so a category outside 1 to 5 leaves priceRange at length 0 and no
                // price text is set.
                String[] priceRange = new String[]{};
                // Categories 1 to 3 share the general price lists, 4 uses the parking lists and 5
                // uses the shop lists. Within each, sign 1 picks the sale list and anything else
                // the rental list.
                if (customerBean.category == 1 || customerBean.category == 2 || customerBean.category == 3) {
                    if (customerBean.sign == 1) {
                        priceRange = PRICE_SELL_RANGE;
                    } else {
                        priceRange = PRICE_RENT_RANGE;
                    }
                } else if (customerBean.category == 4) {
                    if (customerBean.sign == 1) {
                        priceRange = PAKING_PRICE_SELL_RANGE;
                    } else {
                        priceRange = PAKING_PRICE_RENT_RANGE;
                    }
                } else if (customerBean.category == 5) {
                    if (customerBean.sign == 1) {
                        priceRange = SHOPS_PRICE_SELL_RANGE;
                    } else {
                        priceRange = SHOPS_PRICE_RENT_RANGE;
                    }
                }
                // priceRange is a position in the chosen array. With a 10-entry array, priceRange
                // 4 shows element 4, priceRange 9 shows element 8 and priceRange 10 shows element
                // 9. A value of 0 or below, or one above the array length, writes no price.
                if (priceRange.length >= customerBean.priceRange) {
                    if (customerBean.priceRange > 0) {
                        if (customerBean.priceRange >= 9) {
                            holder.setText(R.id.tv_price, "价格范围：" + priceRange[customerBean.priceRange - 1]);
                        } else {
                            holder.setText(R.id.tv_price, "价格范围：" + priceRange[customerBean.priceRange]);
                        }


                    }
                }
                // Resource mode shows the grab button. Order mode shows the deal status instead.
                if (mMoudleState == 1) {
                    // isRob 0 shows the "立即抢" button and hides the right-hand status. Any other
                    // value hides the button.
                    if (customerBean.isRob == 0) {
                        holder.setVisible(R.id.tv_state, true);
                        holder.setText(R.id.tv_state, "立即抢");
                        holder.setViewVisible(R.id.tv_state_right, false);
                    } else {
                        holder.setVisible(R.id.tv_state, false);
                    }
                    // Set on every bind. The click stores this row's bean in mCustomerBean before
                    // makeOrder, so getmCustomerBean and makeOrderSucceed refer to the row that
                    // was tapped.
                    holder.setOnClickListener(R.id.tv_state, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCustomerBean = customerBean;
                            mCustomerResourcePresenter.makeOrder();
                        }
                    });
                } else {
                    holder.setViewVisible(R.id.tv_state_right, true);
                    holder.setViewVisible(R.id.tv_state, false);
                    int stateRes;
                    int stateDrawble;
                    Drawable drawable;
                    // customersStatus 0 shows in-progress in green with the waiting icon, and 1
                    // shows done in blue with the finished icon. Any other value shows invalid in
                    // gray.
                    if (customerBean.customersStatus == 0) {
                        stateRes = R.string.deal_ing;
                        stateDrawble = R.color.house_type_bg_green;
                        drawable = ContextCompat.getDrawable(getActivity(), R.drawable.waiting_icon);
                    } else if (customerBean.customersStatus == 1) {
                        stateRes = R.string.process_deal;
                        stateDrawble = R.color.common_color_blue;
                        drawable = ContextCompat.getDrawable(getActivity(), R.drawable.finsh_icon);
                    } else {
                        stateRes = R.string.process_invalid;
                        stateDrawble = R.color.content_gray_coclor;
                        drawable = ContextCompat.getDrawable(getActivity(), R.drawable.unable_icon);
                    }
                    holder.setTextColorRes(R.id.tv_state_right, stateDrawble);
                    holder.setTextRes(R.id.tv_state_right, stateRes);
                    holder.setDrawableLeft(R.id.tv_state_right, drawable, 8);
                }
            }
        };
        // Opens the detail screen with the bean, its id and both mode values, the same extras that
        // makeOrderSucceed sends.
        mBaseAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<HouseBean>() {
            @Override
            public void onItemClick(View view, com.vallevel.oa.mvp.ui.adapter.base.ViewHolder holder, HouseBean bean, int position) {
                Intent intent = new Intent(mContext, CustomerDetailActivity.class);
                intent.putExtra("data", bean);
                intent.putExtra("id", bean.id);
                intent.putExtra("state", mMoudleState);
                intent.putExtra("type", mModuleType);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, com.vallevel.oa.mvp.ui.adapter.base.ViewHolder holder, HouseBean bean, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        // Wraps the base adapter in the header/footer adapter that the load-more footer of
        // pcfLayout works with.
        mRecyclerAdapterWithHF = new RecyclerAdapterWithHF(mBaseAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(mRecyclerAdapterWithHF);
    }

    private void initPcfLayout() {
        pcfLayout.setPtrHandler(new PtrDefaultHandler() {
            // Ends at refreshComplete, either here when there is no network or later in
            // refreshSuccess.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With no network the pull is ended at once so the header does not stay spinning.
                // The load-more branch below marks the load as failed for the same reason.
                if (!AppUtils.networkFilter(mContext)) {
                    pcfLayout.refreshComplete();
                    return;
                }
                mCustomerResourcePresenter.refreshData();
            }
        });
        // Each load-more has three outcomes: no network calls loadFail, and otherwise the
        // presenter answers through loadMoreSuccess and then showHasMore or showNoMore, or through
        // showMsg on failure.
        pcfLayout.setLoadMoreEnable(true);
        pcfLayout.setOnLoadMoreListener(() -> {
            if (!AppUtils.networkFilter(mContext)) {
                pcfLayout.loadFail();
                return;
            }
            mCustomerResourcePresenter.loadMore();
        });
        // First load as soon as the fragment is set up, before any filter is chosen.
        mCustomerResourcePresenter.loadData();
    }


    private void initSpinner() {
        // mHouseType starts at -1, so the first choice reloads even when it is position 0.
        // Position 0 puts back the placeholder text instead of the adapter entry. Picking the
        // current value again does nothing.
        spHouseRentType.setOnItemSelectedListener(houseType -> {
            if (mHouseType != houseType) {
                mHouseType = houseType;
                if (houseType == 0) {
                    spHouseRentType.setText("租售类型");
                } else {
                    spHouseRentType.setText(mSaleRentalTypeAdapter.getData().get(houseType));
                }
                mCustomerResourcePresenter.loadData();
            }
        });
        // mIsrob also starts at -1. Unlike the other spinners, its label always comes from the
        // adapter, position 0 included.
        spHouseIsrob.setOnItemSelectedListener(new Spinner.OnItemClickListener() {
            @Override
            public void onItemClick(int mHouseChannel) {
                if (mIsrob != mHouseChannel) {
                    mIsrob = mHouseChannel;
                    spHouseIsrob.setText(mIsRobTypeAdapter.getData().get(mHouseChannel));
                    mCustomerResourcePresenter.loadData();
                }
            }
        });
        // mDemandType starts at 0, so choosing position 0 before any other choice triggers no
        // reload.
        spDemandType.setOnItemSelectedListener(new Spinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mDemandType != position) {
                    mDemandType = position;
                    if (position == 0) {
                        spDemandType.setText("需求类型");
                    } else {
                        spDemandType.setText(mDemandTypeAdapter.getData().get(position));
                    }
                    mCustomerResourcePresenter.loadData();
                }
            }
        });
        // mHouseStatusType starts at 0, so re-choosing position 0 at first does nothing. The label
        // is taken from the adapter.
        spHouseState.setOnItemSelectedListener(new Spinner.OnItemClickListener() {
            @Override
            public void onItemClick(int mHouseChannel) {
                if (mHouseStatusType != mHouseChannel) {
                    mHouseStatusType = mHouseChannel;
                    spHouseState.setText(mHouseStatusAdapter.getData().get(mHouseChannel));
                    mCustomerResourcePresenter.loadData();
                }
            }
        });

    }

    /**
     * All three events lead to the same full reload of the current filters.
     */
    private void regRxBusEvent() {
        regOrderMadeEvent();
        regOrderDeleteEvent();
        regOrderDealEvent();
    }

    private void regOrderMadeEvent() {
        Subscription sub = RxBus.getInstance()
                .toObservable(OrderCustomerMadeEvent.class)
                .subscribe(event -> mCustomerResourcePresenter.loadData());
        // Kept in the shared composite from BaseFragment together with the other bus
        // subscriptions.
        mCompositeSubscription.add(sub);
    }

    private void regOrderDeleteEvent() {
        Subscription sub = RxBus.getInstance()
                .toObservable(OrderCustomerDeletedEvent.class)
                .subscribe(event -> mCustomerResourcePresenter.loadData());
        mCompositeSubscription.add(sub);
    }

    private void regOrderDealEvent() {
        Subscription sub = RxBus.getInstance()
                .toObservable(OrderCustomerDealtEvent.class)
                .subscribe(event -> mCustomerResourcePresenter.loadData());
        mCompositeSubscription.add(sub);
    }

    @Override
    public void fillProvinces(List<RegionBean> provinces) {

    }

    @Override
    public void fillCities(List<RegionBean> cities) {

    }

    @Override
    public void fillCountries(List<RegionBean> countries) {

    }


    @Override
    public void refreshSuccess(List data) {
        // A null or empty result keeps the rows already shown. refreshComplete runs either way so
        // the header stops.
        if (data != null && data.size() > 0) {
            mBaseAdapter.clearAll();
            mBaseAdapter.addAll(data);
        }
        pcfLayout.refreshComplete();
    }

    @Override
    public void loadMoreSuccess(List data) {
        // Appends without clearing. The footer is ended separately by showHasMore or showNoMore.
        if (data != null && data.size() > 0) {
            mBaseAdapter.addAll(data);
        }
    }

    @Override
    public void showSaleRentalTypeList(List<String> types) {
        // The adapter is attached before its data is set, and show opens the menu only after
        // notifyDataSetChanged. The other three list callbacks follow the same order.
        mSaleRentalTypeAdapter = new StringAdapter();
        spHouseRentType.setAdapter(mSaleRentalTypeAdapter);
        mSaleRentalTypeAdapter.setData(types);
        mSaleRentalTypeAdapter.notifyDataSetChanged();
        spHouseRentType.show();
    }

    @Override
    public void showRobTypeList(List<String> types) {
        mIsRobTypeAdapter = new StringAdapter();
        spHouseIsrob.setAdapter(mIsRobTypeAdapter);
        mIsRobTypeAdapter.setData(types);
        mIsRobTypeAdapter.notifyDataSetChanged();
        spHouseIsrob.show();
    }

    @Override
    public void showDemandTypeList(List<String> types) {
        mDemandTypeAdapter = new StringAdapter();
        spDemandType.setAdapter(mDemandTypeAdapter);
        mDemandTypeAdapter.setData(types);
        mDemandTypeAdapter.notifyDataSetChanged();
        spDemandType.show();
    }

    @Override
    public void showHouseStatusTypeList(List<String> types) {
        mHouseStatusAdapter = new StringAdapter();
        spHouseState.setAdapter(mHouseStatusAdapter);
        mHouseStatusAdapter.setData(types);
        mHouseStatusAdapter.notifyDataSetChanged();
        spHouseState.show();
    }

    @Override
    public int getState() {
        // The presenter reads the mode from here, with 1 for the resource list and anything else
        // for the order list.
        return mMoudleState;
    }

    @Override
    public HouseBean getmCustomerBean() {
        return mCustomerBean;
    }

    @Override
    public int getHouseSaleRentalType() {
        // Stays -1 until a sale/rental type is chosen.
        return mHouseType;
    }

    @Override
    public int getRobType() {
        // Stays -1 until a rob type is chosen.
        return mIsrob;
    }

    @Override
    public int getHouseStatusType() {
        return mHouseStatusType;
    }

    @Override
    public int getDemandType() {
        return mDemandType;
    }

    @Override
    public int getType() {
        return mModuleType;
    }

    @Override
    public void showHasMore() {
        // true keeps load-more enabled for the next page, and false tells the footer that there is
        // no more.
        pcfLayout.loadMoreComplete(true);
    }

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
    public void showMsg(String msg) {
        // Every message is also treated as a failed load-more, so the footer stops loading.
        super.showMsg(msg);
        pcfLayout.loadFail();
    }

    @Override
    public void reLoading() {
        mCustomerResourcePresenter.loadData();
    }

    @Override
    public boolean isShowErrPage() {
        // The presenter can show the error page only when no rows have been loaded yet.
        return mBaseAdapter.getData().size() == 0;
    }

    @Override
    public int getProvinceId() {
        // Returns -1 while no province has been chosen. The city and country getters work the same
        // way.
        return mProvince != null ? mProvince.id : -1;
    }

    @Override
    public int getCityId() {
        return mCity != null ? mCity.id : -1;
    }

    @Override
    public int getCountryId() {
        return mCountry != null ? mCountry.id : -1;
    }

    @Override
    public void makeOrderSucceed(String msg) {
        // The dialog cannot be dismissed by touch or back. Its single button opens the detail of
        // mCustomerBean, which the grab click stored, with the same extras as an item click.
        CommonDialog commonDialog = new CommonDialog.noIconBuilder(mContext)
                .setMode(0)
                .setTitle("提示")
                .setMessage("抢单成功！")
                .setSingleButtonText(getResources().getString(R.string.common_ok))
                .setButtonClickListener(commonDialog1 -> {
                    Intent intent = new Intent(mContext, CustomerDetailActivity.class);
                    intent.putExtra("id", mCustomerBean.id);
                    intent.putExtra("data", mCustomerBean);
                    intent.putExtra("state", mMoudleState);
                    intent.putExtra("type", mModuleType);
                    startActivity(intent);
                    commonDialog1.cancel();
                })
                .create();
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setCancelable(false);
    }

    @Override
    public void makeOrderFailed(String msg) {
        // Confirming reloads the list so the row that was already taken shows its new state.
        CommonDialog commonDialog = new CommonDialog.noIconBuilder(mContext)
                .setMode(0)
                .setTitle("提示")
                .setMessage("该房源信息已经被抢！")
                .setSingleButtonText(getResources().getString(R.string.common_ok))
                .setButtonClickListener(commonDialog1 -> {
                    mCustomerResourcePresenter.loadData();
                    commonDialog1.cancel();
                })
                .create();
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setCancelable(false);
    }

    @OnClick({R.id.sp_house_state, R.id.sp_house_isrob, R.id.sp_house_rent_type, R.id.sp_demand_type, R.id.reLoading})
    public void onViewClicked(View view) {
        // Each spinner fetches its options only when its show flag is set. The rent type sends
        // mModuleType, the rob type and customer status send a fixed 1, and the demand type sends
        // the current demand selection.
        switch (view.getId()) {

            case R.id.sp_house_rent_type:
                if (mRentSellTypeShouldShow) {
                    mCustomerResourcePresenter.getSaleRentalTypeList(mModuleType);
                }
                break;
            case R.id.sp_house_isrob:
                if (mIsRobTypeShouldShow) {
                    mCustomerResourcePresenter.getRobType(1);
                }
                break;
            case R.id.sp_demand_type:
                if (mDemandTypeShouldShow) {
                    mCustomerResourcePresenter.getDemandTypeList(mDemandType);
                }
                break;
            case R.id.sp_house_state:
                if (mHouseResourceTypeShouldShow) {
                    mCustomerResourcePresenter.getHouseStatusType(1);
                }
                break;
        }
    }


}

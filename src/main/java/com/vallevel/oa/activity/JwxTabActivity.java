/*
 * Hosts a three-tab screen in a FragmentTabHost, with tabs for the discover, my-order and
 * personal-centre fragments, under a shared title bar whose title and action button change per
 * tab. initViews builds the tabs and a change listener that keeps currentPage, the tab icons, the
 * title bar and page-view tracking in step. An optional "serviceType" extra decides which sub-page
 * the discover fragment selects after start-up. A page-view event opens on each tab switch and
 * closes on the next, and all events are written in one batch when the activity is destroyed.
 */
package com.vallevel.oa.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.vallevel.event.Event;
import com.vallevel.oa.AppManager;
import com.vallevel.oa.R;
import com.vallevel.oa.fragment.MyDiscoverNFragment;
import com.vallevel.oa.fragment.MyOrderNFragment;
import com.vallevel.oa.fragment.PersonalCenterFragment;
import com.vallevel.oa.track.EventTrack;
import com.vallevel.oa.utils.AppUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class JwxTabActivity extends BaseActivity {

    private TextView tvAction;
    private TextView tvTitle;
    private View titleBar;
	private int normalTextColor;
	private int pressTextColor;
	private ImageView discoverImg;
	private ImageView InfoImg;
	private ImageView orderImg;
	private ImageView sc_red_dot;
	private TextView discoverTv;
	private TextView infoTv;
	private TextView orderTv;
	private ImageView red_dot;
	/**
	 * Index of the selected tab, 0 to 2; the action-button handler reads it to decide what a tap
	 * does.
	 */
	private int currentPage = 0;
	FragmentTabHost mTabHost;
	
	/**
	 * Tab index before the latest switch, used as the "from" page of the next tracking event.
	 */
	private int mPrePage = 0;
	/**
	 * Tab tags, parallel by index to cls; the change listener maps a tag back to its index by
	 * comparing against this array.
	 */
	private String[] mFragmentTags={"MyDiscoverNFragment","MyOrderNFragment","PersonalCenterFragment"};
	/**  fragment*/
	private Class[] cls={MyDiscoverNFragment.class, MyOrderNFragment.class, PersonalCenterFragment.class};
	/**
	 * Closed page-view events waiting to be written in onDestroy.
	 */
	private ArrayList<Event> mEventList = new ArrayList<>();
	/**
	 * The open event for the page now shown; it gets its end time when the next tab is chosen or
	 * the activity is destroyed.
	 */
	private Event mEvent;
	/**
	 * True until the first event is created, so only that event records the activity's own page
	 * code as its origin.
	 */
	private boolean mIsFirst = true;
	/**
	 * onCreate overwrites this default with getStringExtra, which gives null if the extra is
	 * absent.
	 */
	private String mServiceType = "1";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jwx_tab_activity);
		normalTextColor = getResources().getColor(R.color.text_normal_coclor);
		pressTextColor = getResources().getColor(R.color.text_press_coclor);
		initViews();
		mServiceType = getIntent().getStringExtra("serviceType");
		// After addTab the first tab is already current, so the change listener does not run here;
		// icons and title bar are set directly instead.
		mTabHost.setCurrentTab(0);
		changeIcons(currentPage);
		tabChanged(0);
		// Posted to run on the UI thread after onCreate returns, when the first tab's fragment can
		// be looked up by its tag. serviceType "2" selects position 1 and "3" selects 2; null,
		// empty, "1" or any other value selects 0. If the fragment is not found, nothing is
		// selected.
		mTabHost.post(()->{
			int position = 0;
			if (!TextUtils.isEmpty(mServiceType) && !mServiceType.equals("1")) {
				if (mServiceType.equals("2")) {
					position = 1;
                } else if (mServiceType.equals("3")) {
					position = 2;
                }
            }

			MyDiscoverNFragment fragment = (MyDiscoverNFragment) getSupportFragmentManager().findFragmentByTag("MyDiscoverNFragment");
			if (fragment != null) {
				fragment.setSelect(position);
            }
        });


	}

	@Override
	protected void onResume() {
        super.onResume();
	}

	private void initViews() {
		mTabHost=(FragmentTabHost)findViewById(android.R.id.tabhost);
		// setup must come before addTab; each fragment is placed into the standard tabcontent
		// container.
		mTabHost.setup(this, getSupportFragmentManager(),android.R.id.tabcontent);
		mTabHost.getTabWidget().setDividerDrawable(null);
		for (int i = 0; i < cls.length; i++) {
			// getImageView builds each tab's indicator view and also stores its icon and label
			// views in fields that changeIcons later relies on.
			TabHost.TabSpec tabSpec=mTabHost.newTabSpec(mFragmentTags[i]).setIndicator(getImageView(i));
			mTabHost.addTab(tabSpec, cls[i], null);
		}
		mTabHost.getTabWidget().setStripEnabled(false);
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String arg0) {
				// currentPage still holds the old tab here, so it is saved before being
				// overwritten. Example: going from tab 0 to tab 1 sets mPrePage to 0 and
				// currentPage to 1.
				mPrePage = currentPage;
				if (mFragmentTags[0].equals(arg0)) {
					changeIcons(0);
					currentPage = 0;
				} else if (mFragmentTags[1].equals(arg0)) {
					changeIcons(1);
					currentPage = 1;
				} else if (mFragmentTags[2].equals(arg0)) {
					changeIcons(2);
					currentPage = 2;
                }
				tabChanged(currentPage);

				// The old event must be closed before the new one is created: createEvent replaces
				// mEvent, so reversing these calls would drop the old page's event.
				addPreEvent();
				createEvent();
			}
		});
        titleBar = findViewById(com.framework.form.R.id.title_bar);
        tvTitle = titleBar.findViewById(R.id.tv_title);
        tvAction = titleBar.findViewById(R.id.tv_action);

        tvTitle.setText(R.string.order_found);
        // Tab 0 opens the repair form and tab 1 shows a status filter popup; tabChanged hides this
        // button on tab 2, so no branch is needed for it.
        tvAction.setOnClickListener(view -> {
            if (currentPage == 0) {
                Intent intent = new Intent(this, JiaRepairActivity.class);
                startActivity(intent);
            } else if (currentPage == 1) {
                // 创建 PopupWindow
                View       contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_order_status, null);
                // Width is 30% of the value AppUtils.getWidth returns; making it focusable and
                // giving it a transparent background lets a touch outside dismiss it.
                PopupWindow popWindow  = new PopupWindow(contentView, (int) (0.3 * AppUtils.getWidth(this)), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popWindow.setTouchable(true);
                popWindow.setOutsideTouchable(true);
                popWindow.setOnDismissListener(() -> {
                });
                ImageView iv_flag = contentView.findViewById(R.id.iv_flag);
                iv_flag.setImageResource(R.drawable.ic_vector_triangle_up);

                contentView.findViewById(R.id.tv_ongoing).setOnClickListener(view1 -> {
                    popWindow.dismiss();
                    // Posts a bare Integer on the default EventBus: 1 for ongoing, 2 for done and
                    // 3 for canceled, matching the view ids; subscribers take it as the chosen
                    // status filter.
                    EventBus.getDefault().post(1);
                });
                contentView.findViewById(R.id.tv_done).setOnClickListener(view1 -> {
                    popWindow.dismiss();
                    EventBus.getDefault().post(2);
                });
                contentView.findViewById(R.id.tv_canceled).setOnClickListener(view1 -> {
                    popWindow.dismiss();
                    EventBus.getDefault().post(3);
                });

                popWindow.showAsDropDown(titleBar, -15, 0, 5);
            }
        });

        // Opens the first tracking event for the start tab; writeEventList in onDestroy expects
        // mEvent to be non-null.
        createEvent();

	}

	/**
	 * The parameter shadows the field; only 0, 1 and 2 change the bar, and any other value leaves
	 * it as it was.
	 */
	private void tabChanged(int currentPage) {
		switch (currentPage) {
			case 0:
				tvTitle.setText(R.string.order_found);
                tvAction.setVisibility(View.VISIBLE);
				tvAction.setText(R.string.string_new);
				tvAction.setCompoundDrawables(null, null, null, null);
				break;
			case 1:
				tvTitle.setText(R.string.order_self);
				Drawable drawable = getResources().getDrawable(R.drawable.ic_filter);
				// setCompoundDrawables draws nothing for a drawable without bounds, so the
				// drawable's minimum size is set first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tvAction.setVisibility(View.VISIBLE);
				tvAction.setText("");
				tvAction.setCompoundDrawables(drawable, null, null, null);
				break;
			case 2:
				tvTitle.setText(R.string.personal_info);
                tvAction.setText("");
                tvAction.setCompoundDrawables(null, null, null, null);
                tvAction.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Must run for every index 0 to 2 before changeIcons or initTabIcons is called, because both
	 * dereference the image and text fields filled here.
	 */
	private View getImageView(int i) {
	    View view = getLayoutInflater().inflate(
	            R.layout.item_home_table, null);

	    int imageTxtColor = normalTextColor;
	    switch (i) {
        case 0: {
        	discoverImg = (ImageView) view.findViewById(R.id.img);
        	discoverImg.setImageResource(R.drawable.jwx_ico_tab1);
        	discoverTv = (TextView) view.findViewById(R.id.title);
        	discoverTv.setTextColor(imageTxtColor);
        	discoverTv.setText("发现");
        	break;
        }
        case 1: {
        	InfoImg = (ImageView) view.findViewById(R.id.img);
        	InfoImg.setImageResource(R.drawable.jwx_ico_tab2);
        	infoTv = (TextView) view.findViewById(R.id.title);
        	infoTv.setTextColor(imageTxtColor);
        	infoTv.setText("我的订单");
        	break;
        }
        case 2: {
        	orderImg = (ImageView) view.findViewById(R.id.img);
        	orderImg.setImageResource(R.drawable.jwx_ico_tab3);
        	orderTv = (TextView) view.findViewById(R.id.title);
        	orderTv.setTextColor(imageTxtColor);
        	orderTv.setText("个人中心");
            break;
        }
        default:
        	break;
        }
	    return view;
	}

	/**
	 * Resets all three tabs to their normal icon and colour, then highlights only the given one;
	 * an index outside 0 to 2 leaves every tab unhighlighted.
	 */
	public void changeIcons(int position ) {
		initTabIcons();

		switch (position) {
		case 0 :
			discoverImg.setImageResource(R.drawable.jwx_ico_tab11);
			discoverTv.setTextColor(pressTextColor);
			break;
		case 1 :
			InfoImg.setImageResource(R.drawable.jwx_ico_tab22);
			infoTv.setTextColor(pressTextColor);
			break;
		case 2 :
			orderImg.setImageResource(R.drawable.jwx_ico_tab33);
			orderTv.setTextColor(pressTextColor);
			break;
		default :
			break;
		}

	}

	private void initTabIcons(){
		discoverImg.setImageResource(R.drawable.jwx_ico_tab1);
		InfoImg.setImageResource(R.drawable.jwx_ico_tab2);
		orderImg.setImageResource(R.drawable.jwx_ico_tab3);
		discoverTv.setTextColor(normalTextColor);
		infoTv.setTextColor(normalTextColor);
		orderTv.setTextColor(normalTextColor);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the last open event and writes the whole list.
		writeEventList();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// currentPage is set to 0 before the switch, so if a switch happens the listener records
		// mPrePage as 0 rather than the tab that was showing. If tab 0 is already current, the
		// listener does not run and no new event is created.
		changeIcons(0);
		currentPage = 0;
		mTabHost.setCurrentTab(0);
	}

	public void setCurrentTab(int i){
		mTabHost.setCurrentTab(i);
	}

	@Override
	public void onBackPressed() {
		// 跳转到首页
		if (AppManager.getAppManager().getActivity("MainTabActivity") == null) {
			Intent intent = new Intent(this, MainTabActivity.class);
			startActivity(intent);
		}

		super.onBackPressed();
	}

	private void createEvent() {
		// Example: starting on tab 0 and switching to tab 1 gives a first event with from "01005"
		// and current "01012", then a second with from "01012", current "01013" and path
		// "/01/01000/01005/01013".
		mEvent = new Event();
		mEvent.startTime = System.currentTimeMillis();
		if (mIsFirst) {
			mIsFirst = false;
			mEvent.fromPageCode = getPageCode();
		} else {
			mEvent.fromPageCode = getTabPageCode(mPrePage);
		}
		mEvent.currentPageCode = getTabPageCode(currentPage);

		mEvent.fullPathCode = "/01/01000/01005/" +
				mEvent.currentPageCode;
		mEvent.level = 2;
	}

	private void addPreEvent() {
		mEvent.endTime = System.currentTimeMillis();
		mEventList.add(mEvent);
	}

	private void writeEventList() {
		addPreEvent();			// 加入最后一个页面浏览事件
		EventTrack.getInstance().writeEvents(mEventList);
	}

	// 获取当前 Tab 的 pageCode
	private String getTabPageCode(int currentPage) {
		switch (currentPage) {
			case 0:
				return "01012";
			case 1:
				return "01013";
			case 2:
				return "01014";
		}
		// Any index outside 0 to 2 yields an empty code.
		return "" ;
	}

	// 获取当前 Activity 的 pageCode
	@Override
	public String getPageCode() {
		return "01005";
	}


}

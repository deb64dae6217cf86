/*
 * Shows one service order: its base info, a template-driven detail section, a list of tracks, and
 * the buttons for the next step. Each load follows the same pattern. A net action runs first, and
 * on success its local "_DB" counterpart is issued. That counterpart's result is what fills the
 * views, and net failures also fall back to it. The base info result then requests the action list
 * and template detail and may start a once-a-second countdown on the main-thread handler. A chosen
 * action runs through callBackChooseAction and actionNextOper to a form screen, a teamwork check
 * or a direct HANDLE_ORDER submit. Results come back through onActivityResult or the processor
 * callbacks into dealForSubmitCallBack, which either reloads or notifies the pending list and
 * finishes.
 */
package com.jallatro.order.module.order.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.log.Logger;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.net.simple.RequestBuilder;
import com.framework.lib.net.simple.SimpleResponseListener;
import com.framework.lib.permission.PermissionUtils;
import com.framework.lib.util.NetworkUtils;
import com.framework.lib.util.StringUtils;
import com.framework.router.facade.Postcard;
import com.framework.router.launcher.ARouter;
import com.framework.template.listener.LoadFinishListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataQ;
import com.framework.template.model.param.DefaultViewParamNames;
import com.framework.template.model.score.ReviewUserScoreItem;
import com.framework.template.model.value.AttrValueH;
import com.framework.view.dialog.listener.OnDailogListener;
import com.jallatro.base.config.FusionConfig;
import com.jallatro.base.config.theme.TemplateInfoTheme;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.module.owner.action.UserRequestSetting;
import com.jallatro.base.module.owner.logic.UserProcessor;
import com.jallatro.base.thridparty.notice.reddot.NotiyUiInfo;
import com.jallatro.base.thridparty.notice.reddot.RedDotManager;
import com.jallatro.base.view.dialog.JallatroAlertDialog;
import com.jallatro.order.R;
import com.jallatro.order.base.BaseTemplateActivityV2;
import com.jallatro.order.base.JallatroPageInterface;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.adapter.TrackAdapterNew;
import com.jallatro.order.module.order.logic.OrderProcessorV2;
import com.jallatro.order.module.order.model.OrderBaseInfoV2;
import com.jallatro.order.module.order.model.OrderEntranceType;
import com.jallatro.order.module.order.model.OrderInfoV2;
import com.jallatro.order.module.order.model.OrderTrackInfoNew;
import com.jallatro.order.module.order.model.Track;
import com.jallatro.order.module.order.model.WarpOrderActionFromInfoV2;
import com.jallatro.order.module.order.ui.pay.OrderPayDetailActivity;
import com.jallatro.order.module.order.ui.pay.OrderPayMethodActivity;
import com.jallatro.order.module.order.ui.score.ScoreListActivity;
import com.jallatro.order.module.order.view.ActionTypesView;
import com.jallatro.order.module.order.view.window.OrderMoreWindow;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, as the ActionTypesView choice listener, and as the
 * LoadFinishListener passed to initTemplateView, so these callbacks all share the fields below.
 */
public class OrderInfoActivity extends BaseTemplateActivityV2 implements View.OnClickListener, ActionTypesView.OnActionChooseListener, LoadFinishListener{
	
    /**
     * Read in initDatas with a default of 0 and compared against OrderEntranceType.PENDING_ORDER
     * and NOTIFY_ORDER to decide the red-point update, the collaboration tag and the
     * add-record/urgent buttons.
     */
    public static final String ENTRANCE_TYPE_EXTRA = "entrance_type";
	
	/**
	 * Its presence in the extras selects the parcelable path in initDatas; the same key carries
	 * mOrderBaseInfo to OrderUndoActivity.
	 */
	public static final String ORDER_INFO_EXTRA = "orderInfo";
	
	/**
	 * Read with a default of 1 on the parcelable path; a value of 1 stops requestActionList, and
	 * only 2 enables the more button, the patrol flag and the timeout countdown.
	 */
	public static final String SHOW_MODEL_EXTRA = "show_model";
	
    /**
     * Request code for OrderUndoActivity; an OK result makes this screen also return RESULT_OK and
     * finish.
     */
    private static final int UNDO_ORDER_NEED_REFRESH = 1621;

	/**
	 * Request code for HandleOrderActivity; no branch in onActivityResult matches it, so its OK
	 * result with extras reaches the generic branch that feeds dealForSubmitCallBack.
	 */
	public static final int REQUEST_HANDLE_ORDER = 1620;

	// 增加记录
	public static final int ADD_RECORD = 1622;

	// 加急工单
	public static final int URGING_ORDER = 1623;

	/**
	 * Used both as the request code and as the extra_data2 mode passed to AddRecordActivity from
	 * hang_track_iv; an OK result reloads base info and tracks.
	 */
	public static final int HANG_TRACK = 1624;

	/**
	 * Shown and updated by mHandler while some overtime level is still ahead, hidden once none is
	 * or when the countdown conditions fail.
	 */
	private TextView mTimeoutTipTv;
	
	/**
	 * Filled by hand with views from mTrackAdapterNew; emptied and rebuilt on every track list
	 * result.
	 */
	private LinearLayout mTrackListView;

	/**
	 * Holds the action buttons; its selected action type and code are read after a submit to
	 * choose between dialog, reload or leaving.
	 */
	private ActionTypesView mActionTypesView;
	
	/**
	 * Hidden until a base info result on the matching platform, show model 2, otherSystem 0 and a
	 * dispatch/take/deal node make it visible; it opens OrderMoreWindow.
	 */
	private Button mRBtn;

	/**
	 * Created once, on the first non-empty track list, with that list's size; later loads reuse it
	 * with the same size.
	 */
	private TrackAdapterNew mTrackAdapterNew;

	/**
	 * Built from the intent in initDatas, then replaced by each ORDER_BASE_INFO_DB result; the
	 * click handlers and submits read its ids and result code.
	 */
	private OrderBaseInfoV2 mOrderBaseInfo;

	/**
	 * Overwritten in initDatas whenever extras exist, so the default of 2 only holds when the
	 * intent has none.
	 */
	private int mShowModel = 2;

	/**
	 * Turns true after the first submit with result code 0 and is never reset; while true, back
	 * and the left button notify the pending list before finishing.
	 */
	private boolean mHasSubmitedDataSuccess = false;

	/**
	 * Also decides whether the collaboration tag, add-record layout and urgent button may show.
	 */
	private int mEntranceType = 0;// 入口类型

	/**
	 * Set from the first track's type; the base info handler reads it, so its value comes from
	 * whichever track result arrived last, which may be from an earlier load.
	 */
	private boolean mIsOrderFinished;

	/**
	 * Holds the first track's id; while empty the add-record, urgent and hang buttons do nothing,
	 * and it also decides whether a track result dismisses the loading dialog.
	 */
	private String mCurrentTrackId;// 当前跟踪id

	@Override
	protected int bindLayoutId() {
		return R.layout.order_info;
	}

	@Override
	protected void initSelfContainView() {
		initGroupLinearLayout(R.id.contain);
		mTimeoutTipTv = (TextView)findViewById(R.id.timeoutTipTv);
		mTrackListView = (LinearLayout) findViewById(R.id.track_list);
		mActionTypesView = (ActionTypesView) findViewById(R.id.type);
		mRBtn = (Button) findViewById(R.id.RButton);
		createLoadingDialog(true, R.string.loading);
	}

	/**
	 * Only listeners for views that always exist are set here; call, special_desc and the creator
	 * address get theirs once data has arrived.
	 */
	@Override
	protected void initEvents() {
		findViewById(R.id.add_record).setOnClickListener(this);
		findViewById(R.id.add_urgent).setOnClickListener(this);
		findViewById(R.id.hang_track_iv).setOnClickListener(this);

		findViewById(R.id.LButton).setOnClickListener(this);
		mRBtn.setOnClickListener(this);
	}

	/**
	 * Without extras nothing is requested and mOrderBaseInfo stays null, which the null checks in
	 * onClick and the listeners cover.
	 */
	@Override
	protected void initDatas() {
		// Empties the stored order values before this order loads; requestStaffPendingOrderNums
		// later reads the community id from these preferences.
		CommonPreferences.getInstance().setOrderId("");
		CommonPreferences.getInstance().setOrderCommunityId("");			
		CommonPreferences.getInstance().setOrderBusiType("");
		CommonPreferences.getInstance().setOrderTrackId("");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey(ORDER_INFO_EXTRA)) {
				OrderInfoV2 orderInfo = bundle.getParcelable(ORDER_INFO_EXTRA);
				mOrderBaseInfo = new OrderBaseInfoV2(orderInfo);
				// A missing show model falls back to 1, which means no action list is requested.
				mShowModel = bundle.getInt(SHOW_MODEL_EXTRA, 1);
				mEntranceType = bundle.getInt(ENTRANCE_TYPE_EXTRA, 0);
				// Puts a single undo button up front; if an action list is requested later, its DB
				// result calls initViewWithListener again with the loaded list.
				if("1".equals(orderInfo.canCancel)) {
				    createUndoActionBtn();
				}
			}
			else {
				// The alternative extras format uses extra_data1 to extra_data4; getInt without a
				// default gives 0 when a key is absent, so mShowModel can be 0, which still
				// requests the action list.
				mOrderBaseInfo = new OrderBaseInfoV2();
				mOrderBaseInfo.serviceOrderId = bundle.getString("extra_data1");
				mOrderBaseInfo.organId = bundle.getString("extra_data2");
				mShowModel = bundle.getInt("extra_data3");
				mEntranceType = bundle.getInt("extra_data4");
			}
			((TextView)findViewById(R.id.title)).setText(R.string.order_detail_title);
			((TextView)findViewById(R.id.order_id)).setText(mOrderBaseInfo.serviceOrderId);
			if(mEntranceType == OrderEntranceType.PENDING_ORDER) {
				// Pending-order entries update the red-point record for this order id locally.
				processLocalAction(OrderProcessorV2.getInstance(), OrderRequestSetting.UPDATE_ORDER_REDPOINT_DB, mOrderBaseInfo.serviceOrderId);
			}
			// Base info and tracks are requested together; the dialog is dismissed later by
			// whichever result ends the chain, see the DB handlers below.
			showLoadingDialog();
			requestBaseInfoData(false);
			requestTrackInfoData(false);
		}
	}
    
    /**
     * The entry's code ACTION_UNDO is what callBackChooseAction checks to send the user to
     * OrderUndoActivity instead of the normal action flow.
     */
    private void createUndoActionBtn() {
        if(mActionTypesView != null) {
            ArrayList<WarpOrderActionFromInfoV2> infoList = new ArrayList<WarpOrderActionFromInfoV2>();
            WarpOrderActionFromInfoV2 action = new WarpOrderActionFromInfoV2();
            action.actionCode = "ACTION_UNDO";
            action.actionName = "撤单";
            infoList.add(action);
            mActionTypesView.initViewWithListener(this, infoList);
        }
    }

	/**
	 * A successful QUERY_ORDER_DETAIL, or a failed one, leads to QUERY_ORDER_DETAIL_DB, whose
	 * result builds the template view.
	 */
	@Override
	protected void requestTemplateDetailData() {
		if (NetworkUtils.isAvailableInternet(this)) {
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("serviceOrderId", mOrderBaseInfo.serviceOrderId);
			data.put("organId", mOrderBaseInfo.organId);
			processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_ORDER_DETAIL, data);
		}
		else {
			this.requestTemplateDetailDataDb();
		}
	}

	private void requestTemplateDetailDataDb() {
		processLocalAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_ORDER_DETAIL_DB, mOrderBaseInfo.serviceOrderId);
	}

	/**
	 * Called with false after base info loads and with true after QUERY_ACTION_FORMS succeeds or
	 * fails, so the list shown always comes from QUERY_ACTION_LIST_DB.
	 */
	private void requestActionList(boolean isOnlyQueryDB) {
		// 1:无下一步操作
		if (1 == mShowModel) {
			return;
		}
		// The local action gets only the order id, while the net request below also sends organId.
		if (isOnlyQueryDB || !NetworkUtils.isAvailableInternet(this)) {
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("serviceOrderId", mOrderBaseInfo.serviceOrderId);
			processLocalAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_ACTION_LIST_DB, data);
		}
		else {
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("serviceOrderId", mOrderBaseInfo.serviceOrderId);
			data.put("organId", mOrderBaseInfo.organId);
			// Unlike the other net requests in this class, this one sends its data as a JSON
			// string rather than as the map.
			processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_ACTION_FORMS, new JSONObject(data).toString());
		}
	}

	/**
	 * true is passed after the net request succeeds or fails, so the views are always filled from
	 * ORDER_BASE_INFO_DB.
	 */
	private void requestBaseInfoData(boolean isOnlyQueryDB) {
		setLoadingDialogMessage(R.string.loading);
		if (isOnlyQueryDB || !NetworkUtils.isAvailableInternet(this)) {
			processLocalAction(OrderProcessorV2.getInstance(), OrderRequestSetting.ORDER_BASE_INFO_DB, mOrderBaseInfo.serviceOrderId);
		}
		else {
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("serviceOrderId", mOrderBaseInfo.serviceOrderId);
			data.put("organId", mOrderBaseInfo.organId);
			processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_ORDER_BASE_INFO, data);
		}
	}

	/**
	 * Same two-step flow for tracks: QUERY_TRACK_LIST, then QUERY_TRACK_LIST_DB, which rebuilds
	 * mTrackListView.
	 */
	private void requestTrackInfoData(boolean isOnlyQueryDB) {
		if (isOnlyQueryDB || !NetworkUtils.isAvailableInternet(this)) {
			processLocalAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_TRACK_LIST_DB, mOrderBaseInfo.serviceOrderId);
		}
		else {
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("serviceOrderId", mOrderBaseInfo.serviceOrderId);
			data.put("organId", mOrderBaseInfo.organId);
			processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_TRACK_LIST, data);
		}
	}

	/**
	 * Goes through RequestBuilder with its own listener instead of onProcessSuccessResult, so the
	 * listener passed in must dismiss the non-cancelable dialog shown here.
	 */
	private void requestStaffPendingOrderNums(SimpleResponseListener l) {
		setLoadingDialogCanelable(false);
		showLoadingDialog();
		HashMap<String,String> data = new HashMap<String, String>();
		data.put("userIds", UserInfoPreferences.getInstance().getUserId());
		data.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
		RequestBuilder.factory(this).processor(UserProcessor.class).action(UserRequestSetting.QUERY_STAFF_PENDING_ORDER_NUMS).data(data).listener(l).startNet();
	}

	/**
	 * Handed to TrackAdapterNew; each callback opens the screen for one element of a track row.
	 */
	final TrackAdapterNew.TrackJumpListener mTrackJumpListener = new TrackAdapterNew.TrackJumpListener() {

	        @Override
            public void jumpIntoPayservices(JSONArray itemJsondata) {
                // The items are wrapped under "serviceItem" and sent as a string, paired with the
                // FROM_TRACK_SERVICE_TYPE mode.
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.putOpt("serviceItem", itemJsondata);
                    Intent intent = new Intent(OrderInfoActivity.this, OrderPayDetailActivity.class);
                    // This mode sends the service items under "serviceItem".
                    intent.putExtra("extra_data1", OrderPayDetailActivity.FROM_TRACK_SERVICE_TYPE);
                    intent.putExtra("extra_data2", jsonObj.toString());
                    OrderInfoActivity.this.startActivity(intent);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void jumpIntoMateriels(String partTrackId, String partTrackType, JSONArray partsJsonArray) {
                // Same shape as the service case, but under "partsItem" with
                // FROM_TRACK_MATERIEL_TYPE; partTrackId and partTrackType are not used.
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.putOpt("partsItem", partsJsonArray);
                    Intent intent = new Intent(OrderInfoActivity.this, OrderPayDetailActivity.class);
                    //工单配件点击跳转订单详情
                    intent.putExtra("extra_data1", OrderPayDetailActivity.FROM_TRACK_MATERIEL_TYPE);
                    intent.putExtra("extra_data2", jsonObj.toString());
                    OrderInfoActivity.this.startActivity(intent);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void jumpIntoTeamworks(OrderTrackInfoNew.Teamwork teamwork) {
                // Builds template rows for ShowTemplateActivity: two read-only text rows for the
                // teamwork name and remark, followed by each variable's own JSON.
                DefaultViewParamNames names = new DefaultViewParamNames();
                JSONArray orderDetailData = new JSONArray();
                try {
                    JSONObject teamworkJson = new JSONObject();
                    teamworkJson.put(names.getTitleParamName(), "协同人");
                    teamworkJson.put(names.getWidgetTypeParamName(), "text");
                    teamworkJson.put(names.getAttrValueParamName(), teamwork.teamworkName);
                    teamworkJson.put(names.getReadableParamName(), "1");
                    orderDetailData.put(teamworkJson);
                    JSONObject remarkJson = new JSONObject();
                    remarkJson.put(names.getTitleParamName(), "协同回复");
                    remarkJson.put(names.getWidgetTypeParamName(), "text");
                    remarkJson.put(names.getAttrValueParamName(), teamwork.teamworkRemark);
                    remarkJson.put(names.getReadableParamName(), "1");
                    orderDetailData.put(remarkJson);
                    for (OrderTrackInfoNew.Variable variable : teamwork.teamworkVariables) {
                        orderDetailData.put(variable.toJson());
                    }
                    Intent intent = new Intent(OrderInfoActivity.this, ShowTemplateActivity.class);
                    intent.putExtra("title_extra", OrderInfoActivity.this.findString(R.string.order_teamwork_title));
                    intent.putExtra("json_extra", orderDetailData.toString());
                    OrderInfoActivity.this.startActivity(intent);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void jumpIntoPhotos(JSONArray imagePaths) {
                // optString turns each array entry into a string, because the image viewer route
                // takes an ArrayList of strings.
                ArrayList<String> paths = new ArrayList<String>();
                for(int i = 0; i < imagePaths.length(); i++) {
                    paths.add(imagePaths.optString(i));
                }
                ARouter
                    .getInstance()
                    .build("/base/common/activity/image_viewer")
                    .withStringArrayList("image_list_path", paths)
                    .navigation(OrderInfoActivity.this);
            }

            @Override
            public void playRecord(String muiscPath) {
            }

            @Override
            public void jumpIntoScoreServices(JSONObject objectE, int pageType) {
                Intent intent = new Intent(OrderInfoActivity.this, ScoreListActivity.class);
                InitDataQ initDataQ = new InitDataQ();
                initDataQ.totalScore = objectE.optDouble("totalScore");
                initDataQ.totalItem = objectE.optInt("totalItem");
                JSONArray array = objectE.optJSONArray("userScores");
                if(array != null && array.length() > 0) {
                    initDataQ.reviewUserScoreItems = new ArrayList<ReviewUserScoreItem>();
                    for(int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        if(jsonObject != null) {
                            ReviewUserScoreItem item = new ReviewUserScoreItem(jsonObject);
                            initDataQ.reviewUserScoreItems.add(item);
                        }
                    }
                }
                intent.putExtra("extra_data1", initDataQ);
                intent.putExtra("extra_data2", pageType);
                OrderInfoActivity.this.startActivity(intent);
            }

            @Override
            public void jumpIntoHangTrackDetail() {
                // Without loaded order info there is no id to pass, so the tap is ignored.
                if(mOrderBaseInfo == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("extra_data1", mOrderBaseInfo.serviceOrderId);
                startActivity(HangTrackDetailActivity.class, bundle);
            }

        };

	/**
	 * 报事报修时间的限时提醒
	 */
	final Handler mHandler = new Handler(Looper.getMainLooper()) {
	    
        // Shows the first overtime level still ahead. With levels "4,18,76", endTimeAt2 = 1000 and
        // now = 1300: level 1 gives 1000+240-1300 = -60 and is skipped; level 2 gives
        // 1000+1080-1300 = 780 s, so the tip reads level 2 with 13 minutes left.
        public void handleMessage(android.os.Message msg) {
            Bundle bundle = msg.getData();
            String[] overTimeItems = bundle.getStringArray("extra_data1");// 以分钟为单位，3级为例  4,18,76
            long endTimeAt2 = bundle.getLong("extra_data2");// 超时计算的起始时间（秒）

            long currentSec = System.currentTimeMillis() / 1000;
            boolean isHandlerMessages = false;
            for (int i = 0; i < overTimeItems.length; i++) {
                int overTimeMin = Integer.valueOf(overTimeItems[i]);
                // overTimeMin * 60 is computed as an int and then added to the seconds value.
                long outTimeSec = endTimeAt2 + overTimeMin * 60 - currentSec;
                if(outTimeSec <= 0){
                    continue;
                }
                // Splits the seconds into parts, e.g. 3725 s gives 1 hour, 2 minutes, 5 seconds;
                // parts equal to zero are left out of the text.
                int hour = (int)(outTimeSec / 60 / 60);
                int min = (int)((outTimeSec - (hour * 60 * 60)) / 60);
                int sec = (int)(outTimeSec - (hour * 60 * 60) - (min * 60));
                StringBuilder builder = new StringBuilder();
                builder.append("距离").append(i + 1).append("级超时还有");
                if (hour > 0) {
                    builder.append(hour).append("时");
                }
                if (min > 0) {
                    builder.append(min).append("分");
                }
                if (sec > 0) {
                    builder.append(sec).append("秒");
                }
                mTimeoutTipTv.setVisibility(View.VISIBLE);
                mTimeoutTipTv.setText(builder);
                isHandlerMessages = true;
                break;
            }
            // While a level remains, the same bundle is re-posted after 1000 ms with the same
            // what, so removeMessages(0) in onDestroy and before a new start stops this loop.
            if (isHandlerMessages) {
                Message message = obtainMessage(msg.what);
                message.setData(bundle);
                this.sendMessageDelayed(message, 1000);
            }
            else {
                // Once every level has passed, the tip is hidden and no further message is posted.
                mTimeoutTipTv.setVisibility(View.GONE);
            }
        };
    };

	/**
	 * The intent only carries the order and organ ids, show model 2 and the pending entrance, so
	 * initDatas takes the parcelable path and the rest loads from requests.
	 */
	public Intent orderDetailIntentForPush(String serviceOrderId, String organId) {
		OrderInfoV2 orderInfo = new OrderInfoV2();
		orderInfo.serviceOrderId = serviceOrderId;
		orderInfo.organId = organId;

		Intent intent = new Intent(this, OrderInfoActivity.class);
		intent.putExtra(ORDER_INFO_EXTRA, orderInfo);
		intent.putExtra(SHOW_MODEL_EXTRA, 2);
		intent.putExtra(ENTRANCE_TYPE_EXTRA, OrderEntranceType.PENDING_ORDER);
		return intent;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.LButton) {
			// After a successful submit, leaving also notifies the pending list.
			if(mHasSubmitedDataSuccess) {
				backToPenddingListWithId();
			}
			else {
				finish();
			}
		}
		else if (id == R.id.RButton) {
		    if(mOrderBaseInfo == null) {
		        return;
		    }
			OrderMoreWindow moreWindow = new OrderMoreWindow(this, mOrderBaseInfo.organId, mOrderBaseInfo.serviceOrderId);
			moreWindow.showWindow(mRBtn);
		}
		else if (id == R.id.call) {
			// The tag holds the contact phone, set only when it is non-empty and not "0".
			if (v.getTag() != null){		
                PermissionUtils.permission("android.permission.CALL_PHONE").callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        final String tel = (String) v.getTag();
                        // 电话处理
                        new JallatroAlertDialog.Builder(OrderInfoActivity.this).content("呼叫 " + tel).lbtn(R.string.cancel).rbtn(R.string.ok).listener(new OnDailogListener() {

                            @Override
                            public void onPositiveButton() {
                                // ACTION_CALL places the call directly, hence the CALL_PHONE
                                // request and confirmation dialog first.
                                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + tel));
                                OrderInfoActivity.this.startActivity(intent);
                            }

                            @Override
                            public void onNegativeButton() {
                            }
                        }).build().show();
                    }

                    @Override
                    public void onDenied() {
                    }

                }).request();		
			}
		}
		else if (id == R.id.special_desc) {
		    // Repeated taps are dropped when isDoubleRequest reports true.
		    if(isDoubleRequest()){
		        return;
		    }
			if (v.getTag() != null) {
				TemplateViewInfo viewInfo = (TemplateViewInfo) v.getTag();
				boolean isOpenedPatrolWarrant = false;
				// Only show model 2 at NODE_DS_DEAL opens the patrol or device screen with the
				// warrant flag set.
				if (2 == mShowModel && "NODE_DS_DEAL".equals(mOrderBaseInfo.resultCode)) {
				    isOpenedPatrolWarrant = true;
                }

			    // The widget type picks the target screen; any other type, or a value that is not
			    // AttrValueH, ignores the tap.
			    if (viewInfo.attrValue != null && viewInfo.attrValue instanceof AttrValueH) {
					if ("patrolInstId".equals(viewInfo.widgetType)) {
						new JallatroPageInterface().goIntoPatrolActivity(this, ((AttrValueH) viewInfo.attrValue).id, isOpenedPatrolWarrant);
					}
					else if ("device_control".equals(viewInfo.widgetType)) {
						new JallatroPageInterface().goIntoDeviceControlActivity(this, ((AttrValueH) viewInfo.attrValue).id, isOpenedPatrolWarrant);
					}
				}
			}
		}
		else if (id == R.id.add_record || id == R.id.add_urgent || id == R.id.hang_track_iv) {
			// Needs a loaded track id; until a track result with a non-empty first id arrives,
			// these buttons do nothing.
			if(TextUtils.isEmpty(mCurrentTrackId)){
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putString("extra_data1", mOrderBaseInfo.serviceOrderId);
			// The same id mapping gives both the mode extra and the request code, e.g.
			// hang_track_iv gives 1624 for both.
			bundle
					.putInt("extra_data2",
							(v.getId() == R.id.add_record) ? ADD_RECORD : ((v.getId() == R.id.add_urgent) ? URGING_ORDER : HANG_TRACK));
			int requsetCode = v.getId() == R.id.add_record ? ADD_RECORD : ((v.getId() == R.id.add_urgent) ? URGING_ORDER : HANG_TRACK);
			startActivityForResult(AddRecordActivity.class, requsetCode, bundle);
		}
        else if (id == R.id.order_creator_addr) {
            // The tag is houseId, set in the base info handler together with this listener; an
            // empty id means no search.
            String houseId = (String) v.getTag();
            String houseInfo = ((TextView) v).getText().toString();
            if (TextUtils.isEmpty(houseId)) {
                return;
            }
            Postcard postcard = ARouter.getInstance()
                    .build("/order/order/activity/order_search")
                    .withString("house_id", houseId)
                    .withString("house_name", houseInfo);
            if (mOrderBaseInfo != null) {
                if (!TextUtils.isEmpty(mOrderBaseInfo.organId)) {
                    postcard.withString("organ_id", mOrderBaseInfo.organId);
                }
                if (!TextUtils.isEmpty(mOrderBaseInfo.organName)) {
                    postcard.withString("organ_name", mOrderBaseInfo.organName);
                }
            }
            // CLEAR_TOP is passed so an existing order search screen in the task is reused instead
            // of stacked.
            postcard.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(this);
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Add record reloads only tracks; urging and hang reload tracks and base info, since both
		// can change the tags and status.
		if (ADD_RECORD == requestCode) {
			if (RESULT_OK == resultCode) {
				showLoadingDialog();
				requestTrackInfoData(false);
			}
		}
		else if (URGING_ORDER == requestCode) {
			if (RESULT_OK == resultCode) {
				showLoadingDialog();
				requestTrackInfoData(false);
				requestBaseInfoData(false);
			}
		}
		else if (HANG_TRACK == requestCode) {
			if (RESULT_OK == resultCode) {
				showLoadingDialog();
				requestBaseInfoData(false);
				requestTrackInfoData(false);
			}
		}
		else if (RESULT_OK == resultCode && data != null && data.getExtras() != null) {
			Bundle bundle = data.getExtras();
			dealForSubmitCallBack(bundle.getInt("extra_data1"), bundle.getBoolean("extra_data2"));
		}
		// Checked outside the chain above, so an undo result that carries extras also passes
		// through dealForSubmitCallBack before this finish.
		if(UNDO_ORDER_NEED_REFRESH == requestCode) {
		    if(resultCode == RESULT_OK) {
		        setResult(RESULT_OK);
		        finish();
		    }
		}
	}

	/**
	 * Dispatches on the action id. A net action with code 0 issues its DB counterpart, whose
	 * result updates the views; a non-zero code dismisses the dialog and shows the description.
	 */
	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		if (OrderRequestSetting.QUERY_ORDER_BASE_INFO == request.getActionId()) {
			if (response.getResultCode() == 0) {
				requestBaseInfoData(true);
			}
			else {
				dismissLoadingDialog();
				show(response.getResultDesc());
			}
		}
		else if (OrderRequestSetting.ORDER_BASE_INFO_DB == request.getActionId()) {
			if (response.getResultCode() == 0) {
				if (response.getResultData() != null) {
					if (OrderRequestSetting.ORDER_BASE_INFO_DB == request.getActionId()) {
						// These use mOrderBaseInfo's ids before the line below replaces it, so
						// they carry the ids already held.
						requestActionList(false);
						requestTemplateDetailData();
					}
					mOrderBaseInfo = (OrderBaseInfoV2) response.getResultData();
					// Only on the platform matched by COMPANY_PLATFORM does the more button
					// appear, and only for show model 2, otherSystem 0 and a dispatch, take or
					// deal node.
					if ("MIDEA".equals(FusionConfig.COMPANY_PLATFORM)) {
						if (2 == mShowModel && 0 == mOrderBaseInfo.otherSystem){
							if ("NODE_DS_DISPATCH".equals(mOrderBaseInfo.resultCode)
									|| "NODE_DS_TAKE".equals(mOrderBaseInfo.resultCode)
									|| "NODE_DS_DEAL".equals(mOrderBaseInfo.resultCode)) {
								mRBtn.setVisibility(View.VISIBLE);
								mRBtn.setCompoundDrawables(null, null, findDrawableWithSet(R.drawable.btn_more_action_right_hand), null);
							}
						}
					}
					// mIsPaidService is set by dealForSubmitCallBack after a paid-service submit,
					// so the reload that follows opens the pay method screen when the order is at
					// NODE_DS_PAID_NEW.
					if (mIsPaidService && "NODE_DS_PAID_NEW".equals(mOrderBaseInfo.resultCode)) {
						startActivity(OrderPayMethodActivity.class);
					}
					((TextView)findViewById(R.id.order_type)).setText(mOrderBaseInfo.templateInstName);
					TextView statusTV = ((TextView) findViewById(R.id.status));
					// 工单状态： 正常
					if (0 == mOrderBaseInfo.hangStatus) {
						if (!TextUtils.isEmpty(mOrderBaseInfo.resultCodeName)) {
							statusTV.setVisibility(View.VISIBLE);
							statusTV.setText(mOrderBaseInfo.resultCodeName);
						}
						else {
							statusTV.setVisibility(View.GONE);
						}
					}
					// 工单状态： 挂起跟踪审核中
					else if (1 == mOrderBaseInfo.hangStatus) {
						statusTV.setVisibility(View.VISIBLE);
						statusTV.setText(R.string.order_hang_review);
					}
					// 工单状态： 工单挂起中
					else if (2 == mOrderBaseInfo.hangStatus) {
						statusTV.setVisibility(View.VISIBLE);
						statusTV.setText(R.string.order_hanging);
					}
					findViewById(R.id.score_tv).setVisibility(0 < mOrderBaseInfo.scoreFlag ? View.VISIBLE : View.GONE);// 工单评分
					findViewById(R.id.urgent).setVisibility(0 < mOrderBaseInfo.urgentLevel ? View.VISIBLE : View.GONE);// 加急
					String supFlagStr = OrderInfoV2.getSupFlagStr(mOrderBaseInfo.supflag, mOrderBaseInfo.suptype);
					TextView supFlagTV = (TextView) findViewById(R.id.supFlag);// 督促tag
					if (TextUtils.isEmpty(supFlagStr)) {
						supFlagTV.setVisibility(View.GONE);
					}
					else {
						supFlagTV.setVisibility(View.VISIBLE);
						supFlagTV.setText(supFlagStr);
					}
					if(mEntranceType == OrderEntranceType.PENDING_ORDER) {
						findViewById(R.id.joint).setVisibility(2 == mOrderBaseInfo.dealClass ? View.VISIBLE : View.GONE);// dealClass 为 2 时显示协作标签
					} else {						
						findViewById(R.id.joint).setVisibility(View.GONE);
					}
					// The tag row is hidden only when score, urgent, supervision and collaboration
					// tags are all hidden.
					if (0 >= mOrderBaseInfo.scoreFlag && 0 >= mOrderBaseInfo.urgentLevel 
					        && View.GONE == supFlagTV.getVisibility() 
					        && View.GONE == findViewById(R.id.joint).getVisibility()) {
						findViewById(R.id.tag_ll).setVisibility(View.GONE);
					}
					else {
						findViewById(R.id.tag_ll).setVisibility(View.VISIBLE);
					}
                    // The address row only appears with house info; its houseId tag drives the
                    // order search in onClick.
                    if(!TextUtils.isEmpty(mOrderBaseInfo.houseInfo)) {
                        findViewById(R.id.addr_layout).setVisibility(View.VISIBLE);
                        TextView creatorAddrView = ((TextView) findViewById(R.id.order_creator_addr));
                        creatorAddrView.setText(mOrderBaseInfo.houseInfo);
                        creatorAddrView.setTag(mOrderBaseInfo.houseId);
                        creatorAddrView.setOnClickListener(this);
                    }
					if(!TextUtils.isEmpty(mOrderBaseInfo.companyName)) {
					    findViewById(R.id.company_ll).setVisibility(View.VISIBLE);
					    ((TextView) findViewById(R.id.order_company_name_tv)).setText(mOrderBaseInfo.companyName);
					}
                    ((TextView) findViewById(R.id.child_type_tv)).setText(mOrderBaseInfo.busiTypeName);
					((TextView)findViewById(R.id.order_create_time)).setText(mOrderBaseInfo.createDate);
					if (StringUtils.isEmpty(mOrderBaseInfo.noteName)) {
						findViewById(R.id.recorder_ll).setVisibility(View.GONE);
					}
					else {
						((TextView)findViewById(R.id.order_recorder_name)).setText(mOrderBaseInfo.noteName);
					}
					((TextView)findViewById(R.id.order_organ_name)).setText(mOrderBaseInfo.organName);
					((TextView)findViewById(R.id.other_system_name)).setText(mOrderBaseInfo.getOtherSystem());
					TextView creatorNameTV = ((TextView) findViewById(R.id.order_creator_name));
					String channel = mOrderBaseInfo.getChanelStr();
					if(!TextUtils.isEmpty(channel)) {
						// Changes contactName on the loaded object, e.g. name "X" and channel "Y"
						// display as "X (Y)".
						mOrderBaseInfo.contactName = mOrderBaseInfo.contactName + " (" + channel + ")";
					}
					creatorNameTV.setText(mOrderBaseInfo.contactName);
					// "0" counts as no phone, so the call icon stays hidden.
					if (!TextUtils.isEmpty(mOrderBaseInfo.contactTel) && !"0".equals(mOrderBaseInfo.contactTel)) {
						ImageView callIv = ((ImageView) findViewById(R.id.call));
						callIv.setVisibility(View.VISIBLE);
						callIv.setTag(mOrderBaseInfo.contactTel);
						callIv.setOnClickListener(this);
					}
					findViewById(R.id.hang_track_tv).setVisibility(1 == mOrderBaseInfo.hangTrackFlag ? View.VISIBLE : View.GONE);
					// mIsOrderFinished comes from the latest track result, which may not have
					// arrived yet for this load.
					if (1 == mOrderBaseInfo.hangTrackFlag && !mIsOrderFinished) {
						findViewById(R.id.add_record_layout).setVisibility(View.VISIBLE);
					}
					// 限时提醒
                    if (2 == mShowModel && mOrderBaseInfo.trackBeginTime > 0
                            && System.currentTimeMillis() >= mOrderBaseInfo.trackBeginTime && 0 == mOrderBaseInfo.hangStatus
                            && !TextUtils.isEmpty(mOrderBaseInfo.overTimeConf)
                            && !"0".equals(mOrderBaseInfo.overTimeConf) && !"0,0".equals(mOrderBaseInfo.overTimeConf)
                            && !"0,0,0".equals(mOrderBaseInfo.overTimeConf)) {
                        
                        // The countdown runs only for show model 2, a track start time in the
                        // past, a not-hung order and an overtime config that is non-empty and not
                        // zero for one, two or three levels. Each level is a minute count.
                        String[] overTimeItems = mOrderBaseInfo.overTimeConf.split(",");// 以分钟为单位，3级为例  4,18,76

                        // trackBeginTime is in milliseconds and hangConsumeTime in minutes, e.g.
                        // 600000 ms and 5 give 600 + 300 = 900 s as the start used by mHandler.
                        long endTimeAt2 = mOrderBaseInfo.trackBeginTime/1000 + mOrderBaseInfo.hangConsumeTime*60;// 超时计算的起始时间（秒）
                        if (mHandler == null) {
                            return;
                        }
                        Message message = new Message();
                        message.what = 0;
                        Bundle bundle = new Bundle();
                        bundle.putStringArray("extra_data1", overTimeItems);
                        bundle.putLong("extra_data2", endTimeAt2);
                        message.setData(bundle);
                        // Clears any countdown already queued, so repeated base info loads never
                        // run two loops.
                        mHandler.removeMessages(0);
                        mHandler.sendMessage(message);
                    }
                    else {
                        mTimeoutTipTv.setVisibility(View.GONE);
                    }
					// Returning here skips the dismiss below, keeping the dialog up for the action
					// list and template results requested above.
					return;
				}
			}
			else {
				show(response.getResultDesc());
			}
		    // Reached only when the DB read failed or returned no data.
		    dismissLoadingDialog();
		}
		else if (OrderRequestSetting.QUERY_ORDER_DETAIL == request.getActionId()) {
			if (response.getResultCode() == 0) {
				requestTemplateDetailDataDb();
			}
			else {
				dismissLoadingDialog();
				show(response.getResultDesc());
			}
		}
		else if (OrderRequestSetting.QUERY_ORDER_DETAIL_DB == request.getActionId()) {
			// With show model 1 no action list is requested, so this result has to end the dialog;
			// otherwise QUERY_ACTION_LIST_DB does.
			if (1 == mShowModel) {
				dismissLoadingDialog();
			}
			if (response.getResultCode() == 0) {
				// Passing this as the listener makes the template view report back through
				// loadFinishCallBackToAct.
				initTemplateView((ArrayList) response.getResultData(), new TemplateInfoTheme(this, new JallatroPageInterface()),
						this);
			}
			else {
				show(response.getResultDesc());
			}
		}
		else if (OrderRequestSetting.QUERY_ACTION_FORMS == request.getActionId()) {
			if (response.getResultCode() == 0) {
				requestActionList(true);
			}
			else {
				dismissLoadingDialog();
				show(response.getResultDesc());
			}
		}
		else if (OrderRequestSetting.QUERY_ACTION_LIST_DB == request.getActionId()) {
			dismissLoadingDialog();
			if (response.getResultCode() == 0) {
				// Replaces any undo-only list set up in initDatas.
				mActionTypesView.initViewWithListener(this, (ArrayList<WarpOrderActionFromInfoV2>) response.getResultData());
			}
			else {
				show(response.getResultDesc());
			}
		}
		else if (OrderRequestSetting.QUERY_TRACK_LIST == request.getActionId()) {
			if (response.getResultCode() == 0) {
				requestTrackInfoData(true);
			}
			else {
				dismissLoadingDialog();
				show(response.getResultDesc());
			}
		}
		else if (OrderRequestSetting.QUERY_TRACK_LIST_DB == request.getActionId()) {
			// On the first load the id is still empty, so this result leaves the dialog to the
			// base info chain; later reloads, when an id is already set, dismiss it here.
			if(!TextUtils.isEmpty(mCurrentTrackId)){				
				dismissLoadingDialog();
			}
			// Cleared first so that a null or empty result leaves the record buttons blocked.
			this.mCurrentTrackId = null;
			if (response.getResultData() != null) {
				ArrayList<Track> models = (ArrayList<Track>) response.getResultData();
				if (models != null && 0 < models.size()) {
					// The first track counts as the current one: its id enables adding records and
					// its type tells whether the order is over.
					this.mCurrentTrackId = models.get(0).trackInfoNew.trackId;
					if (!TextUtils.isEmpty(this.mCurrentTrackId) && OrderEntranceType.NOTIFY_ORDER != mEntranceType) {
						findViewById(R.id.add_record_layout).setVisibility(View.VISIBLE);
					}
					mIsOrderFinished = models.get(0).trackType.equals("NODE_DS_OVER");
					if(!mIsOrderFinished){
						boolean showUrgent = true;
						// Any track of type ACTION_URGENT hides the urgent button; otherwise it
						// shows, except for notify-order entries.
						for (Track item : models) {
							if (item.trackType.equals("ACTION_URGENT")) {
								showUrgent = false;
								findViewById(R.id.add_urgent).setVisibility(View.GONE);
								break;
							}
						}
						if(showUrgent && OrderEntranceType.NOTIFY_ORDER != mEntranceType) {
							findViewById(R.id.add_urgent).setVisibility(View.VISIBLE);
						}
					}
					else {
						findViewById(R.id.add_record_layout).setVisibility(View.GONE);
					}
					if (mTrackAdapterNew == null) {
						mTrackAdapterNew = new TrackAdapterNew(this, models.size());
						mTrackAdapterNew.setTrackJumpListener(mTrackJumpListener);
					}
					// Views are rebuilt from scratch so a reload never duplicates rows.
					mTrackListView.removeAllViews();
					for (int i = 0; i < models.size(); i++) {
						View convertView = mTrackAdapterNew.convert(models.get(i), i);
						mTrackListView.addView(convertView);
					}
					mTrackListView.requestLayout();
				}
			}
		}
		else if (OrderRequestSetting.HANDLE_ORDER == request.getActionId()) {
			// A direct submit reports its description whatever the outcome and never counts as a
			// paid service.
			dismissLoadingDialog();
			show(response.getResultDesc());
			dealForSubmitCallBack(response.getResultCode(), false);
		}
		else if(OrderRequestSetting.TEAMWORK_HANDLE_FINISH == request.getActionId()) {
		    if (response.getResultCode() == 0) {
                if(request.getRequestData() != null) {
                    HashMap<String, String> result = (HashMap<String, String>) request.getRequestData();
                    final String actionCode = result.get("local_actionCode");
                    if(!TextUtils.isEmpty(actionCode)) {
                        // A false result means the teamwork members have not finished, so the user
                        // confirms before the stored action code is submitted; the returns keep
                        // the dialog up for the submit.
                        if(!(Boolean)response.getResultData()) {
                            new JallatroAlertDialog.Builder(this).content("协同人未完成，是否处理工单？").lbtn(R.string.cancel).rbtn(R.string.ok).listener(new OnDailogListener() {
                                @Override
                                public void onPositiveButton() {
                                    requestSubmitOrder(actionCode);
                                }
                            
                                @Override
                                public void onNegativeButton() {
                                    dismissLoadingDialog();
                                }
                            }).build().show();                    
                            return;
                        }
                        requestSubmitOrder(actionCode);
                        return;
                    }
                }
            }
            else {
                show(response.getResultDesc());
            }
		    dismissLoadingDialog();
		}
	}

	@Override
	public void onProcessFailResult(IRequest request, IResponse response) {
	    // Each failed net load falls back to its local read; a failed base info load also reads
	    // the action list and template detail locally.
	    super.onProcessFailResult(request, response);
		if (OrderRequestSetting.QUERY_TRACK_LIST == request.getActionId()) {
			this.requestTrackInfoData(true);
		}
		else if (OrderRequestSetting.QUERY_ORDER_BASE_INFO == request.getActionId()) {
			requestBaseInfoData(true);
			requestActionList(true);
			requestTemplateDetailDataDb();
		}
		else if (OrderRequestSetting.QUERY_ORDER_DETAIL == request.getActionId()) {
			requestTemplateDetailDataDb();
		}
		else if (OrderRequestSetting.QUERY_ACTION_FORMS == request.getActionId()) {
			requestActionList(true);
		}
	}

	@Override
	protected void saveUserFillFormData() {
	}

	@Override
	protected boolean beforeSubmitDataForTemplate() {
		return false;
	}

	@Override
	protected void requestSubmitTemplate(JSONArray userFormData) {
	}

	@Override
	protected String getTemplateType() {
		return null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		// A missing extra_data1 also reads as 0, so such an intent reloads base info and tracks.
		if (bundle.getInt("extra_data1") == 0) {
			setLoadingDialogMessage(R.string.loading);
			showLoadingDialog();
			requestBaseInfoData(false);
			requestTrackInfoData(false);
		}
	}

	/**
	 * The success flag is sticky: one success keeps the action area and special info hidden, even
	 * if later calls fail. After success, TAKE_ORDER asks whether to keep taking or handle now.
	 * ACTION_ADD_TEAMWORK or a paid service reloads, and anything else returns to the pending
	 * list.
	 */
	private void dealForSubmitCallBack(int resCode, boolean isPaidService) {
		mHasSubmitedDataSuccess = mHasSubmitedDataSuccess || (resCode == 0);
		if (mHasSubmitedDataSuccess) {
			if (mActionTypesView != null) {
				mActionTypesView.setVisibility(View.GONE);
			}
			findViewById(R.id.special_info).setVisibility(View.GONE);
		}
		if (resCode == 0) {
			if ("TAKE_ORDER".equals(mActionTypesView.getSelectedActionType())) {
				new JallatroAlertDialog.Builder(this).content(R.string.order_take_success).lbtn(R.string.order_continue_take_oredr)
						.rbtn(R.string.order_immediate_deal).listener(new OnDailogListener() {

							@Override
							public void onPositiveButton() {
								setLoadingDialogMessage(R.string.loading);
								showLoadingDialog();
								requestBaseInfoData(false);
								requestTrackInfoData(false);
							}

							@Override
							public void onNegativeButton() {
								backToPenddingListWithId();
							}
						}).isCancelable(false).isRBtnTxtBold(true).build().show();
			}
			else if ("ACTION_ADD_TEAMWORK".equals(mActionTypesView.getSelectedActionCode()) || isPaidService) {
			    // Stored so the reload's base info result can open the pay method screen.
			    mIsPaidService = isPaidService;
				setLoadingDialogMessage(R.string.loading);
				showLoadingDialog();
				requestBaseInfoData(false);
				requestTrackInfoData(false);
			}
			else {					
			    backToPenddingListWithId();
			}
		}
		else if (OrderProcessorV2.ORDER_BE_DEALED_CODE == resCode) {
			backToPenddingListWithId();
		}
	}
	
	/**
	 * Notifies the pending-order red dot with this order id before finishing; requires
	 * mOrderBaseInfo to be set.
	 */
	private void backToPenddingListWithId() {
		notifyUpdatePendingOrder(mOrderBaseInfo.serviceOrderId);
		finish();
	}

	@Override
	public void onBackPressed() {
		if (mHasSubmitedDataSuccess) {
			backToPenddingListWithId();
		}
		else {
			super.onBackPressed();
		}
	}

	/**
	 * Drops queued countdown messages; the handler runs on the main looper and would keep
	 * re-posting otherwise.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mHandler != null) {
			mHandler.removeMessages(0);
		}
	}

	@Override
	public void callBackChooseAction(WarpOrderActionFromInfoV2 info) {
		Logger.d(OrderInfoActivity.class.getName(), info.actionCode + " " + info.actionName + " " + info.writableNums);
		// The undo entry skips the score check and action flow; its result is handled under
		// UNDO_ORDER_NEED_REFRESH.
		if("ACTION_UNDO".equals(info.actionCode)) {
		    Intent intent = new Intent(this, OrderUndoActivity.class);
		    intent.putExtra(ORDER_INFO_EXTRA, mOrderBaseInfo);
		    startActivityForResult(intent, UNDO_ORDER_NEED_REFRESH);
		    return;
		}
	    // 接单按钮，请求用户可接工单超评分数，若超出则前端控制不能再接
	    if (mOrderBaseInfo != null && 0 < mOrderBaseInfo.scoreFlag && "TAKE_ORDER".equals(info.actionType)) {
	        // A scoreLimit above 0 in the response blocks taking the order with a tip; otherwise
	        // the normal flow continues.
	        requestStaffPendingOrderNums(new SimpleResponseListener() {

                @Override
                protected void success(IRequest request, IResponse response) {
                    dismissLoadingDialog();
                    HashMap<String, Integer> orderNum = (HashMap<String, Integer>) response.getResultData();
                    if(orderNum != null && orderNum.containsKey("scoreLimit") && 0 < orderNum.get("scoreLimit")) {
                        new JallatroAlertDialog.Builder(OrderInfoActivity.this).title(R.string.tips).content(R.string.order_cannot_take_order_tip).rbtn(R.string.ok).build().show();
                    }
                    else {
                        OrderInfoActivity.this.actionNextOper(info);
                    }
                }

                @Override
                protected void fail(IRequest request, String result) {
                    dismissLoadingDialog();
                    OrderInfoActivity.this.show(result);
                }
            });
	    }
	    else {	        
	        actionNextOper(info);
	    }
	}
	
	/**
	 * Checked in order: handling a NODE_DS_PAID_NEW order goes to payment; an action with writable
	 * fields opens HandleOrderActivity; handling at NODE_DS_DEAL first checks teamwork; anything
	 * else is submitted directly.
	 */
	private void actionNextOper(WarpOrderActionFromInfoV2 info) {
		if ("ACTION_HANDLE".equals(info.actionCode) && "NODE_DS_PAID_NEW".equals(mOrderBaseInfo.resultCode)) {
			startActivity(new Intent(OrderInfoActivity.this, OrderPayMethodActivity.class));
		}
		else if (info.writableNums > 0) {
			Intent intent = new Intent(this, HandleOrderActivity.class);
			intent.putExtra("extra_data1", info);
			intent.putExtra("extra_data2", mOrderBaseInfo);
			startActivityForResult(intent, REQUEST_HANDLE_ORDER);
		}
		else if (mOrderBaseInfo.resultCode.equals("NODE_DS_DEAL") && info.actionCode.equals("ACTION_HANDLE")) {
			// 查询是否有未完成协同人
			setLoadingDialogCanelable(false);
			setLoadingDialogMessage(R.string.submiting);
			showLoadingDialog();
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("organId", mOrderBaseInfo.organId);
			data.put("serviceOrderId", mOrderBaseInfo.serviceOrderId);
            // Echoed back through the request data, so the TEAMWORK_HANDLE_FINISH handler knows
            // which action to submit.
            data.put("local_actionCode", info.actionCode);
			processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.TEAMWORK_HANDLE_FINISH, data);
		}
		else {
			requestSubmitOrder(info.actionCode);
		}
	}
	
	/**
	 * The trackId comes from mOrderBaseInfo, not mCurrentTrackId; the response arrives in the
	 * HANDLE_ORDER branch, which passes the code to dealForSubmitCallBack.
	 */
	private void requestSubmitOrder(String actionCode) {
        setLoadingDialogCanelable(false);
        setLoadingDialogMessage(R.string.submiting);
        showLoadingDialog();

        mRequestData = new JSONObject();
        try {
            mRequestData.put("organId", mOrderBaseInfo.organId);
            mRequestData.put("serviceOrderId", mOrderBaseInfo.serviceOrderId);
            mRequestData.put("userId", UserInfoPreferences.getInstance().getUserId());
            mRequestData.put("trackId", mOrderBaseInfo.trackId);
            mRequestData.put("actionCode", actionCode);
            processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.HANDLE_ORDER, mRequestData.toString());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
	}

	/**
	 * Static, so other screens can notify the pending list; the notice carries only the order id.
	 */
	public static void notifyUpdatePendingOrder(String serviceId) {
		NotiyUiInfo info = new NotiyUiInfo("100700");
		info.serviceId = serviceId;
		RedDotManager.notifyNewNoticeForOrder(info);
	}
	
    @Override
    public void loadFinishCallBackToAct(boolean isSuc, TemplateViewInfo viewInfo) {
        // The detail block shows only if the template loaded successfully.
        findViewById(R.id.detail_info).setVisibility(isSuc ? View.VISIBLE : View.GONE);
        LinearLayout speciallayout = ((LinearLayout) findViewById(R.id.special_info));
        // Hidden by default, so only categoryId 4 or 6 with a view info ever show the special row.
        speciallayout.setVisibility(View.GONE);
        if (mOrderBaseInfo != null
                && (4 == mOrderBaseInfo.categoryId || 6 == mOrderBaseInfo.categoryId)
                && viewInfo != null) {
            speciallayout.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.special_name)).setText(viewInfo.title);
            TextView desc = ((TextView) findViewById(R.id.special_desc));
            if (viewInfo.attrValue != null && viewInfo.attrValue instanceof AttrValueH) {
                desc.setText(((AttrValueH) viewInfo.attrValue).title);
                desc.setTag(viewInfo);
                desc.setOnClickListener(this);
                // Right after a successful handle at NODE_DS_DEAL, the patrol or device screen
                // opens on its own via performClick, which runs the special_desc branch of
                // onClick.
                if ("NODE_DS_DEAL".equals(mOrderBaseInfo.resultCode) && mHasSubmitedDataSuccess
                        && "ACTION_HANDLE".equals(mActionTypesView.getSelectedActionCode())) {
                    if (TextUtils.isEmpty(((AttrValueH) viewInfo.attrValue).id)) {
                        show(R.string.order_patrol_device_id_null);
                    }
                    else {
                        desc.performClick();
                    }
                } 
            }
            else {
                // A cleared tag makes the special_desc branch in onClick ignore taps.
                desc.setTag(null);
                desc.setText(null);
            }
        }
    }

}

/*
 * Shows one patrol route's checkpoints and drives a patrol along it: starting the route, signing
 * in at each spot by iBeacon, QR code, NFC or photo, skipping spots, and showing elapsed time.
 * Route data comes from the server or from the local database, and every result arrives in
 * onProcessSuccessResult, where it is told apart by action id. A row sign-in runs signMethod, then
 * a scan callback, then verifyCurSpot or findRightPatrolSpot, then an optional photo upload, then
 * requestStartSpot. Along the way these steps share mHasChoosedSpotPosition and mHasClickSignBtn.
 * Failed start, spot-start and skip calls are saved as offline upload records instead of being
 * dropped.
 */
package com.jallatro.order.module.patrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NetworkUtils;
import com.framework.lib.util.sub.LocationUtils;
import com.framework.router.launcher.ARouter;
import com.framework.view.dialog.listener.OnDailogListener;
import com.jallatro.base.base.BaseDeviceControlActivity;
import com.jallatro.base.common.action.CommonRequestSetting;
import com.jallatro.base.common.logic.FileHttpProcessor;
import com.jallatro.base.common.ui.CameraActivity;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.thridparty.ble.model.IBeaconInfo;
import com.jallatro.base.view.dialog.JallatroAlertDialog;
import com.jallatro.order.R;
import com.jallatro.order.module.device.model.QuickCheckType;
import com.jallatro.order.module.order.action.UploadRequestSetting;
import com.jallatro.order.module.order.logic.UploadProcessor;
import com.jallatro.order.module.order.model.UploadDataResType;
import com.jallatro.order.module.order.provider.UploadDbAdapter;
import com.jallatro.order.module.order.ui.UploadDataActivity;
import com.jallatro.order.module.patrol.action.PatrolRequestSetting;
import com.jallatro.order.module.patrol.adapter.RouteAdapter;
import com.jallatro.order.module.patrol.logic.PatrolProcessor;
import com.jallatro.order.module.patrol.model.PatrolInspectCriteriaInfo;
import com.jallatro.order.module.patrol.model.PatrolRouteDetailInfo;
import com.jallatro.order.module.patrol.model.PatrolSpotItem;
import com.jallatro.order.module.patrol.model.PatrolSpotStatusType;
import com.jallatro.order.module.patrol.model.PatrolStatusStatistics;
import com.jallatro.order.module.patrol.view.ChooseJumpReasonDialog;
import com.jallatro.order.module.patrol.view.ShowPatrolTrackDialog;
import com.jallatro.order.module.patrol.view.ShowQrPhotoTipsDialog;
import com.jallatro.order.module.patrol.view.ShowRequestDialog;
import com.jallatro.order.module.patrol.view.ShowSkipReasonDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Row buttons (btn1, tips, skip, skipReason, spot_photo_tv) are handled in the same onClick as
 * this screen's own views, and the data each one needs is read from view tags.
 */
public class PatrolRoutesActivity extends BaseDeviceControlActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    // 巡更路线id
    String mPatrolInstId;
    /**
     * Order id from the launching intent; isNeedUploadOfflineData uses it to count offline
     * records, and it is passed to UploadDataActivity.
     */
    String mOrderId;
    /**
     * When false the route is view-only: rows open the spot detail, the start button is never made
     * visible, and canStartPratrolObject refuses every sign-in.
     */
    boolean mIsWritable;
    private TextView mAllTv;
    private TextView mSignedTv;
    private TextView mNosignTv;
    private TextView mSkipedTv;
    /**
     * Header text that the mHandler tick loop rewrites once per second.
     */
    private TextView mSpendTime;
    /**
     * Quick sign-in button; showQuickCheckButton makes it visible and clickable only after the
     * route has started.
     */
    private RelativeLayout mSigninLayout;
    // 是否点击了扫码签到按钮
    private boolean mHasClickSignBtn = false;
    
    /**
     * Index into spotItems, not into the list view (which has a header row), of the spot being
     * worked on. getCurItemByPosition reads it in the sign-in, photo, spot-start and detail steps,
     * so it must be set before any of them runs.
     */
    int mHasChoosedSpotPosition;
    /**
     * Planned start in epoch milliseconds, parsed from startTime; it stays 0 when startTime is
     * empty and keeps its old value when parsing fails.
     */
    long mStartTime = 0;
    ListView mRouteListView;
    Button mStartBtn;
    View mHeaderView;
    RouteAdapter mRouteAdapter;
    /**
     * Route loaded by the last successful list query; it is null until then, and most click
     * handlers return early while it is null.
     */
    PatrolRouteDetailInfo mPatrolRouteDetail;
    /**
     * Sent as the type filter of the local query, so changing it and reloading lists only the
     * spots of that tab.
     */
    private int mCurStateType = PatrolSpotStatusType.ALL;              // 下面四个大的tab 0全部 1已签到 2未签到 3已跳过
    // 已用时（毫秒）
    private long mTiming = 0;
    
    // 每秒刷新一次已用时
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is the only tick. It renders mTiming as HH:mm:ss, adds one second and
            // posts itself again, so the loop runs until onDestroy or startToTiming removes
            // message 0.
            if (msg.what == 0) {
                // Example with mTiming 3 725 000: hour is 1, minute is 62 − 60 = 2, and second is
                // 3725 − 3600 − 120 = 5, shown as 01:02:05. Hours of 100 or more simply print more
                // digits.
                long hour = mTiming / 3600000;
                long minute = mTiming / 60000 - hour * 60;
                long second = mTiming / 1000 - hour * 3600 - minute * 60;
                StringBuffer sb = new StringBuffer();
                sb.append("（已用时 ");
                if (hour < 10) {
                    sb.append("0");
                }
                sb.append(hour);
                sb.append(":");
                if (minute < 10) {
                    sb.append("0");
                }
                sb.append(minute);
                sb.append(":");
                if (second < 10) {
                    sb.append("0");
                }
                sb.append(second).append("）");
                mSpendTime.setText(sb.toString());
                // Elapsed time advances by one second per tick instead of rereading the clock;
                // startToTiming recomputes it from serverTime whenever it runs.
                mTiming = mTiming + 1000;
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    @Override
    protected int bindLayoutId() {
        return R.layout.patrol_routes;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TextView title = (TextView)findViewById(R.id.title);
        title.setText(R.string.patrol_route_title);
        mRouteListView = (ListView)findViewById(R.id.route_list);
        // The header takes list position 0, which is why onItemClick ignores position 0 and
        // subtracts one from the others.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.patrol_routes_header,null);
        mRouteListView.addHeaderView(mHeaderView);
        
        mAllTv = (TextView)findViewById(R.id.all_tv);
        mSignedTv = (TextView)findViewById(R.id.signed_tv);
        mNosignTv = (TextView)findViewById(R.id.nosign_tv);
        mSkipedTv = (TextView)findViewById(R.id.skiped_tv);
        
        //添加尾部
        View tailView = new View(this);
        // A blank footer row x186 tall, in the common background colour, adds empty space after
        // the last spot.
        AbsListView.LayoutParams layoutParams= new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
        layoutParams.height = findDimension(R.dimen.x186);
        tailView.setLayoutParams(layoutParams);
        tailView.setBackgroundColor(getResources().getColor(R.color.common_bg));
        mRouteListView.addFooterView(tailView);
        mStartBtn = (Button)findViewById(R.id.start);
        mSpendTime = (TextView)mHeaderView.findViewById(R.id.spend_time);
        mSigninLayout = (RelativeLayout)findViewById(R.id.signin_layout);
        
        // Turns on the NFC setting tip and the NFC guide tip; the guide is given the route list
        // view.
        setNeedShowNfcSettingTip(true);
        setNeedShowNfcGuideTip(true, mRouteListView);
    }
    
    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.RButton).setOnClickListener(this);
        mAllTv.setOnClickListener(this);
        mSignedTv.setOnClickListener(this);
        mNosignTv.setOnClickListener(this);
        mSkipedTv.setOnClickListener(this);
        findViewById(R.id.close_extend).setOnClickListener(this);
        findViewById(R.id.quick_qrcode).setOnClickListener(this);
        findViewById(R.id.quick_nfc).setOnClickListener(this);
        mHeaderView.findViewById(R.id.realtime_track_iv).setOnClickListener(this);
        mStartBtn.setOnClickListener(this);
        mRouteListView.setOnItemClickListener(this);
    }
    
    @Override
    protected void initDatas() {
        // Without extras nothing loads and no loading dialog appears.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mOrderId = extras.getString("extra_data1");
            mPatrolInstId = extras.getString("extra_data2");
            mIsWritable = extras.getBoolean("extra_data3");
            
            // Stores the route id in common preferences before any load starts.
            CommonPreferences.getInstance().setPatrolInstId(mPatrolInstId);
            createLoadingDialog(true, R.string.loading);
            showLoadingDialog();
            //有网络的话 如果有未上传的离线数据 先上传
            if (NetworkUtils.isAvailableInternet(this)) {
                UploadDataActivity.goIntoUploadDataActivity(this, false, true, true, mOrderId, 6);
            } else {
                requestPatrolRoutesDataDb();
            }
        }
    }
    
    /**
     * 判断当前是否没有巡更点
     * @return true 没有巡更点
     */
    public boolean isNullSpot() {
        // Guards the methods that index into spotItems: no route, a null list and an empty list
        // all count as having no spots.
        return mPatrolRouteDetail == null || mPatrolRouteDetail.spotItems == null
                || mPatrolRouteDetail.spotItems.isEmpty();
    }
    
    /**
     * 获取当前扫码选中的位置的巡更点
     * @return PatrolSpotItem
     */
    public PatrolSpotItem getCurItemByPosition() {
        // Returns null when there are no spots or the stored index is past the end (for example
        // index 3 with three spots); callers treat null as nothing to do.
        if (!isNullSpot()) {
            if (mHasChoosedSpotPosition <= mPatrolRouteDetail.spotItems.size() - 1) {
                return mPatrolRouteDetail.spotItems.get(mHasChoosedSpotPosition);
            }
        }
        return null;
    }
    
    /**
     * 签到 签到前要判断有没有扫中了正确的巡更点
     */
    private void signMethod(int position) {
        // Setting mHasClickSignBtn makes the next scan result be checked against this one spot in
        // verifyCurSpot, instead of being searched across the route in findRightPatrolSpot.
        if (canStartPratrolObject(position)) {
            mHasClickSignBtn = true;
            mHasChoosedSpotPosition = position;
            PatrolSpotItem item = getCurItemByPosition();
            if (item == null) {
                return;
            }
            // An empty mac on a scan-based type only shows a warning, and the scan still starts.
            // Type 3 is part of this warning but falls to the photo branch below, like every type
            // other than 1, 2 and 4.
            if (TextUtils.isEmpty(item.mac) && 
                    (1 == item.checkType || 2 == item.checkType || 3 == item.checkType)) {
                show("后台配置mac为空");
            }
            
            // Type 1 is iBeacon, 2 is QR code and 4 is NFC; each one answers later through its
            // callback. Any other type skips scanning and goes straight to the photo step.
            if (1 == item.checkType) {//如果是ibeacon验证
                startIBeacon();
            } else if (2 == item.checkType) { //如果是二维码
                startScanQrCode("patrol");
            } else if (4 == item.checkType) {// NFC
                startSearchNfc();
            } else {
                takePhotoBeforeStartSpot();
            }
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header. After the shift by one, the footer's position equals the spot
        // count, so the size check below ignores it.
        if (position == 0) {
            return;
        }
        position = position - 1;
        if (!isNullSpot() && mPatrolRouteDetail.spotItems.size() > position) {
            PatrolSpotItem item = mRouteAdapter.getItem(position);
            mHasChoosedSpotPosition = position;
            // A sign-in starts only on a writable route for a spot that is not yet signed
            // (checkStatus ≤ 0) and not skipped (jumpStatus ≠ 1). Every other tap opens the detail
            // screen.
            if (mIsWritable && item.checkStatus <= 0 && item.jumpStatus != 1) {
                signMethod(position);
            } else {// 查看任务详情
                goIntoObjectActivity();
            }
        }
    }
    
    /**
     * 查看巡更点任务详情
     */
    private void goIntoObjectActivity() {
        // Opens PatrolTemplateActivity for the spot at mHasChoosedSpotPosition. It passes the
        // spot, the route's organ id, the writable flag and a constant 1 as extras one to four.
        PatrolSpotItem item = getCurItemByPosition();
        if (item == null) {
            return;
        }
        Intent intent = new Intent(this, PatrolTemplateActivity.class);
        intent.putExtra("extra_data1", item);
        intent.putExtra("extra_data2", mPatrolRouteDetail.organId);
        intent.putExtra("extra_data3", mIsWritable);
        intent.putExtra("extra_data4", 1);
        startActivity(intent);
    }
    
    /**
     * 判断是否可以进入开始任务
     * @return true 可以开始
     */
    private boolean canStartPratrolObject(int position) {
        //首先判断当前是否可操作该路线的巡更
        if (mIsWritable && mPatrolRouteDetail != null) {
            //判断巡更路线是否开始巡更
            if (mPatrolRouteDetail.serverTime > 0) {
                //判断是否按照顺序，如果是按照顺序的话，检查前面的点是否巡更完毕
                if (mPatrolRouteDetail.ordered == 1) {
                    // On an ordered route every spot before position must be signed (checkStatus
                    // 1) or skipped (jumpStatus 1); for example, position 2 needs spots 0 and 1
                    // done. The loop returns true on reaching index position, so position 0 always
                    // passes. A position at or past the end, or a null list, falls through to
                    // false.
                    if (mPatrolRouteDetail.spotItems != null) {
                        for (int i = 0; i < mPatrolRouteDetail.spotItems.size(); i++) {
                            if (i < position) {
                                PatrolSpotItem item = mPatrolRouteDetail.spotItems.get(i);
                                if (item.checkStatus != 1 && item.jumpStatus != 1) {
                                    show(R.string.patrol_place_sequence_tip);
                                    return false;
                                }
                            } else {
                                return true;
                            }
                        }
                    }
                    return false;
                } else {
                    return true;
                }
            } else {
                // serverTime stays 0 until the route is started, so a sign-in on an unstarted
                // route is refused with patrol_start_tip1.
                show(R.string.patrol_start_tip1);
                return false;
            }
        } else {
            // Read-only routes and a route that has not loaded yet end here.
            show(R.string.patrol_start_tip3);
            return false;
        }
    }
    //需要拍照的先提示拍照，否则直接开始任务
    private void takePhotoBeforeStartSpot() {
        // When needPhoto is set, the tip dialog leads to CameraActivity. Its result in
        // onActivityResult uploads the image and then calls requestStartSpot. Otherwise the spot
        // starts at once, passing any photo path the item already holds.
        PatrolSpotItem item = getCurItemByPosition();
        if (item == null) {
            return;
        }
        if (item.needPhoto) {
            new ShowQrPhotoTipsDialog(this, new ShowQrPhotoTipsDialog.OnSubmitListener() {
                @Override
                public void onClick() {
                    CameraActivity.navigation(PatrolRoutesActivity.this, true, false);
                }
            }).show();
            
        } else {
            requestStartSpot(TextUtils.isEmpty(item.photoPath) ? null : item.photoPath);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // NFC reading follows the foreground: it resumes here and pauses in onPause.
        onResumeNfc(false);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        onPauseNfc();
    }

    @Override
    public void onDestroy() {
        // Removing message 0 stops the self-reposting timer, so the handler no longer updates this
        // activity's views after it is destroyed.
        mHandler.removeMessages(0);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both handled results need extras, so any result without them is ignored before the
        // request code is checked.
        if (data == null || data.getExtras() == null) {
            return;
        }
        
        if (resultCode == RESULT_OK) {
            //拍照 返回图片路径
            if (requestCode == CameraActivity.CAMERA_CODE) {
                // The photo path is stored on the selected spot and the image is uploaded first.
                // On upload success requestStartSpot runs with the returned path; on failure
                // onProcessFailResult saves an offline record holding the local path.
                String str = data.getExtras().getString("IMAGE_PATH");
                PatrolSpotItem item = getCurItemByPosition();
                if (item != null) {
                    if (!TextUtils.isEmpty(str)) {
                        item.photoPath = str;
                        setLoadingDialogCanelable(false);
                        setLoadingDialogMessage(R.string.submiting);
                        showLoadingDialog();
                        processNetAction(
                                FileHttpProcessor.getInstance(),
                                CommonRequestSetting.MULTIPART_IMG_UPLOAD_FOR_SERVICE,
                                str);
                    } else {
                        show("拍照获取图片失败");
                    }
                } else {
                    show("请选中巡更点");
                }
                
            } else if (requestCode == UploadDataActivity.UPLOAD_DATA_REQ_CODE) { //巡更点完成成功返回了列表界面
                // result_go_on false means the user chose to leave, so the screen closes.
                // Otherwise the server list is fetched only when there was no offline data or the
                // upload succeeded; any other flag loads the database copy instead.
                boolean needToPatrol = data.getBooleanExtra("result_go_on", true);
                int flag = data.getIntExtra("result_flag", 0);
                
                if (needToPatrol) {
                    if (flag == UploadDataResType.NONE_OFFLINE_DATA || UploadDataResType.UPLOAD_SUCCESS == flag) {
                        requestPatrolRoutesData();
                    } else {
                        requestPatrolRoutesDataDb();
                    }
                } else {
                    finish();
                }
            }
        }
    }
    
    @Override
    protected void searchIBeaconCallBack(IBeaconInfo data) {
        // 如果当前没有巡更点，不进行处理
        if (isNullSpot()) {
            return;
        }
        // A beacon with no mac, or with a zero major or minor id, is ignored and leaves
        // mHasClickSignBtn unchanged, so the search keeps waiting for a usable beacon.
        if (data != null && !TextUtils.isEmpty(data.mac) && data.majorID != 0 && data.minorID != 0) {
            if (mHasClickSignBtn) {
                verifyCurSpot(data.mac, data.majorID, data.minorID);
            } else {
                findRightPatrolSpot(1, data.mac, data.majorID, data.minorID);
            }
            // The flag is cleared after any usable beacon, even one that verifyCurSpot rejected,
            // so the next beacon is searched across all spots.
            mHasClickSignBtn = false;
        }
    }
    
    @Override
    protected void searchNfcCallBack(String nfcId) {
        // Polling stops at the first tag. The tag id is then matched like a QR code, with zero
        // major and minor ids.
        bleForNfcStopPolling();
        //把扫nfc 和查看点详情的逻辑进行差别处理
        if (mHasClickSignBtn) {
            verifyCurSpot(nfcId, 0, 0);
            
        } else {
            findRightPatrolSpot(4, nfcId, 0, 0);
        }
        mHasClickSignBtn = false;
    }
    
    @Override
    protected void scanQRcodeCallBack(String qrcode) {
        // A scan started from a row checks only that spot. A scan from a quick button, which
        // clears the flag first, searches the whole route.
        if (mHasClickSignBtn) {
            verifyCurSpot(qrcode, 0, 0);
            
        } else {
            findRightPatrolSpot(2, qrcode, 0, 0);
        }
        mHasClickSignBtn = false;
    }
    
    /**
     * 获取到扫码或ibeacon点信息，先找对应的点，如果没有找到，再看扫码或ibeacon点
     * @param checkType 验证方式 1 ibeacon 2 二维码 4 NFC
     * @param mac 扫到的点mac
     */
    private void findRightPatrolSpot(int checkType, String mac, int majorId, int minorId) {
        if (isNullSpot()) {
            return;
        }
        PatrolSpotItem item;
        // Acts on the first spot, in list order, whose checkType equals the scan type and whose
        // mac matches the scan ignoring case. For iBeacon, the spot's major and minor strings must
        // also parse to the scanned ids; otherwise the search moves on.
        for (int i = 0; i < mPatrolRouteDetail.spotItems.size(); i++) {// 寻找对应的点
            item = mPatrolRouteDetail.spotItems.get(i);
            // A null mac is replaced on the item itself with an empty string, so the comparison
            // below never calls a method on null.
            if (item.mac == null) {
                item.mac = "";
            }
            if (item.checkType == checkType && item.mac.equalsIgnoreCase(mac)) {
                if (1 == checkType) {
                    if (Integer.parseInt(item.major) == majorId 
                            && Integer.parseInt(item.minor) == minorId) {
                        
                    } else {
                        continue;
                    }
                }
                
                // A matched beacon closes the loading dialog and stops the beacon search, so it
                // does not trigger again while the spot is handled.
                if (1 == checkType) {
                    dismissLoadingDialog();
                    stopSearchIBeacon();
                }
                mHasChoosedSpotPosition = i;
                // A spot already signed or skipped is not started again: a tip shows which of the
                // two it is, and its detail screen opens.
                if (item.checkStatus == 1 || item.jumpStatus == 1) {
                    if (item.checkStatus == 1) {
                        show(R.string.patrol_same_spot_has_check);
                    } else {
                        show(R.string.patrol_same_spot_has_skiped);
                    }
                    goIntoObjectActivity();
                    return;
                }
                // With ordered 0 the spot moves straight to the photo step; otherwise
                // canStartPratrolObject must pass first.
                if (mPatrolRouteDetail.ordered == 0 || canStartPratrolObject(i)) {
                    takePhotoBeforeStartSpot();
                }
                return;
            }
        }
        
        // No spot matched. An iBeacon miss stays silent and leaves the beacon search running,
        // while a QR or NFC miss shows a wrong-spot tip.
        if (1 == checkType) {// ibeacon没有对应的点就不做处理
            return;
        }
        
        if (2 == checkType) {
            show(R.string.patrol_diff_spot_qrcode_error);
        } else if (4 == checkType) {
            show(R.string.patrol_diff_spot_nfc_error);
        } 
    }
    
    /**
     * 验证当前点击的点是否有任务
     * @param mac 扫到的点mac
     */
    private void verifyCurSpot(String mac, int majorId, int minorId) {
        // Compares the scan only with the spot chosen in signMethod. A matching mac, plus matching
        // major and minor for iBeacon, stops the beacon search and moves to the photo step. A
        // non-matching beacon is ignored silently, while a wrong QR code or NFC tag shows an
        // error.
        PatrolSpotItem item = getCurItemByPosition();
        if (item == null) {
            return;
        }
        if (item.mac != null && item.mac.equalsIgnoreCase(mac)) {
            if (1 == item.checkType) {
                if (Integer.parseInt(item.major) == majorId 
                        && Integer.parseInt(item.minor) == minorId) {
                    
                } else {
                    return;
                }
            }
            if (1 == item.checkType) {
                dismissLoadingDialog();
                stopSearchIBeacon();
            }
            takePhotoBeforeStartSpot();        
        } else {
            if (1 == item.checkType) {
                return;
                
            } else if (2 == item.checkType) {
                show(R.string.patrol_diff_spot_qrcode_error);
                
            } else if (4 == item.checkType) {
                show(R.string.patrol_diff_spot_nfc_error);
            } 
        }
    }

    
    /**
     * Server load of the route and its spots for the current community. A non-zero result code or
     * a failed call falls back to requestPatrolRoutesDataDb.
     */
    private void requestPatrolRoutesData() {
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
        params.put("patrolInstId", mPatrolInstId);
        // 巡更详情
        showLoadingDialog();
        processNetAction(PatrolProcessor.getInstance(), PatrolRequestSetting.QUERY_PATROL_LIST_AND_SPOTLIST, params);
    }
    
    /**
     * Local load filtered by the selected tab; its result goes through the same success branch as
     * the server load. It does not show the loading dialog itself.
     */
    private void requestPatrolRoutesDataDb() {
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("patrolInstId", mPatrolInstId);
        params.put("type", mCurStateType);
        processLocalAction(PatrolProcessor.getInstance(), PatrolRequestSetting.QUERY_PATROL_LIST_AND_SPOTLIST_DB, params);
    }
    
   
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            // The screen closes only when nothing is left to upload; otherwise
            // isNeedUploadOfflineData has already shown its dialog.
            if (!isNeedUploadOfflineData()) {
                finish();
            }
        } else if (id == R.id.RButton) {
            showNfcGuideTip();
        } else if (id == R.id.start) { // 开始巡更
            if (isDoubleRequest()) {
                return;
            }
            if (this.mPatrolRouteDetail == null) {
                return;
            }
            
            long now = System.currentTimeMillis();
            if (TextUtils.isEmpty(mPatrolRouteDetail.patrolInstId)) {
                return;
            }
            // Starting is refused while now is earlier than the planned start minus valveValue.
            // For example, with a start of 08:00 and valveValue already scaled to 600 000 ms,
            // starting is allowed from 07:50.
            if (now < mStartTime - mPatrolRouteDetail.valveValue) {
                show(R.string.patrol_start_tip2);
                return;
            } else if (1 == mPatrolRouteDetail.uploadFlag && !LocationUtils.isGpsEnabled()) {// 开启了GPS上传功能  但未开启GPS
                new JallatroAlertDialog.Builder(PatrolRoutesActivity.this)
                        .title(R.string.tips)
                        .content(R.string.patrol_need_open_gps_tip)
                        .lbtn(R.string.cancel)
                        .rbtn(R.string.go_setting)
                        .listener(new OnDailogListener() {
                            @Override
                            public void onPositiveButton() {
                                // 跳转到系统"设置"界面
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, 0);
                            }
                            
                            @Override
                            public void onNegativeButton() {
                            }
                        })
                        .isCancelable(false)
                        .build()
                        .show();
            } else {
                // On success the returned time becomes serverTime and the timer starts. On failure
                // the same params are saved offline as SAVE_PATROL_ALL_START_DATA.
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
                params.put("patrolInstId", mPatrolRouteDetail.patrolInstId);
                params.put("operType", "PATROL_BEGIN");
                params.put("userId", UserInfoPreferences.getInstance().getUserId());
                setLoadingDialogMessage(R.string.submiting);
                setLoadingDialogCanelable(false);
                showLoadingDialog();
                processNetAction(PatrolProcessor.getInstance(),
                        PatrolRequestSetting.START_ALL_PATROL, params);
            }
        } else if (id == R.id.btn1) {                // 签到(或扫码或ibeacon)
            // The btn1 tag holds the spot's index in spotItems as an Integer.
            if (v.getTag() != null) {
                if (mPatrolRouteDetail != null && mPatrolRouteDetail.spotItems != null) {
                    signMethod((Integer)v.getTag());
                }
            }
        } else if (id == R.id.tips) {                // 未签到提示
            // The view's plain tag holds the list of criteria, and the tag keyed by R.id.tips
            // holds the spot name.
            @SuppressWarnings("unchecked")
            ArrayList<PatrolInspectCriteriaInfo> timesTempContent = (ArrayList<PatrolInspectCriteriaInfo>)v.getTag();// 每一次的危险点
            String spotName = (String)v.getTag(R.id.tips); // 巡更点名称
            new ShowRequestDialog(PatrolRoutesActivity.this, timesTempContent, spotName, true).show();
        } else if (id == R.id.skip) {               // 跳过
            if (v.getTag() != null) {
                if (mPatrolRouteDetail != null) {
                    final PatrolSpotItem item = (PatrolSpotItem)v.getTag();
                    // Both instance ids are required. The chosen reason is sent as
                    // JUMP_PATROL_SPOT and is saved offline if the call fails. Because the flag is
                    // cleared and NFC polling stops, a scan arriving afterwards is treated as a
                    // quick scan, not as a sign-in for this row.
                    if (!TextUtils.isEmpty(item.patrolInstId) && !TextUtils.isEmpty(item.spotInstId)) {
                        new ChooseJumpReasonDialog(PatrolRoutesActivity.this, new ChooseJumpReasonDialog.ChooseReasonListener() {
                            @Override
                            public void getReasonContent(String content) {
                                setLoadingDialogMessage(R.string.submiting);
                                showLoadingDialog();
                                mHasClickSignBtn = false;
                                bleForNfcStopPolling();
                                HashMap<String,Object> params = new HashMap<String,Object>();
                                params.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
                                params.put("userId", UserInfoPreferences.getInstance().getUserId());
                                params.put("patrolInstId", item.patrolInstId);
                                params.put("spotInstId", item.spotInstId);
                                params.put("reason", content);
                                processNetAction(PatrolProcessor.getInstance(), PatrolRequestSetting.JUMP_PATROL_SPOT, params);
                            }
                        }, mPatrolRouteDetail.jumpReasonList, true).show();
                    }
                }
            }
        } else if (id == R.id.skipReason) {          // 跳过原因
            String skipReason = (String)v.getTag();
            new ShowSkipReasonDialog(PatrolRoutesActivity.this, skipReason, true).show();
        } else if (id == R.id.realtime_track_iv) {    // 轨迹
            if (TextUtils.isEmpty(mPatrolInstId) || mPatrolRouteDetail == null) {
                return;
            }
            if (isDoubleRequest()) {
                return;
            }
            // uploadFlag 1 opens the live track dialog, 0 and 2 show their own tips, and any other
            // value does nothing.
            if (1 == mPatrolRouteDetail.uploadFlag) {
                new ShowPatrolTrackDialog(this, mPatrolInstId, 
                        CommonPreferences.getInstance().getOrderCommunityId()).show();
                
            } else if (mPatrolRouteDetail.uploadFlag == 0) {
                show(R.string.patrol_no_open_track);
                
            } else if (2 == mPatrolRouteDetail.uploadFlag) {
                show(R.string.patrol_long_time_no_track);
            }
        } else if (id == R.id.spot_photo_tv) {      // 查看巡更点拍照图片
            String photoUrl = (String)v.getTag();
            if (TextUtils.isEmpty(photoUrl)) {
                return;
            }
            // The image viewer is opened through its router path with a one-item list and index 0.
            ArrayList<String> lstPath = new ArrayList<String>(1);
            lstPath.add(photoUrl);
            ARouter.getInstance()
                    .build("/base/common/activity/image_viewer")
                    .withStringArrayList("image_list_path", lstPath)
                    .withInt("image_current_index", 0)
                    .navigation(PatrolRoutesActivity.this);
        } else if (id == R.id.signin_layout) { // 签到
            if (mPatrolRouteDetail == null) {
                return;
            }
            // MIXING swaps the button for the expanded panel that offers both quick QR and quick
            // NFC. QRCODE and NFC start scanning directly, with the flag cleared so the result is
            // searched across the route.
            if (mPatrolRouteDetail.quickCheckType == QuickCheckType.MIXING) {
                findViewById(R.id.signin_extend_layout).setVisibility(View.VISIBLE);
                mSigninLayout.setVisibility(View.GONE);
            } else if (mPatrolRouteDetail.quickCheckType == QuickCheckType.QRCODE) {
                mHasClickSignBtn = false;
                startScanQrCode("patrol");
            } else if (mPatrolRouteDetail.quickCheckType == QuickCheckType.NFC) {
                mHasClickSignBtn = false;
                startSearchNfc();
            }
        } else if (id == R.id.quick_qrcode) { // 快捷二维码
            mHasClickSignBtn = false;
            startScanQrCode("patrol");
        } else if (id == R.id.quick_nfc) { // 快捷NFC
            mHasClickSignBtn = false;
            startSearchNfc();
        } else if (id == R.id.close_extend) {
            // Collapses the expanded panel and shows the single sign-in button again.
            mHasClickSignBtn = false;
            findViewById(R.id.signin_extend_layout).setVisibility(View.GONE);
            mSigninLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.all_tv || id == R.id.signed_tv || id == R.id.nosign_tv || id == R.id.skiped_tv) {
            if (v.getId() == R.id.all_tv) {
                // Tapping the tab that is already selected returns early. Otherwise the tab is
                // highlighted and the list reloads from the database with the new filter.
                if (mCurStateType == PatrolSpotStatusType.ALL) {       // 如果点击了已选中的 则不进行任何处理
                    return;
                }
                mCurStateType = PatrolSpotStatusType.ALL;
            }else if (v.getId() == R.id.signed_tv) {
                if (mCurStateType == PatrolSpotStatusType.HAS_CHECK) {
                    return;
                }
                mCurStateType = PatrolSpotStatusType.HAS_CHECK;
            } else if (v.getId() == R.id.nosign_tv) {
                if (mCurStateType == PatrolSpotStatusType.NO_CHECK) {
                    return;
                }
                mCurStateType = PatrolSpotStatusType.NO_CHECK;
            } else if (v.getId() == R.id.skiped_tv) {
                if (mCurStateType == PatrolSpotStatusType.SKIPED) {
                    return;
                }
                mCurStateType = PatrolSpotStatusType.SKIPED;
            }
            updateBottomButtonColor(v);
            requestPatrolRoutesDataDb();
        }
        
    }

    /**
     * 发送开始任务的请求
     */
    private void requestStartSpot(String photoUrl) {
        // Only a spot whose checkStatus is exactly 0 is started; anything else just closes the
        // loading dialog.
        PatrolSpotItem item = getCurItemByPosition();
        if (item == null || item.checkStatus != 0) {
            dismissLoadingDialog();
            return;
        }
        setLoadingDialogCanelable(false);
        setLoadingDialogMessage(R.string.submiting);
        showLoadingDialog();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
        params.put("spotInstId", item.spotInstId);
        // 在线上传
        params.put("operType", "SPOT_BEGIN");
        params.put("userId", UserInfoPreferences.getInstance().getUserId());
        // Sent in epoch seconds: 1 700 000 000 123 ms becomes "1700000000".
        params.put("localCurrentTime", Long.toString(System.currentTimeMillis()/1000));
        // The photo path is sent only for a spot that needs a photo, and it is stored on the item
        // as well.
        if (item.needPhoto && !TextUtils.isEmpty(photoUrl)) {
            item.photoPath = photoUrl;
            params.put("photoPath", photoUrl);
        }
        processNetAction(PatrolProcessor.getInstance(),
                PatrolRequestSetting.UPDATE_PATROL_STATUS, params);
    }
    
    /**
     * 掉接口开始时间计时
     */
    private void startToTiming() {
        // serverTime is in seconds, so it is scaled by 1000 before subtracting. For example, with
        // now at 1 000 010 000 ms and serverTime at 1 000 000 s, mTiming is 10 000 ms and the
        // first tick shows 00:00:10. Math.abs keeps the value non-negative if the device clock is
        // behind.
        if (this.mPatrolRouteDetail != null && this.mPatrolRouteDetail.serverTime > 0) {
            findViewById(R.id.filter_layout).setVisibility(View.VISIBLE);
            // 系统当前的时间-开始时间（后台获取的），算出时差
            mTiming = Math.abs(System.currentTimeMillis() - this.mPatrolRouteDetail.serverTime*1000);
            mStartBtn.setVisibility(View.GONE);
            mStartBtn.setEnabled(false);
            // Removing message 0 before posting keeps a single tick chain alive, so repeated calls
            // do not make the clock count faster.
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessage(0);
        }
    }
    

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        if (response.getResultCode() == 0) {
            // The database and server list queries share this branch, so the header, adapter, tabs
            // and timer refresh the same way whichever source answered.
            if (PatrolRequestSetting.QUERY_PATROL_LIST_AND_SPOTLIST_DB == request.getActionId() || 
                    PatrolRequestSetting.QUERY_PATROL_LIST_AND_SPOTLIST == request.getActionId()) {
                dismissLoadingDialog();
                if (response.getResultData() != null) {
                    mPatrolRouteDetail = (PatrolRouteDetailInfo)response.getResultData();
                    
                    ((TextView)mHeaderView.findViewById(R.id.route_name)).setText(String.format(getResources().getString(R.string.patrol_route_tip),mPatrolRouteDetail.routeName));
                    ((TextView)mHeaderView.findViewById(R.id.start_time)).setText(String.format(getResources().getString(R.string.patrol_starttime_tip),mPatrolRouteDetail.startTime));
                    ((TextView)mHeaderView.findViewById(R.id.end_time)).setText(String.format(getResources().getString(R.string.patrol_endtime_tip),mPatrolRouteDetail.endTime));
                    ((TextView)mHeaderView.findViewById(R.id.plan_time)).setText(String.format(getResources().getString(R.string.patrol_plantime),mPatrolRouteDetail.timeLimit));
                    if (mPatrolRouteDetail.ordered == 1) {
                        ((TextView)mHeaderView.findViewById(R.id.patrol_place_sequence_tip)).setText(R.string.patrol_place_sequence_tip);
                    } else {
                        mHeaderView.findViewById(R.id.patrol_place_sequence_tip).setVisibility(View.GONE);
                    }
                    // The adapter is created once and updated afterwards. Its last argument
                    // enables row actions only when the route is writable and started.
                    if (mRouteAdapter == null) {
                        mRouteAdapter = new RouteAdapter(this, mPatrolRouteDetail.spotItems, mPatrolRouteDetail.ordered, (mIsWritable && mPatrolRouteDetail.serverTime > 0));
                        mRouteListView.setAdapter(mRouteAdapter);
                    } else {
                        mRouteAdapter.updateParams(mPatrolRouteDetail.spotItems, mPatrolRouteDetail.ordered, (mIsWritable && mPatrolRouteDetail.serverTime > 0));
                    }
                    
                    updateBottomButton();
                    
                    if (mIsWritable) {
                        mStartBtn.setVisibility(View.VISIBLE);
                    
                        if (!TextUtils.isEmpty(mPatrolRouteDetail.startTime)) {
                            // Multiplies valveValue by 60 000 (minutes to milliseconds) so the
                            // start check in onClick compares milliseconds.
                            mPatrolRouteDetail.valveValue = mPatrolRouteDetail.valveValue * 1000 * 60;
                            
                            // The expected format is yyyy-M-d HH:mm; if parsing fails, the trace
                            // is printed and mStartTime keeps its previous value.
                            SimpleDateFormat ft = new SimpleDateFormat("yyyy-M-d HH:mm");
                            try {
                                mStartTime = ft.parse(mPatrolRouteDetail.startTime).getTime();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        
                        startToTiming();
                        showQuickCheckButton();
                    }
                }
            } else if (PatrolRequestSetting.START_ALL_PATROL == request.getActionId()) { // 开始巡更
                dismissLoadingDialog();
                if (response.getResultData() != null) {
                    if (mPatrolRouteDetail != null) {
                        // The response carries the start time, which is stored as serverTime. From
                        // then on canStartPratrolObject, the adapter and showQuickCheckButton
                        // treat the route as started.
                        mPatrolRouteDetail.serverTime = (Long)response.getResultData();
                        startToTiming();
                        if (mRouteAdapter != null) {
                            mRouteAdapter.updateParams(mPatrolRouteDetail.ordered, (mIsWritable && mPatrolRouteDetail.serverTime > 0));
                        }
                        showQuickCheckButton();
                    }
                }
            } else if (PatrolRequestSetting.UPDATE_PATROL_STATUS == request.getActionId()) { // 更新巡更点扫码状态
                dismissLoadingDialog();
                show(response.getResultDesc());
                
                // After a spot starts, the list reloads locally and the detail screen opens for
                // mHasChoosedSpotPosition.
                requestPatrolRoutesDataDb();
                goIntoObjectActivity();
               
                
            } else if (CommonRequestSetting.MULTIPART_IMG_UPLOAD_FOR_SERVICE == request.getActionId()) {// 上传图片
                if (response.getResultData() != null) {
                    // The loading dialog stays up, because requestStartSpot continues the same
                    // submit with the uploaded path.
                    requestStartSpot((String)response.getResultData());
                } else {
                    dismissLoadingDialog();
                    show("上传图片失败");
                }
            } else if (PatrolRequestSetting.JUMP_PATROL_SPOT == request.getActionId()) { // 跳过巡更点
                requestPatrolRoutesDataDb();
                
                dismissLoadingDialog();
                show(response.getResultDesc());
            } else if (UploadRequestSetting.SAVE_PATROL_ALL_START_DATA == request.getActionId()) { // 更新巡更任务状态(上传离线数据时获取到)
                dismissLoadingDialog();
                // The start was saved locally, so the start time comes from the device clock in
                // seconds, which lets timing and sign-ins go on without a connection.
                mPatrolRouteDetail.serverTime = System.currentTimeMillis()/1000;
                if (mRouteAdapter != null) {
                    mRouteAdapter.updateParams(mPatrolRouteDetail.ordered, (mIsWritable && mPatrolRouteDetail.serverTime > 0));
                }
                startToTiming();
                showQuickCheckButton();
                show(response.getResultDesc());
            } else if (UploadRequestSetting.SAVE_PATROL_SPOT_BEGIN_DATA == request.getActionId()) { // 更新巡更点扫码状态(上传离线数据时获取到)
                // An offline spot start ends like an online one: reload, then open the spot's
                // detail screen.
                requestPatrolRoutesDataDb();
                dismissLoadingDialog();
                goIntoObjectActivity();
                show(response.getResultDesc());
            } else if (UploadRequestSetting.SAVE_PATROL_SPOT_JUMP_DATA == request.getActionId()) {// 跳过巡更点（上传离线数据时获取到）
                requestPatrolRoutesDataDb();
                
                dismissLoadingDialog();
                show(response.getResultDesc());
            } 
        } else {
            // For a server list error the loading dialog stays up until the database result closes
            // it; other errors close it here.
            show(response.getResultDesc());
            if (PatrolRequestSetting.QUERY_PATROL_LIST_AND_SPOTLIST == request.getActionId()) {
                requestPatrolRoutesDataDb();
            } else {
                dismissLoadingDialog();
            }
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Network failures of route start, spot start, image upload and skip are turned into
        // offline records through UploadProcessor. Their results come back to
        // onProcessSuccessResult under the SAVE_* ids.
        if (PatrolRequestSetting.START_ALL_PATROL == request.getActionId()) { // 开始巡更
            processLocalAction(UploadProcessor.getInstance(), UploadRequestSetting.SAVE_PATROL_ALL_START_DATA, request.getRequestData());
        } else if (PatrolRequestSetting.UPDATE_PATROL_STATUS == request.getActionId() || 
                CommonRequestSetting.MULTIPART_IMG_UPLOAD_FOR_SERVICE == request.getActionId()){ // 更新巡更点扫码状态
            PatrolSpotItem item = getCurItemByPosition();
            // If the spot is gone or no longer unsigned, nothing is stored and the user is asked
            // to retry.
            if (item == null || item.checkStatus != 0) {
                dismissLoadingDialog();
                show(R.string.upload_fail_please_reply);
                return;
            }
            if (PatrolRequestSetting.UPDATE_PATROL_STATUS == request.getActionId()) {
                processLocalAction(UploadProcessor.getInstance(), UploadRequestSetting.SAVE_PATROL_SPOT_BEGIN_DATA, request.getRequestData());
            } else if (CommonRequestSetting.MULTIPART_IMG_UPLOAD_FOR_SERVICE == request.getActionId() && request.getRequestData() != null 
                    && !TextUtils.isEmpty((String)request.getRequestData())) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
                params.put("spotInstId", item.spotInstId);
                params.put("operType", "SPOT_BEGIN");
                params.put("userId", UserInfoPreferences.getInstance().getUserId());
                params.put("photoPath", (String)request.getRequestData());
                params.put("localCurrentTime", Long.toString(System.currentTimeMillis()/1000));
                processLocalAction(UploadProcessor.getInstance(), UploadRequestSetting.SAVE_PATROL_SPOT_BEGIN_DATA, params);
            } else {
                dismissLoadingDialog();
                show(R.string.upload_fail_please_reply);
            }
        } else if (PatrolRequestSetting.JUMP_PATROL_SPOT == request.getActionId()) { // 跳过巡更点
            processLocalAction(UploadProcessor.getInstance(), UploadRequestSetting.SAVE_PATROL_SPOT_JUMP_DATA, request.getRequestData());
        } else {
            // Other failures get the base handling; a failed server list load also falls back to
            // the database copy.
            if (PatrolRequestSetting.QUERY_PATROL_LIST_AND_SPOTLIST == request.getActionId()) {
                requestPatrolRoutesDataDb();
            }
            super.onProcessFailResult(request, response);
        }
    }
    
    /**
     * 更新下面的tab按钮
     */
    private void updateBottomButton() {
        // The filter tabs appear once the route has started. The counts below come from
        // statusStatistics of the loaded route.
        if (mPatrolRouteDetail != null && mPatrolRouteDetail.serverTime > 0) {
            findViewById(R.id.filter_layout).setVisibility(View.VISIBLE);
        } 
        PatrolStatusStatistics patrolStatusStatistics = mPatrolRouteDetail.statusStatistics;
        mAllTv.setText(getBottomButtonTx(patrolStatusStatistics.allNum, getString(R.string.patrol_all_num)));
        mSignedTv.setText(getBottomButtonTx(patrolStatusStatistics.hasCheckNum, getString(R.string.patrol_has_check_num)));
        mNosignTv.setText(getBottomButtonTx(patrolStatusStatistics.noCheckNum, getString(R.string.patrol_no_check_num)));
        mSkipedTv.setText(getBottomButtonTx(patrolStatusStatistics.skipedNum, getString(R.string.patrol_skiped_num)));
    }
    
    /**
     * 获取下面tab 文字样式
     * @param num 数量 int
     * @param content 显示文字
     * @return SpannableStringBuilder 设置好样式的文字
     */
    private SpannableStringBuilder getBottomButtonTx(int num, String content) {
        // For num 12 the text is "12", a line break, then the label, with only the first two
        // characters sized to x36.
        String str = Integer.toString(num);
        // AbsoluteSizeSpan，  AlignmentSpan， BackgroundColorSpan， BulletSpan， CharacterStyle， ClickableSpan， DrawableMarginSpan
        // EasyEditSpan，  ForegroundColorSpan,  ImageSpan， LeadingMarginSpan， LeadingMarginSpan.LeadingMarginSpan2， LineBackgroundSpan，
        // RelativeSizeSpan， ReplacementSpan， ScaleXSpan， SpellCheckSpan， StrikethroughSpan， StyleSpan， SubscriptSpan， 
        // SuggestionSpan， SuperscriptSpan，  TextAppearanceSpan， TypefaceSpan， URLSpan， UnderlineSpan 
        SpannableStringBuilder spBuilder = new SpannableStringBuilder();   
        spBuilder.append(str).append("\r\n").append(content);
        // SPAN_EXCLUSIVE_EXCLUSIVE standing alone区域会被当做另外一片区域并不包括在内, Span并不能覆盖
        spBuilder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.x36)), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spBuilder;
    }
    
    /**
     * 更新巡更底部tab文字颜色
     * @param v 选中的tab
     */
    private void updateBottomButtonColor(View v) {
        // All four tabs are reset to gray on white before the tapped one gets the theme colour, so
        // exactly one tab stays highlighted.
        mAllTv.setTextColor(getResources().getColor(R.color.gray2));
        mSignedTv.setTextColor(getResources().getColor(R.color.gray2));
        mNosignTv.setTextColor(getResources().getColor(R.color.gray2));
        mSkipedTv.setTextColor(getResources().getColor(R.color.gray2));
        mAllTv.setBackgroundColor(getResources().getColor(R.color.white));
        mSignedTv.setBackgroundColor(getResources().getColor(R.color.white));
        mNosignTv.setBackgroundColor(getResources().getColor(R.color.white));
        mSkipedTv.setBackgroundColor(getResources().getColor(R.color.white));
        ((TextView)v).setTextColor(getResources().getColor(R.color.theme));
        v.setBackgroundColor(getResources().getColor(R.color.common_bg3));
    }
    
    /**
     * 显示快捷二维码和快捷nfc按钮（获取到开始的本地时间之后才显示） 
     */
    private void showQuickCheckButton() {   
        // The quick NFC button needs a MIXING or NFC route, usable phone NFC and a started route.
        // It reuses RButton, whose click shows the NFC guide. The sign-in button's click listener
        // is attached here, so the button responds only after the route has started and while the
        // expanded panel is hidden.
        if (mPatrolRouteDetail == null) {
            return;
        }
        if ((mPatrolRouteDetail.quickCheckType == QuickCheckType.MIXING || mPatrolRouteDetail.quickCheckType == QuickCheckType.NFC)
                && canUsePhoneNfc()
                && mPatrolRouteDetail.serverTime > 0) {
            initNfc();
            Button btn = (Button)findViewById(R.id.RButton);
            btn.setText(getString(R.string.nfc_tip));
            btn.setVisibility(View.VISIBLE);
        }
        if (mPatrolRouteDetail.quickCheckType != QuickCheckType.NO 
                && mPatrolRouteDetail.serverTime > 0 
                && View.GONE == findViewById(R.id.signin_extend_layout).getVisibility()) {
            mSigninLayout.setVisibility(View.VISIBLE);
            mSigninLayout.setOnClickListener(this);
        }
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed on key-down whenever the offline-data dialog is shown, so the
        // screen does not close under it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isNeedUploadOfflineData()) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
    
    /**
     * 检查是否有离线数据未上传(如果有  进行提示  是否仍要退出)
     * @return false 代表没有    true 代表有离线数据未上传
     */
    private boolean isNeedUploadOfflineData() {
        // The dialog appears only for a writable route with an order id, a connection and at least
        // one stored record. Confirming uploads through UploadDataActivity, whose result_go_on
        // then decides in onActivityResult whether to close. Cancelling closes without uploading.
        // The method returns true whenever the dialog is shown, so callers do not close the screen
        // themselves.
        if (mIsWritable && !TextUtils.isEmpty(mOrderId) && NetworkUtils.isAvailableInternet(this)
                && UploadDbAdapter.getInstance().queryCountByOrder(mOrderId) > 0) {
            new JallatroAlertDialog.Builder(this)
                    .content(R.string.need_upload_offline_data)
                    .lbtn(R.string.cancel)
                    .rbtn(R.string.ok)
                    .listener(new OnDailogListener() {  
                        @Override  
                        public void onPositiveButton() {  
                            createLoadingDialog(false, R.string.uploading_offline_data);
                            showLoadingDialog();
                            UploadDataActivity.goIntoUploadDataActivity(PatrolRoutesActivity.this, false, false, false, mOrderId, 6);
                        }
                        
                        @Override  
                        public void onNegativeButton() {  
                            finish();
                        }  
                    })  
                    .isCancelable(false)
                    .build()
                    .show();
            return true;
        }
        return false;
    }
}

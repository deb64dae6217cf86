/*
 * Shows the details of one scanned room and sets up the host DeviceOrRoomDetailActivity to match.
 * It is built the same way as the device detail fragment. The DeviceInfo comes from the arguments
 * set by newInstance, initViews binds the views, and initDatas fills them. initDatas also appends
 * tiles to the activity's shared mOperateDatas list and refreshes the grid adapter. The
 * differences from the device version are the room ledger label, a fixed device-info tile, no
 * check of dtType3000, and a meter-reading button that is always hidden.
 */
package com.jallatro.order.module.device.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseFragment;
import com.jallatro.order.R;
import com.jallatro.order.module.device.model.DeviceInfo;
import com.jallatro.order.module.device.model.DeviceOperateInfo;
import com.jallatro.order.module.device.ui.DeviceOrRoomDetailActivity;

import java.util.List;

public class ScanRoomDetailFragment extends BaseFragment {
    private TextView mRoomTypeTv;
    private TextView mRoomNameTv;
    private TextView mRoomCodeTv;
    private TextView mRoomCommunityTv;
    private TextView mRoomAddrTv;
    private TextView mRoomModelTv;
    private TextView mRoomFactoryTv;
    private TextView mRoomFactoryDateTv;
    private TextView mRemarkTv;
    private ImageView mStatusIv;

    /**
     * Writes the room under the same "deviceInfo" key that initDatas reads. A fragment created
     * without this method has null arguments and fails in initDatas.
     */
    public static ScanRoomDetailFragment newInstance(DeviceInfo deviceInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("deviceInfo", deviceInfo);
        ScanRoomDetailFragment fragment = new ScanRoomDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.device_room_detail_fragment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mRoomTypeTv = (TextView) findViewById(R.id.room_type_tv);
        mRoomNameTv = (TextView) findViewById(R.id.room_name_tv);
        mRoomCodeTv = (TextView) findViewById(R.id.room_code_tv);
        mRoomCommunityTv = (TextView) findViewById(R.id.room_community_tv);
        mRoomAddrTv = (TextView) findViewById(R.id.room_addr_tv);
        mRoomModelTv = (TextView) findViewById(R.id.device_model_tv);
        mRoomFactoryTv = (TextView) findViewById(R.id.device_factory_tv);
        mRoomFactoryDateTv = (TextView) findViewById(R.id.factory_date_tv);
        mRemarkTv = (TextView) findViewById(R.id.remark_tv);
        mStatusIv = (ImageView) findViewById(R.id.status_iv);
    }

    @Override
    protected void initDatas() {
        // The cast fails unless the host is DeviceOrRoomDetailActivity. The list and views taken
        // from it are changed in place.
        DeviceOrRoomDetailActivity activity = (DeviceOrRoomDetailActivity) getActivity();
        List<DeviceOperateInfo> datas = activity.mOperateDatas;
        DeviceInfo roomInfo = (DeviceInfo) getArguments().getSerializable("deviceInfo");

        // Empty or null values are shown as "无" by setText.
        setText(mRoomTypeTv, roomInfo.typeName);
        setText(mRoomNameTv, roomInfo.name);
        setText(mRoomCodeTv, roomInfo.code);
        setText(mRoomCommunityTv, roomInfo.organName);
        setText(mRoomAddrTv, roomInfo.address);
        setText(mRoomModelTv, roomInfo.modelId);
        setText(mRoomFactoryTv, roomInfo.equipmentFactory);
        setText(mRoomFactoryDateTv, roomInfo.factoryDate);
        setText(mRemarkTv, roomInfo.remark);

        // All tiles are appended here, with none inserted at the front, so any tiles already in
        // the list stay ahead of these. On an empty list with dtType1000=0 and dtType2000=1, the
        // order is: ledger, device info, report, maintenance.
        datas.add(new DeviceOperateInfo(R.drawable.icon_sb_shebeitaizhang, findString(R.string.device_room_ledger), DeviceOperateInfo.SHEBEI_TAIZHANG));
        datas.add(new DeviceOperateInfo(R.drawable.icon_sb_shebeixinxi, findString(R.string.device_info), DeviceOperateInfo.DEVICE_INFO));
        datas.add(new DeviceOperateInfo(R.drawable.icon_sb_baozhangjilu, findString(R.string.device_report_record), DeviceOperateInfo.BAOZHANG_RECORD));

        if (roomInfo.dtType1000 != 0) {
            datas.add(new DeviceOperateInfo(R.drawable.icon_sb_xunjianjilu, findString(R.string.device_patrol_record), DeviceOperateInfo.PATROL_RECORD));
        }
        if (roomInfo.dtType2000 != 0) {
            datas.add(new DeviceOperateInfo(R.drawable.icon_sb_baoyangjilu, findString(R.string.device_baoyang_record), DeviceOperateInfo.BAOYANG_RECORD));
        }
        // The adapter is refreshed after every tile is added.
        activity.mGridAdapter.notifyDataSetChanged();

        //处理底部按钮
        if (activity.mEntranceType == DeviceOrRoomDetailActivity.EntranceType.DEVICE_LEDGER.getValue()) {
            //从设备台账进来则不显示底部按钮
            activity.mBottomBtnLl.setVisibility(View.GONE);
        } else {
            // Status 4 hides the whole bottom bar. Otherwise the report button is shown.
            if (roomInfo.equipmentInstStatus == 4) {
                //设备状态为已报废 隐藏所有按钮
                activity.mBottomBtnLl.setVisibility(View.GONE);
            } else {
                activity.mBaoZhangBtn.setVisibility(View.VISIBLE);
            }
            // These lines run on both branches of the status check. Rooms never show the
            // meter-reading button or its divider, whatever their status.
            activity.mChaoBiaoBtn.setVisibility(View.GONE);
            activity.mMiddleLine.setVisibility(View.GONE);
        }

        //头部设备状态，从设备台账进来不显示
        if (activity.mEntranceType != DeviceOrRoomDetailActivity.EntranceType.DEVICE_LEDGER.getValue()) {
            // Statuses outside 1 to 4 leave the image unchanged.
            if (roomInfo.equipmentInstStatus == 1) { //空闲
                mStatusIv.setImageResource(R.drawable.pic_kongxian);
            } else if (roomInfo.equipmentInstStatus == 2) { //有任务
                mStatusIv.setImageResource(R.drawable.pic_renwuzhong);
            } else if (roomInfo.equipmentInstStatus == 3) { //停用
                mStatusIv.setImageResource(R.drawable.pic_tingyong);
            } else if (roomInfo.equipmentInstStatus == 4) { //报废
                mStatusIv.setImageResource(R.drawable.pic_baofei);
            }
        }

    }

    @Override
    protected void initEvents() {

    }

    /**
     * Null or "" shows "无". Any other string is shown exactly as given.
     */
    private void setText(TextView tv, String content) {
        if (TextUtils.isEmpty(content)) {
            tv.setText("无");
        } else {
            tv.setText(content);
        }
    }

    @Override
    protected void visibleToRefreshData() {

    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse result) {

    }
}

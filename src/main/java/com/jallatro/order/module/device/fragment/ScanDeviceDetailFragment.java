/*
 * Shows the details of one scanned device and sets up the host DeviceOrRoomDetailActivity to
 * match. newInstance puts a DeviceInfo into the fragment's arguments. initViews binds the text and
 * status views, and initDatas relies on those bindings. initDatas then fills the fields, adds
 * operation tiles to the activity's shared mOperateDatas list and refreshes its grid adapter. It
 * also sets the visibility of the bottom buttons and the status badge from the activity's
 * mEntranceType and the device status. The fragment works only inside DeviceOrRoomDetailActivity,
 * because initDatas casts getActivity() to that type.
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

public class ScanDeviceDetailFragment extends BaseFragment {
    private TextView mDeviceCategoryTv;
    private TextView mDeviceName;
    private TextView mDeviceCode;
    private TextView mDeviceCommunity;
    private TextView mDeviceAddr;
    private TextView mDeviceModelTv;
    private TextView mDeviceFactoryTv;
    private TextView mDeviceFactoryDateTv;
    private TextView mDeviceRemark;
    private ImageView mStatusIv;

    /**
     * Stores the device under the key "deviceInfo", which initDatas reads back. Because the data
     * travels in the arguments Bundle, it is restored when the fragment is recreated.
     */
    public static ScanDeviceDetailFragment newInstance(DeviceInfo deviceInfo){
        Bundle bundle = new Bundle();
        bundle.putSerializable("deviceInfo", deviceInfo);
        ScanDeviceDetailFragment fragment = new ScanDeviceDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int bindLayoutId() {
        return R.layout.device_detail_fragment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mDeviceCategoryTv = (TextView) findViewById(R.id.category_tv);
        mDeviceName = (TextView) findViewById(R.id.device_name);
        mDeviceCode = (TextView) findViewById(R.id.device_code);
        mDeviceCommunity = (TextView) findViewById(R.id.device_community);
        mDeviceAddr = (TextView) findViewById(R.id.device_addr);
        mDeviceModelTv = (TextView) findViewById(R.id.device_model_tv);
        mDeviceFactoryTv = (TextView) findViewById(R.id.device_factory_tv);
        mDeviceFactoryDateTv = (TextView) findViewById(R.id.factory_date_tv);
        mDeviceRemark = (TextView) findViewById(R.id.device_remark);
        mStatusIv = (ImageView) findViewById(R.id.status_iv);
    }

    @Override
    protected void initDatas() {
        // Throws a ClassCastException if the fragment is hosted by any other activity. The fields
        // read from activity here are written directly, so the activity owns this state.
        DeviceOrRoomDetailActivity activity = (DeviceOrRoomDetailActivity) getActivity();
        // This is the activity's own list, changed in place rather than copied. Any tiles it
        // already holds stay, and the tiles below are added around them.
        List<DeviceOperateInfo> datas = activity.mOperateDatas;
        // The fragment must be created through newInstance. Otherwise getArguments() returns null
        // and this line throws.
        DeviceInfo deviceInfo = (DeviceInfo) getArguments().getSerializable("deviceInfo");

        // Any empty or null field is shown as "无" by setText instead of as blank text.
        setText(mDeviceCategoryTv, deviceInfo.typeName);
        setText(mDeviceName, deviceInfo.name);
        setText(mDeviceCode, deviceInfo.code);
        setText(mDeviceCommunity, deviceInfo.organName);
        setText(mDeviceAddr, deviceInfo.address);
        setText(mDeviceModelTv, deviceInfo.modelId);
        setText(mDeviceFactoryTv, deviceInfo.equipmentFactory);
        setText(mDeviceFactoryDateTv, deviceInfo.factoryDate);
        setText(mDeviceRemark, deviceInfo.remark);

        // The ledger tile is inserted at index 0 so that it comes first, while the other tiles are
        // appended. For example, with dtType1000=1, dtType2000=0 and dtType3000=1, an empty list
        // becomes: ledger, patrol, report, meter reading.
        datas.add(0, new DeviceOperateInfo(R.drawable.icon_sb_shebeitaizhang, findString(R.string.device_ledger), DeviceOperateInfo.SHEBEI_TAIZHANG));
        if (deviceInfo.dtType1000!=0) {
            datas.add(new DeviceOperateInfo(R.drawable.icon_sb_xunjianjilu, findString(R.string.device_patrol_record), DeviceOperateInfo.PATROL_RECORD));
        }
        if (deviceInfo.dtType2000!=0) {
            datas.add(new DeviceOperateInfo(R.drawable.icon_sb_baoyangjilu, findString(R.string.device_baoyang_record), DeviceOperateInfo.BAOYANG_RECORD));
        }
        datas.add(new DeviceOperateInfo(R.drawable.icon_sb_baozhangjilu, findString(R.string.device_report_record), DeviceOperateInfo.BAOZHANG_RECORD));
        if (deviceInfo.dtType3000!=0) {
            datas.add(new DeviceOperateInfo(R.drawable.icon_sb_chaobiaojilu, findString(R.string.device_chaobiao_record), DeviceOperateInfo.CHAOBIAO_RECORD));
        }
        // The adapter is notified once, after every tile has been added, so the grid redraws the
        // final list.
        activity.mGridAdapter.notifyDataSetChanged();

        //处理bottomButtons
        if (activity.mEntranceType == DeviceOrRoomDetailActivity.EntranceType.DEVICE_LEDGER.getValue()) {
            //从设备台账进来则不显示底部按钮
            activity.mBottomBtnLl.setVisibility(View.GONE);
        } else {
            // Status 4 hides the whole bottom bar, so the individual button settings below do not
            // apply.
            if (deviceInfo.equipmentInstStatus == 4) {
                //设备状态为已报废 隐藏所有按钮
                activity.mBottomBtnLl.setVisibility(View.GONE);
            } else {
                //处理抄表按钮显示情况：
                //1000,2000,3000机种都具有抄表功能
                //innerEquipmentId为空时不改变抄表按钮
                if (!TextUtils.isEmpty(deviceInfo.innerEquipmentId)) {
                    // Only the exact strings "1000", "2000" and "3000" show the meter-reading
                    // button and its divider. Any other non-empty id hides both. An empty or null
                    // id skips this block, so the button keeps whatever visibility it had before.
                    if ("1000".equals(deviceInfo.innerEquipmentId) || "2000".equals(deviceInfo.innerEquipmentId) || "3000".equals(deviceInfo.innerEquipmentId)){
                        activity.mChaoBiaoBtn.setVisibility(View.VISIBLE);
                        activity.mMiddleLine.setVisibility(View.VISIBLE);
                    }else {
                        activity.mChaoBiaoBtn.setVisibility(View.GONE);
                        activity.mMiddleLine.setVisibility(View.GONE);
                    }
                }
                // The report button is made visible on every path that is not the ledger entrance
                // and not status 4.
                activity.mBaoZhangBtn.setVisibility(View.VISIBLE);
            }
        }

        //头部设备状态，从设备台账进来不显示
        if (activity.mEntranceType != DeviceOrRoomDetailActivity.EntranceType.DEVICE_LEDGER.getValue()) {
            // A status outside 1 to 4 matches no branch, so the image is left as the layout
            // defined it.
            if (deviceInfo.equipmentInstStatus == 1) { //空闲
                mStatusIv.setImageResource(R.drawable.pic_kongxian);
            } else if (deviceInfo.equipmentInstStatus == 2) { //有任务
                mStatusIv.setImageResource(R.drawable.pic_renwuzhong);
            } else if (deviceInfo.equipmentInstStatus == 3) { //停用
                mStatusIv.setImageResource(R.drawable.pic_tingyong);
            } else if (deviceInfo.equipmentInstStatus == 4) { //报废
                mStatusIv.setImageResource(R.drawable.pic_baofei);
            }
        }
    }

    @Override
    protected void initEvents() {

    }

    /**
     * Uses TextUtils.isEmpty, so null and "" both show "无". Every other value, including
     * whitespace, is shown as it is.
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

/*
 * Base screen that reads device identifiers from an iBeacon scan, an NFC tag or a QR code, and
 * hands each result to an abstract callback for subclasses. NFC uses the phone's adapter when one
 * exists and the stored config is 0; otherwise it uses a Bluetooth-connected reader.
 * canUsePhoneNfc caches this choice in mIsUsePhoneNfc, which onNewIntent, onResumeNfc and
 * onPauseNfc read afterwards, so initNfc or startSearchNfc must run before them. Foreground
 * dispatch follows mNfcStatu: a request marks it NEED_INIT, enableNfcDispatch switches it on only
 * while the screen is visible, onPause drops it back to NEED_INIT, and onResume turns it on again.
 */
package com.jallatro.base.base;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.log.Logger;
import com.framework.lib.permission.PermissionCode;
import com.framework.lib.permission.PermissionUtils;
import com.framework.lib.popup.quick.QuickPopup;
import com.framework.lib.popup.quick.QuickPopupBuilder;
import com.framework.lib.popup.quick.QuickPopupConfig;
import com.framework.lib.util.NFCUtils;
import com.framework.view.dialog.listener.OnDailogListener;
import com.jallatro.base.R;
import com.jallatro.base.common.ui.CustomCaptureActivity;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.thridparty.ble.callback.IBeaconCallBack;
import com.jallatro.base.thridparty.ble.callback.NfcToBleCallBack;
import com.jallatro.base.thridparty.ble.model.IBeaconInfo;
import com.jallatro.base.thridparty.ble.opr.BleForNfcOpr;
import com.jallatro.base.thridparty.ble.opr.IBeaconOpr;
import com.jallatro.base.view.dialog.JallatroAlertDialog;

import java.util.List;

public abstract class BaseDeviceControlActivity extends BaseFragmentActivity {

    /**
     * NEED_INIT means dispatch is wanted but off; HAS_INIT means it is on; HAS_PAUSE means the
     * subclass turned it off through onPauseNfc, and onResume will not restore it; NONE means
     * dispatch was never requested.
     */
    enum NfcStatus {
        NEED_INIT,
        HAS_INIT,
        HAS_PAUSE,
        NONE
    }

    /**
     * Because the state starts at NONE, onResume does nothing until initNfc, startSearchNfc or
     * onResumeNfc requests dispatch.
     */
    private NfcStatus mNfcStatu = NfcStatus.NONE;
    //请求码
    private int mScanRequestCode;

    private IBeaconOpr mIBeaconOpr; // ibeacon操作类

    private BleForNfcOpr mBleForNfcOpr; // ble for nfc 操作类

    /**
     * Stays false until canUsePhoneNfc runs, so tag intents are ignored before NFC has been set
     * up.
     */
    private boolean mIsUsePhoneNfc;

    private boolean mNeedShowNfcGuideTip; // 是否需要显示使用指引

    private boolean mNeedShowNfcSettingTip; // 是否需要显示开启nfc的提示

    private View mPwView; // 使用指引 弹出容器

    private QuickPopup mGuidePpw; // 使用指引弹出框

    private JallatroAlertDialog mSettingTipDialog; // 设置弹出框

    /**
     * True only between onResume and onPause; it decides whether dispatch can be switched on and
     * whether NFC IDs read over Bluetooth are delivered.
     */
    private boolean mIsActiviting; // 是否可见

    @Override
    protected void onResume() {
        super.onResume();
        mIsActiviting = true;
        // Trace: HAS_INIT, then onPause gives NEED_INIT, then onResume turns dispatch on again and
        // the state is HAS_INIT; a HAS_PAUSE state is left as it is.
        if (NfcStatus.NEED_INIT == mNfcStatu) {
            enableNfcDispatch();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Foreground dispatch is turned off here and turned on again by onResume.
        if (NfcStatus.HAS_INIT == mNfcStatu) {
            NFCUtils.disableNfcForegroundDispatch(this);
            mNfcStatu = NfcStatus.NEED_INIT;
        }
        mIsActiviting = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases both Bluetooth helpers and closes any open dialog or popup so that nothing
        // outlives the activity.
        if (mIBeaconOpr != null) {
            mIBeaconOpr.clear();
        }

        if (mBleForNfcOpr != null) {
            mBleForNfcOpr.clear();
        }

        if (mSettingTipDialog != null && mSettingTipDialog.isShowing()) {
            mSettingTipDialog.dismiss();
        }

        if (mGuidePpw != null && mGuidePpw.isShowing()) {
            mGuidePpw.dismiss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Tags are handled only in phone-NFC mode, and not while a loading dialog shows that a
        // transfer is in progress.
        if (mIsUsePhoneNfc) {
            if (!isLoadingDialogShowing()) { // 通信状态，不处理
                handleNfcContent(intent);
            }
        }
    }

    //--------------ble 使用

    /**
     * 启动iBeacon扫描,处理结果
     */
    protected void startIBeacon() {
        // The helper is created once and reused by later scans and by stopSearchIBeacon.
        if (mIBeaconOpr == null) {
            // 先创建ble操作类
            mIBeaconOpr = new IBeaconOpr(this);
        }
        // The scan starts only after location permission is granted; onDenied is empty, so a
        // denial shows no dialog and starts no scan.
        if (mIBeaconOpr.isSupportBle()) {
            PermissionUtils
                    .permission(PermissionCode.Group.LOCATION)
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            // The loading dialog cannot be cancelled; the timeout and error
                            // callbacks close it, but onDiscoverdBle does not close it here.
                            setLoadingDialogMessage(R.string.searching_device);
                            setLoadingDialogCanelable(false);
                            showLoadingDialog();
                            // 设备搜寻回调
                            mIBeaconOpr.setBleUiCallBack(mIBeaconCallBack);
                            // 开启扫描
                            mIBeaconOpr.onStartScan();
                        }

                        @Override
                        public void onDenied() {

                        }
                    }).request();
        } else {
            // 不支持ble
            show(R.string.ble_not_support);
        }
    }

    protected void stopSearchIBeacon() {
        if (mIBeaconOpr != null) {
            mIBeaconOpr.onStopScan();
        }
    }

    private final IBeaconCallBack mIBeaconCallBack = new IBeaconCallBack() {

        @Override
        public void onScanTimeOut() {
            dismissLoadingDialog();
            show(R.string.ble_scan_time_out);
        }

        @Override
        public void onErrorStopScan() {
            dismissLoadingDialog();
        }

        @Override
        public void onDiscoverdBle(IBeaconInfo iBeaconInfo) {
            searchIBeaconCallBack(iBeaconInfo);
        }
    };

    /**
     * 初始化nfc
     */
    protected void initNfc() {
        // In phone mode, dispatch is requested unless it is already on. In Bluetooth mode, only
        // the reader helper is created; no scan starts here.
        if (canUsePhoneNfc()) {
            if (NfcStatus.HAS_INIT != mNfcStatu) {
                mNfcStatu = NfcStatus.NEED_INIT;
                // If the screen is not visible yet, this leaves the state at NEED_INIT, and
                // onResume turns dispatch on later.
                enableNfcDispatch();
            }
        } else {
            if (mBleForNfcOpr == null) {
                // 先创建ble操作类
                mBleForNfcOpr = new BleForNfcOpr(this);
            }
        }
    }

    /**
     * Nfc分发
     */
    private void enableNfcDispatch() {
        // Android allows foreground dispatch only while the activity is in the foreground, so the
        // state moves to HAS_INIT only when the call is made.
        if (mIsActiviting) {
            NFCUtils.enableNfcForegroundDispatch(this);
            mNfcStatu = NfcStatus.HAS_INIT;
        }
    }

    /**
     * 开启nfc寻找
     */
    protected void startSearchNfc() {
        // Bluetooth reader path, checked in order: unsupported gives a message; Bluetooth off
        // turns it on; a scan already running gives a message; a connected reader starts polling;
        // otherwise a scan starts after permission is granted.
        if (!canUsePhoneNfc()) {
            if (mBleForNfcOpr == null) {
                // 先创建ble操作类
                mBleForNfcOpr = new BleForNfcOpr(this);
            }
            if (mBleForNfcOpr.isSupportBle()) {
                if (mBleForNfcOpr.isBleEnable()) {
                    if (!mBleForNfcOpr.isScaning()) {
                        if (!mBleForNfcOpr.isConnected()) {
                            PermissionUtils
                                    .permission(PermissionCode.Group.LOCATION).callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    setLoadingDialogMessage(R.string.searching_device);
                                    setLoadingDialogCanelable(false);
                                    showLoadingDialog();
                                    // 设备搜寻回调
                                    mBleForNfcOpr.setBleUiCallBack(mNfcToBleCallBack);
                                    // 开启扫描
                                    mBleForNfcOpr.onStartScan();
                                }

                                @Override
                                public void onDenied() {

                                }
                            }).request();
                        } else {
                            mBleForNfcOpr.startPolling();
                            show(R.string.click_connected_nfc);
                        }
                    } else {
                        show(R.string.ble_is_scaning);
                    }
                } else {
                    // Turns Bluetooth on and scans nothing in this call, so startSearchNfc has to
                    // be called again.
                    mBleForNfcOpr.setBleEnable(true);
                }
            } else {
                // 不支持ble
                show(R.string.ble_not_support);
            }
        } else {
            // The adapter is non-null here because canUsePhoneNfc returned true; when NFC is
            // switched off, the method returns before dispatch is requested.
            if (!NFCUtils.getDefaultAdapter(FrameworkInitializer.getContext()).isEnabled()) {
                if (mNeedShowNfcSettingTip) {
                    showNfcSettingTip();
                } else {
                    show(R.string.nfc_not_open);
                }
                return;
            }
            if (NfcStatus.HAS_INIT != mNfcStatu) {
                mNfcStatu = NfcStatus.NEED_INIT;
                enableNfcDispatch();
            }
            // The guide preference is cleared before the guide is shown, so the guide appears at
            // most once across launches; in all other cases the user gets the hold-near-card
            // message.
            if (mNeedShowNfcGuideTip && CommonPreferences.getInstance()
                    .isNeedNFCGuide()) {
                CommonPreferences.getInstance().setNeedNFCGuide(false);
                showNfcGuideTip();
            } else {
                show(R.string.nfc_close_to_card);
            }
        }

    }

    /**
     * In phone mode this restores dispatch, including from HAS_PAUSE; in Bluetooth mode it
     * restarts polling only when the reader is connected and the caller asks for it.
     */
    protected void onResumeNfc(boolean needStartNfcPolling) {
        if (mIsUsePhoneNfc) {
            if (NfcStatus.HAS_INIT != mNfcStatu) {
                mNfcStatu = NfcStatus.NEED_INIT;
                enableNfcDispatch();
            }
        } else {
            if (mBleForNfcOpr != null && mBleForNfcOpr.isConnected() && needStartNfcPolling) {
                mBleForNfcOpr.startPolling();
            }
        }
    }

    protected void onPauseNfc() {
        if (mIsUsePhoneNfc) {
            // HAS_PAUSE, unlike NEED_INIT, stops onResume from switching dispatch back on.
            if (NfcStatus.HAS_INIT == mNfcStatu) {
                NFCUtils.disableNfcForegroundDispatch(this);
                mNfcStatu = NfcStatus.HAS_PAUSE;
            } else if (NfcStatus.NEED_INIT == mNfcStatu && !mIsActiviting) {
                // Already turned off by onPause; kept off until the subclass turns it on again.
                mNfcStatu = NfcStatus.HAS_PAUSE;
            }
        } else {
            if (mBleForNfcOpr != null && mBleForNfcOpr.isConnected()) {
                mBleForNfcOpr.stopPolling();
            }
        }
    }

    protected void bleForNfcStartPolling() {
        if (mBleForNfcOpr != null && mBleForNfcOpr.isConnected()) {
            mBleForNfcOpr.startPolling();
        }
    }

    protected void bleForNfcStopPolling() {
        if (mBleForNfcOpr != null && mBleForNfcOpr.isConnected()) {
            mBleForNfcOpr.stopPolling();
        }
    }

    /**
     * The config is read again on every call: 0 together with an adapter selects phone NFC, and
     * any other value or a missing adapter selects the Bluetooth reader. The result also updates
     * mIsUsePhoneNfc.
     */
    protected boolean canUsePhoneNfc() {
        int nfcUseConfig = UserInfoPreferences.getInstance().getNfcUseConfig();
        mIsUsePhoneNfc = NFCUtils.getDefaultAdapter(FrameworkInitializer.getContext()) != null && nfcUseConfig == 0; //手机nfc 可以用
        return mIsUsePhoneNfc;
    }

    /**
     * Each outcome other than a read ID or a battery level closes the loading dialog.
     */
    private final NfcToBleCallBack mNfcToBleCallBack = new NfcToBleCallBack() {

        @Override
        public void onScanTimeOut() {
            show(R.string.ble_scan_time_out);
            dismissLoadingDialog();
        }

        @Override
        public void onErrorStopScan() {
            dismissLoadingDialog();
        }

        @Override
        public void onScanNfcInfo(String nfcId) {
            Logger.d(BaseDeviceControlActivity.class.getName(), nfcId);
            // IDs that arrive while the screen is paused are logged but not delivered to the
            // subclass.
            if (mIsActiviting) {
                searchNfcCallBack(nfcId);
            }
        }

        @Override
        public void onLostBle(String deviceName, String deviceMac) {
            show(R.string.ble_has_disconnected);
            dismissLoadingDialog();
        }

        @Override
        public void onError(String str_msg) {
            show(str_msg);
            dismissLoadingDialog();
        }

        @Override
        public void onConnectedBLe(String deviceName, String deviceMac) {
            show(R.string.ble_has_connected);
            dismissLoadingDialog();
        }

        @Override
        public void getBatteryLevel(int level) {
            show("设备剩余电量：" + level + "%");
        }
    };

    /**
     * 处理nfc信息
     */
    protected void handleNfcContent(Intent intent) {
        // The text entries are joined in order with no separator; for example, entries "AB" and
        // "12" give "AB12". A null or empty read shows a failure message instead.
        List<NFCUtils.NFCTTextEntity> list = NFCUtils.read(intent);
        if (list == null || list.size() == 0) {
            show(R.string.nfc_get_content_fail);
        } else {
            // A successful read closes the guide popup, because the user has already found the
            // card.
            if (mGuidePpw != null && mGuidePpw.isShowing()) { //隐藏使用指引
                mGuidePpw.dismiss();
            }
            StringBuilder builder = new StringBuilder();
            for (NFCUtils.NFCTTextEntity entity : list) {
                builder.append(entity.content);
            }
            searchNfcCallBack(builder.toString());
        }
    }

    /**
     * 调起扫描界面
     *
     * @param content  扫码页面显示的文字
     * @param reqCoder 请求码
     */
    protected void startScanQrCode(String content, int reqCoder) {
        // The code is stored so that onActivityResult can match it; each new scan overwrites the
        // code from the one before.
        mScanRequestCode = reqCoder;
        CustomCaptureActivity.navigation(this, null, content, false, true, reqCoder);
    }

    /**
     * 关闭
     */
    protected void closeBleForNfcOpr() {
        if (mBleForNfcOpr != null) {
            mBleForNfcOpr.disconnect();
        }
    }

    //********************************基本使用类*********************************

    protected abstract void searchIBeaconCallBack(IBeaconInfo info);

    protected abstract void searchNfcCallBack(String content);

    protected abstract void scanQRcodeCallBack(String result);

    protected void startScanQrCode(String content) {
        // The one-argument form uses a fixed default request code.
        startScanQrCode(content, 34952);
    }

    //回调中才处理自己的业务逻辑
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK whose code matches the stored scan code is handled; the text is read
        // from the "result_data" extra, and empty text shows a message instead of calling
        // scanQRcodeCallBack.
        super.onActivityResult(requestCode, resultCode, data);
        //结果返回
        if (resultCode == RESULT_OK) {
            //二维码回调
            if (requestCode == mScanRequestCode) {
                //callBack
                String content = data.getStringExtra("result_data");
                if (TextUtils.isEmpty(content)) {
                    show("扫描二维码内容为空");
                    return;
                }
                scanQRcodeCallBack(content);
            }
        }
    }

    protected void showNfcSettingTip() {
        // Nothing is shown unless the setting tip was enabled; the dialog is built once and reused
        // on later calls.
        if (!mNeedShowNfcSettingTip) return;
        if (mSettingTipDialog == null) {
            mSettingTipDialog = new JallatroAlertDialog.Builder(this)
                    .title(R.string.tips)
                    .content(R.string.nfc_open_tip)
                    .lbtn(R.string.statu_opened)
                    .rbtn(R.string.go_setting)
                    .isCancelable(false)
                    .isClickAutoClose(false)
                    .contentGravity(Gravity.CENTER)
                    .listener(new OnDailogListener() {

                        @Override
                        public void onPositiveButton() {
                            // Opens the system NFC settings; clicks do not close the dialog, so it
                            // is still open when the user returns.
                            startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));//跳转到NFC设置页面
                        }

                        @Override
                        public void onNegativeButton() {
                            // The left button checks the adapter again: if NFC is still off, a
                            // message shows and the dialog stays open; if it is on, the one-time
                            // guide may show and the dialog closes.
                            if (!NFCUtils.getDefaultAdapter(FrameworkInitializer.getContext()).isEnabled()) {
                                show(R.string.nfc_not_open);
                            } else {
                                if (mNeedShowNfcGuideTip && CommonPreferences.getInstance()
                                        .isNeedNFCGuide()) {
                                    // The guide is marked as seen and then shown.
                                    CommonPreferences.getInstance().setNeedNFCGuide(false);
                                    showNfcGuideTip();
                                }
                                if (mSettingTipDialog != null && mSettingTipDialog
                                        .isShowing()) {
                                    mSettingTipDialog.dismiss();
                                }
                            }
                        }
                    })
                    .build();
        }

        mSettingTipDialog.show();
    }

    protected void showNfcGuideTip() {
        // The popup is built once from the guide layout and shown again on each call.
        if (mGuidePpw == null) {
            mGuidePpw = QuickPopupBuilder.with(this)
                    .config(new QuickPopupConfig().gravity(Gravity.CENTER).backgroundColor(findColor(R.color.transparent_half)))
                    .layout(R.layout.guide_view_nfc_tips).build();
        }
        mGuidePpw.showWindow();
    }

    /**
     * Enables the guide that startSearchNfc and the settings dialog may show, and stores the given
     * view.
     */
    protected void setNeedShowNfcGuideTip(boolean needShowNfcGuideTip, View pwView) {
        this.mNeedShowNfcGuideTip = needShowNfcGuideTip;
        this.mPwView = pwView;
    }

    /**
     * 设置nfc设置提示的显示到否
     */
    protected void setNeedShowNfcSettingTip(boolean needShowNfcSettingTip) {
        // With this off, startSearchNfc shows a plain "NFC not open" message instead of the
        // settings dialog.
        this.mNeedShowNfcSettingTip = needShowNfcSettingTip;
    }

}

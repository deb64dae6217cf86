/*
 * Drives a timed Bluetooth scan that uses either classic discovery, whose results arrive as
 * ACTION_FOUND broadcasts, or BLE startLeScan, chosen by the useVersion2 flag and the SDK level. A
 * subclass sets a UI callback and calls onStartScan. It then receives each result in scanCallback,
 * but only while the shared mScaningState flag is true. IHandler ends the scan after mTimeOuts and
 * reports onScanTimeOut. mBlueStateReceiver also watches adapter state: it stops the scan on
 * turn-off and restarts a flagged scan once the adapter reports on. clear tears the instance down
 * and nulls the adapter, after which isSupportBle is false and onStartScan returns at once.
 */
package com.jallatro.base.thridparty.ble.opr;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.log.Logger;
import com.jallatro.base.thridparty.ble.callback.BaseBleCallBack;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * 蓝牙基础操作库
 * 绸缪相关蓝牙需要继承该类实现 && 2.0与4.0切换
 */


public abstract class AbstractBleSearch {


    /**
     * Built once by getLeScanCallback and reused, so stopLeScan receives the very instance that
     * startLeScan registered.
     */
    protected BluetoothAdapter.LeScanCallback mLeScanCallback;
    protected BaseBleCallBack mUiCallBack;
    protected BluetoothAdapter mBluetoothAdapter;

    /**
     * Package-visible so subclasses and IHandler can use it; clear nulls it.
     */
    IHandler mHandler;
    /**
     * Held weakly, so every use checks get() and skips receiver registration once the context is
     * gone.
     */
    private WeakReference<Context> mContext;
    /**
     * At most one timeout message is pending: onStartScan removes any old one before posting, and
     * onStopScan removes it.
     */
    protected final int TIMEOUT_MSG = 4625;
    /**
     * Timeout in milliseconds, default 5000; read each time onStartScan posts the timeout.
     */
    private int mTimeOuts = 1000 * 5;
    /**
     * Set before the scan starts and cleared first in onStopScan, so both result paths drop
     * anything that arrives outside that window.
     */
    private boolean mScaningState;
    // 0: 未连接, 2: 已连接
    protected int mConnectState = 0;
    /**
     * When true, classic discovery is used even where BLE scanning is available.
     */
    private final boolean mUseVersion2;

    /**
     * 1.初始化
     */
    public AbstractBleSearch(Context mContext, boolean useVersion2) {
        this.mContext = new WeakReference<>(mContext);
        // IHandler uses the implicit Handler constructor, which binds to the constructing thread's
        // Looper, so construction must happen on a thread that has one, normally the main thread.
        this.mHandler = new IHandler(this);
        mUseVersion2 = useVersion2;
        //原生2.0 初始化蓝牙适配器
        if (mUseVersion2 || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        } else {
            //原生4.0 初始化蓝牙适配器
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                //通过hasSystemFeature判断系统是否支持BLE
                if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    // Without the BLE feature the adapter stays null, which makes isSupportBle
                    // false and turns every scan call into a no-op.
                    mBluetoothAdapter = null;
                    return;
                }
                // The adapter comes from FrameworkInitializer's context rather than from the
                // context passed in.
                final BluetoothManager bluetoothManager = (BluetoothManager) FrameworkInitializer.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
                mBluetoothAdapter = bluetoothManager.getAdapter();
            } else {
                mBluetoothAdapter = null;
            }
        }
    }


    /**
     * 2.子类实现各自的 回调
     *
     * @param bleUiCallBack
     */
    public void setBleUiCallBack(BaseBleCallBack bleUiCallBack) {
        // Must be set before scanning to receive stop, timeout and result events; clear resets it
        // to null.
        this.mUiCallBack = bleUiCallBack;
    }

    /**
     * 3.0 4.0搜索切换,开始搜索
     */
    public void onStartScan() {
        if (!isSupportBle()) {// 手机是否支持蓝牙
            return;
        }
        // A second call during a scan, or while mConnectState is 2, returns without restarting the
        // timeout.
        if (isScaning() || isConnected()) {// 是否搜索中,是否已经连接设备
            return;
        }
        // If Bluetooth is off, an enable request is made; enable is asynchronous, so it can return
        // true while the adapter is still off. In that case nothing starts, but mScaningState
        // stays true and the later STATE_ON broadcast restarts the scan.
        if (!isBleEnable() && !setBleEnable(true))// 是否开启蓝牙
            return;
        if (mContext != null && mContext.get() != null) {
            try {// 注册蓝牙状态改变广播
                // Unregistering first avoids a duplicate registration; the exception thrown when
                // the receiver was not registered is swallowed.
                mContext.get().unregisterReceiver(mBlueStateReceiver);
            } catch (Exception e) {
            }
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            mContext.get().registerReceiver(mBlueStateReceiver, filter);
        }
        //开始搜索的标志
        mScaningState = true;
        // Also false right after an asynchronous enable, in which case no timeout is posted until
        // the restart from STATE_ON.
        if (isBleEnable()) {// 是否开启蓝牙
            if (mUseVersion2 || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                scanByBleVersion2();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {// 如果版本为4.3及以上
                    scanByBleVersion4();
                } else {
                    return;
                }

            }
            // Dropping the old timeout makes the window run a full mTimeOuts from this start.
            mHandler.removeMessages(TIMEOUT_MSG);
            mHandler.sendEmptyMessageDelayed(TIMEOUT_MSG, mTimeOuts);// 发送消息:停止搜索
        }
    }


    /**
     * Adds a second registration of the same receiver, for ACTION_FOUND, so one receiver handles
     * both found devices and state changes.
     */
    private void scanByBleVersion2() {
        if (mContext == null || mContext.get() == null)
            return;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        mContext.get().registerReceiver(mBlueStateReceiver, filter);
        // An ongoing discovery is cancelled so that startDiscovery begins a fresh cycle.
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        mBluetoothAdapter.startDiscovery();
    }

    private void scanByBleVersion4() {
        //Android 4.3及以上系统使用
        mBluetoothAdapter.startLeScan(getLeScanCallback());
    }


    /**
     * 4.0 4.0搜索切换,停止搜索
     */
    public void onStopScan() {
        // Does nothing unless a scan is flagged, so repeated calls, and calls after clear, return
        // at once.
        if (!isSupportBle() || !isScaning()) {// 手机是否支持蓝牙  同时处于扫描状态
            return;
        }
        mScaningState = false;
        mHandler.removeMessages(TIMEOUT_MSG);
        if (mUseVersion2 || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            stopByBleVersion2();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {// 如果版本为4.3及以上
                stopByBleVersion4();
            } else {
                return;
            }
        }
    }

    /**
     * Unregistering here removes both the ACTION_FOUND and the state-change registrations; the BLE
     * stop path leaves the receiver registered until clear.
     */
    private void stopByBleVersion2() {
        // 广播蓝牙设备
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        if (mContext != null && mContext.get() != null) {
            try {// 注销蓝牙状态改变广播
                mContext.get().unregisterReceiver(mBlueStateReceiver);
            } catch (Exception e) {
            }
        }
    }

    private void stopByBleVersion4() {
        if (getLeScanCallback() != null) {
            mBluetoothAdapter.stopLeScan(getLeScanCallback());
        }
    }

    /**
     * Hook that IHandler runs after onScanTimeOut, only when a UI callback is set; IHandler
     * ignores its return value.
     */
    public Object onTimeOut() {
        return null;
    }

    /**
     * Called only while scanning; classic results pass rssi 0 and a null scanRecord, and BLE
     * results pass the real values.
     */
    public abstract void scanCallback(BluetoothDevice device, int rssi, byte[] scanRecord);

    /**
     * 5.扫描蓝牙设备 接收器
     */
    protected BroadcastReceiver mBlueStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                if (isScaning()) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    {
                        Logger.e(AbstractBleSearch.class.getName(), "name:" + device.getName() + " address:" + device.getAddress());
                        scanCallback(device, 0, null);
                    }
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // A missing extra yields 0, which matches no case and is ignored.
                int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (bluetoothState) {
                    case BluetoothAdapter.STATE_TURNING_OFF:// 蓝牙正在关闭
                        // The error is reported only for a scan in progress, before onStopScan
                        // clears the flag.
                        if (isScaning()) {
                            if (mUiCallBack != null)
                                mUiCallBack.onErrorStopScan();
                        }
                        onStopScan();
                        break;
                    // A scan that is still flagged, such as one waiting on enable, has its flag
                    // cleared so the isScaning guard in onStartScan passes; it then restarts with
                    // a new timeout.
                    case BluetoothAdapter.STATE_ON:// 蓝牙已开启
                        if (isScaning()) {
                            mScaningState = false;
                            onStartScan();
                        }
                        break;
                    default:
                }
            }
        }
    };

    /**
     * 处理搜索超时消息
     */
    protected static final class IHandler extends Handler {

        /**
         * Held weakly so a pending timeout does not keep a discarded scanner alive.
         */
        WeakReference<AbstractBleSearch> mAbstractBleSearch;

        public IHandler(AbstractBleSearch abstractBleSearch) {
            this.mAbstractBleSearch = new WeakReference<AbstractBleSearch>(abstractBleSearch);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mAbstractBleSearch == null || mAbstractBleSearch.get() == null)
                return;
            AbstractBleSearch abstractBleSearch = mAbstractBleSearch.get();
            if (msg.what == abstractBleSearch.TIMEOUT_MSG) {
                // Stops first, so isScaning is already false when onScanTimeOut runs.
                abstractBleSearch.onStopScan();
                if (abstractBleSearch.mUiCallBack != null) {
                    abstractBleSearch.mUiCallBack.onScanTimeOut();
                    abstractBleSearch.onTimeOut();
                }
            }
        }

    }

    /**
     * 6.清空
     */
    public void clear() {
        // Stop runs first, while the adapter and handler still exist.
        onStopScan();
        if (mLeScanCallback != null) {
            mLeScanCallback = null;
        }
        if (mUiCallBack != null) {
            mUiCallBack = null;
        }
        if (mContext != null && mContext.get() != null) {
            try {// 注销蓝牙状态改变广播
                mContext.get().unregisterReceiver(mBlueStateReceiver);
            } catch (Exception e) {
            }
        }
        if (mHandler != null) {
            // Passing null removes every pending message and posted Runnable, including the
            // timeout and any queued UI callbacks.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mBlueStateReceiver != null) {
            mBlueStateReceiver = null;
        }
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter = null;
        }
        // childClear runs after the base fields are nulled, so subclass cleanup cannot rely on
        // them.
        childClear();
        mConnectState = 0;
    }

    /***
     * 子类自己义自己的清理操作
     */
    public abstract void childClear();


    /***
     * 请子类实现
     */
    public void disconnect() {
        // Only resets the connection flag to 0.
        mConnectState = 0;
    }

    /**
     * 4的回调
     *
     * @return
     */
    private BluetoothAdapter.LeScanCallback getLeScanCallback() {
        // 18 is JELLY_BEAN_MR2; below it null is returned and stopByBleVersion4 skips stopLeScan.
        if (Build.VERSION.SDK_INT >= 18) {
            if (mLeScanCallback == null) {
                mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
                    @Override
                    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                        // Results delivered after onStopScan are dropped by this check.
                        if (isScaning()) {//如果处于扫描状态，则发送 进行业务扫描匹配
                            Logger.e(AbstractBleSearch.class.getName(), "name:" + device.getName() + " address:" + device.getAddress());
                            scanCallback(device, rssi, scanRecord);
                        }
                    }
                };
            }
            return mLeScanCallback;
        } else {
            return null;
        }
    }

    /***
     * 手机是否支持蓝牙功能
     *
     * @return
     */
    public boolean isSupportBle() {
        return mBluetoothAdapter != null;
    }

    /***
     * 是否开启了蓝牙
     *
     * @return
     */
    public boolean isBleEnable() {
        if (mBluetoothAdapter != null) {
            return mBluetoothAdapter.isEnabled();
        } else
            return false;
    }


    /**
     * 判断手机是否已经处于搜索状态
     *
     * @return
     */
    public boolean isScaning() {
        // Reports false once the adapter is null, as after clear, whatever the flag holds;
        // isConnected behaves the same way.
        if (mBluetoothAdapter == null) {
            return false;
        } else {
            return (mScaningState);
        }
    }

    /**
     * 判断手机是否已经处于4.0连接中
     *
     * @return
     */
    public boolean isConnected() {
        if (mBluetoothAdapter == null) {
            return false;
        } else {
            return (mConnectState == 2);
        }
    }

    /***
     * 设置蓝牙开启或关闭,不用开起开启或关闭的广播
     *
     * @return
     */
    public boolean setBleEnable(boolean isOpen) {
        if (mBluetoothAdapter == null) {
            return false;
        }
        if (isOpen) {
            // When Bluetooth is already enabled it returns true without a new request.
            if (mBluetoothAdapter.isEnabled())
                return true;
            // The result only says the request started; the adapter turns on later.
            return mBluetoothAdapter.enable();
        } else {
            return mBluetoothAdapter.disable();
        }
    }

    /***
     * 设置搜索超时时间
     *
     * @param timeOuts
     */
    public void setTimeOut(int timeOuts) {
        // Milliseconds; it applies from the next onStartScan, not to a running scan.
        this.mTimeOuts = timeOuts;
    }

    /**
     * 获取上下文
     *
     * @return
     */
    public Context getContext() {
        return (mContext != null) ? mContext.get() : null;
    }

    // Convert byte[] to hex string.这里我们可以将byte转换成int，然后利用Integer.toHexString(int)
    public static String bytesToHexString(byte[] src) {
        // Lowercase, two digits per byte: {0x0A, (byte)0xFF} gives "0aff". Null or empty input
        // gives null, not an empty string.
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // The mask turns negative bytes into 0..255, so (byte)0xFF becomes 255 rather than -1.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Values below 16 give a single hex digit, so a leading 0 keeps every byte at two
            // characters.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    public static byte[] hexString2Bytes(String hexstr) {
        Objects.requireNonNull(hexstr, "string was null");
        int distance = hexstr.length();

        // Empty input returns an empty array; odd length throws, since each byte needs two digits.
        if (distance == 0) {
            return new byte[0];
        }
        if (distance % 2 == 1) {
            throw new IllegalArgumentException("string length should be an even number");
        }

        byte[] bytes = new byte[distance / 2];
        byte[] hexCodes = hexstr.getBytes();
        for (int i = 0; i < distance; i += 2) {
            // Each pair must be ASCII hex, otherwise NumberFormatException is thrown; "1A" becomes
            // byte 0x1A.
            if (isHexNumber(hexCodes[i]) && isHexNumber(hexCodes[i + 1])) {
                bytes[i / 2] = uniteBytes(hexCodes[i], hexCodes[i + 1]);
            } else {
                throw new NumberFormatException("string contained invalid value");
            }
        }
        return bytes;
    }

    /**
     * Decodes each digit and shifts the high one: '1' gives 0x10 and 'A' gives 0x0A. XOR combines
     * them to 0x1A because the low nibble of the first is zero.
     */
    private static byte uniteBytes(byte src0, byte src1) {
        byte b0 = Byte.decode("0x" + new String(
                new byte[]{src0})).byteValue();
        b0 = (byte) (b0 << 4);
        byte b1 = Byte.decode("0x" + new String(
                new byte[]{src1})).byteValue();
        return (byte) (b0 ^ b1);
    }

    public static String hexString2String(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        // With an odd length the last character is dropped.
        byte[] baKeyword = new byte[s.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                // A pair that fails to parse is logged and leaves a 0 byte, and the loop goes on.
                baKeyword[i] = (byte) (0xff & Integer.parseInt(
                        s.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Bytes are decoded with the platform default charset; for example "4142" becomes
            // "AB".
            s = new String(baKeyword);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return s;
    }


    /**
     * 判断data是否为Hex字符
     * true: Hex字符
     * false: 非Hex字符
     */
    public static boolean isHexNumber(byte data) {
        // Compares raw ASCII codes, so any byte outside these ranges, including any non-ASCII
        // byte, returns false.
        return ((data >= 48) && (data <= 57)) // 0-9
                || ((data >= 65) && (data <= 70)) // A-F
                || ((data >= 97) && (data <= 102));// a-f
    }
}

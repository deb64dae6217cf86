/*
 * Drives an Acr1255uj1Reader over Bluetooth LE to read text from an NFC tag, and reports
 * connection, battery, result and error events through the handler and UI callback taken from
 * BleForNfcOpr. connect installs the GATT and reader-detection listeners and then opens the link.
 * After that, each step is started by the previous asynchronous callback: connection, reader
 * detection, notification enable, authentication with the built-in key, and then the polling and
 * sleep escape commands. When a card appears, 4-byte read APDUs are sent at rising offsets and
 * each hex response is appended to mCommandResult until an end marker shows up; the payload is
 * then cut out and passed to notifyScanNfcInfo. The read progress lives in three fields that are
 * reset before each card read.
 */
package com.jallatro.base.thridparty.ble.opr;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.text.TextUtils;

import com.acs.bluetooth.Acr1255uj1Reader;
import com.acs.bluetooth.BluetoothReader;
import com.acs.bluetooth.BluetoothReaderGattCallback;
import com.acs.bluetooth.BluetoothReaderManager;
import com.framework.lib.application.FrameworkInitializer;
import com.jallatro.base.thridparty.ble.callback.NfcToBleCallBack;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 旧版nfc读取芯片工具类
 */
public class OldBfnClient extends AbstractBfnClient
{
    private final static String DEFAULT_1255_APDU_COMMAND = "FFCA000000";

    /**
     * Escape commands sent through transmitEscapeCommand. The start and stop commands differ only
     * in their final byte. startPolling, stopPolling and setNotSleep each send one of them.
     */
    private final static byte[] AUTO_POLLING_START = new byte[]{(byte) 0xE0, (byte) 0x00, (byte) 0x00, (byte) 0x40, (byte) 1};
    private final static byte[] AUTO_POLLING_STOP = new byte[]{(byte) 0xE0, (byte) 0x00, (byte) 0x00, (byte) 0x40, (byte) 0};
    private final static byte[] NOT_SLEEP = new byte[]{(byte) 0xE0, (byte) 0x00, (byte) 0x00, (byte) 0x48, (byte) 4};
    // 1255默认密钥
    private final static String DEFAULT_1255_MASTER_KEY = "ACR1255U-J1 Auth";

    /**
     * The start flag is found with indexOf, so its first occurrence in the accumulated hex wins.
     * The end flag counts only at an even character offset, so that it lines up with a byte
     * boundary.
     */
    private final static String GET_CONTENT_START_FLAG = "D101";
    private final static String GET_CONTENT_END_FLAG = "FE";
    // 获取读取信息的初始化index
    private final static int GET_CONTENT_START_INDEX = 4;

    /**
     * Device given to the constructor. Its name and address are copied into the parent fields
     * there, and connect opens the GATT link to it.
     */
    private BluetoothDevice mBluetoothDevice;

    /**
     * Created in initBLEReaderCallBack. Once the link reports connected it is asked to detect the
     * reader on that GATT, and the result arrives in onReaderDetection.
     */
    private BluetoothReaderManager mBluetoothReaderManager;

    /**
     * Set by the delayed connectGatt call, and closed and nulled when the connection fails or
     * drops. disconnectReader does nothing while it is null.
     */
    private BluetoothGatt mBluetoothGatt;

    /**
     * Non-null only after an Acr1255uj1Reader has been detected, and nulled on failure or
     * disconnect. Every command method checks it first and reports an error when it is missing.
     */
    private BluetoothReader mBluetoothReader;

    /**
     * Handed to connectGatt. clear drops this reference, but the GATT already holds the object, so
     * its listener still receives the disconnect event.
     */
    private BluetoothReaderGattCallback mGattCallback;

    /**
     * Read offset counted from GET_CONTENT_START_INDEX. It is zeroed for each new card and
     * advanced by one after each response that lacks the end marker.
     */
    private int mCurrentCommandIndex = 0; // 当前操作的位置

    /**
     * Hex text of every read response for the current card, appended in arrival order and reset to
     * empty before each card read.
     */
    private String mCommandResult = ""; // 用来保存取得的命令返回值

    /**
     * Once true, later responses skip the end-marker search and go straight to parsing.
     */
    private boolean mHasEndFlag = false;

    /**
     * The handler, UI callback and parent operation all come from bleForNfcOpr. The cast throws
     * ClassCastException if its callback is not a NfcToBleCallBack.
     */
    public OldBfnClient(BluetoothDevice device, BleForNfcOpr bleForNfcOpr)
    {
        mBluetoothDevice = device;
        this.mHandler = bleForNfcOpr.mHandler;
        this.mUiCallBack = (NfcToBleCallBack) bleForNfcOpr.mUiCallBack;
        this.mBleForNfcOpr = bleForNfcOpr;
        mDeviceName = mBluetoothDevice.getName();
        mDeviceAddress = mBluetoothDevice.getAddress();
    }

    @Override
    public void connect()
    {
        // The callbacks must exist before connectGatt runs, because the GATT callback object is
        // passed to it.
        initBLEReaderCallBack();
        // The GATT connection is opened 50 ms later on the shared handler. On SDK levels below 18
        // nothing is opened, so no state callback ever arrives.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (Build.VERSION.SDK_INT >= 18)
                {
                    mBluetoothGatt = mBluetoothDevice.connectGatt(FrameworkInitializer.getContext(), false, mGattCallback);
                }
            }
        }, 50);
    }

    @Override
    public void start()
    {
        // start and stop only toggle automatic polling, and they report an error if no reader has
        // been detected yet.
        startPolling();
    }

    @Override
    public void stop()
    {
        stopPolling();
    }

    @Override
    public void clear()
    {
        if (mGattCallback != null)
        {
            mGattCallback = null;
        }
        // This only requests a disconnect. Closing and nulling mBluetoothGatt happen later, in the
        // STATE_DISCONNECTED branch of the connection listener.
        disconnectReader();
    }

    @Override
    public void disconnect()
    {
        clear();
    }

    /**
     * 初始化BLE报文回调
     */
    private void initBLEReaderCallBack()
    {
        mGattCallback = new BluetoothReaderGattCallback();
        mGattCallback.setOnConnectionStateChangeListener(new BluetoothReaderGattCallback.OnConnectionStateChangeListener()
        {
            @Override
            public void onConnectionStateChange(final BluetoothGatt gatt, final int state, final int newState)
            {
                // Any non-success status is treated like a disconnect: listeners are told the link
                // is lost and the GATT is closed, so that the next connect starts fresh.
                if (state != BluetoothGatt.GATT_SUCCESS)
                {
                    notifyLostBle();
                    mBluetoothReader = null;
                    if (mBluetoothGatt != null)
                    {
                        mBluetoothGatt.close();
                        mBluetoothGatt = null;
                    }
                }
                else if (newState == BluetoothProfile.STATE_CONNECTED)
                {
                    notifyConnectBle();
                    if (mBluetoothReaderManager != null)
                    {
                        // The detection result arrives asynchronously in onReaderDetection below.
                        mBluetoothReaderManager.detectReader(gatt, mGattCallback);
                    }
                }
                else if (newState == BluetoothProfile.STATE_DISCONNECTED)
                {
                    notifyLostBle();
                    mBluetoothReader = null;
                    if (mBluetoothGatt != null)
                    {
                        mBluetoothGatt.close();
                        mBluetoothGatt = null;
                    }
                }
            }
        });

        mBluetoothReaderManager = new BluetoothReaderManager();
        mBluetoothReaderManager.setOnReaderDetectionListener(new BluetoothReaderManager.OnReaderDetectionListener()
        {
            @Override
            public void onReaderDetection(final BluetoothReader reader)
            {
                // Only an Acr1255uj1Reader is kept. Any other reader type is reported as lost and
                // the link is dropped.
                if (reader instanceof Acr1255uj1Reader)
                {
                    mBluetoothReader = reader;
                    // Listeners are set before activateReader, because the result of its
                    // enableNotification call is delivered to one of them.
                    initCallBackListener();
                    activateReader(reader);
                }
                else
                {
                    notifyLostBle();
                    disconnectReader();
                }
            }
        });
    }

    /**
     * 初始化读取器报文回调监听
     */
    private void initCallBackListener()
    {
        // Installs the chain of reader listeners. Notification enabled leads to authentication and
        // a battery request; authentication success leads to polling and the sleep command; card
        // status 2 starts a read; each APDU response is appended and then either triggers the next
        // read or is parsed.
        if (mBluetoothReader != null)
        {
            if (mBluetoothReader instanceof Acr1255uj1Reader)
            {
                mBluetoothReader.setOnEnableNotificationCompleteListener(new BluetoothReader.OnEnableNotificationCompleteListener()
                {
                    @Override
                    public void onEnableNotificationComplete(final BluetoothReader reader, final int result)
                    {
                        if (result == BluetoothGatt.GATT_SUCCESS)
                        {
                            if (mBluetoothReader == null)
                            {
                                notifyToError("\u8bfb\u5361\u5668\u672a\u51c6\u5907\u597d");
                            }
                            else if (mBluetoothReader instanceof Acr1255uj1Reader)
                            {
                                // 1255 需要去验证
                                startAuthenticate();
                                // getBatteryLevel casts without a check, and the cast holds here
                                // because this branch requires an Acr1255uj1Reader.
                                getBatteryLevel();
                            }
                            else
                            {
                                notifyToError("\u4e0d\u8bc6\u522b\u7684\u8bbe\u5907");
                            }
                        }
                        else
                        {
                            notifyToError("\u8bfb\u53d6\u8bbe\u5907\u5931\u8d25");
                        }
                    }
                });

                mBluetoothReader.setOnAuthenticationCompleteListener(new BluetoothReader.OnAuthenticationCompleteListener()
                {
                    @Override
                    public void onAuthenticationComplete(final BluetoothReader bluetoothReader, final int result)
                    {
                        if (result == BluetoothGatt.GATT_SUCCESS)
                        {
                            // Polling begins only once authentication has succeeded, and the sleep
                            // command follows as a separate escape command.
                            startPolling();
                            setNotSleep();
                        }
                        else
                        {
                            notifyToError("\u8bbe\u5907\u8ba4\u8bc1\u5931\u8d25");
                        }
                    }
                });

                mBluetoothReader.setOnResponseApduAvailableListener(new BluetoothReader.OnResponseApduAvailableListener()
                {
                    @Override
                    public void onResponseApduAvailable(final BluetoothReader reader, final byte[] apdu, final int errorCode)
                    {
                        if (errorCode == BluetoothGatt.GATT_SUCCESS && apdu != null && apdu.length > 0)
                        {
                            // 这里收到的返回值作为读卡内容处理
                            String responseHexStr = bytesToHexString(apdu);
                            // bytesToHexString has already cut off the last "9000" and everything
                            // after it. A null result, or text equal to "6300", is reported as an
                            // error instead of being appended.
                            if (responseHexStr != null && !"6300".equals(responseHexStr))
                            {
                                mCommandResult += responseHexStr;
                                // lastIndexOf finds the final "FE", and an odd index is ignored
                                // because it straddles two bytes. For example, "12FE" gives index
                                // 2, which is even, so the marker counts; "1FE0" gives index 1,
                                // which is ignored.
                                int feFlagIndex = mCommandResult.lastIndexOf(GET_CONTENT_END_FLAG);
                                if (mHasEndFlag || (-1 != feFlagIndex && feFlagIndex % 2 == 0))
                                {
                                    mHasEndFlag = true;
                                    // startIndex is taken before clearFEFlag trims the tail.
                                    // Trimming only cuts the end of the string, so a start flag
                                    // located before the cut keeps the same index.
                                    int startIndex = mCommandResult.indexOf(GET_CONTENT_START_FLAG);
                                    clearFEFlag();
                                    if (-1 != startIndex)
                                    {
                                        // 从类型标志开始
                                        mCommandResult = mCommandResult.substring(startIndex + GET_CONTENT_START_FLAG.length());
                                        // After the start flag, the code expects one byte, then
                                        // "54" at characters 2 to 4, then a length byte at
                                        // characters 4 to 6. A string of 6 characters or fewer, or
                                        // any other byte at 2 to 4, ends in the unrecognised-chip
                                        // error.
                                        if (mCommandResult.length() > 6 && "54".equals(mCommandResult.substring(2, 4)))
                                        {
                                            // 54 类型是其他信息,下个字节是后面数据的长度,所以skip(数据长度) 再获取数据即可
                                            byte[] bytes = AbstractBleSearch.hexString2Bytes(mCommandResult.substring(4, 6));
                                            if (bytes != null && bytes.length > 0)
                                            {
                                                // Skips the 6 header characters plus twice the
                                                // length held in the low 6 bits of that byte. For
                                                // example, the remainder "0B5402656E48656C6C6F" has
                                                // length byte "02", so 2*2+6 = 10, leaving
                                                // "48656C6C6F".
                                                int length = (bytes[0] & 0x3F) * 2 + 6;
                                                // Because the comparison is strict, an empty payload
                                                // is not reported and falls through to the error
                                                // below.
                                                if (mCommandResult.length() > length)
                                                {
                                                    mCommandResult = mCommandResult.substring(length);
                                                    notifyScanNfcInfo(AbstractBleSearch.hexString2String(mCommandResult));
                                                    // The return skips the shared error after this
                                                    // block. Every parsing path that does not reach this
                                                    // point ends in that error.
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                    notifyToError("\u8be5NFC\u82af\u7247\u65e0\u6cd5\u8bc6\u522b");
                                }
                                else
                                {
                                    // No end marker has appeared yet, so the next 4-byte block is
                                    // requested, and its response re-enters this listener.
                                    mCurrentCommandIndex++;
                                    getCardContent();
                                }
                            }
                            else
                            {
                                notifyToError("\u8bf7\u505c\u7559\u4e45\u4e00\u70b9");
                            }
                        }
                        else
                        {
                            // A failed or empty response stops the read loop, and getErrorString
                            // maps its code to a message.
                            notifyToError(getErrorString(errorCode));
                        }
                    }
                });
            }

            mBluetoothReader.setOnCardStatusChangeListener(new BluetoothReader.OnCardStatusChangeListener()
            {
                @Override
                public void onCardStatusChange(BluetoothReader bluetoothReader, int result)
                {
                    // 延迟后开始读卡
                    if (result == 2)
                    {
                        // The read runs 100 ms later on a new Timer thread, not on mHandler. It
                        // resets all three read fields so that data from the previous card does
                        // not mix into the new result.
                        new Timer().schedule(new TimerTask()
                        {
                            @Override
                            public void run()
                            {
                                mCommandResult = "";
                                mCurrentCommandIndex = 0;
                                mHasEndFlag = false;
                                getCardContent();
                            }
                        }, 100);
                    }
                }
            });

            // A successful battery level is forwarded through notifyBatteryLevel, and a failure
            // code is mapped through getErrorString.
            if (mBluetoothReader instanceof Acr1255uj1Reader)
            {
                ((Acr1255uj1Reader) mBluetoothReader).setOnBatteryLevelAvailableListener(new Acr1255uj1Reader.OnBatteryLevelAvailableListener()
                {
                    @Override
                    public void onBatteryLevelAvailable(final BluetoothReader bluetoothReader, final int batteryLevel,
                                                        final int result)
                    {
                        if (result == BluetoothGatt.GATT_SUCCESS)
                        {
                            notifyBatteryLevel(batteryLevel);
                        }
                        else
                        {
                            notifyToError(getErrorString(result));
                        }
                    }
                });

            }
        }
    }

    /**
     * 激活读卡器设备
     */
    private void activateReader(BluetoothReader reader)
    {
        if (reader == null)
        {
            return;
        }

        // Only enables notifications. Completion goes to the listener installed in
        // initCallBackListener, which continues with authentication. When called from
        // onReaderDetection, the checked field and the reader argument are the same object.
        if (mBluetoothReader instanceof Acr1255uj1Reader)
        {
            // 设置读卡器设备通知
            mBluetoothReader.enableNotification(true);
        }
    }

    /**
     * 断开连接
     */
    public void disconnectReader()
    {
        // Called by clear and when detection finds an unsupported reader.
        if (mBluetoothGatt != null)
        {
            mBluetoothGatt.disconnect();
        }
    }

    /**
     * 认证
     */
    private void startAuthenticate()
    {
        try
        {
            // The key is the UTF-8 bytes of DEFAULT_1255_MASTER_KEY. A false return from
            // authenticate is reported at once; otherwise the outcome arrives later in
            // onAuthenticationComplete. UTF-8 must be supported on every Java platform, so the
            // catch branch is not expected to run.
            byte[] masterKey = DEFAULT_1255_MASTER_KEY.getBytes("UTF-8");
            if (masterKey != null && masterKey.length > 0)
            {
                if (!mBluetoothReader.authenticate(masterKey))
                {
                    notifyToError("\u8bfb\u5361\u5668\u672a\u51c6\u5907\u597d");
                }
            }
            else
            {
                notifyToError("\u6570\u636e\u683c\u5f0f\u9519\u8bef");
            }
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            notifyToError("\u6570\u636e\u683c\u5f0f\u9519\u8bef");
        }
    }

    /**
     * 开始接受信息
     */
    public void startPolling()
    {
        // A successful send returns silently. A missing reader or a false return is reported as an
        // error, and stopPolling and setNotSleep follow the same pattern.
        if (mBluetoothReader != null && mBluetoothReader.transmitEscapeCommand(AUTO_POLLING_START))
        {
            return;
        }
        else
        {
            notifyToError("\u8bfb\u5361\u5668\u672a\u51c6\u5907\u597d");
        }
    }

    /**
     * 停止接受信息
     */
    public void stopPolling()
    {
        if (mBluetoothReader != null && mBluetoothReader.transmitEscapeCommand(AUTO_POLLING_STOP))
        {
            return;
        }
        else
        {
            notifyToError("\u8bfb\u5361\u5668\u672a\u51c6\u5907\u597d");
        }
    }

    public void setNotSleep()
    {
        if (mBluetoothReader != null && mBluetoothReader.transmitEscapeCommand(NOT_SLEEP))
        {
            return;
        }
        else
        {
            notifyToError("\u8bfb\u5361\u5668\u672a\u51c6\u5907\u597d");
        }
    }

    /**
     * 发送转义命令
     */
    public void transmitEscapeCommand(byte[] command)
    {
        // Same pattern for an escape command supplied by the caller, whose bytes are passed
        // straight to the reader.
        if (mBluetoothReader == null || !mBluetoothReader.transmitEscapeCommand(command))
        {
            notifyToError("\u8bfb\u5361\u5668\u672a\u51c6\u5907\u597d");
        }
    }

    /**
     * 获取芯片uuid
     */
    private void getCardUUID()
    {
        if (mBluetoothReader == null)
        {
            notifyToError("\u8bfb\u5361\u5668\u672a\u51c6\u5907\u597d");
            return;
        }
        // The fixed APDU hex is converted with hexString2Bytes, and a null or empty result is
        // reported as a format error instead of being sent. Its response arrives in the same APDU
        // listener that handles content reads.
        byte[] command = AbstractBleSearch.hexString2Bytes(DEFAULT_1255_APDU_COMMAND);
        if (command != null && command.length > 0)
        {
            if (!mBluetoothReader.transmitApdu(command))
            {
                notifyToError("\u8bfb\u5361\u5668\u672a\u51c6\u5907\u597d");
            }
        }
        else
        {
            notifyToError("\u6570\u636e\u683c\u5f0f\u9519\u8bef");
        }
    }

    /**
     * 获取卡信息
     */
    private void getCardContent()
    {
        if (mBluetoothReader == null)
        {
            notifyToError("\u8bfb\u5361\u5668\u672a\u51c6\u5907\u597d");
            return;
        }

        // 拼接读取4字节长度命令
        String commandStr = "FFB000" + getCurrentHexIndex() + "04";
        // For example, with mCurrentCommandIndex at 0 the text is "FFB000" + "04" + "04", and at
        // index 1 the offset part becomes "05".
        byte[] command = AbstractBleSearch.hexString2Bytes(commandStr);
        if (command != null && command.length > 0)
        {
            if (!mBluetoothReader.transmitApdu(command))
            {
                notifyToError("\u8bfb\u5361\u5668\u672a\u51c6\u5907\u597d");
            }
        }
        else
        {
            notifyToError("\u6570\u636e\u683c\u5f0f\u9519\u8bef");
        }
    }

    // 获取当前读取信息的命令16进制位置
    private String getCurrentHexIndex()
    {
        // The offset is the index plus 4 in uppercase hex, left-padded to two digits. Index 0
        // gives "04", and index 12 gives 16, which is "10". Two digits hold values up to index
        // 251, which is offset 255.
        String currentHex = Integer.toHexString(mCurrentCommandIndex + GET_CONTENT_START_INDEX).toUpperCase();
        if (1 == currentHex.length())
        {
            currentHex = "0" + currentHex;
        }
        return currentHex;
    }

    // 清除位于偶数位置的FE及其之后的十六进制数
    private void clearFEFlag()
    {
        // Cuts at the last even-offset "FE", then repeats until none is left or the last "FE" sits
        // at an odd offset. For example, "AAFE01FE" is cut at 6 to "AAFE01", then at 2 to "AA".
        if (!TextUtils.isEmpty(mCommandResult))
        {
            int feFlagIndex = mCommandResult.lastIndexOf(GET_CONTENT_END_FLAG);
            if (-1 != feFlagIndex && feFlagIndex % 2 == 0)
            {
                mCommandResult = mCommandResult.substring(0, feFlagIndex);
                clearFEFlag();
            }
        }
    }

    /**
     * 获取电池量
     */
    private void getBatteryLevel()
    {
        // The level arrives later through the battery listener, and only a false return is
        // reported here.
        if (!((Acr1255uj1Reader) mBluetoothReader).getBatteryLevel())
        {
            notifyToError("\u8bfb\u5361\u5668\u672a\u51c6\u5907\u597d");
        }
    }

    /**
     * 字节数组转换成十六进制字符串
     */
    protected String bytesToHexString(byte[] buffer)
    {
        // Each byte is masked to the range 0 to 255 and zero-padded, so {0x0A, 0x90, 0x00} becomes
        // "0A9000". The last "9000" and everything after it are then dropped, giving "0A". Null
        // input returns the empty string.
        String str = "";
        if (buffer != null)
        {
            for (int i = 0; i < buffer.length; i++)
            {
                String hex = Integer.toHexString(buffer[i] & 0xFF);
                // 不足两位补0
                if (hex.length() == 1)
                {
                    hex = '0' + hex;
                }
                str += hex.toUpperCase(Locale.US);
            }
            // 截取最后一个9000之前的字符串(不含9000)
            int endIndex = str.lastIndexOf("9000");
            if (-1 != endIndex)
            {
                str = str.substring(0, endIndex);
            }
        }
        return str;
    }

    private String getErrorString(int errorCode)
    {
        // Maps reader error codes to fixed messages. Code 0 gives an empty string, and any
        // unlisted code gets the generic message in the final branch.
        if (errorCode == 0)
        {
            return "";
        }
        else if (errorCode == 1)
        {
            return "\u68c0\u9a8c\u65e0\u6548";
        }
        else if (errorCode == 2)
        {
            return "\u6570\u636e\u957f\u5ea6\u975e\u6cd5";
        }
        else if (errorCode == 3)
        {
            return "\u975e\u6cd5\u7684\u6307\u4ee4";
        }
        else if (errorCode == 4)
        {
            return "\u672a\u77e5\u7684\u6307\u4ee4";
        }
        else if (errorCode == 5)
        {
            return "\u5361\u64cd\u4f5c\u5931\u8d25";
        }
        else if (errorCode == 6)
        {
            return "\u9700\u8981\u8ba4\u8bc1\u8bbe\u5907";
        }
        else if (errorCode == 7)
        {
            return "\u8bbe\u5907\u7535\u91cf\u8fc7\u4f4e";
        }
        else if (errorCode == 1000)
        {
            return "\u627e\u4e0d\u5230\u6570\u636e\u7684\u9519\u8bef";
        }
        else if (errorCode == 1001)
        {
            return "\u5bf9\u8bfb\u5361\u5668\u7684\u5199\u5165\u5931\u8d25";
        }
        else if (errorCode == 1002)
        {
            return "\u64cd\u4f5c\u8d85\u65f6";
        }
        else if (errorCode == 8)
        {
            return "\u8bbe\u5907\u8ba4\u8bc1\u5931\u8d25";
        }
        else if (errorCode == 1005)
        {
            return "\u672a\u5b9a\u4e49\u64cd\u4f5c";
        }
        else if (errorCode == 1006)
        {
            return "\u975e\u6cd5\u6570\u636e";
        }
        else
        {
            return "\u672a\u77e5\u9519\u8bef";
        }
    }
}

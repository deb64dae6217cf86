/*
 * Drives the newer BLE NFC reader through the BleNfcDeviceService library service and reports NFC
 * card IDs to the opr's UI callback. connect binds the service or reuses the bound one; once it is
 * bound, mDeviceManagerCallback is registered and a connection to the stored address is requested.
 * After a successful connection, an io thread checks the battery, enables fast mode, beeps and
 * starts automatic card search. Each successful search result is read on an io thread, parsed for
 * a text ID and reported. disconnect drops the device link and the binding; clear also stops the
 * service and releases the connection object.
 */
package com.jallatro.base.thridparty.ble.opr;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dk.bleNfc.BleNfcDeviceService;
import com.dk.bleNfc.DeviceManager.BleNfcDevice;
import com.dk.bleNfc.DeviceManager.DeviceManagerCallback;
import com.dk.bleNfc.Exception.CardNoResponseException;
import com.dk.bleNfc.Exception.DeviceNoResponseException;
import com.dk.bleNfc.Tool.StringTool;
import com.dk.bleNfc.card.Ntag21x;
import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.log.Logger;
import com.jallatro.base.thridparty.ble.callback.NfcToBleCallBack;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class NewBfnClient extends AbstractBfnClient{
    private BleNfcDevice mBleNfcDevice;
    private BleNfcDeviceService mBleNfcDeviceService;

    /**
     * The handler and UI callback are shared with the opr rather than created here, so clearing
     * the opr's handler affects this client; the cast throws ClassCastException if the opr's
     * callback is not an NfcToBleCallBack.
     */
    public NewBfnClient(BluetoothDevice device, BleForNfcOpr bleForNfcOpr) {
        mDeviceAddress = device.getAddress();
        mDeviceName = device.getName();
        mHandler = bleForNfcOpr.mHandler;
        mUiCallBack = (NfcToBleCallBack) bleForNfcOpr.mUiCallBack;
        mBleForNfcOpr = bleForNfcOpr;
    }


    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The device object comes from the service, so mBleNfcDevice stays null until binding
            // completes, and a disconnect before then only unbinds.
            mBleNfcDeviceService = ((BleNfcDeviceService.LocalBinder) iBinder).getService();//获取服务
            mBleNfcDevice= mBleNfcDeviceService.bleNfcDevice;
            //设置中间层回调
            mBleNfcDeviceService.setDeviceManagerCallback(mDeviceManagerCallback);
            //根据指定Mac地址，连接设备
            mBleNfcDevice.requestConnectBleDevice(mDeviceAddress);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // mBleNfcDevice is kept, but with the service null the next connect binds again
            // instead of reusing it.
            mBleNfcDeviceService = null;
        }
    };

    // callback
    private DeviceManagerCallback mDeviceManagerCallback = new DeviceManagerCallback() {

        /**
         * 蓝牙设备连接结果回调
         *
         * @param isConnSuccess 连接结果   true:成功
         */
        @Override
        public void onReceiveConnectBtDevice(boolean isConnSuccess) {
            super.onReceiveConnectBtDevice(isConnSuccess);
            if (isConnSuccess) {//连接成功
                notifyConnectBle();
                // Setup runs on an io thread after a 500 ms pause; a DeviceNoResponseException at
                // any step ends the setup, leaving the later steps undone, and is only printed.
                Observable.just(0)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                try {
                                    Thread.sleep(500);
                                    // 校验电池电池电量是否充足
                                    if(mBleNfcDevice.getDeviceBatteryVoltage() < 3.61){
                                        notifyToError("设备电池电量低，请及时充电！");
                                    }else{
                                        notifyToError("设备电池电量充足！");
                                    }

                                    //启动Android平台快速模式
                                    mBleNfcDevice.androidFastParams(true);

                                    mBleNfcDevice.openBeep(50, 50, 3);
                                    //开启自动寻卡
                                    startAutoSearchCard();

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (DeviceNoResponseException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }

        /**
         * 蓝牙设备断开连接
         *
         * @param isDisConnSuccess 断开连接结果  true:成功
         */
        @Override
        public void onReceiveDisConnectDevice(boolean isDisConnSuccess) {
            super.onReceiveDisConnectDevice(isDisConnSuccess);
            // Reported as lost whether or not the disconnect succeeded.
            notifyLostBle();
        }

        /**
         * 连接状态
         *
         * @param isConnSuccess 连接结果  true:成功
         */
        @Override
        public void onReceiveConnectionStatus(boolean isConnSuccess) {
            super.onReceiveConnectionStatus(isConnSuccess);
        }

        /**
         * 秘钥协商
         *
         * @param isSuccess true:成功  false:失败
         */
        @Override
        public void onReceiveInitCiphy(boolean isSuccess) {
            super.onReceiveInitCiphy(isSuccess);
        }

        /**
         * 设备认证数据
         */
        @Override
        public void onReceiveDeviceAuth(byte[] authData) {
            super.onReceiveDeviceAuth(authData);

        }

        /**
         * 寻卡结果
         *
         * @param isSuccess true:成功  false:失败
         * @param cardSn    卡片id
         * @param ats       卡片属性字节
         */
        @Override
        public void onReceiveRfnSearchCard(boolean isSuccess, int cardType, byte[] cardSn, byte[] ats) {
            super.onReceiveRfnSearchCard(isSuccess, cardType, cardSn, ats);
            // Failed searches and card type 0 are ignored; the read happens on an io thread, so
            // the callback thread is not held by card I/O.
            if(isSuccess && cardType!=0){
                Observable.just(cardType)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer cardType) throws Exception {
                                try {
                                    boolean result;
                                    //开启自动寻卡模式时需要先停止自动寻卡，读卡完毕后再重新启动
                                    if (mBleNfcDevice.isAutoSearchCard()) {
                                        mBleNfcDevice.stoptAutoSearchCard();
                                        result = readWriteCardDemo(cardType);
                                        //读卡完毕之后，重新启动自动寻卡
                                        startAutoSearchCard();
                                    } else {
                                        result = readWriteCardDemo(cardType);
                                        //读卡之后，关闭与卡片的射频场
                                        mBleNfcDevice.closeRf();
                                    }

                                    // Success and failure are signalled by different beep
                                    // patterns; a DeviceNoResponseException from stopping,
                                    // restarting or beeping skips the rest and is only printed.
                                    if(result){
                                        mBleNfcDevice.openBeep(50, 50, 3);
                                    }else{
                                        mBleNfcDevice.openBeep(100, 100, 2);
                                    }
                                } catch (DeviceNoResponseException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }

        @Override
        public void onReceiveRfmSentApduCmd(byte[] data) {
            super.onReceiveRfmSentApduCmd(data);
        }

        @Override
        public void onReceiveRfmClose(boolean isSuccess) {
            super.onReceiveRfmClose(isSuccess);
        }

        /**
         * 设备按键事件
         */
        @Override
        public void onReceiveButtonEnter(byte keyValue) {
            super.onReceiveButtonEnter(keyValue);
        }
    };

    @Override
    public void connect() {

        // A bound service is reused and only the connection is requested again; otherwise binding
        // starts and onServiceConnected requests the connection.
        if(mBleNfcDeviceService==null){
            //初始化蓝牙服务
            Intent intent = new Intent(FrameworkInitializer.getContext(), BleNfcDeviceService.class);
            FrameworkInitializer.getContext().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);//绑定服务
        }else{
            mBleNfcDevice.requestConnectBleDevice(mDeviceAddress);//连接设备
        }
    }

    @Override
    public void disconnect() {
        // The binding is released after the disconnect request. An unbind failure, such as when
        // the service was never bound, is only logged, and the service reference is cleared either
        // way.
        if (mBleNfcDevice != null) {
            mBleNfcDevice.requestDisConnectDevice();//断开设备蓝牙连接
        }
        if (mServiceConnection != null) {
            try{
                FrameworkInitializer.getContext().unbindService(mServiceConnection);//解绑服务
            }catch (Exception e){
                Logger.e2(e);
            }
            mBleNfcDeviceService = null;
        }
    }

    /**
     * Empty because polling is the automatic search started after connection, so the opr's
     * startPolling and stopPolling do nothing for this client.
     */
    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void clear() {
        //停止服务
        if (mBleNfcDeviceService != null) {
            mBleNfcDeviceService.setDeviceManagerCallback(null);
            Intent intent = new Intent(FrameworkInitializer.getContext(), BleNfcDeviceService.class);
            FrameworkInitializer.getContext().stopService(intent);
        }
        //断开设备连接
        if (mBleNfcDevice != null) {
            mBleNfcDevice.requestDisConnectDevice();//断开设备蓝牙连接
        }
        if (mServiceConnection != null) {
            try{
                FrameworkInitializer.getContext().unbindService(mServiceConnection);//解绑服务
                // mServiceConnection is nulled only after a successful unbind; once it is null,
                // later disconnect and clear calls skip unbinding.
                mServiceConnection = null;
            }catch (Exception e){
                Logger.e2(e);
            }

        }
    }

    /**
     * 开启自动寻卡，失败时重试
     *
     * @return true:开启成功  false:开启失败
     */
    private boolean startAutoSearchCard() throws DeviceNoResponseException {
        boolean isAutoSearchCard=false;
        // i runs from 0 to 10 inclusive, so there are up to 11 attempts with no pause between
        // them, and the result is that of the last attempt.
        for (int i = 0; i <= 10; i++) {
            isAutoSearchCard=mBleNfcDevice.startAutoSearchCard((byte) 0x14, (byte) 0x02);
            if (isAutoSearchCard) {//开启完成
                break;
            }
        }
        return isAutoSearchCard;
    }
    /**
     * 读取NTAG21x卡片中的id并通知界面
     */
    private boolean readWriteCardDemo(int cardType) {
        // Returns false when the type is unsupported, no card is available, the data cannot be
        // parsed or the card stops responding.
        if (cardType != 6) { // 仅支持NTAG21x卡片
            notifyToError("不支持该类型芯片");
            return false;
        } else {
            // A null card returns false without telling the UI.
            Ntag21x mNtag21x = (Ntag21x) mBleNfcDevice.getCard();
            if (mNtag21x != null) {
                mHandler.sendEmptyMessage(0);
                try {
                    // The bytes read are turned into upper-case hex and searched for a byte 0x54.
                    // The low six bits of the next byte give how many bytes to skip after that
                    // pair, and the ID then runs up to the next "FE".
                    byte[] cardUid = mNtag21x.longReadWithScheduleCallback((byte) 0x04, (byte) 0x19, null);
                    //转换为十六进制字符串
                    String cardId = StringTool.byteHexToSting(cardUid);
                    cardId=cardId.toUpperCase();

                    // Example: in "03115402656E414243FE" i is 4, the length byte "02" gives 2, j
                    // is 4 + (2 + 2) * 2 = 12, "FE" is at 18, so the ID hex is "414243".
                    int i = cardId.indexOf("54");
                    // Only positions on a byte boundary count.
                    while (i >= 0 && i % 2 != 0) {
                        i = cardId.indexOf("54", i + 1);
                    }
                    // A "54" that is missing or too close to the end leaves no full length byte,
                    // so the card is reported unreadable.
                    if (i < 0 || i + 4 > cardId.length()) {
                        notifyToError("该NFC芯片无法识别");
                        return false;
                    }

                    byte [] length=AbstractBleSearch.hexString2Bytes(cardId.substring(i+2,i+4));

                    // The mask keeps the low six bits, so 0x82 also gives 2.
                    int prefix=(int)length[0]&0x3f;

                    int j = i+(prefix+2)*2;

                    // "FE" is searched for from j on; if it is missing, the card is reported as
                    // unreadable.
                    int k=cardId.indexOf("FE", j);
                    if (k < 0) {
                        notifyToError("该NFC芯片无法识别");
                        return false;
                    }


                    //获取传奇id
                    String tLegendCardId=cardId.substring(j,k);
                    //转成ASCII
                    notifyScanNfcInfo(AbstractBleSearch.hexString2String(tLegendCardId));

                } catch (CardNoResponseException e) {
                    e.printStackTrace();
                    notifyToError("该NFC芯片无法识别");
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

}

/*
 * Reads ID cards through a Bluetooth reader whose name contains iDR240. startReadIDCard opens a
 * recorded reader address directly when it is valid and otherwise scans, connecting to the first
 * matching device and collecting the rest for onTimeOut. The read runs on an RxJava io thread:
 * open the reader, check its status, then find, select and read the card once a second until
 * bLoopRead is cleared or the link drops. Each result is posted to IDCardReadCallBack through
 * mHandler.
 */
package com.jallatro.base.thridparty.ble.opr;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.framework.lib.log.Logger;
import com.jallatro.base.thridparty.ble.callback.IDCardReadCallBack;
import com.jallatro.base.thridparty.ble.model.BTCardReader;
import com.jallatro.base.thridparty.ble.model.DeviceRecorder;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class IDCardReadBleOpr extends AbstractBleSearch
{
    /**
     * Written by callers and by childClear, read by the reading loop on an io thread; volatile
     * makes the change visible there, and the loop then ends after its current pass.
     */
    private volatile boolean bLoopRead = true;
    /**
     * Devices seen during a scan that are not the reader, without duplicates; cleared on each
     * startReadIDCard and handed out by onTimeOut.
     */
    ArrayList<BluetoothDevice>deviceList;

    private IDCardReadBleOpr(Context context, boolean bAutoScan)
    {
        super(context, bAutoScan);
        setTimeOut(15*1000);
        deviceList = new ArrayList<BluetoothDevice>();
    }
    public IDCardReadBleOpr(Context context)
    {
        this(context, true);
    }
    public void startReadIDCard(){
        deviceList.clear();
        // Element 0 of the recorded pair must contain the reader model and element 1 must be six
        // colon-separated hex pairs such as 00:11:22:AA:BB:CC; only then is the reader opened
        // directly and scanning skipped.
        String[]addrArray =  DeviceRecorder.getMac();
        String addr = addrArray[1];
        bLoopRead = true;
        if(-1 != addrArray[0].indexOf("iDR240") && addr.matches("^([0-9a-fA-F]{2})(([:][0-9a-fA-F]{2}){5})$")){
            BluetoothDevice remoteDevice = mBluetoothAdapter.getRemoteDevice(addr);
            readIDbyBtDevice(remoteDevice);
        }else
            onStartScan();
    }

    @Override
    public void scanCallback(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // The first device whose name contains the model ends the scan and starts a read; every
        // other device is kept in deviceList.
        if(device!=null
                &&!TextUtils.isEmpty(device.getName())
                && -1 != device.getName().indexOf("iDR240") ){
            onStopScan();
            readIDbyBtDevice(device);
        }else if(device!=null
                &&!deviceList.contains(device)){
            deviceList.add(device);
        }
    }
    public void stopLoopRead(){
        bLoopRead = false;
    }

    @Override
    public void onStartScan(){
        // Besides scanning, this tells the UI through mHandler, which also covers the rescan
        // started from the io thread after a failed open.
        super.onStartScan();
        notifyStartScan();
    }
    @Override
    public ArrayList<BluetoothDevice> onTimeOut(){
        return deviceList;
    }

    private void readIDbyBtDevice(BluetoothDevice device){
        Observable.just(device)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<BluetoothDevice>() {
                    @Override
                    public void accept(BluetoothDevice btDevice) throws Exception {
                        BTCardReader brd = BTCardReader.getReader();
                        // Failing to open clears the recorded address, so the next startReadIDCard
                        // scans instead of retrying it, and a new scan starts at once.
                        if (0 != brd.openDevice(btDevice)) {// 连接失败 剔除无效的mac地址
                            onStartScan();
                            DeviceRecorder.recordMac(null, null);
                            return;
                        }else
                            notifyConnectedBLe(btDevice.getName(), btDevice.getAddress());

                        int modal = brd.getReaderModal();
                        int ret = 0;
                        // If the status check fails, the read ends here without entering the loop.
                        if (brd.checkDeviceStatus() != 0) {
                            notifyError("设备未准备好");
                        } else {
                            // A do-while, so at least one pass runs even if bLoopRead is already
                            // false; each pass waits one second before the next.
                            do {
                                // Results of findCard: 0 reads the card, -15 reports no card, -14
                                // reports the lost link and ends the read, -11 is passed over
                                // silently, and any other code is reported with its value.
                                ret = brd.findCard();
                                if (0 == ret) {
                                    String cardNo = "";
                                    // The card number is read before the card is selected, and it
                                    // stays empty for a reader modal of 1 or lower.
                                    if (modal > 1) { // 型号大于1的设备才读取卡号
                                        cardNo = readIDCardInfo(brd);
                                    }

                                    notifyScaningIDCard();
                                    if (brd.selectCard() != 0) {
                                        notifyError("不支持该证件类型");
                                    } else {
                                        BTCardReader.Info rEntity = BTCardReader.getReader().readCard();
                                        if (rEntity != null) {
                                            rEntity.cardNo = cardNo;
                                            notifyScanIDCardInfo(rEntity);
                                        } else {
                                            notifyError("请将证件停留足够的时间");
                                        }
                                    }
                                } else if (-15 == ret) {
                                    notifyNoIDCard();
                                } else if (-14 == ret) { // 蓝牙掉线
                                    notifyLostBLe(btDevice.getName(), btDevice.getAddress());
                                    return;
                                } else if (-11 == ret) {

                                } else {
                                    notifyError("读卡失败 : " + ret);
                                }
                                SystemClock.sleep(1000);

                            } while(bLoopRead);

                        }
                    }
                });
    }

    @Override
    public void childClear(){
        // Closes the reader and stops the loop; the loop may still finish its current pass and its
        // sleep before it sees the flag.
        BTCardReader.getReader().closeDevice();
        bLoopRead = false;
    }

    /**
     * Each notify method posts to mHandler so the callback runs on the handler's thread. It does
     * nothing if the callback or handler is null, and it casts mUiCallBack to IDCardReadCallBack,
     * which throws ClassCastException if another callback type was set.
     */
    private void notifyStartScan(){
        if(mUiCallBack!=null
                &&mHandler!=null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((IDCardReadCallBack)mUiCallBack).onStartScan();
                }
            });
        }
    }

    private void notifyNoIDCard(){
        if(mUiCallBack!=null
                &&mHandler!=null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((IDCardReadCallBack)mUiCallBack).noIDCard();
                }
            });
        }
    }

    private void notifyScaningIDCard(){
        if(mUiCallBack!=null
                &&mHandler!=null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((IDCardReadCallBack)mUiCallBack).onScaningIDCard();
                }
            });
        }
    }

    private void notifyScanIDCardInfo(final BTCardReader.Info rEntity){
        if(mUiCallBack!=null
                &&mHandler!=null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((IDCardReadCallBack)mUiCallBack).onScanIDCardInfo(rEntity);
                }
            });
        }
    }

    private void notifyError(final String tip){
        if(mUiCallBack!=null
                &&mHandler!=null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((IDCardReadCallBack)mUiCallBack).onError(tip);
                }
            });
        }
    }

    private void notifyConnectedBLe(final String name, final String address){
        if(mUiCallBack!=null
                &&mHandler!=null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((IDCardReadCallBack)mUiCallBack).onConnectedBLe(name, address);
                }
            });
        }
    }

    private void notifyLostBLe(final String name, final String address){
        if(mUiCallBack!=null
                &&mHandler!=null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((IDCardReadCallBack)mUiCallBack).onLostBle(name, address);
                }
            });
        }
    }

    /**
     * 读卡号
     */
    private String readIDCardInfo(BTCardReader brd) {

        String cardno = "";
        // Only the first 8 of the 16 buffer bytes are used, each formatted as two hex digits, so
        // bytes 0x01 0xAB give "01AB" after upper-casing; a negative return leaves the number
        // empty.
        byte[] id = new byte[16];
        int ret = brd.getIDCardCardID(id);
        if (ret < 0) {
            Logger.d("readIDCardInfo", "read card no failed:" + ret);
        } else {
            cardno = String.format("%02x%02x%02x%02x%02x%02x%02x%02x",
                    id[0], id[1], id[2], id[3], id[4], id[5], id[6], id[7]);
            Logger.d("readIDCardInfo", "IDCard No:" + cardno);
        }

        return cardno.toUpperCase();
    }

}

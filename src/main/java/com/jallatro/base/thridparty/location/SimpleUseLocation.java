/*
 * Couples a LocationService with a single BDLocationListener that forwards to a LocationCallBack.
 * Location starts only after the location, storage and phone permission groups are granted. The
 * listener is registered at construction and again in onResume, while onPause stops the client and
 * unregisters the listener. mIsStopLocation is a flag the caller reads and sets; start clears it
 * on grant, but stop and onPause leave it unchanged.
 */
package com.jallatro.base.thridparty.location;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.framework.lib.permission.PermissionCode;
import com.framework.lib.permission.PermissionUtils;
import com.jallatro.base.thridparty.location.listener.BDLocationListener;
import com.jallatro.base.thridparty.location.listener.LocationCallBack;

/***
 *
 *  简单使用BDLocationListener 封装百度定位类
 *
 * */
public class SimpleUseLocation{
    private final BDLocationListener mListener;
    private LocationService mLocationService;
    private boolean mIsStopLocation = true;
    private BDLocation mLocation;

    /**
     * 构造函数
     * @param option 定位SDK的定位参数
     * @param callBack location回调
     */
    public SimpleUseLocation(LocationClientOption option,LocationCallBack callBack){
        // Each instance builds its own LocationService and so its own LocationClient.
        mLocationService = new LocationService(option);
        mListener = new BDLocationListener(callBack);
        // If onResume also runs after construction, the same listener is registered a second time;
        // how duplicates are handled rests with the SDK.
        mLocationService.registerListener(mListener);
    }

    /**
     * 使用默认定位参数配置的构造函数
     *
     * @param callBack
     *            location 回调
     */
    public SimpleUseLocation(LocationCallBack callBack){
        this(LocationService.getDefaultLocationClientOption() ,callBack);
    }


    /***
     * 开始定位
     */
    public void start(){
        // The client is started only inside onGranted, after the permission request completes, so
        // it may not be running yet when this method returns. On denial nothing starts and the
        // flag keeps its value.
        PermissionUtils.permission(PermissionCode.concatAll(PermissionCode.Group.LOCATION, PermissionCode.Group.STORAGE,  PermissionCode.Group.PHONE)).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                mIsStopLocation = false;
                mLocationService.start();
            }

            @Override
            public void onDenied() {
            }
        }).request();
    }

    /**
     * 停止定位
     */
    public void stop(){
        mLocationService.stop();
    }

    /**
     * 开始注册回调
     */
    public void onResume(){
        if(mLocationService != null){
            mLocationService.registerListener(mListener);
        }
    }

    /**
     * 停止定位
     */
    public void onPause() {
        if(mLocationService != null){
            // The client is stopped before the listener is removed; onResume re-registers the
            // listener but does not start the client again.
            mLocationService.stop();
            mLocationService.unregisterListener(mListener);
        }
    }


    /**
     * 是否停止了定位
     * */
    public boolean isStopLocation(){
        // Reflects only the last grant in start or the last setIsStopLocation call, not the
        // client's actual state.
        return mIsStopLocation;
    }
    /**
     * 设置是否执行 如果要停止定位 设置 true
     */
    public void setIsStopLocation(boolean isStopLocation){
        this.mIsStopLocation = isStopLocation;
    }

    /**
     * 开启前台定位，并显示常驻通知
     * */
    public void enableLocInForeground(){
        mLocationService.enableLocInForeground();
    }
}

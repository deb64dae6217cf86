/*
 * Collects helpers around the Baidu map SDK. A static method registers a receiver for the SDK's
 * key-check and network broadcasts, and another measures the distance between two coordinates. An
 * instance method builds a map status update that fits a list of points into a container's size.
 * The nested receiver turns each of the three broadcast actions into a toast and only logs any
 * other action.
 */
package com.jallatro.base.thridparty.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.framework.lib.log.Logger;
import com.framework.lib.util.T;

import java.util.List;

/**百度sdk 工具类*/
public class BaiduSdkUtils {
    /**注册 SDK 广播监听者*/
    public static void checkBaiduSdkAccessStatus(Context context , BaiduSDKReceiver receiver){
        // These three action strings must match the ones BaiduSDKReceiver compares against. The
        // caller owns the registration, and nothing here unregisters the receiver.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check ok");
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        context.registerReceiver(receiver, iFilter);
    }
    /**计算两点的距离*/
    public static double count2PointDistance(LatLng start , LatLng end){
        // Returns -1 when either point is null, so a negative result means no distance was
        // measured rather than a real length.
        return (start != null && end != null) ? DistanceUtil.getDistance(start, end) : -1;
    }


    /**构造广播监听类，监听 SDK key 验证以及网络异常广播*/
    public static class BaiduSDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.d(BaiduSdkUtils.class.getName() , "action: " + action);
            if (action.equals("permission check error")) {
                // The error code shown defaults to 0 when the broadcast carries no error_code
                // extra.
                T.show(context , "key 验证出错! 错误码 :" + intent.getIntExtra
                        ("error_code", 0)
                        + " ; 请在 AndroidManifest.xml 文件中检查 key 设置");
            } else if (action
                    .equals("permission check ok")) {
                T.show(context , "key 验证成功! 功能可以正常使用");
            } else if (action
                    .equals("network error")) {
                T.show(context , "网络出错");
            }
        }
    }
    /**设置缩放路径*/
    public MapStatusUpdate setLatLngBounds(List<LatLng>list , ViewGroup group){
        // A null container yields null instead of an update, so callers must check the result
        // before applying it.
        if(group == null){
            return null;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for(LatLng latlng : list){
            builder = builder.include(latlng);
        }

        LatLngBounds bounds = builder.build(); //Create a LatLngBounds

        // Uses the container's pixel width and height as they stand when this is called, so the
        // bounds are fitted to whatever size the view has at that moment.
        return  MapStatusUpdateFactory.newLatLngBounds(bounds, group.getWidth(), group.getHeight());  //按容器宽高适配范围
    }
}

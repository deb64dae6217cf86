/*
 * Turns a POI search result into map markers and maps marker taps back to POI positions. setData
 * stores the result, and getOverlayOptions and getOneOverlayOptions build markers through
 * createOverlayOptions. That method tags each marker's extra Bundle with the POI's list index.
 * onMarkerClick reads the index back and passes it to onPoiClick, which subclasses override.
 */
package com.jallatro.base.thridparty.location.overlay;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.jallatro.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示poi的overly
 */
public class PoiOverlay extends OverlayManager {

    /**
     * Null until setData is called; while null, both option builders return null instead of an
     * empty list.
     */
    private PoiResult mPoiResult = null;

    /**
     * 构造函数
     *
     * @param baiduMap 该 PoiOverlay 引用的 BaiduMap 对象
     */
    public PoiOverlay(BaiduMap baiduMap) {

        super(baiduMap);
    }

    /**
     * 设置Poi数据
     *
     * @param poiResult 设置POI数据
     */
    public void setData(PoiResult poiResult) {
        this.mPoiResult = poiResult;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {

        if (mPoiResult == null || mPoiResult.getAllPoi() == null) {
            return null;
        }
        List<OverlayOptions> markerList = new ArrayList<>();
        // POIs without a location get no marker, but indexes are not renumbered: with POIs A, B
        // (no location), C, the markers carry indexes 0 and 2.
        for (int i = 0, size = mPoiResult.getAllPoi().size(); i < size; i++) {
            if (mPoiResult.getAllPoi().get(i).location == null) {
                continue;
            }

            markerList.add(createOverlayOptions(i, R.drawable.img_qiandao_position));
        }

        return markerList;
    }

    /**
     * 获取指定位置poi的覆盖物选项
     *
     * @param position poi在结果列表中的索引
     * @return 只含该poi覆盖物的列表，无数据时返回null
     */
    @Override
    public List<OverlayOptions> getOneOverlayOptions(int position) {

        if (mPoiResult == null || mPoiResult.getAllPoi() == null) {
            return null;
        }
        List<OverlayOptions> markerList = new ArrayList<>();
        // Yields at most one marker; if position is out of range or its POI has no location, the
        // list comes back empty, not null.
        for (int i = 0, size = mPoiResult.getAllPoi().size(); i < size; i++) {
            if (mPoiResult.getAllPoi().get(i).location == null) {
                continue;
            }
            if (i == position) {
                markerList.add(createOverlayOptions(i, R.drawable.img_qiandao_position));
                break;
            }

        }

        return markerList;
    }

    /**
     * 创建MarkerOptions对象
     *
     * @param index poi在结果列表中的索引
     * @param resId 选择的图标资源代码
     * @return 创建好的MarkerOptions
     */
    @Override
    public OverlayOptions createOverlayOptions(int index, int resId) {

        // onMarkerClick reads this same "index" key back, so the two must stay in step.
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);

        // Expects setData to have been called and index to point at a POI with a location; both
        // option builders check this before calling.
        return new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(resId))
                .extraInfo(bundle)
                .position(mPoiResult.getAllPoi().get(index).location);

    }

    public PoiResult getPoiResult() {
        return mPoiResult;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {

        // Markers not in this overlay's list or lacking extra info are ignored, and false leaves
        // the tap unconsumed.
        if (getOverlayList() == null || !getOverlayList().contains(marker)
                || marker.getExtraInfo() == null) {
            return false;
        }
        return onPoiClick(marker.getExtraInfo().getInt("index"));
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }

    /**
     * 覆写此方法以改变默认点击行为
     *
     * @param index 被点击的poi在 {@link PoiResult#getAllPoi()} 中的索引
     * @return 是否处理了该点击事件
     */
    public boolean onPoiClick(int index) {
        // By default every POI tap is left unhandled.
        return false;
    }

}

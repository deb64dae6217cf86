/*
 * Keeps a set of Baidu map overlays that a subclass describes. addToMap first removes what it
 * added before, then asks getOverlayOptions for options, adds each one to the map and records the
 * returned Overlay objects. removeFromMap removes those objects and empties both lists. Calling
 * addToMap again therefore replaces the overlays rather than duplicating them. zoomToSpan fits the
 * view to the markers among the overlays. All three do nothing when the manager was built with a
 * null map.
 */
package com.jallatro.base.thridparty.location.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理一组覆盖物：加到地图、从地图移除、缩放地图使全部覆盖物可见。
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {

    protected BaiduMap mBaiduMap;
    /**
     * Options for the current set; they are refilled on each addToMap and cleared together with
     * the overlays.
     */
    private List<OverlayOptions> mOverlayOptionList;
    protected List<Overlay> mOverlayList;

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
        mOverlayOptionList = new ArrayList<>();
        mOverlayList = new ArrayList<>();
    }

    /** 要管理的全部覆盖物选项 */
    public abstract List<OverlayOptions> getOverlayOptions();

    /** 指定位置的覆盖物选项 */
    public abstract List<OverlayOptions> getOneOverlayOptions(int position);

    public abstract OverlayOptions createOverlayOptions(int index, int resId);

    public final void addToMap() {
        if (mBaiduMap == null) {
            return;
        }
        removeFromMap();
        List<OverlayOptions> overlayOptions = getOverlayOptions();
        // A null result from the subclass leaves the set empty, and no overlay is added.
        if (overlayOptions != null) {
            mOverlayOptionList.addAll(overlayOptions);
        }
        for (OverlayOptions option : mOverlayOptionList) {
            mOverlayList.add(mBaiduMap.addOverlay(option));
        }
    }

    public final void removeFromMap() {
        if (mBaiduMap == null) {
            return;
        }
        for (Overlay marker : mOverlayList) {
            marker.remove();
        }
        mOverlayOptionList.clear();
        mOverlayList.clear();
    }

    /** 缩放地图，使所有Marker都在视野内 */
    public void zoomToSpan() {
        if (mBaiduMap == null || mOverlayList.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Overlay overlay : mOverlayList) {
            // Only Marker overlays contribute points, so polylines and other overlays are left out
            // of the fitted bounds.
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
            }
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    /**
     * Returns the live internal list, so a caller's changes also change what removeFromMap
     * removes.
     */
    public List<Overlay> getOverlayList() {
        return mOverlayList;
    }
}

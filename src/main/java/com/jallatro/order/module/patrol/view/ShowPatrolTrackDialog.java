/*
 * Full-screen dialog that draws one patrol's recorded track on a Baidu map. Once the map reports
 * it has loaded, it requests the track points for the patrol and organization ids. A successful
 * reply redraws the polyline with a start marker and an optional end marker and fits the camera to
 * the points, while other replies show a tip. The map view's lifecycle follows the dialog: resumed
 * in initViews, paused in dismiss and destroyed in onStop. The overlay list is shared by the
 * drawing methods, so each redraw removes what the previous one added.
 */
package com.jallatro.order.module.patrol.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.WindowDispaly;
import com.jallatro.base.base.BaseNetDialog;
import com.jallatro.base.thridparty.location.BaiduSdkUtils;
import com.jallatro.order.R;
import com.jallatro.order.module.patrol.action.PatrolRequestSetting;
import com.jallatro.order.module.patrol.logic.PatrolProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ShowPatrolTrackDialog extends BaseNetDialog implements View.OnClickListener {

    private String mPatrolInstId;
    private String mOrganId;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Overlays added by the last draw, kept so that a refresh can remove them before drawing
     * again.
     */
    private List<Overlay> mOverlays;
    private BitmapDescriptor mCurrentMarker;

    public ShowPatrolTrackDialog(Context context, String patrolInstId, String organId) {
        super(context, R.style.CustomDialog);
        mPatrolInstId = patrolInstId;
        mOrganId = organId;
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        // Removes the dim behind the dialog and hides the status bar.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.patrol_track_dialog;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        View root_ll = findViewById(R.id.root_ll);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) root_ll.getLayoutParams();
        // Sizes the content box as the screen width minus the x60 margin on both sides, with a
        // height of four thirds of that width: on a 1080 px screen with a 60 px margin the box is
        // 960 by 1280.
        layoutParams.width = WindowDispaly.getWidth() - getContext().getResources().getDimensionPixelSize(R.dimen.x60) * 2;
        layoutParams.height = layoutParams.width * 4 / 3;
        root_ll.setLayoutParams(layoutParams);

        mMapView = (MapView) findViewById(R.id.mapView);
        mBaiduMap = mMapView.getMap();
        mMapView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        // The location layer is enabled here and turned off again in destoryBaiduMap.
        mBaiduMap.setMyLocationEnabled(true);
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                true, mCurrentMarker);
        mBaiduMap.setMyLocationConfiguration(config);
        mMapView.showZoomControls(false);      //是否显示缩放控件
        mMapView.onResume();
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {
        // The first request is sent only after the map has loaded; later requests come from the
        // refresh button.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                requestData();
            }
        });

        findViewById(R.id.close_iv).setOnClickListener(this);
        findViewById(R.id.refresh_iv).setOnClickListener(this);
        findViewById(R.id.bg_view).setOnClickListener(this);
    }

    private void requestData() {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("patrolInstId", mPatrolInstId);
        data.put("organId", mOrganId);
        processNetAction(PatrolProcessor.getInstance(), PatrolRequestSetting.QUERY_PATROL_TRACK_INFOS, data);
    }

    @Override
    public void onClick(View v) {
        // Tapping the close icon or the background view dismisses the dialog; refresh requests
        // again unless isDoubleRequest returns true.
        if (R.id.close_iv == v.getId() || R.id.bg_view == v.getId()) {
            dismiss();
        } else if (R.id.refresh_iv == v.getId()) {
            if (!isDoubleRequest()) {
                requestData();
            }
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse result) {
        if (PatrolRequestSetting.QUERY_PATROL_TRACK_INFOS == request.getActionId()) {
            // Code 0 with a points entry draws the track, code 0 without one shows the no-data
            // tip, and any other code shows the server's description. patrolInstStatus is unboxed
            // to int, so it must be present whenever points is.
            if (result.getResultCode() == 0) {
                HashMap<String, Object> resultData = (HashMap<String, Object>) result.getResultData();
                if (resultData != null && resultData.containsKey("points")) {
                    drawTrackMap((List<LatLng>) resultData.get("points"), (int) resultData.get("patrolInstStatus"));
                } else {
                    show(R.string.patrol_no_track_data_tip);
                }
            } else {
                show(result.getResultDesc());
            }
        }
    }

    private void drawTrackMap(List<LatLng> points, int patrolInstStatus) {
        // Does nothing with fewer than two points, which leaves any earlier drawing on the map.
        if (points != null && points.size() > 1) {
            if (mOverlays == null) {
                mOverlays = new ArrayList<>();
            } else {
                Iterator<Overlay> iterator = mOverlays.iterator();
                while (iterator.hasNext()) {
                    Overlay overlay = iterator.next();
                    overlay.remove();
                }
                mOverlays.clear();
            }

            // Draws a 20 px wide blue line through the points, then marks the first point as the
            // start.
            OverlayOptions options = new PolylineOptions().width(20)
                    .color(ContextCompat.getColor(getContext(), R.color.blue))
                    .points(points);
            mOverlays.add(mBaiduMap.addOverlay(options));
            addMarker(true, points.get(0));
            // 状态为1时同时标出终点
            if (1 == patrolInstStatus) {
                addMarker(false, points.get(points.size() - 1));
            }

            // Animates the camera to the bounds of all points, as computed by BaiduSdkUtils for
            // this map view.
            MapStatusUpdate mapStatusUpdate = new BaiduSdkUtils().setLatLngBounds(points, mMapView);
            mBaiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    private void addMarker(boolean flag, LatLng latLng) {
        // A true flag picks the start icon and false the end icon; the marker goes into mOverlays
        // so that the next redraw removes it too.
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(flag ? R.drawable.img_xungengmap_start : R.drawable.img_xungengmap_end);
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap);
        mOverlays.add(mBaiduMap.addOverlay(option));
    }

    public void dismiss() {
        // Pauses the map before closing; onStop then destroys it.
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        destoryBaiduMap();
    }

    public void destoryBaiduMap() {
        //关闭定位图层
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        // Nulls mMapView after destroying it, so a second call skips onDestroy and a later dismiss
        // skips onPause.
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }

    }

    @Override
    public void show() {
        super.show();
        // Window attributes are set after super.show() so that they override those applied when
        // the window appeared, making the dialog fill the screen with no decor padding.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(wl);
    }

}

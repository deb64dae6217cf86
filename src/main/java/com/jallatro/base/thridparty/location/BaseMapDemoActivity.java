/*
 * A demo screen on top of BaseLocationActivity that starts and stops location from a toggle button
 * and appends each fix to a running text log. It centers the map on the first fix and runs a
 * nearby keyword search around the last known location. Layout, view lookup, event wiring and data
 * setup are supplied through the base class's hooks. The map view, location control and search
 * helpers used here come from the base class. isFirstLoc gates recentering, so only the first fix
 * after it is set moves the map.
 */
package com.jallatro.base.thridparty.location;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.R;
import com.jallatro.base.base.BaseLocationActivity;

public class BaseMapDemoActivity extends BaseLocationActivity implements View.OnClickListener {
    Button mStartBtn;
    /**
     * Holds one line per fix for the whole session; the clear button replaces it with an empty
     * builder.
     */
    StringBuilder mContent;
    TextView mLocationResult;
    EditText mKeyword;
    /**
     * Starts true so the first fix recenters the map; the currentSite button sets it again.
     */
    boolean isFirstLoc = true;

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_mapcontrol;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLocationResult = (TextView) findViewById(R.id.location_result);
        ((TextView) findViewById(R.id.title)).setText("定位测试");
        mStartBtn = (Button) findViewById(R.id.start);
        mKeyword = (EditText) findViewById(R.id.keyword);

        mMapView = (MapView) findViewById(R.id.bmapView);
        showZoomControls(false);

        initBaiduMap();
        initPoiSearch();
    }

    @Override
    protected MyLocationConfiguration.LocationMode getCurrentMode() {
        return MyLocationConfiguration.LocationMode.NORMAL;
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.currentSite).setOnClickListener(this);
        findViewById(R.id.clear).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        mStartBtn.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        mContent = new StringBuilder();
    }

    @Override
    public void locationSuccessResult(BDLocation location) {
        // The base class's handling of the fix runs before this screen's own logging and
        // recentering.
        super.locationSuccessResult(location);
        // Each fix adds one CRLF-terminated line, so latitude 39.9 and longitude 116.4 append ":
        // 纬度->39.9 经度->116.4" after the address. The text keeps growing until clear is pressed.
        mContent.append(location.getAddrStr()).append(": 纬度->").append(location.getLatitude())
                .append(" 经度->").append(location.getLongitude()).append("\r\n");
        mLocationResult.setText(mContent);

        // The flag is cleared before the map is moved, so later fixes only log and leave the map
        // where the user put it.
        if (isFirstLoc) {
            isFirstLoc = false;
            addMyLocationData(100, location.getRadius(), location.getLatitude(), location.getLongitude());
            turnToMyLocationSite(location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public void locationFailResult(BDLocation location) {
        mLocationResult.setText("定位失败");
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.LButton) {
            finish();
        } else if (vId == R.id.start) {
            // The button's label is the toggle state. With "开始" the press starts location and
            // relabels to "结束"; any other label stops location and restores "开始". The currentSite
            // branch starts location without touching this label.
            if (mStartBtn.getText().toString().equals("开始")) {
                mStartBtn.setText("结束");
                startLocation();
            } else {
                mStartBtn.setText("开始");
                stopLocation();
            }
        } else if (vId == R.id.currentSite) {
            // Setting the flag again makes the next fix recenter the map on the current position.
            isFirstLoc = true;
            startLocation();
        } else if (vId == R.id.clear) {
            // A fresh builder drops all logged fixes, and the text view is emptied to match.
            mContent = new StringBuilder();
            mLocationResult.setText("");
        } else if (vId == R.id.search) {
            // A search needs a previous fix as its center, so without one only a prompt is shown.
            if (getLocation() == null) {
                show("请先定位成功后,再搜索");
            } else {
                // The 500 passed here is the same value later given to addMarkAndCircle when the
                // search succeeds.
                nearbyPoiSearch(getLocation().getLatitude(), getLocation().getLongitude(),
                        mKeyword.getText().toString(), 500, 20, 0);
            }
        }
    }

    /**
     * Network responses are ignored on this screen.
     */
    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {

    }

    @Override
    public void searchPoiResultError(SearchResult.ERRORNO errorno) {
        show("未找到结果");
    }

    @Override
    public void searchPoiDetailResultSuccess(PoiDetailSearchResult result) {
        show(result.toString());
    }

    @Override
    public void searchPoiResultSuccess(PoiResult result) {
        super.searchPoiResultSuccess(result);
        // Markers and the circle are drawn only for an error-free result; any other result gets
        // only the base class's handling.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            /**添加标记以及范围圈*/
            addMarkAndCircle(500, R.drawable.icon_dingwei,
                    0xCCCCCC00, 2, 0xFFFF00FF);
        }
    }

}

/*
 * Base activity for map screens built on the Baidu location, map and search SDKs. A
 * LocationService is created before the parent's onCreate; its listener is attached on resume and
 * removed on pause, and each successful fix is stored as mLocation and mLatLng. Subclasses assign
 * mMapView and call initBaiduMap, initPoiSearch, initSuggestionSearch or setOrientationListener as
 * needed, and each map helper returns without effect while its object is null. mLatLng is a shared
 * center: a fix, nearby search or setCurrentLatLng can overwrite it, and addMarkAndCircle reads
 * it.
 */
package com.jallatro.base.base;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.framework.lib.permission.PermissionCode;
import com.framework.lib.permission.PermissionUtils;
import com.jallatro.base.thridparty.location.LocationService;
import com.jallatro.base.thridparty.location.listener.BDLocationListener;
import com.jallatro.base.thridparty.location.listener.LocationCallBack;
import com.jallatro.base.thridparty.location.listener.MyOrientationListener;
import com.jallatro.base.thridparty.location.overlay.PoiOverlay;

/**
 * 地图相关界面的基类
 */
public abstract class BaseLocationActivity extends BaseActivity implements LocationCallBack {
	/** 百度地图定位初始化失败的经纬度值 */
	public final static double LOCATION_FAIL_LAT_LON = 5E-324;

	/** 百度地图定位的服务 */
	private LocationService mLocationService;

	/**
	 * Built with this activity as its callback; the same instance is registered and unregistered
	 * across resume and pause.
	 */
	private final BDLocationListener mListener = new BDLocationListener(this);

	/** 百度地图组件 */
	protected MapView mMapView;

	/** 百度地图主体 */
	private BaiduMap mBaiduMap;

	/**
	 * Created only by initPoiSearch; nearbyPoiSearch and the detail search on marker clicks rely
	 * on it.
	 */
	private PoiSearch mPoiSearch;

	/**
	 * Created only by initSuggestionSearch; requestSuggestion dereferences it without a null
	 * check.
	 */
	private SuggestionSearch mSuggestionSearch;

	/** 定位图标标识符 */
	private BitmapDescriptor mCurrentMarker;

	/** 位置坐标点 */
	private LatLng mLatLng;

	/** 定位结果 */
	private BDLocation mLocation;

	/** 方向传感器 */
	private MyOrientationListener mOrientationListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 初始化定位，若子类有独创的初始化定位需求，请覆盖
		initLocation();

		// initLocation runs first, so mLocationService already exists while the parent's onCreate
		// runs.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-attaches the listener removed in onPause, before the map view is resumed.
		if (mLocationService != null) {
			mLocationService.registerListener(this.mListener);
		}
		if (mOrientationListener != null) {
			mOrientationListener.start();
		}
		resumeBaiduMap();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mLocationService != null) {
			// Stopping and unregistering here means no fix arrives while the activity is in the
			// background; onResume does not start the service again, so startLocation or
			// restartLocation must be called to get new fixes.
			mLocationService.stop();
			mLocationService.unregisterListener(this.mListener);
		}
		stopLocation();
		if (mOrientationListener != null) {
			mOrientationListener.stop();
		}
		pauseBaiduMap();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The map is torn down after the parent's onDestroy; both search destroy calls skip
		// objects that were never created.
		destoryBaiduMap();
		destroyPoiSearch();
		destroySuggestionSearch();
	}

	/**
	 * 开始定位成功的回调
	 *
	 * @param location
	 */
	@Override
	public void locationSuccessResult(BDLocation location) {
		this.mLocation = location;
		// mLatLng is replaced on every fix, which moves the center that addMarkAndCircle draws
		// around.
		mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
	}

	/**
	 * 开始定位失败的回调
	 * 
	 * @param location
	 */
	@Override
	public abstract void locationFailResult(BDLocation location);

	/**
	 * 初始化定位，若子类有独创的初始化定位需求，请覆盖
	 */
	public void initLocation() {
		mLocationService = new LocationService();
		// A subclass overriding this must create mLocationService itself, since setLocationOption
		// and enableLocInForeground call it without a null check.
		mLocationService.registerListener(this.mListener);
	}

	/**
	 * 设置定位属性
	 * 
	 * @param option
	 */
	public void setLocationOption(LocationClientOption option) {
		mLocationService.setLocationOption(option);
	}

	/**
	 * 前台定位
	 */
	public void enableLocInForeground(){
		mLocationService.enableLocInForeground();
	}

	/**
	 * 开始定位
	 */
	public void startLocation() {
		// The location, storage and phone permission groups are requested together; if they are
		// granted the service starts, and if they are denied the activity finishes.
		PermissionUtils.permission(PermissionCode.concatAll(PermissionCode.Group.LOCATION,PermissionCode.Group.STORAGE,PermissionCode.Group.PHONE)).callback(
				new PermissionUtils.SimpleCallback() {
					@Override
					public void onGranted() {
						if (mLocationService != null) {
							mLocationService.start();
						}
					}

					@Override
					public void onDenied(){
						finish();
					}
				}).request();
	}

	/**
	 * 重启定位
	 */
	public void restartLocation() {
		// Same permission request as startLocation, but on grant the service is restarted rather
		// than started.
		PermissionUtils.permission(PermissionCode.concatAll(PermissionCode.Group.LOCATION,PermissionCode.Group.STORAGE,PermissionCode.Group.PHONE)).callback(
				new PermissionUtils.SimpleCallback() {
					@Override
					public void onGranted() {
						if (mLocationService != null) {
							mLocationService.restart();
						}
					}

					@Override
					public void onDenied(){
						finish();
					}
				}).request();
	}

	/**
	 * 关闭定位
	 */
	public void stopLocation() {
		if (mLocationService != null) {
			mLocationService.stop();
		}
	}

	/* 百度地图相关方法 */

	/**
	 * 初始化
	 */
	public void initBaiduMap() {
		// Subclasses must assign mMapView before calling this; otherwise mBaiduMap stays null and
		// every map helper below returns without effect.
		if (mMapView == null) {
			// 表明不需要地图的功能
			return;
		}

		mBaiduMap = mMapView.getMap();

		mBaiduMap.setMyLocationEnabled(true);
		// The display mode comes from the subclass; the true argument enables direction display,
		// which addMyLocationData feeds from the orientation sensor.
		mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(getCurrentMode(), true, mCurrentMarker));
	}

	/**
	 * 提供定位图层的显示模式
	 * 
	 * @return
	 */
	protected abstract MyLocationConfiguration.LocationMode getCurrentMode();

	/**
	 * 恢复
	 */
	public void resumeBaiduMap() {
		if (mMapView != null) {
			mMapView.onResume();
		}

	}

	/**
	 * 暂停
	 */
	public void pauseBaiduMap() {
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	/**
	 * 回收资源
	 */
	public void destoryBaiduMap() {
		// The location layer is switched off before the view is destroyed. mMapView is then set to
		// null so later resume or pause calls skip it, while mBaiduMap keeps its reference.
		if (mBaiduMap != null) {
			// 关闭定位图层
			mBaiduMap.setMyLocationEnabled(false);
		}
		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}
	}

	/* 兴趣点POI相关 */

	public void initPoiSearch() {
		// Must run before nearbyPoiSearch, which otherwise returns without searching.
		mPoiSearch = PoiSearch.newInstance();
		// 创建设置poi检索监听者
		mPoiSearch.setOnGetPoiSearchResultListener(new CustomPoiSearchResultListener());
	}

	public void destroyPoiSearch() {
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
	}

	/**
	 * POI点的附近搜索
	 * 
	 * @param lat
	 * @param lon
	 * @param keyword 关键字  比如是住宿、学校、加油站
	 * @param along radius 查询范围  半径
	 * @param numPerPager 每页显示多少条
	 * @param pager 第几页
	 */
	public void nearbyPoiSearch(double lat, double lon, String keyword, int along, int numPerPager, int pager) {
		// The given coordinates replace mLatLng, so no earlier fix is needed.
		// The replacement also moves the center used by addMarkAndCircle.
		if (mPoiSearch == null) {
			// Returning here leaves mLatLng unchanged when search was never initialized.
			return;
		}
		mLatLng = new LatLng(lat, lon);
		// Each argument maps to one option. For example, nearbyPoiSearch(39.9, 116.4, "学校", 1000,
		// 10, 0) searches a radius of 1000 around that point and requests page 0 with 10 results
		// per page; the reply arrives in CustomPoiSearchResultListener.onGetPoiResult.
		PoiNearbySearchOption searchOption = new PoiNearbySearchOption().keyword(keyword).location(mLatLng).radius(along).pageNum(pager).pageCapacity(numPerPager);
		mPoiSearch.searchNearby(searchOption);
	}

	/**
	 * poi详情搜索成功（若子类有需求则覆盖此方法）
	 * 
	 * @param poiDetailSearchResult
	 */
	public void searchPoiDetailResultSuccess(PoiDetailSearchResult poiDetailSearchResult) {
	}

	/**
	 * poi搜索失败（若子类有需求则覆盖此方法）
	 * 
	 * @param errorno
	 */
	public void searchPoiResultError(SearchResult.ERRORNO errorno) {
	}

	public void initSuggestionSearch() {
		mSuggestionSearch = SuggestionSearch.newInstance();
		// Replies arrive in CustomOnGetSuggestionResultListener.
		mSuggestionSearch.setOnGetSuggestionResultListener(new CustomOnGetSuggestionResultListener());
	}

	public void destroySuggestionSearch() {
		if (mSuggestionSearch != null) {
			mSuggestionSearch.destroy();
		}

	}

	public void requestSuggestion(String keyword, String city) {
		// initSuggestionSearch must have run first; otherwise this throws a NullPointerException.
		mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(keyword).city(city));
	}

	/* 方向传感器相关方法 */
	/**
	 * 方向改变时用来绘制地图
	 */
	protected void setOrientationListener() {
		// Each call replaces the listener and starts it; onResume restarts and onPause stops the
		// latest one.
		mOrientationListener = new MyOrientationListener(this);
		mOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
			@Override
			public void onOrientationChanged(float x) {
				if (mLocation != null) {
					// The redraw waits for a stored fix. The heading is truncated to int, so 123.7
					// degrees becomes 123, and the fix radius is used as the accuracy.
					addMyLocationData((int) x, mLocation.getRadius(), mLocation.getLatitude(), mLocation.getLongitude());
				}
			}
		});
		mOrientationListener.start();
	}

	/**
	 * 用来绘制位置图像坐标及样式
	 * 
	 * @param direction 朝北的角度
	 * @param accuracy 精度
	 * @param lat 维度
	 * @param lon 经度
	 */
	protected void addMyLocationData(int direction, float accuracy, double lat, double lon) {
		// Without initBaiduMap the data is dropped.
		if (mBaiduMap == null)
			return;

		MyLocationData locationData = new MyLocationData.Builder().accuracy(accuracy) // accuracy
																						// 表示精度
				.direction(direction) // direction 表示朝北的角度 longitude 表示经度
				.latitude(lat).longitude(lon).build();
		mBaiduMap.setMyLocationData(locationData);
	}

	/**
	 * 把地图转到我的位置
	 * 
	 * @param lat
	 * @param lon
	 */
	protected void turnToMyLocationSite(double lat, double lon) {
		// Any latitude or longitude at or below 0 is rejected, so (0, 0) and southern or western
		// coordinates never move the map; (39.9, 116.4) animates there at zoom 18.
		if (mBaiduMap == null || 0 >= lat || 0 >= lon) {
			return;
		}
		LatLng latLng = new LatLng(lat, lon);
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(latLng).zoom(18.0f);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
	}

	/**
	 * 
	 * @param radius 半径
	 * @param resId 资源图片
	 * @param fillColor 圆形的填充色
	 * @param strokeWidth 圆形边框的宽度
	 * @param strokeColor 圆形边框的颜色
	 */
	public void addMarkAndCircle(int radius, int resId, int fillColor, int strokeWidth, int strokeColor) {
		// Draws around mLatLng, so a fix, setCurrentLatLng or a nearby search must come first.
		if (mBaiduMap == null || mLatLng == null) {
			return;
		}
		// A resId of 0 or -1 skips the marker and draws only the circle.
		if (resId != 0 && resId != -1) {
			// 构建Marker图标
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(resId);

			// 构建MarkerOption，用于在地图上添加Marker
			MarkerOptions option = new MarkerOptions().position(mLatLng).icon(bitmap);

			// 在地图上添加Marker，并显示
			mBaiduMap.addOverlay(option);
		}
		// 画圆形
		CircleOptions ooCircle = new CircleOptions().fillColor(fillColor).center(mLatLng).stroke(new Stroke(strokeWidth, strokeColor)).radius(radius);
		// Overlays accumulate across calls until searchPoiResultSuccess clears the map.
		mBaiduMap.addOverlay(ooCircle);
	}

	/**
	 * 定位是否成功
	 *
	 * @return
	 */
	public boolean isLocationSuccess() {
		// False when there is no fix, when its type is one of the listed failure codes, or when
		// either coordinate equals LOCATION_FAIL_LAT_LON. getLocation() returns the same mLocation
		// that was checked first, so it is non-null there.
		return (mLocation != null && mLocation.getLocType() != BDLocation.TypeServerError && mLocation.getLocType() != BDLocation.TypeNetWorkException
				&& mLocation.getLocType() != BDLocation.TypeCriteriaException && mLocation.getLocType() != BDLocation.TypeNone && mLocation.getLocType() != BDLocation.TypeOffLineLocationFail
				&& mLocation.getLocType() != BDLocation.TypeServerCheckKeyError && mLocation.getLocType() != BDLocation.TypeServerDecryptError
				&& LOCATION_FAIL_LAT_LON != getLocation().getLatitude() && LOCATION_FAIL_LAT_LON != getLocation().getLongitude());
	}
	
	public BDLocation getLocation() {
		return this.mLocation;
	}

	public void setLocation(BDLocation location) {
		// Only mLocation changes; mLatLng keeps its previous value.
		this.mLocation = location;
	}

	public LatLng getCurrentLatLng() {
		return mLatLng;
	}

	/**
	 * 设置当前位置的经纬度
	 * 
	 * @param lat
	 * @param lon
	 * @return
	 */
	public LatLng setCurrentLatLng(double lat, double lon) {
		// Overwrites the shared center, so the next addMarkAndCircle draws here.
		this.mLatLng = new LatLng(lat, lon);

		return mLatLng;
	}

	public BaiduMap getBaiduMap() {
		return mBaiduMap;
	}

	/**
	 * 设置地图手势缩放开关
	 * 
	 * @param enabled
	 */
	public void setZoomEnable(boolean enabled) {
		if (mBaiduMap != null) {
			mBaiduMap.getUiSettings().setZoomGesturesEnabled(enabled);
		}
	}

	/**
	 * 设置地图手势拖拽开关
	 * 
	 * @param enabled
	 */
	public void setScrollEnable(boolean enabled) {
		if (mBaiduMap != null) {
			mBaiduMap.getUiSettings().setScrollGesturesEnabled(enabled);
		}
	}

	/**
	 * 设置地图手势旋转开关
	 * 
	 * @param enabled
	 */
	public void setRotateEnable(boolean enabled) {
		if (mBaiduMap != null) {
			mBaiduMap.getUiSettings().setRotateGesturesEnabled(enabled);
		}
	}

	/**
	 * 设置地图手势俯仰开关
	 * 
	 * @param enabled
	 */
	public void setOverlookEnable(boolean enabled) {
		if (mBaiduMap != null) {
			mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(enabled);
		}
	}

	/**
	 * 是否显示指南针
	 * 
	 * @param enabled
	 */
	public void setCompassEnable(boolean enabled) {
		if (mBaiduMap != null) {
			mBaiduMap.getUiSettings().setCompassEnabled(enabled);
		}
	}

	/**
	 * 设置是否显示地图标注
	 * 
	 * @param enabled
	 */
	public void setMapPoiEnable(boolean enabled) {
		if (mBaiduMap != null) {
			mBaiduMap.showMapPoi(enabled);
		}
	}

	/**
	 * 设置地图手势操作开关（传入值取反后生效）
	 * 
	 * @param enabled
	 */
	public void setAllGestureEnable(boolean enabled) {
		if (mBaiduMap != null) {
			// Passing false therefore enables every gesture, and passing true disables them all.
			mBaiduMap.getUiSettings().setAllGesturesEnabled(!enabled);
		}
	}

	/**
	 * 是否显示缩放控件
	 * 
	 * @param visible
	 */
	public void showZoomControls(boolean visible) {
		if (mMapView != null) {
			mMapView.showZoomControls(visible);
		}
	}

	/**
	 * 重写百度地图poi中的覆盖类
	 */
	private class DefaultPoiOverlay extends PoiOverlay {
		public DefaultPoiOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public boolean onPoiClick(int index) {
			super.onPoiClick(index);
			// The index is looked up in the overlay's own result list. Only POIs with cater
			// details trigger a detail search, whose reply goes to onGetPoiDetailResult. Returning
			// true marks the click as handled.
			PoiInfo poi = getPoiResult().getAllPoi().get(index);
			if (poi.hasCaterDetails) {
				mPoiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(poi.uid));
			}
			return true;
		}
	}

	/**
	 * 自定义poi检索监听者
	 */
	private class CustomPoiSearchResultListener implements OnGetPoiSearchResultListener {
		@Override
		public void onGetPoiResult(PoiResult result) {
			if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				// A null result reports a null error code. Errors other than RESULT_NOT_FOUND fall
				// through to searchPoiResultSuccess, which checks NO_ERROR itself.
				searchPoiResultError(result == null ? null : result.error);
				return;
			}
			searchPoiResultSuccess(result);
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailSearchResult result) {
			if (result.error != SearchResult.ERRORNO.NO_ERROR) {
				// Detail failures share searchPoiResultError with list searches.
				searchPoiResultError(result.error);
			} else {
				searchPoiDetailResultSuccess(result);

			}
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
		}

		@Override
		public void onGetPoiIndoorResult(PoiIndoorResult result) {
		}
	}

	/**
	 * 搜索poi成功时使用，若子类有poi需求则覆盖此方法和createPoiOverlay()
	 * 
	 * @param result
	 */
	public void searchPoiResultSuccess(PoiResult result) {
		if (result.error == SearchResult.ERRORNO.NO_ERROR && mBaiduMap != null) {
			// Clearing removes every overlay, including marks and circles from addMarkAndCircle.
			// The new overlay is then made the marker click listener so onPoiClick handles taps,
			// and it is filled, drawn and zoomed to fit its points.
			mBaiduMap.clear();
			PoiOverlay overlay = createPoiOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result);
			overlay.addToMap();
			overlay.zoomToSpan();
		} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
		}
	}

	/**
	 * @param baiduMap
	 * @return
	 */
	public PoiOverlay createPoiOverlay(BaiduMap baiduMap) {
		// Subclasses return their own PoiOverlay here to change how marker clicks are handled.
		return new DefaultPoiOverlay(baiduMap);
	}

	/**
	 * 自定义建议搜索结果监听者
	 */
	private class CustomOnGetSuggestionResultListener implements OnGetSuggestionResultListener {

		@Override
		public void onGetSuggestionResult(SuggestionResult result) {
			if (result == null || result.getAllSuggestions() == null) {
				return;
			}
		}
	}

	/**
	 * （若子类有poi搜索建议需求则实现此方法）
	 * 
	 * @param result
	 */
	public void getSuggestionResultSuccess(SuggestionResult result) {
	}
}

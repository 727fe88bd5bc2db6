/*
 * Shows service providers on a Baidu map or in a list, with popups for choosing a district and a
 * sort order. onCreate finds the views, reads the selected city from preferences and starts
 * location. initMap, requestSupplierList and distanceToCurrent are not called within this class
 * and stay protected for use from subclasses, along with most fields. The top-right button swaps
 * between map and list mode, filling the list from nearbyItems or allMerchants depending on
 * autoNavigate. The map view's resume, pause and destroy calls follow the activity lifecycle.
 */
package com.evravex.wireless.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.evravex.common.json.JsonArray;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.DistrictAdapter;
import com.evravex.wireless.adapter.MerchantAdapter;
import com.evravex.wireless.adapter.SortAdapter;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.comparator.RatingComparator;
import com.evravex.wireless.comparator.RatingDescComparator;
import com.evravex.wireless.util.DistanceUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CMYMapActivity extends CMYBaiduActivity implements View.OnClickListener {

	protected ListView districtList;

	protected TextView merchantNameText;
	protected TextView merchantAddrText;
	protected RatingBar merchantRatingBar;
	protected TextView distantText;
	protected TextView addressText; // 地址or范围
	protected LinearLayout merchantListLayout, merchantBottomLayout,
			mapViewLayout, rangeLayout, sortLayout, chooseLayout;
	protected ImageView locateIcon;
	protected RelativeLayout mapLayout;
	
	protected SortAdapter sortAdapter;
	protected MerchantAdapter merchantListAdapter, mapAdapter;
	protected DistrictAdapter districtAdapter;

	protected ListView merchantList;

	protected List merchantItems;
	protected List districtItems;
	protected List sortItems;

	protected Map markerMap;
	protected Map infoMap;

	protected RatingComparator distanceComparator = new RatingComparator();
	protected RatingDescComparator ratingDescComparator = new RatingDescComparator();

	protected JsonArray supplierJson;
	/**
	 * allMerchants and listMerchants start null, while nearbyItems and visibleItems start as empty
	 * lists.
	 */
	protected List allMerchants, nearbyItems = new ArrayList(), listMerchants;
	protected List visibleItems = new ArrayList();

	protected PopupWindow districtPopup, sortPopup;

	protected String goodsId;
	protected String extraValue;

	protected boolean sortAscending = false, hideChooseOnList = false,
			mapReady;
	protected String selectedCity = "";
	/**
	 * False means the map is shown; only the top-right button toggles it.
	 */
	private boolean listMode = false;

	protected String selectedDistrict = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cmy_activity_choose_merchant);

		initTopBar();

		// 布局
		merchantListLayout = (LinearLayout) findViewById(R.id.merchant_list_layout);
		mapLayout = (RelativeLayout) findViewById(R.id.merchant_map_layout);
		rangeLayout = (LinearLayout) findViewById(R.id.merchant_range_layout);
		chooseLayout = (LinearLayout) findViewById(R.id.merchant_choose_layout);
		findViewById(R.id.merchant_sort_layout).setOnClickListener(this);
		findViewById(R.id.merchant_range_layout).setOnClickListener(this);
		mapViewLayout = (LinearLayout) findViewById(R.id.merchant_mapview_layout);

		merchantList = (ListView) findViewById(R.id.merchant_list);

		merchantBottomLayout = (LinearLayout) findViewById(R.id.merchant_bottom_layout);

		merchantNameText = (TextView) findViewById(R.id.merchant_name);
		merchantRatingBar = (RatingBar) findViewById(R.id.merchant_rb);
		distantText = (TextView) findViewById(R.id.merchant_distant);
		merchantAddrText = (TextView) findViewById(R.id.merchant_addr);

		rightLayout.setVisibility(View.VISIBLE);
		rightImageView.setImageResource(R.drawable.img_mode_list);
		rightLayout.setOnClickListener(this);

		backImage.setOnClickListener(this);

		mapViewLayout = (LinearLayout) findViewById(R.id.merchant_mapview_layout);
		sortLayout = (LinearLayout) findViewById(R.id.merchant_sort_layout);
		addressText = (TextView) findViewById(R.id.text_address);

		// Falls back to 杭州 when no current city is stored, and the selected city in turn falls
		// back to that current city.
		String defaultCity = (String) CMYApplication.getInstance()
				.getPrefStore().get("current_city", "杭州");

		// 显示城市
		selectedCity = (String) CMYApplication.getInstance()
				.getPrefStore().get("select_city", defaultCity);

		// 地图重新定位
		locateIcon = (ImageView) findViewById(R.id.merchant_mapview_locate);
		locateIcon.setOnClickListener(this);
		// Location starts as soon as the views are bound.
		startLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each lifecycle step is forwarded to the map view after the activity's own step.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	// 前一个坐标和新的坐标的距离
	protected final double distanceToCurrent(double lat, double lng) {
		// Returns 0.0 when latLng is null, that is, while no current position is known.
		if (latLng != null) {
			return DistanceUtils.getDistance(lat, lng, latLng.longitude, latLng.latitude);
		} else
			return 0.0;
	}

	// 初始化地图
	protected final void initMap() {
		// baiduMap is taken from mapView, so mapView must already be set when this runs.
		baiduMap = mapView.getMap();
		// 普通地图
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 是否开启交通图
		baiduMap.setTrafficEnabled(false);
		// 是否开启定位
		baiduMap.setMyLocationEnabled(true);

		// The second argument turns on the direction indicator, and markerMine replaces the
		// default location marker.
		MyLocationConfiguration config = new MyLocationConfiguration(
				locationMode, true, markerMine);
		// 设定自定义定位的样式
		baiduMap.setMyLocationConfigeration(config);

		// 设置地图 监听
		baiduMap.setOnMapClickListener(new MapClickListener(this));
	}

	// 获取行政区域 PopupWindow
	public PopupWindow getDistrictPopup() {
		// Built once and reused; later calls return the same popup with the same adapter.
		if (districtPopup != null) {
			return districtPopup;
		}

		View contentView = LayoutInflater.from(context).inflate(
				R.layout.layout_district, null);

		// Half the screen width wide and as tall as its content.
		districtPopup = new PopupWindow(contentView, getWindowManager()
				.getDefaultDisplay().getWidth() / 2,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		districtPopup.setFocusable(true);
		districtPopup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.img_box));

		districtList = (ListView) contentView.findViewById(R.id.district_list);
		districtAdapter = new DistrictAdapter(context);
		districtList.setAdapter(districtAdapter);
		districtList.setOnItemClickListener(new MapCategoryItemClickListener(
				this));

		return districtPopup;
	}

	// 请求服务商列表
	protected final void requestSupplierList() {
		showProgress();

		requestType = 70;

		RequestParams params = createRequestParams();
		params.put("goods_id", goodsId);
		// area_id and both user coordinates are fixed at 0; only goods_id comes from the
		// activity's state.
		params.put("area_id", String.valueOf(0));
		params.put("user_location_x", Integer.valueOf(0));
		params.put("user_location_y", Integer.valueOf(0));

		ApiClient.requestApi("getSupplierList", params, requestCallback);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.merchant_sort_layout:

			// A new sort list is built on each tap, and an open sort popup is dismissed before it
			// is shown again.
			sortItems = new ArrayList();

			if (sortPopup != null) {
				sortPopup.dismiss();
			}

			// The sort popup reuses the district layout and is created only once; districtList is
			// pointed at this popup's list, replacing any earlier district list reference.
			if (sortPopup == null) {
				View contentView = LayoutInflater.from(context).inflate(
						R.layout.layout_district, null);

				sortPopup = new PopupWindow(contentView, getWindowManager()
						.getDefaultDisplay().getWidth() / 2,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				sortPopup.setFocusable(true);
				sortPopup.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.img_box));

				districtList = (ListView) contentView
						.findViewById(R.id.district_list);
				sortAdapter = new SortAdapter(context);
				districtList.setAdapter(sortAdapter);
				districtList.setOnItemClickListener(new MapSortItemClickListener(
						this));
			}

			// Two fixed options, the mileage string then the stat string, so the item click
			// listener sees them at positions 0 and 1.
			sortItems.add(getResString(R.string.cmy_str_sort_mile));
			sortItems.add(getResString(R.string.cmy_str_sort_stat));
			sortAdapter.setItems(sortItems);

			sortPopup.showAsDropDown(sortLayout);

			break;
		case R.id.merchant_range_layout:

			districtPopup = getDistrictPopup();

			// 行政区域
			if (districtItems == null) {
				String defaultCity = (String) CMYApplication.getInstance()
						.getPrefStore().get("current_city", "杭州");

				String city = (String) CMYApplication.getInstance()
						.getPrefStore().get("select_city", defaultCity);

				districtItems = CMYApplication.getInstance().getLocalStore()
						.getDistricts(city);

				districtAdapter.setDistricts(districtItems);
			}
			districtPopup.showAsDropDown(rangeLayout);

			break;
		case R.id.layout_top_right:
			// listMode模式切换
			listMode = !listMode;

			if (listMode) {

				locateIcon.setVisibility(View.GONE);

				rightImageView.setImageResource(R.drawable.img_mode_map);
				merchantListLayout.setVisibility(View.VISIBLE);
				mapLayout.setVisibility(View.GONE);

				// With autoNavigate the nearby list goes into mapAdapter; otherwise all merchants
				// go into merchantListAdapter.
				if (autoNavigate) {
					visibleItems = nearbyItems;
					mapAdapter.setItems(visibleItems);
				} else {
					listMerchants = allMerchants;
					merchantListAdapter.setItems(listMerchants);
				}
				addressText.setText(R.string.cmy_str_range);

				// When hideChooseOnList is set the choose bar is hidden in list mode, and
				// switching back to map mode does not show it again.
				if (hideChooseOnList) {
					chooseLayout.setVisibility(View.GONE);
				}

			} else {
				rightImageView.setImageResource(R.drawable.img_mode_list);
				merchantListLayout.setVisibility(View.GONE);
				mapLayout.setVisibility(View.VISIBLE);

				// The locate button comes back only while the merchant detail bar at the bottom is
				// hidden.
				if (merchantBottomLayout.getVisibility() == View.GONE) {
					locateIcon.setVisibility(View.VISIBLE);
				}
			}
			break;

		case R.id.merchant_mapview_locate:
			// followLocation is set before updateMyLocation runs.
			followLocation = true;
			updateMyLocation();
			break;
		}
	}
}

/*
 * Tapping the map hides the merchant panel at the bottom and shows the locate button again. Taps
 * on a map POI are not handled here and return false.
 */
package com.evravex.wireless.activity;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

/**
 * 点击地图事件
 * */
final class MapClickListener implements BaiduMap.OnMapClickListener {
	final CMYMapActivity activity;
	MapClickListener(CMYMapActivity activity){
		this.activity = activity;
	}

	@Override
	public final boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

	@Override
	public final void onMapClick(LatLng point) {
	        /*
			 * 隐藏信息弹出框
			 */
			activity.merchantBottomLayout.setVisibility(View.GONE);
			// 消失时显示定位按钮
			activity.locateIcon.setVisibility(View.VISIBLE);
		}

}

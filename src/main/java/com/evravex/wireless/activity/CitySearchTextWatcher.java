/*
 * Re-filters the city list on every text change; only onTextChanged does work. A non-empty trimmed
 * query shows the clear button and the local search results, with the empty view only when none
 * match. An empty query hides both and restores the default list from NetworkUtils.
 */
package com.evravex.wireless.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

final class CitySearchTextWatcher implements TextWatcher {
	final CMYSearchCityActivity activity;
	CitySearchTextWatcher(CMYSearchCityActivity activity){
		this.activity = activity;
	}	
	@Override
	public final void afterTextChanged(Editable editable) {
		
	}
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
			// The adapter is emptied first, so the list is blank until the new result is set.
			activity.cityAdapter.setCities(new ArrayList(), 3);
			// Reads the whole field rather than the changed span s, and trims it, so a query of
			// only spaces counts as empty.
			String searchStr = activity.searchInput.getText().toString().trim();
			// 判断是否为空关键词
			if (!TextUtils.isEmpty(searchStr)) {
				activity.clearButton.setVisibility(View.VISIBLE);
				List localCities = CMYApplication.getInstance()
						.getLocalStore().searchCities(searchStr);
				if (localCities.size() == 0) {
					// 展示空数据界面
					activity.emptyView.setVisibility(View.VISIBLE);
				} else {
					activity.emptyView.setVisibility(View.GONE);
				}
				activity.cityAdapter.setCities(localCities, 1);
			} else {
				// 展示默认城市列表
				activity.emptyView.setVisibility(View.GONE);
				activity.clearButton.setVisibility(View.GONE);
				activity.cityAdapter.setCities(NetworkUtils.getCityList(),3);
			}
		}

}

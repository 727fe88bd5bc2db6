/*
 * When a district is picked from the popup, shows its name and keeps only the merchants whose area
 * id equals the district code. The source is nearbyItems or allMerchants, depending on
 * autoNavigate. The filtered copy replaces visibleItems or listMerchants and is given to the
 * matching adapter.
 */
package com.evravex.wireless.activity;

import android.view.View;
import android.widget.AdapterView;

import com.evravex.common.model.Address;
import com.evravex.wireless.service.Merchant;

import java.util.ArrayList;
import java.util.List;

final class MapCategoryItemClickListener implements AdapterView.OnItemClickListener {
	final CMYMapActivity activity;
	MapCategoryItemClickListener(CMYMapActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			activity.districtPopup.dismiss();
			Address address = (Address) activity.districtAdapter
			.getDistricts().get(position);
			activity.addressText.setText(address.getName());
			// With mapReady true, MapSortItemClickListener sorts these filtered lists instead of
			// the full ones.
			activity.mapReady = true;
			if (activity.autoNavigate) {
				List<Merchant> list = new ArrayList<Merchant>();
				for (int i = 0; i < activity.nearbyItems.size(); i++) {
					// With district code 12, only merchants whose getAreaId is 12 are kept. An
					// empty result still replaces the list, leaving it blank.
					if (address.getCode() == ((Merchant) activity.nearbyItems
							.get(i)).getAreaId()) {
						list.add((Merchant) activity.nearbyItems.get(
								i));
					}
				}
				activity.visibleItems = list;
				activity.mapAdapter.setItems(list);
			} else {
				List<Merchant> list = new ArrayList<Merchant>();
				for (int i = 0; i < activity.allMerchants.size(); i++) {
					if (address.getCode() == ((Merchant) activity.allMerchants
							.get(i)).getAreaId()) {
						list.add((Merchant) activity.allMerchants.get(
								i));
					}
				}
				activity.listMerchants = list;
				activity.merchantListAdapter.setItems(list);
			}
		}
}

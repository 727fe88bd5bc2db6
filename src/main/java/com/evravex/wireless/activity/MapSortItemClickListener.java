/*
 * Sorts one merchant list when an entry is picked from the sort popup, then hands that list to its
 * adapter. mapReady chooses between the district-filtered lists and the full ones. autoNavigate
 * chooses between the lists shown by mapAdapter and those shown by merchantListAdapter. Each sort
 * reorders the activity's list in place, not a copy.
 */
package com.evravex.wireless.activity;

import android.view.View;
import android.widget.AdapterView;

import com.evravex.wireless.R;

import java.util.Collections;

final class MapSortItemClickListener implements AdapterView.OnItemClickListener {
	final CMYMapActivity activity;
	MapSortItemClickListener(CMYMapActivity activity){
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			activity.sortPopup.dismiss();
			// A null sortItems only shows the no-data toast; no list is sorted.
			if (activity.sortItems == null) {
				CMYMapActivity.showToastRes(
						R.string.cmy_str_no_data);
			} else if (!activity.mapReady) {
				// With mapReady false, the unfiltered nearbyItems or allMerchants is sorted.
				if (activity.autoNavigate) {
					// A null or empty list returns quietly; the popup is already closed and the
					// adapter is unchanged.
					if(activity.nearbyItems == null || activity.nearbyItems.size() == 0){
						return;
					}
					// Position 0 sorts with ratingComparator and any other position with
					// ratingDescComparator.
					// Collections.sort reorders the activity's own list in place.
					if (position == 0) {
						// Sorting nearbyItems in place also sets the order that a later district
						// pick copies its filtered list from.
						Collections.sort(activity.nearbyItems, activity.distanceComparator);
					} else {
						Collections.sort(activity.nearbyItems, activity.ratingDescComparator);
					}
					activity.mapAdapter.setItems(activity.nearbyItems);
				} else {
					if(activity.allMerchants == null || activity.allMerchants.size() == 0){
						return;
					}
					if (position == 0) {
						Collections.sort(activity.allMerchants,
								activity.distanceComparator);
					} else {
						Collections.sort(activity.allMerchants,
								activity.ratingDescComparator);
					}
					activity.merchantListAdapter
					.setItems(activity.allMerchants);
				}
			} else {
				// With mapReady true, the district-filtered visibleItems or listMerchants is
				// sorted instead.
				if (activity.autoNavigate) {
					if(activity.visibleItems == null || activity.visibleItems.size() == 0){
						return;
					}
					if (position == 0) {
						Collections.sort(activity.visibleItems,
								activity.distanceComparator);
					} else {
						Collections.sort(activity.visibleItems,
								activity.ratingDescComparator);
					}
					activity.mapAdapter.setItems(activity.visibleItems);
				} else {
					if(activity.listMerchants == null || activity.listMerchants.size() == 0){
						return;
					}
					if (position == 0) {
						Collections.sort(activity.listMerchants,
								activity.distanceComparator);
					} else {
						Collections.sort(activity.listMerchants,
								activity.ratingDescComparator);
					}
					activity.merchantListAdapter
					.setItems(activity.listMerchants);
				}
			}
		}
}

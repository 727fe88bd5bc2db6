/*
 * Serves both tag grids of the car archive detail screen. The public constructors take the select
 * type and options from a like style or a driving style, plus the matching activity id list. A tap
 * updates the flags first, then rebuilds the ids from them, then hands the flags to the adapter.
 */
package com.evravex.wireless.activity;

import android.view.View;
import android.widget.AdapterView;

import com.evravex.wireless.adapter.HobbiesAdapter;
import com.evravex.wireless.model.CarArchivesOption;
import com.evravex.wireless.model.CarLikeStyle;
import com.evravex.wireless.model.CarStyle;

import java.util.List;
import java.util.Vector;

/**
 * Toggles an owner tag in the likes or the driving-style grid. select_type "0" is multiple
 * choice; any other value keeps one tag checked. The activity's id list follows the flags.
 */
final class LikeItemClickListener implements AdapterView.OnItemClickListener {
	final String selectType;
	final List options;
	/**
	 * Holds one Boolean per option, in the same order as options. It must be at least as long as
	 * options.
	 */
	final Vector checked;
	final HobbiesAdapter adapter;
	final List selectedIds;

	LikeItemClickListener(CMYCarArchivesDetailActivity activity, CarLikeStyle style,
			Vector checked, HobbiesAdapter adapter) {
		this(style.getSelectType(), style.getOptions(), checked, adapter, activity.selectedLikes);
	}

	LikeItemClickListener(CMYCarArchivesDetailActivity activity, CarStyle style,
			Vector checked, HobbiesAdapter adapter) {
		this(style.getSelectType(), style.getOptions(), checked, adapter, activity.selectedStyles);
	}

	private LikeItemClickListener(String selectType, List options, Vector checked,
			HobbiesAdapter adapter, List selectedIds) {
		this.selectType = selectType;
		this.options = options;
		this.checked = checked;
		this.adapter = adapter;
		this.selectedIds = selectedIds;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (selectType.equals("0")) {
			checked.set(position, !((Boolean) checked.get(position)).booleanValue());
		} else {
			// A second tap on the checked tag leaves it checked.
			for (int i = 0; i < checked.size(); i++) {
				checked.set(i, i == position);
			}
		}
		// Rebuilt from scratch on each tap. Flags true at 0 and 2 give the opt ids of options 0
		// and 2, in that order.
		selectedIds.clear();
		for (int i = 0; i < options.size(); i++) {
			if (((Boolean) checked.get(i)).booleanValue()) {
				selectedIds.add(((CarArchivesOption) options.get(i)).getOptId());
			}
		}
		adapter.setSelected(checked);
	}
}

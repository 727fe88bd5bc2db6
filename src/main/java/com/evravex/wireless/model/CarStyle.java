/*
 * Option group parsed from JSON with a select type, a label and CarArchivesOption entries from
 * "opts"; CarArchivesDetail builds it from element 1 of "tag_arr".
 */
package com.evravex.wireless.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CarStyle {
	private String selectType;
	private String label;
	private List options;

	public final String getSelectType() {
		return selectType;
	}

	public final List getOptions() {
		return options;
	}

	public final String getLabel() {
		return label;
	}

	public CarStyle(JSONObject obj) {
		this.selectType = obj.optString("select_type", "");
		this.label = obj.optString("label", "");
		List optionList = new ArrayList();
		// If the third of three entries is not an object, the cast throws and options holds the
		// first two; an absent "opts" gives an empty list.
		try {
			JSONArray opts = obj.getJSONArray("opts");
			for (int i = 0; i < opts.length(); i++) {
				JSONObject opt = (JSONObject) opts.get(i);
				optionList.add(new CarArchivesOption(opt));
			}
		} catch (Exception e) {
		}
		this.options = optionList;
	}

	@Override
	public final String toString() {
		return "CMYCarArchivesStyle [select_type=" + this.selectType
				+ ", list=" + this.options + ", label=" + this.label + "]";
	}
}

package com.evravex.wireless.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CarLikeStyle {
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

	/**
	 * options is never null. A missing "opts" gives an empty list, and a bad element ends the loop
	 * while keeping what was already parsed. For example, three entries whose third is not an
	 * object give two options.
	 */
	public CarLikeStyle(JSONObject paramJSONObject) {
		this.selectType = paramJSONObject.optString("select_type", "");
		this.label = paramJSONObject.optString("label", "");
		List localArrayList = new ArrayList();
		try {
			JSONArray localJSONArray = paramJSONObject.getJSONArray("opts");
			for (int i = 0;; i++) {
				if (i >= localJSONArray.length())
					break;
				JSONObject localJSONObject = (JSONObject) localJSONArray.get(i);
				CarArchivesOption localCMYCarArchivesOption = new CarArchivesOption(
						localJSONObject);
				localArrayList.add(localCMYCarArchivesOption);
			}
		} catch (Exception localException) {
		}
		this.options = localArrayList;
	}

	@Override
	public final String toString() {
		return "CMYCarArchivesStyle [select_type=" + this.selectType
				+ ", list=" + this.options + ", label=" + this.label + "]";
	}
}

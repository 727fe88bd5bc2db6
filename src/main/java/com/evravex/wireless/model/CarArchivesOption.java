/*
 * One selectable option parsed from JSON, with its name, id and check flag kept as strings; any
 * missing key becomes an empty string. HobbiesAdapter shows its id and name in each row.
 */
package com.evravex.wireless.model;

import org.json.JSONObject;

public final class CarArchivesOption {
	private String optName;
	private String checked;
	private String optId;

	public final String getOptName() {
		return this.optName;
	}

	public final String getChecked() {
		return this.checked;
	}

	public final String getOptId() {
		return this.optId;
	}

	public CarArchivesOption(JSONObject obj) {
		this.optName = obj.optString("opt_name", "");
		this.checked = obj.optString("is_checked", "");
		this.optId = obj.optString("opt_id", "");
	}

	@Override
	public final String toString() {
		return "CMYCarArchivesOption [opt_name=" + this.optName
				+ ", is_checked=" + this.checked + ", opt_id=" + this.optId
				+ "]";
	}
}

/*
 * Parsed or copied arrays answer get, getString and getJsonObject without JSONException, so list
 * code reads reply rows without try blocks.
 */
package com.evravex.common.json;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A JSONArray whose getters do not throw: a missing or mistyped index gives "", null or an empty
 * object.
 */
public class JsonArray extends JSONArray {

	public JsonArray(String json) throws JSONException {
		super(json);
	}

	public JsonArray(JSONArray source) {
		super();
		if (source != null) {
			for (int i = 0; i < source.length(); i++) {
				// Each element is appended in index order, so the copy has the same length and
				// order as the source.
				put(source.opt(i));
			}
		}
	}

	@Override
	public Object get(int index) {
		return opt(index);
	}

	@Override
	public String getString(int index) {
		return optString(index);
	}

	public JsonObject getJsonObject(int index) {
		// optJSONObject gives null for a missing or non-object row, and the copy constructor turns
		// that null into an empty JsonObject.
		return new JsonObject(optJSONObject(index));
	}
}

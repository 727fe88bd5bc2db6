/*
 * Every read that would throw in JSONObject is routed to its opt counterpart, and nested objects
 * and arrays come back already wrapped, so a whole reply can be walked through JsonObject and
 * JsonArray without catching JSONException.
 */
package com.evravex.common.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A JSONObject whose getters do not throw: a missing or mistyped key gives "", 0, null, or an
 * empty object/array.
 */
public class JsonObject extends JSONObject {

	public JsonObject() {
		super();
	}

	public JsonObject(String json) throws JSONException {
		super(json);
	}

	public JsonObject(JSONObject source) {
		super();
		if (source != null) {
			// Copies the top-level entries into this object's own map, so adding or removing keys
			// here leaves the source unchanged.
			Iterator<String> keys = source.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				try {
					put(key, source.opt(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public Object get(String name) {
		return opt(name);
	}

	@Override
	public String getString(String name) {
		return optString(name);
	}

	@Override
	public int getInt(String name) {
		return optInt(name);
	}

	@Override
	public double getDouble(String name) {
		// The explicit 0 replaces optDouble's usual NaN for a missing or non-numeric value.
		return optDouble(name, 0);
	}

	/** As getJsonObject: an empty object when the key is missing. */
	@Override
	public JSONObject getJSONObject(String name) {
		return getJsonObject(name);
	}

	/** As getJsonArray: an empty array when the key is missing. */
	@Override
	public JSONArray getJSONArray(String name) {
		return getJsonArray(name);
	}

	public JsonObject getJsonObject(String name) {
		// A missing key or non-object value gives an empty JsonObject; each call builds a new
		// wrapper.
		return new JsonObject(optJSONObject(name));
	}

	public JsonArray getJsonArray(String name) {
		return new JsonArray(optJSONArray(name));
	}
}

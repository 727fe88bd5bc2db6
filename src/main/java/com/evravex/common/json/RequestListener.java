/*
 * Funnels loopj's six typed success and failure callbacks into one success and one failure method
 * taking JsonObject. The final overrides keep subclasses from the raw JSONObject, JSONArray and
 * String forms, so they see one shape whatever the body was, and both JsonObject methods are empty
 * so a subclass overrides only what it needs.
 */
package com.evravex.common.json;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands every loopj reply on as a JsonObject (never null: a missing or non-object body is an empty
 * JsonObject). Subclasses override the two JsonObject methods.
 */
public abstract class RequestListener extends ResponseCallback {

	public void onSuccess(int statusCode, Header[] headers, JsonObject response) {
	}

	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JsonObject errorResponse) {
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		onSuccess(statusCode, headers, new JsonObject(response));
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		// A top-level JSON array body is dropped here; the subclass gets an empty JsonObject along
		// with the status code.
		onSuccess(statusCode, headers, new JsonObject());
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, String responseString) {
		// A string body is parsed again as an object; text that is not a JSON object gives an
		// empty one.
		onSuccess(statusCode, headers, parse(responseString));
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		onFailure(statusCode, headers, throwable, new JsonObject(errorResponse));
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		onFailure(statusCode, headers, throwable, new JsonObject());
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// The parsed body is passed as errorResponse while the throwable keeps the original
		// failure.
		onFailure(statusCode, headers, throwable, parse(responseString));
	}

	private static JsonObject parse(String text) {
		if (text == null)
			return new JsonObject();
		try {
			return new JsonObject(text);
		} catch (JSONException e) {
			return new JsonObject();
		}
	}
}

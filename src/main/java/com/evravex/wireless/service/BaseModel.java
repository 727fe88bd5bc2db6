/*
 * Base type for the service models; toJsonObject returns null here, and nonEmptyOrBlank normalizes
 * text fields.
 */
package com.evravex.wireless.service;

import android.text.TextUtils;

import com.evravex.wireless.callback.ApiCallback;

import org.json.JSONObject;

public class BaseModel implements ApiCallback {

    public JSONObject toJsonObject() {
        return null;
    }

    /**
     * null, "" and the literal text "null" all become ""; any other value, including whitespace
     * such as " ", is returned unchanged.
     */
    public static String nonEmptyOrBlank(String value) {
        if (value == null || value.equals("null") || TextUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

}

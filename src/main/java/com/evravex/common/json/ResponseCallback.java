package com.evravex.common.json;

import com.loopj.android.http.JsonHttpResponseHandler;

/**
 * The handler type api/ApiClient takes: loopj's JSON handler (replies arrive on the thread that
 * created it).
 */
public abstract class ResponseCallback extends JsonHttpResponseHandler {
}

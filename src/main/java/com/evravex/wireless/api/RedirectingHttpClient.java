/*
 * AsyncHttpClient subclass whose setEnableRedirects installs a new RedirectHandler carrying the
 * flag on the wrapped client, so each call replaces the previous handler. The cast requires
 * getHttpClient to return a DefaultHttpClient.
 */
package com.evravex.wireless.api;

import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.impl.client.DefaultHttpClient;

final class RedirectingHttpClient extends AsyncHttpClient {

	@Override
	public final void setEnableRedirects(boolean enableRedirects) {
		((DefaultHttpClient) getHttpClient())
				.setRedirectHandler(new RedirectHandler(this, enableRedirects));
	}
}

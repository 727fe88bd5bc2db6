/*
 * Sets the redirect policy for the HttpClient wrapped by RedirectingHttpClient. Only 301 and 302
 * statuses count as redirects, and only when enableRedirects was true at construction.
 */
package com.evravex.wireless.api;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

final class RedirectHandler extends DefaultRedirectHandler {
	final RedirectingHttpClient owner;
	final boolean enableRedirects;

	RedirectHandler(RedirectingHttpClient redirectingHttpClient,
			boolean enableRedirects) {
		this.owner = redirectingHttpClient;
		this.enableRedirects = enableRedirects;
	}

	@Override
	public final boolean isRedirectRequested(HttpResponse response,
			HttpContext context) {

		// Other statuses, e.g. 303 or 307, always give false, whatever the flag says.
		int statusCode = response.getStatusLine().getStatusCode();
		return (statusCode == HttpStatus.SC_MOVED_PERMANENTLY
				|| statusCode == HttpStatus.SC_MOVED_TEMPORARILY) ? enableRedirects
				: false;
	}

}

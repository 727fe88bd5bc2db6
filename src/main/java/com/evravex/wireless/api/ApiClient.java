/*
 * Sends API calls through one shared asynchronous HTTP client that a static block sets up once.
 * requestApi builds each GET URL by appending an action name to a base URL. Before every request,
 * the "net_url" preference picks that base URL, and the choice is written to the public serviceUrl
 * field. AvatarUploader also reads serviceUrl to build its upload URL, so that field always holds
 * whatever the latest requestApi call chose.
 */
package com.evravex.wireless.api;

import android.text.TextUtils;

import com.evravex.common.json.ResponseCallback;
import com.evravex.wireless.application.CMYApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public final class ApiClient {
    private static String devServiceUrl = "http://api-staging.example/service.php?act=";
    public static String serviceUrl = "http://api.example/service.php?act=";

    public static String mallUrl = "http://shop.example/";
    private static AsyncHttpClient httpClient;

    static {
        httpClient = new RedirectingHttpClient();
        // One retry and a 10000 ms timeout apply to every request made through this shared client.
        httpClient.setMaxRetriesAndTimeout(1, 10000);
        // RedirectingHttpClient overrides this setter to install a RedirectHandler, so passing
        // true makes 301 and 302 responses followed.
        httpClient.setEnableRedirects(true);

        // Limits a request to a single redirect hop, and allows a redirect back to an already
        // visited URL.
        httpClient.getHttpClient().getParams().setParameter(
                "http.protocol.max-redirects", 1);// Set the number of allowed redirects
        httpClient.getHttpClient().getParams().setParameter(
                "http.protocol.allow-circular-redirects", true);
    }

    /**
     * Synchronized so that one thread's choice of serviceUrl and its get call are not interleaved
     * with another thread's choice.
     */
    public static synchronized void requestApi(String method, RequestParams params, ResponseCallback responseHandler) {

        String netUrl = (String) CMYApplication.getInstance().getPrefStore().get("net_url", "0");
        // A missing preference (default "0"), an empty one or "0" selects the first base URL; any
        // other stored value, e.g. "1", selects devServiceUrl.
        if (TextUtils.isEmpty(netUrl) || netUrl.equals("0")) {
            serviceUrl = "http://api2.example/api.php?act=";
        } else {
            serviceUrl = devServiceUrl;
        }
        httpClient.get(serviceUrl + method, params, responseHandler);
    }

    public static String goodsDetailUrl(String gdId, String token) {
        // gdId becomes the query parameter name and token its value, so gdId "id" with token "5"
        // ends the URL in "&id=5".
        return "http://m.shop.example/mall.php?act=getGoodsDetail&" + gdId + "=" + token;
    }
}

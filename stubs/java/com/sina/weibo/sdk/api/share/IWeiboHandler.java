// Stand-in for the Sina Weibo SDK (vendor jar, not available): the response callback the share
// screen implements.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

	interface Response {

		void onResponse(BaseResponse response);
	}
}
